/*
 * Provides a modal, resizable base dialog whose three ways of cancelling (the public cancel
 * action, the Escape key and closing the window) each optionally ask for confirmation before
 * ending in the subclass's onCancel. Escape and window closing first pass through onEscape and
 * onWindowClosing, which honour the cancelOnEscape and cancelOnClose flags. show packs the dialog,
 * optionally centres it and optionally records its minimum size before display. Static helpers
 * build focus listeners that, when a text field loses focus, re-parse its text through AppContext
 * and write back the formatted value, leaving the text as typed when parsing or formatting fails.
 */
package unnamed;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.ParseException;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

public abstract class AbstractDialog extends JDialog
{
	public AppContext context;
  private MinSizeEnforcer sizer;	
	/**
	 * The flags are read each time an event fires or show runs, so changing them after
	 * construction but before show still takes effect.
	 */
	public boolean validateOnShow = true,
		confirmOnCancel = false,
		cancelOnEscape = true,
		cancelOnClose = true,
		positionOnShow = true;
	/**
	 * Public so subclasses can attach it to their own Cancel button; unlike Escape and window
	 * closing it ignores cancelOnEscape and cancelOnClose and calls onCancel directly after any
	 * confirmation.
	 */
	public Action cancelAction;

  /**
   * Every cancel path ends here, so subclasses decide what cancelling does, such as hiding the
   * dialog.
   */
  public abstract void onCancel();

	public abstract String getDialogId();
	
	public AbstractDialog(AppContext ac, Frame owner, String title)
	{
		super(owner, title);
		
		initialize(ac);			
	}

	public AbstractDialog(AppContext ac, Dialog owner, String title)
	{
		super(owner, title);
		
		initialize(ac);			
	}

	/**
	 * Both constructors route here, so every subclass gets the same modality, key binding and
	 * close handling.
	 */
	private void initialize(AppContext ac)
	{	  	  
	  this.context = ac;
		
		setModal(true);
		
		setResizable(true);		
		
		// Disables the default close so a window close goes only through the listener below, which
		// can veto it when confirmation is declined.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);		
		
		sizer = new MinSizeEnforcer(this);
		
		cancelAction = new AbstractAction(){
		private final AbstractDialog dialog = AbstractDialog.this;
		public void actionPerformed(ActionEvent ev)
		{
			if (dialog.confirmOnCancel)
				if (!confirmCancel(dialog))
					return;

			dialog.onCancel();
		}};

		AbstractAction escAction = new AbstractAction(){
		private final AbstractDialog dialog = AbstractDialog.this;
		public void actionPerformed(ActionEvent ev)
		{
			if (dialog.confirmOnCancel)
				if (!confirmCancel(dialog))
					return;

			dialog.onEscape();
		}};
		
		// WHEN_IN_FOCUSED_WINDOW makes Escape fire no matter which child component holds focus.
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
		    .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "close");

