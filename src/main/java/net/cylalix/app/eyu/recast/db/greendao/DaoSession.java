/*
 * Builds and holds one greenDAO DAO for each of the fifteen entity types of the recast database,
 * all bound to one Database handle. The constructor takes the master's per-DAO configs and gives
 * each DAO a private clone with its own identity scope of the requested type. It then builds the
 * DAO on that clone and registers it under its entity class, so the session's generic insert,
 * load, update and delete calls can find the right DAO from an entity's class. Each DAO keeps a
 * reference to this session, and clear() empties every identity scope at once so later loads read
 * rows from the database again.
 */
package net.cylalix.app.eyu.recast.db.greendao;

import java.util.Map;

import net.cylalix.app.eyu.tim.timApp.model.AddressListBean;
import net.cylalix.app.eyu.tim.timApp.model.C2CConversationBean;
import net.cylalix.app.eyu.tim.timApp.model.ClassMessageBean;
import net.cylalix.app.eyu.tim.timApp.model.CommonGroupBean;
import net.cylalix.app.eyu.tim.timApp.model.ConversationListBean;
import net.cylalix.app.eyu.tim.timApp.model.CustomServerBean;
import net.cylalix.app.eyu.tim.timApp.model.DiscussionBean;
import net.cylalix.app.eyu.tim.timApp.model.GroupAltBean;
import net.cylalix.app.eyu.tim.timApp.model.MessageDisturb;
import net.cylalix.app.eyu.tim.timApp.model.TopChatBean;
import net.cylalix.app.eyu.tim.timApp.model.NewMessageListBean;
import net.cylalix.app.eyu.tim.timApp.model.TencentAuthorityBean;
import net.cylalix.app.eyu.ui.classinfo.bean.StudentLinkInfo;
import net.cylalix.app.eyu.ui.tabspec.bean.MyChannel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session of the recast database (greenDAO 3): one DAO per table.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Each DaoConfig field is this session's own clone of the master config and carries the
     * identity scope (entity cache) used by the DAO field built on it; clear() reaches the caches
     * only through these config fields.
     */
    private final DaoConfig tencentAuthorityBeanDaoConfig;

    private final TencentAuthorityBeanDao tencentAuthorityBeanDao;
    private final DaoConfig newMessageListBeanDaoConfig;
    private final NewMessageListBeanDao newMessageListBeanDao;
    private final DaoConfig customServerBeanDaoConfig;
    private final CustomServerBeanDao customServerBeanDao;
    private final DaoConfig c2CConversationBeanDaoConfig;
    private final C2CConversationBeanDao c2CConversationBeanDao;
    private final DaoConfig conversationListBeanDaoConfig;
    private final ConversationListBeanDao conversationListBeanDao;
    private final DaoConfig classMessageBeanDaoConfig;
    private final ClassMessageBeanDao classMessageBeanDao;
    private final DaoConfig commonGroupBeanDaoConfig;
    private final CommonGroupBeanDao commonGroupBeanDao;
    private final DaoConfig topChatBeanDaoConfig;
    private final TopChatBeanDao topChatBeanDao;
    private final DaoConfig messageDisturbDaoConfig;
    private final MessageDisturbDao messageDisturbDao;
    private final DaoConfig groupAltBeanDaoConfig;
    private final GroupAltBeanDao groupAltBeanDao;

    private final DaoConfig studentLinkInfoDaoConfig;

    private final StudentLinkInfoDao studentLinkInfoDao;
    private final DaoConfig resourcesBeanDaoConfig;
    private final ResourcesBeanDao resourcesBeanDao;
    private final DaoConfig addressListBeanDaoConfig;
    private final AddressListBeanDao addressListBeanDao;
    private final DaoConfig discussionBeanDaoConfig;
    private final DiscussionBeanDao discussionBeanDao;
    private final DaoConfig myChannelDaoConfig;
    private final MyChannelDao myChannelDao;

    /**
     * Precondition: daoConfigMap must hold an entry for every one of the fifteen DAO classes read
     * below; a missing entry makes get() return null and clone() throw NullPointerException, so
     * the session cannot be built. type sets caching for all fifteen: with IdentityScopeType.None
     * no scope is created and every load builds a fresh entity, while with Session loads of the
     * same key return the same cached object.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base session keeps db for its own helpers such as runInTx.
        super(db);

        // Cloning keeps this session's cache apart from the master map, so two sessions built from
        // the same master do not share cached entities.
        tencentAuthorityBeanDaoConfig = daoConfigMap.get(TencentAuthorityBeanDao.class).clone();
        // initIdentityScope must run before the DAO is constructed, because the DAO takes the
        // config's identity scope in its constructor; initializing it afterwards would leave this
        // DAO without the cache.
        tencentAuthorityBeanDaoConfig.initIdentityScope(type);

        tencentAuthorityBeanDao = new TencentAuthorityBeanDao(tencentAuthorityBeanDaoConfig, this);

        // registerDao maps TencentAuthorityBean.class to this DAO. Each following block repeats
        // the same four steps for one more entity: clone, init scope, construct, register.
        // Registering two DAOs for one entity class would leave only the last one in the map.
        registerDao(TencentAuthorityBean.class, tencentAuthorityBeanDao);

        newMessageListBeanDaoConfig = daoConfigMap.get(NewMessageListBeanDao.class).clone();
        newMessageListBeanDaoConfig.initIdentityScope(type);
        newMessageListBeanDao = new NewMessageListBeanDao(newMessageListBeanDaoConfig, this);
        registerDao(NewMessageListBean.class, newMessageListBeanDao);

        customServerBeanDaoConfig = daoConfigMap.get(CustomServerBeanDao.class).clone();
        customServerBeanDaoConfig.initIdentityScope(type);
        customServerBeanDao = new CustomServerBeanDao(customServerBeanDaoConfig, this);
        registerDao(CustomServerBean.class, customServerBeanDao);

        c2CConversationBeanDaoConfig = daoConfigMap.get(C2CConversationBeanDao.class).clone();
        c2CConversationBeanDaoConfig.initIdentityScope(type);
        c2CConversationBeanDao = new C2CConversationBeanDao(c2CConversationBeanDaoConfig, this);
        registerDao(C2CConversationBean.class, c2CConversationBeanDao);

        conversationListBeanDaoConfig = daoConfigMap.get(ConversationListBeanDao.class).clone();
        conversationListBeanDaoConfig.initIdentityScope(type);
        conversationListBeanDao = new ConversationListBeanDao(conversationListBeanDaoConfig, this);
        registerDao(ConversationListBean.class, conversationListBeanDao);

        classMessageBeanDaoConfig = daoConfigMap.get(ClassMessageBeanDao.class).clone();
        classMessageBeanDaoConfig.initIdentityScope(type);
        classMessageBeanDao = new ClassMessageBeanDao(classMessageBeanDaoConfig, this);
        registerDao(ClassMessageBean.class, classMessageBeanDao);

        commonGroupBeanDaoConfig = daoConfigMap.get(CommonGroupBeanDao.class).clone();
        commonGroupBeanDaoConfig.initIdentityScope(type);
        commonGroupBeanDao = new CommonGroupBeanDao(commonGroupBeanDaoConfig, this);
        registerDao(CommonGroupBean.class, commonGroupBeanDao);

        topChatBeanDaoConfig = daoConfigMap.get(TopChatBeanDao.class).clone();
        topChatBeanDaoConfig.initIdentityScope(type);
        topChatBeanDao = new TopChatBeanDao(topChatBeanDaoConfig, this);
        registerDao(TopChatBean.class, topChatBeanDao);

        messageDisturbDaoConfig = daoConfigMap.get(MessageDisturbDao.class).clone();
        messageDisturbDaoConfig.initIdentityScope(type);
        messageDisturbDao = new MessageDisturbDao(messageDisturbDaoConfig, this);
        registerDao(MessageDisturb.class, messageDisturbDao);

        groupAltBeanDaoConfig = daoConfigMap.get(GroupAltBeanDao.class).clone();
        groupAltBeanDaoConfig.initIdentityScope(type);
        groupAltBeanDao = new GroupAltBeanDao(groupAltBeanDaoConfig, this);
        registerDao(GroupAltBean.class, groupAltBeanDao);
        studentLinkInfoDaoConfig = daoConfigMap.get(StudentLinkInfoDao.class).clone();
        studentLinkInfoDaoConfig.initIdentityScope(type);
        studentLinkInfoDao = new StudentLinkInfoDao(studentLinkInfoDaoConfig, this);
        registerDao(StudentLinkInfo.class, studentLinkInfoDao);
        resourcesBeanDaoConfig = daoConfigMap.get(ResourcesBeanDao.class).clone();
        resourcesBeanDaoConfig.initIdentityScope(type);
        resourcesBeanDao = new ResourcesBeanDao(resourcesBeanDaoConfig, this);
        // ResourcesBean is named by its full package because it is not among the imports; its DAO
        // keeps each bean as JSON, see ResourcesBeanDao.
        registerDao(net.cylalix.app.eyu.ui.netdisk.bean.ResourcesBean.class, resourcesBeanDao);

        addressListBeanDaoConfig = daoConfigMap.get(AddressListBeanDao.class).clone();
        addressListBeanDaoConfig.initIdentityScope(type);
        addressListBeanDao = new AddressListBeanDao(addressListBeanDaoConfig, this);
        registerDao(AddressListBean.class, addressListBeanDao);

        discussionBeanDaoConfig = daoConfigMap.get(DiscussionBeanDao.class).clone();
        discussionBeanDaoConfig.initIdentityScope(type);
        discussionBeanDao = new DiscussionBeanDao(discussionBeanDaoConfig, this);
        registerDao(DiscussionBean.class, discussionBeanDao);

        myChannelDaoConfig = daoConfigMap.get(MyChannelDao.class).clone();
        myChannelDaoConfig.initIdentityScope(type);
        myChannelDao = new MyChannelDao(myChannelDaoConfig, this);
        registerDao(MyChannel.class, myChannelDao);
    }

    /**
     * Empties the entity cache of each of the fifteen DAOs and leaves the rows in the database
     * untouched. After clear(), loading a key that was cached returns a new object read from the
     * table, so objects callers still hold are no longer the ones the session hands out. With
     * IdentityScopeType.None the configs have no scope and each call here does nothing.
     */
    public void clear() {
        tencentAuthorityBeanDaoConfig.clearIdentityScope();
        newMessageListBeanDaoConfig.clearIdentityScope();
        customServerBeanDaoConfig.clearIdentityScope();
        c2CConversationBeanDaoConfig.clearIdentityScope();
        conversationListBeanDaoConfig.clearIdentityScope();
        classMessageBeanDaoConfig.clearIdentityScope();
        commonGroupBeanDaoConfig.clearIdentityScope();
        topChatBeanDaoConfig.clearIdentityScope();
        messageDisturbDaoConfig.clearIdentityScope();
        groupAltBeanDaoConfig.clearIdentityScope();
        studentLinkInfoDaoConfig.clearIdentityScope();
        resourcesBeanDaoConfig.clearIdentityScope();
        addressListBeanDaoConfig.clearIdentityScope();
        discussionBeanDaoConfig.clearIdentityScope();
        myChannelDaoConfig.clearIdentityScope();
    }

    /**
     * The getters return the DAOs built in the constructor; each lives as long as this session and
     * uses its cache.
     */
    public TencentAuthorityBeanDao getTencentAuthorityBeanDao() {
        return tencentAuthorityBeanDao;
    }

    public NewMessageListBeanDao getNewMessageListBeanDao() {
        return newMessageListBeanDao;
    }

    public CustomServerBeanDao getCustomServerBeanDao() {
        return customServerBeanDao;
    }

    public C2CConversationBeanDao getC2CConversationBeanDao() {
        return c2CConversationBeanDao;
    }

    public ConversationListBeanDao getConversationListBeanDao() {
        return conversationListBeanDao;
    }

    public ClassMessageBeanDao getClassMessageBeanDao() {
        return classMessageBeanDao;
    }

    public CommonGroupBeanDao getCommonGroupBeanDao() {
        return commonGroupBeanDao;
    }

    public TopChatBeanDao getTopChatBeanDao() {
        return topChatBeanDao;
    }

    public MessageDisturbDao getMessageDisturbDao() {
        return messageDisturbDao;
    }

    public GroupAltBeanDao getGroupAltBeanDao() {
        return groupAltBeanDao;
    }
    public StudentLinkInfoDao getStudentLinkInfoDao() {
        return studentLinkInfoDao;
    }

    public ResourcesBeanDao getResourcesBeanDao() {
        return resourcesBeanDao;
    }

    public AddressListBeanDao getAddressListBeanDao() {
        return addressListBeanDao;
    }

    public DiscussionBeanDao getDiscussionBeanDao() {
        return discussionBeanDao;
    }

    public MyChannelDao getMyChannelDao() {
        return myChannelDao;
    }

}
