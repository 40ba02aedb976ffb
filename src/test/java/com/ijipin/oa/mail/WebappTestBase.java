/*
 * Boots an embedded Tomcat that serves the webapp from an empty docbase with the project's
 * web.xml, starts a GreenMail SMTP listener, and resets fixed employee, mail-account and folder
 * rows once, before any test runs. A test gets a session cookie from signIn, then drives pages
 * with get or post, and read decodes every reply as GBK. send ties these steps together: it posts
 * a form as tsend, checks the reply, and looks the new mail up by its title. sql and rows reach
 * the database directly, with one DataConn opened and closed per call.
 */
package com.ijipin.oa.mail;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.ijipin.database.DataConn;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;

/**
 * Starts the webapp as Tomcat runs it (web.xml, the real classes, the database from database.properties),
 * GreenMail as the SMTP server on 127.0.0.1:25, and the test employees 9001-9007.
 */
public abstract class WebappTestBase {
  static final Charset GBK = Charset.forName("GBK");
  static final File WEBROOT = new File("target/test-webroot");
  static final GreenMail SMTP = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
  /**
   * Set only after Tomcat starts, because the connector asks for any free port.
   */
  static int port;

  static {
    try {
      SMTP.start();
      // These credentials match account row 9001 inserted below, while row 9002 carries a
      // different password.
      SMTP.setUser("tsend@localhost", "tsend", "secret");
      Tomcat tomcat = new Tomcat();
      tomcat.setBaseDir(new File("target/tomcat").getAbsolutePath());
      tomcat.setPort(0);
      // Calling getConnector() creates the connector, so start() binds it and its real port can be
      // read back afterwards.
      tomcat.getConnector();
      WEBROOT.mkdirs();
      Context context = tomcat.addWebapp("", WEBROOT.getAbsolutePath());
      // The docbase holds nothing, so the servlet and JSP mappings come only from the source
      // tree's web.xml.
      context.setAltDDName(new File("src/main/webapp/WEB-INF/web.xml").getAbsolutePath());
      tomcat.start();
      port = tomcat.getConnector().getLocalPort();
      // Each delete runs before its insert, so a rerun does not insert duplicate ids; the quote in
      // 9007's name is doubled to fit in the SQL literal.
      sql("delete from OA_YGB where YGID between 9001 and 9007",
          "insert into OA_YGB values (9001,'发件人甲','tsend',9910,0,'skin/'),(9002,'收件人乙','trecv',9910,0,'skin/'),"
          + "(9003,'抄送人丙','tcopy',9920,0,'skin/'),(9004,'密送人丁','tbcc',9920,0,'skin/'),"
          + "(9005,'部门戊','tdept',9930,0,'skin/'),(9006,'离职己','tgone',9930,1,'skin/'),"
          + "(9007,'O''Neil','tquote',9940,0,'skin/')",
          "delete from OA_YJZH where ZHID in (9001,9002)",
          "insert into OA_YJZH values (9001,'外发帐号',1,9001,'localhost','tsend','secret',1,'tsend@localhost'),"
          + "(9002,'备用帐号',0,9001,'localhost','tsend','wrong',1,'tsend@localhost')",
          "delete from OA_YJWJJ where WJID=9001",
          "insert into OA_YJWJJ values (9001,'我的文件夹',9001)");
    } catch (Exception e) {
      // A failure here fails class initialisation, so each test class that extends this one errors
      // out instead of running against a partial setup.
      throw new IllegalStateException(e);
    }
  }

  /**
   * location is filled only for redirects, which are never followed, and body is always decoded as
   * GBK.
   */
  static class Page {
    int code;
    String location;
    String contentType;
    String body;
  }

  static void sql(String... statements) throws Exception {
    DataConn conn = new DataConn();
    try {
      Statement stmt = conn.getConnection().createStatement();
      // The statements run in order on one connection; the first one that throws stops the rest,
      // and the finally block still closes the connection.
      for (String s : statements) stmt.executeUpdate(s);
    } finally {
      conn.close();
    }
  }

