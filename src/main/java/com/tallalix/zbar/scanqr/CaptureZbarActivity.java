/*
 * Runs a portrait camera QR scanner: each preview frame is rotated upright, cropped to the
 * on-screen scan box and decoded with ZBarDecoder. The first non-empty result stops the preview
 * and goes to handleDecode, which picks one flow by prefix or pattern: assistant login, numeric
 * work codes looked up over the network, class or group invites, classroom connection, contact
 * cards, class join codes, articles, login confirmation, single sign-on, or a generic link offered
 * in a browser. The previewing flag is shared by the frame callback, the autofocus loop and
 * releaseCamera. The static join-class helpers let any BaseActivity host run lookup, confirmation,
 * join, cache clear and re-login, calling JoinClassWithQrActivity.joinEnded when a step fails.
 */
package com.tallalix.zbar.scanqr;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tallalix.zbar.build.ZBarDecoder;
import com.google.gson.Gson;
import com.cylalix.eschoolbag.mobclass.AppContext;
import com.cylalix.eschoolbag.mobclass.fileselector.utils.TextUtil;
import com.cylalix.eschoolbag.mobclass.handler.QrcodeHandler;
import com.cylalix.eschoolbag.mobclass.handler.ScanHandler;
import com.cylalix.eschoolbag.mobclass.service.heartbeat.bean.ClassSuperBean;
import com.cylalix.eschoolbag.mobclass.ui.activity.TeacherControllerActivity;
import com.cylalix.eschoolbag.mobclass.ui.activity.WkActivity;
import com.cylalix.eschoolbag.mobclass.ui.authorize.AuthMainActivity;
import com.cylalix.eschoolbag.mobclass.ui.authorize.AuthUser;
import com.cylalix.eschoolbag.mobclass.ui.dialog.ConnectErrorDialog;
import com.cylalix.eschoolbag.mobclass.util.CCToast;
import com.zbar.lib.work.ImagePreviewQrcodeActivity;
import com.zbar.lib.work.QrcodeAudioRecordActivity;
import com.zbar.lib.work.QrcodeVideoRecordActivity;
import com.zbar.lib.work.QrcodeWorkDetailActivity;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.db.Contact;
import net.cylalix.app.eyu.db.ContactDao;
import net.cylalix.app.eyu.db.DaoSession;
import net.cylalix.app.eyu.entity.ClassEntity;
import net.cylalix.app.eyu.entity.ConfirmLoginBean;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.entity.NewGroupsBean;
import net.cylalix.app.eyu.entity.NewGroupsInfoBean;
import net.cylalix.app.eyu.entity.QrcodeWork;
import net.cylalix.app.eyu.entity.ResCodeInfo;
import net.cylalix.app.eyu.manager.AbstractWebLoadManager;
import net.cylalix.app.eyu.manager.ConfirmLoginManager;
import net.cylalix.app.eyu.manager.GetWorkByCodeManager;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.UseCameraActivity;
import net.cylalix.app.eyu.ui.UserType;
import net.cylalix.app.eyu.ui.article.ArticleDetailActivity;
import net.cylalix.app.eyu.ui.article.StudioArticleDetailActivity;
import net.cylalix.app.eyu.ui.classinfo.ClassUserInfoActivity;
import net.cylalix.app.eyu.ui.classinfo.JoinClassWithQrActivity;
import net.cylalix.app.eyu.ui.classmanagement.bean.ClassmanagementJyUserBean;
import net.cylalix.app.eyu.ui.classmanagement.manager.ClassManagementManager;
import net.cylalix.app.eyu.ui.dialog.lib.NiftyDialogBuilder;
import net.cylalix.app.eyu.ui.discovery.ConfirmLoginActivity;
import net.cylalix.app.eyu.ui.gateway.X5BrowserActivity;
import net.cylalix.app.eyu.ui.tabspec.MainNewFragmentV6;
import net.cylalix.app.eyu.util.NetUtil;
import net.cylalix.app.eyu.utils.HttpActions;
import net.cylalix.app.eyu.utils.ToastUtil;
import net.cylalix.app.eyu.utils.UmengEvent;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides scanning, this activity is the callback target for the camera-photo and class-info
 * screens it starts, through onActivityResult.
 */
public class CaptureZbarActivity extends BaseActivity {
	private ConnectErrorDialog connectErrorDialog;
	/**
	 * Signed-in user read once in onCreate; the work-code, invite, card, link and login-confirm
	 * branches read its person id, name and platform codes.
	 */
	private JyUser jyUser;
	private TextView tvTest;

