/*
 * Upgrades loaded loan data in steps chosen by the old data version number, applying every step
 * newer than that version in ascending order. A missing old version counts as 0, so all three
 * steps run. Each step takes the loan account list from the context and returns quietly if the
 * list or its inner account list is absent.
 */
package unnamed;

import app.io.data.AppData;
import app.io.data.AppDataVersion;

import data.outofsynch.OutOfSynchList;

import java.util.Iterator;
import java.util.Properties;

import lnn.data.account.LoanAccount;
import lnn.data.account.LoanAccountList;
import lnn.data.account.LoanBalanceCloseTransaction;
import lnn.data.account.LoanBalanceOpenTransaction;
import lnn.data.account.LoanInterestRate;
import lnn.data.account.LoanStatement;
import lnn.data.account.LoanTransaction;

public class LoanDataUpgrader implements DataUpgrader
{

    public LoanDataUpgrader()
    {
    } 

    public void upgrade(AppContext context, AppData appData, AppDataVersion oldVersion, AppDataVersion newVersion)
    {
        // Example: an old version of 3 skips the offset and date repair but adds balance
        // transactions and user properties; 5 or more runs nothing.
        int oldAdvn = 0;
        if (oldVersion != null)
            oldAdvn = oldVersion.getADVN();
        if (oldAdvn <= 2)
            fixOffsetsAndDates(context, appData);
        if (oldAdvn <= 3)
            addBalanceTransactions(context, appData);
        if (oldAdvn <= 4)
            initUserProperties(context, appData);
    }

    /**
     * Gives each account without user properties an empty Properties object; existing properties
     * are left alone, so running the step twice changes nothing.
     */
    private void initUserProperties(AppContext context, AppData appData)
    {
        LoanAccountDataSource dataSource = (LoanAccountDataSource)context.get("PROP_51_LACCL_DMC_NM");
        LoanAccountList accountList = dataSource.getLoanAccountList();
        if (accountList == null)
            return;
        OutOfSynchList accountListAux = accountList.getAccountList();
        if (accountListAux == null)
            return;
        for (Iterator masterAccountIter = accountListAux.iterator(); masterAccountIter.hasNext();)
        {            
            LoanAccount account = (LoanAccount)masterAccountIter.next();
            if (account.getUserProperties() != null)
                continue;
            account.setUserProperties(new Properties());
            
        }       
        
    }
    
    /**
     * Every statement gets an opening and a closing balance transaction if it has none; each one
     * is both set on its statement field and added to the statement's transaction list. The null
     * checks keep a repeat run from adding duplicates.
     */
    private void addBalanceTransactions(AppContext context, AppData appData)
    {
        LoanAccountDataSource dataSource = (LoanAccountDataSource)context.get("PROP_51_LACCL_DMC_NM");
        LoanAccountList accountList = dataSource.getLoanAccountList();
        if (accountList == null)
            return;
        OutOfSynchList accountListAux = accountList.getAccountList();
        if (accountListAux == null)
            return;
        for (Iterator masterAccountIter = accountListAux.iterator(); masterAccountIter.hasNext();)
        {
            LoanAccount account = (LoanAccount)masterAccountIter.next();
            for (Iterator stmtIterator = account.getStatementList().iterator(); stmtIterator.hasNext();)
            {
                LoanStatement stmt = (LoanStatement)stmtIterator.next();
                if (stmt.getBalanceOpenTransaction() == null)
                {
                    LoanBalanceOpenTransaction openTxn = new LoanBalanceOpenTransaction(stmt);
                    stmt.setBalanceOpenTransaction(openTxn);
                    stmt.addTransaction(openTxn);
                }
                if (stmt.getBalanceCloseTransaction() == null)
                {
                    LoanBalanceCloseTransaction closeTxn = new LoanBalanceCloseTransaction(stmt);
                    stmt.setBalanceCloseTransaction(closeTxn);
                    stmt.addTransaction(closeTxn);
                }
                
            }
            
        }
        
    }   

    /**
     * Clears offset links that point to accounts no longer in the list: an offset account links to
     * its master, while a non-offset account links to its offset account. It then truncates all
     * stored dates with DateUtils.truncateDateMillis.
     */
    private void fixOffsetsAndDates(AppContext context, AppData appData)
    {
        LoanAccountDataSource dataSource = (LoanAccountDataSource)context.get("PROP_51_LACCL_DMC_NM");
        LoanAccountList accountList = dataSource.getLoanAccountList();
        if (accountList == null)
            return;
        OutOfSynchList accountListAux = accountList.getAccountList();
        if (accountListAux == null)
            return;
        for (Iterator masterAccountIter = accountListAux.iterator(); masterAccountIter.hasNext();)
        {
            LoanAccount account = (LoanAccount)masterAccountIter.next();
            if (account.isOffsetAccount() && account.getOffsetMasterAccount() != null)
            {
                LoanAccount masterAccount = account.getOffsetMasterAccount();
                // contains decides membership through the list's equality test; an account that is
                // not found has its link dropped, not repaired.
                if (!accountList.getAccountList().contains(masterAccount))
                    account.setOffsetMasterAccount(null);
            }
            if (!account.isOffsetAccount() && account.getOffsetAccount() != null)
            {
                LoanAccount masterAccount = account.getOffsetAccount();
                if (!accountList.getAccountList().contains(masterAccount))
                    account.setOffsetAccount(null);
            }
            // Truncation covers the account start date, interest rate dates, statement start and
            // end dates, and each transaction's date and interest date.
            account.setStartDateMs(DateUtils.truncateDateMillis(account.getStartDateMs()));
            for (Iterator irIter = account.getInterestRateList().iterator(); irIter.hasNext();)
            {
                LoanInterestRate ir = (LoanInterestRate)irIter.next();
                ir.setDateMs(DateUtils.truncateDateMillis(ir.getDateMs()));
            }

            for (Iterator stmtIterator = account.getStatementList().iterator(); stmtIterator.hasNext();)
            {
                LoanStatement stmt = (LoanStatement)stmtIterator.next();
                stmt.setStartDateMs(DateUtils.truncateDateMillis(stmt.getStartDateMs()));
                stmt.setEndDateMs(DateUtils.truncateDateMillis(stmt.getEndDateMs()));
                for (Iterator txnIterator = stmt.getTransactionList().iterator(); txnIterator.hasNext();)
                {
                    LoanTransaction txn = (LoanTransaction)txnIterator.next();
                    txn.setDate(DateUtils.truncateDateMillis(txn.getDate()));
                    txn.setInterestDateMs(DateUtils.truncateDateMillis(txn.getInterestDateMs()));
                }

            }

        }

    }
}
