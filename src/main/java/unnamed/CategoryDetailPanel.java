/*
 * Shows HTML status text for the category in the table panel's selected row and keeps it current.
 * A selection listener moves a property listener from the old category's bean to the new one. As a
 * result, only status changes of the selected category reach updateLabel, which fills the label or
 * clears it when nothing is selected.
 */
package unnamed;

import bank.category.Category;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CategoryDetailPanel extends JPanel implements PropertyChangeListener {
	private BasePanel tablePanel;
	private Category selectedCategory;
	private JLabel statusLabel = new JLabel();

	public CategoryDetailPanel( BasePanel tablePanel) {
		this.tablePanel = tablePanel;
		this.tablePanel.getTable().getSelectionModel().addListSelectionListener( new ListSelectionListener() {
			public void valueChanged( ListSelectionEvent event) {
				if( event.getValueIsAdjusting())
					return;

				// Detaching from the previous bean first stops a category that is no longer
				// selected from updating the label later.
				ListSelectionModel tableSelection = (ListSelectionModel) event.getSource();
				if( selectedCategory!=null)
					selectedCategory.getBean().removePropertyChangeListener("BEAN_CTG_COOS", CategoryDetailPanel.this);
				if( tableSelection.isSelectionEmpty())
					selectedCategory = null;
				else
					selectedCategory = (Category) tablePanel.getRowObject(tableSelection.getMinSelectionIndex());
				if( selectedCategory!=null)
					selectedCategory.getBean().addPropertyChangeListener("BEAN_CTG_COOS", CategoryDetailPanel.this);
				updateLabel();
			}
		});
		// Sets the initial text before any selection event arrives.
		updateLabel();

		setLayout(new BorderLayout());
		statusLabel.setVerticalAlignment(SwingConstants.TOP);
		statusLabel.setBorder(new EmptyBorder(5,0,5,5));
		add( statusLabel, BorderLayout.CENTER);
	}

	public void propertyChange(PropertyChangeEvent event) {
		if( event.getPropertyName()=="BEAN_CTG_COOS")
			updateLabel();
	}

	private void updateLabel() {
		if( selectedCategory!=null)
			statusLabel.setText( selectedCategory.getWildcardStatusHTML());
		else
			statusLabel.setText("");
	}

    /**
     * Preferred and minimum sizes are both fixed at 400 by 200.
     */
    public Dimension getPreferredSize() {
		return new Dimension(400, 200);
	}

	public Dimension getMinimumSize() {
		return new Dimension(400, 200);
	}
}
