/*
 * Shows one resource passed in the launching Intent, choosing a fragment by its format (video,
 * audio, image, web preview, or a downloadable file) and styling the title bar to match. Files
 * with no URL are downloaded to the resource's local path through xUtils HttpUtils, with progress
 * shown in the bottom bar. Documents are rendered in a TbsReaderView or handed to
 * FileUtil.openFile. The right-hand button opens an action sheet whose entries depend on resource
 * type, format and user type, leading to collect, uncollect, delete, tag editing, push-to-class,
 * share, download or report flows. isDownloading and mDownloadHandler are shared by the download
 * callbacks, back handling, the cancel dialog and onDestroy, which deletes a partial file if the
 * activity is destroyed mid-download.
 */
package net.cylalix.app.eyu.ui.resource_module;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.MobClass;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tencent.smtt.sdk.TbsReaderView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.log.Log;
import net.cylalix.app.eyu.manager.AbstractWebLoadManager;
import net.cylalix.app.eyu.manager.BaseWebLoadManager;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.recast.module.resource.activity.ResourceTipOffActivity;
import net.cylalix.app.eyu.recast.module.resource.bean.requestbody.CollectionResBody;
import net.cylalix.app.eyu.recast.module.resource.bean.requestbody.DelDiskResBody;
import net.cylalix.app.eyu.recast.module.resource.bean.requestbody.RemoveCatalogBody;
import net.cylalix.app.eyu.recast.module.resource.bean.responsebody.BaseResponseResult;
import net.cylalix.app.eyu.recast.utils.ToastUtils;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.UserType;
import net.cylalix.app.eyu.ui.addressbook.ChooseContactActivity;
import net.cylalix.app.eyu.ui.dialog.lib.NiftyDialogBuilder;
import net.cylalix.app.eyu.ui.loacl.media.MediaUtils;
import net.cylalix.app.eyu.ui.netdisk.EditTagActivity;
import net.cylalix.app.eyu.ui.netdisk.bean.ResourcesBean;
import net.cylalix.app.eyu.ui.work.WorkExtraUtil;
import net.cylalix.app.eyu.utils.FileUtil;
import net.cylalix.app.eyu.utils.HttpActions;
import net.cylalix.app.eyu.utils.ToastUtil;
import net.cylalix.app.eyu.utils.UmengEvent;
import net.cylalix.app.eyu.widget.ActionSheet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资源详情，支持文档预览，音频 视频 文档播放 也资源统一的入口
 */
