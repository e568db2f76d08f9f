/*
 * Holds the shared numeric and string codes of the messaging client: action and result codes,
 * notification ids, broadcast action names, message types and states, group and request keys, wire
 * package types and homework reminder kinds. Nested classes group related codes, and each group is
 * its own numbering space, so one number can mean different things in different groups; for
 * example, 2 is ACTION_TYPE_GPSLIKE, ACTION_TYPE_POSTWEIBO and ACTION_TYPE_GETFRIENDSLIST at once.
 * Most fields are compile-time constants that callers inline, but the two archive-dot keys at the
 * end are built from the current person id when the interface is first initialized.
 */
package net.cylalix.app.eyu.tim.common;

import net.cylalix.app.eyu.EyuPreference;

/**
 * Interface fields are implicitly public, static and final, and nested classes are implicitly
 * public and static, so every value is read as Constant.NAME or Constant.Group.NAME.
 */
public interface Constant {
	/**
	 * These three codes are 1, 3 and 4, and they share values with ACTION_TYPE codes below, so the
	 * group a code belongs to must come from context.
	 */
	int sendmessage = 0x0001;
	int appendpart = 0x0003;
	int creategroup = 0x0004;

	/**
	 * Login outcome: 0 is success, 1 a rejected login and 2 a network failure; Net below uses the
	 * opposite convention, where 0 means error.
	 */
	int USERLOGIN_SUCCESS = 0;
	int USERLOGIN_FAILED = 1;
	int USERLOGIN_NETFAILED = 2;

	/**
	 * The six notification ids all differ from one another, so code that keys notifications by id
	 * can tell these kinds apart.
	 */
	int MESSAGE_NOTIFICATIONID = 541324223;
	int MESSAGE_NOTIFICATIONID_WORK = 541324225;
	int MESSAGE_NOTIFICATIONID_SINGLE = 541324226;
	int MESSAGE_NOTIFYCATION_WORK_CREATE = 541324227;
	int MESSAGE_NOFIFYCATION_WORK_ANNOTATION = 541324228;
	int MESSAGE_NOTIFICATIONID_DOWNLOAD_APK = 541324229;

	/**
	 * Result codes kept as text, so they match only by string equality: "0" is success and "1" a
	 * wrong user or password, and an int 0 will never equal them.
	 */
	String user_pass_error = "1";
	String user_pass_success = "0";
	String server_inner_error = "2";

	/**
	 * GPSLIKE is 2, the same value as POSTWEIBO and GETFRIENDSLIST below.
	 */
	int ACTION_TYPE_DEFAULLIKE = 0x0001; // 默认喜欢
	int ACTION_TYPE_GPSLIKE = 0x0002; // GPS喜欢

	// 关注，取关
	int ACTION_TYPE_ADDFRIENDS = 0x0003; // 增加朋友
	/**
	 * ADDFRIENDS 3 and DELFRIENDS 4 equal DELETEWEIBO and COMMENTWEIBO, so friend and weibo
	 * actions need separate dispatch.
	 */
	int ACTION_TYPE_DELFRIENDS = 0x0004; // 删除朋友

	// 微博操作请求
	int ACTION_TYPE_POSTWEIBO = 0x0002; // 发送微博
	int ACTION_TYPE_DELETEWEIBO = 0x0003; // 删除微博
	int ACTION_TYPE_COMMENTWEIBO = 0x0004; // 评论微博
	int ACTION_MAX_NUMBER = 99;
	int ACTION_TYPE_DELETECOMMENT = 0x0005; // 删除评论
	int ACTION_TYPE_ADDPRAISE = 0x0007; // 添加点赞
	int ACTION_TYPE_DELPRAISE = 0x0009;
	/**
	 * In decimal these are 10, 14 and 11; QUERYWEIBOLISTBYID below is written as decimal 12.
	 */
	int ACTION_TYPE_QUERYRELATELIST = 0x000a; // 查询微转发列表
	int ACTION_TYPE_WEIBORELATE = 0x000e; // 微博做相关动作
	int ACTION_TYPE_QUERYWEIBO = 0x000b; // 查询微博
	int ACTION_TYPE_GETWEIBOLIST = 0x0001; // 查询好友微博列表
	/**
	 * QUERYWEIBOLISTBYTYPE is 6, the same value as SEARCHUSERLIST two lines down.
	 */
	int ACTION_TYPE_QUERYWEIBOLISTBYTYPE = 0x0006; // 按照工作圈和个人空间，条件查询微博列表
	int ACTION_TYPE_QUERYWEIBOLISTBYID = 12;
	/**
	 * The user codes 6, 5 and 7 overlap SEARCHUSERLIST with QUERYWEIBOLISTBYTYPE, and
	 * CHANGEUSERINFO and SEARCHUSERINFO with DELETECOMMENT and ADDPRAISE.
	 */
	int ACTION_TYPE_SEARCHUSERLIST = 0x0006; // 查询用户列表
	int ACTION_TYPE_CHANGEUSERINFO = 0x0005; // 修改用户信息
	int ACTION_TYPE_SEARCHUSERINFO = 0x0007; // 查询单个用户信息
	/**
	 * Friend queries reuse 1 and 2, also taken by GETWEIBOLIST and GPSLIKE.
	 */
	int ACTION_TYPE_GETFRIENDSINFO = 0x0001; // 查询朋友信息
	int ACTION_TYPE_GETFRIENDSLIST = 0x0002; // 查询朋友列表
	int ACTION_TYPE_ADDTURN = 8;

