/*
 * Binds each Article block of an editable article to a row that shows its thumbnail, plain-text
 * preview and optional link caption. Every user action (insert, add, edit, select, reorder,
 * delete, long-press) is forwarded to the listeners given through the two setters, as a type tag
 * and a block index. The index is the adapter position minus one. The final entry of the data list
 * is drawn without its card, so it serves only as an insert slot at the end. The expand flag on
 * the Article objects is the shared state: closeAll clears it on every item, and
 * notifyDataSetChanged then rebinds the rows, so an insert click leaves only its own row's add
 * menu open.
 */
package net.cylalix.app.eyu.ui.article.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.EmptyUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cylalix.eschoolbag.mobclass.fileselector.utils.TextUtil;

import edu.whty.net.article.listener.EditArticleOperateListener;
import edu.whty.net.article.models.Article;

import java.util.List;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.utils.DensityUtil;
import net.cylalix.app.eyu.utils.ToastUtil;

public class ArticleTemplateEditAdapter extends BaseQuickAdapter<Article, BaseViewHolder> {

    /**
     * Type tags passed to the listener's add and edit calls to say which kind of block is meant.
     */
    public static final String TXT = "txt";
    public static final String VIDEO = "video";
    public static final String IMAGE = "image";

    /**
     * Receives all editing actions; every call site checks it for null, so with no listener set
     * those taps do nothing except the gif toast.
     */
    private EditArticleOperateListener editArticleOperateListener;

    /**
     * Gets the card view and block index on a long press of a content card; the press is consumed
     * even when this is null.
     */
    private edu.whty.net.article.listener.OnItemLongClickListener onItemLongClickListener;

    public void setEditArticleOperateListener(EditArticleOperateListener editArticleOperateListener) {
        this.editArticleOperateListener = editArticleOperateListener;
    }

