/*
 * A form for creating or editing one loan account, and for linking it to an offset account or to a
 * master account. initialize builds the rows and listeners and then fills them through
 * loadFromAccount. saveToAccount runs isInputValid and then writes the fields back, updating links
 * on both accounts of a master/offset pair. The offsetFlag field decides which fields are enabled
 * and which focus listener the opening-balance field carries, so refreshOffsetState has to run
 * after every change to that flag. The static accessors at the end let the anonymous listeners
 * read and set the dialog's private state.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.util.Date;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import lnn.data.account.DaysInYear;
import lnn.data.account.LoanAccount;

// Synopsis:
// This dialog allows users to enter or edit LoanAccount data.

public final class LoanAccountDialog extends ConfirmDialog {
	
	/**
	 * The same id is the prefix passed with every message key in this dialog.
	 */
	public final String getDialogId() {
		return "lnn.1";
	}
	
	/**
	 * 0 builds the editable account-type combo; any other value shows the type as a fixed label.
	 * Only the value 1 lets penaltyMaster become true.
	 */
	private int mode;
	/**
	 * The three arrays are parallel: index 0 is the loan type and index 1 the offset type, chosen
	 * as offsetFlag ? 1 : 0.
	 */
	private String[] accountTypeNames;
	private Font[] accountTypeFonts;
	private Color[] accountTypeColors;
	/**
	 * Created only when mode is 0 and null otherwise; the code that uses it runs only under mode
	 * == 0.
	 */
	private JComboBox accountTypeCombo; 
	private JLabel accountTypeLabel = new FixedWidthLabel(150); 
	private BoundedTextField nameField = new BoundedTextField(30); 
	private BoundedTextField accountNumberField = new BoundedTextField(30); 
	private BoundedTextField lenderField = new BoundedTextField(30);
	private BoundedTextField startDateField = new BoundedTextField(11, 10); 
	private BoundedTextField loanTermField = new BoundedTextField(6, 10);
	private JPanel loanTermPanel;	
	private BoundedTextField openingBalanceField = new BoundedTextField(11); 
	/**
	 * initialize replaces loanTermLabel with a label built by context.createLabel, and
	 * updateEnabledStates toggles that replacement.
	 */
	private JLabel loanTermLabel = new JLabel(),
		loanTermValueLabel = new JLabel(), 
		openingBalanceLabel = new JLabel();
	private JLabel startDateLabel = new FixedWidthLabel(180);
	/**
	 * Neither listener is attached here; updateOpeningBalanceListener puts exactly one of them on
	 * openingBalanceField according to offsetFlag.
	 */
	private FocusListener plainFocusListener, offsetFocusListener;
	private JPanel daysInYearPanel;
	/**
	 * Enabled only while the days-in-year combo has index 4 selected.
	 */
	private BoundedTextField daysInYearValueField = new BoundedTextField(6, 10);
	private JLabel daysInYearValueLabel;
	private JComboBox daysInYearCombo;
	private JPanel interestDaysPanel;
	private BoundedTextField interestDaysField = new BoundedTextField(4, 3);
	/**
	 * Interest-days text as of the last load or focus loss. The focus listener compares against it
	 * so that its messages appear only when the value really changed.
	 */
	private String previousInterestDays; 
	/**
	 * True when the account being edited is an offset account. It is set by loadFromAccount and by
	 * the account-type combo listener.
	 */
	private boolean offsetFlag; 
	/**
	 * Set only when mode is 1 and the loaded account is a non-offset account with penalty rates;
	 * isInputValid then refuses to link an offset account to it.
	 */
	private boolean penaltyMaster = false;
	/**
	 * The master combo lists non-offset accounts and the offset combo lists offset accounts.
	 * populateOffsetCombos replaces both models and puts blankAccount at index 0 of each.
	 */
	private JComboBox offsetMasterCombo = new JComboBox(), 
		offsetAccountCombo = new JComboBox();
	private BoundedTextField offsetPercentField = new BoundedTextField(11);
	private JLabel groupLabel = new JLabel(), 
		offsetMasterLabel = new JLabel(), 
		offsetAccountLabel = new JLabel(),
		offsetPercentLabel = new JLabel();
	private FormPanel accountGroupPanel = new FormPanel();
	/**
	 * Result of PeriodStats.getDateRange for the loaded account. A nonzero element 0 is the latest
	 * start date isInputValid accepts.
	 */
	private long[] startPeriodDates;
	/**
	 * The combos draw their entries from this list, and saveToAccount passes it to
	 * LoanAccountUtils.unlinkOffsets.
	 */
	private List accounts; 
	/**
	 * Sentinel meaning "no linked account". It is compared by identity (==) and turned into null
	 * before anything is stored on an account.
	 */
	private LoanAccount blankAccount = new LoanAccount("");
	/**
	 * Read from the context in initialize. Its isEnabled result gates the offset account type and
	 * every offset control, and it is called with no null check.
	 */
	private AmountCalculator offsetSettings;
	
	/**
	 * mode and accounts must be stored before initialize, because initialize reads mode and,
	 * through loadFromAccount, the accounts list.
	 */
	public LoanAccountDialog(AppContext context, Frame f, String title, int mode, List accounts) {
		super(context, f, title + AppContext.getIdMessage("lnn.1", "title"));
		this.accounts = accounts;
		this.mode = mode;
		initialize();
	}
	
	/**
	 * Builds the three sub-panels first, because the rows added below take loanTermPanel,
	 * daysInYearCombo, daysInYearPanel and interestDaysPanel. It ends by loading a fresh account
	 * so that every field starts filled.
	 */
	private void initialize() {
		offsetSettings = (AmountCalculator)context.get("PROP_OFSTACFCD"); 
		
		accountTypeNames = new String[2];
		accountTypeFonts = new Font[2];
		accountTypeColors = new Color[2];
		Font usFont = accountTypeLabel.getFont();
		accountTypeNames[0] = context.getIdMessage("lnn.1", "account.type.loan");
		accountTypeFonts[0] = usFont.deriveFont(Font.BOLD);
		accountTypeColors[0] = Color.blue;
		accountTypeNames[1] = context.getIdMessage("lnn.1", "account.type.offset");
		accountTypeFonts[1] = usFont.deriveFont(Font.BOLD | Font.ITALIC);
		// The offset-type color comes from a user property, while the loan type is fixed to blue.
		accountTypeColors[1] = UiUtils.parseColor(context.getUserProperty("user.offset.account.color"));
		
		buildLoanTermPanel();
		buildDaysInYearPanel();
		buildInterestDaysPanel();
		
		// Choosing a linked offset account shows that account's allowed percent. Choosing
		// blankAccount shows the value 1.
		offsetAccountCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refreshOffsetPercentFor(LoanAccountDialog.this,
						(LoanAccount)getOffsetAccountCombo(LoanAccountDialog.this).getSelectedItem());
			}
		});
		
		// Pressing the offset combo while it is enabled but holds fewer than two items (only
		// blankAccount) shows a notice and closes the popup instead of offering an empty list.
		MouseAdapter ocm = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (getOffsetAccountCombo(LoanAccountDialog.this).isEnabled() 
						&& getOffsetAccountCombo(LoanAccountDialog.this).getItemCount() < 2) {
					JOptionPane.showMessageDialog(LoanAccountDialog.this, UiUtils.getDefaultHtmlHeader() 
							+ getMessagesForMasterWarning(LoanAccountDialog.this).getIdMessage("lnn.1", "dlg.offset.link.no.offset"),
							getMessagesForAccountTypes(LoanAccountDialog.this).getIdMessage("lnn.1", "dlg.offset.link.no.offset.title"), 
							JOptionPane.INFORMATION_MESSAGE);
					getOffsetAccountCombo(LoanAccountDialog.this).hidePopup();
				}
			}
		};
		// Presses on a combo's child components, such as its arrow button, go to those children
		// rather than to the combo, so the listener is added to each child as well as to the
		// combo.
		Component[] comps = offsetAccountCombo.getComponents();
		for (int i = 0; i < comps.length; ++i) {
			comps[i].addMouseListener(ocm);
		}
		offsetAccountCombo.addMouseListener(ocm);
		
		// Same guard for the master combo: when only blankAccount is present, there is no loan
		// account to choose.
		MouseAdapter mcm = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (getOffsetMasterCombo(LoanAccountDialog.this).isEnabled() 
						&& getOffsetMasterCombo(LoanAccountDialog.this).getItemCount() < 2) {
					JOptionPane.showMessageDialog(LoanAccountDialog.this, UiUtils.getDefaultHtmlHeader() 
							+ getMessagesForLoanWarning(LoanAccountDialog.this).getIdMessage("lnn.1", "dlg.offset.link.no.loans"),
							getMessagesForLoanDialog(LoanAccountDialog.this).getIdMessage("lnn.1", "dlg.offset.link.no.loans.title"), 
							JOptionPane.INFORMATION_MESSAGE);
					getOffsetMasterCombo(LoanAccountDialog.this).hidePopup();
				}
			}
		};
		comps = offsetMasterCombo.getComponents();
		for (int i = 0; i < comps.length; ++i) {
			comps[i].addMouseListener(mcm);
		}
		offsetMasterCombo.addMouseListener(mcm);
		
		// Acts only when the text differs from previousInterestDays. "0" shows the intra-day
		// balances message. A whole number above 1 shows a prompt unless PromptDialog.shouldPrompt
		// returns false, and if that prompt is not cancelled the help action is run. Example:
		// previous "1", user leaves the field holding "3", the prompt is formatted with "3";
		// leaving the field again with "3" does nothing.
		interestDaysField.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				if (!getInterestDaysField(LoanAccountDialog.this).getText().equals(getPreviousInterestDays(LoanAccountDialog.this))) {
					if ("0".equals(getInterestDaysField(LoanAccountDialog.this).getText())) {
						MessageDialog.showMessage(getMessagesForBalanceDialog(LoanAccountDialog.this), 
								getMessagesForOpeningBalance(LoanAccountDialog.this).getIdMessage("lnn.1", "dlg.intra.day.balances.title"), 
								getMessagesForValidation(LoanAccountDialog.this).getIdMessage("lnn.1", "dlg.intra.day.balances"));
					} else {
						// Non-numeric text throws NumberFormatException from parseInt; the
						// exception is swallowed here, and isInputValid reports the error later.
						try {
							int numDays = Integer.parseInt(getInterestDaysField(LoanAccountDialog.this).getText());
							String dontPrompt = "dlg.interest.days.prior.";
							if (numDays > 1 && PromptDialog.shouldPrompt(getMessagesForGroup(LoanAccountDialog.this), "lnn.1", dontPrompt)) {
								String msg = getMessagesForInitialize(LoanAccountDialog.this).formatIdMessage("lnn.1", dontPrompt + "prompt.intro.txt", 
										new String[]{String.valueOf(numDays)});
								PromptDialog dlg = new PromptDialog(getMessagesForAccountDialog(LoanAccountDialog.this), "lnn.1", dontPrompt, msg);
								dlg.show();
								if (!dlg.isCancelled()) {
									// The help button is created on a throwaway panel only to
									// obtain its "helpBtn" action. If the button or the action is
									// null, the step is skipped.
									JButton b = getMessagesForOffset(LoanAccountDialog.this).addHelpButton(LoanAccountDialog.this, new JPanel());
									if (b != null) {
										Action a = b.getActionMap().get("helpBtn");
										if (a != null) {
											a.actionPerformed(new ActionEvent(this, hashCode(), ""));
										}
									}
								}
							}
						} catch (Exception exc) {
							// Ignored.
						}
					}
				}
				// Runs on every focus loss, whether or not anything was shown, so the next
				// comparison is made against the latest text.
				setPreviousInterestDays(LoanAccountDialog.this, getInterestDaysField(LoanAccountDialog.this).getText());
			}
		});
		
		offsetPercentField.addFocusListener(AbstractDialog.createCurrencyFocusListener());
		startDateField.addFocusListener(AbstractDialog.createAmountFocusListener());
		loanTermField.addFocusListener(AbstractDialog.createRateFocusListener());
		// openingBalanceField receives no listener here; updateOpeningBalanceListener chooses
		// between these two stored ones.
		plainFocusListener = AbstractDialog.createDecrementFocusListener();
		offsetFocusListener = AbstractDialog.createRateFocusListener();
		
		accountGroupPanel.setBorder(BorderFactory.createEtchedBorder());
		addTextField(accountGroupPanel, "lnn.1", "account.group", false);
		
		// The offset type is offered only when offsetSettings is enabled, so a disabled setting
		// leaves the combo with the loan type alone.
		if (mode == 0) {
			accountTypeCombo = new JComboBox();
			accountTypeCombo.insertItemAt(accountTypeNames[0], 0); // Loan account.
			
			if (offsetSettings.isEnabled()) {
				accountTypeCombo.insertItemAt(accountTypeNames[1], 1); // Offset account.
			}
		
			// Changing the type sets offsetFlag, resets both link combos to blankAccount and the
			// percent to the value 1, and then recomputes enablement. JComboBox.setSelectedItem
			// fires action events, so loadFromAccount also triggers this listener.
			accountTypeCombo.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setOffsetFlag(LoanAccountDialog.this, getAccountTypeNames(LoanAccountDialog.this)[1]
							.equals(getAccountTypeCombo(LoanAccountDialog.this).getSelectedItem()));
					// This selection also fires the offset combo's own listener, which runs
					// updateOffsetPercent with blankAccount.
					getOffsetAccountCombo(LoanAccountDialog.this).setSelectedItem(getBlankAccount(LoanAccountDialog.this));
					getOffsetMasterCombo(LoanAccountDialog.this).setSelectedItem(getBlankAccount(LoanAccountDialog.this));
					getOffsetPercentField(LoanAccountDialog.this).setText(
							getMessagesForMode(LoanAccountDialog.this).getPercentFormat().format(1d));
					refreshOffsetStateFor(LoanAccountDialog.this);
				}
			});
			addComponent(accountGroupPanel, "lnn.1", "account.type", accountTypeCombo, 0);
		} else {
			// Fixed label; loadFromAccount sets its text, font and color from the type arrays.
			accountGroupPanel.addRow(new JLabel(context.getIdMessage("lnn.1", "account.type.txt")), accountTypeLabel); 
		}
		
		addComponent(accountGroupPanel, "lnn.1", "name", nameField);
		addComponent(accountGroupPanel, "lnn.1", "account.number", accountNumberField);
		addComponent(accountGroupPanel, "lnn.1", "provider", lenderField);
		startDateLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		addLabeledComponent(startDateLabel, accountGroupPanel, "lnn.1", "start.date", startDateField, 0);
		
		// Replaces the label created by the field initializer, so that the row label and
		// updateEnabledStates refer to the same component.
		loanTermLabel = context.createLabel("lnn.1", "loan.term", loanTermField);
		accountGroupPanel.addRow(loanTermLabel, loanTermPanel);		
		
		addLabeledComponent(openingBalanceLabel, accountGroupPanel, "lnn.1", "opening.balance", openingBalanceField, 0);
		addTextField(accountGroupPanel, "lnn.1", "interest.group", true);
		
		accountGroupPanel.addRow(context.createLabel("lnn.1", "days.in.year", daysInYearCombo), daysInYearPanel);
		accountGroupPanel.addRow(context.createLabel("lnn.1", "interest.days", interestDaysField), interestDaysPanel);
		
		// The group header shows the text returned by offsetSettings.getDescription.
		addTextField(accountGroupPanel, "lnn.1", "offset.group", offsetSettings.getDescription(context), true);
		addLabeledComponent(offsetAccountLabel, accountGroupPanel, "lnn.1", "offset.account", offsetAccountCombo);
		addLabeledComponent(offsetPercentLabel, accountGroupPanel, "lnn.1", "offset.percent", offsetPercentField, 0);
		addLabeledComponent(offsetMasterLabel, accountGroupPanel, "lnn.1", "offset.master.account", offsetMasterCombo);
		
		setContentPane(accountGroupPanel);
		// Loads a new default account, which sets every field, the account type and the enabled
		// states before the dialog is shown.
		loadFromAccount(RateRecalculator.createLoanAccount(context));
	}
	
	/**
	 * Lays out the term field on the left and its caption label beside it.
	 */
	private void buildLoanTermPanel() {
		loanTermValueLabel = context.createLabel("lnn.1", "loan.term.value", loanTermField);
		loanTermValueLabel.setHorizontalAlignment(SwingConstants.LEFT);
		loanTermPanel = new JPanel(new BorderLayout(5, 0));
		loanTermPanel.add(BorderLayout.WEST, loanTermField);
		loanTermPanel.add(BorderLayout.CENTER, loanTermValueLabel);
	}
	
	/**
	 * Same layout for the interest-days field and its caption.
	 */
	private void buildInterestDaysPanel() {
		JLabel label = new JLabel(context.getIdMessage("lnn.1", "interest.days.value"));
		label.setHorizontalAlignment(SwingConstants.LEFT);
		interestDaysPanel = new JPanel(new BorderLayout(5, 0));
		interestDaysPanel.add(BorderLayout.WEST, interestDaysField);
		interestDaysPanel.add(BorderLayout.CENTER, label);
	}
	
	/**
	 * The combo's selected index is saved directly as the DaysInYear day type, so these five
	 * options must stay in the same order as the types; index 4 is the only one that takes a value
	 * from daysInYearValueField.
	 */
	private void buildDaysInYearPanel() {
		String[] o = new String[] {
			context.getIdMessage("lnn.1", "days.option." + String.valueOf(0)),
			context.getIdMessage("lnn.1", "days.option." + String.valueOf(1)),
			context.getIdMessage("lnn.1", "days.option." + String.valueOf(2)),
			context.getIdMessage("lnn.1", "days.option." + String.valueOf(3)),
			context.getIdMessage("lnn.1", "days.option." + String.valueOf(4)),
			}; 
		daysInYearCombo = new JComboBox(o);
		
		daysInYearValueLabel = context.createLabel("lnn.1", "days.in.year.value", daysInYearCombo);
		daysInYearValueLabel.setHorizontalAlignment(SwingConstants.LEFT);
		JPanel p = new JPanel(new BorderLayout(5, 0));
		p.add(BorderLayout.WEST, daysInYearValueField);
		p.add(BorderLayout.CENTER, daysInYearValueLabel);
		
		daysInYearPanel = new JPanel(new BorderLayout(5, 0));
		daysInYearPanel.add(BorderLayout.WEST, daysInYearCombo);
		daysInYearPanel.add(BorderLayout.CENTER, p);
		// Both start disabled and are then driven only by the combo listener below.
		daysInYearValueField.setEnabled(false);
		daysInYearValueLabel.setEnabled(false);
		daysInYearCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The last option takes a custom day value.
				if (getDaysInYearCombo(LoanAccountDialog.this).getSelectedIndex() == 4) {
					getDaysInYearValueField(LoanAccountDialog.this).setEnabled(true);
					getDaysInYearValueLabel(LoanAccountDialog.this).setEnabled(true);
				} else {
					getDaysInYearValueField(LoanAccountDialog.this).setEnabled(false);
					getDaysInYearValueLabel(LoanAccountDialog.this).setEnabled(false);
				}
			}
		});
	}
	
	/**
	 * setModel drops any earlier selection, so callers select items afterwards. blankAccount is
	 * inserted after the model is set, so it is always at index 0.
	 */
	private void populateOffsetCombos(LoanAccount selected) {
		offsetMasterCombo.setModel(new DefaultComboBoxModel(
				LoanAccountUtils.getNonOffsetAccounts(accounts, selected)));
		offsetAccountCombo.setModel(new DefaultComboBoxModel(
				LoanAccountUtils.getOffsetAccounts(accounts, selected)));
		offsetMasterCombo.insertItemAt(blankAccount, 0);
		offsetAccountCombo.insertItemAt(blankAccount, 0);
	}
	
	/**
	 * Both listeners are removed first; AWT ignores the removal of a listener that is not
	 * registered, so repeated calls leave exactly one of them attached.
	 */
	private void updateOpeningBalanceListener() {
		openingBalanceField.removeFocusListener(plainFocusListener);
		openingBalanceField.removeFocusListener(offsetFocusListener);
		if (offsetFlag) {
			openingBalanceField.addFocusListener(offsetFocusListener);
		} else {
			openingBalanceField.addFocusListener(plainFocusListener);
		}
	}
	
	/**
	 * Must follow every change to offsetFlag. The listener swap and the enablement both depend on
	 * it.
	 */
	private void refreshOffsetState() {
		updateOpeningBalanceListener();
		updateEnabledStates();
	}
	
	/**
	 * a is the offset-side account whose percent is shown: the account itself when it is an offset
	 * account, otherwise its linked offset. null or blankAccount gives the value 1, and a
	 * formatting failure leaves the field empty.
	 */
	private void updateOffsetPercent(LoanAccount a) {
		if (a == null || a == blankAccount) {
			offsetPercentField.setText(AppContext.getPercentFormat().format(1d));
		} else {
			try {
				offsetPercentField.setText(AppContext.getPercentFormat().format(a.getOffsetPercentAllowed()));
			} catch (Exception pe) {
				offsetPercentField.setText("");
			}
		}
		// Enablement depends only on the offset combo. For an offset-type account that combo holds
		// blankAccount, which disables the field here, and refreshOffsetState later re-enables it
		// through updateEnabledStates.
		if ((LoanAccount)offsetAccountCombo.getSelectedItem() == blankAccount 
				|| offsetAccountCombo.getSelectedItem() == null) {
			offsetPercentField.setEnabled(false);
			offsetPercentLabel.setEnabled(false);
		} else {
			offsetPercentField.setEnabled(offsetSettings.isEnabled());
			offsetPercentLabel.setEnabled(offsetSettings.isEnabled());
		}
	}
	
	/**
	 * Offset accounts get no term and a fixed zero balance and may link only to a master. Loan
	 * accounts may link only to an offset account. The loan branch leaves the percent field as
	 * updateOffsetPercent set it and does not restore any text cleared by the offset branch.
	 */
	private void updateEnabledStates() {
		if (offsetFlag) {
			loanTermField.setEnabled(false);
			loanTermLabel.setEnabled(false);
			loanTermValueLabel.setEnabled(false);
			loanTermField.setText("");
			openingBalanceField.setEnabled(false);
			openingBalanceLabel.setEnabled(false);
			// Writing "0.00" keeps the field parseable by isInputValid and saveToAccount while it
			// is disabled.
			openingBalanceField.setText("0.00");
			startDateLabel.setText(getStartDateCaption());
			offsetMasterCombo.setEnabled(offsetSettings.isEnabled());
			offsetAccountCombo.setEnabled(false);
			offsetPercentField.setEnabled(offsetSettings.isEnabled());
			offsetMasterLabel.setEnabled(offsetSettings.isEnabled());
			offsetAccountLabel.setEnabled(false);
			offsetPercentLabel.setEnabled(offsetSettings.isEnabled());
		} else {
			loanTermField.setEnabled(true);
			loanTermLabel.setEnabled(true);
			loanTermValueLabel.setEnabled(true);
			openingBalanceField.setEnabled(true);
			openingBalanceLabel.setEnabled(true);
			startDateLabel.setText(getStartDateCaption());
			offsetMasterCombo.setEnabled(false);
			offsetAccountCombo.setEnabled(offsetSettings.isEnabled());
			offsetMasterLabel.setEnabled(false);
			offsetAccountLabel.setEnabled(offsetSettings.isEnabled());
		}
		repaint();
	}
	
	/**
	 * The start-date caption, and the validation messages that embed it, change with the account
	 * type.
	 */
	private final String getStartDateCaption() {
		if (offsetFlag) {
			return context.getIdMessage("lnn.1", "start.date.offset.txt");
		}
		return context.getIdMessage("lnn.1", "start.date.txt");
	}
	
	/**
	 * If validation fails, saveToAccount writes nothing, so the returned account holds only the
	 * defaults from RateRecalculator.createLoanAccount.
	 */
	public LoanAccount getAccount() {
		LoanAccount a = RateRecalculator.createLoanAccount(context);
		saveToAccount(a);
		return a;
	}
	
	/**
	 * Writes only after isInputValid passes, and that call may show a warning dialog. If a parse
	 * fails partway, fields set before it keep their new values and isInputValid runs again to
	 * show the matching warning.
	 */
	public void saveToAccount(LoanAccount a) {
		if (isInputValid()) {
			int dayType = daysInYearCombo.getSelectedIndex();
			DaysInYear d = null;
			if (dayType == 4) {
				double value = 0d;
				try { 
					// If parsing fails, value stays 0 and isInputValid is rerun for its message.
					value = context.getNumberFormat().parse(daysInYearValueField.getText()).doubleValue(); 
				} catch (ParseException fe) {
					isInputValid();
				}
				d = new DaysInYear(dayType, AppContext.roundDefault(value));
			} else {
				d = new DaysInYear(dayType);
			}
		
			try {
				a.setName(nameField.getText());
				a.setAccountNumber(accountNumberField.getText());
				a.setLenderName(lenderField.getText());
				// An empty field maps to 0, which loadFromAccount turns back into an empty field.
				a.setStartDateMs("".equals(startDateField.getText()) ? 0 
						: AppContext.parseDate(startDateField.getText()).getTime());
				a.setLoanTerm("".equals(loanTermField.getText()) ? 0d 
						: AppContext.parseNumber(loanTermField.getText()));
				a.setOpeningBalance("".equals(openingBalanceField.getText()) ? 0d 
						: AppContext.parseNumber(openingBalanceField.getText()));
				a.setDaysInYear(d);
				// isInputValid has already required a non-negative whole number here.
				a.setDefaultInterestDays(Integer.parseInt(interestDaysField.getText()));
				a.setOffsetAccountFlag(offsetFlag);
			
				// Keep Master/Offset relationships in sync.
				LoanAccount offset, master;
				// Offset type: the chosen master gets this account as its offset, and this account
				// drops any offset link of its own. Loan type: the chosen offset gets this account
				// as its master and takes the entered percent, while this account keeps the value
				// 1. An empty percent field means 1 in both branches.
				if (offsetFlag) {
					offset = a;
					master = (LoanAccount)offsetMasterCombo.getSelectedItem();
					if (master == blankAccount) {
						master = null;
					}
					// This branch parses the percent with getPercentFormat, while the loan branch
					// below uses AppContext.parsePercent.
					a.setOffsetPercentAllowed("".equals(offsetPercentField.getText()) ?
							1d : AppContext.getPercentFormat().parse(offsetPercentField.getText()).doubleValue());
					a.setOffsetMasterAccount(master);
					a.setOffsetAccount(null);
					if (master != null) {
						master.setOffsetAccount(a);
					}
				} else {
					master = a;
					offset = (LoanAccount)offsetAccountCombo.getSelectedItem();
					if (offset == blankAccount) {
						offset = null;
					}
					a.setOffsetPercentAllowed(1d);
					a.setOffsetAccount(offset);
					a.setOffsetMasterAccount(null);
					if (offset != null) {
						offset.setOffsetMasterAccount(a);
						offset.setOffsetPercentAllowed("".equals(offsetPercentField.getText()) ?
								1d : AppContext.parsePercent(offsetPercentField.getText()));
					}
				}
				// Either side of the pair may be null when no link was chosen.
				LoanAccountUtils.unlinkOffsets(accounts, offset, master);
			} catch (ParseException pe) {
				isInputValid();
			} catch (NumberFormatException nfe) {
				isInputValid();
			}
		}
	}
	
	/**
	 * A null account leaves the dialog unchanged. The order matters: in mode 0, selecting the type
	 * fires the type listener, which resets the links and the percent, so the link combos are
	 * filled and selected only after that.
	 */
	public void loadFromAccount(LoanAccount a) {
		if (a != null) {
			// Only in mode 1 can a penalty-rated loan account block the choice of an offset
			// account.
			if (mode == 1 && !a.isOffsetAccount() && RateRecalculator.hasPenaltyRates(a)) {
				this.penaltyMaster = true;
			} else {
				this.penaltyMaster = false; 
			}
			
			nameField.setValue(a.getName());
			accountNumberField.setValue(a.getAccountNumber());
			lenderField.setValue(a.getLenderName());
			this.startPeriodDates = PeriodStats.getDateRange(a);
			// 0 ms means no start date and shows as an empty field; saveToAccount maps empty back
			// to 0.
			if (a.getStartDateMs() == 0) {
				startDateField.setValue("");
			} else {
				try {
					startDateField.setValue(AppContext.formatDateMillis(a.getStartDateMs()));
				} catch (Exception pe) {
					startDateField.setValue("");
				}
			}
			
			if (a.getLoanTerm() == 0) {
				loanTermField.setValue("");
			} else {
				try {
					loanTermField.setValue(AppContext.formatNumber(a.getLoanTerm()));
				} catch (Exception pe) {
					loanTermField.setValue("");
				}
			}
			
			try {
				openingBalanceField.setValue(AppContext.formatNumber(a.getOpeningBalance()));
			} catch (Exception pe) {
				openingBalanceField.setValue("");
			}
			
			// An account with no DaysInYear shows the first option.
			DaysInYear d = a.getDaysInYear();
			if (d == null) {
				daysInYearCombo.setSelectedIndex(0);
				daysInYearValueField.setValue("");
			} else {
				// The day type must lie between 0 and 4, otherwise setSelectedIndex throws
				// IllegalArgumentException. The selection fires the combo listener, which enables
				// the value field only for type 4.
				daysInYearCombo.setSelectedIndex(d.getDayType());
				if (d.getDayType() == 4) {
					try {
						daysInYearValueField.setValue(AppContext.formatNumber(d.getDayValue()));
					} catch (Exception pe) {
						daysInYearValueField.setValue("");
					}
				} else {
					daysInYearValueField.setValue("");
				}
			}
			
			try {
				interestDaysField.setValue(String.valueOf(a.getDefaultInterestDays()));
			} catch (Exception pe) {
				interestDaysField.setValue("");
			}
			// Resetting the baseline means loading an account never counts as a user change to
			// interest days.
			previousInterestDays = interestDaysField.getText();
						
			offsetFlag = a.getOffsetAccountFlag();
			int accTypeIndex = offsetFlag ? 1 : 0;
			if (mode == 0) {
				// Fires the type listener, which sets offsetFlag to the same value and clears the
				// link combos before they are repopulated below.
				accountTypeCombo.setSelectedItem(accountTypeNames[accTypeIndex]);
			} else {
				accountTypeLabel.setText(accountTypeNames[accTypeIndex]);
				accountTypeLabel.setFont(accountTypeFonts[accTypeIndex]);
				accountTypeLabel.setForeground(accountTypeColors[accTypeIndex]);
			}
			
			// Filters the link lists relative to the account being loaded.
			populateOffsetCombos(a);
			if (a.getOffsetAccountFlag()) {
				offsetAccountCombo.setSelectedItem(blankAccount);
				offsetMasterCombo.setSelectedItem(a.getOffsetMasterAccount() == null 
						? blankAccount : a.getOffsetMasterAccount());
				// For an offset account, the percent shown is its own allowed percent.
				updateOffsetPercent(a);
			} else {
				offsetMasterCombo.setSelectedItem(blankAccount);
				offsetAccountCombo.setSelectedItem(a.getOffsetAccount() == null 
						? blankAccount : a.getOffsetAccount());
				updateOffsetPercent(a.getOffsetAccount());
			}
			
			// Runs last, so its enablement overrides what updateOffsetPercent set.
			refreshOffsetState();
		}
	}
	
	/**
	 * Checks run in a fixed order and stop at the first failure, which shows a warning and moves
	 * focus to the offending field. The order is: name, start date presence, format and limit,
	 * loan term, opening balance, custom day value, interest days, penalty links and percent
	 * range.
	 */
	public boolean isInputValid() {
		Date contractStartDate = null;
		if (nameField.getText().equals("")) {
			JOptionPane.showMessageDialog(this, context.getIdMessage("lnn.1", "dlg.missing.name"), 
					context.getIdMessage("lnn.1", "dlg.missing.name.title"), JOptionPane.WARNING_MESSAGE);
			nameField.requestFocusInWindow();
			return false;
		}
		if (startDateField.getText().equals("")) {
			JOptionPane.showMessageDialog(this, context.formatIdMessage("lnn.1", "dlg.missing.start.date", 
					new String[]{getStartDateCaption()}),
					context.formatIdMessage("lnn.1", "dlg.missing.start.date.title", 
							new String[]{getStartDateCaption()}),
							JOptionPane.WARNING_MESSAGE);
			startDateField.requestFocusInWindow();
			return false;
		}
		if (!"".equals(startDateField.getText())) {
			try {
				contractStartDate = AppContext.parseDate(startDateField.getText());
			} catch (ParseException pe) {
				JOptionPane.showMessageDialog(this, context.formatIdMessage("lnn.1", "dlg.invalid.start.date", 
						new String[]{getStartDateCaption(), 
						context.getDateFormatHint() == null ? 
								"" : 
								"(" + context.getDateFormatHint() + ")"}),
								context.formatIdMessage("lnn.1", "dlg.invalid.start.date.title", 
										new String[]{getStartDateCaption()}),
										JOptionPane.WARNING_MESSAGE);
				startDateField.requestFocusInWindow();
				return false;
			}
		}
		// Example: if the loaded account's first period date is earlier than the entered start
		// date, the start date is rejected; an equal instant passes because the test is strictly
		// greater.
		if (startPeriodDates != null && (startPeriodDates[0] != 0) & (contractStartDate != null)) {
			if (contractStartDate.getTime() > startPeriodDates[0]) {
				JOptionPane.showMessageDialog(this, context.formatIdMessage("lnn.1", "dlg.greater.start.period.date", 
						new String[]{getStartDateCaption(), AppContext.getDateFormat().format(
								new Date(startPeriodDates[0]))}), 
								context.formatIdMessage("lnn.1", "dlg.greater.start.period.date.title", 
										new String[]{getStartDateCaption()}),
										JOptionPane.WARNING_MESSAGE);
				startDateField.requestFocusInWindow();
				return false;
			}
		}
		// An empty term is allowed and saved as 0. A term of 0.0001 or less, such as 0 or -5, is
		// rejected.
		if (!"".equals(loanTermField.getText())) {
			try {
				if (AppContext.parseNumber(loanTermField.getText())
						<= 0.0001) {
					JOptionPane.showMessageDialog(this, context.getIdMessage("lnn.1", "dlg.negative.loan.term"), 
							context.getIdMessage("lnn.1", "dlg.negative.loan.term.title"), JOptionPane.WARNING_MESSAGE);
					loanTermField.requestFocusInWindow();
					return false;
				}
			} catch (ParseException pe) {
				JOptionPane.showMessageDialog(this, context.getIdMessage("lnn.1", "dlg.invalid.loan.term"), 
						context.getIdMessage("lnn.1", "dlg.invalid.loan.term.title"), JOptionPane.WARNING_MESSAGE);
				loanTermField.requestFocusInWindow();
				return false;
			}
		}
		// Only loan accounts must have a balance; offset accounts have theirs forced to "0.00".
		if (!offsetFlag && openingBalanceField.getText().equals("")) {
			JOptionPane.showMessageDialog(this, context.getIdMessage("lnn.1", "dlg.missing.open.bal"), 
					context.getIdMessage("lnn.1", "dlg.missing.open.bal.title"), JOptionPane.WARNING_MESSAGE);
			openingBalanceField.requestFocusInWindow();
			return false;
		}
		if (!"".equals(openingBalanceField.getText())) {
			try {
				double d = context.getNumberFormat().parse(openingBalanceField.getText()).doubleValue();
				// A loan balance must be zero or negative: "1000" is rejected and "-1000" is
				// accepted. Offset accounts skip this check.
				if (!offsetFlag && d > 0) {
					JOptionPane.showMessageDialog(this, context.getIdMessage("lnn.1", "dlg.positive.open.bal"), 
							context.getIdMessage("lnn.1", "dlg.positive.open.bal.title"), JOptionPane.WARNING_MESSAGE);
					openingBalanceField.requestFocusInWindow();
					return false;
				}
			} catch (ParseException pe) {
				JOptionPane.showMessageDialog(this, context.getIdMessage("lnn.1", "dlg.invalid.open.bal"), 
						context.getIdMessage("lnn.1", "dlg.invalid.open.bal.title"), JOptionPane.WARNING_MESSAGE);
				openingBalanceField.requestFocusInWindow();
				return false;
			}
		}
		if (daysInYearCombo.getSelectedIndex() == 4) {
			if ("".equals(daysInYearValueField.getText())) {
				JOptionPane.showMessageDialog(this, context.getIdMessage("lnn.1", "dlg.missing.day.value"), 
						context.getIdMessage("lnn.1", "dlg.missing.day.value.title"), JOptionPane.WARNING_MESSAGE);
				daysInYearValueField.requestFocusInWindow();
				return false;
			}
			try {
				double d = context.getNumberFormat().parse(daysInYearValueField.getText()).doubleValue();
				// Only negative custom day values are rejected; 0 passes.
				if (d < 0) {
					JOptionPane.showMessageDialog(this, context.getIdMessage("lnn.1", "dlg.invalid.day.value"), 
							context.getIdMessage("lnn.1", "dlg.invalid.day.value.title"), JOptionPane.WARNING_MESSAGE);
					daysInYearValueField.requestFocusInWindow();
					return false;			
				}
			} catch (ParseException pe) {
				JOptionPane.showMessageDialog(this, context.getIdMessage("lnn.1", "dlg.invalid.day.value"), 
						context.getIdMessage("lnn.1", "dlg.invalid.day.value.title"), JOptionPane.WARNING_MESSAGE);
				daysInYearValueField.requestFocusInWindow();
				return false;
			}
		}
		if ("".equals(interestDaysField.getText())) {
			JOptionPane.showMessageDialog(this, context.getIdMessage("lnn.1", "dlg.missing.interest.days"), 
					context.getIdMessage("lnn.1", "dlg.missing.interest.days.title"), JOptionPane.WARNING_MESSAGE);
			interestDaysField.requestFocusInWindow();
			return false;
		}
		try {
			// 0 is accepted here; the focus listener only shows a message for it.
			if (Integer.parseInt(interestDaysField.getText()) < 0) {
				JOptionPane.showMessageDialog(this, context.getIdMessage("lnn.1", "dlg.invalid.interest.days"), 
						context.getIdMessage("lnn.1", "dlg.invalid.interest.days.title"), JOptionPane.WARNING_MESSAGE);
				interestDaysField.requestFocusInWindow();
				return false;							
			}
		} catch (NumberFormatException nfe) {
			JOptionPane.showMessageDialog(this, context.getIdMessage("lnn.1", "dlg.invalid.interest.days"), 
					context.getIdMessage("lnn.1", "dlg.invalid.interest.days.title"), JOptionPane.WARNING_MESSAGE);
			interestDaysField.requestFocusInWindow();
			return false;							
		}
		// An offset account may not be linked to a master that has penalty rates.
		if (offsetFlag) {
			LoanAccount m = (LoanAccount)offsetMasterCombo.getSelectedItem();
			if (m != blankAccount) {
				if (RateRecalculator.hasPenaltyRates(m)) {
					JOptionPane.showMessageDialog(this, context.getIdMessage("lnn.1", "dlg.penalty.offset.select.master"), 
							context.getIdMessage("lnn.1", "dlg.penalty.offset.select.master.title"), JOptionPane.WARNING_MESSAGE);
					offsetMasterCombo.requestFocusInWindow();
					return false;
				}
			}
		} else {
			LoanAccount o = (LoanAccount)offsetAccountCombo.getSelectedItem();
			// A penalty-rated master loaded in mode 1 may not have an offset account linked.
			if (penaltyMaster && o != blankAccount) {
				JOptionPane.showMessageDialog(this, context.getIdMessage("lnn.1", "dlg.penalty.master.select.offset"), 
						context.getIdMessage("lnn.1", "dlg.penalty.master.select.offset.title"), JOptionPane.WARNING_MESSAGE);
				offsetAccountCombo.requestFocusInWindow();
				return false;
			}
		}
		// The parsed value must lie within 0 to 1 inclusive. The check applies to both account
		// types whenever the field is not empty.
		if (!offsetPercentField.getText().equals("")) {
			try {
				double d = context.getPercentFormat().parse(offsetPercentField.getText()).doubleValue();
				if (d < 0 || d > 1) {
					JOptionPane.showMessageDialog(this, context.getIdMessage("lnn.1", "dlg.invalid.discount"), 
							context.getIdMessage("lnn.1", "dlg.invalid.discount.title"), JOptionPane.WARNING_MESSAGE);
					offsetPercentField.requestFocusInWindow();
					return false;
				}
			} catch (ParseException pe) {
				JOptionPane.showMessageDialog(this, context.getIdMessage("lnn.1", "dlg.invalid.discount"), 
						context.getIdMessage("lnn.1", "dlg.invalid.discount.title"), JOptionPane.WARNING_MESSAGE);
				offsetPercentField.requestFocusInWindow();
				return false;
			}
		}
		return true;
	}

	/**
	 * The static accessors give the anonymous listeners in initialize and buildDaysInYearPanel
	 * access to private fields of the outer dialog; each getMessagesFor method returns the same
	 * context.
	 */
	public static JComboBox getOffsetAccountCombo(LoanAccountDialog loanAccountDialog) {
		return loanAccountDialog.offsetAccountCombo;
	}

	/**
	 * Lets the offset combo listener rerun updateOffsetPercent for the chosen account.
	 */
	public static void refreshOffsetPercentFor(LoanAccountDialog loanAccountDialog,
			LoanAccount account) {
		loanAccountDialog.updateOffsetPercent(account);
	}

	public static AppContext getMessagesForMasterWarning(LoanAccountDialog loanAccountDialog) {
		return loanAccountDialog.context;
	}

	public static AppContext getMessagesForAccountTypes(LoanAccountDialog loanAccountDialog) {
		return loanAccountDialog.context;
	}

	public static JComboBox getOffsetMasterCombo(LoanAccountDialog loanAccountDialog) {
		return loanAccountDialog.offsetMasterCombo;
	}

	public static AppContext getMessagesForLoanWarning(LoanAccountDialog loanAccountDialog) {
		return loanAccountDialog.context;
	}

	public static AppContext getMessagesForLoanDialog(LoanAccountDialog loanAccountDialog) {
		return loanAccountDialog.context;
	}

	public static String getPreviousInterestDays(LoanAccountDialog loanAccountDialog) {
		return loanAccountDialog.previousInterestDays;
	}

	public static BoundedTextField getInterestDaysField(LoanAccountDialog loanAccountDialog) {
		return loanAccountDialog.interestDaysField;
	}

	public static AppContext getMessagesForBalanceDialog(LoanAccountDialog loanAccountDialog) {
		return loanAccountDialog.context;
	}

	public static AppContext getMessagesForOpeningBalance(LoanAccountDialog loanAccountDialog) {
		return loanAccountDialog.context;
	}

	public static AppContext getMessagesForValidation(LoanAccountDialog loanAccountDialog) {
		return loanAccountDialog.context;
	}

	public static AppContext getMessagesForGroup(LoanAccountDialog loanAccountDialog) {
		return loanAccountDialog.context;
	}

	public static AppContext getMessagesForInitialize(LoanAccountDialog loanAccountDialog) {
		return loanAccountDialog.context;
	}

	public static AppContext getMessagesForAccountDialog(LoanAccountDialog loanAccountDialog) {
		return loanAccountDialog.context;
	}

	public static AppContext getMessagesForOffset(LoanAccountDialog loanAccountDialog) {
		return loanAccountDialog.context;
	}

	/**
	 * Stores the baseline the interest-days focus listener compares against, and returns the
	 * stored value.
	 */
	public static String setPreviousInterestDays(LoanAccountDialog loanAccountDialog, String previousInterestDays) {
		loanAccountDialog.previousInterestDays = previousInterestDays;
		return previousInterestDays;
	}

	/**
	 * Only changes the flag; callers must follow it with refreshOffsetStateFor, as the type
	 * listener does.
	 */
	public static boolean setOffsetFlag(LoanAccountDialog loanAccountDialog, boolean offsetFlag) {
		loanAccountDialog.offsetFlag = offsetFlag;
		return offsetFlag;
	}

	public static JComboBox getAccountTypeCombo(LoanAccountDialog loanAccountDialog) {
		return loanAccountDialog.accountTypeCombo;
	}

	public static String[] getAccountTypeNames(LoanAccountDialog loanAccountDialog) {
		return loanAccountDialog.accountTypeNames;
	}

	/**
	 * Returns the sentinel itself, so identity checks against it keep working in the listeners.
	 */
	public static LoanAccount getBlankAccount(LoanAccountDialog loanAccountDialog) {
		return loanAccountDialog.blankAccount;
	}

	public static AppContext getMessagesForMode(LoanAccountDialog loanAccountDialog) {
		return loanAccountDialog.context;
	}

	public static BoundedTextField getOffsetPercentField(LoanAccountDialog loanAccountDialog) {
		return loanAccountDialog.offsetPercentField;
	}

	/**
	 * Lets the type listener swap the balance focus listener and update enablement after changing
	 * the flag.
	 */
	public static void refreshOffsetStateFor(LoanAccountDialog loanAccountDialog) {
		loanAccountDialog.refreshOffsetState();
	}

	/**
	 * Read by the days-in-year listener to test for index 4.
	 */
	public static JComboBox getDaysInYearCombo(LoanAccountDialog loanAccountDialog) {
		return loanAccountDialog.daysInYearCombo;
	}

	/**
	 * The custom day value field that the days-in-year listener enables or disables.
	 */
	public static BoundedTextField getDaysInYearValueField(LoanAccountDialog loanAccountDialog) {
		return loanAccountDialog.daysInYearValueField;
	}

	/**
	 * The caption label that is enabled or disabled together with the custom day value field.
	 */
	public static JLabel getDaysInYearValueLabel(LoanAccountDialog loanAccountDialog) {
		return loanAccountDialog.daysInYearValueLabel;
	}
}
