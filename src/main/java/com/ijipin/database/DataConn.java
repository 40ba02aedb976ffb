/*
 * Opens one JDBC connection per instance from the driver, url, user and password in
 * database.properties on the classpath, and builds statements on it. prepare binds an array of
 * values to the statement's ? marks in order. The owner must call close when done; the callers
 * shown do so in finally blocks.
 */
package com.ijipin.database;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Properties;

/**
 * 数据库连接: opens a JDBC connection from database.properties on the classpath
 * (driver, url, user, password).
 */
public class DataConn {
  private Connection conn = null;

  public DataConn() {
    try {
      Properties prop = new Properties();
      InputStream in = DataConn.class.getResourceAsStream("/database.properties");
      try {
        prop.load(in);
      } finally {
        in.close();
      }
      // Loads the driver class named in the file before DriverManager is asked for a connection.
      Class.forName(prop.getProperty("driver"));
      conn = DriverManager.getConnection(prop.getProperty("url"), prop.getProperty("user"), prop.getProperty("password"));
    } catch (Exception e) {
      // Any failure, a missing resource included, surfaces as one unchecked exception carrying the
      // cause.
      throw new IllegalStateException("DataConn: " + e.getMessage(), e);
    }
  }

  public Connection getConnection() {
    return conn;
  }

  // the statement sql with values in place of its ?s, in order
  public PreparedStatement prepare(String sql, Object[] values) throws SQLException {
    PreparedStatement ps = conn.prepareStatement(sql);
    // JDBC parameter indexes start at 1, so values[0] fills the first ?.
    for (int i = 0; i < values.length; i++) {
      ps.setObject(i + 1, values[i]);
    }
    return ps;
  }

  public void close() {
    try {
      if (conn != null) conn.close();
    } catch (Exception e) {
      System.out.println("DataConn.close: " + e.getMessage());
    }
  }
}
