/*
 * Loads, posts and deletes messages on one user's message board for the logged-in user. The
 * constructor reads the cached user once, and every request sends a token read from preferences
 * under that user's person id followed by "_space_token". List results go back to the view through
 * its callbacks. A successful post is instead rebuilt as a local message and broadcast on RxBus,
 * and a successful delete is reported to the view only while it is attached. Any response code
 * other than "000000" counts as a failure.
 */
package net.cylalix.app.eyu.ui.spatial.presenter;

import android.content.Context;

import com.blankj.utilcode.util.EmptyUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.recast.rx.RxBus;
import net.cylalix.app.eyu.ui.spatial.bean.BaseResponseResult;
import net.cylalix.app.eyu.ui.spatial.bean.LeaveMessageBean;
import net.cylalix.app.eyu.ui.spatial.bean.MessageListResult;
import net.cylalix.app.eyu.ui.spatial.bean.PublishMessageBody;
import net.cylalix.app.eyu.ui.spatial.callback.LeaveMessageView;

public class LeaveMessagePresenter extends MvpBasePresenter<LeaveMessageView> {

    /**
     * Cached logged-in user; its person id picks the token key and also serves as the author id
     * and name on new messages.
     */
    JyUser jyUser;
    String userId;

    /**
     * userId is sent as the target id in every list, post and delete-related request, so one
     * presenter serves exactly one board.
     */
    public LeaveMessagePresenter(String userId) {
        this.userId = userId;
        jyUser = (JyUser) EyuApplication.I.readObject("eyu.user");
    }

    public void getMessageList(int page) {
        // An empty string is sent when no token has been stored for this person.
        String access_token = EyuPreference.I().getString(jyUser.getPersonid() + "_space_token", "");
        HttpApi.bindLifeCycle(getView(), HttpApi.Instanse().getSpatailService().getMessagelist(access_token, userId, page))
                .subscribe(new BaseSubscriber<MessageListResult>() {
                    @Override
                    public void doOnNext(MessageListResult messageListResult) {
                        // Only "000000" means success; any other code passes the server's message
                        // to the error callback.
                        if ("000000".equals(messageListResult.getCode())) {
                            getView().onLoadMessageListComplete(messageListResult);
                        } else {
                            getView().onLoadMessageListError(messageListResult.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base handling runs first, then the view gets the throwable's
                        // message.
                        super.onError(e);
                        getView().onLoadMessageListError(e.getMessage());
                    }
                });
    }

    /**
     * pid is sent as text, so 0 becomes "0"; replyMessage travels in the request body and is kept
     * on the local copy.
     */
    public void publishMessage(Context context, String message, int pid, LeaveMessageBean replyMessage) {
        String access_token = EyuPreference.I().getString(jyUser.getPersonid() + "_space_token", "");
        HttpApi.Instanse().getSpatailService().publishMessage(
                access_token, new PublishMessageBody(message, userId, jyUser.getPersonid(), jyUser.getName(), pid + "", replyMessage))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResponseResult>(context) {
                    @Override
                    public void doOnNext(BaseResponseResult baseResponseResult) {
                        if ("000000".equals(baseResponseResult.getCode())) {
                            // The server returns the new message id as a string in data, which is
                            // parsed here, so "42" becomes 42; the message is then built locally
                            // rather than reloaded.
                            LeaveMessageBean leaveMessageBean = new LeaveMessageBean(Integer.valueOf(baseResponseResult.getData()),
                                    pid, message, userId, jyUser.getPersonid(), jyUser.getName(), replyMessage);
                            // Event 101 carries the new message to RxBus subscribers, so nothing
                            // here calls the view.
                            RxBus.postEvent(101, leaveMessageBean);
                            ToastUtils.showShort("发送成功");
                        } else if (EmptyUtils.isNotEmpty(baseResponseResult.getMessage())) {
                            ToastUtils.showShort(baseResponseResult.getMessage());
                        }
                    }
                });
    }

    public void deleteMessage(Context context, String id, int position, int reply_pos) {
        String access_token = EyuPreference.I().getString(jyUser.getPersonid() + "_space_token", "");
        HttpApi.Instanse().getSpatailService().delMessage(access_token, id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResponseResult>(context) {
                    @Override
                    public void doOnNext(BaseResponseResult baseResponseResult) {
                        if ("000000".equals(baseResponseResult.getCode())) {
                            // position and reply_pos are returned unchanged so the view, while
                            // still attached, can drop the matching entry or reply.
                            if (isViewAttached()) {
                                getView().onDeleteMessageComplete(position, reply_pos);
                            }
                        } else if (EmptyUtils.isNotEmpty(baseResponseResult.getMessage())) {
                            ToastUtils.showShort(baseResponseResult.getMessage());
                        }
                    }
                });
    }
}
