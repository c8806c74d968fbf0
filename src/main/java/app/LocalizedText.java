package app;

import java.io.Serializable;
import java.util.Properties;

public class LocalizedText implements Serializable
{
    public LocalizedText()
    {
    }


    public void setLk(Properties newLabels)
    {
        labels = newLabels;
    }

    public Properties getLk()
    {
        return labels;
    }


    public void setSn(Properties newSnippets)
    {
        snippets = newSnippets;
    }

    public Properties getSn()
    {
        return snippets;
    }


    private Properties labels;
    private Properties snippets;

    public static final long serialVersionUID = 1L;
}
