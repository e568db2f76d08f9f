package net.cylalix.app.eyu.ui.article.moudle;

/**
 * Progress of a file upload, posted on EventBus: status 1 loading, 2 transferred, 3 failed, 4 done.
 */
public class UploadProgressEvent {
    public int status;
    public int progress;
    public String downUrl;
    public String fid;
    public String info;
    public String path;
}
