/*
 * Stores one greenDAO row per conversation list entry, keyed by conversation key. Each row holds
 * the entry's kind, last message time, mute, pin and @all flags, plus the source object serialized
 * to JSON. saveBean takes any INeed source, fills those flags from the source itself or from the
 * pin, mute and @all tables, then inserts or replaces the row. getConversationList reads rows
 * back, rebuilds typed INeed objects from the JSON and copies the stored flags onto them.
 * getRecentlyConversationList turns chat rows into simple maps, newest first; both readers switch
 * on the same type numbers that saveBean writes.
 */
package net.cylalix.app.eyu.tim.timApp.model;

import com.blankj.utilcode.util.EmptyUtils;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.recast.db.greendao.ConversationListBeanDao;
import net.cylalix.app.eyu.recast.db.greendao.CustomServerBeanDao;
import net.cylalix.app.eyu.recast.db.greendao.GroupAltBeanDao;
import net.cylalix.app.eyu.recast.db.greendao.MessageDisturbDao;
import net.cylalix.app.eyu.recast.db.greendao.NewMessageListBeanDao;
import net.cylalix.app.eyu.recast.db.greendao.TopChatBeanDao;
import net.cylalix.app.eyu.tim.timApp.adapters.ConversationAdapter2;
import net.cylalix.app.eyu.tim.timApp.model.intefac.INeed;
import net.cylalix.app.eyu.tim.timApp.utils.ChatUtils;
import net.cylalix.app.eyu.tim.timApp.utils.PageShowUtils;
import net.cylalix.app.eyu.utils.lib_mgson.MGson;

import org.greenrobot.greendao.query.QueryBuilder;

public class ConversationListBean {
    public static final int TYPE_ALL = -1;  //全部会话
    public static final int TYPE_ALT = -2;  //@全体
    public static final int TYPE_MSG_CUSTOMER = -3;    //留言
    public static final int TYPE_TOP = -4;      //置顶
    public static final int TYPE_DISTURB = -5;  //消息免打扰
    public static final int TYPE_NONE = -6; //无
    public static final String CUSTOM_IDENTIFIER = "custom_f80eb8c97a685559a337cca9a1fb0b29";
    public static final String MESSAGE_FIX = "f80eb8c97a685559a337cca9a1fb0b29";
    /**
     * Values kept in type; each equals an INeed.dataType() result that saveBean switches on, and
     * readers use it to pick the class the JSON is parsed into.
     */
    public static final int NEW_MSG_TYPE = 1;
    public static final int CUSTOM_SERVER_TYPE = 2;
    public static final int C2C_CHAT_TYPE = 3;
    public static final int COMMON_GROUP_TYPE = 4;
    public static final int CLASS_MESSAGE_TYPE = 5;

    /**
     * identifier
     */
    private String conversationKey;                 //id
    /**
     * One of NEW_MSG_TYPE to CLASS_MESSAGE_TYPE as written by saveBean; both list readers query
     * only for those values, so rows with any other value are never returned.
     */
    private int type;                               //条目类型
    private long lastMsgTime;                      //最后一条消息时间
    private boolean disturb;                       //是否是消息免打扰对象
    private boolean top;                            //是否置顶
    /**
     * JSON of the whole INeed source made by MGson; readers parse it into the concrete class
     * chosen by type, so those classes must stay able to read previously stored JSON.
     */
    private String data;                            //数据
    /**
     * Copied from TopChatBean.operateTime, or 0 when no pin record exists for the entry.
     */
    private long topTime;                           //置顶时间
    /**
     * Only set for group and class discussion entries, from GroupAltBean; for other kinds it stays
     * at its default false.
     */
    private boolean altMsg;                         //群聊@全体

    public ConversationListBean(String conversationKey, int type,
                                long lastMsgTime, boolean disturb, boolean top, String data, long topTime,
                                boolean altMsg) {
        this.conversationKey = conversationKey;
        this.type = type;
        this.lastMsgTime = lastMsgTime;
        this.disturb = disturb;
        this.top = top;
        this.data = data;
        this.topTime = topTime;
        this.altMsg = altMsg;
    }

    public ConversationListBean() {
    }

    public String getConversationKey() {
        return conversationKey;
    }

