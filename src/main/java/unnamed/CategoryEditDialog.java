/*
 * Builds a bordered form with a parent-category combo and a name field, labelled from the bank.1
 * message bundle. Callers load an existing category into it, check isInputValid, then either
 * create a new Category or copy the entries onto one they already hold.
 */
package unnamed;

import bank.category.Category;
import bank.category.ParentCategoryList;

import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;

public class CategoryEditDialog extends ConfirmDialog
{
  private BoundedTextField nameField = new BoundedTextField(30);
  private JComboBox parentCombo;
  private FormPanel formPanel = new FormPanel();

  public final String getDialogId()
  {
    return "bank.1";
  }

  public CategoryEditDialog(AppContext context, Frame parent,
   String titlePrefix, ParentCategoryList parentCategories)
  {
    super(context, parent, titlePrefix + 
     context.getIdMessage("bank.1", "title"));

    buildForm(parentCategories);
  }
  
  private void buildForm(ParentCategoryList parentCategories)
  {
    // The combo lists the parent categories given to the constructor and is fixed once built.
    parentCombo = new JComboBox(parentCategories.toArray());
    
    formPanel.setBorder(BorderFactory.createEtchedBorder());
    formPanel.addRow(context.getIdMessage("bank.1", "parent.catg.txt"), 
     parentCombo);
    formPanel.addRow(context.getIdMessage("bank.1", "name.txt"), nameField);

    setContentPane(formPanel);
  }
  
  public Category createCategory()
  {
    Category category = new Category();
    fillCategory(category);
    return category;
  }

  public void fillCategory(Category category)
  {
    // The selected item is cast to Category, so every combo entry must be one.
    category.set(nameField.getText(), (Category)parentCombo.getSelectedItem(), 
     true);
  }
  
  public void loadCategory(Category catgDo)
  {
    // A null category leaves the fields as they were.
    if (catgDo !=  null)
    {
      nameField.setValue(catgDo.getName());
      parentCombo.setSelectedItem(catgDo.getParentCategory());
    }
  }

  /**
   * Checks the parent before the name. The first failure shows a warning, moves focus to that
   * field and returns false.
   */
  public boolean isInputValid()
  {
    if (parentCombo.getSelectedItem() == null)
    {
      JOptionPane.showMessageDialog(this,
       context.getIdMessage("bank.1", "dlg.missing.parent.catg"),
       context.getIdMessage("bank.1", "dlg.missing.parent.catg.title"),
       JOptionPane.WARNING_MESSAGE);
      parentCombo.requestFocusInWindow();
      return (false);
    }

    // Only an exactly empty name fails; a name of spaces alone passes.
    if (nameField.getText().equals(""))
    {
      JOptionPane.showMessageDialog(this,
       context.getIdMessage("bank.1", "dlg.missing.name"),
       context.getIdMessage("bank.1", "dlg.missing.name.title"),
       JOptionPane.WARNING_MESSAGE);
      nameField.requestFocusInWindow();
      return (false);
    }

    return (true);
  }
}
