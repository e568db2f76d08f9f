package net.cylalix.app.eyu.ui.contact.share;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.db.Contact;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.tim.timApp.model.CommonGroupBean;
import net.cylalix.app.eyu.tim.timApp.model.ConversationListBean;
import net.cylalix.app.eyu.tim.timApp.model.CustomMessage;
import net.cylalix.app.eyu.tim.timApp.model.FileMessage;
import net.cylalix.app.eyu.tim.timApp.model.ImageMessage;
import net.cylalix.app.eyu.tim.timApp.utils.ChatUtils;
import net.cylalix.app.eyu.ui.MainActivity;
import net.cylalix.app.eyu.ui.netdisk.bean.ResourcesBean;

/**
 * Shares a file (a picture or another file on the phone, a path or a content: URI) or a resource with one receiver picked on a
 * share screen: a recent conversation (a map with "id", "type": 3 a person, 4 a group, otherwise a
 * class discussion, and "name" where the screen has it, else a group's is looked up) or a contact. A dialog asks before sending;
 * the message goes to the receiver's IM conversation and the listener hears whether it was sent.
 */
public class ShareUtils {

    public interface OnShareEndListener {
        void onShareEnd(boolean isSucess);
    }

    private final Activity activity;
    private final String fileUri;
    private final String name;
    private final TIMConversationType type;
    private final String peer;
    private OnShareEndListener listener;

    private ShareUtils(Activity activity, String fileUri, String name, TIMConversationType type, String peer) {
        this.activity = activity;
        this.fileUri = fileUri;
        this.name = name;
        this.type = type;
        this.peer = peer;
    }

    /** A recent conversation: a person's id takes the signed-in user's platform code in front, as its chat does. */
    public static ShareUtils getInstance(Activity activity, String fileUri, Map<String, Object> item) {
        String id = "" + item.get("id");
        boolean person = ("" + ConversationListBean.C2C_CHAT_TYPE).equals("" + item.get("type"));
        String peer = person ? EyuApplication.I.getJyUser().getLoginPlatformCode() + id : id;
        return new ShareUtils(activity, fileUri, item.get("name") == null ? "" : "" + item.get("name"),
                person ? TIMConversationType.C2C : TIMConversationType.Group, peer);
    }

    /** A contact: the contact's platform code, or the user's when it has none, before the person id. */
    public static ShareUtils getInstance(Activity activity, String fileUri, Contact contact, JyUser jyUser) {
        String platform = TextUtils.isEmpty(contact.getLoginPlatformCode()) ? jyUser.getLoginPlatformCode()
                : contact.getLoginPlatformCode();
        return new ShareUtils(activity, fileUri, contact.getName(), TIMConversationType.C2C,
                platform + contact.getPersonId());
    }

    public void setOnShareEndListener(OnShareEndListener listener) {
        this.listener = listener;
    }

    /** Sends the file: a picture as an image message, any other file as a file message. */
    public void showShareDialog() {
        final File file = TextUtils.isEmpty(fileUri) ? null : fileUri.startsWith("content:") ? read(Uri.parse(fileUri)) : new File(fileUri);
        show(file == null ? "" : file.getName(), new Runnable() {
            @Override
            public void run() {
                if (file == null || !file.isFile()) {
                    end(false);
                    return;
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getPath(), options);
                send(options.outWidth > 0 ? new ImageMessage(file.getPath(), true).getMessage()
                        : new FileMessage(file.getPath()).getMessage());
            }
        });
    }

    /** A content: URI (a gallery's share) read through the ContentResolver into a file of the cache, under its name; null when unreadable. */
    private File read(Uri uri) {
        String fileName = uri.getLastPathSegment();
        Cursor cursor = activity.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && !TextUtils.isEmpty(cursor.getString(0))) {
                fileName = cursor.getString(0);
            }
            cursor.close();
        }
        File file = new File(activity.getCacheDir(), new File(fileName).getName());
        try (InputStream in = activity.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            return null;
        }
        return file;
    }

    /** Sends the resource as the chat's resource message, which opens its detail when tapped. */
    public void showResourceShareDialog(final ResourcesBean bean) {
        show(bean.getTitle(), new Runnable() {
            @Override
            public void run() {
                JSONObject param = new JSONObject();
                try {
                    param.put("fileName", bean.getTitle());
                    param.put("fileSize", bean.getFileLength());
                    param.put("fileType", bean.getFileExt());
                    param.put("fileViewUrl", bean.getUrl());
                    param.put("fileDownUrl", bean.getDownUrl());
                    param.put("filePreUrl", bean.getPrevUrl());
                    param.put("reSourceId", bean.getResId());
                    param.put("fileFid", bean.getFid());
                    param.put("fromType", "res");
                } catch (JSONException e) {
                    end(false);
                    return;
                }
                send(new CustomMessage(CustomMessage.Type.RESOURCE, param.toString()).getMessage());
            }
        });
    }

    private void show(final String what, final Runnable onSend) {
        if (!name.isEmpty() || type != TIMConversationType.Group) {
            show(name, what, onSend);
            return;
        }
        // a group given without its name (my groups): the name the IM holds
        MainActivity.getCommonGroupBeanByGroupId(peer, new ChatUtils.CallBack<CommonGroupBean>() {
            @Override
            public void doNext(CommonGroupBean group) {
                show(group == null ? "" : group.getGroupName(), what, onSend);
            }
        });
    }

    private void show(String receiver, String what, final Runnable onSend) {
        new AlertDialog.Builder(activity)
                .setTitle("发送给：" + receiver)
                .setMessage(what)
                .setNegativeButton("取消", null)
                .setPositiveButton("发送", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onSend.run();
                    }
                })
                .show();
    }

    private void send(TIMMessage message) {
        TIMManager.getInstance().getConversation(type, peer).sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                end(false);
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                end(true);
            }
        });
    }

    private void end(boolean success) {
        if (listener != null) {
            listener.onShareEnd(success);
        }
    }
}
