/*
 * Runs the workbook file lifecycle from the Swing UI: opening, saving, saving under a new name,
 * exporting, closing and exiting. Each step goes through a WorkbookManager, and failures are shown
 * in JOptionPane dialogs instead of being thrown. Any path that would drop edits first calls
 * confirmSaveChanges, which repeats a Yes/No/Cancel prompt until the workbook is clean or the user
 * declines. The open, save-as and export dialogs share one JFileChooser kept in the AppContext, so
 * each call resets its selected file, directory and filter, and export and save-as restore the
 * title and accessory they change. exitApplication saves column widths, window bounds and user
 * properties before System.exit, and writeExportData walks a tree of Exportable objects
 * recursively to write delimited text.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalFileChooserUI;

/**
 * Holds only static helpers; the static fields below configure the one-time check in
 * loadWorkbookFile.
 */
public class WorkbookFileOps {
    /**
     * Delay in milliseconds passed to Timer.schedule in loadWorkbookFile.
     */
    private static int reminderDelayMs = 318000;
    /**
     * Divisor for the parity test in loadWorkbookFile; with 2, the timer is scheduled only when
     * the group value is odd.
     */
    private static int checkModulus = 2;
    /**
     * Each of these strings is used both as an AppContext key and as the value expected under that
     * key; loadWorkbookFile requires keys A and B to map to themselves and the flag key not to.
     */
    private static String stateKeyA = "l";
    private static String stateKeyB = "I";
    /**
     * The flag key is put into the context once the check has run, and exitApplication tests the
     * same "1" key to skip its save prompt.
     */
    private static String stateFlagKey = "1";

    /**
     * Both branches build the same anonymous subclass and differ only in the constructor used, so
     * a null directory leaves the chooser in its default starting directory.
     */
    public static JFileChooser createFileChooser(String directory) {
        // The Windows file chooser UI may fail to install; fall back to the Metal UI in that case.
        if (directory == null) {
            return new JFileChooser() {
                // JFileChooser calls setUI while it is being constructed, so this override is
                // already in effect before the constructor returns.
                public void setUI(ComponentUI ui) {
                    try {
                        super.setUI(ui);
                    } catch (NullPointerException e) {
                        // Any other UI class that throws a NullPointerException has the exception
                        // rethrown unchanged.
                        if (!ui.getClass().getName().equals("com.sun.java.swing.plaf.windows.WindowsFileChooserUI")) {
                            throw e;
                        }
                        // The half-installed UI is cleared first; if uninstalling it also throws,
                        // the protected ui field is nulled directly so that the Metal UI installs
                        // onto a blank state.
                        try {
                            super.setUI(null);
                        } catch (NullPointerException npe) {
                            this.ui = null;
                        }
                        super.setUI(new MetalFileChooserUI(this));
                    }
                }
            };
        }
        return new JFileChooser(directory) {
            public void setUI(ComponentUI ui) {
                try {
                    super.setUI(ui);
                } catch (NullPointerException e) {
                    if (!ui.getClass().getName().equals("com.sun.java.swing.plaf.windows.WindowsFileChooserUI")) {
                        throw e;
                    }
                    try {
                        super.setUI(null);
                    } catch (NullPointerException npe) {
                        this.ui = null;
                    }
                    super.setUI(new MetalFileChooserUI(this));
                }
            }
        };
    }

    public static JFileChooser createDefaultFileChooser() {
        return createFileChooser((String) null);
    }

    /**
     * An unsaved workbook gets a label that depends on how it was created; the legacy check comes
     * before the XML check, so a workbook that reports both gets the converted label; a saved
     * workbook shows its full path.
     */
    public static String fileDisplayName(AppContext context, WorkbookManager workbook) {
        File file = workbook.getFile();
        if (file == null) {
            if (workbook.isLegacyFormat()) {
                return AppContext.getMessage("converted.filename");
            }
            if (workbook.isXmlFormat()) {
                return AppContext.getMessage("imported.filename");
            }
            return AppContext.getMessage("new.filename");
        }
        return file.toString();
    }

