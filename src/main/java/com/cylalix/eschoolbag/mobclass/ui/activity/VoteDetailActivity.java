/*
 * Lists one line per question with the vote count of each option. It starts from the static list
 * held by SocketClientHandler and is replaced whenever the PC sends a new list. The right-hand
 * button sends StopVote and then disables itself.
 */
package com.cylalix.eschoolbag.mobclass.ui.activity;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cylalix.eschoolbag.mobclass.R;
import com.cylalix.eschoolbag.mobclass.service.CommandProtocol;
import com.cylalix.eschoolbag.mobclass.service.socketclient.SocketClientHandler;
import com.cylalix.eschoolbag.mobclass.ui.vote.bean.VoteDetailInfo;
import com.cylalix.eschoolbag.mobclass.util.GsonUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The running vote: votes per option of each question as the PC reports them (header 70), and
 * the button that ends the vote.
 */
public class VoteDetailActivity extends BaseActivity {
    private ArrayAdapter<String> adapter;
    private TextView tvRight;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobclass_list);
    }

    @Override
    protected void initParams() {
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.vote_result);
        // Starts empty; the adapter owns the backing list that show rewrites.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) findViewById(R.id.lv_list)).setAdapter(adapter);
        // The first rows come from the static list in SocketClientHandler, before any event
        // reaches this screen.
        show(SocketClientHandler.tempVoteDetailInfos);
        tvRight = findViewById(R.id.tv_right);
        tvRight.setText(R.string.vote_stop);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled only when the command went out; a failed send leaves it
                // usable for a retry.
                if (sendData(GsonUtils.getByte(CommandProtocol.StopVote))) {
                    tvRight.setText(R.string.vote_stopped);
                    tvRight.setEnabled(false);
                } else {
                    toast(R.string.upload_error_retry);
                }
            }
        });
        findViewById(R.id.view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void resetViewSize() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ArrayList<VoteDetailInfo> infos) {
        show(infos);
    }

    /** One line per question: "题1  A:3  B:1 ...". */
    private void show(List<VoteDetailInfo> infos) {
        // Cleared first, so each report replaces the rows instead of adding to them.
        adapter.clear();
        for (VoteDetailInfo info : infos) {
            // String.valueOf prints "null" for a missing title instead of throwing.
            StringBuilder line = new StringBuilder(String.valueOf(info.getVoteTitle()));
            List<Integer> votes = info.getOptionVotes();
            // A missing vote list leaves the line as the title alone.
            for (int i = 0; votes != null && i < votes.size(); i++) {
                // Option i is lettered from 'A': votes [3, 1] append "  A:3  B:1".
                line.append("  ").append((char) ('A' + i)).append(':').append(votes.get(i));
            }
            adapter.add(line.toString());
        }
    }
}
