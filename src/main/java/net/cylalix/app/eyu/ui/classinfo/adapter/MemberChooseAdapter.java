/*
 * RecyclerView adapter for member search and choose results. Each row colors the characters of the
 * name at the indexes in the contact's matches list. It also shows a teacher badge, the avatar
 * and, when showHint is set, the class name. When chooseMode is not 0, tapping ll_lower toggles
 * isChecked, mirrors it in the ClassChooseManager passed in and posts "classInfo_choose_change".
 * bindViewClickListener sets the row's click and long-click handlers itself and reports positions
 * with headers subtracted.
 */
package net.cylalix.app.eyu.ui.classinfo.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.db.Contact;
import net.cylalix.app.eyu.db.DaoSession;
import net.cylalix.app.eyu.ui.UserType;
import net.cylalix.app.eyu.ui.classinfo.ClassChooseManager;
import net.cylalix.app.eyu.utils.HttpActions;
import net.cylalix.app.eyu.widget.RoundedImageView;

public class MemberChooseAdapter extends BaseQuickAdapter<Contact, BaseViewHolder> {


    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SECTION = 1;
    private static final int TYPE_MAX_COUNT = 2;

    private List<Integer> mListSectionPos;
    private Context mContext;
    String keyWordReg;
    private LayoutInflater mLayoutInflater;
    private List<Contact> adapterList;
    private DaoSession daoSession;

    public MemberChooseAdapter(Context context, List<Contact> listItems,
                               String keyword, int type, ClassChooseManager manager, boolean showHint) {
        super(R.layout.item_some_class, listItems);
        mContext = context;
        this.adapterList = listItems;
        this.keyWord = keyword;
        this.showHint = showHint;
        chooseMode = type;
        daoSession = EyuApplication.I.getDaoSession();
        mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.manager = manager;
    }

    /**
     * Colors one character per index with app_color. For example, "Li Ming" with indexes [0, 3]
     * colors 'L' and 'M'. keywordRep must not be null, and every index must fall inside the text.
     */
    public SpannableStringBuilder matcherSearchContent(String text,
                                                       ArrayList<Integer> keywordRep) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        for (int selected : keywordRep) {
            // A new span is made per index, because setting the same span object again moves it
            // instead of adding a second one.
            CharacterStyle span = new ForegroundColorSpan(mContext
                    .getResources().getColor(R.color.app_color));
            spannable.setSpan(span, selected, selected + 1,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    private String keyWord;
    boolean showHint;
    int chooseMode;

    @Override
    protected void convert(final BaseViewHolder helper, final Contact item) {
        final Holder mHolder = new Holder(helper);
        // Set on every bind, so these handlers replace any listener the row had before.
        bindViewClickListener(helper);

        mHolder.name.setText(matcherSearchContent(item.getName(), item.matches));
        String userType = item.getUserType();
        // Compared against UserType.TEACHER's string form. The else branch clears the badge so a
        // recycled row does not keep it.
        if (!TextUtils.isEmpty(userType) && userType.equals(UserType.TEACHER.toString())) {
            mHolder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_teacher, 0);
        } else {
            mHolder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        Glide.with(mContext)
                .load(HttpActions.QUERYHEADBYID + item.getPersonId()).asBitmap()
                .placeholder(R.drawable.ico_user_default_small)
                .error(R.drawable.ico_user_default_small)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(mHolder.headimg);

        // Shows which class the contact belongs to.
        if (showHint) {
            helper.getView(R.id.tv_hint).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_hint, item.className);
        } else {
            helper.getView(R.id.tv_hint).setVisibility(View.GONE);
        }

        // In mode 0 the marker is hidden and no toggle handler is set on ll_lower.
        if (chooseMode == 0) {
            helper.getView(R.id.iv_choose).setVisibility(View.GONE);
        } else {
            // Contacts flagged unSelected get a fixed icon and ignore taps, as checked below.
            if (item.unSelected) {
                helper.setImageResource(R.id.iv_choose, R.drawable.archives_range_select_class3);
            } else {
                helper.setImageResource(R.id.iv_choose, R.drawable.radio_notify_selector);
            }
            // The selected state drives the selector drawable, so isChecked alone sets how the
            // marker looks.
            helper.getView(R.id.iv_choose).setSelected(item.isChecked);
            mHolder.ll_lower.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is not redrawn here; only the flag, the manager and the posted event
                    // change.
                    if (!item.unSelected) {
                        item.isChecked = !item.isChecked;
                        if (item.isChecked) {
                            manager.add(item);
                        } else {
                            manager.remove(item);
                        }
                        EventBus.getDefault().post("classInfo_choose_change");
                    }
                }
            });
        }
    }

    ClassChooseManager manager;

    /**
     * Returns without binding if the holder or its itemView is null.
     */
    private void bindViewClickListener(final BaseViewHolder baseViewHolder) {
        if (baseViewHolder == null) {
            return;
        }
        final View view = baseViewHolder.itemView;
        if (view == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getOnItemClickListener() != null && baseViewHolder != null) {
                    // Converts to a data index by subtracting headers. For example, with one
                    // header, layout position 3 becomes item 2.
                    getOnItemClickListener().onItemClick(MemberChooseAdapter.this, v, baseViewHolder.getLayoutPosition() - getHeaderLayoutCount());
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returns false when no long-click listener is set, so the event is not consumed.
                return (getOnItemLongClickListener() != null && baseViewHolder != null) && getOnItemLongClickListener().onItemLongClick(MemberChooseAdapter.this, v, baseViewHolder.getLayoutPosition() - getHeaderLayoutCount());
            }
        });
    }


    /**
     * The constructor fills only headimg, name and ll_lower; tv_more and iv_cb stay null.
     */
    public static class Holder {
        public RoundedImageView headimg;
        TextView name;
        public TextView tv_more;
        public ImageView iv_cb;
        View ll_lower;

        public Holder(BaseViewHolder convertView) {
            headimg = (RoundedImageView) convertView.getView(R.id.icon);
            name = (TextView) convertView.getView(R.id.tv_name);
            ll_lower = convertView.getView(R.id.ll_lower);
        }
    }

}
