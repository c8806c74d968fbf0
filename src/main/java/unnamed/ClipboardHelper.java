/*
 * Copies text to and reads text from the system clipboard, registering itself as owner of what it
 * writes but doing nothing when that ownership is lost.
 */
package unnamed;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public final class ClipboardHelper implements ClipboardOwner {

	// Empty implementation of the ClipboardOwner interface
	public void lostOwnership(Clipboard aClipboard, Transferable aContents){
	}

	public void copyToClipboard(String next) {
	  StringSelection stringSelection = new StringSelection(next);
	  Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
	  clipboard.setContents(stringSelection, this);
	}

	/**
	 * An UnsupportedFlavorException or IOException during the read is swallowed, and the success
	 * flag then forces the empty result. A read that fails is therefore reported the same way as a
	 * clipboard with no content or no string flavor.
	 */
	public String pasteFromClipboard() {
		// Returns an empty String when the clipboard holds no text
		String permNoSeq = "";
		Transferable contents = Toolkit.getDefaultToolkit()
			.getSystemClipboard().getContents(null);
		boolean success = false;
		if(contents != null && 
			contents.isDataFlavorSupported(DataFlavor.stringFlavor)) {
			try {
				permNoSeq = (String)contents.getTransferData(DataFlavor.stringFlavor);
				success = true;
			}
			catch (UnsupportedFlavorException e) {
			}
			catch (IOException e) {
			}
		}
		if(!success) {
			permNoSeq = "";
		}
		return permNoSeq;
	}
}
