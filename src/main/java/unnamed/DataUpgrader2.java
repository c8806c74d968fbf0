/*
 * Upgrades loaded bank data in place by running version-gated steps in order. For data at version
 * 0, or with no version, statement and transaction dates are truncated and then missing account
 * user properties are filled in. Data at version 1 gets only the properties step. Both steps reach
 * the accounts through the account list panel held in the context under one key, and each returns
 * at once when that panel has no list.
 */
package unnamed;

import app.io.data.AppData;
import app.io.data.AppDataVersion;

import bank.account.Account;
import bank.account.AccountList;
import bank.account.Statement;
import bank.account.Transaction;

import java.util.Iterator;
import java.util.List;
import java.util.Properties;

public class DataUpgrader2 implements DataUpgrader {

    public void upgrade(AppContext context, AppData from, AppDataVersion version, AppDataVersion newVersion) {

        int oldVersionNumber;
        // A missing version counts as 0, the oldest data, so both steps run.
        if (version != null) oldVersionNumber = version.getADVN();
        else oldVersionNumber = 0;

        // each step runs only for data older than the version that introduced it
        if (oldVersionNumber <= 0) convertDates(context, from);
        // This gate is wider than the date step's, so version 1 data gets properties but keeps its
        // dates, while version 2 or later skips both steps.
        if (oldVersionNumber <= 1) initUserProperties(context, from);

    }

    /**
     * Gives every bank account empty user properties if it has none.
     */
    private void initUserProperties(AppContext context, AppData data) {
        AccountList accounts = ((AccountListPanel) context.get("PROP_50_ACCL_DMC_NM")).getAccountList();
        if (accounts == null) return;

        // Only accounts whose properties are null get a new empty set, so running this again
        // leaves existing properties untouched.
        for (Account account : (Iterable<Account>) accounts) {
            if (account.getUserProperties() == null) {
                account.setUserProperties(new Properties());
            }
        }
    }

    /**
     * Clobbers time part of statement and transaction dates.
     */
    public void convertDates(AppContext context, AppData data) {
        AccountList accounts = ((AccountListPanel) context.get("PROP_50_ACCL_DMC_NM")).getAccountList();
        if (accounts == null) return;

        for (Iterator it = accounts.iterator(); it.hasNext(); ) {
            Account account = (Account) it.next();
            List statements = account.getStatementList();

            for (Iterator st = statements.iterator(); st.hasNext(); ) {
                Statement statement = (Statement) st.next();
                // Each statement's start and end dates are truncated along with those of its
                // transactions, so the nested loops cover every account, statement and
                // transaction.
                statement.setStartDateMs(DateUtils.truncateDateMillis(statement.getStartDateMs()));
                statement.setEndDateMs(DateUtils.truncateDateMillis(statement.getEndDateMs()));
                List transactions = statement.getTransactionList();

                for (Iterator tr = transactions.iterator(); tr.hasNext(); ) {
                    Transaction transaction = (Transaction) tr.next();
                    transaction.setDate(DateUtils.truncateDateMillis(transaction.getDate()));
                }
            }
        }
    }

}