	/** 全离线消息 */
	class Offline {
		/**
		 * Zero selects all offline messages rather than a subset.
		 */
		public static final int OFFLINE_ALL = 0x0000;
	}

	/** 广播 */
	class BroadCast {
		/**
		 * Prefix for the KEY-based actions; for example, USERINFO becomes
		 * "net.cylalix.app.eyu.broadcast.UserInfo". Receivers must match the full string.
		 */
		private static final String KEY = "net.cylalix.app.eyu.broadcast";

		/**
		 * These actions are full literal strings under the im namespace, not built from KEY, so
		 * they do not start with the broadcast prefix.
		 */
		public static final String ACTION_UNCAUGHT_EXCEPTION = "net.cylalix.app.eyu.im.UNCAUGHT_EXCEPTION";
		public static final String ACTION_CONNECTION_FAILED = "net.cylalix.app.eyu.im.CONNECTION_FAILED";
		public static final String ACTION_CONNECTION_OPEN = "net.cylalix.app.eyu.im.CONNECTION_OPEN";
		public static final String ACTION_CONNECTION_SUCCESS = "net.cylalix.app.eyu.im.CONNECTION_SUCCESS";
		public static final String ACTION_CONNECTION_CLOSED = "net.cylalix.app.eyu.im.CONNECTION_CLOSED";
		public static final String ACTION_MESSAGE_RECEIVED = "net.cylalix.app.eyu.im.MESSAGE_RECEIVED";
		public static final String ACTION_REPLY_RECEIVED = "net.cylalix.app.eyu.im.REPLY_RECEIVED";
		/**
		 * Joining two constants keeps this a compile-time constant, so it can serve as a switch
		 * case label.
		 */
		public static final String USERINFO = KEY + ".UserInfo";
		/** 工作圈消息 */
		public static final String WORK = KEY + ".WORK";
		/** 工作圈消息 */
		public static final String WORKfRAGMENT = KEY + ".WORKfRAGMENT";
		/** 服务器推送消息 */
		public static final String MSG_PUSH = KEY + ".MsgPush";
		public static final String DISCOVERY = KEY + ".discovery";
		public static final String ACTION_SENT_SUCCESS = "net.cylalix.app.eyu.im.SENT_SUCCESS";
		public static final String ACTION_SENT_FAILED = "net.cylalix.app.eyu.im.SENT_FAILED";
		/**
		 * Uses the bare app namespace, neither KEY nor the im prefix.
		 */
		public static final String ACTION_SUBCRIBE = "net.cylalix.app.eyu.subcribe";
		public static final String FRIENDS = KEY + ".Friends";
		public static final String ARCHIVE = KEY + ".Archive";
		public static final String GROUP = KEY + ".Group";
		/**
		 * ARCHIVE ends in ".Archive" and ARCHIVES in ".archives"; the two differ in letter case as
		 * well as the trailing s, and actions match only exactly.
		 */
		public static final String ARCHIVES = KEY + ".archives";
		public static final String ERROR_NOTE = KEY + ".errorNote";
		public static final String EXIT = KEY + ".exit";
		public static final String MSG_SEND = KEY + ".MsgSend";
		public static final String LOGIN = KEY + ".Login";
		public static final String REGIST = KEY + ".Regist";
		public static final String LIKE_FRIENDS = KEY + ".LikeFriends";
		public static final String SEARCH_LIST = KEY + ".SearchList";
		/** App分类列表 */
		public static final String APPCLASSLIST = KEY + ".AppClassList";
		/** 公告未读消息 */
		public static final String NOTICERESULT = KEY + ".NoticeResult";
	}