public class ResourcesDetailDefaultActivity extends BaseActivity implements
        View.OnClickListener, TbsReaderView.ReaderCallback {

    public static String ACTION_COMMENT_SUCCESS = "COMMENT_SUCCESS";
    /**
     * Codes stored in extType by getExtFragment; onCreate reads them to style the title bar, and
     * onAttacher reads them too.
     */
    private static final int EXT_IMAGE = 0;
    private static final int EXT_AUDIO = 1;
    private static final int EXT_VIDEO = 2;
    private static final int EXT_OTHER = 3;
    private static final int EXT_PREVIEW = 4;
    Button btn_upload;
    View download_bottom_info_layout;
    View layout_bottom;
    /**
     * Created by initX5, replaced on each later initX5 call, and stopped in onDestroy.
     */
    private TbsReaderView mTbsReaderView;
    RelativeLayout rtContainerDoc;
    /**
     * Set by initX5 to the resource's download path; getExtFragment reads it right after calling
     * initX5.
     */
    private String mFilePath;
    private LinearLayout layout_top;
    /**
     * Read from the "editType" extra with default 0, so the two launchActivity overloads that do
     * not pass it always hide the more button.
     */
    public int edtType;
    public TextView tvTitle;
    public ImageButton rightBtn;
    private JyUser jyUser;
    private HttpUtils mHttpUtils;
    private TextView mUploadSize;
    private ProgressBar mProgressBar;
    private ResourcesBean resourceInfo;
    /**
     * Non-null from the start of a download until downloadCancel or onDestroy clears it; onSuccess
     * and onFailure leave it set, so onDestroy still cancels it.
     */
    private HttpHandler<File> mDownloadHandler;
    /**
     * Becomes true only in the onStart callback, so it is still false between calling downLoadFile
     * and the request actually starting.
     */
    private boolean isDownloading = false;

    /**
     * Starts for a result with request code 100, so the caller's onActivityResult can match it. A
     * FragmentActivity argument selects this overload over the Context one.
     */
    public static void launchActivity(FragmentActivity activity,
                                      ResourcesBean resourceInfo) {
        Intent intent = new Intent(activity, ResourcesDetailDefaultActivity.class);
        intent.putExtra("resourceInfo", resourceInfo);
        activity.startActivityForResult(intent, 100);
    }

    /**
     * Plain start with no result and no editType extra, so the more button stays hidden.
     */
    public static void launchActivity(Context activity,
                                      ResourcesBean resourceInfo) {
        Intent intent = new Intent(activity, ResourcesDetailDefaultActivity.class);
        intent.putExtra("resourceInfo", resourceInfo);
        activity.startActivity(intent);
    }

    /**
     * Same as the overload above, but also passes editType, which controls whether the more button
     * appears.
     */
    public static void launchActivity(Context activity,
                                      ResourcesBean resourceInfo, int editType) {
        Intent intent = new Intent(activity, ResourcesDetailDefaultActivity.class);
        intent.putExtra("resourceInfo", resourceInfo);
        intent.putExtra("editType", editType);// 等于0的时候，不显示编辑标签、摧生到课堂、分享，其它情况下都显示
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.netdisk_resources_detail_default_activity_new);
        // The bean arrives serialized under "resourceInfo"; when it is missing the screen shows a
        // toast and closes before any view is touched.
        resourceInfo = (ResourcesBean) getIntent().getSerializableExtra("resourceInfo");
        // Defaults to true when the launcher does not set "isHideExtra"; only onAttacher reads it.
        isEditShare = getIntent().getBooleanExtra("isHideExtra", true);
        // Read before the null check; getExtFragment and the request builders depend on it later.
        jyUser = EyuApplication.I.getJyUser();
        if(resourceInfo == null) {
            ToastUtils.showShort("资源信息错误");
            finish();
            return;
        }
        // initView must run before getExtFragment, because getExtFragment uses layout_bottom,
        // btn_upload and rtContainerDoc for the file case.
        edtType = getIntent().getIntExtra("editType", 0);
        initView();

        // getExtFragment also sets extType, which the styling block below reads, and it may start
        // a download through performClick before the fragment is committed.
        Fragment fgContent = getExtFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container,fgContent)
                .commit();

        // With edtType 0 the more button stays hidden. Any other value shows it, except for type-7
        // resources without circle auth.
        if (edtType != 0) {
            rightBtn.setImageResource(R.drawable.netdisk_detail_image_more_icon);
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setOnClickListener(this);
            // 圈资源在没有圈权限时不显示更多操作
            if (resourceInfo.getResourceType() == 7
                    && !ResourcesBean.hasCircleAuth(resourceInfo)) {
                rightBtn.setVisibility(View.GONE);
            }
        } else {
            rightBtn.setVisibility(View.GONE);
        }

        //音频视屏只有图片，没有工具
        if (extType == EXT_VIDEO || extType == EXT_IMAGE || extType == EXT_AUDIO) {
            // Audio gets transparent backgrounds, video hides the whole top bar, and image gets
            // black backgrounds. Preview and other types skip this block and keep the layout
            // defaults.
            if (extType == EXT_AUDIO) {
                findViewById(R.id.layout_parent).setBackgroundColor(Color.TRANSPARENT);
                findViewById(R.id.title_bar).setBackgroundColor(Color.TRANSPARENT);
            } else if (extType == EXT_VIDEO) {
                findViewById(R.id.layout_parent).setBackgroundColor(Color.TRANSPARENT);
                findViewById(R.id.layout_top).setVisibility(View.GONE);
            } else {
                findViewById(R.id.layout_parent).setBackgroundColor(Color.BLACK);
                findViewById(R.id.title_bar).setBackgroundColor(Color.BLACK);
            }
            findViewById(R.id.title_line).setVisibility(View.GONE);
            tvTitle.setTextColor(Color.WHITE);
            ImageButton leftBtn = (ImageButton) findViewById(R.id.leftBtn);
            leftBtn.setImageResource(R.drawable.netdisk_detail_image_back_icon);
        }
        // Records a browse event keyed by file extension; see doUmengResourceEvent.
        doUmengResourceEvent();
    }

    /**
     * The field initializer runs before onCreate; getExtFragment always overwrites it with the
     * real type.
     */
    private int extType = EXT_PREVIEW;

    /**
     * Hides the top bar unconditionally, with the same effect as invisibilityTopAndBottom.
     */
    public void setTopGone() {
        findViewById(R.id.layout_top).setVisibility(View.GONE);
    }

    /**
     * Caches the views used by the download and document flows and wires click listeners. rightBtn
     * is wired here and again in onCreate when it is shown.
     */
    private void initView() {
        tvTitle = (TextView) findViewById(R.id.title);
        tvTitle.setText(resourceInfo.getTitle());
        rightBtn = (ImageButton) findViewById(R.id.rightBtn);
        findViewById(R.id.leftBtn).setOnClickListener(this);
        rightBtn.setOnClickListener(this);

        layout_top = (LinearLayout) findViewById(R.id.layout_top);

        btn_upload = (Button) findViewById(R.id.btn_upload);
        mUploadSize = (TextView) findViewById(R.id.uploadsize);
        mProgressBar = (ProgressBar) findViewById(R.id.download_progress);
        btn_upload.setOnClickListener(this);
        layout_bottom = findViewById(R.id.layout_bottom);
        download_bottom_info_layout = findViewById(R.id.download_bottom_info_layout);
        rtContainerDoc = (RelativeLayout) findViewById(R.id.rt_doc_container);
        findViewById(R.id.download_cacel).setOnClickListener(this);
    }

    /**
     * Checks run in a fixed order. A non-null extension lets format FMT04, FMT03 or FMT02 pick
     * video, audio or image. Otherwise a non-empty URL picks the preview fragment, and everything
     * else becomes EXT_OTHER. Example: an extension of "pdf", a format matching none of the three,
     * and an empty URL leads to the file path.
     */
    private Fragment getExtFragment() {
        if (resourceInfo.getFileExt() != null) {
            // Recorded whenever the extension is non-null, before the format is known; the
            // download success path records the same code again.
            addpoint(jyUser.getPersonid(), "JF000370", jyUser
                    .getLoginPlatformCode(), resourceInfo.getResId());
            if (resourceInfo.getFormat().equals("FMT04")) {
                extType = EXT_VIDEO;
                return ResourcesDetailVideoFragment.newInstance(resourceInfo);
            }

            if (resourceInfo.getFormat().equals("FMT03")) {
                extType = EXT_AUDIO;
                return ResourcesDetailAudioFragment.newInstance(resourceInfo);
            }

            if (resourceInfo.getFormat().equals("FMT02")) {
                extType = EXT_IMAGE;
                return ResourcesDetailImageFragment.newInstance(resourceInfo);
            }
        }

        Fragment fg = null;

        // A resource with a URL is previewed from that URL; only URL-less resources get the bottom
        // download bar and reader.
        if (!TextUtils.isEmpty(resourceInfo.getUrl())) {
            extType = EXT_PREVIEW;
            fg = ResourcesDetailPreviewFragment.newInstance(resourceInfo);
        } else {
            extType = EXT_OTHER;
            layout_bottom.setVisibility(View.VISIBLE);
            // Builds a fresh reader and sets mFilePath, which the existence check and display call
            // below rely on.
            initX5();
            if (isFileExists()) {
                btn_upload.setText("打开文件");
                rtContainerDoc.setVisibility(View.VISIBLE);
                displayFile(ResourcesDetailDefaultActivity.this, new File(mFilePath));
            } else {
                rtContainerDoc.setVisibility(View.GONE);
                btn_upload.setText("开始下载");
                // Auto-downloads only when the size is strictly between 0 and 20 × 1024 × 1024 =
                // 20,971,520 bytes. A 5 MB file starts at once; an unknown size of 0 or a 25 MB
                // file waits for a tap.
                if (resourceInfo.getFileLength() > 0
                        && resourceInfo.getFileLength() < 20 * 1024 * 1024) {
                    // Goes through onClick's btn_upload case, which rechecks existence and then
                    // calls downLoadFile.
                    btn_upload.performClick();
                }
            }
            fg = ResourcesDetailOtherFragment.newInstance(resourceInfo);
        }
        return fg;
    }

    /**
     * Toggles the top bar each time it is called: visible becomes gone, and gone becomes visible.
     */
    public void onAttacher() {
        if (layout_top.getVisibility() == View.VISIBLE) {
            layout_top.setVisibility(View.GONE);
        } else {
            layout_top.setVisibility(View.VISIBLE);
            if (extType != EXT_PREVIEW && extType != EXT_IMAGE && extType != EXT_VIDEO && !isEditShare && getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            }
        }
    }

    /**
     * Hides only the top bar, with no check of its current state.
     */
    public void invisibilityTopAndBottom() {
        layout_top.setVisibility(View.GONE);
    }


    /**
     * A handler still set while isDownloading is true means an unfinished download, so the partial
     * file is deleted. After a completed download the flag is false and the file is kept.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mDownloadHandler != null) {
            mDownloadHandler.cancel();
            mDownloadHandler = null;
            if (isDownloading) {
                isDownloading = false;
                deleteFile();
            }
        }

        // Releases the reader created by the last initX5 call.
        if (mTbsReaderView != null) {
            mTbsReaderView.onStop();
        }
    }


    /**
     * Leaving with the back arrow during a download asks first. The main button opens the file if
     * it is already on disk, otherwise it downloads.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftBtn:
                if (isDownloading) {
                    showDownloadCancelDialog();
                } else {
                    finish();
                }
                break;
            case R.id.rightBtn:
                showExpandDialog(rightBtn, resourceInfo);
                break;
            case R.id.btn_upload:
                if (isFileExists()) {
                    openfile();
                } else {
                    downLoadFile();
                }
                break;
            case R.id.download_cacel:
                showDownloadCancelDialog();
                break;
            // Opens comments with the same bean extra key used to launch this screen.
            case R.id.iv_comment_chat://聊天
                Intent i = new Intent(this, CommentDetailsActivity.class);
                i.putExtra("resourceInfo", resourceInfo);
                startActivity(i);
                break;
            case R.id.iv_comment_colect://评论收藏
                resourceCollect();
                break;

            default:
                break;
        }
    }
    /**
     * Logs the share event and action code, then opens the contact chooser with the bean under
     * "resourceBean".
     */
    public void shared() {
        // 分享给好友
        UmengEvent.addNetdiskEvent(this, "action_person_resource_share_to_student");
        addAction("RESOURCE-JXB008");
        Intent studentintent = new Intent(this, ChooseContactActivity.class);
        studentintent.putExtra("resourceBean", resourceInfo);
        startActivity(studentintent);
    }

    /**
     * Saves to the bean's download path. Progress max is the declared file length cast to int; for
     * a 3,145,728-byte file the bar fills when onLoading reports 3,145,728 bytes.
     */
    void downLoadFile() {
        if (3 != resourceInfo.getResourceType() && 2 != resourceInfo.getResourceType()
                && resourceInfo.getResourceType() != 1 && resourceInfo.getResourceType() == 0) {
        }
        if (4 == resourceInfo.getResourceType()) {
        }

        String fileName = resourceInfo.getDownLoadFilePath();
        // A new HttpUtils is created for each download.
        mHttpUtils = new HttpUtils();
        String filePath = fileName;
        mProgressBar.setMax((int) resourceInfo.getFileLength());
        mProgressBar.setProgress(0);
        mUploadSize.setText("下载中...");
        // Swaps the start button for the progress row; downloadEnd swaps them back.
        btn_upload.setVisibility(View.GONE);
        download_bottom_info_layout.setVisibility(View.VISIBLE);
        String downloadurl = resourceInfo.getDownUrl();

        // The handler is kept so that the cancel dialog and onDestroy can stop this transfer.
        mDownloadHandler = mHttpUtils.download(downloadurl, filePath,
                new RequestCallBack<File>() {
                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        Log.d("ResourcesDetailDefaultActivity downLoadFile  onSuccess");
                        // downloadEnd restores the button and, since the file now exists, sets the
                        // open label and displays the file.
                        downloadEnd();
                        isDownloading = false;
                        File mFile = responseInfo.result;
                        // The point is recorded a second time only when xUtils hands back a
                        // non-null file.
                        if (mFile != null) {
                            addpoint(jyUser.getPersonid(), "JF000370", jyUser
                                    .getLoginPlatformCode(), resourceInfo.getResId());
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Log.d("ResourcesDetailDefaultActivity downLoadFile  onFailure");
                        ToastUtil.showToast(ResourcesDetailDefaultActivity.this, "下载失败");
                        isDownloading = false;
                        // Removes any partial file so isFileExists cannot treat it as finished.
                        // downloadEnd then finds no file and shows the retry label.
                        File file = new File(filePath);
                        if (file.exists()) {
                            file.delete();
                        }
                        downloadEnd();
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        super.onLoading(total, current, isUploading);
                        // The label shows received bytes over the bean's declared length, not the
                        // total passed to this callback.
                        mProgressBar.setProgress((int) current);
                        mUploadSize.setText("下载中..."
                                + "("
                                + WorkExtraUtil.formetFileSize(current)
                                + "/"
                                + WorkExtraUtil
                                .formetFileSize(resourceInfo.getFileLength())
                                + ")");
                    }

                    @Override
                    public void onStart() {
                        Log.d("ResourcesDetailDefaultActivity downLoadFile  onStart");
                        super.onStart();
                        // From here on, back presses and the left button ask before leaving.
                        isDownloading = true;
                    }
                });

    }

    /**
     * The left button only closes the dialog. The right button confirms and calls downloadCancel.
     */
    private void showDownloadCancelDialog() {
        final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder
                .getInstance(this);
        dialogBuilder.withTitle("是否取消下载").withMessage(null)
                .withDividerColor(null).withButtonLeftText("返回")
                .withButtonRightText("确认")
                .setButtonLeftClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogBuilder.dismiss();
                    }
                })
                .setButtonRightClick(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialogBuilder.dismiss();
                        downloadCancel();
                    }
                }).show();

    }

    /**
     * Shared by success, failure and cancel. It chooses the button label from whether the file is
     * on disk, not from how the download ended.
     */
    private void downloadEnd() {
        // 下载结束时显示开启下载按钮，隐藏下载进度栏
        btn_upload.setVisibility(View.VISIBLE);
        download_bottom_info_layout.setVisibility(View.GONE);

        if (isFileExists()) {
            btn_upload.setText("打开文件");
            // Displays the download path directly, unlike openfile, which may display a copy.
            displayFile(ResourcesDetailDefaultActivity.this,new File(resourceInfo.getDownLoadFilePath()));
        } else {
            btn_upload.setText("下载失败，请重试");
        }
    }

    /**
     * Cancels the transfer, clears the handler and flag, and deletes the partial file before
     * downloadEnd runs, so the retry label appears. With no handler it only resets the bottom bar.
     */
    private void downloadCancel() {
        if (mDownloadHandler != null) {
            dismissdialog();
            mDownloadHandler.cancel();
            mDownloadHandler = null;
            isDownloading = false;
            deleteFile();
        }
        downloadEnd();

    }

    /**
     * Tests existence only, so a file at the path counts as downloaded whatever its size.
     */
    private boolean isFileExists() {
        String filePath = resourceInfo.getDownLoadFilePath();
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * An empty path is skipped; a missing file is simply left alone.
     */
    private void deleteFile() {
        String saveFilePath = resourceInfo.getDownLoadFilePath();
        if (!TextUtils.isEmpty(saveFilePath)) {
            File mf = new File(saveFilePath);
            if (mf.exists()) {
                mf.delete();
            }
        }
    }

    /**
     * Copies the download to the resources folder under the resource title when that path stays
     * inside the folder, otherwise it shows the original. Example: title "notes.pdf" gives
     * baseDir/notes.pdf and is copied; "../x.pdf" resolves outside, so the original is used.
     */
    public void openfile() {
        String filePath = resourceInfo.getDownLoadFilePath();
        File file = new File(filePath);
        String baseDirPath = FileUtil.getResourcesFilePath() + File.separator;
        String newfilepath = baseDirPath + resourceInfo.getTitle();
        File newfile = new File(newfilepath);
        if (isInsideFolder(new File(baseDirPath), newfile)) {
            FileUtil.copyfile(file, newfile, false);
        } else {
            newfile = file;
        }
        // A fresh reader is built before every display; see initX5.
        initX5();
        displayFile(ResourcesDetailDefaultActivity.this,newfile);
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. The added separator stops
     * "/a/res2" from matching base "/a/res", and the length test rejects the folder itself. An
     * empty title yields the folder path, which fails. An IOException counts as outside.
     */
    private static boolean isInsideFolder(File baseDir, File target) {
        try {
            String basePath = baseDir.getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            String targetPath = target.getCanonicalPath();
            return targetPath.startsWith(basePath) && targetPath.length() > basePath.length();
        } catch (java.io.IOException e) {
            return false;
        }
    }

    /**
     * The video player gets the press first; when backPress returns true it has consumed it and
     * nothing else runs. Otherwise an active download asks before leaving.
     */
    @Override
    public void onBackPressed() {
        if (!JZVideoPlayer.backPress()) {
            if (isDownloading) {
                showDownloadCancelDialog();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Overwritten in onCreate from the "isHideExtra" extra.
     */
    private boolean isEditShare = true;

    /**
     * On confirm, type 0 goes through delResource as a delete and type 1 through
     * delMyTextbookResource; other types do nothing.
     */
    private void showDeleteTipDialog() {
        final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder
                .getInstance(this);
        dialogBuilder.withTitle("确定要删除资源？").withMessage(null)
                .withDividerColor(null).withButtonLeftText("取消")
                .withButtonRightText("删除")
                .setButtonLeftClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogBuilder.dismiss();
                    }
                })
                .setButtonRightClick(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialogBuilder.dismiss();
                        if (resourceInfo.getResourceType() == 0) {
                            // 个人网盘，个人收藏
                            delResource(resourceInfo, true);
                        } else if (1 == resourceInfo.getResourceType()) {
                            // 电子教材，电子教材收藏
                            delMyTextbookResource(resourceInfo);
                        }
                    }
                }).show();
    }

    /**
     * Passes the bean under "resourceKey", a different key from the one this screen reads.
     */
    public void editTab() {
        Intent editTagIntent = new Intent(this, EditTagActivity.class);
        editTagIntent.putExtra("resourceKey", resourceInfo);
        startActivity(editTagIntent);
    }

    /**
     * Format "0" pushes the URL with a ".url" extension. Otherwise it pushes the local path when
     * the file is on disk, or the download URL if not. The last argument is true for URLs and
     * false for the local path.
     */
    public void pushToClass() {
        if (resourceInfo.getFormat().equals("0")) {
            MobClass.push(this, resourceInfo.getUrl(),
                    resourceInfo.getTitle(), ".url", true);
        } else {
            if (isFileExists()) {
                String filePath = resourceInfo.getDownLoadFilePath();
                MobClass.push(this, filePath,
                        resourceInfo.getTitle(), resourceInfo.getFileExt(),
                        false);
            } else {
                String url = resourceInfo.getDownUrl();
                MobClass.push(this, url, resourceInfo.getTitle(),
                        resourceInfo.getFileExt(), true);
            }
        }
    }

    /**
     * Builds labels per resource type; types other than 0, 1, 2, 3, 4 and 7 get no sheet. Once the
     * file exists, the download label becomes the open-in-other-app label. Example: type 2, a
     * non-teacher and no local file gives collect, push to class and download, with share dropped.
     */
    public void showExpandDialog(View v, final ResourcesBean resInfo) {
        String[] strs;
        ArrayList<ActionSheet.ActionItem> items = new ArrayList<>();
        String downLoad = "下载";
        if (isFileExists()) {
            downLoad = "其他应用打开";
        }
        // 个人网盘
        if (resInfo.getResourceType() == 0) {
            if ("0".equals(resourceInfo.getType())) {
                strs = new String[]{"取消收藏", "编辑标签", "推送到课堂", "分享", downLoad};
            } else {
                strs = new String[]{"编辑标签", "推送到课堂", "分享", downLoad};
            }
        } else if (1 == resInfo.getResourceType()) { // 教材
            if ("0".equals(resourceInfo.getType())) {
                strs = new String[]{"取消收藏", "推送到课堂", "分享", downLoad, "删除"};
            } else {
                strs = new String[]{"推送到课堂", "分享", downLoad, "删除"};
            }
        } else if (2 == resInfo.getResourceType()
                || 3 == resInfo.getResourceType()) {
            strs = new String[]{"收藏", "推送到课堂", "分享", downLoad};
        } else if (4 == resInfo.getResourceType()) { // 其他，推荐
            strs = new String[]{"推送到课堂", downLoad, "举报"};
        } else if (7 == resInfo.getResourceType()) {
            strs = new String[]{"推送到课堂", "分享", downLoad};
        } else {
            strs = null;
        }
        if (strs == null) {
            return;
        }
        // For format "0" the collect, uncollect and download entries are removed and share is kept
        // for every user type. The delete entry uses its own color in both branches.
        if ("0".equals(resInfo.getFormat())) {
            for (String str : strs) {

                if (!"取消收藏".equals(str) && !"收藏".equals(str)) {
                    if (!downLoad.equals(str)) {
                        if ("删除".equals(str)) {
                            items.add(new ActionSheet.ActionItem(str, 0xfffe4343));
                        } else {
                            items.add(new ActionSheet.ActionItem(str, Color.BLACK));
                        }
                    }
                }
            }
        } else {
            for (String str : strs) {
                if ("删除".equals(str)) {
                    items.add(new ActionSheet.ActionItem(str, 0xfffe4343));
                } else {
                    // Outside format "0", share appears only when the user type equals the teacher
                    // constant.
                    if (!"分享".equals(str) || UserType.TEACHER.toString().equals(jyUser.getUsertype())) {
                        items.add(new ActionSheet.ActionItem(str, Color.BLACK));
                    }
                }
            }
        }
        // Clicks are matched by label text, so these comparisons must match the strings put into
        // strs above exactly.
        ActionSheet.showActionItemSheet(ResourcesDetailDefaultActivity.this, items, new ActionSheet.OnActionSheetClick() {
            @Override
            public void onClick(ActionSheet.ActionItem whichButton) {
                if ("收藏".equals(whichButton.txt)) {
                    resourceCollect();
                } else if ("取消收藏".equals(whichButton.txt)) {
                    showCollectTipDialog();
                } else if ("编辑标签".equals(whichButton.txt)) {
                    editTab();
                } else if ("推送到课堂".equals(whichButton.txt)) {
                    pushToClass();
                } else if ("分享".equals(whichButton.txt)) {
                    shared();
                } else if ("删除".equals(whichButton.txt)) {
                    showDeleteTipDialog();
                } else if ("其他应用打开".equals(whichButton.txt)) {
                    // Refuses while a download runs, opens the file when it exists, and otherwise
                    // asks the user to download first.
                    if (isDownloading) {
                        ToastUtil.showToast(ResourcesDetailDefaultActivity.this, "资源正在下载中");
                    } else if (isFileExists()) {
                        openfile();
                    } else {
                        ToastUtil.showToast(ResourcesDetailDefaultActivity.this, "请先下载");
                    }
                } else if ("下载".equals(whichButton.txt)) {
                    // Only starts a download when none is running and no file is on disk.
                    if (isDownloading) {
                        ToastUtil.showToast(ResourcesDetailDefaultActivity.this, "正在下载");
                    } else if (isFileExists()) {
                        ToastUtil.showToast(ResourcesDetailDefaultActivity.this, "该资源已经下载");
                    } else {
                        downLoadFile();
                    }
                } else if ("举报".equals(whichButton.txt)) {
                    ResourceTipOffActivity.launchActivity(ResourcesDetailDefaultActivity.this, resourceInfo);
                }
            }
        });
    }

    /**
     * 删除教材资源
     *
     * @param resourcesBean
     */
    private void delMyTextbookResource(ResourcesBean resourcesBean) {
        // Sends session and platform codes, the user id and a one-element list holding the course
        // id to DELETE_RESOURCES. On result "000000" it closes the screen and broadcasts
        // ResourceSearchActivity.ACTION_DELETE_SUCCESS.
        BaseWebLoadManager manager = new BaseWebLoadManager();
        manager.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<String>() {

            @Override
            public void OnStart() {
                showDialog("请稍候");
            }

            @Override
            public void OnError(String error) {
                // The progress dialog and error toast are skipped once the activity is finishing.
                if (!isFinishing()) {
                    dismissdialog();
                    ToastUtils.showShort(error);
                }
            }

            @Override
            public void OnEnd(String result) {
                if (!isFinishing()) {
                    dismissdialog();
                }

                // A null body gets a generic failure toast; unparseable JSON gets the
                // network-check toast.
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.optString("result").equals("000000")) {
                            ToastUtils.showShort("删除成功");
                            // finish only schedules closing, so the broadcast below is still sent.
                            finish();
                            Intent intent = new Intent(ResourceSearchActivity.ACTION_DELETE_SUCCESS);
                            sendBroadcast(intent);
                        } else {
                            // The failure text comes from the "desc" key here, while
                            // collectToNetdisk reads "resultDesc".
                            ToastUtils.showShort(jsonObject.optString("desc"));
                        }
                    } catch (JSONException e) {
                        ToastUtils.showShort("删除失败，请检查您的网络状况");
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.showShort("删除失败");
                }
            }
        });
        // The listener is set before the request starts. An exception while filling params is only
        // printed, and the request still goes out with whatever keys were added.
        JSONObject params = new JSONObject();
        try {
            params.put("userSessionId", jyUser.getUsessionid());
            params.put("platformCode", jyUser.getPlatformCode());
            params.put("loginPlatformCode", jyUser.getLoginPlatformCode());
            JSONObject obj = new JSONObject();
            obj.put("courseId", resourcesBean.getCourseId());
            JSONArray list = new JSONArray();
            list.put(obj);
            params.put("list", list);
            params.put("userId", jyUser.getPersonid());
        } catch (Exception e) {
            e.printStackTrace();
        }
        manager.startWorkJSONObjectLoad(HttpActions.DELETE_RESOURCES, params);
    }

    /**
     * 删除个人网盘资源
     */
    private void delResource(final ResourcesBean resourcesBean, final boolean isDelete) {
        // The same request serves both delete and uncollect; isDelete only chooses the success
        // toast. On success it drops the fid from the app-wide collectFidList, closes the screen
        // and broadcasts ACTION_DELETE_SUCCESS.
        final ResourcesBean item = resourcesBean;
        buildDeleteFlowable(item).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResponseResult>(
                        getActivity(), true) {
                    @Override
                    public void doOnNext(BaseResponseResult responseResult) {
                        if (!isFinishing()) {
                            if (responseResult != null && "000000".equals(responseResult.getResult())) {
                                if (isDelete) {
                                    ToastUtils.showShort("删除成功");
                                } else {
                                    ToastUtils.showShort("取消收藏成功");
                                }
                                if (EyuApplication.collectFidList.contains(resourcesBean.getFid())) {
                                    EyuApplication.collectFidList.remove(resourcesBean.getFid());
                                }
                                finish();
                                Intent intent = new Intent(ResourceSearchActivity.ACTION_DELETE_SUCCESS);
                                sendBroadcast(intent);
                            } else if (responseResult != null) {
                                // For a folder, result "100000" gets a dedicated folder-not-empty
                                // message; any other failure shows the server's description.
                                if (item.isFolder() && "100000".equals(responseResult.getResult())) {
                                    ToastUtils.showShort("文件夹内容不为空，无法直接删除！");
                                } else {
                                    ToastUtils.showShort(responseResult.getResultDesc());
                                }
                            }

                        }
                    }
                });
    }

    /**
     * Folders are checked first, so a type-7 folder also goes to removeCatalog. Type-7 files are
     * deleted by groupId and dirId with ownerType "1", and all other files through delDiskRes.
     */
    private Flowable<BaseResponseResult> buildDeleteFlowable(ResourcesBean item) {
        Flowable<BaseResponseResult> flowable;
        if (item.isFolder()) {
            flowable = HttpApi.Instanse().getCmsGatewayService()
                    .removeCatalog(new RemoveCatalogBody(item.getUserId(),
                            item.getContentId()));
        } else if (item.getResourceType() == 7) {
            HashMap<String, Object> requst = new HashMap<>();
            requst.put("groupId", item.groupId);
            requst.put("dirId", item.dirId);
            requst.put("ownerType", "1");
            flowable = HttpApi.Instanse()
                    .getCmsGatewayService().delClassDiskRes(requst);
        } else {
            flowable = HttpApi.Instanse()
                    .getCmsGatewayService()
                    .delDiskRes(new DelDiskResBody(item, item.getUserId()));
        }
        return flowable;
    }

    /**
     * Unlike the delete dialog, the left button confirms here. Type 0 uncollects through
     * delResource, type 1 through cancelCollectResource, and other types only close the dialog.
     */
    private void showCollectTipDialog() {
        final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder
                .getInstance(this);
        dialogBuilder.withTitle("确定要取消收藏资源？").withMessage(null)
                .withDividerColor(null).withButtonLeftText("取消收藏")
                .withButtonRightText("放弃")
                .setButtonLeftClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogBuilder.dismiss();
                        if (resourceInfo.getResourceType() == 0) {
                            // 个人网盘，个人收藏
                            delResource(resourceInfo, false);
                        } else if (1 == resourceInfo.getResourceType()) {
                            // 电子教材，电子教材收藏
                            cancelCollectResource();
                        }
                    }
                })
                .setButtonRightClick(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialogBuilder.dismiss();
                    }
                }).show();
    }

    /**
     * Type 4 collects into the personal net disk, types 2 and 3 through the course center; other
     * types do nothing.
     */
    private void resourceCollect() {
        if (resourceInfo.getResourceType() == 4) {
            collectToNetdisk();
        } else if (resourceInfo.getResourceType() == 3
                || resourceInfo.getResourceType() == 2) {
            collectTextBookRes();
        }
    }

    /**
     * Success is result "000000"; any other non-null response shows its description. A null
     * response shows nothing.
     */
    private void collectTextBookRes() {
        android.util.Log.d("collectTextBookRes", "resourceInfo:" + resourceInfo.getResId());
        HttpApi.Instanse().getCourseCenterService()
                .collectionRes(new CollectionResBody(jyUser, resourceInfo))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResponseResult>(this) {
                    @Override
                    public void doOnNext(BaseResponseResult responseResult) {

                        if (responseResult != null && "000000".equals(responseResult.getResult())) {
                            ToastUtils.showShort("收藏成功");
                        } else if (responseResult != null) {
                            ToastUtils.showShort(responseResult.getResultDesc() );
                        }
                    }
                });
    }

    /**
     * 收藏网络资源
     */
    private void collectToNetdisk() {
        // Posts the user id, collection type "2", the resource id as contentId and the title to
        // ADDOWNERCOLLECTS.
        BaseWebLoadManager manager = new BaseWebLoadManager();
        manager.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<String>() {
            @Override
            public void OnStart() {
                showDialog("请稍候");
            }

            @Override
            public void OnError(String error) {
                if (!isFinishing()) {
                    dismissdialog();
                    ToastUtils.showShort(error);
                }
            }

            @Override
            public void OnEnd(String result) {
                if (!isFinishing()) {
                    dismissdialog();
                }

                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.optString("result").equals("000000")) {
                            ToastUtils.showShort("收藏成功");
                        } else {
                            ToastUtils.showShort( jsonObject.optString("resultDesc"));
                        }
                    } catch (JSONException e) {
                        ToastUtils.showShort("收藏失败，请检查您的网络状况");
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.showShort("收藏失败");
                }
            }
        });
        JSONObject params = new JSONObject();
        try {
            params.put("userId", jyUser.getPersonid());
            params.put("collectionType", "2");// 个人网盘
            params.put("contentId", resourceInfo.getResId());
            params.put("title", resourceInfo.getTitle());
        } catch (Exception e) {
            e.printStackTrace();
        }
        manager.startWorkJSONObjectLoad(HttpActions.ADDOWNERCOLLECTS, params);
    }

    /**
     * Sends the collect request to the net disk gateway with collection type "2" and source "1",
     * and handles neither the result nor any feedback.
     */
    private void collectToNetdiskNoTips(ResourcesBean resourcesBean) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", jyUser.getPersonid());
        map.put("collectionType", "2");// 个人网盘
        map.put("resId", resourcesBean.getResId());
        map.put("platformCode", jyUser.getPlatformCode());
        map.put("loginPlatformCode", jyUser.getLoginPlatformCode());
        map.put("src", "1");
        map.put("title", resourcesBean.getTitle());

        HttpApi.Instanse().getArticleService(HttpActions.NETDISK_CMS_GATEWAY)
                .addCollect(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * Cancels a collection by course id with the session and platform codes. Success is result
     * "000000", and failures read "desc".
     */
    private void cancelCollectResource() {
        BaseWebLoadManager manager = new BaseWebLoadManager();
        manager.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<String>() {

            @Override
            public void OnStart() {
                showDialog("请稍候");
            }

            @Override
            public void OnError(String error) {
                if (!isFinishing()) {
                    dismissdialog();
                    ToastUtils.showShort(error);
                }
            }

            @Override
            public void OnEnd(String result) {
                if (!isFinishing()) {
                    dismissdialog();
                }

                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.optString("result").equals("000000")) {
                            ToastUtils.showShort("取消成功");
                        } else {
                            ToastUtils.showShort(jsonObject.optString("desc"));
                        }

                    } catch (JSONException e) {
                        ToastUtils.showShort("取消失败，请检查您的网络状况");
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.showShort("取消失败");
                }
            }
        });
        JSONObject params = new JSONObject();
        try {
            params.put("userSessionId", jyUser.getUsessionid());
            params.put("userId", jyUser.getPersonid());
            params.put("platformCode", jyUser.getPlatformCode());
            params.put("loginPlatformCode", jyUser.getLoginPlatformCode());
            params.put("courseId", resourceInfo.getCourseId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        manager.startWorkJSONObjectLoad(HttpActions.CANCEL_COLLECTION_RESOURCES, params);
    }


    /**
     * Only defers to the superclass; the reader is stopped in initX5 and onDestroy, not here.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Lowercases the extension, so "DOCX" counts as a word document. Order matters: mp3 is matched
     * before the video check and pdf after it. A null extension or an unmatched one logs the
     * unknown event.
     */
    private void doUmengResourceEvent() {
        if (resourceInfo.getFileExt() != null) {
            String file_ext = resourceInfo.getFileExt().toLowerCase();
            if (file_ext.equals("doc") || file_ext.equals("docx")) {
                UmengEvent.addNetdiskEvent(this, "action_person_resource_brower_word");
            } else if (file_ext.equals("ppt") || file_ext.equals("pptx")) {
                UmengEvent.addNetdiskEvent(this, "action_person_resource_brower_ppt");
            } else if (file_ext.equals("xls") || file_ext.equals("xlsx")) {
                UmengEvent.addNetdiskEvent(this, "action_person_resource_brower_excel");
            } else if (file_ext.equals("mp3")) {
                UmengEvent.addNetdiskEvent(this, "action_person_resource_brower_audio");
            } else if (MediaUtils.isSupportVideo(file_ext)) {
                UmengEvent.addNetdiskEvent(this, "action_person_resource_brower_video");
            } else if (file_ext.equals("pdf")) {
                UmengEvent.addNetdiskEvent(this, "action_person_resource_brower_pdf");
            } else if (file_ext.equals("png") || file_ext.equals("bmp") || file_ext.equals("gif") || file_ext.equals("jpg") || file_ext.equals("jpeg") || file_ext.equals("webp")) {
                UmengEvent.addNetdiskEvent(this, "action_person_resource_brower_image");
            } else if (file_ext.equals("txt")) {
                UmengEvent.addNetdiskEvent(this, "action_person_resource_brower_txt");
            } else if (file_ext.equals("html")) {
                UmengEvent.addNetdiskEvent(this, "action_person_resource_brower_html");
            } else {
                UmengEvent.addNetdiskEvent(this, "action_person_resource_brower_unknown");
            }
        } else {
            UmengEvent.addNetdiskEvent(this, "action_person_resource_brower_unknown");
        }
    }

    /**
     * Required by TbsReaderView.ReaderCallback; every reader event is ignored.
     */
    @Override
    public void onCallBackAction(Integer actionId, Object obj, Object obj2) {
    }

    /**
     * Each call stops the previous reader, builds a new one and discards the old views, so
     * openfile gets a fresh reader every time. onDestroy stops the most recent one.
     */
    private void initX5() {
        rtContainerDoc = (RelativeLayout) findViewById(R.id.rt_doc_container);//容器
        if (mTbsReaderView != null) {
            mTbsReaderView.onStop();
        }
        // This activity is the reader's callback, so its events arrive in onCallBackAction.
        mTbsReaderView = new TbsReaderView(this, ResourcesDetailDefaultActivity.this);//预览控件
        // 部分手机文档打开后会留下上一次打开的文档画面。先移除View，再重新创建在添加。
        rtContainerDoc.removeAllViews();
        rtContainerDoc.addView(mTbsReaderView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Always the bean's download path, even when openfile later displays a copied file.
        mFilePath = resourceInfo.getDownLoadFilePath();
    }

    /**
     * Only document extensions use the embedded reader, and only when the bean's download path
     * exists; this test is on that path, not on the file passed in. When preOpen refuses the
     * format, the file goes to FileUtil.openFile. Other extensions hide the container and use
     * FileUtil.openFile directly.
     */
    private void displayFile(Context context, File file) {
        String fileName = file.getAbsolutePath();
        String extensionName = FileUtil.getExtensionName(fileName);
        if (FileUtil.isDoc(extensionName)) {
            // 如果存在则显示隐藏的文档预览框
            if (isFileExists()) {
                rtContainerDoc.setVisibility(View.VISIBLE);
                Bundle bundle = new Bundle();
                bundle.putString("filePath", file.getAbsolutePath());

                // The reader gets the external storage root as its temp path.
                bundle.putString("tempPath", Environment.getExternalStorageDirectory().getPath());
                String format = FileUtil.getExtensionName(file.getAbsolutePath());
                // A missing reader is built on demand; initX5 also resets mFilePath.
                if (mTbsReaderView == null) {
                    initX5();
                }
                boolean result = mTbsReaderView.preOpen(format, false);
                if (result) {
                    mTbsReaderView.openFile(bundle);
                } else {
                    FileUtil.openFile(context, file);
                }
            } else {
                // 如果文档不存在则直接隐藏不显示
                rtContainerDoc.setVisibility(View.GONE);
            }
        } else {
            //  其他格式文件直接用第三方打开
            rtContainerDoc.setVisibility(View.GONE);
            FileUtil.openFile(context, file);
        }
    }

}
