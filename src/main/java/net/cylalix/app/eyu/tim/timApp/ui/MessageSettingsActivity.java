/*
 * Shows and edits the per-category message settings chosen by an integer message type passed in
 * the launching Intent. onCreate reads that type, then initUI maps it to a title, an icon and
 * whether the open-app row is shown, and restores the do-not-disturb and pin checkboxes from
 * stored beans. The checkbox listeners then write changes back, keyed by the identifier derived
 * from the type. Clearing history goes through a confirm dialog. Opening the related app queries
 * the server and launches a browser page for it.
 */
package net.cylalix.app.eyu.tim.timApp.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.cylalix.eschoolbag.mobclass.fileselector.utils.TextUtil;

import edu.whty.net.article.tools.DialogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.tim.timApp.model.IdentifyappBean;
import net.cylalix.app.eyu.tim.timApp.model.MessageDisturb;
import net.cylalix.app.eyu.tim.timApp.model.NewMessageListBean;
import net.cylalix.app.eyu.tim.timApp.model.TopChatBean;
import net.cylalix.app.eyu.tim.timApp.utils.ChatUtils;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.tabspec.MainNewFragmentV6;
import net.cylalix.app.eyu.widget.RoundedImageView;
import net.cylalix.app.eyu.widget.TitleActionBar;

import okhttp3.ResponseBody;

/**
 * Must be started through enterIn or with an int extra "message_type"; any other type leaves the
 * title empty and the default icon.
 */
