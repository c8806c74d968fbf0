/*
 * Adds help-topic support to dialogs. getTopicId and hasData both look up the context's help entry
 * by getDialogId, and isContextEnabled always returns HelpDialog.TRUE_VALUE. Both constructors
 * pass straight to AbstractDialog.
 */
package unnamed;

import java.awt.Dialog;
import java.awt.Frame;

public abstract class BaseDialog2 extends AbstractDialog implements HelpTopic {
	public BaseDialog2(AppContext parmContext, Frame parmFrame, String parmTitle) {
		super(parmContext, parmFrame, parmTitle);
	}
	public BaseDialog2(AppContext parmContext, Dialog parmDialog, String parmTitle) {
		super(parmContext, parmDialog, parmTitle);
	}
	public String getTopicId() {
		return context.getContextHelp(getDialogId());
	}
	public boolean hasData() {
		return (context.hasContextHelp(getDialogId()));
	}
	public Boolean isContextEnabled() {
		return (HelpDialog.TRUE_VALUE);
	}
}
