// Stand-in for MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart, JitPack only, not on Maven
// Central): a view that draws its PieData as slices (in data-set colours, with the slice gap), an
// optional hole with its translucent ring, the centre text and, if enabled, the slice values. Touch
// rotation and tap highlighting are not provided; the app turns both off.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

public class PieChart extends ViewGroup {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Description description = new Description();
    private final Legend legend = new Legend();

    private PieData data;
    private boolean usePercentValues;
    private float offsetLeft, offsetTop, offsetRight, offsetBottom;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float holeRadiusPercent = 50f;
    private float transparentCircleRadiusPercent = 55f;
    private boolean drawCenterText = true;
    private CharSequence centerText = "";
    private float rotationAngle = 270f;
    private float phaseY = 1f;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    /**
     * This stub only hands back the Description object and never draws it, whereas MPAndroidChart
     * draws the enabled description text in a corner of the chart.
     */
    public Description getDescription() {
        return description;
    }

    /**
     * This stub only hands back the Legend object and never draws it, whereas MPAndroidChart draws
     * the enabled legend beside the pie and leaves room for it.
     */
    public Legend getLegend() {
        return legend;
    }

    /** Extra space around the pie, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        offsetLeft = left;
        offsetTop = top;
        offsetRight = right;
        offsetBottom = bottom;
        invalidate();
    }

    /** Only used by touch rotation, which this stand-in does not provide. */
    public void setDragDecelerationFrictionCoef(float newValue) {
    }

    /** Touch rotation is not provided, so the pie never rotates by touch. */
    public void setRotationEnabled(boolean enabled) {
    }

    /** Tap highlighting is not provided. */
    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    /** Tap highlighting is not provided, so there is no highlight to set or clear. */
    public void highlightValues(Object[] highs) {
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    /** Hole radius in percent of the pie radius. */
    public void setHoleRadius(float percent) {
        holeRadiusPercent = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadiusPercent = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    /** Entries made from a bare value carry no label, so there are no entry labels to draw. */
    public void setDrawEntryLabels(boolean enabled) {
    }

    public void setEntryLabelColor(int color) {
    }

    public void setEntryLabelTextSize(float size) {
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    /** Grows the slices from nothing to full size. */
    public void animateY(int durationMillis, Easing.EasingOption option) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(option);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        phaseY = 0f;
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft() + dp(offsetLeft);
        float top = getPaddingTop() + dp(offsetTop);
        float right = getWidth() - getPaddingRight() - dp(offsetRight);
        float bottom = getHeight() - getPaddingBottom() - dp(offsetBottom);
        if (data == null) {
            textPaint.setColor(Color.rgb(247, 189, 51));
            textPaint.setTextSize(sp(12));
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        PieDataSet set = data.getDataSet();
        float cx = (left + right) / 2f;
        float cy = (top + bottom) / 2f;
        float radius = Math.min(right - left, bottom - top) / 2f - dp(set.getSelectionShift());
        if (radius <= 0) {
            return;
        }
        drawSlices(canvas, set, cx, cy, radius);
        if (drawHole) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(transparentCircleColor);
            paint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(cx, cy, radius * transparentCircleRadiusPercent / 100f, paint);
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius * holeRadiusPercent / 100f, paint);
        }
        drawValues(canvas, set, cx, cy, radius);
        if (drawCenterText && centerText.length() > 0) {
            drawCenterText(canvas, cx, cy, drawHole ? radius * holeRadiusPercent / 100f : radius);
        }
    }

    private void drawSlices(Canvas canvas, PieDataSet set, float cx, float cy, float radius) {
        float sum = set.getValueSum();
        if (sum <= 0) {
            return;
        }
        int visibleSlices = 0;
        for (int i = 0; i < set.getEntries().size(); i++) {
            if (Math.abs(set.getEntries().get(i).getValue()) > 0) {
                visibleSlices++;
            }
        }
        float spaceAngle = visibleSlices > 1 ? (float) Math.toDegrees(dp(set.getSliceSpace()) / radius) : 0f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setStyle(Paint.Style.FILL);
        float angle = rotationAngle;
        for (int i = 0; i < set.getEntries().size(); i++) {
            float sweep = Math.abs(set.getEntries().get(i).getValue()) / sum * 360f * phaseY;
            if (sweep > spaceAngle) {
                paint.setColor(set.getColor(i));
                canvas.drawArc(oval, angle + spaceAngle / 2f, sweep - spaceAngle, true, paint);
            }
            angle += sweep;
        }
    }

    private void drawValues(Canvas canvas, PieDataSet set, float cx, float cy, float radius) {
        float sum = set.getValueSum();
        if (!data.isDrawValuesEnabled() || sum <= 0) {
            return;
        }
        textPaint.setColor(data.getValueTextColor());
        textPaint.setTextSize(sp(data.getValueTextSize()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        float labelRadius = drawHole ? radius * (1f + holeRadiusPercent / 100f) / 2f : radius * 0.7f;
        float angle = rotationAngle;
        for (int i = 0; i < set.getEntries().size(); i++) {
            float value = set.getEntries().get(i).getValue();
            float sweep = Math.abs(value) / sum * 360f * phaseY;
            double middle = Math.toRadians(angle + sweep / 2f);
            float shown = usePercentValues ? Math.abs(value) / sum * 100f : value;
            String text = data.getValueFormatter() != null
                    ? data.getValueFormatter().getFormattedValue(shown) : String.valueOf(shown);
            canvas.drawText(text, cx + labelRadius * (float) Math.cos(middle),
                    cy + labelRadius * (float) Math.sin(middle) - (textPaint.ascent() + textPaint.descent()) / 2f,
                    textPaint);
            angle += sweep;
        }
    }

    private void drawCenterText(Canvas canvas, float cx, float cy, float innerRadius) {
        int width = Math.max(1, (int) (innerRadius * 2 * 0.9f));
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(sp(12));
        textPaint.setTextAlign(Paint.Align.LEFT);
        StaticLayout layout = new StaticLayout(centerText, textPaint, width, Layout.Alignment.ALIGN_CENTER,
                1f, 0f, false);
        canvas.save();
        canvas.translate(cx - width / 2f, cy - layout.getHeight() / 2f);
        layout.draw(canvas);
        canvas.restore();
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }
}
