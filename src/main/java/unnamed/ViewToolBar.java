/*
 * Builds the toolbar of a comparison report view. Two toggle buttons in one ButtonGroup switch the
 * model's precision between the summary and detail views. When the model has a totals row, an
 * include-all check box is added that enables or disables the computation and refreshes both the
 * report frame and this panel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.border.Border;

public class ViewToolBar extends ComparisonPanel2 {
  private JCheckBox includeAllCheck;

  public ViewToolBar(final AppContext context, final ComparisonReportDialog dialog, ComparisonData data) {
    super(context, dialog, data);
  }//ViewToolBar

  public JToolBar createToolBar() {
    final ClassLoader classLoader = getClass().getClassLoader();
    // Icon files are found by appending their names to the path prefix read from the ap19
    // application property, then resolved through the class loader.
    final String iconPath = this.context.getAppProperty("ap19");
    JToggleButton summaryButton = new JToggleButton(this.context.getMessage("action.view.category.summary.name"));
    summaryButton.setIcon(new ImageIcon(classLoader.getResource(new StringBuffer().append(iconPath).append("ViewSummary16.gif").toString())));
    summaryButton.setToolTipText(this.context.getMessage("action.view.category.summary.tooltip"));
    JToggleButton detailButton = new JToggleButton(this.context.getMessage("action.view.category.detail.name"));
    detailButton.setIcon(new ImageIcon(classLoader.getResource(new StringBuffer().append(iconPath).append("ViewDetail16.gif").toString())));
    detailButton.setToolTipText(this.context.getMessage("action.view.category.detail.tooltip"));
    ButtonGroup group = new ButtonGroup();
    group.add(summaryButton);
    group.add(detailButton);
    MenuBarBuilder menuBuilder = (MenuBarBuilder)this.context.get("PROP_MS_AMS");
    JToolBar toolBar = MenuBarBuilder.createToolBar();
    toolBar.add(summaryButton);
    toolBar.add(detailButton);
    // precision 0 selects the summary view, 1 the detail view
    if (this.model instanceof AbstractComputation) {
      // The initial selection mirrors the model's current precision. If the model is not an
      // AbstractComputation, neither button starts selected.
      if (((AbstractComputation)this.model).getPrecision() == 0) {
        summaryButton.setSelected(true);
      } else {
        detailButton.setSelected(true);
      }
    }
    summaryButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event)
      {
        if( model instanceof AbstractComputation)
          ((AbstractComputation)model).setPrecision( 0);
      }
    });
    detailButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event)
      {
        if( model instanceof AbstractComputation)
          ((AbstractComputation)model).setPrecision( 1);
      }
    });

    if (model.hasTotalsRow()) {
      includeAllCheck = new JCheckBox(this.context.getIdMessage(bundleName, "include.all.accounts"), false);
      // Called right after the check box is created unchecked, so the computation starts disabled
      // and both views refresh while the toolbar is still being built.
      applyIncludeAll();
      // The check box can only be used when the model has detail rows.
      includeAllCheck.setEnabled(model.hasDetail());

      includeAllCheck.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent event)
        {
          applyIncludeAll();
        }
      });
      Border border = includeAllCheck.getBorder();
      if (border != null) {
        // A 10-pixel left inset separates the check box from the buttons, with the look-and-feel
        // border kept inside it when one exists.
        includeAllCheck.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0), border));
      } else {
        includeAllCheck.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
      }
      toolBar.add(includeAllCheck);
    }

    return toolBar;
  }//createToolBar

  private void applyIncludeAll() {
    // Unlike the button listeners, this casts without checking, so a model with a totals row must
    // be an AbstractComputation.
    AbstractComputation computation = (AbstractComputation)model;
    computation.setEnabled(includeAllCheck.isSelected());
    ((ComparisonFrame)reportSource).refresh();
    refresh();
  }//applyIncludeAll
}
