/*
 * Copies interest rates from one loan account to another. The constructor loads the account list
 * from the context and sorts it, then buildLayout fills two combos with it and preselects a source
 * and a target from the given account's offset links. The copy itself runs inside isInputValid.
 * That method rejects identical accounts, calls RateRecalculator.copyInterestRates and shows a
 * warning for any rates it returns as uncopied. Any exception during the copy is shown as a
 * "nothing to copy" error and keeps the dialog open.
 */
package unnamed;

import java.awt.Frame;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;

import lnn.data.account.LoanAccount;
import lnn.data.account.LoanInterestRate;

public class AccountCopyDialog
    extends ConfirmDialog
{

    private JComboBox sourceCombo;
    private JComboBox targetCombo;
    private JCheckBox deleteExistingCheck;
    private FormPanel contentPanel;
    private LoanAccount account;
    private List accounts;

    public final String getDialogId()
    {
        // The same id is the message-key prefix for every label and message in this dialog.
        return "lnn.11";
    }

    public AccountCopyDialog(AppContext context, 
        Frame frame,
        LoanAccount account) 
    {
        super(context,frame,
            AppContext.getIdMessage("lnn.11","title"));
        deleteExistingCheck = new JCheckBox();
        contentPanel = new FormPanel();
        this.account = account;
        this.accounts = 
            ((LoanAccountDataSource) context.get
            ("PROP_51_LACCL_DMC_NM")).getLoanAccountList().getAccountList().getList();
        // Sorts the list obtained from the data source in place, by the accounts' natural
        // ordering, so both combos list accounts in that order.
        Collections.sort(accounts);
        buildLayout();
    }

    private void buildLayout()
    {
        contentPanel.setBorder(BorderFactory.createEtchedBorder());
        // Both combos are built from array copies of the same list, so they hold the same account
        // objects, which isInputValid compares by reference.
        sourceCombo = new JComboBox(accounts.toArray());
        targetCombo = new JComboBox(accounts.toArray());

        // With an offset master, the master is the source and this account the target; with an
        // offset account, the direction is reversed.
        if (account.getOffsetMasterAccount() != null)
        {
            sourceCombo.setSelectedItem(account.getOffsetMasterAccount());
            targetCombo.setSelectedItem(account);
        }
        else if (account.getOffsetAccount() != null)
        {
            sourceCombo.setSelectedItem(account);
            targetCombo.setSelectedItem(account.getOffsetAccount());
        }
        else
        {
            // With no offset link, the source is the first account that is not this one, and the
            // target is this account. Example: sorted [A, B, C] with account A gives source B and
            // target A; with account C it gives source A and target C. If the list holds only this
            // account, both combos stay on it and isInputValid rejects the pair.
            if (sourceCombo.getItemAt(0) != account)
            {
                sourceCombo.setSelectedIndex(0);
            }
            else if ((sourceCombo.getItemCount() > 1) &&
                     (sourceCombo.getItemAt(0) == account))
            {
                sourceCombo.setSelectedIndex(1);
            }

            targetCombo.setSelectedItem(account);
        }

        // The delete-existing option starts unchecked.
        deleteExistingCheck.setSelected(false);
        addComponent(contentPanel,"lnn.11",
            "from.account",sourceCombo);
        addComponent(contentPanel,"lnn.11",
            "to.account",targetCombo);
        addComponent(contentPanel,"lnn.11",
            "delete.existing.rates",deleteExistingCheck);
        setContentPane(contentPanel);
    }

    /**
     * Performs the copy as part of validation. It returns false only when both combos hold the
     * same account or the copy throws, so a partial copy still closes the dialog after its
     * warning.
     */
    public boolean isInputValid()
    {
        try
        {
            // Reference comparison, which works because both combos hold the same account objects.
            if (((LoanAccount) sourceCombo.getSelectedItem()) ==
                ((LoanAccount) targetCombo.getSelectedItem()))
            {
                StringBuilder sb = new StringBuilder();
                String str = ((sb)).append(
                    UiUtils.getDefaultHtmlHeader()).append(
                        AppContext.getIdMessage("lnn.11","same.account.txt")).toString();
                JOptionPane.showMessageDialog(
                    this,
                    str,
                    AppContext.getIdMessage
                    ("lnn.11","same.account.title"),
                    JOptionPane.ERROR_MESSAGE);
                return false;
            }

            // The returned list holds the rates that could not be copied; null or empty means
            // nothing failed.
            List copied = 
                RateRecalculator.copyInterestRates
                ((LoanAccount) sourceCombo.getSelectedItem(),
                (LoanAccount) targetCombo.getSelectedItem(),
                deleteExistingCheck.isSelected());

            if (copied != null &&
                copied.size() > 0)
            {
                StringBuffer s = new StringBuffer(
                    UiUtils.getDefaultHtmlHeader());
                // The opening text takes the single or plural wording depending on whether exactly
                // one rate failed.
                s.append(context.formatIdMessage
                    ("lnn.11","could.not.copy.start",new String[]
                     {
                         (copied.size() == 1)?
                         AppContext.getIdMessage("lnn.11","could.not.copy.single"):
                         AppContext.getIdMessage("lnn.11","could.not.copy.plural")
                     }));

                // Lists at most ten entries: the first nine rates by date and percent, then on the
                // tenth pass a "more" entry with an empty percent, after which the loop condition
                // stops. Example: with 14 failed rates, nine rates plus "more" are shown; with 3,
                // all three are listed.
                int countAdded = 0;
                int number = 10;
                for (Iterator iter = copied.iterator();
                     iter.hasNext() && (countAdded < number) ;)
                {
                    LoanInterestRate rate = ((LoanInterestRate)
                        iter.next());
                    countAdded++;

                    if (countAdded < number)
                    {
                        s.append(context.formatIdMessage
                            ("lnn.11","could.not.copy.rate",new String[]
                             {
                                 AppContext.formatDateMillis(rate.getDateMs()),
                                 AppContext.formatPercent(rate.getRate())
                             }));
                    }
                    else
                    {
                        s.append(context.formatIdMessage
                            ("lnn.11","could.not.copy.rate",new String[]
                             {
                                 AppContext.getIdMessage("lnn.11","could.not.copy.more"),
                                 ""
                             }));
                    }
                }

                s.append(AppContext.getIdMessage("lnn.11","could.not.copy.end"));
                JOptionPane.showMessageDialog(
                    this,
                    s.toString(),
                    AppContext.
                    getIdMessage("lnn.11","could.not.copy.title"),
                    JOptionPane.WARNING_MESSAGE);
            }
        }
        catch (Exception e)
        {
            // Any exception from the casts or the copy lands here; the error is shown and false
            // keeps the dialog open.
            StringBuffer sb = new StringBuffer();
            String str = sb.append(
                UiUtils.getDefaultHtmlHeader()).append(
            AppContext.getIdMessage("lnn.11","nothing.to.copy.txt")).toString();
            JOptionPane.showMessageDialog(
                this,                
                str,
                AppContext.getIdMessage
                ("lnn.11","nothing.to.copy.title"),
                JOptionPane.ERROR_MESSAGE);
            return false;
        }

        return true;
    }
}
