/*
 * Pairs a criteria id with a pattern and a case-sensitivity flag, and tests strings through the
 * CriteriaType that the application context returns for that id. Every setter fires "BEAN_WL_WOOS"
 * through a transient bean. A containing WildcardList relays that event upward as its own
 * "BEAN_WL_WLOOS". testString reports one of four codes, which Category.matchWildcards combines
 * across a list.
 */
package bank.category;

import app.data.criteria.CriteriaType;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import unnamed.AppContext;
import unnamed.PropertyBeanSupport;

public class Wildcard implements Serializable{
//================================== STATIC ====================================
	public static final long serialVersionUID = 1;

//==================================== DATA ====================================
	private Integer criteriaID = null;
	/**
	 * Starts as an empty string rather than null, which the shorter constructors keep.
	 */
	private String pattern = "";
	private boolean matchCase = false;
	private transient PropertyBeanSupport bean;

//=============================== CONSTRUCTOR METHODS ==========================
	public Wildcard(Integer criteriaID, String pattern, boolean matchCase){
		bean = new PropertyBeanSupport(this);

        this.criteriaID = criteriaID;
        this.pattern = pattern;
        this.matchCase = matchCase;
	}
	public Wildcard(Integer criteriaID){
		this( criteriaID, "", false);
	}
	public Wildcard(){
		this(null, "", false);
	}
//============================ METHODS =========================================
	public PropertyBeanSupport getBean(){
		return bean;
	}
	public void outOfSynch(){
		// Fires with the wildcard itself as the new value and a null old value.
		bean.firePropertyChange("BEAN_WL_WOOS", null, this);
	}
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException{
		// Recreated because it is transient; listeners are not restored here, and a containing
		// WildcardList registers itself again when it is read.
		bean = new PropertyBeanSupport(this);
		in.defaultReadObject();
	}    

//=========================== BEAN GETTERS/SETTERS =============================
	public void set(Integer criteriaID, String pattern, boolean matchCase){
        this.criteriaID = criteriaID;
        this.pattern = pattern;
        this.matchCase = matchCase;
        outOfSynch();
	}
	public void setCriteriaID(Integer criteriaID){
		this.criteriaID = criteriaID;
		outOfSynch();
	}
	public Integer getCriteriaID(){
		return criteriaID;
	}
	public CriteriaType getCriteria(){
		// Looked up on each call, so a changed criteria id takes effect at once.
		return AppContext.getCriteriaTypes().getCriteria(criteriaID);
	}
	public void setPattern(String pattern){
        this.pattern = pattern;
        outOfSynch();
	}
	public String getPattern(){
		return pattern;
	}
	public void setMatchCase(boolean matchCase){
        this.matchCase = matchCase;
        outOfSynch();
	}
	public boolean getMatchCase(){
		return matchCase;
	}
	public String toString(){
        // Without a criteria id no lookup is made, and the text begins with "no criteria ".
        if(criteriaID == null){
            return new StringBuffer().append("no criteria ").append(pattern).toString();
        }
		return new StringBuffer().append(getCriteria().getName()).append(" ").append(pattern).toString();
	}

	/**
	 * Returns 0 or 1 for an optional criterion that passes or fails, and 2 for a required one that
	 * passes; everything else, including an optional criterion that reports neither passed nor
	 * failed, returns 3.
	 */
	public int testString(String string){
		CriteriaType c = getCriteria();
		if(c.isOptional() && c.passed(string, pattern, matchCase)){
			return 0;//passed optional
		}
		if(c.isOptional() && c.failed(string, pattern, matchCase)){
			return 1;//failed optional
		}
		if(!c.isOptional() && c.passed(string, pattern, matchCase)){
			return 2;//passed required
		}
		return 3;// failed required
	}

}
