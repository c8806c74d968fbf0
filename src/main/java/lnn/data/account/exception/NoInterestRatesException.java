package lnn.data.account.exception;

import unnamed.ValueNamedEntity;

/**
 * Exception for missing interest rates.
 */
public class NoInterestRatesException extends ValueNamedEntity {

	/**
	 * Default Constructor
	 */
	public NoInterestRatesException() {
		// Default form with no message; the superclass constructor decides the message.
		super();
	}

	/**
	 * Create exception with descriptive message.
	 * @param message Text description.
	 */
	public NoInterestRatesException(String message) {
		// Passes the descriptive message straight to the superclass unchanged.
		super(message);
	}

}
