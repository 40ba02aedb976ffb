/*
 * Renders the reply, reply-all and forward form of the mail module for the logged-in employee and
 * pre-fills it from an existing mail. Request parameters pick the mail, the folder tab and the
 * reply mode. The code checks the session user and resolves the current bar from the parameters
 * and the session, then opens one database connection that serves every later query. The mail row
 * is read only when the user has a recipient row for it, and a switch on the reply mode turns its
 * sender, recipient and department columns into the form's address, id and title fields. Forward
 * mode also lists the original attachments, and the page's client scripts validate the form, copy
 * the editor's HTML into a hidden field and post everything as multipart data to mail_replyok.jsp.
 */
package org.apache.jsp;

import com.ijipin.database.DataConn;
import com.ijipin.database.DataList;
import com.ijipin.oa.mail.Folder;
import com.ijipin.oa.mail.FolderInfor;
import com.ijipin.property.Annex;
import com.ijipin.property.AnnexInfor;
import com.ijipin.property.Module;
import com.ijipin.system.Bar;
import com.ijipin.system.BarInfor;
import com.ijipin.system.Right;
import com.ijipin.system.User;
import com.ijipin.system.UserInfor;
import com.ijipin.tool.Convert;
import com.ijipin.tool.Message;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Iterator;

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
 * Serves the page through _jspService; the static flag below makes _jspx_init run once for the
 * class before the first request is handled.
 */
public class mail_0005freply$jsp extends HttpJspBase {

