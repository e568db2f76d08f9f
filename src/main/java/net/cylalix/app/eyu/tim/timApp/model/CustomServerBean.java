package net.cylalix.app.eyu.tim.timApp.model;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.recast.db.greendao.CustomServerBeanDao;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.tim.timApp.model.intefac.INeed;
import net.cylalix.app.eyu.tim.timApp.utils.ChatUtils;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * One message of the customer-service thread (客服), stored in CUSTOM_SERVER_BEAN: the user's
 * leave messages and the replies (type 22), and the service's system messages from the message
 * centre (type 130, data = the NewMessageListBean as JSON). The row with msgId "unread_" + fix
 * only carries an unread count. A leave message is stored as it is written (state 0), then sent
 * to the customer service (customerservice/remainMessage/ctSendRemainMessage on the user's onlinecs
 * URL; an image is uploaded first) and stored as sent (1) or failed (2).
 */
public class CustomServerBean implements INeed, Serializable {
    private static final long serialVersionUID = 1L;

    private String msgId;
    private String fromId;
    private String fromName;
    private String toId;
    private int type;
    /** 0 text, 2 image, 21 system data. */
    private int msgType;
    /** Constant.MsgWay.SEND or RECEIVE. */
    private int fromOrTo;
    private String content;
    /** 0 sending, 1 sent, 2 failed. */
    private int state;
    private long createTime;
    private boolean isRead;
    private long count;
    private String data;

    /** The id given before the server's answer, to find the row again; not stored. */
    public transient String virtualMsgId;
    public boolean top;
    public boolean disturb;
    public long opTopTime;

    public CustomServerBean() {
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getFromOrTo() {
        return fromOrTo;
    }

    public void setFromOrTo(int fromOrTo) {
        this.fromOrTo = fromOrTo;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public int dataType() {
        return 2;
    }

    @Override
    public String getMsgIdentifier() {
        // ConversationListBean.CUSTOM_IDENTIFIER: the one 客服 row of the list.
        return "custom_f80eb8c97a685559a337cca9a1fb0b29";
    }

    private static CustomServerBeanDao dao() {
        return DbManager.getDaoSession(EyuApplication.I).getCustomServerBeanDao();
    }

    /** Stores the new leave message (state 0, read) and hands it back on the main thread. */
    public static void sendLeaveMsg(final CustomServerBean bean, final ChatUtils.CallBack<CustomServerBean> cb) {
        Flowable.create(new FlowableOnSubscribe<CustomServerBean>() {
            @Override
            public void subscribe(FlowableEmitter<CustomServerBean> e) {
                bean.setIsRead(true);
                dao().insertOrReplace(bean);
                e.onNext(bean);
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CustomServerBean>() {
                    @Override
                    public void doOnNext(CustomServerBean result) {
                        cb.doNext(result);
                    }
                });
    }

    /**
     * Sends the message to the customer service; hands it back as stored, sent (1) or failed (2).
     * A message that already failed (its image upload) is handed back as it is.
     */
    public static void sendMsg(final CustomServerBean bean, final ChatUtils.CallBack<CustomServerBean> cb) {
        if (bean.getState() == 2) {
            cb.doNext(bean);
            return;
        }
        JyUser user = EyuApplication.I.getJyUser();
        HashMap<String, Object> params = new HashMap<>();
        params.put("personId", user.getPersonid());
        params.put("loginPlatformCode", user.getLoginPlatformCode());
        params.put("platformCode", user.getPlatformCode());
        params.put("name", user.getName());
        params.put("msgId", bean.getMsgId());
        params.put("msgType", bean.getMsgType());
        params.put("content", bean.getContent());
        HttpApi.Instanse().getTimService(user.getOnlinecsUrl()).sendLeaveMsg(params)
                .map(new io.reactivex.functions.Function<okhttp3.ResponseBody, CustomServerBean>() {
                    @Override
                    public CustomServerBean apply(okhttp3.ResponseBody body) throws Exception {
                        boolean ok = "000000".equals(new JSONObject(body.string()).optString("result"));
                        return stored(bean, ok ? 1 : 2);
                    }
                })
                .onErrorReturn(new io.reactivex.functions.Function<Throwable, CustomServerBean>() {
                    @Override
                    public CustomServerBean apply(Throwable t) {
                        return stored(bean, 2);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CustomServerBean>() {
                    @Override
                    public void doOnNext(CustomServerBean result) {
                        cb.doNext(result);
                    }
                });
    }

    /**
     * Uploads the image of an image message (content = its file path); hands the message back with
     * content = the uploaded image's URL, or stored as failed (2) when the upload fails.
     */
    public static void uploadFile(final CustomServerBean bean, final ChatUtils.CallBack<CustomServerBean> cb) {
        final String base = EyuApplication.I.getJyUser().getOnlinecsUrl();
        Flowable.create(new FlowableOnSubscribe<CustomServerBean>() {
            @Override
            public void subscribe(FlowableEmitter<CustomServerBean> e) {
                try {
                    File file = new File(bean.getContent());
                    RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                            .build();
                    String url = (base.endsWith("/") ? base : base + "/") + "customerservice/file/upload";
                    Response response = new OkHttpClient().newCall(new Request.Builder().url(url).post(body).build()).execute();
                    JSONObject o = new JSONObject(response.body().string());
                    if (!"000000".equals(o.optString("result"))) {
                        throw new Exception(o.optString("message"));
                    }
                    bean.setContent(o.optString("url"));
                    dao().insertOrReplace(bean);
                    e.onNext(bean);
                } catch (Exception ex) {
                    e.onNext(stored(bean, 2));
                }
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CustomServerBean>() {
                    @Override
                    public void doOnNext(CustomServerBean result) {
                        cb.doNext(result);
                    }
                });
    }

    private static CustomServerBean stored(CustomServerBean bean, int state) {
        bean.setState(state);
        dao().insertOrReplace(bean);
        return bean;
    }
}
