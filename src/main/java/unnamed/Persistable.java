package unnamed;

import app.io.data.AppDataObject;

import java.beans.XMLEncoder;
import java.util.Observable;
import java.util.Observer;

//--------------------------------------------------------------------------------------------------
// Persistable - Persistable interface
//--------------------------------------------------------------------------------------------------

public interface Persistable
{
	// ---- writeXmlExtras -----------------------------------------------------------------------------
	
	void writeXmlExtras(XMLEncoder persistFile);

	// ---- getDataObserver --------------------------------------------------------------------------
	
	Observer getDataObserver();

	// ---- getChangeObservable ------------------------------------------------------------------------
	
	Observable getChangeObservable();

	// ---- getDataObject ---------------------------------------------------------------------------
	
	AppDataObject getDataObject();

	// ---- resetData ------------------------------------------------------------------------------
	
	void resetData();

}
