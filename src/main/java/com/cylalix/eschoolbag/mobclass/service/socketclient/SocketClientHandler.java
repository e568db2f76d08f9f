/*
 * Decodes one JSON message from the classroom socket and turns it into app state, bus events, or
 * both. handlerResult parses the text into a RecvData, serializes its command content back into a
 * JSON string, and switches on the numeric command header. Each case parses that string into its
 * own bean type, then posts it on the default EventBus, stores it in the AppData singleton, or
 * does both. Two static fields keep the last honor payload and the last vote list for later
 * readers. Headers 901 and 902 also release the main socket, which ends the session.
 */
package com.cylalix.eschoolbag.mobclass.service.socketclient;

import android.content.Context;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cylalix.eschoolbag.mobclass.AppContext;
import com.cylalix.eschoolbag.mobclass.AppData;
import com.cylalix.eschoolbag.mobclass.R;
import com.cylalix.eschoolbag.mobclass.model.bean.BigFileListenPort;
import com.cylalix.eschoolbag.mobclass.model.bean.Board;
import com.cylalix.eschoolbag.mobclass.model.bean.FailedControlBean;
import com.cylalix.eschoolbag.mobclass.model.bean.MutualBean;
import com.cylalix.eschoolbag.mobclass.model.bean.PPTInfo;
import com.cylalix.eschoolbag.mobclass.model.bean.PPTList;
import com.cylalix.eschoolbag.mobclass.model.bean.ReplayNotifyMessage;
import com.cylalix.eschoolbag.mobclass.model.bean.SettingAnswerBean;
import com.cylalix.eschoolbag.mobclass.model.bean.StudentAnswer;
import com.cylalix.eschoolbag.mobclass.model.bean.StudentMonNotify;
import com.cylalix.eschoolbag.mobclass.model.eventdata.EventBoard;
import com.cylalix.eschoolbag.mobclass.model.eventdata.EventChooseName;
import com.cylalix.eschoolbag.mobclass.model.eventdata.EventLive;
import com.cylalix.eschoolbag.mobclass.model.eventdata.EventLiveSetting;
import com.cylalix.eschoolbag.mobclass.model.eventdata.EventLocalIP;
import com.cylalix.eschoolbag.mobclass.model.eventdata.EventOffline;
import com.cylalix.eschoolbag.mobclass.model.eventdata.EventPcControl;
import com.cylalix.eschoolbag.mobclass.model.eventdata.EventProjectionEnd;
import com.cylalix.eschoolbag.mobclass.model.eventdata.EventProjectionStart;
import com.cylalix.eschoolbag.mobclass.model.eventdata.EventProjectionSwitch;
import com.cylalix.eschoolbag.mobclass.model.eventdata.EventQuit;
import com.cylalix.eschoolbag.mobclass.model.eventdata.EventRecordLesson;
import com.cylalix.eschoolbag.mobclass.model.eventdata.EventRemotecontroller;
import com.cylalix.eschoolbag.mobclass.model.eventdata.EventScreencast;
import com.cylalix.eschoolbag.mobclass.model.eventdata.EventTimer;
import com.cylalix.eschoolbag.mobclass.service.heartbeat.bean.ClassHeartBeatStudentBean;
import com.cylalix.eschoolbag.mobclass.service.mainsocket.MainSocket;
import com.cylalix.eschoolbag.mobclass.service.model.ClassDetail;
import com.cylalix.eschoolbag.mobclass.service.model.EventBoardResource;
import com.cylalix.eschoolbag.mobclass.service.model.RandomGroupData;
import com.cylalix.eschoolbag.mobclass.service.model.RecvData;
import com.cylalix.eschoolbag.mobclass.service.model.command.EventGroupAwards;
import com.cylalix.eschoolbag.mobclass.service.model.command.SelectedStudentId;
import com.cylalix.eschoolbag.mobclass.service.model.command.VoterStudentId;
import com.cylalix.eschoolbag.mobclass.service.model.command.WorksInfo;
import com.cylalix.eschoolbag.mobclass.service.model.command.WorksStudent;
import com.cylalix.eschoolbag.mobclass.ui.honor.bean.EventHonor;
import com.cylalix.eschoolbag.mobclass.ui.honor.utils.HonorComment;
import com.cylalix.eschoolbag.mobclass.ui.mark.bean.MarkBoardBean;
import com.cylalix.eschoolbag.mobclass.ui.mark.bean.MarkBoardPageBean;
import com.cylalix.eschoolbag.mobclass.ui.mark.bean.MarkErrorMessage;
import com.cylalix.eschoolbag.mobclass.ui.vote.bean.VoteDetailInfo;
import com.cylalix.eschoolbag.mobclass.util.CCLog;
import com.cylalix.eschoolbag.mobclass.util.CCToast;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

