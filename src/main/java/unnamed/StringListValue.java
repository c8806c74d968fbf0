/*
 * AppException4 subclass that can carry a message or a string array; values stays null unless the
 * array constructor is used.
 */
package unnamed;

public class StringListValue extends AppException4 {

    
    public String[] values;

    public StringListValue() {
        super();
    }

    public StringListValue( String msg ) {
        super( msg );
    }
    
    public StringListValue( String[] values ) {
        super();
        this.values = values;
    }
    
    public String[] getValues() {
        return this.values;
    }
    
}
