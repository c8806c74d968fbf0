package app;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Properties;

public class AppConfigData implements Serializable
{
    public AppConfigData()
    {
    }


    public void setAp(Properties newAp)
    {
        ap = newAp;
    }

    public Properties getAp()
    {
        return ap;
    }


    public void setMp(Properties newMp)
    {
        mp = newMp;
    }

    public Properties getMp()
    {
        return mp;
    }


    public void setUp(Properties newUp)
    {
        up = newUp;
    }

    public Properties getUp()
    {
        return up;
    }


    // Build step: reads the app, main and user .properties files (each may be a comma-separated list)
    // and writes the serialized settings to the given path.
    // With two arguments it writes the trial licence record (lk .properties file) instead.
    public static void main(String[] args) throws IOException
    {
        if (args.length == 2)
        {
            LocalizedText record = new LocalizedText();
            record.setLk(load(args[0]));
            record.setSn(new Properties());
            write(record, args[1]);
            return;
        }
        if (args.length != 4)
        {
            throw new IllegalArgumentException(
                "usage: AppConfigData app.properties main.properties user.properties out.p");
        }

        AppConfigData data = new AppConfigData();
        data.setAp(load(args[0]));
        data.setMp(load(args[1]));
        data.setUp(load(args[2]));
        write(data, args[3]);
    }

    private static void write(Object data, String fileName) throws IOException
    {
        File out = new File(fileName);
        if (out.getParentFile() != null)
        {
            out.getParentFile().mkdirs();
        }

        ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(out));
        try
        {
            os.writeObject(data);
        }
        finally
        {
            os.close();
        }
    }

    // A comma-separated list of files: each later file adds to and overrides the earlier ones
    // (an edition's own settings over the common ones).
    private static Properties load(String fileNames) throws IOException
    {
        Properties props = new Properties();
        for (String fileName : fileNames.split(","))
        {
        InputStream is = new FileInputStream(fileName);
        try
        {
            props.load(is);
        }
        finally
        {
            is.close();
        }
        }
        return props;
    }


    private Properties ap;
    private Properties mp;
    private Properties up;

    public static final long serialVersionUID = 1L;
}
