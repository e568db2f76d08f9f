/*
 * Builds a full-width dialog pinned to the bottom of the screen, with three pages taken from one
 * layout. Page 1 toggles dislike reasons, page 2 toggles report reasons, and page 3 takes free
 * text. The constructor copies both item lists and then initDialog wires every view, with the last
 * row of each list moving to the next page instead of toggling. Each confirm button turns the
 * checked rows or the typed text into a ReportRequest, passes it to the DialogClickListener, and
 * dismisses the dialog.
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

public class DislikeDialog extends Dialog{

    /**
     * Rows for page 1. Item 0 is the unfollow-or-author entry and the last item opens the report
     * page. The elements are the caller's OperateItem objects, so toggling a check here also
     * changes them for the caller.
     */
    List<OperateItem> operateItems=new ArrayList<>();

    /**
     * Rows for page 2. The last one opens the free-text page 3.
     */
    List<OperateItem> operateItems1=new ArrayList<>();

    DislikeAdapter adapter;

    DislikeAdapter adapter1;

    /**
     * Both lists are copied into the fields before initDialog runs, because the adapters and click
     * handlers built there read the fields. A null list fails inside addAll.
     */
    public DislikeDialog(@NonNull Context context,List<OperateItem> operateItems,List<OperateItem> operateItems1, DialogClickListener listener) {
        super(context, R.style.dialogActivity);
        this.operateItems.addAll(operateItems);
        this.operateItems1.addAll(operateItems1);
        initDialog(context, listener);
    }

    /**
     * Runs once from the constructor. Every listener is a closure over the three page views, so
     * moving between pages only changes visibility inside one content view.
     */
    private void initDialog(Context context, final DialogClickListener listener) {

        int pxScreenWidth=context.getResources().getDisplayMetrics().widthPixels;

        int pxScreenHeight=context.getResources().getDisplayMetrics().heightPixels;

        // Stretches the window to the screen width and pins it to the bottom edge.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width=pxScreenWidth;
        params.gravity=Gravity.BOTTOM;
        getWindow().setAttributes(params);


        View contentView = LayoutInflater.from(context).inflate(
                R.layout.dialog_dislike, null);

        // The pages reuse ids such as cancel, page_title and done, so each lookup below is scoped
        // to its page view rather than to contentView.
        final View page1=contentView.findViewById(R.id.page_1);
        final View page2=contentView.findViewById(R.id.page_2);
        final View page3=contentView.findViewById(R.id.page_3);

        TextView cancel=page1.findViewById(R.id.cancel);
        // Page 1 has no earlier page, so its back control is hidden.
        cancel.setVisibility(View.INVISIBLE);
        TextView title=page1.findViewById(R.id.page_title);
        title.setText(R.string.dislike);
        TextView done=page1.findViewById(R.id.done);
        done.setVisibility(View.GONE);

        RecyclerView recyclerView=page1.findViewById(R.id.recycler);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter=new DislikeAdapter(R.layout.adapter_dislike_item,operateItems);
        recyclerView.setAdapter(adapter);
        // The last row links to page 2, and any other row flips its checked flag and redraws the
        // list. In a four-item list, tapping position 3 switches pages, while tapping position 1
        // toggles item 1.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if(position==operateItems.size()-1){
                    page1.setVisibility(View.GONE);
                    page2.setVisibility(View.VISIBLE);
                }else {
                    boolean checked=operateItems.get(position).isChecked();
                    operateItems.get(position).setChecked(!checked);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        Button confirm=page1.findViewById(R.id.confirm);

        // With a null listener nothing is reported, but the dialog still dismisses.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    ReportRequest reportRequest=new ReportRequest();
                    reportRequest.setType("dislike");
                    // If item 0 is checked and its title begins with the cancel_attention string,
                    // the handler calls cancelAttent directly. Otherwise a checked item 0 puts its
                    // id on the request as the author id.
                    if(!operateItems.isEmpty()){
                        OperateItem item=operateItems.get(0);
                        if(item.isChecked()){
                            if(item.getTitle().startsWith(context.getString(R.string.cancel_attention))){
                                listener.cancelAttent();
                            }else {
                                reportRequest.setBusAuthorId(operateItems.get(0).getId());
                            }
                        }

                        StringBuffer stringBuffer=new StringBuffer();

                        // The loop starts at 1, so item 0 never lands in the tags. With items 1
                        // and 3 checked and ids 7 and 9, the buffer becomes "7,9," and the trim
                        // below leaves "7,9".
                        for(int i=1;i<operateItems.size();i++){
                            //0是取消关注
                            if(operateItems.get(i).isChecked()){
                                stringBuffer.append(operateItems.get(i).getId()).append(",");
                            }
                        }

                        if(stringBuffer.length()>0)
                        stringBuffer.deleteCharAt(stringBuffer.length()-1);
                        reportRequest.setTags(stringBuffer.toString());

                        // The request is sent only if it carries tags or an author id. A lone
                        // unfollow choice therefore calls cancelAttent but not onClick.
                        if(stringBuffer.length()!=0||!TextUtils.isEmpty(reportRequest.getBusAuthorId())){
                            listener.onClick(reportRequest);
                        }
                    }
                }
                // Dismisses whether or not anything was sent.
                dismiss();
            }
        });

        TextView cancel1=page2.findViewById(R.id.cancel);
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
        // Uses the same pattern as page 1: the last report row opens page 3, and the keyboard is
        // shown 200 ms later so the field is already on screen. In the else branch, adapter is the
        // callback's parameter (adapter1), not the field.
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

        // Goes back from the report page to the dislike page and keeps the report checks as they
        // are.
        cancel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                page1.setVisibility(View.VISIBLE);
                page2.setVisibility(View.GONE);
            }
        });

        Button confirm1=page2.findViewById(R.id.confirm1);
        // Sends an "accuse" request whose content code is the comma-joined ids of the checked
        // report rows. For example, rows with ids 2 and 5 give "2,5". If no row is checked, the
        // request is not sent, but the dialog still dismisses.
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

        // Gives page 3's field focus ahead of time, before the page is shown.
        editText.requestFocus();
        Button confirm2=page3.findViewById(R.id.confirm);
        // Hides the keyboard first, then switches back to page 2 after 300 ms so the keyboard has
        // time to close before the page changes.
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
        // Empty text keeps the dialog open and shows a toast. Text that is only whitespace is not
        // empty, so it is sent as typed.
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


        // Makes the content width match the window width set above, while the height wraps
        // whichever page is visible.
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
                pxScreenWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        setContentView(contentView, params1);

    }

    /**
     * Clears the report-row checks after dismissing so the shared items start unchecked next time.
     * The dislike rows on page 1 keep their checks.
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
