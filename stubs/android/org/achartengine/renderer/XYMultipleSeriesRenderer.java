/*
 * Stand-in for the achartengine charting library (served by no registry): the chart's settings
 * (titles, axis ranges, labels, colours) and one renderer per series.
 */
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint.Align;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Keeps the chart settings and the series renderers as plain fields behind getters and setters. It
 * has one scale only, whereas achartengine keeps axis ranges and label alignments per scale.
 */
public class XYMultipleSeriesRenderer {
    private final List<XYSeriesRenderer> renderers = new ArrayList<XYSeriesRenderer>();
    private final Map<Double, String> xTextLabels = new TreeMap<Double, String>();
    private String chartTitle = "";
    private String xTitle = "";
    private String yTitle = "";
    /**
     * Unset axis limits stay 0 to 1 here, whereas achartengine fits an unset range to the series'
     * data.
     */
    private double xAxisMin;
    private double xAxisMax = 1;
    private double yAxisMin;
    private double yAxisMax = 1;
    private int axesColor = Color.LTGRAY;
    private int labelsColor = Color.LTGRAY;
    private int xLabels = 5;
    private int yLabels = 5;
    private Align xLabelsAlign = Align.CENTER;
    private Align yLabelsAlign = Align.RIGHT;

    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    public int getSeriesRendererCount() {
        return renderers.size();
    }

    public XYSeriesRenderer getSeriesRendererAt(int index) {
        return renderers.get(index);
    }

    /** Text written under x on the x axis. */
    public void addXTextLabel(double x, String text) {
        xTextLabels.put(x, text);
    }

    public Map<Double, String> getXTextLabels() {
        return xTextLabels;
    }

    public String getChartTitle() {
        return chartTitle;
    }

    public void setChartTitle(String title) {
        this.chartTitle = title;
    }

    public String getXTitle() {
        return xTitle;
    }

    public void setXTitle(String title) {
        this.xTitle = title;
    }

    public String getYTitle() {
        return yTitle;
    }

    public void setYTitle(String title) {
        this.yTitle = title;
    }

    public double getXAxisMin() {
        return xAxisMin;
    }

    public void setXAxisMin(double min) {
        this.xAxisMin = min;
    }

    public double getXAxisMax() {
        return xAxisMax;
    }

    public void setXAxisMax(double max) {
        this.xAxisMax = max;
    }

    public double getYAxisMin() {
        return yAxisMin;
    }

    public void setYAxisMin(double min) {
        this.yAxisMin = min;
    }

    public double getYAxisMax() {
        return yAxisMax;
    }

    public void setYAxisMax(double max) {
        this.yAxisMax = max;
    }

    public int getAxesColor() {
        return axesColor;
    }

    public void setAxesColor(int color) {
        this.axesColor = color;
    }

    public int getLabelsColor() {
        return labelsColor;
    }

    public void setLabelsColor(int color) {
        this.labelsColor = color;
    }

    /** Number of numeric labels on the x axis; 0 leaves only the text labels. */
    public int getXLabels() {
        return xLabels;
    }

    public void setXLabels(int count) {
        this.xLabels = count;
    }

    public int getYLabels() {
        return yLabels;
    }

    public void setYLabels(int count) {
        this.yLabels = count;
    }

    public Align getXLabelsAlign() {
        return xLabelsAlign;
    }

    public void setXLabelsAlign(Align align) {
        this.xLabelsAlign = align;
    }

    public Align getYLabelsAlign() {
        return yLabelsAlign;
    }

    public void setYLabelsAlign(Align align) {
        this.yLabelsAlign = align;
    }
}
