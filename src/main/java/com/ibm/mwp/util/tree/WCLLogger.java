/*
 * Traces UI library serviceability calls by printing them to standard output, with no level
 * filtering and no stored state. Entry lines start with "+" and exit lines with "-", each followed
 * by the "Class.method()" label that getContext builds from the context.
 */
package com.ibm.mwp.util.tree;

import com.ibm.psw.uil.ras.IUilServiceability;

public class WCLLogger implements IUilServiceability {
    
    static final String copyright = "\n" + "\n" + "Licensed Materials - Property of IBM \n" + "\n" + "5724-L24 \n" + "\n" + "(C) Copyright IBM Corp. 2004, 2005 All Rights Reserved. \n" + 
                                "\n" + "US Government Users Restricted Rights - Use, duplication, or \n" + "disclosure restricted by GSA ADP Schedule Contract with \n" + "IBM Corp." + "\n" + "\n";
    
    
    public WCLLogger() {
        super();
    }


    /**
     * Reports tracing as always active, so it cannot be switched off through this check.
     */
    public boolean isServiceabilityActive() {
        return true;
    }

    /* (non-Javadoc)
     * @see com.ibm.psw.uil.ras.IUilServiceability#text(com.ibm.psw.uil.ras.IUilServiceability.Context, java.lang.String)
     */
    public void text(Context context, String text) {
        System.out.println(getContext(context)+": "+text);
        
    }

    /* (non-Javadoc)
     * @see com.ibm.psw.uil.ras.IUilServiceability#text(com.ibm.psw.uil.ras.IUilServiceability.Context, java.lang.String, java.lang.Object)
     */
    public void text(Context context, String text, Object value) {
        // Unlike the two-argument text, this overload and the ones after it leave out the context
        // label and print only the text and values.
        System.out.println(text+": "+value);
    }

    /* (non-Javadoc)
     * @see com.ibm.psw.uil.ras.IUilServiceability#text(com.ibm.psw.uil.ras.IUilServiceability.Context, java.lang.String, java.lang.Object, java.lang.Object)
     */
    public void text(Context context, String text, Object value, Object detail) {
        System.out.println(text+": "+value+", "+detail);
    }

    /* (non-Javadoc)
     * @see com.ibm.psw.uil.ras.IUilServiceability#text(com.ibm.psw.uil.ras.IUilServiceability.Context, java.lang.String, java.lang.Object[])
     */
    public void text(Context context, String text, Object detail[]) {
        // Each value is followed by ", ", so a trailing separator remains; for example, values a
        // and b give "msg: a, b, ", and an empty array prints just "msg: ".
        System.out.print(text+": ");
        for (int i=0;i<detail.length;i++){
            System.out.print(detail[i]+", ");
        }
        System.out.println("");
    }

    public void entry(Context context) {
        System.out.println("+"+getContext(context));
        
    }
    
    public void entry(Context context,Object parm1) {
        System.out.println("+"+getContext(context)+" args: "+parm1);
        
    }    

    public void entry(Context context,Object parm1, Object parm2){
        System.out.println("+"+getContext(context)+" args: "+parm1+", "+parm2);
        
    }    

    /**
     * Uses the same comma-separated layout as the array form of text, e.g. "+C.m() args: x, y, ".
     */
    public void entry(Context context,Object parm[]){
        System.out.print("+"+getContext(context)+" args: ");
        for (int i=0;i<parm.length;i++){
            System.out.print(parm[i]+", ");
        }
        System.out.println("");
    }    

    public void exit(Context context) {
        System.out.println("-"+getContext(context));
    }

    /* (non-Javadoc)
     * @see com.ibm.psw.uil.ras.IUilServiceability#exit(com.ibm.psw.uil.ras.IUilServiceability.Context, boolean)
     */
    public void exit(Context context, boolean result) {
        // For example, method m of class C returning true prints "-C.m() return --> true".
        System.out.println("-"+getContext(context)+" return --> "+result);
        
    }

    public void exit(Context context, long result) {
        System.out.println("-"+getContext(context)+" return --> "+result);
    }

    public void exit(Context context, double result) {
        System.out.println("-"+getContext(context)+" return --> "+result);
    }

    public void exit(Context context, Object result) {
        System.out.println("-"+getContext(context)+" return --> "+result);
    }


    public void exception(Context context, Throwable exception) {
        // The label has no "+" or "-", which sets exceptions apart from entry and exit lines, and
        // the trace goes to standard output.
        System.out.println(getContext(context));
        exception.printStackTrace(new java.io.PrintStream(System.out));
    }

    public void stackTrace(Context context) {
        // Thread.dumpStack writes to standard error, unlike the other methods here, and the
        // context is not used.
        Thread.dumpStack();
    }
    
    /**
     * Builds "ivClass.ivMethod()"; for example, class Foo and method bar give "Foo.bar()".
     */
    private String getContext(Context context){
        StringBuffer sb = new StringBuffer();
        sb.append(context.ivClass);
        sb.append(".");
        sb.append(context.ivMethod);
        sb.append("()");
        return sb.toString();
    }

}
