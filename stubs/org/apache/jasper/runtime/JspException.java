package org.apache.jasper.runtime;

/**
 * Stand-in for Tomcat 4 Jasper's org.apache.jasper.runtime.JspException, which the precompiled pages
 * declare on _jspx_init() and which no registry serves.
 */
public class JspException extends javax.servlet.jsp.JspException {
}
