/*
 * Models a transaction category: a name, an optional parent, an include-in-total flag and a
 * WildcardList whose patterns decide which strings belong to it. The category listens to its list
 * for "BEAN_WL_WLOOS" and, on that event and on the name, parent, flag and list setters, rebuilds
 * its cached HTML wildcard summary and fires "BEAN_CTG_COOS" through a transient bean. The name,
 * parent and flag setters also fire "BEAN_CTG_ACH". The bean is rebuilt on deserialization.
 * Categories sort case-insensitively by display name, which is prefixed by the parent's name, and
 * matchWildcards folds each wildcard's optional or required result into one yes-or-no answer.
 */
package bank.category;

import app.data.criteria.CriteriaType;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.DefaultSettings;
import unnamed.IncludeInTotalProvider;
import unnamed.Exportable;
import unnamed.PropertyBeanSupport;

public class Category implements PropertyChangeListener, Serializable, Comparable, IncludeInTotalProvider, Exportable  {
//==================================== DATA ====================================
	public static final long serialVersionUID = 1;

    
//========================== Exportable INTERFACE ==============================
    public synchronized DefaultSettings getExportableData(){
        // Created lazily on the first request and then kept, so later calls return the same
        // object; the method is synchronized so concurrent first calls create only one.
        if(this.exportableData == null){
            this.exportableData = new CategoryExportableData(this);
        }
        return this.exportableData;
    }
    /**
     * Transient, so readObject recreates it instead of reading it from the stream.
     */
    private transient DefaultSettings exportableData;

// =================================== DATA =====================================
	private String name;
	/**
	 * Only the parent's plain name is used for display, so a grandparent never appears in the
	 * display name.
	 */
	private Category parentCategory;
    private boolean includeInTotal;

	private WildcardList wildcardList;
    /**
     * Cached HTML summary, rebuilt on every out-of-synch or change event.
     */
    private String wildcardStatusHTML;

	private transient PropertyBeanSupport bean;
	
//======================== CONSTRUCTOR METHODS =================================
	public Category(String name, Category parentCategory, boolean displayInTotal){
		// Must exist before setWildcardList below, which fires through it; name must be set before
		// then too, because the rebuilt status HTML includes the display name.
		bean = new PropertyBeanSupport(this);

		this.name       = name;
		updateParentCategory(parentCategory);
        this.includeInTotal = displayInTotal;

		setWildcardList(new WildcardList());//also sets pc listeners
	}
	public Category(String name, boolean displayInTotal){
		this(name, null, displayInTotal);
	}
	public Category(String name){
		this(name, null, true);
	}
	public Category(){
		this(null, null, true);
	}
	

//============================ METHODS =========================================
	public void propertyChange(PropertyChangeEvent evt){
		// Any other property name is ignored.
		if(evt.getPropertyName()=="BEAN_WL_WLOOS"){//wildcardList
			outOfSynch();//pass the event up
		}
	}
	public PropertyBeanSupport getBean(){
		return bean;
	}
	public void outOfSynch(){
		recalculateWildcardStatusHTML();
		// Carries the category itself as the new value, with a null old value.
		bean.firePropertyChange("BEAN_CTG_COOS", null, this);
	}
	public void fireCategoryChange(){
		recalculateWildcardStatusHTML();
		bean.firePropertyChange("BEAN_CTG_ACH", null, this);
	}
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException{
		// The bean and export data are transient, so they are recreated here rather than read.
		this.bean = new PropertyBeanSupport(this);
        this.exportableData = new CategoryExportableData(this);
		// The wildcard list is restored by this call, so registering as its listener has to come
		// after it.
		in.defaultReadObject();
		//listen to wildcardlist
		wildcardList.getBean().addPropertyChangeListener("BEAN_WL_WLOOS", this);
		addParentCategoryListener();
	}


//============================ Comparable METHODS ==============================
	public int compareTo(Object compareTo){
		// A null argument gives -1 instead of an exception.
		if (compareTo == null){
			return -1;
		}
		if (compareTo instanceof Category){
			Category cc = (Category)compareTo;
			// Identity shortcut; two different categories whose display names differ only in case
			// also compare as 0 below.
			if ( cc == this){
				return 0;
			}else{
				// Case-insensitive order, e.g. "Food - Lunch" sorts before "Rent" because "f"
				// precedes "r".
				return getDisplayName().toLowerCase().compareTo( cc.getDisplayName().toLowerCase());
			}
		}else{
			throw new ClassCastException("Category.compareTo() failed for Object "+compareTo);
		}
 	}

//=========================== BEAN GETTERS/SETTERS =============================
	public void set(String name, Category parentCategory, boolean displayInTotal){
		// Updates all three fields and then fires both events; each event rebuilds the status
		// HTML, so it is rebuilt twice.
		this.name = name;
        updateParentCategory(parentCategory);
        this.includeInTotal = displayInTotal;
		outOfSynch();
		fireCategoryChange();
	}
	public void setName(String name){
		this.name = name;
		outOfSynch();
		fireCategoryChange();
	}
	public String getName(){
		return name;
	}
	private void addParentCategoryListener(){
	}
	/**
	 * Assigns without firing anything; the public callers fire the events afterwards.
	 */
	private void updateParentCategory(Category parentCategory){
        this.parentCategory = parentCategory;
	}
	public void setParentCategory(Category newCategory){
		updateParentCategory(newCategory);
		outOfSynch();
		fireCategoryChange();
	}
	public Category getParentCategory(){
		return parentCategory;
	}
	public String getDisplayName(){
        if(parentCategory == null){
            return name;
        }else{
            // E.g. parent "Food" and name "Lunch" give "Food - Lunch".
            return new StringBuffer().append(parentCategory.getName()).append(" - ").append(name).toString();
        }
	} 
	public boolean getIncludeInTotal(){
        return includeInTotal;
	}
	public void setIncludeInTotal(boolean displayInTotal){
		this.includeInTotal = displayInTotal;
		outOfSynch();
		fireCategoryChange();
	}
	/**
	 * Unhooks from the old list so that its later changes no longer reach this category; a null
	 * list is accepted and leaves no list hooked.
	 */
	public void setWildcardList(WildcardList wildcardList){
		if(this.wildcardList != null){
			this.wildcardList.getBean().removePropertyChangeListener("BEAN_WL_WLOOS", this);
		}
		this.wildcardList = wildcardList;
		if(this.wildcardList != null){
			this.wildcardList.getBean().addPropertyChangeListener("BEAN_WL_WLOOS", this);
		}
		outOfSynch();
	}
	public WildcardList getWildcardList(){
		return wildcardList;
	}
	public void addWildcard(Wildcard w){
		wildcardList.add(w);
		//will get new value form list & dispatch out of synch
	}
	public void deleteWildcard(Wildcard w){
		wildcardList.remove(w);
		//will get new value form list & dispatch out of synch
	}

