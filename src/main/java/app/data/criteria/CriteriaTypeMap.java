package app.data.criteria;

import java.util.TreeMap;

/**
 * The registered criteria types by their Integer id, in id order.
 */
public class CriteriaTypeMap extends TreeMap
{
    public static final long serialVersionUID = 1L;

    public CriteriaType getCriteria(Integer criteriaID)
    {
        return (CriteriaType)get(criteriaID);
    }
}