	/** 网络通信返回 */
	class Net {
		/**
		 * 0 means error here, unlike USERLOGIN_SUCCESS and user_pass_success, where 0 means
		 * success.
		 */
		public static final int ERROR = 0x0000;
		public static final int SUCCESS = 0x0001;
	}

	/** 消息状态 */
	class MsgState {
		/** 发送中 */
		public static final int STATUS_ING = 0x0000;
		/** 发送成功 */
		public static final int STATUS_OK = 0x0001;
		/** 发送失败 */
		public static final int STATUS_ERROR = 0x0002;
		/** 连接服务器失败 */
		public static final int STATUS_UNTRY = 0x0003;
	}

	/** 消息类型 */
	class MsgType {
		/** 文本 */
		public static final int CHAT_TEXT = 0x0000;
		/** 音频 */
		public static final int CHAT_AUDIO = 0x0001;
		/** 图片 */
		public static final int CHAT_IMG = 0x0002;
		/** 地图 */
		public static final int CHAT_MAP = 0x0003;
		/** 文件 */
		public static final int CHAT_FILE = 0x0004;
		/** 朋友请求 */
		public static final int FRIEND_REQUEST = 0x0005;
		/** 群组请求 */
		public static final int GROUP_REQUEST = 0x0006;
		/** 作业消息 */
		public static final int WORK_NOTIFI = 0x0007;
		/** 分数消息 */
		public static final int SCORE_NOTIFI = 0x0009;
		/** 课堂消息 */
		public static final int CLASSROOM = 0x000a;
		/** 教学提醒，支持web跳转 */
		public static final int TEACH = 0x000b;
		/** 提醒，不支持web跳转 */
		public static final int TEACH_T = 0x000c;
		/** 公告消息 */
		public static final int NOTI_CENTER = 0x0010;
		/** 微博推送消息 */
		public static final int WEIBO_NEW = 0x000f;
		/** 普通群聊,双人聊天 */
		public static final int CHAT_UNREAD = 0x0100;
		/** 系统消息 */
		public static final int CHAT_TIP = 0xFE;
		/** 作业公告 */
		public static final int UPFILE = 0x0012;
		/** 校讯通户推送消息 */
		public static final int SCHOOL_NOTIFI = 0x0013;
		// 系统级指令
		public static final int SYSTEM_NOTIFI = 0x0014;
		/**
		 * In decimal these are 20 and 21; CLASS_NOTIFI takes 8, between WORK_NOTIFI 7 and
		 * SCORE_NOTIFI 9.
		 */
		public static final int ACTIVITY_NOTIFI = 0x0015;
		public static final int CLASS_NOTIFI = 0x0008;
		public static final int REPLY_NOTIFI = 0x0016;
		/**
		 * 0x00A0 is 160.
		 */
		public static final int MSG_REMAIN = 0x00A0;

		/**
		 * 0x0017 is 23, following REPLY_NOTIFI 22.
		 */
		public static final int EXCITING_ACTIVITY = 0x0017;

		// 包含书柜消息的二维码消息
		public static final int ARCHIVES_DOT = 0x0021;
		/**
		 * 0x18 to 0x1c are 24 to 28, while ARCHIVES_DOT above is 0x21, which is 33.
		 */
		public static final int SUBNUMBER = 0x0018;
		public static final int SUBNUMBER_T = 0x0019;
		public static final int BUITY = 0x001a;
		public static final int BUITY_T = 0x001b;
		public static final int CLASS_NOTIFI_NEW = 0x001c;
		/**
		 * OLD_TEACH is 110, the same as APP_NEW, so a switch over message types cannot list both
		 * as case labels.
		 */
		public static final int OLD_TEACH = 110;
		public static final int OLD_TEACH_T = 120;
		// 服务器发送的系统通知
		public static final int SYSINFO = 0XFF;
		// 平台消息
		public static final int PLAT_SYSTEM_MSG = 86;
		/**
		 * These platform codes run 86 to 91, with SURVEY 90 listed before PLAT_ACTIVITY 89.
		 */
		public static final int PLAT_ADVISORY = 87;
		public static final int SCHOOL_ADVISORY = 88;
		public static final int SURVEY = 90;
		public static final int PLAT_ACTIVITY = 89;
		public static final int WORKMSG = 91;

