/*
 * Date helpers in yyyy-MM-dd: formatting goes through Convert, shifting by days uses the default
 * calendar, and parsing is strict.
 */
package com.ijipin.tool;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期转换工具.
 */
public class ConvertDate {

  public String dateToString(Date date) {
    return Convert.dateToString(date);
  }

  public Date dayAfter(Date date, int days) {
    Calendar cal = Calendar.getInstance();
    cal.setTime(date);
    // Calendar.add carries over into months and years; a negative count goes back.
    cal.add(Calendar.DATE, days);
    return cal.getTime();
  }

  // yyyy-MM-dd; null when the text is no such date
  public Date stringToDate(String s) {
    if (s == null) return null;
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    // Non-lenient parsing rejects a day 32 or a month 13.
    format.setLenient(false);
    ParsePosition end = new ParsePosition(0);
    Date date = format.parse(s, end);
    // The parse stops where the date ends, so text left after it, such as a time, gives null.
    return end.getIndex() == s.length() ? date : null;
  }
}
