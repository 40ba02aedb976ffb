package com.jspsmart.upload;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for jspSmartUpload's Files: the file fields of an uploaded form, in the order they came.
 */
public class Files {
  private List files = new ArrayList();

  void add(File file) {
    files.add(file);
  }

  public int getCount() {
    return files.size();
  }

  public File getFile(int index) {
    return (File) files.get(index);
  }
}
