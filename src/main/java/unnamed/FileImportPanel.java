/*
 * Runs a multi-step wizard that imports a delimited file into a transaction session. The
 * constructor opens the file, builds the pages and parses the records, which the sample table
 * displays. The pages are a header step followed by one column-format step per session column.
 * Property events from the session and the sample table keep the sample and the current column
 * page in step. showSummary checks the first record's mapped fields; abort imports every row and,
 * only on success, passes on to the base class, refreshes the session view and saves the delimiter
 * settings.
 */
package unnamed;

import java.awt.Color;
import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class FileImportPanel extends WizardDialog implements PropertyChangeListener, HelpTopic {
	public String resourcePrefix = "app.10";
	public String importName;

	public final static Color GREEN_COLOR=new Color(100,180,100);
	public final static Color GRAY_COLOR=new Color(220,220,220);

	private DelimitedFileReader dataFile;
	private DelimiterSettings settings;
	private TransactionPanelBase session;
	private ArrayList records;
	private FieldHeaderPanel headerPanel;
	private SampleFileTable sampleTable;
	private JPanel samplePanel = new JPanel();
	private ArrayList loadedRecords;

	private int[] fieldIndexes;

    public final String getDialogId() {
    	return resourcePrefix;
    }

    public FileImportPanel(StatementPeriods vm, TransactionPanelBase session, String filename, AppContext context, Frame owner, String importName)
		throws IOException {
    	super(context, owner);
    	this.session = session;
    	this.importName = importName;
    	session.getNotifier().addPropertyChangeListener("BEAN_IOP_FCP", this);
    	dataFile = new DelimitedFileReader(filename);
    	settings = new DelimiterSettings(vm, context, importName);
		// Holds 1 plus the session column count, for example 4 for three columns: the header page
		// plus the one page per column that initPages creates.
		firstStepIndex = 1+session.getColumnNames().length;
		layoutMode = 1;

		// Set up the dialog parts
		buildLayout();
		pack();

		// loadRecords hands the records to sampleTable, so it runs only after layout has created
		// the table.
		loadRecords();
	}

    public void buildToolbar() {
    	super.buildToolbar();
		context.addHelpButton(this, buttonBar);
    }

	public void propertyChange(PropertyChangeEvent evt) {
		if( evt.getPropertyName()=="BEAN_IOP_FCP") {
			// The event's old and new values are a field's previous and new column positions,
			// which the sample table applies before the repaint.
			sampleTable.fieldPositionChanged((Integer) evt.getOldValue(), (Integer) evt.getNewValue());
			repaintSamplePanel();
		} else if( evt.getPropertyName()=="BEAN_IFTP_CS") {
			// A column chosen in the sample table reaches the current page only when that page
			// maps a field; the header step's index is -1.
			if( getFieldIndex()!=-1) {
				JPanel stepPanel = currentPage();
				if( stepPanel instanceof ColumnFormatPanel) {
					((ColumnFormatPanel) stepPanel).setColumn( ((Integer) evt.getNewValue()).intValue());
				}
			}
		}
	}

	public void refresh() {
		super.refresh();

		repaintSamplePanel();
		if( currentPage() instanceof ColumnFormatPanel)
			((ColumnFormatPanel) currentPage()).resetSample();
	}

	public boolean showSummary() {
		if( super.showSummary() ) {
			String[] fields;
			int i;
			ArrayList errors;

			fields = new String[session.getColumnNames().length];
			int[] positions = session.getPositions();
			for( i=0; i<fields.length; i++) {
				// Unmapped fields (-1) stay null; a mapped position past the end of the first
				// record, or any read failure, yields an empty string instead.
				if( positions[i]!=-1) {
					try {
						fields[i] = (String) ((ArrayList)records.get(0)).get(positions[i]);
					} catch(Exception e) {
						fields[i] = "";
					}
				}
			}

			errors = session.checkFields(fields);
			if( errors.size()!=0) {
				showErrors(errors);
				return false;
			} else
				return true;
		}
		return false;
	}

	private void showErrors( ArrayList errors) {
		int i, j, errorCount = 0;
		StringBuffer errorText = new StringBuffer("");
		FieldProblem error;
		ArrayList list;

		// Counts messages rather than problems, so the singular or plural wording follows the
		// total message count; the texts are appended with no separator.
		for( i=0; i<errors.size(); i++) {
			error = (FieldProblem) errors.get(i);
			list = error.getMessages();
			for( j=0; j<list.size(); j++) {
				errorCount++;
				errorText.append( (String) list.get(j));
			}
		}
		setStatus(context.formatIdMessage(
				resourcePrefix, "error.prevent.load",
				new String[] {
						StringUtils.ifEqualOne("problem", "problems", errorCount),
						errorText.toString()
				}
			));
	}

	public void loadRecords() throws IOException {
		records = dataFile.parse(settings);

		// Reset the positions if neccessary
		if( session.clearPositionsAbove(dataFile.getColumnCount()))
			for( int i=0; i<steps.length; i++)
				if( steps[i] instanceof ColumnFormatPanel)
					steps[i].resetStep();
		sampleTable.setRecords(records);
	}

	public void initPages() {
		title = "Import " + session.getTitle();

		createSampleTable();
		stepPanel.add(samplePanel);

		// Slot k belongs to step k: the header at slot 0 stays -1, and slots 1 to 3 hold columns 0
		// to 2 when there are three columns.
		fieldIndexes = new int[1+steps.length];
		for( int i=0; i<fieldIndexes.length; i++)
			fieldIndexes[i] = -1;

		headerPanel = new FieldHeaderPanel(this, settings);
		steps[0] = headerPanel;
		int firstIndex = 1;
		for( int i=0; i<session.getColumnNames().length; i++) {
			steps[firstIndex+i] = new ColumnFormatPanel(this, i, session);
			fieldIndexes[firstIndex+i] = i;
		}
	}

	private void createSampleTable() {
		sampleTable = new SampleFileTable(context, records, this, session);
		samplePanel.add(sampleTable);
		samplePanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), "File Sample"));
		sampleTable.addPropertyChangeListener("BEAN_IFTP_CS", this);
	}

	private void repaintSamplePanel() {
		samplePanel.repaint();
	}

	public int getFieldIndex() {
		// currentStep is one-based here, so step 1, the header page, reads slot 0 and returns -1.
		return fieldIndexes[currentStep-1];
	}

	public DelimitedFileReader getDataFile() { return dataFile; }
	public ArrayList getRecords() { return records; }
	public ArrayList getLoadedRecords() { return loadedRecords; }

	public void abort() {
		String[][][] cells;

		// Validate the data
		if( records==null || session==null)
			return;

		// A ValidationException leaves loadedRecords null, shows the message and keeps the dialog
		// open without calling the base abort.
		try {
			dataFile.allocateCells();
			cells = dataFile.getCells();
			loadedRecords = session.importRows(records, cells);
			super.abort();
		} catch(ValidationException ex) {
			loadedRecords = null;
			setStatus(context.formatIdMessage(
					resourcePrefix, "error.failed.load", new String [] {ex.getMessage()}
					));
			this.repaint();
			return;
		}

		// The view refresh and the settings save run only after a successful import.
		session.refreshView();
		settings.save();
	}

	public void askCancel() {
		confirmCancel(context.getIdMessage(resourcePrefix, "cancel.txt"));
	}

	public SampleFileTable getSampleTable() { return sampleTable; }

    public String getTopicId() {
    	return context.getContextHelp(getDialogId());
    }


	public boolean hasData() {
		return context.hasContextHelp(getDialogId());
	}

	public Boolean isContextEnabled() {
		return HelpDialog.TRUE_VALUE;
	}
}