    /**
     * Returns false when the user cancels or a save throws. Returns true when the workbook was
     * clean, was saved, or the user chose No. Cancelling the Save As dialog leaves the workbook
     * dirty, so the question is asked again.
     */
    private static boolean confirmSaveChanges(AppContext context, WorkbookManager workbook) {
        boolean proceed = true;
        if (workbook.isDirty()) {
            int choice = askSaveChanges(context, workbook);
            // Each pass tries one save, then asks again while changes remain; the loop ends once
            // the workbook is clean or the answer is No or Cancel.
            while (workbook.isDirty() && choice == JOptionPane.YES_OPTION) {
                try {
                    // A workbook that was never saved has no file, so Save As is used with the
                    // native format; saveWorkbookAs reports its own IOExceptions, so only
                    // workbook.save() failures reach the catch below.
                    if (workbook.getFile() == null) {
                        saveWorkbookAs(context, workbook, "FF_O");
                    } else {
                        workbook.save();
                    }
                } catch (IOException e) {
                    if (context.isTrueProperty("ap4")) {
                        e.printStackTrace();
                    }
                    // The message joins fixed text, the platform hint, and a technical-details
                    // section only when the exception carries a message.
                    JOptionPane.showMessageDialog((AppFrame) context.get("PROP_FRM_AF"),
                            new StringBuffer().append("Error - Workbook Not Saved.\n\n").append(fileSaveHint(context)).append(e.getMessage() == null ? "" : new StringBuffer().append("Technical Details:\n").append(e.getMessage()).toString()).toString(),
                            "Save", JOptionPane.ERROR_MESSAGE);
                    // proceed is never set back to true, so after any failed save the method
                    // returns false even if the user then answers No.
                    proceed = false;
                }
                if (workbook.isDirty()) {
                    choice = askSaveChanges(context, workbook);
                }
            }
            if (choice == JOptionPane.CANCEL_OPTION) {
                proceed = false;
            }
        }
        return proceed;
    }

    private static int askSaveChanges(AppContext context, WorkbookManager workbook) {
        int choice = JOptionPane.showConfirmDialog((AppFrame) context.get("PROP_FRM_AF"),
                new StringBuffer().append("Save changes to ").append(fileDisplayName(context, workbook)).append(" ?").toString(),
                "Save changes?", JOptionPane.YES_NO_CANCEL_OPTION);
        // -1 is JOptionPane.CLOSED_OPTION; treating a closed dialog as Cancel means dismissing the
        // prompt never discards changes.
        if (choice == -1) {
            choice = JOptionPane.CANCEL_OPTION;
        }
        return choice;
    }

    private static void showWorkbookConvertedNotice(AppContext context) {
        MessageDialog.showMessage(context, "Workbook Converted",
                new StringBuffer()
                .append("<b>Workbook Converted</b><br>The workbook being loaded is from an older version of ").append(AppContext.getAppProperty("ap5")).append(",<br>")
                .append("and has automatically been converted to the current version.<br><br>")
                .append("Please use a new filename when saving or exporting this workbook, if you wish to<br>")
                .append("keep a backup of the older workbook (recommended).<br><br>")
                .append("For more information please refer to the \"Workbook Conversion\" Help topic.").toString());
    }

    /**
     * Returns an empty string on other platforms so that callers can always append the hint.
     */
    public static String fileSaveHint(AppContext context) {
        if (!AppContext.isWindows()) {
            return "";
        }
        return "The most likely cause of the problem is that you are trying to save your workbook into\nthe 'Program Files' directory, which has restricted access under Microsoft Windows.\n\nThe easiest way to fix this problem is to select Save As from the file menu and change\nthe location to your 'My Documents' directory (or another directory where you store\nyour other financial files that you backup regularly).\n\n";
    }

    /**
     * Does nothing when the option is off, no path is stored, or the path no longer names a
     * regular file, so a moved or deleted file produces no error at startup.
     */
    public static void openStartupFile(AppContext context, WorkbookManager workbook) {
        if (context.isUserTrue("user.open.file.on.start.up")) {
            String path = context.getUserProperty("user.open.filename");
            if (path == null || "".equals(path)) {
                return;
            }
            File file = new File(path);
            if (!file.exists() || !file.isFile()) {
                return;
            }
            loadWorkbookFile(context, workbook, file, "FF_O", AppContext.getIdMessage("app.3", "open.file.on.start.up.text"));
        }
    }

    /**
     * Builds base path + "samples" + separator + "sample." + the native extension property; for
     * example, a base of "/app/" and an extension of "wb" give "/app/samples/sample.wb".
     */
    public static String getSampleFilePath(AppContext context) {
        String basePath = AppContext.getBasePath();
        return new StringBuffer().append(basePath).append("samples").append(System.getProperty("file.separator")).append("sample.").append(AppContext.getAppProperty("apf1.1")).toString();
    }

