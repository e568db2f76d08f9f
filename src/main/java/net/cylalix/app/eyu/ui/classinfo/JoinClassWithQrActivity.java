package net.cylalix.app.eyu.ui.classinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.manager.AbstractWebLoadManager;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.classmanagement.bean.ClassmanagementJyUserBean;
import net.cylalix.app.eyu.ui.classmanagement.manager.ClassManagementManager;
import net.cylalix.app.eyu.utils.HttpActions;

import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Joining the class of a class code (extras type, classcode): shows the code's school and class,
 * and 加入 joins it as the scanner's own join does (the server's cache of the class cleared, the
 * user logged in again for the new class, the class list told).
 */
public class JoinClassWithQrActivity extends BaseActivity {
    private ClassmanagementJyUserBean bean;

    public static void lauchActivity(Context context, int type, String classcode) {
        Intent intent = new Intent(context, JoinClassWithQrActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("classcode", classcode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_class_qr);
        ((TextView) findViewById(R.id.titled_title)).setText(R.string.join_class_title);
        final String classcode = getIntent().getStringExtra("classcode");
        final View join = findViewById(R.id.btn_join);
        join.setEnabled(false);
        call(new Answer() {
            public void ok(JSONObject answer) {
                bean = ClassmanagementJyUserBean.paserBean(answer);
                ((TextView) findViewById(R.id.tv_school)).setText(bean.getOrganame());
                ((TextView) findViewById(R.id.tv_class)).setText(bean.getClassname());
                join.setEnabled(true);
            }
        }).getClassInfoByCode(classcode);
        join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call(new Answer() {
                    public void ok(JSONObject answer) {
                        clearServiceCache(bean.getClassid());
                        login();
                    }
                }).joinClass(classcode);
            }
        });
    }

    private interface Answer {
        void ok(JSONObject answer);
    }

    /** A class call whose "000000" answer goes to answer; another shows its desc. */
    private ClassManagementManager call(final Answer answer) {
        ClassManagementManager manager = new ClassManagementManager();
        manager.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<String>() {
            @Override
            public void OnStart() {
            }

            @Override
            public void OnError(String error) {
                if (!TextUtils.isEmpty(error)) {
                    Toast.makeText(JoinClassWithQrActivity.this, error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void OnEnd(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if ("000000".equals(json.optString("result"))) {
                        answer.ok(json);
                    } else {
                        Toast.makeText(JoinClassWithQrActivity.this, json.optString("desc"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return manager;
    }

    private void clearServiceCache(String classId) {
        JyUser user = EyuApplication.I.getJyUser();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("loginPlatformCode", user.getLoginPlatformCode());
        params.put("platformCode", user.getPlatformCode());
        params.put("usessionid", user.getUsessionid());
        params.put("personid", user.getPersonid());
        params.put("userType", user.getUsertype());
        params.put("classid", classId);
        HttpApi.Instanse().getDeptApi().cacheClearGet(params).subscribeOn(Schedulers.io()).subscribe();
    }

    private void login() {
        JyUser user = EyuApplication.I.getJyUser();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("studentCanLogin", "true");
        params.put("username", user.getAccount());
        params.put("password", EyuPreference.I().getPwd());
        params.put("loginPlatformCode", user.getLoginPlatformCode());
        params.put("platformCode", user.getPlatformCode());
        HttpApi.Instanse().getRegisterService(HttpActions.EDU_MESSAGER_S).mocklogin(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseBody>(this, "", false) {
                    @Override
                    public void doOnNext(ResponseBody result) {
                        try {
                            JyUser joined = JyUser.parseJSON(result.string());
                            if (joined != null && "000000".equals(joined.getResult())) {
                                EyuApplication.I.setJyUser(joined);
                                Toast.makeText(JoinClassWithQrActivity.this, "加入班级成功！", Toast.LENGTH_SHORT).show();
                                Bundle bundle = new Bundle();
                                bundle.putString("broadcast", "update_join_class_success");
                                EventBus.getDefault().post(bundle);
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
