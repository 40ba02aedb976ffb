/*
 * Loads OA_YGB employees as UserInfor beans, and turns a list of employee ids into the matching
 * names.
 */
package com.ijipin.system;

import com.ijipin.database.DataConn;
import com.ijipin.database.InforList;
import com.ijipin.tool.Convert;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * 员工 (OA_YGB).
 */
public class User extends InforList {

  public User(DataConn dataConn) {
    super(dataConn);
  }

  protected Object toInfor(ResultSet rs) throws SQLException {
    return new UserInfor(rs);
  }

  public List getList(String where) {
    return list("OA_YGB", where);
  }

  // the names of the employees whose YGIDs are listed (';' or ',' between them), joined by ';';
  // NumberFormatException when an item is no number
  public String getYGXMS(String ids) {
    // Items may be split by ';' or ','; both become ',' first, so the SQL list and the tokenizer
    // below see one separator.
    ids = ids.replace(';', ',');
    // toIdList rejects any item that is not a number before it enters the SQL, and gives 0 for an
    // empty list.
    List users = getList("YGID in (" + Convert.toIdList(ids) + ")");
    String names = "";
    // Names follow the order of the ids as given, not the query's order. For "3;1" the name of 3
    // comes first, then ';', then the name of 1. An id listed twice gives its name twice, and an
    // unknown id adds nothing.
    StringTokenizer st = new StringTokenizer(ids, ",");
    while (st.hasMoreTokens()) {
      // Trimmed, so an item written " 2" still matches employee 2.
      String id = st.nextToken().trim();
      Iterator it = users.iterator();
      while (it.hasNext()) {
        UserInfor user = (UserInfor) it.next();
        if (String.valueOf(user.getYGID()).equals(id)) {
          names += (names.equals("") ? "" : ";") + user.getYGXM();
        }
      }
    }
    return names;
  }
}