	/**
	 * Order matters: views must be bound before initViews adds the preview to scanPreview, and
	 * jyUser must be loaded before any decoded result is dispatched.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInstance = this;
		setContentView(R.layout.activity_zbar_capture);
		if (getIntent() != null) {
			// When true, invite codes are handed back to the caller through setResult instead of
			// being acted on here.
			h5_forword = getIntent().getBooleanExtra("h5_forword", false);
		}
		beepManager = new BeepManager(this);
		// 禁止横屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Calls the private no-argument overload below, not Activity.findViewById(int).
		findViewById();
		initViews();
		// Loaded after the camera has opened; frames arrive through previewCb on later callbacks,
		// so handleDecode sees it set.
		jyUser=(JyUser) EyuApplication.I.readObject("eyu.user");
	}

	/**
	 * Binds the preview container, crop box, scan line and title bar, and makes the back button
	 * finish the activity.
	 */
	private void findViewById() {
		scanPreview = (FrameLayout) this.findViewById(R.id.capture_preview);
		scanResult = (TextView) this.findViewById(R.id.capture_scan_result);
		scanContainer = (RelativeLayout) this
				.findViewById(R.id.capture_container);
		scanCropView = (RelativeLayout) this
				.findViewById(R.id.capture_crop_view);
		scanLine = (ImageView) this.findViewById(R.id.capture_scan_line);
		title = (TextView) this.findViewById(com.singsong.h5.R.id.title);
		// Both scanResult and tvTest point at the same TextView.
		tvTest = (TextView) this.findViewById(R.id.capture_scan_result);
		title.setText("扫一扫");
		leftBtn = (ImageButton) this.findViewById(R.id.leftBtn);
		leftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		leftBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * 检测是否可以使用相机功能
	 */
	public static boolean isCameraCanUse() {

		// Probes the default camera by opening and releasing it at once; any exception from
		// Camera.open yields false, and release runs only after a successful open.
		boolean canUse = true;
		Camera mCamera = null;
		try {
			mCamera = Camera.open();
		} catch (Exception e) {
			canUse = false;
		}

		if (canUse) {
			mCamera.release();
		}
		return canUse;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored, so data is only read when the started screen reported
		// RESULT_OK.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// Request 100 returns a classroom description under "CLASSINFO", which is forwarded
			// straight to loginClass.
			case 100: {
				ClassSuperBean superBean = (ClassSuperBean) data.getSerializableExtra("CLASSINFO");
				loginClass(superBean);
				break;
			}

			// Reply to the photo request that handAction case 1 starts; the image is published
			// against mQrcodeWork, set by the earlier numeric work-code scan.
			case PICK_FROM_CAMERA:
				String path = data.getStringExtra("image_path"); // 图片路径
				JyUser mJyUser = (JyUser) EyuApplication.I
						.readObject("eyu.user");
				ImagePreviewQrcodeActivity.launchToPublish(this, path,
						mJyUser.getPersonid(), mQrcodeWork);
				break;

			default:
				break;
			}
		}
	}

	public void onPause() {
		super.onPause();
	}

	/**
	 * Releasing here stops preview frames and autofocus calls from reaching a camera after the
	 * activity is gone.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		releaseCamera();
	}

	/**
	 * Request code used by handAction case 1 and matched in onActivityResult.
	 */
	private static final int PICK_FROM_CAMERA = 1;
	/**
	 * Parsed work-code response; handAction and the photo-result path both read it.
	 */
	private QrcodeWork mQrcodeWork;
	/**
	 * Last decoded text, kept so the error dialogs can show it.
	 */
	private String qrcode;

	/**
	 * Opens the camera, attaches the preview with the frame and focus callbacks, and starts the
	 * scan-line animation.
	 */
	private void initViews() {
		autoFocusHandler = new Handler();
		mCameraManager = new CameraManager(this);
		// Any failure to open, checked or unchecked, shows a toast saying the camera may be busy
		// and finishes the activity.
		try {
			mCameraManager.openDriver(); //   是否是相机占用
		} catch (IOException e) {
			ToastUtil.showLongToast(this, "请检查摄像头是否被占用");
			e.printStackTrace();
			finish();
		} catch (Exception e) {
			ToastUtil.showLongToast(this, "请检查摄像头是否被占用");
			e.printStackTrace();
			finish();
		}
		mCamera = mCameraManager.getCamera();
		// previewCb gets every preview frame and autoFocusCB each focus completion; both are
		// fields declared further down.
		mPreview = new CameraPreview(this, mCamera, previewCb, autoFocusCB);
		scanPreview.addView(mPreview);
		// Moves the scan line from the top of its parent to 90% of the parent height, horizontal
		// position fixed.
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.9f);
		animation.setDuration(9000);
		// A repeat count of -1 is Animation.INFINITE; with RESTART each 9-second pass jumps back
		// to the top.
		animation.setRepeatCount(-1);
		animation.setRepeatMode(Animation.RESTART);
		scanLine.startAnimation(animation);
	}

	/**
	 * Clearing previewing first stops doAutoFocus from touching the released camera; removing the
	 * preview callback before release stops further frames; nulling mCamera makes a second call do
	 * nothing.
	 */
	private void releaseCamera() {
		if (mCamera != null) {
			previewing = false;
			mCamera.setPreviewCallback(null);
			mCamera.release(); // 释放相机
			mCamera = null;
		}
	}

	private FrameLayout scanPreview; // 扫描显示图片预览
	private TextView scanResult; // 扫描结果
	private RelativeLayout scanContainer;
	private RelativeLayout scanCropView;
	private ImageView scanLine;

	/**
	 * Crop box in rotated-frame pixels, rebuilt by initCrop for every frame.
	 */
	private Rect mCropRect = null;
	/**
	 * Set to true once a frame decodes.
	 */
	private boolean barcodeScanned = false;
	/**
	 * Gate for the autofocus loop; previewCb and releaseCamera set it to false.
	 */
	private boolean previewing = true;
	private BeepManager beepManager;

	private TextView title;
	private Camera mCamera;
	private CameraPreview mPreview;
	/**
	 * Carries the delayed autofocus restarts posted by autoFocusCB.
	 */
	private Handler autoFocusHandler;
	private CameraManager mCameraManager;
	/**
	 * Equal to this, set in onCreate; used as the Context in listeners and toasts.
	 */
	private CaptureZbarActivity mInstance;
	private ImageButton leftBtn;
	private boolean h5_forword = false;

	/**
	 * One step of the autofocus loop: autoFocusCB posts this one second after each focus
	 * completes, and it starts the next focus while previewing holds.
	 */
	private Runnable doAutoFocus = new Runnable() {
		public void run() {
			if (previewing) {
				mCamera.autoFocus(autoFocusCB);
			}
		}
	};

	/**
	 * Classroom codes are accepted only for teacher users; others get a toast and nothing else
	 * happens.
	 */
	private void handleDecodeHudong(String result) {
		dismissdialog();
		JyUser jyUser = (JyUser) EyuApplication.I.readObject("eyu.user");
		String userType = jyUser.getUsertype();
		Log.d("handleDecodeHudong", "handleDecodeHudong: userType=" + userType);
		if (!UserType.TEACHER.toString().equals(userType)) {
			ToastUtil.showToast(mInstance, "仅支持教师用户连接移动讲台");
		} else {
			// Shared with handleDecode, which may already have created the handler to call
			// isIntelligentClass.
			if (qrcodeHandler == null) {
				qrcodeHandler = new QrcodeHandler(mInstance);
			}
			// The listener is set again on every call, replacing the previous one on the shared
			// handler.
			qrcodeHandler
					.setOnQrcodeListener(new QrcodeHandler.OnQrcodeListener() {

						@Override
						public void onConnect(String result) {
							connect(result);
							dismissdialog();
						}

						@Override
						public void onLogin(String guid) {
							login(guid);
							dismissdialog();
						}

						@Override
						public void onRestartScanner() {
							restartPreview();
							dismissdialog();
						}
					});
			qrcodeHandler.handleResult(result);
		}
	}

	/**
	 * Hands a classroom connection result to ScanHandler, whose callbacks open the classroom
	 * controller, enter the WkActivity screen, or show a Wi-Fi connection error.
	 */
	private void connect(String result) {
		// The handler and its listener are created once; later calls reuse them.
		if (scanHandler == null) {
			scanHandler = new ScanHandler(mInstance);
			scanHandler.setOnScanHandlerListener(new ScanHandler.OnScanHandlerListener() {

				@Override
				public void onFinish() {

				}

				@Override
				public void onEntry() {
					net.cylalix.app.eyu.log.Log.e("eee","onEntry............");
					entry();
				}

				@Override
				public void onRestartPreview() {
					restartPreview();
				}

				@Override
				public void onLoginClass(ClassSuperBean superBean) {
					net.cylalix.app.eyu.log.Log.e("eee","onLoginClass............");
					loginClass(superBean);
				}

				@Override
				public void onConnectError(String ssid) {
					restartPreview();
					showConnectErrorDialog(ssid);
				}
			});
		}
		scanHandler.handlerResult(result);
	}

	/**
	 * PC login by guid runs only when AppContext.isDiandi(); it needs a saved AuthUser with a
	 * non-empty password, otherwise a toast asks the user to sign in or log in manually.
	 */
	private void login(String guid) {
		if (AppContext.isDiandi()) {
			AuthUser authUser = AuthUser.getUser();
			if (authUser == null) {
				CCToast.toastOnce(getString(R.string.pleash_login_first));
			} else {
				if (TextUtils.isEmpty(authUser.getPassword())) {
					ToastUtil.showToast(mInstance, "获取帐号信息失败！请手动登录PC互动课堂后再扫码！");
				} else {
					AuthMainActivity.launch(this, guid, authUser.getAccount(),
							authUser.getPassword(),
							authUser.getDesPassword(),
							authUser.getUserPlatformCode(),
							authUser.getLoginPlatformCode());
				}
			}
		}
	}

	/**
	 * Opens the teacher controller with the classroom info and type 1; the scanner finishes only
	 * when AppContext.isDiandi(), otherwise it stays in the back stack.
	 */
	protected void loginClass(ClassSuperBean classSuperBean) {
		Intent intent = new Intent(mInstance, TeacherControllerActivity.class);
		intent.putExtra("CLASSINFO", classSuperBean);
		intent.putExtra("type", 1);
		intent.putExtra("from","--CaptureZbarActivity loginClass");
		startActivity(intent);
		if (AppContext.isDiandi()) {
			finish();
		}
	}

	/**
	 * Opens WkActivity with type 2 and, as in loginClass, finishes only when
	 * AppContext.isDiandi().
	 */
	protected void entry() {
		net.cylalix.app.eyu.log.Log.e("eee","entry............");
		Intent intent = new Intent(this, WkActivity.class);
		intent.putExtra("type", 2);
		intent.putExtra("from","--CaptureZbarActivity loginClass");
		startActivity(intent);
		if (AppContext.isDiandi()) {
			finish();
		}
	}

	protected void showConnectErrorDialog(String ssid) {
		// One dialog is created and reused for every later SSID.
		if (connectErrorDialog == null) {
			connectErrorDialog = new ConnectErrorDialog(this);
		}
		connectErrorDialog.show(ssid);
	}

	/**
	 * Decodes each preview frame; the first non-empty result ends scanning for this screen.
	 */
	Camera.PreviewCallback previewCb = new Camera.PreviewCallback() {

		public void onPreviewFrame(byte[] data, Camera camera) {
			// Frames that arrive while the activity is finishing are dropped.
			if (!isFinishing()) {
				Camera.Parameters parameters = camera.getParameters(); // 获取摄像头参数
				Camera.Size size = parameters.getPreviewSize();

				// 将预览帧顺时针旋转90度
				byte[] rotatedData = new byte[data.length];
				// Rotates the luminance plane 90° clockwise: source pixel (x, y) goes to row x,
				// column height-1-y. With width 4 and height 2, (0,0) lands at index 1 and (3,1)
				// at index 6. Only the first width*height bytes are written; the rest of the
				// buffer stays zero.
				for (int y = 0; y < size.height; y++) {
					for (int x = 0; x < size.width; x++)
						rotatedData[x * size.height + size.height - y - 1] = data[x
								+ y * size.width];
				}
				// Swaps the dimensions so the decoder receives the rotated frame's width and
				// height.
				final int tmp = size.width;
				size.width = size.height;
				size.height = tmp;

				// Rebuilt every frame so the crop rectangle follows the current layout.
				initCrop();
				// A new decoder is built for each frame; null or empty output means nothing was
				// found.
				ZBarDecoder zBarDecoder = new ZBarDecoder();
				String result = zBarDecoder.decodeCrop(rotatedData, size.width,
						size.height, mCropRect.left, mCropRect.top,
						mCropRect.width(), mCropRect.height());

				if (!TextUtils.isEmpty(result)) {
					// Stops the autofocus loop, removes the frame callback and freezes the preview
					// before dispatching, so only one result is handled.
					previewing = false;
					mCamera.setPreviewCallback(null);
					mCamera.stopPreview();
					beepManager.playBeepSoundAndVibrate();
					barcodeScanned = true;
					handleDecode(result);
				}
			}
		}
	};

	Camera.AutoFocusCallback autoFocusCB = new Camera.AutoFocusCallback() {
		public void onAutoFocus(boolean success, Camera camera) {
			// Each focus completion schedules the next attempt after 1000 ms, whatever the success
			// flag.
			autoFocusHandler.postDelayed(doAutoFocus, 1000);
		}
	};

	/**
	 * Routes decoded text by checks made in order, and the first match wins: assistant prefix, all
	 * digits, invite links, join-class invite, classroom code, card prefix, quick-join prefix,
	 * article prefix, login-confirm path, single sign-on marker, else a link dialog. The digits
	 * check runs before the later contains() checks.
	 */
	public void handleDecode(String result) {
		Log.d("T9", "scan result = " + result);
		dismissdialog();
		qrcode = result;
		// Matches only non-empty strings of ASCII digits, e.g. "10234"; "10a34" falls through.
		String reg = "[0-9]+";
		String flagEduAssistant = "TyEduTeachingAssistant";
		// Created before dispatch because the classroom branch calls isIntelligentClass on it.
		if (qrcodeHandler == null) {
			qrcodeHandler = new QrcodeHandler(mInstance);
		}
		if (result.startsWith(flagEduAssistant)) { // 扫描登录教育助手
			// Skips the prefix and one separator character, so "TyEduTeachingAssistant_abc" gives
			// the token "abc".
			confirmLoginJiaoYuZhuShou(result.substring(flagEduAssistant.length() + 1));
		} else if (result.matches(reg)) { // 解析扫描二维码作业
			// Numeric work code: the lookup sends the code with the user's person id, name and
			// platform code.
			GetWorkByCodeManager manager = new GetWorkByCodeManager();
			manager.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<String>() {
				@Override
				public void OnStart() {
				}
				@Override
				public void OnError(String error) {
					// A failed lookup shows the raw scanned text; every button and cancel finishes
					// the activity.
					AlertDialog.Builder b = new AlertDialog.Builder(
							CaptureZbarActivity.this)
							.setTitle(com.xg.hw.R.string.app_name)
							.setMessage("二维码扫描结果:" + qrcode)
							.setPositiveButton(R.string.app_ok,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dismissdialog();
											finish();
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dismissdialog();
											finish();
										}
									})
							.setOnCancelListener(
									new DialogInterface.OnCancelListener() {
										@Override
										public void onCancel(
												DialogInterface dialog) {
											dismissdialog();
											finish();
										}
									});
					b.create();
					b.show();
				}

				@Override
				public void OnEnd(String result) {

					// An empty response does nothing, leaving the scanner open with the preview
					// stopped.
					if (!TextUtils.isEmpty(result)) {
						Gson mg = new Gson();
						try {
							mQrcodeWork = mg
									.fromJson(result, QrcodeWork.class);
							// Resources flagged forTeacher "Y" are refused for student and parent
							// users; other user types, and every non-teacher resource, go on to
							// handAction.
							if (!TextUtils
									.isEmpty(mQrcodeWork.data.resCodeInfo.forTeacher)
									&& mQrcodeWork.data.resCodeInfo.forTeacher
											.equals("Y")
									&& (jyUser
											.getUsertype()
											.equals(net.cylalix.app.eyu.ui.UserType.STUDENT
													.toString()) || jyUser
											.getUsertype()
											.equals(net.cylalix.app.eyu.ui.UserType.PARENT
													.toString()))) {
								AlertDialog.Builder b = new AlertDialog.Builder(
										CaptureZbarActivity.this)
										.setTitle(com.xg.hw.R.string.app_name)
										.setMessage("教师专用资源，无法访问")
										.setPositiveButton(
												R.string.app_ok,
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														finish();
													}
												})
										.setNegativeButton(
												"取消",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														finish();
													}
												})
										.setOnCancelListener(
												new DialogInterface.OnCancelListener() {
													@Override
													public void onCancel(
															DialogInterface dialog) {
														finish();
													}
												});
								b.create();
								b.show();

							} else {
								// doAction arrives as a string; a non-numeric value throws
								// NumberFormatException and lands in the catch below.
								handAction(Integer
										.valueOf(mQrcodeWork.data.resCodeInfo.doAction));
							}
						} catch (Exception e) {
							// Any parse error or missing nested field also shows the raw scanned
							// text before finishing.
							AlertDialog.Builder b = new AlertDialog.Builder(
									CaptureZbarActivity.this)
									.setTitle(com.xg.hw.R.string.app_name)
									.setMessage("二维码扫描结果:" + qrcode)
									.setPositiveButton(
											R.string.app_ok,
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													finish();
												}
											})
									.setNegativeButton("取消", new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dismissdialog();
											finish();
										}
									})
									.setOnCancelListener(
											new DialogInterface.OnCancelListener() {

												@Override
												public void onCancel(
														DialogInterface dialog) {
													dismissdialog();
													finish();

												}
											});
							b.create();
							b.show();
						}
					}
				}
			});
			manager.get(result, jyUser.getPersonid(), jyUser.getName(),
					jyUser.getPlatformCode());
		} else if (result.contains("invite/addClassView")
				|| result.contains("invite/addGroupView")) { // 邀请同事入群、班级二维码

			// Invite URLs for a class or group: URL-decoded first, then either handed back to the
			// caller or turned into a join.
			try {
				if (h5_forword) {
					// h5 callers receive the decoded content in the result Intent under
					// "qr_content".
					String qr_content = URLDecoder.decode(result, "utf-8");
					Intent intent = new Intent();
					intent.putExtra("qr_content", qr_content);
					this.setResult(Activity.RESULT_OK, intent);
					finish();
				} else {
					String qr_content = URLDecoder.decode(result, "utf-8");
					if (!TextUtils.isEmpty(qr_content)) {
						// Query parameters are parsed from the decoded URL; only "classcode" is
						// passed on to the join screen.
						Map<String, String> maps = NetUtil
								.URLRequest(qr_content);
						String classtype = maps.get("classtype");
						String classcode = maps.get("classcode");
						JoinClassWithQrActivity.lauchActivity(this, 1,
								classcode);
						finish();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				finish();
			}

		} else if (result.contains("joinClassInvite")) {

			// Same handling as the invite branch above, but the query is parsed with URLRequest2.
			try {
				if (h5_forword) {
					String qr_content = URLDecoder.decode(result, "utf-8");
					Intent intent = new Intent();
					intent.putExtra("qr_content", qr_content);
					this.setResult(Activity.RESULT_OK, intent);
					finish();
				} else {
					String qr_content = URLDecoder.decode(result, "utf-8");
					if (!TextUtils.isEmpty(qr_content)) {
						Map<String, String> maps = NetUtil
								.URLRequest2(qr_content);
						String classcode = maps.get("classcode");
						JoinClassWithQrActivity.lauchActivity(this, 1,
								classcode);
						finish();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				finish();
			}
		} else if (qrcodeHandler.isIntelligentClass(result)) { // 智能课堂
			// Classroom codes recognised by QrcodeHandler go to the teacher-only classroom flow.
			net.cylalix.app.eyu.log.Log.e("HKX" + result);
			handleDecodeHudong(result);

		} else if (result.startsWith("WHTYQRCodeCard_")) { // 名片二维码
			Intent intent = new Intent();
			// Contact card: the payload after the prefix is URL-decoded and must split on "_" into
			// exactly three parts.
			String encoded = result.replace("WHTYQRCodeCard_", "");
			try {
				String str = URLDecoder.decode(encoded, "utf-8");
				if (!TextUtils.isEmpty(str)) {
					String[] teacherIds = str.split("_");
					Contact contacts = new Contact();
					// A payload with any other part count returns at once without finishing the
					// activity.
					if (teacherIds.length != 3) {

						return;
					} else {
						// Parts are passed in order as person id, second part and platform code.
						loadData(teacherIds[0], teacherIds[1], teacherIds[2]);
					}
				}
			} catch (Exception e) {
			}
			// Reached after a card is opened or a decode error is swallowed, but not after the
			// early return above.
			finish();
		} else if (result.startsWith("TyEduQuicklyJoinClass_")) { // 扫描加班级

			// Quick-join class codes are not accepted from h5 callers; they get a toast and the
			// screen closes.
			try {
				if (h5_forword) {
					Toast.makeText(this, "请扫描家校帮最新版本生成的班级二维码",
							Toast.LENGTH_SHORT).show();
					finish();
					
				} else {
					String qr_content = URLDecoder.decode(result, "utf-8");
					if (!TextUtils.isEmpty(qr_content)) {
						// Takes the second "_" segment, so "TyEduQuicklyJoinClass_AB12CD34" gives
						// "AB12CD34"; with no "_" the index throws and the catch finishes.
						String splitResult = qr_content.split("_")[1];
						joinClassWithClassCode(this, splitResult);
					} else {
						finish();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				finish();
			}

		} else if (result.startsWith("WHTYQRCodeArticle_")) { // 扫描文章
			// Article codes carry URL-encoded JSON after the prefix, with keys t, id, code, aid,
			// name and sid.
			String encoded = result.replace("WHTYQRCodeArticle_", "");
			try {
				String str = URLDecoder.decode(encoded, "utf-8");
				JSONObject j = new JSONObject(str);
				// optInt returns 0 for a missing or non-numeric "t", so such payloads open the
				// regular article screen.
				int t = j.optInt("t"); // 类型

				String id = j.optString("id");

				String groupId = j.optString("code");

				String uid = j.optString("aid");

				String groupName = j.optString("name");

				String categoryId = j.optString("sid");
				// Type 0 opens a regular article, type 1 a studio article; any other type does
				// nothing and the scanner stays open.
				if (t == 0) {

					ArticleDetailActivity.launchSelf(this, id, groupId);
				} else if (t == 1) {

					StudioArticleDetailActivity.launchSelf(this, id, categoryId, groupId, uid, groupName);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (result.contains("?r=api/QRcode/index")) { //确认登录教育助手
			// Login-confirmation links need to contain "token=", which confirmLoginFirst splits
			// on.
			confirmLoginFirst(result);
		} else if (result.contains("appname=zhxy")) {
			// URLs carrying appname=zhxy go to the main screen's single sign-on helper with the
			// current user.
			MainNewFragmentV6.ssoLoigin(result, jyUser, this, false, null);
		} else {
			// Any other text is offered as a link; confirming opens the in-app browser, while
			// cancelling or dismissing finishes.
			AlertDialog.Builder b = new AlertDialog.Builder(this)
					.setTitle(com.xg.hw.R.string.app_name)
					.setMessage("是否打开此链接？" + result)
					.setPositiveButton(R.string.app_ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent(
											getActivity(),
											X5BrowserActivity.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									if (result != null
											&& !"".equals(result)
											) {
										if (result != null
												&& result.contains("?")) {

											intent.putExtra("url",
													result
															+ "&personid="
															+ jyUser.getPersonid());
										} else {
											intent.putExtra("url",
													result
															+ "?personid="
															+ jyUser.getPersonid());
										}
									}
									startActivity(intent);
									dismissdialog();
									finish();
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
								}
							})
					.setOnCancelListener(
							new DialogInterface.OnCancelListener() {

								@Override
								public void onCancel(DialogInterface dialog) {
									finish();
								}
							});
			b.create();
			b.show();

		}
	}

	/**
	 * Shared entry for joining a class by code: digit-only codes are teaching classes, other
	 * 8-character alphanumeric codes are administrative classes, and any other code ends the join
	 * flow.
	 */
	public static void joinClassWithClassCode(final BaseActivity host, String classCode) {
		if (!TextUtil.isEmpty(classCode)) {

			// Checked first, so an all-digit 8-character code such as "12345678" is a teaching
			// class; "AB12CD34" reaches isNormalClass and "AB12" matches neither.
			if (isTeachClass(classCode)) {

				getTeachClassInfo(host, classCode);

			} else if(isNormalClass(classCode)) {
				// Users whose type is "1" get a toast and the host closes instead of joining an
				// administrative class.
				if(host.getJyUser().getUsertype().equals("1")){
					Toast.makeText(host,"不支持加行政班",Toast.LENGTH_SHORT).show();
					host.finish();

				}else{
					getClassInfo(host, classCode);
				}

			} else {
				JoinClassWithQrActivity.joinEnded(host);
			}

		} else {
			// An empty code just closes the host.
			host.finish();
		}
	}

	/**
	 * Looks up an administrative class by code; result "000000" parses the class into a bean and
	 * asks for confirmation, while any other result shows desc and ends the flow.
	 */
	private static void getClassInfo(final BaseActivity host, final String classCode) {
		ClassManagementManager manager = new ClassManagementManager();
		manager.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<String>() {
			@Override
			public void OnStart() {
				// The host's progress dialog stays up until the response or an error arrives.
				host.showDialog();
			}

			@Override
			public void OnError(String error) {
				host.dismissdialog();
				if (!TextUtils.isEmpty(error)) {
					Toast.makeText(host, error,
							Toast.LENGTH_SHORT).show();
				}
				JoinClassWithQrActivity.joinEnded(host);
			}

			@Override
			public void OnEnd(String result) {
				host.dismissdialog();
				if (!TextUtils.isEmpty(result)) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						String resultCode = jsonObject.optString("result");
						String desc = jsonObject.optString("desc");
						// Success is the literal result code "000000"; every other code, including
						// an empty one, counts as failure.
						if (resultCode != null && resultCode.equals("000000")) {
							ClassmanagementJyUserBean bean = ClassmanagementJyUserBean
									.paserBean(jsonObject);
							showConfirmClassCodeDialog(host, classCode, bean);
						} else {
							if (!TextUtils.isEmpty(desc)) {
								Toast.makeText(host, desc,
										Toast.LENGTH_SHORT).show();
							}
							JoinClassWithQrActivity.joinEnded(host);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		manager.getClassInfoByCode(classCode);
	}

	/**
	 * Looks up a teaching class; success needs result "000000" and a "list" key before the
	 * response is mapped onto NewGroupsInfoBean for confirmation.
	 */
	private static void getTeachClassInfo(final BaseActivity host, final String classCode) {
		ClassManagementManager manager = new ClassManagementManager();
		manager.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<String>() {
			@Override
			public void OnStart() {
				host.showDialog();
			}

			@Override
			public void OnError(String error) {
				host.dismissdialog();
				if (!TextUtils.isEmpty(error)) {
					Toast.makeText(host, error,
							Toast.LENGTH_SHORT).show();
				}
				JoinClassWithQrActivity.joinEnded(host);
			}

			@Override
			public void OnEnd(String result) {
				host.dismissdialog();
				if (!TextUtils.isEmpty(result)) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						String resultCode = jsonObject.optString("result");
						if (resultCode != null
								&& "000000".equals(resultCode)) {

							// A success response without "list" is treated as "no class found" and
							// ends the flow.
							if(jsonObject.has("list")){
								NewGroupsInfoBean newGroupsInfoBean = new Gson().fromJson(result,NewGroupsInfoBean.class);
								showTeachClassConfirmDialog(host, classCode,newGroupsInfoBean);
							} else {
								Toast.makeText(host, "没有查询到相关班级信息",
										Toast.LENGTH_SHORT).show();
								JoinClassWithQrActivity.joinEnded(host);
							}
						} else {
							String desc = jsonObject.optString("desc");
							Toast.makeText(host, desc,
									Toast.LENGTH_SHORT).show();
							JoinClassWithQrActivity.joinEnded(host);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		manager.getTeachClassInfo(classCode);
	}

	/**
	 * Shows school and class names for an administrative class with Cancel and Join buttons; Join
	 * calls joinClass, Cancel ends the flow, and each choice logs its own event.
	 */
	private static void showConfirmClassCodeDialog(final BaseActivity host, final String classCode,
			final ClassmanagementJyUserBean bean) {
		final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder
				.getInstance(host);
		View view = LayoutInflater.from(host).inflate(
				R.layout.dialog_join_class_confirm, null);
		final TextView schoolTv = (TextView) view.findViewById(R.id.tv_school);
		final TextView classTv = (TextView) view.findViewById(R.id.tv_class);

		schoolTv.setText(bean.getOrganame());
		classTv.setText(bean.getClassname());
		dialogBuilder.setCustomView(view);
		// Touches outside the dialog do not close it, so the flow continues only through a button.
		dialogBuilder.isCancelableOnTouchOutside(false);
		dialogBuilder.withTitle(null).withMessage(null).withDividerColor(null)
				.withButtonLeftText("取消").withButtonRightText("加入")
				.setButtonLeftClick(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogBuilder.dismiss();
						HashMap<String, String> map = new HashMap<>();
						map.put("type",
								"action_student_join_class_cancel_to_join");
						UmengEvent
								.addEvent(host, "action_student_join_class", map);
						JoinClassWithQrActivity.joinEnded(host);
					}
				}).setButtonRightClick(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogBuilder.dismiss();
						joinClass(host, classCode, bean);
						HashMap<String, String> map = new HashMap<>();
						map.put("type",
								"action_student_join_class_confirm_to_join");
						UmengEvent
								.addEvent(host, "action_student_join_class", map);
					}
				}).show();
		 // Logged each time the confirmation is shown, apart from the two button events.
		 HashMap<String, String> map = new HashMap<>();
		map.put("type", "action_student_join_class_show_classinfo");
		UmengEvent.addEvent(host, "action_student_join_class", map);
	}


	/**
	 * Sends the teaching-class join; on "000000" it clears the server cache for the first listed
	 * group, or for "" when the list is empty, then logs in again.
	 */
	private static void joinTeachClass(final BaseActivity host, String code, NewGroupsInfoBean bean) {
		ClassManagementManager manager = new ClassManagementManager();
		manager.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<String>() {
			@Override
			public void OnStart() {
				host.showDialog();
			}

			@Override
			public void OnError(String error) {
				host.dismissdialog();
				if (!TextUtils.isEmpty(error)) {
					Toast.makeText(host, error,
							Toast.LENGTH_SHORT).show();
				}
				JoinClassWithQrActivity.joinEnded(host);
			}

			@Override
			public void OnEnd(String result) {
				host.dismissdialog();
				if (!TextUtils.isEmpty(result)) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						String resultCode = jsonObject.optString("result");
						if (resultCode != null
								&& "000000".equals(resultCode)) {
							String groupId = "";
							if(bean.getList() != null && bean.getList().size() > 0){
								groupId = bean.getList().get(0).getGroupId();
							}
							clearServiceCache(groupId);
							// The re-login refreshes the stored user, broadcasts the update and
							// closes the host.
							login(host);
						} else {
							String desc = jsonObject.optString("desc");
							Toast.makeText(host, desc,
									Toast.LENGTH_SHORT).show();
							JoinClassWithQrActivity.joinEnded(host);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		manager.joinTeachClass(code);
	}

	/**
	 * Appends the first listed group to the stored user's group list, saves it under "eyu.user",
	 * clears that group's server cache and announces the join.
	 */
	private void writeJyUserWithTeach(String classCode, NewGroupsInfoBean bean) {
		if (bean != null) {
			JyUser jyUser = (JyUser) EyuApplication.I
					.readObject("eyu.user");
			try {
				List<NewGroupsBean> newGroupsBeans = jyUser
						.getNewGroupsBeans();
				// Users with no groups yet get a fresh list so the add below works.
				if (newGroupsBeans == null) {
					newGroupsBeans = new ArrayList<>();
				}
				NewGroupsBean newGroupsBean = new NewGroupsBean();
				NewGroupsInfoBean.ListBean listBean = bean.getList().get(0);
				newGroupsBean.setGroupMasterId(listBean.getGroupMasterId());
				// The count arrives as a string; a non-numeric value throws and the catch below
				// skips the save.
				newGroupsBean.setCount(Integer.parseInt(listBean.getCount()));
				newGroupsBean.setGroupName(listBean.getGroupName());
				newGroupsBean.setGroupId(listBean.getGroupId());
				newGroupsBean.setGroupMasterName(listBean.getGroupMasterName());
				newGroupsBean.setGroupNumber(listBean.getGroupNumber());
				newGroupsBeans.add(newGroupsBean);
				jyUser.setNewGroupsBeans(newGroupsBeans);
				EyuApplication.I.saveObject(jyUser, "eyu.user");
				clearServiceCache(listBean.getGroupId());
				sendJoinClassSuccess();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Confirmation for a teaching class, showing the first group's name and the organisation of
	 * that group's first member.
	 */
	private static void showTeachClassConfirmDialog(final BaseActivity host, final String classCode, final NewGroupsInfoBean bean) {
		final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder
				.getInstance(host);
		View view = LayoutInflater.from(host).inflate(
				R.layout.dialog_join_class_confirm, null);
		final TextView schoolTv = (TextView) view.findViewById(R.id.tv_school);
		final TextView classTv = (TextView) view.findViewById(R.id.tv_class);

		// Needs a non-empty list and member list; getTeachClassInfo checks only that "list"
		// exists.
		schoolTv.setText(bean.getList().get(0).getMemberList().get(0).getOrgaName());
		classTv.setText(bean.getList().get(0).getGroupName());
		dialogBuilder.setCustomView(view);
		dialogBuilder.isCancelableOnTouchOutside(false);
		dialogBuilder.withTitle(null).withMessage(null).withDividerColor(null)
				.withButtonLeftText("取消").withButtonRightText("加入")
				.setButtonLeftClick(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogBuilder.dismiss();
						HashMap<String, String> map = new HashMap<>();
						map.put("type",
								"action_student_join_class_cancel_to_join");
						UmengEvent
								.addEvent(host, "action_student_join_class", map);
						JoinClassWithQrActivity.joinEnded(host);
					}
				}).setButtonRightClick(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogBuilder.dismiss();
						joinTeachClass(host, classCode, bean);
						HashMap<String, String> map = new HashMap<>();
						map.put("type",
								"action_student_join_class_confirm_to_join");
						UmengEvent
								.addEvent(host, "action_student_join_class", map);
					}
				}).show();
		HashMap<String, String> map = new HashMap<>();
		map.put("type", "action_student_join_class_show_classinfo");
		UmengEvent.addEvent(host, "action_student_join_class", map);
	}

	/**
	 * Sends the administrative-class join and, on "000000", clears the server cache for the bean's
	 * class id and logs in again; other results show desc and end the flow.
	 */
	private static void joinClass(final BaseActivity host, String code, final ClassmanagementJyUserBean bean) {
		ClassManagementManager manager = new ClassManagementManager();
		manager.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<String>() {
			@Override
			public void OnStart() {
				host.showDialog();
			}

			@Override
			public void OnError(String error) {
				host.dismissdialog();
				if (!TextUtils.isEmpty(error)) {
					Toast.makeText(host, error,
							Toast.LENGTH_SHORT).show();
				}
				JoinClassWithQrActivity.joinEnded(host);
			}

			@Override
			public void OnEnd(String result) {
				host.dismissdialog();
				if (!TextUtils.isEmpty(result)) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						String resultCode = jsonObject.optString("result");
						if (resultCode != null
								&& "000000".equals(resultCode)) {
							clearServiceCache(bean.getClassid());
							login(host);
						} else {
							String desc = jsonObject.optString("desc");
							Toast.makeText(host, desc,
									Toast.LENGTH_SHORT).show();
							JoinClassWithQrActivity.joinEnded(host);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		// The request carries only the code; the bean is used only after success.
		manager.joinClass(code);
	}

	// 教学班
	public static boolean isTeachClass(String code) {
		// Teaching-class code: non-empty and made only of ASCII digits, any length, e.g. "4012".
		boolean result;
		if(TextUtil.isEmpty(code)){
			result = false;
		} else {
			Pattern p = Pattern.compile("[0-9]*");
			result = p.matcher(code).matches();
		}
		return result;
	}
	// 行政班
	public static boolean isNormalClass(String code) {
		// Administrative-class code: exactly 8 ASCII letters or digits, e.g. "AB12CD34"; "AB12CD3"
		// and "AB12-D34" fail.
		boolean result = false;
		if(!TextUtil.isEmpty(code)){
			Pattern p = Pattern.compile("[a-zA-Z0-9]*");
			if(p.matcher(code).matches()&&code.length()==8){
				result =true;
			}
		}
		return result;
	}

	/**
	 * Shows a success toast and posts a Bundle on the default EventBus with broadcast
	 * "update_join_class_success", the same event updateClassList sends.
	 */
	private void sendJoinClassSuccess() {
		ToastUtil.showToast(mInstance, "加入班级成功！");
		Bundle bundle = new Bundle();
		bundle.putString("broadcast", "update_join_class_success");
		EventBus.getDefault().post(bundle);
	}

	/**
	 * Copies the joined class's fields onto the stored user, appends a ClassEntity for the code,
	 * saves under "eyu.user", clears that class's server cache and announces the join; an empty
	 * code does nothing.
	 */
	private void writeJyUser(String code,
			ClassmanagementJyUserBean classmanagementJyUserBean) {
		if (!TextUtil.isEmpty(code)) {
			JyUser jyUser = (JyUser) EyuApplication.I
					.readObject("eyu.user");
			try {
				ClassmanagementJyUserBean bean = classmanagementJyUserBean;
				if (bean != null) {
					jyUser.setClassid(bean.getClassid());
					jyUser.setClassname(bean.getClassname());
					jyUser.setOrganame(bean.getOrganame());
					jyUser.setAreaCode(bean.getAreaCode());
					jyUser.setClassEntitys(bean.getClassEntitys());
					jyUser.setGradeList(bean.getGradeList());
					jyUser.setGrade(bean.getGrade());
					jyUser.setOrgid(bean.getOrgaid());
					List<ClassEntity> classEntities = jyUser
							.getClassEntities();
					// Users with no class list yet get a new one before the entry is appended.
					if (classEntities == null) {
						classEntities = new ArrayList<ClassEntity>();
					}
					ClassEntity classEntity = new ClassEntity();
					classEntity.setClassCode(code);
					classEntity.setClassId(bean.getClassid());
					classEntity.setClassName(bean.getClassname());
					classEntity.setGrade(String.valueOf(bean.getGrade()));
					classEntities.add(classEntity);
					jyUser.setClassEntities(classEntities);
				}
				// Saved even when the bean is null, in which case the user is written back
				// unchanged.
				EyuApplication.I.saveObject(jyUser, "eyu.user");
				clearServiceCache(classmanagementJyUserBean.getClassid());
				sendJoinClassSuccess();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private QrcodeHandler qrcodeHandler;
	private ScanHandler scanHandler;

	/**
	 * Only dismisses the progress dialog; the camera preview and frame callback stay stopped.
	 */
	private void restartPreview() {
		dismissdialog();
	}

	// 按二维码资源的操作类型跳转：详情、拍照、录像、录音
	private void handAction(int doAction) {
		// Maps the work code's doAction: 0 opens resource details, 1 takes a photo for publishing,
		// 2 records video, 3 records audio; any other value does nothing.
		switch (doAction) {
		// 资源详情
		case 0: {
			Intent mIntent = new Intent(this, QrcodeWorkDetailActivity.class);
			ResCodeInfo resCodeInfo = mQrcodeWork.data.resCodeInfo;
			// The detail URL carries resId, resCodeDesc and the previous and next codes as query
			// parameters.
			mIntent.putExtra(
					"url",
					HttpActions.GET_LISTEN_BY_SCAN_QRCODE + "?resId="
							+ resCodeInfo.resId + "&resCodeDesc="
							+ resCodeInfo.resCodeDesc + "&preQRCode="
							+ resCodeInfo.preQRCode + "&nextQRCode="
							+ resCodeInfo.nextQRCode);
			startActivity(mIntent);
			break;
		}

		// 拍照
		case 1: {
			Intent intent = new Intent(this, UseCameraActivity.class);
			// The photo path returns through onActivityResult under PICK_FROM_CAMERA.
			startActivityForResult(intent, PICK_FROM_CAMERA);
			break;
		}
		// 录像
		case 2: {
			QrcodeVideoRecordActivity.launchToCommit(this, "", "");
			break;
		}

		// 录音
		case 3: {
			QrcodeAudioRecordActivity.launchToCommit(this, "", "",
					mQrcodeWork);
			break;
		}
		default:
			break;
		}
	}

	// 确认登录
	private void confirmLoginFirst(String url) {
		// Takes the text after the first "token=" and up to any second one: "...&token=abc" gives
		// "abc".
		final String picToken = url.split("token=")[1];
		// The server replies with a code, a message and a URL prefix; code 1 means the login can
		// be confirmed.
		ConfirmLoginManager manager = new ConfirmLoginManager();
		manager.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<String>() {
			@Override
			public void OnStart() {
			}

			@Override
			public void OnError(String error) {
				showErrorDialog(error);
			}

			@Override
			public void OnEnd(String result) {
				try {
					net.cylalix.app.eyu.log.Log.e("confirmLoginFirst" + result);
					Gson mg = new Gson();
					ConfirmLoginBean info = mg.fromJson(result,
							ConfirmLoginBean.class);
					// On success ConfirmLoginActivity gets flag 0, the server's URL prefix and the
					// token; the scanner then finishes.
					if (info.getCode() == 1) {
						dismissdialog();
						Intent intent = new Intent(CaptureZbarActivity.this,
								ConfirmLoginActivity.class);
						intent.putExtra("flag", 0);
						intent.putExtra("baseUrl", info.getUrl_pre());
						intent.putExtra("picToken", picToken);
						startActivity(intent);
						finish();
					} else {
						showErrorDialog(info.getMsg());
						ToastUtil.showToast(CaptureZbarActivity.this,
								info.getMsg());
					}
				} catch (Exception e) {
					// A malformed response shows a parse-error toast and dismisses the progress
					// dialog, leaving the scanner open.
					e.printStackTrace();
					ToastUtil.showToast(CaptureZbarActivity.this, "二维码解析异常");
					dismissdialog();
				}

			}
		});
		// The request adds a jxb parameter ending in the user's platform code.
		manager.startFormLoadGet(
				url + "&jxb=YOUR_JXB_KEY_"
						+ jyUser.getPlatformCode(), null);
	}

	/**
	 * Alert with the server message; OK and every other way of dismissing finish the activity,
	 * because the dismiss listener also calls finish.
	 */
	private void showErrorDialog(String text) {
		dismissdialog(false);
		AlertDialog.Builder b = new AlertDialog.Builder(this).setTitle("提示")
				.setMessage(text)
				.setPositiveButton(R.string.app_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});
		AlertDialog dialog = b.create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				finish();
			}
		});
		dialog.show();
	}

	/**
	 * The flag is ignored; this forwards to the no-argument dismissdialog.
	 */
	private void dismissdialog(boolean restart) {
		dismissdialog();
	}

	/**
	 * Maps the crop view from screen pixels into the rotated frame, whose width is the camera
	 * resolution's y and height its x. With 1920x1080, a 720x1280 container and a 600x600 box at
	 * (240, 500): x = 240*1080/720 = 360, y = 500*1920/1280 = 750, and the size becomes 900x900.
	 */
	private void initCrop() {
		int cameraWidth = mCameraManager.getCameraResolution().y;
		int cameraHeight = mCameraManager.getCameraResolution().x;

		int[] location = new int[2];
		scanCropView.getLocationInWindow(location);

		int cropLeft = location[0];
		// Window coordinates include the status bar, so its height is removed to measure from the
		// container top.
		int cropTop = location[1] - getStatusBarHeight();

		int cropWidth = scanCropView.getWidth();
		int cropHeight = scanCropView.getHeight();

		int containerWidth = scanContainer.getWidth();
		int containerHeight = scanContainer.getHeight();

		// Integer division truncates; it needs a laid-out container, since its width and height
		// are the divisors.
		int x = cropLeft * cameraWidth / containerWidth;
		int y = cropTop * cameraHeight / containerHeight;

		int width = cropWidth * cameraWidth / containerWidth;
		int height = cropHeight * cameraHeight / containerHeight;

		mCropRect = new Rect(x, y, width + x, height + y);
	}

	/**
	 * Assistant login needs no server round trip here: ConfirmLoginActivity gets flag 1 and the
	 * token, and the scanner finishes.
	 */
	private void confirmLoginJiaoYuZhuShou(String picToken) { // 扫码登录教育助手
		dismissdialog();
		Intent intent = new Intent(CaptureZbarActivity.this,
				ConfirmLoginActivity.class);
		intent.putExtra("flag", 1);
		intent.putExtra("picToken", picToken);
		startActivity(intent);
		finish();
	}

	/**
	 * Reads the platform's internal status_bar_height dimension by reflection; any failure returns
	 * 0, so the crop is then measured from the window top.
	 */
	private int getStatusBarHeight() {
		int statusBarHeight = 0;
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int temp = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = getResources().getDimensionPixelSize(temp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusBarHeight;
	}

	// 判断是否是好友
	@SuppressWarnings("unused")
	private boolean isFriendRelationship(String pid) {
		// Checks the local contact table for a row of type "friend" whose person id equals pid.
		DaoSession mDaoSession = EyuApplication.I.getDaoSession();
		ContactDao mContactsDao = mDaoSession.getContactDao();
		QueryBuilder<Contact> qb = mContactsDao.queryBuilder();
		qb.where(ContactDao.Properties.Type.eq("friend"));
		List<Contact> contacts = qb.list();
		for (Contact contact : contacts) {
			if (contact.getPersonId().equals(pid)) {

				return true;
			}
		}
		return false;
	}

	// 跳转到用户信息界面查看个人详情
	private void loadData(String pId, String pc1, String pc2) {
		// Opens the user info screen with person id and platform code; the flag is true when the
		// card's platform code differs from the signed-in user's login platform code.
		ClassUserInfoActivity.enterIn(CaptureZbarActivity.this, pId, pc2, !pc2
				.equals(jyUser.getLoginPlatformCode()));
	}

	
	/**
	 * Asks the server to drop cached data for a class, using session and identity fields from the
	 * stored user; runs on the IO scheduler, ignores the reply and only prints errors.
	 */
	public static void clearServiceCache(String classId){
		JyUser mJyUser = (JyUser) EyuApplication.I.readObject("eyu.user"); 
		HashMap<String, Object> jsonObject = new HashMap<>();
		jsonObject.put("loginPlatformCode", mJyUser.getLoginPlatformCode());
		jsonObject.put("platformCode", mJyUser.getPlatformCode());
		jsonObject.put("usessionid", mJyUser.getUsessionid());
		jsonObject.put("personid", mJyUser.getPersonid());
		jsonObject.put("userType", mJyUser.getUsertype());
		jsonObject.put("classid", classId);
		
		// No observeOn is needed because neither consumer touches the UI.
		HttpApi.Instanse().getDeptApi().cacheClearGet(jsonObject)
				.subscribeOn(Schedulers.io())
				.subscribe(new Consumer<Object>() {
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
	 * Logs in again with the saved account and password so the refreshed user carries the new
	 * class; success stores the user, broadcasts the update and closes the host.
	 */
	private static void login(final BaseActivity host){
		EyuApplication EYUApps = EyuApplication.I;
		JyUser user = EYUApps.getJyUser();
		HashMap<String, Object> map = new HashMap<>();
		// Sent as the string "true" so student accounts can use this login.
		map.put("studentCanLogin", "true");
		map.put("username", user.getAccount());
		map.put("password", EyuPreference.I().getPwd());
		map.put("loginPlatformCode", user.getLoginPlatformCode());
		map.put("platformCode", user.getPlatformCode());
		
		// The request runs on the IO scheduler and results come back on the main thread, so
		// host.finish and EventBus posting run on the UI thread.
		HttpApi.Instanse().getRegisterService(HttpActions.EDU_MESSAGER_S).mocklogin(map)
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new BaseSubscriber<ResponseBody>(host, "", false) {
			@Override
			public void doOnNext(ResponseBody result) {
				try {
					String t = result.string();
					JyUser user = JyUser.parseJSON(t);
					// A reply without result "000000" changes nothing and leaves the host open.
					if (user != null && "000000".equals(user.getResult())) {
						EYUApps.setJyUser(user);
						
						updateClassList();
						host.finish();
					}
				} catch (Exception e) {
					// A body or parse failure still broadcasts the update and closes the host.
					e.printStackTrace();
					updateClassList();
					host.finish();
				}
			}

			@Override
			public void onError(Throwable t) {
				// Errors are left to BaseSubscriber's own handling.
				super.onError(t);
			}
		});
	}
	
	/**
	 * Notifies class-list listeners through the default EventBus with a Bundle whose "broadcast"
	 * is "update_join_class_success".
	 */
	private static void updateClassList() {
		Bundle bundle = new Bundle();
		bundle.putString("broadcast", "update_join_class_success");
		EventBus.getDefault().post(bundle);
	}
	

}
