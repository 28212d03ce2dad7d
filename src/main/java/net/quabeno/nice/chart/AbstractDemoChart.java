/*
 * Provides the parts that line-chart subclasses combine with AChartEngine: per-series renderers
 * built from colors and point styles, a dataset built from parallel x and y arrays, a y-axis
 * ceiling, and the common title, range and color settings. The renderer's i-th series renderer
 * styles the dataset's i-th series, so colors, styles and titles must be given in the same order.
 */
package net.quabeno.nice.chart;

import java.util.List;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * 折线图的公共部分：按颜色和点的样式建渲染器，设标题、坐标范围和颜色，把 x、y 数组配成数据集
 */
public abstract class AbstractDemoChart implements IDemoChart {

	/** 每个颜色一条曲线的渲染器 */
	protected XYMultipleSeriesRenderer buildRenderer(int[] colors, PointStyle[] styles) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		// styles must be at least as long as colors, or styles[i] throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < colors.length; i++) {
			XYSeriesRenderer r = new XYSeriesRenderer();
			r.setColor(colors[i]);
			r.setPointStyle(styles[i]);
			renderer.addSeriesRenderer(r);
		}
		return renderer;
	}

	/** y 轴上限：本月最大的值之上再留两成，至少 150 */
	protected double maxY(double[] values) {
		// Starts at 150 and raises the ceiling to 1.2 times any larger value. For example, {100,
		// 130} gives 156, {90} gives 150 because 108 is below 150, and an empty array gives 150.
		double max = 150;
		for (double v : values) {
			max = Math.max(max, v * 1.2);
		}
		return max;
	}

	protected void setChartSettings(XYMultipleSeriesRenderer renderer, String title, String xTitle,
			String yTitle, double xMin, double xMax, double yMin, double yMax, int axesColor,
			int labelsColor) {
		renderer.setChartTitle(title);
		renderer.setXTitle(xTitle);
		renderer.setYTitle(yTitle);
		renderer.setXAxisMin(xMin);
		renderer.setXAxisMax(xMax);
		renderer.setYAxisMin(yMin);
		renderer.setYAxisMax(yMax);
		renderer.setAxesColor(axesColor);
		renderer.setLabelsColor(labelsColor);
	}

	/** titles[i] 的曲线由 xValues[i] 与 yValues[i] 逐点配成 */
	protected XYMultipleSeriesDataset buildDataset(String[] titles, List<double[]> xValues,
			List<double[]> yValues) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		// xValues and yValues need at least titles.length entries, and each y array needs at least
		// as many points as its x array.
		for (int i = 0; i < titles.length; i++) {
			XYSeries series = new XYSeries(titles[i]);
			double[] x = xValues.get(i);
			double[] y = yValues.get(i);
			for (int k = 0; k < x.length; k++) {
				series.add(x[k], y[k]);
			}
			dataset.addSeries(series);
		}
		return dataset;
	}
}