		/**
		 * 84 sits between ZHXYMSG 80 and PLAT_SYSTEM_MSG 86.
		 */
		public static final int ANNOUNCEMENT = 84;
		// 注册了之后增加的好友
		public static final int NEW_FRIEND = 101;
		// 作业设计
		public static final int TEACH_WORK = 40;
		// 互动课堂
		public static final int INTERACTIVE_CLASS = 38;
		//课堂互动
		public static final int TEACH_INTERACTIVE_CLASS = 41;
		// 校园空间
		public static final int SPATIAL = 100;
		// 平台审核消息
		public static final int AUDIT = 0X0055;
		// 新系统消息
		public static final int NEW_SYS_MSG = 130;
		//圈子 通知公告
		public static final int FRIEND_CIRCLE_NOTICE = 150;
		
		/**
		 * 99 equals PackageType.ALERTMSG and ACTION_MAX_NUMBER.
		 */
		public static final int ALERTMSG = 99;//圈子

		// 指导过程转发消息
		public static final int GUIDANCE_FORWORD = 82;

		// 授课通提醒
		public static final int PUNCH_IN = 140;

		// 点赞消息
		public static final int ZHXYMSG = 80;

		//阅读器
		public static final int ARTICLE = 17;
		/**
		 * Same value as OLD_TEACH above.
		 */
		public static final int APP_NEW = 110;
	}

	/** 消息方式 */
	class MsgWay {
		/** 接收 */
		public static int RECEIVE = 1;
		/** 发送 */
		public static int SEND = 2;
	}

	/** 群类型 */
	class MsgLb {
		/** 单人聊天 */
		public static final int SINGLE = 0;
		/** 群聊 */
		public static final int GROUP = 1;
		/** 多人群聊 */
		public static final int MUTI = 2;
	}

	/**
	 * Group states are strings "0", "1" and "2", compared as text.
	 */
	class GroupState {

		/** 群状态:保存到通讯录 **/
		public static final String RANDT = "0";

		/** 群状态:不保存到通讯录 **/
		public static final String RNOT = "1";

		/** 群状态:完全退出 **/
		public static final String NORT = "2";
	}

	/** 用户状态 */
	class SessionStatus {
		/** 用户状态，在线 */
		public static int STATUS_OK = 0;

		/** 用户状态，下线 */
		public static int STATUS_CLOSED = 1;
	}

	/**
	 * These fields are not final, so they can be reassigned at runtime and cannot be switch case
	 * labels.
	 */
	class CollectionType {
		/** 收藏的类型：文章 */
		public static String COLLECTION_FOR_ARTICLE = "1";
		/** 收藏的类型：圈子 */
		public static String COLLECTION_FOR_CIRCLE = "2";
		/** 收藏的类型：文件 */
		public static String COLLECTION_FOR_FILE = "3";
	}

	/**
	 * Group operations are numbered 1 to 11 with no gaps.
	 */
	class Group {
		/** 查询群列表 */
		public static final int GROUP_LIST = 1;

		/** 添加群 */
		public static final int JOIN_GROUP = 2;

		/** 退出群 */
		public static final int EXIT_GROUP = 3;

		/** 修改群名称 */
		public static final int CHANGE_GROUP_NAME = 4;

		/** 搜索群列表 */
		public static final int SEARCH_GROUP = 5;

		/** 解散群 */
		public static final int DELETE_GROUP = 6;

		/** 修改群头像 */
		public static final int UPDATE_GROUP_PHOTO = 7;

		/** 修改群状态 */
		public static final int GROUP_STATE = 8;

		/** 查询开放状态群列表 */
		public static final int GROUP_LIST_OPEN = 9;

		/** 查询常用群 */
		public static final int GROUP_OFTEN = 10;

		/** 查询群信息 */
		public static final int GROUP_INFO = 11;
	}

