package net.cylalix.app.eyu.ui.tabspec.channellib;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.recast.db.greendao.MyChannelDao;
import net.cylalix.app.eyu.ui.tabspec.bean.MyChannel;

/**
 * The work tab's apps kept on the phone (MyChannelDao): read before the server answers, replaced
 * with the server's list; the listener hears when they change.
 */
public class ChannelHelepr {
    private final MyChannelDao dao;
    private final ChannelDataRefreshListenter listener;

    public interface ChannelDataRefreshListenter {
        void updateData();
    }

    public ChannelHelepr(Context context, ChannelDataRefreshListenter listener, JyUser user) {
        this.dao = DbManager.getDaoSession(context).getMyChannelDao();
        this.listener = listener;
    }

    public List<MyChannel> getCashData() {
        return dao.queryBuilder().orderAsc(MyChannelDao.Properties.Appseq).list();
    }

    public void saveDataNoChange(ArrayList<MyChannel> channels) {
        dao.deleteAll();
        dao.insertOrReplaceInTx(channels);
    }
}