  // the rows of a query: columns joined by ':', rows by ','
  static String rows(String query) throws Exception {
    DataConn conn = new DataConn();
    try {
      ResultSet rs = conn.getConnection().createStatement().executeQuery(query);
      StringBuilder out = new StringBuilder();
      while (rs.next()) {
        if (out.length() > 0) out.append(',');
        // JDBC columns start at 1, so rows (1,'a') and (2,'b') give "1:a,2:b", and a null column
        // shows as "null".
        for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) out.append(i > 1 ? ":" : "").append(rs.getString(i));
      }
      return out.toString();
    } finally {
      conn.close();
    }
  }

  // signs in through the stand-in and answers the session cookie
  static String signIn(String account) throws Exception {
    HttpURLConnection c = open("/logout.jsp?YGZH=" + account, null);
    c.getInputStream().close();
    // Only the part before the first ';' is kept, so "JSESSIONID=ABC; Path=/" becomes
    // "JSESSIONID=ABC".
    return c.getHeaderField("Set-Cookie").split(";")[0];
  }

  static Page get(String path, String cookie) throws Exception {
    return read(open(path, cookie));
  }

  // posts a multipart form as the pages post it: text in GBK; each file is {field, name, content}
  static Page post(String path, String cookie, Map<String, String> fields, String[]... files) throws Exception {
    HttpURLConnection c = open(path, cookie);
    // The nanoTime suffix makes the boundary unlikely to appear inside any field value.
    String boundary = "----oatest" + System.nanoTime();
    c.setDoOutput(true);
    c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    for (Map.Entry<String, String> field : fields.entrySet()) {
      // The fields are written in the map's iteration order, so form's LinkedHashMap fixes the
      // order of the parts.
      body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field.getKey() + "\"\r\n\r\n"
          + field.getValue() + "\r\n").getBytes(GBK));
    }
    for (String[] file : files) {
      body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file[0] + "\"; filename=\""
          + file[1] + "\"\r\nContent-Type: application/octet-stream\r\n\r\n" + file[2] + "\r\n").getBytes(GBK));
    }
    body.write(("--" + boundary + "--\r\n").getBytes(GBK));
    OutputStream out = c.getOutputStream();
    body.writeTo(out);
    out.close();
    return read(c);
  }

  // the fields that the reply form posts, as a user leaves them, with a title of its own
  static Map<String, String> form(String title) {
    Map<String, String> f = new LinkedHashMap<String, String>();
    // Names and values alternate in this array, and the loop below pairs them up two at a time.
    String[] pairs = {"delete_FJID", "", "foldertype", "1", "id", "0", "personId", "0", "replytype", "0",
        "addr_id", "", "copy_id", "", "secret_id", "", "secret", "", "addr_depart", "0", "copy_depart", "",
        "secret_depart", "", "content", "<p>正文</p>", "addr", "", "copy", "", "addr2", "", "copy2", "", "secret2", "",
        "title", title, "count", "0", "importance", "普通", "pop", "9001", "reply", "1", "replyto", "9001",
        "replyName", "发件人甲", "replyto2", "", "folder", "1", "saveto", "2", "before", "", "last", ""};
    for (int i = 0; i < pairs.length; i += 2) f.put(pairs[i], pairs[i + 1]);
    return f;
  }

  // sends a mail as tsend through mail_addok.jsp and answers its YJID
  static String send(Map<String, String> fields, String[]... files) throws Exception {
    Page page = post("/oa/mail/mail_addok.jsp", signIn("tsend"), fields, files);
    // Any other reply fails the test and carries the page text in the error.
    if (!page.body.contains("mail_list.jsp?foldertype=1")) throw new AssertionError(page.body);
    // When several mails share the title, rows joins their ids with commas, and title() keeps this
    // from happening.
    return rows("select YJID from OA_YJXX where YJBT='" + fields.get("title").replace("'", "''") + "'");
  }

  static String title(String what) {
    // The nanoTime suffix keeps titles distinct across tests and reruns, so send finds exactly its
    // own mail.
    return what + System.nanoTime();
  }

  private static HttpURLConnection open(String path, String cookie) throws Exception {
    HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + port + path).openConnection();
    c.setInstanceFollowRedirects(false);
    if (cookie != null) c.setRequestProperty("Cookie", cookie);
    return c;
  }

  private static Page read(HttpURLConnection c) throws Exception {
    Page page = new Page();
    page.code = c.getResponseCode();
    page.location = c.getHeaderField("Location");
    page.contentType = c.getContentType();
    // getInputStream throws on status 400 and above, so error statuses read getErrorStream, which
    // can be null when the reply has no body.
    InputStream in = page.code < 400 ? c.getInputStream() : c.getErrorStream();
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    if (in != null) {
      byte[] buf = new byte[8192];
      for (int n; (n = in.read(buf)) > 0;) bytes.write(buf, 0, n);
      in.close();
    }
    page.body = new String(bytes.toByteArray(), GBK);
    return page;
  }
}
