package unnamed;

import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import lnn.data.account.LoanAccount;
import lnn.data.account.LoanStatement;
import lnn.data.account.LoanTransaction;

/**
 * Drives the running program for the loan job tests: its account and statements, its menu actions, and the
 * dialogs they open (found among the showing windows, filled in and answered as a user would).
 */
final class LoanJobsUi {

    static AppContext context;

    /** Starts the program (once per JVM) and closes the tip of the day the trial shows. */
    static AppContext start() throws Exception {
        if (context == null) {
            context = AppStart.frame().properties;
            closeTips();
        }
        return context;
    }

    static LoanAccount newAccount(String start) throws Exception {
        LoanAccount account = RateRecalculator.createLoanAccount(context);
        account.setStartDateMs(day(start));
        SwingUtilities.invokeAndWait(() -> {
            ((LoanAccountDataSource) context.get("PROP_51_LACCL_DMC_NM")).getLoanAccountList().addAccount(account);
            GuiObservable.getInstance(context).setValue(account);
        });
        return account;
    }

    static LoanStatement statement(LoanAccount account, String from, String to, double opening) throws Exception {
        return statement(account, 2025, from, to, opening);
    }

    static LoanStatement statement(LoanAccount account, int year, String from, String to, double opening)
            throws Exception {
        LoanStatement st = new LoanStatement();
        st.setStartDateMs(day(from));
        st.setEndDateMs(day(to));
        st.setYear(year);
        st.setOpeningBalance(opening);
        SwingUtilities.invokeAndWait(() -> {
            account.addStatement(st);
            account.getStatementList().getMonitor().notifyAllKeys();
        });
        return st;
    }

    static long day(String date) throws Exception {
        return AppContext.getDateFormat().parse(date).getTime();
    }

    /** Performs the menu action with the command its menu item sends. */
    static void act(String id) {
        javax.swing.Action action = ((MenuBarBuilder) context.get("PROP_MS_AMS")).getActions().getAction(id);
        assertNotNull("action " + id, action);
        SwingUtilities.invokeLater(() -> action.actionPerformed(
                new ActionEvent(context, 0, (String) action.getValue(javax.swing.Action.ACTION_COMMAND_KEY))));
    }

    static void show(LoanStatement st) throws Exception {
        SwingUtilities.invokeAndWait(() -> ProductGuiObserver.getInstance(context).setValue(st));
    }

    static void select(LoanStatementPanel panel, LoanStatement st) throws Exception {
        SwingUtilities.invokeAndWait(() -> LoanStatementPanel.getTable(panel).selectObject(st));
    }

    static TransactionTable transactionTable() {
        return (TransactionTable) find((Container) context.get("PROP_LTP_LTP"), TransactionTable.class);
    }

    static javax.swing.JComboBox periodCombo() {
        return (javax.swing.JComboBox) find((Container) context.get("PROP_LTP_LTP"), javax.swing.JComboBox.class);
    }

    static int rowOf(BasePanel table, Object row) {
        for (int i = 0; i < table.getRowCount(); i++) {
            if (table.getRowObject(i) == row) {
                return i;
            }
        }
        throw new AssertionError("no row " + row);
    }

