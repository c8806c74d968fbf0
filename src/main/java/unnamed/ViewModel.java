/*
 * Tracks the current account for a handler. It listens to the shared GUI observable and, on each
 * change, detaches the old account, attaches the new one and reports the switch.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

public class ViewModel {

    private AppContext context;
    private AccountAware listener;
    private GuiObservable source;
    private StatementPeriods current;

    public ViewModel(AppContext ctx, AccountAware handler) {
        context = ctx;
        listener = handler;
    }

    public synchronized StatementPeriods getCurrent() {
        return current;
    }

    public synchronized void publish(Object newAccount) {
        // start() must run first, since it sets source; before that, publish has no source to
        // call.
        source.setValue(newAccount);
    }

    public void start() {
        source = GuiObservable.getInstance(context);
        source.addObserver(new Observer() {
            public void update(Observable o, Object arg) {
                applyCurrent(arg);
            }
        });

        // The observer is registered before the initial state is read, so a change made in between
        // still reaches applyCurrent.
        listener.createObserver();
        applyCurrent(source.getState());
    }

    private synchronized void applyCurrent(Object newAccount) {
        // Compares by reference. Publishing the same object again triggers no detach, attach or
        // switch call.
        if (current != newAccount) {
            if (current != null) {
                listener.detachAccount(current);
            }

            // A value that is not StatementPeriods fails the cast here, after the old account has
            // already been detached.
            current = (StatementPeriods) newAccount;

            if (current != null) {
                listener.attachAccount(current);
            }

            // Also called when the new account is null, so the handler learns that no account is
            // selected.
            listener.accountSwitched(current);
        }
    }

}
