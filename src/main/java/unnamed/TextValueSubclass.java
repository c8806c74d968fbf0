package unnamed;

/**
 * A TextValue raised by the licence check when a key cannot be used.
 */
public class TextValueSubclass extends TextValue {
}
