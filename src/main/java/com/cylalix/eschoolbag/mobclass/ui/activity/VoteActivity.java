/*
 * Builds a vote setup (number of questions, options per question, votes per voter, anonymity) from
 * on-screen counters and a checkbox, together with an optional set of picked images, and sends it
 * as command 931. With no images the command goes out directly through sendData; with images,
 * uploadFile hands the paths and the config to an UploadService running on a background thread,
 * which reports back through a listener. Image paths arrive from the picker and preview screens in
 * onActivityResult and are kept in mData, which both the grid adapter and the upload read. Either
 * success path finishes this screen and opens VoteDetailActivity with detailType 0; a Bundle
 * posted on EventBus also finishes it.
 */
package com.cylalix.eschoolbag.mobclass.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cylalix.eschoolbag.mobclass.AppData;
import com.cylalix.eschoolbag.mobclass.R;
import com.cylalix.eschoolbag.mobclass.service.model.CommandData;
import com.cylalix.eschoolbag.mobclass.service.model.command.SendVoteConfig;
import com.cylalix.eschoolbag.mobclass.service.model.command.VoteInfo;
import com.cylalix.eschoolbag.mobclass.service.uploadservice.UploadService;
import com.cylalix.eschoolbag.mobclass.ui.dialog.UploadFileDialog;
import com.cylalix.eschoolbag.mobclass.ui.dialog.WaitingDialog;
import com.cylalix.eschoolbag.mobclass.ui.media.photo.ImagePreviewEditActivity;
import com.cylalix.eschoolbag.mobclass.ui.media.photo.ImageWallActivity;
import com.cylalix.eschoolbag.mobclass.ui.vote.adapter.VoteImageAdapter;
import com.cylalix.eschoolbag.mobclass.ui.vote.bean.VoteDetailInfo;
import com.cylalix.eschoolbag.mobclass.util.CCLog;
import com.cylalix.eschoolbag.mobclass.util.GsonUtils;
import com.cylalix.eschoolbag.mobclass.util.ViewUtil;
import com.cylalix.eschoolbag.mobclass.view.BackView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VoteActivity extends BaseActivity {

    private Context mContext;
    private BackView viewback;
    private GridView mShowGridView;
    private VoteImageAdapter mPicAdapter;
    /**
     * The picker and the preview screen are both launched with this code, so onActivityResult
     * handles their results in one branch.
     */
    private int PHOTO_REQ = 1; // 请求码
    /**
     * Passed to ImageWallActivity as the most images that can be picked.
     */
    private int limit = 9; // 限制
    /**
     * The one list the grid adapter shows and the upload sends; onDel and onActivityResult are the
     * only places that change it.
     */
    private ArrayList<String> mData = new ArrayList<>(); // 以选图片
    /**
     * Paths from results that came back with source 1; dealCameraData prunes it so it stays a
     * subset of mData, and it is passed to the upload next to mData.
     */
    private ArrayList<String> cameraData = new ArrayList<>(); // 拍照图片

    private TextView tvTitle;
    private TextView tvRight;
    private View viewTitle;
    private Animation spinner_up;
    private Animation spinner_down;

    private ImageView upArrow;
    private LinearLayout vote_item_lyt;
    private LinearLayout vote_options_lyt;
    private LinearLayout bottom_double_layout;

    private TextView item_num_textview;
    private ImageView sub_item_img;
    private ImageView add_item_img;
    private TextView options_num_textview;
    private ImageView sub_options_img;
    private ImageView add_options_img;
    private TextView poll_num_textview;
    private ImageView sub_poll_img;
    private ImageView add_poll_img;

    private CheckBox checbox_anonymous;

    private Button vote_start;

    /**
     * These fields gate the counter buttons, but vote_start parses the text views instead, so
     * every counter handler updates its field and its text view together.
     */
    private int pollNum = 1;
    private int itemNum = 1;
    private int optionsNum = 4;

    private WaitingDialog waitingDialog;

    private UploadFileDialog uploadFileDialog;
    private UploadService uploadService;
    /**
     * Set by the first onSuccess; a later onSuccess then only finishes the screen.
     */
    private boolean isUpdateFinish = false;
    /**
     * Retries left after an upload error; onError retries while it is at least 1, and onSuccess
     * resets it to 1.
     */
    private int reconnectNum = 1;

    ArrayList<VoteDetailInfo> voteDetailInfos = new ArrayList<>();

    /**
     * Posted on mHandler by onSuccess; the dismiss is wrapped because failing to close the dialog
     * must not stop the toast, finish and the jump to the detail screen.
     */
    private Runnable uploadedRunnable = new Runnable() {

        @Override
        public void run() {
            Log.d(TAG, "T: 上传成功");
            try {
                uploadFileDialog.dismiss();
            } catch (Exception e) {
                CCLog.d(TAG, e.toString());
            }
            toast(R.string.push_success);
            finish();
            startActivity(new Intent(mInstance, VoteDetailActivity.class).putExtra("detailType",0));
        }
    };

    /**
     * Any non-null Bundle posted on EventBus closes this screen; delivery is on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Bundle bundle) {
        if (bundle != null) {
            finish();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ArrayList<VoteDetailInfo> tempVoteDetailInfos) {
        if (tempVoteDetailInfos != null) {
            voteDetailInfos.clear();
            voteDetailInfos.addAll(tempVoteDetailInfos);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote);
        mContext = this;
        spinner_up = AnimationUtils.loadAnimation(mContext,
                R.anim.spinner_rotate_up);
        spinner_down = AnimationUtils.loadAnimation(mContext,
                R.anim.spinner_rotate_down);
    }

    @Override
    protected void initParams() {

    }

    @Override
    protected void initView() {
        waitingDialog = new WaitingDialog(mInstance);
        waitingDialog.setWaitingText(getString(R.string.waiting));
        viewTitle = findViewById(R.id.layout_title);
        viewback = findViewById(R.id.view_back);
        tvTitle = findViewById(R.id.tv_title);
        tvRight = findViewById(R.id.tv_right);
        mShowGridView = findViewById(R.id.gv_image);
        upArrow = findViewById(R.id.uparrow);
        vote_item_lyt = findViewById(R.id.vote_item_lyt);
        vote_options_lyt = findViewById(R.id.vote_options_lyt);
        bottom_double_layout = findViewById(R.id.bottom_double_layout);
        item_num_textview = findViewById(R.id.item_num_textview);
        sub_item_img = findViewById(R.id.sub_item_img);
        add_item_img = findViewById(R.id.add_item_img);
        options_num_textview = findViewById(R.id.options_num_textview);
        sub_options_img = findViewById(R.id.sub_options_img);
        add_options_img = findViewById(R.id.add_options_img);
        poll_num_textview = findViewById(R.id.poll_num_textview);
        sub_poll_img = findViewById(R.id.sub_poll_img);
        add_poll_img = findViewById(R.id.add_poll_img);
        checbox_anonymous = findViewById(R.id.checbox_anonymous);
        vote_start = findViewById(R.id.vote_start);

        // Tag 0 means the extra settings panel is hidden and 1 that it is shown; the arrow click
        // handler flips the tag and the panel's visibility together.
        upArrow.setTag(0);
        bottom_double_layout.setVisibility(View.GONE);
        mShowGridView.setSelector(android.R.color.transparent);
        mPicAdapter = new VoteImageAdapter(this, mData); // 图片适配器
        // Deleting an image removes it from mData by position and hands the list back to the
        // adapter; an out-of-range position is caught and ignored.
        mPicAdapter.setListener(new VoteImageAdapter.OnDelListener() {
            @Override
            public void onDel(int postion) {
                try {
                    mData.remove(postion);
                    mPicAdapter.setData(mData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mShowGridView.setAdapter(mPicAdapter);
        viewback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mShowGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = (String) mPicAdapter.getItem(position);
                // The adapter yields an empty path for the add-image cell, which is how that cell
                // is told apart from a selected image.
                if (TextUtils.isEmpty(path)) { // 如果点击了“添加图片” 就跳到 选择图片页面
                    ImageWallActivity.launchForResult(mInstance, mData, limit, PHOTO_REQ);
                } else { // 否则就是点击了已选图片 就跳转到 已选图片浏览界面
                    // The preview is opened only if no other preview launch was accepted within
                    // the last second.
                    if (!noDoubleClick()) {
                        ImagePreviewEditActivity.launchForResult(mInstance, mData, position, PHOTO_REQ);
                    }
                }
            }
        });

        upArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((Integer) upArrow.getTag() == 0) {
                    upArrow.startAnimation(spinner_up);//箭头向上转动动画效果
                    upArrow.setTag(1);
                    bottom_double_layout.setVisibility(View.VISIBLE);
                } else {
                    upArrow.startAnimation(spinner_down);//箭头向下转动动画
                    upArrow.setTag(0);
                    bottom_double_layout.setVisibility(View.GONE);
                }


            }
        });

        sub_item_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Question count stays between 1 and 9.
                if (itemNum - 1 >= 1) {
                    itemNum = itemNum - 1;
                    item_num_textview.setText(itemNum + "");
                }
            }
        });

        add_item_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemNum + 1 <= 9) {
                    itemNum = itemNum + 1;
                    item_num_textview.setText(itemNum + "");
                }
            }
        });

        sub_options_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Options per question stay between 2 and 15.
                if (optionsNum - 1 >= 2) {
                    optionsNum = optionsNum - 1;
                    options_num_textview.setText(optionsNum + "");
                }
            }
        });

        add_options_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (optionsNum + 1 <= 15) {
                    optionsNum = optionsNum + 1;
                    options_num_textview.setText(optionsNum + "");
                }
            }
        });

        sub_poll_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Votes per voter stay between 1 and 5.
                if (pollNum - 1 >= 1) {
                    pollNum = pollNum - 1;
                    poll_num_textview.setText(pollNum + "");
                }
            }
        });

        add_poll_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pollNum + 1 <= 5) {
                    pollNum = pollNum + 1;
                    poll_num_textview.setText(pollNum + "");
                }
            }
        });

        vote_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isAnonymous = checbox_anonymous.isChecked();
                VoteInfo voteInfo = new VoteInfo();
                voteInfo.setBoardCount(mData.size());
                // Anonymous maps to voteModel 0 and named to 1; boardCount is the number of
                // selected images and voteType is always 0.
                voteInfo.setVoteModel(isAnonymous ? 0 : 1);
                voteInfo.setVoteType(0);
                voteInfo.setLimitVoteCount(Integer.parseInt(poll_num_textview.getText().toString()));
                ArrayList<VoteInfo.VoteDsp> dsps = new ArrayList<>();
                // One VoteDsp per question, with ids "1" to n and titles 题1 to 题n, each with the
                // same option count; for example 3 questions and 4 options give ids 1, 2 and 3,
                // each with 4 options.
                for (int i = 1; i < (Integer.parseInt(item_num_textview.getText().toString())) + 1; i++) {
                    String voteId = i + "";
                    String voteTitle = "题" + i;
                    int voteOptionCount = Integer.parseInt(options_num_textview.getText().toString());
                    VoteInfo voteInfo1 = new VoteInfo();
                    // VoteDsp is an inner class, so it needs an enclosing VoteInfo instance; a
                    // throwaway one is made for each entry.
                    VoteInfo.VoteDsp voteDsp1 = voteInfo1.new VoteDsp(voteId, voteTitle, voteOptionCount);
                    dsps.add(voteDsp1);
                }
                voteInfo.setVoteInfo(dsps);
                // With no images the config is sent straight away and message 0 moves on to the
                // detail screen; otherwise the images and config go through uploadFile.
                if (mData.size() < 1) {
                    config = new SendVoteConfig();
                    config.setConfig(voteInfo);
                    Gson gson = new Gson();
                    // This JSON is only logged; the bytes actually sent come from
                    // GsonUtils.getByte with the same command number and config.
                    String json = gson.toJson(new CommandData(931, config));
                    Log.e(TAG, "gson:" + json);
                    boolean isSuccess = sendData(GsonUtils.getByte(931, config));
                    if (isSuccess) {
                        mHandler.sendEmptyMessage(0);
                    } else {
                        Toast.makeText(mContext, getString(R.string.upload_error_retry), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // 提交投票选项
                    Log.e(TAG, "mData.size():" + mData.size());
                    config = new SendVoteConfig();
                    config.setConfig(voteInfo);
                    uploadFile();
                }
            }
        });
    }

    @Override
    protected void resetViewSize() {
        // Sizes the title bar and its texts from ViewUtil's values for the current device.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewTitle.getLayoutParams();
        layoutParams.height = ViewUtil.titleHeight(mInstance);
        viewTitle.setLayoutParams(layoutParams);
        tvTitle.setTextSize(ViewUtil.font(mInstance, 34));
        tvRight.setTextSize(ViewUtil.font(mInstance, 32));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from both the picker and the preview carry the full new selection under
        // "select", which replaces mData rather than adding to it; a null or empty list leaves the
        // current selection unchanged.
        if (resultCode == RESULT_OK && requestCode == PHOTO_REQ) { // 如果返回码是可以用的
            if (data != null) {
                ArrayList<String> select = data.getStringArrayListExtra("select");
                Log.i(TAG, "select:" + select);
                if (select != null && !select.isEmpty()) {
                    mData.clear();
                    mData.addAll(select);
                    int source = data.getIntExtra("source", 0);
                    // Only results marked source 1 add their paths to cameraData; dealCameraData
                    // then drops any earlier entries no longer selected.
                    if (source == 1) {
                        cameraData.addAll(select);
                    }
                    dealCameraData();
                    mPicAdapter.setData(mData);
                }
            }
        }
    }

    /**
     * Removes every cameraData path missing from mData; stepping i back after a removal re-checks
     * the element that moved into slot i. Example: cameraData [a, b, c] with mData [a, c]: at i=1
     * b is removed, i goes back to 0 and then 1, so c is still checked.
     */
    private void dealCameraData() {
        for (int i = 0; i < cameraData.size(); i++) {
            String data = cameraData.get(i);
            if (!mData.contains(data)) {
                cameraData.remove(data);
                i--;
            }
        }
    }

    /**
     * Message 0 comes from the direct-send path; it cancels any pending upload runnable before
     * finishing and opening the detail screen.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 0:
                    mHandler.removeCallbacks(uploadedRunnable);
                    finish();
                    startActivity(new Intent(mInstance, VoteDetailActivity.class).putExtra("detailType", 0));
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    long lastClick = 0;

    /**
     * Returns false, meaning the click may proceed, when over 1000 ms have passed since the last
     * accepted click and records that time; otherwise returns true.
     */
    public boolean noDoubleClick() {
        if (System.currentTimeMillis() - lastClick > 1000) {
            lastClick = System.currentTimeMillis();
            return false;
        }
        return true;
    }

    /**
     * Creates the dialog once and reuses it, so retries after an error show progress in the same
     * dialog.
     */
    private UploadFileDialog createUploadDialog() {
        if (uploadFileDialog == null) {
            uploadFileDialog = new UploadFileDialog(mInstance);
            uploadFileDialog.setOnDialogDismissListener(new UploadFileDialog.OnDialogDismissListener() {
                @Override
                public void onDismiss() {

                }
            });
        }
        return uploadFileDialog;
    }

    private void uploadFile() {
        // This is the same list object as mData, not a copy, so the upload thread sees mData as it
        // is when it reads the list.
        final List<String> uploadFile = mData;

        createUploadDialog();
        uploadFileDialog.setProgress(0);
        uploadFileDialog.show();
        String ip = AppData.getData().getCurrentClassIP();
        int port = AppData.getData().getBigFileListenPort().getMultiBigFileListenPort();
        Log.e(TAG, "ip:" + ip + "port:" + port);
        // A port of 0 is taken as no upload listener being available, and the upload is abandoned
        // with an error toast.
        if (port != 0) {
            uploadService = new UploadService(ip, port);
            uploadService.setOnUploadListener(new UploadService.OnUploadListener() {
                @Override
                public void onStart() {
                    uploadFileDialog.setText(getString(R.string.start_push));
                }

                @Override
                public void onProgress(int progress, int total) {
                    // Converts to a percentage in long arithmetic so progress times 100 cannot
                    // overflow an int; for example 512 of 2048 gives 25.
                    uploadFileDialog.setProgress((int) (progress * 100L / total));
                }

                @Override
                public void onError(String value) {
                    // The failed service is stopped and dropped before any retry, since uploadFile
                    // always builds a new one.
                    if (uploadService != null) {
                        uploadService.stopUpload();
                        uploadService = null;
                    }
                    // With reconnectNum at 1, the first error starts a new upload and lowers it to
                    // 0; a second error then closes the dialog, shows the message and relabels the
                    // start button.
                    if (reconnectNum < 1) {
                        uploadFileDialog.dismiss();
                        toast(value);
                        vote_start.setText(R.string.resend);
                    } else {
                        uploadFile();
                        reconnectNum--;
                    }
                }

                @Override
                public void onSendSuccess() {
                }

                @Override
                public void onSuccess() {
                    reconnectNum = 1;
                    // The first success marks the upload done, sets progress to 100 and posts
                    // uploadedRunnable; a repeated success just finishes.
                    if (isUpdateFinish) {
                        finish();
                    } else {
                        uploadFileDialog.setText(getString(R.string.push_success));
                        isUpdateFinish = true;
                        if (uploadService != null) {
                            uploadService.stopUpload();
                            uploadService = null;
                        }
                        uploadFileDialog.setProgress(100);
                        mHandler.post(uploadedRunnable);
                    }
                }

                @Override
                public void onResult(String value) {

                }
            });

            // setFilePaths and startUpload run off the main thread; the config read here is the
            // one vote_start set just before calling uploadFile.
            new Thread() {
                @Override
                public void run() {
                    // Sends the selected images, the camera subset, command 931 and the vote
                    // config in one upload.
                    uploadService.setFilePaths(uploadFile, cameraData, 931,
                            config.getConfig());
                    uploadService.startUpload();
                }
            }.start();

        } else {
            toast(getString(R.string.data_error));
            uploadFileDialog.dismiss();
        }

    }

    /**
     * Rebuilt on every start click before either send path uses it.
     */
    SendVoteConfig config;
    VoteDetailInfo currentVoteDetailInfo;
}
