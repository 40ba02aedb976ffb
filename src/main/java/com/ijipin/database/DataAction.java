package com.ijipin.database;

import java.sql.Statement;

/**
 * 数据操作类: inserts and deletes rows.
 */
public class DataAction {
  private DataConn dataConn = null;

  public DataAction(DataConn dataConn) {
    this.dataConn = dataConn;
  }

  // insert into table (fields) values (values); false when it fails
  public boolean add(String table, String fields, String values) {
    return execute("insert into " + table + " (" + fields + ") values (" + values + ")");
  }

  public boolean delete(String table, String where) {
    return execute("delete from " + table + " where " + where);
  }

  private boolean execute(String sql) {
    try {
      Statement stmt = dataConn.getConnection().createStatement();
      try {
        stmt.executeUpdate(sql);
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
