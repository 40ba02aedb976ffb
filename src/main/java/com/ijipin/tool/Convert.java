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

  // a list of numbers (',' between them) as it may stand in an SQL "in (...)": empty items are left out, "0" when
  // none is left; NumberFormatException when an item is no number
  public static String toIdList(String s) {
    // " 1, ,2" gives "1,2". Both null and "" give "0", so "in (0)" stays valid SQL.
    String list = "";
    String[] items = toSpaceStr(s).split(",");
    for (int i = 0; i < items.length; i++) {
      String item = items[i].trim();
      if (item.equals("")) continue;
      // The parse only checks the item, and the text is kept as written, so "007" stays "007".
      Long.parseLong(item);
      list += (list.equals("") ? "" : ",") + item;
    }
    return list.equals("") ? "0" : list;
  }

  // text for HTML, also inside an attribute value: & < > " ' as entities, "" for null
  public static String htmlEscape(String s) {
    // & is replaced first so that the entities added after it are not escaped again.
    return toSpaceStr(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
        .replace("'", "&#39;");
  }

  // an uploaded field comes byte for byte as ISO-8859-1 text; the page posts it in GBK
  public static String uploadGBK(String s) {
    // Encoding back to ISO-8859-1 recovers the original bytes, which are then read as GBK.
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
