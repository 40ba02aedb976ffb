/*
 * Handles the submit of a mail-compose form. It checks that a user is logged in, resolves the
 * current column (bar), and reads the multipart form through SmartUpload. It then stores one mail
 * row plus one row for the sender and for each TO, CC and BCC recipient, copies kept attachments
 * from an earlier mail and saves new uploads. When external addresses are given, it sends the mail
 * by SMTP through a stored account, notifies internal recipients, and finally points the browser
 * at the mail list. One database connection is opened for all of this and is closed in a finally
 * block.
 */
package org.apache.jsp;

import com.ijipin.database.DataAction;
import com.ijipin.database.DataConn;
import com.ijipin.database.KeyGenerator;
import com.ijipin.database.QueryData;
import com.ijipin.jsinfo.JsInfoProcess;
import com.ijipin.oa.mail.Autherticatorbean;
import com.ijipin.oa.mail.Pop;
import com.ijipin.oa.mail.PopInfor;
import com.ijipin.oa.mail.SendMail;
import com.ijipin.property.Annex;
import com.ijipin.property.AnnexInfor;
import com.ijipin.property.Module;
import com.ijipin.property.ModuleInfor;
import com.ijipin.system.Bar;
import com.ijipin.system.BarInfor;
import com.ijipin.system.Right;
import com.ijipin.system.User;
import com.ijipin.system.UserInfor;
import com.ijipin.tool.Convert;
import com.ijipin.tool.ConvertDate;
import com.jspsmart.upload.SmartUpload;
import com.jspsmart.upload.strDateTime;

import java.io.IOException;
import java.sql.ResultSet;
import java.util.Date;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspException;

/**
 * Request handler for the compose-submit page: all work happens inside _jspService, and the only
 * other state is the one-time init flag.
 */
public class mail_0005faddok$jsp extends HttpJspBase {
  public mail_0005faddok$jsp( ) {
  }

  /**
   * Static, so the init check runs once per class, not once per request.
   */
  private static boolean _jspx_inited = false;

  /**
   * Empty hook: the double-checked block in _jspService calls it exactly once before the first
   * request is served.
   */
  public final void _jspx_init()
    throws JspException {
  }

