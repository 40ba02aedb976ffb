/*
 * Posts mails to mail_addok.jsp and mail_replyok.jsp and checks what each leaves in the tables, on
 * disk and at the test SMTP server. The cases cover departments expanded into delivery rows,
 * quotes kept as typed, an attachment row that fails to insert, outside mail with its attachment,
 * the system mail written when an outside send fails, forwarding with attachments, and removal of
 * a sent draft.
 */
package com.ijipin.oa.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.Test;

/**
 * mail_addok.jsp, and mail_replyok.jsp from the reply form: every part of sending a mail.
 */
public class SendPageTest extends WebappTestBase {

  @Test
  public void departmentsAddTheirActiveEmployeesInEachRole() throws Exception {
    Map<String, String> fields = form(title("部门"));
    fields.put("addr_depart", "B9930");
    fields.put("copy_depart", "B9920,B9910");
    fields.put("secret_id", "9002");
    // With the folder field left out, the sender's own row is expected in folder -1 instead of a
    // chosen one.
    fields.remove("folder");
    String id = send(fields);
    // Rows in RYID order: the sender first as RYLX 0, then 9005 from B9930 as 1, the four people
    // from the two copy departments as 2, and the blind copy 9002 as 3.
    assertEquals("9001:0:-1,9005:1:1,9001:2:1,9002:2:1,9003:2:1,9004:2:1,9002:3:1",
        rows("select YGID,RYLX,RYWJ from OA_YJRY where RYYJ=" + id + " order by RYID"));
    // B9930 is expected stored as 09930, B9920,B9910 as 09920;09910, and the absent Bcc department
    // as 0.
    assertEquals("09930:09920;09910:0", rows("select YJSJBM,YJCSBM,YJMSBM from OA_YJXX where YJID=" + id));
  }

  @Test
  public void quotesInTheTextAndFilesAreKeptAsSent() throws Exception {
    String title = title("It's 季度");
    Map<String, String> fields = form(title);
    fields.put("addr_id", "9002");
    fields.put("addr", "O'Neil");
    fields.put("content", "<p class='x'>正文</p>");
    // The attachment is named it's.jsp and holds JSP markup, testing both the quote in the name
    // and that the file is stored as plain bytes.
    String id = send(fields, new String[] {"FJMC1", "it's.jsp", "<%= 6*7 %>"});
    assertEquals("O'Neil:<p class='x'>正文</p>", rows("select YJNBSJ,YJNR from OA_YJXX where YJID=" + id));
    // The quote in the title is doubled for this SQL literal.
    assertEquals("9001:9002", rows("select XXFS,XXJS from OA_JSXX where XXBT='发件人甲 给你发送新邮件! [标题："
        + title.replace("'", "''") + "]'"));
    String[] annex = rows("select FJDZ,FJBT from OA_YJFJ where FJWZ=" + id).split(":");
    assertEquals("it's.jsp", annex[1]);
    // Fetched from the web root without a session, the saved file must return its text unchanged
    // rather than an evaluated 42.
    assertEquals("<%= 6*7 %>", get("/" + annex[0], null).body);
  }

  @Test
  public void anAttachmentThatCannotBeRecordedFailsTheSendAndFreesTheConnection() throws Exception {
    // Counts the open backends of the oa database in PostgreSQL's pg_stat_activity, before and
    // after the send.
    String backends = "select count(*) from pg_stat_activity where datname='oa'";
    String before = rows(backends);
    // The loop adds the six-character phrase until the name reaches 200 characters: 34 times, 204
    // characters, before .txt is added.
    String name = "";
    while (name.length() < 200) name += "年度会议纪要";
    Page page = post("/oa/mail/mail_addok.jsp", signIn("tsend"), form(title("长名")),
        new String[] {"FJMC1", name + ".txt", "x"});
    assertTrue(page.body.contains("alert('发送失败"));
    // A closed connection's backend can end a moment later, so the count is polled up to 50 times
    // at 100 ms, about 5 seconds, before the final check.
    for (int i = 0; i < 50 && !before.equals(rows(backends)); i++) Thread.sleep(100);
    assertEquals(before, rows(backends));
  }

  @Test
  public void externalMailGoesOutWithItsAttachment() throws Exception {
    String title = title("外部邮件");
    Map<String, String> fields = form(title);
    // The two To addresses are posted with a comma; the table is expected to hold them joined by
    // ';'.
    fields.put("addr2", "to@ext.test,to2@ext.test");
    fields.put("copy2", "cc@ext.test");
    fields.put("secret2", "bcc@ext.test");
    fields.put("replyto2", "back@ext.test");
    // With sendbefore set, the posted before value is expected in YJFSSJ.
    fields.put("sendbefore", "1");
    fields.put("before", "2030-01-02");
    // The file name carries a Windows path; only its last part is expected as FJBT.
    String id = send(fields, new String[] {"FJMC1", "C:\\文档\\年度报告.txt", "附件内容"});

    String[] annex = rows("select FJDZ,FJBT,FJDX from OA_YJFJ where FJWZ=" + id).split(":");
    assertEquals("年度报告.txt", annex[1]);
    // FJDX counts bytes: each of the four characters of 附件内容 takes two bytes in GBK, 8 in all.
    assertEquals("8", annex[2]);
    assertEquals("附件内容", new String(Files.readAllBytes(new File(WEBROOT, annex[0]).toPath()), GBK));
    assertEquals("to@ext.test;to2@ext.test:cc@ext.test:bcc@ext.test:2030-01-02",
        rows("select YJWBSJ,YJWBCS,YJWBMS,YJFSSJ from OA_YJXX where YJID=" + id));

    int copies = 0;
    for (MimeMessage msg : SMTP.getReceivedMessages()) {
      if (!title.equals(msg.getSubject())) continue;
      copies++;
      assertEquals("tsend@localhost", msg.getFrom()[0].toString());
      // Each copy must carry both To addresses in one header, and the Cc.
      assertEquals("to@ext.test, to2@ext.test", msg.getHeader("To", ", "));
      assertEquals("cc@ext.test", msg.getHeader("Cc", ", "));
      assertEquals("back@ext.test", msg.getReplyTo()[0].toString());
      MimeMultipart parts = (MimeMultipart) msg.getContent();
      assertEquals("<p>正文</p>", parts.getBodyPart(0).getContent());
      // The attachment name comes as raw bytes held in a String; re-reading them as ISO-8859-1 and
      // decoding them as GB2312 gives back the Chinese name.
      assertEquals("年度报告.txt", new String(parts.getBodyPart(1).getFileName().getBytes("ISO-8859-1"), "GB2312"));
      ByteArrayOutputStream content = new ByteArrayOutputStream();
      parts.getBodyPart(1).getDataHandler().writeTo(content);
      assertEquals("附件内容", new String(content.toByteArray(), GBK));
    }
    // 4 matches the four outside addresses posted across To, Cc and Bcc.
    assertEquals(4, copies);
  }

