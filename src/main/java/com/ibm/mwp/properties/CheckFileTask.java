/*
 * Polls one file on a timer and tells a listener when its modification time grows. The constructor
 * resolves the name as a resource relative to this class, records the current modification time,
 * and throws IOException when no resource is found. Each run compares the file's time with the
 * stored one. PropertiesMonitor schedules one task per listener at a fixed interval.
 */
package com.ibm.mwp.properties;

import com.ibm.mwp.logging.LogManager;
import com.ibm.mwp.logging.Logger;
import com.ibm.mwp.nls.UtilMsgs;
import com.ibm.mwp.util.Copyright;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.util.TimerTask;

public class CheckFileTask extends TimerTask {
    private static final String COPYRIGHT = Copyright.COPYRIGHT_SHORT;

    private static final Logger logger = LogManager.getLogManager().getLogger(CheckFileTask.class);

    private File file = null;

    private String originalFileName = null;

    private IFileUpdatedEventListener listener = null;

    /**
     * File.lastModified returns 0 for a missing file, so a file that is removed never counts as
     * changed.
     */
    private long lastModified = -1;

    public CheckFileTask(String fileName, IFileUpdatedEventListener listener) throws IOException {
        boolean isTracing = logger.isLogging(112);
        final String METHOD = "CheckFileTask(String fileName, IFileUpdatedEventListener listener)";
        if (isTracing) {
            logger.entry(112, METHOD, fileName, listener);
        }
        this.listener = listener;
        originalFileName = fileName;

        // A name starting with / is looked up from the classpath root; any other name is looked up
        // relative to this class's package.
        URL fileURL = getClass().getResource(fileName);
        if (null != fileURL) {
            // The URL's escaping, such as %20 for a space, is decoded; a resource inside a jar
            // still does not give a real file.
            file = new File(URI.create(fileURL.toString()).getSchemeSpecificPart());
            lastModified = file.lastModified();
            if (isTracing) {
                logger.text(112, METHOD, "File is " + file);
                logger.text(112, METHOD, "File was last modified at " + lastModified);
            }
        } else {
            logger.message(100, METHOD, UtilMsgs.FILE_ACCESS_ERROR_1, new Object[] { fileName });
            if (isTracing) {
                logger.exit(112, METHOD);
            }
            throw new IOException("Error accessing " + fileName);
        }

        if (isTracing) {
            logger.exit(112, METHOD);
        }
    }

    public void run() {
        final boolean isTracing = logger.isLogging(112);
        final String METHOD = "run()";
        long currentLastModified = file.lastModified();
        // Only a later time fires: with 1000 stored and 2000 current, the listener is notified
        // once and 2000 is stored.
        if (lastModified < currentLastModified) {
            if (isTracing) {
                logger.text(112, METHOD, file.toString() + " has changed!  " + lastModified + "<" + currentLastModified);
            }
            // Storing the new time before the call keeps each change from being reported twice.
            lastModified = currentLastModified;
            listener.fileHasChangedEvent(originalFileName);

        }
    }

    public String getFileName() {
        return originalFileName;
    }
}
