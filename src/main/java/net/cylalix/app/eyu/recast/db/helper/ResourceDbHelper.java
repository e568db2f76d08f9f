/*
 * Keeps two lists of ResourcesBean in one greenDAO table, told apart by subType: 0 for the
 * recent-upload list and 1 for the my-files list. Each save method stamps the subType on every
 * item, deletes all rows with that subType, then inserts the list, inside a FlowableCreator task
 * that it subscribes to at once. Each get method returns a Flowable whose task queries by the same
 * subType, for the caller to subscribe to. updateResource and deleteResource work directly on the
 * calling thread and match rows by contentId.
 */
package net.cylalix.app.eyu.recast.db.helper;

import io.reactivex.Flowable;

import java.util.List;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.recast.db.greendao.ResourcesBeanDao;
import net.cylalix.app.eyu.recast.flowable.FlowableCreator;
import net.cylalix.app.eyu.ui.netdisk.bean.ResourcesBean;

/**
 * Holds only static methods; the ResourcesBeanDao is looked up from DbManager on each call.
 */
public class ResourceDbHelper {
    /**
     * 将最近文件上传列表保存到数据库中
     * @param list 最近上传列表
     */
    public static void saveRecentUploadList(final List<ResourcesBean> list){
        //保存到数据库中
        FlowableCreator.create(new FlowableCreator.OnFlowableRun<Boolean>() {
            @Override
            public Boolean run() {
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        // The stamp must come before the insert; otherwise rows keep their old
                        // subType and end up in the wrong list, or in neither.
                        list.get(i).setSubType(0);
                    }
                }
                // The DAO is fetched inside run, so the database is touched only when the task
                // actually runs.
                ResourcesBeanDao resourcesBeanDao = DbManager.getDaoSession(EyuApplication.context).getResourcesBeanDao();
                //删除最近上传的旧数据
                resourcesBeanDao
                        .queryBuilder()
                        .where(ResourcesBeanDao.Properties.SubType.eq(0))
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities();
                //添加数据
                resourcesBeanDao.insertInTx(list);
                // true only marks that the work finished; the bare subscribe() ignores the value.
                return true;
            }
        }).subscribe();
    }

    /**
     * 将我的文件列表保存到数据库中
     * @param list 我的文件列表
     */
    public static void saveMyResourceList(final List<ResourcesBean> list){
        //保存到数据库中
        FlowableCreator.create(new FlowableCreator.OnFlowableRun<Boolean>() {
            @Override
            public Boolean run() {
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        // Uses the same replace-all pattern as the recent-upload save, but with
                        // subType 1.
                        list.get(i).setSubType(1);
                    }
                }
                ResourcesBeanDao resourcesBeanDao = DbManager.getDaoSession(EyuApplication.context).getResourcesBeanDao();
                //删除我的文件的旧数据
                resourcesBeanDao
                        .queryBuilder()
                        .where(ResourcesBeanDao.Properties.SubType.eq(1))
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities();
                //添加数据
                resourcesBeanDao.insertInTx(list);
                return true;
            }
        }).subscribe();
    }

    /**
     * 获取最近上传的列表
     * @return flowable
     */
    public static Flowable<List<ResourcesBean>> getRecentUploadList(){
        // The query sits inside run, so it runs only when the returned Flowable executes its task,
        // not when this method is called.
        return FlowableCreator.create(new FlowableCreator.OnFlowableRun<List<ResourcesBean>>() {
            @Override
            public List<ResourcesBean> run() {
                ResourcesBeanDao resourcesBeanDao = DbManager.getDaoSession(EyuApplication.context).getResourcesBeanDao();
                List<ResourcesBean> list = resourcesBeanDao
                        .queryBuilder()
                        .where(ResourcesBeanDao.Properties.SubType.eq(0))
                        .list();
                // An empty list, never null, comes back when no rows match.
                return list;
            }
        });
    }

    /**
     * 获取我的文件列表
     * @return flowable
     */
    public static Flowable<List<ResourcesBean>> getMyResourceList(){
        return FlowableCreator.create(new FlowableCreator.OnFlowableRun<List<ResourcesBean>>() {
            @Override
            public List<ResourcesBean> run() {
                ResourcesBeanDao resourcesBeanDao = DbManager.getDaoSession(EyuApplication.context).getResourcesBeanDao();
                List<ResourcesBean> list = resourcesBeanDao
                        .queryBuilder()
                        .where(ResourcesBeanDao.Properties.SubType.eq(1))
                        .list();
                return list;
            }
        });
    }

    /**
     * 更新文件数据
     * @param mData 数据
     */
    public static void updateResource(ResourcesBean mData){
        // Unlike the list methods, this runs synchronously on whatever thread calls it.
        ResourcesBeanDao resourcesBeanDao = DbManager.getDaoSession(EyuApplication.context).getResourcesBeanDao();
        // unique() returns null when nothing matches and throws if more than one row has this
        // contentId.
        ResourcesBean db_res = resourcesBeanDao
                .queryBuilder()
                .where(ResourcesBeanDao.Properties.ContentId.eq(mData.getContentId()))
                .unique();
        if (db_res != null) {
            // Copying the stored id makes update target the existing row by primary key; without a
            // match, nothing is written.
            mData.setId(db_res.getId());
            resourcesBeanDao.update(mData);
        }
    }

    /**
     * Removes every row with this contentId from both lists, on the calling thread.
     */
    public static void deleteResource(ResourcesBean mData){
        ResourcesBeanDao resourcesBeanDao = DbManager.getDaoSession(EyuApplication.context).getResourcesBeanDao();
        //删除记录
        resourcesBeanDao
                .queryBuilder()
                .where(ResourcesBeanDao.Properties.ContentId.eq(mData.getContentId()))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    private static void addList(final List<ResourcesBean> list) {
        ResourcesBeanDao resourcesBeanDao = DbManager.getDaoSession(EyuApplication.context).getResourcesBeanDao();
        //插入或更新数据
        resourcesBeanDao.insertOrReplaceInTx(list);
    }

}
