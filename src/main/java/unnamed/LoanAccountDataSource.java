package unnamed;

import app.io.data.AppDataObject;

import java.util.List;

import lnn.data.account.LoanAccountList;

public class LoanAccountDataSource extends EditorBase
implements Listable
{
	public LoanAccountDataSource(AppContext ac, 
	  WorkbookManager dStore)
	{
		super(ac, dStore);
	}	
	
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
}
