// Stand-in for the portal server's model exception (host: portal server).
package com.ibm.portal;

public class ModelException extends Exception {
}
