/*
 * Shows one class discussion topic: its publisher, subject, time, optional voice clip, image grid,
 * end time, openness and view/speak counts. initUI finds the topic in a fixed order: a
 * ClassMessageBean passed in the Intent, then the local greenDAO table by group id, then a network
 * fetch whose result reaches the UI thread through MyHandler. Every path ends in changeUI, which
 * fills the views and stores the voice path as a tag on the voice area. Tapping that area plays
 * the clip with a reused MediaPlayer and a frame animation. onPause and onDestroy stop or release
 * both, and onDestroy clears the handler so late fetch results are dropped.
 */
package net.cylalix.app.eyu.tim.timApp.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.EmptyUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gyf.barlibrary.ImmersionBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.hdodenhof.circleimageview.CircleImageView;

import edu.whty.net.article.adpater.CommonAdapter;
import edu.whty.net.article.tools.ViewHolder;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.recast.db.greendao.ClassMessageBeanDao;
import net.cylalix.app.eyu.tim.timApp.model.ClassMessageBean;
import net.cylalix.app.eyu.tim.timApp.utils.ChatUtils;
import net.cylalix.app.eyu.tim.timApp.utils.MsgListUtils;
import net.cylalix.app.eyu.tim.timApp.utils.TimeUtil;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.MainActivity;
import net.cylalix.app.eyu.ui.archives.NoScrollGridView;
import net.cylalix.app.eyu.ui.register.utils.ClickUtils;
import net.cylalix.app.eyu.ui.spatial.view.SpatialImagePreviewActivity;
import net.cylalix.app.eyu.utils.DensityUtil;
import net.cylalix.app.eyu.utils.HttpActions;
import net.cylalix.app.eyu.utils.ToastUtil;
import net.cylalix.app.eyu.utils.UmengEvent;
import net.cylalix.app.eyu.widget.TitleActionBar;

