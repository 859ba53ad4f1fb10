/*
 * Callback that CheckFileTask invokes with the file name it was given.
 */
package com.ibm.mwp.properties;

import java.util.EventListener;

public interface IFileUpdatedEventListener extends EventListener {
    public void fileHasChangedEvent(String filename);
}
