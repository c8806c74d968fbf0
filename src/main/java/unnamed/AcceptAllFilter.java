/*
 * Object filter that accepts every object; accept simply delegates to accepts with an empty
 * string.
 */
package unnamed;

public class AcceptAllFilter implements ObjectFilter
{
	/**
	 * @see ObjectFilter#accept(Object)
	 */
	public boolean accept(Object o)
	{
		return(accepts(o,""));
	}
	/**
	 * @see ObjectFilter#accepts(Object, String)
	 */
	public boolean accepts(Object o, String string)
	{
		return true;
	}
}
