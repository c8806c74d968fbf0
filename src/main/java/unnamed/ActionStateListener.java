/*
 * Enables or disables the action registered as MA_FSA in the frame's action manager, following the
 * Boolean new value of each property change it hears, and applies the change on the Swing event
 * thread.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.SwingUtilities;

public class ActionStateListener implements PropertyChangeListener {
	private final AppFrame owner;

	public ActionStateListener(AppFrame owner) {
		this.owner = owner;
	}

	public void propertyChange(final PropertyChangeEvent evt) {
		// invokeLater defers the update until after this event returns. A missing action is
		// ignored, and a null or non-Boolean new value throws inside run on the event thread.
		SwingUtilities.invokeLater(
			new Runnable() {
				private final ActionStateListener listener;
				private final PropertyChangeEvent event;

				{
					this.listener = ActionStateListener.this;
					this.event = evt;
				}
				public void run() {
					Action a = getOwner(listener).actionManager.getAction("MA_FSA");
					if(a == null) {
						return;
					}
					boolean on = ((Boolean) event.getNewValue()).booleanValue();
	
					if(on) {
						getOwner(listener).actionManager
							.setActionState(a, 
								ActionRegistry.ENABLED, 
								ActionRegistry.ACTION_GROUP);
					}
					else {
						getOwner(listener).actionManager
							.setActionState(a, 
								ActionRegistry.DISABLED, 
								ActionRegistry.ACTION_GROUP);
					}
				}
			});
	}

	public static AppFrame getOwner(ActionStateListener o) {
		return o.owner;
	}
}
