package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Window;
import java.io.File;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.Action;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

import app.LocalizedText;

/**
 * Registration, activation and trial jobs of the unregistered Lite program: every key and activation is refused,
 * the trial runs from the licence record and its end locks the menus.
 */
public class LicenceJobsTest {

    private static final long DAY = 86400000L;

    @Test
    public void firstStartRunsTheShippedTrialAndRecordsTheVersion() throws Exception {
        AppFrame frame = AppStart.frame();
        LicenseInfo licence = frame.userState;
        assertTrue(new File(licence.getLicenseCodeStoreFile()).isFile());
        assertTrue(licence.isTrialActive());
        assertEquals(30, licence.getLicenseDays());
        assertTrue(licence.getDaysLeft() >= 29 && licence.getDaysLeft() <= 30);
        assertTrue(licence.isUnregistered());
        assertTrue(frame.properties.get("PROP_AD_AD") instanceof AboutDialog);
        assertTrue(((Thread) frame.properties.get("PROP_FRM_ET")).isAlive());
        assertEquals(AppContext.getAppProperty("ap8"),
                frame.properties.getGroupProperty("app.0", AppContext.getAppProperty("up1")));
    }

    @Test
    public void trialDaysExpiryAndGraceComeFromTheRecord() throws Exception {
        AppContext context = AppStart.frame().properties;
        long now = System.currentTimeMillis();
        LicenseInfo active = licence(context, now + 10 * DAY + DAY / 2, now + 10 * DAY + DAY / 2);
        assertEquals(10, active.getDaysLeft());
        assertTrue(active.isTrialActive());
        assertFalse(active.isExpired());

        LicenseInfo grace = licence(context, now - DAY, now + 20 * DAY);
        assertTrue(grace.isGracePeriod());
        assertFalse(grace.isExpired());
        assertFalse(grace.isTrialActive());
        assertTrue(grace.isUpdateKeyNeeded());

        LicenseInfo over = licence(context, now - 2 * DAY, now - 2 * DAY);
        assertTrue(over.isExpired());
        assertFalse(over.isGracePeriod());
        assertTrue(over.getDaysRemaining() < 0);
        assertFalse(over.isValid());
    }

    @Test
    public void aPastedKeyBlockIsRefusedWithTheCodesMessage() throws Exception {
        final AppFrame frame = AppStart.frame();
        SwingUtilities.invokeAndWait(() -> frame.createDialog("PROP_RGSENDLG"));
        final KeyEntryDialog dialog = (KeyEntryDialog) frame.properties.get("PROP_RGSENDLG");
        SwingUtilities.invokeAndWait(() -> {
            KeyEntryDialog.getKeyArea(dialog).setText("name=Jane Smith\nkey=ABCDEF-GHIJKL-MNOPQR");
        });
        assertTrue(KeyEntryDialog.getActivateButton(dialog).isEnabled());
        SwingUtilities.invokeLater(() -> KeyEntryDialog.getActivateButton(dialog).doClick());
        closeMessage(AppContext.getIdMessage("app.20", "9"));
        SwingUtilities.invokeAndWait(dialog::dispose);
        assertFalse(frame.userState.isValid());
        assertFalse(frame.userState.isActivated());
        assertEquals(2, frame.userState.classifyKey("ABCDEF-GHIJKL-MNOPQR-STUVWX-YZ1234"));
    }

    @Test
    public void buyNowOfTheTrialEndedDialogOpensTheStandInShop() throws Exception {
        AppFrame frame = AppStart.frame();
        BuyNowButtonHelper shop = (BuyNowButtonHelper) frame.properties.get("PROP_ONLNSHP");
        assertTrue(shop.buildMessage().startsWith(AppContext.getAppProperty("ap25.0") + AppContext.getAppProperty("ap9.1")));
        assertTrue(shop.buildMessage().startsWith("http://127.0.0.1:"));
        final TrialExpiredDialog[] expired = new TrialExpiredDialog[1];
        SwingUtilities.invokeAndWait(() -> expired[0] = new TrialExpiredDialog(frame.properties, frame));
        Action buy = frame.actionManager.getAction("MA_HLBYNW");
        AbstractButton button = AppStart.find(expired[0], (String) buy.getValue(Action.NAME));
        SwingUtilities.invokeAndWait(expired[0]::dispose);
        assertEquals(buy, button.getActionListeners()[0]);
    }

