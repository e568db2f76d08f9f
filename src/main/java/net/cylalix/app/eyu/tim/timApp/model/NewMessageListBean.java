/*
 * Holds one message-list row, persisted through greenDAO's NewMessageListBeanDao, plus static
 * helpers that query, flag and sync these rows. Deleting, reading, hiding and confirming are all
 * flags (isDelete, isRead, visible, noticeConfirm) written back with insertOrReplace; no row is
 * removed here, and most queries skip rows with isDelete set. Most helpers that take a DAO fall
 * back to the application's DaoSession when given null. Helpers that call the server run the
 * request through RxJava, update local rows on a success code, and report back through a
 * ChatUtils.CallBack or an EventBus EventMsg. The notice-confirmation helpers share an access
 * token cached in SPUtils under per-user keys and reuse it for 30 minutes.
 */
package net.cylalix.app.eyu.tim.timApp.model;

import android.database.Cursor;

import com.blankj.utilcode.util.EmptyUtils;
import com.blankj.utilcode.util.SPUtils;
import com.cylalix.apigateway.security.EncryptionUtils;

import de.greenrobot.event.EventBus;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.log.Log;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.recast.db.greendao.NewMessageListBeanDao;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.tim.api.ITimService;
import net.cylalix.app.eyu.tim.common.EventMsg;
import net.cylalix.app.eyu.tim.timApp.model.intefac.INeed;
import net.cylalix.app.eyu.tim.timApp.utils.ChatUtils;
import net.cylalix.app.eyu.tim.timApp.utils.MsgListUtils;
import net.cylalix.app.eyu.utils.HttpActions;

import okhttp3.ResponseBody;

import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONArray;
import org.json.JSONObject;
import org.reactivestreams.Publisher;

/**
 * Implements INeed through dataType and getMsgIdentifier below. The static helpers query its
 * fields by DAO property name, mainly Type, IsDelete, IsRead, Visible, BusinessId, ClassId,
 * MessageId and CreateTime.
 */
public class NewMessageListBean implements Serializable, INeed {

	/**
	 * 消息ID
	 */
	public String messageId;
	/**
	 * 消息类型大类
	 */
	public int category;
	/**
	 * 消息类型
	 */
	public int type;
	/**
	 * 业务ID
	 */
	public String businessId;
	/**
	 * 业务类型
	 */
	public String businessType;
	/**
	 * 消息内容
	 */
	public String messageContent;
	/**
	 * 创建时间
	 */
	public long createTime;
	/**
	 * 是否已读
	 */
	public boolean isRead;
	/**
	 * Set by the full constructor and its getter/setter; none of the static helpers read it.
	 */
	public boolean isPush;
	/**
	 * 消息数目
	 */
	public int count;
	/**
	 * 班级id
	 */
	public String classId;

	/**
	 * 结束时间
	 */
	public long endTime;
	/**
	 * 是否删除
	 */
	public boolean isDelete;
	/**
	 * 相同消息只展示最新的消息，控制其他消息不展示
	 */
	private boolean visible = true;
	// 消息类型为通知，虚拟消息，用于统计一条已读消息
	private boolean virtual;
	// 公告回执
	private boolean noticeConfirm;
	// 考勤功能
	private boolean punchIn;

	/**
	 * 是否命中免打扰规则
	 */
	public boolean disturb;
	/**
	 * 群组是否需要交互处理(待办、草稿等)
	 */
	public boolean todo;
	/**
	 * 命令窗口开始时间，用于排序
	 */
	public long opTopTime;
	/**
	 * 是否置顶
	 */
	public boolean top;
	/**
	 * 原始消息数量
	 */
	public long countTemp;

	/**
	 * The no-arg constructor leaves visible true and every other field at its Java default (false,
	 * 0 or null).
	 */
	public NewMessageListBean() {
	}

	public NewMessageListBean(String messageId, int category, int type, String businessId, String businessType, String messageContent, long createTime, boolean isRead, int count, String classId, long endTime, boolean isDelete, boolean visible, boolean virtual, boolean noticeConfirm,boolean punchIn, boolean isPush) {
		this.messageId = messageId;
		this.category = category;
		this.type = type;
		this.businessId = businessId;
		this.businessType = businessType;
		this.messageContent = messageContent;
		this.createTime = createTime;
		this.isRead = isRead;
		this.count = count;
		this.classId = classId;
		this.endTime = endTime;
		this.isDelete = isDelete;
		this.visible = visible;
		this.virtual = virtual;
		this.noticeConfirm = noticeConfirm;
		this.punchIn = punchIn;
		this.isPush = isPush;
	}

	/**
	 * queryPunchInStatus compares endTime with the current time and only checks type-11 rows whose
	 * endTime is still in the future.
	 */
	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public String getMessageId() {
		return this.messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public int getCategory() {
		return this.category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public int getType() {
		return this.type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getBusinessId() {
		return this.businessId;
	}

	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}

	public String getBusinessType() {
		return this.businessType;
	}

	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}

	public String getMessageContent() {
		return this.messageContent;
	}

	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}

