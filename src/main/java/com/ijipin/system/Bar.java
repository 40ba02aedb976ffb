package com.ijipin.system;

import com.ijipin.database.DataConn;
import com.ijipin.database.InforList;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 栏目 (OA_LMB: LMID, LMMC, LMFID the parent bar).
 */
public class Bar extends InforList {

  public Bar(DataConn dataConn) {
    super(dataConn);
  }

  protected Object toInfor(ResultSet rs) throws SQLException {
    return new BarInfor(rs);
  }

  // null when none
  public Object getInfor(int LMID) {
    return first("OA_LMB", "LMID=" + LMID);
  }

  // 父栏目名称, "" when the bar has none
  public String getParentBarName(int LMID) {
    // One query with a subquery. A missing bar, or one whose LMFID matches no LMID, gives "" as
    // well.
    BarInfor parent = (BarInfor) first("OA_LMB", "LMID=(select LMFID from OA_LMB where LMID=" + LMID + ")");
    return parent == null ? "" : parent.getLMMC();
  }
}
