/*
 * Holds one attachment row's id, stored path, title and size, copied from the result set's current
 * row.
 */
package com.ijipin.property;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 附件信息.
 */
public class AnnexInfor {
  private int FJID = 0;
  private String FJDZ = "";
  private String FJBT = "";
  private int FJDX = 0;

  public AnnexInfor(ResultSet rs) throws SQLException {
    FJID = rs.getInt("FJID");
    FJDZ = rs.getString("FJDZ");
    FJBT = rs.getString("FJBT");
    // The size is read as an int; a SQL NULL gives 0.
    FJDX = rs.getInt("FJDX");
  }

  public int getFJID() {
    return FJID;
  }

  // 附件地址, under the web root
  public String getFJDZ() {
    return FJDZ;
  }

  // 附件标题: the file's own name
  public String getFJBT() {
    return FJBT;
  }

  // 附件大小
  public int getFJDX() {
    return FJDX;
  }
}