	public boolean hasWildcards(){
		// A null list and an empty list both count as having no wildcards.
		if(wildcardList != null && wildcardList.size() != 0){
			return true;
		}else{
			return false;
		}
	}
	public boolean matchWildcards(String string){
		// An empty list never matches.
		if(wildcardList.size() == 0){
			return false;
		}

		boolean foundMatch = false;//some optional match occured
		boolean noMatch = false;//some required failed
		Wildcard wc;
		for(Iterator i = wildcardList.iterator(); i.hasNext();){//execute
			wc = (Wildcard)i.next();
			switch(wc.testString(string)){
			case 0://passed opititional 
				foundMatch = true;
				break; 
			case 1://failed optional
				break; 
			case 2://passed required
				break; 
			case 3://failed required
				noMatch = true;
				break;
			}
			// The first failed required wildcard ends the loop, because nothing after it can make
			// the result true.
			if(noMatch) break;
		}
		boolean match = false;
		// True only when at least one optional wildcard passed and no required one failed; e.g. an
		// optional pass plus a required pass gives true, while required passes alone give false
		// because foundMatch stays false.
		if((foundMatch == true) && (noMatch == false)){//got matches, none reqired failed
			match = true;
		}
		if(match){
			return true;
		}else{
			return false;
		}
	}
	public String toString(){
		return getDisplayName();
	}
	public String getWildcardStatusHTML(){
		return wildcardStatusHTML;
	}
	public void setWildcardStatusHTML(String wildcardStatusHTML){
		this.wildcardStatusHTML = wildcardStatusHTML;
	}
	public void recalculateWildcardStatusHTML(){
		StringBuffer wildcards = new StringBuffer("<HTML>");
		wildcards.append("<BR>");
		wildcards.append("<BR>");
		wildcards.append("Category ");
		wildcards.append("<B>");
		wildcards.append(getDisplayName());
		wildcards.append("</B>");
		// A null list and an empty list both take the no-wildcards branch.
		if(this.wildcardList != null && this.wildcardList.size()!=0){
            wildcards.append(" will be matched to any transaction that: ");

			// Grouped by criteria type; the types come out in HashMap order, so their order in the
			// text need not follow the list's order.
			Map criteaTypeMap = getCriteaTypeMap(wildcardList);
			Iterator iterator = criteaTypeMap.keySet().iterator();
			CriteriaType type;
			List that;
			while(iterator.hasNext()){
				
				type = (CriteriaType)iterator.next();
				wildcards.append("<BR><BR>&nbsp&nbsp&nbsp&nbsp ").append(type.getDesc()).append("&nbsp");
				
				that = (List)criteaTypeMap.get(type);	
				// Patterns are joined with ", " except the last two, which type.getVerb() joins:
				// patterns a, b, c give "a", "b" VERB "c", and a single pattern gets no separator.
				for(int i=0; i<that.size(); i++){
					wildcards.append("\"");
					wildcards.append("<FONT COLOR=").append(type.getColorString()).append(">"); 
					wildcards.append(((Wildcard)that.get(i)).getPattern());
					wildcards.append("</FONT>");
					wildcards.append("\""); 
					if(i != that.size()-1){
						if(i == that.size()-2){
							wildcards.append(" ").append(type.getVerb()).append(" ");
						}else{
							wildcards.append(", ");
						}
					}	
				}
			}
		}else{
			wildcards.append(" contains no wildcards.");
		}
		wildcardStatusHTML = wildcards.toString();
	}
	/**
	 * Maps each wildcard's criteria type to its wildcards in list order, and a null list gives an
	 * empty map; grouping relies on CriteriaType equality, and each type is looked up through
	 * getCriteria.
	 */
	public Map getCriteaTypeMap(List wildcardList ){
		Map map = new HashMap();
		if(wildcardList==null) return map;
		Wildcard w;
		CriteriaType c;	
		List that;
		for(int i=0; i < wildcardList.size(); i++){
			w = (Wildcard)wildcardList.get(i);
			c = w.getCriteria();
			// The first wildcard of a type starts that type's group.
			if( map.get(c) == null ){
				map.put(c, new ArrayList());
			}
			that = (List)map.get(c);
			that.add(w);
		}
		return map;
	}


}
