package com.ijipin.jsinfo;

import com.ijipin.database.DataAction;
import com.ijipin.database.DataConn;
import com.ijipin.database.KeyGenerator;
import com.ijipin.tool.Convert;

import java.sql.Timestamp;

/**
 * 即时消息 (OA_JSXX: XXID, XXFS from, XXJS to, XXBT, XXLJ link, XXLX kind, XXSJ time).
 */
public class JsInfoProcess {

  // the kind of a one-to-one message
  public static int getSingle_app() {
    return 1;
  }

  // stores a message from one employee for another
  public boolean sendMessage(int from, int to, String title, String link, int app) {
    // Each message gets a connection of its own, closed in finally. KeyGenerator opens another one
    // for the key.
    DataConn conn = new DataConn();
    try {
      // A null link is stored as "". The result is false when the row is not written.
      return new DataAction(conn).add("OA_JSXX", "XXID,XXFS,XXJS,XXBT,XXLJ,XXLX,XXSJ", new Object[] {
          KeyGenerator.getInstance().getNextKey("OA_JSXX"), from, to, title, Convert.toSpaceStr(link), app,
          new Timestamp(System.currentTimeMillis())});
    } finally {
      conn.close();
    }
  }
}
