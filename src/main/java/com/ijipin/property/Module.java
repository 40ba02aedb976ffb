package com.ijipin.property;

import com.ijipin.database.DataConn;
import com.ijipin.database.InforList;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**
 * 模块 (OA_SXB: SXID, SXLM the bar, SXSX the order, SXFJ, SXFJLJ).
 */
public class Module extends InforList {

  public Module(DataConn dataConn) {
    super(dataConn);
  }

  protected Object toInfor(ResultSet rs) throws SQLException {
    return new ModuleInfor(rs);
  }

  /**
   * where goes into the SQL as written. The list is empty when nothing matches or the query fails.
   */
  public List getList(String where) {
    return list("OA_SXB", where);
  }

  // null when none
  public Object getInfor(int SXID) {
    return first("OA_SXB", "SXID=" + SXID);
  }
}
