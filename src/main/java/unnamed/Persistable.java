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
	// ---- persist ---------------------------------------------------------------------------------
	
	void persist(XMLEncoder persistFile);

	// ---- getObserver -----------------------------------------------------------------------------
	
	Observer getObserver();

	// ---- getObservable ---------------------------------------------------------------------------
	
	Observable getObservable();

	// ---- getDataObject ---------------------------------------------------------------------------
	
	AppDataObject getDataObject();

	// ---- refresh ---------------------------------------------------------------------------------
	
	void refresh();

}
