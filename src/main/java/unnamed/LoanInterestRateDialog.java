/*
 * Dialog for one loan interest rate entry: a date, a gross rate, a discount, a read-only net rate
 * and, for non-offset accounts only, a penalty rate and the balance it starts at. showRate fills
 * the fields from an existing rate and remembers that rate. Whenever the gross rate or discount
 * field loses focus, the net rate is recomputed through a scratch LoanInterestRate. isInputValid
 * checks the fields in screen order and stops at the first problem, and saveToRate and getRate
 * write parsed values only when that check passes, storing blank optional fields as 0.0.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.ParseException;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import lnn.data.account.LoanAccount;
import lnn.data.account.LoanInterestRate;

/**
 * Allows editing of the interest rates for a loan account
 */
public class LoanInterestRateDialog extends ConfirmDialog {
  /**
   * Its offset status decides whether the penalty fields are built and validated, and its interest
   * rate list is searched for duplicate dates.
   */
  private LoanAccount loanAccount;
  private BoundedTextField dateField = new BoundedTextField(11, 10);
  private BoundedTextField grossRateField = new BoundedTextField(11);
  private BoundedTextField discountField = new BoundedTextField(11);
  /**
   * Shows the computed net rate only: it is made read-only in buildLayout and written by
   * recalculateRate and showRate.
   */
  private BoundedTextField rateField = new BoundedTextField(11);
  private BoundedTextField penaltyRateField = new BoundedTextField(11);
  private BoundedTextField penaltyBalanceField = new BoundedTextField(11);
  private JPanel contentPanel = new JPanel(new BorderLayout());
  /**
   * Rate last given to showRate, possibly null; it is passed to the duplicate-date check together
   * with the account's existing rates.
   */
  private LoanInterestRate currentRate; // assigned on show rate
  /**
   * Scratch rate reused by recalculateRate to turn the gross rate and discount into a net rate; it
   * is never handed to callers.
   */
  private LoanInterestRate rateCalculator = new LoanInterestRate();

  /**
   * The same id is used as the message key prefix for all of this dialog's texts.
   */
  public final String getDialogId() {
    return "lnn.7";
  }

  /**
   * The title is the category text followed by the dialog's title message. loanAccount must be set
   * before buildLayout runs, because buildLayout asks it whether to add the penalty panel.
   */
  public LoanInterestRateDialog(AppContext context, Frame frame, String sCategory, LoanAccount loanAccount) {
    super(context, frame, sCategory + context.getIdMessage("lnn.7", "title"));
    this.loanAccount = loanAccount;
    buildLayout();
  }

  private void buildLayout() {
    // build the interest panel
    FormPanel interestPanel = new FormPanel();
    interestPanel.setBorder(BorderFactory.createCompoundBorder(
      BorderFactory.createTitledBorder("Interest Rates"),
      BorderFactory.createEmptyBorder(0, 10, 0, 10)));

    // build the penalty interest panel
    FormPanel penaltyPanel = new FormPanel();
    penaltyPanel.setBorder(BorderFactory.createCompoundBorder(
      BorderFactory.createTitledBorder("Penalty Rates (Optional)"),
      BorderFactory.createEmptyBorder(0, 10, 0, 10)));

    // date field
    dateField.addFocusListener(AbstractDialog.createAmountFocusListener());

    // rate field
    rateField.setEditable(false);

    // rate calculation focus listener (assigned to the gross and discount percentages, used to show rate)
    FocusAdapter rateCalculationFocusListener = new FocusAdapter() {
      // The edited field is formatted first, so the recalculation parses the formatted text.
      public void focusLost(FocusEvent event) {
        AbstractDialog.formatCurrencyField((JTextField) event.getComponent());
        LoanInterestRateDialog.recalculateFor(LoanInterestRateDialog.this);
      }
    };
    grossRateField.addFocusListener(rateCalculationFocusListener);
    discountField.addFocusListener(rateCalculationFocusListener);

    // penalty rate percentage field focus listener
    penaltyRateField.addFocusListener(AbstractDialog.createCurrencyFocusListener());

    // penalty balance field focus listener
    penaltyBalanceField.addFocusListener(AbstractDialog.createIncrementFocusListener());

    // add components
    addComponent(interestPanel, "lnn.7", "date", dateField);
    addComponent(interestPanel, "lnn.7", "gross.rate", grossRateField);
    addComponent(interestPanel, "lnn.7", "discount", discountField);
    addComponent(interestPanel, "lnn.7", "rate", rateField);
    contentPanel.add(interestPanel, BorderLayout.CENTER);

    // add penalty components, if not offset account
    if (!loanAccount.isOffsetAccount()) {
      // Offset accounts never get penalty fields; for other accounts the penalty panel is placed
      // to the east of the interest panel.
      penaltyPanel.addFullRow(new JLabel(UiUtils.getDefaultHtmlHeader() + context.getIdMessage("lnn.7", "penalty.rate.intro.txt")));
      addComponent(penaltyPanel, "lnn.7", "penalty.rate", penaltyRateField);
      addComponent(penaltyPanel, "lnn.7", "penalty.balance", penaltyBalanceField);
      contentPanel.add(penaltyPanel, BorderLayout.EAST);
    }

    setContentPane(contentPanel);
  }