  @Test
  public void failedExternalSendLeavesASystemMailInTheSendersInbox() throws Exception {
    // {account, its YGID and name, pop}: no account, a wrong password, and a sender whose name has a quote
    String[][] senders = {{"tsend", "9001", "发件人甲", "0"}, {"tsend", "9001", "发件人甲", "9002"},
        {"tquote", "9007", "O''Neil", "0"}};
    // The quote in the third sender's name is doubled for the SQL literal in the count query.
    for (String[] sender : senders) {
      Map<String, String> fields = form(title("发送失败"));
      fields.put("addr2", "to@ext.test");
      fields.put("pop", sender[3]);
      // Counts system mails with the failure title in the sender's inbox; RYWJ 1 and RYLX 1 are
      // what SendMail.SystemMail writes for its delivery row, and YJNBSJ holds the name it was
      // given.
      String inbox = "select count(*) from OA_YJRY r, OA_YJXX x where r.RYYJ=x.YJID and x.YJYG='系统'"
          + " and x.YJBT='[系统]发送外部邮件失败' and r.YGID=" + sender[1] + " and x.YJNBSJ='" + sender[2] + "'"
          + " and r.RYWJ=1 and r.RYLX=1";
      int before = Integer.parseInt(rows(inbox));
      post("/oa/mail/mail_addok.jsp", signIn(sender[0]), fields);
      // Each failed outside send must add exactly one such mail.
      assertEquals(String.valueOf(before + 1), rows(inbox));
    }
  }

  @Test
  public void forwardFromTheReplyFormCopiesAttachmentsButTheDeletedOne() throws Exception {
    Map<String, String> fields = form(title("原邮件"));
    fields.put("addr_id", "9002");
    String original = send(fields, new String[] {"FJMC1", "一.txt", "1"}, new String[] {"FJMC2", "二.txt", "22"});
    String[] annexes = rows("select FJID from OA_YJFJ where FJWZ=" + original + " order by FJID").split(",");
    fields = form(title("转发"));
    fields.put("id", original);
    fields.put("replytype", "3");
    fields.put("addr_id", "9003");
    // The first attachment of the original is marked deleted, so only the second may be carried
    // over.
    fields.put("delete_FJID", annexes[0]);
    Page page = post("/oa/mail/mail_replyok.jsp", signIn("trecv"), fields);
    assertTrue(page.body.contains("mail_list.jsp?foldertype=1"));
    String id = rows("select YJID from OA_YJXX where YJBT='" + fields.get("title") + "'");
    // The forward's attachment row must have the same stored path, title and size as the kept one.
    assertEquals(rows("select FJDZ,FJBT,FJDX from OA_YJFJ where FJID=" + annexes[1]),
        rows("select FJDZ,FJBT,FJDX from OA_YJFJ where FJWZ=" + id));

    // one who did not get the mail copies none of its attachments
    fields.put("title", title("转发别人的"));
    fields.put("delete_FJID", "");
    // tcopy never received the original, so the forward is expected to get no attachment rows.
    post("/oa/mail/mail_replyok.jsp", signIn("tcopy"), fields);
    id = rows("select YJID from OA_YJXX where YJBT='" + fields.get("title") + "'");
    assertEquals("0", rows("select count(*) from OA_YJFJ where FJWZ=" + id));
  }

  @Test
  public void sendingADraftDeletesIt() throws Exception {
    Map<String, String> fields = form(title("草稿"));
    fields.put("addr_id", "9002");
    String draft = send(fields);
    // the recipient's post names the draft, which is not his
    fields = form(title("别人的草稿"));
    fields.put("id", draft);
    fields.put("foldertype", "3");
    // A post by trecv that names someone else's draft must leave that draft in place.
    post("/oa/mail/mail_addok.jsp", signIn("trecv"), fields);
    assertEquals("1", rows("select count(*) from OA_YJXX where YJID=" + draft));

    fields = form(title("草稿发出"));
    fields.put("addr_id", "9002");
    fields.put("id", draft);
    fields.put("foldertype", "3");
    send(fields);
    // Once its author sends it, the draft's message row and delivery rows are both gone, giving
    // 0:0.
    assertEquals("0:0", rows("select (select count(*) from OA_YJXX where YJID=" + draft
        + "), (select count(*) from OA_YJRY where RYYJ=" + draft + ")"));
  }
}
