/*
 * Keeps a name-to-button registry so buttons built elsewhere can be looked up later. It also
 * offers static helpers that build menu items, buttons and labels from a Swing Action. Most
 * helpers take the visible text from the action's NAME value. createIconButton clears the text
 * instead, and createLabel copies only the small icon and name without wiring the action to the
 * label.
 */
package unnamed;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToggleButton;

/**
 * ActionComponentFactory instances hold a map of menuitems that have been
 * built by this factory, so we can enable/disable by the item.
 */
public class ActionComponentFactory
{
  public AppContext resources;
  public Map items = new HashMap();

  public ActionComponentFactory(AppContext in)
  {
    resources = in;
  }

  /** Returns the item for this name */
  public AbstractButton getItem(String in)
  {
    // Returns null for an unregistered name; any other type stored in the public map fails the
    // cast here.
    return (AbstractButton)items.get(in);
  }


	/** registers an item */
	public void addItem( String in, AbstractButton item )
	{
    try {
      // A second registration under the same name replaces the first.
      items.put( in, item );
    }
    catch( Exception e ) {
      System.err.println( "Exception adding menuItem to items " + in + " : " + item + " -> " + e );
    }
	}

  public static JCheckBoxMenuItem createCheckBoxMenuItem(Action in, boolean init)
  {
    JCheckBoxMenuItem out = new JCheckBoxMenuItem(  (String)in.getValue(AbstractAction.NAME),
																										init );

    out.setAction(in);

    return out;
  }

  public static JRadioButtonMenuItem createRadioMenuItem(Action in)
  {
    JRadioButtonMenuItem out = new JRadioButtonMenuItem(in);

    out.setText((String)in.getValue(AbstractAction.NAME));

    return out;
  }

	public static JToggleButton createToggleButton(Action in)
	{
    JToggleButton out = new JToggleButton(in);
    out.setText((String)in.getValue(AbstractAction.NAME));
		return out;
  }

  public static JButton createButton(Action in)
  {
    JButton out = new JButton(in);
    out.setText((String)in.getValue(AbstractAction.NAME));
    return out;
  }

  public static JButton createIconButton(Action in)
  {
    JButton out = new JButton(in);
    // Clearing the text leaves only the icon the action supplies, giving an icon-only button.
    out.setText("");
    return out;
  }

  public static JLabel createLabel( Action in, Color fontColor )
  {
    JLabel out = new JLabel();
    out.setIcon( (Icon)in.getValue( AbstractAction.SMALL_ICON ) );
		out.setText( (String)in.getValue( AbstractAction.NAME ) );
		// A null colour keeps the label's default foreground.
		if( fontColor != null )
			out.setForeground( fontColor );
		return out;
	}
} // class
