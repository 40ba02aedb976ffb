/*
 * Checks the form mail_reply.jsp builds, reading values back out of its HTML. Type 1 answers the
 * sender or the people a mail names for replies, type 2 answers the sender and the other
 * addressees, and type 3 forwards with the original's attachments. Each case first sends a mail
 * through the base's form and send helpers, then opens the page signed in as another employee.
 * Someone who did not get the mail sees an empty form, and text taken from the mail must come back
 * escaped for HTML.
 */
package com.ijipin.oa.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

/**
 * mail_reply.jsp: reply, reply all and forward, as its code builds each form.
 */
public class ReplyPageTest extends WebappTestBase {

  /**
   * Reads a visible text field: it finds the field's name and tex3 class, then the next value="
   * after it, and returns the text up to the closing quote.
   */
  private static String field(Page page, String name) {
    String mark = "name=\"" + name + "\" class=\"tex3\"";
    // The +7 skips the seven characters of value=" itself.
    int at = page.body.indexOf("value=\"", page.body.indexOf(mark)) + 7;
    return page.body.substring(at, page.body.indexOf('"', at));
  }

  /**
   * Reads a hidden field written as name="x" value=..., with or without quotes around the value:
   * everything up to the tag's '>' is taken, and any quotes are dropped.
   */
  private static String hidden(Page page, String name) {
    // The 14 is the six characters of name=" plus the eight of " value=, so for addr_id the value
    // starts 7 + 14 = 21 characters past the match.
    int at = page.body.indexOf("name=\"" + name + "\" value=") + name.length() + 14;
    return page.body.substring(at, page.body.indexOf('>', at)).replace("\"", "");
  }

  @Test
  public void replyGoesToTheSenderOrToTheReplyToPeople() throws Exception {
    Map<String, String> fields = form(title("无回复人"));
    fields.put("addr_id", "9002");
    // With no reply field posted, type 1 must go back to the sender alone, by id and by name, with
    // no outside address.
    fields.remove("reply");
    Page page = get("/oa/mail/mail_reply.jsp?replytype=1&id=" + send(fields), signIn("trecv"));
    assertEquals("9001", hidden(page, "addr_id"));
    assertEquals("发件人甲", field(page, "addr"));
    assertEquals("", field(page, "addr2"));

    fields = form(title("有回复人"));
    fields.put("addr_id", "9002");
    // replyto and replyto2 take the sender's place: the id 9003 and the outside address are
    // expected instead.
    fields.put("replyto", "9003");
    fields.put("replyto2", "back@ext.test");
    page = get("/oa/mail/mail_reply.jsp?replytype=1&id=" + send(fields), signIn("trecv"));
    assertEquals("9003", hidden(page, "addr_id"));
    assertEquals("抄送人丙", field(page, "addr"));
    assertEquals("back@ext.test", field(page, "addr2"));
    // No department is carried over, so addr_depart is expected as the single 0.
    assertEquals("0", hidden(page, "addr_depart"));
  }

  @Test
  public void replyAllLeavesOutBccSelfAndTheMailsDepartments() throws Exception {
    String title = title("全部答复");
    Map<String, String> fields = form(title);
    fields.put("addr_id", "9002");
    fields.put("addr", "收件人乙");
    fields.put("copy_id", "9003");
    fields.put("copy", "抄送人丙");
    fields.put("secret_id", "9004");
    fields.put("addr_depart", "B9930");
    fields.put("addr2", "to@ext.test");
    fields.put("copy2", "cc@ext.test");
    // Type 2 on a mail with To, Cc, Bcc, a department and outside addresses.
    Page page = get("/oa/mail/mail_reply.jsp?replytype=2&id=" + send(fields), signIn("trecv"));
    // Each expected list starts with a 0 or a ';' before its first entry, and neither 9002 nor the
    // blind copy 9004 appears.
    assertEquals("0,9001,9003", hidden(page, "addr_id"));
    assertEquals(";发件人甲;收件人乙;抄送人丙", field(page, "addr"));
    assertEquals(";to@ext.test;cc@ext.test", field(page, "addr2"));
    // The posted department B9930 is expected back as 09930, followed by 0.
    assertEquals("09930,0", hidden(page, "addr_depart"));
    assertEquals("答复：" + title, field(page, "title"));

    // a mail that names no departments at all
    fields.put("title", title(title));
    fields.put("addr_depart", "0");
    String id = send(fields);
    // YJSJBM is blanked in the table directly, so the page meets a mail with an empty department
    // column; it must still give 0 and keep the people.
    sql("update OA_YJXX set YJSJBM='' where YJID=" + id);
    page = get("/oa/mail/mail_reply.jsp?replytype=2&id=" + id, signIn("trecv"));
    assertEquals("0,9001,9003", hidden(page, "addr_id"));
    assertEquals("0", hidden(page, "addr_depart"));
  }

