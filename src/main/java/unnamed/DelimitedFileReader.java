/*
 * Tokenizes a delimited text file into rows of string cells, keeping only lines inside the
 * settings' start and maximum rows, each row led by its line number in column 0. parse drives
 * everything: it rebuilds the rows, column widths and line count, pads rows to equal length and
 * allocates an empty cell grid. The cell accessors read that grid, so they depend on parse having
 * run first.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Reads a delimited text file into a table structure.
 */
public class DelimitedFileReader
{
  /**
   * The path to the file to read.
   */
  public String filePath;
  
  /**
   * The number of lines counted in the file.
   */
  public int lineCount;
  
  /**
   * The parsed rows, each a list of cell values led by the line number.
   */
  public ArrayList rows;
  
  /**
   * Cell storage allocated per row and column.
   */
  public String[][][] cells;
  
  /**
   * The widest value found in each column.
   */
  public ArrayList columnWidths;
  
  public DelimitedFileReader(String filePath)
  {
    this.filePath = filePath;
  }

  public String getFilePath()
  {
    return (filePath);
  }
  
  public int getLineCount()
  {
    return (lineCount);
  }

  public int getColumnCount()
  {
    return (columnWidths == null ? 0 : columnWidths.size());
  }

  public ArrayList getColumnWidths()
  {
    return (columnWidths);
  }
  
  public void allocateCells()
  {
    // The third dimension is left null, so hasCell reports false for every cell until the arrays
    // are filled. A filled cell holds its value at index 0 and its display text at index 1.
    cells = new String[rows.size()][columnWidths.size()][];
  }
  
  public String[][][] getCells()
  {
    return (cells);
  }

  public boolean hasCell(int rowIdx, int fieldIdx)
  {
    return (rowIdx >= 0 && rowIdx < cells.length && fieldIdx >= 0 &&
     fieldIdx < cells[rowIdx].length && cells[rowIdx][fieldIdx] != null);
  }
  
  public String getCellValue(int rowIdx, int fieldIdx)
  {
    String value = "";
    
    if (hasCell(rowIdx, fieldIdx))
    {
      value = cells[rowIdx][fieldIdx][0];
    }

    return (value);
  }
  
  public String getCellDisplay(int rowIdx, int fieldIdx)
  {
    String value = "";
    
    if (hasCell(rowIdx, fieldIdx))
    {
      value = cells[rowIdx][fieldIdx][1];
    }
    
    return (value);
  }

  /**
   * Reads the file and splits each line within the settings' row range
   * into cells.
   */
  public ArrayList parse(DelimiterSettings settings)
   throws IOException
  {
    int startRow = settings.getStartRow();
    int maxRow = settings.getMaxRow();
    
    // Line numbers start at 1 and are compared inclusively with startRow and maxRow; a maxRow of
    // -1 means no upper limit.
    int lineNum = 1;
    String valueBuffer = "";
    
    rows = new ArrayList();
    columnWidths = new ArrayList();
    lineCount = 0;
    ArrayList buffer = new ArrayList();
    
    BufferedReader reader = new BufferedReader(new FileReader(filePath));
    StreamTokenizer tokenizer = new StreamTokenizer(reader);
    
    configureTokenizer(tokenizer, settings);
    
    while (tokenizer.nextToken() != StreamTokenizer.TT_EOF)
    {
      if (tokenizer.ttype == StreamTokenizer.TT_EOL)
      {
        if (lineNum >= startRow &&
         (maxRow == -1 || lineNum <= maxRow))
        {
          // The pending cell is closed even when empty, so a trailing delimiter yields an empty
          // last cell.
          addCell(buffer, valueBuffer);
          valueBuffer = "";
          // The line number is put in front only after the cells are collected, which is why
          // addCell records widths one column to the right.
          buffer.add(0, String.valueOf(lineNum));
          updateColumnWidth(0, String.valueOf(lineNum).length());
          addRow(rows, buffer);
          buffer = new ArrayList();
        }

        // Lines outside the range still advance the count, so numbering matches the file.
        ++lineNum;
        continue;
      }
      
      if (lineNum >= startRow && (maxRow == -1 || lineNum <= maxRow))
      {
        // Delimiters are ordinary characters, so each arrives as its own token whose type is that
        // character.
        if (tokenizer.ttype != StreamTokenizer.TT_NUMBER &&
         tokenizer.ttype != StreamTokenizer.TT_WORD &&
         settings.isDelimiterChar(tokenizer.ttype))
        {
          addCell(buffer, valueBuffer);
          valueBuffer = "";
        }
        else
        {
          // Consecutive non-delimiter tokens, such as a quoted part next to unquoted text, are
          // joined into one cell.
          valueBuffer += readToken(settings, tokenizer);
        }
      }
    }
    
    // Make sure the last row of data gets included.
    
    {
      // Check whether any cells are left over for the last line.
      
      boolean eof = buffer.size() > 0 || valueBuffer.length() > 0 ? false : true;
      
      // EOF is true if 1. the file was empty, or 2. the last
      // character was a newline character.
      
      if (lineNum >= startRow && (maxRow == -1 || lineNum <= maxRow) && !eof)
      {
        // Handles a final line with no trailing newline, which never produced an EOL token.
        addCell(buffer, valueBuffer);
        valueBuffer = "";
        buffer.add(0, String.valueOf(lineNum));
        updateColumnWidth(0, String.valueOf(lineNum).length());
        addRow(rows, buffer);
        buffer = new ArrayList();
      }
      
      if (eof)
      {
        // When the file ended with a newline, lineNum had already moved past the last line, so it
        // steps back. An empty file gives a count of 0.
        --lineNum;
      }
    }
    
    reader.close();
    
    lineCount = lineNum;
    
    padRows();
    allocateCells();
    
    return (rows);
  }
  
