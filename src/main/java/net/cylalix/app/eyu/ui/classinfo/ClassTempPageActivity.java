/*
 * Shows a class page with five bottom tabs, plus a list screen that appears only under the last
 * tab. Tabs one to four reset the page through setView: they show the join-class prompt and hide
 * the list. Each of these tabs marks its own icon as selected and sets the title. The fifth tab
 * hides the prompt and shows the list. That list is built from initData through rebuild, fed into
 * UserFragmentAdapter, and topped with a header view. The "number" extra is the shared state: the
 * settings row forwards it to ClassTempSettingsActivity, and every join-class path appends it to
 * the page opened in X5BrowserActivity.
 */
package net.cylalix.app.eyu.ui.classinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.EmptyUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.dialog.lib.NiftyDialogBuilder;
import net.cylalix.app.eyu.ui.gateway.X5BrowserActivity;

public class ClassTempPageActivity extends BaseActivity {

    private TextView mTitle;
    private TextView mLeftText;
    private TextView mTips;
    private ImageView ico1;
    private ImageView ico2;
    private ImageView ico3;
    private ImageView ico4;
    private ImageView ico5;
    private ImageView tu;
    private LinearLayout layout1;
    private LinearLayout layout2;
    private LinearLayout layout3;
    private LinearLayout layout4;
    private LinearLayout layout5;
    private ImageButton mLeftBtn;
    private LinearLayout mAddClassLayout;

    /**
     * Holds the "number" intent extra and stays null if the extra is absent. It is read only
     * inside click handlers, so assigning it after initView has attached them is enough.
     */
    private String number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView must follow setContentView, because every findViewById call in it searches the
        // inflated layout.
        setContentView(R.layout.class_temp_view);
        initView();

