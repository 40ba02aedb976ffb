/*
 * Copies one OA_YJZH account row out of the result set's current row: SMTP server, login name,
 * password, login flag and sender address. The getters hand the values back as read.
 */
package com.ijipin.oa.mail;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 邮件帐号信息 (OA_YJZH).
 */
public class PopInfor {
  private String ZHSMTP = "";
  private String ZHYH = "";
  private String ZHMM = "";
  private int ZHYZ = 0;
  private String ZHDZ = "";

  public PopInfor(ResultSet rs) throws SQLException {
    ZHSMTP = rs.getString("ZHSMTP");
    ZHYH = rs.getString("ZHYH");
    ZHMM = rs.getString("ZHMM");
    // getInt reads a SQL NULL as 0, so an account with no flag set counts as needing no login.
    ZHYZ = rs.getInt("ZHYZ");
    ZHDZ = rs.getString("ZHDZ");
  }

  // SMTP 服务器
  public String getZHSMTP() {
    return ZHSMTP;
  }

  // 用户名
  public String getZHYH() {
    return ZHYH;
  }

  // 密码
  public String getZHMM() {
    return ZHMM;
  }

  // 1: the server wants a login
  public int getZHYZ() {
    return ZHYZ;
  }

  // 发件地址
  public String getZHDZ() {
    return ZHDZ;
  }
}
