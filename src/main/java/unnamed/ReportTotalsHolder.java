/*
 * Keeps the report's current StatementData and reports changes to a StatementEventHandler. start()
 * must run before pushUpdate, since it fetches the context's ProductGuiObserver, routes each
 * notification's argument through setTotals, and loads the broker's current data. setTotals
 * ignores the same object again; otherwise it sends hidden for the old, shown for the new, each
 * only when non-null, then changed.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

public class ReportTotalsHolder {
    private AppContext session;
    private StatementEventHandler listener;
    private ProductGuiObserver broker;
    private StatementData totals;

    public ReportTotalsHolder(AppContext c, StatementEventHandler listener) {
        this.session = c;
        this.listener = listener;
    }

    public synchronized StatementData getTotals() {
        return this.totals;
    }

    public synchronized void pushUpdate(Object accountData) {
        this.broker.setValue(accountData);
    }

    public void start() {
        this.broker = ProductGuiObserver.getInstance(this.session);
        this.broker.addObserver(new Observer() {
            public void update(Observable o, Object arg) {
                ReportTotalsHolder.this.setTotals(arg);
            }
        });
        this.listener.addSelectionListener();
        setTotals(this.broker.getAccountData());
    }

    private synchronized void setTotals(Object accountData) {
        // Identity is compared, so a distinct but equal object still fires the events.
        if (this.totals != accountData) {
            if (this.totals != null) {
                this.listener.onStatementHidden(this.totals);
            }
            this.totals = (StatementData) accountData;
            if (this.totals != null) {
                this.listener.onStatementShown(this.totals);
            }
            this.listener.onStatementChanged(this.totals);
        }
    }
}
