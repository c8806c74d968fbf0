package app.data.criteria;

/**
 * This class represents a search criteria for a bank transaction.  It is used for
 * registering new criteria and defining matching rules.
 */
public class Equals extends app.data.criteria.CriteriaType
{

    /**
     * Indicates the criteria desc equals the transaction desc.
     */
    public Equals(unnamed.AppContext appProperty)
    {
        super(appProperty,
              app.data.criteria.CriteriaType.EQUALS,
              "app.6",
              true);
        initCriteriaText();
    }


    /**
     * Returns true if and only if the transaction desc matches the EQUALS criteria.
     *
     * @param actual The String value of the currently tested transaction desc.
     * @param expected The String value of the criteria desc.
     * @return True if and only if the transaction desc equals the criteria desc.
     */
    public boolean passed(String actual, String expected)
    {
        if (actual.equals(expected))
        {
            return true;
        }
        return false;
    }
}