  // 转义输出到 HTML 属性值中的特殊字符
  private static String htmlEscape(String s) {
    // A null input returns null, which JspWriter.print writes as the text "null". Otherwise each
    // of & < > " ' is replaced by its entity: a"b<c becomes a&quot;b&lt;c.
    if (s == null) return null;
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;


    try {
      // Double-checked locking, so concurrent first requests call _jspx_init only once.
      if (!_jspx_inited) {
        synchronized (this) {
          if (!_jspx_inited) {
            _jspx_init();
            _jspx_inited = true;
          }
        }
      }
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html;charset=gb2312");
      // Asks for a page context with a session, an 8192-byte buffer and autoflush. The session is
      // needed because the user and the column are read from it.
      pageContext = _jspxFactory.getPageContext(this, request, response, "", true, 8192, true);
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
 

  UserInfor               User_Personal        = null;
  BarInfor                Bar_Personal         = null;     //栏目对象


  Properties              sys_prop             = null;
  strDateTime             cdttime              = null;
  int                     barid                = 0;
  String                  user_Organ           = "";
  String                  user_Position        = "";
  boolean                 ByLM_Personal        = false;
  Iterator                items                = null;
  int                     colcnt               = 0;


  //获取用户信息
  User_Personal = (UserInfor) session.getAttribute("UserInfor");
  String contextPath = request.getContextPath();
  String servername = request.getServerName();
  String serverport = Integer.toString(request.getServerPort());
  // Work happens only for a session user with a nonzero YGID. Any other request falls through to
  // the redirect to logout.jsp at the end.
  if (User_Personal != null && User_Personal.getYGID() != 0){
    int YGID                    = User_Personal.getYGID();
    // 设置栏目 ID
    barid = Integer.parseInt(Convert.toZeroStr(request.getParameter("second_barid")));
    Bar_Personal = (BarInfor) session.getAttribute("BarInfor");
    // The nested if only changes barid when the request gave 0. For example, second_barid absent
    // and a session bar with LMID 12 gives barid 12, while an explicit id in the request is kept
    // as given.
    if ((Bar_Personal == null) ||
        (Bar_Personal.getLMID() == 0) ||
        (Bar_Personal.getLMID() != barid) ||
         barid == 0 ) {
      if ((Bar_Personal != null) &&
          (Bar_Personal.getLMID() != 0) &&
           barid == 0 )
         
      barid = Bar_Personal.getLMID();
    }
    // 其他信息 
    boolean               isBarManager     = false;
    // With a nonzero column id, fresh column info is loaded and the bar-manager check runs. This
    // uses its own connection, which is closed before the mail work opens another.
    if (barid != 0) {
      DataConn                MyDataConn           = new DataConn(); //数据库连接
      Bar MyBar = new Bar(MyDataConn);
      Bar_Personal         = (BarInfor) MyBar.getInfor(barid);//获得栏目信息
      if (Bar_Personal != null ) {
        // Replaces the session column so later pages see the column just resolved.
        session.setAttribute("BarInfor", Bar_Personal);
        // 父栏目名称
        String BarParent = MyBar.getParentBarName(barid);
        String barname = Bar_Personal.getLMMC();
      }
      //判断当前用户,是否为栏目管理员
      Right myRight = new Right(MyDataConn);
      isBarManager = myRight.isBarManager(YGID,barid);
      //以下语句用于取得指定栏目的模块列表
      Module mymodule = new Module(MyDataConn);
      Iterator Relationships = mymodule.getList("SXLM=" + barid + " order by SXSX").iterator();

      // Closed here because the mail-saving block below opens a separate DataConn.
      MyDataConn.close();
    }
  
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");


String skinPath = "../" + User_Personal.getPFLJ();
String root = "../";
if (root.equals("/")) {
  root = "";
}
root+="../"  ;
// Target of the final script redirect, sent with foldertype=1.
String FormAction = "mail_list.jsp";
// 写日志的COMID
int COMID = 31;

      out.write("\r\n");

cdttime = new strDateTime();
cdttime.getDateTime();
// The form is posted as multipart/form-data, so every field below is read through
// mySmartUpload.getRequest(). upload() must run first to parse the body before any of those reads.
SmartUpload mySmartUpload = new SmartUpload();
mySmartUpload.initialize(pageContext);
mySmartUpload.upload();
// 当前的页码
String pageIndex = Convert.toZeroStr(mySmartUpload.getRequest().getParameter("page"));
//当前的查询字段
String searchName               = Convert.uploadGBK(mySmartUpload.getRequest().getParameter("searchField"));
//当前查询的值
String searchKey                = Convert.uploadGBK(mySmartUpload.getRequest().getParameter("searchKey"));
//当前的动作标记值
String ACTION                   = Convert.uploadGBK(mySmartUpload.getRequest().getParameter("ACTION"));
//当前点击排序的字段
String sortField                = Convert.uploadGBK(mySmartUpload.getRequest().getParameter("sortField"));
//当前点击的排序的方式
String sortOrder                = Convert.uploadGBK(mySmartUpload.getRequest().getParameter("sortOrder"));

      out.write("\r\n");
      out.write("\r\n");
      // Re-emits the search, page and action values as hidden fields, so scripts that submit
      // formPage carry them forward.
      out.write("<form name=\"formPage\" method=\"post\" ENCTYPE=\"multipart/form-data\">\r\n");
      out.write("<!--查询信息-->\r\n");
      out.write("<input type=\"hidden\" name=\"searchField\" value=\"");
      // Escaped so that a quote or bracket in the value cannot end the value attribute early.
      out.print(htmlEscape(searchName));
      out.write("\">\r\n");
      out.write("<input type=\"hidden\" name=\"searchKey\" value=\"");
      out.print(htmlEscape(searchKey));
      out.write("\">\r\n");
      out.write("<!--分页信息-->\r\n");
      out.write("<input type=\"hidden\" name=\"page\" value=\"");
      out.print(htmlEscape(pageIndex));
      out.write("\">\r\n");
      out.write("<!--动作信息-->\r\n");
      out.write("<input type=\"hidden\" name=\"ACTION\" value=\"");
      out.print(htmlEscape(ACTION));
      out.write("\">\r\n");
      out.write("\r\n");
      // Client helpers that submit formPage, or another form, to a given URL, with optional
      // confirmation. CheckAll copies the state of the checkall box to every other element.
      out.write("<script language=\"Javascript\">\r\n");
      out.write("    function  goUrl(url) {\r\n");
      out.write("        document.formPage.action = url;\r\n");
      out.write("        document.formPage.submit();\r\n");
      out.write("    }\r\n");
      out.write("\r\n");
      out.write("    function goUrlConfirm(url,msg) {\r\n");
      out.write("        if (confirm(msg)) {\r\n");
      out.write("            document.formPage.action = url;\r\n");
      out.write("            document.formPage.submit();\r\n");
      out.write("        } else {\r\n");
      out.write("            ////////////需要在这里加入控制光标形状的代码\r\n");
      out.write("        }\r\n");
      out.write("    }\r\n");
      out.write("\r\n");
      out.write("    function  goFormUrl(theForm, url) {\r\n");
      out.write("        theForm.action = url;\r\n");
      out.write("        theForm.submit();\r\n");
      out.write("    }\r\n");
      out.write("\r\n");
      out.write("    function goFormUrlConfirm(theForm, url, msg) {\r\n");
      out.write("        if (confirm(msg)) {\r\n");
      out.write("            theForm.action = url;\r\n");
      out.write("            theForm.submit();\r\n");
      out.write("        } else {\r\n");
      out.write("            ////////////需要在这里加入控制光标形状的代码\r\n");
      out.write("        }\r\n");
      out.write("    }\r\n");
      out.write("    // 全选\r\n");
      out.write("    function CheckAll(theForm) {\r\n");
      out.write("       for (var i=0;i<theForm.elements.length;i++) {\r\n");
      out.write("           var e = theForm.elements[i];\r\n");
      out.write("           if (e.name != \"checkall\") {\r\n");
      out.write("               e.checked = theForm.checkall.checked;\r\n");
      out.write("           }\r\n");
      out.write("       }\r\n");
      out.write("    }\r\n");
      out.write("    //打开新窗口的函数\r\n");
      out.write("    function toUrl(url) {\r\n");
      out.write("        if  (window.closed)\r\n");
      out.write("                window.open(url,\"\",\"width=600,height=500,top=\"+(screen.availHeight-500)/2+\",left=\"+(screen.availWidth-600)/2,resizable=true,scrollbars=true,menubar=true);\r\n");
      out.write("        else\r\n");
      out.write("        {\r\n");
      out.write("                window.close();\r\n");
      out.write("                window.open(url,\"\",\"width=600,height=500,top=\"+(screen.availHeight-500)/2+\",left=\"+(screen.availWidth-600)/2,resizable=true,scrollbars=true,menubar=true);\r\n");
      out.write("        }\r\n");
      out.write("\r\n");
      out.write("    }\r\n");
      out.write("</script>\r\n");
      out.write("\r\n");
      out.write("</form>\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");

// Declared outside the try so the finally block can close it. It stays null if an exception
// happens before it is opened.
DataConn DataConn = null;
try {
                      
    int NewMailID = 0;
    //变量声明
    ConvertDate cdt = new ConvertDate();
    DataAction DataAction = null;

    String yjyg = User_Personal.getYGXM();//邮件员工
    String yjyg_Id = String.valueOf(User_Personal.getYGID());
    // id names an earlier mail whose attachments are copied, and which is deleted when foldertype
    // is "3".
    String id = Convert.toZeroStr(mySmartUpload.getRequest().getParameter("id"));
    String personID = Convert.toZeroStr(mySmartUpload.getRequest().getParameter("personId"));
    String replytype = Convert.toZeroStr(mySmartUpload.getRequest().getParameter("replytype"));
    String foldertype = Convert.toZeroStr(mySmartUpload.getRequest().getParameter("foldertype"));
    
    // Display names of internal recipients, stored as text on the mail row. The matching employee
    // ids come from the *_id fields below.
    String yjmsbm = Convert.uploadGBK(mySmartUpload.getRequest().getParameter("addr"));//内部收件人
    String yjndbm = Convert.uploadGBK(mySmartUpload.getRequest().getParameter("copy")); //内部抄送人
    String yjcsbm = Convert.uploadGBK(mySmartUpload.getRequest().getParameter("secret")); //内部密送人

    // Comma-separated employee ids per recipient kind. Department members are appended to these
    // before the rows are written.
    String yjmsrid = Convert.toZeroStr(mySmartUpload.getRequest().getParameter("addr_id"));//内部收件人员id
    String yjndrid = Convert.toZeroStr(mySmartUpload.getRequest().getParameter("copy_id")); //内部抄送人员id
    String yjcsrid = Convert.toZeroStr(mySmartUpload.getRequest().getParameter("secret_id"));//内部密送人员id
    
    String addr_depart = Convert.toZeroStr(mySmartUpload.getRequest().getParameter("addr_depart"));//收件部门
    String copy_depart = Convert.toZeroStr(mySmartUpload.getRequest().getParameter("copy_depart"));
    String secret_depart = Convert.toZeroStr(mySmartUpload.getRequest().getParameter("secret_depart"));
    
    // External addresses are read without the GBK conversion used for other text fields.
    String yjmsry = (mySmartUpload.getRequest().getParameter("addr2"));   //外部收件人
    String yjndry = (mySmartUpload.getRequest().getParameter("copy2"));   //外部抄送人
    String yjcsry = (mySmartUpload.getRequest().getParameter("secret2")); //外部密送人
    
    String yjzy   = Convert.uploadGBK(mySmartUpload.getRequest().getParameter("importance"));//邮件重要程度
    String yjtitle_name = Convert.uploadGBK(mySmartUpload.getRequest().getParameter("title"));
    String yjcontent_name = Convert.uploadGBK(mySmartUpload.getRequest().getParameter("content"));

    // reach and read are stored as the two receipt flags on the mail row. pop is the id of the
    // stored account used for external sending.
    String reach = Convert.toZeroStr(mySmartUpload.getRequest().getParameter("reach"));
    String read = Convert.toZeroStr(mySmartUpload.getRequest().getParameter("read"));
    String pop = Convert.toZeroStr(mySmartUpload.getRequest().getParameter("pop"));

    String reply = mySmartUpload.getRequest().getParameter("reply");
    String reply_id = "0";
    String reply_man = "";
    // The reply-to id and address are read only when the reply field is present. Otherwise they
    // stay "0" and "".
    if(reply!=null){
       reply_id = Convert.toZeroStr(mySmartUpload.getRequest().getParameter("replyto"));
       reply_man = (mySmartUpload.getRequest().getParameter("replyto2"));
    }
    
    String folder = (mySmartUpload.getRequest().getParameter("folder"));
    // -1 is stored as the sender's own folder when no folder field is posted.
    String saveto = "-1"; //保存到的文件夹,默认为"-1"
    if(folder!=null){saveto = mySmartUpload.getRequest().getParameter("saveto");}


    String sendbefore = (mySmartUpload.getRequest().getParameter("sendbefore"));

    String before = ""; //发送日期
    if(sendbefore!=null) before = mySmartUpload.getRequest().getParameter("before");
    String sendlast = (mySmartUpload.getRequest().getParameter("sendlast")); //过期日期
    String last = ""; //过期日期
    if(sendlast!=null) last = mySmartUpload.getRequest().getParameter("last");

    String NBSHYG = "";
    Date YJNRDATE = new Date();
    String nowDate = Convert.dateToString(YJNRDATE);
    // An empty send date becomes the current date.
    if(before==null||before.equals("")){before = nowDate;}
    // An empty expiry becomes 36500 days (about 100 years) after now.
    if(last==null||last.equals("")){last = cdt.dateToString(cdt.dayAfter(YJNRDATE,36500)); }
    
    int LinkManCnt   = 0;     //人员内部、外部收件，总人员个数
    
    String yjname   = Convert.toSpaceStr(yjtitle_name);

    String yjcontent = Convert.toSpaceStr(yjcontent_name);

    // Address lists are stored with ';' separators. The external ones are turned back into ','
    // before InternetAddress.parse.
    yjmsbm = yjmsbm.replace(',',';');
    yjndbm = yjndbm.replace(',',';');
    yjcsbm = yjcsbm.replace(',',';');

    yjmsry = yjmsry.replace(',',';');
    yjndry = yjndry.replace(',',';');
    yjcsry = yjcsry.replace(',',';');

    //回复人员
    reply_id = reply_id.replace(',',';');
    reply_man = reply_man.replace(',',';');

    String BarIDs = "";
    String YJMSBM = "";
    String YJNDBM = "";
    String YJCSBM = "";


    //打开数据库连接
    DataConn = new DataConn();
    //解析是否有部门发送
    addr_depart = Convert.toIdList(addr_depart.replace('B','0'));
    copy_depart = Convert.toIdList(copy_depart.replace('B','0'));
    secret_depart = Convert.toIdList(secret_depart.replace('B','0'));

    User departusers = new User(DataConn);
    Iterator records = null;
    UserInfor temp_infor = null;
    
    //如果有部门发送被选中,在这里会处理
    records = departusers.getList("YGZT=0 and BMID > 0 AND BMID IN (" + addr_depart + ")").iterator();
    while(records!=null && records.hasNext()) {
      temp_infor = (UserInfor)records.next();
      yjmsrid = yjmsrid + "," + temp_infor.getYGID();
    } // while
 
    records = departusers.getList("YGZT=0 and BMID > 0 AND BMID IN (" + copy_depart + ")").iterator();
    while(records!=null && records.hasNext()) {
      temp_infor = (UserInfor)records.next();
      yjndrid = yjndrid + "," + temp_infor.getYGID();
    } // while

    records = departusers.getList("YGZT=0 and BMID > 0 AND BMID IN (" + secret_depart + ")").iterator();
    while(records!=null && records.hasNext()) {
      temp_infor = (UserInfor)records.next();
      yjcsrid = yjcsrid + "," + temp_infor.getYGID();
    } // while

    //把三个部门框的','换成';'号,在写入数据表时 OA_YJXX
    addr_depart = addr_depart.replace(',',';');
    copy_depart = copy_depart.replace(',',';');
    secret_depart = secret_depart.replace(',',';');
    
    String YJTABLE = "OA_YJXX";
    //取邮件主键
    NewMailID = KeyGenerator.getInstance().getNextKey(YJTABLE);
    //邮件档案的字段及值
    String YJFILE  = "YJID,YJYG,YJNBSJ,YJNBCS,YJNBMS,YJWBSJ,YJWBCS,YJWBMS,YJFSSJ,YJGQSJ,YJSJ,YJSDHZ,YJDDHZ,YJBT,YJNR,YJZY,YJRS,YJHFID,YJHFDZ,YJSJBM,YJCSBM,YJMSBM";
    //数据
    Object[] YJFILEData = {NewMailID, yjyg, yjmsbm, yjndbm, yjcsbm, yjmsry, yjndry, yjcsry, before, last, nowDate, reach, read, yjname, yjcontent, yjzy, LinkManCnt, reply_id, reply_man, addr_depart, copy_depart, secret_depart};

  
  
      
    DataAction = new DataAction(DataConn);//数据操作类
    // Everything after this depends on the mail row being added. If add returns false, no person
    // rows are written and no redirect script is sent.
    if(DataAction.add(YJTABLE,YJFILE,YJFILEData)){
      int YJRYID = 0;
      String SortTable = "OA_YJRY";
      String SortFields = "RYID,RYYJ,YGID,RYZH,RYWJ,RYYDBJ,RYLX,RYHF,RYFJ"; //分类表字段数据
      
      YJRYID = KeyGenerator.getInstance().getNextKey(SortTable);
      // The sender's own row has type RYLX 0 in folder saveto. The deletion for foldertype "3"
      // matches exactly these type-0 rows.
      Object[] SortData = {YJRYID, NewMailID, yjyg_Id, 0, saveto, 0, 0, 0, 0};
      DataAction.add(SortTable,SortFields,SortData);//保存员工自已的邮件分类
      //--------------收件箱分类 结束-------------------------------  


      //插入TO
      StringTokenizer st = new StringTokenizer(yjmsrid,",",false);
      
      // Recipient rows use folder 1 and RYLX 1, 2 or 3 for TO, CC or BCC respectively.
      while(st.hasMoreElements()){
        String yjmsrid1 = st.nextElement().toString();
        // Tokens equal to "0" are skipped. For example, "0,5,7" (default zero plus two department
        // members) writes rows only for 5 and 7.
        if(!yjmsrid1.equals("0")) {
          YJRYID = KeyGenerator.getInstance().getNextKey(SortTable);
          SortData = new Object[] {YJRYID, NewMailID, yjmsrid1, 0, 1, 0, 1, 0, 0};

          DataAction.add(SortTable,SortFields,SortData);
        }
      }

      //插入CC
      StringTokenizer ndst = new StringTokenizer(yjndrid,",",false);
      while(ndst.hasMoreElements()){
        String yjndrid1 = ndst.nextElement().toString();
        if(!yjndrid1.equals("0")) {
          YJRYID = KeyGenerator.getInstance().getNextKey(SortTable);
          SortData = new Object[] {YJRYID, NewMailID, yjndrid1, 0, 1, 0, 2, 0, 0};

          DataAction.add(SortTable,SortFields,SortData);     
        }
      }
      //插入BCC
      StringTokenizer csst = new StringTokenizer(yjcsrid,",",false);
      
      while(csst.hasMoreElements()){
        String yjcsrid1 = csst.nextElement().toString();
        if(!yjcsrid1.equals("0")) {
          YJRYID = KeyGenerator.getInstance().getNextKey(SortTable);
          SortData = new Object[] {YJRYID, NewMailID, yjcsrid1, 0, 1, 0, 3, 0, 0};

          DataAction.add(SortTable,SortFields,SortData);     
        }
      }

      // Ids of attachments from the earlier mail that the user chose not to carry over.
      String delete_FJID = Convert.toZeroStr(mySmartUpload.getRequest().getParameter("delete_FJID"));

      ResultSet fjrs = null;
      QueryData MyQueryData = new QueryData(DataConn);
      int ffjid = 0;
      String ffjdz = "";
      String ffjbt = "";
      int ffjdx = 0;

      String tablename = "OA_YJFJ";
      // Selects attachments of mail id that are not in the removed list and belong to a mail the
      // user has an OA_YJRY row for. Each one is re-inserted under the new mail id with the same
      // FJDZ path, so both rows point to the same stored file.
      MyQueryData.setMultRecordSet(tablename,"FJDZ,FJBT,FJDX","FJWZ=? and FJID not in ("+Convert.toIdList(delete_FJID)+") and FJWZ in (select RYYJ from OA_YJRY where YGID=?)",new Object[] {id, yjyg_Id});
      fjrs = MyQueryData.getResultSet();
      // Any failure while copying, including a null result set, is ignored, and the send continues
      // without the remaining copies.
      try{
        while(fjrs.next()){
          int fj_id = KeyGenerator.getInstance().getNextKey(tablename);
          ffjdz = fjrs.getString("FJDZ");
          ffjbt = fjrs.getString("FJBT");
          ffjdx = fjrs.getInt("FJDX");
          //把原邮件中未删除的附件记录复制到新邮件
          DataAction.add(tablename,"FJID,FJWZ,FJDZ,FJBT,FJDX",new Object[] {fj_id, NewMailID, ffjdz, ffjbt,
          ffjdx});

        }
      }catch(Exception e1){}


      //邮件相关附件，保存文档流信息
      Module forum_mymodule;
      ModuleInfor forum_yjmodule;
      forum_mymodule = new Module(DataConn);
      // The module record for COMID gives the Annex its table (getSXFJ) and its storage path
      // (getSXFJLJ).
      forum_yjmodule = (ModuleInfor)forum_mymodule.getInfor(COMID);
      Annex NewAnnex = new Annex(forum_yjmodule.getSXFJ(), DataConn);
      String str_id = String.valueOf(NewMailID);

      // Saves the files uploaded with this form as attachments of the new mail, keyed by its id as
      // a string.
      NewAnnex.add(mySmartUpload, User_Personal.getYGZH(), forum_yjmodule.getSXFJLJ(), str_id);

      // SMTP sending happens only when the external TO field is non-empty. External CC or BCC
      // alone are not sent.
      if(yjmsry==null||yjmsry.equals("")){//没有外部收件人

      }else{
        //有外部收件人时，通过指定的外发帐号把这封邮件发送出去
        String SMTPServer = "";
        String MailFromAdd = "";
        String MailFromPass = "";
        String MailFromName = "";
        int SMTPCheckPass = 0;
        PopInfor TempPopInfor = null;
        // Looks up the sending account by the pop id. If none is found, the server and credentials
        // stay empty strings.
        TempPopInfor= (PopInfor)(new Pop(DataConn)).getInfor(Integer.parseInt(pop));  
        if (TempPopInfor != null) {
            SMTPServer = TempPopInfor.getZHSMTP();
            MailFromAdd = TempPopInfor.getZHYH();
            MailFromPass = TempPopInfor.getZHMM();
            SMTPCheckPass = TempPopInfor.getZHYZ();        
            MailFromName = TempPopInfor.getZHDZ();
        }   

        // Turns the stored ';' separators back into ',' as InternetAddress.parse expects.
        String yjmsryDab = yjmsry.replace(';',',');
        String yjndryDab = yjndry.replace(';',',');
        String yjcsryDab = yjcsry.replace(';',',');
        String yjhfdzDab = reply_man.replace(';',',');
        try{
          Properties props = new Properties();
          props.put("mail.smtp.host",SMTPServer);
          Session mailSession;	
          Autherticatorbean autbean=new Autherticatorbean();
          // Only an account whose ZHYZ is 1 gets SMTP authentication with its user name and
          // password. Any other value opens the session without an authenticator.
          if(SMTPCheckPass == 1){
            props.put("mail.smtp.auth","true");
            autbean.setUsername(MailFromAdd);
            autbean.setUserpass(MailFromPass);
            mailSession = Session.getInstance(props,autbean);
          } else
            mailSession = Session.getInstance(props,null);	   
          MimeMessage msg = new MimeMessage(mailSession);

          //发件人地址
          msg.setFrom(new InternetAddress(MailFromName));

          if(yjmsryDab!=null && !yjmsryDab.equals("")){ 
          	msg.setRecipients(Message.RecipientType.TO,InternetAddress.parse(yjmsryDab));
          }
          if(yjndryDab!=null && !yjndryDab.equals("")){
            msg.setRecipients(Message.RecipientType.CC,InternetAddress.parse(yjndryDab));
          }
          if(yjcsryDab!=null && !yjcsryDab.equals("")){          
            msg.setRecipients(Message.RecipientType.BCC,InternetAddress.parse(yjcsryDab));
          }
          if(yjhfdzDab!=null && !yjhfdzDab.equals("")){
            msg.setReplyTo(InternetAddress.parse(yjhfdzDab ));
          }
          msg.setSubject(yjname);

          Date datesend = new Date();
          // The Sent date header is the chosen send date, not the moment of sending.
          msg.setSentDate(new ConvertDate().stringToDate(before));
          MimeBodyPart messagepart = new MimeBodyPart();
          messagepart.setContent(yjcontent,"text/html;charset=GB2312");
          //建立附件
          Multipart multi = new MimeMultipart();
          multi.addBodyPart(messagepart);
          String YJFJDZ = "";
          String YJFJBT = "";
          String YJFJDX = "";
          
          String substr = "FJWZ="+ NewMailID;          
          records = NewAnnex.getList(substr).iterator();

          if (records != null) {  
            //遍历邮件的附件记录
            while(records.hasNext()) {
              AnnexInfor File_Record = (AnnexInfor)records.next();
              YJFJDZ = File_Record.getFJDZ();
              YJFJBT = File_Record.getFJBT();
              MimeBodyPart mbpfile = new MimeBodyPart();
              // Each attachment file is read from the web application's real root path joined with
              // its stored FJDZ path.
              String RealPath = request.getRealPath("/");
              RealPath += YJFJDZ;
              FileDataSource fileds = new FileDataSource(RealPath);
              mbpfile.setDataHandler(new DataHandler(fileds));
              // The GB2312 bytes of the title are re-read as ISO-8859-1, so they are passed into
              // the file-name header byte for byte.
              mbpfile.setFileName(new String(YJFJBT.getBytes("gb2312"),"ISO-8859-1"));
              multi.addBodyPart(mbpfile);
            }
          }
          msg.setContent(multi);

          // Connects with the account's host and credentials. Transport.send then delivers the
          // message using the session's properties.
          Transport ts = mailSession.getTransport("smtp"); 
          ts.connect((String)props.get("mail.smtp.host"),MailFromAdd,MailFromPass);
          Transport.send(msg);
        } catch (MessagingException ex) {
          // A MessagingException does not undo the local save. Instead the sender gets a system
          // mail with the error text. Other exceptions reach the outer catch.
          new SendMail().SystemMail(yjyg, yjyg_Id, "[系统]发送外部邮件失败", "失败原因：可能是外部邮件地址不存在，或者是你的发件帐号没有设置好:Exception:" + ex.getMessage());
        }
      }

      

      // The notification text names the sender and the subject.
      String Title = yjyg + " 给你发送新邮件! [标题："+ yjname +"]";
      // Joins the TO, CC and BCC id lists, and turns full-width commas into ASCII commas so the
      // tokenizer splits them.
      String MessageMan = yjmsrid + ","+yjndrid+","+yjcsrid;
      MessageMan = MessageMan.replace('，',',');
     
      JsInfoProcess MessageProcess = new JsInfoProcess();
      try{
           StringTokenizer messageid = new StringTokenizer(MessageMan,",",false);
           while(messageid.hasMoreElements()){
           	String messageid1 = messageid.nextElement().toString();
           	 // Empty and "0" tokens are skipped. A person listed twice is notified twice. A
           	 // non-numeric token throws, ending the remaining notifications, and the error is only
           	 // printed.
           	 if(!messageid1.equals("") && !messageid1.equals("0")) {
            	MessageProcess.sendMessage(User_Personal.getYGID(), Integer.parseInt(messageid1), Title, null, JsInfoProcess.getSingle_app()); 
           }
         }
      } catch (Exception e) {
        System.out.println("Error=" + e.getMessage());
      }

      // When foldertype is "3", the earlier mail id is deleted from both tables, but only if the
      // user holds a type-0 (sender) row for it.
      if (foldertype.equals("3")) {
        DataAction.delete("OA_YJXX", "YJID = ? and YJID in (select RYYJ from OA_YJRY where YGID = ? and RYLX = 0)", new Object[] {id, yjyg_Id});
        DataAction.delete("OA_YJRY", "RYYJ = ? and RYYJ in (select RYYJ from OA_YJRY where YGID = ? and RYLX = 0)", new Object[] {id, yjyg_Id});
      }

      // Navigation is done by script, which the browser runs once it gets this output.
      String URL2 = FormAction + "?foldertype=1";
      out.println("<Script Language='javaScript'>");
      out.println("document.location.href=\"" + URL2 + "\"");
      out.println("</Script>");
    }

  
  } catch (Exception e) {
    // Any exception in the save block ends here: the user sees an alert and is sent back one page.
    // Rows already added are not removed here.
    out.println("<Script Language='javaScript'>");
    out.println("alert('发送失败,请检查设置是否正确!')");
    out.println("history.go(-1)");
    out.println("</Script>");
  } finally {
    //关闭数据库连接
    if(DataConn!=null) {
      DataConn.close();
    }
  }
    }
 else{
    // Reached when there is no session user or its YGID is 0.
    response.sendRedirect(contextPath+"/logout.jsp");
} 
    } catch (Throwable t) {
      // Discards partial output so the error page is not mixed with page content.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      // Returns the page context to the factory whether the request succeeded or failed.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
