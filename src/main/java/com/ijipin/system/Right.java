/*
 * Answers whether an employee manages a bar by looking for an OA_LMGL row that holds both ids.
 */
package com.ijipin.system;

import com.ijipin.database.DataConn;
import com.ijipin.database.InforList;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 权限 (OA_LMGL: the managers of each bar).
 */
public class Right extends InforList {

  public Right(DataConn dataConn) {
    super(dataConn);
  }

  protected Object toInfor(ResultSet rs) throws SQLException {
    // Only whether a row exists matters, so each row becomes just its YGID.
    return Integer.valueOf(rs.getInt("YGID"));
  }

  public boolean isBarManager(int YGID, int LMID) {
    return first("OA_LMGL", "YGID=" + YGID + " and LMID=" + LMID) != null;
  }
}
