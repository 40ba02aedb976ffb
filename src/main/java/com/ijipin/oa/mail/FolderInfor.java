/*
 * Holds the id and name of one OA_YJWJJ folder, copied from the result set's current row when
 * built.
 */
package com.ijipin.oa.mail;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 邮件文件夹信息 (OA_YJWJJ).
 */
public class FolderInfor {
  private int WJID = 0;
  private String WJMC = "";

  public FolderInfor(ResultSet rs) throws SQLException {
    WJID = rs.getInt("WJID");
    WJMC = rs.getString("WJMC");
  }

  public int getWJID() {
    return WJID;
  }

  // 文件夹名称
  public String getWJMC() {
    return WJMC;
  }
}
