package com.ijipin.oa.mail;

import com.ijipin.database.DataConn;
import com.ijipin.database.InforList;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**
 * 邮件文件夹 (OA_YJWJJ: WJID, WJMC, WJRY the owner, 0 for the shared ones).
 */
public class Folder extends InforList {

  public Folder(DataConn dataConn) {
    super(dataConn);
  }

  protected Object toInfor(ResultSet rs) throws SQLException {
    return new FolderInfor(rs);
  }

  /**
   * where goes into the SQL as written. The list is empty when nothing matches or the query fails.
   */
  public List getList(String where) {
    return list("OA_YJWJJ", where);
  }
}