  /**
   * A blank gross rate or discount counts as 0.0. If either text fails to parse, the net rate is
   * cleared and the calculator is left untouched. For example, a blank gross rate with a valid
   * discount still shows a rate computed from 0.0 and that discount, but unparsable text in either
   * field leaves the net rate empty.
   */
  private void recalculateRate() {
    double grossRate = 0.0;
    double discount = 0.0;
    if (grossRateField.getText().equals("")) {
      // leave it blank
    } else {
      try {
        grossRate = context.getPercentFormat().parse(grossRateField.getText()).doubleValue();
      } catch (ParseException ignore) {
        // not a valid gross rate, just leave rate blank
        rateField.setText("");
        return;
      }
    }
    if (discountField.getText().equals("")) {
      // leave it blank
    } else {
      try {
        discount = context.getPercentFormat().parse(discountField.getText()).doubleValue();
      } catch (ParseException ignore) {
        // not a valid discount, just leave rate blank
        rateField.setText("");
        return;
      }
    }
    // set the gross rate and discount
    rateCalculator.setGrossRate(grossRate);
    rateCalculator.setDiscount(discount);
    // set the net rate to the calculated rate
    try {
      // Any failure while computing or formatting the rate also leaves the field empty.
      rateField.setText(context.getPercentFormat().format(rateCalculator.getRate()));
    } catch (Exception ignore) {
      rateField.setText("");
    }
  }

  /**
   * Returns a new rate. If validation fails, the warning has already been shown and the rate comes
   * back with none of the dialog's values set.
   */
  public LoanInterestRate getRate() {
    LoanInterestRate rate = new LoanInterestRate();
    saveToRate(rate);
    return rate;
  }

  /**
   * Writes nothing unless isInputValid passes. The date is parsed here with the date format,
   * whereas validation used context.parseDate. On a ParseException, setters that already ran keep
   * their values, and isInputValid is called again to show the matching warning. The penalty
   * fields are read even for offset accounts, where they are not on screen.
   */
  public void saveToRate(LoanInterestRate rate) {
    if (isInputValid()) {
      try {
        // date
        rate.setDateMs((context.getDateFormat().parse(dateField.getText())).getTime());
        // gross rate
        rate.setGrossRate(context.getPercentFormat().parse(grossRateField.getText()).doubleValue());
        // discount
        rate.setDiscount("".equals(discountField.getText()) ? 0.0 : context.getPercentFormat().parse(discountField.getText()).doubleValue());
        // penalty rate
        double penaltyRate = "".equals(penaltyRateField.getText()) ? 0.0 : context.getPercentFormat().parse(penaltyRateField.getText()).doubleValue();
        rate.setPenaltyRate(penaltyRate);
        // penalty balance
        double penaltyRateStartAmount = "".equals(penaltyBalanceField.getText()) ? 0.0 : context.getNumberFormat().parse(penaltyBalanceField.getText()).doubleValue();
        rate.setPenaltyRateStartAmount(penaltyRateStartAmount);
      } catch (ParseException ignore) {
        // This should never happen since isInputValid will check this
        isInputValid();
      }
    }
  }