/**
 * Holds no instance state; every call works on the shared singletons AppData, EventBus and
 * MainSocket and on the two public static fields below, and the class itself takes no lock around
 * them.
 */
public class SocketClientHandler {
    private static final String TAG = "SocketClientHandler";
    /**
     * Last honor payload from header 101, replaced by each such message and null until the first
     * one arrives.
     */
    public static EventHonor eventHonor = null;
    /**
     * Last vote detail list from header 70; each message replaces the whole list rather than
     * adding to it, and a failed parse leaves the previous list in place.
     */
    public static ArrayList<VoteDetailInfo> tempVoteDetailInfos = new ArrayList<VoteDetailInfo>();

    /**
     * 接送数据处理
     */
    public static void handlerResult(final String result) {
        // The raw text is logged first; a null or zero-length string then skips all parsing and
        // posts nothing.
        CCLog.d(TAG, "handlerResult: " + result);
        if (!TextUtils.isEmpty(result)) {
            Gson gson = new Gson();
            RecvData recvdata = null;
            // The outer check has already ruled out null and empty text. The content is
            // effectively parsed twice, once inside RecvData and again per case from the
            // re-serialized string, so each header can choose its own bean type.
            if (result != null && result.length() > 0) {
                // a null command content is parsed as an empty object
                recvdata = gson.fromJson(result.replace("\"commandContent\":null","\"commandContent\":{}"), RecvData.class);
            }
            // If commandContent is absent from the message, toJson of null yields the text "null",
            // and the per-case fromJson calls then return null; the null checks in cases 130, 165
            // and 170 to 172 guard that. A present but null value has already become "{}", which
            // parses to an empty, non-null bean.
            final String commandcontent = gson.toJson(recvdata.getCommandContent());

            Log.e(TAG, "eeeeeeeeeeeeeeeeeeeeeeeeee  handlerResult:" + commandcontent);
            // There is no default branch, so an unknown header only produces the two log lines
            // above.
            switch (recvdata.getCommandHeader()) {

                // Header 1 reports a refused connection: the server's message is shown when it is
                // present, and a fixed string otherwise.
                case 1:
                    try {
                        FailedControlBean msg = gson.fromJson(commandcontent, FailedControlBean.class);
                        if (msg != null && !TextUtils.isEmpty(msg.getMessage())) {
                            CCToast.toast(msg.getMessage());
                        } else {
                            CCToast.toast(R.string.connect_failed1);
                        }
                    } catch (Exception e) {
                        // Any parse failure of the refusal message falls back to the same fixed
                        // string.
                        CCToast.toast(R.string.connect_failed1);
                    }
                    // Posted on every path, whether the message parsed, was empty, or threw; kept for
                    // the controller that the scanner opens after this answer may come.
                    EventBus.getDefault().postSticky(new EventQuit(true));   //下课

                    break;
                // The listen port is stored before EventLocalIP is posted, so a subscriber reading
                // AppData sees the new value.
                case 2://广播过来的本机IP地址 //大文件
                    Log.i(TAG, commandcontent.toString());
                    BigFileListenPort bigFileListenPort = gson.fromJson(commandcontent, BigFileListenPort.class);
                    AppData.getData().setBigFileListenPort(bigFileListenPort);
                    EventBus.getDefault().post(new EventLocalIP(true));
                    break;
                case 3: //自己进入pc 控制
                    // Header 3 carries no content; only the signal is forwarded.
                    EventBus.getDefault().post(new EventPcControl(true));
                    break;
                case 4:{
                    CCLog.d("sendData ...   { 互斥命令接收" + commandcontent);
                    // The parsed MutualBean is logged and posted unchanged for its subscribers.
                    MutualBean mutualBean = gson.fromJson(commandcontent,
                            MutualBean.class);
                    CCLog.d(mutualBean.toString());
                    EventBus.getDefault().post(mutualBean);
                }
                    break;
                case 5: //班级信息  老师
                    // Only the student list of the class detail is kept, replacing the current
                    // class students in AppData. No event is posted, so anything that shows
                    // students must read AppData itself.
                    ClassDetail classDetail = gson.fromJson(commandcontent, ClassDetail.class);
                    List<ClassHeartBeatStudentBean> studentList = classDetail.getClassDetailedInfo().getStudentList();
                    AppData.getData().setCurrentClassStudents(studentList);

                    break;
                case 7: //发送EventBoardResource资源  老师
                    EventBoardResource picvideo = gson.fromJson(commandcontent, EventBoardResource.class);
                    EventBus.getDefault().post(picvideo);
                    break;
                case 10://学生（切板）  老师
                    Board board = gson.fromJson(commandcontent, Board.class);
                    // Header 10 only stores the board; header 11 is the separate signal that posts
                    // EventBoard.
                    AppData.getData().setBoard(board);
                    break;
                case 11:
                    EventBus.getDefault().post(new EventBoard(true));//老师
                    break;
                case 20: {//作品观摩,老师pc回传接口
                    Log.v(TAG, "接收到PC端回传的作品观摩数据:" + commandcontent.toString());
                    // Works data sent back from the PC is posted as a WorksInfo; header 21 posts
                    // the set of students who submitted works as a WorksStudent.
                    WorksInfo worksInfo = gson.fromJson(commandcontent, WorksInfo.class);
                    EventBus.getDefault().post(worksInfo);
                }
                break;

                case 21: {//作品观摩,学生参与投票数据
                    CCLog.d("已提交作品学生集合接收成功");
                    WorksStudent commandBean = gson.fromJson(commandcontent, WorksStudent.class);
                    EventBus.getDefault().post(commandBean);
                }
                break;

                case 30: {
                    //投票 老师
                    VoterStudentId studentid = gson.fromJson(commandcontent, VoterStudentId.class);
                    EventBus.getDefault().post(studentid);
                }

                break;

                // All seven headers fall through to one action: a ReplayNotifyMessage with "0" is
                // posted. Subscribers therefore cannot tell from the event which header arrived,
                // and the "162" log line prints for every one of them.
                case 31://停止计时
                case 121://重新选择
                case 131://re-score
                case 141://stop jingsai
                case 151://重新猜签
                case 161:
                    //继续 投票
                case 162:
                    //继续作品观摩
                    CCLog.d("162命令收到");
                    EventBus.getDefault().post(new ReplayNotifyMessage("0"));

                    break;
                case 40://Lock
                    CCLog.d("Lock 锁定学生屏幕通知");
                    // Lock state is kept only in AppData and no event is posted, so a screen that
                    // reacts to it must read AppData.
                    AppData.getData().setLocked(true);
                    break;
                case 41://解锁
                    CCLog.d("Lock 解锁学生屏幕通知");
                    AppData.getData().setLocked(false);
                    break;
                case 42:
                    // A fresh Gson is built here and in cases 43, 100, 101 and 300; the result
                    // matches using the shared instance, since default settings are used either
                    // way.
                    EventScreencast eventScreencast = new Gson().fromJson(commandcontent, EventScreencast.class);
                    // Only the type field is kept, and the event goes to an open controller. Header 43
                    // does the same for lesson recording.
                    AppData.getData().setScreencastType(eventScreencast.getType());
                    EventBus.getDefault().post(eventScreencast);

                    break;
                case 43:
                    EventRecordLesson eventRecordLesson = new Gson().fromJson(commandcontent, EventRecordLesson.class);
                    AppData.getData().setRecordLessonType(eventRecordLesson.getType());
                    EventBus.getDefault().post(eventRecordLesson);
                    break;
                case 50://学生  遥控， 老师manager 再发一次
                    Log.i(TAG, "PPT控制  " + commandcontent.toString());

                    // Headers 50 and 51 parse the same PPTInfo and post it the same way; header 52
                    // posts the slide list.
                    PPTInfo pptInfo = gson.fromJson(commandcontent, PPTInfo.class);
                    EventBus.getDefault().post(pptInfo);
                    break;
                case 51:// 老师
                    PPTInfo pptInfoNew = gson.fromJson(commandcontent, PPTInfo.class);
                    EventBus.getDefault().post(pptInfoNew);
                    break;


                case 52:
                    PPTList pptList = gson.fromJson(commandcontent, PPTList.class);
                    EventBus.getDefault().post(pptList);
                    break;


                case 60://倒计时停止通知
                    // The timer event is posted before the vibration, so listeners are told even
                    // if the vibrator call throws. A one-second vibration follows, and any
                    // exception there is only logged.
                    EventBus.getDefault().post(new EventTimer(true));
                    //震动
                    try {
                        Vibrator vibrator = (Vibrator) AppContext.getContext().getSystemService(Context.VIBRATOR_SERVICE);
                        vibrator.vibrate(1000);
                    } catch (Exception e) {
                        Log.i(TAG, "NotifyStopTiming  " + e.toString());
                    }
                    break;
                case 70:
                    try {
                        // Unlike the other cases, this reads the string form of the raw command
                        // content instead of commandcontent. If that text is not a JSON array, the
                        // JSONArray constructor throws, the catch prints the trace, and the old
                        // list stays.
                        JSONArray jsonArray = new JSONArray(recvdata.getCommandContent().toString());
                        // The TypeToken keeps the element type VoteDetailInfo, which erasure would
                        // lose with a plain ArrayList.class, so Gson builds VoteDetailInfo objects
                        // rather than generic maps.
                        Type listType = new TypeToken<ArrayList<VoteDetailInfo>>() {
                        }.getType();
                        tempVoteDetailInfos =  gson.fromJson(jsonArray.toString(), listType);
                        EventBus.getDefault().post(tempVoteDetailInfos);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 100://提交作品后通知奖励
                    String groupAwardString = commandcontent;
                    Log.d(TAG, "GroupAwardsNotify received!=======>" + groupAwardString);
                    // Award data after a works submission is forwarded unchanged as
                    // EventGroupAwards.
                    EventGroupAwards groupAwards = new Gson().fromJson(groupAwardString, EventGroupAwards.class);
                    EventBus.getDefault().post(groupAwards);
                    break;

                // Honor
                case 101:
                    // The bean is stored and posted before the praise and desired lists are copied
                    // into HonorComment. If that copy throws, the post has already happened and
                    // only the trace is printed.
                    eventHonor = new Gson().fromJson(commandcontent, EventHonor.class);
                    EventBus.getDefault().post(eventHonor);
                    try {
                        HonorComment.setPraiseList(eventHonor.getPraiseList());
                        HonorComment.setDesiredList(eventHonor.getDesiredList());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case 120:
                    //抢答 爽声笑语 等操作修改成功，发送 通知
                    SelectedStudentId sid = gson.fromJson(commandcontent, SelectedStudentId.class);
                    // The selected id is turned into a display name by AppData. The name event is
                    // posted before the id bean, so name subscribers run first when both are
                    // delivered on the posting thread.
                    String name = AppData.getData().getSNameById(sid.getSelectedStudentId());
                    EventBus.getDefault().post(new EventChooseName(name));
                    EventBus.getDefault().post(sid);
                    break;

                case 130:
                    //学生答题
                    Log.i(TAG, "学生答题  " + commandcontent.toString());
                    StudentAnswer studentAnswer = gson.fromJson(commandcontent, StudentAnswer.class);
                    // The guard skips the post when the content came through as "null", as
                    // described at the top.
                    if (studentAnswer != null) {
                        EventBus.getDefault().post(studentAnswer);
                    }
                    break;

                case 163:
                    CCLog.d("进入互动答题接收通知");
                    // The interactive answer settings are forwarded as a SettingAnswerBean with no
                    // other handling.
                    SettingAnswerBean answerBean = gson.fromJson(commandcontent, SettingAnswerBean.class);
                    EventBus.getDefault().post(answerBean);
                    break;
                case 164:
                    //同意学生演示的通知
                    CCLog.d("学生演示通知");
                    StudentMonNotify monNotify = new StudentMonNotify("true");
                    try {
                        // The half-second sleep runs on whatever thread called handlerResult and
                        // delays the post by that much. An interrupt only prints the trace, and
                        // the notice is still posted.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    EventBus.getDefault().post(monNotify);
                    break;

                case 165:
                    //老师随机分组传过来的随机数据，传递给学生分组
                    RandomGroupData groupData = gson.fromJson(commandcontent, RandomGroupData.class);
                    if(groupData!= null) {
                        EventBus.getDefault().post(groupData);
                    }
                    break;

                case 170:
                    // Headers 170, 171 and 172 each parse one marking bean and post it only when
                    // it is not null.
                    MarkBoardBean boardBean = gson.fromJson(commandcontent, MarkBoardBean.class);
                    if(boardBean != null){
                        EventBus.getDefault().post(boardBean);
                    }
                    break;
                case 171:
                    MarkBoardPageBean markBoardPageBean = gson.fromJson(commandcontent, MarkBoardPageBean.class);
                    if(markBoardPageBean != null){
                        EventBus.getDefault().post(markBoardPageBean);
                    }

                    break;
                case 172:
                    MarkErrorMessage errorMessage = gson.fromJson(commandcontent, MarkErrorMessage.class);
                    if(errorMessage != null){
                        EventBus.getDefault().post(errorMessage);
                    }
                    break;

                case 200:
                    // Only projection start carries content; headers 201 and 202 post fixed
                    // signals with no payload.
                    EventProjectionStart eventProjectionStart = gson.fromJson(commandcontent, EventProjectionStart.class);
                    EventBus.getDefault().post(eventProjectionStart);
                    break;
                case 201:
                    EventBus.getDefault().post(new EventProjectionEnd(true));
                    break;
                case 202:
                    EventBus.getDefault().post(new EventProjectionSwitch(true));
                    break;
                case 300:
                    // Remote-control data is parsed and forwarded unchanged.
                    EventRemotecontroller remotecontroller = new Gson().fromJson(commandcontent, EventRemotecontroller.class);
                    EventBus.getDefault().post(remotecontroller);


                    break;
                case 703:
                    // Header 703 forwards live data; the next five headers carry no content.
                    EventLive eventLive = gson.fromJson(commandcontent, EventLive.class);
                    EventBus.getDefault().post(eventLive);
                    break;
                case 704:
                    // Headers 704 to 708 map in order to EventLiveSetting values 1 to 5; for
                    // example, 706 posts 3.
                    EventBus.getDefault().post(new EventLiveSetting(1));
                    break;
                case 705:
                    EventBus.getDefault().post(new EventLiveSetting(2));
                    break;
                case 706:
                    EventBus.getDefault().post(new EventLiveSetting(3));
                    break;
                case 707:
                    EventBus.getDefault().post(new EventLiveSetting(4));
                    break;
                case 708:
                    EventBus.getDefault().post(new EventLiveSetting(5));
                    break;
                case 901:
                    // Header 901 ends the class: the offline and quit events go out, the
                    // class-over text is shown through toastOnce, and the main socket is released
                    // last.
                    EventBus.getDefault().post(new EventOffline(true));
                    EventBus.getDefault().post(new EventQuit(true));
                    CCToast.toastOnce(R.string.class_over);
                    MainSocket.getSocket().release();
                    break;

                case 902:


                    // Header 902 posts the same two events but releases the socket before it shows
                    // the connection-failure text.
                    EventBus.getDefault().post(new EventOffline(true));
                    EventBus.getDefault().post(new EventQuit(true));
                    MainSocket.getSocket().release();
                    CCToast.toastOnce(R.string.connect_failed2);
                    break;

            }
        }
    }
}
