package net.cylalix.app.eyu.recast.db.greendao;

import java.util.Map;

import net.cylalix.app.eyu.tim.timApp.model.TencentAuthorityBean;
import net.cylalix.app.eyu.ui.classinfo.bean.StudentLinkInfo;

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

    private final DaoConfig studentLinkInfoDaoConfig;

    private final StudentLinkInfoDao studentLinkInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        tencentAuthorityBeanDaoConfig = daoConfigMap.get(TencentAuthorityBeanDao.class).clone();
        tencentAuthorityBeanDaoConfig.initIdentityScope(type);

        tencentAuthorityBeanDao = new TencentAuthorityBeanDao(tencentAuthorityBeanDaoConfig, this);

        registerDao(TencentAuthorityBean.class, tencentAuthorityBeanDao);

        studentLinkInfoDaoConfig = daoConfigMap.get(StudentLinkInfoDao.class).clone();
        studentLinkInfoDaoConfig.initIdentityScope(type);
        studentLinkInfoDao = new StudentLinkInfoDao(studentLinkInfoDaoConfig, this);
        registerDao(StudentLinkInfo.class, studentLinkInfoDao);
    }

    public void clear() {
        tencentAuthorityBeanDaoConfig.clearIdentityScope();
        studentLinkInfoDaoConfig.clearIdentityScope();
    }

    public TencentAuthorityBeanDao getTencentAuthorityBeanDao() {
        return tencentAuthorityBeanDao;
    }

    public StudentLinkInfoDao getStudentLinkInfoDao() {
        return studentLinkInfoDao;
    }

}
