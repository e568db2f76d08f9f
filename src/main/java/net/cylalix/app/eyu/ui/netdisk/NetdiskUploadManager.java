/*
 * Keeps a process-wide singleton queue of ResourcesUploadBean entries and uploads them one at a
 * time. Each bean's status drives the queue: 0 waiting, 1 transferring, 2 paused, 3 failed.
 * isUplpading marks the single busy slot. startUploadRes picks the first waiting bean; personal
 * files first pass a capacity check, then upload2Netdisk sends the bytes through a CMS or Baidu
 * cloud manager. UploadCallback then registers the stored file with a second request, whose
 * UploadCloudListener reports to onResUploadSuccess or onResUploadFailed; each of those frees the
 * slot and starts the next bean. Progress goes out as UploadProgressEvent on EventBus and as
 * list-change codes on RxBus, and clearAllUploadFiles and readCacheList persist and restore the
 * queue per person.
 */
package net.cylalix.app.eyu.ui.netdisk;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.manager.AbstractWebLoadManager.OnWebLoadListener;
import net.cylalix.app.eyu.manager.BaseWebLoadManager;
import net.cylalix.app.eyu.manager.CmsUploadFileManager;
import net.cylalix.app.eyu.manager.UploadFileManager;
import net.cylalix.app.eyu.recast.rx.RxBus;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.article.moudle.UploadProgressEvent;
import net.cylalix.app.eyu.ui.netdisk.bean.ResourcesUploadBean;
import net.cylalix.app.eyu.ui.netdisk.bean.ResourcesUploadBean.FileType;
import net.cylalix.app.eyu.ui.resources.ResourcesClassficationChooseActivity;
import net.cylalix.app.eyu.utils.FileUtil;
import net.cylalix.app.eyu.utils.HttpActions;
import net.cylalix.app.eyu.utils.ToastUtil;
import net.cylalix.app.eyu.utils.UmengEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class NetdiskUploadManager {
	private static NetdiskUploadManager uploadManager;
	private CmsUploadFileManager cmsUploadFileManager;
	private UploadFileManager baiduUploadFileManager;
	/**
	 * True from the moment a capacity check or transfer begins until it ends, pauses or is
	 * cancelled. While it is set, startUploadRes starts nothing new.
	 */
	private boolean isUplpading = false;
	private ArrayList<ResourcesUploadBean> resUploadList = new ArrayList<ResourcesUploadBean>();
	
	public static String TAG = "NetdiskUploadManager";
	/**
	 * Refreshed by startUploadRes on each start; the request builders and the points award read
	 * it.
	 */
	private JyUser mJyUser;

	private NetdiskUploadManager() {
		isUplpading = false;
	}

	/**
	 * Creates the instance lazily. After clearAllUploadFiles drops the reference, the next call
	 * builds a fresh, empty queue.
	 */
	public static NetdiskUploadManager instance() {
		if (uploadManager == null) {
			uploadManager = new NetdiskUploadManager();
		}
		return uploadManager;
	}
	
	/**
	 * The cache key is the person id plus "_resUploadList", the same key clearAllUploadFiles
	 * writes. Beans saved with status 1 were mid-transfer, so they are reset to 0 to be queued
	 * again. The cache entry is deleted after reading, so a second call restores nothing twice.
	 */
	public void readCacheList(){
		Serializable st = EyuApplication.I.readObject(EyuPreference.I().getPersonId()+"_"+"resUploadList");
		if (st != null) {
			ArrayList<ResourcesUploadBean> CacheList = (ArrayList<ResourcesUploadBean>) st;
			for(ResourcesUploadBean bean : CacheList){
				if(bean.uploadStatus == 1){
					bean.uploadStatus = 0;
				}
			}
			resUploadList.addAll(CacheList);
			EyuApplication.I.delCache(EyuPreference.I().getPersonId()+"_"+"resUploadList");
			startUploadRes();
		}
	}

	public ArrayList<ResourcesUploadBean> getUploadList() {
		return resUploadList;
	}

	public void addUploadFile(File file) {
		addUploadFile(file, "0", true);
	}
	
	/**
	 * Appends the bean, then calls startUploadRes. The new file starts at once only when the list
	 * has no earlier waiting bean and the slot is free. notifyActivitys(0) posts the "added" code.
	 */
	public void addUploadFile(File file, String parentCatalogId, boolean needNotify) {
		ResourcesUploadBean uploadBean = new ResourcesUploadBean();
		uploadBean.setFile(file);
		uploadBean.fileType = FileType.PERSON;
		uploadBean.setParentCatalogId(parentCatalogId);
		resUploadList.add(uploadBean);
		startUploadRes();
		if (needNotify) {
			notifyActivitys(0);
		}
	}
	
	/**
	 * Files that no longer exist on disk are skipped silently. needNotify is false, so batch adds
	 * post no list-change event.
	 */
	public void addUploadFiles(List<File> files, String parentCatalogId) {
		for(File file : files) {
			if(file.exists()) {
				addUploadFile(file,  parentCatalogId, false);
			}
		}
	}
	
	public void addUploadClassFiles(List<File> files, String groupId, String parentCatalogId) {
		// The added files join the queue and start once no earlier upload holds the slot.
		for(File file : files) {
			if(file.exists()) {
				addUploadFile(file,groupId, parentCatalogId, false, FileType.CLASSFILE);
			}
		}
	}

	/**
	 * The chapter values travel in the groupId and parentCatalogId slots of the five-argument
	 * addUploadFile. That overload copies them back into chapterId and chapterName.
	 */
	public void addUploadTeachFiles(List<File> files,String chapterId, String chapterName) {
		for(File file : files) {
			if(file.exists()) {
				addUploadFile(file,chapterId, chapterName, false, FileType.TEACHFILE);
			}
		}
	}
	
	public void addUploadFile(File file, String parentCatalogId, boolean needNotify,FileType fileType) {
		ResourcesUploadBean uploadBean = new ResourcesUploadBean();
		uploadBean.setFile(file);
		uploadBean.fileType = fileType;
		uploadBean.setParentCatalogId(parentCatalogId);
		resUploadList.add(uploadBean);
		startUploadRes();
		if (needNotify) {
			notifyActivitys(0);
		}
	}
	
	/**
	 * groupId is stored both as groupId and chapterId, and parentCatalogId both as the catalog id
	 * and chapterName. This lets one signature serve class files, which read groupId and parent
	 * id, and teach files, which read the chapter fields.
	 */
	public void addUploadFile(File file,String groupId, String parentCatalogId, boolean needNotify,FileType fileType) {
		ResourcesUploadBean uploadBean = new ResourcesUploadBean();
		uploadBean.setFile(file);
		uploadBean.fileType = fileType;
		uploadBean.setParentCatalogId(parentCatalogId);
		uploadBean.groupId = groupId;
		uploadBean.chapterId = groupId;
		uploadBean.chapterName = parentCatalogId;
		resUploadList.add(uploadBean);
		startUploadRes();
		if (needNotify) {
			notifyActivitys(0);
		}
	}

	/**
	 * Only a bean that was transferring (status 1) needs its transfer cancelled and the slot
	 * handed on. The flag is cleared before startUploadRes so the next waiting bean can start. A
	 * "removed" event (1) is posted even when the bean was not in the list.
	 */
	public void deleteUploadFile(ResourcesUploadBean uploadBean) {
		if (resUploadList.contains(uploadBean)) {
			resUploadList.remove(uploadBean);
			if (uploadBean.getUploadStatus() == 1) {
				isUplpading = false;
				cancelUpload();
				startUploadRes();
			}
		}
		notifyActivitys(1);
	}

	/**
	 * Status 2 keeps the bean out of every later startUploadRes pick until startUploadFile resets
	 * it to 0.
	 */
	public void pauseUploadFile(ResourcesUploadBean uploadBean) {
		if (uploadBean.getUploadStatus() == 1) {
			isUplpading = false;
			uploadBean.setUploadStatus(2);
			cancelUpload();
			startUploadRes();
		} else {
			uploadBean.setUploadStatus(2);
		}
	}
	
	/**
	 * A running bean is left alone. A paused or failed bean goes back to 0 and starts if the slot
	 * is free; otherwise it waits its turn in list order.
	 */
	public void startUploadFile(ResourcesUploadBean uploadBean) {
		if (uploadBean.getUploadStatus() == 1) {
			return;
		}
		uploadBean.setUploadStatus(0);
		startUploadRes();
	}
	
	/**
	 * Posts a failure event first, then marks every bean paused and frees the slot. Nothing
	 * restarts until startUploadFile is called. Code 4 tells listeners everything was paused.
	 */
	public void pauseAllUploadFiles() {
		uploadMusicFail();
		if(resUploadList != null && resUploadList.size() > 0) {
			for(ResourcesUploadBean uploadBean : resUploadList) {
				if(uploadBean.getUploadStatus() != 2) {
					uploadBean.setUploadStatus(2);
				}
			}
		}
		isUplpading = false;
		cancelUpload();
		notifyActivitys(4);
	}
	
	public boolean isUploading() {
		return isUplpading;
	}

	/**
	 * Both references are nulled after cancelling, so a later cancel never reaches an old
	 * transfer.
	 */
	private void cancelUpload() {
		if (cmsUploadFileManager != null) {
			cmsUploadFileManager.cancelUpload();
			cmsUploadFileManager = null;
		}
		if (baiduUploadFileManager != null) {
			baiduUploadFileManager.cancelBaiduCloudMultipartUpload();
			baiduUploadFileManager = null;
		}
	}

	/**
	 * Saves the whole list under the person-keyed cache entry, then empties it and drops the
	 * singleton. On an empty list nothing is saved and the instance is kept.
	 */
	public void clearAllUploadFiles() {
		if (resUploadList.size() > 0) {
			EyuApplication.I.saveObject(resUploadList, EyuPreference.I().getPersonId()+"_"+"resUploadList");
			resUploadList.clear();
			isUplpading = false;
			notifyActivitys(1);
			uploadManager = null;
		}
	}

	/**
	 * Acts only on a bean still queued and still transferring. A bean deleted or paused meanwhile
	 * is ignored, so a late callback cannot change its state. Status 3 keeps it from being picked
	 * again, and the slot passes to the next waiting bean.
	 */
	private void onResUploadFailed(ResourcesUploadBean uploadBean) {
		if (resUploadList.contains(uploadBean)) {
			Log.d(TAG, "onResUploadFailed:" + uploadBean.getFile().getName());
			if (uploadBean.getUploadStatus() == 1) {
				isUplpading = false;
				uploadBean.setUploadStatus(3);
				startUploadRes();
				ToastUtil.showToast(EyuApplication.context, String.format("资源文件\"%s\"上传失败", uploadBean.getFile().getName()));
				uploadMusicFail();
				notifyActivitys(3);
			}
			
		}
	}

	/**
	 * The bean leaves the list whatever its status, but the slot is handed on only if it was the
	 * running one. Listeners then get EventBus status 4, RxBus list code 2, and RxBus code 3
	 * carrying the parent catalog id. This reads the mJyUser field set by startUploadRes.
	 */
	private void onResUploadSuccess(ResourcesUploadBean uploadBean) {
		if (resUploadList.contains(uploadBean)) {
			Log.d(TAG, "onResUploadSuccess:" + uploadBean.getFile().getName());
			resUploadList.remove(uploadBean);
			if (uploadBean.getUploadStatus() == 1) {
				isUplpading = false;
				startUploadRes();
			}
			BaseActivity.addpoint(mJyUser.getPersonid(),"JF000356", mJyUser.getLoginPlatformCode(),"传资源");
			ToastUtil.showToast(EyuApplication.context, String.format("资源文件\"%s\"上传成功", uploadBean.getFile().getName()));
			uploadMusicSuccess();
			notifyActivitys(2);
			RxBus.postEvent(3, uploadBean.getParentCatalogId());
		}
	}
	
	/**
	 * Every list change goes out as RxBus event 5. The codes are 0 added, 1 removed or cleared, 2
	 * succeeded, 3 failed, 4 all paused.
	 */
	public void notifyActivitys(int state) {
		RxBus.postEvent(5, Integer.valueOf(state));
	}
	
	//广播通知上传成功
	public void uploadMusicSuccess() {
		UploadProgressEvent event = new UploadProgressEvent();
		event.status = 4;
		EventBus.getDefault().post(event);
	}
	//广播通知上传失败
	public void uploadMusicFail() {
		UploadProgressEvent event = new UploadProgressEvent();
		event.status = 3;
		EventBus.getDefault().post(event);
	}

	/**
	 * Beans are scanned in insertion order, and the break makes sure at most one is started per
	 * call. Class and teach files skip the capacity check. Personal files go through
	 * getNetdiskCapacity, which then calls upload2Netdisk itself.
	 */
	private void startUploadRes() {
		if (resUploadList != null && resUploadList.size() > 0 && !isUplpading) {
			mJyUser = EyuApplication.I.getJyUser();
			for (ResourcesUploadBean uploadBean : resUploadList) {
				if (uploadBean.getUploadStatus() == 0) {
					//班级资源、教学资源
					if(uploadBean.fileType == FileType.CLASSFILE||uploadBean.fileType == FileType.TEACHFILE){
						upload2Netdisk(uploadBean);
					}else{
						//获取容量
						getNetdiskCapacity(uploadBean);
					}
					break;
				}
			}
		}
	}
	//获取网盘容量
	private void getNetdiskCapacity(final ResourcesUploadBean bean) {
		// The flag is set before the asynchronous request, so calls made while waiting do not
		// start a second bean.
		isUplpading = true;
		BaseWebLoadManager manager = new BaseWebLoadManager();
		manager.setOnWebLoadListener(new OnWebLoadListener<String>() {
			@Override
			public void OnStart() {
			}

			@Override
			public void OnError(String msg) {
				ToastUtil.showLongToast(EyuApplication.context, "获取容量失败");
				pauseAllUploadFiles();
			}

			@Override
			public void OnEnd(String message) {
				if (message != null) {
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(message);
						String result = jsonObject.optString("result");
						if (result.equals("000000")) {
							JSONObject jsonObjectData = jsonObject.optJSONObject("data");
							Long maxCapacity = jsonObjectData.optLong("maxCapacity");
							Long usedCapacity = jsonObjectData.optLong("usedCapacity");
							// The file must fit strictly in the free space. For example, with
							// maxCapacity 1000, usedCapacity 900 and a 100-byte file, 100 < 100 is
							// false, so every upload is paused.
							if (bean.file.length() < (maxCapacity - usedCapacity))
							{
								upload2Netdisk(bean);
							}else {
								ToastUtil.showLongToast(EyuApplication.context, "上传失败，网盘容量不足!");
								pauseAllUploadFiles();
							}
						} else {
							ToastUtil.showLongToast(EyuApplication.context, jsonObject.optString("resultDesc"));
							// These branches free the slot without changing the bean's status,
							// which stays 0.
							isUplpading = false;
							uploadMusicFail();
						}

					} catch (JSONException e) {
						ToastUtil.showLongToast(EyuApplication.context, "获取容量失败，请检查您的网络状况");
						isUplpading = false;
						uploadMusicFail();
						e.printStackTrace();
					}
				} else {
					ToastUtil.showLongToast(EyuApplication.context, "获取容量失败");
					isUplpading = false;
					uploadMusicFail();
				}

			}
		});

		String getCapacityUrl;
		// Only platform code "330000" puts the user type in the path; all others use "0/" before
		// the person id.
		if(mJyUser.getLoginPlatformCode().equals("330000")) {
			getCapacityUrl = HttpActions.NETDISK_CHECK_CAPACITY +  mJyUser.getUsertype() + "/" + mJyUser.getPersonid();
		} else {
			getCapacityUrl = HttpActions.NETDISK_CHECK_CAPACITY + "0/" + mJyUser.getPersonid();
		}
		if (!getCapacityUrl.equals("")) {
			manager.startLoadGet(getCapacityUrl,
					null);
		}
	}

	private void upload2Netdisk(ResourcesUploadBean uploadBean) {
		Log.d(TAG, "upload2Netdisk:" + uploadBean.getFile().getName());
		uploadBean.setUploadStatus(1);
		isUplpading = true;
		File file = uploadBean.getFile();
		String currentPath = file.getPath();
		// The suffix match is case-sensitive, so "report.PDF" takes the non-document branch.
		// Document types always go to CMS. Other files go to CMS unless the user is set to use the
		// Baidu cloud. Each path gets an UploadCallback bound to this bean.
		if (currentPath.endsWith(".txt") || currentPath.endsWith(".pdf") || currentPath.endsWith(".doc") || currentPath.endsWith(".docx") 
				|| currentPath.endsWith(".xls") || currentPath.endsWith(".xlsx") || currentPath.endsWith(".ppt") || currentPath.endsWith(".pptx")){
			cmsUploadFileManager = new CmsUploadFileManager(file, mJyUser.getPersonid(), new UploadCallback(uploadBean));
			cmsUploadFileManager.upload2CMS();
			UmengEvent.addNetdiskEvent(EyuApplication.context, "action_person_resource_upload_docs");
		}else{
			UmengEvent.addNetdiskEvent(EyuApplication.context, "action_person_resource_upload_others");
			if(!mJyUser.isNetDiskUseBaiduCloud()){
				cmsUploadFileManager = new CmsUploadFileManager(file, mJyUser.getPersonid(), new UploadCallback(uploadBean));
				cmsUploadFileManager.upload2CMS();
			}else{
				baiduUploadFileManager = new UploadFileManager();
				baiduUploadFileManager.uploadNetdiskBaiduCloud(file, mJyUser.getPersonid(), new UploadCallback(uploadBean));
			}
		}
	}

	// 文件上传成功后提交教学资源信息
	private void upLoadTeachResToCloud(ResourcesUploadBean bean,String currentPath, String message) {
		// This local user shadows the field and is read fresh from the application.
		JyUser mJyUser = EyuApplication.I.getJyUser(); 
		String resourceId = null;
		String md5 = null;
		File file = new File(currentPath);
		try {
			JSONObject jsonObject = new JSONObject(message);
			// getString throws when either key is missing, which leaves the value null and routes
			// the bean to onResUploadFailed below.
			resourceId = jsonObject.getString("resourceUrl");
			md5 = jsonObject.getString("md5");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (resourceId != null && md5 != null && file.exists()) {
			JSONObject json = new JSONObject();
			try {
				json.put("userSessionId", mJyUser.getUsessionid());
				json.put("userId", mJyUser.getPersonid());
				json.put("title", file.getName());
				// fileSize is the formatted size from getDataSize, and fileLength is the raw byte
				// count.
				json.put("fileSize", ResourcesClassficationChooseActivity.getDataSize(file.length()));
				json.put("fileLength", file.length());
				json.put("userName", mJyUser.getName());
				json.put("fId", resourceId);
				json.put("courseChapterId", bean.chapterId);
				json.put("courseChapterName", bean.chapterName);
				json.put("fileExt", getFileExit(file.getName()));
				json.put("thumbnailUrl", "");
				json.put("md5", md5);
				json.put("platformCode", mJyUser.getPlatformCode());
			} catch (Exception e) {
				e.printStackTrace();
			}
			BaseWebLoadManager manager = new BaseWebLoadManager();
			manager.setOnWebLoadListener(new UploadCloudListener(bean));
			manager.startWorkJSONObjectLoad(HttpActions.UPLOAD_RESOURCES, json);
		}else{
			onResUploadFailed(bean);
		}
	}
	
	/**
	 * The upload response must carry both resourceUrl and md5, and the local file must still
	 * exist, before the disk entry is created. Otherwise the bean fails.
	 */
	private void createRes2Netdisk(ResourcesUploadBean uploadBean, String message) {
		String resourceId = null;
		String md5 = null;
		File file = uploadBean.getFile();
		String currentPath = file.getAbsolutePath();
		try {
			JSONObject jsonObject = new JSONObject(message);
			resourceId = jsonObject.getString("resourceUrl");
			md5 = jsonObject.getString("md5");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (resourceId != null && md5 != null && file.exists()) {
			// Class files always send source "0". Other files get a label chosen by folder names
			// in the absolute path: QQ folders first, then MicroMsg, then DingTalk, else the
			// default label.
			String source = "0";
			if(uploadBean.fileType != FileType.CLASSFILE){
				source = "手机相册";
				if (currentPath.contains("QQfile_recv")||currentPath.contains("QQ_Images")){
					source = "手机QQ";
				} else if (currentPath.contains("MicroMsg")) {
					source = "微信";
				} else if (currentPath.contains("DingTalk")) {
					source = "钉钉";
				}
			}
			JSONObject json = new JSONObject();
			try {
				// Class files go to the class-file endpoint with group, org and parent id.
				// Personal files go to the disk endpoint. parentCatalogId is sent only when it is
				// non-empty.
				if(uploadBean.fileType == FileType.CLASSFILE) {
					json.put("userId", mJyUser.getPersonid());
					json.put("groupId", uploadBean.groupId);
					json.put("userName", mJyUser.getName());
					json.put("title", file.getName());
					// resourceUrl is parsed as a number here.
					json.put("fid", Long.valueOf(resourceId));
					json.put("resForm", "1");
					json.put("resSource", source);
					json.put("ownerType", "1");
					json.put("orgId", mJyUser.getOrgid());
					json.put("parentId", uploadBean.getParentCatalogId());
					
					BaseWebLoadManager manager = new BaseWebLoadManager();
					manager.setOnWebLoadListener(new UploadCloudListener(uploadBean));
					manager.startJsonLoad(HttpActions.NETDISK_CREATEDISK_RESOURCES_CLASSFILE, json);
				} else {
					json.put("userId", mJyUser.getPersonid());
					json.put("userName", mJyUser.getName());
					json.put("title", file.getName());
					json.put("fid", Long.valueOf(resourceId));
					json.put("resForm", "1");
					json.put("resSource", source);
					if (!TextUtils.isEmpty(uploadBean.getParentCatalogId())) {
						json.put("parentCatalogId", uploadBean.getParentCatalogId());
					}

					BaseWebLoadManager manager = new BaseWebLoadManager();
					manager.setOnWebLoadListener(new UploadCloudListener(uploadBean));
					manager.startJsonLoad(HttpActions.NETDISK_CREATEDISK_RESOURCES, json);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			onResUploadFailed(uploadBean);
		}
	}

	/**
	 * Receives transfer callbacks for one bean and hands a finished transfer to the registration
	 * step.
	 */
	private class UploadCallback extends RequestCallBack<String> {

		private ResourcesUploadBean uploadBean;

		public UploadCallback(ResourcesUploadBean uploadBean) {
			this.uploadBean = uploadBean;
		}

		@Override
		public void onSuccess(ResponseInfo<String> msg) {
			try {
				// The "transfer done" event (status 2) with the server fields and local path is
				// posted before the queue checks. Listeners get it even for a bean deleted or
				// paused meanwhile.
				JSONObject jsonObject = new JSONObject(msg.result);
				UploadProgressEvent event = new UploadProgressEvent();
				event.status = 2;
				event.downUrl = jsonObject.optString("downUrl");
				event.fid = jsonObject.optString("resourceId");
				event.progress = 100;
				event.info = msg.result;
				event.path = uploadBean.getFile().getPath();
				EventBus.getDefault().post(event);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// A deleted bean stops here. A paused bean (status no longer 1) is not registered.
			if (!resUploadList.contains(uploadBean)) {
				return;
			}
			if (uploadBean.getUploadStatus() == 1) {
				if (uploadBean.fileType == FileType.TEACHFILE) {
					upLoadTeachResToCloud(uploadBean,uploadBean.getFile().getPath(),msg.result);
				} else {
					createRes2Netdisk(uploadBean, msg.result);
				}
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			uploadMusicFail();
			onResUploadFailed(uploadBean);
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			if (isUploading) {
				// Computed in double before truncating. For example, 512 of 2048 bytes gives 25.
				// The value is stored on the bean and posted as status 1.
				int progress = (int) ((double) current / total * 100.0) ;
				UploadProgressEvent event = new UploadProgressEvent();
				event.status = 1;
				event.progress = progress;
				uploadBean.setUploadProgress(progress);
				EventBus.getDefault().post(event);
				}
			}
	}

	/**
	 * Judges the registration response: a "000000" result counts as success, and anything else, an
	 * error or a null message counts as failure.
	 */
	private class UploadCloudListener implements OnWebLoadListener<String> {
		private ResourcesUploadBean uploadBean;

		public UploadCloudListener(ResourcesUploadBean uploadBean) {
			this.uploadBean = uploadBean;
		}

		@Override
		public void OnStart() {
		}

		@Override
		public void OnError(String msg) {
			Log.e("dev", "OnError, msg =" + msg);
			onResUploadFailed(uploadBean);
		}

		@Override
		public void OnEnd(String message) {
			if (message != null) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(message);
					String result = jsonObject.optString("result");
					if (result.equals("000000")) {	
						// Teach files trigger a list refresh as an EventBus Bundle and as RxBus
						// event 9 carrying the chapter id. Disk and class files are instead copied
						// locally.
						if (uploadBean.fileType == FileType.TEACHFILE) {
							Bundle bundle = new Bundle();
							bundle.putBoolean("ResListRefresh", true);
							bundle.putInt("resType", 0);
							EventBus.getDefault().post(bundle);
							RxBus.postEvent(9, uploadBean.chapterId);
						} else {
							//网盘，班级
							String contentid = jsonObject.optJSONObject("data").optString("contentId");
							if (!contentid.equals("")) {
								//只保存文件大小小于100M的文件
								File file = uploadBean.getFile();
								// The limit is 100 MiB, 104,857,600 bytes. A smaller file is
								// copied to the resources folder as contentId plus its extension;
								// for example, contentId "c1" and "a.png" become "c1.png". An
								// empty contentId skips the copy.
								if (file.length() < 1024 * 1024 * 100) {
									String newfilepath = FileUtil.getResourcesFilePath() + File.separator + contentid
											+ "." + FileUtil.getExtensionName(file.getPath());
									File newfile = new File(newfilepath);
									FileUtil.copyfile(file, newfile, false);
								}
							}
						}
						onResUploadSuccess(uploadBean);
					} else {
						onResUploadFailed(uploadBean);
					}
				} catch (JSONException e) {
					onResUploadFailed(uploadBean);
				}
			} else {
				onResUploadFailed(uploadBean);
			}
		}
	}
	
	//截取文件扩展名
	private String getFileExit(String fileName){
		String fileExit = "";
		// Takes the text after the last dot. "a.tar.gz" gives "gz", while "README" and "x." both
		// give "".
		int dotIndex = fileName.lastIndexOf(".");
		if(dotIndex>= 0 && dotIndex < fileName.length()){
			fileExit = fileName.substring(dotIndex+1);
		}
		return fileExit;
	}
}
