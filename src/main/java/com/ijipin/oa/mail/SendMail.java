/*
 * Writes a system mail for one employee in two inserts: the message row in OA_YJXX, then, only
 * when that insert succeeds, the employee's delivery row in OA_YJRY, tied to it through RYYJ. Both
 * keys come from KeyGenerator, and the connection is closed in every case.
 */
package com.ijipin.oa.mail;

import com.ijipin.database.DataAction;
import com.ijipin.database.DataConn;
import com.ijipin.database.KeyGenerator;
import com.ijipin.tool.ConvertDate;

import java.util.Date;

/**
 * 系统邮件.
 */
public class SendMail {

  // a mail from the system into the inbox (folder 1) of the employee YGID, whose name is name
  public void SystemMail(String name, String YGID, String title, String content) {
    DataConn conn = new DataConn();
    try {
      ConvertDate cdt = new ConvertDate();
      Date now = new Date();
      String today = cdt.dateToString(now);
      int YJID = KeyGenerator.getInstance().getNextKey("OA_YJXX");
      DataAction action = new DataAction(conn);
      // The expiry date is 36500 days on; add returns false instead of throwing, which is what the
      // if tests.
      if (action.add("OA_YJXX", "YJID,YJYG,YJNBSJ,YJFSSJ,YJGQSJ,YJSJ,YJBT,YJNR,YJZY", new Object[] {YJID, "系统", name,
          today, cdt.dateToString(cdt.dayAfter(now, 36500)), today, title, content, "普通"})) {
        action.add("OA_YJRY", "RYID,RYYJ,YGID,RYZH,RYWJ,RYYDBJ,RYLX,RYHF,RYFJ",
            new Object[] {KeyGenerator.getInstance().getNextKey("OA_YJRY"), YJID, YGID, 0, 1, 0, 1, 0, 0});
      }
    } finally {
      conn.close();
    }
  }
}
