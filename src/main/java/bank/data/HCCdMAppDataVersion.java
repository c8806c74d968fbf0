package bank.data;

import app.io.data.AppDataVersion;

import java.util.Observable;
import java.util.Observer;

import unnamed.DefaultSettings;

/**
* HCCdMAppDataVersion holds the application data version number
* and the minimum build number needed to read the application data.
*/
public class HCCdMAppDataVersion implements AppDataVersion
{
	/**
	@serial include
	*/
	public static final long serialVersionUID = 1L;
    
    private int aDVN;
    private String aDMBN;
    /**
     * Transient, so after deserialization these are null until set again, and the notify methods
     * then do nothing.
     */
    private transient Observable outOfSynchObservable;
	private transient Observable dataChangeObservable;
    
    private transient Observer outOfSynchObserver;
    /**
    * Constructor.
    */
    public HCCdMAppDataVersion()
    {
    }
    
    /**
    * Constructor.
	* @param appDataVersionNumber is the version number of the application.
	* @param appDataMinBuildNumber is the minimum build required to read data from the application.
    */
    public HCCdMAppDataVersion(int appDataVersionNumber, String appDataMinBuildNumber)
    {
        this.aDVN = appDataVersionNumber;
        this.aDMBN = appDataMinBuildNumber;
    }
 
    /**
    * Set the version number.
    * @param aDVN an <code>int</code>.
    */
    public void setADVN(int aDVN)
    {
        this.aDVN = aDVN;
    }
    
    /**
    * Get the version number.
    * @return an <code>int</code>.
    */
    public int getADVN()
    {
        return aDVN;
    }   
    
    /**
    * Set the minimum build that can read
    * the current application's data.
    * @param aDMBN a <code>String</code>.
    */
    public void setADMBN(String aDMBN)
    {
        this.aDMBN = aDMBN;
    }
    
    /**
    * Get the minimum build that can read
    * the current application's data.
    * @return a <code>String<code>.
    */
    public String getADMBN()
    {
        return aDMBN;
    }
    
    /**
    * Return the version number and minimum build number as a string for
    * viewing and debugging.
    * @return a <code>String<code>.
    */
    public String toString()
    {
        // An unset aDMBN prints as null, for example "aDVN=3 aDMBN=null".
        return (new StringBuffer()).append("aDVN=").append(aDVN)
                .append(" aDMBN=").append(aDMBN).toString();
    }

	/**
	 * Forwards every update it receives to the out-of-synch observable. It is built once and then
	 * reused.
	 */
	public synchronized Observer getOutOfSynchObserver()
	{
		if (outOfSynchObserver == null)
			outOfSynchObserver = new Observer()    
			{
				public void update(Observable arg0, Object arg1)
				{
					notifyOutOfSynchObservers();
				}
			};
		
		return outOfSynchObserver;
	}
    
    /** 
	* The version class has no exportable data.
	*/
	public DefaultSettings getExportableData()
	{
		// Callers must handle null; there is nothing to export.
		return null;
	} 
	
	public void setOutOfSynchObservable(Observable observable)
	{
		this.outOfSynchObservable = observable;
	}

	public void notifyOutOfSynchObservers()
	{
		// java.util.Observable only notifies when it has been marked changed, and nothing here
		// calls setChanged.
		if (outOfSynchObservable != null)
			outOfSynchObservable.notifyObservers();
	}
	
	public void setDataChangeObservable(Observable observable)
	{
		this.dataChangeObservable = observable;
	}

	public void notifyDataChangeObservers()
	{
		// Same rule: this reaches observers only if the observable was already marked changed.
		if (dataChangeObservable != null)
			dataChangeObservable.notifyObservers();
	}

}
