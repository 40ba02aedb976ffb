package com.ijipin.tool;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 字符转换工具.
 */
public class Convert {
  private static final Charset ISO = Charset.forName("ISO-8859-1");
  private static final Charset GBK = Charset.forName("GBK");

  // "0" for null or empty
  public static String toZeroStr(String s) {
    return (s == null || s.equals("")) ? "0" : s;
  }

  // "" for null
  public static String toSpaceStr(String s) {
    return s == null ? "" : s;
  }

  // an uploaded field comes byte for byte as ISO-8859-1 text; the page posts it in GBK
  public static String uploadGBK(String s) {
    return s == null ? "" : new String(s.getBytes(ISO), GBK);
  }

  // the database holds Unicode: the text as it is
  public static String uploadUnicode(String s) {
    return toSpaceStr(s);
  }

  // yyyy-MM-dd, "" for null
  public static String dateToString(Date date) {
    return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd").format(date);
  }
}
