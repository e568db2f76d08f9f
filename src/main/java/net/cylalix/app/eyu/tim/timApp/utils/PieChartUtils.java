/*
 * Sets up an MPAndroidChart donut that shows a done count against a not-done count, with a
 * percentage and caption in the hole. initPieChart styles the chart, remembers the caption in the
 * static mCenterText and calls setData. setData builds the two slices and the center text. It can
 * be called again later to update the numbers, and then it reuses the last caption given to
 * initPieChart.
 */
package net.cylalix.app.eyu.tim.timApp.utils;

import android.graphics.Color;
import android.text.SpannableString;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;

public class PieChartUtils {
    /**
     * Shared by every chart, so the most recent initPieChart call sets the caption for all later
     * setData calls.
     */
    private static String mCenterText;

    public static void initPieChart(PieChart mPieChart, int doNum, int unDonum,String centerText) {
        mCenterText = centerText;
        mPieChart.setUsePercentValues(true);
        mPieChart.getDescription().setEnabled(false);
        mPieChart.setExtraOffsets(5, 10, 5, 5);
        mPieChart.setDragDecelerationFrictionCoef(0.95f);
        mPieChart.setDrawHoleEnabled(true);
        mPieChart.setHoleColor(Color.WHITE);
        mPieChart.setTransparentCircleColor(Color.WHITE);
        mPieChart.setTransparentCircleAlpha(110);
        // Together with the transparent circle at 51, this leaves a thin translucent band from 48
        // to 51 percent of the radius around the white hole.
        mPieChart.setHoleRadius(48f);
        mPieChart.setTransparentCircleRadius(51f);
        mPieChart.setDrawCenterText(true);
        mPieChart.setDrawEntryLabels(false);
        // 270 degrees starts the first slice, the done count, at the top.
        mPieChart.setRotationAngle(270);
        mPieChart.setRotationEnabled(false);
        mPieChart.setHighlightPerTapEnabled(false);
        // Data is set before animateY, so the opening animation runs over the new slices.
        setData(mPieChart, doNum, unDonum);
        mPieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);//数据显示动画
        Legend l = mPieChart.getLegend();
        l.setForm(Legend.LegendForm.NONE);//隐藏图例形状
        mPieChart.setDrawEntryLabels(false);//设置饼图是否现实文字
        mPieChart.setEntryLabelColor(Color.WHITE);
        mPieChart.setEntryLabelTextSize(12f);
    }

    private static SpannableString generateCenterSpannableText(int doNum, int unDoNum) {
        float speechPrecent=0;

        if((doNum + unDoNum)!=0){

            // This is the done count's share of the total; an all-zero total counts as 100
            // percent.
            speechPrecent = 100f * doNum / (doNum + unDoNum);
        }else{
            speechPrecent=100;
        }
        SpannableString s;
        // Shares under 1 percent but above zero get one decimal and are raised to at least 0.1;
        // for example, 1 of 2000 gives 0.05, shown as 0.1%. All other shares are truncated; for
        // example, 2 of 3 gives 66.66, shown as 66%.
        if (speechPrecent<1&&speechPrecent!=0) {
            if(speechPrecent<0.1){
                speechPrecent = 0.1f;
            }
            s = new SpannableString(String.format("%.1f",new Float(speechPrecent)) + "%" + "\n" + mCenterText);
        }else{
            s = new SpannableString(((int) speechPrecent )+ "%" + "\n" + mCenterText);
        }

        return s;
    }

    public static int rgb(String hex) {
        // Parsing as a long lets eight-digit ARGB strings with a high alpha byte fit. The alpha
        // byte is then dropped: #FF67E9E0 gives red 0x67, green 0xE9 and blue 0xE0 as an opaque
        // colour.
        int color = (int)Long.parseLong(hex.replace("#", ""), 16);
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = (color >> 0) & 0xFF;
        return Color.rgb(r, g, b);
    }

    public static void setData(PieChart mPieChart, int doNum, int unDonum) {
        ArrayList<PieEntry> entries = new ArrayList<>();
        entries.add(new PieEntry(doNum));
        entries.add(new PieEntry(unDonum));

        PieDataSet dataSet = new PieDataSet(entries, "");
        mPieChart.setCenterText(generateCenterSpannableText(doNum, unDonum));
        // The gap between slices narrows as the done share shrinks; for example, 5 of 100 gives 5
        // percent and a 2f gap. At 1 percent or less the default gap is kept. Requiring doNum
        // above zero also keeps the divisor non-zero for non-negative counts.
        if (doNum > 0) {
            float speechPrecent = 100f * doNum / (doNum + unDonum);
            if(speechPrecent>6){
                dataSet.setSliceSpace(3f);
            }else if(speechPrecent>3){
                dataSet.setSliceSpace(2f);
            }else if(speechPrecent>1){
                dataSet.setSliceSpace(1f);
            }
        }
        dataSet.setSelectionShift(5f);//高光区域突出度
        dataSet.setLabel("");
        //设置数据源颜色模板
        ArrayList<Integer> colors = new ArrayList<>();

        colors.add(rgb("#FF67E9E0"));
        colors.add(rgb("#FF83B6EE"));
        colors.add(ColorTemplate.getHoloBlue());

        dataSet.setColors(colors);
        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setDrawValues(false);
        data.setValueTextColor(Color.WHITE);
        mPieChart.setData(data);
        // Clears any highlighted slice before the chart is redrawn.
        mPieChart.highlightValues(null);
        mPieChart.invalidate();
    }
}