  /**
   * Remembers the rate for the duplicate-date check even when it is null, in which case every
   * field stays as it was. Each field is formatted separately, so a failure blanks only that
   * field, and the net rate is taken from the rate itself rather than recalculated.
   */
  public void showRate(LoanInterestRate rate) {
    this.currentRate = rate;
    if (rate != null) {
      // date
      try {
        dateField.setValue(context.getDateFormat().format(new Date(rate.getDateMs())));
      } catch (Exception ignore) {
        dateField.setValue("");
      }
      // gross rate
      try {
        grossRateField.setValue(context.getPercentFormat().format(rate.getGrossRate()));
      } catch (Exception ignore) {
        grossRateField.setValue("");
      }
      // discount
      try {
        discountField.setValue(context.getPercentFormat().format(rate.getDiscount()));
      } catch (Exception ignore) {
        discountField.setValue("");
      }
      // rate (calculated)
      try {
        rateField.setValue(context.getPercentFormat().format(rate.getRate()));
      } catch (Exception ignore) {
        rateField.setValue("");
      }
      // penalty rate
      try {
        penaltyRateField.setValue(context.getPercentFormat().format(rate.getPenaltyRate()));
      } catch (Exception ignore) {
        penaltyRateField.setValue("");
      }
      // penalty balance
      try {
        penaltyBalanceField.setValue(context.getNumberFormat().format(rate.getPenaltyRateStartAmount()));
      } catch (Exception ignore) {
        penaltyBalanceField.setValue("");
      }
    }
  }

