/*
 * Binds each row of a class discussion message list and routes taps on the row to previews,
 * statistics screens or an audio callback. At construction a lookup map is built from the
 * logged-in user's classes and groups. Each bind then works out a class name, draws the unread
 * badge according to the do-not-disturb flag and sets up the expandable subject. It also sizes a
 * voice bubble by its length, fills a grid of at most three image thumbnails and starts an
 * asynchronous publisher-name lookup. The stored user read at field initialisation is dereferenced
 * by the constructor and every bind, so it must exist before the adapter is created.
 */
package net.cylalix.app.eyu.tim.timApp.adapters;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.EmptyUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import edu.whty.net.article.adpater.CommonAdapter;
import edu.whty.net.article.tools.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.ClassEntity;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.entity.NewGroupsBean;
import net.cylalix.app.eyu.tim.timApp.model.ClassMessageBean;
import net.cylalix.app.eyu.tim.timApp.ui.DiscussionStatisticsActivity;
import net.cylalix.app.eyu.tim.timApp.ui.view.ExpandTextView;
import net.cylalix.app.eyu.tim.timApp.utils.ChatUtils;
import net.cylalix.app.eyu.tim.timApp.utils.MediaUtil;
import net.cylalix.app.eyu.ui.spatial.view.SpatialImagePreviewActivity;
import net.cylalix.app.eyu.utils.DateUtil;
import net.cylalix.app.eyu.utils.DensityUtil;

public class ClassMessageListAdapter extends BaseQuickAdapter<ClassMessageBean, BaseViewHolder> {

    /**
     * Adapter position of the last tapped voice bubble, or -1 when none has been tapped yet; the
     * click handler uses it to rebind that earlier row.
     */
    private int lastAudioPos = -1;
    /**
     * Receives the voice path and bubble animation on tap; this adapter does not start playback
     * itself, so without a listener a tap only updates lastAudioPos.
     */
    private PlayAudioListener playAudioListener;

    public void setPlayAudioListener(PlayAudioListener playAudioListener) {
        this.playAudioListener = playAudioListener;
    }

    /**
     * Keys are class ids, group ids and group numbers as text, each mapped to a display name;
     * group entries are written after class entries, so an equal key ends up with the group name.
     */
    Map<String, String> map = new HashMap<>();
    /**
     * Field initialisers run before the constructor body, so this user is already loaded when
     * initMap runs.
     */
    JyUser jyUser = (JyUser) EyuApplication.I.readObject("eyu.user");

    public ClassMessageListAdapter(int layoutResId) {
        super(layoutResId);
        initMap();
    }

