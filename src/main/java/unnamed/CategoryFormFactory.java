package unnamed;

import app.io.data.AppDataObject;

import bank.category.ParentCategoryList;

/**
 * CategoryFormFactory is an editor for the Default Category set.
 */
public class CategoryFormFactory extends EditorBase {
    /**
     * Create a new CategoryFormFactory to edit the Default Category set.
     *
     * @param pc the run-time context
     * @param pm the workbook manager
     */
    public CategoryFormFactory(AppContext pc, WorkbookManager pm) {
        super(pc, pm);
    }

    /**
     * @return the default category list.
     */
    public ParentCategoryList getParentCategoryList() {
        // The cast expects the object stored under getDataKey() to be a ParentCategoryList, the
        // type createDefaultObject builds.
        return (ParentCategoryList) dataStore.getDataObject(getDataKey());
    }

    /**
     * Create a category list with some default values in it.
     *
     * @return the default category list.
     */
    public AppDataObject createDefaultObject() {
        return loadParentCategories();
    }

    /*
     * Builds the parent category list from the default category names in the messages.
     */
    private ParentCategoryList loadParentCategories() {
        ParentCategoryList theCategoryList = new ParentCategoryList();
        String theInfix;
        String theKey;
        String theName;

        // Reads parent.category0.name, parent.category1.name and so on, up to the first missing or
        // empty message. A gap in the numbering ends the list there.
        for (int i = 0;; i++) {
            theInfix = "parent.category" + i + ".";
            theKey = theInfix + "name";
            theName = AppContext.getMessage(theKey);

            if ((theName == null) || (theName.length() == 0)) {
                break;
            }

            theCategoryList.findCategory(theName, true);
        }
        return theCategoryList;
    }

    /**
     * Gets the data key.
     *
     * @return the data key for these properties.
     */
    public String getDataKey() {
        return ("PROP_PCTGL_KNM");
    }
}
