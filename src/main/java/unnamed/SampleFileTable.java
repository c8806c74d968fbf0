package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Preview of the file being imported. Column 0 holds the line number; the other columns
 * are the fields of the file. Columns assigned to a transaction field are shown in green
 * with the field name as header. Clicking a column fires "BEAN_IFTP_CS" with its number.
 */
public class SampleFileTable extends JPanel {

	private ArrayList records;
	private TransactionPanelBase session;
	private JTable table;
	private SampleModel model = new SampleModel();

	public SampleFileTable(AppContext context, ArrayList records, FileImportPanel wizard, TransactionPanelBase session) {
		super(new BorderLayout());
		this.records = records;
		this.session = session;

		table = new JTable(model);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setRowSelectionAllowed(false);
		table.getTableHeader().setReorderingAllowed(false);
		table.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
			public Component getTableCellRendererComponent(JTable t, Object value, boolean selected,
					boolean focused, int row, int column) {
				super.getTableCellRendererComponent(t, value, false, false, row, column);
				setBackground(getColumnColor(column));
				// a cell the last load refused: red, its problem as tool tip
				String[][][] problems = wizard.getDataFile().getCells();
				setToolTipText(null);
				if (problems != null && wizard.getDataFile().hasCell(row, column)) {
					setBackground(Color.pink);
					setToolTipText(problems[row][column][0]);
				}
				return this;
			}
		});
		MouseAdapter columnClick = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				selectColumn(table.columnAtPoint(e.getPoint()));
			}
		};
		table.addMouseListener(columnClick);
		table.getTableHeader().addMouseListener(columnClick);

		JScrollPane scroller = new JScrollPane(table);
		scroller.setPreferredSize(new Dimension(600, 150));
		add(scroller, BorderLayout.CENTER);
	}

	public JTable getTable() {
		return table;
	}

	public void setRecords(ArrayList records) {
		this.records = records;
		model.fireTableStructureChanged();
	}

	/**
	 * A field moved from one file column to another: both headers and colours change.
	 */
	public void fieldPositionChanged(Integer oldPosition, Integer newPosition) {
		updateHeader(oldPosition.intValue());
		updateHeader(newPosition.intValue());
		table.getTableHeader().repaint();
		table.repaint();
	}

	private void updateHeader(int column) {
		if (column > 0 && column < table.getColumnCount()) {
			table.getColumnModel().getColumn(column).setHeaderValue(model.getColumnName(column));
		}
	}

	private void selectColumn(int column) {
		if (column > 0) {
			firePropertyChange("BEAN_IFTP_CS", null, new Integer(column));
		}
	}

	private Color getColumnColor(int column) {
		if (column == 0) {
			return FileImportPanel.GRAY_COLOR;
		}
		return session.hasPosition(column) ? FileImportPanel.GREEN_COLOR : Color.white;
	}

	private final class SampleModel extends AbstractTableModel {

		public int getRowCount() {
			return records == null ? 0 : records.size();
		}

		public int getColumnCount() {
			int count = 0;
			for (int i = 0; records != null && i < records.size(); i++) {
				count = Math.max(count, ((ArrayList) records.get(i)).size());
			}
			return count;
		}

		public String getColumnName(int column) {
			if (column == 0) {
				return "#";
			}
			int field = session.indexOfPosition(column);
			if (field == -1) {
				return String.valueOf(column);
			}
			return new StringBuffer().append(column).append(" ").append(session.getDisplayNames()[field]).toString();
		}

		public Object getValueAt(int row, int column) {
			ArrayList record = (ArrayList) records.get(row);
			return column < record.size() ? record.get(column) : "";
		}
	}
}
