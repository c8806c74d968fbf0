/*
 * Maps names to NamedValue objects; registering a name again replaces its value, and unknown names
 * look up as null.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class NamedStore {

    private Map registry = new HashMap();
    
    public void register(String name,NamedValue value) {
        registry.put(name, value);
    }
    
    public NamedValue lookup(String name) {
        return (NamedValue)registry.get(name);
    }

}
