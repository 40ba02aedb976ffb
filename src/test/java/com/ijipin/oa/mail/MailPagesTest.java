/*
 * Drives the mail pages through the shared web test base. A mail posted by the sender must leave
 * its message row, one delivery row for each person and an instant-message notice. The reply page
 * must come back in gb2312, and requests without a session must be redirected.
 */
package com.ijipin.oa.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

/**
 * The two pages as the host runs them: signing in, the reply form, a posted mail.
 */
public class MailPagesTest extends WebappTestBase {

  @Test
  public void postedMailIsStoredWithItsRecipientAndNotice() throws Exception {
    String title = title("中文标题");
    Map<String, String> fields = form(title);
    // Both the recipient's id and name are posted, as the form would send them.
    fields.put("addr_id", "9002");
    fields.put("addr", "收件人乙");
    String id = send(fields);
    // The expected strings set columns apart with ':' and rows with ','.
    assertEquals("发件人甲:收件人乙:<p>正文</p>:普通:9001",
        rows("select YJYG,YJNBSJ,YJNR,YJZY,YJHFID from OA_YJXX where YJID=" + id));
    // the sender's own row in the chosen folder, the recipient's in his inbox
    assertEquals("9001:0:2,9002:1:1", rows("select YGID,RYLX,RYWJ from OA_YJRY where RYYJ=" + id + " order by RYID"));
    // The notice title is made from the sender's name and the mail title, so the notice is found
    // by that exact text; XXLX 1 is the one-to-one kind.
    assertEquals("9001:9002:1", rows("select XXFS,XXJS,XXLX from OA_JSXX where XXBT='发件人甲 给你发送新邮件! [标题："
        + title + "]'"));
  }

  @Test
  public void replyFormShowsTheMailInGb2312() throws Exception {
    String title = title("回复我");
    Map<String, String> fields = form(title);
    fields.put("addr_id", "9002");
    String id = send(fields);
    Page page = get("/oa/mail/mail_reply.jsp?id=" + id + "&replytype=1", signIn("trecv"));
    assertEquals(200, page.code);
    // The header is lower-cased first, so its letter case does not matter.
    assertEquals("text/html;charset=gb2312", page.contentType.toLowerCase());
    assertTrue(page.body.contains("name=\"title\" class=\"tex3\"  value=\"答复：" + title + "\""));
  }

  @Test
  public void withoutSessionBothPagesSendToSignIn() throws Exception {
    Page reply = get("/oa/mail/mail_reply.jsp?id=1&replytype=1", null);
    Page addok = post("/oa/mail/mail_addok.jsp", null, form(title("x")));
    // The reply page by GET and the add page by POST must both answer 302 to logout.jsp.
    assertEquals(302, reply.code);
    assertTrue(reply.location.endsWith("/logout.jsp"));
    assertEquals(302, addok.code);
    assertTrue(addok.location.endsWith("/logout.jsp"));
  }
}
