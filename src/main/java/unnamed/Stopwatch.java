/*
 * Each new instance writes its start time into static fields, so all instances share one clock and
 * the latest one wins. now() uses the current wall-clock milliseconds.
 */
package unnamed;

import java.text.DecimalFormat;

public class Stopwatch
{
  static private boolean            started    = false;
  static private long               startTime  = 0;
  static private long               lastTime   = 0;
  static private long               baseTime   = 0;
  static private DecimalFormat      wideFormat = new DecimalFormat("0000.0");
  static private DecimalFormat      narrowFormat = new DecimalFormat("00.00");
  public static Stopwatch now()
  {
    return new Stopwatch(System.currentTimeMillis());
  }
  public Stopwatch(long time)
  {
    startTime = time;
    lastTime  = startTime;
    baseTime  = startTime;
  }
} // class
