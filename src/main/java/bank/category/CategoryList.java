package bank.category;

import app.io.data.AppDataObject;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

import unnamed.AppContext;
import unnamed.DefaultSettings;

/**
 * A list of Categories kept in a workbook. It listens to the Categories it contains
 * and passes their changes on: out of synch changes to the out of synch observable,
 * display changes (name, parent) to the data change observable.
 */
public class CategoryList extends ArrayList implements AppDataObject, PropertyChangeListener
{
	public static final long serialVersionUID = 1;

	private transient DefaultSettings exportableData;
	private transient Observable outOfSynchObservable;
	private transient Observable dataChangeObservable;
	private transient Observer outOfSynchObserver;

	public CategoryList(){
		super();
	}

	public void add(int i, Object o){
		super.add(i, o);
		addListeners(o);
		changed();
	}
	public boolean add(Object o){
		boolean b = super.add(o);
		addListeners(o);
		changed();
		return b;
	}
	public boolean remove(Object o){
		deleteListeners(o);
		boolean b = super.remove(o);
		changed();
		return b;
	}
	public Object remove(int i){
		deleteListeners(get(i));
		Object retVal = super.remove(i);
		changed();
		return retVal;
	}

	/**
	 * Returns the category with the given name. If there is none and create is set,
	 * a new category of that name is added and returned, otherwise null.
	 */
	public Category findCategory(String name, boolean create){
		for(Iterator i = iterator(); i.hasNext();){
			Category c = (Category)i.next();
			if(c.getName() != null && c.getName().equals(name)){
				return c;
			}
		}
		if(!create){
			return null;
		}
		Category c = new Category(name);
		add(c);
		return c;
	}

	public void propertyChange(PropertyChangeEvent evt){
		if(evt.getPropertyName() == "BEAN_CTG_COOS"){
			notifyOutOfSynchObservers();
		}else if(evt.getPropertyName() == "BEAN_CTG_ACH"){
			notifyDataChangeObservers();
		}
	}
	private void changed(){
		notifyOutOfSynchObservers();
		notifyDataChangeObservers();
	}
	private void addListeners(Object o){
		if(o instanceof Category){
			((Category)o).getBean().addPropertyChangeListener("BEAN_CTG_COOS", this);
			((Category)o).getBean().addPropertyChangeListener("BEAN_CTG_ACH", this);
		}
	}
	private void deleteListeners(Object o){
		if(o instanceof Category){
			((Category)o).getBean().removePropertyChangeListener("BEAN_CTG_COOS", this);
			((Category)o).getBean().removePropertyChangeListener("BEAN_CTG_ACH", this);
		}
	}
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException{
		in.defaultReadObject();
		for(int i=0; i<size(); i++){
			addListeners(get(i));
		}
	}

	public synchronized DefaultSettings getExportableData(){
		if(exportableData == null){
			exportableData = new DefaultSettings(){
				public int getSpan(){
					return 1;
				}
				public Collection getItems(int i){
					Collections.sort(CategoryList.this);
					return CategoryList.this;
				}
				public boolean isEnabledAt(int i){
					return true;
				}
				public String[] getRowHeaders(int i){
					return new String[]{quote(AppContext.getMessage("catg.list.exp.header"))};
				}
			};
		}
		return exportableData;
	}

	public synchronized Observer getOutOfSynchObserver(){
		if(outOfSynchObserver == null){
			outOfSynchObserver = new Observer(){
				public void update(Observable model, Object dataObj){
					notifyOutOfSynchObservers();
				}
			};
		}
		return outOfSynchObserver;
	}
	public void setOutOfSynchObservable(Observable outOfSynchObservable){
		this.outOfSynchObservable = outOfSynchObservable;
	}
	public void notifyOutOfSynchObservers(){
		if(outOfSynchObservable != null){
			outOfSynchObservable.notifyObservers();
		}
	}
	public void setDataChangeObservable(Observable dataChangeObservable){
		this.dataChangeObservable = dataChangeObservable;
	}
	public void notifyDataChangeObservers(){
		if(dataChangeObservable != null){
			dataChangeObservable.notifyObservers();
		}
	}
}
