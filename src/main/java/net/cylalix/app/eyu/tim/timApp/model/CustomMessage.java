/*
 * Wraps a chat message whose first element is a custom JSON payload of the form {"userAction":
 * code, "actionParam": ...}. It either decodes a received TIMMessage or builds a new one from a
 * Type and an inner string. parse() fills the shared data and type fields, and every later method
 * reads them. The two showMessage overloads re-parse data and hand the JSON to an on* renderer,
 * which inflates a layout into the bubble from getBubbleView and wires a click that opens a
 * resource, an article or a web page. getSummary() builds the one-line text that showMessage also
 * uses for group and push system lines. Parse and render errors are caught and logged, not thrown.
 */
package net.cylalix.app.eyu.tim.timApp.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.EmptyUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;
import com.cylalix.eschoolbag.mobclass.fileselector.utils.TextUtil;

import java.util.Map;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.GuidanceExtraBean;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.recast.data.Resources;
import net.cylalix.app.eyu.tim.timApp.adapters.ChatAdapter;
import net.cylalix.app.eyu.ui.article.ArticleDetailActivity;
import net.cylalix.app.eyu.ui.gateway.X5BrowserActivity;
import net.cylalix.app.eyu.ui.netdisk.bean.ResourcesBean;
import net.cylalix.app.eyu.ui.resource_module.ResourcesDetailDefaultActivity;
import net.cylalix.app.eyu.ui.work.WorkExtraUtil;
import net.cylalix.app.eyu.util.NetUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义消息
 */

public class CustomMessage extends Message {

    /**
     * Local kinds of custom message. Several kinds share one wire code: PAUSE, SETTIME, OPENGROUP
     * and CREATE all travel as CUSTOM_PUSH, and WORK, CLASS, FRIENDCIRCLE and the three NOTICE
     * kinds travel as CUSTOM_WORK. parse() tells them apart by the "type" field inside
     * actionParam.
     */
    public enum Type {
        TYPING,//对方正在输入
        RESOURCE,//资源
        GROUP_NOTIFY,//群公告
        ARTICLE,//文章
        FORWARD,//转发
        TIP,//提醒
        PAUSE,//暂停上传
        SETTIME,//设置定时上传
        OPENGROUP,//打开群录制
        CREATE,//创建讨论组
        WORK,//作业
        CLASS,//班级圈
        NOTICE_1,//通知
        NOTICE_2,//通知
        NOTICE_3,//通知
        FRIENDCIRCLE,//朋友圈
        ORDINARYGROUP,//普通群
        DISCUSSIONLOOK//转看
    }

    //系统消息相关
    public static final int CUSTOM_PUSH = 9999; //暂停上传、定时上传、开启群录制(自定义)、创建讨论组(自定义)
    public static final int CUSTOM_WORK = 9998; //作业、班级圈、朋友圈、通知
    public static final int CUSTOM_GROUP = 9997; //普通群

    public static final int TYPE_TYPING = 14;  //对方正在输入
    public static final int TYPE_RESOURCE = 888666892;//资源
    public static final int TYPE_ARTICLE = 888666887;//文章
    public static final int TYPE_FORWARD = 888666885;//转发
    public static final int TYPE_TIP = 888666884;//提醒
    public static final int TYPE_MODIFY_GROUP_NOTIFY = 888666894;//修改群公告
    public static final int TYPE_LOOK = 888666895;//转看

    public static final int TYPE_NOTIFY = 888666888;//通知

    /**
     * Log tag taken from the runtime class name, so a subclass would log under its own name.
     */
    private String TAG = getClass().getSimpleName();
    private String desc;
    /**
     * Decoded UTF-8 text of the received custom element. Only parse() sets it, so a message built
     * with the Type constructor keeps it null: showMessage then hides every area and getSummary
     * returns an empty or revoke text.
     */
    private String data;
    /**
     * Resolved kind. parse() starts it at TYPING, so unknown codes, unknown sub-types and parse
     * errors all end as TYPING.
     */
    private Type type;

    /**
     * The caller must pass a message whose element 0 is a TIMCustomElem, or the cast throws before
     * parse runs. Any further elements are ignored.
     */
    public CustomMessage(TIMMessage message) {
        this.message = message;
        TIMCustomElem elem = (TIMCustomElem) message.getElement(0);
        parse(elem.getData());
    }

