/*
 * Background thread that keeps polling while the user state is neither valid nor expired, and on
 * expiry shows a dialog on the Swing event thread. It stops at once when there is no expiry date
 * or the interval property is zero. Expiry is signalled by throwing NamedItem out of the polling
 * loop. The catch then uses invokeAndWait, so the watcher blocks until the dialog code has
 * finished.
 */
package unnamed;

import java.util.Random;

import javax.swing.SwingUtilities;

/**
 * 过期检查线程 -- 按随机间隔轮询用户状态，过期时在事件线程中显示对话框或错误提示。
 */
public class ExpiryWatcher extends Thread {
    private final StartupTask owner;

    public ExpiryWatcher(StartupTask owner) {
        this.owner = owner;
    }

    public void run() {
        boolean expired = false;
        // value is the base interval handed to Thread.sleep, in milliseconds.
        long value = StartupTask.getOwner(owner).properties.getLongProperty("ap12");
        if (StartupTask.getOwner(owner).userState.getExpiryDate() == null || value == 0L) {
            return;
        }
        Random random = new Random();
        try {
            while (!expired) {
                // 每次等待间隔的 3 到 5 倍
                Thread.sleep(value + (2 + random.nextInt(3)) * value);
                // A valid state ends the loop with no dialog; an expired state throws to the catch
                // below, with the expiry time in milliseconds in the message.
                if (StartupTask.getOwner(owner).userState.isValid()) {
                    expired = true;
                } else if (StartupTask.getOwner(owner).userState.isExpired()) {
                    expired = true;
                    throw new NamedItem(new StringBuffer()
                            .append(AppContext.getAppProperty("fe8")).append(" ")
                            .append(StartupTask.getOwner(owner).userState.getExpiryDate().getTime()).toString());
                }
            }
        } catch (NamedItem failure) {
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        // With loaded properties, a TrialExpiredDialog is shown and any splash
                        // screen is paused around it, then resumed in the finally block even if
                        // showing fails. Otherwise an error dialog built from the expiry time is
                        // shown.
                        StartupTask.getOwner(owner).setShouldOpen(true);

                        if (StartupTask.getOwner(owner).propsLoaded) {
                            TrialExpiredDialog regDialog = new TrialExpiredDialog(
                                    StartupTask.getOwner(owner).properties,
                                    StartupTask.getOwner(owner));
                            try {
                                if (StartupTask.getOwner(owner).splashScreen != null) {
                                    StartupTask.getOwner(owner).splashScreen.pause();
                                }
                                regDialog.show();
                            } catch (Throwable t) {
                            } finally {
                                if (StartupTask.getOwner(owner).splashScreen != null) {
                                    StartupTask.getOwner(owner).splashScreen.resume();
                                }
                            }
                        } else {
                            ErrorReporter.showErrorDialogWithCallback(
                                    StartupTask.getOwner(owner),
                                    StartupTask.getOwner(owner).properties,
                                    StartupTask.getOwner(owner).properties.formatIdMessage("app.0", AppContext.getAppProperty("fe25"),
                                            new String[] {AppContext.getAppProperty("ap5.1"),
                                                    AppContext.formatDateRaw(
                                                            StartupTask.getOwner(owner).userState.getExpiryTime())}),
                                    failure,
                                    AppContext.getAppProperty("ap5"),
                                    false,
                                    StartupTask.getOwner(owner).splashScreen,
                                    2);
                        }

                        // In both cases the help menu is refreshed when a menu model is
                        // registered.
                        MenuBarBuilder menusModel = (MenuBarBuilder)
                                StartupTask.getOwner(owner).properties.get("PROP_MS_AMS");
                        if (menusModel != null) {
                            menusModel.refreshHelp();
                        }
                    }
                });
            } catch (Throwable t) {
                // Any failure from invokeAndWait, including one thrown inside the dialog code, is
                // rethrown wrapped and ends the thread.
                throw AppException2.wrap("iThdLK", t);
            }
        } catch (InterruptedException e) {
        }
    }
}
