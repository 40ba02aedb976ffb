package com.ijipin.database;

import java.sql.PreparedStatement;

/**
 * 数据操作类: inserts and deletes rows.
 */
public class DataAction {
  private DataConn dataConn = null;

  public DataAction(DataConn dataConn) {
    this.dataConn = dataConn;
  }

  // insert into table (fields) the values, one for each field; false when it fails
  public boolean add(String table, String fields, Object[] values) {
    // One ? per value, so three values give "?,?,?".
    String marks = "?";
    for (int i = 1; i < values.length; i++) marks += ",?";
    return execute("insert into " + table + " (" + fields + ") values (" + marks + ")", values);
  }

  // delete from table where the condition holds, with values in place of its ?s
  public boolean delete(String table, String where, Object[] values) {
    return execute("delete from " + table + " where " + where, values);
  }

  /**
   * Any failure in preparing, binding or running is printed with its SQL and returned as false.
   * The statement is closed either way.
   */
  private boolean execute(String sql, Object[] values) {
    try {
      PreparedStatement stmt = dataConn.prepare(sql, values);
      try {
        stmt.executeUpdate();
      } finally {
        stmt.close();
      }
      return true;
    } catch (Exception e) {
      System.out.println("DataAction: " + e.getMessage() + " [" + sql + "]");
      return false;
    }
  }
}
