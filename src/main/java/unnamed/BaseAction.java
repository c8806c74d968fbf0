/*
 * Base for Swing actions that read the shared application context and cache the workbook manager
 * from it. init must run before a subclass handles an event.
 */
package unnamed;

import javax.swing.AbstractAction;

/**
 * <Code>BaseAction</Code>
 */
public abstract class BaseAction extends AbstractAction
{
  public AppContext resources;
  public WorkbookManager admin;

  public BaseAction()
  {}

  public BaseAction(AppContext inResources)
  {
    init(inResources);
  }

  public void init(AppContext inResources)
  {
    resources = inResources;
    admin     = (WorkbookManager)resources.get("PROP_ADM_ADM");
  }
} // class
