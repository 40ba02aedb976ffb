package standin;

import com.ijipin.database.DataConn;
import com.ijipin.system.User;
import com.ijipin.system.UserInfor;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Stand-in for the OA's sign-in pages, which are not part of this project; mapped at /logout.jsp, where the
 * mail pages send a visitor without a session. It ends the current session and, given ?YGZH=<account>, puts
 * that employee's UserInfor into a new session. It asks no password: it is for trying the pages only.
 */
public class SignIn extends HttpServlet {

  protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
    if (request.getSession(false) != null) request.getSession(false).invalidate();
    response.setContentType("text/plain;charset=UTF-8");
    PrintWriter out = response.getWriter();
    String YGZH = request.getParameter("YGZH");
    if (YGZH == null) {
      out.println("signed out");
      return;
    }
    DataConn conn = new DataConn();
    try {
      List users = new User(conn).getList("YGZH='" + YGZH.replace("'", "''") + "'");
      if (users.isEmpty()) {
        out.println("no employee with the account " + YGZH);
        return;
      }
      UserInfor user = (UserInfor) users.get(0);
      request.getSession(true).setAttribute("UserInfor", user);
      out.println("signed in as " + user.getYGXM() + " (YGID " + user.getYGID() + ")");
    } finally {
      conn.close();
    }
  }
}