    /**
     * Becomes true after _jspx_init has run; being static, one initialisation covers every
     * instance of the class.
     */
    private static boolean _jspx_inited = false;
    /**
     * Handles each request in one pass: it checks the session user, loads bar, mail and folder
     * data over a database connection, and writes the HTML form straight to the page writer.
     * Anything thrown ends in the catch below, which hands it to the page's error handling.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException
    {
        // Declared outside the try so the finally block can release the page context this factory
        // hands out.
        JspFactory _jspxFactory = null;
        PageContext pageContext = null;
        HttpSession session = null;
        ServletContext application = null;
        ServletConfig config = null;
        JspWriter out = null;
        Object page = this;
        // Holds the open database connection. The bar lookup closes its own connection, after
        // which the variable is reassigned once, and the finally block closes whatever it holds at
        // the end, including after an exception.
        DataConn conn = null ;

        try {
            // Double-checked test: the outer check skips locking on the usual path, and the inner
            // check under the lock stops two first requests from both running _jspx_init.
            if (!_jspx_inited) {
                synchronized (this) {
                    if (!_jspx_inited) {
                        _jspx_init();
                        _jspx_inited = true;
                    }
                }
            }
            _jspxFactory = JspFactory.getDefaultFactory();
            // The content type and gb2312 charset must be set before the page writer is created so
            // that the writer encodes the page's Chinese text with that charset.
            response.setContentType("text/html;charset=gb2312");
            // No error page URL, a session is required, and output goes through an 8192-byte
            // buffer with auto-flush. The buffer is what lets the catch block throw away partial
            // output.
            pageContext = _jspxFactory.getPageContext(this, request, response, "", true, 8192, true);
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();

      // Line breaks left over from the page's directive and import lines; they come before any
      // markup.
      out.write("\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n");

UserInfor Manager = null ;
BarInfor bar = null ;
DataList dList = null ;
Statement stmt = null ;
ResultSet rs = null ;

// Page-wide values for the bar section; they keep these defaults when the request carries no
// usable bar id.
boolean isManager = false ;
int barid = 0 ;
String barname = "" ;
String filter = "" ;
String actionroot = "" ;
String style = "" ;

// The logged-in user is read from the session; if the attribute is missing, Manager is null and
// the check below turns the request into a redirect.
Manager = ( UserInfor )session.getAttribute( "UserInfor" ) ;

// The context path prefixes the logout redirect. Together with the server name and port, it also
// forms the absolute URL that the page's VBScript loads into the editor.
String contextPath = request.getContextPath() ;
String  servername = request.getServerName() ,
	serverport = Integer.toString( request.getServerPort() ) ;

// A missing user, or a user whose YGID is 0, is sent to logout.jsp. All the remaining work sits in
// the else branch, so nothing else is written for such a request.
if (Manager == null || Manager.getYGID()== 0){
	response.sendRedirect( contextPath + "/logout.jsp" ) ;
}else{
	// The second_barid parameter goes through Convert.toZeroStr before parsing. A value
	// Integer.parseInt cannot read throws NumberFormatException, which reaches the outer catch and
	// the page error handling.
	barid = Integer.parseInt(Convert.toZeroStr(request.getParameter("second_barid")));
	bar = (BarInfor) session.getAttribute("BarInfor");
	// Only one case can pass this combined test: the request has no bar id while the session holds
	// a bar with a nonzero LMID. For example, second_barid missing plus a session bar with LMID 12
	// gives barid 12. A requested id that differs from the session bar is kept as requested.
	if ((bar == null || bar.getLMID() == 0 || bar.getLMID() != barid || barid == 0) && bar != null && bar.getLMID() != 0 && barid == 0){
		barid = bar.getLMID() ;
	}
	// When there is a bar id, its record replaces the session's BarInfor and the manager right is
	// checked. This block uses its own connection and closes it before the mail part opens a fresh
	// one.
	if (barid != 0){
		conn = new DataConn() ;
		Bar b = new Bar( conn ) ;
		// If getInfor returns null, the session's BarInfor stays as it was and barname stays
		// empty.
		bar = ( BarInfor )b.getInfor( barid ) ;
		if (bar != null){
			session.setAttribute( "BarInfor" , bar ) ;
			barname = b.getParentBarName( barid ) ;
			barname =  bar.getLMMC() ;
		}
		Right r = new Right( conn ) ;
		// Right.isBarManager decides, from the employee id and the bar id, whether the user
		// manages this bar; without a bar id the else branch fixes it at false.
		isManager = r.isBarManager(Manager.getYGID(),barid);

		Module m = new Module( conn ) ;
		Iterator mit = m.getList( "SXLM=" + barid + " order by SXSX" ).iterator() ;

		// Closed here because conn is pointed at a new connection further down, so the finally
		// block only ever sees the latest one.
		conn.close() ;
	}else{
		isManager = false ;
	}

      out.write("\r\n\r\n\r\n");
 
// Holds each folder row in turn while the tab loop looks for the selected folder.
FolderInfor finfor = null ;

Iterator it = null ;

int

employeeid = 0 ;

String

returnpath = "" ,
skinpath = "" ,
formAction = "mail_list.jsp" ,
selectFolder = "" ,
employeename = "" ,
from = "" ;

// Passed as the module parameter of load.jsp in the URL that LoadContent builds.
int COMID = 31 ;

// Both paths are relative to this page's location. skinpath reaches the user's skin directory for
// css.css; returnpath reaches the shared editor, calendar and script files and also prefixes
// attachment links.
skinpath = "../" + Manager.getPFLJ() ;
returnpath = "../../" ;

// This connection serves every query from here to the end of the page; only the finally block
// closes it.
conn = new DataConn() ;

employeename = Manager.getYGXM() ;
// The employee id as text. It is built from an int, so it is always a plain number wherever it is
// joined into the SQL conditions below.
from = String.valueOf( Manager.getYGID() ) ;
employeeid = Manager.getYGID() ;

// Folders with WJRY 0 are shared by everyone and the others belong to one employee, so the list
// holds the shared folders plus this user's own.
it = new Folder( conn ).getList( "WJRY=0 OR WJRY=" + employeeid ).iterator() ;

      // The three no-cache headers stop the browser from reusing a stored copy, so each visit
      // re-reads the mail and builds the form again.
      out.write("\r\n<head>\r\n<META HTTP-EQUIV=\"Pragma\" CONTENT=\"no-cache\">\r\n<META HTTP-EQUIV=\"Cache-Control\" CONTENT=\"no-cache\">\r\n<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">\r\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=gb2312\">\r\n<title>");
      out.print( Message.COMPANY_NAME );
      out.write("</title>\r\n<link href=\"");
      out.print( skinpath );
      out.write("css.css\" rel=\"stylesheet\" type=\"text/css\">\r\n</head>\r\n");

// Defaults used when a parameter or the mail row is absent; "0" stands for no mail, no reply
// target and no department.
String mailid = "0" , replyId = "0" , replyAddress = "" ;
String linkpath = "OA_YJXX" ;
// Columns read from OA_YJXX for the chosen mail; the block after the query reads each one by name.
String fields = "YJLX,YJYG,YJNBSJ,YJNBCS,YJFJDZ,YJWBSJ,YJWBCS,YJBT,YJNR,YJDDHZ,YJFSSJ,YJHFID,YJHFDZ"
				+ ",YJSJBM,YJCSBM" ;
String fieldsets = "" ;

int mailtype = 0 ;
String employee = "" , maxsend = "" , innerreceive = "" , title = "" ;
String outreceive = "" , outcopy = "" , outsecret = "" ;
String replytype = "1" , personId = "0" , senddate = "" ;
String innerdepartIds = "0" , outdepartIds = "0" , alldepartIds = "0" ;

// This is null when the parameter is absent. It stays null until the check after the folder tabs,
// which then sets "1".
replytype = request.getParameter( "replytype" ) ;
mailid = Convert.toZeroStr( request.getParameter( "id" ) ) ;
// the mail id goes into SQL conditions, so only a number is accepted
try {
	// Parsing and printing back reduces the value to canonical digits. For example, " 007 "
	// becomes "7", while "12abc" fails to parse and becomes "0".
	mailid = Long.toString( Long.parseLong( mailid.trim() ) ) ;
} catch ( Exception e ) {
	mailid = "0" ;
}
personId = request.getParameter( "personId" ) ;
// personId and foldertype are written back into the page's links and script, so only numbers are taken
try {
	// A missing parameter makes personId null, so the trim call throws. The catch therefore turns
	// both a missing and a non-numeric value into "0".
	personId = Long.toString( Long.parseLong( personId.trim() ) ) ;
} catch ( Exception e ) {
	personId = "0" ;
}
selectFolder = Convert.toZeroStr( request.getParameter( "foldertype" ) ) ;
int folderid = 0 ;
// An unreadable foldertype leaves folderid at 0. selectFolder is then rebuilt from the int, so
// only digits reach the hidden field and the links.
try {
	folderid = Integer.parseInt( selectFolder ) ;
} catch ( Exception e ) { }
selectFolder = Integer.toString( folderid ) ;
// Only folderid moves to 1. With foldertype "x", for example, selectFolder stays "0", so the tab
// shows folder 1 while the hidden foldertype field and the Back link still carry 0.
if ( folderid == 0 ) folderid = 1 ;

      // LoadContent runs on body load. It calls window_onresize to size the editor, then loads
      // load.jsp into the editor object tbContentElement, with key set to the mail id and module
      // set to COMID. VBScript names ignore case, so surl and sURL are the same variable.
      out.write("\r\n<script language = \"vbscript\">\r\nsub LoadContent\r\nwindow_onresize\r\ndim surl\r\n        surl=\"http://");
      out.print( servername );
      out.write(":");
      out.print( serverport );
      out.print( contextPath );
      out.write("/oa/mail/load.jsp?key=");
      out.print( mailid );
      out.write("&module=");
      out.print( COMID );
      out.write("\"\r\n        tbContentElement.LoadURL(sURL)\r\n        end sub\r\n</script>\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\" onload=\"vbscript:LoadContent\">\r\n<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\r\n  <tr class=\"main_title\">\r\n    <td height=\"23\">&nbsp;&nbsp;<b>邮件管理</b></td>\r\n  </tr>\r\n</table>\r\n<table class=\"tab_back\">\r\n  <tr>\r\n    <td>\r\n      <table border=0 cellpadding=0 cellspacing=0 height=25>\r\n        <tr align=middle>\r\n          <td width=5>&nbsp;</td>\r\n          <td class=\"tab_left\">&nbsp;</td>\r\n          ");
// Goes through every listed folder but writes a tab only for the one whose WJID equals folderid;
// if none matches, only the write-mail tab appears.
while ( it != null && it.hasNext() ) {
	finfor = ( FolderInfor )it.next() ;
	if ( finfor.getWJID() != folderid ) {
		continue ;
	}

      out.write("\r\n          <td class=\"tab_on\" valign=\"bottom\">\r\n            <a href=\"mail_list.jsp?foldertype=");
      out.print( folderid );
      out.write("\">");
      out.print( finfor.getWJMC() );
      out.write("</a>\r\n          </td>\r\n          ");
 } 

      // The write-mail tab links to mail_add.jsp and keeps the current folder.
      out.write("\r\n          <td class=\"tab_middle\">&nbsp;</td>\r\n          <td class=\"tab_on\" valign=\"bottom\">\r\n            <a href=\"mail_add.jsp?foldertype=");
      out.print( folderid );
      out.write("\">写邮件</a>\r\n          </td>\r\n\r\n          <td class=\"tab_right\" valign=\"bottom\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n    </td>\r\n  </tr>\r\n</table>\r\n</head>\r\n");

// By this point mailid, personId and selectFolder have each already been set to a number string.
// Of these four tests, only the replytype one can change a value, and a missing replytype becomes
// mode 1.
if ( replytype == null ) replytype = "1" ;
if ( mailid == null ) mailid = "0" ;
if ( personId == null ) personId = "0" ;
if ( selectFolder == null ) selectFolder = "1" ;

// The query returns the mail only when the same id also appears as RYYJ in an OA_YJRY row whose
// YGID is the current employee. An id of 0 matches no mail.
fieldsets = "YJID=" + mailid + " and YJID in (select RYYJ from OA_YJRY where YGID=" + from + ")" ;

// One Statement on the shared connection backs the DataList used for the mail, recipient, account
// and folder queries below.
stmt = conn.getConnection().createStatement() ;
dList = new DataList( stmt ) ;
// The DataList is given the table, the column list and the condition built just above.
rs = dList.getResultSet( linkpath , fields , fieldsets ) ;

// Any exception while reading the row is swallowed. Fields not yet read keep the defaults set
// above, and the form still renders.
try {
	if ( rs.next() ) {
		mailtype = rs.getInt( "YJLX" ) ;
		// Text columns pass through Convert.uploadUnicode before use. YJYG is the text that mode 1
		// shows as the internal address when the mail has no stored reply id.
		employee = Convert.uploadUnicode( rs.getString( "YJYG" ) ) ;
		maxsend = Convert.uploadUnicode( rs.getString( "YJNBSJ" ) ) ;
		innerreceive = Convert.uploadUnicode( rs.getString( "YJNBCS" ) ) ;
		outreceive = Convert.uploadUnicode( rs.getString( "YJFJDZ" ) ) ;
		outcopy = Convert.uploadUnicode( rs.getString( "YJWBSJ" ) ) ;
		outsecret = Convert.uploadUnicode( rs.getString( "YJWBCS" ) ) ;
		title = Convert.uploadUnicode( rs.getString( "YJBT" ) ) ;
		rs.getInt( "YJDDHZ" ) ;
		senddate = Convert.dateToString( rs.getDate( "YJFSSJ" ) ) ;
		// When set, YJHFID and YJHFDZ are used by mode 1 in place of the OA_YJRY lookup and of the
		// YJFJDZ external address.
		replyId = Convert.toZeroStr( rs.getString( "YJHFID" ) ) ;
		replyAddress = Convert.toSpaceStr( rs.getString( "YJHFDZ" ) ) ;
		// Department id lists; the replacements below turn their semicolon separators into commas.
		innerdepartIds = Convert.uploadUnicode( rs.getString( "YJSJBM" ) ) ;
		outdepartIds = Convert.uploadUnicode( rs.getString( "YJCSBM" ) ) ;
	} else {
		// Resetting to "0" makes every later use point at no mail rather than the requested one:
		// the load.jsp key, the hidden id field, the Back links and the attachment query.
		mailid = "0" ;	// no mail of this employee's
	}
	rs.close() ;
} catch ( Exception e ) { }

int replytypeid = 0 ;

// A non-numeric replytype leaves replytypeid at 0, which the switch sends to its default case with
// every field blank.
try {
	replytypeid = Integer.parseInt( replytype ) ;
} catch ( Exception e ) {}

// Both department lists are turned into comma form and joined. For example, "3;5" and "7" become
// "3,5,7" before Convert.toIdList. The result feeds a NOT IN clause in mode 2 and the addr_depart
// field.
innerdepartIds = innerdepartIds.replace( ';', ',' ) ;
outdepartIds = outdepartIds.replace( ';', ',' ) ;
alldepartIds = Convert.toIdList( innerdepartIds + "," + outdepartIds ) ;

String sendaddr = "" , sendIds = "" , sendOutAddr = "" ;
String sendTitle = "" ;

// Only mode 1 uses this, to turn a stored reply id list into names through getYGXMS.
User mUser = new User( conn ) ;

// Mode 1 addresses one target, mode 2 everyone on the mail, and mode 3 starts a forward. Any other
// value leaves all address and title fields empty.
switch( replytypeid ) {
case 1 :	// reply
	// Without a stored YJHFID, the target is the OA_YJRY row of type 0 for this mail. Only the
	// first such row's YGID is taken, and the address text shown is the YJYG column.
	if ( replyId.equals( "0" ) || replyId.equals( "" ) ) {
		linkpath = "OA_YJRY" ;
		fields = "YGID" ;
		fieldsets = "RYYJ=" + mailid + " and RYLX=0" ;
		sendaddr = employee ;
		rs = dList.getResultSet( linkpath , fields , fieldsets ) ;
		try {
			if ( rs.next() ) {
				sendIds = Integer.toString( rs.getInt( "YGID" ) ) ;
			}
			rs.close() ;
		} catch ( Exception e ) {}
	} else {
		sendIds = replyId ;
		sendaddr = mUser.getYGXMS( sendIds ) ;
	}
	// An external reply address stored on the mail wins over the mail's YJFJDZ value.
	if ( replyAddress.equals( "" ) ) {
		sendOutAddr = outreceive ;
	} else {
		sendOutAddr = replyAddress ;
	}
	sendTitle = "答复：" + title ;
	// Set to "0" so that no departments are preselected in addr_depart for a mode 1 reply.
	alldepartIds = "0" ;
	break ;
case 2 :
	// Collects the people on the mail, leaving out rows of type 3 and the current user. The join
	// with OA_YGB supplies each person's BMID, so anyone whose department already sits in
	// alldepartIds is dropped and is covered by that department entry instead.
	linkpath = "OA_YJRY a,OA_YGB b" ;
	fields = "a.YGID" ;
	fieldsets = "a.RYYJ=" + mailid + " and a.RYLX<>3 and a.YGID<>" + from
			+ " and a.YGID=b.YGID and b.BMID NOT IN (" + alldepartIds + ")" ;
	rs = dList.getResultSet( linkpath , fields , fieldsets ) ;
	// The list starts with "0" so each append needs no first-element check. For example, rows 12
	// and 15 give "0,12,15".
	sendIds = "0" ;

	try {
		while ( rs.next() ) {
			sendIds += "," + rs.getInt( "YGID" ) ;
		}
	} catch ( Exception e ) {}

	// The display text gets a ';' before each part, and commas are then turned into ';'. For
	// example, employee "A" and maxsend "B,C" give ";A;B;C". If employee is empty, sendaddr starts
	// from its empty default.
	if ( !employee.equals( "" ) ) {
		sendaddr = ';' + employee ;
	}
	if ( !maxsend.equals( "" ) ) sendaddr += ';' + maxsend ;
	if ( !innerreceive.equals( "" ) ) sendaddr += ';' + innerreceive ;
	sendaddr = sendaddr.replace( ',' , ';' ) ;
	// External addresses are joined the same way, but any commas inside each value are kept.
	if ( !outreceive.equals( "" ) ) sendOutAddr = ';' + outreceive ;
	if ( !outcopy.equals( "" ) ) sendOutAddr += ';' + outcopy ;
	if ( !outsecret.equals( "" ) ) sendOutAddr += ';' + outsecret ;
	sendTitle = "答复：" + title ;
	break ;
// A forward starts with no addresses and no preselected departments. Only the prefixed title is
// kept, and the mail's attachments are listed further down.
case 3 :	// transmit
	sendaddr = "" ;
	sendOutAddr = "" ;
	sendTitle = "转发: " + title ;
	alldepartIds = "0" ;
	break ;
// Also reached when replytype was unreadable and parsed to 0; sendIds then stays empty.
default :
	sendaddr = "" ;
	sendOutAddr = "" ;
	sendTitle = "" ;
}
      // Send validates and submits formSave through SubSave, Options shows the settings panel, and
      // Back returns to mail_read.jsp with the same mail, person and folder values. The reset
      // button sits inside an HTML comment and is not rendered.
      out.write("\r\n<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\r\n<form name=\"formButton1\">\r\n  <tr class=\"toptr2\">\r\n    <td>\r\n      <table width=\"100%\" border=0 cellpadding=3 cellspacing=1 >\r\n          <tr>\r\n            <td width=\"5%\"><input type=\"button\" name=\"subSave\" value=\"\" class=\"buttonSend\" onClick=\"javascript:SubSave(formSave);\"></td>\r\n<!--            <td width=\"5%\"><input type=\"button\" name=\"btnReset\" value=\"\" class=\"buttonReset\" onClick=\"document.location.href='mail_reply.jsp?id=");
      out.print( mailid );
      out.write("&personId=");
      out.print( personId );
      out.write("&foldertype=");
      out.print( selectFolder );
      out.write("'\" ></td>-->\r\n            <td width=\"5%\"><input type=\"button\" name=\"btnOptions\" value=\"\" class=\"buttonSet\" onClick=\"javascript:ShowOption();\"></td>\r\n            <td width=\"5%\"><input type=\"button\" name=\"btnBack\" value=\"\" class=\"buttonBack\" onClick=\"document.location.href='mail_read.jsp?id=");
      out.print( mailid );
      out.write("&personId=");
      out.print( personId );
      out.write("&foldertype=");
      out.print( selectFolder );
      // The form posts as multipart so the added file inputs are uploaded with it. The attachment
      // scripts at the end of the page keep delete_FJID, count and edit_count up to date.
      out.write("'\" ></td>\r\n            <td width=\"87%\">&nbsp;</td>\r\n          </tr>\r\n       </table>\r\n    </td>\r\n  </tr>\r\n  </form>\r\n</table>\r\n<br>\r\n<table>\r\n<tr>\r\n<td>&nbsp;</td>\r\n<td>\r\n<table width=\"95%\" border=\"0\" align=\"center\" cellpadding=\"3\" cellspacing=\"0\">\r\n    <!--<form name=\"formSave\" method=\"post\" action=\"mail_replyok.jsp\"> -->\r\n  <form name=\"formSave\" method=\"post\" action=\"mail_replyok.jsp\" ENCTYPE=\"multipart/form-data\">\r\n    <input type=\"hidden\" name=\"delete_FJID\" value=\"\">\r\n    <input type=\"hidden\" name=\"foldertype\" value=\"");
      out.print( selectFolder );
      out.write("\">\r\n    <input type=\"hidden\" name=\"id\" value=\"");
      out.print( mailid );
      out.write("\">\r\n    <input type=\"hidden\" name=\"personId\" value=\"");
      out.print( personId );
      out.write("\">\r\n    <input type=\"hidden\" name=\"replytype\" value=\"");
      // The parsed number is sent rather than the raw parameter, so an unreadable replytype
      // arrives at mail_replyok.jsp as 0.
      out.print( replytypeid );
      out.write("\">\r\n    <input type=\"hidden\" name=\"addr_id\" value=\"");
      // addr_id carries the ids found above. winOpen passes it to personnel.jsp, together with the
      // copy, secret and department fields.
      out.print( Convert.htmlEscape( sendIds ) );
      out.write("\">\r\n    <input type=\"hidden\" name=\"copy_id\">\r\n    <input type=\"hidden\" name=\"secret_id\">\r\n    <input type=\"hidden\" name=\"secret\">\r\n    <input type=\"hidden\" name=\"addr_depart\" value=");
      out.print( alldepartIds );
      // The internal address field is read-only, so the user changes it only through the picker
      // that winOpen opens.
      out.write(">\r\n    <input type=\"hidden\" name=\"copy_depart\">\r\n    <input type=\"hidden\" name=\"secret_depart\">\r\n    <input type=\"hidden\" name=\"content\">\r\n    <tr>\r\n      <td colspan=2>\r\n        <table width=\"540\" border=\"0\" cellpadding=\"3\" cellspacing=\"1\" bgcolor=\"#000000\">\r\n          <tr>\r\n            <td bgcolor=\"#FFFFFF\">\r\n              <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\r\n                <tr>\r\n                  <td><input type=\"button\" value=\"内部收件人\" class=\"sbttn\" name=\"btn1\" onClick=\"javascript:winOpen();\"></td>\r\n                  <td width=\"80%\" align=\"left\">\r\n                    <input type=\"text\" name=\"addr\" class=\"tex3\" readonly  value=\"");
      // Values taken from the database go through Convert.htmlEscape before being placed inside
      // the quoted attribute.
      out.print( Convert.htmlEscape( sendaddr ) );
      out.write("\"  style=\"width:400\">\r\n                  </td>\r\n                </tr>\r\n                <tr>\r\n                  <td><input type=\"button\" value=\"内部抄送  \" class=\"sbttn\" name=\"btn2\" onClick=\"javascript:winOpen();\"></td>\r\n                  <td width=\"80%\" align=\"left\">\r\n                    <input type=\"text\" name=\"copy\" class=\"tex3\" readonly style=\"width:400\">\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n            </td>\r\n          </tr>\r\n        </table>\r\n      </td>\r\n    </tr>\r\n    <tr>\r\n      <td colspan=2>\r\n        <table width=\"540\" border=\"0\" cellpadding=\"3\" cellspacing=\"1\" bgcolor=\"#000000\">\r\n          <tr>\r\n            <td bgcolor=\"#FFFFFF\">\r\n              <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\r\n                <tr>\r\n                  <td><input type=\"button\" value=\" 外部收件 \" class=\"sbttn\" name=\"btn4\" onClick=\"javascript:winOpen3();\"></td>\r\n                  <td width=\"80%\" align=\"left\"><input type=\"text\" name=\"addr2\" class=\"tex3\"  value=\"");
      out.print( Convert.htmlEscape( sendOutAddr ) );
      out.write("\" style=\"width:400\"></td>\r\n                </tr>\r\n                <tr>\r\n                  <td><input type=\"button\" value=\" 外部抄送 \" class=\"sbttn\" name=\"btn5\" onClick=\"javascript:winOpen3();\"></td>\r\n                  <td width=\"80%\" align=\"left\"><input type=\"text\" name=\"copy2\" class=\"tex3\" style=\"width:400\"></td>\r\n                </tr>\r\n                <tr>\r\n                  <td><input type=\"button\" value=\" 外部密送 \" class=\"sbttn\" name=\"btn6\" onClick=\"javascript:winOpen3();\"></td>\r\n                  <td width=\"80%\" align=\"left\"><input type=\"text\" name=\"secret2\" class=\"tex3\" style=\"width:400\"></td>\r\n                </tr>\r\n              </table>\r\n            </td>\r\n          </tr>\r\n        </table>\r\n      </td>\r\n    </tr>\r\n    <tr>\r\n      <td colspan=2>\r\n        <table width=\"540\" border=\"0\" cellpadding=\"3\" cellspacing=\"1\" bgcolor=\"#000000\">\r\n          <tr>\r\n            <td bgcolor=\"#FFFFFF\">\r\n              <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\r\n                <tr>\r\n                 <td>主题</td>\r\n                 <td width=\"80%\" align=\"left\"><input type=\"text\" name=\"title\" class=\"tex3\"  value=\"");
      out.print( Convert.htmlEscape( sendTitle ) );
      out.write("\" style=\"width:400\"></td>\r\n                </tr>\r\n              </table>\r\n            </td>\r\n          </tr>\r\n        </table>\r\n      </td>\r\n    </tr>\r\n    <tr>\r\n      <td colspan=2>\r\n        <table width=\"540\" border=\"0\" cellpadding=\"3\" cellspacing=\"1\" bgcolor=\"#000000\">\r\n          <tr>\r\n            <td bgcolor=\"#FFFFFF\">\r\n              <table border=\"0\" align=\"center\"  id=tabfj name=tabfj cellspacing=\"0\">\r\n                <tr>\r\n                  <td align=\"left\" width=\"100%\">附件文件</td>\r\n                  <td><input type=button class=\"sbttn\" value=增加附件 name=\"bAddFJ\" id=\"bAddFj\" onclick=\"vbscript:doAddFJ\"></td>\r\n                </tr>\r\n        ");

        // Only mode 3 copies attachments. Each OA_YJFJ row whose FJWZ equals the mail id becomes a
        // table row with a hidden edit_FJID field, and i counts those rows. With mailid 0 the
        // query asks for FJWZ=0.
        if ( replytype.equals( "3" ) ) {	//转发
        	it = new Annex( "OA_YJFJ" , conn ).getList( "FJWZ=" + mailid ).iterator() ;
        	int i = 0 ;
        	while( it != null && it.hasNext() ) {
        		int fjid = 0 ;
        		String urlpath = "" , urlname = "" ;
        		int size = 0 ;
        		String sizefile = "" ;
        		AnnexInfor ainfo = ( AnnexInfor )it.next() ;
        		fjid = ainfo.getFJID() ;
        		urlpath = ainfo.getFJDZ() ;
        		urlname = ainfo.getFJBT() ;
        		size = ainfo.getFJDX() ;
        		// The byte size is shown in thousands with three decimals. For example, 12345
        		// gives "12", and 1345 with its leading 1 dropped gives "345", so "12.345K"; 5
        		// gives "0.005K". Adding 1000 before dropping the first digit pads the remainder
        		// to three digits.
        		sizefile = Integer.toString( size/1000 ) + "." + String.valueOf( 1000 + size%1000 ).substring( 1 ) + "K" ;

              out.write("\r\n        <tr id=tryy");
              out.print( i );
              out.write(" class=InputFrameLine>\r\n            <input type=hidden id=fjmc");
              out.print( i );
              out.write(" name=edit_FJID");
              out.print( i );
              out.write("  class=tex1 value=\"");
              out.print( fjid );
              out.write("\">\r\n            <td align=left class=ListCellRow width=\"100%\"><a target=_blank href=\"");
              out.print( returnpath );
              out.print( Convert.htmlEscape( urlpath ) );
              out.write("\">");
              out.print( Convert.htmlEscape( urlname ) );
              out.write("&nbsp;&nbsp;大小");
              out.print( sizefile );
              // doscfj1 receives the row index i, appends that row's edit_FJID to delete_FJID and
              // removes the row.
              out.write("</a></td>\r\n            <td class=ListCellRow><input type=button id=bscfj name=bscfj class=\"sbttn\"  value='删除附件' onclick='vbscript:doscfj1(");
              out.print( i );
              out.write(")'></td>\r\n        </tr>\r\n        ");

        		i++ ;
        	}

              // edit_count holds the number of listed attachments and is written only in mode 3;
              // doscfj1 lowers it each time a row is removed.
              out.write("\r\n                <input type=\"hidden\"  name=\"edit_count\"  value=\"");
              out.print( i );
              out.write("\">\r\n        ");

        	}
        
              // count starts at 0 and follows the new file inputs added and removed by the client
              // script.
              out.write("\r\n                <input type=\"hidden\"  name=\"count\"  value=\"0\">\r\n              </table>\r\n            </td>\r\n          </tr>\r\n        </table>\r\n      </td>\r\n    </tr>\r\n    <tr>\r\n      <td align=\"center\">\r\n        <div id=\"option\" style=\"position:absolute; top:50; left:100; z-index:10; visibility:hidden\">\r\n        <table width=\"540\" border=\"0\" cellpadding=\"3\" cellspacing=\"1\" bgcolor=\"#58a3cb\">\r\n          <tr>\r\n          <td bgcolor=\"#eeeeee\">\r\n            <table width=\"100%\" height=\"300\" border=\"0\" cellspacing=\"2\" cellpadding=\"0\">\r\n              <tr><td colspan=\"3\">邮件设置</td></tr>\r\n              <tr><td width=\"50\">&nbsp;</td>\r\n                  <td align=\"left\" colspan=2>重要性&nbsp;&nbsp;\r\n                    <select name=\"importance\" class=\"drpdwn\">\r\n                      <option value=\"低\">低&nbsp;</option>\r\n                      <option value=\"普通\" selected>普通&nbsp;</option>\r\n                      <option value=\"高\">高&nbsp;</option>\r\n                    </select>\r\n                  </td>\r\n              </tr>\r\n              <tr><td width=\"50\">&nbsp;</td>\r\n                  <td align=\"left\" colspan=2>发件帐号\r\n                    <select name=\"pop\" class=\"drpdwn\">\r\n                  ");

                    // Lists the sending accounts whose ZHRY is the current user, with the one
                    // whose ZHMR is 1 preselected. An exception ends the list quietly, keeping the
                    // options already written.
                    linkpath = "OA_YJZH" ;
                    fields = "ZHID,ZHMC,ZHMR" ;
                    fieldsets = "ZHRY=" + from ;
                    rs = dList.getResultSet( linkpath , fields , fieldsets ) ;
                    try {
                    	while ( rs.next() ) {
                    		int id = rs.getInt( "ZHID" ) ;
                    		String name = rs.getString( "ZHMC" ) ;
                    		int bool = rs.getInt( "ZHMR" ) ;

                      out.write("\r\n                      <option value=\"");
                      out.print( id );
                      out.write("\" ");
                      if ( bool == 1 ) out.write("selected");
                      out.write(">");
                      out.print( name );
                      out.write("&nbsp;</option>\r\n                  ");

                    	}
                    } catch ( Exception e ) {}
                  
                      // replyto holds the current user's id and replyName that user's name. The
                      // reply checkbox calls ReplyTo, which enables or disables these fields and
                      // the picker button.
                      out.write("\r\n                    </select>\r\n                  </td>\r\n              </tr>\r\n              <tr><td colspan=\"3\">跟踪选项</td></tr>\r\n              <tr><td width=\"50\">&nbsp;</td>\r\n                  <td align=\"left\" colspan=2>\r\n                    <input type=\"checkbox\" name=\"reach\" value=\"1\">给出“送达”邮件(外部邮件)\r\n                  </td>\r\n              </tr>\r\n              <tr><td width=\"50\">&nbsp;</td>\r\n                  <td align=\"left\" colspan=2>\r\n                    <input type=\"checkbox\" name=\"read\" value=\"1\">给出“已读”邮件\r\n                  </td>\r\n              </tr>\r\n              <tr><td colspan=\"2\">传递选项</td></tr>\r\n              <tr><td width=\"50\">&nbsp;</td>\r\n                  <td align=\"left\"><input type=\"checkbox\" name=\"reply\" value=\"1\" onClick=\"javascript:ReplyTo();\" checked>使回复发送到内部：</td>\r\n                  <td><input type=\"hidden\" name=\"replyto\" size=\"30\" value=\"");
      out.print( from );
      out.write("\">\r\n                      <input type=\"text\" name=\"replyName\" size=\"30\" value=\"");
      out.print( employeename );
      out.write("\" readonly>\r\n                      <input type=\"button\" name=\"btnName\" size=\"30\" value=\"请选择....\" class=\"sbttn\" onClick=\"javascript:winOpen2();\">\r\n                  </td>\r\n              </tr>\r\n              <tr><td width=\"50\">&nbsp;</td>\r\n                  <td align=\"left\">&nbsp;&nbsp;&nbsp;使回复发送到外部：</td>\r\n                  <td><input type=\"text\" name=\"replyto2\" size=\"30\"></td>\r\n              </tr>\r\n              <tr><td width=\"50\">&nbsp;</td>\r\n                  <td align=\"left\"><input type=\"checkbox\" name=\"folder\" value=\"1\" checked=\"true\">已发送邮件保存于</td>\r\n                  <td>\r\n                      ");

                      // The save-to folders are the same shared-plus-own set as the tabs, with
                      // folder id 2 preselected. This loop has no try of its own, so an SQL error
                      // here goes to the outer catch and the page error handling.
                      String folderName = null ;
                      int folderId = 0 ;
                      linkpath = "OA_YJWJJ" ;
                      fields = "WJID,WJMC" ;
                      fieldsets = "WJRY=0 OR WJRY=" + from ;
                      rs = dList.getResultSet( linkpath , fields , fieldsets ) ;

                      out.write("\r\n                      <select name=\"saveto\" class=\"drpdwn\">\r\n                      ");

                      while( rs.next() ) {
                      	folderId = rs.getInt( "WJID" ) ;
                      	folderName = rs.getString( "WJMC" ) ;

                      out.write("\r\n                        <option value=\"");
                      out.print( folderId );
                      out.write("\" ");
                      if ( folderId == 2 ) out.write("selected");
                      out.write(">");
                      out.print( folderName );
                      out.write("&nbsp;</option>\r\n                      ");

              		  }
                  	  
              		  rs.close() ;
                  	
                      // The before and last fields are read-only and get their dates from the
                      // gfPop calendar popup; the two calendar images come from different folders
                      // under returnpath.
                      out.write("\r\n                      </select>\r\n                  </td>\r\n              </tr>\r\n              <tr><td width=\"50\">&nbsp;</td>\r\n                  <td align=\"left\"><input type=\"checkbox\" name=\"sendbefore\" value=\"1\">传递不早于</td>\r\n                  <td><input type=\"text\" name=\"before\" size=\"30\" readonly>\r\n                      <a href=\"javascript:void(0)\" onclick=\"javascript:gfPop.fPopCalendar(document.formSave.before);return false;\" HIDEFOCUS><img name=\"pop1\" align=\"absbottom\" src=\"");
      out.print( returnpath );
      out.write("skin/images/calbtn.gif\" width=\"34\" height=\"22\" border=\"0\" alt=\"\" ></a>\r\n                  </td>\r\n              </tr>\r\n              <tr><td width=\"50\">&nbsp;</td>\r\n                  <td align=\"left\"><input type=\"checkbox\" name=\"sendlast\" value=\"1\">过期时间\r\n                  <td><input type=\"text\" name=\"last\"  size=\"30\" readonly>\r\n                      <a href=\"javascript:void(0)\" onclick=\"javascript:gfPop.fPopCalendar(document.formSave.last);return false;\" HIDEFOCUS>\r\n<img name=\"pop2\" align=\"absbottom\" src=\"");
      out.print( returnpath );
      out.write("share/calendar/calbtn.gif\" width=\"34\" height=\"22\" border=\"0\" alt=\"\"></a>\r\n                  </td>\r\n              </tr>\r\n              <tr><td height=\"20\">&nbsp;</td></tr>\r\n              <tr><td align=\"right\" colspan=3>&nbsp;\r\n                   <input type=\"button\" value=\" 关闭 \" name=\"saveOption\" class=\"sbttn\" onClick=\"javascript:SaveOption();\" >\r\n              </tr>\r\n            </table>\r\n          </td>\r\n        </tr>\r\n        </table>\r\n        </div>\r\n      </td>\r\n    </tr>\r\n  </form>\r\n</table>\r\n</td>\r\n</tr>\r\n</table>\r\n<table>\r\n    <tr>\r\n      <td width=\"100%\" colspan=\"3\" align=\"left\">\r\n       ");
      // Editor section: a style sheet and scripts from share/editor, handlers for
      // tbContentElement's context-menu events, and window_onresize, which sets the editor height
      // to the page height less its top offset and 115 pixels. The toolbar calls the editor
      // scripts, and SubSave later reads the editor object's DocumentHTML.
      out.write("<head>\r\n<link href=\"");
      out.print( returnpath );
      out.write("share/editor/toolbars.css\" rel=\"stylesheet\" type=\"text/css\">\r\n<script LANGUAGE=\"JavaScript\" SRC=\"");
      out.print( returnpath );
      out.write("share/editor/dhtmled.js\"></script>\r\n<script LANGUAGE=\"vbScript\" SRC=\"");
      out.print( returnpath );
      out.write("share/editor/edit.vbs\"></script>\r\n\r\n<script LANGUAGE=\"JavaScript\" SRC=\"");
      out.print( returnpath );
      out.write("share/editor/edit.js\"></script>\r\n\r\n<script LANGUAGE=\"vbscript\" FOR=\"tbContentElement\" EVENT=\"DisplayChanged\">\r\n                'call tbContentElement_DisplayChanged\r\n</script>\r\n<script LANGUAGE=\"javascript\" FOR=\"tbContentElement\" EVENT=\"ShowContextMenu\">\r\n<!--\r\n                return tbContentElement_ShowContextMenu();\r\n//-->\r\n</script>\r\n<script LANGUAGE=\"javascript\" FOR=\"tbContentElement\" EVENT=\"ContextMenuAction(itemIndex)\">\r\n<!--\r\n        return tbContentElement_ContextMenuAction(itemIndex);\r\n//-->\r\n</script>\r\n<SCRIPT LANGUAGE=vbscript FOR=window EVENT=onresize>\r\n<!--\r\n                window_onresize\r\n//-->\r\n</SCRIPT>\r\n<Script language=vbscript>\r\n    sub window_onresize\r\n        tbContentElement.style.Height=document.body.offsetheight-tbContentElement.style.postop-115\r\n    end sub\r\n</script>\r\n</head>\r\n\r\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=gb2312\">\r\n<table border=0 cellspacing=0 cellpadding=0 class=tbToolbar width=99% style=\"margin-left:1%\">\r\n\t<tr>\r\n\t\t<td style=\"padding-left:2px\"><div class=tbSeparator></div></td>\r\n\t\t<td>\r\n\t\t\t<select ID=\"selFontName\" style=\"width:120\" TITLE=\"Font Name\" onchange=\"vbscript:setFontName\">\r\n\t\t\t\t<option value=\"Arial\">Arial</option>\r\n\t\t\t\t<option value=\"Arial Black\">Arial Black</option>\r\n\t\t\t\t<option value=\"Arial Narrow\">Arial Narrow</option>\r\n\t\t\t\t<option value=\"Century\">Century</option>\r\n\t\t\t\t<option value=\"Comic Sans MS\">Comic Sans MS</option>\r\n\t\t\t\t<option value=\"Courier\">Courier</option>\r\n\t\t\t\t<option value=\"Courier New\">Courier New</option>\r\n\t\t\t\t<option value=\"Fixedsys\">Fixedsys</option>\r\n\t\t\t\t<option value=\"Garamond\">Garamond</option>\r\n\t\t\t\t<option value=\"Impact\">Impact</option>\r\n\t\t\t\t<option value=\"MS Sans Serif\">MS Sans Serif</option>\r\n\t\t\t\t<option value=\"MS Serif\">MS Serif</option>\r\n\t\t\t\t<option value=\"Roman\">Roman</option>\r\n\t\t\t\t<option value=\"Symbol\">Symbol</option>\r\n\t\t\t\t<option value=\"System\">System</option>\r\n\t\t\t\t<option value=\"Times New Roman\">Times New Roman</option>\r\n\t\t\t\t<option value=\"Verdana\">Verdana</option>\r\n\t\t\t\t<option selected value=\"Simsun\">宋体</option>\r\n\t\t\t\t<option value=\"Simhei\">黑体</option>\r\n\t\t\t</select>\r\n\t\t</td>\r\n\t\t<td>\r\n\t\t\t<select ID=\"selFontSize\" style=\"width:40\" TITLE=\"Font Size\" onchange=\"vbscript:setFontSize\">\r\n\t\t\t\t<option value=\"1\">8</option>\r\n\t\t\t\t<option value=\"2\">10</option>\r\n\t\t\t\t<option value=\"3\">12</option>\r\n\t\t\t\t<option value=\"4\">14</option>\r\n\t\t\t\t<option value=\"5\">18</option>\r\n\t\t\t\t<option value=\"6\">24</option>\r\n\t\t\t\t<option value=\"7\">36</option>\r\n\t\t\t</select>\r\n\t\t</td>\r\n\t\t<td>\r\n\t\t\t<select id=\"selSpecialType\" style=\"width:75\" onchange=\"vbscript:doselSpecialType\">\r\n\t\t\t\t<option VALUE=\"\">特殊格式</option>\r\n\t\t\t\t<option VALUE=\"SUP\">上标</option>\r\n\t\t\t\t<option VALUE=\"SUB\">下标</option>\r\n\t\t\t\t<option VALUE=\"DEL\">删除线</option>\r\n\t\t\t</select>\r\n\t\t</td>\r\n\t\t<td><div class=tbSeparator></div></td>\r\n\t\t<td>\r\n\t\t\t<div ID=\"tbDECMD_BOLD\" class=tbbutton onmouseout='vbscript:call domouseout(\"tbDECMD_BOLD\")' onmouseover='vbscript:call domouseover(\"tbDECMD_BOLD\")'>\r\n\t\t\t\t<img src=\"");
      out.print( returnpath );
      out.write("share/editor/images/bold.gif\" WIDTH=\"23\" HEIGHT=\"22\" alt=\"粗体\" onclick='vbscript:doopt(DECMD_BOLD)'>\r\n\t\t\t</div>\r\n\t\t</td>\r\n\t\t<td>\r\n\t\t\t<div ID=\"tbDECMD_ITALIC\" class=tbbutton onmouseout='vbscript:call domouseout(\"tbDECMD_ITALIC\")' onmouseover='vbscript:call domouseover(\"tbDECMD_ITALIC\")'>\r\n\t\t\t\t<img src=\"");
      out.print( returnpath );
      out.write("share/editor/images/italic.gif\" WIDTH=\"23\" HEIGHT=\"22\" alt=\"斜体\" onclick='vbscript:doopt(DECMD_ITALIC)'>\r\n\t\t\t</div>\r\n\t\t</td>\r\n\t\t<td>\r\n\t\t\t<div ID=\"tbDECMD_UNDERLINE\" class=tbbutton onmouseout='vbscript:call domouseout(\"tbDECMD_UNDERLINE\")' onmouseover='vbscript:call domouseover(\"tbDECMD_UNDERLINE\")'>\r\n\t\t\t\t<img src=\"");
      out.print( returnpath );
      out.write("share/editor/images/under.gif\" WIDTH=\"23\" HEIGHT=\"22\" alt=\"下划线\" onclick='vbscript:doopt(DECMD_UNDERLINE)'>\r\n\t\t\t</div>\r\n\t\t</td>\r\n\t\t<td><div class=tbSeparator></div></td>\r\n\t\t<td>\r\n\t\t\t<div ID=\"tbDECMD_JUSTIFYLEFT\" class=tbbutton onmouseout='vbscript:call domouseout(\"tbDECMD_JUSTIFYLEFT\")' onmouseover='vbscript:call domouseover(\"tbDECMD_JUSTIFYLEFT\")'>\r\n\t\t\t\t<img src=\"");
      out.print( returnpath );
      out.write("share/editor/images/left.gif\" WIDTH=\"23\" HEIGHT=\"22\" alt=\"左对齐\" onclick='vbscript:doopt(DECMD_JUSTIFYLEFT)'>\r\n\t\t\t</div>\r\n\t\t</td>\r\n\t\t<td>\r\n\t\t\t<div ID=\"tbDECMD_JUSTIFYCENTER\" class=tbbutton onmouseout='vbscript:call domouseout(\"tbDECMD_JUSTIFYCENTER\")' onmouseover='vbscript:call domouseover(\"tbDECMD_JUSTIFYCENTER\")'>\r\n\t\t\t\t<img src=\"");
      out.print( returnpath );
      out.write("share/editor/images/center.gif\" width=\"23\" height=\"22\" alt=\"居中\" onclick='vbscript:doopt(DECMD_JUSTIFYCENTER)'>\r\n\t\t\t</div>\r\n\t\t</td>\r\n\t\t<td>\r\n\t\t\t<div ID=\"tbDECMD_JUSTIFYRIGHT\" class=tbbutton onmouseout='vbscript:call domouseout(\"tbDECMD_JUSTIFYRIGHT\")' onmouseover='vbscript:call domouseover(\"tbDECMD_JUSTIFYRIGHT\")'>\r\n\t\t\t\t<img src=\"");
      out.print( returnpath );
      out.write("share/editor/images/right.gif\" WIDTH=\"23\" HEIGHT=\"22\" alt=\"右对齐\" onclick='vbscript:doopt(DECMD_JUSTIFYRIGHT)'>\r\n\t\t\t</div>\r\n\t\t</td>\r\n\t\t<td><div class=tbSeparator></div></td>\r\n\t\t<td>\r\n\t\t\t<div ID=\"tbDECMD_ORDERLIST\" class=tbbutton onmouseout='vbscript:call domouseout(\"tbDECMD_ORDERLIST\")' onmouseover='vbscript:call domouseover(\"tbDECMD_ORDERLIST\")'>\r\n\t\t\t\t<img src=\"");
      out.print( returnpath );
      out.write("share/editor/images/numlist.gif\" WIDTH=\"23\" HEIGHT=\"22\" alt=\"数字编号\" onclick='vbscript:doopt(DECMD_ORDERLIST)'>\r\n\t\t\t</div>\r\n\t\t</td>\r\n\t\t<td>\r\n\t\t\t<div ID=\"tbDECMD_UNORDERLIST\" class=tbbutton onmouseout='vbscript:call domouseout(\"tbDECMD_UNORDERLIST\")' onmouseover='vbscript:call domouseover(\"tbDECMD_UNORDERLIST\")'>\r\n\t\t\t\t<img src=\"");
      out.print( returnpath );
      out.write("share/editor/images/bullist.gif\" WIDTH=\"23\" HEIGHT=\"22\" alt=\"符号编号\" onclick='vbscript:doopt(DECMD_UNORDERLIST)'>\r\n\t\t\t</div>\r\n\t\t</td>\r\n\t\t<td><div class=tbSeparator></div></td>\r\n\t\t<td>\r\n\t\t\t<div ID=\"tbDECMD_OUTDENT\" class=tbbutton onmouseout='vbscript:call domouseout(\"tbDECMD_OUTDENT\")' onmouseover='vbscript:call domouseover(\"tbDECMD_OUTDENT\")'>\r\n\t\t\t\t<img src=\"");
      out.print( returnpath );
      out.write("share/editor/images/deindent.gif\" WIDTH=\"23\" HEIGHT=\"22\" alt=\"减少缩进\" onclick='vbscript:doopt(DECMD_OUTDENT)'>\r\n\t\t\t</div>\r\n\t\t</td>\r\n\t\t<td>\r\n\t\t\t<div ID=\"tbDECMD_INDENT\" class=tbbutton onmouseout='vbscript:call domouseout(\"tbDECMD_INDENT\")' onmouseover='vbscript:call domouseover(\"tbDECMD_INDENT\")'>\r\n\t\t\t\t<img src=\"");
      out.print( returnpath );
      out.write("share/editor/images/inindent.gif\" WIDTH=\"23\" HEIGHT=\"22\" alt=\"增加缩进\" onclick='vbscript:doopt(DECMD_INDENT)'>\r\n\t\t\t</div>\r\n\t\t</td>\r\n\t\t<td><div class=tbSeparator></div></td>\r\n\t\t<td>\r\n\t\t\t<div ID=\"tbDECMD_SETFORECOLOR\" class=tbbutton onmouseout='vbscript:call domouseout(\"tbDECMD_SETFORECOLOR\")' onmouseover='vbscript:call domouseover(\"tbDECMD_SETFORECOLOR\")'>\r\n\t\t\t\t<img src=\"");
      out.print( returnpath );
      out.write("share/editor/images/fgcolor.gif\" WIDTH=\"23\" HEIGHT=\"22\" alt=\"设置前景颜色\" onclick='vbscript:setForeColor'>\r\n\t\t\t</div>\r\n\t\t</td>\r\n\t\t<td>\r\n\t\t\t<div ID=\"tbDECMD_SETBACKCOLOR\" class=tbbutton onmouseout='vbscript:call domouseout(\"tbDECMD_SETBACKCOLOR\")' onmouseover='vbscript:call domouseover(\"tbDECMD_SETBACKCOLOR\")'>\r\n\t\t\t\t<img src=\"");
      out.print( returnpath );
      out.write("share/editor/images/bgcolor.gif\" WIDTH=\"23\" HEIGHT=\"22\" alt=\"设置背景颜色\" onclick='vbscript:setBackColor'>\r\n\t\t\t</div>\r\n\t\t</td>\r\n    </tr>\r\n\t<tr><td colspan=\"21\">\r\n\t<table><tr>\r\n\t<td>\t\t\t<div ID=\"tbDECMD_HYPERLINK\" class=tbbutton onmouseout='vbscript:call domouseout(\"tbDECMD_HYPERLINK\")' onmouseover='vbscript:call domouseover(\"tbDECMD_HYPERLINK\")'>\r\n\t\t\t\t<img src=\"");
      out.print( returnpath );
      out.write("share/editor/images/link.gif\" WIDTH=\"23\" HEIGHT=\"22\" alt=\"插入超链接\" onclick='vbscript:doopt(DECMD_HYPERLINK)'>\r\n\t\t\t</div>\r\n\r\n\t\t</td>\r\n\t<td><div ID=\"tbDECMD_CUT\" class=tbbutton onmouseout='vbscript:call domouseout(\"tbDECMD_CUT\")' onmouseover='vbscript:call domouseover(\"tbDECMD_CUT\")'>\r\n\t\t\t\t<img src=\"");
      out.print( returnpath );
      out.write("share/editor/images/cut.gif\" WIDTH=\"23\" HEIGHT=\"22\" alt=\"剪切\" onclick='vbscript:doopt(DECMD_CUT)'>\r\n\t\t\t</div>\r\n\t\t</td>\r\n\t<td>\t<div ID=\"tbDECMD_COPY\" class=tbbutton onmouseout='vbscript:call domouseout(\"tbDECMD_COPY\")' onmouseover='vbscript:call domouseover(\"tbDECMD_COPY\")'>\r\n\t\t\t\t<img src=\"");
      out.print( returnpath );
      out.write("share/editor/images/copy.gif\" WIDTH=\"23\" HEIGHT=\"22\" alt=\"复制\" onclick='vbscript:doopt(DECMD_COPY)'>\r\n\t\t\t</div>\r\n\t\t</td>\r\n\t<td><div ID=\"tbDECMD_PASTE\" class=tbbutton onmouseout='vbscript:call domouseout(\"tbDECMD_PASTE\")' onmouseover='vbscript:call domouseover(\"tbDECMD_PASTE\")'>\r\n\t\t\t\t<img src=\"");
      out.print( returnpath );
      out.write("share/editor/images/paste.gif\" WIDTH=\"23\" HEIGHT=\"22\" alt=\"粘贴\" onclick='vbscript:doopt(DECMD_PASTE)'>\r\n\t\t\t</div>\r\n\t\t</td>\r\n\t<td><div ID=\"tbDECMD_UNDO\" class=tbbutton onmouseout='vbscript:call domouseout(\"tbDECMD_UNDO\")' onmouseover='vbscript:call domouseover(\"tbDECMD_UNDO\")'>\r\n\t\t\t\t<img src=\"");
      out.print( returnpath );
      out.write("share/editor/images/undo.gif\" width=\"23\" height=\"22\" alt=\"撤销操作\" onclick='vbscript:doopt(DECMD_UNDO)'>\r\n\t\t\t</div>\r\n\t\t</td>\r\n\t<td><div ID=\"tbDECMD_REDO\" class=tbbutton onmouseout='vbscript:call domouseout(\"tbDECMD_REDO\")' onmouseover='vbscript:call domouseover(\"tbDECMD_REDO\")'>\r\n\t\t\t\t<img src=\"");
      out.print( returnpath );
      out.write("share/editor/images/redo.gif\" WIDTH=\"23\" HEIGHT=\"22\" alt=\"重作操作\" onclick='vbscript:doopt(DECMD_REDO)'>\r\n\t\t\t</div>\r\n\t\t</td>\r\n\t<td>\r\n\t\t<table>\r\n\t\t\t</table>\r\n\t\t</td>\r\n\t\t<td>\r\n\t\t\t<div ID=\"tbDECMD_FindText\" class=tbbutton onmouseout='vbscript:call domouseout(\"tbDECMD_FindText\")' onmouseover='vbscript:call domouseover(\"tbDECMD_FindText\")'>\r\n\t\t\t\t<img src=\"");
      out.print( returnpath );
      out.write("share/editor/images/find.gif\" WIDTH=\"23\" HEIGHT=\"22\" alt=\"查找文字\" onclick='vbscript:doopt(DECMD_FindText)'>\r\n\t\t\t</div>\r\n\t\t</td>\r\n\t\t<td>\r\n\t\t\t<div ID=\"tbInsLine\" class=tbbutton onmouseout='vbscript:call domouseout(\"tbInsLine\")' onmouseover='vbscript:call domouseover(\"tbInsLine\")'>\r\n\t\t\t\t<img src=\"");
      out.print( returnpath );
      out.write("share/editor/images/line.gif\" WIDTH=\"23\" HEIGHT=\"22\" alt=\"插入横线\" onclick='vbscript:doInsHR'>\r\n\t\t\t</div>\r\n\t\t</td>\r\n\r\n\t\t<td>\r\n\t\t\t<div ID=\"tbDECMD_INSERTTABLE\" class=tbbutton onmouseout='vbscript:call domouseout(\"tbDECMD_INSERTTABLE\")' onmouseover='vbscript:call domouseover(\"tbDECMD_INSERTTABLE\")'>\r\n\t\t\t\t<img src=\"");
      out.print( returnpath );
      out.write("share/editor/images/instable.gif\" WIDTH=\"23\" HEIGHT=\"22\" alt=\"插入表格\" onclick='javascript:doInsertTable();'>\r\n\t\t\t</div>\r\n\t\t</td>\r\n\t\t<td><div class=tbSeparator></div></td>\r\n\t\t<td>\r\n\t\t\t<div ID=\"tbDECMD_INSERTROW\" class=tbbutton onmouseout='vbscript:call domouseout(\"tbDECMD_INSERTROW\")' onmouseover='vbscript:call domouseover(\"tbDECMD_INSERTROW\")'>\r\n\t\t\t\t<img src=\"");
      out.print( returnpath );
      out.write("share/editor/images/insrow.gif\" WIDTH=\"23\" HEIGHT=\"22\" alt=\"插入行\" onclick='vbscript:doopt(DECMD_INSERTROW)'>\r\n\t\t\t</div>\r\n\t\t</td>\r\n\t\t<td>\r\n\t\t\t<div ID=\"tbDECMD_DELETEROWS\" class=tbbutton onmouseout='vbscript:call domouseout(\"tbDECMD_DELETEROWS\")' onmouseover='vbscript:call domouseover(\"tbDECMD_DELETEROWS\")'>\r\n\t\t\t\t<img src=\"");
      out.print( returnpath );
      out.write("share/editor/images/delrow.gif\" WIDTH=\"23\" HEIGHT=\"22\" alt=\"删除行\" onclick='vbscript:doopt(DECMD_DELETEROWS)'>\r\n\t\t\t</div>\r\n\t\t</td>\r\n\t\t<td><div class=tbSeparator></div></td>\r\n\t\t<td>\r\n\t\t\t<div ID=\"tbDECMD_INSERTCOL\" class=tbbutton onmouseout='vbscript:call domouseout(\"tbDECMD_INSERTCOL\")' onmouseover='vbscript:call domouseover(\"tbDECMD_INSERTCOL\")'>\r\n\t\t\t\t<img src=\"");
      out.print( returnpath );
      out.write("share/editor/images/inscol.gif\" WIDTH=\"23\" HEIGHT=\"22\" alt=\"插入列\" onclick='vbscript:doopt(DECMD_INSERTCOL)'>\r\n\t\t\t</div>\r\n\t\t</td>\r\n\t\t<td>\r\n\t\t\t<div ID=\"tbDECMD_DELETECOLS\" class=tbbutton onmouseout='vbscript:call domouseout(\"tbDECMD_DELETECOLS\")' onmouseover='vbscript:call domouseover(\"tbDECMD_DELETECOLS\")'>\r\n\t\t\t\t<img src=\"");
      out.print( returnpath );
      out.write("share/editor/images/delcol.gif\" WIDTH=\"23\" HEIGHT=\"22\" alt=\"删除列\" onclick='vbscript:doopt(DECMD_DELETECOLS)'>\r\n\t\t\t</div>\r\n\t\t</td>\r\n\t\t<td><div class=tbSeparator></div></td>\r\n\t\t<td>\r\n\t\t\t<div ID=\"tbDECMD_INSERTCELL\" class=tbbutton onmouseout='vbscript:call domouseout(\"tbDECMD_INSERTCELL\")' onmouseover='vbscript:call domouseover(\"tbDECMD_INSERTCELL\")'>\r\n\t\t\t\t<img src=\"");
      out.print( returnpath );
      out.write("share/editor/images/inscell.gif\" WIDTH=\"23\" HEIGHT=\"22\" alt=\"插入单元格\" onclick='vbscript:doopt(DECMD_INSERTCELL)'>\r\n\t\t\t</div>\r\n\t\t</td>\r\n\t\t<td>\r\n\t\t\t<div ID=\"tbDECMD_DELETECELLS\" class=tbbutton onmouseout='vbscript:call domouseout(\"tbDECMD_DELETECELLS\")' onmouseover='vbscript:call domouseover(\"tbDECMD_DELETECELLS\")'>\r\n\t\t\t\t<img src=\"");
      out.print( returnpath );
      out.write("share/editor/images/delcell.gif\" WIDTH=\"23\" HEIGHT=\"22\" alt=\"删除单元格\" onclick='vbscript:doopt(DECMD_DELETECELLS)'>\r\n\t\t\t</div>\r\n\t\t</td>\r\n\t\t<td>\r\n\t\t\t<div ID=\"tbDECMD_MERGECELLS\" class=tbbutton onmouseout='vbscript:call domouseout(\"tbDECMD_MERGECELLS\")' onmouseover='vbscript:call domouseover(\"tbDECMD_MERGECELLS\")'>\r\n\t\t\t\t<img src=\"");
      out.print( returnpath );
      out.write("share/editor/images/mrgcell.gif\" WIDTH=\"23\" HEIGHT=\"22\" alt=\"合并单元格\" onclick='vbscript:doopt(DECMD_MERGECELLS)'>\r\n\t\t\t</div>\r\n\t\t</td>\r\n\t\t<td>\r\n\t\t\t<div ID=\"tbDECMD_SPLITCELL\" class=tbbutton onmouseout='vbscript:call domouseout(\"tbDECMD_SPLITCELL\")' onmouseover='vbscript:call domouseover(\"tbDECMD_SPLITCELL\")'>\r\n\t\t\t\t<img src=\"");
      out.print( returnpath );
      out.write("share/editor/images/spltcell.gif\" WIDTH=\"23\" HEIGHT=\"22\" alt=\"拆分单元格\" onclick='vbscript:doopt(DECMD_SPLITCELL)'>\r\n\t\t\t</div>\r\n\t\t</td>\r\n\t\t<td><div class=tbSeparator></div></td>\r\n\r\n\t\t<td width=100%>&nbsp;</td></tr></table></td></tr>\r\n\r\n\t<tr><td colspan=21 height=1></td></tr>\r\n</table>\r\n<table width=100% border=1 cellspacing=0 cellpadding=0 style=\"margin-left:1%\">\r\n<tr><td>\r\n<!-- DEInsertTableParam Object -->\r\n<object ID=\"ObjTableInfo\" CLASSID=\"clsid:47B0DFC7-B7A3-11D1-ADC5-006008A5848C\" VIEWASTEXT style=\"display:none\"></object>\r\n<!-- DEGetBlockFmtNamesParam Object -->\r\n<object ID=\"ObjBlockFormatInfo\" CLASSID=\"clsid:8D91090E-B955-11D1-ADC5-006008A5848C\" VIEWASTEXT style=\"display:none\"></object>\r\n<!--<input type=button value=\"查看html\" onclick=\"vbscript:msgbox tbContentElement.DocumentHtml\">-->\r\n<object ID=\"tbContentElement\" CLASSID=\"clsid:2D360201-FFF5-11D1-8D03-00A0C959BC0A\" VIEWASTEXT style=\"width:100%;height=10px\">\r\n\t<param NAME=\"ActivateApplets\" VALUE=\"0\">\r\n\t<param NAME=\"ActivateActiveXControls\" VALUE=\"0\">\r\n\t<param NAME=\"ActivateDTCs\" VALUE=\"-1\">\r\n\t<param NAME=\"ShowDetails\" VALUE=\"0\">\r\n\t<param NAME=\"ShowBorders\" VALUE=\"1\">\r\n\t<param NAME=\"Appearance\" VALUE=\"1\">\r\n\t<param NAME=\"Scrollbars\" VALUE=\"-1\">\r\n\t<param NAME=\"ScrollbarAppearance\" VALUE=\"1\">\r\n\t<param NAME=\"SourceCodePreservation\" VALUE=\"-1\">\r\n\t<param NAME=\"AbsoluteDropMode\" VALUE=\"0\">\r\n\t<param NAME=\"SnapToGrid\" VALUE=\"0\">\r\n\t<param NAME=\"SnapToGridX\" VALUE=\"50\">\r\n\t<param NAME=\"SnapToGridY\" VALUE=\"50\">\r\n\t<param NAME=\"UseDivOnCarriageReturn\" VALUE=\"-1\">\r\n</object>\r\n</tr></td></table>\r\n");

            // A second button bar at the foot repeats Send and Back; its reset and options buttons
            // are inside an HTML comment.
            out.write("<br>\r\n      </td>\r\n    </tr>\r\n</table>\r\n<br>\r\n<br>\r\n<br>\r\n<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\r\n<form name=\"formButton2\">\r\n  <tr class=\"toptr2\">\r\n    <td>\r\n      <table width=\"100%\" border=0 cellpadding=3 cellspacing=1 >\r\n          <tr>\r\n            <td width=\"5%\"><input type=\"button\" name=\"subSave\" value=\"\" class=\"buttonSend\" onClick=\"javascript:SubSave(formSave);\"></td>\r\n<!--            <td width=\"5%\"><input type=\"button\" name=\"btnReset\" value=\"\" class=\"buttonReset\" onClick=\"document.location.href='mail_reply.jsp?id=");
      out.print( mailid );
      out.write("&personId=");
      out.print( personId );
      out.write("&foldertype=");
      out.print( selectFolder );
      out.write("'\" ></td>\r\n<td width=\"5%\"><input type=\"button\" name=\"btnOptions\" value=\"\" class=\"buttonSet\" onClick=\"ShowOption();\"></td> -->\r\n            <td width=\"5%\"><input type=\"button\" name=\"btnBack\" value=\"\" class=\"buttonBack\" onClick=\"document.location.href='mail_read.jsp?id=");
      out.print( mailid );
      out.write("&personId=");
      out.print( personId );
      out.write("&foldertype=");
      out.print( selectFolder );
      // The calendar popup lives in this iframe, kept off-screen at left -500px. Its name and id
      // carry the agenda.js path under returnpath.
      out.write("'\" ></td>\r\n            <td width=\"87%\">&nbsp;</td>\r\n          </tr>\r\n       </table>\r\n    </td>\r\n  </tr>\r\n</form>\r\n</table>\r\n<iframe width=168 height=190 name=\"gToday:normal:");
      out.print( returnpath );
      out.write("share/calendar/agenda.js\" id=\"gToday:normal:");
      out.print( returnpath );
      out.write("share/calendar/agenda.js\" src=\"");
      out.print( returnpath );
      // doaddfj adds a row with a file input named FJMC plus a running number and raises count;
      // doscfj removes such a row and lowers count. lcount only ever grows, so each added row gets
      // a new number.
      out.write("share/calendar/ipopeng.htm\" scrolling=\"no\" frameborder=\"0\" style=\"border:2px ridge; visibility:visible; z-index:999; position:absolute; left:-500px; top:0px;\">\r\n</iframe>\r\n<SCRIPT LANGUAGE=vbscript>\r\n<!--\r\n        dim lcount\r\n        lcount=0\r\n\r\n        sub doaddfj\r\n                lcount=lcount+1\r\n                dim oRow,oCell\r\n                set oRow=tabfj.insertRow\r\n                orow.id=\"tr\" & lcount\r\n                'orow.name=\"tr\" & lcount\r\n                orow.classname=\"InputFrameLine\"\r\n                set ocell=orow.insertcell\r\n                ocell.classname=\"ListCellRow\"\r\n                ocell.innerhtml=\"<input type=file id=fjwj\" & lcount & \" name=FJMC\" & lcount & \" style='width:100%' class=tex1>\"\r\n                set ocell=orow.insertcell\r\n                ocell.classname=\"ListCellRow\"\r\n                ocell.style.textalign=\"center\"\r\n                ocell.innerhtml=\"<input type=button id=bscfj name=bscfj class=sbttn  value='删除附件' onclick='vbscript:doscfj(\" & lcount & \")'>\"\r\n                formSave.count.value=Cint(formSave.count.value)+1\r\n        end sub\r\n\r\n        sub doscfj(l)\r\n                tabfj.deleteRow document.getElementById(\"tr\" & l).rowindex\r\n                formSave.count.value=Cint(formSave.count.value)-1\r\n        end sub\r\n\r\n        sub doscfj1(l)\r\n                if formSave.delete_FJID.value<>\"\" then\r\n                        formSave.delete_FJID.value=formSave.delete_FJID.value & \",\"\r\n                end if\r\n                formSave.delete_FJID.value=formSave.delete_FJID.value & document.getElementById(\"edit_FJID\" & l).value\r\n                tabfj.deleteRow document.getElementById(\"tryy\" & l).rowindex\r\n                formSave.edit_count.value=Cint(formSave.edit_count.value)-1\r\n        end sub\r\n//-->\r\n</SCRIPT>\r\n<script language=\"JavaScript\" type=\"text/JavaScript\">\r\n    function ShowOption() {\r\n                    option.style.visibility = \"visible\";\r\n                }\r\n                function SaveOption() {\r\n                    option.style.visibility = \"hidden\";\r\n                }\r\n\r\n                //选中回复到\r\n                function ReplyTo() {\r\n                    if (document.formSave.reply.checked == true) {\r\n                        document.formSave.replyName.disabled = false;\r\n                        document.formSave.replyto2.disabled = false;\r\n                        document.formSave.btnName.disabled = false;\r\n                    }\r\n                    else {\r\n                        document.formSave.replyName.disabled = true;\r\n                        document.formSave.replyto2.disabled = true;\r\n                        document.formSave.btnName.disabled = true;\r\n                    }\r\n                }\r\n</script>\r\n<script language=\"JavaScript\" src=\"");
      out.print( returnpath );
      // checkValue requires an internal or external recipient, checks the external fields with
      // isEmail, requires a title, and checks each FJMC upload with isFileCanUpload; these helpers
      // come from share/js/util.js. SubSave then disables both button bars, copies the editor HTML
      // into the content field and submits formSave to mail_replyok.jsp.
      out.write("share/js/util.js\"></script>\r\n<script language=\"javascript\">\r\n    function checkAnnex(form) {\r\n    var vCount = form.count.value;\r\n    for (var i=0; i<vCount; i++) {\r\n        var j = i+1;\r\n        var FJMCobj = \"FJMC\"+j ;\r\n        var str = eval(\"form.\"+FJMCobj+\".value\");\r\n        if (!isFileCanUpload(str)) {\r\n            return false;\r\n        }\r\n    }\r\n    return true;\r\n}\r\n\r\nfunction checkValue() {\r\n    if (isSpace(formSave.addr.value) && isSpace(formSave.addr2.value)) {\r\n        alert(\"收件人不能为空\");\r\n        formSave.addr.focus();\r\n        return false;\r\n    }\r\n\r\n    if (formSave.addr2.value != \"\" && !isEmail(formSave.addr2.value)) {\r\n        alert(\"外部收件人格式不正确，请重新填写\");\r\n        formSave.addr2.focus();\r\n        return false;\r\n    }\r\n    if (formSave.copy2.value != \"\" && !isEmail(formSave.copy2.value)) {\r\n        alert(\"外部抄送格式不正确，请重新填写\");\r\n        formSave.copy2.focus();\r\n        return false;\r\n    }\r\n    if (formSave.secret2.value != \"\" && !isEmail(formSave.secret2.value)) {\r\n        alert(\"外部密送格式不正确，请重新填写\");\r\n        formSave.secret2.focus();\r\n        return false;\r\n    }\r\n\r\n    if (isSpace(formSave.title.value)) {\r\n        alert(\"主题不能为空\");\r\n        formSave.title.focus();\r\n        return false;\r\n    }\r\n    if (!checkAnnex(formSave)) {\r\n        return false;\r\n    }\r\n    return true;\r\n}\r\nfunction SubSave(form) {\r\n    if (checkValue()) {\r\n        DisableAll(formButton1);\r\n        DisableAll(formButton2);\r\n        form.content.value=tbContentElement.DocumentHTML;\r\n        form.action=\"mail_replyok.jsp\";\r\n        form.submit();\r\n    }\r\n}\r\n</script>\r\n\r\n<script language=\"javascript\">\r\n    function winOpen() {\r\n    var addr = document.formSave.addr_id.value;\r\n    var copy = document.formSave.copy_id.value;\r\n    var secret = document.formSave.secret_id.value;\r\n    var adep = document.formSave.addr_depart.value;\r\n    var cdep = document.formSave.copy_depart.value;\r\n    var sdep = document.formSave.secret_depart.value;\r\n\r\n    openWin=window.open('personnel.jsp?addr2='+addr+'&copy2='+copy+'&secret2='+secret+'&addrdep2='+adep+'&copydep2='+cdep+'&secretdep2='+sdep,'','left=120,top=120,scrollbars=no,resizable=no,status=no,width=420,height=400');\r\n}\r\n\r\n//回复人\r\nfunction winOpen2() {\r\n    var replyto = document.formSave.replyto.value;\r\n    openWin2=window.open('personnel2.jsp?replyto='+replyto,'','left=120,top=120,scrollbars=no,resizable=no,status=no,width=420,height=400');\r\n}\r\n//外部收件，抄送，密送\r\nfunction winOpen3() {\r\n    var addr = document.formSave.addr2.value;\r\n    var copy = document.formSave.copy2.value;\r\n    var secret = document.formSave.secret2.value;\r\n    openWin=window.open('personnel3.jsp','','left=120,top=120,scrollbars=no,resizable=no,status=no,width=420,height=400');\r\n}\r\n</script>\u3000\r\n");


      // Closes the body; this is the last output on the logged-in path.
      out.write("\r\n\r\n</body>");

} 

        } catch (Throwable t) {
            // Buffered output is discarded first so the error handling does not add to a
            // half-written form; with a zero-size buffer there would be nothing to clear.
            if (out != null && out.getBufferSize() != 0)
                out.clearBuffer();
            // handlePageException passes the throwable on to the page's error handling.
            if (pageContext != null) pageContext.handlePageException(t);
        } finally {
            // Runs after success, error and redirect alike. A failing close is ignored so that the
            // page context is still released.
            try { if ( conn != null ) conn.close() ; } catch ( Exception e ) { }
            // Returns the page context obtained at the start of the request to the factory.
            if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
        }
    }

    /**
     * Called once through the check in _jspService; with an empty body, that one-time step does
     * nothing.
     */
    public final void _jspx_init() throws JspException {
    }

}
