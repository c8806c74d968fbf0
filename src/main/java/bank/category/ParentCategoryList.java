/*
 * CategoryList variant whose export settings are null, so it offers nothing to export.
 */
package bank.category;

import unnamed.DefaultSettings;

public class ParentCategoryList extends CategoryList{
	public static final long serialVersionUID = 1;
    public DefaultSettings getExportableData() {return null;}//not exportable
}
