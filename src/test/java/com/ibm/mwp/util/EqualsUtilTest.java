/*
 * Runs EqualsUtil.main on the nested Bean's class name with System.out sent into a buffer, then
 * checks the printed source: an instanceof test on the binary class name, a getter comparison
 * through EqualsUtil.equals, and no com.ibm.cms reference.
 */
package com.ibm.mwp.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class EqualsUtilTest {

    /** A class with one getter. */
    public static class Bean {
        public String getName() {
            return "";
        }
    }

    @Test
    public void printsAnEqualsMethodThatCallsThisClass() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is put back in finally, so output stays normal even if main throws.
        System.setOut(new PrintStream(printed));
        try {
            EqualsUtil.main(new String[] { Bean.class.getName() });
        } finally {
            System.setOut(out);
        }
        String source = printed.toString();
        assertTrue(source, source.contains("if(!(o instanceof com.ibm.mwp.util.EqualsUtilTest$Bean)){"));
        assertTrue(source, source.contains("com.ibm.mwp.util.EqualsUtil.equals(this.getName() ,other.getName() )"));
        assertFalse(source, source.contains("com.ibm.cms"));
    }
}
