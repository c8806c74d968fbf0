package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Observer;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Options, getting started, tool bar, editing, help, about, tips, web links, the check for a new release and
 * error reporting, driven through the menu actions and windows of the running program.
 */
public class HelpAndOptionsJobsTest {

    static AppFrame frame;
    static AppContext context;

    @BeforeClass
    public static void start() throws Exception {
        frame = AppStart.frame();
        context = frame.properties;
        // the trial shows the tip of the day after the start: close it as a user would
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            Window tips = showing(TipOfTheDayDialog.class);
            if (tips != null) {
                press(tips, context.getButtonText(4));
                break;
            }
            Thread.sleep(100);
        }
    }

    @Test
    public void optionsAreSavedToUserPropsReadBackAndApplied() throws Exception {
        String[] keys = {"user.date.format", "user.statement.sort.order", "user.title.size", "user.offset.account.color"};
        Properties before = new Properties();
        for (String key : keys) {
            before.setProperty(key, context.getUserProperty(key));
        }
        final List<Object> published = new ArrayList<Object>();
        Observer observer = (o, value) -> published.add(value);
        GoNameOptions.getInstance(context).addObserver(observer);
        try {
            act("MA_VOA");
            Window dialog = window(EditorDialog.class);
            final ComboOption format = context.getDateFormatOptions()[1];
            final List<JComboBox> combos = all(dialog, JComboBox.class);
            final List<JTextField> fields = all(dialog, JTextField.class);
            SwingUtilities.invokeAndWait(() -> {
                combos.get(0).setSelectedItem(format);
                combos.get(1).setSelectedIndex(1);
                fields.get(2).setText("2");
            });
            press(dialog, context.getButtonText(0));

            Properties saved = new Properties();
            try (InputStream in = new FileInputStream(AppContext.getUserPropsFile())) {
                saved.load(in);
            }
            assertEquals(format.getKey(), saved.getProperty("user.date.format"));
            assertEquals("-1", saved.getProperty("user.statement.sort.order"));
            assertEquals("2", saved.getProperty("user.title.size"));
            assertEquals(before.getProperty("user.offset.account.color"), saved.getProperty("user.offset.account.color"));
            Date day = new Date(0);
            assertEquals(new SimpleDateFormat(format.getKey()).format(day), AppContext.formatDateRaw(day));
            assertEquals(1, published.size());
            assertTrue(GoNameOptions.getInstance(context).contains("OPTION_STMSRTORD"));

            // the dialog shows what is saved when it opens again
            act("MA_VOA");
            dialog = window(EditorDialog.class);
            assertEquals(format, all(dialog, JComboBox.class).get(0).getSelectedItem());
            assertEquals(1, all(dialog, JComboBox.class).get(1).getSelectedIndex());
            press(dialog, context.getButtonText(1));
        } finally {
            GoNameOptions.getInstance(context).deleteObserver(observer);
            for (String key : keys) {
                context.setUserProperty(key, before.getProperty(key));
            }
            context.initDateFormats();
            context.storeUserProperties();
        }
    }

    @Test
    public void gettingStartedRunsTheChosenStepsAndTheToolBarIsShownAndHidden() throws Exception {
        act("MA_HGTTSTRDAC");
        Window dialog = window(StartupOptionsDialog.class);
        final List<JCheckBox> steps = all(dialog, JCheckBox.class);
        assertEquals(4, steps.size());
        SwingUtilities.invokeAndWait(() -> {
            for (int i = 0; i < 3; i++) {
                steps.get(i).setSelected(false);
            }
        });
        press(dialog, context.getButtonText(10));
        HelpDialog help = window(HelpDialog.class);
        assertEquals("Where To Start", topics(help).getSelectedItem());
        SwingUtilities.invokeAndWait(help::onCancel);

        final AbstractButton item = menus().getButtons().getItem("ViewToolBar");
        assertTrue(menus().getToolBar().isVisible());
        assertTrue(item.isSelected());
        SwingUtilities.invokeAndWait(item::doClick);
        assertFalse(menus().getToolBar().isVisible());
        assertFalse(item.isSelected());
        SwingUtilities.invokeAndWait(item::doClick);
        assertTrue(menus().getToolBar().isVisible());
        assertTrue(item.isSelected());
    }

    @Test
    public void editCopyAndTheTableCopyAndSelectAllPopupsFillTheClipboard() throws Exception {
        Action copy = menus().getActions().getAction("MA_ECOPYA");
        assertEquals(AppContext.getMessage("MA_ECOPYA"), copy.getValue(Action.NAME));
        assertEquals(KeyStroke.getKeyStroke("ctrl C"), copy.getValue(Action.ACCELERATOR_KEY));
        final JTextField field = new JTextField("term 360 months");
        SwingUtilities.invokeAndWait(() -> {
            field.select(5, 8);
            copy.actionPerformed(new ActionEvent(field, ActionEvent.ACTION_PERFORMED, ""));
        });
        assertEquals("360", clipboard());

        final JTable table = new JTable(new Object[][] {{"a", "1"}, {"b", "2"}}, new Object[] {"Name", "Value"});
        JPopupMenu popup = ((ServiceLocator) context.get("PROP_MSCA_LAMS")).getMouseHandler().getPopup();
        popup.setInvoker(table);
        final JMenuItem selectAll = item(popup, "MA_ESAA");
        final JMenuItem tableCopy = item(popup, "MA_EPCA");
        SwingUtilities.invokeAndWait(selectAll::doClick);
        assertEquals(2, table.getSelectedRowCount());
        SwingUtilities.invokeAndWait(tableCopy::doClick);
        assertEquals("a\t1\nb\t2", clipboard().trim());
    }

    @Test
    public void helpTopicsComeFromHelpPropsAndEachWayInOpensItsTopic() throws Exception {
        Properties props = new Properties();
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(AppContext.getAppProperty("ap16") + "help.props")) {
            props.load(in);
        }
        List<String> expected = new ArrayList<String>();
        for (int i = 0; props.getProperty("help.item" + i + ".topic") != null; i++) {
            expected.add(props.getProperty("help.item" + i + ".topic"));
        }
        act("MA_HCA");
        HelpDialog help = window(HelpDialog.class);
        List<Object> names = new ArrayList<Object>();
        for (Object name : help.getTopicNames()) {
            names.add(name);
        }
        assertEquals(expected, names);
        assertEquals(expected.get(0), topics(help).getSelectedItem());
        assertNotNull(find(help, context.getButtonText(13)));

        act("MA_HLHWTORG");
        assertEquals(help.findTitleByFile("howtoregister.html"), topics(help).getSelectedItem());
        SwingUtilities.invokeAndWait(help::onCancel);

        // a dialog's Help button and F1 open the dialog's own topic
        act("MA_VOA");
        Window options = window(EditorDialog.class);
        AbstractButton helpButton = find(options, context.getButtonText(9));
        Object f1 = helpButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
        assertNotNull(helpButton.getActionMap().get(f1));
        SwingUtilities.invokeLater(helpButton::doClick);
        help = window(HelpDialog.class);
        long end = System.currentTimeMillis() + 5000;
        while (!help.isModal() && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertEquals(help.findTitleByFile("options.html"), topics(help).getSelectedItem());
        press(help, context.getButtonText(4));
        press(options, context.getButtonText(1));
    }

    @Test
    public void tipsGoRoundInOrderAndTheStartUpFlagIsKept() throws Exception {
        int count = 0;
        while (!"".equals(AppContext.getMessage("tip." + count))) {
            count++;
        }
        assertTrue(count > 1);
        act("MA_HTOTDA");
        Window tips = window(TipOfTheDayDialog.class);
        int shown = context.getGroupInt("app.19", "last.number");
        assertTrue(tipText(tips).contains(AppContext.getMessage("tip." + shown)));
        for (int i = 1; i <= count; i++) {
            press(tips, context.getButtonText(7));
            assertEquals((shown + i) % count, context.getGroupInt("app.19", "last.number"));
        }
        press(tips, context.getButtonText(6));
        int back = (shown + count - 1) % count;
        assertEquals(back, context.getGroupInt("app.19", "last.number"));
        assertTrue(tipText(tips).contains(AppContext.getMessage("tip." + back)));

        JCheckBox onStart = all(tips, JCheckBox.class).get(0);
        assertTrue(onStart.isSelected());
        SwingUtilities.invokeAndWait(onStart::doClick);
        assertFalse(TipOfTheDayDialog.isShowOnStartup(context));
        SwingUtilities.invokeAndWait(onStart::doClick);
        assertTrue(TipOfTheDayDialog.isShowOnStartup(context));
        press(tips, context.getButtonText(4));
    }

    @Test
    public void aboutShowsTheInfoPanelAndWebLinksUseThePlatformLauncher() throws Exception {
        act("MA_HAA");
        Window about = window(AboutDialog.class);
        assertFalse(all(about, InfoPanel.class).isEmpty());
        press(about, context.getButtonText(4));

        HelpBrowser browser = HelpBrowser.getInstance(context);
        if (System.getProperty("os.name").toLowerCase().startsWith("linux")) {
            assertTrue(browser instanceof BrowserLauncher);
        }
        if (!browser.isAvailable()) {
            // without a browser the tutorial link opens nothing
            act("MA_HTTRLNTHWB");
            Thread.sleep(500);
            assertNull(showing(CopyInfoDialog.class));
        }
    }

    @Test
    public void theReleaseCheckAnswersNewerOrCurrentAgainstTheStandInAndReportsNoServer() throws Exception {
        Properties appProps = appProperties();
        String address = appProps.getProperty("ap28.1");
        int port = freePort();
        appProps.setProperty("ap28.1", "http://127.0.0.1:" + port + "/update");
        try {
            Process server = standIn("9.0.0", port);
            try {
                assertEquals(context.formatIdMessage("app.26", "dlg.newer.version", new String[] {AppContext.getAppProperty("ap5"), "9.0.0"}),
                        checkForRelease(AppContext.getIdMessage("app.26", "dlg.newer.version.title"), AppContext.getIdMessage("app.26", "dlg.visit.no")));
            } finally {
                server.destroy();
                server.waitFor();
            }
            server = standIn(context.getVersion(), port);
            try {
                assertEquals(context.formatIdMessage("app.26", "dlg.current.version", new String[] {AppContext.getAppProperty("ap5")}),
                        checkForRelease(AppContext.getIdMessage("app.26", "dlg.current.version.title"), "OK"));
            } finally {
                server.destroy();
                server.waitFor();
            }
            // no server: a port nothing listens on (a new one, the stand-in's connection may be kept alive)
            appProps.setProperty("ap28.1", "http://127.0.0.1:" + freePort() + "/update");
            assertEquals(AppContext.getIdMessage("app.25", "ab"),
                    checkForRelease(AppContext.getIdMessage("app.25", "ac"), "OK"));
        } finally {
            appProps.setProperty("ap28.1", address);
        }
    }

    @Test
    public void theReminderIsDueOnlyWhenOnAndItsDaysHavePassed() throws Exception {
        String remind = context.getGroupProperty("app.26", "remind");
        String days = context.getGroupProperty("app.26", "days");
        long last = context.getGroupLong("app.26", "last.date");
        try {
            context.setGroupBoolean("app.26", "remind", true);
            context.setGroupPropertyValue("app.26", "days", "30");
            context.setGroupLong("app.26", "last.date", System.currentTimeMillis() - 29 * 86400000L);
            assertFalse(ReminderDialog.shouldShow(context));
            context.setGroupLong("app.26", "last.date", System.currentTimeMillis() - 31 * 86400000L);
            assertTrue(ReminderDialog.shouldShow(context));
            context.setGroupBoolean("app.26", "remind", false);
            assertFalse(ReminderDialog.shouldShow(context));
        } finally {
            context.setGroupPropertyValue("app.26", "remind", remind);
            context.setGroupPropertyValue("app.26", "days", days);
            context.setGroupLong("app.26", "last.date", last);
        }
    }

    @Test
    public void anErrorIsReportedWithItsDetailsAndTheDetailsAreCopied() throws Exception {
        final URL missing = new URL(getClass().getClassLoader().getResource(AppContext.getAppProperty("ap16") + "help.props"), "missing-page.html");
        Exception failure = null;
        try {
            missing.openStream().close();
        } catch (Exception e) {
            failure = e;
        }
        final Exception error = failure;
        final String header = context.formatIdMessage("app.1", "error.reading.file", new String[] {missing.toString()});
        SwingUtilities.invokeLater(() -> ErrorReporter.showErrorDialog(frame, context, header, error, "", false));
        Window dialog = window(ErrorDialog.class);
        assertTrue(text(dialog).contains("missing-page.html"));
        press(dialog, context.getButtonText(10));
        assertFalse(dialog.isShowing());

        SwingUtilities.invokeLater(() -> new ErrorDialog(context, frame, true, "details", "the error details").show());
        dialog = window(ErrorDialog.class);
        press(dialog, context.getButtonText(16));
        Window copied = dialogTitled(AppContext.getIdMessage("app.9", "copy.clipboard.title"));
        assertEquals("the error details", clipboard());
        press(copied, "OK");
        press(dialog, context.getButtonText(5));
        assertFalse(dialog.isShowing());
    }

    // ---- helpers

    static MenuBarBuilder menus() {
        return (MenuBarBuilder) context.get("PROP_MS_AMS");
    }

    /** Runs a menu action as the menu would, without waiting for the modal window it opens. */
    static void act(final String id) throws Exception {
        final Action action = menus().getActions().getAction(id);
        SwingUtilities.invokeLater(() -> action.actionPerformed(new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, "")));
        SwingUtilities.invokeAndWait(() -> { });
    }

    /** Presses "Check Now" in the release dialog and answers the message that follows; returns its text. */
    static String checkForRelease(String title, String answer) throws Exception {
        act("MA_CHKFRNWRLS");
        Window reminder = window(ReminderDialog.class);
        press(reminder, AppContext.getIdMessage("app.26", "ok.btn"));
        Window message = dialogTitled(title);
        JOptionPane pane = all(message, JOptionPane.class).get(0);
        String text = String.valueOf(pane.getMessage()).replace(UiUtils.getDefaultHtmlHeader(), "");
        press(message, answer);
        long end = System.currentTimeMillis() + 10000;
        while (reminder.isShowing() && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertFalse(reminder.isShowing());
        return text;
    }

    /** Starts the update-check stand-in of stubs/ on the port with the latest release it reports. */
    static Process standIn(String latest, int port) throws Exception {
        File config = File.createTempFile("standin", ".properties");
        config.deleteOnExit();
        Properties p = new Properties();
        p.setProperty("ap26.1", "http://127.0.0.1:" + port + "/activate/post");
        p.setProperty("ap27", AppContext.getAppProperty("ap27"));
        try (FileOutputStream out = new FileOutputStream(config)) {
            p.store(out, null);
        }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process server = new ProcessBuilder(java, "stubs/StandInServer.java", latest, config.getPath())
                .redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        String line = out.readLine();
        assertTrue("stand-in: " + line, line != null && line.startsWith("Stand-in server"));
        return server;
    }

    static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** The program's app settings (ap*), to point the update check at this test's stand-in. */
    static Properties appProperties() throws Exception {
        Field field = AppContext.class.getDeclaredField("appProps");
        field.setAccessible(true);
        return (Properties) field.get(null);
    }

    static <T extends Window> T showing(Class<T> type) {
        for (Window w : Window.getWindows()) {
            if (type.isInstance(w) && w.isShowing()) {
                return type.cast(w);
            }
        }
        return null;
    }

    static <T extends Window> T window(Class<T> type) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            T w = showing(type);
            if (w != null) {
                Thread.sleep(200);
                return w;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + type.getSimpleName() + " among " + windows());
    }

    static String windows() {
        StringBuilder sb = new StringBuilder();
        for (Window w : Window.getWindows()) {
            if (w.isShowing()) {
                sb.append(w.getClass().getSimpleName()).append(' ').append(w instanceof java.awt.Dialog ? ((java.awt.Dialog) w).getTitle() : "").append("; ");
            }
        }
        return sb.toString();
    }

    static Window dialogTitled(String title) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            for (Window w : Window.getWindows()) {
                if (w instanceof java.awt.Dialog && w.isShowing() && title.equals(((java.awt.Dialog) w).getTitle())) {
                    Thread.sleep(200);
                    return w;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no dialog " + title + " among " + windows());
    }

    static void press(Window w, String text) throws Exception {
        final AbstractButton b = find(w, text);
        assertNotNull("button " + text, b);
        SwingUtilities.invokeLater(b::doClick);
        SwingUtilities.invokeAndWait(() -> { });
        Thread.sleep(200);
    }

    static AbstractButton find(Container c, String text) {
        for (AbstractButton b : all(c, AbstractButton.class)) {
            if (text.equals(b.getText()) && b.isShowing()) {
                return b;
            }
        }
        return null;
    }

    static <T> List<T> all(Container c, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(all((Container) child, type));
            }
        }
        return found;
    }

    static ChoicePanel2 topics(HelpDialog help) {
        return all(help, ChoicePanel2.class).get(0);
    }

    static JMenuItem item(JPopupMenu popup, String actionId) {
        for (JMenuItem item : all(popup, JMenuItem.class)) {
            if (item.getAction() == menus().getActions().getAction(actionId)) {
                return item;
            }
        }
        throw new AssertionError("no popup item " + actionId);
    }

    static String tipText(Window tips) {
        javax.swing.text.Document doc = all(tips, JEditorPane.class).get(0).getDocument();
        try {
            return doc.getText(0, doc.getLength()).replaceAll("\\s+", " ");
        } catch (javax.swing.text.BadLocationException e) {
            throw new AssertionError(e);
        }
    }

    static String text(Window w) {
        StringBuilder sb = new StringBuilder();
        for (JEditorPane pane : all(w, JEditorPane.class)) {
            sb.append(pane.getText());
        }
        return sb.toString();
    }

    static String clipboard() throws Exception {
        return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
    }
}
