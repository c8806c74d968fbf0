package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.io.data.AppData;
import app.io.data.AppDataVersion;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JPasswordField;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import lnn.data.HLnnMAppDataVersion;
import lnn.data.account.LoanAccount;
import lnn.data.account.LoanAccountList;

import org.junit.BeforeClass;
import org.junit.Test;

/** The workbook file jobs of the File menu, through WorkbookFileOps and WorkbookManager of the running program. */
public class WorkbookFileJobsTest {

    private static AppFrame frame;
    private static AppContext context;
    private static WorkbookManager workbook;
    private static File dir;

    @BeforeClass
    public static void start() throws Exception {
        frame = AppStart.frame();
        context = frame.properties;
        workbook = (WorkbookManager) context.get("PROP_ADM_ADM");
        dir = Files.createTempDirectory("hlim-wb").toFile();
    }

    @Test
    public void newWorkbookFromTheFileMenuOffersToAddALoanAccount() throws Exception {
        onEdt(() -> workbook.newWorkbook());
        action("MA_FNA");
        click(PromptDialog.class, "No");
        assertNull(workbook.getFile());
        assertFalse(workbook.isDirty());
        assertTrue(accountNames().isEmpty());
        assertTitle("Untitled");
        assertTrue(((FrameworkPanel) context.get("PROP_APP_PANEL")).getComponent(0) instanceof JSplitPane);
    }

    @Test
    public void aChangedWorkbookAsksToBeSavedAndCancelKeepsIt() throws Exception {
        openSample();
        onEdt(() -> workbook.setDirty(true));
        action("MA_FNA");
        click(Window.class, "Cancel");
        assertTrue(workbook.isDirty());
        assertFalse(accountNames().isEmpty());
        onEdt(() -> workbook.setDirty(false));
    }

    @Test
    public void theSampleWorkbookOpensWithItsLoanAndOffsetAccounts() throws Exception {
        onEdt(() -> workbook.newWorkbook());
        LoanJobsUi.start();
        LoanJobsUi.newAccount("01/01/2025");
        openSample();
        assertSame(accounts().get(0), GuiObservable.getInstance(context).getState());
        assertEquals("sample." + AppContext.getAppProperty("apf1.1"), workbook.getFile().getName());
        assertEquals("[Sample Home Loan, Sample Offset Account]", accountNames().toString());
        LoanAccount loan = (LoanAccount) accounts().get(0);
        assertTrue(((LoanAccount) accounts().get(1)).isOffsetAccount());
        assertEquals(2, loan.getStatementList().getList().size());
        assertEquals(2, loan.getInterestRateList().getList().size());
        assertTitle(workbook.getFile().toString());
        assertTrue(((FrameworkPanel) context.get("PROP_APP_PANEL")).getComponent(0) instanceof JSplitPane);
    }

    @Test
    public void saveAsGivesTheNameTheWorkbookExtensionEvenInAFolderWithADot() {
        assertEquals(new File("/tmp/my.files/loan.hlim"), FileUtil.replaceExtension(new File("/tmp/my.files/loan"), "hlim"));
        assertEquals(new File("/tmp/loan.hlim"), FileUtil.replaceExtension(new File("/tmp/loan.txt"), ".hlim"));
    }

    @Test
    public void saveAndOpenWithAPassword() throws Exception {
        openSample();
        File file = new File(dir, "secret.hlim");
        workbook.getAppData().setPd("pw123".toCharArray());
        onEdt(() -> workbook.setDirty(true));
        onEdt(() -> { });
        assertTrue(saveAction().isEnabled());
        onEdt(() -> {
            try {
                workbook.saveAs(file, "FF_O");
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        });
        onEdt(() -> { });
        assertFalse(workbook.isDirty());
        assertFalse(saveAction().isEnabled());
        assertFalse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1).contains("pw123"));

        onEdt(() -> workbook.newWorkbook());
        assertNull(openWithPassword(file, "wrong"));
        assertTrue(accountNames().isEmpty());

