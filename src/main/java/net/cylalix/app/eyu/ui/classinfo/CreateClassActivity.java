/*
 * Lets a user create a class from a name typed into the form and an optional icon, which is taken
 * with the camera or chosen from a picker, cropped to a square, compressed and uploaded as raw
 * bytes. The icon upload runs on its own and leaves its resulting URL in mClassIconUrl, which
 * createClass later sends with the name, so the icon is included only if its upload finished
 * first. A successful create starts a cache-clearing request, then a fresh login whose parsed user
 * replaces the application's stored user, posts an EventBus notice and closes the page. mJyUser,
 * loaded once in initUI, supplies the session, ids and server addresses for every request.
 */
package net.cylalix.app.eyu.ui.classinfo;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.http.AjaxCallBack;
import net.cylalix.app.eyu.http.FinalHttp;
import net.cylalix.app.eyu.log.Log;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.UseCameraActivity;
import net.cylalix.app.eyu.ui.archives.utils.CompressImage;
import net.cylalix.app.eyu.ui.spatial.bean.SpatialPostPhotoBean;
import net.cylalix.app.eyu.ui.spatial.bean.SpatialRequestBean;
import net.cylalix.app.eyu.utils.FileUtil;
import net.cylalix.app.eyu.utils.HttpActions;
import net.cylalix.app.eyu.utils.LocalFileControl;
import net.cylalix.app.eyu.utils.ToastUtil;
import net.cylalix.app.eyu.utils.UmengEvent;
import net.cylalix.app.eyu.widget.RoundedImageView;

import okhttp3.ResponseBody;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Create Class
 */
