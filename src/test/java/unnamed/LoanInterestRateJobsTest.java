package unnamed;

import static unnamed.LoanAccountJobsTest.assertRefused;
import static unnamed.LoanAccountJobsTest.fill;
import static unnamed.LoanAccountJobsTest.select;
import static unnamed.LoanJobsUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Window;
import java.util.List;

import javax.swing.SwingUtilities;

import lnn.data.account.DaysInYear;
import lnn.data.account.LoanAccount;
import lnn.data.account.LoanInterestRate;
import lnn.data.account.LoanStatement;
import lnn.data.account.exception.NoInterestRatesException;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Interest Rates tab: adding, editing and deleting rate changes with the rate dialog and its checks, the
 * interest event each rate keeps in its statement, the offset reminder and copying rates between accounts,
 * driven through the menu actions and dialogs of the running program.
 */
public class LoanInterestRateJobsTest {

    static AppContext context;

    @BeforeClass
    public static void startProgram() throws Exception {
        context = LoanAccountJobsTest.context = LoanJobsUi.start();
    }

    @After
    public void clearSelection() throws Exception {
        new LoanAccountJobsTest().clearSelection();
    }

    @Test
    public void ratesAreAddedEditedAndDeletedAndKeptInTheStatementOfTheirDate() throws Exception {
        LoanAccount account = newAccount("01/01/2025");
        select(account);
        LoanStatement st = statement(account, "01/01/2025", "01/31/2025", -100000);

        act("LAMS_LIRNA");
        Window d = window(LoanInterestRateDialog.class);
        fill(d, "lnn.7", "date", "01/10/2025");
        fill(d, "lnn.7", "gross.rate", "5.000%");
        fill(d, "lnn.7", "discount", "0.500%");
        fill(d, "lnn.7", "penalty.rate", "8.000%");
        fill(d, "lnn.7", "penalty.balance", "400,000.00");
        press(d, "Ok");
        LoanInterestRate rate = (LoanInterestRate) account.getInterestRateList().getList().get(0);
        assertEquals(0.045, rate.getRate(), 1e-9);
        assertTrue(rate.penaltyRatesApply());
        assertSame(st, rate.getPeriod());
        assertTrue(st.getEventList().contains(rate.getInterestTransaction()));

        // moved out of the statement's dates, the rate leaves it
        selectRate(rate);
        act("LAMS_LIREA");
        d = window(LoanInterestRateDialog.class);
        fill(d, "lnn.7", "date", "02/15/2025");
        fill(d, "lnn.7", "penalty.rate", "");
        fill(d, "lnn.7", "penalty.balance", "0.00");
        press(d, "Ok");
        assertFalse(rate.penaltyRatesApply());
        assertNull(rate.getPeriod());
        assertFalse(st.getEventList().contains(rate.getInterestTransaction()));
        assertEquals("02/15/2025", rateTable().getTable().getModel().getValueAt(0, 0));

        selectRate(rate);
        act("LAMS_LIRDA");
        press(option(), "Yes");
        assertEquals(0, account.getNumOfInterestRates());
    }

    @Test
    public void aRateChangeOnALoanWithAnOffsetAccountRemindsOfTheOffset() throws Exception {
        LoanAccount master = newAccount("01/01/2025");
        LoanAccount offset = linkedOffset(master);
        select(master);
        act("LAMS_LIRNA");
        Window d = window(LoanInterestRateDialog.class);
        fill(d, "lnn.7", "date", "01/10/2025");
        fill(d, "lnn.7", "gross.rate", "6.000%");
        press(d, "Ok");
        Window w = option();
        assertTrue(texts(w).contains(context.getIdMessage("lnn.6", "dlg.offset.reminder")));
        press(w, "OK");
        assertEquals(1, master.getNumOfInterestRates());
        assertEquals(0, offset.getNumOfInterestRates());
    }

    @Test
    public void ratesAreCopiedToTheOffsetAccountWithoutDuplicates() throws Exception {
        LoanAccount master = newAccount("01/01/2025");
        LoanAccount offset = linkedOffset(master);
        master.addInterestRate(rate("01/01/2025", 0.05, 0));
        master.addInterestRate(rate("06/01/2025", 0.055, 0.0025));
        select(offset);

        act("LAMS_LIRCA");
        press(window(AccountCopyDialog.class), "Ok");
        assertEquals(2, offset.getNumOfInterestRates());
        LoanInterestRate copy = (LoanInterestRate) offset.getInterestRateList().getList().get(1);
        assertNotSame(master.getInterestRateList().getList().get(1), copy);
        assertEquals(0.0525, copy.getRate(), 1e-9);

        act("LAMS_LIRCA");
        press(window(AccountCopyDialog.class), "Ok");
        Window w = option();
        assertTrue(texts(w).contains("06/01/2025"));
        press(w, "OK");
        assertEquals(2, offset.getNumOfInterestRates());
    }

