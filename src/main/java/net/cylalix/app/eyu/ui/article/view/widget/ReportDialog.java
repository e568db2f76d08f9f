/*
 * Shows a full-width report dialog pinned to the bottom of the screen. It reuses the dislike
 * layout but starts on page 2, with page 1 and page 2's back button hidden. Tapping a row toggles
 * it, except the last row, which opens page 3 for free text. Either confirm button builds an
 * "accuse" ReportRequest, passes it to the DialogClickListener and dismisses, and dismiss clears
 * the checks on the caller's OperateItem objects.
 */
package net.cylalix.app.eyu.ui.article.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import edu.whty.net.article.adpater.DislikeAdapter;
import edu.whty.net.article.models.OperateItem;

import java.util.ArrayList;
import java.util.List;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.article.moudle.ReportRequest;
import net.cylalix.app.eyu.utils.ToastUtil;

public class ReportDialog extends Dialog{
    DislikeAdapter adapter1;

    /**
     * Copy of the caller's list, but the elements are shared, so checks set here are visible to
     * the caller until dismiss clears them.
     */
    List<OperateItem> operateItems1=new ArrayList<>();

    /**
     * The list is copied before initDialog so the adapter and handlers built there see the items.
     */
    public ReportDialog(@NonNull Context context, List<OperateItem> operateItems1,final DialogClickListener listener) {
        super(context, R.style.dialogActivity);
        this.operateItems1.addAll(operateItems1);
        initDialog(context, listener);
    }

    private void initDialog(final Context context, final DialogClickListener listener) {

        int pxScreenWidth=context.getResources().getDisplayMetrics().widthPixels;


        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width=pxScreenWidth;
        params.gravity=Gravity.BOTTOM;
        getWindow().setAttributes(params);


        View contentView = LayoutInflater.from(context).inflate(
                R.layout.dialog_dislike, null);

        final View page1=contentView.findViewById(R.id.page_1);
        final View page2=contentView.findViewById(R.id.page_2);
        final View page3=contentView.findViewById(R.id.page_3);

        // Because the layout is shared with the dislike flow, this hides the dislike page and
        // shows the report page at once. With no page before it, page 2's cancel button is
        // removed.
        page1.setVisibility(View.GONE);
        page2.setVisibility(View.VISIBLE);

        TextView cancel1=page2.findViewById(R.id.cancel);
        cancel1.setVisibility(View.GONE);
        TextView title1=page2.findViewById(R.id.page_title);

        title1.setText(R.string.report_article_problem);
        TextView done1=page2.findViewById(R.id.done);
        done1.setVisibility(View.GONE);

        RecyclerView recyclerView1=page2.findViewById(R.id.recycler1);
        recyclerView1.setLayoutManager(new LinearLayoutManager(context));

        TextView cancel2=page3.findViewById(R.id.cancel);
        TextView title2=page3.findViewById(R.id.page_title);
        title2.setText(R.string.report_article_problem);

        TextView done2=page3.findViewById(R.id.done);
        done2.setVisibility(View.GONE);

        final EditText editText=page3.findViewById(R.id.edit);

        adapter1=new DislikeAdapter(R.layout.adapter_dislike_item,operateItems1);
        recyclerView1.setAdapter(adapter1);
        // The last row opens page 3 and shows the keyboard 200 ms later, once the field is on
        // screen. Other rows flip their check, and adapter here is the callback's parameter, not
        // the field.
        adapter1.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if(position==operateItems1.size()-1){
                    page3.setVisibility(View.VISIBLE);
                    page2.setVisibility(View.GONE);

                    Handler handler=new Handler();
                    Runnable showKeyboard = new Runnable() {
                        public void run() {
                            KeyboardUtils.showSoftInput(editText);
                        }
                    };
                    handler.postDelayed(showKeyboard, 200);
                }else {
                    boolean checked=operateItems1.get(position).isChecked();
                    operateItems1.get(position).setChecked(!checked);
                    adapter.notifyDataSetChanged();
                }
            }
        });


        Button confirm1=page2.findViewById(R.id.confirm1);
        // Joins the checked ids with commas; for example, rows with ids 4 and 6 give "4,6". If
        // nothing is checked, the listener is skipped, but the dialog still dismisses.
        confirm1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    ReportRequest reportRequest=new ReportRequest();
                    reportRequest.setType("accuse");
                    StringBuffer stringBuffer=new StringBuffer();

                    for(int i=0;i<operateItems1.size();i++){
                        if(operateItems1.get(i).isChecked()){
                            stringBuffer.append(operateItems1.get(i).getId()).append(",");
                        }
                    }

                    if(stringBuffer.length()>0)
                    stringBuffer.deleteCharAt(stringBuffer.length()-1);
                    reportRequest.setContentCode(stringBuffer.toString());
                    if(stringBuffer.length()!=0){
                        listener.onClick(reportRequest);
                    }
                }
                dismiss();
            }
        });

        // Focuses page 3's field before that page is ever shown.
        editText.requestFocus();
        Button confirm2=page3.findViewById(R.id.confirm);
        // Hides the keyboard, then returns to page 2 after 300 ms so the keyboard closes before
        // the page swap.
        cancel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtils.hideSoftInput(editText);

                Handler handler=new Handler();
                Runnable hideKeyboard = new Runnable() {
                    @Override
                    public void run() {
                        page3.setVisibility(View.GONE);
                        page2.setVisibility(View.VISIBLE);
                    }
                };
                handler.postDelayed(hideKeyboard, 300);

            }
        });
        // Empty text shows a toast and leaves the dialog open. Otherwise the typed text is sent as
        // custom content and the dialog dismisses.
        confirm2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(TextUtils.isEmpty(editText.getText().toString())){
                    ToastUtil.showToast(context,"请输入内容");
                }else {
                    KeyboardUtils.hideSoftInput(editText);
                    if (listener != null) {
                        ReportRequest reportRequest=new ReportRequest();
                        reportRequest.setType("accuse");
                        reportRequest.setCustomContent(editText.getText().toString());
                        listener.onClick(reportRequest);
                    }
                    dismiss();
                }
            }
        });


        // Makes the content as wide as the window set above, with the height wrapping the visible
        // page.
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
                pxScreenWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        setContentView(contentView, params1);

    }

    /**
     * Resets every check after dismissal so the same items start unchecked when passed in again.
     */
    @Override
    public void dismiss() {
        super.dismiss();

        for(OperateItem item:operateItems1){
            if(item.isChecked()){
                item.setChecked(false);
            }
        }
    }
}
