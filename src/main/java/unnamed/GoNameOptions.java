/*
 * Holds a list of names as an observable value shared per application context. getInstance returns
 * the one stored under a fixed key, creating and registering it on first use, and contains and
 * getNames read the list it wraps.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public class GoNameOptions extends ObservableValue
{

  public GoNameOptions()
  {
  }

  public boolean contains(String s)
  {
    // Binary search answers correctly only if the list is sorted in its natural order; a
    // non-negative index means the name was found.
    return Collections.binarySearch(getNames(), s) >= 0;
  }

  public static synchronized GoNameOptions getInstance(AppContext c)
  {
    GoNameOptions obs = (GoNameOptions)ObservableValue.getGuiObserver(c, "PROP_USOPT_GO_NM");
    if(obs == null)
    {
      obs = new GoNameOptions();
      ObservableValue.setGuiObserver(c, "PROP_USOPT_GO_NM", obs);
    }
    if(obs == null)
    {
      throw new RuntimeException((new StringBuffer()).append("get PROP_USOPT_GO_NM Gui Obs = ").append(obs).toString());
    } else
    {
      return obs;
    }
  }

  public List getNames()
  {
    return (List)getValue();
  }

}
