package net.cylalix.app.eyu.recast.db.greendao;

import java.util.Map;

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
    private final DaoConfig resourcesBeanDaoConfig;
    private final ResourcesBeanDao resourcesBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        tencentAuthorityBeanDaoConfig = daoConfigMap.get(TencentAuthorityBeanDao.class).clone();
        tencentAuthorityBeanDaoConfig.initIdentityScope(type);

        tencentAuthorityBeanDao = new TencentAuthorityBeanDao(tencentAuthorityBeanDaoConfig, this);

        registerDao(TencentAuthorityBean.class, tencentAuthorityBeanDao);

        resourcesBeanDaoConfig = daoConfigMap.get(ResourcesBeanDao.class).clone();
        resourcesBeanDaoConfig.initIdentityScope(type);
        resourcesBeanDao = new ResourcesBeanDao(resourcesBeanDaoConfig, this);
        registerDao(net.cylalix.app.eyu.ui.netdisk.bean.ResourcesBean.class, resourcesBeanDao);
    }

    public void clear() {
        tencentAuthorityBeanDaoConfig.clearIdentityScope();
        resourcesBeanDaoConfig.clearIdentityScope();
    }

    public TencentAuthorityBeanDao getTencentAuthorityBeanDao() {
        return tencentAuthorityBeanDao;
    }

    public ResourcesBeanDao getResourcesBeanDao() {
        return resourcesBeanDao;
    }

}
