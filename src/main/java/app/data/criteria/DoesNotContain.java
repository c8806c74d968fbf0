package app.data.criteria;

/**
 * This class represents a search criteria for a bank transaction.  It is used for
 * registering new criteria and defining matching rules.
 */
public class DoesNotContain extends app.data.criteria.CriteriaType
{

    /**
     * Indicates the criteria desc is not contained within the transaction desc.
     */
    public DoesNotContain(unnamed.AppContext appProperty)
    {
        super(appProperty,
              app.data.criteria.CriteriaType.DOES_NOT_CONTAIN,
              "app.5",
              false);
        initCriteriaText();
    }


    /**
     * Returns true if and only if the transaction desc matches the DOES_NOT_CONTAIN criteria.
     *
     * @param actual The String value of the currently tested transaction desc.
     * @param expected The String value of the criteria desc.
     * @return True if and only if the transaction desc does not contain the criteria desc.
     */
    public boolean passed(String actual, String expected)
    {
        if (actual.indexOf(expected) == -1)
        {
            return true;
        }
        return false;
    }
}
