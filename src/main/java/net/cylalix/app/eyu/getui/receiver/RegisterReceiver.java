/*
 * Handles push-service callbacks: on registration it publishes the token, and on a data message it
 * either parses the payload at once or, for the huawei channel, takes a message id and fetches the
 * full message from the server. Pending ids sit in map with a finished flag; one RxJava interval
 * ticks every three seconds, queries one unfinished id per tick and stops itself once none remain.
 * Map access and the disposable are guarded by the receiver's monitor, because ticks run on the
 * computation scheduler while callbacks arrive separately. The context from the latest
 * onMessageArrived is kept so the asynchronous response can build an XgMessageTask.
 */
package net.cylalix.app.eyu.getui.receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.blankj.utilcode.util.EmptyUtils;
import com.tencent.tac.messaging.TACMessagingReceiver;
import com.tencent.tac.messaging.TACMessagingText;
import com.tencent.tac.messaging.TACMessagingToken;
import com.tencent.tac.messaging.TACNotification;
import com.tencent.tac.messaging.type.PushChannel;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.getui.task.XgMessageTask;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.tim.timApp.model.NewMessageListBean;
import net.cylalix.app.eyu.utils.HttpActions;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class RegisterReceiver extends TACMessagingReceiver {
	private static final String TAG = "LSX-PUSH";
	/**
	 * Message id to finished flag; entries are never removed, only turned to true once the server
	 * has answered.
	 */
	private Map<String, Boolean> map = new HashMap<>();
	/**
	 * Non-null exactly while the polling interval is running.
	 */
	Disposable disposable;
	private Context context;
	@Override
	public void onRegisterResult(Context context, int errorCode,
								 TACMessagingToken tacMessagingToken) {
		if (tacMessagingToken != null){
			// The token is stored globally before the broadcast, so receivers of
			// "net.cylalix.app.push.register" can read it. Nothing is stored or sent when the token
			// is null.
			EyuApplication.token = tacMessagingToken.getTokenString();
			Intent intent = new Intent("net.cylalix.app.push.register");
			context.sendBroadcast(intent);
		}
	}
	@Override
	public void onUnregisterResult(Context context, int errorCode) {

	}
	@Override
	public void onMessageArrived(Context context, TACMessagingText tacMessagingText, PushChannel pushChannel) {
		this.context = context;
		if (tacMessagingText != null) {
			Log.d(TAG, "onMessageArrived-->" + tacMessagingText.toString()+",pushChannel:"+pushChannel.getDescribe());
			// Huawei messages carry only a msgid, so the full message has to be fetched; other
			// channels carry it in the "message_body" custom field.
			if ("huawei".equalsIgnoreCase(pushChannel.toString())){
				String content = tacMessagingText.getContent();
				try {
					JSONObject jsonObject = new JSONObject(content);
					String msgId =  jsonObject.optString("msgid");
					dealMsg(msgId);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				Map<String,String> body = tacMessagingText.getCustomContent();
				if(!EmptyUtils.isEmpty(body) && body.containsKey("message_body")){
					String content = body.get("message_body");
					if(!EmptyUtils.isEmpty(content)){
						try {
							JSONObject jsonObject = new JSONObject(content);
							// Only categories accepted by XgMessageTask.isXgMsg are parsed; other
							// categories and malformed JSON are dropped without logging.
							int category = jsonObject.optInt("category");
							if(XgMessageTask.isXgMsg(category)){
								XgMessageTask xgMessageTask = new XgMessageTask(context,category);
								xgMessageTask.parseMsg(content);
							}
						} catch (Exception e) {
						}
					}
				}
			}
		}
	}

	@Override
	public void onNotificationArrived(Context context, TACNotification notification, PushChannel tacPushChannel) {
		Log.d("LSX", "onNotificationArrived-->" + notification.toString());
	}

	@Override
	public void onNotificationClicked(Context context, TACNotification notification, PushChannel tacPushChannel) {
		Log.d("LSX", "onNotificationClicked-->" + notification.toString());
	}

	@Override
	public void onNotificationDeleted(Context context, TACNotification notification, PushChannel tacPushChannel) {

	}

	@Override
	public void onBindTagResult(Context context, int errorCode, String tagName) {

	}

	@Override
	public void onUnbindTagResult(Context context, int errorCode, String tagName) {

	}
	private void dealMsg(String msgId) {
		// Skips empty ids and ids that NewMessageListBean already holds; an id arriving again is
		// reset to unfinished.
		if(!EmptyUtils.isEmpty(msgId) && !NewMessageListBean.isMsgExist(msgId)){
			initMsgId(msgId,false);
			loadMessageTask();
		}
	}

	/**
	 * Synchronized so that two messages arriving together cannot start two intervals; the first
	 * query happens three seconds after starting.
	 */
	private synchronized void loadMessageTask() {
		if(disposable == null){
			disposable = Flowable.interval(3, TimeUnit.SECONDS)
					.subscribeOn(Schedulers.computation())
					.subscribe(new Consumer<Long>() {
						@Override
						public void accept(Long aLong) throws Exception {
							// An id stays unfinished until its response is handled, so a slow
							// server can see the same id queried on several ticks.
							String msgId = getUnFinishMsg();
							if(!EmptyUtils.isEmpty(msgId)){
								queryMsgDetail(msgId);
							}else{
								// Rechecks under the lock so an id added by dealMsg just after the
								// first check is not left without a running poll.
								synchronized (RegisterReceiver.this) {
									if(EmptyUtils.isEmpty(getUnFinishMsg())){
										disposable.dispose();
										disposable = null;
									}
								}
							}
						}
					});
		}

	}

	private synchronized void initMsgId(String msgId,boolean isFinish) {
		map.put(msgId, isFinish);
	}

	/**
	 * Returns the first unfinished id in HashMap iteration order, which is unspecified, or "" when
	 * none is left.
	 */
	private synchronized String getUnFinishMsg(){
		for (Map.Entry<String, Boolean> entry : map.entrySet()) {
			if(!entry.getValue()){
				return entry.getKey();
			}
		}
		return "";
	}

	/**
	 * The id is marked done once the server answers; a result other than "000000" ends it unread.
	 * On an exception it stays unfinished and is queried again on a later tick.
	 */
	private void queryMsgDetail(String msgId){
		Map<String,Object> paramMap = new HashMap<>();
		paramMap.put("msgid",msgId);
		HttpApi.Instanse().getRegisterService2(HttpActions.EDUOPEN).getMsg(paramMap).subscribeOn(Schedulers.io())
				.subscribeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseSubscriber<ResponseBody>() {
					@Override
					public void doOnNext(ResponseBody result) {
						try{
							String response = result.string();
							JSONObject jsonObject = new JSONObject(response);
							if("000000".equals(jsonObject.optString("result"))) {
								synchronized (RegisterReceiver.this) {
									// Guards against handling the same message twice when several
									// queries for one id all succeed.
									if(Boolean.TRUE.equals(map.get(msgId))){
										return;
									}
									int category = jsonObject.optInt("category");
									if(XgMessageTask.isXgMsg(category)){
										XgMessageTask xgMessageTask = new XgMessageTask(context,category);
										xgMessageTask.parseMsg(response);
									}
									initMsgId(msgId,true);
								}
							} else {
								initMsgId(msgId,true);
							}
						}catch (Exception e){
						}
					}
				});
	}
}
