package app.data.criteria;

/**
 * This class represents a search criteria for a bank transaction.  It is used for
 * registering new criteria and defining matching rules.
 */
public class Contains extends app.data.criteria.CriteriaType
{

    /**
     * Indicates the criteria desc is contained within the transaction desc.
     */
    public Contains(unnamed.AppContext appProperty)
    {
        super(appProperty,
              app.data.criteria.CriteriaType.CONTAINS,
              "app.4",
              true);
        initCriteriaText();
    }


    /**
     * Returns true if and only if the transaction desc matches the CONTAINS criteria.
     *
     * @param actual The String value of the currently tested transaction desc.
     * @param expected The String value of the criteria desc.
     * @return True if and only if the transaction desc matches the CONTAINS criteria.
     */
    public boolean passed(String actual, String expected)
    {
        if (actual.indexOf(expected) != -1)
        {
            return true;
        }
        return false;
    }
}
