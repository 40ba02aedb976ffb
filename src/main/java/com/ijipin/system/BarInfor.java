/*
 * Holds one OA_LMB bar's id and name from the current result row; being Serializable, every field
 * it holds must stay serializable.
 */
package com.ijipin.system;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 栏目信息 (OA_LMB).
 */
public class BarInfor implements Serializable {
  private int LMID = 0;
  private String LMMC = "";

  public BarInfor(ResultSet rs) throws SQLException {
    LMID = rs.getInt("LMID");
    LMMC = rs.getString("LMMC");
  }

  public int getLMID() {
    return LMID;
  }

  // 栏目名称
  public String getLMMC() {
    return LMMC;
  }
}
