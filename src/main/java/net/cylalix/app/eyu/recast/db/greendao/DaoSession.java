package net.cylalix.app.eyu.recast.db.greendao;

import java.util.Map;

import net.cylalix.app.eyu.tim.timApp.model.ClassMessageBean;
import net.cylalix.app.eyu.tim.timApp.model.CommonGroupBean;
import net.cylalix.app.eyu.tim.timApp.model.CustomServerBean;
import net.cylalix.app.eyu.tim.timApp.model.MessageDisturb;
import net.cylalix.app.eyu.tim.timApp.model.NewMessageListBean;
import net.cylalix.app.eyu.tim.timApp.model.TencentAuthorityBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session of the recast database (greenDAO 3): one DAO per table.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig tencentAuthorityBeanDaoConfig;

    private final TencentAuthorityBeanDao tencentAuthorityBeanDao;
    private final DaoConfig newMessageListBeanDaoConfig;
    private final NewMessageListBeanDao newMessageListBeanDao;
    private final DaoConfig customServerBeanDaoConfig;
    private final CustomServerBeanDao customServerBeanDao;
    private final DaoConfig classMessageBeanDaoConfig;
    private final ClassMessageBeanDao classMessageBeanDao;
    private final DaoConfig messageDisturbDaoConfig;
    private final MessageDisturbDao messageDisturbDao;
    private final DaoConfig commonGroupBeanDaoConfig;
    private final CommonGroupBeanDao commonGroupBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        tencentAuthorityBeanDaoConfig = daoConfigMap.get(TencentAuthorityBeanDao.class).clone();
        tencentAuthorityBeanDaoConfig.initIdentityScope(type);

        tencentAuthorityBeanDao = new TencentAuthorityBeanDao(tencentAuthorityBeanDaoConfig, this);

        registerDao(TencentAuthorityBean.class, tencentAuthorityBeanDao);

        newMessageListBeanDaoConfig = daoConfigMap.get(NewMessageListBeanDao.class).clone();
        newMessageListBeanDaoConfig.initIdentityScope(type);
        newMessageListBeanDao = new NewMessageListBeanDao(newMessageListBeanDaoConfig, this);
        registerDao(NewMessageListBean.class, newMessageListBeanDao);

        customServerBeanDaoConfig = daoConfigMap.get(CustomServerBeanDao.class).clone();
        customServerBeanDaoConfig.initIdentityScope(type);
        customServerBeanDao = new CustomServerBeanDao(customServerBeanDaoConfig, this);
        registerDao(CustomServerBean.class, customServerBeanDao);

        classMessageBeanDaoConfig = daoConfigMap.get(ClassMessageBeanDao.class).clone();
        classMessageBeanDaoConfig.initIdentityScope(type);
        classMessageBeanDao = new ClassMessageBeanDao(classMessageBeanDaoConfig, this);
        registerDao(ClassMessageBean.class, classMessageBeanDao);

        messageDisturbDaoConfig = daoConfigMap.get(MessageDisturbDao.class).clone();
        messageDisturbDaoConfig.initIdentityScope(type);
        messageDisturbDao = new MessageDisturbDao(messageDisturbDaoConfig, this);
        registerDao(MessageDisturb.class, messageDisturbDao);

        commonGroupBeanDaoConfig = daoConfigMap.get(CommonGroupBeanDao.class).clone();
        commonGroupBeanDaoConfig.initIdentityScope(type);
        commonGroupBeanDao = new CommonGroupBeanDao(commonGroupBeanDaoConfig, this);
        registerDao(CommonGroupBean.class, commonGroupBeanDao);
    }

    public void clear() {
        tencentAuthorityBeanDaoConfig.clearIdentityScope();
        newMessageListBeanDaoConfig.clearIdentityScope();
        customServerBeanDaoConfig.clearIdentityScope();
        classMessageBeanDaoConfig.clearIdentityScope();
        messageDisturbDaoConfig.clearIdentityScope();
        commonGroupBeanDaoConfig.clearIdentityScope();
    }

    public TencentAuthorityBeanDao getTencentAuthorityBeanDao() {
        return tencentAuthorityBeanDao;
    }

    public NewMessageListBeanDao getNewMessageListBeanDao() {
        return newMessageListBeanDao;
    }

    public CustomServerBeanDao getCustomServerBeanDao() {
        return customServerBeanDao;
    }

    public ClassMessageBeanDao getClassMessageBeanDao() {
        return classMessageBeanDao;
    }

    public MessageDisturbDao getMessageDisturbDao() {
        return messageDisturbDao;
    }

    public CommonGroupBeanDao getCommonGroupBeanDao() {
        return commonGroupBeanDao;
    }
}