    public void setOnItemLongClickListener(edu.whty.net.article.listener.OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    /**
     * The layout must contain every view id looked up in convert.
     */
    public ArticleTemplateEditAdapter(@LayoutRes int layoutResId, @Nullable List<Article> data) {
        super(layoutResId, data);
    }

    /**
     * Runs for each bound row and recreates all listeners, each capturing this bind's position;
     * the notifyDataSetChanged calls in the click handlers rebind rows so the captured indices are
     * refreshed.
     */
    @Override
    protected void convert(BaseViewHolder helper, final Article item) {

        // The minus one maps adapter positions to data indices when one row precedes the data, so
        // adapter position 3 becomes block 2.
        final int position = helper.getAdapterPosition() - 1;


        final RelativeLayout card = helper.getView(R.id.card);
        final ImageView insert = helper.getView(R.id.insert);
        final LinearLayout operateLinear = helper.getView(R.id.operate_linear);
        LinearLayout addImage = helper.getView(R.id.add_image);
        LinearLayout addText = helper.getView(R.id.add_text);
        LinearLayout addVideo = helper.getView(R.id.add_video);
        LinearLayout delete = helper.getView(R.id.delete);
        LinearLayout upArrow = helper.getView(R.id.up_arrow);
        LinearLayout downArrow = helper.getView(R.id.down_arrow);
        ImageView imageDrawee = helper.getView(R.id.image_drawee);
        TextView content = helper.getView(R.id.content);
        TextView link = helper.getView(R.id.link);

        // setCompoundDrawables draws with the bounds set here, unlike the WithIntrinsicBounds
        // variant, so the icon is sized to 11dp square and would not show without setBounds.
        Drawable drawableLeft = ContextCompat.getDrawable(mContext, R.drawable.edit_article_link);
        drawableLeft.setBounds(0, 0, DensityUtil.dp2px(mContext, 11), DensityUtil.dp2px(mContext, 11));
        link.setCompoundDrawables(drawableLeft, null, null, null);
        // The link line shows only when the article has a link description; null or empty hides
        // it.
        if (EmptyUtils.isEmpty(item.getLinkDesc())) {
            link.setVisibility(View.GONE);
        } else {
            link.setVisibility(View.VISIBLE);
            link.setText(item.getLinkDesc());
        }

        // 最后一个
        if (position == mData.size() - 1) {
            // With a list of size 4, position 3 is the trailing entry: only its insert control
            // remains, and none of the card bindings below run for it.
            card.setVisibility(View.GONE);
        } else {
            card.setVisibility(View.VISIBLE);
        }

        insert.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View view) {
                                          // Collapse every row, mark this one expanded, then
                                          // rebind all rows; the direct visibility changes after
                                          // it show the menu at once, and the rebind keeps it
                                          // shown through the isExpand branch below.
                                          closeAll();
                                          item.setExpand(true);
                                          notifyDataSetChanged();
                                          insert.setVisibility(View.GONE);
                                          operateLinear.setVisibility(View.VISIBLE);
                                          if (editArticleOperateListener != null) {
                                              editArticleOperateListener.lastIndexClick(position);
                                          }
                                      }
                                  }

        );

        // Each add button closes any open menu and reports the block type with this row's index;
        // where the new block goes is up to the listener.
        addImage.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            closeAll();
                                            notifyDataSetChanged();
                                            if (editArticleOperateListener != null) {
                                                editArticleOperateListener.add(IMAGE, position);
                                            }
                                        }
                                    }

        );

        addText.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View view) {
                                           closeAll();
                                           notifyDataSetChanged();
                                           if (editArticleOperateListener != null) {
                                               editArticleOperateListener.add(TXT, position);
                                           }
                                       }
                                   }

        );

        addVideo.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            closeAll();
                                            notifyDataSetChanged();
                                            if (editArticleOperateListener != null) {
                                                editArticleOperateListener.add(VIDEO, position);
                                            }
                                        }
                                    }

        );

        // isHide takes priority over isExpand; INVISIBLE rather than GONE keeps the insert
        // control's space in the layout.
        if (item.isHide()) {
            insert.setVisibility(View.INVISIBLE);
            operateLinear.setVisibility(View.GONE);
        } else if (item.isExpand()) {
            insert.setVisibility(View.GONE);
            operateLinear.setVisibility(View.VISIBLE);
        } else {
            insert.setVisibility(View.VISIBLE);
            operateLinear.setVisibility(View.GONE);
        }

        // Sizes count the trailing entry, so more than 2 means at least two real blocks. The first
        // block can only move down and the last real block (size minus 2) only up; with size 4,
        // block 0 shows down only, block 1 both, block 2 up only. With one real block both arrows
        // are hidden.
        if (mData.size() > 2) {
            if (position == 0) {
                upArrow.setVisibility(View.GONE);
                downArrow.setVisibility(View.VISIBLE);
            } else if (position == mData.size() - 2) {
                upArrow.setVisibility(View.VISIBLE);
                downArrow.setVisibility(View.GONE);
            } else {
                upArrow.setVisibility(View.VISIBLE);
                downArrow.setVisibility(View.VISIBLE);
            }
        } else {
            upArrow.setVisibility(View.GONE);
            downArrow.setVisibility(View.GONE);
        }
        // Everything in this branch is skipped for the trailing entry, whose card is hidden.
        if (position < mData.size() - 1) {

            // A tap on the card body always asks to edit as text, whatever the block holds.
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editArticleOperateListener != null) {
                        editArticleOperateListener.edit(TXT, position);
                    }
                }
            });


            // Returning true consumes the long press so the card's click listener does not also
            // fire.
            card.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onItemLongClickListener != null) {
                        onItemLongClickListener.onLongClick(card, position);
                    }
                    return true;
                }
            });

            // The thumbnail tap decides by content: no image and no video asks the listener to
            // select media; a non-gif image opens image editing; a gif shows a toast and falls
            // back to select so it can be replaced; otherwise a video opens video editing. The
            // image URL is checked first, so a block with both is treated as an image.
            imageDrawee.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View view) {
                                                   if (TextUtils.isEmpty(item.getImageUrl()) && TextUtils.isEmpty(item.getVideoUrl())) {
                                                       if (editArticleOperateListener != null) {
                                                           editArticleOperateListener.select(position);
                                                       }
                                                   } else if (!TextUtils.isEmpty(item.getImageUrl())) {
                                                       if (!item.getImageUrl().toLowerCase().endsWith(".gif")) {//gif图片不能编辑
                                                           if (editArticleOperateListener != null) {
                                                               editArticleOperateListener.edit(IMAGE, position);
                                                           }
                                                       } else {
                                                           ToastUtil.showToast(mContext, "gif动图不支持编辑，您可以选择更换图片");
                                                           if (editArticleOperateListener != null) {
                                                               editArticleOperateListener.select(position);
                                                           }
                                                       }

                                                   } else if (!TextUtils.isEmpty(item.getVideoUrl())) {
                                                       if (editArticleOperateListener != null) {
                                                           editArticleOperateListener.edit(VIDEO, position);
                                                       }
                                                   }
                                               }
                                           }

            );

            // The arrows and delete pass only the index; reordering or removing the data is left
            // to the listener.
            upArrow.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View view) {
                                               if (editArticleOperateListener != null) {
                                                   editArticleOperateListener.up(position);
                                               }
                                           }
                                       }
            );

            downArrow.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View view) {
                                                 if (editArticleOperateListener != null) {
                                                     editArticleOperateListener.down(position);
                                                 }
                                             }
                                         }
            );

            delete.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View view) {
                                              if (editArticleOperateListener != null) {
                                                  editArticleOperateListener.delete(position);
                                              }
                                          }
                                      }
            );

            // The thumbnail comes from the image URL, or for a video from getLocaleVideoUrl rather
            // than getVideoUrl; an empty path makes setImage show the default text icon.
            String path = "";
            if (!TextUtils.isEmpty(item.getImageUrl())) {
                path = item.getImageUrl();
            } else if (!TextUtils.isEmpty(item.getVideoUrl())) {
                path = item.getLocaleVideoUrl();
            }
            setImage(imageDrawee, path, mContext);
            // setGone shows the view when its flag is true, so the video badge is visible when
            // TextUtil.isEmpty returns false for the video URL and gone otherwise.
            helper.setGone(R.id.video_flag, !TextUtil.isEmpty(item.getVideoUrl()));

            // The stored text is HTML; fromHtml strips the markup so the row previews plain text.
            // Markup with no visible text yields an empty string, so the hint is set as well and
            // shows because the text is empty.
            if (!TextUtils.isEmpty(item.getText())) {
                String contentStr = Html.fromHtml(item.getText()).toString();
                if (TextUtils.isEmpty(contentStr)) {
                    content.setHint(content.getContext().getString(R.string.click_to_edit));
                }
                content.setText(contentStr);
            } else {
                // setText(null) clears text left from a recycled row so the hint can show.
                content.setHint(content.getContext().getString(R.string.click_to_edit));
                content.setText(null);
            }
        }

    }

    /**
     * Clears the expand flag on every data entry, including the trailing one; it does not refresh
     * views, so each caller follows it with notifyDataSetChanged.
     */
    private void closeAll() {
        for (Article item : mData) {
            if (item.isExpand()) item.setExpand(false);
        }
    }

    /**
     * Loads a block thumbnail with Glide using the given context. An empty or null path shows the
     * default text-block icon. A path ending in .gif, in any letter case, is decoded as an
     * animated gif with DiskCacheStrategy.SOURCE so the original file is cached. Any other path
     * loads as a normal image.
     */
    public static void setImage(ImageView imageView, String path, Context mContext) {
        if (TextUtils.isEmpty(path)) {
            Glide.with(mContext)
                    .load(R.drawable.icon_default_txt)
                    .into(imageView);
        } else {
            if (path.toLowerCase().endsWith(".gif")) {
                Glide.with(mContext).load(path).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
            } else {
                Glide.with(mContext).load(path).into(imageView);
            }
        }
    }
}
