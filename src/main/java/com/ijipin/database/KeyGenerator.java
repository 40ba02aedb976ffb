package com.ijipin.database;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

/**
 * 主键生成器: the next key not yet used in a table's key column.
 */
public class KeyGenerator {
  private static KeyGenerator instance = new KeyGenerator();
  // the last key handed out for each table, so that two keys handed out before their rows are written differ
  private Map lastKeys = new HashMap();

  private KeyGenerator() {
  }

  public static KeyGenerator getInstance() {
    return instance;
  }

  /**
   * synchronized so that two callers in this JVM never get the same key. The key is one more than
   * the larger of the column's maximum and the last key handed out: max 7 and last 9 give 10.
   */
  public synchronized int getNextKey(String table) {
    DataConn conn = new DataConn();
    try {
      DatabaseMetaData meta = conn.getConnection().getMetaData();
      // The table name is lowercased for the metadata lookup, and only the first key column is
      // used.
      ResultSet rs = meta.getPrimaryKeys(null, null, table.toLowerCase());
      String column = rs.next() ? rs.getString("COLUMN_NAME") : null;
      rs.close();
      Statement stmt = conn.getConnection().createStatement();
      rs = stmt.executeQuery("select max(" + column + ") from " + table);
      // An empty table gives a NULL max, which reads as 0, so its first key is 1.
      int key = rs.next() ? rs.getInt(1) : 0;
      stmt.close();
      Integer last = (Integer) lastKeys.get(table);
      if (last != null && last.intValue() > key) key = last.intValue();
      key++;
      lastKeys.put(table, Integer.valueOf(key));
      return key;
    } catch (Exception e) {
      throw new IllegalStateException("KeyGenerator: " + e.getMessage(), e);
    } finally {
      conn.close();
    }
  }
}
