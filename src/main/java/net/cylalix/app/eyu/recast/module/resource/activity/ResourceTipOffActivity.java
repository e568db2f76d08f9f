/*
 * Shows a report form for one shared resource handed over in the launching Intent, then posts the
 * report as JSON to the user's online service. The resource is read once in onCreate and fills the
 * header views. A commit click is checked in a fixed order: report type, then contact, then
 * description. The checked radio button becomes an index string, and tip_off builds and sends the
 * payload. The screen closes only when the server answers code "1". Separately, any touch outside
 * the focused EditText hides the soft keyboard.
 */
package net.cylalix.app.eyu.recast.module.resource.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.recast.base.RxBaseActivity;
import net.cylalix.app.eyu.recast.data.Resources;
import net.cylalix.app.eyu.recast.http.service.ApiService;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.recast.utils.DateUtils;
import net.cylalix.app.eyu.recast.utils.ToastUtils;
import net.cylalix.app.eyu.ui.netdisk.bean.ResourcesBean;
import net.cylalix.app.eyu.utils.FileUtil;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ResourceTipOffActivity extends RxBaseActivity {

    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.btn_commit)
    TextView commitBtn;
    @BindView(R.id.report_name_tv)
    TextView reportNameTv;
    @BindView(R.id.iv_icon)
    ImageView iconIv;
    @BindView(R.id.tv_left)
    TextView extTv;
    @BindView(R.id.tv_right)
    TextView sizeTv;
    @BindView(R.id.phone_edit)
    EditText phoneEdit;
    @BindView(R.id.content_edit)
    EditText contentEdit;
    @BindView(R.id.rg)
    RadioGroup radioGroup;

    /**
     * Set once in onCreate from the Intent extra; every displayed field and every payload field
     * except the user's own input comes from this object.
     */
    ResourcesBean mResourcesInfo;


    /**
     * Stores the bean as a Serializable extra under "ResourcesBean", the same key onCreate reads
     * back, so the two keys must stay in step.
     */
    public static void launchActivity(Context context, ResourcesBean resourcesInfo) {
        Intent intent = new Intent(context, ResourceTipOffActivity.class);
        intent.putExtra("ResourcesBean", resourcesInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rc_activity_resource_tip_off);
        // Binding has to come after setContentView, because the generated binding looks up views
        // in the inflated decor view.
        ButterKnife.bind(this);

        mResourcesInfo = (ResourcesBean) getIntent().getSerializableExtra("ResourcesBean");
        // Without a bean the screen closes at once, so initViews and tip_off never run against a
        // null resource.
        if (mResourcesInfo == null) {
            finish();
        } else {
            initViews();
        }
    }

    private void initViews() {
        reportNameTv.setText(getString(R.string.you_are_reporting, mResourcesInfo.getUserName()));
        iconIv.setImageResource(Resources.getResourceIcon(mResourcesInfo.getFileExt()));
        titleTv.setText(mResourcesInfo.getTitle());
        extTv.setText(mResourcesInfo.getFileExt());
        sizeTv.setText(FileUtil.formatFileSize(mResourcesInfo.getFileLength()));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @OnClick({R.id.backBtn, R.id.btn_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.btn_commit:
                // getCheckedRadioButtonId returns -1 when nothing is checked, so the check below
                // catches a missing selection.
                int checkId = radioGroup.getCheckedRadioButtonId();
                // The first failing check shows a toast and stops; nothing is sent until a type, a
                // contact and a description are all present.
                if (checkId <= 0) {
                    ToastUtils.showShort("请先选择举报类型");
                } else {
                    String phone = phoneEdit.getText().toString();
                    if (TextUtils.isEmpty(phone)) {
                        ToastUtils.showShort("请输入您的联系方式");
                    } else {
                        String content = contentEdit.getText().toString();
                        if (TextUtils.isEmpty(content)) {
                            ToastUtils.showShort("请输入举报说明");
                        } else {
                            // Radio buttons rb1 through rb6 map to "0" through "5", so checking
                            // rb3 sends "2"; any other checked id keeps the default "0".
                            String illegaltype = "0";
                            if (checkId == R.id.rb1) {
                                illegaltype = "0";
                            } else if(checkId == R.id.rb2) {
                                illegaltype = "1";
                            } else if(checkId == R.id.rb3) {
                                illegaltype = "2";
                            } else if(checkId == R.id.rb4) {
                                illegaltype = "3";
                            } else if(checkId == R.id.rb5) {
                                illegaltype = "4";
                            } else if(checkId == R.id.rb6) {
                                illegaltype = "5";
                            }
                            tip_off(illegaltype, content, phone);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Builds one JSON object from three sources: resource fields from mResourcesInfo, reporter id,
     * name and platform from getJyUser(), and the contact and description typed on this screen.
     */
    private void tip_off(String illegaltype, String content, String sourcepersoncontact) {

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("id", mResourcesInfo.getProductCode());
            jsonObject.put("title", mResourcesInfo.getTitle());
            jsonObject.put("content", content);
            jsonObject.put("contenttype", "3");
            jsonObject.put("illegaltype", illegaltype);
            jsonObject.put("targetpersonid", mResourcesInfo.getUserId());
            jsonObject.put("targetpersonname", mResourcesInfo.getUserName());
            // When the resource has an empty org id, this fixed value is sent instead.
            jsonObject.put("targetorgid", TextUtils.isEmpty(mResourcesInfo.getOrgId()) ? "8888888888" : mResourcesInfo.getOrgId());
            //举报人信息
            jsonObject.put("sourcepersonid", getJyUser().getPersonid());
            jsonObject.put("sourcepersonname", getJyUser().getName());
            jsonObject.put("sourcepersoncontact", sourcepersoncontact);
            //发布帖子信息
            jsonObject.put("url", mResourcesInfo.getDownUrl());
            // Converts the creation time from milliseconds to whole seconds as a string; for
            // example, 1700000000123 ms becomes "1700000000".
            jsonObject.put("posttimedes", DateUtils.parseDate(mResourcesInfo.getCreateTime()).getTime() / 1000 + "");

            jsonObject.put("platformCode", getJyUser().getPlatformCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The endpoint is the user's online service base URL plus a fixed path, and the response
        // body is parsed as raw JSON in doOnNext.
        ApiService.build(ResourceTipOffActivity.this).postJson(getJyUser().getOnlinecsUrl() + "/onlineCS/servlet/InformationAudit/add", jsonObject)
                .subscribe(new BaseSubscriber<ResponseBody>(ResourceTipOffActivity.this) {

            @Override
            public void doOnNext(ResponseBody body) {
                try {
                    String result = body.string();
                    JSONObject jsonstr = new JSONObject(result);
                    // Only code "1" counts as success: it shows a toast and closes the screen. Any
                    // other code shows the server's message, and a read or parse failure falls
                    // into the catch with a generic toast.
                    if ("1".equals(jsonstr.optString("code"))) {
                        ToastUtils.showShort("举报成功");
                        ResourceTipOffActivity.this.finish();
                    } else {
                        ToastUtils.showShort(jsonstr.optString("message"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShort("未知错误");
                }
            }
        });
    }


    /**
     * On every ACTION_DOWN this may hide the keyboard before normal dispatch; the event is still
     * passed on, so taps keep working.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its window
     * rectangle. The bounds use strict comparisons, so a touch exactly on an edge counts as
     * outside. For example, with left 20, top 100, width 200 and height 50, a touch at (250, 120)
     * is past right = 220 and returns true.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        boolean isOutEt = false;
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 事件源是有效的EditText.
            } else {
                // 事件源是无效的EditText.
                isOutEt = true;
            }
        }
        return isOutEt;
    }

    /**
     * 隐藏软键盘.
     *
     * @param token 软键盘对应的宿主窗口token.
     */
    private void hideKeyboard(IBinder token) {
        // A null token means there is no window to hide the keyboard from, so nothing is done.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
