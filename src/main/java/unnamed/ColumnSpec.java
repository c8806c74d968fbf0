/*
 * Value holder for one column: a name, an enabled flag, width limits and four layout numbers. All
 * of them are set in the constructor and read through getters, with no setters.
 */
package unnamed;

public final class ColumnSpec
{
  private String name;
  private boolean enabled;
  private int minWidth;
  private int maxWidth;
  private int alignment;
  private int padding;
  private int spacing;
  private int offset;

  /**
   * Shorter form that passes 0 as spacerWidth.
   */
  public ColumnSpec( String name, boolean enabled, int minWidth, int maxWidth, int padding, int originalPosition, int currentPosition )
  {
    this( name, enabled, minWidth, maxWidth, padding, originalPosition, currentPosition, 0 );
  }

  /**
   * Arguments map to fields by position, not by name: originalPosition is kept as alignment,
   * currentPosition as spacing and spacerWidth as offset.
   */
  public ColumnSpec( String name, boolean enabled, int minWidth, int maxWidth, int padding, int originalPosition, int currentPosition, int spacerWidth )
  {
    this.name = name;
    this.enabled = enabled;
    this.minWidth = minWidth;
    this.maxWidth = maxWidth;
    this.alignment = originalPosition;
    this.padding = padding;
    this.spacing = currentPosition;
    this.offset = spacerWidth;
  }

  public String getName()
  {
    return name;
  }

  public boolean isEnabled()
  {
    return enabled;
  }

  public int getMinWidth()
  {
    return minWidth;
  }

  public int getMaxWidth()
  {
    return maxWidth;
  }

  public int getAlignment()
  {
    return alignment;
  }

  public int getPadding()
  {
    return padding;
  }

  public int getSpacing()
  {
    return spacing;
  }

  public int getOffset()
  {
    return offset;
  }
}