        if (getIntent() != null) {
            number = getIntent().getStringExtra("number");
        }
    }

    /**
     * Binds every view, attaches the tab, back and add listeners, and builds the list with its
     * header. The listeners reference recyclerView and mAddClassLayout, which are assigned further
     * down, but they run only on clicks after this method returns.
     */
    private void initView() {

        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText("班级");

        mLeftText = (TextView) findViewById(R.id.leftText);
        mLeftText.setText("返回");
        mLeftText.setVisibility(View.GONE);

        mTips = (TextView) findViewById(R.id.tips);
        ico1 = (ImageView) findViewById(R.id.ico1);
        ico2 = (ImageView) findViewById(R.id.ico2);
        ico3 = (ImageView) findViewById(R.id.ico3);
        ico4 = (ImageView) findViewById(R.id.ico4);
        ico5 = (ImageView) findViewById(R.id.ico5);
        tu = (ImageView) findViewById(R.id.tu);

        layout1 = (LinearLayout) findViewById(R.id.layout1);
        layout2 = (LinearLayout) findViewById(R.id.layout2);
        layout3 = (LinearLayout) findViewById(R.id.layout3);
        layout4 = (LinearLayout) findViewById(R.id.layout4);
        layout5 = (LinearLayout) findViewById(R.id.layout5);
        // Tabs one to four follow the same pattern: setView restores the prompt state, exactly one
        // icon gets its selected image, the other four get unselected images, and the title
        // changes.
        layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setView();
                ico1.setBackgroundResource(R.mipmap.v6_home_selected);
                ico2.setBackgroundResource(R.mipmap.v6_class_unselected);
                ico3.setBackgroundResource(R.mipmap.v6_work_unselected);
                ico4.setBackgroundResource(R.mipmap.v6_contact_unselected);
                ico5.setBackgroundResource(R.mipmap.v6_user_unselected);
                mTitle.setText("消息");
            }
        });
        layout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setView();
                ico1.setBackgroundResource(R.mipmap.v6_home_unselected);
                ico2.setBackgroundResource(R.mipmap.v6_class_selected);
                ico3.setBackgroundResource(R.mipmap.v6_work_unselected);
                ico4.setBackgroundResource(R.mipmap.v6_contact_unselected);
                ico5.setBackgroundResource(R.mipmap.v6_user_unselected);
                mTitle.setText("班级");
            }
        });
        layout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setView();
                ico1.setBackgroundResource(R.mipmap.v6_home_unselected);
                ico2.setBackgroundResource(R.mipmap.v6_class_unselected);
                ico3.setBackgroundResource(R.mipmap.v6_work_selected);
                ico4.setBackgroundResource(R.mipmap.v6_contact_unselected);
                ico5.setBackgroundResource(R.mipmap.v6_user_unselected);
                mTitle.setText("工作");
            }
        });
        layout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setView();
                ico1.setBackgroundResource(R.mipmap.v6_home_unselected);
                ico2.setBackgroundResource(R.mipmap.v6_class_unselected);
                ico3.setBackgroundResource(R.mipmap.v6_work_unselected);
                ico4.setBackgroundResource(R.mipmap.v6_contact_selected);
                ico5.setBackgroundResource(R.mipmap.v6_user_unselected);
                mTitle.setText("通讯录");
            }
        });
        // Unlike the other tabs, this one skips setView and applies the opposite visibility:
        // prompt views gone, list visible.
        layout5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ico1.setBackgroundResource(R.mipmap.v6_home_unselected);
                ico2.setBackgroundResource(R.mipmap.v6_class_unselected);
                ico3.setBackgroundResource(R.mipmap.v6_work_unselected);
                ico4.setBackgroundResource(R.mipmap.v6_contact_unselected);
                ico5.setBackgroundResource(R.mipmap.v6_user_selected);
                mTitle.setText("我");
                tu.setVisibility(View.GONE);
                mTips.setVisibility(View.GONE);
                mAddClassLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        });

        // mLeftText is hidden above and mLeftBtn is hidden below, so these finish handlers fire
        // only if those views are made visible again.
        mLeftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClassTempPageActivity.this.finish();
            }
        });

        mLeftBtn = (ImageButton) findViewById(R.id.leftBtn);
        mLeftBtn.setVisibility(View.GONE);
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClassTempPageActivity.this.finish();
            }
        });

        // The add layout opens the join page directly, without the confirmation dialog that list
        // rows show.
        mAddClassLayout = (LinearLayout) findViewById(R.id.add);
        mAddClassLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinClassPage();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        View headerView = getLayoutInflater().inflate(R.layout.user_fagment_header, null);

        iv_photo = (ImageView) headerView.findViewById(R.id.iv_photo);
        name = (TextView) headerView.findViewById(R.id.name);
        tv_level = (TextView) headerView.findViewById(R.id.tv_level);

        // Name and level are hidden, leaving only the photo visible in the header.
        name.setVisibility(View.GONE);
        tv_level.setVisibility(View.GONE);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new UserFragmentAdapter(initData());
        // The header is attached before the adapter is bound to the RecyclerView, so it appears
        // above the four data rows.
        adapter.addHeaderView(headerView);
        adapter.bindToRecyclerView(recyclerView);
    }

    /**
     * Prompt-state visibility shared by tabs one to four; it is the exact inverse of what the
     * fifth tab sets.
     */
    private void setView() {

        tu.setVisibility(View.VISIBLE);
        mTips.setVisibility(View.VISIBLE);
        mAddClassLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * These lifecycle overrides only delegate to the superclass.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * These fields are assigned in initView and read by the fifth tab's handler, by setView, and
     * by the adapter's click path.
     */
    UserFragmentAdapter adapter;
    RecyclerView recyclerView;
    ImageView iv_photo;
    TextView name, tv_level;

    /**
     * A multi-type adapter that also serves as its own item click listener, registered in the
     * constructor.
     */
    class UserFragmentAdapter extends BaseMultiItemQuickAdapter<UserFragmentModel, BaseViewHolder> implements BaseQuickAdapter.OnItemClickListener {

        public UserFragmentAdapter(List<UserFragmentModel> data) {
            super(data);
            // Each view type is mapped to its row layout, and getItemType on the model picks which
            // layout is used.
            addItemType(UserFragmentModel.ITEM_VIEW_TYPE_DIVIDER, R.layout.adapter_user_fragment_item);
            addItemType(UserFragmentModel.ITEM_VIEW_TYPE_ITEM, R.layout.adapter_user_fragment_item_two);
            setOnItemClickListener(this);
        }

        @Override
        protected void convert(BaseViewHolder helper, UserFragmentModel item) {
            // Only ITEM rows are bound here; divider rows keep their layout as inflated.
            switch (helper.getItemViewType()) {
                case UserFragmentModel.ITEM_VIEW_TYPE_ITEM:
                    // Badge rules: a count of 150 shows "99+" on reddot99, a count of 12 shows
                    // "12" on reddot2, and a count of 5 shows "5" on reddot. A count of 0 or less
                    // hides the badge. The notice view is visible only when notice is true and
                    // count is 0 or less. Models from rebuild never set count or notice, so both
                    // stay at 0 and false.
                    helper.setText(R.id.name, item.item)
                            .setText(R.id.num, item.count > 99 ? "99+" : String.valueOf(item.count))
                            .setBackgroundRes(R.id.num, item.count > 99 ? R.drawable.reddot99 : item.count > 9 ? R.drawable.reddot2 : R.drawable.reddot)
                            .setGone(R.id.num, item.count > 0 ? true : false)
                            .setImageResource(R.id.icon, item.resId)
                            .setVisible(R.id.notice, !item.notice || item.count > 0 ? false : true);
                    break;
            }
        }

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The position indexes mData directly, so the header row is not counted.
            UserFragmentModel data = mData.get(position);
            String item = data.item;

            // Only a row whose title equals this literal string opens the settings screen and
            // forwards number. Every other row shows the join-class dialog.
            if ("设置".equals(item)) {
                Intent intent = new Intent(getActivity(), ClassTempSettingsActivity.class);
                intent.putExtra("number", number);
                startActivity(intent);
            } else {
                showNoClassDialog();
            }
        }

    }

    /**
     * A row model whose view type comes only from isDivider. count and notice keep their defaults
     * unless set elsewhere.
     */
    class UserFragmentModel implements MultiItemEntity {

        @Override
        public int getItemType() {
            return isDivider ? ITEM_VIEW_TYPE_DIVIDER : ITEM_VIEW_TYPE_ITEM;
        }

        static final int ITEM_VIEW_TYPE_DIVIDER = 0;
        static final int ITEM_VIEW_TYPE_ITEM = 1;
        public int resId;
        public String item;
        public int count;
        public boolean isDivider;
        public boolean notice;
    }

    /**
     * Pairs titles and icons by index, so resIds must be at least as long as items; a shorter
     * array throws ArrayIndexOutOfBoundsException, and a null entry fails on unboxing. An empty or
     * null title makes the row a divider, but it still receives its icon and title.
     */
    private List<UserFragmentModel> rebuild(String[] items, Integer[] resIds) {
        List<UserFragmentModel> models = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            UserFragmentModel model = new UserFragmentModel();
            if (EmptyUtils.isEmpty(items[i])) {
                model.isDivider = true;
            }
            model.resId = resIds[i];
            model.item = items[i];
            models.add(model);
        }
        return models;
    }

    /**
     * Titles and icons are added in matching order, because rebuild pairs them by index. For
     * example, the third title, user_collection, gets me_wodeshoucang. Reordering only one list
     * would mismatch every following row.
     */
    private List<UserFragmentModel> initData() {
        List<String> titles = new ArrayList<>();
        List<Integer> icons = new ArrayList<>();

        titles.add(getString(R.string.user_connector));
        titles.add(getString(R.string.user_associate_child));
        titles.add(getString(R.string.user_collection));
        titles.add(getString(R.string.user_setting));

        icons.add(R.drawable.tongxunlu);
        icons.add(R.drawable.icon_class);
        icons.add(R.drawable.me_wodeshoucang);
        icons.add(R.drawable.me_setting);

        return rebuild(titles.toArray(new String[titles.size()]), icons.toArray(new Integer[icons.size()]));
    }

    /**
     * Join-class prompt: the left button only dismisses it, while the right button dismisses it
     * and then opens the join page.
     */
    private void showNoClassDialog() {
        final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(ClassTempPageActivity.this);
        dialogBuilder.withTitle(null).withMessage("您还没加入孩子的班级，这样接收不到老师的信息，赶紧加入孩子的班级吧");
        dialogBuilder.withDividerColor(null).withButtonLeftText("取消").withButtonRightText("确定")
                .setButtonLeftClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogBuilder.dismiss();
                    }
                })
                .setButtonRightClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogBuilder.dismiss();

                        joinClassPage();
                    }
                })
                .show();
    }

    /**
     * number is concatenated into the query unencoded, so a null number becomes the text "null".
     * The page opens with the showTitle and isVerifySession extras both false.
     */
    private void joinClassPage() {
        Intent intent = new Intent(ClassTempPageActivity.this, X5BrowserActivity.class);
        String url = "http://h5.joinclass.example/joinClass2/#/JoinClass?isBack=true&phoneNumber=" + number;
        intent.putExtra("url", url);
        intent.putExtra("showTitle", false);
        intent.putExtra("isVerifySession", false);
        startActivity(intent);
    }
}
