/*
 * Keeps, for one OA_SXB module row, the name of its attachment table and its attachment path,
 * copied from the result set's current row.
 */
package com.ijipin.property;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 模块信息 (OA_SXB).
 */
public class ModuleInfor {
  private String SXFJ = "";
  private String SXFJLJ = "";

  public ModuleInfor(ResultSet rs) throws SQLException {
    SXFJ = rs.getString("SXFJ");
    SXFJLJ = rs.getString("SXFJLJ");
  }

  // 附件表
  public String getSXFJ() {
    return SXFJ;
  }

  // 附件路径, under the web root
  public String getSXFJLJ() {
    return SXFJLJ;
  }
}