        assertEquals("ok", openWithPassword(file, "pw123"));
        assertEquals(file, workbook.getFile());
        assertEquals("pw123", new String(workbook.getAppData().getPd()));
        assertEquals(2, accountNames().size());
        assertTitle(file.toString());
        assertEquals(file.toString(), context.getUserProperty("user.open.filename"));
    }

    @Test
    public void thePasswordIsSetAndRemovedFromTheFileMenu() throws Exception {
        openSample();
        answerPassword("pw1");
        click(Window.class, AppContext.getIdMessage("app.15", "dlg.password.set.title"), "OK");
        assertEquals("pw1", new String(workbook.getAppData().getPd()));
        assertTrue(workbook.isDirty());

        answerPassword("");
        click(Window.class, AppContext.getIdMessage("app.15", "dlg.password.removed.title"), "OK");
        assertNull(workbook.getAppData().getPd());
        onEdt(() -> workbook.setDirty(false));
    }

    @Test
    public void theLastWorkbookReopensOnStartWhenTheOptionIsSet() throws Exception {
        openSample();
        File file = new File(dir, "last.hlim");
        workbook.saveAs(file, "FF_O");
        onEdt(() -> workbook.newWorkbook());
        context.setUserProperty("user.open.file.on.start.up", "false");
        onEdt(() -> WorkbookFileOps.openStartupFile(context, workbook));
        assertNull(workbook.getFile());
        context.setUserProperty("user.open.file.on.start.up", "true");
        try {
            onEdt(() -> WorkbookFileOps.openStartupFile(context, workbook));
        } finally {
            context.setUserProperty("user.open.file.on.start.up", "false");
        }
        assertEquals(file, workbook.getFile());
        assertEquals(2, accountNames().size());
    }

    @Test
    public void exportAsXmlAndImportIt() throws Exception {
        openSample();
        workbook.getAppData().setPd("pw123".toCharArray());
        File xml = new File(dir, "wb.xml");
        workbook.exportFile(xml, "FF_X");
        String text = new String(Files.readAllBytes(xml.toPath()), StandardCharsets.UTF_8);
        assertTrue(text.contains("<string>Sample Offset Account</string>"));
        assertFalse(text.contains("pw123"));
        assertEquals("pw123", new String(workbook.getAppData().getPd()));

        onEdt(() -> workbook.newWorkbook());
        open(xml, "FF_X");
        assertTrue(workbook.isXmlFormat());
        assertNull(workbook.getFile());
        assertNull(workbook.getAppData().getPd());
        assertEquals("[Sample Home Loan, Sample Offset Account]", accountNames().toString());
        assertTitle("Imported Workbook");
    }

    @Test
    public void anXmlExportKeepsTheLinkOfTheLoanToItsOffsetAccount() throws Exception {
        openSample();
        File xml = new File(dir, "offset.xml");
        workbook.exportFile(xml, "FF_X");
        onEdt(() -> workbook.newWorkbook());
        open(xml, "FF_X");
        LoanAccount loan = (LoanAccount) accounts().get(0);
        assertSame(accounts().get(1), loan.getOffsetAccount());
        long day = LoanReportJobsTest.day("2023-07-01");
        LedgerRow first = (LedgerRow) new StatementSet(context, "lnn.9", loan).getStatements(day, day).iterator().next();
        assertEquals(-41.232877, first.getAllowableOffset(), 1e-6);
    }

    @Test
    public void exportAsTabDelimitedTextAndCsv() throws Exception {
        openSample();
        File txt = new File(dir, "wb.txt");
        File csv = new File(dir, "wb.csv");
        workbook.exportFile(txt, "FF_T");
        workbook.exportFile(csv, "FF_C");
        List<String> tabs = Files.readAllLines(txt.toPath());
        List<String> commas = Files.readAllLines(csv.toPath());
        assertTrue(tabs.contains("\"Loan Account List\""));
        assertTrue(tabs.contains("Name:\t\"Sample Home Loan\""));
        assertTrue(tabs.contains("Name\t\"Sample Offset Account\""));
        assertTrue(tabs.contains("\"Statements - Sample Home Loan\""));
        assertTrue(commas.contains("Name:,\"Sample Home Loan\""));
        assertEquals(tabs.size(), commas.size());
    }

    @Test
    public void closingTheReplacePromptOfAnExportAsksForTheFileAgainAndKeepsIt() throws Exception {
        openSample();
        File csv = new File(dir, "kept.csv");
        Files.write(csv.toPath(), "kept".getBytes(StandardCharsets.UTF_8));
        SwingUtilities.invokeLater(() -> WorkbookFileOps.exportWorkbook(context, workbook, "FF_C"));
        JFileChooser chooser = (JFileChooser) shown(JFileChooser.class);
        onEdt(() -> {
            chooser.setSelectedFile(csv);
            chooser.approveSelection();
        });
        Window prompt = LoanJobsUi.option();
        onEdt(() -> prompt.dispatchEvent(new WindowEvent(prompt, WindowEvent.WINDOW_CLOSING)));
        onEdt(((JFileChooser) shown(JFileChooser.class))::cancelSelection);
        assertEquals("kept", new String(Files.readAllBytes(csv.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aFileOfAnotherProgramIsRefused() throws Exception {
        AppData data = newAppData("HCCdM", new HLnnMAppDataVersion(versionNumber(), "1.0.0"));
        assertRefused(write(data, "foreign.hlim"), "is not a " + AppContext.getAppProperty("ap5") + " workbook");
    }

    @Test
    public void aFileOfANewerDataVersionIsRefusedNamingTheBuildItNeeds() throws Exception {
        AppData data = newAppData(AppContext.getAppProperty("ap7"), new HLnnMAppDataVersion(versionNumber() + 1, "9.9.9"));
        assertRefused(write(data, "newer.hlim"), "install build version 9.9.9 or greater");
    }

    @Test
    public void aFileOfAnOlderDataVersionIsConverted() throws Exception {
        openSample();
        File older = new File(dir, "older.hlim");
        workbook.getAppData().setAppDataObject("PROP_ADVR_KNM", new HLnnMAppDataVersion(versionNumber() - 1, "0.9"));
        workbook.saveAs(older, "FF_O");
        onEdt(() -> workbook.newWorkbook());
        open(older, "FF_O");
        assertTrue(workbook.isLegacyFormat());
        assertNull(workbook.getFile());
        assertEquals(versionNumber(), ((AppDataVersion) workbook.getDataObject("PROP_ADVR_KNM")).getADVN());
        assertEquals(2, accountNames().size());
        assertTitle("Converted Workbook");
    }

    // ---- helpers ---------------------------------------------------------------------------------

    private static int versionNumber() {
        return ((AppDataVersion) context.get("PROP_MNVRSN")).getADVN();
    }

    private static AppData newAppData(String appId, AppDataVersion version) {
        AppData data = new AppData();
        data.setCreatedByAppID(appId);
        data.setAppDataObject("PROP_ADVR_KNM", version);
        return data;
    }

    private static File write(AppData data, String name) throws IOException {
        File file = new File(dir, name);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(data);
        }
        return file;
    }

    private static void assertRefused(File file, String message) throws Exception {
        openSample();
        AppData before = workbook.getAppData();
        try {
            workbook.openFile(file, "FF_O");
            fail("opened " + file);
        } catch (IOException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(message));
        }
        assertSame(before, workbook.getAppData());
        assertEquals("sample." + AppContext.getAppProperty("apf1.1"), workbook.getFile().getName());
    }

    private static void openSample() throws Exception {
        onEdt(() -> workbook.setDirty(false));
        AtomicReference<Boolean> opened = new AtomicReference<>();
        onEdt(() -> opened.set(WorkbookFileOps.openSampleWorkbook(context, workbook)));
        assertTrue(opened.get());
    }

    private static void open(File file, String format) throws Exception {
        onEdt(() -> {
            try {
                workbook.openFile(file, format);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    /** Types the password into every field of the password dialog and presses OK */
    private static void typePassword(String password) throws Exception {
        Window dialog = waitFor(PasswordDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            for (Component c : all(dialog)) {
                if (c instanceof JPasswordField) {
                    ((JPasswordField) c).setText(password);
                }
            }
        });
        click(PasswordDialog.class, "OK");
    }

    /** Runs the Password action and answers its dialog with the password typed twice */
    private static void answerPassword(String password) throws Exception {
        action("MA_FPSSWDA");
        typePassword(password);
    }

    /** Opens a password protected file on a thread of its own, answering the password prompt; "ok" when it opened */
    private static String openWithPassword(File file, String password) throws Exception {
        AtomicReference<String> result = new AtomicReference<>();
        Thread t = new Thread(() -> {
            try {
                workbook.openFile(file, "FF_O");
                result.set("ok");
            } catch (DefaultNamedItem2 wrongPassword) {
                result.set(null);
            } catch (Exception e) {
                result.set(e.toString());
            }
        });
        t.start();
        typePassword(password);
        t.join(20000);
        return result.get();
    }

    private static List accounts() {
        LoanAccountList list = (LoanAccountList) workbook.getDataObject("PROP_LACCL_KNM");
        return list == null ? new ArrayList() : list.getAccountList().getList();
    }

    private static List<String> accountNames() {
        List<String> names = new ArrayList<>();
        for (Object o : accounts()) {
            names.add(((LoanAccount) o).getName());
        }
        return names;
    }

    private static javax.swing.Action saveAction() {
        return ((MenuBarBuilder) context.get("PROP_MS_AMS")).getActions().getAction("MA_FSA");
    }

    private static void assertTitle(String name) throws Exception {
        onEdt(() -> { });
        assertEquals(AppContext.getAppProperty("ap5") + " - " + name, frame.getTitle());
    }

    private static void action(String id) throws Exception {
        javax.swing.Action a = ((MenuBarBuilder) context.get("PROP_MS_AMS")).getActions().getAction(id);
        SwingUtilities.invokeLater(() -> a.actionPerformed(new java.awt.event.ActionEvent(frame, 0, id)));
    }

    /** Runs on the event thread; fails instead of hanging when the job leaves a dialog open */
    private static void onEdt(Runnable r) throws Exception {
        java.util.concurrent.FutureTask<Object> task = new java.util.concurrent.FutureTask<>(r, null);
        SwingUtilities.invokeLater(task);
        task.get(30, java.util.concurrent.TimeUnit.SECONDS);
    }

    private static Window waitFor(Class type) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing() && w != frame) {
                    return w;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Waits for a showing dialog that holds a component of the given type and returns that component */
    private static Component shown(Class<? extends Component> type) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            for (Window w : Window.getWindows()) {
                Component c = w.isShowing() && w != frame ? LoanJobsUi.find(w, type) : null;
                if (c != null) {
                    return c;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static void click(Class type, String text) throws Exception {
        click(type, null, text);
    }

    private static void click(Class type, String title, String text) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing() && w != frame && (title == null || title.equals(((java.awt.Dialog) w).getTitle()))) {
                    for (Component c : all(w)) {
                        if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()) && c.isShowing()) {
                            SwingUtilities.invokeAndWait(((AbstractButton) c)::doClick);
                            Thread.sleep(300);
                            onEdt(() -> { });
                            return;
                        }
                    }
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no button " + text + " in " + type.getSimpleName());
    }

    private static List<Component> all(Container c) {
        List<Component> list = new ArrayList<>();
        for (Component child : c.getComponents()) {
            list.add(child);
            if (child instanceof Container) {
                list.addAll(all((Container) child));
            }
        }
        return list;
    }
}