public class DiscussTopicActivity extends BaseActivity {

    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.subject)
    TextView subject;
    @BindView(R.id.voice_img)
    ImageView voiceImg;
    @BindView(R.id.voice_text)
    TextView voiceText;
    @BindView(R.id.voice_linear)
    RelativeLayout voiceLinear;
    @BindView(R.id.image_linear)
    NoScrollGridView imageLinear;
    @BindView(R.id.head)
    CircleImageView head;
    /**
     * Current user, read in initUI before any changeUI call; changeUI compares its person id with
     * the publisher id to decide between the "mine" header and the publisher's name.
     */
    JyUser jyUser;
    @BindView(R.id.discuss_type)
    TextView discussType;
    @BindView(R.id.end_time)
    TextView endTime;
    @BindView(R.id.action_bar)
    TitleActionBar actionBar;
    @BindView(R.id.view_count)
    TextView viewCount;
    @BindView(R.id.read_count)
    TextView readCount;

    /**
     * Visible only when the topic was published by the current user; hidden for anyone else's
     * topic.
     */
    @BindView(R.id.container)
    LinearLayout container;
    /**
     * Lets initUI run on the first onResume only, so returning from the statistics or image
     * preview screens does not reload the topic or stack new click handlers.
     */
    private boolean loadFirst = true;
    /**
     * Set up in onCreate and destroyed in onDestroy.
     */
    private ImmersionBar immersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discuss_topic);
        ButterKnife.bind(this);
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
    }

    /**
     * UI setup waits for onResume rather than onCreate, guarded by loadFirst so it runs exactly
     * once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (loadFirst) {
            loadFirst = false;
            initUI();
        }
    }

    /**
     * Opens the screen with the full topic as a serializable extra, which initUI uses directly
     * without any lookup.
     */
    public static void launchSelf(Context act, ClassMessageBean bean) {
        Intent intent = new Intent(act, DiscussTopicActivity.class);
        intent.putExtra("classMessageBean", bean);
        act.startActivity(intent);
    }

    /**
     * Opens the screen with only a group id; initUI then resolves the topic from the local table
     * or the network.
     */
    public static void launchSelf(Context act, String groupId) {
        Intent intent = new Intent(act, DiscussTopicActivity.class);
        intent.putExtra("groupId", groupId);
        act.startActivity(intent);
    }

    /**
     * The topic being shown; the count click handlers read it at click time, and changeUI's
     * class-name branch reads this field rather than its parameter, so it must be assigned before
     * changeUI is called.
     */
    ClassMessageBean classMessageBean;

    /**
     * Resolves the topic and wires the title bar back button and the two count views; an empty
     * group id with no bean shows a not-found toast and finishes.
     */
    private void initUI() {
        jyUser = (JyUser) EyuApplication.I.readObject("eyu.user");

        actionBar.onBackBtnClick(new TitleActionBar.OnBtnClickListener() {
            @Override
            public void doNext(View v) {
                finish();
            }
        });

        classMessageBean = (ClassMessageBean) getIntent().getSerializableExtra("classMessageBean");
        if (classMessageBean == null) {
            String groupId = getIntent().getStringExtra("groupId");
            if (EmptyUtils.isEmpty(groupId)) {
                ToastUtil.showToast(this, "讨论组不存在");
                finish();
            } else {
                ClassMessageBeanDao classMessageBeanDao = DbManager.getDaoSession(this).getClassMessageBeanDao();
                // Several rows may match the discussion id; only the first one is shown.
                List<ClassMessageBean> list = classMessageBeanDao.queryBuilder().where(ClassMessageBeanDao.Properties.DiscussionId.eq(groupId)).list();
                if (list == null || list.isEmpty()) {
                    // Not cached locally: fetch it and hand the result to the UI thread
                    handler = new MyHandler(this);
                    MainActivity.getClassMessageBeanByGroupId(groupId, new ChatUtils.CallBack<ClassMessageBean>() {
                        @Override
                        public void doNext(ClassMessageBean classMessageBean) {
                            // Reads the field when the callback fires; onDestroy sets it to null,
                            // so a result that arrives after the screen is gone is ignored.
                            final MyHandler handler = DiscussTopicActivity.this.handler;
                            if (handler == null) {
                                return;
                            }
                            if (classMessageBean == null) {
                                handler.sendEmptyMessage(101);
                            } else {
                                // The field is assigned before the message is posted, so when
                                // changeUI runs from MyHandler its reads of this.classMessageBean
                                // see the fetched topic.
                                DiscussTopicActivity.this.classMessageBean = classMessageBean;
                                Message obtain = Message.obtain();
                                obtain.what = 102;
                                obtain.obj = classMessageBean;
                                handler.sendMessage(obtain);
                            }
                        }
                    });

                } else {
                    classMessageBean = list.get(0);
                    changeUI(classMessageBean);
                }
            }

        } else {
            changeUI(classMessageBean);
        }

        // Both counts open the statistics screen for the current topic, with 0 for the "viewed"
        // list and 1 for the "spoke" list.
        ClickUtils.clickView(viewCount, new ClickUtils.ClickCallBack() {
            @Override
            public void doWhat() {
                DiscussionStatisticsActivity.launch(DiscussTopicActivity.this, classMessageBean, 0);
            }
        });
        ClickUtils.clickView(readCount, new ClickUtils.ClickCallBack() {
            @Override
            public void doWhat() {
                DiscussionStatisticsActivity.launch(DiscussTopicActivity.this, classMessageBean, 1);
            }
        });
    }

    /**
     * Created only on the network path in initUI; onDestroy clears its queue and nulls it.
     */
    private MyHandler handler;

    /**
     * Fills every view from the bean and does nothing for null; the avatar is loaded from the head
     * query URL plus the publisher id, with a default image on error.
     */
    public void changeUI(ClassMessageBean classMessageBean) {
        if (classMessageBean != null) {
            viewCount.setText(classMessageBean.lookNumber + "人已查看");
            readCount.setText(classMessageBean.readNumber + "人已发言");

            String headId = classMessageBean.publishId;
            String url = HttpActions.QUERYHEADBYID + headId;
            Glide.with(this).load(url).error(R.drawable.ico_user_default).into(head);

            // An empty publisher id also falls into the "mine" branch. For others, the class label
            // comes from the user's organisation for school-wide topics or school-level ones with
            // a school id, and otherwise from the class-id map.
            if (!EmptyUtils.isEmpty(headId) && !headId.equals(jyUser.getPersonid())) {
                String className;
                container.setVisibility(View.GONE);
                if ("2".equals(this.classMessageBean.discussionType)) {//全校的讨论
                    className = jyUser.getOrganame();
                } else if ("3".equals(this.classMessageBean.discussionType)) {//校级班级的讨论
                    if (!EmptyUtils.isEmpty(this.classMessageBean.schoolId)) {
                        className = jyUser.getOrganame();
                    } else {
                        className = MsgListUtils.map.get(this.classMessageBean.classId);
                    }
                } else {
                    className = MsgListUtils.map.get(this.classMessageBean.classId);
                }
                if (EmptyUtils.isEmpty(className) && !EmptyUtils.isEmpty(this.classMessageBean.classId)) {//防止取不到班级名称的问题
                    className = MsgListUtils.map.get(this.classMessageBean.getClassId());
                }

                final String cName = className;
                // The publisher's name arrives asynchronously, so the name view stays as it is
                // until this callback runs; a null user leaves only the class label.
                ChatUtils.getInstance().getUserInfo(classMessageBean.publishId, new ChatUtils.CallBack<JyUser>() {
                    @Override
                    public void doNext(JyUser jyUser) {
                        // The literal text "null" counts as no class name. &nbsp; is used because
                        // Html.fromHtml would collapse plain spaces.
                        String from = !EmptyUtils.isEmpty(cName) && !"null".equals(cName) ? cName + "&nbsp;&nbsp;&nbsp;&nbsp;" : "";
                        from += jyUser == null ? "" : jyUser.getName();
                        name.setText(Html.fromHtml(from));
                    }
                });
            } else {
                name.setText("我发布的");
                container.setVisibility(View.VISIBLE);
            }

            subject.setText(classMessageBean.subject);
            // The stored time is divided by 1000 before formatting, so 1500000 becomes 1500.
            time.setText(TimeUtil.getChatTimeStr(classMessageBean.time / 1000));
            if (EmptyUtils.isEmpty(classMessageBean.voicePath)) {
                voiceLinear.setVisibility(View.GONE);
            } else {
                // The clip width grows with its length: 50dp plus 2dp per unit of voiceLength, so
                // 30 gives 50 + 60 = 110dp and 60 gives 170dp, always 30dp tall.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(this, (int) (50 + (120.0 * classMessageBean.voiceLength / 60))), DensityUtil.dp2px(this, 30));
                layoutParams.topMargin = DensityUtil.dp2px(this, 15);
                voiceLinear.setLayoutParams(layoutParams);
                voiceLinear.setVisibility(View.VISIBLE);
                voiceText.setText(classMessageBean.voiceLength + "″");
                voiceImg.setBackgroundResource(R.drawable.left_voice);
                // The path stored here is the only input onViewClick uses to play the clip; the
                // left_voice background set above is what onViewClick later casts to
                // AnimationDrawable.
                voiceLinear.setTag(classMessageBean.voicePath);
            }
            if (classMessageBean.getImageArray() != null && classMessageBean.getImageArray().length > 0) {
                // At most three columns share the screen width minus 30dp, less a 7dp gap between
                // columns. With a 990-pixel grid and a 21-pixel gap, three or more images give
                // (990 - 42) / 3 = 316 pixels each.
                int mForwardGridWidth = getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(this, 30);
                int count;
                if (classMessageBean.getImageArray().length > 3)
                    count = 3;
                else {
                    count = classMessageBean.getImageArray().length;
                }
                int itemW = (mForwardGridWidth - (count - 1) * DensityUtil.dp2px(this, 7)) / count;

                imageLinear.setNumColumns(count);
                // A single image is drawn half as tall as it is wide, for example 990 by 495; two
                // or more images get square cells.
                DiscussTopicAdapter adapter = new DiscussTopicAdapter(itemW, count == 1 ? itemW / 2 : itemW);

                final ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < classMessageBean.getImageArray().length; i++) {
                    list.add(classMessageBean.getImageArray()[i]);
                }
                // The image URLs are copied into a list so the click listener can pass the whole
                // set and the tapped position to the preview screen.
                adapter.initAdapter(this, R.layout.view_message_image, list);
                imageLinear.setAdapter(adapter);
                imageLinear.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        SpatialImagePreviewActivity.launch(DiscussTopicActivity.this, list, position);
                    }
                });
                imageLinear.setVisibility(View.VISIBLE);
            } else {
                imageLinear.setVisibility(View.GONE);
            }
            // scheduledEndTime is parsed as epoch milliseconds; null, empty or non-numeric values
            // throw NumberFormatException and show the no-time-limit text instead.
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                endTime.setText("结束时间：" + format.format(Long.parseLong(classMessageBean.scheduledEndTime)));
            } catch (NumberFormatException e) {
                endTime.setText("结束时间：不限时");
            }
            // Only the string "1" means an open discussion; null or any other value shows the
            // non-public label.
            discussType.setText("1".equals(classMessageBean.isOpenDiscussion) ? "开放式讨论" : "非公开讨论");
            UmengEvent.addDiscussEvent(getActivity(), "action_dialog_discuss_theme");
        }
    }

    /**
     * Frees the player, resets the animation to its first frame, and drops any queued fetch
     * messages before the activity goes away.
     */
    @Override
    protected void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        if (frameAnimatio != null) {
            frameAnimatio.stop();
            frameAnimatio.selectDrawable(0);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (immersionBar != null) {
            immersionBar.destroy();
        }
        super.onDestroy();
    }

    /**
     * Both are created lazily on the first voice tap and reused for every later tap.
     */
    AnimationDrawable frameAnimatio;
    MediaPlayer mediaPlayer;

    /**
     * Plays the clip whose path changeUI stored as the tag; with no tag or an empty one, the tap
     * does nothing.
     */
    @OnClick({R.id.voice_linear})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.voice_linear:
                if (voiceLinear.getTag() == null || TextUtils.isEmpty(voiceLinear.getTag().toString())) {
                    return;
                }
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                }
                // The animation is taken from the voice icon's background, which changeUI set to
                // the left_voice drawable.
                if (frameAnimatio == null) {
                    frameAnimatio = (AnimationDrawable) voiceImg.getBackground();
                }
                frameAnimatio.start();
                try {
                    // reset returns a reused player to the idle state, which setDataSource needs
                    // on a second tap; playback begins in the prepared callback once async
                    // preparation ends.
                    mediaPlayer.reset();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setLooping(false);
                    mediaPlayer.setDataSource(voiceLinear.getTag().toString());
                    mediaPlayer.prepareAsync();
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mediaPlayer.start();
                        }
                    });
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // At the end of the clip the player stops and the icon goes back to
                            // its first frame, ready for the next tap to reset and replay.
                            mediaPlayer.stop();
                            frameAnimatio.stop();
                            frameAnimatio.selectDrawable(0);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    stopVoiceOnError();
                }
                break;
        }
    }

    /**
     * Stops the animation started before the failed setup and shows a playback-failed toast.
     */
    private void stopVoiceOnError() {
        if (frameAnimatio != null) {
            frameAnimatio.stop();
            frameAnimatio.selectDrawable(0);
        }
        ToastUtil.showToast(this, "语音播放失败");
    }

    /**
     * Sizes every grid cell and its image to the same fixed width and height chosen in changeUI.
     */
    class DiscussTopicAdapter extends CommonAdapter<String> {

        private int width;
        private int height;

        public DiscussTopicAdapter(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        protected void fillData(ViewHolder holder, final int position) {
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(width, height);
            FrameLayout root = (FrameLayout) holder.getView(R.id.root);
            root.setLayoutParams(layoutParams);
            ImageView image = (ImageView) holder.getView(R.id.showImage);
            FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(width, height);
            image.setLayoutParams(layoutParams1);
            // Loads each URL as a static bitmap with no fade and full disk caching.
            Glide.with(context).load(dataList.get(position)).asBitmap().dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(image);
        }
    }

    /**
     * Shows an image with Universal Image Loader and turns each failure type into a toast message;
     * start, completion and cancel need no action.
     */
    private void loadImageByImageLoader(String filePath, ImageView mImageView) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(filePath, mImageView, EyuApplication.defaultOptions(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                String message = null;
                switch (failReason.getType()) {
                    case IO_ERROR:
                        message = "下载错误";
                        break;
                    case DECODING_ERROR:
                        message = "图片无法显示";
                        break;
                    case NETWORK_DENIED:
                        message = "网络有问题，无法下载";
                        break;
                    case OUT_OF_MEMORY:
                        message = "图片太大无法显示";
                        break;
                    case UNKNOWN:
                        message = "未知的错误";
                        break;
                }
                Toast.makeText(DiscussTopicActivity.this, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * Stops playback and resets the animation whenever the screen leaves the foreground; the
     * player is kept for reuse and only released in onDestroy.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }

        if (frameAnimatio != null) {
            frameAnimatio.stop();
            frameAnimatio.selectDrawable(0);
        }

    }

    /**
     * Carries fetch results to the thread it was created on (the UI thread, since initUI runs from
     * onResume) and holds the activity only weakly, so a pending message does not keep it alive.
     */
    static class MyHandler extends Handler {

        private WeakReference<Activity> reference;

        public MyHandler(Activity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DiscussTopicActivity activity = (DiscussTopicActivity) reference.get();
            switch (msg.what) {
                // 101 means the fetch found no topic: toast and close.
                case 101:
                    ToastUtil.showToast(activity, "讨论组不存在");
                    activity.finish();
                    break;
                // 102 carries the fetched bean; anything that is not a ClassMessageBean is treated
                // as not found, otherwise the views are filled.
                case 102:
                    if (msg.obj == null || !(msg.obj instanceof ClassMessageBean)) {
                        ToastUtil.showToast(activity, "讨论组不存在");
                        activity.finish();
                    } else {

                        activity.changeUI((ClassMessageBean) msg.obj);
                    }
                    break;
            }

        }

    }

}
