package app.data;

import java.io.Serializable;

public class FrameData implements Serializable
{
    public static final long serialVersionUID = 1L;

    private transient char[] password;
    private String createdByAppID;
    private String createdByAppVersion;
    private String createdByAppBuild;
    private long createDate;
    private String lastSavedByAppVersion;
    private String lastSavedByAppBuild;
    private long lastSavedDate;

    private String displayDate;


    /**
     * Constructor.
     */
    public FrameData()
    {
    }


    public void setPd(char[] newCharPassword)
    {
        password = newCharPassword;
    }

    public void setPd(String newStringPassword)
    {
        password = newStringPassword==null?null:newStringPassword.toCharArray();
    }

    public char[] getPd()
    {
        return password;
    }


    public void setDisplayDate(String newDisplayDate)
    {
        displayDate = newDisplayDate;
    }

    public void setDisplayDate(char[] newDisplayDate)
    {
        displayDate = newDisplayDate==null?null:new String(newDisplayDate);
    }

    public String getDisplayDate()
    {
        return displayDate;
    }


    public void setCreatedByAppID(String newCreatedByAppID)
    {
        createdByAppID = newCreatedByAppID;
    }

    public String getCreatedByAppID()
    {
        return createdByAppID;
    }


    public void setCreatedByAppVersion(String newCreatedByAppVersion)
    {
        createdByAppVersion = newCreatedByAppVersion;
    }

    public String getCreatedByAppVersion()
    {
        return createdByAppVersion;
    }


    public void setLastSavedByAppVersion(String newLastSavedByAppVersion)
    {
        lastSavedByAppVersion = newLastSavedByAppVersion;
    }

    public String getLastSavedByAppVersion()
    {
        return lastSavedByAppVersion;
    }


    public void setCreatedByAppBuild(String newCreatedByAppBuild)
    {
        createdByAppBuild = newCreatedByAppBuild;
    }

    public String getCreatedByAppBuild()
    {
        return createdByAppBuild;
    }


    public void setLastSavedByAppBuild(String newLastSavedByAppBuild)
    {
        lastSavedByAppBuild = newLastSavedByAppBuild;
    }

    public String getLastSavedByAppBuild()
    {
        return lastSavedByAppBuild;
    }


    public void setCreateDate(long newCreateDate)
    {
        createDate = newCreateDate;
    }

    public long getCreateDate()
    {
        return createDate;
    }


    public void setLastSavedDate(long newLastSavedDate)
    {
        lastSavedDate = newLastSavedDate;
    }

    public long getLastSavedDate()
    {
        return lastSavedDate;
    }

}
