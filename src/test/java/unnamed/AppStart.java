package unnamed;

import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Starts the program once per test run from its main class, with a fresh home directory,
 * answering the first-run wizard and closing the About dialog of the trial as a user would.
 */
public final class AppStart {

    private static AppFrame frame;

    public static synchronized AppFrame frame() throws Exception {
        if (frame == null) {
            File home = Files.createTempDirectory("hlim-home").toFile();
            System.setProperty("user.home", home.getPath());
            Thread main = new Thread(() -> my.HomeLoanInterestManagerLite.main(new String[0]));
            main.setDaemon(true);
            main.start();
            answerFirstRun();
            frame = showingFrame();
        }
        return frame;
    }

    /** Answers the first-run wizard with the trial, closes the About dialog it shows and the help that opens with the sample. */
    static void answerFirstRun() throws Exception {
        click(StartWizardPage.class, null, "Next");
        click(StartWizardPage.class, "app.7", "agree.txt");
        click(StartWizardPage.class, null, "Next");
        click(StartWizardPage.class, "app.7", "start.trial.txt");
        click(StartWizardPage.class, null, "Start");
        click(AboutDialog.class, null, "Close");
        click(HelpDialog.class, null, "Close");
    }

    /** Waits for the main frame of the program to show. */
    static AppFrame showingFrame() throws Exception {
        AppFrame shown = null;
        long end = System.currentTimeMillis() + 60000;
        while ((shown == null || !shown.isShowing()) && System.currentTimeMillis() < end) {
            Thread.sleep(200);
            for (Window w : Window.getWindows()) {
                if (w instanceof AppFrame) {
                    shown = (AppFrame) w;
                }
            }
        }
        return shown;
    }

    /** Waits for a showing window of the given type and clicks its button with the text of a message key. */
    public static void click(Class windowType, String group, String key) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        String text = key;
        while (System.currentTimeMillis() < end) {
            text = group == null ? AppContext.getMessage(key) : AppContext.getIdMessage(group, key);
            for (Window w : Window.getWindows()) {
                if (windowType.isInstance(w) && w.isShowing()) {
                    final AbstractButton b = find(w, text);
                    if (b != null && b.isEnabled() && b.isShowing()) {
                        SwingUtilities.invokeAndWait(b::doClick);
                        Thread.sleep(300);
                        return;
                    }
                }
            }
            Thread.sleep(200);
        }
        throw new AssertionError("no button " + key + " in " + windowType.getSimpleName());
    }

    static AbstractButton find(Container c, String text) {
        return LoanJobsUi.first(c, AbstractButton.class, b -> text.equals(b.getText()));
    }
}