public class CreateClassActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; the camera
     * and file results both lead to a crop that comes back with CROP_FROM_IMAGE.
     */
    private static final int PICK_FROM_CAMERA = 1;
    private static final int PICK_FROM_FILE = 2;
    private static final int CROP_FROM_IMAGE = 3;
    @BindView(R.id.leftBtn)
    ImageButton mLeftBtn;
    @BindView(R.id.leftText)
    TextView mLeftText;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.class_name)
    EditText mClassNameEdt;
    @BindView(R.id.iv_photo)
    RoundedImageView iv_photo;
    @BindView(R.id.createBtn)
    Button createBtn;

    @BindView(R.id.settings_photo)
    LinearLayout mSettingClassIcon;
    @BindView(R.id.rightBtn5)
    TextView mDone;

    /**
     * Dialog built by startImageDialog, kept so onClick can dismiss it before acting on a button.
     */
    private Dialog imageDialog;
    /**
     * User read once in initUI; every request and the upload URL draw on it, so it has to be set
     * before any click is handled.
     */
    private JyUser mJyUser;
    /**
     * Crop output file chosen in startActionCrop; onActivityResult reads it for CROP_FROM_IMAGE
     * because the crop writes to this file instead of returning data.
     */
    private File tempFile = null;
    /**
     * Full icon URL set after a successful upload; it stays null until then and is sent as
     * groupIconMiddle either way.
     */
    private String mClassIconUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_class_info);
        // Binding has to come before initUI, which writes to the bound views.
        ButterKnife.bind(this);
        UmengEvent.addClassEvent(this, "action_class_create");
        initUI();
    }

    private void initUI() {
        mTitle.setText("创建班级");
        mLeftText.setText("返回");
        mLeftText.setVisibility(View.GONE);
        mDone.setVisibility(View.GONE);
        // Read only here, so every later request on this page uses this one copy.
        mJyUser = (JyUser) EyuApplication.I.readObject("eyu.user");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Both back controls close the page, the photo row builds and shows a new picker dialog on
     * each tap, and the create button validates and submits.
     */
    @OnClick({R.id.leftBtn, R.id.leftText, R.id.settings_photo, R.id.createBtn,R.id.rightBtn5})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.leftBtn:
                finish();
                break;
            case R.id.leftText:
                finish();
                break;
            case R.id.settings_photo:
                imageDialog = startImageDialog();
                imageDialog.show();
                break;
            case R.id.createBtn:
                createClass();
                break;
        }
    }

    /**
     * Validates the trimmed name, e.g. "  A1 " becomes "A1" and an all-space entry is rejected
     * with a toast and no request. Otherwise it posts the form on an IO thread and handles the
     * reply on the main thread, where toasts and finish may run.
     */
    private void createClass() {
        String className = mClassNameEdt.getText().toString().trim();
        if (TextUtils.isEmpty(className)) {
            Toast.makeText(this, "请输入班级名称", Toast.LENGTH_SHORT).show();
        } else {
            // 先调用创建班级接口, 再调用登录, 然后更新JyUser信息, 再发广播, 最后关闭页面
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("uSessionId", mJyUser.getUsessionid());
            map.put("groupName", className);
            map.put("applyLimit", 0);
            map.put("isVisible", 0);
            map.put("groupType", "2");
            map.put("groupLevel", "0");
            map.put("groupMasterId", mJyUser.getPersonid());
            map.put("belongOrgaId", mJyUser.getOrgid());
            // Null when no icon upload has completed; the HashMap keeps the null entry rather than
            // dropping the key.
            map.put("groupIconMiddle", mClassIconUrl);
            // The create service is built against the user's own server address from mJyUser, not
            // a fixed host.
            HttpApi.Instanse().getClassInfoSerice(mJyUser.getAamifUrl()).createClass(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<ResponseBody>(CreateClassActivity.this, "正在创建", true) {
                        @Override
                        public void doOnNext(ResponseBody t) {
                            try {
                                // A response body can be read only once, so its text is kept in
                                // data for both logging and parsing.
                                String data = t.string();
                                Log.d("T9", "data = " + data);
                                JSONObject jsonObject = new JSONObject(data);
                                String result = jsonObject.getString("result");
                                // Only "000000" counts as success. Any other code shows the
                                // server's desc text, and parse errors show a failure message.
                                if (result.equals("000000")) {
                                    // 成功后清除首页缓存, 再重新登录获取新的用户信息
                                    clearServiceCache();
                                    login();
                                } else {
                                    // getString throws if desc is missing, which lands in the
                                    // catch below and shows the generic failure toast instead.
                                    String desc = jsonObject.getString("desc");
                                    Toast.makeText(CreateClassActivity.this, desc, Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                Toast.makeText(CreateClassActivity.this, "创建失败", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The base handler runs first; this page stays open, so the user can
                            // try again.
                            super.onError(e);
                            Log.d("T9", e != null ? e.getMessage() : "");
                            Toast.makeText(CreateClassActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * 清缓存
     */
    public void clearServiceCache(){
        // Builds the parameters from mJyUser with classid left empty and fires the request on an
        // IO thread without switching to the main thread, since nothing from it touches the UI. It
        // runs alongside login, so neither waits for the other.
        HashMap<String, Object> jsonObject = new HashMap<String, Object>();
        jsonObject.put("loginPlatformCode", mJyUser.getLoginPlatformCode());
        jsonObject.put("platformCode", mJyUser.getPlatformCode());
        jsonObject.put("usessionid", mJyUser.getUsessionid());
        jsonObject.put("personid", mJyUser.getPersonid());
        jsonObject.put("userType", mJyUser.getUsertype());
        jsonObject.put("classid", "");
        // Its result is not used and an error is only logged.
        HttpApi.Instanse().getDeptApi().cacheClearGet(jsonObject).subscribeOn(Schedulers.io()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Logs in again with the account from the application's current user and the saved password,
     * so the returned user reflects the new class. Every reply that reaches doOnNext closes the
     * page; a network error only reaches the base handler and leaves it open.
     */
    private void login() {
        JyUser jyUser = EyuApplication.I.getJyUser();
        HashMap<String, Object> jsonObject = new HashMap<String, Object>();
        jsonObject.put("studentCanLogin", "true");
        jsonObject.put("username", jyUser.getAccount());
        jsonObject.put("password", EyuPreference.I().getPwd());
        jsonObject.put("loginPlatformCode", jyUser.getLoginPlatformCode());
        jsonObject.put("platformCode", jyUser.getPlatformCode());
        // Unlike createClass, this uses the fixed address from HttpActions rather than the user's
        // own server.
        HttpApi.Instanse().getRegisterService(HttpActions.EDU_MESSAGER_S)
                .mocklogin(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseBody>(CreateClassActivity.this, "", false) {
                    @Override
                    public void doOnNext(ResponseBody t) {
                        try {
                            String data = t.string();
                            // A throw while reading or parsing ends the same way as a failed
                            // result: the notice and finish.
                            JyUser jyUser = JyUser.parseJSON(data);
                            // The stored user is replaced only on a parsed "000000" result. On any
                            // other result a message is shown and the page is closed.
                            if (jyUser != null && "000000".equals(jyUser.getResult())) {
                                //创建班级成功后关闭页面
                                EyuApplication.I.setJyUser(jyUser);
                                // The notice goes out after the new user is stored, so listeners
                                // that read it then see the new class.
                                updateClassList();
                                finish();
                            } else {
                                Toast.makeText(CreateClassActivity.this, "班级已创建", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        } catch (Exception e) {
                            Toast.makeText(CreateClassActivity.this, "班级已创建", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Posts a Bundle whose "broadcast" key holds "update_join_class_success" on the default
     * EventBus, where any subscriber for Bundle events receives it.
     */
    private void updateClassList() {
        Bundle data = new Bundle();
        data.putString("broadcast", "update_join_class_success");
        EventBus.getDefault().post(data);
    }

    /**
     * Builds a bottom sheet in the ActionSheet style, stretched to full width and pinned to the
     * bottom, and routes its three buttons to this activity's onClick.
     */
    private Dialog startImageDialog() {
        View selectPicView = getLayoutInflater().inflate(
                R.layout.photo_popup_window, null);
        Dialog dialog = new Dialog(this, R.style.ActionSheet);
        Window window = dialog.getWindow();
        window.setContentView(selectPicView);
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
        dialog.show();
        // 拍照
        Button camera_btn = (Button) selectPicView.findViewById(R.id.camera_btn);
        // 本地照片
        Button local_img_btn = (Button) selectPicView.findViewById(R.id.local_img_btn);
        Button cancel = (Button) selectPicView.findViewById(R.id.cancel);
        camera_btn.setOnClickListener(this);
        local_img_btn.setOnClickListener(this);
        cancel.setOnClickListener(this);
        // The dialog is already showing at this point; the caller keeps it in imageDialog.
        return dialog;
    }

    /**
     * Each button first dismisses the dialog when it is showing; cancel does nothing more.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                if (imageDialog != null && imageDialog.isShowing()) {
                    imageDialog.dismiss();
                }
                break;
            case R.id.camera_btn:
                if (imageDialog != null && imageDialog.isShowing()) {
                    imageDialog.dismiss();
                }
                startActionCamera();
                break;
            case R.id.local_img_btn:
                if (imageDialog != null && imageDialog.isShowing()) {
                    imageDialog.dismiss();
                }
                // The picker is reached through a custom action string, and onActivityResult
                // expects its path under single_path.
                Intent i = new Intent("net.cylalix.app.eyu.ACTION_PICK_JIAXIAOBANG_liuzhou");
                startActivityForResult(i, PICK_FROM_FILE);
                break;
        }
    }

    /**
     * The camera screen is expected to return the saved path under image_path.
     */
    private void startActionCamera() {
        Intent intent = new Intent(CreateClassActivity.this, UseCameraActivity.class);
        startActivityForResult(intent, PICK_FROM_CAMERA);
    }

    private void startImagePick() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY output area width and height
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("noFaceDetection", false);// No face detection
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CROP_FROM_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, leaving any earlier icon in place. Camera and
        // file paths both go to the crop, and the crop result is read from tempFile.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PICK_FROM_CAMERA:
                    String cameraPath = data.getStringExtra("image_path");
                    if (cameraPath != null) {
                        startActionCrop(new File(cameraPath));
                    }
                    break;

                case PICK_FROM_FILE:
                    String path = data.getStringExtra("single_path");
                    if (!TextUtils.isEmpty(path)) {
                        startActionCrop(new File(path));
                    }
                    break;

                case CROP_FROM_IMAGE:
                    try {
                        // If tempFile was never set, the null access throws here and is caught, so
                        // nothing is uploaded. The path returned by CompressImage, not tempFile
                        // itself, is what gets uploaded and later shown.
                        String filePath = CompressImage.newImagesPath(tempFile.getAbsolutePath());
                        uploadPostPhoto(filePath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Builds the upload URL, compresses the image with Luban, then posts the bytes; a missing file
     * is only logged. The token is read per user from preferences under personid plus
     * "_space_token", with an empty default.
     */
    public void uploadPostPhoto(String fp) {
        String token = EyuPreference.I().getString(mJyUser.getPersonid() + "_space_token", "");
        String userid = mJyUser.getPersonid();
        final String filePath = fp;
        File file = new File(filePath);
        if (!file.exists()) {
            android.util.Log.e("peng", "filePath=" + filePath + ", not exists");
        } else {
            String fileName = file.getName() + "";
            // Spaces and ampersands would break the query string, e.g. "my photo&1.jpg" becomes
            // "my_photo_1.jpg".
            fileName = fileName.replace("&", "_").replace(" ", "_");
            try {
                final StringBuilder urlSB = new StringBuilder();
                urlSB.append(HttpActions.ARTICLE + "index.php?r=openapi/post/upload")
                        .append("&access_token=")
                        .append(token)
                        .append("&userid=")
                        .append(userid)
                        .append("&name=")
                        .append(fileName)
                        .append("&size=")
                        .append("" + file.length())
                        .append("&type=")
                        .append("image/*");

                // Luban leaves small images and, through the filter, GIFs in any letter case such
                // as "A.GIF" uncompressed, so the file it hands back may be the source itself;
                // onSuccess compares paths for that reason.
                Luban.with(EyuApplication.I)
                        .load(new File(filePath))
                        .ignoreBy(300)
                        .filter(new CompressionPredicate() {
                            @Override
                            public boolean apply(String path) {
                                return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                            }
                        })
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                            }

                            // Reads the file into bytes before anything is deleted, then removes
                            // it only when it is a separate compressed copy, so the source at
                            // filePath survives for the preview in startBinaryLoadForFile.
                            @Override
                            public void onSuccess(File file) {
                                if (file != null && file.exists()) {
                                    byte[] b = FileUtil.getFileToByte(file);
                                    startBinaryLoadForFile(urlSB.toString(), b, filePath);
                                    if (!file.getAbsolutePath().equals(filePath)) {
                                        file.delete();
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A compression error is reported with the same toast as a failed
                                // upload.
                                ToastUtil.showToast(CreateClassActivity.this, "上传失败");
                            }
                        }).launch();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }


    }

    private void startBinaryLoadForFile(String url, byte[] b, final String filePath) {
        try {
            if (b != null) {
                ByteArrayEntity be = new ByteArrayEntity(b);
                FinalHttp fh = new FinalHttp();
                fh.post(url, be, "image/*", new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String t1) {
                        super.onSuccess(t1);
                        try {
                            SpatialRequestBean parser = SpatialRequestBean.paserBean(t1);
                            String resultStr = parser.result;
                            JSONObject jo;
                            JSONObject resultObj = new JSONObject(resultStr);
                            jo = resultObj.optJSONObject("info");
                            SpatialPostPhotoBean paserBean = null;
                            paserBean = SpatialPostPhotoBean.paserBean(jo);
                            if (paserBean != null) {
                                // Joins the user's space URL with the returned fileSrc, e.g. "S"
                                // and "/icon.jpg" give "S/icon.jpg"; when the parse gives null,
                                // mClassIconUrl keeps its earlier value.
                                mClassIconUrl = mJyUser.getSpaceUrl() + paserBean.fileSrc;
                            }
                            // The preview is decoded from the local file that was uploaded, and it
                            // appears only when the reply parsed without an exception.
                            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                            //上传头像成功继续下面操作
                            iv_photo.setImageBitmap(bitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, final String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        // A failed upload leaves mClassIconUrl unchanged, so a later create sends
                        // any earlier icon or none.
                        ToastUtil.showToast(CreateClassActivity.this, "上传失败");
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }


                });
                // 日志中隐去访问令牌
                android.util.Log.i("yang", url.replaceAll("access_token=[^&]*", "access_token=***"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public byte[] getBitmapByte(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        try {
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out.toByteArray();
    }

    /**
     * Asks a crop activity for a square 300 by 300 image written to tempFile rather than returned
     * in the intent. The fixed name tmpCrop.jpg means each crop overwrites the last one.
     */
    private void startActionCrop(File photoFile) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(photoFile), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        tempFile = new File(LocalFileControl.getInstance(this).getUserPhotoPath() + "/"
                + "tmpCrop.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        intent.putExtra("noFaceDetection", false);// No face detection
        intent.putExtra("return-data",  false);
        startActivityForResult(intent, CROP_FROM_IMAGE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
