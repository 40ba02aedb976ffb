/*
 * Looks up mail accounts in OA_YJZH and turns each matching row into a PopInfor.
 */
package com.ijipin.oa.mail;

import com.ijipin.database.DataConn;
import com.ijipin.database.InforList;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 邮件帐号 (OA_YJZH).
 */
public class Pop extends InforList {

  public Pop(DataConn dataConn) {
    super(dataConn);
  }

  protected Object toInfor(ResultSet rs) throws SQLException {
    return new PopInfor(rs);
  }

  // null when none
  public Object getInfor(int ZHID) {
    // ZHID is an int, so the condition text holds only digits.
    return first("OA_YJZH", "ZHID=" + ZHID);
  }
}