    @Test
    public void theRateDialogRefusesADuplicateDateAndIncompletePenaltiesAndPenaltiesWithAnOffset() throws Exception {
        LoanAccount master = newAccount("01/01/2025");
        master.addInterestRate(rate("01/01/2025", 0.05, 0));
        select(master);
        act("LAMS_LIRNA");
        Window d = window(LoanInterestRateDialog.class);
        fill(d, "lnn.7", "date", "01/01/2025");
        fill(d, "lnn.7", "gross.rate", "6.000%");
        assertRefused(d, context.getIdMessage("lnn.7", "dlg.duplicate.date"));
        fill(d, "lnn.7", "date", "02/01/2025");
        fill(d, "lnn.7", "penalty.rate", "8.000%");
        assertRefused(d, context.getIdMessage("lnn.7", "dlg.missing.penalty.balance"));
        linkedOffset(master);
        fill(d, "lnn.7", "penalty.balance", "400,000.00");
        assertRefused(d, context.getIdMessage("lnn.7", "dlg.penalty.with.offset"));
        press(d, "Cancel");
        assertEquals(1, master.getNumOfInterestRates());
    }

    @Test
    public void thePenaltyRateIsChargedOnlyOnTheBalanceAboveItsThreshold() {
        LoanAccount account = new LoanAccount("p");
        account.setDaysInYear(new DaysInYear(1));
        LoanInterestRate rate = new LoanInterestRate();
        rate.setGrossRate(0.05);
        rate.setPenaltyRate(0.08);
        rate.setPenaltyRateStartAmount(100000);
        assertEquals(0.05 / 365, InterestCalculator.dailyInterest(account, 0, rate, -50000), 1e-12);
        double blended = (0.05 / 365 * 100000 + 0.08 / 365 * 50000) / 150000;
        assertEquals(blended, InterestCalculator.dailyInterest(account, 0, rate, -150000), 1e-12);
    }

    @Test
    public void copyingSkipsTakenDatesReplacesOnRequestAndNeedsRates() throws Exception {
        LoanAccount from = new LoanAccount("from");
        LoanAccount to = new LoanAccount("to");
        from.addInterestRate(rate("01/01/2025", 0.05, 0));
        from.addInterestRate(rate("06/01/2025", 0.06, 0));
        to.addInterestRate(rate("01/01/2025", 0.07, 0));
        List notCopied = RateRecalculator.copyInterestRates(from, to, false);
        assertEquals(1, notCopied.size());
        assertEquals(2, to.getNumOfInterestRates());
        assertTrue(RateRecalculator.copyInterestRates(from, to, true).isEmpty());
        assertEquals(0.05, ((LoanInterestRate) to.getInterestRateList().getList().get(0)).getRate(), 1e-9);
        try {
            RateRecalculator.copyInterestRates(new LoanAccount("empty"), to, false);
            fail("nothing to copy");
        } catch (NoInterestRatesException expected) {
        }
    }

    // ---- helpers

    static LoanAccount linkedOffset(LoanAccount master) throws Exception {
        LoanAccount offset = newAccount("01/01/2025");
        offset.setOffsetAccountFlag(true);
        offset.setOffsetMasterAccount(master);
        master.setOffsetAccount(offset);
        return offset;
    }

    static LoanInterestRate rate(String date, double gross, double discount) throws Exception {
        LoanInterestRate rate = new LoanInterestRate();
        rate.setDateMs(day(date));
        rate.setGrossRate(gross);
        rate.setDiscount(discount);
        return rate;
    }

    static InterestRateTable rateTable() {
        return (InterestRateTable) LoanJobsUi.find((java.awt.Container) context.get("PROP_LIRP_LIRP"),
                InterestRateTable.class);
    }

    static void selectRate(LoanInterestRate rate) throws Exception {
        SwingUtilities.invokeAndWait(() -> rateTable().selectObject(rate));
    }
}
