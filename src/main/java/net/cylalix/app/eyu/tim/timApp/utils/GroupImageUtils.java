/*
 * Shows a group's avatar in an ImageView, looking the group up by id in the local group table. A
 * stored http or https URL, or a local file that still exists, is loaded directly with Glide.
 * Otherwise the member ids come either from the cached members string or, once, from the IM SDK,
 * in which case they are written back to the row. They are turned into at most nine head-image
 * URLs, which TeamHeadSynthesizer combines into a grid avatar. If no row matches the group,
 * nothing is loaded.
 */
package net.cylalix.app.eyu.tim.timApp.utils;

import android.content.Context;
import android.widget.ImageView;

import com.blankj.utilcode.util.EmptyUtils;
import com.bumptech.glide.Glide;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.recast.db.greendao.CommonGroupBeanDao;
import net.cylalix.app.eyu.tim.timApp.model.CommonGroupBean;
import net.cylalix.app.eyu.tim.timApp.ui.view.grouphead.support.TeamHeadSynthesizer;
import net.cylalix.app.eyu.utils.HttpActions;

public class GroupImageUtils {
    /**
     * Used both to split the cached members string and to join ids fetched from the server. It is
     * a single character, which the trailing-separator removal relies on.
     */
    private static final String SPLIT_FLAG = "、";

    public static void getGroupImageResource(Context context, CommonGroupBeanDao dao, String groupId, ImageView view,
                                             int w, int h, int gap, int defaultImgId, int bgColor) {
        // A null dao is allowed; the session's dao is used instead.
        if (dao == null)
            dao = DbManager.getDaoSession(context).getCommonGroupBeanDao();
        // unique() yields null when no row matches, and then no image is loaded.
        CommonGroupBean groupBean = dao.queryBuilder()
                .where(CommonGroupBeanDao.Properties.GroupId
                        .eq(groupId)).unique();
        if (!EmptyUtils.isEmpty(groupBean)) {
            String imageUrl = groupBean.getImageUrl();
            if (!EmptyUtils.isEmpty(imageUrl)) {
                if (imageUrl.startsWith("http://") || imageUrl.startsWith("https://")) {
                    // Remote URLs are loaded without the placeholder or error image that the file
                    // branch uses.
                    Glide.with(context).load(imageUrl).into(view);
                } else {
                    File file = new File(imageUrl);
                    // A stored local path whose file is gone falls back to building the grid
                    // avatar, the same as having no URL.
                    if (file.exists()) {
                        Glide.with(context).load(file).placeholder(defaultImgId).error(defaultImgId).into(view);
                    } else {
                        getMemberList(groupBean, context, dao, groupId, view, w, h, gap, defaultImgId, bgColor);
                    }
                }
            } else {
                getMemberList(groupBean, context, dao, groupId, view, w, h, gap, defaultImgId, bgColor);
                //多宫格头像
            }
        }
    }

    private static void getMemberList(CommonGroupBean groupBean, Context context, CommonGroupBeanDao dao, String groupId, ImageView view, int w, int h, int gap, int defaultImgId, int bgColor) {
        // Runs only while the IM login flag is set; otherwise the view keeps whatever it already
        // showed.
        if (EyuApplication.im_login_success) {
            final CommonGroupBeanDao commonGroupBeanDao = dao;
            final String member = groupBean.getMembers();
            if (!EmptyUtils.isEmpty(member)) {
                String[] memberArray = member.split(SPLIT_FLAG);
                List<String> memberList = Arrays.asList(memberArray);
                loadMultiImage(context, commonGroupBeanDao, groupId, memberList, view, w, h, gap, defaultImgId, bgColor);
            } else {
                // With no cached members, the list is fetched from the IM SDK. A failure is
                // ignored and leaves the view untouched.
                TIMGroupManagerExt.getInstance().getGroupMembers(groupId, new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
                    @Override
                    public void onError(int i, String s) {
                    }

                    @Override
                    public void onSuccess(List<TIMGroupMemberInfo> timGroupMemberInfos) {
                        if (!EmptyUtils.isEmpty(timGroupMemberInfos)) {
                            List<String> list = new ArrayList<>();
                            StringBuffer buffer = new StringBuffer();
                            for (TIMGroupMemberInfo member : timGroupMemberInfos) {
                                // Null members and members with an empty id are skipped, so the
                                // list and the stored string hold the same ids.
                                if (member != null && !EmptyUtils.isEmpty(member.getUser())) {
                                    list.add(member.getUser());
                                    buffer.append(member.getUser()).append(SPLIT_FLAG);
                                }
                            }
                            // Drops the trailing separator: ids a and b build "a、b、", which
                            // becomes "a、b".
                            if (buffer.length() > 0) buffer.deleteCharAt(buffer.length() - 1);
                            loadMultiImage(context, commonGroupBeanDao, groupId, list, view, w, h, gap, defaultImgId, bgColor);
                            // Caches the joined ids on the row, so later calls split them instead
                            // of asking the server again.
                            groupBean.setMembers(buffer.toString());
                            commonGroupBeanDao.insertOrReplace(groupBean);
                        }
                    }
                });
            }
        }
    }

    private static void loadMultiImage(Context context, CommonGroupBeanDao dao, String groupId, List<String> list, ImageView view, int w, int h, int gap, int defaultImgId, int bgColor) {
        List<String> headList = new ArrayList<>();
        for (String id : list) {
            // Ids of six characters or fewer are skipped. Longer ones lose their first six
            // characters before being appended to the head-query URL; for example, id "abcdefgh"
            // adds QUERYHEADBYID + "gh".
            if (id.length() > 6) {
                // Caps the grid at nine heads; any later members are ignored.
                if (headList.size() < 9) {
                    headList.add(HttpActions.QUERYHEADBYID + id.substring(6));
                }
            }
        }
        // The synthesizer gets the group id and dao along with the view. Its size, default image,
        // background colour and gap are all set before load() is called.
        TeamHeadSynthesizer teamHeadSynthesizer = new TeamHeadSynthesizer(context, view, groupId, dao);
        teamHeadSynthesizer.setMaxWidthHeight(w, h);
        teamHeadSynthesizer.setDefaultImage(defaultImgId);
        teamHeadSynthesizer.setBgColor(bgColor);
        teamHeadSynthesizer.setGap(gap);
        teamHeadSynthesizer.getMultiImageData().setImageUrls(headList);
        teamHeadSynthesizer.load();
    }
}
