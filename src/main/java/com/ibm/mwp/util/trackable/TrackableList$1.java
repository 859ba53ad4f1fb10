/*
 * Declares an empty package-private class that holds no state or behavior.
 */
package com.ibm.mwp.util.trackable;

class TrackableList$1 {}