    public void setConversationKey(String conversationKey) {
        this.conversationKey = conversationKey;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getLastMsgTime() {
        return lastMsgTime;
    }

    public void setLastMsgTime(long lastMsgTime) {
        this.lastMsgTime = lastMsgTime;
    }

    public boolean getDisturb() {
        return disturb;
    }

    public void setDisturb(boolean disturb) {
        this.disturb = disturb;
    }

    public boolean getTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public long getTopTime() {
        return topTime;
    }

    public void setTopTime(long topTime) {
        this.topTime = topTime;
    }

    public boolean getAltMsg() {
        return altMsg;
    }

    public void setAltMsg(boolean altMsg) {
        this.altMsg = altMsg;
    }

    /**
     * Matches on the conversation key; greenDAO's unique() returns null when no row matches and
     * throws if more than one does.
     */
    public static ConversationListBean getConversationById(String id, ConversationListBeanDao dao) {
        return dao.queryBuilder().where(ConversationListBeanDao.Properties.ConversationKey.eq(id)).unique();
    }

    public static void saveBean(final ConversationListBeanDao dao, final TopChatBeanDao topChatBeanDao,
                                final MessageDisturbDao disturbDao, final GroupAltBeanDao groupAltBeanDao, INeed need) {
        // A null or empty source writes nothing.
        if (EmptyUtils.isEmpty(need)) {
            return;
        }
        ConversationListBean conversationListBean = new ConversationListBean();
        // Each branch casts need to the class belonging to its dataType, so the source's class
        // must match the number it reports; a dataType with no branch still saves a row with false
        // flags and zero times.
        int dataType = need.dataType();
        switch (dataType) {
            // Customer service entries are always stored unmuted and unpinned, whatever the pin
            // and mute tables hold.
            case CUSTOM_SERVER_TYPE:
                CustomServerBean message = (CustomServerBean) need;
                conversationListBean.setLastMsgTime(message.getCreateTime());
                conversationListBean.setDisturb(false);
                conversationListBean.setTop(false);
                conversationListBean.setTopTime(0);
                break;
            case NEW_MSG_TYPE:
                NewMessageListBean listBean = (NewMessageListBean) need;
                conversationListBean.setLastMsgTime(listBean.createTime);
                // New-message entries use the identifier MessageDisturb derives from the list type
                // for both the mute and the pin lookups.
                conversationListBean.setDisturb(MessageDisturb.isDisturb(disturbDao, MessageDisturb.getIdentifierByType(listBean.type)));
                TopChatBean topChatBean = TopChatBean.getTopBeanByIdentifier(topChatBeanDao, MessageDisturb.getIdentifierByType(listBean.type));
                // No pin record means unpinned with topTime 0; every branch below repeats this
                // fallback.
                if (topChatBean == null) {
                    conversationListBean.setTop(false);
                    conversationListBean.setTopTime(0);
                } else {
                    conversationListBean.setTop(topChatBean.isTop);
                    conversationListBean.setTopTime(topChatBean.operateTime);
                }
                break;
            case C2C_CHAT_TYPE:
                C2CConversationBean c2CConversationBean = (C2CConversationBean) need;
                conversationListBean.setLastMsgTime(c2CConversationBean.getLastMsgTime());
                conversationListBean.setDisturb(MessageDisturb.isDisturb(disturbDao, c2CConversationBean.getIdentifier()));
                TopChatBean c2cTopChatBean = TopChatBean.getTopBeanByIdentifier(topChatBeanDao, c2CConversationBean.getIdentifier());
                if (c2cTopChatBean == null) {
                    conversationListBean.setTop(false);
                    conversationListBean.setTopTime(0);
                } else {
                    conversationListBean.setTop(c2cTopChatBean.isTop);
                    conversationListBean.setTopTime(c2cTopChatBean.operateTime);
                }
                break;
            case COMMON_GROUP_TYPE:
                CommonGroupBean groupBean = (CommonGroupBean) need;
                conversationListBean.setLastMsgTime(groupBean.getLastMsgTime());
                // Group mute comes from the group object itself, not from the mute table.
                conversationListBean.setDisturb(groupBean.isDisturb);
                TopChatBean groupTopChatBean = TopChatBean.getTopBeanByIdentifier(topChatBeanDao, groupBean.getGroupId());
                if (groupTopChatBean == null) {
                    conversationListBean.setTop(false);
                    conversationListBean.setTopTime(0);
                } else {
                    conversationListBean.setTop(groupTopChatBean.isTop);
                    conversationListBean.setTopTime(groupTopChatBean.operateTime);
                }
                conversationListBean.altMsg = GroupAltBean.isAltMsgExist(groupBean.getGroupId(), groupAltBeanDao);
                break;
            case CLASS_MESSAGE_TYPE:
                ClassMessageBean messageBean = (ClassMessageBean) need;
                conversationListBean.setLastMsgTime(messageBean.getMessageTime());
                // The class message keeps mute as text; only "1" counts as muted, any other value
                // or null as not muted.
                conversationListBean.setDisturb("1".equals(messageBean.getDisturb()));
                TopChatBean discussionTopChatBean = TopChatBean.getTopBeanByIdentifier(topChatBeanDao, messageBean.getDiscussionId());
                if (discussionTopChatBean == null) {
                    conversationListBean.setTop(false);
                    conversationListBean.setTopTime(0);
                } else {
                    conversationListBean.setTop(discussionTopChatBean.isTop);
                    conversationListBean.setTopTime(discussionTopChatBean.operateTime);
                }
                conversationListBean.altMsg = GroupAltBean.isAltMsgExist(messageBean.getDiscussionId(), groupAltBeanDao);
                break;
        }
        // Set after the switch for every kind, so the key from getMsgIdentifier decides which
        // existing row insertOrReplace overwrites; saving the same conversation twice leaves one
        // row holding the later data.
        conversationListBean.setConversationKey(need.getMsgIdentifier());
        conversationListBean.setType(dataType);
        // The full source is kept as JSON so readers can rebuild it; the flags set above are
        // stored in their own columns and are copied back over the JSON copy on read.
        conversationListBean.setData(MGson.newGson().toJson(need));
        dao.insertOrReplace(conversationListBean);
    }

    /**
     * Rebuilds typed list items from stored rows; the query sets no ordering, so items come back
     * in database order.
     */
    public static List<INeed> getConversationList(ConversationListBeanDao dao, NewMessageListBeanDao listBeanDao,
                                                 CustomServerBeanDao serverBeanDao) {
        List<INeed> list = new ArrayList<>();
        List<Integer> dataTypes = new ArrayList<>();
        dataTypes.add(CUSTOM_SERVER_TYPE);
        dataTypes.add(C2C_CHAT_TYPE);
        dataTypes.add(COMMON_GROUP_TYPE);
        dataTypes.add(NEW_MSG_TYPE);
        // Class discussion rows are loaded only when PageShowUtils allows the teacher page;
        // otherwise they stay in the table but are left out of the result.
        if (PageShowUtils.shouldShowTeacherPage()) {
            dataTypes.add(CLASS_MESSAGE_TYPE);
        }
        QueryBuilder<ConversationListBean> queryBuilder = dao.queryBuilder().where(ConversationListBeanDao.Properties.Type.in(dataTypes));
        List<ConversationListBean> listBeans = queryBuilder.list();
        if (!EmptyUtils.isEmpty(listBeans)) {
            for (ConversationListBean listBean : listBeans) {
                int dataType = listBean.type;
                switch (dataType) {
                    case NEW_MSG_TYPE:
                        // The unread count is recomputed from the message table on every read
                        // instead of taken from the JSON copy.
                        NewMessageListBean messageListBean = MGson.newGson().fromJson(listBean.data, NewMessageListBean.class);
                        // Stored pin and mute columns override whatever the JSON snapshot held,
                        // since they can change after saveBean ran.
                        messageListBean.top = listBean.top;
                        messageListBean.disturb = listBean.disturb;
                        messageListBean.opTopTime = listBean.topTime;
                        messageListBean.countTemp = NewMessageListBean.getVisibleNoReadNum(messageListBean.type, listBeanDao);
                        list.add(messageListBean);
                        break;
                    case CUSTOM_SERVER_TYPE:
                        // Unread total is the count on the special unread_ record plus unread rows
                        // of type 130; for example, a record count of 2 and 3 unread rows give 5,
                        // and with no record the result is just 3.
                        CustomServerBean customServerBean = serverBeanDao.queryBuilder().where(CustomServerBeanDao.Properties.MsgId.eq("unread_" + MESSAGE_FIX)).unique();
                        CustomServerBean message = MGson.newGson().fromJson(listBean.data, CustomServerBean.class);
                        long count = serverBeanDao.queryBuilder().where(CustomServerBeanDao.Properties.Type.eq(130), CustomServerBeanDao.Properties.IsRead.eq(false)).count();
                        if (customServerBean != null) {
                            long count2 = customServerBean.getCount();
                            message.setCount(count2 + count);
                        } else {
                            message.setCount(count);
                        }
                        message.top = listBean.top;
                        message.disturb = listBean.disturb;
                        message.opTopTime = listBean.topTime;
                        list.add(message);
                        break;
                    case CLASS_MESSAGE_TYPE:
                        // countUnread runs right after parsing; mute is turned back into "1" or
                        // "0" text to match how ClassMessageBean holds it.
                        ClassMessageBean classMessageBean = MGson.newGson().fromJson(listBean.data, ClassMessageBean.class).countUnread();
                        classMessageBean.top = listBean.top;
                        classMessageBean.setDisturb(listBean.disturb ? "1" : "0");
                        classMessageBean.altMsg = listBean.altMsg;
                        classMessageBean.opTopTime = listBean.topTime;
                        list.add(classMessageBean);
                        break;
                    case C2C_CHAT_TYPE:
                        C2CConversationBean c2CConversationBean = MGson.newGson().fromJson(listBean.data, C2CConversationBean.class);
                        c2CConversationBean.top = listBean.top;
                        c2CConversationBean.disturb = listBean.disturb;
                        c2CConversationBean.opTopTime = listBean.topTime;
                        list.add(c2CConversationBean);
                        break;
                    case COMMON_GROUP_TYPE:
                        CommonGroupBean groupBean = MGson.newGson().fromJson(listBean.data, CommonGroupBean.class);
                        groupBean.top = listBean.top;
                        groupBean.setIsDisturb(listBean.disturb);
                        groupBean.altMsg = listBean.altMsg;
                        groupBean.opTopTime = listBean.topTime;
                        list.add(groupBean);
                        break;
                }

            }
        }
        return list;
    }

    //获取最近会话列表
    public static List<Map<String, Object>> getRecentlyConversationList() {
        // Lists chat, group and class discussion rows newest message first as maps with type, id
        // and name keys, opening its own DAO session through the application instead of taking
        // DAOs as parameters.
        List<Map<String, Object>> mapList = new ArrayList<>();
        ConversationListBeanDao dao = DbManager.getDaoSession(EyuApplication.I).getConversationListBeanDao();
        List<ConversationListBean> conversationListBeans = dao.queryBuilder()
                .where(ConversationListBeanDao.Properties.Type.in(C2C_CHAT_TYPE, COMMON_GROUP_TYPE, CLASS_MESSAGE_TYPE))
                .orderDesc(ConversationListBeanDao.Properties.LastMsgTime).list();
        if (!EmptyUtils.isEmpty(conversationListBeans)) {
            for (ConversationListBean listBean : conversationListBeans) {
                final Map<String, Object> map = new HashMap<>();
                switch (listBean.getType()) {
                    case C2C_CHAT_TYPE:
                        C2CConversationBean c2CConversationBean = MGson.newGson().fromJson(listBean.data, C2CConversationBean.class);
                        // Each C2C row asks the IM SDK for its conversation; rows whose custom
                        // type is not NORMAL are skipped and add no map.
                        if (new NomalConversation(TIMManager.getInstance().getConversation(TIMConversationType.C2C,
                                c2CConversationBean.getIdentifier())).getCustomC2CType() != NomalConversation.CustomC2CType.NORMAL) {
                            continue;   // the platform's own accounts (work reminders, score notices) are nobody to share with
                        }
                        map.put("type", C2C_CHAT_TYPE);
                        map.put("id", c2CConversationBean.getPersonId());
                        // The name is written inside the ChatUtils callback, as an empty string
                        // when no user comes back; the map is added right after this call, so it
                        // carries a name only once the callback has run.
                        ChatUtils.getInstance().getUserInfo2(c2CConversationBean.getPersonId(), new ChatUtils.CallBack<JyUser>() {
                            @Override
                            public void doNext(JyUser jyUser) {
                                map.put("name", jyUser == null ? "" : jyUser.getName());
                            }
                        });
                        break;
                    case COMMON_GROUP_TYPE:
                        CommonGroupBean groupBean = MGson.newGson().fromJson(listBean.data, CommonGroupBean.class);
                        map.put("type", COMMON_GROUP_TYPE);
                        map.put("id", groupBean.getGroupId());
                        map.put("name", groupBean.getGroupName());
                        break;
                    case CLASS_MESSAGE_TYPE:
                        ClassMessageBean messageBean = MGson.newGson().fromJson(listBean.data, ClassMessageBean.class);
                        map.put("type", CLASS_MESSAGE_TYPE);
                        map.put("id", messageBean.getDiscussionId());
                        map.put("name", messageBean.getSubject());
                        // Chooses the key for the class avatar lookup: type "2" groups, and type
                        // "3" groups with a schoolId, use school_ plus the current user's org id,
                        // while all others use classId.
                        String key;
                        if ("2".equals(messageBean.discussionType)) {                //全校大讨论组
                            key = "school_" + EyuApplication.I.getJyUser().getOrgid();
                        } else if ("3".equals(messageBean.discussionType)) {         //年级大讨论组
                            if (!EmptyUtils.isEmpty(messageBean.schoolId)) {
                                key = "school_" + EyuApplication.I.getJyUser().getOrgid();
                            } else {
                                key = messageBean.classId;
                            }
                        } else
                            key = messageBean.classId;
                        map.put("imgUrl", EmptyUtils.isEmpty(ConversationAdapter2.classKeyValue.get(key)));
                        break;
                    default:
                        break;
                }
                // One map is added for every row not skipped above.
                mapList.add(map);
            }
        }
        return mapList;
    }
}
