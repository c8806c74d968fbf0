/*
 * Dialog for editing a wildcard rule: a criteria type from a combo box and a text pattern.
 * isInputValid checks both fields before the values are read. fillWildcard writes the chosen
 * criteria id and pattern into a wildcard, and showWildcard loads an existing one into the fields.
 */
package unnamed;

import app.data.criteria.CriteriaType;
import app.data.criteria.CriteriaTypeMap;

import bank.category.Wildcard;

import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;

public class WildcardDialog extends ConfirmDialog {

    /**
     * Pattern input with a 15 passed to its constructor.
     */
    private BoundedTextField patternField = new BoundedTextField(15);
    private JComboBox criteriaBox;
    private FormPanel formPanel = new FormPanel();

    public final String getDialogId() {
        return "bank.11";
    }

    public WildcardDialog(AppContext context, Frame owner, String title, CriteriaTypeMap regCrTypes) {
        super(context, owner, title + AppContext.getIdMessage("bank.11", "title"));
        buildLayout(regCrTypes);
    }

    private void buildLayout(CriteriaTypeMap regCrTypes) {
        // Combo choices are the map's values in the map's iteration order.
        criteriaBox = new JComboBox(regCrTypes.values().toArray());

        formPanel.setBorder(BorderFactory.createEtchedBorder());

        formPanel.addRow(
                context.getIdMessage("bank.11", "criteria.txt"),
                criteriaBox);

        formPanel.addRow(
                context.getIdMessage("bank.11", "pattern.txt"),
                patternField);

        setContentPane(formPanel);
    }

    public Wildcard createWildcard() {
        // The new wildcard's match-case setting is whatever its constructor gives, because
        // fillWildcard keeps that value.
        Wildcard info = new Wildcard();
        fillWildcard(info);
        return info;
    }

    public void fillWildcard(Wildcard info) {
        // Assumes a criteria is selected, which isInputValid checks; a null selection would fail
        // here.
        int criteria = ((CriteriaType) criteriaBox.getSelectedItem()).getCriteriaID();
        String pattern = patternField.getText();
        // Match case is read from the target and passed back unchanged, so this dialog never
        // alters it.
        boolean matchCase = info.getMatchCase();
        info.set(criteria, pattern, matchCase);
    }

    public void showWildcard(Wildcard info) {
        // A null wildcard leaves the fields as they are.
        if (info != null) {
            patternField.setValue(info.getPattern());
            criteriaBox.setSelectedItem(info.getCriteria());
        }
    }

    public boolean isInputValid()
    {
        // Criteria is checked before pattern, so only the first missing field is reported and
        // given focus.
        if (criteriaBox.getSelectedItem() == null)
        {
            JOptionPane.showMessageDialog(
                    this,
                    context.getIdMessage("bank.11", "dlg.missing.criteria"),
                    context.getIdMessage("bank.11", "dlg.missing.criteria.title"),
                    JOptionPane.WARNING_MESSAGE);

            criteriaBox.requestFocusInWindow();
            return false;
        }

        // Only fully empty text is rejected; a pattern of spaces passes.
        if (patternField.getText().equals(""))
        {
            JOptionPane.showMessageDialog(
                    this,
                    context.getIdMessage("bank.11", "dlg.missing.pattern"),
                    context.getIdMessage("bank.11", "dlg.missing.pattern.title"),
                    JOptionPane.WARNING_MESSAGE);

            patternField.requestFocusInWindow();
            return false;
        }

        return true;
    }

}