  private void configureTokenizer(StreamTokenizer tokenizer,
   DelimiterSettings settings)
  {
    tokenizer.resetSyntax();
    // Every character starts as a word character, so spaces stay inside cell values and no numbers
    // are parsed. Only the settings below make exceptions.
    tokenizer.wordChars(0, 0xffff);
    // Newline and carriage return become whitespace, but because end-of-line is significant they
    // still produce TT_EOL tokens.
    tokenizer.eolIsSignificant(true);
    tokenizer.whitespaceChars('\n', '\n');
    tokenizer.whitespaceChars('\r', '\r');
    
    char delimiters[] = settings.getDelimiters();
    char del;
    
    for (int idx = 0; idx < delimiters.length; ++idx)
    {
      del = delimiters[idx];
      tokenizer.ordinaryChars(del, del);
    }

    // The quote character is set last, so it overrides a delimiter that shares it.
    tokenizer.quoteChar(settings.getQuoteChar());
  }
  
  /**
   * Ensure that all the ArrayLists are the same size.
   */
  private void padRows()
  {
    ArrayList currentRow;
    int columnCount = columnWidths.size();
    int paddingNeeded;

    for (Iterator iter = rows.iterator(); iter.hasNext();)
    {
      currentRow = (ArrayList) iter.next();
      paddingNeeded = columnCount - currentRow.size();
      
      for (int idx = 0; idx < paddingNeeded; ++idx)
      {
        currentRow.add("");
      }
    }
  }
  
  private void addRow(ArrayList rows, ArrayList columns)
  {
    rows.add(columns);
  }

  private void addCell(ArrayList columns, String value)
  {
    columns.add(value);
    // For example, the row a,b adds a at list index 0 with its width recorded at column 1, and b
    // at column 2. Inserting the line number at index 0 later makes these indexes match.
    updateColumnWidth(columns.size(), value.length());
  }
  
  private void updateColumnWidth(int colIdx, int width)
  {
    // Grows the list with zeros so any column index can be recorded, keeping only the largest
    // width.
    while (columnWidths.size() <= colIdx)
    {
      columnWidths.add(new Integer(0));
    }
    
    if (((Integer)columnWidths.get(colIdx)).intValue() < width)
    {
      columnWidths.set(colIdx, new Integer(width));
    }
  }

  public String readToken(DelimiterSettings settings, StreamTokenizer tokenizer)
  {
    String result;
    
    if (tokenizer.ttype == StreamTokenizer.TT_NUMBER)
    {
      result = String.valueOf(tokenizer.nval);
    }
    else if (tokenizer.ttype == StreamTokenizer.TT_WORD ||
     tokenizer.ttype == settings.getQuoteChar())
    {
      result = tokenizer.sval;
    }
    else
    {
      result = String.valueOf((char) tokenizer.ttype);
    }
     
    return (result);
  }
}