    /**
     * Fills map once from the user's classes and groups; null or empty lists are skipped, and
     * later changes to the user are not picked up.
     */
    private void initMap() {
        List<ClassEntity> classEntities = jyUser.getClassEntities();
        if (classEntities!=null && !classEntities.isEmpty()) {
            for (ClassEntity entity:classEntities) {
                map.put(entity.getClassId(), entity.getClassName());
            }
        }
        List<NewGroupsBean>groups = jyUser.getNewGroupsBeans();

        if (groups!=null && !groups.isEmpty()) {
            for (NewGroupsBean bean:groups) {
                map.put(bean.getGroupId(),bean.getGroupName());
                // The numeric group number is stored as its decimal string, so a classId holding
                // that number as text also finds the group name.
                map.put(String.valueOf(bean.getGroupNumber()),bean.getGroupName());
            }
        }
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ClassMessageBean item) {
        // BaseViewHolder.setGone shows the view when the flag is true, so the divider is shown
        // only on the last row, e.g. with 5 items only at position 4.
        helper.setGone(R.id.line,helper.getAdapterPosition() == mData.size()-1);
        final TextView name = helper.getView(R.id.name);
        ImageView not_disturb_img = helper.getView(R.id.not_disturb_img);
        final ExpandTextView subject = helper.getView(R.id.subject);
        TextView notice = helper.getView(R.id.notice);
        TextView noticePoint = helper.getView(R.id.notice_point);
        final LinearLayout expandOperate = helper.getView(R.id.expand_operate);
        final TextView expand = helper.getView(R.id.expand);
        final ImageView expandImg = helper.getView(R.id.expand_img);
        final RelativeLayout voiceLinear = helper.getView(R.id.voice_linear);
        final ImageView voiceImg = helper.getView(R.id.voice_img);
        TextView voiceText = helper.getView(R.id.voice_text);
        GridView imageLinear = helper.getView(R.id.image_linear);
        TextView time = helper.getView(R.id.time);
        RelativeLayout lookAndRead = helper.getView(R.id.look_and_read);
        LinearLayout ll_view = helper.getView(R.id.ll_view);
        LinearLayout ll_commit = helper.getView(R.id.ll_commit);
        TextView look = helper.getView(R.id.look);
        TextView read = helper.getView(R.id.read);

        // Type "2" always takes the organisation name; type "3" takes it only when schoolId is set
        // and otherwise the message's own className; any other type keeps the message's className.
        String className = "";
        if ("2".equals(item.discussionType)){
            className = jyUser.getOrganame();
        }else if ("3".equals(item.discussionType)){
            if (!EmptyUtils.isEmpty(item.schoolId)){
                className = jyUser.getOrganame();
            }else {
                className = item.className;
            }
        }else {
            className = item.className;
        }

        // Falls back to map only when the chosen name is empty and a classId exists; a missing key
        // stores null, which the name line then shows as an empty prefix.
        if (EmptyUtils.isEmpty(className) && !EmptyUtils.isEmpty(item.classId)) {
            item.className = map.get(item.getClassId());
        } else {
            item.className = className;
        }
        // Must run after item.className is settled above, because the name line reads it.
        showClassNameAndOwnerName(item,name,lookAndRead,look,read);
        long num = item.unreadCount;
        // With do-not-disturb on ("1") no count is shown, only a plain dot when anything is
        // unread.
        if ("1".equals(item.disturb)) {//勿扰开
            notice.setVisibility(View.GONE);
            if (num > 0) {
                noticePoint.setVisibility(View.VISIBLE);
            } else {
                noticePoint.setVisibility(View.GONE);
            }
        } else {//勿扰关
            notice.setVisibility(View.VISIBLE);
            noticePoint.setVisibility(View.GONE);
            if (num > 0) {
                notice.setVisibility(View.VISIBLE);
                // Badge text and background step with the count: 150 shows "99+" on reddot99, 42
                // shows "42" on reddot2, 7 shows "7" on reddot.
                if (num > 99) {
                    notice.setText("99+");
                    notice.setBackgroundResource(R.drawable.reddot99);
                } else if (num > 9) {
                    notice.setText(String.valueOf(num));
                    notice.setBackgroundResource(R.drawable.reddot2);
                } else {
                    notice.setText(String.valueOf(num));
                    notice.setBackgroundResource(R.drawable.reddot);
                }
            } else {
                notice.setVisibility(View.GONE);
            }
        }
        // The callback keeps the toggle row in step with the text: expanded shows the collapse
        // label with the arrow turned 180 degrees, collapsed shows the expand-all label with the
        // arrow at 0, and onLoss hides the toggle.
        subject.setText(item.subject, item.expand, new ExpandTextView.Callback() {
            @Override
            public void onExpand() {
                expandOperate.setVisibility(View.VISIBLE);
                expand.setText("收起");
                expandImg.setRotation(180);
            }

            @Override
            public void onCollapse() {
                expandOperate.setVisibility(View.VISIBLE);
                expand.setText("展开全部");
                expandImg.setRotation(0);
            }

            @Override
            public void onLoss() {
                expandOperate.setVisibility(View.GONE);
            }
        });
        if (EmptyUtils.isEmpty(item.voicePath)) {
            voiceLinear.setVisibility(View.GONE);
        } else {
            // Width grows by 2 dp per second of audio on a 50 dp base, e.g. 30 s gives 50 +
            // 30*120/60 = 110 dp; the cast drops any fraction before the dp-to-pixel conversion.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dp2px(mContext, (int) (50 + ((double) item.voiceLength * 120) / 60)), DensityUtil.dp2px(mContext, 30));
            params.topMargin = DensityUtil.dp2px(mContext, 15);
            params.leftMargin = DensityUtil.dp2px(mContext, 15);
            params.rightMargin = DensityUtil.dp2px(mContext, 15);
            voiceLinear.setLayoutParams(params);
            voiceLinear.setVisibility(View.VISIBLE);
            voiceText.setText(item.voiceLength + "″");
            // Resetting the background on every bind keeps recycled rows from reusing another
            // row's drawable; the click handler casts it to AnimationDrawable, so this resource
            // must be a frame animation.
            voiceImg.setBackgroundResource(R.drawable.left_voice);
        }

        if (item.getImageArray() != null && item.getImageArray().length > 0) {
            // Grid width is the screen width less 60 dp of surrounding padding.
            int mForwardGridWidth = mContext.getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(mContext, 60);
            int count;
            if (item.getImageArray().length > 3) {
                count = 3;
            } else {
                count = item.getImageArray().length;
            }

            // Cell width shares the grid width among the columns after 5 dp gaps, e.g. 900 px wide
            // at density 3 with 3 columns gives (900 - 2*15) / 3 = 290 px; a single image gets
            // half that height.
            int perWidth = (mForwardGridWidth - DensityUtil.dp2px(mContext, 5) * (count - 1)) / count;
            imageLinear.setNumColumns(count);
            // The last argument is how many images are not shown, e.g. 5 images show 3 cells and a
            // "+2" overlay on the last cell.
            ImageShowAdapter adapter = new ImageShowAdapter(perWidth, count == 1 ? perWidth / 2 : perWidth, item.getImageArray().length - count);
            List<String> list = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                list.add(item.getImageArray()[i]);
            }
            adapter.initAdapter(mContext, R.layout.view_message_image, list);
            imageLinear.setAdapter(adapter);
            // The preview gets every image of the message, not just the three thumbnails, opened
            // at the tapped position.
            imageLinear.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ArrayList<String> imageList = new ArrayList<>();
                    for (String img : item.getImageArray()) {
                        imageList.add(img);
                    }
                    SpatialImagePreviewActivity.launch(mContext, imageList, position);
                }
            });
            imageLinear.setVisibility(View.VISIBLE);
        } else {
            imageLinear.setVisibility(View.GONE);
        }

        time.setText(DateUtil.getDateStr(mContext, item.messageTime));

        expandOperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The expanded state lives on the bean, so a recycled row rebinds with the right
                // state.
                item.expand = !item.expand;
                subject.setChanged(item.expand);
            }
        });

        voiceLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an earlier bubble recorded, notifyItemChanged rebinds that row so its
                // background is reset to the idle drawable; either way the path and this row's
                // animation are then handed to the listener.
                if (lastAudioPos == -1) {
                    AnimationDrawable frameAnimatio = (AnimationDrawable) voiceImg.getBackground();
                    if (playAudioListener != null) {
                        playAudioListener.play(item.voicePath, frameAnimatio);
                    }
                } else {
                    notifyItemChanged(lastAudioPos);
                    AnimationDrawable frameAnimatio = (AnimationDrawable) voiceImg.getBackground();
                    if (playAudioListener != null) {
                        playAudioListener.play(item.voicePath, frameAnimatio);
                    }
                }
                // Recorded even without a listener, so the next tap on any bubble rebinds this
                // row.
                lastAudioPos = helper.getAdapterPosition();
            }
        });

        ll_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view-count area opens the statistics screen with 0, the comment-count area
                // below passes 1.
                DiscussionStatisticsActivity.launch(mContext, item,0);
            }
        });

        ll_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DiscussionStatisticsActivity.launch(mContext, item,1);
            }
        });
    }

    /**
     * Plays path through the MediaUtil singleton and starts the frame animation; the registered
     * onStop stops it and returns to frame 0, and any exception is only printed.
     */
    private void playAudio(final AnimationDrawable frameAnimatio, String path) {
        try {
            MediaUtil.getInstance().play(path);
            frameAnimatio.start();
            MediaUtil.getInstance().setEventListener(new MediaUtil.EventListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onStop() {
                    frameAnimatio.stop();
                    frameAnimatio.selectDrawable(0);
                }

                @Override
                public void onReset() {

                }

                @Override
                public void onPause() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Grid cell adapter with one fixed size for all cells; showNumber is the count of hidden
     * images drawn over the last cell.
     */
    class ImageShowAdapter extends CommonAdapter<String> {

        private int width;
        private int height;
        private int showNumber;

        public ImageShowAdapter(int width, int height, int showNumber) {
            this.width = width;
            this.height = height;
            this.showNumber = showNumber;
        }

        @Override
        protected void fillData(ViewHolder holder, int position) {
            // Both the cell root and the image get the same width and height, so every cell
            // matches the size computed in convert.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(width, height);
            FrameLayout frameLayout = (FrameLayout) holder.getView(R.id.root);
            frameLayout.setLayoutParams(params);

            android.widget.FrameLayout.LayoutParams p = new android.widget.FrameLayout.LayoutParams(width, height);
            ImageView imageView = (ImageView) holder.getView(R.id.showImage);
            imageView.setLayoutParams(p);
            TextView textView = (TextView) holder.getView(R.id.showRemain);
            // The "+N" overlay appears only on the final visible cell and only when images were
            // left out.
            if (position == dataList.size() - 1) {
                if (showNumber > 0) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText("+" + showNumber);
                } else {
                    textView.setVisibility(View.GONE);
                }
            } else {
                textView.setVisibility(View.GONE);
            }
            loadImageByImageLoader(dataList.get(position), imageView);
        }
    }

    private void loadImageByImageLoader(String filePath, ImageView mImageView) {

        // Gifs are detected by a case-insensitive ".gif" suffix and loaded animated, caching the
        // source on disk; an empty path skips this branch.
        if (!EmptyUtils.isEmpty(filePath) && filePath.toLowerCase().endsWith(".gif")) {
            Glide.with(mContext)
                    .load(filePath)
                    .asGif()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(mImageView);
        } else {
            Glide.with(mContext)
                    .load(filePath)
                    .dontAnimate()
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target,
                                                   boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model,
                                                       Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(mImageView);
        }
    }

    private void showClassNameAndOwnerName(final ClassMessageBean item, final TextView name,
                                           RelativeLayout lookAndRead, TextView look,
                                           TextView read) {
        // The tag marks which bean the view currently shows, so the asynchronous name callback can
        // tell whether the row was recycled.
        name.setTag(item);
        // A message from someone else hides the view and speak counts and clears the name until
        // the publisher's details arrive.
        if (!EmptyUtils.isEmpty(item.publishId) && !item.publishId.equals(jyUser.getPersonid())) {
            lookAndRead.setVisibility(View.GONE);
            name.setText("");
            ChatUtils.getInstance().getUserInfo(item.publishId, new ChatUtils.CallBack<JyUser>() {

                @Override
                public void doNext(JyUser jyUser) {
                    if (jyUser != null) {
                        // Casts mContext to Activity, so this adapter needs an Activity context;
                        // nothing is drawn once it is finishing.
                        if (!((Activity) mContext).isFinishing()) {
                            String uName = jyUser.getName();
                            // Identity check against the tag: if the row now shows another bean,
                            // the view is left alone but the name is still stored on this bean.
                            if (name.getTag() == item) {
                                // Four non-breaking spaces separate the class name from the
                                // publisher name.
                                name.setText(Html.fromHtml("<span>" + (EmptyUtils.isEmpty(item.className) ? "" : item.className) + "&nbsp;&nbsp;&nbsp;&nbsp;" + uName + "</span>"));
                            }
                            item.setPublishName(uName);
                        }
                    }
                }
            });
        } else {//发布者为自己或为空时名字显示为‘我’
            // With no publisher or the user's own message, the counts stay visible and the name
            // reads "me".
            name.setText(Html.fromHtml("<span>" + (EmptyUtils.isEmpty(item.className) ? "" : item.className) + "&nbsp;&nbsp;&nbsp;&nbsp;我</span>"));
            lookAndRead.setVisibility(View.VISIBLE);
            item.publishName = jyUser.getName();
        }
        // Both counters share memberNumber as denominator, e.g. 12 speakers of 40 members show
        // 12/40.
        read.setText("发言：" + item.readNumber + "/" + item.memberNumber);
        look.setText("查看：" + item.lookNumber + "/" + item.memberNumber);
    }

    /**
     * Implementations get the tapped bubble's animation so they can start and stop it around
     * playback.
     */
    public interface PlayAudioListener {
        void play(String path, AnimationDrawable frameAnimatio);
    }

}
