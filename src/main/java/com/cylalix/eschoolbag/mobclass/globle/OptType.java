/*
 * Enumerates the teacher controller's functions. Each constant carries the label string ids for
 * its normal and selected states, and its minimum PC version both as an int and as text. Icons
 * come from ICONS by ordinal. The select flag is mutable state on the shared enum constant, so a
 * change is seen everywhere in the process.
 */
package com.cylalix.eschoolbag.mobclass.globle;

import com.cylalix.eschoolbag.mobclass.R;

/**
 * The functions of the teacher's controller, with icon, label (selected and not) and the PC
 * version each needs.
 */
public enum OptType {
    /**
     * useVersion is compared with AppData's pcVersion, as NewVersion.isCanUse does: a PC reporting
     * 240 passes for WRITTING (240) but fails for SCREENCAST (255).
     */
    TIMER(R.string.opt_timer, R.string.opt_timer, 200, "2.0.0"),
    VOTE(R.string.opt_vote, R.string.opt_vote, 200, "2.0.0"),
    ANSWER(R.string.opt_answer, R.string.opt_answer, 200, "2.0.0"),
    WRITTING(R.string.opt_writting, R.string.opt_writting, 240, "2.4.0"),
    VIE(R.string.opt_vie, R.string.opt_vie, 200, "2.0.0"),
    VIEW(R.string.opt_view, R.string.opt_view, 240, "2.4.0"),
    DEMO(R.string.opt_demo, R.string.opt_demo, 240, "2.4.0"),
    /**
     * LOCK, SCREENCAST and RECORDLESSON use a separate selected label; the others reuse the same
     * one.
     */
    LOCK(R.string.opt_lock, R.string.opt_unlock, 200, "2.0.0"),
    SCREENCAST(R.string.opt_screencast, R.string.opt_screencast_stop, 255, "2.5.5"),
    RECORDLESSON(R.string.opt_record, R.string.opt_record_stop, 255, "2.5.5");

    private final int txtId;
    private final int selectTxtId;
    private final int useVersion;
    private final String useVersionName;
    private boolean select;

    OptType(int txtId, int selectTxtId, int useVersion, String useVersionName) {
        this.txtId = txtId;
        this.selectTxtId = selectTxtId;
        this.useVersion = useVersion;
        this.useVersionName = useVersionName;
    }

    /** One icon each, in the order of the values. */
    private static final int[] ICONS = {R.drawable.ic_opt_timer, R.drawable.ic_opt_vote, R.drawable.ic_opt_answer,
            R.drawable.ic_opt_writting, R.drawable.ic_opt_vie, R.drawable.ic_opt_view, R.drawable.ic_opt_demo,
            R.drawable.ic_opt_lock, R.drawable.ic_opt_screencast, R.drawable.ic_opt_record};

    public int getResId() {
        return ICONS[ordinal()];
    }

    public int getSelectResId() {
        // Every function shares this one selected icon.
        return R.drawable.ic_opt_select;
    }

    public int getTxtId() {
        return txtId;
    }

    public int getSelectTxtId() {
        return selectTxtId;
    }

    public int getUseVersion() {
        return useVersion;
    }

    public String getUseVersionName() {
        return useVersionName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