  @Test
  public void theFormShowsOnlyTheEmployeesOwnMailsAsTheyWereWritten() throws Exception {
    String title = title("\"季度\" <报告>");
    Map<String, String> fields = form(title);
    fields.put("addr_id", "9002");
    String id = send(fields, new String[] {"FJMC1", "a.txt", "1"});
    Page page = get("/oa/mail/mail_reply.jsp?replytype=2&id=" + id, signIn("trecv"));
    // Only double quotes and angle brackets change in the expected value; the Chinese text passes
    // as written.
    assertEquals("答复：" + title.replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;"),
        field(page, "title"));
    assertEquals("0,9001", hidden(page, "addr_id"));

    // tcopy got no such mail
    page = get("/oa/mail/mail_reply.jsp?replytype=2&id=" + id, signIn("tcopy"));
    // Signed in as tcopy, who received nothing, the title holds only the prefix, nobody is
    // addressed, and a forward lists no attachments.
    assertEquals("答复：", field(page, "title"));
    assertEquals("0", hidden(page, "addr_id"));
    page = get("/oa/mail/mail_reply.jsp?replytype=3&id=" + id, signIn("tcopy"));
    assertTrue(page.body.contains("name=\"edit_count\"  value=\"0\""));
  }

  @Test
  public void forwardListsTheOriginalsAttachments() throws Exception {
    String title = title("转发我");
    Map<String, String> fields = form(title);
    fields.put("addr_id", "9002");
    // Two attachments are sent, of 5 and 2 bytes; their FJID:FJDZ pairs are read back in FJID
    // order to match the form's order.
    String id = send(fields, new String[] {"FJMC1", "报告.doc", "12345"}, new String[] {"FJMC2", "b.txt", "xy"});
    String[] annexes = rows("select FJID,FJDZ from OA_YJFJ where FJWZ=" + id + " order by FJID").split(",");
    Page page = get("/oa/mail/mail_reply.jsp?replytype=3&id=" + id, signIn("trecv"));
    assertEquals("转发: " + title, field(page, "title"));
    assertEquals("", field(page, "addr"));
    assertTrue(page.body.contains("name=edit_FJID0  class=tex1 value=\"" + annexes[0].split(":")[0] + "\""));
    // The link goes two levels up to the stored path, and the 5-byte size shows as 0.005K.
    assertTrue(page.body.contains("href=\"../../" + annexes[0].split(":")[1] + "\">报告.doc&nbsp;&nbsp;大小0.005K</a>"));
    assertTrue(page.body.contains("name=edit_FJID1  class=tex1 value=\"" + annexes[1].split(":")[0] + "\""));
    // edit_count is expected to equal the number of edit_FJID fields, here 2.
    assertTrue(page.body.contains("name=\"edit_count\"  value=\"2\""));
  }

  @Test
  public void formOffersTheSendersAccountsAndFolders() throws Exception {
    // Neither the id x'1 nor the personId 7"x is a number; the page is expected to write both as 0
    // and show an empty title.
    Page page = get("/oa/mail/mail_reply.jsp?replytype=7&id=x'1&foldertype=3&personId=7%22x", signIn("tsend"));
    assertEquals("", field(page, "title"));
    assertTrue(page.body.contains("name=\"id\" value=\"0\""));
    assertTrue(page.body.contains("name=\"personId\" value=\"0\""));
    // foldertype=3 labels the folder link 草稿箱, not 收件箱.
    assertTrue(page.body.contains("mail_list.jsp?foldertype=3\">草稿箱</a>"));
    assertFalse(page.body.contains("mail_list.jsp?foldertype=3\">收件箱</a>"));
    // The sender's accounts and folders come as options, with account 9001 and folder 2
    // preselected.
    assertTrue(page.body.contains("<option value=\"9001\" selected>外发帐号&nbsp;</option>"));
    assertTrue(page.body.contains("<option value=\"9002\" >备用帐号&nbsp;</option>"));
    assertTrue(page.body.contains("<option value=\"2\" selected>已发送&nbsp;</option>"));
    assertTrue(page.body.contains("<option value=\"9001\" >我的文件夹&nbsp;</option>"));
    // trecv is expected to have no folder of that name.
    assertFalse(get("/oa/mail/mail_reply.jsp?id=0", signIn("trecv")).body.contains("我的文件夹"));
  }
}
