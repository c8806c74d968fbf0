/*
 * Shows a fixed-size, non-validating dialog with a YearlyTotalsPanel and a button row holding an
 * icon action button, a print preview button and a Cancel button wired to cancelAction. A
 * ViewModel started in the constructor supplies the current statement periods, which show passes
 * to the panel before display. The dialog also serves as the report source for those buttons,
 * describing a single-row, read-only report through the panel's header text, a two-column layout
 * and the totals table model. getRawValue and getData create helper objects by reflection and wrap
 * any failure in AppException2.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.table.TableModel;

public class ReportPreviewDialog extends BaseDialog2
implements ReportTableSource, AppContext2, AccountAware
{
	private ViewModel vModel;
	private YearlyTotalsPanel rView;
	public ActionButtonFactory axnFact;
	private JPanel cPanel, bPanel = new JPanel();
	private JButton actionBtn;

	public String getDialogId()
	{
		return "app.16";
	}

	public ReportPreviewDialog(AppContext lc, Frame frame)
	{
		super(lc, frame, AppContext.getIdMessage("app.16", 
		  "title"));
		
		vModel = new ViewModel(lc, this);
		
		vModel.start();

		setResizable(false);
		 
		validateOnShow = false;

		// axnFact must be assigned before buildButtons, which uses it to add the icon button.
		axnFact = (ActionButtonFactory)lc.getOrFail("LSP.chRFIn constr"
		  , (Object)"PROP_CHRTFCD");

		buildTable();

		buildButtons();		

		// Both panels are added only after buildTable and buildButtons have created them; bPanel
		// is replaced inside buildButtons, so the new panel is the one added.
		getContentPane().setLayout(new BorderLayout());

		getContentPane().add(cPanel, BorderLayout.CENTER);

		getContentPane().add(bPanel, BorderLayout.SOUTH);
	}
	
	public void show()
	{
		// Done at each show, so the panel reflects the ViewModel's current selection at that
		// moment.
		StatementPeriods initAcct = currentSelection();
		
		rView.setAccount(initAcct);
				
		super.show();
	}

	private void buildTable()
	{
		rView = new YearlyTotalsPanel(context, null);

		cPanel = new JPanel(new BorderLayout());

		cPanel.add(rView, BorderLayout.CENTER);
	}

	/**
	 * Hides the dialog rather than disposing it, so it can be shown again.
	 */
	public void onCancel()
	{
		hide();
	}
	
	private void buildButtons()
	{
		JPanel btnPanel = new JPanel(new GridLayout(1, 1, 5, 5));

		actionBtn = axnFact.addIconButton(context, this, btnPanel);
		
		PrintPreviewFactory.addPreviewButton(context, this, btnPanel);
				
		JButton cButton =
		  context.createButton(4);

		cButton.addActionListener(cancelAction);

		btnPanel.add(cButton);
		
		context.notEqual(this, btnPanel);
		
		bPanel = new JPanel(new FlowLayout());
				
		bPanel.add(btnPanel);
	}

	
	private StatementPeriods currentSelection()
	{
		// Guards against a null vModel, returning null instead of failing.
		return vModel == null ? null : vModel.getCurrent();
	} 

	/**
	 * The account listener callbacks do nothing; the displayed account is set only in show.
	 */
	public void createObserver()
	{
	}

	public void attachAccount(StatementPeriods aBase)
	{
	}

	public void detachAccount(StatementPeriods aBase)
	{}

	public void accountSwitched(StatementPeriods aBase)
	{
	}

	public Object getRawValue()
	{
		try
		{
			return Class.forName("unnamed.ReportBuilder").
			  newInstance();
		}
		catch(Exception ex)
		{
			throw AppException2.wrap("YTD gPPM", ex);
		}		
	}
	
	public boolean isEditable()
	{
		return true;
	}

	public int getRowCount()
	{
		return 1;
	}

	public Object getSelectedValue()
	{
		return this;
	}

	public ColumnSpec[] getColumns()
	{
		// The first column is right-aligned and sized from the year label's width plus 2; the
		// second, left-aligned, holds the selected year and starts at the first column's minimum
		// width plus its padding plus 10.
		ColumnSpec[] spl = new ColumnSpec[2];

		int p = 0;

		spl[p] = new ColumnSpec(rView.getYearLabel().getText(),
						true, 0, 0,
						rView.getYearLabel().getWidth() + 2, 12,
						SwingConstants.RIGHT);
			
		p++;

		int pos = spl[p - 1].getMinWidth()
		  + spl[p - 1].getPadding() + 10;

		spl[p] = new ColumnSpec(rView.getSelectedYear(),
						false, pos, 0, 80, 12,
						SwingConstants.LEFT);
	
		return spl;
	}

	public TableModel getTableModel()
	{
		// Fails with a RuntimeException when the panel has no totals panel.
		if (rView.getTotalsPanel() != null)
			return rView.getTotalsPanel().getTable()
			  .getModel();
		
		throw new RuntimeException("YTD.gTM dP Unkonwn Type");
	}

	public String getTitle3()
	{
		return rView.getHeaderText();
	}

	public String getDescription()
	{
		return getTitle();
	}	

	public boolean isReadOnly()
	{
		return true;
	}

	public int getMode()
	{
		return 23;
		
	}

	public Frame getOwnerFrame()
	{
		// Cast assumes the context entry under this key is an AppFrame.
		return (AppFrame)context.get("PROP_FRM_AF");
	}

	public Object getData()
	{
		try
		{
			// A new instance is created on each call; any reflection failure is rethrown wrapped
			// in AppException2.
			return Class.forName("unnamed.MultiplePieChartPanel").newInstance();
		}
		catch (Exception ex)
		{
			throw AppException2.wrap("YTD gCM", ex);
		}
	}

	public String[] getLabels()
	{
		return null;
	}

	public ExtensionMarker getSettings()
	{
		return  rView.getTotalsPanel().buildReport();
	}
	
	public String getVersion()
	{
		return getTitle();
	}
	 
	public String getTitle2()
	{
		return  rView.getHeaderText();
	} 
}
