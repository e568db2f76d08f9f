/*
 * Hosts a rich-text editor screen that runs in one of two modes, chosen by the "type" extra. With
 * "template" it edits one HTML fragment and hands it back through setResult; otherwise it edits a
 * titled article that can be published, sent to preview or saved as a draft. Toolbar buttons built
 * in initView open style, size, alignment and color panels in the shared container, and the
 * editor's decoration callback pushes its state back into those controls under the updatingState
 * guard. Presenter replies arrive in onSuccess or onFail keyed by an integer: 1 image upload, 3
 * article edit, 17 draft delete, 49 draft save. While resumed, a ten-second timer saves locally
 * through saveToLocale, and cancelling compares a JSON snapshot of title and content taken in
 * onCreate with the current one.
 */
package net.cylalix.app.eyu.ui.article;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.EmptyUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.android.ActivityEvent;

import edu.whty.net.article.event.EventBusWrapper;
import edu.whty.net.article.event.ImageSelectedEvent;
import edu.whty.net.article.event.Message;
import edu.whty.net.article.models.Article;
import edu.whty.net.article.models.ImageListContent;
import edu.whty.net.article.tools.ABTextUtil;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.ui.article.api.ArticleUtils;
import net.cylalix.app.eyu.ui.article.moudle.ArticleDetail;
import net.cylalix.app.eyu.ui.article.moudle.BaseResult;
import net.cylalix.app.eyu.ui.article.moudle.PostArticleRequest;
import net.cylalix.app.eyu.ui.article.moudle.SubmitArticleResult;
import net.cylalix.app.eyu.ui.article.presenter.ArticlePresenter;
import net.cylalix.app.eyu.ui.article.view.IArticleView;
import net.cylalix.app.eyu.ui.article.view.widget.RichEditor;
import net.cylalix.app.eyu.ui.spatial.bean.SpatialPostPhotoBean;
import net.cylalix.app.eyu.utils.DensityUtil;
import net.cylalix.app.eyu.utils.HttpActions;
import net.cylalix.app.eyu.utils.KeyboardHelper;
import net.cylalix.app.eyu.utils.ToastUtil;

import org.greenrobot.eventbus.Subscribe;