    static void selectTransaction(LoanTransaction tran) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            TransactionTable table = transactionTable();
            int i = rowOf(table, tran);
            table.getTable().setRowSelectionInterval(i, i);
        });
    }

    static LoanTransaction find(LoanStatement st, String desc) {
        for (Object o : st.getEventList()) {
            if (desc.equals(((LoanTransaction) o).getDesc())) {
                return (LoanTransaction) o;
            }
        }
        throw new AssertionError("no transaction " + desc);
    }

    static MouseEvent doubleClick(StatementTable table) {
        return new MouseEvent(table.getTable(), MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 2, false);
    }

    /** Double-clicks the given column of the selected statement and returns the explanation shown. */
    static String explain(StatementTable table, int column) throws Exception {
        SwingUtilities.invokeAndWait(() -> table.getTable().setColumnSelectionInterval(column, column));
        SwingUtilities.invokeLater(() -> table.handleDoubleClick(doubleClick(table)));
        Window w = window(MessageDialog.class);
        String text = texts(w);
        press(w, "Close");
        return text;
    }

    /** Waits for a showing window of the type. */
    static Window window(Class type) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    return w;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** The showing option pane dialog (JOptionPane). */
    static Window option() throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            for (Window w : Window.getWindows()) {
                if (w instanceof Dialog && w.isShowing() && find((Container) w, javax.swing.JOptionPane.class) != null) {
                    return w;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no option pane shown");
    }

    /** Types into the editable text fields of the window, in order; null keeps a field. */
    static void type(Window w, String... values) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            List<JTextField> fields = fields(w);
            for (int i = 0; i < values.length; i++) {
                if (values[i] != null) {
                    fields.get(i).setText(values[i]);
                    fields.get(i).postActionEvent();
                }
            }
        });
    }

    static void check(Window w) throws Exception {
        SwingUtilities.invokeAndWait(() -> ((AbstractButton) find(w, javax.swing.JCheckBox.class)).setSelected(true));
    }

    /** Clicks the showing check box with the given text. */
    static void tick(Window w, String text) throws Exception {
        AbstractButton box = button(w, text);
        assertNotNull("check box " + text, box);
        SwingUtilities.invokeAndWait(box::doClick);
    }

    /** Clicks the button with the text of the message key (or the text itself) and waits until it has acted. */
    static void press(Window w, String key) throws Exception {
        String text = AppContext.getMessage(key);
        AbstractButton b = text.isEmpty() ? null : button(w, text);
        if (b == null) {
            b = button(w, key);
        }
        assertNotNull("button " + key, b);
        final AbstractButton button = b;
        SwingUtilities.invokeLater(button::doClick);
        Thread.sleep(400);
        SwingUtilities.invokeAndWait(() -> { });
    }

    /** The showing button with the text. */
    static AbstractButton button(Container c, String text) {
        return first(c, AbstractButton.class, b -> b.isShowing() && text.equals(b.getText()));
    }

    static List<JTextField> fields(Container c) {
        List<JTextField> list = new ArrayList<>();
        for (Component child : c.getComponents()) {
            if (child instanceof JTextField && ((JTextField) child).isEditable() && child.isFocusable()
                    && child.isShowing()) {
                list.add((JTextField) child);
            } else if (child instanceof Container) {
                list.addAll(fields((Container) child));
            }
        }
        return list;
    }

    static <T> T find(Container c, Class<T> type) {
        return first(c, type, found -> true);
    }

    /** The first component of the type that passes the test, searching the tree depth first. */
    static <T> T first(Container c, Class<T> type, Predicate<T> test) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && test.test(type.cast(child))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = first((Container) child, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String texts(Container c) {
        StringBuilder sb = new StringBuilder();
        for (Component child : c.getComponents()) {
            if (child instanceof JLabel) {
                sb.append(((JLabel) child).getText()).append('\n');
            } else if (child instanceof JTextComponent) {
                sb.append(((JTextComponent) child).getText()).append('\n');
            }
            if (child instanceof Container) {
                sb.append(texts((Container) child));
            }
        }
        return sb.toString();
    }

    /** The trial shows the tip of the day after the start: close it as a user would. */
    static void closeTips() throws Exception {
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            for (Window w : Window.getWindows()) {
                if (w instanceof TipOfTheDayDialog && w.isShowing()) {
                    press(w, "Close");
                    return;
                }
            }
            Thread.sleep(100);
        }
    }

    static File csv(String... lines) throws Exception {
        File file = File.createTempFile("bank", ".csv");
        file.deleteOnExit();
        Files.write(file.toPath(), Arrays.asList(lines));
        return file;
    }

    /** Answers the import wizard: comma delimited from row 2, amount in column 3, date (D/M/Y) in 1, text in 2. */
    static Window wizard() throws Exception {
        Window w = window(FileImportPanel.class);
        tick(w, "Comma ','");
        type(w, null, "2");
        press(w, "Next");
        type(w, "3");
        press(w, "Next");
        press(w, "Next");
        type(w, "1");
        tick(w, "ForwardSlash '/'");
        press(w, "Next");
        type(w, "2");
        press(w, "Next");
        press(w, "Finish");
        return w;
    }
}