	/**
	 * Non-final keys: any reassignment changes them for every reader in the process.
	 */
	class RequestKey {
		// 连接
		public static String CLIENT_CONNECT = "client_connect";
		// 认证
		public static String CLIENT_AUTH = "client_auth";
		// 心跳
		public static String CLIENT_HEARTBEAT = "client_heartbeat";
		// 退出
		public static String CLIENT_LOGOUT = "client_logout";
		// 关闭
		public static String CLIENT_STOP = "client_stop";
		// 获取离线消息
		public static String CLIENT_OFFLINE_MESSAGE = "client_get_offline_message";
	}

	/**
	 * The codes are kept as strings, so a numeric status must be turned into text before it can
	 * match one.
	 */
	class ReturnCode {
		// 404 请求错误
		public static String CODE_404 = "404";
		// 403 禁止访问
		public static String CODE_403 = "403";
		// 405 非法
		public static String CODE_405 = "405";
		// 200 操作成功
		public static String CODE_200 = "200";
		// 206 部分成功
		public static String CODE_206 = "206";
		// 500 服务器内部错误
		public static String CODE_500 = "500";
	}

	/**
	 * Most package types are bytes, so they fit a one-byte type field; a few below are ints.
	 */
	class PackageType {
		/* 反馈包 */
		public final static byte RESPONSE = 0x06;

		/**
		 * REG is 1, and RESPONSE above is 6.
		 */
		public final static byte REG = 0x01;
		/* 登录 */
		public final static byte LOGIN = 0x02;
		/* 用户信息请求 */
		public final static byte USERINFO = 0x03;
		/* 用户信息通知 */
		public final static byte USERMSG = 0x04;

		/**
		 * MSGGROUP is 5; its response list MSGGROUPRESP is 0x0b, which is 11.
		 */
		public final static byte MSGGROUP = 0x05;
		/* 复检列表请求 */
		public final static byte RESPONSELIST = 0x13;
		/** 反馈包请求列表 */
		public final static byte MSGGROUPRESP = 0x0b;

		/**
		 * 0x07 to 0x0a are 7 to 10.
		 */
		public final static byte PUSHSETUP = 0x07;
		/* 喜欢亲友列表 */
		public final static byte LIKEFRIENDS = 0x08;
		/* GPS请求 */
		public final static byte GPSSET = 0x09;
		/**
		 * TELLIST is 10, followed by MSGGROUPRESP 11, WEIBOACTION 12 and WEIBOLISTRESP 13.
		 */
		public final static byte TELLIST = 0x0a;
		/* 发博请求 */
		public final static byte WEIBOACTION = 0x0c;
		/* 查询微博列表请求 */
		public final static byte WEIBOLISTRESP = 0x0d;

		/* 反馈包 */
		public final static byte USERMSGLIST = 0x0e;
		/* 回馈信息 */
		public final static byte REPLYMSG = 0x0f;
		/* 回馈列表 */
		public final static byte REPLYMSGLIST = 0x11;
		/* 系统消息 */
		public final static byte SYSMSG = 0x10;
		/* 系统消息列表 */
		public final static byte SYSMSGLIST = 0x12;

		/* 专用于告警消息 **/
		public final static byte ALERTMSG = 99;
		/**
		 * These are ints although their values fit a byte, so storing one into a byte needs a
		 * cast; comparing with a byte works by widening.
		 */
		public final static int WORKMSG = 91;
		public final static int WORKMSGLIST = 92;
		public final static int ZHXYMSG = 80;

		public final static int ZHXYMSGLIST = 81;

		/**
		 * OFFLINE, LOGOUT and HEARTBEAT take 125 to 127, the top of the signed byte range.
		 */
		public static final byte OFFLINE = 125;

		/* msg包 */
		public static final int ASKAUTH = 130;

		/**
		 * 127 is the largest byte, which is why ASKAUTH, at 130, is an int: cast to byte, 130
		 * would become -126.
		 */
		public static final byte HEARTBEAT = 127;
		public static final byte LOGOUT = 126;
	}
	
