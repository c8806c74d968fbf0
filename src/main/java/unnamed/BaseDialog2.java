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
	public String getHelpText() {
		return context.getContextHelp(getDialogId());
	}
	public boolean hasHelpText() {
		return (context.hasContextHelp(getDialogId()));
	}
	public Boolean getHelpFlag() {
		return (HelpDialog.TRUE_VALUE);
	}
}
