// Stand-in for the portal server's logger interface (host: portal server). Levels: 100 error,
// 101 warning, 102 information, 110/111/112 trace low/medium/high.
package com.ibm.wps.logging;

import com.ibm.wps.util.MessageCode;

public interface Logger {

    boolean isLogging(int logLevel);

    void message(int logLevel, String loggingMethod, MessageCode msgCode);

    void message(int logLevel, String loggingMethod, MessageCode msgCode, Object[] parms);

    void message(int logLevel, String loggingMethod, MessageCode msgCode, Throwable t);

    void message(int logLevel, String loggingMethod, MessageCode msgCode, Object[] parms, Throwable t);

    void text(int logLevel, String loggingMethod, String text);

    void text(int logLevel, String loggingMethod, String text, Object[] parms);

    void text(int logLevel, String loggingMethod, String text, Throwable t);

    void text(int logLevel, String loggingMethod, String text, Object[] parms, Throwable t);

    void entry(int logLevel, String loggingMethod);

    void entry(int logLevel, String loggingMethod, Object parm1);

    void entry(int logLevel, String loggingMethod, Object parm1, Object parm2);

    void entry(int logLevel, String loggingMethod, Object[] parms);

    void exit(int logLevel, String loggingMethod);

    void exit(int logLevel, String loggingMethod, Object retValue);

    void stackTrace(int logLevel, String loggingMethod, String text);
}
