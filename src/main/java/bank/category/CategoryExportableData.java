/*
 * Export settings for a single category: export is reported as unsupported, the only header is the
 * category's quoted display name, and the only footer is the message stored under
 * "catg.exp.name.txt".
 */
package bank.category;

import unnamed.AppContext;
import unnamed.DefaultSettings;

public class CategoryExportableData extends DefaultSettings{
    private final Category category;
    CategoryExportableData(Category category)
    {
        super();
        this.category = category;
    }

    public boolean isSupported(){return false;}

    public String[] getHeaders(){
        String[] headers = new String[1];
        headers[0] = DefaultSettings.quote(category.getDisplayName());
        return headers;
    }

    public String[] getFooters(){
        String[] footers = new String[1];
        footers[0] = AppContext.getMessage("catg.exp.name.txt");
        return footers;
    }
}