  /**
   * Checks run in screen order and stop at the first failure, which shows a warning and moves
   * focus to the offending field. Only the date and the gross rate are required.
   */
  public boolean isInputValid() {
    // validate the input, show any relevant messages

    // check for date
    if (dateField.getText().equals("")) {
      JOptionPane.showMessageDialog(this, context.getIdMessage("lnn.7", "dlg.missing.date"),
        context.getIdMessage("lnn.7", "dlg.missing.date.title"), JOptionPane.WARNING_MESSAGE);
      dateField.requestFocusInWindow();
      return false;
    } else {
      try {
        // valid date syntax, now make sure date not used
        Date date = context.parseDate(dateField.getText());
        // A date that parses is still rejected when isDateUnused finds a clash with the account's
        // existing rates, given the rate being edited.
        if (!RateRecalculator.isDateUnused(currentRate, date.getTime(), loanAccount.getInterestRateList().getList())) {
          // duplicate date, not allowed
          JOptionPane.showMessageDialog(this, context.getIdMessage("lnn.7", "dlg.duplicate.date"),
            context.getIdMessage("lnn.7", "dlg.duplicate.date.title"), JOptionPane.WARNING_MESSAGE);
          dateField.requestFocusInWindow();
          return false;
        }
      } catch (ParseException ignore) {
        // When the context has a date format hint, it is wrapped in parentheses and inserted into
        // the message; otherwise an empty string is inserted.
        JOptionPane.showMessageDialog(this, context.formatIdMessage("lnn.7", "dlg.invalid.date", new String[]{(AppContext.getDateFormatHint() == null ? "" : "(" + AppContext.getDateFormatHint() + ")")}),
          context.getIdMessage("lnn.7", "dlg.invalid.date.title"), JOptionPane.WARNING_MESSAGE);
        dateField.requestFocusInWindow();
        return false;
      }
    }

    // gross rate field
    if (grossRateField.getText().equals("")) {
      JOptionPane.showMessageDialog(this, context.getIdMessage("lnn.7", "dlg.missing.gross.rate"),
        context.getIdMessage("lnn.7", "dlg.missing.gross.rate.title"), JOptionPane.WARNING_MESSAGE);
      grossRateField.requestFocusInWindow();
      return false;
    } else {
      try {
        // Parsed only to see whether it throws; the value is discarded.
        context.getPercentFormat().parse(grossRateField.getText()).doubleValue();
      } catch (ParseException pe) {
        JOptionPane.showMessageDialog(this, context.getIdMessage("lnn.7", "dlg.invalid.gross.rate"),
          context.getIdMessage("lnn.7", "dlg.invalid.gross.rate.title"), JOptionPane.WARNING_MESSAGE);
        grossRateField.requestFocusInWindow();
        return false;
      }
    }

    // discount field
    if (!discountField.getText().equals("")) {
      try {
        // Discount is optional, so only non-blank text is parsed.
        context.getPercentFormat().parse(discountField.getText()).doubleValue();
      } catch (ParseException pe) {
        JOptionPane.showMessageDialog(this, context.getIdMessage("lnn.7", "dlg.invalid.discount"),
          context.getIdMessage("lnn.7", "dlg.invalid.discount.title"), JOptionPane.WARNING_MESSAGE);
        discountField.requestFocusInWindow();
        return false;
      }
    }

    // penalty fields, if not offset account
    if (!loanAccount.isOffsetAccount()) {
      // validate penalty field, only necessary if not an offset account
      // penalty rate
      double penaltyRate = 0.0;
      // Blank penalty fields stay at 0.0, so the pairing rules below treat them as absent.
      double penaltyBalance = 0.0;
      if ("".equals(penaltyRateField.getText())) {
        // don't care, leave penalty rate blank
      } else {
        try {
          penaltyRate = context.getPercentFormat().parse(penaltyRateField.getText()).doubleValue();
        } catch (ParseException pe) {
          JOptionPane.showMessageDialog(this, context.getIdMessage("lnn.7", "dlg.invalid.penalty.rate"),
            context.getIdMessage("lnn.7", "dlg.invalid.penalty.rate.title"), JOptionPane.WARNING_MESSAGE);
          penaltyRateField.requestFocusInWindow();
          return false;
        }
      }
      // penalty balance
      if ("".equals(penaltyBalanceField.getText())) {
        // don't care, leave penalty balance blank
      } else {
        try {
          penaltyBalance = context.getNumberFormat().parse(penaltyBalanceField.getText()).doubleValue();
          // A negative balance is turned into a ParseException so that it reuses the
          // invalid-balance warning.
          if (AppContext.isNegative(penaltyBalance)) throw new ParseException("negative", 0);
        } catch (ParseException pe) {
          JOptionPane.showMessageDialog(this, context.getIdMessage("lnn.7", "dlg.invalid.penalty.balance"),
            context.getIdMessage("lnn.7", "dlg.invalid.penalty.balance.title"), JOptionPane.WARNING_MESSAGE);
          penaltyBalanceField.requestFocusInWindow();
          return false;
        }
      }
      // a penalty field was supplied, not allowed with an offset source
      if ((penaltyBalance > 0.0 || !context.isZero(penaltyRate))
        && !loanAccount.isOffsetAccount() && loanAccount.getOffsetAccount() != null) {
        // Reached when a penalty rate or balance is given and the account is linked to an offset
        // account through getOffsetAccount.
        JOptionPane.showMessageDialog(this, context.getIdMessage("lnn.7", "dlg.penalty.with.offset"),
          context.getIdMessage("lnn.7", "dlg.penalty.with.offset.title"), JOptionPane.WARNING_MESSAGE);
        penaltyRateField.requestFocusInWindow();
        return false;
      }
      // the penalty balance must be present when a penalty rate is given
      if (!context.isZero(penaltyRate) && context.isZero(penaltyBalance)) {
        // The penalty rate and balance must be given together. For example, a penalty rate with a
        // blank balance leaves penaltyBalance at 0.0 and ends here, while a balance of 1000 with a
        // blank rate fails the next check instead.
        JOptionPane.showMessageDialog(this, context.getIdMessage("lnn.7", "dlg.missing.penalty.balance"),
          context.getIdMessage("lnn.7", "dlg.missing.penalty.balance.title"), JOptionPane.WARNING_MESSAGE);
        penaltyBalanceField.requestFocusInWindow();
        return false;
      }
      // the penalty rate must be present when a penalty balance is given
      if (penaltyBalance > 0.0 && context.isZero(penaltyRate)) {
        JOptionPane.showMessageDialog(this, context.getIdMessage("lnn.7", "dlg.missing.penalty.rate"),
          context.getIdMessage("lnn.7", "dlg.missing.penalty.rate.title"), JOptionPane.WARNING_MESSAGE);
        penaltyRateField.requestFocusInWindow();
        return false;
      }
    }

    // it is okay
    return true;
  }

  /**
   * Static entry point the focus listener uses to recompute the net rate of the given dialog.
   */
  public static void recalculateFor(LoanInterestRateDialog dialog) {
    dialog.recalculateRate();
  }
}