	/**
	 * Codes 1 to 9 come in threes per kind: after-school 1 to 3, guidance 4 to 6, exam 7 to 9,
	 * each with a different order of annotation, work and create. Likes are 91 to 93, marking 94,
	 * cancels 96 to 98, all-submit 99 to 101, timeouts 102 to 107, joins 109 to 111 and submits
	 * 112 to 114.
	 */
	class WorkRemindType {
		/** 教学提醒课后作业 */
		public static final int AFTER_SCHOOL_WORK = 2;
		/** 课后作业批注 */
		public static final int AFTER_SCHOOL_WORK_ANNOTATION = 1;
		/** 课后作业创建 */
		public static final int AFTER_SCHOOL_WORK_CREATE = 3;
		/** 指导作业 */
		public static final int GUIDANCE_WORK = 6;
		/** 指导作业批注 */
		public static final int GUIDANCE_WORK_ANNOTATION = 5;
		/** 指导作业创建 */
		public static final int GUIDANCE_WORK_CREATE = 4;
		/** 考试提交 */
		public static final int EXAM_WORK_SEND = 114;
		/** 指导作业提交 */
		public static final int GUIDANCE_WORK_SEND = 112;
		/** 创建作业加入 */
		public static final int GUIDANCE_WORK_JOIN = 109;
		/** 创建课后作业加入 */
		public static final int AFTER_SCHOOL_WORK_JOIN = 110;
		/** 创建考试加入 */
		public static final int EXAM_WORK_JOIN = 111;
		/** 考试 */
		public static final int EXAM_WORK = 7;
		/** 考试批注 */
		public static final int EXAM_WORK_ANNOTATION = 9;
		/** 考试创建 */
		public static final int EXAM_WORK_CREATE = 8;
		/** 课后作业被点赞 */
		public static final int AFTER_SCHOOL_WORK_LIKE = 91;
		/** 创建作业被点赞 */
		public static final int GUIDANCE_WORK_LIKE = 92;
		/** 课后作业提交 **/
		public static final int AFTER_SCHOOL_WORK_SEND = 113;
		/** 评阅作业 **/
		public static final int SCHOOL_WORK_MARKING = 94;
		/** 创建考试 被点赞 **/
		public static final int EXAM_WORK_LIKE = 93;
		/** 批注时答题卡超时 指导作业 **/
		public static final int GUIDANCE_WORK_TIME_OUT = 102;
		/** 批注时答题卡超时 课后作业 **/
		public static final int AFTER_SCHOOL_WORK_TIME_OUT = 103;
		/** 批注时答题卡超时 考试 **/
		public static final int EXAM_WORK_TIME_OUT = 104;
		/** 批注时答题卡超出时间之外 指导作业 **/
		public static final int GUIDANCE_WORK_ANSWER_OUT = 105;
		/** 批注时答题卡超出时间之外 课后作业 **/
		public static final int AFTER_SCHOOL_WORK_ANSWER_OUT = 106;
		/** 批注时答题卡超出时间之外 考试 **/
		public static final int EXAM_WORK_ANSWER_OUT = 107;
		/** 修订字段 **/
		public static final int GUIDANCE_WORK_REVISE = 108;
		
		/** 取消的指导课提醒 **/
		public static final int CANCEL_WORK_GUIDANCE = 96;
		
		/** 取消的课后作业的提醒 **/
		public static final int CANCEL_WORK_AFTER_SCHOOL = 97;		
		
		/** 取消的考试提醒 **/
		public static final int CANCEL_WORK_EXAM = 98;	
		
		/** 修订 **/
		public static final int AFTER_SCHOOL_REVISE = 95;	
		
		/** 指导课提交状态提醒 **/
		public static final int GUIDANCE_WORK_ALL_SUBMIT = 99;	
		/** 考试提交状态提醒 **/
		public static final int EXAM_WORK_ALL_SUBMIT = 101;	
		
		/** 课后作业提交状态提醒 **/
		public static final int AFTER_SCHOOL_WORK_ALL_SUBMIT = 100;		
	}
	
	/**
	 * Built once when the interface is initialized and never recomputed, so the key keeps the
	 * person id read at that moment; if that id is a null reference, the key ends in the text
	 * "null".
	 */
	String ALERTARCHIVEMSGDOT = "alertArchiveDot"+EyuPreference.I().getPersonId();
	/**
	 * Same one-time build as ALERTARCHIVEMSGDOT, with a different prefix so the two keys never
	 * collide for the same person.
	 */
	String ALERTARCHIVEMSGDOTFROM ="alertArchiveDotFrom"+EyuPreference.I().getPersonId();
	/**
	 * A fixed key, with no person id appended, unlike the two keys above.
	 */
	String Contacts_KEY = "contact_key";
	
	/**
	 * Fixed display text for a message that mentions the user.
	 */
	public static final String ALT_TEXT = "[有人@你]";
}