	/**
	 * createTime orders the per-type queries and decides which day a row belongs to in
	 * queryPunchInStatus.
	 */
	public long getCreateTime() {
		return this.createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public boolean getIsRead() {
		return this.isRead;
	}

	public void setIsRead(boolean isRead) {
		this.isRead = isRead;
	}

	public String getClassId() {
		return this.classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public boolean getIsDelete() {
		return this.isDelete;
	}

	public void setIsDelete(boolean isDelete) {
		this.isDelete = isDelete;
	}

	public int getCount() {
		return this.count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * Cleared by setMessageNoReadInvisible. Both unread counters below count only rows where this
	 * is true, so a hidden row stops counting even though it stays unread.
	 */
	public boolean getVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * setMessageRead marks virtual rows read in the database right away, but never adds them to
	 * the batch it reports to the server.
	 */
	public boolean getVirtual() {
		return virtual;
	}

	public void setVirtual(boolean virtual) {
		this.virtual = virtual;
	}

	/**
	 * Set by the notice-confirmation helpers. queryNoticeConfirmStatus only changes rows where
	 * this is still false, so a confirmed row is never reset to false there.
	 */
	public boolean getNoticeConfirm() {
		return noticeConfirm;
	}

	public void setNoticeConfirm(boolean noticeConfirm) {
		this.noticeConfirm = noticeConfirm;
	}

	public boolean getIsPush() {
		return isPush;
	}

	public void setIsPush(boolean isPush) {
		this.isPush = isPush;
	}

	@Override
	public int dataType() {
		// Returns the constant 1 for every instance, whatever the message type.
		return 1;
	}

	@Override
	public String getMsgIdentifier() {
		// For a type that getConversationKeyMap knows (1 to 8, 10, 11, 12), every message of that
		// type shares one fixed key. Any other type gets the empty string back and falls back to
		// this row's own messageId. For example type 4 returns the type-4 key, while type 9
		// returns messageId.
		return EmptyUtils.isEmpty(getConversationKeyMap(type)) ? messageId : getConversationKeyMap(type);
	}

	/**
	 * 获取会话id
	 *
	 * @param type 会话类型
	 *                  1：通知
	 *                  2：学校资讯
	 *                  3：云运营天下
	 *                  4：作业
	 *                  5：课堂记录
	 *                  6：课件点评
	 *                  7：问卷调查
	 *                  8：活动
	 *                  10:审批
	 *                  11:打卡
	 *                  12:平台资讯
	 * @return 会话id
	 */
	public static String getConversationKeyMap(int type) {
		String conversationKey;
		// Type 9 and any value outside 1 to 12 fall to the default. The empty string returned
		// there is what getMsgIdentifier treats as "no shared key".
		switch (type) {
			case 1:
				conversationKey = "tzgg_f80eb8c97a685559a337cca9a1fb0b29";
				break;
			case 2:
				conversationKey = "xxzx_f80eb8c97a685559a337cca9a1fb0b29";
				break;
			case 3:
				conversationKey = "yytx_f80eb8c97a685559a337cca9a1fb0b29";
				break;
			case 4:
				conversationKey = "zy_f80eb8c97a685559a337cca9a1fb0b29";
				break;
			case 5:
				conversationKey = "ktjl_f80eb8c97a685559a337cca9a1fb0b29";
				break;
			case 6:
				conversationKey = "kjdt_f80eb8c97a685559a337cca9a1fb0b29";
				break;
			case 7:
				conversationKey = "wjdc_f80eb8c97a685559a337cca9a1fb0b29";
				break;
			case 8:
				conversationKey = "hd_f80eb8c97a685559a337cca9a1fb0b29";
				break;
			case 10:
				conversationKey = "sp_f80eb8c97a685559a337cca9a1fb0b29";
				break;
			case 11:
				conversationKey = "dk_f80eb8c97a685559a337cca9a1fb0b29";
				break;
			case 12:
				conversationKey = "ptzx_f80eb8c97a685559a337cca9a1fb0b29";
				break;
			default:
				conversationKey = "";
		}
		return conversationKey;
	}

	/**
	 * 判断消息是否存在
	 *
	 * @param msgId
	 * @return
	 */
	public static boolean isMsgExist(String msgId) {
		// The messageId filter is the only condition, so rows flagged as deleted still count as
		// existing. greenDAO's unique() gives null when nothing matches, which makes the result
		// false, and throws if more than one row matches.
		NewMessageListBeanDao messageDao = DbManager.getDaoSession(EyuApplication.I).getNewMessageListBeanDao();
		NewMessageListBean listBean = messageDao.queryBuilder().where(NewMessageListBeanDao.Properties.MessageId.eq(msgId)).unique();
		return !EmptyUtils.isEmpty(listBean);
	}

	/**
	 * 根据类型查找有效数据
	 *
	 * @param type 类型
	 * @param asc 排序方式
	 * @param handleCreateTime 时间排序
	 * @return 有效数据list
	 */
	public static List<NewMessageListBean> getValidateDataByType(int type, boolean asc, boolean handleCreateTime, NewMessageListBeanDao messageListBeanDao) {
		// Always returns a new list, empty when nothing matches, so callers can iterate or edit it
		// freely. When handleCreateTime is false, asc is ignored and rows come back in database
		// order.
		List<NewMessageListBean> list = new ArrayList<>();
		if (messageListBeanDao == null) {
			messageListBeanDao = DbManager.getDaoSession(EyuApplication.I).getNewMessageListBeanDao();
		}
		QueryBuilder<NewMessageListBean> queryBuilder = messageListBeanDao.queryBuilder();
		queryBuilder.where(NewMessageListBeanDao.Properties.Type.eq(type));
		queryBuilder.where(NewMessageListBeanDao.Properties.IsDelete.eq(false));// 未删除
		if (handleCreateTime) {
			if (asc) {
				queryBuilder.orderAsc(NewMessageListBeanDao.Properties.CreateTime);
			} else {
				queryBuilder.orderDesc(NewMessageListBeanDao.Properties.CreateTime);
			}
		}
		List<NewMessageListBean> listBeans = queryBuilder.list();
		if (!EmptyUtils.isEmpty(listBeans)) {
			list.addAll(listBeans);
		}
		return list;
	}

	/**
	 * 获取不同类型未读消息数量
	 *
	 * @param type
	 * @param messageListBeanDao
	 * @return
	 */
	public static long getVisibleNoReadNum(int type, NewMessageListBeanDao messageListBeanDao) {
		if (messageListBeanDao == null) {
			messageListBeanDao = DbManager.getDaoSession(EyuApplication.I).getNewMessageListBeanDao();
		}
		long count;
		// For type 11, rows are grouped by the pair (businessId, classId), so the cursor's row
		// count is the number of distinct pairs. For example three unread type-11 rows, two with
		// businessId A in class X and one with B in class X, count as 2. The string arguments "0",
		// "0" and "1" are the integer form SQLite stores for false, false and true. The cursor is
		// closed right after reading the count.
		if (type == 11) {
			String sql = "select * from t_msg_list where " + NewMessageListBeanDao.Properties.Type.columnName + " = ? and " + NewMessageListBeanDao.Properties.IsDelete.columnName + " = ? and " + NewMessageListBeanDao.Properties.IsRead.columnName + " = ? and " + NewMessageListBeanDao.Properties.Visible.columnName + " = ? group by " + NewMessageListBeanDao.Properties.BusinessId.columnName + "," + NewMessageListBeanDao.Properties.ClassId.columnName;
			Cursor cursor = messageListBeanDao.getDatabase().rawQuery(sql, new String[]{"11", "0", "0", "1"});
			count = cursor.getCount();
			cursor.close();
		} else {
			// Every other type counts the matching rows one by one, with no grouping.
			count = messageListBeanDao.queryBuilder().where(NewMessageListBeanDao.Properties.Type.eq(type), NewMessageListBeanDao.Properties.IsDelete.eq(false), NewMessageListBeanDao.Properties.IsRead.eq(false), NewMessageListBeanDao.Properties.Visible.eq(true)).count();
		}
		return count;
	}

	/**
	 * 获取未读且可见消息集合
	 *
	 * @param type
	 * @param messageListBeanDao
	 * @return
	 */
	private static List<NewMessageListBean> getVisibleNoReadList(int type, NewMessageListBeanDao messageListBeanDao) {
		if (messageListBeanDao == null) {
			messageListBeanDao = DbManager.getDaoSession(EyuApplication.I).getNewMessageListBeanDao();
		}
		// Same filter as the non-11 branch of getVisibleNoReadNum, but returns the rows
		// themselves.
		List<NewMessageListBean> list = messageListBeanDao.queryBuilder().where(NewMessageListBeanDao.Properties.Type.eq(type), NewMessageListBeanDao.Properties.IsDelete.eq(false), NewMessageListBeanDao.Properties.IsRead.eq(false), NewMessageListBeanDao.Properties.Visible.eq(true)).list();
		return list;
	}

	/**
	 * 隐藏未读且可见消息
	 *
	 * @param type
	 * @param messageListBeanDao
	 */
	public static void setMessageNoReadInvisible(int type, NewMessageListBeanDao messageListBeanDao) {
		if (messageListBeanDao == null) {
			messageListBeanDao = DbManager.getDaoSession(EyuApplication.I).getNewMessageListBeanDao();
		}
		// The rows only stop being visible: isRead is untouched, so they drop out of both unread
		// counters but stay unread.
		List<NewMessageListBean> listBeans = getVisibleNoReadList(type, messageListBeanDao);
		if (!EmptyUtils.isEmpty(listBeans)) {
			for (NewMessageListBean listBean : listBeans) {
				listBean.setVisible(false);
			}
			messageListBeanDao.insertOrReplaceInTx(listBeans);
			// The event is posted only when at least one row was hidden; an empty result posts
			// nothing.
			EventBus.getDefault().post(new EventMsg(type, "set_app_msg_invisible"));
		}
	}

	/**
	 * 获取应用列表本地有效数据集合
	 *
	 * @return 数据集合
	 */
	public static List<NewMessageListBean> getAllValidateDataList(NewMessageListBeanDao messageListBeanDao) {
		if (messageListBeanDao == null) {
			messageListBeanDao = DbManager.getDaoSession(EyuApplication.I).getNewMessageListBeanDao();
		}
		List<NewMessageListBean> listBeans = new ArrayList<>();
		// The loop follows the order of MsgListUtils.getStudentList, so that list decides both
		// which types appear and in what order.
		for (Integer type : MsgListUtils.getStudentList()) {
			// 云运营天下和审批合并为同一条消息
			if (type == 3) {
				// Types 3 and 10 are read together, newest first, and only the newest row is kept
				// as the single entry for both.
				List<NewMessageListBean> listBeanList = messageListBeanDao.queryBuilder().where(NewMessageListBeanDao.Properties.IsDelete.eq(false), NewMessageListBeanDao.Properties.Type.in(3, 10)).orderDesc(NewMessageListBeanDao.Properties.CreateTime).list();
				if (!EmptyUtils.isEmpty(listBeanList)) {
					NewMessageListBean bean = listBeanList.get(0);
					long yyCount = getVisibleNoReadNum(3, messageListBeanDao);
					long spCount = getVisibleNoReadNum(10, messageListBeanDao);
					// The kept row's count becomes the sum of visible unread rows of types 3 and
					// 10, for example 2 + 5 = 7. It is narrowed to int and changed only in memory;
					// nothing writes it back to the database here.
					bean.setCount(new Long(yyCount + spCount).intValue());
					listBeans.add(bean);
				}
			} else {
				// Every other type contributes all its undeleted rows, oldest first.
				List<NewMessageListBean> listBeanList = messageListBeanDao.queryBuilder().where(NewMessageListBeanDao.Properties.IsDelete.eq(false), NewMessageListBeanDao.Properties.Type.eq(type)).orderAsc(NewMessageListBeanDao.Properties.CreateTime).list();
				listBeans.addAll(listBeanList);
			}
		}
		return listBeans;
	}

	/**
	 * 根据班级id查询本地消息
	 *
	 * @param messageListBeanDao
	 * @param classId
	 * @return
	 */
	public static List<NewMessageListBean> getDataListByClassId(NewMessageListBeanDao messageListBeanDao, String classId) {
		if (messageListBeanDao == null) {
			messageListBeanDao = DbManager.getDaoSession(EyuApplication.I).getNewMessageListBeanDao();
		}
		// The fixed set excludes types 6, 10 and 12, so rows of those types never come back from
		// this query.
		Integer[] type = new Integer[]{1, 2, 3, 4, 5, 7, 8, 11};
		return messageListBeanDao.queryBuilder().where(NewMessageListBeanDao.Properties.IsDelete.eq(false), NewMessageListBeanDao.Properties.ClassId.eq(classId), NewMessageListBeanDao.Properties.Type.in(Arrays.asList(type))).list();
	}

	/**
	 * 设置消息已读
	 *
	 * @param newMessageListBean
	 * @param messageListBeanDao
	 * @param callBack
	 */
	public static void setMessageRead(NewMessageListBean newMessageListBean, NewMessageListBeanDao messageListBeanDao, final ChatUtils.CallBack<Boolean> callBack) {
		if (newMessageListBean != null) {
			if (messageListBeanDao == null) {
				messageListBeanDao = DbManager.getDaoSession(EyuApplication.I).getNewMessageListBeanDao();
			}
			// Finds every row sharing the message's businessId in the same class. An empty or null
			// classId matches rows whose ClassId column is null, since EmptyUtils treats both the
			// same. Rows flagged as deleted are included.
			List<NewMessageListBean> list = messageListBeanDao.queryBuilder().where(NewMessageListBeanDao.Properties.BusinessId.eq(newMessageListBean.businessId), EmptyUtils.isEmpty(newMessageListBean.classId) ? NewMessageListBeanDao.Properties.ClassId.isNull() : NewMessageListBeanDao.Properties.ClassId.eq(newMessageListBean.classId)).list();
			if (!EmptyUtils.isEmpty(list)) {
				List<NewMessageListBean> listBeans = new ArrayList<>(); // 需要上传的已读消息
				for (NewMessageListBean listBean : list) {
					if (!EmptyUtils.isEmpty(listBean) && !EmptyUtils.isEmpty(listBean.getMessageId())) {
						// Each row is read again by messageId before it changes. A virtual row is
						// saved as read on its own and never sent to the server; a non-virtual row
						// is collected only if it was still unread.
						NewMessageListBean messageListBean = messageListBeanDao.queryBuilder().where(NewMessageListBeanDao.Properties.MessageId.eq(listBean.getMessageId())).unique();
						// 虚拟消息已读
						if (messageListBean.getVirtual()) {
							messageListBean.setIsRead(true);
							messageListBeanDao.insertOrReplace(messageListBean);
						} else {
							// 未读
							if (!messageListBean.isRead) {
								messageListBean.setIsRead(true);
								listBeans.add(messageListBean);
							}
						}
					}
				}
				// All collected rows are saved in one transaction, and callBack (which must be
				// non-null) gets true before any server call starts. If no row matched at all,
				// callBack is never called. Server results never roll back the local read state.
				messageListBeanDao.insertOrReplaceInTx(listBeans);
				// 先修改本地地已读信息
				callBack.doNext(true);
				// 批量设置已读，每次最多设置20条
				int tempCount = 20;
				ArrayList<NewMessageListBean> arrayList = null;
				// Splits the collected rows into server batches of at most 20. For example 45 rows
				// are sent as indexes 0 to 19, 20 to 39 and 40 to 44, which makes three setRead
				// calls. An empty list sends nothing.
				for (int i = 0; i < listBeans.size(); i++) {
					// An index that is a multiple of 20 starts a new batch.
					if (i % tempCount == 0) {
						arrayList = new ArrayList<>();
						arrayList.add(listBeans.get(i));
					} else if ((i + 1) % tempCount == 0) {
						arrayList.add(listBeans.get(i));
						setRead(arrayList);
						continue;
					} else {
						arrayList.add(listBeans.get(i));
					}
					// Sends the last partial batch. This also covers a batch holding a single row,
					// for example index 40 of 41 rows.
					if (i == listBeans.size() - 1) {
						setRead(arrayList);
					}
				}
			}
		}
	}

	/**
	 * 设置消息已读
	 *
	 * @param list
	 */
	private static void setRead(List<NewMessageListBean> list) {
		// Sends one batch to the read-report endpoint and ignores the result apart from logging
		// it. The request runs on the io scheduler and its result is handled on the main thread.
		JyUser jyUser = EyuApplication.I.getJyUser();
		HashMap<String, Object> map = new HashMap<>();
		map.put("loginplatformcode", jyUser.getLoginPlatformCode());
		map.put("personid", jyUser.getPersonid());
		List<HashMap<String, Object>> mapList = new ArrayList<>();
		for (NewMessageListBean bean : list) {
			HashMap<String, Object> hashMap = new HashMap<>();
			// Types 1 and 11 report the messageId in the businessid field; every other type
			// reports its businessId. msgid always carries the messageId.
			hashMap.put("businessid", (bean.type == 1 || bean.type == 11) ? bean.messageId : bean.businessId);
			hashMap.put("businessType", bean.businessType);
			hashMap.put("msgid", bean.messageId);
			mapList.add(hashMap);
		}
		map.put("messageReportReadList", mapList);
		Flowable<ResponseBody> flowable = HttpApi.Instanse().getTimService(HttpActions.NEW_MESSAGE_LIST_URL).setListMsgRead(map);
		flowable.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseSubscriber<ResponseBody>() {
					@Override
					public void doOnNext(ResponseBody responseBody) {
						try {
							String rsp = responseBody.string();
							JSONObject rspJS = new JSONObject(rsp);
							String code = rspJS.optString("code");
							// Any code other than "000000" goes through the catch as a failure,
							// and the server's message is logged.
							if (!"000000".equals(code)) {
								throw new Exception(rspJS.getString("message"));
							}
						} catch (Exception e) {
							Log.d("设置消息已读异常：" + e.getMessage());
						}
					}

					@Override
					public void onError(Throwable t) {
						super.onError(t);
						Log.d("设置消息已读异常：" + t.getMessage());
					}
				});
	}

	/**
	 * 清除消息历史
	 *
	 * @param type
	 * @param messageListBeanDao
	 */
	public static void clearMessageHistory(final int type, NewMessageListBeanDao messageListBeanDao, final ChatUtils.CallBack<Boolean> callBack) {
		final NewMessageListBeanDao listBeanDao = messageListBeanDao == null ? DbManager.getDaoSession(EyuApplication.I).getNewMessageListBeanDao() : messageListBeanDao;
		Flowable.create(new FlowableOnSubscribe<Boolean>() {
			@Override
			public void subscribe(FlowableEmitter<Boolean> e) throws Exception {
				// Reads all undeleted rows of the type, with no ordering, and flags each as
				// deleted in one transaction. This runs on the io scheduler.
				List<NewMessageListBean> list = getValidateDataByType(type, false, false, listBeanDao);
				for (NewMessageListBean listBean : list) {
					listBean.setIsDelete(true);
				}
				listBeanDao.insertOrReplaceInTx(list);
				e.onNext(true);
			}
		}, BackpressureStrategy.BUFFER)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseSubscriber<Boolean>() {
					@Override
					public void doOnNext(Boolean aBoolean) {
						if (aBoolean) {
							// The clear event goes out on the main thread before callBack.
							// callBack may be null here, unlike in most other helpers.
							EventBus.getDefault().post(new EventMsg(type, "clear_app_msg"));
						}
						if (callBack != null) {
							callBack.doNext(aBoolean);
						}
					}

					@Override
					public void onError(Throwable t) {
						super.onError(t);
						if (callBack != null) {
							// A database error ends in onError, which reports false to callBack
							// and posts no event.
							callBack.doNext(false);
						}
					}
				});
	}

	/**
	 * 公告回执
	 *
	 * @param listBean
	 * @param callBack
	 */
	public static void setNoticeMsgConfirm(NewMessageListBean listBean, final NewMessageListBeanDao dao, final ChatUtils.CallBack<Boolean> callBack) {
		Flowable.create(new FlowableOnSubscribe<Boolean>() {
			@Override
			public void subscribe(final FlowableEmitter<Boolean> e) throws Exception {
				try {
					JyUser jyUser = EyuApplication.I.getJyUser();
					// These keys are personid + loginPlatformCode followed by "token" or "key".
					// The same pair is built in the other two notice helpers, so all three share
					// one cached token and its save time per user.
					final String tokenKey = jyUser.getPersonid() + jyUser.getLoginPlatformCode() + "token";
					final String timeKey = jyUser.getPersonid() + jyUser.getLoginPlatformCode() + "key";

					// The row is read again by messageId. A missing row, or one already confirmed,
					// throws straight into the outer catch and emits false without any network
					// call.
					NewMessageListBean messageListBean = dao.queryBuilder().where(NewMessageListBeanDao.Properties.MessageId.eq(listBean.getMessageId())).unique();
					// 已经公告回执
					if (messageListBean == null || messageListBean.getNoticeConfirm()) {
						throw new Exception();
					}

					// The notice id comes from MsgListUtils.convert2Map of the stored row. An
					// empty id also emits false.
					String noticeMsgId = MsgListUtils.convert2Map(messageListBean).get("noticeMsgId").toString();
					if (EmptyUtils.isEmpty(noticeMsgId)) {
						throw new Exception();
					}

					final SPUtils spUtils = SPUtils.getInstance();
					String token = spUtils.getString(tokenKey);
					long last = spUtils.getLong(timeKey);

					HashMap<String, Object> param = new HashMap<>();
					param.put("msgId", noticeMsgId);
					param.put("userId", jyUser.getPersonid());
					param.put("messageCode", jyUser.getLoginPlatformCode() + "_" + jyUser.getPlatformCode());
					param.put("isConfirm", 1);
					final HashMap<String, Object> real = new HashMap<>();
					real.put("params", param);

					final ITimService service = HttpApi.Instanse().getTimService(jyUser.getMsgcenterV2Url());

					// token仍在有效期内，直接执行
					if (!EmptyUtils.isEmpty(token) && System.currentTimeMillis() - last < 30 * 60 * 1000) {
						String url = "message/api/message-query/behavior?accessToken=" + token;
						service.confirmNotice(real, url)
								.subscribe(new BaseSubscriber<ResponseBody>() {
									@Override
									public void doOnNext(ResponseBody responseBody) {
										try {
											String rsp = responseBody.string();
											JSONObject rspJS = new JSONObject(rsp);
											String code = rspJS.optString("code");
											if ("000000".equals(code)) {
												// Only a "000000" code marks the notice confirmed.
												// The flag is set on the caller's listBean, not on
												// the row just queried, and that object is what gets
												// written back.
												listBean.setNoticeConfirm(true);
												dao.insertOrReplace(listBean);
												// The inner subscriber emits into the outer emitter;
												// the outer chain's observeOn delivers that value to
												// callBack on the main thread.
												e.onNext(true);
											} else {
												throw new Exception();
											}
										} catch (Exception e1) {
											e1.printStackTrace();
											e.onNext(false);
										}
									}

									@Override
									public void onError(Throwable t) {
										super.onError(t);
										e.onNext(false);
									}
								});
					} else {
						HashMap<String, Object> tokenParam = new HashMap<>();
						final long currentTime = System.currentTimeMillis();
						tokenParam.put("appId", "YOUR_MSG_APP_ID");
						// The same currentTime is both signed through getKeyinfo and sent as
						// timeStamp in the token request.
						tokenParam.put("keyInfo", getKeyinfo(String.valueOf(currentTime)));
						tokenParam.put("timeStamp", currentTime);
						service.getMsgV2Token(tokenParam).flatMap(new Function<ResponseBody, Publisher<ResponseBody>>() {
							@Override
							public Publisher<ResponseBody> apply(ResponseBody responseBody) throws Exception {
								String rsp = responseBody.string();
								JSONObject rspJS = new JSONObject(rsp);
								// The token endpoint reports success in retCode, not in code. A
								// new token and its save time are stored only when retCode is
								// "000000" and accessToken is non-empty; only then does the
								// confirm request run with that token.
								if ("000000".equals(rspJS.optString("retCode"))) {
									String token = rspJS.optJSONObject("tokenInfo").optString("accessToken");
									if (!EmptyUtils.isEmpty(token)) {
										spUtils.put(tokenKey, token);
										spUtils.put(timeKey, System.currentTimeMillis());
										String url = "message/api/message-query/behavior?accessToken=" + token;
										return service.confirmNotice(real, url);
									}
								}
								return null;
							}
						}).subscribe(new BaseSubscriber<ResponseBody>() {
							@Override
							public void doOnNext(ResponseBody responseBody) {
								try {
									String rsp = responseBody.string();
									JSONObject rspJS = new JSONObject(rsp);
									String code = rspJS.optString("code");
									if ("000000".equals(code)) {
										// Same success handling as the cached-token branch: the
										// caller's listBean is flagged and saved, and true is
										// emitted.
										listBean.setNoticeConfirm(true);
										dao.insertOrReplace(listBean);
										e.onNext(true);
									} else {
										throw new Exception();
									}
								} catch (Exception e1) {
									e1.printStackTrace();
									e.onNext(false);
								}
							}

							@Override
							public void onError(Throwable t) {
								super.onError(t);
								e.onNext(false);
							}
						});
					}
				} catch (Exception e1) {
					// Catches everything thrown above, including the deliberate throws for a
					// missing, already-confirmed or id-less row, and emits false.
					e.onNext(false);
				}
			}
		}, BackpressureStrategy.BUFFER)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseSubscriber<Boolean>() {
					@Override
					public void doOnNext(Boolean aBoolean) {
						callBack.doNext(aBoolean);
					}
				});
	}

