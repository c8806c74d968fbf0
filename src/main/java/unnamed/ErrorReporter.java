/*
 * Builds an HTML error report, shows it in an ErrorDialog and can exit the application afterwards.
 * showErrorDialogWithCallback does the work, and the other show methods fill in defaults. The
 * trace variants first switch on the shared static debugMode flag, which adds stack frames and the
 * application log to the report. The report lists the exception, product and build properties,
 * licence details, and Java and OS properties, and a plain-text copy is made by mapping markup to
 * tabs and newlines. printConfigurationError works without an AppContext: it writes the exception
 * and system details to standard error and shows them in a message box.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JTextPane;

public class ErrorReporter {

    /**
     * Static and shared by all callers. The trace variants set it to true and nothing in this
     * class clears it, so once it is set, every later report also gathers stack frames and logs.
     */
    private static boolean debugMode = false;
    /**
     * Supplies the prefix put before each stack frame written to the application log.
     */
    private static final StringKeys strings = new StringKeys();

    /**
     * The details are built on every call, but the dialog shows them only when willTerminate is
     * true; otherwise it gets errorHeader alone. When lw is given, lw.control(failureId) is called
     * once before the dialog is shown and again afterwards.
     */
    public static void showErrorDialogWithCallback(
        Component setComp, AppContext context, String errorHeader, Exception e, String errorTitle,
        boolean willTerminate, LoadingWindow lw, int failureId) {

        StringBuffer extendedDetails = new StringBuffer("");

        //build more extended details
        extendedDetails.append("<p><H3>ERROR DETAILS...</H3><TABLE>");
        
        extendedDetails.append("<TR><TD>Error Type:</TD><TD>");
        
        // For these four exception types only the message is shown. Any other exception uses
        // toString, which by the Throwable contract includes the class name, and a null exception
        // gives none.
        if (e instanceof NlSubclass || e instanceof NamedItem ||
            e instanceof AppException3 || e instanceof ValidationException) {
            extendedDetails.append(e.getMessage());
        } else {
            if (e == null) {
                extendedDetails.append(" none ");
            } else {
                extendedDetails.append(e.toString());
            }
        }
        
        extendedDetails.append("</TD></TR>");

        // Without a context the table holds only the error type row.
        if (context != null) {
            String appV0 = AppContext.getAppProperty("ap7.0.1");
            String appV1 = AppContext.getAppProperty("ap7");
            String appV2 = AppContext.getAppProperty("ap7.0");
            String appVT = context.getEditionName();
            String appV3 = AppContext.getAppProperty("ap8");
            String appV4 = AppContext.getAppProperty("ap9");
            String appV5 = context.getGroupProperty("app.0", AppContext.getAppProperty("up0"));
            String appV6 = context.getGroupProperty("app.0", AppContext.getAppProperty("up3"));
            String appV7 = context.getGroupProperty("app.0", AppContext.getAppProperty("up1"));
            String appV8 = context.getGroupProperty("app.0", AppContext.getAppProperty("up2"));
            String appV9 = "";
            String appV10 = "";
            String appV11 = "";
            String appV12 = "";
            String appV13 = "0";
            String appV14 = "";
            String appV15 = "";
            String appV16 = "";
            String appV17 = "";
            // Licence fields start as empty strings and the activation count as 0, so the rows
            // below still render, with blank cells, when no licence is registered or it has no
            // license.
            LicenseInfo lInfo = (LicenseInfo) context.get("PROP_LK_LK");
            if (lInfo != null && lInfo.getLicense() != null) {
                appV9 = lInfo.getLicenseKey();
                if (lInfo.hasCoupon()) {
                    appV14 = lInfo.getCouponCode();
                }
                // Client and managed licences report customer, key and status. Other licences
                // report a type name looked up from license.type.<n>, a duration and an expiry.
                if(lInfo.isClientLicense() || lInfo.isManagedLicense()) {
                    appV15 = lInfo.getCustomerName();
                    appV16 = lInfo.getLicenseKey();
                    appV17 = lInfo.getLicenseStatus();
                } else {                    
                    appV10 = AppContext.getMessage("license.type." + lInfo.getLicenseType());
                    // Type 1 reports days and every other type reports months. The same test picks
                    // the row label below.
                    if (lInfo.getLicenseType() == 1) {
                        appV11 = String.valueOf(lInfo.getLicenseDays());
                    } else {
                        appV11 = String.valueOf(lInfo.getLicenseMonths());
                    }
                    // The expiry is shown as the raw number from getTime(), not as a formatted
                    // date.
                    appV12 = String.valueOf(lInfo.getExpiryDate().getTime());
                }
                // The activation count falls back to 0 when the list is null.
                appV13 = String.valueOf(lInfo.getActivationList() == null ? 0 : lInfo.getActivationList().size());
            }

            if (appV7 == null || appV7.length() == 0) {
                appV7 = "0";
            }
            if (appV8 == null || appV8.length() == 0) {
                appV8 = "0";
            }

            long appV18 = context.getGroupLong("app.0", AppContext.getAppProperty("up4"));
            long appV19 = context.getGroupLong("app.0", AppContext.getAppProperty("up5"));

            // The UK locale fixes the grouping and decimal symbols whatever the user's locale is.
            // With at most two fraction digits, 1234 * 1.1 formats as 1,357.4.
            NumberFormat nf = NumberFormat.getInstance(Locale.UK);
            nf.setMaximumFractionDigits(2);

            extendedDetails.append("<TR><TD>Error&nbsp;Category:</TD><TD>");
            // The category joins three parts with dashes: appV18 times 1.1, the activation count,
            // and appV19 halved. For example, 10, 2 activations and 5 give 11-2-2.5.
            extendedDetails.append(nf.format(appV18 * 1.1)).append("-").append(appV13).append("-");
            extendedDetails.append(nf.format(appV19 / 2.0)).append("</TD></TR>");

            extendedDetails.append("<TR><TD>Product:</TD><TD>").append(appV0).append("</TD></TR>");
            extendedDetails.append("<TR><TD>Product Code:</TD><TD>").append(appV1);
            extendedDetails.append(appV2).append("</TD></TR>");
            extendedDetails.append("<TR><TD>Product Type:</TD><TD>").append(appVT).append("</TD></TR>");
            extendedDetails.append("<TR><TD>Version:</TD><TD>").append(appV3).append("</TD></TR>");
            extendedDetails.append("<TR><TD>Version Date:</TD><TD>").append(appV5).append("</TD></TR>");
            extendedDetails.append("<TR><TD>Build:</TD><TD>").append(appV4).append("</TD></TR>");
            extendedDetails.append("<TR><TD>Build Date:</TD><TD>").append(appV6).append("</TD></TR><BR>");
            if (lInfo != null && lInfo.hasCoupon()) {
                extendedDetails.append("<TR><TD>Coupon:</TD><TD>").append(appV14).append("</TD></TR>");
            }
            // This test checks lInfo only, not getLicense(), so a licence object without a license
            // still picks its row set from its own flags and shows empty values.
            if(lInfo != null && (lInfo.isClientLicense() || lInfo.isManagedLicense())) {
                extendedDetails.append("<TR><TD>Client:</TD><TD>").append(appV15).append("</TD></TR>");
                extendedDetails.append("<TR><TD>Key:</TD><TD>").append(appV16).append("</TD></TR>");
                extendedDetails.append("<TR><TD>Status:</TD><TD>").append(appV17).append("</TD></TR>");
            } else {                
                extendedDetails.append("<TR><TD>License Type:</TD><TD>").append(appV10).append("</TD></TR>");
                // With no licence object the months label is used.
                if (lInfo != null && lInfo.getLicenseType() == 1) {
                    extendedDetails.append("<TR><TD>License Days:</TD><TD>").append(appV11).append("</TD></TR>");
                } else {
                    extendedDetails.append("<TR><TD>License Months:</TD><TD>").append(appV11).append("</TD></TR>");
                }
                extendedDetails.append("<TR><TD>Expiry Date:</TD><TD>").append(appV12).append("</TD></TR>");
            }
            extendedDetails.append("<TR><TD>License Key:</TD><TD>").append(appV9).append("</TD></TR>");
            // Runtime rows come from standard Java system properties; an unset property appends as
            // the text null.
            extendedDetails.append("<TR><TD>Java Version:</TD><TD>").append(System.getProperty("java.runtime.version")).append("</TD></TR>");
            extendedDetails.append("<TR><TD>Java Vendor:</TD><TD>").append(System.getProperty("java.vendor")).append("</TD></TR>");
            extendedDetails.append("<TR><TD>OS Name:</TD><TD>").append(System.getProperty("os.name")).append("</TD></TR>");
            extendedDetails.append("<TR><TD>OS Arch:</TD><TD>").append(System.getProperty("os.arch")).append("</TD></TR>");
            extendedDetails.append("<TR><TD>OS Version:</TD><TD>").append(System.getProperty("os.version")).append("</TD></TR>");
            extendedDetails.append("</TABLE>");
        }

        // The parent is the given component when it is a Frame, otherwise the main frame from the
        // context, otherwise null.
        Frame parentFrame = null;
        if (setComp instanceof Frame) {
            parentFrame = (Frame) setComp;
        } else if (context != null) {
            AppFrame af = (AppFrame) context.get("PROP_FRM_AF");
            parentFrame = af;
        }

        // Debug details are appended to the same buffer, so they appear only in a terminating
        // report.
        if (debugMode) {
            //add stack trace to the log
            StackTraceElement[] stackTrace = null;

            // For AppException2 the cause's frames are used instead of its own; with no cause, no
            // frames are logged.
            if (e instanceof AppException2) {
                //let's check inner exception to see if it has better information
                Throwable inner = ((AppException2) e).getCause();
                if (inner != null) {
                    stackTrace = inner.getStackTrace();
                }

            } else if (e != null) {
                stackTrace = e.getStackTrace();
            }

            // Frames go into the application log first, so the log dump below includes them.
            if (stackTrace != null) {
                for (int s = 0; s < stackTrace.length; s++) {
                    AppContext.addLog(strings.tagMarker() + stackTrace[s].toString());
                }
            }
            //add extra log traces
            ArrayList<String> logs = AppContext.getLogs();
            // Each log entry becomes one line. A null or empty log adds no section.
            if (logs != null && logs.size() != 0) {
                extendedDetails.append("<p><H3>ERROR LOG...</H3>");
                String ml;
                for (int i = 0; i < logs.size(); i++) {
                    ml = logs.get(i);
                    extendedDetails.append(ml).append("<BR>");
                }
            }
        }

        // Maps the report's markup to plain-text separators: cells to tabs, rows and breaks to
        // newlines, headings and paragraphs to blank lines, and &nbsp; to a space.
        Map<String, String> m = new HashMap<String, String>();
        m.put("<TD>", "\t");
        m.put("<TR>", "\n");
        m.put("<p>", "\n\n");
        m.put("<h\\d>", "\n\n");
        m.put("</h\\d>", "\n\n");
        m.put("<H\\d>", "\n");
        m.put("</H\\d>", "\n");
        m.put("<BR>", "\n");
        m.put("&nbsp;", " ");
        // The plain copy is made from the same header-plus-details text the dialog shows, so the
        // two match.
        StringBuffer extendedDetailsStripped = new StringBuffer(
            StringUtils.replaceAndStripTags(
                errorHeader + (willTerminate ? extendedDetails.toString() : ""), m));


        // The dialog receives both the HTML text and its plain-text copy.
        ErrorDialog dd = new ErrorDialog(
            context,
            parentFrame,
            willTerminate,
            errorHeader + (willTerminate ? extendedDetails.toString() : ""),
            extendedDetailsStripped.toString());

        if (lw != null) {
            lw.control(failureId);
        }
        dd.repaint();
        dd.show();

        // Exits with code -1 after show returns, so a terminating report also ends the
        // application.
        if (willTerminate) {
            WorkbookFileOps.exitWithCode(context, -1);
        }
        // After a terminating report, this runs only if exitWithCode returns.
        if (lw != null) {
            lw.control(failureId);
        }
    }

    /**
     * No loading window and failure id 0; debugMode is left as it is.
     */
    public static void showErrorDialog(
        Component setComp, AppContext context, String errorHeader, Exception e, String errorTitle,
        boolean terminate) {
        showErrorDialogWithCallback(setComp, context, errorHeader, e, errorTitle, terminate, null, 0);
    }

    public static void showErrorDialogWithTraceAndCallback(
        Component setComp, AppContext context, String errorHeader, Exception e, String errorTitle,
        boolean terminate, LoadingWindow lw, int failureId) {

        // Turns on traces for this report and for all later ones.
        debugMode = true;
        showErrorDialogWithCallback(setComp, context, errorHeader, e, errorTitle, terminate, lw, failureId);
    }

    /**
     * Trace variant with no loading window and failure id 0.
     */
    public static void showErrorDialogWithTrace(
        Component setComp, AppContext context, String errorHeader, Exception e, String errorTitle,
        boolean terminate) {
        showErrorDialogWithTraceAndCallback(setComp, context, errorHeader, e, errorTitle, terminate, null, 0);
    }

    /**
     * Unexpected-error report with no loading window.
     */
    public static void showUnexpectedError(Component w, AppContext context, Exception e, boolean terminate) {
        showUnexpectedErrorWithCallback(w, context, e, terminate, null, 0);
    }

    public static void showUnexpectedErrorWithCallback(
        Component w, AppContext context, Exception e, boolean terminate, LoadingWindow lw, int failureId) {
        // Embeds e.toString(), so e must not be null here. The details follow this fixed header
        // only when terminate is true.
        String errorHeader =
            "<h2>Unexpected Error - Configuration Problem</h2><p>" +
            "Unfortunately the following unexpected error has occurred:<TABLE><TR>" +
            "<TD>&nbsp;&nbsp;</TD><TD>" + e.toString() + "</TD><TD>&nbsp;&nbsp;</TD></TR></TABLE>" +
            "<p>This problem can sometimes be fixed by re-installing the software " +
            "and trying to run it again.  If you have already tried this, then please copy " +
            "this error message (by using the Clipboard button), visit the support " +
            "pages on our website, and report the error.";
        String errorTitle = "Fatal Application Error";
        // Always goes through the trace variant, so this path also turns on debugMode.
        showErrorDialogWithTraceAndCallback(w, context, errorHeader, e, errorTitle, terminate, lw, failureId);
    }

    /**
     * Formats information about an exception, writes it to system.err
     * and shows it in a message dialog.
     *
     * @param f the error to report
     */
    public static final void printConfigurationError(Throwable f) {
        // Only the first two frames are kept for the dialog; the full trace goes to standard
        // error.
        String traceLine0 = null;
        String traceLine1 = null;
        String java = " => [" + System.getProperty("java.vendor") + "] [" +
            System.getProperty("java.runtime.version") + "]";
        String os = " => [" + System.getProperty("os.name") + "] [" +
            System.getProperty("os.arch") + "] [" +
            System.getProperty("os.version") + "] [" +
            System.getProperty("sun.os.patch.level") + "]";

        StackTraceElement[] stackTrace = null;

        // An AppException2 without a cause leaves stackTrace null, so the ERROR and TRACE sections
        // below are skipped.
        if (f instanceof AppException2) {
            //let's check inner exception to see if it has better information

            Throwable inner = ((AppException2) f).getCause();
            if (inner != null) {
                stackTrace = inner.getStackTrace();
            }

        } else {
            // Any other throwable uses its own frames; a null f fails here.
            stackTrace = f.getStackTrace();
        }

        System.err.println(" ");
        System.err.println("Please visit the support pages on our website and report the following error.");

        System.err.println(" ");
        System.err.println("SYSTEM:");
        System.err.println(java);
        System.err.println(os);

        System.err.println(" ");        
        // The message is printed only together with a trace.
        if (stackTrace != null) {
            System.err.println("ERROR:");
            System.err.println(" => " + f.getMessage());
            System.err.println(" ");
            System.err.println("TRACE:");
            for (int s = 0; s < stackTrace.length; s++) {
                System.err.println(" => " + stackTrace[s].toString());
                // Every frame is printed, and frames 0 and 1 are also saved. A one-frame trace
                // leaves traceLine1 null, and that line is then dropped from the dialog text.
                if (s == 0) {
                    traceLine0 = " => " + stackTrace[s].toString();
                } else if (s == 1) {
                    traceLine1 = " => " + stackTrace[s].toString();
                }
            }
        }
        System.err.println(" ");
        System.err.println(" ");

        // A read-only text pane lets the user select and copy the report out of the dialog.
        JTextPane p = new JTextPane();
        p.setEditable(false);
        p.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createLineBorder(Color.black),
            BorderFactory.createEmptyBorder(10, 10, 20, 10)));
        p.setText(
            "The following Java Configuration Error has been detected while trying to run\n" +
            "this software:\n\n" +
            f.getMessage() + "\n" +
            (traceLine0 == null ? "" : (traceLine0 + "\n")) +
            (traceLine1 == null ? "" : (traceLine1 + "\n")) +
            java + "\n" +
            os + "\n\n" +
            "Please use your mouse to highlight this error message and copy it to the \n" +
            "clipboard, then visit the support pages on our and then website, and report \n" +
            "the error.  Thank you. \n");

        // With a null parent the message box is centred on the screen and needs no application
        // window.
        JOptionPane.showMessageDialog(null,
                                      p,
                                      "Java Configuration Error",
                                      JOptionPane.ERROR_MESSAGE);
    }
}