    /**
     * isFile rejects both directories and missing paths; the null and empty checks guard the
     * string before a File is built.
     */
    public static boolean sampleFileExists(AppContext context) {
        String path = getSampleFilePath(context);
        if (path != null && !"".equals(path) && new File(path).isFile()) {
            return true;
        }
        return false;
    }

    /**
     * Closing the dialog maps to Cancel, as in askSaveChanges; the message is HTML, so it is
     * prefixed with the default HTML header.
     */
    public static int confirmSampleNotFound(AppContext context) {
        int choice = JOptionPane.showConfirmDialog((AppFrame) context.get("PROP_FRM_AF"),
                new StringBuffer().append(UiUtils.getDefaultHtmlHeader())
                .append(AppContext.formatMessage("sample.file.not.found", new String[]{AppContext.getAppProperty("ap5.1"), AppContext.getAppProperty("ap5"), AppContext.getAppProperty("apf1.1")}))
                .toString(),
                AppContext.getMessage("sample.file.not.found.title"), JOptionPane.YES_NO_CANCEL_OPTION);
        if (choice == -1) {
            choice = JOptionPane.CANCEL_OPTION;
        }
        return choice;
    }

    /**
     * Returns true only when the sample was found and passed to loadWorkbookFile, which reports
     * load errors itself, so true does not mean the load worked. If the sample is missing and the
     * user answers Yes, a normal open dialog is shown and false is still returned.
     */
    public static boolean openSampleWorkbook(AppContext context, WorkbookManager workbook) {
        int i = 1;
        if (confirmSaveChanges(context, workbook)) {
            if (sampleFileExists(context)) {
                loadWorkbookFile(context, workbook, new File(getSampleFilePath(context)), "FF_O", AppContext.getMessage("open.sample.workbook.title"));
                return true;
            }
            if (confirmSampleNotFound(context) == JOptionPane.YES_OPTION) {
                openWorkbookDialog(context, workbook, "FF_O");
            }
        }
        return false;
    }

    /**
     * The workbook is replaced by a new one only after its changes are saved or discarded; the
     * return value tells the caller whether that happened.
     */
    public static boolean closeWorkbook(AppContext context, WorkbookManager workbook) {
        int i = 1;
        boolean confirmed = confirmSaveChanges(context, workbook);
        if (confirmed) {
            workbook.newWorkbook();
            // The panel may be absent from the context, so it is null-checked before its message
            // is refreshed.
            if ((FrameworkPanel) context.get("PROP_APP_PANEL") != null) {
                ((FrameworkPanel) context.get("PROP_APP_PANEL")).showMessage();
            }
        }
        return confirmed;
    }

    /**
     * Leaves the chooser with at most one custom filter: every choosable filter other than the
     * accept-all filter and the one stored under key is removed. Example: filters [All, F1, F2]
     * with key mapped to F2 end as [All, F2] with F2 selected. If the key maps to nothing, only
     * accept-all remains and the current selection is left alone.
     */
    public static void applyFileFilter(AppContext context, JFileChooser chooser, String key) {
        int hasFilter = 0;
        FileFilter filter = (FileFilter) context.get(key);
        FileFilter[] filters = chooser.getChoosableFileFilters();
        for (int index = 0; index < filters.length; index++) {
            // Filters are compared by identity, so an equal but distinct filter object is removed
            // and the stored one is added in its place.
            if (filters[index] != chooser.getAcceptAllFileFilter()) {
                if (filters[index] == filter) {
                    hasFilter = 1;
                } else {
                    chooser.removeChoosableFileFilter(filters[index]);
                }
            }
        }
        // hasFilter is 1 only when the stored filter was already registered, which prevents adding
        // it twice.
        if (hasFilter == 0 && filter != null) {
            chooser.addChoosableFileFilter(filter);
        }
        if (filter != null) {
            chooser.setFileFilter(filter);
        }
        chooser.repaint();
    }