	/**
	 * 公告回执
	 *
	 * @param listBean
	 * @param callBack
	 */
	public static void setNoticeMsgConfirmWithoutInterface(NewMessageListBean listBean, final NewMessageListBeanDao dao, final ChatUtils.CallBack<Boolean> callBack) {
		Flowable.create(new FlowableOnSubscribe<Boolean>() {
			@Override
			public void subscribe(final FlowableEmitter<Boolean> e) throws Exception {
				JyUser jyUser = EyuApplication.I.getJyUser();
				NewMessageListBean messageListBean = dao.queryBuilder().where(NewMessageListBeanDao.Properties.MessageId.eq(listBean.getMessageId())).unique();
				// The caller's listBean is flagged confirmed and saved before anything else. The
				// local state no longer depends on the server.
				listBean.setNoticeConfirm(true);
				dao.insertOrReplace(listBean);

				final String tokenKey = jyUser.getPersonid() + jyUser.getLoginPlatformCode() + "token";
				final String timeKey = jyUser.getPersonid() + jyUser.getLoginPlatformCode() + "key";

				// The notice id comes from the stored row. When it is empty, true is emitted and
				// no request is made.
				String noticeMsgId = MsgListUtils.convert2Map(messageListBean).get("noticeMsgId").toString();
				if (EmptyUtils.isEmpty(noticeMsgId)) {
					e.onNext(true);
					return;
				}
				final SPUtils spUtils = SPUtils.getInstance();
				String token = spUtils.getString(tokenKey);
				long last = spUtils.getLong(timeKey);

				HashMap<String, Object> param = new HashMap<>();
				param.put("msgId", noticeMsgId);
				param.put("userId", jyUser.getPersonid());
				param.put("messageCode", jyUser.getLoginPlatformCode() + "_" + jyUser.getPlatformCode());
				param.put("isConfirm", 1);
				final HashMap<String, Object> real = new HashMap<>();
				real.put("params", param);
				final ITimService service = HttpApi.Instanse().getTimService(jyUser.getMsgcenterV2Url());
				// Same 30-minute token reuse rule as setNoticeMsgConfirm. Here both the confirm
				// request and any token refresh are subscribed on the io scheduler.
				if (!EmptyUtils.isEmpty(token) && System.currentTimeMillis() - last < 30 * 60 * 1000) {
					String url = "message/api/message-query/behavior?accessToken=" + token;
					service.confirmNotice(real, url).subscribeOn(Schedulers.io())
							.subscribe(new BaseSubscriber<ResponseBody>() {
								@Override
								public void doOnNext(ResponseBody responseBody) {
								}

								@Override
								public void onError(Throwable t) {
									super.onError(t);
								}
							});
				} else {
					HashMap<String, Object> tokenParam = new HashMap<>();
					final long currentTime = System.currentTimeMillis();
					tokenParam.put("appId", "YOUR_MSG_APP_ID");
					tokenParam.put("keyInfo", getKeyinfo(String.valueOf(currentTime)));
					tokenParam.put("timeStamp", currentTime);
					service.getMsgV2Token(tokenParam).flatMap(new Function<ResponseBody, Publisher<ResponseBody>>() {
						@Override
						public Publisher<ResponseBody> apply(ResponseBody responseBody) throws Exception {
							String rsp = responseBody.string();
							JSONObject rspJS = new JSONObject(rsp);
							if ("000000".equals(rspJS.optString("retCode"))) {
								String token = rspJS.optJSONObject("tokenInfo").optString("accessToken");
								if (!EmptyUtils.isEmpty(token)) {
									spUtils.put(tokenKey, token);
									spUtils.put(timeKey, System.currentTimeMillis());
									String url = "message/api/message-query/behavior?accessToken=" + token;
									return service.confirmNotice(real, url);
								}
							}
							return null;
						}
					}).subscribeOn(Schedulers.io())
							.subscribe(new BaseSubscriber<ResponseBody>() {
								@Override
								public void doOnNext(ResponseBody responseBody) {
								}

								@Override
								public void onError(Throwable t) {
									super.onError(t);
								}
							});
				}
				// Emitted right after the requests are started, without waiting for them. callBack
				// therefore receives true whenever the steps above did not throw.
				e.onNext(true);
			}
		}, BackpressureStrategy.BUFFER)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseSubscriber<Boolean>() {
					@Override
					public void doOnNext(Boolean aBoolean) {
						callBack.doNext(aBoolean);
					}
				});
	}

	/**
	 * 服务接口混淆验证
	 *
	 * @param ts
	 * @return
	 */
	public static String getKeyinfo(String ts) {
		// Builds the keyInfo value for the token request. The input is appid + appkey + the
		// timestamp string, the HMAC-SHA1 key is appkey, and the digest is turned into a hex
		// string and upper-cased.
		String appid = "YOUR_MSG_APP_ID";
		String appkey = "YOUR_MSG_APP_KEY";
		String paramValues = appid + appkey + ts;
		byte[] hmacSHA = EncryptionUtils.getHmacSHA1(paramValues, appkey);
		String digest = EncryptionUtils.bytesToHexString(hmacSHA);
		digest = digest.toUpperCase();
		return digest;
	}

	/**
	 * 查询公告回执状态
	 *
	 * @param listBeans
	 * @param dao
	 * @param callBack
	 */
	public static void queryNoticeConfirmStatus(List<NewMessageListBean> listBeans, final NewMessageListBeanDao dao, final ChatUtils.CallBack<Boolean> callBack) {
		try {
			// An empty input list, or one in which no row has a businessId, reports false at once
			// on the caller's thread and makes no request.
			if (EmptyUtils.isEmpty(listBeans)) {
				callBack.doNext(false);
				return;
			}
			// The HashSet removes duplicate businessIds, so ids A, B, A are sent once each. The
			// order of the joined ids is not fixed.
			Set<String> set = new HashSet<>();
			for (NewMessageListBean listBean : listBeans) {
				if (!EmptyUtils.isEmpty(listBean.businessId)) {
					set.add(listBean.businessId);
				}
			}
			if (EmptyUtils.isEmpty(set)) {
				callBack.doNext(false);
				return;
			}
			StringBuffer buffer = new StringBuffer();
			for (String s : set) {
				buffer.append(s).append(",");
			}
			// Drops the trailing comma. The set is known to be non-empty at this point, so there
			// is always one to remove.
			buffer.deleteCharAt(buffer.length() - 1);
			JyUser jyUser = EyuApplication.I.getJyUser();
			final String tokenKey = jyUser.getPersonid() + jyUser.getLoginPlatformCode() + "token";
			final String timeKey = jyUser.getPersonid() + jyUser.getLoginPlatformCode() + "key";
			final SPUtils spUtils = SPUtils.getInstance();
			String token = spUtils.getString(tokenKey);
			long last = spUtils.getLong(timeKey);

			HashMap<String, Object> param = new HashMap<>();
			param.put("msgIds", buffer.toString());
			param.put("userId", jyUser.getPersonid());
			param.put("messageCode", jyUser.getLoginPlatformCode() + "_" + jyUser.getPlatformCode());
			final HashMap<String, Object> real = new HashMap<>();
			real.put("params", param);
			final ITimService service = HttpApi.Instanse().getTimService(jyUser.getMsgcenterV2Url());

			// token仍在有效期内，直接执行
			if (!EmptyUtils.isEmpty(token) && System.currentTimeMillis() - last < 30 * 60 * 1000) {
				String url = "message/api/message-query/batch-message-status?accessToken=" + token;
				// There is no observeOn in this method, so callBack runs on whatever thread
				// delivers the response.
				service.confirmNotice(real, url)
						.subscribe(new BaseSubscriber<ResponseBody>() {
							@Override
							public void doOnNext(ResponseBody responseBody) {
								try {
									String rsp = responseBody.string();
									JSONObject rspJS = new JSONObject(rsp);
									String code = rspJS.optString("code");
									if ("000000".equals(code)) {
										JSONArray array = rspJS.optJSONArray("data");
										List<NewMessageListBean> listBeanList = new ArrayList<>();
										for (int i = 0; i < array.length(); i++) {
											JSONObject contentJS = array.getJSONObject(i);
											int confirm = contentJS.optInt("isConfirm");
											String noticeMsgId = contentJS.optString("noticeMsgId");
											// Each returned noticeMsgId is matched against
											// businessId, and only rows not yet confirmed are
											// picked. A returned isConfirm of 1 sets the flag; any
											// other value leaves it false.
											List<NewMessageListBean> list = dao.queryBuilder().where(NewMessageListBeanDao.Properties.BusinessId.eq(noticeMsgId), NewMessageListBeanDao.Properties.NoticeConfirm.eq(false)).list();
											if (!EmptyUtils.isEmpty(list)) {
												for (NewMessageListBean listBean : list) {
													listBean.setNoticeConfirm(confirm == 1);
													listBeanList.add(listBean);
												}
											}
										}
										// All updated rows are saved in one transaction and true
										// is reported even if none matched. A missing data array
										// ends in the catch and reports false.
										dao.insertOrReplaceInTx(listBeanList);
										callBack.doNext(true);
									} else {
										throw new Exception();
									}
								} catch (Exception e) {
									e.printStackTrace();
									callBack.doNext(false);
								}
							}

							@Override
							public void onError(Throwable t) {
								super.onError(t);
								callBack.doNext(false);
							}
						});
			} else {
				HashMap<String, Object> tokenParam = new HashMap<>();
				final long currentTime = System.currentTimeMillis();
				tokenParam.put("appId", "YOUR_MSG_APP_ID");
				tokenParam.put("keyInfo", getKeyinfo(String.valueOf(currentTime)));
				tokenParam.put("timeStamp", currentTime);
				service.getMsgV2Token(tokenParam).flatMap(new Function<ResponseBody, Publisher<ResponseBody>>() {
					@Override
					public Publisher<ResponseBody> apply(ResponseBody responseBody) throws Exception {
						String rsp = responseBody.string();
						JSONObject rspJS = new JSONObject(rsp);
						if ("000000".equals(rspJS.optString("retCode"))) {
							// Same refresh rule as the confirm helpers: a new token is stored only
							// when retCode is "000000" and accessToken is non-empty.
							String token = rspJS.optJSONObject("tokenInfo").optString("accessToken");
							if (!EmptyUtils.isEmpty(token)) {
								spUtils.put(tokenKey, token);
								spUtils.put(timeKey, System.currentTimeMillis());
								String url = "message/api/message-query/batch-message-status?accessToken=" + token;
								return service.confirmNotice(real, url);
							}
						}
						return null;
					}
				}).subscribe(new BaseSubscriber<ResponseBody>() {
					@Override
					public void doOnNext(ResponseBody responseBody) {
						try {
							String rsp = responseBody.string();
							JSONObject rspJS = new JSONObject(rsp);
							String code = rspJS.optString("code");
							if ("000000".equals(code)) {
								JSONArray array = rspJS.optJSONArray("data");
								List<NewMessageListBean> listBeanList = new ArrayList<>();
								for (int i = 0; i < array.length(); i++) {
									JSONObject contentJS = array.getJSONObject(i);
									int confirm = contentJS.optInt("isConfirm");
									String noticeMsgId = contentJS.optString("noticeMsgId");
									List<NewMessageListBean> list = dao.queryBuilder().where(NewMessageListBeanDao.Properties.BusinessId.eq(noticeMsgId), NewMessageListBeanDao.Properties.NoticeConfirm.eq(false)).list();
									if (!EmptyUtils.isEmpty(list)) {
										for (NewMessageListBean listBean : list) {
											listBean.setNoticeConfirm(confirm == 1);
											listBeanList.add(listBean);
										}
									}
								}
								// Same matching and saving as the cached-token branch.
								dao.insertOrReplaceInTx(listBeanList);
								callBack.doNext(true);
							} else {
								throw new Exception();
							}
						} catch (Exception e) {
							e.printStackTrace();
							callBack.doNext(false);
						}
					}

					@Override
					public void onError(Throwable t) {
						super.onError(t);
						callBack.doNext(false);
					}
				});
			}
		} catch (Exception e) {
			// Catches errors raised while building the request, for example when no user is signed
			// in. These are reported as false.
			callBack.doNext(false);
		}
	}

	/*
	 * 删除消息
	 * */
	public static void deleteMessage(NewMessageListBean listBean, final NewMessageListBeanDao dao, final ChatUtils.CallBack<Boolean> callBack) {
		Flowable.create(new FlowableOnSubscribe<Boolean>() {
			@Override
			public void subscribe(FlowableEmitter<Boolean> e) throws Exception {
				// The row is read again by messageId. If it no longer exists, false is emitted and
				// nothing changes.
				NewMessageListBean messageListBean = dao.queryBuilder().where(NewMessageListBeanDao.Properties.MessageId.eq(listBean.getMessageId())).unique();
				if (messageListBean != null) {

					// For a stored type-1 row, every row sharing its businessId is flagged
					// deleted, across all classes and whatever its type. Any other type flags only
					// this one row.
					if (messageListBean.type == 1) {
						List<NewMessageListBean> listBeanList = dao.queryBuilder().where(NewMessageListBeanDao.Properties.BusinessId.eq(messageListBean.businessId)).list();
						for (NewMessageListBean bean : listBeanList) {
							bean.setIsDelete(true);
						}
						dao.insertOrReplaceInTx(listBeanList);
						e.onNext(true);
					} else {
						messageListBean.setIsDelete(true);
						dao.insertOrReplace(messageListBean);
						e.onNext(true);
					}
				} else {
					e.onNext(false);
				}

			}
		}, BackpressureStrategy.BUFFER)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseSubscriber<Boolean>() {
					@Override
					public void doOnNext(Boolean aBoolean) {
						callBack.doNext(aBoolean);
					}
				});
	}

	public boolean getTodo() {
		return todo;
	}

	/**
	 * Set from the server's haveRecord value in queryPunchInStatus.
	 */
	public boolean getPunchIn() {
		return punchIn;
	}

	public void setPunchIn(boolean punchIn) {
		this.punchIn = punchIn;
	}

	/**
	 * 查询考勤信息
	 */
	public static void queryPunchInStatus() {
		JyUser jyUser = EyuApplication.I.getJyUser();
		// Does nothing when no user is signed in: there is no query, no request and no event.
		if (jyUser != null) {
			Flowable.create(new FlowableOnSubscribe<Boolean>() {
				@Override
				public void subscribe(FlowableEmitter<Boolean> e) throws Exception {
					long currentTime = System.currentTimeMillis();
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(currentTime);
					int hour = calendar.get(Calendar.HOUR_OF_DAY);
					int minute = calendar.get(Calendar.MINUTE);
					int second = calendar.get(Calendar.SECOND);
					int millisecond = calendar.get(Calendar.MILLISECOND);
					// Subtracts the time already elapsed today to reach local midnight. For
					// example at 14:30:15.250 that is 50,400,000 + 1,800,000 + 15,000 + 250 =
					// 52,215,250 ms. endTime is that midnight plus 86,400,000 ms.
					long startTime = currentTime - (hour * 60 * 60 * 1000 + minute * 60 * 1000 + second * 1000 + millisecond);
					long endTime = startTime + 24 * 60 * 60 * 1000;
					NewMessageListBeanDao messageListBeanDao = DbManager.getDaoSession(EyuApplication.I).getNewMessageListBeanDao();
					// Picks undeleted type-11 rows created within today's window whose own endTime
					// is still in the future.
					List<NewMessageListBean> listBeanList = messageListBeanDao.queryBuilder()
							.where(NewMessageListBeanDao.Properties.Type.eq(11), NewMessageListBeanDao.Properties.IsDelete.eq(false),
									NewMessageListBeanDao.Properties.CreateTime.ge(startTime),
									NewMessageListBeanDao.Properties.CreateTime.lt(endTime),
									NewMessageListBeanDao.Properties.EndTime.gt(currentTime)).list();
					if (EmptyUtils.isEmpty(listBeanList)) {
						e.onNext(false);
					} else {
						ArrayList<String> arrayList = new ArrayList<>();
						Map<String, NewMessageListBean> listBeanMap = new HashMap<>();
						// Each businessId is sent as a table id and mapped back to its row. If two
						// rows share a businessId, the id is sent twice and only the later row
						// stays in the map to be updated.
						for (NewMessageListBean listBean : listBeanList) {
							arrayList.add(listBean.businessId);
							listBeanMap.put(listBean.businessId, listBean);
						}
						HashMap<String, Object> map = new HashMap<>();
						map.put("personId", jyUser.getPersonid());
						map.put("loginPlatformCode", jyUser.getLoginPlatformCode());
						map.put("platformCode", jyUser.getPlatformCode());
						map.put("tableIds", arrayList);
						HttpApi.Instanse().getTimService(HttpActions.PUNCH_IN_LIST).batchPunchInList(map)
								.subscribe(new BaseSubscriber<ResponseBody>() {
									@Override
									public void doOnNext(ResponseBody responseBody) {
										try {
											String rsp = responseBody.string();
											JSONObject rspJS = new JSONObject(rsp);
											// This endpoint reports success in result rather than
											// code. Each haveRecordVOS entry's tableId selects a
											// row, which is saved with punchIn true only when
											// haveRecord is 1.
											String code = rspJS.optString("result");
											if ("000000".equals(code)) {
												JSONArray array = rspJS.optJSONArray("haveRecordVOS");
												for (int i = 0; i < array.length(); i++) {
													JSONObject object = array.getJSONObject(i);
													String taskId = object.optString("tableId");
													int status = object.optInt("haveRecord");
													NewMessageListBean listBean = listBeanMap.get(taskId);
													listBean.setPunchIn(status == 1);
													messageListBeanDao.insertOrReplace(listBean);
												}
												e.onNext(true);
											} else {
												throw new Exception();
											}
										} catch (Exception e1) {
											e.onNext(false);
										}
									}

									@Override
									public void onError(Throwable t) {
										super.onError(t);
										e.onNext(false);
									}
								});
					}
				}
			}, BackpressureStrategy.BUFFER)
					.subscribeOn(Schedulers.io())
					.subscribe(new BaseSubscriber<Boolean>() {
						// The refresh event is posted only after a successful update. With no
						// observeOn, it is posted from whichever thread emits.
						@Override
						public void doOnNext(Boolean aBoolean) {
							if (aBoolean) {
								EventBus.getDefault().post(new EventMsg(null, "refresh_unread_count"));
							}
						}
					});
		}
	}

}
