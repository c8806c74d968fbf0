package unnamed;

/**
 * Receives statement selection and change events.
 */
public interface StatementEventHandler {
	/**
	 * Installs the selection listener; LoanStatementPanel's constructor does not call it, so
	 * callers must.
	 */
	void addSelectionListener(); 
	
	void onStatementShown(StatementData sData);
	void onStatementHidden(StatementData sData);
	void onStatementChanged(StatementData sData);
}
