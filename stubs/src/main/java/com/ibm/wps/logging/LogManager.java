// Stand-in for the portal server's log manager (host: portal server): each logger writes through
// java.util.logging under the class name; trace levels show when that logger is set to FINE or below.
package com.ibm.wps.logging;

import com.ibm.wps.util.MessageCode;

import java.util.Arrays;
import java.util.logging.Level;

public class LogManager {

    private static final LogManager INSTANCE = new LogManager();

    public static LogManager getLogManager() {
        return INSTANCE;
    }

    public Logger getLogger(Class aClass) {
        return new JdkLogger(java.util.logging.Logger.getLogger(aClass.getName()));
    }

    private static final class JdkLogger implements Logger {
        private final java.util.logging.Logger log;

        JdkLogger(java.util.logging.Logger log) {
            this.log = log;
        }

        private static Level level(int logLevel) {
            switch (logLevel) {
                case 100: return Level.SEVERE;
                case 101: return Level.WARNING;
                case 102: return Level.INFO;
                case 110: return Level.FINE;
                case 111: return Level.FINER;
                default: return logLevel < 110 ? Level.INFO : Level.FINEST;
            }
        }

        private void log(int logLevel, String method, String text, Throwable t) {
            Level lvl = level(logLevel);
            if (log.isLoggable(lvl)) {
                log.logp(lvl, log.getName(), method, text, t);
            }
        }

        public boolean isLogging(int logLevel) {
            return log.isLoggable(level(logLevel));
        }

        public void message(int logLevel, String loggingMethod, MessageCode msgCode) {
            log(logLevel, loggingMethod, msgCode.getText(null), null);
        }

        public void message(int logLevel, String loggingMethod, MessageCode msgCode, Object[] parms) {
            log(logLevel, loggingMethod, msgCode.getText(parms), null);
        }

        public void message(int logLevel, String loggingMethod, MessageCode msgCode, Throwable t) {
            log(logLevel, loggingMethod, msgCode.getText(null), t);
        }

        public void message(int logLevel, String loggingMethod, MessageCode msgCode, Object[] parms, Throwable t) {
            log(logLevel, loggingMethod, msgCode.getText(parms), t);
        }

        public void text(int logLevel, String loggingMethod, String text) {
            log(logLevel, loggingMethod, text, null);
        }

        public void text(int logLevel, String loggingMethod, String text, Object[] parms) {
            log(logLevel, loggingMethod, text + " " + Arrays.toString(parms), null);
        }

        public void text(int logLevel, String loggingMethod, String text, Throwable t) {
            log(logLevel, loggingMethod, text, t);
        }

        public void text(int logLevel, String loggingMethod, String text, Object[] parms, Throwable t) {
            log(logLevel, loggingMethod, text + " " + Arrays.toString(parms), t);
        }

        public void entry(int logLevel, String loggingMethod) {
            log(logLevel, loggingMethod, "ENTRY", null);
        }

        public void entry(int logLevel, String loggingMethod, Object parm1) {
            log(logLevel, loggingMethod, "ENTRY " + parm1, null);
        }

        public void entry(int logLevel, String loggingMethod, Object parm1, Object parm2) {
            log(logLevel, loggingMethod, "ENTRY " + parm1 + " " + parm2, null);
        }

        public void entry(int logLevel, String loggingMethod, Object[] parms) {
            log(logLevel, loggingMethod, "ENTRY " + Arrays.toString(parms), null);
        }

        public void exit(int logLevel, String loggingMethod) {
            log(logLevel, loggingMethod, "RETURN", null);
        }

        public void exit(int logLevel, String loggingMethod, Object retValue) {
            log(logLevel, loggingMethod, "RETURN " + retValue, null);
        }

        public void stackTrace(int logLevel, String loggingMethod, String text) {
            log(logLevel, loggingMethod, text, new Throwable(text));
        }
    }
}
