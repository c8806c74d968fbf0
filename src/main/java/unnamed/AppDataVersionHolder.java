/*
 * Holds the data version: its default object is the version already stored in the context, and its
 * data key is a fixed string.
 */
package unnamed;

import app.io.data.AppDataObject;
import app.io.data.AppDataVersion;

/**
 * Maintains the data version object.
 */

public class AppDataVersionHolder extends EditorBase {
	
	public AppDataVersionHolder(AppContext aContext, WorkbookManager aWrkbkMgr) {
		super(aContext, aWrkbkMgr);
	}

	public AppDataObject createDefaultObject() {
		// The cast throws ClassCastException if the context holds another type under this key.
		return ((AppDataVersion) context.get("PROP_MNVRSN"));
	}

	public String getDataKey() {
		return "PROP_ADVR_KNM";
	}

}
