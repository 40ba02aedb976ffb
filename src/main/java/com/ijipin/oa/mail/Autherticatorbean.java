/*
 * Supplies the SMTP login to JavaMail: the session calls getPasswordAuthentication when the server
 * asks for credentials, so both setters must run before a send.
 */
package com.ijipin.oa.mail;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

/**
 * SMTP 验证: the account's user name and password.
 */
public class Autherticatorbean extends Authenticator {
  private String username = null;
  private String userpass = null;

  public void setUsername(String username) {
    this.username = username;
  }

  public void setUserpass(String userpass) {
    this.userpass = userpass;
  }

  protected PasswordAuthentication getPasswordAuthentication() {
    return new PasswordAuthentication(username, userpass);
  }
}
