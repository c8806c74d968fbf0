/*
 * Holds the delimiter, quote and row settings for one named property section. It loads them when
 * constructed and writes them back in save. Five delimiter slots are kept. Slots 0 to 3 can only
 * hold a fixed character (comma, tab, semicolon, space), and slot 4 holds any custom character. A
 * '\0' in a slot means that delimiter is off.
 */
package unnamed;

import java.util.Properties;

public class DelimiterSettings {

  /**
   * These are the quote options offered to callers, including '\0' as a choice for no quote
   * character.
   */
  private final Character quoteChars[] = {new Character('"'),new Character('\''),new Character('\0')};
  private char delimiters[] = new char[5];
  private char quoteChar = '"';
  private int startRow = 1;
  private int maxRow = -1;
  public AppContext prefs;
  public String section;
  private UserPropertiesProvider userContext;

  public DelimiterSettings(UserPropertiesProvider pov, AppContext scope, String section)
  {
    super();
    this.userContext = pov;
    this.prefs = scope;
    this.section = section;
    resetDelimiter(0);
    load();
  }

  public void setQuoteChar(char value)
  {
    quoteChar = value;
  }

  public char getQuoteChar()
  {
    return quoteChar;
  }

  public Character[] getQuoteChars()
  {
    return quoteChars;
  }

  public void setStartRow(int i)
  {
    startRow = i;
  }

  public int getStartRow()
  {
    return startRow;
  }

  public void setMaxRow(int i)
  {
    maxRow = i;
  }

  public int getMaxRow()
  {
    return maxRow;
  }

  public char[] getDelimiters()
  {
    // The internal array itself is returned, so writing to it changes these settings directly.
    return delimiters;
  }

  public void setDelimiter(int index, char value)
  {
    // For slots 0 to 3 the value argument is ignored and the slot's fixed character is stored. An
    // index outside 0 to 4 is silently ignored.
    switch(index) {
      case 0: // ','
        delimiters[0] = ',';
        break;

      case 1: // '\t'
        delimiters[1] = '\t';
        break;

      case 2: // ';'
        delimiters[2] = ';';
        break;

      case 3: // ' '
        delimiters[3] = ' ';
        break;

      case 4: // delim=value;
        delimiters[4] = value;
        break;

      default:
        break;
    }
  }

  public void resetDelimiter(int index)
  {
    // Resetting slot 0 stores a comma, not '\0', because setDelimiter ignores the value for that
    // slot. The constructor relies on this to start with a comma before load runs.
    setDelimiter(index, '\0');
  }

  public char getDelimiter(int index)
  {
    // An index outside 0 to 4 throws ArrayIndexOutOfBoundsException, unlike the setters, which
    // ignore such an index.
    return delimiters[index];
  }

  public boolean isDelimiterChar(int value)
  {
    // A value of zero is rejected up front, so an unused '\0' slot never counts as a match.
    if(value == 0)
      return false;
    for(int i = 0; i < delimiters.length; i++)
      if(getDelimiter(i) != '\0' && getDelimiter(i) == value)
        return true;

    return false;
  }

  public void clearDelimiter(int index)
  {
    switch(index) {
      case 0: // ','
        delimiters[0] = '\0';
        break;

      case 1: // '\t'
        delimiters[1] = '\0';
        break;

      case 2: // ';'
        delimiters[2] = '\0';
        break;

      case 3: // ' '
        delimiters[3] = '\0';
        break;

      case 4: // delim=value;
        delimiters[4] = '\0';
        break;

      default:
        break;
    }
  }

  public boolean hasDelimiter(int index)
  {
    if(delimiters[index] == '\0')
      return false;
    else
      return true;
  }

  public void load()
  {
    Properties userProps;
    // The user-specific properties are used only when they already contain start.row for this
    // section. Otherwise the shared user properties are read.
    if (userContext != null
        && prefs.getGroupPropertyFrom(userContext.getUserProperties(), section, "start.row") != null) {
        userProps = userContext.getUserProperties();
    } else {
        userProps = prefs.getUserProperties();
    }
    startRow = prefs.getIntIn(userProps,
           section, "start.row");
    for(int i = 0; i < delimiters.length; i++) {
      // A stored non-zero character switches the slot on. For slots 0 to 3 the fixed character is
      // kept, so a stored 'x' in delimiter1 still gives a tab.
      char tmp = prefs.getGroupCharIn(userProps, section, "delimiter" + i);
      if(tmp == '\0')
        clearDelimiter(i);
      else
        setDelimiter(i, tmp);
    }

    quoteChar = prefs.getGroupCharIn(userProps, section, "quote.char");
  }

  public void save()
  {
    Properties ups = null;

    if (userContext != null) {
        ups = userContext.getUserProperties();
    }

    // Each value is written twice: to the shared group and to the user-specific properties, which
    // are null when there is no user context.
    prefs.setGroupLong(section, "start.row", startRow);
    prefs.setLongIn(ups, section, "start.row", startRow);
    prefs.setGroupChar(section, "quote.char", quoteChar);
    prefs.setCharIn(ups, section, "quote.char", quoteChar);

    for(int i = 0; i < delimiters.length; i++) {
      prefs.setGroupChar(section, "delimiter" + i, getDelimiter(i));
      prefs.setCharIn(ups, section, "delimiter" + i, getDelimiter(i));
    }
  }
}
