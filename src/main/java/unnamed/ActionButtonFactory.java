package unnamed;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * <Code>ActionButtonFactory</Code>
 */
public abstract class ActionButtonFactory
{
  /** whether buttons of this factory may be enabled or disabled */
  public abstract boolean isVisibleFor();

  /** creates an action or not.. */
  public abstract AbstractAction createAction(AppContext in, AppContext2 input);

  /* Enable or disable a button according to this factory */
  public void setButtonEnabled(JButton target, boolean enabled)
  {
    // Does nothing for a null button, or when this factory says its buttons are not to be
    // switched.
    if ((target != null) && isVisibleFor())
    {
      target.setEnabled(enabled);
    }
  }

  /** creates a button without text and adds it to the owner */
  public static synchronized JButton createButton(AppContext lk, AppContext2 ap, JComponent owner)
  {
    // All builders share the class lock, so only one button is built at a time.
    return buildButton(lk, ap, owner, false);
  }

  /** creates a button that keeps its text */
  public static synchronized JButton createIconButton(AppContext lk, AppContext2 ap)
  {
    return buildButton(lk, ap, null, true);
  }


  /** Add a button that keeps its text to an existing component */
  public static synchronized JButton addIconButton(AppContext lk, AppContext2 ap, JComponent owner)
  {
    return buildButton(lk, ap, owner, true);
  }

  /** Base build button, with optional config bit for text or not */
  private static synchronized JButton buildButton(AppContext lk, AppContext2 ap, JComponent owner, boolean iconOnly)
  {
    // A button is built only when ap.isReadOnly() is true; otherwise null is returned and nothing
    // is added to owner.
    if (ap.isReadOnly())
    {
      ActionButtonFactory aBF = (ActionButtonFactory)lk.get("PROP_CHRTFCD");

      // A missing factory under PROP_CHRTFCD is a setup error and fails at once.
      if (aBF == null)
      {
        throw new RuntimeException("CF.aCB cF null");
      }

      // ok, our panels action button factory gave us an action for this,
      // so lets wire up a button..

      AbstractAction aa = aBF.createAction(lk, ap);
      JButton        b  = null;

      // If the factory gives no action, the result is null and owner is left unchanged.
      if (aa != null)
      {
        b = lk.createButton(ap.getMode());

        // When iconOnly is false the text is cleared; when it is true the text from
        // lk.createButton is kept.
        if (!iconOnly)
        {
          b.setText("");
        }

        b.addActionListener(aa);

        // The enabled state is copied from the action once; addActionListener does not follow
        // later changes to the action.
        b.setEnabled(aa.isEnabled());

        if (owner != null)
        {
          owner.add(b);
        }
      }

      return b;
    }
    else
    {
      return null;
    }
  }
}
