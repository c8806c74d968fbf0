package unnamed;

/**
 * An AppException4 that may carry a message.
 */
public class TextValue extends AppException4 {

	/** Default constructor. */
	public TextValue() {
		super();
	}
	
	/**
	 * Creates an instance with the given message.
	 */
	public TextValue( String text ) {
		// The text is passed unchanged to AppException4.
		super( text );
	}
}
