package unnamed;

/**
 * Acts as a type tag: implementors need no extra methods.
 */
public interface SystemTransaction2
{
    // no new methods are declared
}
