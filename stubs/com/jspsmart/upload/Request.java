package com.jspsmart.upload;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for jspSmartUpload's Request: the text fields of an uploaded form.
 */
public class Request {
  private Map values = new HashMap();

  void put(String name, String value) {
    if (!values.containsKey(name)) values.put(name, value);
  }

  // the field's first value, null when absent
  public String getParameter(String name) {
    return (String) values.get(name);
  }
}
