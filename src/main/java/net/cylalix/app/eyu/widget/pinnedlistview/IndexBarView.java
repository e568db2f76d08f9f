/*
 * Shows one letter per list section, marks the section at the list's top, and scrolls the bound
 * list to a touched letter's section. fill builds letters and their list positions as parallel
 * lists. onDraw and onTouchEvent split the height into the same cells, so a touch maps to the
 * letter drawn there. Touches go to the list that the last setData call bound.
 */
package net.cylalix.app.eyu.widget.pinnedlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import net.cylalix.app.eyu.db.Contact;

/**
 * The letter bar beside an A-Z list: one letter per section (the index letter of the section's
 * first contact), the section at the list's top marked; touching a letter scrolls the list to its
 * section. With a top entry "↑" first, that entry goes back to the list's header.
 */
public class IndexBarView extends View {

    private final ArrayList<String> letters = new ArrayList<>();
    /** The list position of each letter's section; -1 for the header. */
    private final ArrayList<Integer> positions = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PinnedSectionListView listView;
    private IndexBarRecyclerView recyclerView;
    /**
     * Index into letters of the marked section; -1 marks none.
     */
    private int current = -1;

    public IndexBarView(Context context) {
        this(context, null);
    }

    public IndexBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setData(PinnedSectionListView list, ArrayList<Object> data, ArrayList<Integer> sectionPos) {
        listView = list;
        // Only one target stays set, so a touch never scrolls a list bound earlier.
        recyclerView = null;
        fill(data, sectionPos, false);
    }

    public void setData(IndexBarRecyclerView list, ArrayList<Contact> contacts, ArrayList<Integer> sectionPos, boolean withTop) {
        recyclerView = list;
        listView = null;
        fill(new ArrayList<Object>(contacts), sectionPos, withTop);
    }

    private void fill(ArrayList<Object> data, ArrayList<Integer> sectionPos, boolean withTop) {
        letters.clear();
        positions.clear();
        if (withTop && !sectionPos.isEmpty()) {
            letters.add("↑");
            positions.add(-1);
        }
        for (int pos : sectionPos) {
            // For both setData overloads, the item at each section position must be a Contact, or
            // this cast fails.
            letters.add(((Contact) data.get(pos)).getZimu());
            positions.add(pos);
        }
        setVisibility(letters.isEmpty() ? GONE : VISIBLE);
        invalidate();
    }

    /** Marks the section that holds the list position. */
    public void showSectionOf(int position) {
        // Takes the last entry whose position is at or before the given one, which relies on
        // positions ascending: for [-1, 0, 5, 12] and position 7 it picks index 2.
        int section = -1;
        for (int i = 0; i < positions.size(); i++) {
            if (positions.get(i) <= position) {
                section = i;
            }
        }
        if (section != current) {
            current = section;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (letters.isEmpty()) {
            return;
        }
        // There are at least 20 cells, so a short list packs its letters at the top: 400 px over 5
        // letters still gives 20 px cells, with each baseline three quarters of the way down its
        // cell.
        float cell = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) Math.max(letters.size(), 20);
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == current ? Color.rgb(0x2a, 0x7a, 0xe2) : Color.DKGRAY);
            canvas.drawText(letters.get(i), getWidth() / 2f, getPaddingTop() + cell * (i + 0.75f), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.isEmpty()) {
            return false;
        }
        float cell = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) Math.max(letters.size(), 20);
        int index = (int) ((event.getY() - getPaddingTop()) / cell);
        if (index >= 0 && index < letters.size()) {
            int position = positions.get(index);
            if (listView != null) {
                listView.setSelection(position);
            } else if (recyclerView != null) {
                recyclerView.scrollToContact(position);
            }
        }
        // Returns true even off the letters, so the bar keeps receiving the gesture and dragging
        // along it steps through the sections.
        return true;
    }
}
