package net.cylalix.app.eyu.manager;

import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * Net-disk upload for users whose files go to the cloud store: the store is a host service, so the
 * file goes to the platform's CMS file store the same way.
 */
public class UploadFileManager {
    private CmsUploadFileManager upload;

    public void uploadNetdiskBaiduCloud(File file, String personId, RequestCallBack<String> callBack) {
        upload = new CmsUploadFileManager(file, personId, callBack);
        upload.upload2CMS();
    }

    public void cancelBaiduCloudMultipartUpload() {
        if (upload != null) {
            upload.cancelUpload();
        }
    }
}
