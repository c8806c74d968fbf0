package unnamed;

/**
 * Implemented by components that follow the currently selected account.
 */
public interface AccountAware {

    /** creates an account-specific observer and maintains it locally.<p>
    * During the execution of this method, the inheriting class must create an
    * account-specific observer and save it locally. The resulting setup might
    * look something like the following:<pre>
    *
    * Observer accountObserver = null;
    * ...
    * public void createObserver() {
    *        accountObserver = new Observer() {
    *            public void update(Observable oSource, Object oArgument) {
    *                //whatever specialized behavior you need goes here...
    *            }
    *        };
    * }
    * </pre>
    */
    void createObserver();

    /** attaches the account observer to the currently selected account. add
    * the account observer to the selected account.
    *
    * @param aAccount the account that has been selected.
    */
    void attachAccount(StatementPeriods aAccount);

    /** detaches the account observer from the currently selected account. remove
    * the account observer from the selected account.
    *
    * @param aAccount the account that WAS selected.
    */
    void detachAccount(StatementPeriods aAccount);

    /** the actions to be performed when the currently selected account changes.
    *
    * @param aAccount the new account to be displayed.
    */
    void accountSwitched(StatementPeriods aAccount);
}
