/*
 * Binds one row per person in a discussion's speech statistics, showing the name, avatar, comment
 * and view status icons, and call, chat and SMS-remind buttons. getView reuses rows through a
 * ViewHolder kept in the view's tag and resets the call/mail buttons. It then starts an
 * asynchronous user lookup that can later rewrite the item's name and phone, and binds the status
 * icons right away. The call and SMS handlers decode a stored phone that fails the mobile-number
 * check and write the decoded value back to the item. The SMS handler allows one reminder per
 * discussion and phone every 30 minutes, using a timestamp in preferences, and on confirm calls
 * smsDiscussRemind, which sends the request and toasts the server's answer.
 */
package net.cylalix.app.eyu.tim.timApp.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.imsdk.TIMConversationType;

import java.util.ArrayList;
import java.util.List;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.manager.AbstractWebLoadManager;
import net.cylalix.app.eyu.recast.utils.ToastUtils;
import net.cylalix.app.eyu.tim.timApp.model.ClassMessageBean;
import net.cylalix.app.eyu.tim.timApp.model.SpeechStatisticsBean;
import net.cylalix.app.eyu.tim.timApp.ui.ChatActivity;
import net.cylalix.app.eyu.tim.timApp.utils.ChatUtils;
import net.cylalix.app.eyu.ui.addressbook.AddressBookUtil;
import net.cylalix.app.eyu.ui.archives.views.ArchivesAutoLoadAdapter;
import net.cylalix.app.eyu.ui.dialog.lib.NiftyDialogBuilder;
import net.cylalix.app.eyu.ui.spatial.api.AamAttenManager;
import net.cylalix.app.eyu.utils.EncryptUtils;
import net.cylalix.app.eyu.utils.HttpActions;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeechDetialAdapter extends ArchivesAutoLoadAdapter<SpeechStatisticsBean> {
    /**
     * Caches a row's child views so findViewById runs only when a new row is inflated, not on
     * every recycle.
     */
    public class ViewHolder {
        public TextView icon_name;
        public TextView tv_msg_num;
        public ImageView iv_view_eye;
        public ImageView iv_msg;
        public ImageView btn_call;
        public ImageView btn_plane;
        public ImageView btn_mail;
        public ImageView icon;
        public ImageView line;
    }


    private LayoutInflater mLayoutInflater;
    /**
     * When false, getView hides the send-notify area of every row.
     */
    private boolean isAdmin;
    private Context mContex;
    /**
     * Replaced by the constructor's list; getCount, getItem and getView all read this list.
     */
    private ArrayList<SpeechStatisticsBean> mSpeechList = new ArrayList<>();
    /**
     * Supplies the discussion id used in the reminder throttle key, plus the subject and publisher
     * name sent in the SMS.
     */
    private ClassMessageBean mClassMessageBean;
    /**
     * The current user, read once at construction; rows whose person id matches it lose
     * self-directed actions, and its platform code is the chat fallback.
     */
    private JyUser jyUser;

    public SpeechDetialAdapter(Context context, ArrayList<SpeechStatisticsBean> list, boolean isadmin, ClassMessageBean classMessageBean) {
        super(context, list);
        this.mContex = context;
        mClassMessageBean = classMessageBean;
        isAdmin = isadmin;
        mLayoutInflater = LayoutInflater.from(context);
        this.mSpeechList = list;
        jyUser = (JyUser) EyuApplication.I.readObject("eyu.user");
    }

    @Override
    public int getCount() {
        return mSpeechList.size();
    }

    @Override
    public SpeechStatisticsBean getItem(int position) {
        return mSpeechList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable if the list changes order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SpeechStatisticsBean item = mSpeechList.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.speech_comment_item, null);
            holder = new ViewHolder();
            holder.icon_name = (TextView) convertView.findViewById(R.id.icon_name);
            holder.tv_msg_num = (TextView) convertView.findViewById(R.id.tv_msg_num);
            holder.iv_view_eye = (ImageView) convertView.findViewById(R.id.iv_view_eye);
            holder.iv_msg = (ImageView) convertView.findViewById(R.id.iv_msg);
            holder.btn_call = (ImageView) convertView.findViewById(R.id.btn_call);
            holder.btn_plane = (ImageView) convertView.findViewById(R.id.btn_plane);
            holder.btn_mail = (ImageView) convertView.findViewById(R.id.btn_mail);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.line = (ImageView) convertView.findViewById(R.id.con_parent_image04);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ViewHolder finalHolder = holder;
        // A recycled row may still carry GONE from its previous item, so both buttons start
        // visible; the status branches below and the lookup callback may hide them again.
        holder.btn_call.setVisibility(View.VISIBLE);
        holder.btn_mail.setVisibility(View.VISIBLE);
        // The lookup may finish after the synchronous binding below. It then overwrites the name
        // and phone stored on the item and hides call/mail on the user's own row. Inside the callback,
        // jyUser is the looked-up user, which shadows the field.
        ChatUtils.getInstance().getUserInfo(item.getPersonId(), new ChatUtils.CallBack() {
            @Override
            public void doNext(Object result) {
                JyUser jyUser = (JyUser) result;
                if (jyUser != null) {
                    item.setPersonName(jyUser.getName());
                    item.setPersonPhone(jyUser.getMobnum());

                    finalHolder.icon_name.setText(jyUser.getName());
                    if (TextUtils.isEmpty(item.getPersonName()) || item.getPersonId().equals(SpeechDetialAdapter.this.jyUser.getPersonid())) {
                        finalHolder.btn_call.setVisibility(View.GONE);
                        finalHolder.btn_mail.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Shows the name currently stored on the item; the lookup callback may replace it when it
        // completes.
        holder.icon_name.setText(item.getPersonName());
        // haveComment "-1" hides the icon, "0" shows it grey, and any other value, e.g. "1", shows
        // the active icon and hides call/mail.
        if ("-1".equals(item.getHaveComment())) {
            holder.iv_msg.setVisibility(View.GONE);

        } else if ("0".equals(item.getHaveComment())) {
            holder.iv_msg.setVisibility(View.VISIBLE);
            holder.iv_msg.setImageResource(R.drawable.icon_mes_gray);

        } else {
            holder.iv_msg.setVisibility(View.VISIBLE);
            holder.iv_msg.setImageResource(R.drawable.icon_mes);
            holder.btn_call.setVisibility(View.GONE);
            holder.btn_mail.setVisibility(View.GONE);
        }

        // Same three-way rule for haveView: "-1" hides the eye, "0" greys it, and any other value
        // shows the active eye and hides call/mail.
        if ("-1".equals(item.getHaveView())) {
            holder.iv_view_eye.setVisibility(View.GONE);

        } else if ("0".equals(item.getHaveView())) {
            holder.iv_view_eye.setVisibility(View.VISIBLE);
            holder.iv_view_eye.setImageResource(R.drawable.icon_eye_gray);

        } else {
            holder.iv_view_eye.setVisibility(View.VISIBLE);
            holder.iv_view_eye.setImageResource(R.drawable.icon_eye);
            holder.btn_call.setVisibility(View.GONE);
            holder.btn_mail.setVisibility(View.GONE);
        }

        // The avatar URL is the head-query base followed directly by the person id.
        ImageLoader.getInstance().displayImage(HttpActions.QUERYHEADBYID + item.getPersonId(), holder.icon, EyuApplication.defaultOptions());

        if (!isAdmin) {
            // Looked up by id on every bind rather than cached in the holder.
            convertView.findViewById(R.id.layout_send_notify).setVisibility(View.GONE);
        }

        //自己就不要显示发消息了
        if (item.getPersonId().equals(jyUser.getPersonid())) {
            holder.btn_plane.setVisibility(View.GONE);
        } else {
            // Made visible explicitly because a recycled row may have belonged to the current user
            // and still be hidden.
            holder.btn_plane.setVisibility(View.VISIBLE);
        }


        holder.btn_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A phone that fails the mobile check is treated as 3DES-encrypted. The decoded
                // value is written back so later clicks skip decoding; if decoding throws, the
                // stored value is dialed unchanged.
                if(!AddressBookUtil.isMobileNum(item.getPersonPhone())){
                    try {
                        String decodePhoneNum = EncryptUtils.decode3Des(item.getPersonPhone());
                        item.setPersonPhone(decodePhoneNum);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // ACTION_DIAL only opens the dialer with the number filled in. NEW_TASK is set
                // because mContex may not be an Activity context.
                Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + item.getPersonPhone()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContex.startActivity(intent);
            }
        });

        holder.btn_plane.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chat peer id is the platform code followed by the person id, using the
                // item's code and falling back to the current user's code when the item's is
                // empty.
                String code = TextUtils.isEmpty(item.getLoginPlatformCode()) ? jyUser.getLoginPlatformCode() : item.getLoginPlatformCode();
                ChatActivity.navToChat(mContex, code + item.getPersonId(), item.getPersonName(), TIMConversationType.C2C, null);
            }
        });
        final ViewHolder finalHolder1 = holder;
        holder.btn_mail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(!AddressBookUtil.isMobileNum(item.getPersonPhone())){
                    try {
                        String decodePhoneNum = EncryptUtils.decode3Des(item.getPersonPhone());
                        item.setPersonPhone(decodePhoneNum);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                String strNotice = "查看消息";
                // The eye icon is GONE only when haveView was "-1", so that case asks the person
                // to join the discussion instead of viewing the message.
                if (finalHolder1.iv_view_eye.getVisibility() == View.GONE) {
                    strNotice = "参与讨论";
                }

                List<String> phoneList = new ArrayList<>();
                phoneList.add(item.getPersonPhone());
                // A missing key reads as 0, so a first reminder always passes. The window is
                // 30*60*1000 = 1,800,000 ms; a reminder sent 10 minutes ago gives 600,000 <
                // 1,800,000 and only shows the toast.
                long pre_send_time = EyuPreference.I().getLong(mClassMessageBean.discussionId + item.getPersonPhone(), 0);
                if (System.currentTimeMillis() - pre_send_time < 30 * 60 * 1000) {
                    ToastUtils.showLong(mContex.getString(R.string.remind_freq_30_intime_tip));
                } else {
                    final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(mContex);
                    dialogBuilder
                            .withTitle(String.format("要短信提醒%s%s吗？", item.getPersonName(), strNotice))
                            .withMessage(null);
                    dialogBuilder.withDividerColor(null).withButtonLeftText("取消").withButtonRightText("确认")
                            .setButtonLeftClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialogBuilder.dismiss();
                                }
                            }).setButtonRightClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogBuilder.dismiss();
                            // The timestamp is saved only after the user confirms, so cancelling
                            // doesn't start the 30-minute window. It is saved when the request
                            // starts, whatever the server later answers.
                            smsDiscussRemind(phoneList, mClassMessageBean.subject, mClassMessageBean.publishName);
                            EyuPreference.I().putLong(mClassMessageBean.discussionId + item.getPersonPhone(), System.currentTimeMillis());
                        }
                    }).show();
                }
            }
        });
        return convertView;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return 0;
    }

    //短信提醒
    public static void smsDiscussRemind(List<String> phoneList, String content, String name) {
        // A new manager and listener are built on each call, so concurrent reminders report
        // independently.
        AamAttenManager aamFamsManager = new AamAttenManager();
        aamFamsManager.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<String>() {
            @Override
            public void OnStart() {
            }

            @Override
            public void OnError(String errortString) {
                ToastUtils.showLong(errortString);
            }

            @Override
            public void OnEnd(String result) {
                try {
                    // An empty response shows nothing. "000000" in the result field means success,
                    // and any other code shows the server's desc text; unparsable JSON is only
                    // printed.
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        String resultCode = jsonObject.optString("result");
                        if (resultCode != null && resultCode.equals("000000")) {
                            ToastUtils.showLong("短信发送成功!");
                        } else {
                            ToastUtils.showLong(jsonObject.optString("desc"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Sent after the listener is attached so the start, error and end callbacks reach it.
        aamFamsManager.sendDiscussRemind(phoneList, content, name,"330000");
    }
}
