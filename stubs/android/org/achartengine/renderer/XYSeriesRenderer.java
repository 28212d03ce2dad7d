/*
 * Stand-in for the achartengine charting library (served by no registry): how one series is drawn
 * (colour, points, line width, the values written at the points).
 */
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer {
    private int color;
    private PointStyle pointStyle;
    private boolean fillPoints;
    private boolean displayChartValues;
    private int displayChartValuesDistance;
    private float lineWidth = 1;
    private float chartValuesSpacing;
    private float chartValuesTextSize = 10;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public PointStyle getPointStyle() {
        return pointStyle;
    }

    public void setPointStyle(PointStyle pointStyle) {
        this.pointStyle = pointStyle;
    }

    public boolean isFillPoints() {
        return fillPoints;
    }

    public void setFillPoints(boolean fillPoints) {
        this.fillPoints = fillPoints;
    }

    public boolean isDisplayChartValues() {
        return displayChartValues;
    }

    public void setDisplayChartValues(boolean display) {
        this.displayChartValues = display;
    }

    /** Smallest distance in pixels between two values written on the chart. */
    public int getDisplayChartValuesDistance() {
        return displayChartValuesDistance;
    }

    public void setDisplayChartValuesDistance(int distance) {
        this.displayChartValuesDistance = distance;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    /** Pixels between a point and the value written above it. */
    public float getChartValuesSpacing() {
        return chartValuesSpacing;
    }

    public void setChartValuesSpacing(float spacing) {
        this.chartValuesSpacing = spacing;
    }

    public float getChartValuesTextSize() {
        return chartValuesTextSize;
    }

    public void setChartValuesTextSize(float size) {
        this.chartValuesTextSize = size;
    }
}
