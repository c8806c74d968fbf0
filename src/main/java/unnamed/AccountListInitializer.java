/*
 * Handles a state change by fetching the account list panel from the context and, if it and its
 * list exist, resetting all their statement totals.
 */
package unnamed;

import bank.account.AccountList;

public class AccountListInitializer implements StateListener {

    public void handle(AppContext context) {
        AccountList accountList;
        AccountListPanel panel = (AccountListPanel) context.get("PROP_50_ACCL_DMC_NM");

        if( panel!=null && (accountList=panel.getAccountList())!=null) {
            StatementTotalsResetter.resetAllStatementTotals(accountList);
        }
    }
}
