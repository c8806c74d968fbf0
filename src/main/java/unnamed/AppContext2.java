/*
 * Read-only view of a context: owner frame, mode, read-only flag, data, settings, title, labels,
 * version.
 */
package unnamed;

import java.awt.Frame;

public interface AppContext2 {

    public boolean isReadOnly();

    public int getMode();

    public Frame getOwnerFrame();

    public Object getData();

    public ExtensionMarker getSettings();

    public String getTitle2();

    public String[] getLabels();

    public String getVersion();

}