    @Test
    public void theStandInRefusesActivationAndAnUnreachableServerFails() throws Exception {
        final AppFrame frame = AppStart.frame();
        Process server = startStandIn();
        try {
            final String request = AppContext.getAppProperty("ap26.2") + "" + AppContext.getAppProperty("ap26.3")
                    + TextCodec.encode(((LicenseManager) frame.userState).createRequestKey().getBytes());
            HttpPostDialog refused = post(frame, AppContext.getAppProperty("ap26.1"), request);
            assertTrue(refused.isSucceeded());
            assertEquals(3, refused.getStatusCode());
            try {
                ((LicenseManager) frame.userState).storeActivation(refused.getResponseProperties());
                fail("an activation reply was stored");
            }
            catch (ActivationException expected) {
            }
            assertFalse(frame.userState.isActivated());

            HttpPostDialog unreachable = post(frame, "http://127.0.0.1:1/activate/post", request);
            closeMessage(AppContext.getIdMessage("app.25", "ab"));
            assertFalse(unreachable.isSucceeded());
        }
        finally {
            if (server != null) {
                server.destroy();
            }
        }
    }

    @Test
    public void lockedActionsAreNotReenabledWhileTheTrialIsOver() throws Exception {
        final AppFrame frame = AppStart.frame();
        final ActionRegistry actions = frame.actionManager;
        final Map<Action, Object[]> saved = new HashMap<Action, Object[]>();
        for (Object a : actions.actionMap.values()) {
            saved.put((Action) a, new Object[] {((Action) a).isEnabled(), ((Action) a).getValue("MA_LSTENBSTS")});
        }
        try {
            SwingUtilities.invokeAndWait(() -> {
                frame.setShouldOpen(true);
                frame.menuManager.refreshHelp();
                actions.setActionEnabled("MA_FNA", true);
            });
            assertFalse(actions.getAction("MA_FNA").isEnabled());
            assertTrue(actions.getAction("MA_HLRGSDTLS").isEnabled());
            assertTrue(actions.getAction("MA_FOA").isEnabled());
        }
        finally {
            SwingUtilities.invokeAndWait(() -> {
                frame.setShouldOpen(false);
                for (Map.Entry<Action, Object[]> e : saved.entrySet()) {
                    e.getKey().setEnabled((Boolean) e.getValue()[0]);
                    e.getKey().putValue("MA_LSTENBSTS", e.getValue()[1]);
                }
            });
        }
    }

    /** A licence on its own record (not the running program's), with the given expiry and grace end */
    private static LicenseInfo licence(AppContext context, long expiry, long graceEnd) {
        Properties lk = new Properties();
        lk.setProperty("lk3", "true");
        lk.setProperty("lk7", "1");
        lk.setProperty("lk11.1", "30");
        lk.setProperty("lk6", String.valueOf(expiry - 30 * DAY));
        lk.setProperty("lk15", String.valueOf(expiry));
        lk.setProperty("lk16", String.valueOf(graceEnd));
        LocalizedText record = new LocalizedText();
        record.setLk(lk);
        record.setSn(new Properties());
        LicenseInfo licence = new LicenseInfo(context);
        licence.store = new SettingsStore(context, record);
        return licence;
    }

    private static HttpPostDialog post(final AppFrame frame, final String url, final String data) throws Exception {
        final HttpPostDialog[] dialog = new HttpPostDialog[1];
        SwingUtilities.invokeAndWait(() -> dialog[0] = new HttpPostDialog(frame.properties, new JDialog(frame), "", url, data));
        dialog[0].postThread.join(20000);
        return dialog[0];
    }

    /** Starts the stand-in server of stubs/ unless one is listening already; returns the process started */
    private static Process startStandIn() throws Exception {
        int port = new java.net.URL(AppContext.getAppProperty("ap26.1")).getPort();
        if (listening(port)) {
            return null;
        }
        File base = new File(System.getProperty("basedir", "."));
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/StandInServer.java")
                .directory(base).inheritIO().start();
        for (int i = 0; i < 100 && !listening(port); i++) {
            Thread.sleep(200);
        }
        return p;
    }

    private static boolean listening(int port) {
        try (Socket s = new Socket("127.0.0.1", port)) {
            return true;
        }
        catch (Exception e) {
            return false;
        }
    }

    /** Waits for the message window showing the text and closes it */
    static void closeMessage(String text) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            for (final Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    JOptionPane pane = find(w);
                    if (pane != null && String.valueOf(pane.getMessage()).contains(text)) {
                        SwingUtilities.invokeAndWait(w::dispose);
                        return;
                    }
                }
            }
            Thread.sleep(200);
        }
        fail("no message " + text);
    }

    static JOptionPane find(java.awt.Container c) {
        for (java.awt.Component child : c.getComponents()) {
            if (child instanceof JOptionPane) {
                return (JOptionPane) child;
            }
            if (child instanceof java.awt.Container) {
                JOptionPane p = find((java.awt.Container) child);
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }
}
