// Stand-in for MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart, JitPack only, not on Maven
// Central): the chart legend. The stand-in chart draws no legend; the app sets its form to NONE
// and its entries have no labels.
package com.github.mikephil.charting.components;

public class Legend {
    public enum LegendForm {
        NONE, EMPTY, DEFAULT, SQUARE, CIRCLE, LINE
    }

    public void setForm(LegendForm shape) {
    }
}
