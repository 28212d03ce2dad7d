/*
 * Stand-in for the achartengine charting library (served by no registry): the point shape of a
 * series; the app uses squares only.
 */
package org.achartengine.chart;

public enum PointStyle {
    SQUARE
}
