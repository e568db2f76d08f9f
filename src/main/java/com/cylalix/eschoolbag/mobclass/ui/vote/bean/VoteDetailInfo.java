package com.cylalix.eschoolbag.mobclass.ui.vote.bean;

import java.util.List;

/** Result of one vote question (header 70): votes per option. */
public class VoteDetailInfo {
    private String voteTitle;
    private List<Integer> optionVotes;

    public String getVoteTitle() {
        return voteTitle;
    }

    public List<Integer> getOptionVotes() {
        return optionVotes;
    }
}
