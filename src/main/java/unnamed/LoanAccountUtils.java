/*
 * Helpers over a list of LoanAccount objects. unlinkOffsets clears offset links that break the
 * flag rules or point at a given source or destination account. The other two methods return the
 * accounts whose offset flag matches, leaving out one given account.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lnn.data.account.LoanAccount;

public class LoanAccountUtils {

	/**
	 * For each account, an offset link is dropped when its target is not marked as an offset
	 * account, and a master link is dropped when its target is. After that, links to the source or
	 * destination account are cleared except within the pair itself.
	 */
	public static void unlinkOffsets(List accountList, final LoanAccount offsetSrcAccount, final LoanAccount offsetDestAccount) {
		for (Iterator iter = accountList.iterator(); iter.hasNext();) {
			LoanAccount tempAcct = (LoanAccount)iter.next();

			if (tempAcct.getOffsetAccount() != null && !tempAcct.getOffsetAccount().isOffsetAccount()) {
				tempAcct.setOffsetAccount( null);
			}
			if (tempAcct.getOffsetMasterAccount() != null && tempAcct.getOffsetMasterAccount().isOffsetAccount()) {
				tempAcct.setOffsetMasterAccount( null);
			}
			// With source A and destination B, an account C linked to A loses the link, while B
			// keeps its link to A.
			if (offsetSrcAccount != null && tempAcct.getOffsetAccount() == offsetSrcAccount) {
				if (offsetDestAccount == null || (offsetDestAccount != null && tempAcct != offsetDestAccount)) {
					tempAcct.setOffsetAccount( null);
				}
			}
			if (offsetDestAccount != null && tempAcct.getOffsetMasterAccount() == offsetDestAccount) {
				if (offsetSrcAccount == null || (offsetSrcAccount != null && tempAcct != offsetSrcAccount)) {
					tempAcct.setOffsetMasterAccount( null);
				}
			}
		}
	}

	public static Object[] getNonOffsetAccounts(List accountList, LoanAccount tempAcct) {
		return filterAccounts(false, accountList, tempAcct);
	}

	public static Object[] getOffsetAccounts(List accountList, LoanAccount tempAcct) {
		return filterAccounts(true, accountList, tempAcct);
	}

	private static Object[] filterAccounts(boolean isOffset, List accountList, LoanAccount tempAcct) {
		final List filteredList = new ArrayList();
		for (Iterator iter = accountList.iterator(); iter.hasNext();) {
			LoanAccount a = (LoanAccount)iter.next();
			// Excludes tempAcct by identity. A null tempAcct excludes nothing.
			if (tempAcct == null || (tempAcct != null && a != tempAcct)) {
				if (isOffset == a.getOffsetAccountFlag()) {
					filteredList.add(a);
				}
			}
		}
		// A new array in the list's order, empty when nothing matches.
		return filteredList.toArray();
	}
}
