package com.ijipin.database;

import java.sql.ResultSet;

/**
 * 查询类: runs a select and keeps its result set.
 */
public class QueryData {
  private DataConn dataConn = null;
  private ResultSet rs = null;

  public QueryData(DataConn dataConn) {
    this.dataConn = dataConn;
  }

  // with values in place of the ?s in where
  public void setMultRecordSet(String table, String fields, String where, Object[] values) {
    // On failure the error is printed and rs becomes null, so getResultSet must be checked before
    // use.
    try {
      rs = dataConn.prepare("select " + fields + " from " + table + " where " + where, values).executeQuery();
    } catch (Exception e) {
      System.out.println("QueryData: " + e.getMessage());
      rs = null;
    }
  }

  public ResultSet getResultSet() {
    return rs;
  }
}
