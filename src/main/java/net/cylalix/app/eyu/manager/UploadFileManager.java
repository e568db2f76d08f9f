package net.cylalix.app.eyu.manager;

import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

import net.cylalix.app.eyu.utils.HttpActions;

/**
 * Uploads to the cloud object store (the big-file store of the accounts that use it): the same
 * answer and callbacks as CmsUploadFileManager.
 */
public class UploadFileManager {
    private CmsUploadFileManager current;

    public void uploadBaiduCloud(File file, String userId, RequestCallBack<String> callback) {
        current = new CmsUploadFileManager(file, userId, callback);
        current.upload(HttpActions.NETDISK_FILEUPLOAD_URL + "?store=cloud");
    }

    public void uploadNetdiskBaiduCloud(File file, String userId, RequestCallBack<String> callback) {
        uploadBaiduCloud(file, userId, callback);
    }

    public void cancelBaiduCloudMultipartUpload() {
        if (current != null) {
            current.cancelUpload();
            current = null;
        }
    }
}
