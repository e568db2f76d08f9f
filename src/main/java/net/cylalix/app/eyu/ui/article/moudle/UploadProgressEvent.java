package net.cylalix.app.eyu.ui.article.moudle;

/**
 * Progress of an upload on the EventBus: status 1 uploading (progress %), 2 stored, 3 failed,
 * 4 done; the stored file's downUrl / fid, the answer (info) and the local path.
 */
public class UploadProgressEvent {
    public int status;
    public int progress;
    public String downUrl;
    public String fid;
    public String info;
    public String path;
}
