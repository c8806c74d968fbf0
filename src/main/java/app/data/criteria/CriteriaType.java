package app.data.criteria;

import unnamed.AppContext;

/**
 * This class represents a search criteria for a bank transaction.  It is used for
 * registering new criteria and defining matching rules.
 */
public abstract class CriteriaType implements java.io.Serializable
{

    // Type of criteria.  Must be a static Integer (not 'int') representing a type
    // of CriteriaType (i.e. CONTAINS, EQUALS, etc.).
    public String resourceKey;
    public static final Integer CONTAINS = new Integer(0);
    public static final Integer DOES_NOT_CONTAIN = new Integer(1);
    public static final Integer EQUALS = new Integer(2);

    public AppContext appProperty;
    public Integer criteriaID;


    /**
     * Name of the CriteriaType.
     */
    private String name;


    /**
     * Long description of the CriteriaType.
     */
    private String desc;


    /**
     * Indicates how the CriteriaType was applied to the desc field of a Tran.
     */
    private String verb;


    private java.awt.Color color;
    private String colorString;
    private boolean display;


    /**
     * Tracks whether a Criteria must somehow be applied to determine if a Tran
     * falls under its Category.
     */
    private boolean optional;


    /**
     * Constructor.
     */
    public CriteriaType(unnamed.AppContext appProperty, Integer criteriaID, String resourceKey, boolean optional)
    {
        this.appProperty = appProperty;
        this.criteriaID = criteriaID;
        this.resourceKey = resourceKey;
        this.optional = optional;
    }


    /**
     * Reloads the criteria text from the localized text resources.
     */
    public void resetFromTextClass()
    {
        this.initCriteriaText();
    }


    /**
     * Loads name, desc, verb, color and display flag from the localized text resources.
     */
    public void initCriteriaText()
    {
        name = appProperty.getIdMessage(resourceKey, "name");
        desc = appProperty.getIdMessage(resourceKey, "desc");
        verb = appProperty.getIdMessage(resourceKey, "verb");
        color = unnamed.UiUtils.parseColor(appProperty.getIdMessage(resourceKey, "color"));
        colorString = appProperty.getIdMessage(resourceKey, "color.txt");
        display = "true".equals(appProperty.getIdMessage(resourceKey, "display"));
    }


    public void setCriteriaID(Integer newCriteriaID)
    {
        criteriaID = newCriteriaID;
    }

    public Integer getCriteriaID()
    {
        return criteriaID;
    }

    public void setDisplay(boolean newDisplay)
    {
        display = newDisplay;
    }

    public boolean getDisplay()
    {
        return display;
    }


    public void setName(String newName)
    {
        name = newName;
    }

    public String getName()
    {
        return name;
    }


    public void setDesc(String newDesc)
    {
        desc = newDesc;
    }

    public String getDesc()
    {
        return desc;
    }


    public void setVerb(String newVerb)
    {
        verb = newVerb;
    }

    public String getVerb()
    {
        return verb;
    }


    public void setColor(java.awt.Color newColor)
    {
        color = newColor;
    }

    public java.awt.Color getColor()
    {
        return color;
    }


    public void setColorString(String newColorString)
    {
        colorString = newColorString;
    }

    public String getColorString()
    {
        return colorString;
    }


    public void setOptional(boolean newOptional)
    {
        optional = newOptional;
    }

    public boolean getOptional()
    {
        return optional;
    }


    /**
     * Returns optional.
     */
    public boolean isOptional()
    {
        return optional;
    }


    /**
     * Returns true if the desc matches the criteria based on some abstract
     * implementation-specific logic.
     *
     * @param matchingDesc A string to match against.
     * @param expectedDesc A string to use in the matching algorithm.
     */
    public abstract boolean passed(String matchingDesc, String expectedDesc);


    /**
     * Returns true if the desc matches the criteria based on some abstract
     * implementation-specific logic.
     *
     * @param matchingDesc A string to match against.
     * @param expectedDesc A string to use in the matching algorithm.
      * @param caseSensitive True if the search should consider case to be important.
   */
    public boolean passed(String matchingDesc, String expectedDesc, boolean caseSensitive)
    {
        if (caseSensitive)
        {
            return passed(matchingDesc, expectedDesc);
        }
        else
        {
            return passed(matchingDesc.toLowerCase().toUpperCase(), expectedDesc.toLowerCase().toUpperCase());
        }
    }


    /**
     * Returns true if the desc does not match the criteria based on the some abstract
     * implementation-specific logic (i.e. !returnValue == matches()).
     *
     * @param testString A string to match against.
     * @param expectedDesc A string to use in the matching algorithm.
     * @return True if the desc does not match the criteria.
     */
    public boolean failed(String testString, String expectedDesc)
    {
        return !passed(testString, expectedDesc);
    }


    /**
     * Returns true if the desc does not match the criteria based on some abstract
     * implementation-specific logic.
     *
     * @param testString A string to match against.
     * @param expectedDesc A string to use in the matching algorithm.
      * @param caseSensitive True if the search should consider case to be important.
   */
    public boolean failed(String testString, String expectedDesc, boolean caseSensitive)
    {
        if (caseSensitive)
        {
            return failed(testString, expectedDesc);
        }
        else
        {
            return failed(testString.toLowerCase(), expectedDesc.toLowerCase());
        }
    }


    /**
     * Returns the desc of the criteria.
     */
    public String toString()
    {
        return desc;
    }


    /**
     * Returns all text properties of the criteria type.
     */
    public String fullToString()
    {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append('<');
        stringBuffer.append(name);
        stringBuffer.append(' ');
        stringBuffer.append(desc);
        stringBuffer.append(' ');
        stringBuffer.append(verb);
        stringBuffer.append(' ');
        stringBuffer.append(color);
        stringBuffer.append(' ');
        stringBuffer.append(colorString);
        stringBuffer.append(' ');
        stringBuffer.append(display);
        stringBuffer.append('>');
        return stringBuffer.toString();
    }
}
