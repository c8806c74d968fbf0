/*
 * Holds the in-memory workbook (an AppData) and moves it to and from files, keeping the registered
 * sheets, the observers and a dirty flag in step with it. Sheets are registered by concern in a
 * sorted map. Opening goes through readStream, which screens the stored classes, checks the app id
 * and data version, and for object files the password, and converts old-package data; on any
 * failure it restores the previous data. After a load or a new workbook, the data objects are
 * rebound to one shared notifier whose notifications set the dirty flag, and the flag is cleared
 * last. Saving and exporting go through writeFile, which handles object, XML, tab and comma
 * formats.
 */
package unnamed;

import app.io.data.AppData;
import app.io.data.AppDataObject;
import app.io.data.AppDataVersion;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.TreeMap;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public final class WorkbookManager implements PropertyChangeListener
{
    private transient PropertyBeanSupport propertySupport =
        new PropertyBeanSupport(this);

    /**
     * The AppDataVersion stored in the context under "PROP_MNVRSN" becomes the current data
     * version that loaded files are compared against; it may be null, which turns the version
     * checks off.
     */
    public WorkbookManager(AppContext c)
    {
        context = c;
        versions =
            (AppDataVersion)c.get("PROP_MNVRSN");
    }

    public void addWorkbookObserver(Observer o) { dirtyObservable.addObserver(o); } 
    public void removeWorkbookObserver(Observer o) { dirtyObservable.deleteObserver(o); } 
    /**
     * Observers registered through addWorkbookObserver are notified on every call, even when the
     * flag does not change; the property event fires only when the value actually changes.
     */
    public void setDirty(boolean flag)
    {
        dirtyObservable.notifyObservers();

        if (dirty != flag)
        {
            Boolean old = new Boolean(dirty);
            dirty = flag;

            propertySupport.firePropertyChange(
                "BEAN_ADM_FOOS", old, new Boolean(dirty));
        }
    }
    public boolean isDirty() { return dirty; }

    public File getFile() { return file; }
    public void setFile(File f)
    {
        File old = file;
        file = f;
        // When both the old and new file are null, a placeholder old value is used so the event's
        // old and new values are not both null.
        if (old == null && f == null) { old = new File("notNull"); }
        if (f != null)
        {
            // Only a non-null file is recorded in the user flag, so clearing the file keeps the
            // last recorded name.
            context.setUserFlag("user.open.filename",
                f.toString(),
                true);
        }
        propertySupport.firePropertyChange(
            "BEAN_ADM_F", old, f);
    }

    public String getDirectoryPath(File file)
    {
        // The result is the parent directory plus the platform separator, e.g. "/home/u/book.dat"
        // gives "/home/u/" on a system whose separator is "/".
        StringBuffer buff =
            new StringBuffer().append(
                file.getParent());
        buff.append(fileSeparator);
        return buff.toString();
    }

    public AppData getAppData() { return appData; }

    public void addSheet(String concern, Persistable sheet)
    {
        // A null concern or a null sheet is ignored without error.
        if (concern == null || sheet == null) { return; }

        // Registering the sheet's observer lets sheetObservable tell every sheet when new data has
        // been loaded or created. The TreeMap keeps sheets sorted by concern, which fixes the
        // order of resets and exports.
        Observer o = sheet.getDataObserver();
        sheetObservable.addObserver(o);
        sheets.put(concern, sheet);
        context.put(concern, sheet);
    }

    private AppData
    createNewAppData()
    {
        AppData ad = new AppData();
        ad.setCreatedByAppID(context.getAppProperty("ap7"));
        ad.setCreatedByAppVersion(context.getAppProperty("ap8"));
        ad.setCreatedByAppBuild(context.getAppProperty("ap9"));
        ad.setCreateDate(System.currentTimeMillis());
        return ad;
    }

    private void
    resetSheets()
    {
        // Each registered sheet is asked to clear its own data, in concern order.
        Iterator iter = sheets.values().iterator();
        while(iter.hasNext()) { ((Persistable)iter.next()).resetData(); }
    }

    public void
    rebindOutOfSynch(AppData oldAppData)
    {
        // Old objects are detached first and the current ones attached after, so an object present
        // in both maps ends up attached. Once attached, any notification from an object reaches
        // ChangeNotifier.update and marks the workbook dirty.
        if (oldAppData != null)
        {
            Iterator iter =
                oldAppData.getAppDataObjectMap().values().iterator();
            while(iter.hasNext())
            {
                AppDataObject ado = (AppDataObject)iter.next();
                if (ado != null) { ado.setOutOfSynchObservable(null); }
            }
        }

        if (appData != null)
        {
            Iterator iter =
                appData.getAppDataObjectMap().values().iterator();
            while(iter.hasNext())
            {
                AppDataObject ado = (AppDataObject)iter.next();
                if (ado != null)
                { ado.setOutOfSynchObservable(outOfSyncNotifier); }
            }
        }
    }

    public void
    convertLegacyData(AppData oldAppData)
    {
        // Objects of the replaced data lose their data-change observable, so they no longer feed
        // the sheets.
        if (oldAppData != null)
        {
            Map m = oldAppData.getAppDataObjectMap();
            if (m != null && m.values() != null)
            {
                Iterator iter = m.values().iterator();
                while(iter.hasNext()) {
                    AppDataObject ado = (AppDataObject)iter.next();
                    if (ado != null) { ado.setDataChangeObservable(null); }
                }
            }
        }

        // This pass walks the registered sheets rather than appData's map, linking whatever data
        // object each sheet reports to that sheet's change observable.
        if (appData != null)
        {
            Map m = sheets;
            if (m != null && m.values() != null)
            {
                Iterator iter = m.values().iterator();
                while(iter.hasNext()) {
                    Persistable sheet = (Persistable)iter.next();
                    if (sheet != null && sheet.getDataObject() != null) 
                    {
                        sheet.getDataObject().setDataChangeObservable(
                            sheet.getChangeObservable());
                    }
                }
            }
        }
    }

    public AppDataObject getDataObject(String concern)
    {
        if (appData == null) { return null; }
        return appData.getAppDataObject(concern);
    }

    public void
    setDataObject(String concern, AppDataObject newValue)
    {
        // appData must be non-null here, since it is used without a check. The old object under
        // the concern is detached from the shared notifier and the new one attached before it is
        // stored.
        if (concern == null) { return; }

        AppDataObject ado = appData.getAppDataObject(concern);
        if (ado != null) { ado.setOutOfSynchObservable(null); }

        if (newValue != null)
        { newValue.setOutOfSynchObservable(outOfSyncNotifier); }

        appData.setAppDataObject(concern, newValue);
    }

    public void newWorkbook()
    {
        // The order matters: the fresh data must exist before sheets reset and objects are
        // rebound. setDirty(false) comes after those steps, so any dirty mark raised while
        // rebinding is cleared.
        AppData oldAppData = appData;
        appData = createNewAppData();
        resetSheets();
        rebindOutOfSynch(oldAppData);
        convertLegacyData(oldAppData);
        setDirty(false);
        legacyFormat = false;
        xmlFormat = false;
        // A new workbook has no file, so the next save needs a target chosen through saveAs.
        setFile((File)null);
        sheetObservable.notifyObservers();
    }

    public boolean isLegacyFormat() { return legacyFormat; }
    public boolean isXmlFormat() { return xmlFormat; }
    public void
    openFile(
        File file, String serializationFormat)
    throws
        Exception
    {
        // Any read failure propagates unchanged and skips the file bookkeeping below; readStream
        // has already restored the previous data.
        try
        {
            readStream(
                new FileInputStream(file),
                serializationFormat,
                file.getName());
        }
        catch (Exception e) { throw e; }

        if ("FF_O".equals(serializationFormat))
        {
            // An object file in an older layout is not kept as the current file, so the converted
            // data is not associated with it. XML files likewise never become the current file,
            // and they do not update the data directory.
            if (isLegacyFormat()) { setFile((File)null); }
            else { setFile(file); }

            context.setUserProperty(
                "user.data.dir",
                getDirectoryPath(file));
        }
        else { setFile((File)null); }
    }

    public void
    save()
    throws
        IOException
    { saveCurrentFile("FF_O"); }

    public void
    saveCurrentFile(String serializationFormat)
    throws
        IOException
    {
        // The dirty flag is cleared only when writeFile returns normally; an IOException leaves it
        // set.
        writeFile(getFile(), serializationFormat);
        setDirty(false);
    }

    public void
    saveAs(
        File file, String serializationFormat)
    throws
        IOException
    {
        writeFile(file, serializationFormat);
        // Both format flags are cleared whatever format was written, and the target becomes the
        // current file.
        legacyFormat = false;
        xmlFormat = false;
        setFile(file);
        context.setUserProperty(
            "user.data.dir",
            getDirectoryPath(file));
        setDirty(false);
    }

    /**
     * Writes a copy without touching the current file, the format flags or the dirty flag.
     */
    public void
    exportFile(
        File file, String serializationFormat)
    throws
        IOException
    { writeFile(file, serializationFormat); }

    private void
    readStream(
        InputStream is,
        String format,
        String filename)
    throws Exception
    {
        // The previous data is kept so that any exception in either format branch can restore it
        // in the catch block.
        AppData oldAppData = appData;

        try
        {
            if ("FF_O".equals(format))
            {
                ObjectInputStream ois =
                    new ObjectInputStream(
                        new BufferedInputStream(is))
                    {
                        // Each class named in the stream is checked by isWorkbookClass before it
                        // is loaded; an unlisted name throws InvalidClassException, which aborts
                        // readObject.
                        protected Class resolveClass(ObjectStreamClass desc)
                        throws IOException, ClassNotFoundException
                        {
                            if (!isWorkbookClass(desc.getName()))
                            { throw new InvalidClassException(null, "Serialized object class is not recognized: class " + desc.getName()); }
                            return super.resolveClass(desc);
                        }
                    };

                Object o = ois.readObject();
                ois.close();

                AppData temp;
                // Data of the current AppData class is used as is. The class from the bank.data
                // package is copied into a new AppData and marked legacy.
                if (o instanceof AppData)
                {
                    temp = (AppData)o;
                    legacyFormat = false;
                    xmlFormat = false;
                }
                else if (o instanceof bank.data.AppData)
                {
                    temp = convertFromLegacy((bank.data.AppData)o);
                    legacyFormat = true;
                    xmlFormat = false;
                }
                else
                {
                    throw new AppException4(
                        "Serialized object class is not recognized: "
                        + o.getClass());
                }

                // The app id is checked before the version, so a file from another program fails
                // with the app-id message even if its version is newer.
                checkAppId(temp.getCreatedByAppID());
                checkVersionCompatible(temp);

                // A non-null display date holds the encoded password. It is decoded and the user
                // is prompted; a failed check throws DefaultNamedItem2, and the catch block
                // restores the old data.
                if (temp.getDisplayDate() != null)
                {
                    char[] misc =
                        PasswordBuffer.decodeToChars(
                            context,
                            temp.getDisplayDate());

                    if (!PasswordBuffer.promptAndVerify(
                            context,
                            filename,
                            misc))
                    {
                        misc = null; throw new DefaultNamedItem2();
                    }
                }

                // The decoded password moves into the Pd field and the display date is cleared, so
                // the encoded form does not stay in memory. A null display date leaves Pd null.
                if (temp.getDisplayDate() == null) { temp.setPd((String)null); }
                else
                {
                    char[] misc =
                        PasswordBuffer.decodeToChars(
                            context,
                            temp.getDisplayDate());

                    temp.setPd(misc);
                    temp.setDisplayDate((String)null);
                }

                appData = temp;
            }
            else if ("FF_X".equals(format))
            {
                ByteArrayOutputStream read = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                // The whole stream is buffered first because the same bytes are read twice: once
                // by the element check, then by XMLDecoder.
                for (int n; (n = is.read(buf)) > 0; ) { read.write(buf, 0, n); }
                byte[] xml = read.toByteArray();
                checkWorkbookXml(xml);
                XMLDecoder xmlIn =
                    new XMLDecoder(
                        new ByteArrayInputStream(xml));
                Object o = xmlIn.readObject();
                xmlIn.close();

                // Unlike the object branch, appData is assigned directly here; if a later check
                // throws, the catch block still puts the old data back.
                if (o instanceof AppData)
                {
                    appData = (AppData)o;
                    legacyFormat = false;
                    xmlFormat = true;
                }
                else if (o instanceof bank.data.AppData)
                {
                    appData = convertFromLegacy((bank.data.AppData)o);
                    legacyFormat = true;
                    xmlFormat = true;
                }
                else
                {
                    throw new AppException4(
                        "Serialized object class is not recognized: "
                        + o.getClass());
                }
                
                checkAppId(appData.getCreatedByAppID());
                checkVersionCompatible(appData);

                // Round-trips the decoded data through object serialization,
                // writing on a second thread and reading back here.
                pipeOut = new PipedOutputStream();
                // The ObjectOutputStream must be built before the ObjectInputStream, because the
                // input constructor blocks until it reads the stream header that the output
                // constructor writes. Writing on a separate thread keeps this thread free to drain
                // the pipe, since a pipe whose buffer fills would otherwise block the writer
                // forever.
                pipeIn = new PipedInputStream(pipeOut);
                pipeObjectOut = new ObjectOutputStream(pipeOut);
                pipeObjectIn = new ObjectInputStream(pipeIn);

                Thread t =
                    new Thread()
                    {
                        public void run()
                        {
                            try
                            {
                                // The thread reaches the manager's private state only through the
                                // two static accessors. Its exceptions are swallowed.
                                getObjectOutputOf(
                                    WorkbookManager.this).writeObject(
                                        getAppDataOf(
                                            WorkbookManager.this));
                                getObjectOutputOf(
                                    WorkbookManager.this).flush();
                            }
                            catch (Exception e) { ; }
                        }
                    };

                t.start();
                // The object read back is a deep copy of the decoded graph; it replaces appData
                // before the pipes are closed.
                readBack = pipeObjectIn.readObject();
                appData = (AppData)readBack;

                pipeOut.close();
                pipeIn.close();
                pipeObjectOut.close();
                pipeObjectIn.close();
            }
            else
            {
                throw new IOException(
                    "Requested File Format Invalid: "
                    + format);
            }
        }
        catch (Exception e)
        {
            appData = oldAppData;
            throw e;
        }

        // legacyFormat is true for bank.data files and also when checkVersionCompatible found an
        // older or missing version object. The upgrader is optional and receives the file's own
        // version object, which may be null, and the current version.
        if (legacyFormat)
        {
            DataUpgrader upgrader =
                (DataUpgrader)context.get(
                    "PROP_APPDTACNVRSN");
            if (upgrader != null)
            {
                Object o = null;
                if (appData != null)
                { o = appData.getAppDataObject("PROP_ADVR_KNM"); }
                upgrader.upgrade(
                    context,
                    appData,
                    (AppDataVersion)o,
                    versions);
            }
        }

        if (versions != null && legacyFormat)
        {
            // After an upgrade the stored version object is replaced by the current version, so
            // the next save records it.
            setDataObject("PROP_ADVR_KNM", versions);
        }
        
        // Workbooks last saved by builds up to 3.0.050203 get an extra fix-up pass.
        if ("HCCdM".equals(
                context.getAppProperty("ap7")))
        {
            // A missing or empty build becomes "0", which sorts below "3.0.050203", so the fix-up
            // runs. The comparison is character by character: "3.0.041101" gives '5' against '4'
            // at index 6, a positive result, so the fix-up runs; "3.1.0" gives '0' against '1' at
            // index 2, a negative result, so it does not.
            String s = appData.getLastSavedByAppBuild();
            if (s == null || "".equals(s)) { s = "0"; }
            if ("3.0.050203".compareTo(s) >= 0)
            {
                StateListener h = (StateListener)context.get(
                    "PROP_CTOPCCH_NM");

                if (h != null) { h.handle(context); }
            }
        }

        // The same rebind, link, clear-dirty and notify order as newWorkbook applies once the
        // loaded data is in place.
        rebindOutOfSynch(oldAppData);
        convertLegacyData(oldAppData);
        setDirty(false);
        sheetObservable.notifyObservers();
    }

    // a workbook holds only the program's own data classes and the plain java values and lists they keep
    private static boolean isWorkbookClass(String name)
    {
        // Array descriptors are reduced to their element type: "[Lapp.io.data.AppData;" becomes
        // "app.io.data.AppData" and "[[J" becomes "J". The name then passes if it is a primitive
        // type code, starts with one of the four listed package prefixes, or is in
        // WORKBOOK_JAVA_TYPES.
        String type = name.replaceAll("^\\[+L?|;$", "");
        return type.matches("[BCDFIJSZ]|(app|bank|data|lnn)\\..+")
            || WORKBOOK_JAVA_TYPES.contains(type);
    }

    private static final List WORKBOOK_JAVA_TYPES = Arrays.asList(new String[] {
        "java.lang.Boolean", "java.lang.Integer", "java.lang.Long", "java.lang.Double",
        "java.lang.Number", "java.lang.String", "java.util.ArrayList", "java.util.Date",
        "java.util.HashMap", "java.util.Hashtable", "java.util.Properties", "java.util.TreeMap" });

    // XMLDecoder runs what the file says: let through only what XMLEncoder writes for workbook data
    private static void checkWorkbookXml(byte[] xml) throws Exception
    {
        try
        {
            // Each element's class attribute must pass isWorkbookClass, except the root java
            // element naming XMLDecoder, which XMLEncoder always writes. Element names and method
            // attributes must be in the two lists, and a property named "class" is refused; any
            // rejection throws and ends the parse.
            SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(xml), new DefaultHandler()
            {
                public void startElement(String uri, String localName, String qName, Attributes attributes)
                throws SAXException
                {
                    String type = attributes.getValue("class");
                    String method = attributes.getValue("method");
                    if (type != null && !isWorkbookClass(type)
                        && !("java".equals(qName) && XMLDecoder.class.getName().equals(type)))
                    { throw new SAXException("Serialized object class is not recognized: class " + type); }
                    if (!XML_ELEMENTS.contains(qName)
                        || (method != null && !XML_METHODS.contains(method))
                        || "class".equals(attributes.getValue("property")))
                    { throw new SAXException("Not workbook data: <" + qName + ">"); }
                }
            });
        }
        catch (SAXParseException e) { }   // a damaged file is left to XMLDecoder, which reports it as before
    }

    /**
     * These are the element names XMLEncoder output for the allowed data may use; any other
     * element is rejected.
     */
    private static final List XML_ELEMENTS = Arrays.asList(new String[] {
        "java", "object", "void", "array", "null", "string", "char", "boolean",
        "byte", "short", "int", "long", "float", "double" });

    /**
     * These are the only method attributes accepted, covering the collection and setter calls that
     * encoded lists and maps need.
     */
    private static final List XML_METHODS = Arrays.asList(new String[] {
        "add", "put", "set", "remove", "clear" });

    private void checkAppId(String createdByAppId)
    throws IOException
    {
        // A null app id for the running program rejects every file. The message names the program
        // using the "ap5" property.
        String ourId = context.getAppProperty("ap7");
        if (ourId == null || !ourId.equals(createdByAppId))
        {
            throw new IOException(
                "File selected is not a "
                + context.getAppProperty("ap5")
                + " workbook.\n");
        }
    }

    private void checkVersionCompatible(AppData appDataBeingRead)
    throws IOException
    {
        // With no current version known, no file is rejected and legacyFormat is left as it was.
        if (versions == null) { return; }

        Object o = null;
        if (appDataBeingRead != null)
        {
            o = appDataBeingRead.getAppDataObject(
                "PROP_ADVR_KNM");
        }

        // With a current version number of 4: a file at 3, or with no version object, is marked
        // legacy; a file at 4 passes unchanged; a file at 5 throws, naming the minimum build
        // stored in the file's version object.
        if (o == null) { legacyFormat = true; }
        else if (((AppDataVersion)o).getADVN() < versions.getADVN())
        { legacyFormat = true; }
        else if (((AppDataVersion)o).getADVN() != versions.getADVN()
            && ((AppDataVersion)o).getADVN() > versions.getADVN())
        {
            throw new IOException(
                "This Workbook was saved with a newer version of the application.\n"
                + "To open this workbook, you need to install build version "
                + ((AppDataVersion)o).getADMBN() + " or greater.\n\n");
        }
    }

    private AppData convertFromLegacy(bank.data.AppData old)
    {
        AppData copy = new AppData();
        // When the running program's id is "HCCdM" and the old data was created by "HCCM", the
        // copy takes the running id, so checkAppId accepts it; any other id is copied as is.
        if ("HCCdM".equals(
                context.getAppProperty("ap7"))
            && "HCCM".equals(old.getCreatedByAppID()))
        {
            copy.setCreatedByAppID(
                context.getAppProperty("ap7"));
        }
        else
        { copy.setCreatedByAppID(old.getCreatedByAppID()); }

        copy.setCreatedByAppVersion(
            old.getCreatedByAppVersion());
        copy.setCreatedByAppBuild(
            old.getCreatedByAppBuild());
        copy.setCreateDate(
            old.getCreateDate());
        copy.setDisplayDate(
            old.getDisplayDate());
        copy.setLastSavedByAppVersion(
            old.getLastSavedByAppVersion());
        copy.setLastSavedByAppBuild(
            old.getLastSavedByAppBuild());
        copy.setLastSavedDate(
            old.getLastSavedDate());

        // The old data's three lists are stored under fixed concern keys in the new data object
        // map.
        copy.setAppDataObject(
            "PROP_ACCL_KNM",
            old.getAccountList());
        copy.setAppDataObject(
            "PROP_CTGL_KNM",
            old.getCategoryList());
        copy.setAppDataObject(
            "PROP_PCTGL_KNM",
            old.getParentCategoryList());

        return copy;
    }

    private void
    writeFile(
        File file,
        String format)
    throws
        IOException
    {
        if ("FF_O".equals(format))
        {
            try
            {
                // The password is encoded into the display date only while the object file is
                // written, and the finally block clears it again even if writing fails. The
                // last-saved stamps are set before the write, so they remain even when the write
                // fails.
                if (appData.getPd() != null)
                {
                    appData.setDisplayDate(
                        PasswordBuffer.encodeToString(
                            context,
                            appData.getPd()));
                }

                appData.setLastSavedByAppVersion(
                    context.getAppProperty("ap8"));
                appData.setLastSavedByAppBuild(
                    context.getAppProperty("ap9"));
                appData.setLastSavedDate(System.currentTimeMillis());

                ObjectOutputStream oos =
                    new ObjectOutputStream(
                        new BufferedOutputStream(
                            new FileOutputStream(file)));
                oos.writeObject(appData);
                oos.close();
            }
            finally
            {
                appData.setDisplayDate((String)null);
            }
        }
        else if ("FF_X".equals(format))
        {
            // The XML output carries neither the password nor its encoded form: both are cleared
            // before encoding, and the finally block puts the password back.
            char[] current = appData.getPd();
            try
            {
                appData.setPd((char[])null);
                appData.setDisplayDate((String)null);

                XMLEncoder xmlOut =
                    new XMLEncoder(
                        new BufferedOutputStream(
                            new FileOutputStream(file)));

                // Each sheet may write its own extra objects to the same encoder before the
                // workbook data itself is written, in concern order.
                Iterator iter = sheets.values().iterator();
                while(iter.hasNext())
                { ((Persistable)iter.next()).writeXmlExtras(xmlOut); }

                xmlOut.writeObject(appData);
                xmlOut.close();
            }
            finally
            { appData.setPd(current); }
        }
        else if ("FF_T".equals(format))
        {
            // The tab and comma exports differ only in the separator passed to writeExportData.
            // Sheets are written in concern order, and a sheet with no data object is skipped.
            BufferedWriter out =
                new BufferedWriter(
                    new FileWriter(file));
            Iterator iter = sheets.values().iterator();
            while(iter.hasNext())
            {
                AppDataObject ado = ((Persistable)iter.next()).getDataObject();
                if (ado != null)
                { WorkbookFileOps.writeExportData(out, ado, "\t"); }
            }
            out.close();
        }
        else if ("FF_C".equals(format))
        {
            BufferedWriter out =
                new BufferedWriter(
                    new FileWriter(file));
            Iterator iter = sheets.values().iterator();
            while(iter.hasNext())
            {
                AppDataObject ado = ((Persistable)iter.next()).getDataObject();
                if (ado != null)
                { WorkbookFileOps.writeExportData(out, ado, ","); }
            }
            out.close();
        }
        else
        {
            throw new IOException(
                "Requested File Format Invalid: "
                + format);
        }
    }

    public PropertyBeanSupport getPropertySupport()
    {
        return propertySupport;
    }

    public void propertyChange(PropertyChangeEvent evt) { ; }

    /**
     * Static accessors let the pipe writer thread in readStream reach the data and the output
     * pipe.
     */
    public static AppData getAppDataOf(WorkbookManager wm)
    { return wm.appData; }
    public static ObjectOutputStream getObjectOutputOf(WorkbookManager wm)
    { return wm.pipeObjectOut; }

    private final static String fileSeparator =
        System.getProperty("file.separator");

    private File file;

    private String[] fileNames = new String[5];
    
    private AppData appData;
    /**
     * The current data version, taken from the context in the constructor; readStream compares
     * each loaded file against it and stores it into upgraded data.
     */
    private AppDataVersion versions;

    private boolean dirty;
    /**
     * Set by readStream when the data came from the old package or an older or missing data
     * version; cleared by newWorkbook and saveAs.
     */
    private boolean legacyFormat = false;
    private boolean xmlFormat = false;
    private Observable dirtyObservable = new NotifyingObservable();
    private Observable sheetObservable = new NotifyingObservable();
    /**
     * Maps concern to Persistable; the same sheet is also put into the context under its concern.
     */
    private Map sheets = new TreeMap();
    private AppContext context;

    /**
     * Observes itself, so any notification from a bound data object calls update and marks the
     * workbook dirty.
     */
    private class ChangeNotifier
        extends Observable
        implements Observer
    {
        public ChangeNotifier() { addObserver(this); }

        public void update(Observable o, Object arg) { setDirty(true); }

        public void notifyObservers() { notifyObservers(null); }

        /**
         * setChanged runs first because java.util.Observable notifies observers only when its
         * changed flag is set.
         */
        public void notifyObservers(Object arg)
        {
            setChanged();
            super.notifyObservers(arg);
        }
    }
    /**
     * One notifier is shared by every data object bound through rebindOutOfSynch and
     * setDataObject.
     */
    private ChangeNotifier outOfSyncNotifier = new ChangeNotifier();

    /**
     * These hold the pipe streams only during an XML read; they are fields so the writer thread
     * can reach the output stream through getObjectOutputOf.
     */
    private Object readBack;
    private PipedOutputStream pipeOut;
    private PipedInputStream pipeIn;
    private ObjectInputStream pipeObjectIn;
    private ObjectOutputStream pipeObjectOut;
}