		getRootPane().getActionMap().put("close", escAction);

		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		
		WindowAdapter wa = new WindowAdapter(){
			private final AbstractDialog dialog = AbstractDialog.this;
			public void windowClosing(WindowEvent e)
			{
				if (dialog.confirmOnCancel)
					if (!confirmCancel(dialog))
						return;

				dialog.onWindowClosing();
			}};
		addWindowListener(wa);		
	}

	/**
	 * pack runs first so the preferred size is known before centring and before the minimum size
	 * is captured; both happen before the dialog becomes visible.
	 */
	public void show()
	{
		pack();
		
		if (positionOnShow)
			setBounds(UiUtils.getCenteredBounds(this));
		
		if (validateOnShow)
			sizer.captureMinimumSize();

		super.show();
	}

	public void onEscape()
	{
		if (cancelOnEscape)
			onCancel();
	}

	public void onWindowClosing()
	{
		if (cancelOnClose)
			onCancel();
	}

	/**
	 * Returns whatever the sizer holds, which reflects the size captured in show when
	 * validateOnShow is set.
	 */
	public Dimension getMinimumSize()
	{
		return sizer.getMinimumSize();
	}

	public static boolean confirmCancel(JDialog d)
	{
		return confirmCancel(d, "", "");
	}
	
	/**
	 * A null or empty title or message is replaced by a default, and the HTML header is prepended
	 * to the text; the result is true only for Yes, so No or closing the prompt returns false.
	 */
	public static boolean confirmCancel(JDialog d, 
	  String ti, String msg)
	{
		String text = msg == null || 
	  		"".equals(msg) ?
			  "Do you want to Cancel?" : msg,
			title = ti == null ||
			  "".equals(ti) ?
				"Cancel Confirmation" : ti;		
		
		boolean doExit =
		  (JOptionPane.showConfirmDialog(d,
		  	UiUtils.getDefaultHtmlHeader() + text, 
		  	title,
		  	JOptionPane.YES_NO_OPTION)
		  	  == JOptionPane.YES_OPTION);
		
		return doExit;
	}		
	
	/**
	 * On focus loss a text field is passed to formatDecimalField, which rewrites its text as a
	 * date; components that are not text fields are ignored.
	 */
	public static FocusAdapter createAmountFocusListener()
	{
		FocusAdapter fListener =
		  new FocusAdapter()
		{
			public void focusLost(FocusEvent fe)
			{
				if (fe.getComponent() instanceof JTextField)
					AbstractDialog.formatDecimalField(
					    (JTextField)fe.getComponent());
			}
		};

		return fListener;
	}

	/**
	 * Reformats the field as a plain number without changing its sign.
	 */
	public static FocusAdapter createRateFocusListener()
	{
		FocusAdapter fListener =
		  new FocusAdapter()
		{
			public void focusLost(FocusEvent fe)
			{
				if (fe.getComponent() instanceof JTextField)
					AbstractDialog.formatNumericField(
					  (JTextField)fe.getComponent());
			}
		};

		return fListener;
	}

	/**
	 * Forces the value negative: "12" becomes -12 and "-3" stays -3 before formatting.
	 */
	public static FocusAdapter createDecrementFocusListener()
	{
		FocusAdapter fListener =
		  new FocusAdapter()
		{
			public void focusLost(FocusEvent fe)
			{
				if (fe.getComponent() instanceof JTextField)
					AbstractDialog.adjustNumericField(
					  (JTextField)fe.getComponent(), -1);
			}
		};

		return fListener;
	}

	/**
	 * Forces the value positive: "-3" becomes 3.
	 */
	public static FocusAdapter createIncrementFocusListener()
	{
		FocusAdapter fListener =
		  new FocusAdapter()
		{
			public void focusLost(FocusEvent fe)
			{
				if (fe.getComponent() instanceof JTextField)
					AbstractDialog.adjustNumericField(
					  (JTextField)fe.getComponent(), 1);
			}
		};

		return fListener;
	}
		
	/**
	 * Parses the number in the field, falling back to a plain
	 * double if that fails, and writes the formatted value back.
	 */
	public static final void formatNumericField(JTextField txt)
	{
		applyNumericAdjust(txt, 0, false);
	}

	/**
	 * Reformats the number in the passed field, replacing it
	 * by its absolute value times the given factor.
	 */
	public static final void adjustNumericField(JTextField txt, int val)
	{
		applyNumericAdjust(txt, val, false);
	}

	/**
	 * Only a ParseException from AppContext triggers the fallback to Double.parseDouble; in
	 * currency mode that fallback value is passed through AppContext.negate. If both parses fail,
	 * doRet stays true and the text is left unchanged. A zero adj keeps the parsed sign; otherwise
	 * the result is abs(d)*adj, so "7.5" with adj -1 gives -7.5. Exceptions while formatting are
	 * swallowed, leaving the text as typed.
	 */
	public static final void applyNumericAdjust(JTextField tf,
	  int adj, boolean isCurrency)
	{
		double d = 0;
		boolean doRet = false;
		
		try
		{
			if (isCurrency)
				d = AppContext.parseSigned(tf.getText());
			else
				d = AppContext.parseNumber(tf.getText());
		}
		catch (ParseException ex)
		{
			try
			{
				d = Double.parseDouble(tf.getText());
				
				if (isCurrency)
					d = AppContext.negate(d);

				doRet = false;
			}
			catch (NumberFormatException nfe)
			{
				doRet = true;				
			}
		}

		if (!doRet)
		{
			try
			{
				if (adj != 0)
					d = Math.abs(d) * adj;
				
				if (isCurrency)
					tf.setText(AppContext.formatSigned(d));
				else
					tf.setText(AppContext.formatNumber(d));
					
			}
			catch(Exception ex)
			{}
		}
		
	}
			
	public static FocusAdapter createCurrencyFocusListener()
	{
		FocusAdapter fListener =  new FocusAdapter()
		{
			public void focusLost(FocusEvent fe)
			{
				if (fe.getComponent() instanceof JTextField)
					formatCurrencyField(
					  (JTextField)fe.getComponent());
			}
		};

		return fListener;
	}

	/**
	 * Round-trips the text through AppContext's percent parse and format; any failure leaves the
	 * field unchanged.
	 */
	public static final void formatCurrencyField(JTextField tf)
	{
		try
		{
			tf.setText(AppContext.formatPercent(
			  AppContext.parsePercent(tf.getText())));
		}
		catch(Exception ex)
		{}
	}
	
	/**
	 * Round-trips the text through AppContext's date parse and format so an accepted date is shown
	 * in the standard form; any failure leaves it as typed.
	 */
	public static final void formatDecimalField(JTextField tf)
	{
		Date dt = null;
			
		try
		{
			dt = AppContext.parseDate(tf.getText());
			
			tf.setText(AppContext.formatDate(dt));
		}
		catch(Exception ex)
		{}
	}	
	
}
