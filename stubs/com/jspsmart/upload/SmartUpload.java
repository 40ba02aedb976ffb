package com.jspsmart.upload;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

/**
 * Stand-in for jspSmartUpload's SmartUpload, which no registry serves: the multipart parsing is handed on to
 * commons-fileupload. Text fields and file names come back byte for byte as ISO-8859-1 text, as jspSmartUpload
 * gave them, for the pages to decode in the charset they post in.
 */
public class SmartUpload {
  private HttpServletRequest request = null;
  private ServletContext application = null;
  private Request fields = new Request();
  private Files files = new Files();

  public void initialize(PageContext pageContext) {
    request = (HttpServletRequest) pageContext.getRequest();
    application = pageContext.getServletContext();
  }

  public void upload() throws ServletException, IOException {
    ServletFileUpload parser = new ServletFileUpload(new DiskFileItemFactory());
    parser.setHeaderEncoding("ISO-8859-1");
    List items;
    try {
      items = parser.parseRequest(request);
    } catch (org.apache.commons.fileupload.FileUploadException e) {
      throw new ServletException(e);
    }
    for (Iterator it = items.iterator(); it.hasNext();) {
      FileItem item = (FileItem) it.next();
      if (item.isFormField()) {
        fields.put(item.getFieldName(), item.getString("ISO-8859-1"));
      } else {
        files.add(new File(item, application));
      }
    }
  }

  public Request getRequest() {
    return fields;
  }

  public Files getFiles() {
    return files;
  }
}
