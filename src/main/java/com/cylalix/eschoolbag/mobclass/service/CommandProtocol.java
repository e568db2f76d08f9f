/*
 * Integer headers that the phone puts on commands to the classroom PC, grouped by function into
 * ranges: 1000 for login, the 600s for the timer, 810s for writing, 820s for answering, 830 to 850
 * for the controller and the 930s for voting. MobClass sends PushResource and ScanHandler sends
 * Login, each built with GsonUtils.getByte from a header and a content map.
 */
package com.cylalix.eschoolbag.mobclass.service;

/**
 * Headers of the commands the phone sends to the classroom PC. (The PC's own headers are the
 * cases of SocketClientHandler.)
 */
public class CommandProtocol {
    // connection
    public static final int Login = 1000;
    // timer
    public static final int OpenTimerView = 600;
    /**
     * Each value must match the header the PC expects; changing one silently breaks that command.
     */
    public static final int CloseCountdownTimer = 601;
    public static final int OpenCountdownTimer = 602;
    public static final int CountdownTimerResume = 603;
    public static final int CountdownTimerPause = 604;
    public static final int PositiveTimerResume = 605;
    public static final int PositiveTimerPause = 606;
    public static final int TimerNormalScreen = 607;
    public static final int TimerFullScreen = 608;
    public static final int CountdownTimerStop = 609;
    // writing collection
    public static final int StartWritting = 810;
    public static final int ShowWorks = 811;
    public static final int LeftNavigate = 812;
    public static final int RightNavigate = 813;
    public static final int MapToBoard = 814;
    public static final int CloseWindow = 815;
    public static final int StopWritting = 816;
    // interactive answering
    public static final int AnswerMode = 820;
    public static final int StartAnswer = 821;
    public static final int StopAnswer = 822;
    public static final int RestartAnswer = 823;
    public static final int SetAnswer = 824;
    public static final int CheckAnswerDetail = 825;
    public static final int CheckAnswerCompare = 826;
    public static final int CloseAnswer = 827;
    // teacher's controller
    public static final int Lock = 830;
    public static final int Unlock = 831;
    public static final int Operate = 832;
    public static final int PPTGoto = 840;
    /**
     * MobClass.push uses this both for remote addresses sent over MainSocket and for local files
     * sent through UploadService.
     */
    public static final int PushResource = 850;
    // vote (931 is the vote config)
    public static final int StopVote = 932;
}
