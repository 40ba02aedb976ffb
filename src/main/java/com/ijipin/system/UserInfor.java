/*
 * Holds one employee's id, name, account and skin path, read from the current OA_YGB result row.
 * The getters return the fields as read; the class is Serializable, so its fields must stay
 * serializable.
 */
package com.ijipin.system;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 员工信息 (OA_YGB).
 */
public class UserInfor implements Serializable {
  private int YGID = 0;
  private String YGXM = "";
  private String YGZH = "";
  private String PFLJ = "";

  public UserInfor(ResultSet rs) throws SQLException {
    YGID = rs.getInt("YGID");
    YGXM = rs.getString("YGXM");
    YGZH = rs.getString("YGZH");
    PFLJ = rs.getString("PFLJ");
  }

  public int getYGID() {
    return YGID;
  }

  // 姓名
  public String getYGXM() {
    return YGXM;
  }

  // 帐号
  public String getYGZH() {
    return YGZH;
  }

  // 皮肤路径
  public String getPFLJ() {
    return PFLJ;
  }
}
