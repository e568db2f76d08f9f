/*
 * Runs the create-folder flow. onCreate inflates the layout, wires cancel to dismiss and wires
 * confirm to create with the trimmed name. create rejects an empty name with a toast; otherwise it
 * posts the owner, parent and title to the gateway's createCatalog on an IO thread and handles the
 * reply on the main thread. On success it turns the first returned item into a Catalog, posts it
 * and dismisses. A failure result shows the server's message and leaves the dialog open, and a
 * network error shows a generic failure toast.
 */
package net.cylalix.app.eyu.recast.module.resource.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.recast.module.resource.bean.Catalog;
import net.cylalix.app.eyu.recast.module.resource.bean.responsebody.QueryDiskResourceResult;
import net.cylalix.app.eyu.recast.rx.RxBus;
import net.cylalix.app.eyu.recast.rx.RxEventCode;
import net.cylalix.app.eyu.recast.utils.ToastUtils;
import net.cylalix.app.eyu.ui.netdisk.bean.ResourcesBean;

/**
 * Asks for a folder name and creates the folder in the net disk (or the class files) under the
 * parent; the new folder goes out on the RxBus as CREATE_FOLDER_SUCCCESS with its Catalog.
 */
public class CreateFolderDialog extends Dialog {
    /**
     * Holds either a user id or a group id depending on isClassFile, which also picks the body key
     * in create.
     */
    private final String ownerId;
    private final String parentId;
    private final boolean isClassFile;
    private EditText nameEdit;

    /**
     * Net-disk form: ownerId is the user and isClassFile is false.
     */
    public CreateFolderDialog(Activity a, String userId, String parentId) {
        this(a, userId, parentId, false);
    }

    public CreateFolderDialog(Activity a, String groupId, String parentId, boolean isClassFile) {
        super(a);
        this.ownerId = groupId;
        this.parentId = parentId;
        this.isClassFile = isClassFile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rc_dialog_create_folder);
        setTitle("新建文件夹");
        nameEdit = (EditText) findViewById(R.id.et_folder_name);
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so that a name of only spaces counts as empty and is rejected.
                create(nameEdit.getText().toString().trim());
            }
        });
    }

    private void create(String name) {
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort("请输入文件夹名称");
            return;
        }
        Map<String, Object> body = new HashMap<>();
        // Example: with isClassFile true the body is groupId, parentId and title; with false it is
        // userId, parentId and title.
        body.put(isClassFile ? "groupId" : "userId", ownerId);
        body.put("parentId", parentId);
        body.put("title", name);
        // subscribeOn moves the request off the main thread. observeOn brings the result back so
        // that toasts and dismiss run on the UI thread.
        HttpApi.Instanse().getCmsGatewayService().createCatalog(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<QueryDiskResourceResult>() {
                    @Override
                    public void doOnNext(QueryDiskResourceResult result) {
                        if (result != null && "000000".equals(result.getResult())) {
                            // The created folder is read as the first entry of the reply's data
                            // list.
                            ResourcesBean folder = result.getData().getList().get(0);
                            // The Catalog's parentId comes from the reply, not from this dialog's
                            // parentId field.
                            RxBus.postEvent(RxEventCode.CREATE_FOLDER_SUCCCESS, new Catalog(folder.getContentId(),
                                    folder.getParentId(), folder.getTitle(), folder.getCreateTime()));
                            // Dismissed only on success, so after a failure the typed name stays
                            // for another try.
                            dismiss();
                        } else if (result != null) {
                            // A failure code shows the server's message. A null result shows
                            // nothing and leaves the dialog open.
                            ToastUtils.showShort(result.getResultDesc());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // super.onError runs the shared subscriber handling first, then this
                        // dialog shows its own failure toast.
                        super.onError(t);
                        ToastUtils.showShort("新建文件夹失败");
                    }
                });
    }
}
