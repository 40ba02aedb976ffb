package com.jspsmart.upload;

import java.io.IOException;

import javax.servlet.ServletContext;

import org.apache.commons.fileupload.FileItem;

/**
 * Stand-in for jspSmartUpload's File: one uploaded file, saved through commons-fileupload.
 */
public class File {
  private FileItem item = null;
  private ServletContext application = null;

  File(FileItem item, ServletContext application) {
    this.item = item;
    this.application = application;
  }

  // true when the field was posted without a file
  public boolean isMissing() {
    return item.getName() == null || item.getName().equals("");
  }

  // the name as the browser sent it, byte for byte as ISO-8859-1 text
  public String getFileName() {
    return item.getName();
  }

  public int getSize() {
    return (int) item.getSize();
  }

  // saves the file at a path in the web application (found from the root, so that the host does not remember the
  // file as missing)
  public void saveAs(String path) throws IOException {
    java.io.File target = new java.io.File(application.getRealPath("/"), path);
    target.getParentFile().mkdirs();
    try {
      item.write(target);
    } catch (Exception e) {
      throw new IOException(e.getMessage(), e);
    }
  }
}
