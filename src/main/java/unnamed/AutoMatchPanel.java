/*
 * Lets the user pick a statement period and match options, then runs auto-matching on the chosen
 * statements. The constructor builds the combos and check boxes, wires the observers, then calls
 * refreshSelections to load the current period list and selection. That order is needed because
 * the observers and the refresh both use the combos. GuiObservable supplies the StatementPeriods
 * list, and ProductGuiObserver both supplies the period to select and is told of combo selections.
 * GoNameOptions triggers a resort when the statement sort option changes, and the list itself
 * notifies periodListObserver so both combos are rebuilt. periodIndexMap is rebuilt with the match
 * combo and maps each match label to the statement count passed to runAutoMatching.
 */
package unnamed;

import bank.category.CategoryList;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * AutoMatchPanel lets the user select the period and type of auto-matching to perform, and then triggers the
 * auto-match.
 */
public class AutoMatchPanel extends FormGridPanel {
    private AppContext context;
    private CategoryManager categoryListSource;
    private AccountDefaultsProvider matchSettings;

    /**
     * Source of the current StatementPeriods; its updates reach the panel only while it is
     * showing.
     */
    private GuiObservable periodListSource;
    private ProductGuiObserver periodListRegistry;
    /**
     * Observable taken from the registry and used to broadcast the period chosen in the combo.
     */
    private Observable periodNotifier;
    /**
     * One observer is moved between lists: it is attached to whichever StatementPeriods is current
     * and detached when the list is replaced.
     */
    private Observer periodListObserver;
    private StatementPeriods selectedPeriodList;
    /**
     * Maps each match combo label to a statement count: -1 for all, 0 for none, n for the last n.
     */
    private Map periodIndexMap;
    private JComboBox periodCombo;
    private JCheckBox wildcardCheck;
    private JComboBox matchCombo;
    /**
     * Always created, but applyAutoMatch reads it only when matchSettings is present and enabled.
     */
    private JCheckBox currentPeriodCheck;
    private GoNameOptions sortOrderSource;

    /**
     * Creates a new AutoMatchPanel.
     *
     * @param c the run-time context
     */
    public AutoMatchPanel(AppContext c) {
        super();
        context = c;
        categoryListSource = (CategoryManager) c.get("PROP_21_CTGL_DMC_NM");
        // May be null; buildPanel and applyAutoMatch check for that before use.
        matchSettings = (AccountDefaultsProvider) c.get("PROP_ATMTCHNGXTRFCD");
        // buildPanel must run first, since setupObservers adds a listener to periodCombo and
        // refreshSelections fills both combos.
        buildPanel();
        setupObservers();
        observeSortOrder();
        refreshSelections();
    }

    /**
     * Builds the panel.
     */
    public void buildPanel() {
        JPanel thePeriodPanel = new JPanel(new BorderLayout());
        thePeriodPanel.setBorder(new CompoundBorder(new TitledBorder(AppContext.getIdMessage("bank.5",
                                "statement.border.name")), new EmptyBorder(10, 10, 10, 10)));
        periodCombo = new JComboBox();
        periodCombo.setEditable(false);
        // The width comes from the user setting, while the height keeps the combo's own preferred
        // height.
        periodCombo.setPreferredSize(new Dimension(context.getUserInt("user.statement.width"),
                (int) periodCombo.getPreferredSize().getHeight()));
        thePeriodPanel.add(periodCombo, BorderLayout.CENTER);
        addFullRow(thePeriodPanel, 2);
        FormGridPanel theOptionPanel = new FormGridPanel();
        theOptionPanel.setBorder(new TitledBorder(AppContext.getIdMessage("bank.5", "option.border.name")));
        // Wildcard matching starts on; when it is checked, applyAutoMatch passes the category
        // list.
        wildcardCheck = new JCheckBox("", true);
        theOptionPanel.addLabelledField(AppContext.getIdMessage("bank.5", "option.match.wildcard"), wildcardCheck);

        // When the settings are enabled but not visible, the check box is shown unchecked and
        // disabled, and the default code is appended to its label.
        if (matchSettings != null && matchSettings.isEnabled()) {
            currentPeriodCheck = new JCheckBox("", matchSettings.isVisible());
            JLabel checkLabel = new JLabel(AppContext.getIdMessage("bank.5", "option.match.current")
                    + (matchSettings.isVisible() ? "" : " " + matchSettings.getDefaultCode(context)));
            theOptionPanel.addLabelledComponent(checkLabel, currentPeriodCheck);
            checkLabel.setEnabled(matchSettings.isVisible());
            currentPeriodCheck.setEnabled(matchSettings.isVisible());
        }
        else {
            // Created but never added to the form, so the option stays hidden here.
            currentPeriodCheck = new JCheckBox("", false);
            currentPeriodCheck.setEnabled(false);
        }

        matchCombo = new JComboBox();
        matchCombo.setEditable(false);
        theOptionPanel.addLabelledField(AppContext.getIdMessage("bank.5", "option.match.statement"), matchCombo);
        addFullRow(theOptionPanel, 2);
    }

