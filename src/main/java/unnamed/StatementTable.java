/*
 * Shows a loan account's statements as a sortable, read-only nine-column table and flags
 * inconsistencies between consecutive statements. A PeriodIndex is rebuilt from the account on
 * every refresh and data reload and links each statement to its predecessor. The cell renderer
 * uses it to outline problem cells in red: a first statement whose start differs from the
 * account's, a start that does not follow the previous end by exactly one day, and an opening
 * balance that differs from the previous closing balance. Double-clicking a flagged cell opens a
 * dialog explaining the problem. The table model follows the displayed account's statement list
 * through its monitor.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.table.TableCellRenderer;

import lnn.data.account.LoanAccount;
import lnn.data.account.LoanStatement;

public class StatementTable extends BasePanel
{
    private Color        matchColor;
    private Color        noMatchColor;
    private Color        balanceColor;
    private PeriodIndex  periodIndex;

    /**
     * Constructs a StatementTable.
     */
    public StatementTable(
        final AppContext        appContext,
        final Object             tableModel,
        final JComponent         parentView
    )
    {
        // The base panel receives the table model here; the field assignments below run only after
        // it returns.
        super(appContext, tableModel,parentView);
        // A colour left null is handled by the renderer, whose match and no-match borders then
        // fall back to its own foreground.
        matchColor    = UiUtils.parseColor(
            appContext.getUserProperty( "user.tran.match.color"));
        noMatchColor  = UiUtils.parseColor(
            appContext.getUserProperty("user.tran.no.match.color"));
            balanceColor = UiUtils.parseColor(
            appContext.getUserProperty("user.bal.tran.color"));
        // Activates the panel once the colours are in place, since rendering reads them.
        setActive(true);
    }

    /**
     * Links are rebuilt before repainting, so the red error marks reflect the current statement
     * list rather than a stale one.
     */
    public void refresh()
    {
        syncPeriodIndex();
        repaint();
    }

    private void syncPeriodIndex()
    {
        // The account itself serves as the period source. When no account is loaded, null empties
        // the index and every gap check answers false.
        periodIndex.setPeriods((LoanAccount)tableModel.getData());
    }

    /**
     * Links each statement period to its neighbours so that date and
     * balance gaps between consecutive periods can be detected.
     */
    private class PeriodIndex
    {
        /**
         * These fields hold the source of the last link pass and two maps that link each period to
         * its neighbours in both directions.
         */
        StatementPeriods periods;
        Map previous;
        Map next;

        {
            // Running setPeriods with null at construction gives empty maps, so lookups work
            // before any account is set.
            setPeriods((StatementPeriods)null);
        }

        /**
         * Each call discards the previous links entirely and rebuilds both maps from scratch.
         */
        public void setPeriods(final StatementPeriods p)
        {
            periods = p;
            StatementData last = null;
            StatementData curr = null;
            previous = new HashMap();
            next     = new HashMap();
            if (p != null)
            {
                // The source's own list is sorted in place before linking. Predecessors therefore
                // follow that order, not the table's current display order.
                p.sortPeriodList();
                for (Iterator i = p.getPeriodList().iterator();
                    i.hasNext();
                )
                {
                    curr = (StatementData)i.next();
                    // The first period maps to null, which isFirst depends on. Every period gets a
                    // key in previous.
                    previous.put(curr, last);
                    if (last != null)
                    {
                        next.put(last, curr);
                    }
                    last = curr;
                }
                // The last period gets a null successor, so next also has one key per period. Even
                // a single period makes both maps non-empty.
                if (curr != null)
                {
                    next.put(curr, null);
                }
            }
        }

        public StatementData previousOf(
            final StatementData period)
        {
            return (StatementData)previous.get(period);
        }

        private boolean hasPeriods()
        {
            // Before any period has been linked this is false, and every query below answers
            // false.
            return !(periods == null || previous.size() == 0 ||
                next.size() == 0);
        }

        public boolean isFirst(StatementData period)
        {
            if (!hasPeriods())
            {
                return false;
            }
            // A statement missing from the index also yields null here, so it would count as
            // first.
            return previousOf(period) == null;
        }

        public boolean hasStartMismatch(StatementData period)
        {
            if (!hasPeriods())
            {
                return false;
            }
            // Only the first period is compared with the source's start date; later periods are
            // checked by hasDateGap instead.
            if (previousOf(period) != null)
            {
                return false;
            }
            // Requires exact millisecond equality with the source's start date.
            return periods.getStartDateMs() !=
                period.getStartDateMs();
        }

        public boolean hasDateGap(StatementData period)
        {
            if (!hasPeriods())
            {
                return false;
            }
            StatementData pp = previousOf(period);
            if (pp == null)
            {
                return false;
            }
            // The previous end must be exactly one 86,400,000 ms day before this start. For
            // example, an end at midnight on the 10th with a start at midnight on the 11th passes.
            // A start on the 12th, or the 11th at another time of day, is a gap.
            return
                pp.getEndDateMs() != period.getStartDateMs() - 86400000L;
        }

        public boolean hasBalanceGap(StatementData period)
        {
            if (!hasPeriods())
            {
                return false;
            }
            StatementData pp = previousOf(period);
            if (pp == null)
            {
                return false;
            }
            // Both sides are rounded first, so differences below the default rounding precision
            // are not flagged.
            return
                AppContext.roundDefault(pp.getClosingBalance()) !=
                AppContext.roundDefault(period.getOpeningBalance());
        }
    }

    /**
     * Builds the read-only model over the account's statement list. Its initializer also creates
     * the PeriodIndex used by refresh, the renderer and double-click handling, so periodIndex
     * exists only once this has run.
     */
    public AccountTableModel createTableModel(final Object userData,
        final JTable table)
    {
        return new AccountTableModel(userData, table)
        {

            {
                periodIndex = new PeriodIndex();

                // Every column's width key is this shared prefix followed by the column's own
                // suffix.
                String w = ColumnDefinition.buildWidthKey(
                    StatementTable.this.context, "lnn.2");
                // The order of these nine columns must match the cases in getValueAt,
                // StatementSorter's column numbers and the renderer's checks. Those checks treat 1
                // as the start date, 3 and 6 as balances, 0 and 7 as grey, and 8 as the unmatched
                // count.
                setColumns(new Vector(Arrays.asList(
                    new ColumnDefinition[]
                    {
                        new ColumnDefinition(
                            new StringBuffer().append(w).append("col.year")
                                .toString(),
                            AppContext.getIdMessage("lnn.2", "col.year"),
                            35, SwingConstants.CENTER, true
                        ),
                        new ColumnDefinition(
                            new StringBuffer().append(w).append("col.start.date")
                                .toString(),
                            AppContext.getIdMessage("lnn.2", "col.start.date"),
                            65, 85, SwingConstants.CENTER, true
                        ),
                        new ColumnDefinition(
                            new StringBuffer().append(w).append("col.end.date")
                                .toString(),
                            AppContext.getIdMessage("lnn.2", "col.end.date"),
                            60, 85, SwingConstants.CENTER, true
                        ),
                        new ColumnDefinition(
                            new StringBuffer().append(w).append("col.open.bal")
                                .toString(),
                            AppContext.getIdMessage("lnn.2", "col.open.bal"),
                            100, SwingConstants.RIGHT, true
                        ),
                        new ColumnDefinition(
                            new StringBuffer().append(w).append("col.new.charge")
                                .toString(),
                            AppContext.getIdMessage("lnn.2", "col.new.charge"),
                            75, 90, SwingConstants.RIGHT, true
                        ),
                        new ColumnDefinition(
                            new StringBuffer().append(w).append("col.payment.refund")
                                .toString(),
                            AppContext.getIdMessage("lnn.2", "col.payment.refund"),
                            75, 90, SwingConstants.RIGHT, true
                        ),
                        new ColumnDefinition(
                            new StringBuffer().append(w).append("col.close.bal")
                                .toString(),
                            AppContext.getIdMessage("lnn.2", "col.close.bal"),
                            100, SwingConstants.RIGHT, true
                        ),
                        new ColumnDefinition(
                            new StringBuffer().append(w).append("col.tran")
                                .toString(),
                            AppContext.getIdMessage("lnn.2", "col.tran"),
                            60, 110, SwingConstants.CENTER, true
                        ),
                        new ColumnDefinition(
                            new StringBuffer().append(w).append("col.unmatched")
                                .toString(),
                            AppContext.getIdMessage("lnn.2", "col.unmatched"),
                            60, SwingConstants.CENTER, true, false
                        )
                    }
                )));
            }

            public String toString()
            {
                return
                    "StatementTableData (displaying " + getData() + ")";
            }

            // Moves the listener from the old account's statement-list monitor to the new one, so
            // only the displayed account's changes reach this model. Detaching first keeps a
            // replaced account from notifying it.
            public void setData(final Object account)
            {
                if (data != null)
                {
                    ((LoanAccount)data).getStatementList().getMonitor()
                        .removeGlobalObserver(getListener());
                }
                data = account;
                if (data != null)
                {
                    ((LoanAccount)data).getStatementList().getMonitor()
                        .addGlobalObserver(getListener());
                }
            }

            public void reloadData()
            {
                // Links are rebuilt before the rows are replaced, so the renderer's gap checks
                // agree with the rows it is about to draw.
                syncPeriodIndex();
                if (data == null)
                {
                    setRows(new Vector());
                }
                else
                {
                    // The statements are copied into a new Vector, so sorting the rows does not
                    // reorder the account's own list.
                    setRows(new Vector(
                        ((LoanAccount)data).getStatementList().getList()));
                }
            }

            public Object getValueAt(final int row, final int col)
            {
                // Rows outside the current range yield an empty string rather than an exception.
                if (row < 0 || row >= getRowCount())
                {
                    return "";
                }
                LoanStatement s = (LoanStatement)rows.elementAt(row);
                switch (col)
                {
                    case(0):
                        // Counts and the year are returned as Integers; dates and amounts are
                        // returned as formatted strings.
                        return new Integer(s.getYear());

                    case(1):
                        return AppContext.getDateFormat().format(
                            new Date(s.getStartDateMs()));
                    case(2):
                        return AppContext.getDateFormat().format(
                            new Date(s.getEndDateMs()));

                    case(3):
                        return AppContext.getNumberFormat().format(
                            s.getOpeningBalance());

                    case(4):
                        // New charges are formatted with formatSigned, while the other amounts use
                        // the plain number format.
                        return AppContext.formatSigned(s.getNewCharges());

                    case(5):
                        return AppContext.getNumberFormat().format(
                            s.getPaymentsAndRefunds());

                    case(6):
                        return AppContext.getNumberFormat().format(
                            s.getClosingBalance());

                    case(7):
                        return new Integer(s.getNumOfEventsCount());

                    case(8):
                        return new Integer(s.getNumOfUnmatchedTransactions());

                    default:
                        return "";
                }
            }

            public boolean isCellEditable(int x, int y)
            {
                return false;
            }
        };
    }

    /**
     * Each call creates a new sorter, and every sorter registers its own observer on the sort
     * option.
     */
    public ColumnComparator createComparator()
    {
        return new StatementSorter(this);
    }

    public boolean isSortable()
    {
        return true;
    }

    /**
     * Returns a fresh renderer on each call. The styling depends on the row and column passed at
     * render time.
     */
    public TableCellRenderer getCellRenderer(int col)
    {
        return
            new BorderedTableCellRenderer()
            {
                Border matchBorder;
                Border noMatchBorder;
                Border errorBorder;
                private LoanStatement s;
                private Font font;

                {
                    // The borders are built once per renderer. Red marks a consistency error, and
                    // the match and no-match borders use their configured colours or the
                    // renderer's foreground.
                    errorBorder   =
                        createPaddedBorder(
                            new LineBorder(Color.red,1,true));
                    matchBorder   =
                        createPaddedBorder(
                            new LineBorder(
                                matchColor == null ?
                                    getForeground() : matchColor, 1, true));
                    noMatchBorder =
                        createPaddedBorder(
                            new LineBorder(
                                noMatchColor == null ?
                                    getForeground() : noMatchColor, 1, true));
                }

                public Component getTableCellRendererComponent(
                    final JTable table,
                    final Object value,
                    final boolean isSelected,
                    final boolean hasFocus,
                    final int row,
                    final int col
                )
                {
                    // The bold font is derived from the renderer's font on the first render and
                    // reused after that.
                    if (font == null)
                    {
                        font = new Font(
                            getFont().getName(),
                            Font.BOLD,
                            getFont().getSize());
                    }
                    // The superclass prepares the component first so the overrides below win. The
                    // tooltip is cleared each time because one renderer paints many cells.
                    super.getTableCellRendererComponent(table,value,
                        isSelected,hasFocus,row,col);
                    s = (LoanStatement)StatementTable.this.getRowObject(row);
                    setToolTipText(null);
                    // Opening and closing balances are bold. Unless the row is selected they also
                    // take the balance colour.
                    if ((col == 3) || (col == 6))
                    {
                        setFont(font);
                        if (!isSelected)
                        {
                            setForeground(balanceColor);
                        }
                    }
                    // A start-date error needs a statement with no predecessor and a date gap
                    // needs one with a predecessor. At most one of these two red styles applies to
                    // a column 1 cell.
                    if ((col == 1))
                    {
                        if (hasStartDateError(s))
                        {
                            setBorder(errorBorder);
                            setForeground(Color.red);
                            StringBuffer buf =
                                new StringBuffer().append(UiUtils.getCompactHtmlHeader());
                            setToolTipText(
                                buf.append(
                                    AppContext.getIdMessage(
                                    "lnn.2", "date.error.tooltip")).toString());
                        }
                    }
                    // The red styling is applied even to selected rows, so errors stay visible
                    // under the selection.
                    if ((col == 1) && periodIndex.hasDateGap(s))
                    {
                        setBorder(errorBorder);
                        setForeground(Color.red);
                        StringBuffer buf =
                            new StringBuffer().append(UiUtils.getCompactHtmlHeader());
                        setToolTipText(
                            buf.append(
                                AppContext.getIdMessage(
                                "lnn.2", "date.error.tooltip")).toString());
                    }
                    else if ((col == 3) && periodIndex.hasBalanceGap(s))
                    {
                        setBorder(errorBorder);
                        setForeground(Color.red);
                        StringBuffer buf =
                            new StringBuffer().append(UiUtils.getCompactHtmlHeader());
                        setToolTipText(
                            buf.append(
                                AppContext.getIdMessage(
                                "lnn.2", "balance.error.tooltip")).toString());
                    }
                    // When the row is not selected, a zero unmatched count is greyed. A non-zero
                    // count gets the no-match border, plus the no-match colour if one is set.
                    if (!isSelected)
                    {
                        if (col == 8)
                        {
                            if ((((LoanStatement)StatementTable.this.getRowObject(row)).
                                getNumOfUnmatchedTransactions() == 0))
                            {
                                setForeground(Color.gray);
                            }
                            else
                            {
                                if (noMatchColor != null)
                                {
                                    setForeground(noMatchColor);
                                }
                                setBorder(noMatchBorder);
                            }
                        }
                    }
                    // The year and event-count columns are greyed last; none of the earlier rules
                    // touch them.
                    if (!isSelected && (col == 0 || col == 7))
                    {
                        setForeground(Color.gray);
                    }
                    return this;
                }
            };
    }

    /**
     * Returns the preferred dimension of this.
     *
     * @return        the preferred dimension of this
     */
    public Dimension getPreferredSize()
    {
        // The width comes from the base panel's preferredWidth; the height is fixed at 400.
        return new Dimension(preferredWidth, 400);
    }

    public String toString()
    {
        return
            "LoanStatementTablePanel (displaying " +
            (tableModel == null
             ? ""
             : String.valueOf(tableModel.getData()))
             + ")";
    }

    /**
     * Explains the flagged cell under the selection: a start-date error or date gap in column 1,
     * or a balance gap in column 3. The event is consumed only when a dialog is shown, so other
     * double-clicks carry on to other handlers.
     */
    public void handleDoubleClick(MouseEvent e)
    {
        LoanStatement s = (LoanStatement)getSelectedObject();
        // Nothing happens without a selected statement, or before the table model has created the
        // index.
        if (s == null || periodIndex == null)
        {
            return;
        }
        int column = table.getSelectedColumn();
        // This check comes before the date-gap check, but the two cannot both hold, because one
        // needs a statement with no predecessor and the other needs one with a predecessor.
        if (column == 1 && hasStartDateError(s))
        {
            LoanAccount account = (LoanAccount)tableModel.getData();
            long startStatement = s.getStartDateMs();
            long startAccount = account.getStartDateMs();
            int days =
                DateUtils.daysBetween(startAccount, startStatement);
            String dayText = StringUtils.ifEqualOne(
                AppContext.getIdMessage(
                "lnn.2", "date.error.single"),
                context.formatIdMessage(
                "lnn.2", "date.error.plural", new String[]
            {
                String.valueOf(days)
            }),
                days
            );
            MessageDialog.showMessage(
                context,
                AppContext.getIdMessage(
                "lnn.2", "date.error.title"),
                context.formatIdMessage("lnn.2", "date.error.first.st.txt",
                new String[]
            {
                AppContext.formatDateMillis(startStatement),
                AppContext.formatDateMillis(startAccount),
                dayText
            }));
            // Consuming the event stops further handling of this double-click.
            e.consume();
        }
        else if (column == 1 && periodIndex.hasDateGap(s))
        {
            // prev is not null here, because hasDateGap returns true only when a predecessor
            // exists.
            LoanStatement prev =
                (LoanStatement)periodIndex.previousOf(s);
            long currentStart = s.getStartDateMs();
            long previousFinish = prev.getEndDateMs();
            // The 1 taken off matches the one-day step between statements that hasDateGap accepts
            // as no gap.
            int days =
                DateUtils.daysBetween(previousFinish, currentStart) - 1;
            String dayText = StringUtils.ifEqualOne(
                AppContext.getIdMessage(
                "lnn.2", "date.error.single"),
                context.formatIdMessage(
                    "lnn.2", "date.error.plural", new String[]
                {
                    String.valueOf(days)
                }),
                days
            );
            MessageDialog.showMessage(
                context,
                AppContext.getIdMessage(
                "lnn.2", "date.error.title"),
                context.formatIdMessage("lnn.2", "date.error.txt",
                new String[]
            {
                AppContext.formatDateMillis(currentStart),
                AppContext.formatDateMillis(previousFinish),
                dayText
            }));
            e.consume();
        }
        else if (column == 3 && periodIndex.hasBalanceGap(s))
        {
            LoanStatement prev =
                (LoanStatement)periodIndex.previousOf(s);
            double currentOpeningBal = s.getOpeningBalance();
            double previousClosingBal = prev.getClosingBalance();
            MessageDialog.showMessage(
                context,
                AppContext.getIdMessage(
                "lnn.2", "balance.error.title"),
                context.formatIdMessage("lnn.2", "balance.error.txt",
                new String[]
            {
                AppContext.formatNumber(currentOpeningBal),
                AppContext.formatNumber(previousClosingBal),
                AppContext.formatAbsNumber(
                    AppContext.roundDefault(
                    currentOpeningBal-previousClosingBal))
            }));
            e.consume();
        }
    }

    /**
     * Does nothing while the model stored under PROP_FRM_AF reports isShouldOpen. Otherwise it
     * asks the application panel, if one is registered, to show panel 2.
     */
    public void handleMouseClick(MouseEvent e)
    {
        final WorkbookBaseModel m =
            (WorkbookBaseModel)context.get("PROP_FRM_AF");
        boolean locked = m.isShouldOpen();
        if (locked)
        {
            return;
        }
        AppPanel p =
            (AppPanel)context.get("PROP_APP_PANEL");
        if (p != null)
        {
            p.showPanel(2);
        }
    }


    /**
     * True for the first statement when it carries an opening balance and
     * starts on a different day than the account, less than 31 days later.
     */
    private boolean hasStartDateError(LoanStatement s)
    {
        // Only the first linked statement can have a start-date error. With an empty index isFirst
        // is false, so nothing is flagged.
        if (!periodIndex.isFirst(s))
        {
            return false;
        }
        // A statement with a zero opening balance is never flagged, whatever its start date.
        if (AppContext.isZero(s.getOpeningBalance()))
        {
            return false;
        }
        boolean startMismatch = periodIndex.hasStartMismatch(s);
        LoanAccount account = (LoanAccount)tableModel.getData();
        // The start mismatch is tested first, so daysBetween runs only when the two start dates
        // actually differ.
        return startMismatch && DateUtils.daysBetween(
            account.getStartDateMs(),
            s.getStartDateMs()
        ) < 31;
    }
}
