/*
 * Draws section bands for a RecyclerView list. getItemOffsets reserves bandHeight pixels above
 * every row that startsSection picks, and onDraw paints a grey band with the section name into
 * that gap, so both go through the same startsSection test and must keep agreeing. Subclasses
 * supply the names through getHeaderName, and the first headerCount adapter positions never get a
 * band.
 */
package net.cylalix.app.eyu.ui.contact_v6.itemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

/**
 * Draws a letter band above each row that starts a section of an A-Z list (the row whose header
 * name differs from the row before it), and above none of the header rows.
 */
public abstract class NormalDecoration extends RecyclerView.ItemDecoration {

    private final int headerCount;
    private final int bandHeight;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bandPaint = new Paint();
    private int textPaddingLeft;

    public NormalDecoration(Context context, int headerCount) {
        this.headerCount = headerCount;
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are dp multiplied by density: at density 3 the band is 72 px tall and the text 39
        // px.
        bandHeight = (int) (24 * density);
        textPaint.setTextSize(13 * density);
        textPaint.setColor(Color.DKGRAY);
        bandPaint.setColor(0xfff2f2f2);
    }

    /** The section name of the adapter position, null for a row with none. */
    public abstract String getHeaderName(int pos);

    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    public void setTextPaddingLeft(int padding) {
        textPaddingLeft = padding;
    }

    /**
     * A position starts a section when it is past the headers, has a non-empty name, and is either
     * the first row after the headers or differs from the row before it. With headerCount 2 and
     * names A, A, B at positions 2 to 4, bands go above 2 and 4. NO_POSITION (-1) is below any
     * non-negative headerCount, so it gets no band.
     */
    private boolean startsSection(int pos) {
        if (pos < headerCount) {
            return false;
        }
        String name = getHeaderName(pos);
        return !TextUtils.isEmpty(name) && (pos == headerCount || !name.equals(getHeaderName(pos - 1)));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = startsSection(parent.getChildAdapterPosition(view)) ? bandHeight : 0;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);
            if (pos == RecyclerView.NO_POSITION || !startsSection(pos)) {
                continue;
            }
            // The band fills the offset gap directly above the child and ends at the child's top
            // edge.
            int bottom = child.getTop();
            c.drawRect(parent.getPaddingLeft(), bottom - bandHeight, parent.getWidth() - parent.getPaddingRight(), bottom, bandPaint);
            // Ascent is negative, so subtracting half of ascent plus descent centres the glyphs
            // vertically in the band.
            c.drawText(getHeaderName(pos), parent.getPaddingLeft() + textPaddingLeft,
                    bottom - bandHeight / 2f - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
        }
    }
}
