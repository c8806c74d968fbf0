/*
 * Turns any failure into an unchecked exception whose message builds up a chain of context tags
 * while the stored cause stays the underlying error. wrap logs each call, flattens nested wrappers
 * and unwraps reflection targets; toString reports the cause text, the tag chain and the first
 * stack frame of the cause.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;

public class AppException2 extends RuntimeException {
    /**
     * Supplies the marker put in front of each log line that wrap writes.
     */
    private static final StringKeys logger = new StringKeys();
    private AppException2(String message) {
        super(message);
    }

    private AppException2(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Output looks like "cause text [tags:class:method:line]"; with no cause it reads "no Cse
     * [tags:-]".
     */
    public String toString() {
        String causeText = "";
        Throwable cause = this.getCause();
        String location = "-";
        if (cause == null) {
            causeText = "no Cse";
        } else {
            StackTraceElement[] trace = cause.getStackTrace();
            if (trace.length > 0) {
                location = trace[0].getClassName() + ":" + trace[0].getMethodName() + ":" + trace[0].getLineNumber();
            }

            // Only a placeholder made by wrap for a null error can be stored here as a cause, so
            // its bare message is used.
            if (cause instanceof AppException2) {
                causeText = cause.getMessage();
            } else {
                causeText = cause.toString();
            }
        }

        String result = causeText + " [" + this.getMessage() + ":" + location + "]";
        return result;
    }

    /**
     * Returns rather than throws, so callers write "throw AppException2.wrap(...)". For example,
     * wrap("b", wrap("a", ioe)) gives the message "b:a" with ioe as the cause. A reflection
     * wrapper adds ":INVK" and recurses on its target. The log line carries the incoming message
     * before anything is appended.
     */
    public static final AppException2 wrap(String message, Throwable error) {
        AppContext.addLog(logger.keyMarker() + message + "$___" + error);
        Object cause = null;
        if (error instanceof AppException2) {
            message = message + ":" + error.getMessage();
            cause = error.getCause();
        } else if (error instanceof InvocationTargetException) {
            message = message + ":INVK";
            cause = error.getCause();
            return wrap(message, (Throwable)cause);
        } else {
            cause = error;
            if (error == null) {
                cause = new AppException2("FRE tgE");
            }
        }

        AppException2 wrapped = new AppException2(message, (Throwable)cause);
        return wrapped;
    }
}