    /**
     * The format string s chooses the filter and is passed on to loadWorkbookFile; nothing is
     * shown if the user cancels the save prompt.
     */
    public static void openWorkbookDialog(AppContext context, WorkbookManager workbook, String s) {
        ((AppFrame) context.get("PROP_FRM_AF")).setStatusText("Opening File ...");
        int i = 1;
        if (confirmSaveChanges(context, workbook)) {
            JFileChooser chooser = (JFileChooser) context.get("PROP_ADM_FC");
            String dataDir = context.getUserProperty("user.data.dir");
            // The chooser is shared, so every open clears the previous selection and resets the
            // directory to the user's data directory.
            chooser.setSelectedFile(new File(""));
            chooser.setCurrentDirectory(new File(dataDir));
            String filterKey;
            // FF_X uses the filter stored under the import key; every other format uses the
            // default key.
            if (s == "FF_X") {
                filterKey = "PROP_AP_FDI";
            } else {
                filterKey = "PROP_AP_FD";
            }
            applyFileFilter(context, chooser, filterKey);
            ((AppFrame) context.get("PROP_FRM_AF")).setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            if (chooser.showOpenDialog((AppFrame) context.get("PROP_FRM_AF")) == JFileChooser.APPROVE_OPTION) {
                loadWorkbookFile(context, workbook, chooser.getSelectedFile(), s, "Open");
            }
            ((AppFrame) context.get("PROP_FRM_AF")).setCursor(Cursor.getDefaultCursor());
            ((AppFrame) context.get("PROP_FRM_AF")).clearStatus();
        }
    }

