package bank.category;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collections;

import unnamed.PropertyBeanSupport;

/**
 * Wildcard's list for a Category.java object.
 * simple stores any number of Wildcard's as a an ArrayList would
 * but also filters PropertyChange events
 */

public class WildcardList extends ArrayList implements PropertyChangeListener{
//==================================== DATA ====================================
	public static final long serialVersionUID = 1;
	private transient PropertyBeanSupport bean;

//=============================== CONSTRUCTOR METHODS ==========================
/**
 * Making this listen for changes from the Wildcards it contains
 * and propogating events out if they happen.
 * Kind of a delgation mechanism.
 */
	public WildcardList(){
		super();
		bean = new PropertyBeanSupport(this);
	}

//============================ METHODS =========================================
	public void add(int i, Object o){
		super.add(i, o);
		if(o instanceof Wildcard){
			((Wildcard)o).getBean().addPropertyChangeListener("BEAN_WL_WOOS", this);
		}
		outOfSynch();
	}
	public boolean add(Object o){
		boolean b = super.add(o);
		if(o instanceof Wildcard){
			((Wildcard)o).getBean().addPropertyChangeListener("BEAN_WL_WOOS", this);
		}
		outOfSynch();//pass event up
		return b;
	}
	public boolean remove(Object o){
		((Wildcard)o).getBean().removePropertyChangeListener("BEAN_WL_WOOS", this);
		boolean b = super.remove(o);
		outOfSynch();//pass event up
		return b;
	}
	public Object remove(int i){
		((Wildcard)get(i)).getBean().removePropertyChangeListener("BEAN_WL_WOOS", this);
		Object retVal = super.remove(i);
		outOfSynch();//pass event up
		return retVal;
	}
	public void propertyChange(PropertyChangeEvent evt){
		if(evt.getPropertyName() == "BEAN_WL_WOOS"){
			outOfSynch();
		}
	}
	public void sort(){
		java.util.Collections.sort(this, new java.util.Comparator(){
			public int compare(Object a, Object b){
				return a.toString().compareToIgnoreCase(b.toString());
			}
		});
	}
	public PropertyBeanSupport getBean(){
		return bean;
	}
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException{
		bean = new PropertyBeanSupport(this);
		in.defaultReadObject();
		setListeners();
	}
	private void setListeners(){
		for(int i=0; i<size(); i++){
			((Wildcard)get(i)).getBean().addPropertyChangeListener("BEAN_WL_WOOS", this);
		}
	}
	public void outOfSynch(){
		bean.firePropertyChange("BEAN_WL_WLOOS", null, this);
	}
}
