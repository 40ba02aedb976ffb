package com.ijipin.property;

import com.ijipin.database.DataAction;
import com.ijipin.database.DataConn;
import com.ijipin.database.InforList;
import com.ijipin.database.KeyGenerator;
import com.ijipin.tool.Convert;
import com.jspsmart.upload.File;
import com.jspsmart.upload.Files;
import com.jspsmart.upload.SmartUpload;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**
 * 附件 (FJID, FJWZ the owner, FJDZ, FJBT, FJDX), in the table that the module names.
 */
public class Annex extends InforList {
  private String table = "";

  public Annex(String table, DataConn dataConn) {
    super(dataConn);
    this.table = table;
  }

  protected Object toInfor(ResultSet rs) throws SQLException {
    return new AnnexInfor(rs);
  }

  public List getList(String where) {
    return list(table, where);
  }

  // saves each uploaded file under folder (in the web root) by a name of its own, with a row for owner;
  // IOException when a row is not written
  public void add(SmartUpload upload, String YGZH, String folder, String owner) throws IOException {
    // Each file is saved before its row is written. A failed insert leaves that file on disk and
    // stops the loop, while the earlier files keep their rows.
    Files files = upload.getFiles();
    for (int i = 0; i < files.getCount(); i++) {
      File file = files.getFile(i);
      if (file.isMissing()) continue;
      String name = Convert.uploadGBK(file.getFileName());
      // Only the last part of a client path is kept: "C:\文档\年度报告.txt" gives "年度报告.txt".
      name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
      int FJID = KeyGenerator.getInstance().getNextKey(table);
      // The stored name is the account, the key and the original extension. Folder "upload/", YGZH
      // "tsend", key 12 and "a.txt" give "upload/tsend_12.txt".
      String FJDZ = folder + YGZH + "_" + FJID + (name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.')));
      file.saveAs("/" + FJDZ);
      if (!new DataAction(dataConn).add(table, "FJID,FJWZ,FJDZ,FJBT,FJDX",
          new Object[] {FJID, owner, FJDZ, name, file.getSize()})) {
        throw new IOException("附件 " + name + " 没有记入 " + table);
      }
    }
  }
}