    /**
     * Opens the file in format s; s1 is the dialog title only for the stream-corruption error. All
     * failures are caught and shown here, so callers cannot tell success from failure.
     * StreamCorruptedException is an IOException and the other specific types are Exceptions, so
     * their catches must come before the final catch-all or Java rejects them as unreachable.
     */
    private static void loadWorkbookFile(AppContext context, WorkbookManager workbook, File file, String s, String s1) {
        try {
            workbook.openFile(file, s);
            // The conversion notice follows openFile because the legacy flag describes the
            // workbook just loaded.
            if (workbook.isLegacyFormat()) {
                showWorkbookConvertedNotice(context);
            }
            // Runs at most once per context: the flag key is stored on the first pass, so later
            // loads fail the third test.
            if (stateKeyB.equals(context.get(stateKeyB)) && stateKeyA.equals(context.get(stateKeyA)) && !stateFlagKey.equals(context.get(stateFlagKey))) {
                context.put(stateFlagKey, stateFlagKey);
                // Example: a group value of 7 passes (7 > 5 and 7 % 2 = 1), while 6 (even) and 3
                // (not above 5) do not.
                long groupLong = context.getGroupLong("app.0", AppContext.getAppProperty("up5"));
                // Schedules an application exit after a delay when these state flags are set.
                if (groupLong > 5L && groupLong % checkModulus != 0L) {
                    // java.util.Timer runs its task on a non-daemon thread; run calls
                    // exitApplication, which skips the save prompt because the flag key has just
                    // been set.
                    new Timer().schedule(new TimerTask() {
                        private final AppContext appContext = context;
                        public void run() {
                            WorkbookFileOps.exitApplication(appContext, 0);
                        }
                    }, reminderDelayMs);
                }
            }
            ((FrameworkPanel) context.get("PROP_APP_PANEL")).showMessage();
        } catch (StreamCorruptedException e) {
            if (context.isTrueProperty("ap4")) {
                e.printStackTrace();
            }
            JOptionPane.showMessageDialog((AppFrame) context.get("PROP_FRM_AF"),
                    "Error - File cannot be Opened.\n\nThis Workbook may have been saved with a newer version of the application,\n or is not of the correct type, or it has been corrupted.\n\n",
                    s1, JOptionPane.ERROR_MESSAGE);
        } catch (NoSuchElementException | ArrayIndexOutOfBoundsException e) {
            if (context.isTrueProperty("ap4")) {
                e.printStackTrace();
            }
            JOptionPane.showMessageDialog((AppFrame) context.get("PROP_FRM_AF"),
                    "Error - File cannot be Imported.\n\nThis Workbook may have been saved with a newer version of the application,\n or is not of the correct type, or it has been corrupted.\n\n",
                    "Import", JOptionPane.ERROR_MESSAGE);
        } catch (ClassNotFoundException e) {
            if (context.isTrueProperty("ap4")) {
                e.printStackTrace();
            }
            JOptionPane.showMessageDialog((AppFrame) context.get("PROP_FRM_AF"),
                    "Error - File cannot be Opened.\n\nThis Workbook may have been saved with a newer version of the application,\n or is not of the correct type or it has been corrupted.\n\n",
                    "Open", JOptionPane.ERROR_MESSAGE);
        } catch (DefaultNamedItem2 wrongPassword) {
            JOptionPane.showMessageDialog((AppFrame) context.get("PROP_FRM_AF"),
                    "The password you supplied is not correct.  Please verify the CAPS LOCK key\nis on/off  (passwords are case sensitive).\n\n",
                    "Open", JOptionPane.ERROR_MESSAGE);
        } catch (Exception e) {
            if (context.isTrueProperty("ap4")) {
                e.printStackTrace();
            }
            JOptionPane.showMessageDialog((AppFrame) context.get("PROP_FRM_AF"),
                    new StringBuffer().append("Error - File cannot be processed.\n\n").append(e.getMessage() == null ? "" : e.getMessage()).toString(),
                    "Open", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Uses Save As for a workbook with no file; saveWorkbookAs handles its own errors, so only
     * saveCurrentFile failures are reported here.
     */
    public static void saveWorkbook(AppContext context, WorkbookManager workbook, String s) {
        try {
            if (workbook.getFile() == null) {
                saveWorkbookAs(context, workbook, s);
            } else {
                workbook.saveCurrentFile(s);
            }
        } catch (IOException e) {
            if (context.isTrueProperty("ap4")) {
                e.printStackTrace();
            }
            JOptionPane.showMessageDialog((AppFrame) context.get("PROP_FRM_AF"),
                    new StringBuffer().append("Error - Workbook Not Saved.\n\n").append(fileSaveHint(context)).append(e.getMessage() == null ? "" : new StringBuffer().append("Technical Details:\n").append(e.getMessage()).toString()).toString(),
                    "Save", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Only FF_X, FF_T and FF_C set an extension and filter key; any other format leaves both
     * empty.
     */
    public static void exportWorkbook(AppContext context, WorkbookManager workbook, String s) {
        String extension = "";
        String filterKey = "";
        if ("FF_X".equals(s)) {
            extension = AppContext.getAppProperty("apf2.1");
            filterKey = "PROP_AP_FDI";
        } else if ("FF_T".equals(s)) {
            extension = AppContext.getAppProperty("apf4.1");
            filterKey = "PROP_AP_FT";
        } else if ("FF_C".equals(s)) {
            extension = AppContext.getAppProperty("apf5.1");
            filterKey = "PROP_AP_FC";
        }
        if (1 != 0) {
            JFileChooser chooser = (JFileChooser) context.get("PROP_ADM_FC");
            chooser.setDialogTitle("Export Workbook");
            String dir = context.getUserProperty("user.data.dir");
            // The suggested file is the workbook's current file with the export extension swapped
            // in; when there is no file, the dialog starts empty in the data directory.
            File file = FileUtil.replaceExtension(workbook.getFile(), extension);
            int overwrite = JOptionPane.NO_OPTION;
            try {
                int result;
                // The dialog repeats while the user approves an existing file but declines to
                // replace it, so Cancel is the only way out without picking a usable name.
                do {
                    if (file == null) {
                        chooser.setCurrentDirectory(new File(dir));
                        chooser.setSelectedFile(new File(""));
                    } else {
                        chooser.setSelectedFile(file);
                    }
                    applyFileFilter(context, chooser, filterKey);
                    ((AppFrame) context.get("PROP_FRM_AF")).setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    result = chooser.showDialog((AppFrame) context.get("PROP_FRM_AF"), "Export Workbook");
                    if (result == JFileChooser.APPROVE_OPTION) {
                        // The format's extension is applied to the chosen name before the
                        // existence check, so the check and the export use the same path.
                        file = FileUtil.replaceExtension(chooser.getSelectedFile(), extension);
                        dir = workbook.getDirectoryPath(file);
                        if (file.exists()) {
                            overwrite = JOptionPane.showConfirmDialog((AppFrame) context.get("PROP_FRM_AF"),
                                    new StringBuffer().append(file).append(" already exists. \nDo you want to replace it?").toString(),
                                    "Export Workbook", JOptionPane.YES_NO_OPTION);
                        }
                    }
                } while (result == JFileChooser.APPROVE_OPTION && file.exists() && overwrite != JOptionPane.YES_OPTION);
                if (result == JFileChooser.APPROVE_OPTION) {
                    workbook.exportFile(file, s);
                }
            } catch (IOException e) {
                if (context.isTrueProperty("ap4")) {
                    e.printStackTrace();
                }
                JOptionPane.showMessageDialog((AppFrame) context.get("PROP_FRM_AF"),
                        new StringBuffer().append("Error - WorkBook Not Exported.\n\n").append(fileSaveHint(context)).append(e.getMessage() == null ? "" : new StringBuffer().append("Technical Details:\n").append(e.getMessage()).toString()).toString(),
                        "Export Workbook", JOptionPane.ERROR_MESSAGE);
            } finally {
                // Runs even on error, so later uses of the shared chooser show their default
                // title.
                chooser.setDialogTitle(null);
            }
            ((AppFrame) context.get("PROP_FRM_AF")).setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * The save password is read from the admin workbook's app data into a PasswordBuffer that the
     * accessory button edits. It is written back only when a file is chosen, so cancelling
     * discards password edits.
     */
    public static void saveWorkbookAs(AppContext context, WorkbookManager workbook, String s) {
        WorkbookManager adminWorkbook = (WorkbookManager) context.get("PROP_ADM_ADM");
        char[] passwordChars = adminWorkbook.getAppData().getPd();
        PasswordBuffer passwordBuffer;
        if (passwordChars == null) {
            passwordBuffer = new PasswordBuffer();
        } else {
            passwordBuffer = new PasswordBuffer(passwordChars, passwordChars);
        }
        if (1 != 0) {
            JFileChooser chooser = (JFileChooser) context.get("PROP_ADM_FC");
            // Both components share cell (0,0): the empty label takes all extra space with weight
            // 1, and the button sits at the south anchor of that cell.
            JPanel panel = new JPanel(new GridBagLayout());
            GridBagConstraints constraints = new GridBagConstraints();
            constraints.gridx = 0;
            constraints.gridy = 0;
            constraints.gridwidth = 1;
            constraints.gridheight = 1;
            constraints.anchor = GridBagConstraints.SOUTH;
            constraints.fill = GridBagConstraints.BOTH;
            constraints.weightx = 1.0;
            constraints.weighty = 1.0;
            panel.add(new JLabel(""), constraints);
            constraints.gridx = 0;
            constraints.gridy = 0;
            constraints.gridwidth = 1;
            constraints.gridheight = 1;
            constraints.anchor = GridBagConstraints.SOUTH;
            constraints.fill = GridBagConstraints.NONE;
            constraints.weightx = 0.0;
            constraints.weighty = 0.0;
            constraints.insets = new Insets(5, 10, 5, 0);
            JButton button = new JButton(AppContext.getMessage("Password"));
            panel.add(button, constraints);
            chooser.setAccessory(panel);
            button.addActionListener(new ActionListener() {
                private final AppContext appContext = context;
                private final PasswordBuffer buffer = passwordBuffer;
                public void actionPerformed(ActionEvent event) {
                    // Edits the shared buffer in place; nothing reaches the app data until the
                    // dialog is approved.
                    PasswordBuffer.promptAndChange(appContext, buffer);
                }
            });
            String dataDir = context.getUserProperty("user.data.dir");
            File file = workbook.getFile();
            int overwrite = JOptionPane.NO_OPTION;
            try {
                int result;
                do {
                    if (file == null) {
                        chooser.setCurrentDirectory(new File(dataDir));
                        chooser.setSelectedFile(new File(""));
                    } else {
                        chooser.setSelectedFile(file);
                    }
                    applyFileFilter(context, chooser, "PROP_AP_FD");
                    ((AppFrame) context.get("PROP_FRM_AF")).setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    result = chooser.showSaveDialog((AppFrame) context.get("PROP_FRM_AF"));
                    if (result == JFileChooser.APPROVE_OPTION) {
                        // The native extension is forced onto whatever name was typed before the
                        // existence check and the save.
                        file = FileUtil.replaceExtension(chooser.getSelectedFile(), AppContext.getAppProperty("apf1.1"));
                        dataDir = workbook.getDirectoryPath(file);
                        if (file.exists()) {
                            overwrite = JOptionPane.showConfirmDialog((AppFrame) context.get("PROP_FRM_AF"),
                                    new StringBuffer().append(file).append(" already exists. \nDo you want to replace it?").toString(),
                                    "Save As", JOptionPane.YES_NO_OPTION);
                        }
                    }
                } while (result == JFileChooser.APPROVE_OPTION && file.exists() && overwrite != JOptionPane.YES_OPTION);
                if (result == JFileChooser.APPROVE_OPTION) {
                    // The password is written back before saveAs runs, and only on approval.
                    adminWorkbook.getAppData().setPd(passwordBuffer.getPassword());
                    workbook.saveAs(file, s);
                }
            } catch (IOException e) {
                if (context.isTrueProperty("ap4")) {
                    e.printStackTrace();
                }
                JOptionPane.showMessageDialog((AppFrame) context.get("PROP_FRM_AF"),
                        new StringBuffer().append("Error - WorkBook Not Saved.\n\n").append(fileSaveHint(context)).append("Technical Details:\n").append(e.getMessage()).toString(),
                        "Save", JOptionPane.ERROR_MESSAGE);
            }
            // Also runs after a caught IOException; removing the accessory keeps the Password
            // button out of the open and export dialogs that share this chooser.
            chooser.setAccessory(null);
            ((AppFrame) context.get("PROP_FRM_AF")).setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * Exits at once unless the license is an invalid trial with the exit prompt enabled. In that
     * case the registered action runs synchronously, and if it leaves the exit cancelled or the
     * license valid, the application keeps running.
     */
    public static void handleStartupAction(AppContext context) {
        ActionRegistry actions = ((MenuBarBuilder) context.getOrFail("FH.eAN", (Object) "PROP_MS_AMS")).getActions();
        LicenseInfo licenseInfo = (LicenseInfo) context.getOrFail("FH.eAN", (Object) "PROP_LK_LK");
        AppFrame frame = (AppFrame) context.get("PROP_FRM_AF");
        if (licenseInfo.isTrial() && licenseInfo.isExitPromptEnabled() && !licenseInfo.isValid()) {
            // The action is looked up by its fixed ID and invoked directly, with the frame as the
            // event source.
            actions.getAction("MA_HLRGSDTLS").actionPerformed(new ActionEvent(frame, frame.hashCode(), "aE"));
            if (licenseInfo.isExitCancelled() || licenseInfo.isValid()) {
                return;
            }
        }
        exitApplication(context, 0);
    }

    public static void exitWithCode(AppContext context, int code) {
        exitApplication(context, code);
    }

    /**
     * A zero code asks about unsaved changes once and exits only if the user does not cancel. The
     * prompt is skipped when the context or admin workbook is missing, properties are missing, or
     * the flag key set by loadWorkbookFile is present.
     */
    public static void exitApplication(AppContext context, int code) {
        WorkbookManager workbook = (WorkbookManager) context.get("PROP_ADM_ADM");
        boolean ok = true;
        String flagKey = "1";
        if (!(context == null || workbook == null || context.isMissingProperties() || flagKey.equals(context.get(flagKey)))) {
            ok = confirmSaveChanges(context, workbook);
        }
        // For a non-zero exit code, keep asking a limited number of times before exiting anyway.
        int attempts = 1;
        // attempts starts at 1 and is incremented before the test, so the fifth prompt inside the
        // loop makes it 6 and forces ok. If the first prompt was skipped, ok is already true and
        // the loop never runs.
        while (code != 0 && !ok) {
            ok = confirmSaveChanges(context, workbook);
            if (++attempts > 5) {
                ok = true;
            }
        }
        if (ok) {
            // Persistence is skipped when the context is unusable, but the exit still happens.
            if (!(context == null || context.isMissingProperties())) {
                ArrayList tables = (ArrayList) context.get("PR_GNRCTBLE_SVCLWDTHSLST");
                if (tables != null) {
                    Iterator iterator = tables.iterator();
                    while (iterator.hasNext()) {
                        // Each panel saves its widths separately; an exception from one is
                        // swallowed so the rest of the panels and the exit still proceed.
                        try {
                            ((BasePanel) iterator.next()).saveColumnWidths();
                        } catch (Exception e) {
                        }
                    }
                }
                // Window bounds and the v1 value are stored only for a zero exit code.
                if (code == 0) {
                    context.setGroupPropertyValue("app.0", AppContext.getAppProperty("up6.1"), "v1");
                    AppFrame frame = (AppFrame) context.get("PROP_FRM_AF");
                    if (frame != null) {
                        Rectangle bounds = frame.getBounds();
                        context.setGroupLong("app.0", AppContext.getAppProperty("up6.3"), bounds.x);
                        context.setGroupLong("app.0", AppContext.getAppProperty("up6.4"), bounds.y);
                        context.setGroupLong("app.0", AppContext.getAppProperty("up6.5"), bounds.width);
                        context.setGroupLong("app.0", AppContext.getAppProperty("up6.6"), bounds.height);
                    }
                }
                // Called after all the setters above so their values are included in the stored
                // properties.
                context.storeUserProperties();
            }
            Thread thread = (Thread) context.get("PROP_FRM_ET");
            if (thread != null) {
                // The thread stored under this key is interrupted before the JVM halts;
                // System.exit does not return.
                thread.interrupt();
            }
            System.exit(code);
        }
    }

    /**
     * Writes the node's own block, then per-index child rows, then recurses into every child, so a
     * node's lines always come before its descendants' lines. s is the field separator.
     */
    public static void writeExportData(BufferedWriter writer, Exportable exportable, String s) throws IOException {
        DefaultSettings exportableData = exportable.getExportableData();
        if (exportableData == null) {
            return;
        }
        if (exportableData.isSupported()) {
            String[] headers = exportableData.getHeaders();
            if (headers != null) {
                // defaultCount 0 writes all footers on one line and all headers on the next; 1
                // writes one footer-separator-header line per header and needs at least as many
                // footers as headers; any other value writes nothing here.
                int defaultCount = exportableData.getDefaultCount();
                String[] footers = exportableData.getFooters();
                String[] columnNames = exportableData.getColumnNames();
                if (columnNames != null) {
                    for (int i = 0; i < columnNames.length; i++) {
                        writer.write(columnNames[i]);
                        writer.newLine();
                    }
                }
                if (defaultCount == 0) {
                    writer.write(joinStrings(footers, s));
                    writer.newLine();
                    writer.write(joinStrings(headers, s));
                    writer.newLine();
                } else if (defaultCount == 1) {
                    for (int i = 0; i < headers.length; i++) {
                        writer.write(new StringBuffer(footers[i]).append(s).append(headers[i]).toString());
                        writer.newLine();
                    }
                }
            }
        }
        // span is read even when the node is unsupported or has no headers, so child rows are
        // still written in that case.
        int span = exportableData.getSpan();
        for (int i = 0; i < span; i++) {
            if (exportableData.isEnabledAt(i)) {
                int defaultSpan = exportableData.getDefaultSpan();
                Collection items = exportableData.getItems(i);
                if (items != null) {
                    // These flags limit some output to once per index: row headers go before the
                    // first child with headers, and in layout 0 that child's footers become one
                    // shared line.
                    int headerWritten = 0;
                    int footerWritten = 0;
                    Iterator iterator = items.iterator();
                    while (iterator.hasNext()) {
                        Object o = iterator.next();
                        if (o instanceof Exportable && !(o instanceof NonExportableItem)) {
                            DefaultSettings itemData = ((Exportable) o).getExportableData();
                            String[] itemHeaders = itemData.getHeaders();
                            if (itemHeaders != null) {
                                if (headerWritten == 0) {
                                    String[] rowHeaders = exportableData.getRowHeaders(i);
                                    if (rowHeaders != null) {
                                        for (int i3 = 0; i3 < rowHeaders.length; i3++) {
                                            writer.write(rowHeaders[i3]);
                                            writer.newLine();
                                        }
                                    }
                                    headerWritten = 1;
                                }
                                // Example with s = ",", layout 0, two children with headers [a,b]
                                // and [c,d], and first footers [x,y]: the lines are x,y then a,b
                                // then c,d. Layout 1 writes x:,a and y:,b per child (footer,
                                // colon, separator, header).
                                if (defaultSpan == 0) {
                                    if (footerWritten == 0) {
                                        writer.write(joinStrings(itemData.getFooters(), s));
                                        writer.newLine();
                                        footerWritten = 1;
                                    }
                                    writer.write(joinStrings(itemHeaders, s));
                                    writer.newLine();
                                } else if (defaultSpan == 1) {
                                    String[] itemFooters = itemData.getFooters();
                                    for (int i3 = 0; i3 < itemHeaders.length; i3++) {
                                        writer.write(new StringBuffer(itemFooters[i3]).append(":").append(s).append(itemHeaders[i3]).toString());
                                        writer.newLine();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This recursion pass ignores isEnabledAt, so children of disabled indexes still have
        // their own data written.
        for (int i = 0; i < span; i++) {
            Collection items = exportableData.getItems(i);
            if (items != null) {
                Iterator iterator = items.iterator();
                while (iterator.hasNext()) {
                    Object o = iterator.next();
                    if (o instanceof Exportable && !(o instanceof NonExportableItem)) {
                        writeExportData(writer, (Exportable) o, s);
                    }
                }
            }
        }
    }

    /**
     * Example: ["a","b","c"] with ";" gives "a;b;c"; an empty or null array gives ""; a null
     * element is appended as the text null.
     */
    public static String joinStrings(String[] parts, String separator) {
        if (parts == null) {
            return "";
        }
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < parts.length; i++) {
            buffer.append(parts[i]);
            if (i < parts.length - 1) {
                buffer.append(separator);
            }
        }
        return buffer.toString();
    }
}
