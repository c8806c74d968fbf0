/*
 * Checked exception type that carries an optional message and nothing else.
 */
package unnamed;

public class AppException4 extends Exception {
    
    
    public AppException4() {
        
    }

    public AppException4(String message) {
        super(message);
    }
}
