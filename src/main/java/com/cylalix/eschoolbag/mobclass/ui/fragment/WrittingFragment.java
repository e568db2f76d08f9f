/*
 * Shows the current class's students in a grid for one writing question. Students whose IDs the
 * question model lists are marked as submitted, and the user can select students. The question
 * index travels in the fragment arguments. initWidget uses it to fetch the WorkQuestionModel from
 * WrittingGetActivity, builds the WrittingItemAdapter and forwards selection counts back to that
 * activity. onResume fetches the model again and passes its submitter list to the adapter.
 */
package com.cylalix.eschoolbag.mobclass.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;

import com.cylalix.eschoolbag.mobclass.AppData;
import com.cylalix.eschoolbag.mobclass.R;
import com.cylalix.eschoolbag.mobclass.service.heartbeat.bean.ClassHeartBeatStudentBean;
import com.cylalix.eschoolbag.mobclass.service.model.command.WorkQuestionModel;
import com.cylalix.eschoolbag.mobclass.ui.activity.WrittingGetActivity;
import com.cylalix.eschoolbag.mobclass.ui.adapter.WrittingItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class WrittingFragment extends JFragment {

    private int questIndex;

    private GridView gvGroup;

    private WrittingItemAdapter writtingItemAdapter;

    private WorkQuestionModel mWorkDataModel;


    /**
     * Local copy of the class list. It is cleared before each refill so that repeated initWidget
     * calls do not duplicate students.
     */
    private List<ClassHeartBeatStudentBean> studentBeanList = new ArrayList<>();

    public WrittingFragment() {
    }

    /**
     * 创建fragment 传入页面的角标 定位该页面的试题数据。
     */
    public static WrittingFragment newInstance(int questIndex) {
        WrittingFragment fragment = new WrittingFragment();
        Bundle bundle = new Bundle();
        // Kept in the arguments Bundle rather than only in a field, so the index survives when the
        // system recreates the fragment through the no-argument constructor.
        bundle.putInt("questIndex", questIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public int initRootView() {
        return R.layout.fragment_writting;
    }

    @Override
    public void bindWidget(View view) {
        gvGroup = (GridView) view.findViewById(R.id.gv_students);
    }

    @Override
    public void initWidget() {
        questIndex = getArguments().getInt("questIndex");

        // This cast requires the host to be WrittingGetActivity.
        mWorkDataModel = ((WrittingGetActivity) getActivity()).getWorkDataModel(questIndex);

        studentBeanList.clear();

        List<ClassHeartBeatStudentBean> data = AppData.getData().getCurrentClassStudents();
        if (data == null || (data != null && data.isEmpty())) {
            // With no students the method ends here, leaving the adapter null.
            return;
        }
        studentBeanList.addAll(data);

        List<String> submitData = mWorkDataModel.getStudentIdList();

        writtingItemAdapter = new WrittingItemAdapter(getActivity());
        writtingItemAdapter.setSubmitData(submitData);

        // Each selection change passes the adapter's count to the activity's setSelectSize.
        writtingItemAdapter.setOnWrittingGetListener(new WrittingItemAdapter.OnWrittingGetListener() {
            @Override
            public void onSelect(int count) {
                ((WrittingGetActivity) getActivity()).setSelectSize(count);
            }
        });
        writtingItemAdapter.setData(studentBeanList);

        gvGroup.setAdapter(writtingItemAdapter);
    }

    @Override
    public void initData() {

    }
    //清除选中状态

    public void clearCheck() {
        writtingItemAdapter.clearSelect();
    }

    //设置显示不显示
    public void setContrastVisible(boolean visible) {
        writtingItemAdapter.setVisible(visible);
    }

    /**
     * 把条目状态改成已提交状态。
     */
    public void setSubmitData(List<String> submitData) {
        // 班级没有学生时不会创建adapter
        if (writtingItemAdapter == null) {
            return;
        }
        writtingItemAdapter.addSubmitData(submitData);
    }


    public void clearSelect() {
        writtingItemAdapter.clearSelect();
    }

    //获得选中的学生id
    public List<String> getSelectData() {
        return writtingItemAdapter.getSelectData();
    }


    public int getSelectSize() {
        // Counts by fetching the whole selection list from the adapter.
        return writtingItemAdapter.getSelectData().size();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: index = " + questIndex);
        // The model is fetched again on each resume, and its submitter IDs go through
        // setSubmitData to the adapter's addSubmitData. That call returns early when no adapter
        // was built.
        mWorkDataModel = ((WrittingGetActivity) getActivity()).getWorkDataModel(questIndex);
        List<String> submitData = mWorkDataModel.getStudentIdList();
        Log.d(TAG, "onResume: index = " + questIndex + " submitData.size=" + submitData.size());
        setSubmitData(submitData);
    }
}
