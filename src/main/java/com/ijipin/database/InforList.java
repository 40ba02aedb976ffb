package com.ijipin.database;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * 信息列表: the rows of a table that match a condition, each read into an ...Infor bean.
 */
public abstract class InforList {
  protected DataConn dataConn = null;

  protected InforList(DataConn dataConn) {
    this.dataConn = dataConn;
  }

  // one row into its bean
  protected abstract Object toInfor(ResultSet rs) throws SQLException;

  /**
   * Every matching row as a bean, in the order the database returns them. On SQLException the
   * error is printed and the rows read so far are returned, perhaps none.
   */
  protected List list(String table, String where) {
    List list = new ArrayList();
    try {
      Statement stmt = dataConn.getConnection().createStatement();
      try {
        ResultSet rs = new DataList(stmt).getResultSet(table, "*", where);
        while (rs.next()) {
          list.add(toInfor(rs));
        }
      } finally {
        // Closing the statement also closes its result set.
        stmt.close();
      }
    } catch (SQLException e) {
      System.out.println(table + ": " + e.getMessage());
    }
    return list;
  }

  // the first matching row, null when none
  protected Object first(String table, String where) {
    List list = list(table, where);
    return list.isEmpty() ? null : list.get(0);
  }
}
