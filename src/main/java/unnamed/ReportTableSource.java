/*
 * Contract for sources that supply a TableModel, columns, row count, selection and title.
 */
package unnamed;

import javax.swing.table.TableModel;

public interface ReportTableSource {
	Object getRawValue();
	boolean isEditable();
	int getRowCount();
	Object getSelectedValue();
	ColumnSpec[] getColumns();
	TableModel getTableModel();
	String getTitle3();
	String getDescription();
}
