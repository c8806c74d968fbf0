package unnamed;

import static unnamed.LoanJobsUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import bank.category.Category;
import bank.category.Wildcard;

import app.data.criteria.CriteriaType;

import lnn.data.account.LoanAccount;
import lnn.data.account.LoanStatement;
import lnn.data.account.LoanTransaction;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Importing a bank file into a statement (the import dialog and its wizard), and auto-matching the transactions
 * to categories by wildcards and by earlier transactions, within the limits of the Lite edition.
 */
public class TransactionImportJobsTest {

    static AppContext context;

    @BeforeClass
    public static void startProgram() throws Exception {
        context = LoanJobsUi.start();
    }

    @Test
    public void aBankFileIsImportedIntoTheStatementOnceItsBadLineIsMended() throws Exception {
        LoanAccount account = newAccount("01/01/2025");
        LoanStatement jan = statement(account, "01/01/2025", "01/31/2025", -1000);
        jan.addTransaction(new LoanTransaction(day("01/02/2025"), 5, "typed before", 0));
        show(jan);
        File file = csv("Date,Description,Amount",
                "05/01/2025,Repayment,1500.00",
                "31/13/2025 oops;broken",
                "20/01/2025,Account fee,-10.00",
                "03/02/2025,Next month,99.00");

        act("LAMS_LTIA");
        Window dialog = window(TlModel.class);
        type(dialog, file.getPath());
        press(dialog, "Ok");
        Window wizard = wizard();
        String status = ((FileImportPanel) wizard).getStatus();
        assertTrue(status, status.contains("1 problem"));
        assertTrue(((FileImportPanel) wizard).getDataFile().hasCell(1, 1));
        press(wizard, "Cancel");
        press(option(), "Yes");
        assertEquals(1, jan.getNumOfEventsCount());

        // mended file: the line outside the statement is left out, the typed transaction replaced
        Files.write(file.toPath(), Arrays.asList("Date,Description,Amount", "05/01/2025,Repayment,1500.00",
                "20/01/2025,Account fee,-10.00", "03/02/2025,Next month,99.00"));
        press(dialog, "Ok");
        wizard();
        press(option(), "Yes");
        press(option(), "Yes");
        assertFalse(dialog.isShowing());
        assertEquals(2, jan.getNumOfEventsCount());
        assertEquals(4, jan.getNumOfEvents());
        assertEquals(-1000 + 1500 - 10, jan.getClosingBalance(), 0.001);
        assertEquals("Account fee", ((LoanTransaction) jan.getEventList().get(2)).getDesc());
    }

    @Test
    public void theColumnLayoutReadsDatesAmountsAndSignsAndRefusesABadRow() throws Exception {
        newAccount("01/01/2025");
        LoanTransactionEditor layout = new LoanTransactionEditor(context, "bank.4", "test.import");
        layout.setPosition(0, 3);
        layout.setPosition(2, 1);
        layout.setPosition(3, 2);
        layout.signs[0] = -1;
        layout.currencies[0] = "$";
        ArrayList rows = new ArrayList();
        rows.add(row("1", "05/01/2025", "Repayment", "$1,500.00"));
        rows.add(row("2", "20/01/2025", "Fee", "(10.00)"));
        List read = layout.importRows(rows, new Object[2][4]);
        LoanTransaction first = (LoanTransaction) read.get(0);
        assertEquals(day("01/05/2025"), first.getDate());
        assertEquals(-1500.0, first.getAmount(), 0.001);
        assertEquals("Repayment", first.getDesc());
        assertEquals(10.0, ((LoanTransaction) read.get(1)).getAmount(), 0.001);

        rows.add(row("3", "31/13/2025", "Bad", "1.00"));
        Object[][] comments = new Object[3][4];
        try {
            layout.importRows(rows, comments);
            fail("a bad date is refused");
        } catch (ValidationException expected) {
            assertEquals("1", expected.getMessage());
        }
        assertEquals(AppContext.getIdMessage("bank.4", "error.cell.date.tooltip"), ((String[]) comments[2][1])[0]);
    }

    @Test
    public void autoMatchSetsCategoriesByWildcardsAndByEarlierStatements() throws Exception {
        LoanAccount account = newAccount("01/01/2025");
        LoanStatement jan = statement(account, "01/01/2025", "01/31/2025", -1000);
        LoanStatement feb = statement(account, "02/01/2025", "02/28/2025", -1000);
        List categories = ((CategoryManager) context.get("PROP_21_CTGL_DMC_NM")).getCategories();
        Category fees = category(categories, "Fees");
        Category repayment = category(categories, "Repayment");
        Category interest = category(categories, "Interest");
        Wildcard wildcard = new Wildcard(CriteriaType.CONTAINS, "interest", false);
        interest.addWildcard(wildcard);
        try {
            LoanTransaction earlier = new LoanTransaction(day("01/05/2025"), 1500, "Repayment", 0);
            earlier.setCategory(repayment);
            jan.addTransaction(earlier);
            LoanTransaction repay = new LoanTransaction(day("02/05/2025"), 1500, "Repayment", 0);
            LoanTransaction charged = new LoanTransaction(day("02/10/2025"), -850, "Interest charged", 0);
            LoanTransaction fee = new LoanTransaction(day("02/11/2025"), -10, "Account fee", 0);
            feb.addTransaction(repay);
            feb.addTransaction(charged);
            feb.addTransaction(fee);
            show(feb);

            act("APA_CAMA");
            Window dialog = window(ExecuteDialog.class);
            // Lite: matching within the current statement is offered but not usable
            assertTrue(texts(dialog).contains(AppContext.getIdMessage("bank.5", "option.match.current") + " "));
            assertFalse(checkBoxes(dialog).get(1).isEnabled());
            press(dialog, AppContext.getIdMessage("bank.5", "execute"));
            assertFalse(dialog.isShowing());
            assertEquals(interest, charged.getCategory());
            assertEquals(repayment, repay.getCategory());
            assertEquals(null, fee.getCategory());
            assertEquals(1, feb.getNumOfUnmatchedTransactions());

            // Lite: no matching within the statement itself, so no prompt after an import either
            LoanTransaction fee2 = new LoanTransaction(day("02/12/2025"), -10, "Account fee", 0);
            fee.setCategory(fees);
            feb.addTransaction(fee2);
            assertEquals(0, ((TransactionMatcher) context.get("PROP_AM_AM")).countTransactionMatches(feb));
            assertFalse(((AccountDefaultsProvider) context.get("PROP_ATMTCHNGXTRFCD")).isVisible());
        } finally {
            interest.deleteWildcard(wildcard);
        }
    }

    // ---- helpers

    static Category category(List categories, String name) {
        for (Object c : categories) {
            if (name.equals(((Category) c).getName())) {
                return (Category) c;
            }
        }
        throw new AssertionError("no category " + name);
    }

    static List<JCheckBox> checkBoxes(java.awt.Container c) {
        List<JCheckBox> list = new ArrayList<>();
        for (java.awt.Component child : c.getComponents()) {
            if (child instanceof JCheckBox) {
                list.add((JCheckBox) child);
            } else if (child instanceof java.awt.Container) {
                list.addAll(checkBoxes((java.awt.Container) child));
            }
        }
        return list;
    }

    static ArrayList row(String... cells) {
        return new ArrayList(Arrays.asList(cells));
    }
}
