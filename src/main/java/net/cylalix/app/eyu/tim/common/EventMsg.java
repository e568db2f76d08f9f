/*
 * Pairs any payload with one of the event key strings declared here; the sender builds an
 * instance, and a receiver reads msg to decide how to treat value. The keys are plain strings, so
 * they match only by exact content, including letter case; DELETE_LOCAL_MSG is the only uppercase
 * value among them.
 */
package net.cylalix.app.eyu.tim.common;

/**
 * 事件通知
 */
public class EventMsg {
	/** 刷新未读信息数 **/
	public static final String REFRESH_UNREAD_COUNT = "refresh_unread_count";
	/** 刷新未读@的消息 **/
	public static final String ALT_MSG_LIST = "alt_msg_list";

	/** 消息置顶初始化完成 **/
	public static final String MESSAGE_TOP_INIT_FINISH = "message_top_init_finish";
	/** 消息列表初始化完成 **/
	public static final String INIT_MESSAGE_LIST_FINISH = "init_message_list_finish";
	/** 消息免打扰初始化完成 **/
	public static final String MESSAGE_DISTURB_INIT_FINISH = "message_disturb_init_finish";
	/** 单聊会话初始化完成 **/
	public static final String INIT_C2C_CONVERSATION_FINISH = "init_c2c_conversation_finish";
	/** 群成员变化消息 **/
	public static final String GROUP_MEMBER_CHANGE = "group_member_change";
	/** 查询未开放讨论区状态成功 **/
	public static final String QUERY_NOT_OPEN_DISCUSS_FINISH = "query_not_open_discuss_finish";
	/** 反馈成功 **/
	public static final String FEED_BACK_SUCCESS = "feed_back_success";
	/** 查询收藏群组成功 **/
	public static final String QUERY_COLLECT_GROUP_SUCCESS = "query_collect_group_success";
	/** 打卡通知 **/
	public static final String PUNCH_CALLBACK = "punch_finish_callback";
	/** 提醒 **/
	public static final String PUNCH_CALLBACK_NOTICE = "punch_callback_notice";

	/** 删除本地消息 **/
	public static final String DELETE_LOCAL_MSG = "DELETE_LOCAL_MSG";

	/** 清空消息 **/
	public static final String CLEAR_APP_MSG = "clear_app_msg";
	/** 清空聊天消息列表 **/
	public static final String CLEAR_CHAT_MSG = "clear_chat_msg";

	/** 显示新手指导界面 **/
	public static final String SHOW_GUIDE_PAGE = "show_guide_page";

	/** 通知指定页面刷新 **/
	public static final String NOTIFY_APPOINT_PAGE_REFRESH = "notify_appoint_page_refresh";

	/** 客服变化 **/
	public static final String CUSTOM_SERVER_CHANGE = "custom_server_change";
	/** 用户免打扰 **/
	public static final String USER_NO_DISTURB = "user_no_disturb";

	/** 隐藏应用消息 **/
	public static final String SET_APP_MSG_INVISIBLE = "set_app_msg_invisible";

	/** 确认通知回调 **/
	public static final String CONFIRM_NOTICE_CALLBACK = "confirm_notice_callback";

	/** 常用群新增或更新 **/
	public static final String COMMON_GROUP_INSERT_OR_UPDATE = "common_group_insert_or_update";

	/** 常用群删除 **/
	public static final String COMMON_GROUP_DELETE = "common_group_delete";

	/**
	 * Payload of any type; a receiver must cast it to the type that the event key implies.
	 */
	public Object value;
	/**
	 * Holds one of the key strings above and is compared by content, not by identity.
	 */
	public String msg;
	
	/**
	 * Stores both arguments as given, without checks, so either may be null.
	 */
	public EventMsg(Object value, String msg) {
			this.value = value;
			this.msg = msg;
	}
}