public class EditTextActivity extends BaseArticleActivity implements IArticleView, KeyboardHelper.IKeyBoardVisibleListener {
    /**
     * Value placed in the image picker's come_from extra; onEvent(ImageSelectedEvent) acts only on
     * events carrying this same value, so selections made for other screens are ignored here.
     */
    public static final String COME_FROM = EditTextActivity.class.getName();
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.page_title)
    TextView pageTitle;
    @BindView(R.id.done)
    TextView done;
    @BindView(R.id.check_all)
    TextView checkAll;
    @BindView(R.id.edit_text)
    RichEditor editText;
    @BindView(R.id.operate_container)
    LinearLayout operateContainer;
    @BindView(R.id.add_link)
    TextView addLink;
    @BindView(R.id.container)
    LinearLayout container;
    @BindView(R.id.tool_bar)
    LinearLayout toolBar;
    /**
     * Selector panels are inflated on first use and reused afterwards; the check boxes and radio
     * buttons below stay null until their panel is first shown, and checkState skips them while
     * they are null.
     */
    private View fontStyleView;
    private View fontSizeView;
    private View alignView;
    private View colorView;
    private CheckBox boldCheck;
    private CheckBox italicCheck;
    private CheckBox underlineCheck;
    private RadioButton small;
    private RadioButton normal;
    private RadioButton large;
    private RadioButton left;
    private RadioButton middle;
    private RadioButton right;
    /**
     * Screen width in pixels, used to place each panel under its toolbar icon.
     */
    private int width;
    private List<RadioButton> colorRadioBtns = new ArrayList<>();
    /**
     * Indexed in step with colorRadioBtns: the radio button at position i applies colors[i] when
     * clicked.
     */
    private String[] colors = new String[]{"#333333", "#808080", "#ed2308", "#ff8a01", "#39b54a", "#1564fa", "#b04fbb"};
    /**
     * "template" selects the single-fragment mode; any other value selects the titled article
     * mode, and saveToLocale further singles out "post".
     */
    private String type;
    /**
     * Article being edited; it may be null on entry, but buildArticleDetail creates and fills it,
     * after which it holds the editor's latest title and body.
     */
    private ArticleDetail detail = null;
    private JyUser jyUser = null;
    private PostArticleRequest request = null;
    /**
     * Holds detail's title and content; serialized once in onCreate into startJson and again on
     * cancel into endJson to detect whether anything changed.
     */
    private Map<String,Object> mapStr= new HashMap<>();
    private String startJson;
    private String endJson;
    /**
     * When true, cancelling a non-empty article goes straight to the save-draft dialog instead of
     * comparing snapshots.
     */
    private boolean flag;
    /**
     * When true, Done opens the settings screen with the built detail instead of submitting the
     * edit through the presenter.
     */
    private boolean go_to_preview;
    /**
     * Raised by checkState while it syncs the controls, so the style listeners skip toggling the
     * editor for changes the editor itself reported.
     */
    private boolean updatingState;
    private KeyboardHelper mKeyboardHelper;
    private MyHandler handler;
    String link;
    String linkDesc;
    /**
     * Local draft key: taken from detail in initData or set to the current time in milliseconds,
     * then replaced by the id returned from a local save in saveToLocale.
     */
    Long draftId = 0l;
    /**
     * In the non-post local save, edit and pos decide whether the fragment at index pos of the
     * article's list is replaced (true) or a new entry is inserted there (false).
     */
    boolean edit = false;
    int pos;
    /**
     * Reads the launch extras, builds the toolbar, snapshots the starting content and loads the
     * editor page; setHtml and focus calls wait until the page reports ready through the
     * initial-load listener.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_text);
        ButterKnife.bind(this);
        EventBusWrapper.register(this);
        handler = new MyHandler();
        // The signed-in user is read once here; later requests take its person id, name, user type
        // and platform code.
        jyUser = (JyUser) EyuApplication.I.readObject("eyu.user");
        width = getResources().getDisplayMetrics().widthPixels;
        Intent intent = getIntent();
        String content = intent.getStringExtra("content");
        type = intent.getStringExtra("type");
        detail = (ArticleDetail) intent.getSerializableExtra("article");
        flag = intent.getBooleanExtra("flag", false);
        go_to_preview = intent.getBooleanExtra("go_to_preview", false);
        link = intent.getStringExtra("link");
        linkDesc = intent.getStringExtra("linkDesc");
        edit = intent.getBooleanExtra("editText", false);
        pos = intent.getIntExtra("pos", -1);
        // initView must run after type is read, since it adds the image button only outside
        // template mode; setProperty then fills mapStr so startJson captures the content as first
        // opened.
        initView();
        setProperty();
        // When detail is null the map is empty and this snapshot is "{}".
        startJson = new Gson().toJson(mapStr);
        mKeyboardHelper = new KeyboardHelper();
        // Registers for keyboard visibility changes; the listener is removed again in onDestroy.
        mKeyboardHelper.addOnSoftKeyBoardVisibleListener(this, this);

        if ("template".equals(type)){
            pageTitle.setText(R.string.edit_text);
            addLink.setVisibility(View.VISIBLE);
            // The label shows a default text when there is no description, otherwise at most four
            // characters plus an ellipsis, e.g. "abcdefg" becomes "abcd...".
            addLink.setText(EmptyUtils.isEmpty(linkDesc) ? "添加链接" : linkDesc.length() > 4 ? linkDesc.substring(0, 4) + "..." : linkDesc);
            // Template mode loads the body-only page; the article page also provides a title
            // field.
            editText.loadUrl("file:///android_asset/editor.html");
        }else {
            addLink.setVisibility(View.GONE);
            pageTitle.setText(R.string.edit_article);
            editText.loadUrl("file:///android_asset/editor_with_title.html");
        }
        // Body focus posts 101 (show toolbar and keyboard) and title focus posts 102 (hide
        // toolbar, show keyboard); both are handled in MyHandler.
        editText.setmOnFocusChangeListener(new RichEditor.OnFocusChangeListener() {
            @Override
            public void onFocusChange(boolean isFocus) {
                if (isFocus) {
                    handler.sendEmptyMessage(101);
                }
            }

            @Override
            public void titleFocusChange(boolean isFocus) {
                if (isFocus){
                    handler.sendEmptyMessage(102);
                }
            }
        });
        editText.setOnInitialLoadListener(new RichEditor.AfterInitialLoadListener() {
            @Override
            public void onAfterInitialLoad(boolean isReady) {
                // Nothing is applied until the page is ready.
                if (!isReady) {
                    return;
                }
                if ("template".equals(type)) {
                    editText.focusEditor();
                    // content is the extra read in onCreate; the placeholder string is formatted
                    // with the value 5000.
                    editText.setHtml(content);
                    editText.setPlaceholder(getString(R.string.no_beyond_length, 5000));
                }else {
                    editText.focusTitle();
                    // initData fixes draftId and fills title and body from detail.
                    initData();
                }
            }
        });
        editText.setOnDecorationChangeListener(new RichEditor.OnDecorationStateListener() {
            @Override
            public void onStateChangeListener(String text, List<RichEditor.Type> types) {
                // Mirrors the editor's current decorations onto whichever controls exist, then
                // closes any open panel and deselects the toolbar buttons through removeFocus.
                checkState(boldCheck, RichEditor.Type.BOLD, types);
                checkState(italicCheck, RichEditor.Type.ITALIC, types);
                checkState(underlineCheck, RichEditor.Type.UNDERLINE, types);
                checkState(small, RichEditor.Type.SMALL, types);
                checkState(normal, RichEditor.Type.NORMAL, types);
                checkState(large, RichEditor.Type.LARGE, types);
                checkState(left, RichEditor.Type.JUSTIFYLEFT, types);
                checkState(middle, RichEditor.Type.JUSTIFYCENTER, types);
                checkState(right, RichEditor.Type.JUSTIFYRIGHT, types);
                removeFocus();
            }
        });
    }

    /**
     * Builds the bottom toolbar: one equal-width button per operation name, each tagged with that
     * name so the click handler and removeFocusBesideView can tell them apart.
     */
    private void initView() {
        operateContainer.removeAllViews();
        List<String> barStr = new ArrayList<>();
        barStr.add("operate1");
        barStr.add("operate2");
        barStr.add("operate3");
        barStr.add("operate4");
        barStr.add("operate5");
        barStr.add("operate6");
        barStr.add("operate7");
        int width = getResources().getDisplayMetrics().widthPixels;

        // A 16dp margin is taken off before splitting; e.g. 1080 px at density 3 leaves 1032 px,
        // giving 129 px for each of 8 buttons in article mode or 147 px for each of 7 in template
        // mode, with the remainder dropped by integer division.
        int realWidth = width - DensityUtil.dp2px(this, 16);
        if (!"template".equals(type)){
            // operate0 (insert image) goes first only in article mode, so operate7 stays the last
            // child in both modes, which removeFocus and onSoftKeyBoardVisible rely on.
            barStr.add(0, "operate0");
        }
        int perWidth = realWidth / barStr.size();
        for (int index = 0; index < barStr.size(); index++) {
            View view = LayoutInflater.from(this).inflate(R.layout.view_operate_btn, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(perWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            ImageView imageView = (ImageView) view.findViewById(R.id.insert_image);
            switch (barStr.get(index)) {
                case "operate0":
                    imageView.setImageResource(R.drawable.bg_insert_image);
                    break;
                case "operate1":
                    imageView.setImageResource(R.drawable.bg_operate_1_selected);
                    break;
                case "operate2":
                    imageView.setImageResource(R.drawable.bg_operate_2_selected);
                    break;
                case "operate3":
                    imageView.setImageResource(R.drawable.bg_operate_6_1_selected);
                    break;
                case "operate4":
                    imageView.setImageResource(R.drawable.bg_operate_5_1_selected);
                    break;
                case "operate5":
                    imageView.setImageResource(R.drawable.bg_operate_4_1_selected);
                    break;
                case "operate6":
                    imageView.setImageResource(R.drawable.bg_operate_3_selected);
                    break;
                case "operate7":
                    imageView.setImageResource(R.drawable.bg_keyboard_selected);
                    break;
            }
            view.setTag(barStr.get(index));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every click first hides the panel and deselects the other buttons. Buttons
                    // other than operate7 toggle: clicking a selected one only deselects it,
                    // leaving the panel closed, while selecting one runs its action. operate7 runs
                    // its action on every click.
                    LinearLayout group = (LinearLayout) v;
                    String operateName = v.getTag().toString();
                    ImageView child = (ImageView) group.getChildAt(0);
                    removeFocusBesideView(group);
                    if (!"operate7".equals(group.getTag())) {
                        if (child.isSelected()) {
                            child.setSelected(false);
                        } else {
                            child.setSelected(true);
                            doViewClick(operateName, child);
                        }
                    } else {
                        doViewClick(operateName, child);
                    }

                }
            });
            operateContainer.addView(view);
        }
    }

    /**
     * Runs the action for a toolbar button; the style, size and alignment actions get the pressed
     * icon so their panels can be placed under it and can swap its image to match the chosen
     * setting.
     */
    private void doViewClick(String operateName, ImageView imageView) {
        switch (operateName) {
            case "operate0":
                KeyboardUtils.hideSoftInput(editText);
                // Counts img tags in the current HTML; with 20 or more the picker does not open.
                if (getImageCount() >= 20){
                    ToastUtil.showToast(this, "照片最多20张");
                    return;
                }
                Intent intent = new Intent(this, ImagesSelectorActivity.class);
                // One image per pick; the result arrives as an ImageSelectedEvent tagged with
                // COME_FROM.
                intent.putExtra("max_count", 1);
                intent.putExtra("come_from", COME_FROM);
                startActivity(intent);
                break;
            case "operate1":
                editText.undo();
                break;
            case "operate2":
                editText.redo();
                break;
            case "operate3":
                showFontStyleSelector(imageView);
                break;
            case "operate4":
                showFontSizeSelector(imageView);
                break;
            case "operate5":
                showTextAlignSelector(imageView);
                break;
            case "operate6":
                showColorSelector();
                break;
            case "operate7":
                KeyboardUtils.hideSoftInput(editText);
                break;
        }
    }

    /**
     * Shows the bold, italic and underline panel. Listeners are attached once, on first inflation,
     * and capture the imageView passed then; since initView creates the toolbar once, that is
     * always the same operate3 icon.
     */
    private void showFontStyleSelector(final ImageView imageView) {
        container.removeAllViews();
        if (fontStyleView == null) {
            fontStyleView = LayoutInflater.from(this).inflate(R.layout.view_fontstyle_layout, null);
            boldCheck = (CheckBox) fontStyleView.findViewById(R.id.b);
            italicCheck = (CheckBox) fontStyleView.findViewById(R.id.i);
            underlineCheck = (CheckBox) fontStyleView.findViewById(R.id.u);
            boldCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // setBold toggles the editor's state, so it is called only on the user's
                    // changes, not on checkState's. The icon then reflects the full combination. Mapping: none 6_1, bold 6_8, italic
                    // 6_6, underline 6_5, bold+italic 6_7, bold+underline 6_4, italic+underline
                    // 6_2, all three 6_3.
                    if (!updatingState) {
                        editText.setBold();
                    }
                    if (isChecked){
                        if (italicCheck.isChecked()){
                            if (underlineCheck.isChecked()){
                                imageView.setImageResource(R.drawable.bg_operate_6_3_selected);
                            }else {
                                imageView.setImageResource(R.drawable.bg_operate_6_7_selected);
                            }
                        }else {
                            if (underlineCheck.isChecked()){
                                imageView.setImageResource(R.drawable.bg_operate_6_4_selected);
                            }else {
                                imageView.setImageResource(R.drawable.bg_operate_6_8_selected);
                            }
                        }
                    }else {
                        if (italicCheck.isChecked()){
                            if (underlineCheck.isChecked()){
                                imageView.setImageResource(R.drawable.bg_operate_6_2_selected);
                            }else {
                                imageView.setImageResource(R.drawable.bg_operate_6_6_selected);
                            }
                        }else {
                            if (underlineCheck.isChecked()){
                                imageView.setImageResource(R.drawable.bg_operate_6_5_selected);
                            }else {
                                imageView.setImageResource(R.drawable.bg_operate_6_1_selected);
                            }
                        }
                    }
                }
            });
            // Same icon mapping as the bold listener, evaluated from italic's side.
            italicCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!updatingState) {
                        editText.setItalic();
                    }
                    if (isChecked){
                        if (boldCheck.isChecked()){
                            if (underlineCheck.isChecked()){
                                imageView.setImageResource(R.drawable.bg_operate_6_3_selected);
                            }else {
                                imageView.setImageResource(R.drawable.bg_operate_6_7_selected);
                            }
                        }else {
                            if (underlineCheck.isChecked()){
                                imageView.setImageResource(R.drawable.bg_operate_6_2_selected);
                            }else {
                                imageView.setImageResource(R.drawable.bg_operate_6_6_selected);
                            }
                        }
                    }else {
                        if (boldCheck.isChecked()){
                            if (underlineCheck.isChecked()){
                                imageView.setImageResource(R.drawable.bg_operate_6_4_selected);
                            }else {
                                imageView.setImageResource(R.drawable.bg_operate_6_8_selected);
                            }
                        }else {
                            if (underlineCheck.isChecked()){
                                imageView.setImageResource(R.drawable.bg_operate_6_5_selected);
                            }else {
                                imageView.setImageResource(R.drawable.bg_operate_6_1_selected);
                            }
                        }
                    }
                }
            });
            // Same icon mapping again, evaluated from underline's side.
            underlineCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!updatingState) {
                        editText.setUnderline();
                    }
                    if (isChecked){
                        if (italicCheck.isChecked()){
                            if (boldCheck.isChecked()){
                                imageView.setImageResource(R.drawable.bg_operate_6_3_selected);
                            }else {
                                imageView.setImageResource(R.drawable.bg_operate_6_2_selected);
                            }
                        }else {
                            if (boldCheck.isChecked()){
                                imageView.setImageResource(R.drawable.bg_operate_6_4_selected);
                            }else {
                                imageView.setImageResource(R.drawable.bg_operate_6_5_selected);
                            }
                        }
                    }else {
                        if (italicCheck.isChecked()){
                            if (boldCheck.isChecked()){
                                imageView.setImageResource(R.drawable.bg_operate_6_7_selected);
                            }else {
                                imageView.setImageResource(R.drawable.bg_operate_6_6_selected);
                            }
                        }else {
                            if (boldCheck.isChecked()){
                                imageView.setImageResource(R.drawable.bg_operate_6_8_selected);
                            }else {
                                imageView.setImageResource(R.drawable.bg_operate_6_1_selected);
                            }
                        }
                    }
                }
            });
        }
        // Padding is reset before measuring so the panel starts flush right; it moves left only
        // when it fits centered.
        container.setPadding(0, 0, 0, 0);
        container.setGravity(Gravity.RIGHT);

        // Measured before it is attached so its natural width is known.
        measureUI(fontStyleView);

        int fontStyleWith = fontStyleView.getMeasuredWidth();
        int[] location1 = new int[2];
        imageView.getLocationOnScreen(location1);
        int w_6 = ABTextUtil.dip2px(this, 30);

        // Centers the panel under the icon when there is room, taking 30dp as the icon width. With
        // width 1080, the icon's left edge at 700 and 30dp = 90 px, the icon center is at 745 and
        // 335 px remain to its right; a 400 px panel needs 200, so a right padding of 135 puts the
        // panel's center at 745. Otherwise the panel stays flush right.
        if ((width - (w_6 / 2 + location1[0]) > (fontStyleWith / 2))) {

            int padding = width - (w_6 / 2 + location1[0]) - fontStyleWith / 2;
            container.setPadding(0, 0, padding, 0);
        }
        container.setGravity(Gravity.RIGHT);

        container.addView(fontStyleView);
        container.setVisibility(View.VISIBLE);
    }

    /**
     * Size panel, placed by the same centering rule. Each radio button, when it becomes checked,
     * sets editor font size 2, 3 or 4 and the matching icon; unchecking does nothing, so only the
     * newly chosen button acts.
     */
    private void showFontSizeSelector(final ImageView imageView) {
        container.removeAllViews();

        if (fontSizeView == null) {
            fontSizeView = LayoutInflater.from(this).inflate(R.layout.view_fontsize_layout, null);
            small = (RadioButton) fontSizeView.findViewById(R.id.small);
            small.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked){
                        editText.setFontSize(2);
                        imageView.setImageResource(R.drawable.bg_operate_5_2_selected);
                    }
                }
            });
            normal = (RadioButton) fontSizeView.findViewById(R.id.normal);
            normal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked){
                        editText.setFontSize(3);
                        imageView.setImageResource(R.drawable.bg_operate_5_1_selected);
                    }
                }
            });
            large = (RadioButton) fontSizeView.findViewById(R.id.large);
            large.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked){
                        editText.setFontSize(4);
                        imageView.setImageResource(R.drawable.bg_operate_5_3_selected);
                    }
                }
            });
        }
        container.setPadding(0, 0, 0, 0);
        container.setGravity(Gravity.RIGHT);

        measureUI(fontSizeView);

        int fontSizeWith = fontSizeView.getMeasuredWidth();
        int[] location = new int[2];
        imageView.getLocationOnScreen(location);
        int w_5 = ABTextUtil.dip2px(this, 30);
        if ((width - (w_5 / 2 + location[0]) > (fontSizeWith / 2))) {

            int padding = width - (w_5 / 2 + location[0]) - fontSizeWith / 2;
            container.setPadding(0, 0, padding, 0);
        }
        container.addView(fontSizeView);
        container.setVisibility(View.VISIBLE);
    }

    /**
     * Alignment panel, built and placed like the size panel; a newly checked button sets left,
     * center or right alignment and the matching icon.
     */
    private void showTextAlignSelector(final ImageView imageView) {
        container.removeAllViews();

        if (alignView == null) {
            alignView = LayoutInflater.from(this).inflate(R.layout.view_align_layout, null);
            left = (RadioButton) alignView.findViewById(R.id.left);
            left.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked){
                        editText.setAlignLeft();
                        imageView.setImageResource(R.drawable.bg_operate_4_1_selected);
                    }
                }
            });
            middle = (RadioButton) alignView.findViewById(R.id.middle);
            middle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked){
                        editText.setAlignCenter();
                        imageView.setImageResource(R.drawable.bg_operate_4_2_selected);
                    }
                }
            });
            right = (RadioButton) alignView.findViewById(R.id.right);
            right.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked){
                        editText.setAlignRight();
                        imageView.setImageResource(R.drawable.bg_operate_4_3_selected);
                    }
                }
            });
        }
        container.setPadding(0, 0, 0, 0);
        container.setGravity(Gravity.RIGHT);

        measureUI(alignView);

        int w = alignView.getMeasuredWidth();

        int[] l = new int[2];
        imageView.getLocationOnScreen(l);
        int w_4 = ABTextUtil.dip2px(this, 30);
        // Same test written out directly: room to the right of the icon center must exceed half
        // the panel width, and the padding is that room minus the half width.
        if (width - l[0] - w_4 / 2 > w / 2) {
            container.setPadding(0, 0, width - l[0] - w_4 / 2 - w / 2, 0);
        }
        container.addView(alignView);
        container.setVisibility(View.VISIBLE);
    }

    /**
     * The color panel is always flush right, without centering. Its buttons use click listeners
     * rather than checked listeners, so picking the already checked color applies it again, and
     * checkState never touches them.
     */
    private void showColorSelector() {
        container.removeAllViews();

        if (colorView == null) {
            colorView = LayoutInflater.from(this).inflate(R.layout.view_color_layout, null);
            RadioButton color1 = (RadioButton) colorView.findViewById(R.id.color_1);
            RadioButton color2 = (RadioButton) colorView.findViewById(R.id.color_2);
            RadioButton color3 = (RadioButton) colorView.findViewById(R.id.color_3);
            RadioButton color4 = (RadioButton) colorView.findViewById(R.id.color_4);
            RadioButton color5 = (RadioButton) colorView.findViewById(R.id.color_5);
            RadioButton color6 = (RadioButton) colorView.findViewById(R.id.color_6);
            RadioButton color7 = (RadioButton) colorView.findViewById(R.id.color_7);
            colorRadioBtns.add(color1);
            colorRadioBtns.add(color2);
            colorRadioBtns.add(color3);
            colorRadioBtns.add(color4);
            colorRadioBtns.add(color5);
            colorRadioBtns.add(color6);
            colorRadioBtns.add(color7);
            for (int i = 0; i < colorRadioBtns.size(); i++) {
                final int index = i;
                colorRadioBtns.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editText.setTextColor(Color.parseColor(colors[index]));
                    }
                });
            }
        }
        container.setPadding(0, 0, 0, 0);
        container.setGravity(Gravity.RIGHT);
        container.addView(colorView);
        container.setVisibility(View.VISIBLE);
    }

    /**
     * Checks the button exactly when type is in list. It returns without change when the button's
     * panel has not been inflated or the list is null or empty, so an empty state report leaves
     * the controls as they were. updatingState is raised around setChecked so the style listeners
     * only update the icon; the size and alignment listeners do not read it, and they call the
     * editor when checked.
     */
    private void checkState(CompoundButton button, RichEditor.Type type, List<RichEditor.Type> list) {
        if (button == null || list == null || list.isEmpty()) {
            return;
        }
        updatingState = true;
        if (list.contains(type)) {
            button.setChecked(true);
        } else {
            button.setChecked(false);
        }
        updatingState = false;
    }
    /**
     * Chooses draftId, then fills the editor. A "post" detail holds HTML and is loaded as is; any
     * other type holds a JSON list of Article, which is rebuilt into HTML entry by entry.
     */
    private void initData(){
        if (!EmptyUtils.isEmpty(detail) && !EmptyUtils.isEmpty(detail.getDraftId())){
            draftId = detail.getDraftId();
        }else {
            draftId = System.currentTimeMillis();
        }
        if (detail != null) {
            if (detail.getType().equals("post")){
                editText.setTitle(detail.getTitle());
                editText.setHtml(detail.getArticle_content());
            }else {
                String content = detail.getArticle_content();
                editText.setTitle(detail.getTitle());
                if (!TextUtils.isEmpty(content)){
                    // Each entry adds its raw text, then an image block (URLs starting with http,
                    // which also covers https), a video block with its poster, and a link block,
                    // with URLs and link text escaped by encodeHtml. E.g. an entry with text "Hi"
                    // and an http image yields "Hi" followed by one img div.
                    List<Article> articles = new Gson().fromJson(content, new TypeToken<List<Article>>() {}.getType());

                    StringBuffer buffer = new StringBuffer();
                    for (Article article : articles){
                        if (!EmptyUtils.isEmpty(article.getText())){
                            buffer.append(article.getText());
                        }
                        String imageUrl = article.getImageUrl();
                        String link = article.getLink();
                        String desc = article.getLinkDesc();
                        String videoUrl = article.getVideoUrl();
                        String thumbUrl = article.getLocaleVideoUrl();
                        String html = "";
                        if (!EmptyUtils.isEmpty(imageUrl) && (imageUrl.startsWith("http") || imageUrl.startsWith("https"))){
                            html += "<div><img src=\"" + encodeHtml(imageUrl) + "\" style=\"width: 98%;\"></div>";
                        }
                        if (!EmptyUtils.isEmpty(videoUrl)){
                            html += "<div><video style=\"width: 98%;\" preload=\"auto\" src=\"" + encodeHtml(videoUrl) + "\"  controls=\"controls\" poster=\""+ encodeHtml(thumbUrl) +"\"></video></div>";
                        }
                        if (!EmptyUtils.isEmpty(link)){
                            html += "<div><a href=\"" + encodeHtml(link) + "\">" + encodeHtml(desc) + "</a></div>";
                        }
                        buffer.append(html);
                    }
                    editText.setHtml(buffer.toString());
                }
            }
        }
    }

    /**
     * Starts the editor without the flag, link, linkDesc, editText or pos extras, so in onCreate
     * those take their defaults: false, null, null, false and -1.
     */
    public static void launchSelf(Context context, ArticleDetail articleDetail, String type, String content, boolean go_to_preview) {
        Intent intent = new Intent(context, EditTextActivity.class);
        intent.putExtra("article", articleDetail);
        intent.putExtra("type", type);
        intent.putExtra("content", content);
        intent.putExtra("go_to_preview", go_to_preview);
        context.startActivity(intent);
    }

    /**
     * Handles the cancel, done, select-all and add-link views bound by ButterKnife.
     */
    @OnClick({R.id.cancel, R.id.done, R.id.check_all, R.id.add_link})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                KeyboardUtils.hideSoftInput(this);
                if (type.equals("template")){
                    finish();
                }else {
                    // In article mode an empty body closes at once. Otherwise, without flag,
                    // buildArticleDetail copies the editor into detail, setProperty refreshes
                    // mapStr, and the two JSON snapshots are compared with all whitespace removed:
                    // equal closes the screen, different opens the save-or-discard dialog. If
                    // detail was null at start, startJson is "{}", so any non-empty body counts as
                    // a change.
                    if (TextUtils.isEmpty(editText.getHtml())){
                        finish();
                    }else {
                        if (flag){
                            showSaveDraftDialog();
                        }else {
                            buildArticleDetail();
                            setProperty();
                            endJson = new Gson().toJson(mapStr);
                            if (replaceBlank(startJson).equals(replaceBlank(endJson))){
                                finish();
                            }else {
                                showRedoDialog();
                            }
                        }
                    }
                }
                break;
            case R.id.done:
                KeyboardUtils.hideSoftInput(editText);
                if (type.equals("template")){
                    // Returns the fragment as "txt" together with the current link and description
                    // in the result intent.
                    String html = editText.getHtml();
                    Intent intent = new Intent();
                    intent.putExtra("txt", html);
                    intent.putExtra("link", link);
                    intent.putExtra("linkDesc", linkDesc);
                    setResult(RESULT_OK, intent);
                    finish();
                }else {
                    // The title must contain a non-whitespace character; the body is only checked
                    // for being non-empty.
                    if (TextUtils.isEmpty(replaceBlank(editText.getTitle().toString()))){
                        ToastUtil.showToast(this, "请输入文章标题");

                    }else if (TextUtils.isEmpty(editText.getHtml())){
                        ToastUtil.showToast(this, "请输入文章内容");
                    }else {
                        if (!go_to_preview){
                            // Submits with key 3; on success onSuccess opens the published
                            // article.
                            getPresenter().editArticle(buildParam(), 3);
                        }else {
                            buildArticleDetail();
                            ArticleSettingActivity.launchSelf(this, detail, true);
                        }
                    }
                }
                break;
            case R.id.check_all:
                editText.selectAll();
                break;
            case R.id.add_link:
                AddLinkActivity.launchSelfForResult(this, link, linkDesc);
                break;
        }
    }

    /**
     * Cancel discards: the local draft under draftId is deleted and, when detail has a server id
     * that is neither empty nor "0", the server draft is deleted too, and the screen closes only
     * after that reply (key 17). Confirm uploads the draft (key 49).
     */
    private void showSaveDraftDialog() {
        final Dialog dialog = new Dialog(this, R.style.dialogStyle);
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_article_draft, null);
        TextView cancel = (TextView) v.findViewById(R.id.cancel);
        TextView confirm = (TextView) v.findViewById(R.id.confirm);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ArticleUtils.deleteDraft(draftId, null);
                if (detail != null && !TextUtils.isEmpty(detail.getId()) && !"0".equals(detail.getId())){
                    delDraft();
                }else {
                    finish();
                }
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                saveDraft();
            }
        });
        dialog.setContentView(v);
        dialog.show();
    }
    /**
     * Reuses the draft dialog layout: confirm saves as a draft, while the relabelled cancel opens
     * a second confirmation before anything is discarded.
     */
    private void showRedoDialog(){
        final Dialog dialog = new Dialog(this, R.style.dialogStyle);
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_article_draft, null);
        TextView cancel = (TextView) v.findViewById(R.id.cancel);
        TextView confirm = (TextView) v.findViewById(R.id.confirm);
        cancel.setText("撤销编辑");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                saveDraft();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showRedoDialog2();
            }
        });
        dialog.setContentView(v);
        dialog.show();
    }
    /**
     * Confirmation step for discarding edits. The prompt differs when detail has a draftId other
     * than null and -99. Here the cancel view is the discard action and closes without saving,
     * while confirm only dismisses and returns to editing.
     */
    private void showRedoDialog2(){
        final Dialog dialog = new Dialog(this, R.style.dialogStyle);
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_article_draft, null);
        TextView cancel = (TextView) v.findViewById(R.id.cancel);
        TextView confirm = (TextView) v.findViewById(R.id.confirm);
        TextView title = (TextView) v.findViewById(R.id.title);
        if (detail.getDraftId() != null && detail.getDraftId() != -99){
            title.setText("撤销后草稿将回到初始状态，确认撤销？");
        }else {
            title.setText("撤销后文章将回到初始发布状态，确认撤销？");
        }
        cancel.setText("撤销");
        confirm.setText("取消");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dialog.setContentView(v);
        dialog.show();
    }
    /**
     * Closes the panel and deselects every toolbar button but the last, operate7, whose selection
     * follows keyboard visibility in onSoftKeyBoardVisible instead.
     */
    private void removeFocus() {
        container.setVisibility(View.GONE);
        for (int index = 0; index < operateContainer.getChildCount() - 1; index++) {
            LinearLayout layout = (LinearLayout) operateContainer.getChildAt(index);
            layout.findViewById(R.id.insert_image).setSelected(false);
        }
    }

    /**
     * Like removeFocus, but keeps the tapped button's state, matched by tag, so the click handler
     * can toggle it afterwards.
     */
    private void removeFocusBesideView(View v) {
        container.setVisibility(View.GONE);
        for (int index = 0; index < operateContainer.getChildCount() - 1; index++) {
            LinearLayout layout = (LinearLayout) operateContainer.getChildAt(index);
            if (!v.getTag().toString().equals(layout.getTag().toString())) {
                layout.findViewById(R.id.insert_image).setSelected(false);
            }
        }
    }

    /**
     * Empties and hides the panel and unchecks the given button.
     */
    private void blurFocus(CompoundButton button) {
        container.removeAllViews();
        container.setVisibility(View.GONE);
        button.setChecked(false);
    }

    /**
     * UNSPECIFIED specs in both directions let the view take its natural size, so getMeasuredWidth
     * is valid before the view is attached.
     */
    private void measureUI(View v) {
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        v.measure(w, h);
    }

    @NonNull
    @Override
    public ArticlePresenter createPresenter() {
        return new ArticlePresenter(this);
    }

    @Override
    public void onLoad() {

    }

    /**
     * Dispatches presenter replies by the key passed with each request; a reply of an unexpected
     * class, or a key not listed, is ignored.
     */
    @Override
    public void onSuccess(Object o, int which) {
        switch (which){
            case 1:
                if (o != null && o instanceof SpatialPostPhotoBean){
                    SpatialPostPhotoBean bean = (SpatialPostPhotoBean) o;
                    // A relative fileSrc gets the HttpActions.ARTICLE prefix; an empty one, or one
                    // starting with http, is used as is. E.g. "/a.jpg" becomes ARTICLE followed by
                    // "/a.jpg".
                    String html = "<div><img src=\"" + encodeHtml(EmptyUtils.isEmpty(bean.fileSrc) || bean.fileSrc.startsWith("http") ? bean.fileSrc : (HttpActions.ARTICLE + bean.fileSrc)) + "\" style=\"width: 98%;\"></div>";
                    editText.insertHtml(html);
                }
                break;
            case 17:
                if (o != null && o instanceof BaseResult){
                    BaseResult result = (BaseResult) o;
                    // "000000" is the success code in these replies; on success the draft list is
                    // refreshed through the event bus before the screen closes.
                    if ("000000".equals(result.getCode())){
                        Message message = new Message("load_draft_list");
                        EventBusWrapper.post(message);
                        ToastUtil.showToast(this, "删除草稿成功");
                        finish();
                    }else {
                        ToastUtil.showToast(this, "删除草稿失败");
                    }
                }
                break;
            case 3:
                if (o != null && o instanceof SubmitArticleResult){
                    SubmitArticleResult articleResult = (SubmitArticleResult) o;
                    if ("000000".equals(articleResult.getCode())){
                        EventBusWrapper.post("article_publish");
                        // If any link of the result chain is null, the exception is caught and the
                        // screen stays open without a message.
                        try {
                            String id = articleResult.getResult().getInfo().getId();
                            ArticleDetailActivity.launchSelf(this, id, jyUser.getPlatformCode());
                            finish();
                        }catch (Exception e){

                        }
                    }else {
                        try {
                            ToastUtil.showToast(this, articleResult.getMessage());
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case 49:
                if (o != null && o instanceof HashMap){
                    HashMap<String,Object> map = (HashMap<String, Object>) o;
                    if ("000000".equals(map.get("code").toString())){
                        EventBusWrapper.post(new Message("load_draft_list"));
                        ToastUtil.showToast(this, "保存草稿成功");
                        finish();
                    }else {
                        try {
                            ToastUtil.showToast(this, map.get("message").toString());
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // The server save failed, so the draft is also written locally; the screen
                        // stays open, and the empty callbacks ignore the outcome.
                        ArticleUtils.saveDraft(buildArticleDetail(), new ArticleUtils.DraftCallBack() {
                            @Override
                            public void saveFinish(Long id) {

                            }

                            @Override
                            public void read(List<ArticleDetail> details) {

                            }

                            @Override
                            public void deleteFinish() {

                            }
                        });
                    }
                }
                break;
        }
    }

    /**
     * Shows the failure message for every key; for the draft upload (49) it falls back to a local
     * save and closes once that save reports finished.
     */
    @Override
    public void onFail(String message, int which) {
        ToastUtil.showToast(this, message);
        switch (which){
            case 49:
                ArticleUtils.saveDraft(buildArticleDetail(), new ArticleUtils.DraftCallBack() {
                    @Override
                    public void saveFinish(Long id) {
                        ToastUtil.showToast(EditTextActivity.this, "保存草稿成功");
                        finish();
                    }

                    @Override
                    public void read(List<ArticleDetail> details) {

                    }

                    @Override
                    public void deleteFinish() {

                    }
                });
                break;
        }
    }

    @Override
    public void onComplete() {

    }

    /**
     * Deletes the server copy of detail with key 17; the access token is read from preferences
     * under the person id followed by "_space_token", and is empty when absent.
     */
    private void delDraft(){
        PostArticleRequest request = new PostArticleRequest();
        request.setId(detail.getId());
        request.setUserid(jyUser.getPersonid());
        request.setAccess_token(EyuPreference.I().getString(jyUser.getPersonid()+"_space_token",""));
        getPresenter().delArticle(request, 17);
    }

    /**
     * Selects the last toolbar button, the keyboard button, exactly while the keyboard is shown.
     */
    @Override
    public void onSoftKeyBoardVisible(boolean visible, int keyboardHeight, int screenHeight) {
        int count = operateContainer.getChildCount();
        LinearLayout layout = (LinearLayout) operateContainer.getChildAt(count - 1);
        ImageView imageView = (ImageView) layout.getChildAt(0);
        if (visible) {
            imageView.setSelected(true);

        } else {
            imageView.setSelected(false);
        }
    }

    /**
     * Clears the page before destroying the web view, unhooks the keyboard and event bus
     * listeners, and drops pending handler messages so none reach views after destruction.
     */
    @Override
    protected void onDestroy() {
        editText.loadUrl("");
        editText.destroy();
        KeyboardUtils.hideSoftInput(this);
        mKeyboardHelper.removeOnSoftKeyBoardVisibleListener();
        EventBusWrapper.unRegister(this);
        handler.removeMessages(101);
        handler.removeMessages(102);
        handler.removeMessages(103);
        super.onDestroy();
    }
    /**
     * For this screen's events, uploads only the first selected image (key 1, which onSuccess
     * inserts into the editor), then clears the shared selection list, even when it was empty.
     */
    @Subscribe
    public void onEvent(ImageSelectedEvent selectedEvent){
        if (COME_FROM.equals(selectedEvent.comeFrom)){
            if (!ImageListContent.SELECTED_IMAGES.isEmpty()){
                getPresenter().uploadPostPhoto(ImageListContent.SELECTED_IMAGES.get(0).path, 1);
            }
            ImageListContent.SELECTED_IMAGES.clear();
        }
    }
    /**
     * Closes this screen when a "Close_preview" message is posted on the event bus.
     */
    @Subscribe
    public void onEvent(Message message){
        if ("Close_preview".equals(message.message)){
            finish();
        }
    }

    /**
     * Builds and uploads a draft with key 49. request is kept in a field and reused, so values set
     * by an earlier call remain unless overwritten here. A blank title is replaced by a fixed
     * default.
     */
    private void saveDraft() {
        if (request == null) {
            request = new PostArticleRequest();
        }
        request.setAccess_token(EyuPreference.I().getString(jyUser.getPersonid() + "_space_token", ""));
        request.setUserid(jyUser.getPersonid());
        request.setUsername(jyUser.getName());
        request.setTitle(TextUtils.isEmpty(replaceBlank(editText.getTitle())) ? "草稿" : editText.getTitle());
        request.setContent(editText.getHtml());
        request.setUsertype(jyUser.getUsertype());
        if (detail != null) {
            request.setId(detail.getId());
            request.setExternal_type(detail.getExternal_type());
            request.setOrganizationid(detail.getOrganizationid());
            request.setAreacode(detail.getAreacode());
            request.setCategoryid(detail.getCategoryid());
            request.setComment_status(detail.getComment_status());
            request.setCopy_status(detail.getCopy_status());
            request.setIstop(detail.getIstop());
            request.setTags(detail.getTags());
            request.setStatus(detail.getStatus());
            // A published article is saved against its published id: e.g. id "5" with publishid
            // "12" sends id 12, draftid 5 and status publish. Otherwise a detail whose status is
            // "draft" passes its own id as draftid.
            if (!TextUtils.isEmpty(detail.getPublishid()) && Integer.parseInt(detail.getPublishid()) > 0) {
                request.setStatus("publish");
                request.setDraftid(detail.getId());
                request.setId(detail.getPublishid());
            }else {
                if ("draft".equals(detail.getStatus())){
                    request.setDraftid(detail.getId());
                }
            }
        }
        request.setType("post");
        getPresenter().submitDraft(request, 49);
    }

    /**
     * Copies metadata from detail and the title and body from the editor; detail must be non-null
     * here, since it is dereferenced without a check.
     */
    private PostArticleRequest buildParam() {
        PostArticleRequest param = new PostArticleRequest();
        param.setAccess_token(EyuPreference.I().getString(jyUser.getPersonid()+"_space_token",""));
        param.setTitle(editText.getTitle());
        param.setId(detail.getId());
        param.setUserid(detail.getUserid());
        param.setUsername(detail.getUsername());
        param.setOrganizationid(detail.getOrganizationid());
        param.setCategoryid(detail.getCategoryid());
        param.setExternal_type(detail.getExternal_type());
        param.setUsertype(jyUser.getUsertype());
        param.setTags(detail.getTags());
        param.setCopy_status(detail.getCopy_status());
        param.setAreacode(detail.getAreacode());
        param.setType("post");
        param.setTemplateid(detail.getTemplateid());
        String isTop = detail.getIstop();
        // istop is mapped to words: empty, null or "0" gives "untop", and any other value, such as
        // "1", gives "top".
        if (!TextUtils.isEmpty(isTop) && !"0".equals(isTop)){
            isTop = "top";
        }else {
            isTop = "untop";
        }
        param.setIstop(isTop);
        param.setComment_status(detail.getComment_status());
        param.setContent(editText.getHtml());
        return param;
    }
    /**
     * Records detail's title and content in mapStr; when detail is null the map is left as it was.
     */
    private void setProperty(){
        if (detail != null){
            mapStr.put("title", detail.getTitle());
            mapStr.put("content", detail.getArticle_content());
        }
    }

    /**
     * String.valueOf turns a null value into the text "null" before escaping.
     */
    private static String encodeHtml(String value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    /**
     * Removes all whitespace, e.g. " a b\n" becomes "ab"; null becomes an empty string. The
     * pattern's \s* alternative already covers tabs and line breaks, and its empty matches remove
     * nothing.
     */
    private String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            Pattern p= Pattern.compile("\\s*|\t|\r|\n");
            Matcher m=p.matcher(str);
            dest= m.replaceAll("");
        }
        return dest;
    }

    /**
     * Writes the editor's title and body into detail, creating it when null, and stamps the time,
     * type "post" and draftId. The same object is returned, so callers and later null checks on
     * detail see the update.
     */
    private ArticleDetail buildArticleDetail() {
        if (detail == null) {
            detail = new ArticleDetail();
        }
        detail.setTitle(editText.getTitle());
        detail.setArticle_content(editText.getHtml());
        detail.setCreate_time(System.currentTimeMillis());
        detail.setType("post");
        detail.setDraftId(draftId);
        return detail;
    }

    /**
     * Created in onCreate on the main thread, so its messages run there: 101 shows the toolbar and
     * keyboard, 102 hides the toolbar and shows the keyboard, and 103 restores the page title
     * after the autosave notice.
     */
    class MyHandler extends Handler{
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 101){
                toolBar.setVisibility(View.VISIBLE);
                KeyboardUtils.showSoftInput(editText);
            }else if (msg.what == 102){
                toolBar.setVisibility(View.GONE);
                KeyboardUtils.showSoftInput(editText);
            }else if (msg.what == 103) {
                if ("template".equals(type)){
                    pageTitle.setText(R.string.edit_text);
                }else {
                    pageTitle.setText(R.string.edit_article);
                }
            }
        }
    }
    /**
     * Counts occurrences of "<img" in the current HTML; e.g. two image blocks give 2.
     */
    private int getImageCount() {
        int index = 0;
        Pattern p = Pattern.compile("<img");
        Matcher m=p.matcher(editText.getHtml());
        while (m.find()) {
            index++;
        }
        return index;
    }

    /**
     * Back takes the same path as the cancel button, including its dialogs.
     */
    @Override
    public void onBackPressed() {
        cancel.performClick();
    }

    /**
     * A result with request code 100 and RESULT_OK replaces link and linkDesc, and the label is
     * shortened the same way as in onCreate.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK){
            link = data.getStringExtra("link");
            linkDesc = data.getStringExtra("linkDesc");
            addLink.setText(EmptyUtils.isEmpty(linkDesc) ? "添加链接" : linkDesc.length() > 4 ? linkDesc.substring(0, 4) + "..." : linkDesc);
        }
    }

    /**
     * The autosave timer restarts on each resume, because its subscription ends on pause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        startCutDown();
    }

    /**
     * Local autosave. For type "post" the editor content goes into detail and the returned id
     * becomes draftId. For other types the fragment is merged into detail's Article list at pos,
     * and nothing is saved when detail is null.
     */
    private void saveToLocale(){
        if ("post".equals(type)){
            ArticleUtils.saveDraft(buildArticleDetail(), new ArticleUtils.DraftCallBack() {
                @Override
                public void saveFinish(Long id) {
                    draftId = id;
                }

                @Override
                public void read(List<ArticleDetail> details) {

                }

                @Override
                public void deleteFinish() {

                }
            });
        }else {
            //保存到本地
            String html = editText.getHtml();
            List<Article> articles;
            if (!EmptyUtils.isEmpty(detail)){
                if (!EmptyUtils.isEmpty(detail.getArticle_content())){
                    articles = new Gson().fromJson(detail.getArticle_content(), new TypeToken<List<Article>>() {}.getType());
                    // After the first insert, edit becomes true, so later autosaves replace the
                    // entry at pos instead of inserting again; replacement happens only when pos
                    // is within the list.
                    if (edit) {
                        if (articles != null && articles.size() > pos){
                            articles.get(pos).setText(html);
                        }

                    }else {
                        Article article = new Article();
                        article.setText(html);
                        articles.add(pos, article);
                        edit = true;
                    }
                }else {
                    articles = new ArrayList<>();
                    Article article = new Article();
                    article.setText(html);
                    articles.add(pos, article);
                    edit = true;
                }
                // A missing title is replaced by a fixed default before saving.
                if (EmptyUtils.isEmpty(detail.getTitle())){
                    detail.setTitle("草稿");
                }
                detail.setCreate_time(System.currentTimeMillis());
                // Empty entries are dropped before the list is stored back as JSON.
                detail.setArticle_content(new Gson().toJson(rebuildArticles(articles)));
                ArticleUtils.saveDraft(detail, new ArticleUtils.DraftCallBack() {
                    @Override
                    public void saveFinish(Long id) {

                    }

                    @Override
                    public void read(List<ArticleDetail> details) {

                    }

                    @Override
                    public void deleteFinish() {

                    }
                });
            }
        }
    }
    /**
     * Each tick saves, shows the autosave notice in the title and posts 103 one second later to
     * restore the normal title.
     */
    private void startCutDown(){
        // First fires 10 seconds after subscribing and then every 10 seconds. Saving and the
        // title change are both posted back to the UI thread. The subscription ends on PAUSE
        // and is started again in onResume.
        Flowable.interval(10, 10, TimeUnit.SECONDS).compose(bindUntilEvent(ActivityEvent.PAUSE))
                .subscribeOn(Schedulers.io()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        saveToLocale();
                        pageTitle.setText("自动保存中...");
                        handler.sendEmptyMessageDelayed(103, 1000);
                    }
                });
            }
        });
    }
    //过滤掉不带文字、图片和视频的项
    private List<Article> rebuildArticles(List<Article> articleList){
        // Returns a new list and leaves the input unchanged; null or empty input gives an empty
        // list.
        List<Article> articles = new ArrayList<>();
        if (!EmptyUtils.isEmpty(articleList)){
            for (Article article : articleList){
                if (TextUtils.isEmpty(article.getImageUrl()) && TextUtils.isEmpty(article.getText()) && TextUtils.isEmpty(article.getVideoUrl())){
                    //不添加进新的集合
                }else {
                    articles.add(article);
                }
            }
        }
        return articles;
    }
}
