-- ijipin OA mail module: the tables that the mail pages and their classes use, for PostgreSQL (UTF8).
-- Load it into an empty database: psql -h localhost -U oa -d oa -f src/main/sql/schema.sql

-- 员工: YGZT 0 active, PFLJ the skin folder
create table OA_YGB (
  YGID   integer primary key,
  YGXM   varchar(50) not null default '',
  YGZH   varchar(50) not null default '',
  BMID   integer not null default 0,
  YGZT   integer not null default 0,
  PFLJ   varchar(100) not null default ''
);

-- 栏目 (LMFID the parent bar) and their managers
create table OA_LMB (
  LMID   integer primary key,
  LMMC   varchar(100) not null default '',
  LMFID  integer not null default 0
);
create table OA_LMGL (
  LMID   integer not null,
  YGID   integer not null,
  primary key (LMID, YGID)
);

-- 模块: SXLM the bar, SXSX the order, SXFJ the attachment table, SXFJLJ the attachment folder in the web root
create table OA_SXB (
  SXID   integer primary key,
  SXLM   integer not null default 0,
  SXSX   integer not null default 0,
  SXFJ   varchar(50) not null default '',
  SXFJLJ varchar(200) not null default ''
);

-- 邮件信息
create table OA_YJXX (
  YJID   integer primary key,
  YJLX   integer not null default 0,
  YJYG   varchar(50) not null default '',
  YJNBSJ text not null default '',
  YJNBCS text not null default '',
  YJNBMS text not null default '',
  YJWBSJ text not null default '',
  YJWBCS text not null default '',
  YJWBMS text not null default '',
  YJFJDZ varchar(200) not null default '',
  YJFSSJ date,
  YJGQSJ date,
  YJSJ   date,
  YJSDHZ integer not null default 0,
  YJDDHZ integer not null default 0,
  YJBT   varchar(200) not null default '',
  YJNR   text not null default '',
  YJZY   varchar(10) not null default '',
  YJRS   integer not null default 0,
  YJHFID varchar(200) not null default '0',
  YJHFDZ varchar(200) not null default '',
  YJSJBM varchar(200) not null default '0',
  YJCSBM varchar(200) not null default '0',
  YJMSBM varchar(200) not null default '0'
);

-- 邮件人员: RYWJ the folder (-1 none), RYLX 0 sender 1 to 2 cc 3 bcc
create table OA_YJRY (
  RYID   integer primary key,
  RYYJ   integer not null,
  YGID   integer not null,
  RYZH   integer not null default 0,
  RYWJ   integer not null default 1,
  RYYDBJ integer not null default 0,
  RYLX   integer not null default 1,
  RYHF   integer not null default 0,
  RYFJ   integer not null default 0
);

-- 邮件附件: FJWZ the mail, FJDZ the file in the web root, FJBT its own name, FJDX its size
create table OA_YJFJ (
  FJID   integer primary key,
  FJWZ   integer not null,
  FJDZ   varchar(200) not null default '',
  FJBT   varchar(200) not null default '',
  FJDX   integer not null default 0
);

-- 邮件帐号: ZHRY the owner, ZHMR 1 the default one, ZHYZ 1 the SMTP server wants a login, ZHDZ the sender address
create table OA_YJZH (
  ZHID   integer primary key,
  ZHMC   varchar(100) not null default '',
  ZHMR   integer not null default 0,
  ZHRY   integer not null,
  ZHSMTP varchar(100) not null default '',
  ZHYH   varchar(100) not null default '',
  ZHMM   varchar(100) not null default '',
  ZHYZ   integer not null default 0,
  ZHDZ   varchar(100) not null default ''
);

-- 邮件文件夹: WJRY the owner, 0 for the shared ones
create table OA_YJWJJ (
  WJID   integer primary key,
  WJMC   varchar(50) not null default '',
  WJRY   integer not null default 0
);

-- 即时消息: XXFS from, XXJS to, XXLX the kind (1 one-to-one)
create table OA_JSXX (
  XXID   integer primary key,
  XXFS   integer not null,
  XXJS   integer not null,
  XXBT   varchar(400) not null default '',
  XXLJ   varchar(200) not null default '',
  XXLX   integer not null default 1,
  XXSJ   timestamp
);

insert into OA_YJWJJ (WJID, WJMC, WJRY) values (1, '收件箱', 0), (2, '已发送', 0), (3, '草稿箱', 0);
insert into OA_SXB (SXID, SXFJ, SXFJLJ) values (31, 'OA_YJFJ', 'upload/mail/');
