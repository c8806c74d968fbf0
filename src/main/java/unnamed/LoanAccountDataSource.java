/*
 * Gives list access to the loan account list kept in the shared workbook data store under a fixed
 * key, creating an empty list as the default object. getItems walks from that stored object down
 * to its inner list. writeXmlExtras sets how loan accounts are XML-encoded.
 */
package unnamed;

import app.io.data.AppDataObject;

import java.beans.DefaultPersistenceDelegate;
import java.beans.Encoder;
import java.beans.Statement;
import java.beans.XMLEncoder;
import java.util.List;

import lnn.data.account.LoanAccount;
import lnn.data.account.LoanAccountList;

public class LoanAccountDataSource extends EditorBase
implements Listable
{
	public LoanAccountDataSource(AppContext ac, 
	  WorkbookManager dStore)
	{
		super(ac, dStore);
	}	
	
	/**
	 * Returns null instead of failing when the stored object or any link in the chain is missing,
	 * since the NullPointerException is caught.
	 */
	public List getItems()
	{
		try
		{
			return getLoanAccountList().
			  getAccountList().getList();
		}
		catch(NullPointerException ex)
		{
			return null;
		}
	}

	public LoanAccountList 
	  getLoanAccountList()
	{
		// The cast assumes the entry under this key is a LoanAccountList; any other type fails
		// with ClassCastException.
		return (LoanAccountList)
		  dataStore.getDataObject(getDataKey());
	}

	public AppDataObject createDefaultObject()
	{
		return new LoanAccountList();
	}	

	public String getDataKey()
	{
		return "PROP_LACCL_KNM";
	}

	// isOffsetAccount() hides the offsetAccount property from the encoder: write the link to the offset account
	public void writeXmlExtras(XMLEncoder encoder)
	{
		encoder.setPersistenceDelegate(LoanAccount.class, new DefaultPersistenceDelegate()
		{
			protected void initialize(Class type, Object oldInstance, Object newInstance, Encoder out)
			{
				// The default delegate writes the ordinary properties first; the extra
				// setOffsetAccount statement is added only for a non-null link, so the encoder
				// also writes the linked account and restores the link on decode.
				super.initialize(type, oldInstance, newInstance, out);
				LoanAccount offset = ((LoanAccount) oldInstance).getOffsetAccount();
				if (offset != null)
					out.writeStatement(new Statement(oldInstance, "setOffsetAccount", new Object[] { offset }));
			}
		});
	}
}
