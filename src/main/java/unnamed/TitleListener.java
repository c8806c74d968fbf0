/*
 * Rebuilds the frame title on the Swing event thread on every property change, ignoring the
 * event's contents. The title combines AppFrame.buildTitle with the display name WorkbookFileOps
 * derives from the frame's properties and data manager, read at the moment the Runnable runs.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

public class TitleListener implements PropertyChangeListener {
	private final AppFrame owner;

	public TitleListener(AppFrame owner) {
		this.owner = owner;
	}

	public void propertyChange(PropertyChangeEvent evt) {
		SwingUtilities.invokeLater(
			new Runnable() {
				private final TitleListener owner;

				{
					this.owner = TitleListener.this;
				}
				public void run() {
					getOwner(owner).setTitle(
						AppFrame.buildTitle(
							getOwner(owner), 
							WorkbookFileOps.fileDisplayName(
								getOwner(owner).properties,
								getOwner(owner).dataManager)));
				}
			});
	}

	public static AppFrame getOwner(TitleListener o) {
		return o.owner;
	}
}
