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

  public void setMultRecordSet(String table, String fields, String where) {
    try {
      rs = new DataList(dataConn.getConnection().createStatement()).getResultSet(table, fields, where);
    } catch (Exception e) {
      System.out.println("QueryData: " + e.getMessage());
      rs = null;
    }
  }

  public ResultSet getResultSet() {
    return rs;
  }
}
