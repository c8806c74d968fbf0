/*
 * Walks the given list of accounts and resets the category totals of every statement in each one;
 * accounts whose statement list is null are skipped. Every element must be an Account, or the cast
 * fails.
 */
package unnamed;

import bank.account.Account;
import bank.account.Statement;

import java.util.Iterator;
import java.util.List;

public class StatementTotalsResetter {

    public static void resetAllStatementTotals(List accounts) {
        for (Iterator it = accounts.iterator(); it.hasNext(); ) {
            Account account = (Account) it.next();
            List statements = account.getStatementList();
            if (statements != null) {
                for (Iterator jt = statements.iterator(); jt.hasNext(); ) {
                    Statement statement = (Statement) jt.next();
                    statement.resetCategoryTotals();
                }
            }
        }
    }
}
