/*
 * Collects a vote's settings through setters only; nothing here reads the values back, so they
 * leave the object only through its fields.
 */
package com.cylalix.eschoolbag.mobclass.service.model.command;

import java.util.ArrayList;

/** A vote: pictures on the board, anonymous (0) or named (1), votes per voter, questions. */
public class VoteInfo {
    private int boardCount;
    private int voteModel;
    private int voteType;
    private int limitVoteCount;
    /**
     * The questions of the vote, one VoteDsp each; null until setVoteInfo is called.
     */
    private ArrayList<VoteDsp> voteInfo;

    public void setBoardCount(int boardCount) {
        this.boardCount = boardCount;
    }

    public void setVoteModel(int voteModel) {
        this.voteModel = voteModel;
    }

    public void setVoteType(int voteType) {
        this.voteType = voteType;
    }

    public void setLimitVoteCount(int limitVoteCount) {
        this.limitVoteCount = limitVoteCount;
    }

    public void setVoteInfo(ArrayList<VoteDsp> voteInfo) {
        this.voteInfo = voteInfo;
    }

    /**
     * VoteDsp is an inner, non-static class, so creating one needs an enclosing VoteInfo instance,
     * as in info.new VoteDsp(id, title, count).
     */
    public class VoteDsp {
        private String voteId;
        private String voteTitle;
        private int optionCount;

        public VoteDsp(String voteId, String voteTitle, int optionCount) {
            this.voteId = voteId;
            this.voteTitle = voteTitle;
            this.optionCount = optionCount;
        }
    }
}
