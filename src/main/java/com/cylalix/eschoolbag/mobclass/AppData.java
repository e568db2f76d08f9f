/*
 * Process-wide singleton holding one classroom session. setCurrentClass starts a session, always
 * wiping the previous one first through release. Values the PC reports later, such as the upload
 * port, student list, board, lock, screencast and record-lesson state, come in through setters,
 * and release resets all of them. Only setCurrentClass and release are synchronized; the getters
 * and the other setters are not.
 */
package com.cylalix.eschoolbag.mobclass;

import com.cylalix.eschoolbag.mobclass.model.bean.BigFileListenPort;
import com.cylalix.eschoolbag.mobclass.model.bean.Board;
import com.cylalix.eschoolbag.mobclass.service.heartbeat.bean.ClassHeartBeatStudentBean;
import com.cylalix.eschoolbag.mobclass.service.heartbeat.bean.ClassSuperBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The classroom session: the PC joined (address, version, class) and what the PC reported since.
 */
public class AppData {
    private static final AppData data = new AppData();

    private ClassSuperBean currentClass;
    private String currentClassIP;
    private int currentClassPort;
    private int pcVersion;
    private int remoteControlObjetType;
    /**
     * Never null: the default object reports port 0, and both the setter and release replace a
     * missing value with a new default, so callers can chain getMultiBigFileListenPort without a
     * check.
     */
    private BigFileListenPort bigFileListenPort = new BigFileListenPort();
    /**
     * Never null, for the same reason; getSNameById iterates it without a null check. The setter
     * stores the caller's list itself, not a copy.
     */
    private List<ClassHeartBeatStudentBean> currentClassStudents = new ArrayList<>();
    private Board board;
    private boolean locked;
    private int screencastType;
    private int recordLessonType;

    public static AppData getData() {
        return data;
    }

    /** Starts a session with the PC a classroom code named. */
    public synchronized void setCurrentClass(ClassSuperBean currentClass, String ip, int port,
                                             int pcVersion, int remoteControlObjetType) {
        // Wiping first keeps the previous PC's students, upload port, lock and modes from leaking
        // into the new session.
        release();
        this.currentClass = currentClass;
        this.currentClassIP = ip;
        this.currentClassPort = port;
        this.pcVersion = pcVersion;
        this.remoteControlObjetType = remoteControlObjetType;
    }

    /** Forgets the session. */
    public synchronized void release() {
        currentClass = null;
        currentClassIP = null;
        currentClassPort = 0;
        pcVersion = 0;
        remoteControlObjetType = 0;
        bigFileListenPort = new BigFileListenPort();
        currentClassStudents = new ArrayList<>();
        board = null;
        locked = false;
        screencastType = 0;
        recordLessonType = 0;
    }

    public ClassSuperBean getCurrentClass() {
        return currentClass;
    }

    public String getCurrentClassIP() {
        return currentClassIP;
    }

    public int getCurrentClassPort() {
        return currentClassPort;
    }

    public int getPcVersion() {
        return pcVersion;
    }

    public int getRemoteControlObjetType() {
        return remoteControlObjetType;
    }

    public BigFileListenPort getBigFileListenPort() {
        return bigFileListenPort;
    }

    public void setBigFileListenPort(BigFileListenPort bigFileListenPort) {
        this.bigFileListenPort = bigFileListenPort != null ? bigFileListenPort : new BigFileListenPort();
    }

    public List<ClassHeartBeatStudentBean> getCurrentClassStudents() {
        return currentClassStudents;
    }

    public void setCurrentClassStudents(List<ClassHeartBeatStudentBean> students) {
        this.currentClassStudents = students != null ? students : new ArrayList<ClassHeartBeatStudentBean>();
    }

    /** Name of a student of the current class; the id itself when the class has no such student. */
    public String getSNameById(String id) {
        // Linear scan where the first match wins. With students [{s1, Li}], getSNameById("s1")
        // gives "Li" and getSNameById("s9") gives "s9". A null id matches nothing and comes back
        // as null.
        for (ClassHeartBeatStudentBean student : currentClassStudents) {
            if (student.getStudentId() != null && student.getStudentId().equals(id)) {
                return student.getStudentName();
            }
        }
        return id;
    }

    public void setBoard(Board board) {
        this.board = board;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public int getScreencastType() {
        return screencastType;
    }

    public void setScreencastType(int screencastType) {
        this.screencastType = screencastType;
    }

    public int getRecordLessonType() {
        return recordLessonType;
    }

    public void setRecordLessonType(int recordLessonType) {
        this.recordLessonType = recordLessonType;
    }
}
