/*
 * Lets the user pick local videos from a grid, record a new one, and then either return the chosen
 * paths to the caller or upload them, depending on the launching Intent's extras and action. The
 * selection lives in the static list VideoUtils.sImageItems, which the grid callbacks fill and
 * every upload, preview and result path reads. In-activity uploads run one file at a time:
 * startUpload passes the head of the list to upLoadFile, which checks the network and calls
 * upLoadFileinner. upLoadFileinner picks an upload manager from the action string, and
 * UploadCallback or UploadCloudListener posts the result and then starts the next file. The
 * mLoading flag marks an upload in progress and is cleared on completion, failure or cancel;
 * mFileList gathers attachment objects for the student resubmission requests.
 */
package net.cylalix.app.eyu.ui.loacl.media.video;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.blankj.utilcode.util.EmptyUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.http.async.AsyncTask;
import net.cylalix.app.eyu.manager.AbstractWebLoadManager;
import net.cylalix.app.eyu.manager.BaseWebLoadManager;
import net.cylalix.app.eyu.manager.CmsUploadFileManager;
import net.cylalix.app.eyu.manager.UploadFileManager;
import net.cylalix.app.eyu.recast.rx.RxBus;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.dialog.lib.NiftyDialogBuilder;
import net.cylalix.app.eyu.ui.loacl.media.Constant;
import net.cylalix.app.eyu.ui.loacl.media.adapter.VideoChooseAdatper;
import net.cylalix.app.eyu.ui.loacl.media.photo.ImageItem;
import net.cylalix.app.eyu.ui.netdisk.NetdiskUploadManager;
import net.cylalix.app.eyu.ui.resources.ResourcesClassficationChooseActivity;
import net.cylalix.app.eyu.ui.work.UploadDialog;
import net.cylalix.app.eyu.ui.work.WorkExtraUtil;
import net.cylalix.app.eyu.ui.work.WorkUtil;
import net.cylalix.app.eyu.ui.work.bean.WorkResponse;
import net.cylalix.app.eyu.ui.work.manager.WorkGuidanceDetailAnswerManager;
import net.cylalix.app.eyu.utils.FileUtil;
import net.cylalix.app.eyu.utils.HttpActions;
import net.cylalix.app.eyu.utils.NetWorkUtil;
import net.cylalix.app.eyu.utils.ToastUtil;
import net.cylalix.app.eyu.utils.UmengEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoChooseActivity extends BaseActivity implements View.OnClickListener,
        VideoChooseAdatper.OnItemCheckListener {

    /**
     * Request code for the storage permission check started in onCreate; both permission callbacks
     * act only when they see this code.
     */
    public static final int PERMISSION_START = 150;
    static final String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE"};

    /**
     * Despite their names, RESULT_VIDEO_RECORD and RESULT_CLASSFICATION are passed to
     * startActivityForResult and matched in onActivityResult as request codes, not result codes.
     */
    public static int RESULT_VIDEO_RECORD = 111;
    public static int RESULT_CLASSFICATION = 112;
    /**
     * Static, so it is shared by every instance; initData resets it to 1 before reading the
     * "limit" extra so a previous launch's value does not carry over.
     */
    public static int mLimit = 1;

    private VideoChooseAdatper mAdapter;
    private JyUser mJyUser;
    private GridView mGridGallery;
    private Button mUploadBtn;
    private Button mPreBtn;
    /**
     * True from the start of an in-activity upload until it completes, fails or is cancelled; it
     * changes the back key's behaviour and guards upLoadFileinner, upLoadResToCloud and
     * upLoadResToNetdisk against starting work after a cancel.
     */
    private boolean mLoading = false;
    private String mAction;
    /**
     * Starts as the "videoPath" extra, used to preselect that file in initAdapter; onCheck
     * overwrites it with the most recently checked path.
     */
    private String videoPath;
    private UploadDialog mUploadDialog;

    /**
     * One-based index of the file currently uploading; it is incremented each time a finished
     * upload hands off to the next selected file.
     */
    private int mCurrentUploadCount = 1;
    private List<Map<String, Object>> mapList;
    /**
     * Static and public; initAdapter sets it to the grid index of the preselected video and leaves
     * it unchanged when no item matches.
     */
    public static int lastClickPos = -1;
    private CmsUploadFileManager mCmsUploadManager;
    private Intent mIntent;
    private String courseChapterId;
    private String courseChapterName;

    private String parentCatalogId;
    /**
     * Duration limit in seconds; it stays -1 when the extra is missing, which turns off every
     * duration check, because those checks only run when maxLength > 0.
     */
    public long maxLength = 0;

    /**
     * Created eagerly so the interrupt dialog can cancel it even if no upload has started; the
     * textbook-resources branch of upLoadFileinner replaces it with a fresh instance before
     * uploading.
     */
    private UploadFileManager manager = new UploadFileManager();
    /**
     * Receives one attachment object per successful upload in the two student resubmission flows;
     * the whole list is sent as the request's file array.
     */
    private List<JSONObject> mFileList = new ArrayList<JSONObject>();

    private boolean uploadVideo = true;//上传视频还是选择视频

    @Override
    protected void onRequestPermissionsSuccess(boolean granted, int requestCode) {
        // The granted flag is not consulted; the grid is built only on this callback, so it never
        // loads without the storage permission.
        if (requestCode == PERMISSION_START) {
            initUI();
        }
    }

    @Override
    protected void onRequestPermissionsFailed(int requestCode, int[] grantResults) {
        // The isFinishing check keeps the toast and finish from running a second time if the
        // activity is already closing.
        if (requestCode == PERMISSION_START && !isFinishing()) {
            ToastUtil.showLongToast(VideoChooseActivity.this, "无法打开,请查看是否打开读写手机存储权限");
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The selection list is static and can still hold items from an earlier instance, so it is
        // emptied before anything reads it.
        VideoUtils.sImageItems.clear();
        mapList = new ArrayList<Map<String, Object>>();
        initParams();

        // The layout must be in place before checkPermissions, because the success callback builds
        // the UI with findViewById.
        setContentView(R.layout.activity_video_choose);

        // Extras are read before the permission request so that uploadVideo, mLimit and maxLength
        // are ready when initUI runs.
        initData();
        checkPermissions(PERMISSION_START, permissions);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static list here keeps this screen's selection from leaking into the next
        // activity that reads VideoUtils.sImageItems.
        VideoUtils.sImageItems.clear();
    }

    @Override
    public void onBackPressed() {
        // While an upload is running, back opens a confirmation dialog instead of closing the
        // screen.
        if (mLoading) {
            showInterruptDialog();
        } else {
            super.onBackPressed();
        }
    }

    private void initParams() {
        // The signed-in user is read from application storage under "eyu.user"; its flags choose
        // the upload target, and its ids and names go into the resource-registration payloads.
        mJyUser = (JyUser) EyuApplication.I.readObject("eyu.user");
    }

    private void initData() {

        mIntent = getIntent();
        mLimit = 1;
        if (mIntent != null) {
            mLimit = mIntent.getIntExtra("limit", 1);
            // getLongExtra returns -1 when "maxLength" is absent, so only an explicit 0 gets the
            // default below.
            maxLength = mIntent.getLongExtra("maxLength", -1);
            courseChapterId = getIntent().getStringExtra("courseChapterId");
            courseChapterName = getIntent().getStringExtra("courseChapterName");
            parentCatalogId = getIntent().getStringExtra("parentCatalogId");
            uploadVideo = mIntent.getBooleanExtra("uploadVideo", true);
            videoPath = mIntent.getStringExtra("videoPath");
            // Example: an explicit maxLength of 0 becomes 2 * 60 * 60 = 7200 seconds, so any item
            // longer than 7,200,000 ms is rejected.
            if (0 == maxLength) {
                maxLength = 2 * 60 * 60L;
            }
        }
        // The action is read even when the Intent is null and later chooses between returning
        // paths, queueing net-disk uploads and the upload branch used.
        mAction = getIntent().getAction();
    }


    private void initUI() {
        ImageButton leftBtn = (ImageButton) findViewById(R.id.leftBtn);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(this);
        mUploadBtn = (Button) findViewById(R.id.btn_upload);
        // The same button either uploads or just returns the selection, and onClick routes it by
        // the same uploadVideo flag.
        if (uploadVideo) {
            mUploadBtn.setText("上传");
        } else {
            mUploadBtn.setText("确定");
        }
        mPreBtn = (Button) findViewById(R.id.btn_pre);
        mUploadBtn.setOnClickListener(this);
        mPreBtn.setOnClickListener(this);
        mGridGallery = (GridView) findViewById(R.id.gridGallery);
        mGridGallery.setFastScrollEnabled(false);
        // The adapter starts from the empty mapList; the video items are added later by
        // initAdapter once the background query returns.
        mAdapter = new VideoChooseAdatper(getApplicationContext(), ImageLoader.getInstance(),
                mapList);
        mAdapter.setOnItemCheckListener(this);

        // The two true flags make Universal Image Loader pause thumbnail loading while the grid is
        // scrolled and while it is flung.
        PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader.getInstance(),
                true, true);
        mGridGallery.setOnScrollListener(listener);
        mGridGallery.setAdapter(mAdapter);
        mGridGallery.setOnItemClickListener(mItemMulClickListener);
        mGridGallery.setEmptyView(findViewById(R.id.tv_empty));

        // loadVideo runs asynchronously, so the refreshBtnView call that follows sees the
        // selection as it stands now, which onCreate has just cleared.
        loadVideo();

        refreshBtnView();

    }

    private void loadVideo() {
        // The query runs in doInBackground through VideoUtils.getImageItems behind a progress
        // dialog; onPostExecute hands the list to initAdapter on the main thread.
        new AsyncTask<Void, Void, List<ImageItem>>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showDialog("读取视频中...");
            }

            @Override
            protected List<ImageItem> doInBackground(Void... arg0) {
                List<ImageItem> videoList = VideoUtils.getImageItems(VideoChooseActivity.this);
                return videoList;
            }

            @Override
            protected void onPostExecute(List<ImageItem> result) {
                super.onPostExecute(result);
                dismissdialog();
                initAdapter(result);
            }
        }.execute();
    }

    protected void initAdapter(List<ImageItem> result) {
        for (int i = 0; i < result.size(); i++) {
            ImageItem image = result.get(i);
            // Only the first item whose path equals the "videoPath" extra is preselected; when
            // videoPath is null, equals is false for every item and nothing is marked.
            if (image.getPath().equals(videoPath)) {
                image.setSelected(true);
                // isExist compares paths, so a preselected file already in the shared list is not
                // added twice.
                if (!isExist(image.getPath())) {
                    VideoUtils.sImageItems.add(image);
                }
                lastClickPos = i;
                break;
            }
        }
        // The cast requires VideoUtils.getImageItems to return an ArrayList; any other List type
        // would throw ClassCastException here.
        mAdapter.addAll((ArrayList<ImageItem>) result);

    }

    /**
     * Matches by path string, not object identity; an empty or null path never matches.
     */
    private boolean isExist(String path) {
        boolean flag = false;
        for (ImageItem item : VideoUtils.sImageItems) {
            if (!EmptyUtils.isEmpty(path) && path.equals(item.getPath())) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    AdapterView.OnItemClickListener mItemMulClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> l, View v, int position, long id) {
            // Position 0 is treated as the record entry and opens the recorder with the same
            // duration limit; every other position plays that item's video.
            if (position == 0) {
                Intent intent = new Intent(VideoChooseActivity.this, VideoRecordActivity.class);
                intent.putExtra("maxLength", maxLength);
                startActivityForResult(intent, RESULT_VIDEO_RECORD);
            } else {
                WorkExtraUtil.openVideo(VideoChooseActivity.this,
                        mAdapter.getItem(position).getPath());
            }
        }
    };

    @Override
    public void onCheck(int position, ImageItem videoItem) {
        if (VideoUtils.sImageItems.contains(videoItem)) {
            VideoUtils.sImageItems.remove(videoItem);
        } else {
            if (mLimit == 1) {
                // In single-selection mode a new check replaces the previous one instead of being
                // refused.
                VideoUtils.sImageItems.clear(); // 当前图片改变选择则修改值
                videoPath = videoItem.getPath();
                VideoUtils.sImageItems.add(videoItem);

            } else {
                if (VideoUtils.sImageItems.size() >= mLimit) {
                    showMaxUploadDialog(getString(R.string.zone_choose_video_num,
                            mLimit + ""));
                    return;
                }
                videoPath = videoItem.getPath();
                VideoUtils.sImageItems.add(videoItem);
            }
        }

        refreshBtnView();
    }

    private void refreshBtnView() {
        // Upload and preview are enabled only while something is selected, which keeps btn_pre
        // from calling get(0) on an empty list.
        if (VideoUtils.sImageItems.size() > 0) {
            mUploadBtn.setEnabled(true);
            mUploadBtn.setTextColor(0xFF4286D1);
            mPreBtn.setEnabled(true);
            mPreBtn.setTextColor(0xFF000000);
        } else if (VideoUtils.sImageItems.size() == 0) {
            mUploadBtn.setEnabled(false);
            mUploadBtn.setTextColor(0xFFABABAB);
            mPreBtn.setEnabled(false);
            mPreBtn.setTextColor(0xFFABABAB);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftBtn:
                finish();
                break;
            case R.id.btn_upload:
                if (uploadVideo) {
                    startUpload();
                } else {
                    checkAndCallback();
                }
                break;
            case R.id.btn_pre:
                // Preview plays only the first selected video, even when several are selected.
                WorkExtraUtil.openVideo(VideoChooseActivity.this,
                        VideoUtils.sImageItems.get(0).getPath());
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled recording, are ignored for both
        // request codes.
        if (resultCode == RESULT_OK) {
            if (requestCode == RESULT_VIDEO_RECORD) {
                String filePath = data.getStringExtra("outputFilePath");
                File mJPGFileSave = new File(filePath);
                // The scanner broadcast asks the system to index the new recording so it can
                // appear in later media queries such as the loadVideo refresh below.
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(mJPGFileSave);
                mediaScanIntent.setData(contentUri);
                sendBroadcast(mediaScanIntent);

                if (mJPGFileSave.exists()) {
                    // In upload mode the recording replaces the whole selection and uploads at
                    // once; its duration comes from getVideoTime so startUpload's length check can
                    // apply to it.
                    if (uploadVideo) {
                        // 直接上传
                        ImageItem videoItem = new ImageItem();
                        videoItem.setId(0);
                        videoItem.setTitle(mJPGFileSave.getName());
                        videoItem.setSubtitle("image");
                        videoItem.setDuration(getVideoTime(filePath));
                        videoItem.setPath(filePath);
                        VideoUtils.sImageItems.clear();
                        VideoUtils.sImageItems.add(videoItem);
                        startUpload();
                    } else {
                        // In choose mode the list is queried again so the new recording can show
                        // up in the grid for the user to check.
                        loadVideo();
                    }
                }
            } else if (requestCode == RESULT_CLASSFICATION) {
                finish();
            }

        }
    }

    private void showInterruptDialog() {
        final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder
                .getInstance(VideoChooseActivity.this);
        dialogBuilder
                .withTitle("视频正在上传，确定放弃吗？")
                .withMessage(null)
                .withDividerColor(null)
                .withButtonLeftText("放弃上传")
                .withButtonRightText("继续上传")
                .setButtonLeftClick(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Abandoning clears the loading state and cancels both upload managers,
                        // whichever of them is in use.
                        dialogBuilder.dismiss();
                        mLoading = false;
                        mUploadBtn.setEnabled(true);
                        if (manager != null) {
                            manager.cancelBaiduCloudMultipartUpload();
                        }
                        if (mCmsUploadManager != null) {
                            mCmsUploadManager.cancelUpload();
                        }
                        Toast.makeText(VideoChooseActivity.this, "已取消上传", Toast.LENGTH_SHORT)
                                .show();

                    }
                })
                .setButtonRightClick(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The progress dialog was cancelled to get here, so continuing shows it
                        // again with its cancel hook.
                        dialogBuilder.dismiss();
                        showMyDialog();
                    }
                }).show();
    }

    /**
     * 删除上传好的视频，从视频列表中获取下一个视频地址
     */
    private String getNextVideoPath(String path) {
        // Example: with selection [a, b] and path a, a is removed and b is returned; when the last
        // item is removed, "" is returned, which callers take as the end of the batch.
        String resultPath = "";

        int count = VideoUtils.sImageItems.size();
        for (int i = 0; i < count; i++) {
            ImageItem item = VideoUtils.sImageItems.get(i);
            if (path.equals(item.getPath())) {
                VideoUtils.sImageItems.remove(item);
                break;
            }
        }
        if (VideoUtils.sImageItems.size() == 0) {
            resultPath = "";
        } else {
            resultPath = VideoUtils.sImageItems.get(0).getPath();
        }
        return resultPath;
    }

    private void startUpload() {
        int size = VideoUtils.sImageItems.size();
        // An empty selection closes the screen instead of just warning.
        if (size == 0) {
            Toast.makeText(VideoChooseActivity.this, "请选择上传的视频", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // Any single item over the limit stops the whole batch before anything is uploaded or
        // returned.
        if (maxLength > 0) {
            for (ImageItem item : VideoUtils.sImageItems) {
                if (item.getDuration() > maxLength * 1000) { // durations in ms, maxLength in s
                    ToastUtil.showToast(VideoChooseActivity.this, "长度超过最大限制...");
                    return;
                }
            }
        }

        // For the personal net-disk action, each selected file that still exists is queued with
        // NetdiskUploadManager and the screen closes at once; the transfer continues outside this
        // activity.
        if (mAction
                .equalsIgnoreCase("net.cylalix.app.eyu.ACTION_VIDEO_PICK_TO_RESOURCES_NET_DISK_JIAXIAOBANG_liuzhou")) {
            for (ImageItem item : VideoUtils.sImageItems) {
                File file = new File(item.getPath());
                if (file.exists()) {
                    UmengEvent.addNetdiskEvent(VideoChooseActivity.this,
                            "action_person_resource_upload_video");
                    NetdiskUploadManager.instance().addUploadFile(file, parentCatalogId, true);
                }
            }
            ToastUtil.showToast(VideoChooseActivity.this, "文件上传中...");
            finish();
        } else if (mAction.equalsIgnoreCase("net.cylalix.app.eyu.ACTION_VIDEO_PICK")) {
            ArrayList<String> videoList = new ArrayList<String>();
            for (ImageItem item : VideoUtils.sImageItems) {
                videoList.add(item.getPath());
            }
            Intent intent = new Intent();
            intent.putExtra("paths", videoList);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // Every other action uploads inside this activity, starting with the head of the
            // selection; later files follow from the success handlers through getNextVideoPath.
            showMyDialog();
            mUploadBtn.setEnabled(false);
            mLoading = true;
            String filePath = VideoUtils.sImageItems.get(0).getPath();
            upLoadFile(filePath);
        }

    }

    private void checkAndCallback() {
        // Choose mode: an empty selection only shows a toast and keeps the screen open, unlike
        // startUpload, which closes it.
        int size = VideoUtils.sImageItems.size();
        if (size == 0) {
            ToastUtil.showToast(VideoChooseActivity.this, "您还没有选择视频");
            return;
        } else {
            for (ImageItem item : VideoUtils.sImageItems) {
                // Example: with maxLength 60, a 61,000 ms video fails because 61,000 > 60 * 1000,
                // and the toast names the 60 s limit.
                if (maxLength > 0 && item.getDuration() > maxLength * 1000) {
                    ToastUtil.showToast(VideoChooseActivity.this, "视频时长超过" + maxLength + "s");
                    return;
                }
            }
        }
        ArrayList<String> videoList = new ArrayList<String>();
        for (ImageItem item : VideoUtils.sImageItems) {
            videoList.add(item.getPath());
        }
        Intent intent = new Intent();
        // Choose mode returns the paths under "videoUrls", while the pick action in startUpload
        // uses "paths".
        intent.putStringArrayListExtra("videoUrls", videoList);
        setResult(RESULT_OK, intent);
        finish();
    }

    private int getVideoTime(String videoPath) {
        // Gets the duration in milliseconds by preparing a MediaPlayer on the file and reading
        // getDuration.
        MediaPlayer md = new MediaPlayer();
        int duration = 0;
        try {
            md.setDataSource(videoPath);
            md.prepare();
            duration = md.getDuration();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The player is stopped and released in the finally block so it is freed whether or
            // not prepare succeeds.
            if (md != null) {
                md.stop();
                md.release();
            }
        }
        return duration;
    }

    private void upLoadFileinner(String filePath) {
        // Does nothing once mLoading is false, so a call that arrives after the user cancelled or
        // after a failure starts no transfer.
        if (mLoading) {
            // An empty path resets the same state as onUploadFailed, with a different message.
            if (TextUtils.isEmpty(filePath)) {
                ToastUtil.showLongToast(VideoChooseActivity.this, "视频上传异常");
                mUploadBtn.setEnabled(true);
                mLoading = false;
                dismissMyDialog();
            } else {
                File videoFile = new File(filePath);
                // Each branch below matches the action case-insensitively and hands the file to an
                // upload manager with an UploadCallback bound to this path; an action matching
                // none of them starts no upload.
                if (mIntent != null && mAction != null) {
                    if (mAction
                            .equalsIgnoreCase("net.cylalix.app.eyu.ACTION_VIDEO_PICK_DEFAULT_JIAXIAOBANG_liuzhou")) { // 默认
                        // Most branches take the owner id from the "UserId" extra; the two
                        // resources branches use the signed-in user's person id instead.
                        manager.uploadBaiduCloud(videoFile, mIntent.getStringExtra("UserId"),
                                new UploadCallback(filePath));
                    } else if (mAction
                            .equalsIgnoreCase("net.cylalix.app.eyu.ACTION_VIDEO_PICK_TO_AMS_JIAXIAOBANG_liuzhou")) {
                        // For AMS, universal, teacher-work and textbook-resource actions, a
                        // per-user flag chooses between CmsUploadFileManager and the cloud upload
                        // methods of UploadFileManager; the student actions always use the latter.
                        if (!mJyUser.isNetDiskUseBaiduCloud()) {
                            mCmsUploadManager = new CmsUploadFileManager(videoFile,
                                    mIntent.getStringExtra("UserId"), new UploadCallback(filePath));
                            mCmsUploadManager.upload2CMS();
                        } else {
                            manager.uploadNetdiskBaiduCloud(videoFile,
                                    mIntent.getStringExtra("UserId"), new UploadCallback(filePath));
                        }
                    } else if (mAction
                            .equalsIgnoreCase("net.cylalix.app.eyu.ACTION_VIDEO_PICK_TO_UNIVERSAL_JIAXIAOBANG_liuzhou")) {
                        if (!mJyUser.isUniversalUploadBaiduCloud()) {
                            mCmsUploadManager = new CmsUploadFileManager(videoFile,
                                    mIntent.getStringExtra("UserId"), new UploadCallback(filePath));
                            mCmsUploadManager.upload2CMS();
                        } else {
                            manager.uploadBaiduCloud(videoFile, mIntent.getStringExtra("UserId"),
                                    new UploadCallback(filePath));
                        }
                    } else if (mAction
                            .equalsIgnoreCase("net.cylalix.app.eyu.ACTION_VIDEO_PICK_TO_TEACHER_WORK_HOMEWORK_UPLOAD_JIAXIAOBANG_liuzhou")) {
                        if (!mJyUser.isWorkUseBaiduCloud()) {
                            mCmsUploadManager = new CmsUploadFileManager(videoFile,
                                    mIntent.getStringExtra("UserId"), new UploadCallback(filePath));
                            mCmsUploadManager.upload2CMS();
                        } else {
                            manager.uploadBaiduCloud(videoFile, mIntent.getStringExtra("UserId"),
                                    new UploadCallback(filePath));
                        }
                    } else if (mAction
                            .equalsIgnoreCase("net.cylalix.app.eyu.ACTION_VIDEO_PICK_TO_TEACHER_WORK_GUIDANCE_UPLOAD_JIAXIAOBANG_liuzhou")) {
                        if (!mJyUser.isWorkUseBaiduCloud()) {
                            mCmsUploadManager = new CmsUploadFileManager(videoFile,
                                    mIntent.getStringExtra("UserId"), new UploadCallback(filePath));
                            mCmsUploadManager.upload2CMS();
                        } else {
                            manager.uploadBaiduCloud(videoFile, mIntent.getStringExtra("UserId"),
                                    new UploadCallback(filePath));
                        }
                    } else if (mAction
                            .equalsIgnoreCase("net.cylalix.app.eyu.ACTION_VIDEO_PICK_TO_STUDENT_WORK_HOMEWORK_AGAIN_UPLOAD_JIAXIAOBANG_liuzhou")) {
                        manager.uploadBaiduCloud(videoFile, mIntent.getStringExtra("UserId"),
                                new UploadCallback(filePath));
                    } else if (mAction
                            .equalsIgnoreCase("net.cylalix.app.eyu.ACTION_VIDEO_PICK_TO_STUDENT_WORK_GUIDANCE_AGAIN_UPLOAD_JIAXIAOBANG_liuzhou")) {
                        manager.uploadBaiduCloud(videoFile, mIntent.getStringExtra("UserId"),
                                new UploadCallback(filePath));
                    } else if (mAction
                            .equalsIgnoreCase("net.cylalix.app.eyu.ACTION_VIDEO_PICK_TO_STUDENT_WORK_ANSWER_UPLOAD_JIAXIAOBANG_liuzhou")) {
                        manager.uploadBaiduCloud(videoFile, mIntent.getStringExtra("UserId"),
                                new UploadCallback(filePath));
                    } else if (mAction
                            .equalsIgnoreCase("net.cylalix.app.eyu.ACTION_VIDEO_PICK_TO_RESOURCES_JIAXIAOBANG_liuzhou")) {
                        if (!mJyUser.isWorkUseBaiduCloud()) {
                            mCmsUploadManager = new CmsUploadFileManager(videoFile,
                                    mJyUser.getPersonid(), new UploadCallback(filePath));
                            mCmsUploadManager.upload2CMS();
                        } else {
                            // This branch replaces the shared manager field, so a later cancel
                            // from the interrupt dialog reaches the new instance.
                            manager = new UploadFileManager();
                            manager.uploadBaiduCloud(videoFile, mJyUser.getPersonid(),
                                    new UploadCallback(filePath));
                        }
                    } else if (mAction
                            .equalsIgnoreCase("net.cylalix.app.eyu.ACTION_VIDEO_PICK_TO_RESOURCES_NET_DISK_JIAXIAOBANG_liuzhou")) {// 个人上传网盘
                        manager.uploadBaiduCloud(videoFile, mJyUser.getPersonid(),
                                new UploadCallback(filePath));
                    }
                }
            }
        }
    }

    private void upLoadFile(final String filePath) {
        // A network type of 0 asks for confirmation first with a data-charge warning, 1 uploads
        // straight away, and any other value is handled as offline with the upload state reset.
        if (NetWorkUtil.networkType(VideoChooseActivity.this) == 0) {
            final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder
                    .getInstance(VideoChooseActivity.this);
            dialogBuilder
                    .withTitle("您正在使用非wifi网络，上传文件会产生流量费用，是否继续上传？")
                    .withMessage(null)
                    .withDividerColor(null)
                    .withButtonLeftText("继续上传")
                    .withButtonRightText("取消上传")
                    .setButtonLeftClick(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Continuing starts the transfer before closing the prompt; the
                            // progress dialog opened by startUpload stays visible.
                            upLoadFileinner(filePath);
                            dialogBuilder.dismiss();
                        }
                    })

                    .setButtonRightClick(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Declining undoes what startUpload set up: it closes the progress
                            // dialog, re-enables the button and clears mLoading.
                            dialogBuilder.dismiss();
                            dismissMyDialog();
                            mUploadBtn.setEnabled(true);
                            mLoading = false;
                        }
                    }).show();
        } else if (1 == NetWorkUtil.networkType(VideoChooseActivity.this)) {
            upLoadFileinner(filePath);
        } else {
            Toast.makeText(VideoChooseActivity.this, R.string.network_offline, Toast.LENGTH_LONG)
                    .show();
            dismissMyDialog();
            mUploadBtn.setEnabled(true);
            mLoading = false;
        }

    }

    /**
     * One instance is created per file and remembers that file's path, so a success can be matched
     * to the right entry in the shared selection when a batch uploads one file after another.
     */
    class UploadCallback extends RequestCallBack<String> {

        private String currentVideoPath;

        public UploadCallback(String currentPath) {
            super();
            this.currentVideoPath = currentPath;
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            Log.e("peng", "upLoadFile onSuccess, msg =" + responseInfo.result);
            // Results that arrive after the screen has started finishing are dropped.
            if (!isFinishing()) {

                mUploadBtn.setEnabled(true);
                // Default, AMS and universal uploads post the raw response text with the path
                // under the "upload_status" key.
                if (mAction
                        .equalsIgnoreCase("net.cylalix.app.eyu.ACTION_VIDEO_PICK_DEFAULT_JIAXIAOBANG_liuzhou")
                        || mAction
                                .equalsIgnoreCase("net.cylalix.app.eyu.ACTION_VIDEO_PICK_TO_AMS_JIAXIAOBANG_liuzhou")
                        || mAction
                                .equalsIgnoreCase("net.cylalix.app.eyu.ACTION_VIDEO_PICK_TO_UNIVERSAL_JIAXIAOBANG_liuzhou")) {
                    sendDefaultSuccessMsg(responseInfo.result, currentVideoPath);
                } else if (mAction
                        .equalsIgnoreCase("net.cylalix.app.eyu.ACTION_VIDEO_PICK_TO_TEACHER_WORK_HOMEWORK_UPLOAD_JIAXIAOBANG_liuzhou")) { // 发布作业
                    sendTeacherHomeworkSuccessMsg(responseInfo.result, currentVideoPath);
                } else if (mAction
                        .equalsIgnoreCase("net.cylalix.app.eyu.ACTION_VIDEO_PICK_TO_TEACHER_WORK_GUIDANCE_UPLOAD_JIAXIAOBANG_liuzhou")) { // 单元辅导
                    sendTeacherGuidanceSuccessMsg(responseInfo.result, currentVideoPath);
                } else if (mAction
                        .equalsIgnoreCase("net.cylalix.app.eyu.ACTION_VIDEO_PICK_TO_STUDENT_WORK_HOMEWORK_AGAIN_UPLOAD_JIAXIAOBANG_liuzhou")) { // 再次发布作业
                    // The resubmission flows return after sending the request, so the next-file
                    // step below is not reached; their listeners close the screen once the server
                    // answers.
                    addHomeworkFileList(responseInfo.result);
                    sendStudentCommitHomeworkAgain();
                    return;
                } else if (mAction
                        .equalsIgnoreCase("net.cylalix.app.eyu.ACTION_VIDEO_PICK_TO_STUDENT_WORK_GUIDANCE_AGAIN_UPLOAD_JIAXIAOBANG_liuzhou")) { // 再次发布单元辅导
                    String userId = mIntent.getStringExtra("UserId");
                    String userName = mIntent.getStringExtra("UserName");
                    addGuidanceFileList(responseInfo.result, userId, userName);
                    sendStudentCommitGuidanceAgain();
                    return;
                } else if (mAction
                        .equalsIgnoreCase("net.cylalix.app.eyu.ACTION_VIDEO_PICK_TO_STUDENT_WORK_ANSWER_UPLOAD_JIAXIAOBANG_liuzhou")) { // 发布答案
                    sendStudentCommitWorkAnswerSuccessMsg(responseInfo.result, currentVideoPath);
                } else if (mAction
                        .equalsIgnoreCase("net.cylalix.app.eyu.ACTION_VIDEO_PICK_TO_RESOURCES_JIAXIAOBANG_liuzhou")) {
                    // Resource uploads still need a second request to register the file; the next
                    // file is started from UploadCloudListener.OnEnd instead of here.
                    upLoadResToCloud(currentVideoPath, responseInfo.result);
                    return;
                } else if (mAction
                        .equalsIgnoreCase("net.cylalix.app.eyu.ACTION_VIDEO_PICK_TO_RESOURCES_NET_DISK_JIAXIAOBANG_liuzhou")) {
                    upLoadResToNetdisk(currentVideoPath, responseInfo.result);
                    return;
                } else { // 默认
                    // Actions not listed above post only the resource id that WorkUtil extracts
                    // from the response.
                    sendSuccessMsg(WorkUtil.getResourceId(responseInfo.result), currentVideoPath);
                }
                // Reached only by the event-posting branches: it drops the finished file and
                // either closes the screen or uploads the new head of the list.
                String nextPath = getNextVideoPath(currentVideoPath);
                if (TextUtils.isEmpty(nextPath)) {
                    dismissMyDialog();
                    finish();
                } else {
                    // The counter and dialog progress are updated before upLoadFile, which checks
                    // the network again for each file.
                    mCurrentUploadCount++;
                    loadMyDialogProgress(0, mCurrentUploadCount);
                    upLoadFile(nextPath);
                }
            }

        }

        @Override
        public void onFailure(HttpException error, String msg) {
            if (!isFinishing()) {
                Log.e("peng", "onFailure, msg =" + msg);
                // Failure resets the button, flag and dialog through onUploadFailed; nothing after
                // the failed file is uploaded.
                onUploadFailed();
            }
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            if (isUploading) {
                // The percentage is computed in long arithmetic before the float conversion, so
                // fractions are dropped; for example, 512 of 2048 bytes gives 25.
                float progress = 100 * current / total;
                Log.e("peng", " progress =" + progress);
                if (progress >= 0) {
                    loadMyDialogProgress((int) progress, -1);
                }
            }
        }

    }

    /**
     * Handles the server's answer to the registration request made by upLoadResToCloud or
     * upLoadResToNetdisk for one file, and starts the next file on success.
     */
    class UploadCloudListener implements AbstractWebLoadManager.OnWebLoadListener<String> {

        private String currentFilePath;

        public UploadCloudListener(String currentPath) {
            super();
            this.currentFilePath = currentPath;

        }

        @Override
        public void OnStart() {
        }

        @Override
        public void OnError(String msg) {
            Log.e("wang", "OnError, msg =" + msg);
            onUploadFailed();
        }

        @Override
        public void OnEnd(String data) {
            if (data != null) {
                try {
                    JSONObject json = new JSONObject(data);
                    // Only a "result" of "000000" counts as success; any other value, a JSON error
                    // or a null body ends the batch through onUploadFailed.
                    if (json.optString("result").equals("000000")) {
                        String nextPath = getNextVideoPath(currentFilePath);
                        if (TextUtils.isEmpty(nextPath)) {
                            dismissMyDialog();
                            mUploadBtn.setEnabled(true);
                            mLoading = false;
                            // finish only schedules the close, so the refresh events and the file
                            // copy below still run in this call.
                            setResult(RESULT_OK);
                            finish();
                            if (mAction
                                    .equalsIgnoreCase("net.cylalix.app.eyu.ACTION_VIDEO_PICK_TO_RESOURCES_JIAXIAOBANG_liuzhou")) {
                                notifyTextBookResUploadSuccess();
                            } else if (mAction
                                    .equalsIgnoreCase("net.cylalix.app.eyu.ACTION_VIDEO_PICK_TO_RESOURCES_NET_DISK_JIAXIAOBANG_liuzhou")) {
                                notifyNetdiskResUploadSuccess();
                                // For net-disk uploads, the local file is copied into
                                // FileUtil.getResourcesFilePath() under a name built from the
                                // returned contentId plus the extension from
                                // FileUtil.getExtensionName; an empty contentId skips the copy.
                                String contentid = json.optJSONObject("data").optString("contentId");
                                if (!contentid.equals("")) {
                                    File src = new File(currentFilePath);
                                    String newfilepath = FileUtil.getResourcesFilePath()
                                            + File.separator + contentid + "."
                                            + FileUtil.getExtensionName(currentFilePath);
                                    File des = new File(newfilepath);
                                    FileUtil.copyfile(src, des, false);
                                }
                            }
                        } else {
                            mCurrentUploadCount++;
                            loadMyDialogProgress(0, mCurrentUploadCount);
                            upLoadFile(nextPath);
                        }
                    } else {
                        onUploadFailed();
                    }
                } catch (JSONException e) {
                    onUploadFailed();
                }
            } else {
                onUploadFailed();
            }
        }

    }

    private void addHomeworkFileList(String data) {
        // Empty responses are skipped, and JSON errors are only logged, so a failed parse adds
        // nothing and the later submission goes out without that file.
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject json = new JSONObject(data);
                mFileList.add(newHomeworkResObject(json));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void addGuidanceFileList(String data, String userId, String userName) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject json = new JSONObject(data);
                mFileList.add(newGuidanceResObject(json, userId, userName));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 创建作业附件参数
     */
    private JSONObject newHomeworkResObject(JSONObject json) {
        // Maps the upload response to the homework attachment format: resourceName becomes
        // resourceOldName, resourceUrl becomes fid, and fileType is fixed to "2"; optString yields
        // "" for any missing key.
        JSONObject param = new JSONObject();
        try {
            param.put("resourceOldName", json.optString("resourceName"));
            param.put("resourceExt", json.optString("resourceExt"));
            param.put("resourceSize", json.optString("resourceSize"));
            param.put("fileType", "2");
            param.put("fid", json.optString("resourceUrl"));
            param.put("md5", json.optString("md5"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return param;
    }

    /**
     * 创建单元辅导附件参数
     */
    private JSONObject newGuidanceResObject(JSONObject json, String userId, String userName) {
        // Maps the upload response to the guidance attachment format, adding the submitting user's
        // id and name and the platform code.
        JSONObject param = new JSONObject();
        try {
            param.put("resourceId", json.optString("resourceId"));
            param.put("resourceName", json.optString("resourceName"));
            param.put("userId", userId);
            param.put("userName", userName);
            // The user object is read from application storage again here instead of using
            // mJyUser.
            param.put("platformCode",
                    ((JyUser) EyuApplication.I.readObject("eyu.user")).getPlatformCode());
            param.put("ext", json.optString("resourceExt"));
            param.put("length", json.optString("resourceSize"));
            param.put("fid", json.optString("resourceUrl"));
            param.put("md5", json.optString("md5"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return param;
    }

    /**
     * 学生再次发布作业
     */
    private void sendStudentCommitHomeworkAgain() {

        // Submits the homework again with all collected attachments; the ids come from the
        // launching Intent's "UserId", "UserName" and "HwId" extras.
        String userId = mIntent.getStringExtra("UserId");
        String userName = mIntent.getStringExtra("UserName");
        final String mHwId = mIntent.getStringExtra("HwId");

        BaseWebLoadManager mWorkManager = new BaseWebLoadManager();
        mWorkManager.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<String>() {
            @Override
            public void OnStart() {
            }

            @Override
            public void OnError(String msg) {
                // Errors clear the loading state and close the dialog but leave the screen open so
                // the user can retry.
                dismissMyDialog();
                mLoading = false;
                if (!TextUtils.isEmpty(msg) && !isFinishing()) {
                    Toast.makeText(VideoChooseActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void OnEnd(String data) {
                // A response that arrives while finishing is ignored entirely, including the
                // dialog and flag reset.
                if (isFinishing()) {
                    return;
                }
                dismissMyDialog();
                mLoading = false;
                if (data != null) {
                    if (!TextUtils.isEmpty(data)) {
                        try {
                            JSONObject json = new JSONObject(data);
                            String result = json.optString("result");
                            if (result.equals("000000")) {
                                Toast.makeText(VideoChooseActivity.this, "提交成功",
                                        Toast.LENGTH_SHORT).show();
                                String resId = "";
                                // The event carries the fid of the last collected attachment, or
                                // "" when none were collected.
                                if (!mFileList.isEmpty()) {
                                    JSONObject obj = mFileList.get(mFileList.size() - 1);
                                    resId = obj.optString("fid");
                                }
                                sendStudentCommitHomeworkAgainSuccessMsg(resId);
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                ToastUtil.showLongToast(VideoChooseActivity.this,
                                        json.optString("desc"));
                                // A non-success result is shown to the user using the server's
                                // "desc" text and also recorded through addHttpErrAction with the
                                // numeric result, the action and a summary of the request ids.
                                String action = HttpActions.COMMIT_BLEND_HOMEWORK;
                                String param = "userId=" + userId + ",";
                                param += "userName=" + userName + ",";
                                param += "mHwId=" + mHwId;
                                addHttpErrAction(Integer.parseInt(result), action, param,
                                        "hw-error-" + result, data);
                            }
                        } catch (JSONException e) {
                            ToastUtil.showLongToast(VideoChooseActivity.this, "提交失败，请检查您的网络状况");
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(VideoChooseActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(VideoChooseActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                }
            }
        });

        JSONObject param = new JSONObject();
        try {
            param.put("userId", userId);
            param.put("userName", userName);
            param.put("hwId", mHwId);
            JSONArray array = new JSONArray();
            if (!mFileList.isEmpty()) {
                for (int i = 0; i < mFileList.size(); i++) {
                    array.put(mFileList.get(i));
                }
            }
            // The "fileResource" key is sent only when at least one attachment was collected.
            if (array != null && array.length() > 0) {
                param.put("fileResource", array);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mWorkManager.startWorkJSONObjectLoad(HttpActions.COMMIT_BLEND_HOMEWORK, param);
    }

    /**
     * 学生再次发布单元辅导
     */
    private void sendStudentCommitGuidanceAgain() {

        // Submits the guidance answer again with the collected attachments, keyed by the "Pid"
        // extra.
        String userId = mIntent.getStringExtra("UserId");
        String userName = mIntent.getStringExtra("UserName");
        final String mPid = mIntent.getStringExtra("Pid");

        WorkGuidanceDetailAnswerManager mWorkManager = new WorkGuidanceDetailAnswerManager();
        mWorkManager.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<WorkResponse>() {
            @Override
            public void OnStart() {
            }

            @Override
            public void OnError(String msg) {
                dismissMyDialog();
                mLoading = false;
                if (!TextUtils.isEmpty(msg) && !isFinishing()) {
                    Toast.makeText(VideoChooseActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void OnEnd(WorkResponse data) {
                if (isFinishing()) {
                    return;
                }
                dismissMyDialog();
                mLoading = false;
                if (data != null) {
                    // Success requires a result of exactly "000000"; the screen then posts the
                    // guidance event, sets RESULT_OK and closes.
                    if (!TextUtils.isEmpty(data.getResult())
                            && "000000".equals(data.getResult())) {
                        Toast.makeText(VideoChooseActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                        sendStudentCommitGuidanceAgainSuccessMsg();
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(VideoChooseActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                        String action = HttpActions.POST_HOMEWORK_GUIDANCE_ADD_ANSWER;
                        String param = "pid=" + mPid + ",";
                        param += "userId=" + userId + ",";
                        param += "userName=" + userName;
                        addHttpErrAction(Integer.parseInt(data.getResult()), action, param,
                                "hw-error-" + data.getResult(), data.getData());
                    }
                } else {
                    Toast.makeText(VideoChooseActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                }
            }
        });

        JSONArray array = new JSONArray();
        if (!mFileList.isEmpty()) {
            for (int i = 0; i < mFileList.size(); i++) {
                array.put(mFileList.get(i));
            }
        }
        // The fourth argument is passed as an empty string, and the collected attachments go as
        // the last argument.
        mWorkManager.addAnswer(mPid, userId, userName, "", array);
    }

    private void upLoadResToCloud(String currentPath, String data) {
        // Does nothing after a cancel; otherwise it registers the uploaded file as a textbook
        // resource for the chapter from the Intent extras.
        if (mLoading) {
            String fid = null;
            String md5 = null;
            File file = new File(currentPath);
            try {
                JSONObject json = new JSONObject(data);
                // getString throws when a key is missing, which leaves fid or md5 null and routes
                // to onUploadFailed below.
                fid = json.getString("resourceUrl");
                md5 = json.getString("md5");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Registration needs the storage id, the checksum and the local file still on disk;
            // without any of them the batch fails.
            if (fid != null && md5 != null && file.exists()) {
                final JSONObject json1 = new JSONObject();
                try {
                    json1.put("userSessionId", mJyUser.getUsessionid());
                    json1.put("userId", mJyUser.getPersonid());
                    json1.put("title", file.getName());
                    // fileSize is the display form produced by getDataSize, while fileLength is
                    // the raw byte count.
                    json1.put("fileSize",
                            ResourcesClassficationChooseActivity.getDataSize(file.length()));
                    json1.put("fileLength", file.length());
                    json1.put("userName", mJyUser.getName());
                    json1.put("fId", fid);
                    json1.put("courseChapterId", courseChapterId);
                    json1.put("courseChapterName", courseChapterName);
                    json1.put("fileExt", getFileExit(file.getName()));
                    json1.put("thumbnailUrl", "");
                    json1.put("md5", md5);
                    json1.put("platformCode", mJyUser.getPlatformCode());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                BaseWebLoadManager mHttpManager = new BaseWebLoadManager();
                // The listener keeps the path so OnEnd can remove this file from the selection and
                // start the next.
                mHttpManager.setOnWebLoadListener(new UploadCloudListener(currentPath));
                mHttpManager.startWorkJSONObjectLoad(HttpActions.UPLOAD_RESOURCES, json1);
            } else {
                onUploadFailed();
            }
        }
    }

    private void upLoadResToNetdisk(String currentPath, String data) {
        // Net-disk variant of upLoadResToCloud: it registers the uploaded file in the user's net
        // disk with the album source label.
        if (mLoading) {
            String fid = null;
            String md5 = null;
            File file = new File(currentPath);
            try {
                JSONObject json = new JSONObject(data);
                fid = json.getString("resourceUrl");
                md5 = json.getString("md5");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (fid != null && md5 != null && file.exists()) {
                final JSONObject json1 = new JSONObject();
                try {
                    json1.put("userId", mJyUser.getPersonid());
                    json1.put("userName", mJyUser.getName());
                    json1.put("title", file.getName());
                    // The storage id is sent as a number, so the "resourceUrl" value must parse as
                    // a long.
                    json1.put("fid", Long.valueOf(fid));
                    json1.put("resForm", "1");
                    json1.put("resSource", "手机相册");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                BaseWebLoadManager mHttpManager = new BaseWebLoadManager();
                mHttpManager.setOnWebLoadListener(new UploadCloudListener(currentPath));
                // Unlike the textbook branch, this request goes through startJsonLoad, with the
                // same listener continuing the batch.
                mHttpManager.startJsonLoad(HttpActions.NETDISK_CREATEDISK_RESOURCES, json1);
            } else {
                onUploadFailed();
            }
        }
    }

    private String getFileExit(String fileName) {
        // Returns the text after the last dot: "clip.mp4" gives "mp4", "clip" gives "", and
        // "clip." gives "".
        int index = fileName.lastIndexOf(".");
        if (index >= 0 && index < fileName.length()) {
            return fileName.substring(index + 1);
        } else {
            return "";
        }
    }

    /**
     * Common failure reset used by every upload and registration path: message, re-enabled button,
     * cleared flag and closed dialog.
     */
    private void onUploadFailed() {
        ToastUtil.showLongToast(VideoChooseActivity.this, "上传失败，请稍后再试");
        mUploadBtn.setEnabled(true);
        mLoading = false;
        dismissMyDialog();
    }

    private void showMaxUploadDialog(String title) {
        final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder
                .getInstance(VideoChooseActivity.this);
        dialogBuilder
                .withTitle(title)
                .withMessage(null)
                .withDividerColor(null)
                .withButtonLeftText("确定")
                .setButtonLeftClick(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialogBuilder.dismiss();
                    }
                }).show();
    }

    private void showMyDialog() {
        // Cancelling the progress dialog, for example with the back key, opens the interrupt
        // confirmation instead of silently dismissing.
        showDialog("正在上传");
        setOnDialogCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                showInterruptDialog();
            }
        });
    }

    private void dismissMyDialog() {
        dismissdialog();
    }

    private void loadMyDialogProgress(int progress, int num) {
    }

    private void sendDefaultSuccessMsg(String data, final String path) {
        // Subscribers tell these Bundle events apart by their keys; this one carries the raw
        // response text under "extra_info".
        Bundle mbBundle = new Bundle();
        mbBundle.putString("upload_status", Constant.UPLOAD_SUCCESS);
        mbBundle.putString("extra_info", data);
        mbBundle.putString("path", path);
        mbBundle.putInt("extra_type", 3);
        EventBus.getDefault().post(mbBundle);
    }

    private void sendSuccessMsg(String resId, final String path) {
        // Same keys as the default message except that the resource id goes under "work_video"
        // instead of the raw response.
        Bundle mbBundle = new Bundle();
        mbBundle.putString("upload_status", Constant.UPLOAD_SUCCESS);
        mbBundle.putString("work_video", resId);
        mbBundle.putString("path", path);
        mbBundle.putInt("extra_type", 3);
        EventBus.getDefault().post(mbBundle);
    }

    private void sendTeacherHomeworkSuccessMsg(String info, final String path) {
        // Only the status key differs from the guidance message below; both carry the raw response
        // and the file path.
        Bundle mbBundle = new Bundle();
        mbBundle.putString("teacher_homework_upload", Constant.UPLOAD_SUCCESS);
        mbBundle.putString("extra_info", info);
        mbBundle.putString("path", path);
        mbBundle.putInt("extra_type", 3);
        EventBus.getDefault().post(mbBundle);
    }

    private void sendTeacherGuidanceSuccessMsg(String info, final String path) {
        Bundle mbBundle = new Bundle();
        mbBundle.putString("teacher_guidance_upload", Constant.UPLOAD_SUCCESS);
        mbBundle.putString("extra_info", info);
        mbBundle.putString("path", path);
        mbBundle.putInt("extra_type", 3);
        EventBus.getDefault().post(mbBundle);
    }

    /**
     * 发布答案成功通知
     */
    private void sendStudentCommitWorkAnswerSuccessMsg(String info, final String path) {
        // Unlike the other upload events, this one has no "extra_type" key and carries an
        // "answer_type" string instead.
        Bundle mbBundle = new Bundle();
        mbBundle.putString("student_work_answer", Constant.UPLOAD_SUCCESS);
        mbBundle.putString("extra_info", info);
        mbBundle.putString("path", path);
        mbBundle.putString("answer_type", "4");
        EventBus.getDefault().post(mbBundle);
    }

    private void sendStudentCommitHomeworkAgainSuccessMsg(String resId) {
        // Carries the fid chosen by sendStudentCommitHomeworkAgain, which is "" when no attachment
        // was collected.
        Bundle b = new Bundle();
        b.putBoolean("SubmitSuccess", true);
        b.putString("ResId", resId);
        EventBus.getDefault().post(b);
    }

    private void sendStudentCommitGuidanceAgainSuccessMsg() {
        Bundle b = new Bundle();
        b.putBoolean("CommitGuidanceSuccess", true);
        EventBus.getDefault().post(b);
    }

    // 通知教材资源列表刷新
    private void notifyTextBookResUploadSuccess() {
        Bundle b = new Bundle();
        b.putBoolean("ResListRefresh", true);
        b.putInt("resType", 0);// 教材
        EventBus.getDefault().post(b);
        // Besides the EventBus Bundle, the chapter id is also posted on RxBus so listeners of that
        // event code can refresh that chapter.
        RxBus.postEvent(9, courseChapterId);
    }

    // 通知网盘资源列表刷新
    private void notifyNetdiskResUploadSuccess() {
        Bundle b = new Bundle();
        b.putBoolean("NetdiskResUploadSuccess", true);
        EventBus.getDefault().post(b);
    }
}