    /**
     * 创建自定义消息
     *
     * @param type
     */
    public CustomMessage(Type type, String innerData) {
        // Builds {"userAction": code, "actionParam": innerData} and attaches it as the only
        // element of a new TIMMessage. parse() re-parses actionParam as JSON for push and work
        // codes, so for those kinds innerData must be JSON text. For example, Type.CREATE with
        // innerData {"type":1} is sent as userAction 9999 and read back as CREATE. TYPING and
        // DISCUSSIONLOOK ignore innerData.
        this.type = type;
        try {
            message = new TIMMessage();
            JSONObject obj = new JSONObject();
            switch (type) {
                case TYPING:
                    obj.put("userAction", TYPE_TYPING);
                    obj.put("actionParam", "EIMAMSG_InputStatus_Ing");
                    break;
                case RESOURCE:
                    obj.put("userAction", TYPE_RESOURCE);
                    obj.put("actionParam", innerData);
                    break;
                case GROUP_NOTIFY:
                    obj.put("userAction", TYPE_MODIFY_GROUP_NOTIFY);
                    obj.put("actionParam", innerData);
                    break;
                case ARTICLE:
                    obj.put("userAction", TYPE_ARTICLE);
                    obj.put("actionParam", innerData);
                    break;
                case FORWARD:
                    obj.put("userAction", TYPE_FORWARD);
                    obj.put("actionParam", innerData);
                    break;
                case TIP:
                    obj.put("userAction", TYPE_TIP);
                    obj.put("actionParam", innerData);
                    break;
                case PAUSE:
                case SETTIME:
                case OPENGROUP:
                case CREATE:
                    obj.put("userAction", CUSTOM_PUSH);
                    obj.put("actionParam", innerData);
                    break;
                case WORK:
                case NOTICE_1:
                case NOTICE_2:
                case NOTICE_3:
                case FRIENDCIRCLE:
                case CLASS:
                    obj.put("userAction", CUSTOM_WORK);
                    obj.put("actionParam", innerData);
                    break;
                case ORDINARYGROUP:
                    obj.put("userAction", CUSTOM_GROUP);
                    obj.put("actionParam", innerData);
                    break;
                case DISCUSSIONLOOK:
                    obj.put("userAction", TYPE_LOOK);
                    obj.put("actionParam", "{}");
                    break;
            }
            // getBytes() uses the platform default charset. That is UTF-8 on Android, which
            // matches the UTF-8 decoding in parse().
            String content = obj.toString();
            TIMCustomElem elem = new TIMCustomElem();
            elem.setData(content.getBytes());
            message.addElement(elem);
        } catch (Exception e) {
            Log.e(TAG, "generate json error");
        }
    }

    public Type getType() {
        return type;
    }

    /**
     * Changes only the field. showMessage and getSummary decide from data, so among these methods
     * only getType and getGroupName see the new value.
     */
    public void setType(Type type) {
        this.type = type;
    }

    /**
     * Raw JSON text of a received message; null for messages built with the Type constructor.
     */
    public String getData() {
        return data;
    }

