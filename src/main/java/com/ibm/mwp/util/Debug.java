/*
 * Three boolean debug flags, all true; being compile-time constants, they are inlined, so callers
 * need recompiling after a change.
 */
package com.ibm.mwp.util;

/**
 * Debug flags
 */

// $ITEST-BEGIN$
public class Debug {
    public static final long serialVersionUID = 1L;
    public static final String COPYRIGHT = Copyright.COPYRIGHT_SHORT;
    
    public static final boolean DEBUG_UTIL = true;
    public static final boolean DEBUG_AGGR = true;
    public static final boolean DEBUG_PORTLET = true;
}

// $ITEST-END$