    /**
     * Sets up the Observable/Observers.
     * <p>
     * These are :<br>
     *
     * <OL>
     * <LI>The <code>GuiObservable</code> notifies of a <code>StatementPeriods</code> object while this panel is
     * showing.
     *
     * <LI>The period notifier of the <code>ProductGuiObserver</code> relays selection changes in the period combo.
     *
     * <LI>The period list observer refreshes the combos when the current <code>StatementPeriods</code> changes.
     *
     * <LI>The <code>ProductGuiObserver</code> notifies of the period to select while this panel is showing.
     * </ol>
     */
    private void setupObservers() {
        periodListSource = GuiObservable.getInstance(context);
        periodListSource.addObserver(new Observer() {
            public void update(Observable o, Object arg) {
                // Updates that arrive while the panel is hidden are dropped; refreshSelections
                // pulls the current state again.
                if (isShowing()) {
                    forwardPeriodUpdate(AutoMatchPanel.this, arg);
                }
            }
        });

        periodListRegistry = ProductGuiObserver.getInstance(context);
        periodNotifier = periodListRegistry.asObservable();
        periodCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Only SELECTED events are relayed, so a change of item sends one notification and
                // the deselection of the old item sends none.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    getPeriodNotifier(AutoMatchPanel.this).notifyObservers(
                            getPeriodCombo(AutoMatchPanel.this).getSelectedItem());
                }
            }
        });
        // Not registered here; setPeriodList attaches it to each new StatementPeriods.
        periodListObserver = new Observer() {
            public void update(Observable o, Object arg) {
                forwardRefresh(AutoMatchPanel.this);
            }
        };
        // The registry announces which period to select, and it is applied only while the panel is
        // visible.
        periodListRegistry.addObserver(new Observer() {
            public void update(Observable o, Object arg) {
                if (isShowing()) {
                    forwardSelection(AutoMatchPanel.this, arg);
                }
            }
        });
    }

    /**
     * Refreshes selections.
     */
    public void refreshSelections() {
        // The list is rebuilt first so that the period to select is present in the new combo
        // model.
        updatePeriodList(periodListSource.getState());
        setSelectedPeriod(periodListRegistry.getAccountData());
    }

    /**
     * Applies Auto-Matching.
     */
    public void applyAutoMatch() {
        // Precondition: a period is selected and selectedPeriodList has been set.
        StatementData theStatements = (StatementData) periodCombo.getSelectedItem();
        TransactionMatcher theMatcher = (TransactionMatcher) context.get("PROP_AM_AM");
        // A null category list means wildcard matching is off.
        CategoryList theCategories = (wildcardCheck.isSelected() ? categoryListSource.getCategories() : null);
        List thePeriodList = selectedPeriodList.getPeriodList();
        // Maps the chosen match label to its statement count; for example, the "all" label gives
        // -1.
        int theStatementNumber = ((Integer) periodIndexMap.get(matchCombo.getSelectedItem())).intValue();
        boolean theMustMatchCurrentPeriod = false;

        // Outside enabled settings, matching never requires the current period.
        if ((matchSettings != null) && matchSettings.isEnabled()) {
            theMustMatchCurrentPeriod = currentPeriodCheck.isSelected();
        }
        theStatements.runAutoMatching(theMatcher, theMustMatchCurrentPeriod, theCategories, thePeriodList,
                                      theStatementNumber);
    }

    /**
     * Rebuilds periodIndexMap together with the labels, in display order: all (-1), the last n-2
     * down to the last one, then none (0). For example, 4 periods give all, last 2, last one,
     * none, and 2 periods give all, none. Exactly one period disables the combo and shows a single
     * option mapped to 0.
     */
    private Object[] buildMatchOptions(Object[] theItems) {
        Object[] theDisplay = null;
        int theIndex = 0;

        periodIndexMap = new HashMap();
        // Zero periods also take this branch, which yields an empty option array and an empty map.
        if (theItems.length - 1 != 0) {
            matchCombo.setEnabled(true);
            theDisplay = new Object[theItems.length];
            int total = theItems.length - 1;

            for (int i = total; i >= 0; i--) {
                String theLabel;
                Integer theOption;

                if (i == total) {
                    theLabel = AppContext.getIdMessage("bank.5", "option.match.all");
                    theOption = new Integer(-1);
                }
                else {
                    if (i == 0) {
                        theLabel = AppContext.getIdMessage("bank.5", "option.match.none");
                        theOption = new Integer(0);
                    }
                    else {
                        if (i == 1) {
                            theLabel = AppContext.getIdMessage("bank.5", "option.match.last.one");
                        }
                        else {
                            theLabel = context.formatIdMessage("bank.5", "option.match.last.many", new String[] { String.valueOf(
                                        i) });
                        }
                        theOption = new Integer(i);
                    }
                }
                periodIndexMap.put(theLabel, theOption);
                theDisplay[theIndex++] = theLabel;
            }
        }
        else {
            matchCombo.setEnabled(false);
            // A literal label, still put in periodIndexMap so that applyAutoMatch maps it to 0.
            String theOnly = "None";
            periodIndexMap.put(theOnly, new Integer(0));
            theDisplay = new Object[] { theOnly };
        }
        return theDisplay;
    }

    /*
     * Updates the period list.
     */
    private synchronized void updatePeriodList(Object pListObject) {
        // An identity check: passing the same StatementPeriods object again neither re-attaches
        // the observer nor rebuilds the combos.
        if (selectedPeriodList != pListObject) {
            setPeriodList((StatementPeriods) pListObject);
        }
    }

    /*
     * Sets the period list and adjusts items as appropriate.
     */
    private synchronized void setPeriodList(StatementPeriods pPeriodList) {
        // Detaches the shared observer so that changes to the old list no longer refresh this
        // panel.
        if (selectedPeriodList != null) {
            selectedPeriodList.deletePeriodListObserver(periodListObserver);
        }
        selectedPeriodList = pPeriodList;
        // A null list is allowed and leaves both combos empty.
        if (pPeriodList != null) {
            pPeriodList.addPeriodListObserver(periodListObserver);
        }
        refreshPeriodItems();
    }

    /*
     * Refreshes items in the period and match combo boxes.
     */
    private synchronized void refreshPeriodItems() {
        Object[] theItems = null;

        if (selectedPeriodList == null) {
            theItems = new Object[] {  };
        }
        else {
            theItems = selectedPeriodList.getPeriodList().toArray();
            // The sort order is read from the user setting on every refresh, which is how a
            // sort-order change takes effect.
            Arrays.sort(theItems, new NullSafeComparator(context.getUserInt(
                                "user.statement.sort.order")));
        }
        // A DefaultComboBoxModel built from a non-empty array selects its first item. The match
        // options are derived from the same sorted array, so their count follows the period count.
        periodCombo.setModel(new DefaultComboBoxModel(theItems));
        matchCombo.setModel(new DefaultComboBoxModel(buildMatchOptions(theItems)));
    }

    /*
     * Observes the sort order.
     */
    private void observeSortOrder() {
        sortOrderSource = GoNameOptions.getInstance(context);
        sortOrderSource.addObserver(new Observer() {
            public void update(Observable o, Object arg) {
                // Only a change involving the statement sort option triggers a rebuild; unlike the
                // other observers, this one also runs while the panel is hidden.
                if (getSortOrderSource(AutoMatchPanel.this).contains("OPTION_STMSRTORD")) {
                    forwardRefresh(AutoMatchPanel.this);
                }
            }
        });
    }

    /*
     * Sets the selected period.
     */
    private synchronized void setSelectedPeriod(Object pPeriodObject) {
        // Skips the call when that object is already selected, compared by identity.
        if (periodCombo.getSelectedItem() != pPeriodObject) {
            periodCombo.setSelectedItem(pPeriodObject);
        }

        // When nothing ends up selected, for example after a null request, the first period is
        // chosen.
        if ((periodCombo.getSelectedItem() == null) && (periodCombo.getItemCount() > 0)) {
            periodCombo.setSelectedIndex(0); // default to first
        }
    }

    /*
     * Direct call-back for anonymous Observers
     */
    /**
     * update the period list
     */
    private static void forwardPeriodUpdate(AutoMatchPanel auto, Object pPeriodObject) {
        // These static helpers let the anonymous observers reach the panel's private members and
        // methods.
        auto.updatePeriodList(pPeriodObject);
    }

    /*
     * Direct call-back for anonymous Observers
     */
    /**
     * get periodCombo
     */
    private static JComboBox getPeriodCombo(AutoMatchPanel auto) {
        return auto.periodCombo;
    }

    /*
     * Direct call-back for anonymous Observers
     */
    /**
     * get periodNotifier
     */
    private static Observable getPeriodNotifier(AutoMatchPanel auto) {
        return auto.periodNotifier;
    }

    /*
     * Direct call-back for anonymous Observers
     */
    /**
     * refresh period items
     */
    private static void forwardRefresh(AutoMatchPanel auto) {
        // Reached both from periodListObserver and from the sort-order observer.
        auto.refreshPeriodItems();
    }

    /*
     * Direct call-back for anonymous Observers
     */
    /**
     * select selected period
     */
    private static void forwardSelection(AutoMatchPanel auto, Object pPeriodObject) {
        auto.setSelectedPeriod(pPeriodObject);
    }

    /*
     * Direct call-back for anonymous Observers
     */
    /**
     * getSortOrderSource
     */
    private static GoNameOptions getSortOrderSource(AutoMatchPanel auto) {
        return auto.sortOrderSource;
    }
}