    /**
     * 解析自定义消息
     */
    private void parse(byte[] data) {
        // Set before the try, so any exception below leaves the kind as TYPING.
        type = Type.TYPING;
        try {
            // data is stored before the JSON parse, so malformed JSON still keeps its text for
            // showMessage and getSummary.
            this.data = new String(data, "UTF-8");
            JSONObject jsonObject = new JSONObject(this.data);
            // optInt gives 0 when userAction is missing or not numeric. 0 matches no case, so the
            // kind stays TYPING.
            int action = jsonObject.optInt("userAction");

            String actionParam;
            switch (action) {
                case TYPE_TYPING:
                    type = Type.TYPING;
                    break;
                case TYPE_RESOURCE:
                    type = Type.RESOURCE;
                    break;
                case TYPE_MODIFY_GROUP_NOTIFY:
                    type = Type.GROUP_NOTIFY;
                    break;
                case TYPE_ARTICLE:
                    type = Type.ARTICLE;
                    break;
                case TYPE_FORWARD:
                    type = Type.FORWARD;
                    break;
                case TYPE_TIP:
                    type = Type.TIP;
                    break;
                case TYPE_LOOK:
                    type = Type.DISCUSSIONLOOK;
                    break;
                // actionParam is parsed a second time as its own JSON object. Sub-types 1 to 4
                // pick CREATE, PAUSE, OPENGROUP or SETTIME, and any other value keeps TYPING. For
                // example, actionParam {"type":3} gives OPENGROUP.
                case CUSTOM_PUSH:
                    actionParam = jsonObject.optString("actionParam");
                    JSONObject item = new JSONObject(actionParam);
                    int item2 = item.optInt("type");
                    switch (item2) {
                        case 1:
                            type = Type.CREATE;
                            break;
                        case 2:
                            type = Type.PAUSE;
                            break;
                        case 3:
                            type = Type.OPENGROUP;
                            break;
                        case 4:
                            type = Type.SETTIME;
                            break;
                    }
                    break;
                // Decoded the same nested way. A missing actionParam yields "", which throws in
                // the JSONObject constructor and lands in the catch with TYPING kept. An unlisted
                // sub-type also keeps TYPING.
                case CUSTOM_WORK:
                    actionParam = jsonObject.optString("actionParam");
                    JSONObject value = new JSONObject(actionParam);
                    int type1 = value.optInt("type");
                    switch (type1) {
                        case 9:
                            type = Type.NOTICE_1;
                            break;
                        case 7:
                            type = Type.NOTICE_2;
                            break;
                        case 16:
                            type = Type.NOTICE_3;
                            break;
                        case 91:
                            type = Type.WORK;
                            break;
                        case 99:
                            type = Type.FRIENDCIRCLE;
                            break;
                        case 38:
                            type = Type.CLASS;
                            break;
                    }
                    break;
                // No sub-type is needed here; getSummary and getGroupName read this actionParam
                // later.
                case CUSTOM_GROUP:
                    type = Type.ORDINARYGROUP;
                    break;
            }
        } catch (Exception e) {
            Log.e(TAG, "parse json error");
        }
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        // clearView runs first and checkRevoke second. A true result from checkRevoke ends the
        // method before the payload is read.
        clearView(viewHolder);
        boolean isRevoked = checkRevoke(viewHolder);
        if (isRevoked) {
            return;
        }
        // Messages without data, including those built locally with the Type constructor, hide all
        // three areas.
        if (EmptyUtils.isEmpty(data)) {
            viewHolder.rightPanel.setVisibility(View.GONE);
            viewHolder.leftPanel.setVisibility(View.GONE);
            viewHolder.systemMessage.setVisibility(View.GONE);
            return;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(data);
                int action = jsonObject.optInt("userAction");

                // Bubble actions first show both panels and the system line, and the renderer then
                // narrows this: onTip hides both panels again. This therefore has to happen before
                // the switch, or tips would keep their panels.
                if (action == TYPE_RESOURCE || action == TYPE_ARTICLE || action == TYPE_FORWARD || action == TYPE_TIP || action == TYPE_MODIFY_GROUP_NOTIFY) {
                    viewHolder.rightPanel.setVisibility(View.VISIBLE);
                    viewHolder.leftPanel.setVisibility(View.VISIBLE);
                    viewHolder.systemMessage.setVisibility(View.VISIBLE);
                } else if (action == CUSTOM_GROUP || action == CUSTOM_PUSH) {
                    viewHolder.rightPanel.setVisibility(View.GONE);
                    viewHolder.leftPanel.setVisibility(View.GONE);
                    viewHolder.systemMessage.setVisibility(View.VISIBLE);
                    viewHolder.systemMessage.setText(getSummary());
                    return;
                }

                // Codes such as typing, work or look match no case, keep the visibility left
                // above, and still reach showStatus.
                switch (action) {
                    case TYPE_RESOURCE:
                        onResource(viewHolder, context, jsonObject);
                        break;
                    case TYPE_MODIFY_GROUP_NOTIFY:
                        onGroupNotify(viewHolder, context, jsonObject);
                        break;
                    case TYPE_ARTICLE:
                        onArticle(viewHolder, context, jsonObject);
                        break;
                    case TYPE_FORWARD:
                        onForward(viewHolder, context, jsonObject);
                        break;
                    case TYPE_TIP:
                        onTip(viewHolder, context, jsonObject);
                        break;
                }
                // Skipped by both early returns, so status is drawn only for codes that reach the
                // switch.
                showStatus(viewHolder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showMessage(BaseViewHolder viewHolder, Context context) {
        // This overload does no clearView; the revoke check comes first.
        boolean isRevoked = checkRevoke(viewHolder);
        if (isRevoked) {
            return;
        }
        // Self-sent messages use the right-side views, others the left-side views plus the sender
        // name. The flag given for avatar and bubble views is true only when data is non-empty.
        // systemMessage always gets false, the opposite of what onTip passes when it shows that
        // view.
        if (message.isSelf()) {
            //消息的发送者是自己
            viewHolder.setGone(R.id.rightAvatar, !EmptyUtils.isEmpty(data))//头像
                    .setGone(R.id.rightMessage, !EmptyUtils.isEmpty(data))//自己所发送的消息文本显示控件
                    .setGone(R.id.showLinear, !EmptyUtils.isEmpty(data))//文章，资源，转发所用的显示item主布局
                    .setGone(R.id.systemMessage, false);//系统通知消息控件

        } else {
            viewHolder.setGone(R.id.leftAvatar, !EmptyUtils.isEmpty(data))//头像
                    .setGone(R.id.sender, !EmptyUtils.isEmpty(data))//其他人所发送的消息文本显示控件
                    .setGone(R.id.leftMessage, !EmptyUtils.isEmpty(data))//文章，资源，转发所用的显示item主布局
                    .setGone(R.id.systemMessage, false);//系统通知消息控件
        }
        // Empty data fails to parse here and ends in the catch, so nothing is rendered. Only
        // resource, article, forward and tip codes are dispatched by this overload; group-notify,
        // group and push codes draw nothing further.
        try {
            JSONObject jsonObject = new JSONObject(data);
            int action = jsonObject.optInt("userAction");
            switch (action) {
                case TYPE_RESOURCE:
                    onResource(viewHolder, context, jsonObject);
                    break;
                case TYPE_ARTICLE:
                    onArticle(viewHolder, context, jsonObject);
                    break;
                case TYPE_FORWARD:
                    onForward(viewHolder, context, jsonObject);
                    break;
                case TYPE_TIP:
                    onTip(viewHolder, context, jsonObject);
                    break;
            }
            showStatus(viewHolder);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //群公告、修改群公告
    private void onGroupNotify(Object viewHolder, Context context, JSONObject jsonObject) {

        // Takes either holder type as Object and picks the getBubbleView overload by instanceof.
        // The text is content, plus a second line "@所有人" when notify is true: {"content":"Meeting
        // at 9","notify":true} shows "Meeting at 9\n@所有人".
        LayoutInflater in = LayoutInflater.from(context);
        View view = in.inflate(R.layout.view_modify_notification_tip, null);
        TextView desc = (TextView) view.findViewById(R.id.text);
        try {
            JSONObject actionParam = new JSONObject(jsonObject.optString("actionParam"));
            boolean notify = actionParam.optBoolean("notify");
            String content = actionParam.optString("content");
            desc.setText(content + (notify ? "\n@所有人" : ""));

            RelativeLayout belowLinear;
            // Any holder that is not a ChatAdapter.ViewHolder is cast to BaseViewHolder. Another
            // type would throw into the catch, leaving the bubble empty.
            if (viewHolder instanceof ChatAdapter.ViewHolder) {
                belowLinear = getBubbleView((ChatAdapter.ViewHolder) viewHolder);
                belowLinear.addView(view);
            } else {
                belowLinear = getBubbleView((BaseViewHolder) viewHolder);
                belowLinear.addView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //资源
    private void onResource(Object viewHolder, Context context, JSONObject jsonObject) {
        // Reads a flat actionParam object holding fileName, fileType, fileSize and URL keys, and
        // shows an icon picked by fileType, the name, and a size line.
        LayoutInflater in = LayoutInflater.from(context);
        View view = in.inflate(R.layout.chat_item_file_view, null);
        ImageView def_bg = (ImageView) view.findViewById(R.id.icon);
        TextView titleTV = (TextView) view.findViewById(R.id.title);
        TextView sizeTV = (TextView) view.findViewById(R.id.size);
        String actionParam = jsonObject.optString("actionParam");
        try {
            JSONObject jsonObject2 = new JSONObject(actionParam);
            def_bg.setImageResource(Resources.getResourceIcon(jsonObject2.optString("fileType")));
            titleTV.setText(jsonObject2.optString("fileName"));
            // Replaced a few lines below in both branches, so the size line never keeps the raw
            // fileType.
            sizeTV.setText(jsonObject2.optString("fileType"));

            // jsonObject2 is re-serialized so the converter can re-parse it per key. The string is
            // non-empty here, so the bean is never null.
            final GuidanceExtraBean bean = convertToGuidanceExtraBean(jsonObject2.toString());
            if ("url".equals(jsonObject2.optString("fileType"))) {
                sizeTV.setText("链接");
            } else {
                // Gets the fileSize value, which is 0 when the key is missing.
                sizeTV.setText(WorkExtraUtil.formetFileSize(bean.getResourceSize()));
            }
            RelativeLayout relativeLayout;
            if (viewHolder instanceof ChatAdapter.ViewHolder) {
                relativeLayout = getBubbleView((ChatAdapter.ViewHolder) viewHolder);
                relativeLayout.addView(view);
            } else {
                relativeLayout = getBubbleView((BaseViewHolder) viewHolder);
                relativeLayout.addView(view);
            }

            //点击打开资源
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (bean != null) {
                        String extName = bean.getResourceExt();
                        ResourcesBean rb = new ResourcesBean();
                        rb.setFileExt(bean.getResourceExt());
                        rb.setTitle(bean.getResourceName());
                        rb.setResId(bean.getResourceId());
                        rb.setFid(bean.getFileFid());
                        rb.setFileLength(bean.getResourceSize());
                        rb.setDownUrl(bean.getDownloadUrl());
                        rb.setPrevUrl(bean.getFilePreUrl());

                        //資源格式设置
                        if (isVideo(extName)) {
                            rb.setFormat("FMT04");
                        } else if (extName.equals("png") || extName.equals("bmp") || extName.equals("gif") || extName.equals("jpg") || extName.equals("jpeg")) {
                            rb.setFormat("FMT02");
                        } else if ("mp3".equals(extName)) {
                            rb.setFormat("FMT03");
                        } else if ("url".equals(extName)) {
                            // For url resources this is fileViewUrl, chosen in
                            // convertToGuidanceExtraBean. A link containing the article page path
                            // opens ArticleDetailActivity only when both values from
                            // NetUtil.URLRequest are non-empty. Otherwise an http or https link
                            // opens X5BrowserActivity, and any other text does nothing.
                            final String url = bean.getFileUrl();//资源的真实访问地址
                            if (url.contains("/article_normal_others.html")) {
                                Map<String, String> params = NetUtil.URLRequest(url);
                                String articleId = params.get("articleid");
                                String platformCode = params.get("platformcode");
                                if (!TextUtil.isEmpty(platformCode) && !TextUtil.isEmpty(articleId)) {
                                    ArticleDetailActivity.launchSelf(context, articleId, platformCode);
                                }
                            } else if (isWebUrl(url)) {
                                Intent intent = new Intent(context, X5BrowserActivity.class);
                                intent.putExtra("url", bean.getFileUrl());
                                context.startActivity(intent);
                            }
                            // Returns even when nothing was opened, so url entries never reach the
                            // detail screen.
                            return;
                        }
                        ResourcesDetailDefaultActivity.launchActivity(context, rb);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the same format and routing rules as the resource click, starting from an existing
     * ResourcesBean, with prevUrl as the address for url entries. rb.getFileExt() must be non-null
     * because equals is called on it, and for url entries getPrevUrl() must be non-null too.
     */
    public void goTOResourcesDetail(ResourcesBean rb, Context context) {
        String extName = rb.getFileExt();
        if (isVideo(extName)) {
            rb.setFormat("FMT04");
        } else if (extName.equals("png") || extName.equals("bmp") || extName.equals("gif") || extName.equals("jpg") || extName.equals("jpeg")) {
            rb.setFormat("FMT02");
        } else if ("mp3".equals(extName)) {
            rb.setFormat("FMT03");
        } else if ("url".equals(extName)) {
            String url = rb.getPrevUrl();//资源的真实访问地址
            if (url.contains("/article_normal_others.html")) {
                Map<String, String> params = NetUtil.URLRequest(url);
                String articleId = params.get("articleid");
                String platformCode = params.get("platformcode");
                if (!TextUtil.isEmpty(platformCode) && !TextUtil.isEmpty(articleId)) {
                    ArticleDetailActivity.launchSelf(context, articleId, platformCode);
                }
            } else if (isWebUrl(url)) {
                Intent intent = new Intent(context, X5BrowserActivity.class);
                intent.putExtra("url", rb.getPrevUrl());
                context.startActivity(intent);
            }
            return;
        }
        ResourcesDetailDefaultActivity.launchActivity(context, rb);
    }

    //文章
    private void onArticle(Object viewHolder, final Context context, JSONObject jsonObject) {
        LayoutInflater in = LayoutInflater.from(context);
        View view = in.inflate(R.layout.chatting_item_article_view, null);
        ImageView def_bg = (ImageView) view.findViewById(R.id.chatting_article_iv);
        TextView titleTV = (TextView) view.findViewById(R.id.chatting_article_title);
        TextView sizeTV = (TextView) view.findViewById(R.id.chatting_article_content);
        String actionParam = jsonObject.optString("actionParam");

        String a_title;
        String a_img;
        String a_content;
        // Starts empty so that a failed parse still leaves a usable value for the click handler.
        String url = "";
        try {
            JSONObject jsonObject2 = new JSONObject(actionParam);//整个文章数据的json
            JSONObject jsonObject3 = new JSONObject(jsonObject2.optString("content"));//文章的具体数据json
            a_title = jsonObject3.optString("title");
            a_img = jsonObject3.optString("img");
            a_content = jsonObject3.optString("content");
            url = jsonObject3.optString("url");

            titleTV.setText(a_title.trim());
            sizeTV.setText(a_content);

            // ImageLoader loads the picture into def_bg asynchronously with the application's
            // display options.
            ImageLoader.getInstance().displayImage(a_img, def_bg, EyuApplication.displayOptions(true, false));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Attached after the try, so the bubble appears, possibly with empty text, even when the
        // article JSON is malformed.
        RelativeLayout relativeLayout;
        if (viewHolder instanceof ChatAdapter.ViewHolder) {
            relativeLayout = getBubbleView((ChatAdapter.ViewHolder) viewHolder);
            relativeLayout.addView(view);
        } else {
            relativeLayout = getBubbleView((BaseViewHolder) viewHolder);
            relativeLayout.addView(view);
        }

        // Copied into a final local for the anonymous listener. The browser opens only for an http
        // or https address, so an empty url makes clicks do nothing.
        final String a = url;
        //点击打开文章
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isWebUrl(a)) {
                    Intent intent = new Intent(context, X5BrowserActivity.class);
                    intent.putExtra("url", a);
                    context.startActivity(intent);
                }
            }
        });
    }

    //转发
    private void onForward(Object viewHolder, final Context mContext, JSONObject jsonObject) {
        // Forwarded file details sit in actionParam's "content" string, with the same keys as a
        // resource payload.
        LayoutInflater in = LayoutInflater.from(mContext);
        View view = in.inflate(R.layout.chat_item_forward_view, null);
        ImageView def_bg = (ImageView) view.findViewById(R.id.def_bg);
        ImageView icon = (ImageView) view.findViewById(R.id.iv_image);
        TextView titleTV = (TextView) view.findViewById(R.id.tv_title);
        TextView sizeTV = (TextView) view.findViewById(R.id.size);

        String actionParam = jsonObject.optString("actionParam");
        GuidanceExtraBean bean = null;
        try {
            JSONObject jsonObject2 = new JSONObject(actionParam);
            String content = jsonObject2.optString("content");

            // Gives "" for a missing key, but when content is not JSON it returns content itself
            // as the type.
            String fileType = getKeyValue(content, "fileType");
            def_bg.setImageResource(Resources.getResourceIcon(fileType));
            //转发的文件信息数据都在content
            bean = convertToGuidanceExtraBean(content);//捞取json中文件的具体信息
            // bean is null only for empty content. Returning here skips addView and the click
            // listener, so such a forward adds nothing to the bubble.
            if (bean == null) {
                return;
            }
            titleTV.setText(bean.getResourceName());
            if ("url".equals(fileType)) {
                sizeTV.setText("链接");
            } else {
                sizeTV.setText(WorkExtraUtil.formetFileSize(bean.getResourceSize()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Also reached after a caught exception, so the bubble is added with whatever fields were
        // already set.
        RelativeLayout relativeLayout;
        if (viewHolder instanceof ChatAdapter.ViewHolder) {
            relativeLayout = getBubbleView((ChatAdapter.ViewHolder) viewHolder);
            relativeLayout.addView(view);
        } else {
            relativeLayout = getBubbleView((BaseViewHolder) viewHolder);
            relativeLayout.addView(view);
        }

        // Clicks repeat onResource's routing. A null bean, left when actionParam itself failed to
        // parse, makes clicks do nothing.
        final GuidanceExtraBean finalBean = bean;
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finalBean != null) {
                    String extName = finalBean.getResourceExt();
                    ResourcesBean rb = new ResourcesBean();
                    rb.setFileExt(finalBean.getResourceExt());
                    rb.setTitle(finalBean.getResourceName());
                    rb.setResId(finalBean.getResourceId());
                    rb.setFid(finalBean.getFileFid());
                    rb.setFileLength(finalBean.getResourceSize());
                    rb.setDownUrl(finalBean.getDownloadUrl());
                    rb.setPrevUrl(finalBean.getFilePreUrl());

                    //資源格式设置
                    if (isVideo(extName)) {
                        rb.setFormat("FMT04");
                    } else if (extName.equals("png") || extName.equals("bmp") || extName.equals("gif") || extName.equals("jpg") || extName.equals("jpeg")) {
                        rb.setFormat("FMT02");
                    } else if ("mp3".equals(extName)) {
                        rb.setFormat("FMT03");
                    } else if ("url".equals(extName)) {
                        final String url = finalBean.getFileUrl();//资源的真实访问地址
                        if (url.contains("/article_normal_others.html")) {
                            Map<String, String> params = NetUtil.URLRequest(url);
                            String articleId = params.get("articleid");
                            String platformCode = params.get("platformcode");
                            if (!TextUtil.isEmpty(platformCode) && !TextUtil.isEmpty(articleId)) {
                                ArticleDetailActivity.launchSelf(mContext, articleId, platformCode);
                            }
                        } else if (isWebUrl(url)) {
                            Intent intent = new Intent(mContext, X5BrowserActivity.class);
                            intent.putExtra("url", finalBean.getFileUrl());
                            mContext.startActivity(intent);
                        }
                        return;
                    }
                    ResourcesDetailDefaultActivity.launchActivity(mContext, rb);
                }

            }
        });
    }

    //提醒
    private void onTip(ChatAdapter.ViewHolder viewHolder, final Context context, JSONObject jsonObject) {
        // Tips have no bubble: both panels are hidden and the content string is shown as a system
        // line, overriding the visibility set in showMessage.
        viewHolder.rightPanel.setVisibility(View.GONE);
        viewHolder.leftPanel.setVisibility(View.GONE);
        viewHolder.systemMessage.setVisibility(View.VISIBLE);
        try {
            JSONObject jsonObject2 = new JSONObject(jsonObject.optString("actionParam"));
            viewHolder.systemMessage.setText(jsonObject2.optString("content"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides only the left-side views and shows systemMessage. Right-side views set for self-sent
     * messages in showMessage stay as they were.
     */
    private void onTip(BaseViewHolder viewHolder, final Context context, JSONObject jsonObject) {

        viewHolder.setGone(R.id.leftAvatar, false)//头像
                .setGone(R.id.sender, false)//其他人所发送的消息文本显示控件
                .setGone(R.id.leftMessage, false)//文章，资源，转发所用的显示item主布局
                .setGone(R.id.systemMessage, true);//系统通知消息控件

        try {
            JSONObject jsonObject2 = new JSONObject(jsonObject.optString("actionParam"));
            viewHolder.setText(R.id.systemMessage, jsonObject2.optString("content"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null only for empty input. Otherwise each field comes from its own getKeyValue or
     * getFileSize parse of the same string, so one string is parsed nine times.
     */
    private GuidanceExtraBean convertToGuidanceExtraBean(String str) {
        GuidanceExtraBean extraBean = null;
        if (TextUtils.isEmpty(str)) {
            return extraBean;
        } else {
            extraBean = new GuidanceExtraBean();
        }
        String fileName = getKeyValue(str, "fileName");
        long fileSize = getFileSize(str, "fileSize");
        String fileViewUrl = getKeyValue(str, "fileViewUrl");
        String fileDownUrl = getKeyValue(str, "fileDownUrl");
        String filePreUrl = getKeyValue(str, "filePreUrl");
        String fileType = getKeyValue(str, "fileType");
        String resourceId = getKeyValue(str, "reSourceId");
        String fileFid = getKeyValue(str, "fileFid");

        extraBean.setResourceId(resourceId);
        extraBean.setResourceName(fileName);
        extraBean.setResourceSize(fileSize);
        extraBean.setFilePreUrl(filePreUrl);

        // The open address depends on the type: "url" entries use fileViewUrl and files use
        // fileDownUrl. downloadUrl is fileDownUrl in both cases.
        if (!"url".equals(fileType)) {
            extraBean.setFileUrl(fileDownUrl);
        } else {
            extraBean.setFileUrl(fileViewUrl);
        }

        extraBean.setDownloadUrl(fileDownUrl);
        extraBean.setResourceExt(fileType);
        extraBean.setFileFid(fileFid);
        Log.d("T9", " fileName = " + fileName + " fileSize = " + fileSize + " fileViewUrl =" + fileViewUrl + " fileDownUrl = " + fileDownUrl + " fileType = " + fileType);
        return extraBean;
    }

    /**
     * 获取json中的值
     */
    private String getKeyValue(String params, String key) {
        // Starts from params, so empty input and text that is not JSON come back unchanged. A
        // parsed object gives the key's string value, or "" when the key is missing. For example,
        // ("{\"a\":1}", "a") gives "1", while ("oops", "a") gives "oops".
        String value = params;
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                if (jsonObject != null) {
                    value = jsonObject.optString(key);
                    if (TextUtils.isEmpty(value)) {
                        value = "";
                    }
                }
            } catch (JSONException e) {
                net.cylalix.app.eyu.log.Log.d("消息json异常");
            }
        }
        return value;
    }

    /**
     * Returns 0 for empty input, invalid JSON or a missing key. optLong also coerces numeric
     * strings, so "fileSize":"2048" gives 2048.
     */
    private long getFileSize(String params, String key) {
        long fileSize = 0;
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                if (jsonObject != null) {
                    fileSize = jsonObject.optLong(key);
                }
            } catch (JSONException e) {
                net.cylalix.app.eyu.log.Log.d("消息json异常");
            }
        }
        return fileSize;
    }

    private static boolean isWebUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url.trim()).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * Exact, case-sensitive match against ten lowercase extensions: "MP4" is not treated as video,
     * and a null fileType throws.
     */
    private boolean isVideo(String fileType) {
        if (fileType.equals("mp4") || fileType.equals("avi") || fileType.equals("rmvb") || fileType.equals("rm") || fileType.equals("asf") || fileType.equals("mpg")
                || fileType.equals("mpeg") || fileType.equals("wmv") || fileType.equals("mkv") || fileType.equals("vob")) {
            return true;
        }
        return false;
    }

    @Override
    public void save() {

    }

    @Override
    public String getSummary() {
        // A non-null revoke summary wins over the payload. Otherwise the text stays "" for empty
        // data, unlisted codes or any exception.
        String text = "";
        JyUser jyUser = EyuApplication.I.getJyUser();
        text = getRevokeSummary();
        if (text != null) {
            return text;
        }
        text = "";
        if (!EmptyUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                int action = jsonObject.optInt("userAction");
                switch (action) {
                    case TYPE_RESOURCE:
                        text = "[资源]";
                        break;
                    case TYPE_ARTICLE:
                        text = "[文章]";
                        break;
                    case TYPE_FORWARD:
                        text = "[转发]";
                        break;
                    case TYPE_TIP:
                        text = "[提醒]";
                        break;
                    case TYPE_MODIFY_GROUP_NOTIFY: {
                        String sender;
                        // The current user is recognised by comparing the sender id with login
                        // platform code followed by person id: code "abc" with id "42" matches
                        // sender "abc42".
                        if (message.getSender().equals(jyUser.getLoginPlatformCode() + jyUser.getPersonid())) {
                            sender = "您";
                        } else {
                            sender = message.getSenderProfile().getNickName();
                        }
                        text = sender + "修改了群公告";
                        break;
                    }
                    // Only opType 1 (members added) produces text. Here the sender side is decided
                    // by isSelf() rather than by the id comparison.
                    case CUSTOM_GROUP:
                        JSONObject dataJS = new JSONObject(jsonObject.optString("actionParam"));
                        int opType = dataJS.optInt("type");
                        if (opType == 1) {
                            //群成员增加
                            String sender;
                            if (message.isSelf()) {
                                sender = "您";
                            } else {
                                sender = message.getSenderProfile().getNickName();
                            }
                            // A missing members array throws at length(), and the catch leaves the
                            // summary empty.
                            JSONArray members = dataJS.optJSONArray("members");
                            StringBuffer memStr = new StringBuffer();
                            int memCount = 0;
                            JyUser mJyUser = EyuApplication.I.getJyUser();
                            // At most 12 members other than the sender are listed, each followed
                            // by "、". "等多人" is added only when more than 12 members other than
                            // the sender exist.
                            for (int i = 0, n = members.length(); i < n; i++) {
                                JSONObject mem = members.getJSONObject(i);
                                // The sender is left out of the list, and the current user is
                                // written as "您". For example, members [sender, Li, current user]
                                // give "Li、您、", trimmed below to "Li、您".
                                if (!message.getSender().equals(mem.optString("identify"))) {
                                    // memCount keeps counting past the cap, so the later check can
                                    // still add "等多人".
                                    if (++memCount <= 12) {
                                        if ((mJyUser.getLoginPlatformCode() + mJyUser.getPersonid()).equals(mem.optString("identify")))
                                            memStr.append("您、");
                                        else
                                            memStr.append(mem.optString("personName")).append("、");
                                    }
                                }
                            }
                            if (memStr.length() > 0) {
                                memStr.deleteCharAt(memStr.length() - 1);
                            }
                            if (memCount > 12) {
                                memStr.append("等多人");
                            }
                            // The resource string is filled with the sender first and the member
                            // list second.
                            text = String.format(EyuApplication.I.getString(R.string.summary_group_mem_add), sender, memStr);
                        }
                        break;
                    // Only sub-type 1, the CREATE kind, yields text. PAUSE, OPENGROUP and SETTIME
                    // sub-types summarize to "".
                    case CUSTOM_PUSH:
                        JSONObject object = new JSONObject(jsonObject.optString("actionParam"));
                        int type = object.optInt("type");
                        if (type == 1) {
                            //创建群聊
                            String sender;
                            if ((jyUser.getLoginPlatformCode() + jyUser.getPersonid()).equals(message.getSender())) {
                                sender = "您";
                            } else {
                                sender = message.getSenderProfile().getNickName();
                            }
                            text = sender + "发起了新讨论";
                        }
                        break;
                }
            } catch (Exception e) {

            }
        }
        return text;
    }

    /**
     * Reads actionParam's groupName only when parse() resolved ORDINARYGROUP, and returns ""
     * otherwise or on a parse error. For example,
     * {"userAction":9997,"actionParam":"{\"groupName\":\"G\"}"} gives "G".
     */
    public String getGroupName() {
        String groupName = "";
        if (type == Type.ORDINARYGROUP && !EmptyUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                groupName = new JSONObject(jsonObject.optString("actionParam")).optString("groupName");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return groupName;
    }

}
