package com.ijipin.database;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * 列表查询: select fields from table where condition, on the statement it is given.
 */
public class DataList {
  private Statement stmt = null;

  public DataList(Statement stmt) {
    this.stmt = stmt;
  }

  /**
   * where is put into the SQL as written and must not be empty. Closing stmt also closes the
   * result set.
   */
  public ResultSet getResultSet(String table, String fields, String where) throws SQLException {
    return stmt.executeQuery("select " + fields + " from " + table + " where " + where);
  }
}
