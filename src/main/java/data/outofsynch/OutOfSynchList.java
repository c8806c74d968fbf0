/*
 * Wraps a plain list of MonitorProvider members and relays their change events through one
 * ObservableHub of its own. When a member is added, this list's forwarder is attached to that
 * member's hub, and it is detached again on removal. add, remove and deleteAllItems then mark the
 * hub globally changed, while addInBatchMode leaves that to the caller. The hub is transient, so
 * readObject rebuilds it and reattaches every member's forwarder. setListenersOnAllItems instead
 * puts outside observers directly on each member's hub.
 */
package data.outofsynch;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observer;

import unnamed.ReservedEvent;
import unnamed.MonitorProvider;
import unnamed.ObservableHub;

public class OutOfSynchList
  
  implements Serializable, MonitorProvider {

  public static final long serialVersionUID = 1L;
  
	/*****************************************
	MEMBERS
	*****************************************/
  
  private transient ObservableHub monitor;
  /**
   * Elements are expected to be MonitorProvider, since setListeners, deleteAllItems and
   * setListenersOnAllItems cast every element to it.
   */
  private List list;
  
	/*****************************************
	INITIALISATION
	*****************************************/
  
  public void clearOutOfSynchMonitor() {
    // add, remove, deleteAllItems and the listener methods all dereference monitor, so
    // initOutOfSynchMonitor must run again before any of them are used.
    this.monitor = null;
  }

  public void initOutOfSynchMonitor() {
    // A fresh hub has no observers of its own, and setListeners attaches its forwarder to each
    // current member.
    this.monitor = new ObservableHub();
  }

  public ObservableHub getMonitor() {
    return this.monitor;
  }
  
  // constructor
  public OutOfSynchList() {
    this(new ArrayList());
  }
  
  // constructor
  public OutOfSynchList(List list) {
    // Stored as given, not copied, and members already in it get no forwarder until setListeners
    // is called.
    this.list = list;
    initOutOfSynchMonitor();
  }

  // size of the given list, 0 if the list or its contents are null
  public static final int sizeOfList(OutOfSynchList lnnMList) {
    // A null wrapper gives 0, a wrapper holding a null list gives 0, and a list of three members
    // gives 3.
    return lnnMList == null 
    ? 0 
    : lnnMList.getList() == null 
      ? 0
      : lnnMList.getList().size();
  }

	/*****************************************
	LIST
	*****************************************/

  // bean
  public List getList() {
    return list;
  }

  // bean
  public void setList(List list) {
    // Members of the old list keep this hub's forwarder, and members of the new list get none
    // until setListeners runs.
    this.list = list;
  }
  
	public int size () {
		return list.size();
	}
  
	public Iterator iterator () {
		return list.iterator();
	}
  
  public boolean contains (Object obj) {
    return list.contains(obj);
  }

	/*****************************************
	entry
	*****************************************/

  // add a member to this list
  public void add(MonitorProvider pd) {
    list.add(pd);
    // The forwarder is attached after the member is in the list, and the global mark comes last so
    // that observers already see the new member.
    addListeners(pd);
  
    // notify monitor
    this.monitor.markGlobalChanged();
  }
	
  // add a member to this list, but don't notify
  public void addInBatchMode(MonitorProvider pd) {
    // Same as add but with no global mark, so after a batch the caller must trigger the
    // notification itself.
    list.add(pd);
    addListeners(pd);
  }

  // remove a member from this list
  public boolean remove(MonitorProvider pd) {
    deleteListeners(pd);
    // The hub is marked changed even when the member was not in the list and success is false.
    boolean success = list.remove(pd);
    
    // notify monitor
    this.monitor.markGlobalChanged();
    
    return success;
  }
  
  // delete all items from the list except reserved events
	public void deleteAllItems() {
		// for all member items
		Iterator iter = list.iterator();
		while (iter.hasNext()) {
      MonitorProvider item = (MonitorProvider)iter.next();
			
      // Reserved events keep both their place and their forwarder.
      if (item instanceof ReservedEvent) {
        // don't delete these
        continue;
      } 
      
      deleteListeners(item);

      // Removing through the iterator avoids a ConcurrentModificationException on the list being
      // walked.
      iter.remove();
		}
    // Marked once after the loop, even if nothing was removed.
    this.monitor.markGlobalChanged();
	}
  
  // implement customised deserialisation method
  private void readObject(ObjectInputStream ois) throws IOException,
          ClassNotFoundException {
    // The transient hub is null after defaultReadObject, and the members are only restored by it,
    // so the hub is built first and forwarders are reattached after.
    initOutOfSynchMonitor();
    ois.defaultReadObject();
    setListeners();
  }

  public void setListeners() {
    for (Iterator it=list.iterator();it.hasNext();) {
      MonitorProvider task = (MonitorProvider)it.next();
      addListeners(task);
    }
  }
  
  public void addListeners(MonitorProvider task) {
    // Each member's hub forwards its list events into this list's hub.
    task.getMonitor().addListObserver(monitor.getForwarder());
  }
  
  public void deleteListeners(MonitorProvider task) {
    task.getMonitor().removeListObserver(monitor.getForwarder());
  }
  
  // add an observer to all of the members in this list
  public void setListenersOnAllItems(Observer globalObserver, Map namedObservers) {
    // Nothing to attach when both are null.
    if (globalObserver == null && namedObservers == null) {
      return;
    } 
    for (Iterator itNodes=this.list.iterator();itNodes.hasNext();) {
      MonitorProvider obj = (MonitorProvider)itNodes.next();
      // This local shadows the field, so observers go onto each member's hub, not onto this list's
      // hub.
      ObservableHub monitor = obj.getMonitor();
      // add observers to monitor
      if (globalObserver != null) {
        monitor.addGlobalObserver(globalObserver);
      }
      if (namedObservers != null) {
        for (Iterator itNamedObservers=namedObservers.keySet().iterator();itNamedObservers.hasNext();) {
          // Map keys must be Strings because of this cast.
          String key = (String)itNamedObservers.next();
          Observer namedObserver = (Observer)namedObservers.get(key);
          // Null observers in the map are skipped.
          if (namedObserver != null) {
            monitor.addKeyObserver(key, namedObserver);
          }
        }
      }
    }
  }
  
}
