/*
 * Integer event codes kept as plain int constants: codes 1 to 12 mark netdisk, folder, textbook,
 * tag and book outcomes, and the leave-message codes start at 101, so every value is distinct and
 * can be matched in a switch.
 */
package net.cylalix.app.eyu.recast.rx;

public class RxEventCode {
    public final static int CREATE_NETDISK_SUCCCESS = 1;       //创建网盘成功
    public final static int CREATE_FOLDER_SUCCCESS = 2;        //创建文件夹成功
    public final static int UPLOAD_NETDISK_RESOURCE_SUCCCESS = 3;        //上传个人网盘成功
    public final static int SCAN_NEW_RESOURCES = 4;        //扫描新资源
    public final static int UPLOAD_NETDISK_RESOURCES = 5;        //上传个人网盘资源
    public final static int MOVE_TO_TEXTBOOK_SUCCESS = 6;        //移动到教材资源成功
    public final static int NETDISK_RESOURCE_MOVE_SUCCESS = 7;        //云盘资源移动成功
    public final static int TEXTBOOK_RESOURCE_MOVE_SUCCESS = 8;        //教材资源移动成功
    public final static int UPLOAD_TEXTBOOK_RESOURCE_SUCCESS = 9;        //上传教材资源成功
    public final static int DELETE_NETDISK_RESOURCE_SUCCESS = 10;        //删除云盘资源成功
    public final static int EDIT_TAG_SUCCESS = 11;        //标签编辑成功
    public final static int ADD_BOOK_SUCCESS = 12;        //添加成功


    /**
     * Leave-message codes sit in their own block from 101, which leaves 13 to 100 free for new
     * resource codes without a clash.
     */
    public final static int PUBLISH_LEAVE_MESSAGE = 101;
    public final static int DELETE_LEAVE_MESSAGE = 102;      //删除留言消息
}
