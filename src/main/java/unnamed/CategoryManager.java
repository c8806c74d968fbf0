package unnamed;

import app.io.data.AppDataObject;

import bank.category.Category;
import bank.category.CategoryList;

import java.util.Iterator;
import java.util.List;

/**
 * CategoryManager is the editor for the category list of a workbook.
 */
public class CategoryManager extends EditorBase {
    /**
     * Create a new CategoryManager to edit the category list.
     *
     * @param pc the run-time context
     * @param pm the workbook manager
     */
    public CategoryManager(AppContext pc, WorkbookManager pm) {
        super(pc, pm);
    }

    /**
     * @return the category list.
     */
    public CategoryList getCategories() {
        return (CategoryList) dataStore.getDataObject(getDataKey());
    }

    /**
     * Counts the transactions of all accounts that are in the given category.
     *
     * @param category the category
     * @return the number of transactions using it
     */
    public int countUses(Category category) {
        int count = 0;
        for (Iterator events = getEvents(); events.hasNext();) {
            if (((Transaction2) events.next()).getCategory() == category) {
                count++;
            }
        }
        return count;
    }

    /**
     * Counts the categories of a category group.
     *
     * @param parent the category group
     * @return the number of categories in the group
     */
    public int countUsages(Category parent) {
        int count = 0;
        for (Iterator categories = getCategories().iterator(); categories.hasNext();) {
            if (((Category) categories.next()).getParentCategory() == parent) {
                count++;
            }
        }
        return count;
    }

    /**
     * Moves all transactions of a category to another one.
     *
     * @param category the category to replace
     * @param replacement the new category, null to leave the transactions uncategorised
     */
    public void replaceCategory(Category category, Category replacement) {
        for (Iterator events = getEvents(); events.hasNext();) {
            Transaction2 event = (Transaction2) events.next();
            if (event.getCategory() == category) {
                event.setCategoryInBatch(replacement);
                event.getMonitor().markChanged("CATEGORY");
                event.getMonitor().notifyAllKeys();
            }
        }
    }

    /*
     * Collects the transactions of all statements of all accounts.
     */
    private Iterator getEvents() {
        List events = new java.util.ArrayList();
        Listable accounts = (Listable) context.get("PROP_ACCLST_HLD");
        if (accounts == null || accounts.getItems() == null) {
            return events.iterator();
        }
        for (Iterator acc = accounts.getItems().iterator(); acc.hasNext();) {
            StatementPeriods account = (StatementPeriods) acc.next();
            for (Iterator per = account.getPeriodList().iterator(); per.hasNext();) {
                events.addAll(((StatementData) per.next()).getEventList());
            }
        }
        return events.iterator();
    }

    /**
     * Create a category list with the default categories in it.
     *
     * @return the default category list.
     */
    public AppDataObject createDefaultObject() {
        return loadCategories();
    }

    /*
     * Builds the category list from the default category names in the messages,
     * with their parents from the parent category list.
     */
    private CategoryList loadCategories() {
        CategoryList theCategoryList = new CategoryList();
        CategoryFormFactory theParents = (CategoryFormFactory) context.get("PROP_20_PCTGL_DMC_NM");
        String theInfix;
        String theName;
        String theParentName;

        for (int i = 0;; i++) {
            theInfix = "category" + i + ".";
            theName = AppContext.getMessage(theInfix + "name");

            if ((theName == null) || (theName.length() == 0)) {
                break;
            }

            Category theCategory = theCategoryList.findCategory(theName, true);
            theParentName = AppContext.getMessage(theInfix + "parent");
            if ((theParentName != null) && (theParentName.length() != 0)
                    && (theParents != null) && (theParents.getParentCategoryList() != null)) {
                theCategory.setParentCategory(theParents.getParentCategoryList().findCategory(theParentName, true));
            }
        }
        return theCategoryList;
    }

    /**
     * Gets the data key.
     *
     * @return the data key for the category list.
     */
    public String getDataKey() {
        return ("PROP_CTGL_KNM");
    }
}