public class MessageSettingsActivity extends BaseActivity {
    @BindView(R.id.titlebar)
    TitleActionBar titlebar;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.intoapp)
    TextView intoapp;
    @BindView(R.id.clear_message)
    TextView clearMessage;
    @BindView(R.id.miandarao_message_agree)
    CheckBox miandarao_message_box;
    @BindView(R.id.top_message_agree)
    CheckBox top_message_box;
    @BindView(R.id.icon)
    RoundedImageView icon;
    @BindView(R.id.line)
    View line;
    /**
     * Defaults to 0 when no extra is given, which matches no case in initUI.
     */
    private int messageType = 0;
    /**
     * Derived once from messageType in initUI and shared by the checkbox listeners and getIntoApp;
     * empty until initUI runs.
     */
    private String identifierType = "";
    /**
     * Passed to the browser launch in getIntoApp.
     */
    private JyUser mJyUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_settings_activity);
        ButterKnife.bind(this);
        // The extra is read before initUI, because initUI derives identifierType and the whole
        // layout from messageType.
        if (getIntent() != null) {
            messageType = getIntent().getIntExtra("message_type", 0);
        }
        initUI();
    }

    /**
     * Runs once from onCreate, after ButterKnife.bind, since every bound view is used here.
     */
    private void initUI() {
        mJyUser = EyuApplication.I.getJyUser();
        titlebar.setTitle("消息设置");
        titlebar.isMoreBtnShow(false);
        String settingTitle = "";
        identifierType = MessageDisturb.getIdentifierByType(messageType);
        // Types 10, 1, 2, 3, 12 and 5 hide the open-app row; 4, 8, 7 and 11 keep it, so only those
        // can reach getIntoApp. Some cases set the icon as background, others as image source.
        switch (messageType) {
            case 10:
                settingTitle = "审批消息";
                setIntoAppGone();
                icon.setBackgroundResource(R.drawable.message_app_proval_icon);
                break;
            case 1:
                settingTitle = "通知公告";
                setIntoAppGone();
                icon.setBackgroundResource(R.drawable.message_notifycenter_icon);
                break;
            case 2:
                settingTitle = "校园动态";
                setIntoAppGone();
                icon.setImageResource(R.drawable.ico_school_dynamic);
                break;
            case 3:
                settingTitle = "应用提醒";
                setIntoAppGone();
                icon.setBackgroundResource(R.drawable.message_app_icon);
                break;
            case 4:
                settingTitle = "练习";
                icon.setBackgroundResource(R.drawable.work_msg_icon);
                break;
            case 12:
                settingTitle = "教育资讯";
                setIntoAppGone();
                icon.setImageResource(R.drawable.icon_edu_info);
                break;
            case 5:
                settingTitle = "课堂记录";
                setIntoAppGone();
                icon.setImageResource(R.drawable.main_interclass_icon);
                break;
            case 8:
                settingTitle = "活动广场";
                icon.setImageResource(R.drawable.activity_msg_ico);
                break;
            case 7:
                settingTitle = "调查问卷";
                icon.setImageResource(R.drawable.main_survey_icon);
                break;
            case 11:
                settingTitle = "打卡";
                icon.setImageResource(R.drawable.icon_punch_clock);
                break;
            default:
                break;


        }
        // Stored states are restored before any listener is attached, so setChecked here does not
        // fire a write back through setDisturbStatus or setTopChatStatus.
        MessageDisturb messageDisturb = MessageDisturb.getMessageDisturbBeanById(null,
                identifierType);
        // With no stored bean the checkbox keeps its layout default.
        if (messageDisturb != null) {
            miandarao_message_box.setChecked(messageDisturb.disturb);

        }
        TopChatBean topChatBean = TopChatBean.getTopBeanByIdentifier(null, identifierType);
        if (topChatBean != null) {
            top_message_box.setChecked(topChatBean.isTop);
        }
        title.setText(settingTitle);
        titlebar.onBackBtnClick(new TitleActionBar.OnBtnClickListener() {
            @Override
            public void doNext(View v) {
                MessageSettingsActivity.this.finish();
            }
        });
        intoapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getIntoApp();
            }
        });
        // Clearing needs confirmation; only a false result from clearMessageHistory gives
        // feedback, as a toast.
        clearMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DialogUtils.showCustomDialog(MessageSettingsActivity.this, "您确定清空历史记录吗？",
                        new DialogUtils.OnDialogClickListener() {

                            @Override
                            public void onConfirmClick(View v) {
                                NewMessageListBean.clearMessageHistory(messageType, null, new
                                        ChatUtils.CallBack<Boolean>() {
                                            @Override
                                            public void doNext(Boolean aBoolean) {
                                                // The dialog is dismissed before the result is
                                                // checked, so it closes on success and on failure
                                                // alike.
                                                dismissdialog();
                                                if (!aBoolean) {
                                                    Toast.makeText(MessageSettingsActivity.this,
                                                            "清空消息失败", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                            }

                            @Override
                            public void onCancelClick(View v) {
                                dismissdialog();
                            }
                        }, false);

            }
        });
        // Every toggle, including a repeat of the same state, calls setDisturbStatus with the
        // shared identifierType; the callback ignores the result, so a failed write leaves the
        // checkbox showing the new state.
        miandarao_message_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MessageDisturb.setDisturbStatus(isChecked, 1, identifierType, new
                        ChatUtils
                        .CallBack<Boolean>() {

                    @Override
                    public void doNext(Boolean aBoolean) {
                    }
                });

            }
        });
        // Same pattern as the disturb box: the pin state is written per toggle and the outcome is
        // not shown.
        top_message_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TopChatBean.setTopChatStatus(isChecked, 1, identifierType, new ChatUtils
                        .CallBack<Boolean>() {
                    @Override
                    public void doNext(Boolean aBoolean) {
                    }
                });

            }
        });

    }

    /**
     * Hides the divider along with the row so no stray line is left; getIntoApp also calls it when
     * the server offers no single app.
     */
    private void setIntoAppGone() {
        line.setVisibility(View.GONE);
        intoapp.setVisibility(View.GONE);
    }

    /**
     * Puts the type under the same "message_type" key that onCreate reads, then starts the
     * activity from the given context.
     */
    public static void enterIn(Context c, int messageType) {
        Intent in = new Intent(c, MessageSettingsActivity.class);
        in.putExtra("message_type", messageType);
        c.startActivity(in);
    }

    /**
     * Asks the service for the apps tied to identifierType on an io thread and handles the reply
     * on the main thread.
     */
    private void getIntoApp() {

         HttpApi.Instanse()
                .getMicroAppService()
                .getidentifyapp(identifierType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseBody>(this, "", true) {
                    @Override
                    public void doOnNext(ResponseBody result) {
                        try {
                            // The body is read once as a string; an empty reply does nothing,
                            // leaving the row visible.
                            String appResult = result.string();
                            if (!TextUtil.isEmpty(appResult)) {
                                IdentifyappBean identifyappBean = new Gson().fromJson(appResult, IdentifyappBean.class);
                                // Only the result code "000000" with exactly one listed app opens
                                // that app's portal URL and closes this screen; zero or several
                                // apps, or any other code, hide the row instead.
                                if("000000".equals(identifyappBean.getResult())) {
                                    if (identifyappBean.getApplist().size() == 1) {
                                        String appportalurl = identifyappBean.getApplist().get(0).getAppportalurl();
                                        String name = identifyappBean.getApplist().get(0).getName();
                                        MainNewFragmentV6.enterX5Broaser(MessageSettingsActivity.this,
                                                appportalurl, mJyUser, name, null);
                                        MessageSettingsActivity.this.finish();
                                    }  else {
                                        setIntoAppGone();
                                    }
                                } else {
                                    setIntoAppGone();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(MessageSettingsActivity.this,
                                    "打开应用失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
