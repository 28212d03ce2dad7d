/*
 * Builds an AChartEngine line chart of daily calorie intake from static arrays held by
 * ChartHeatFragment. execute takes the intake values as y, numbers the points 1 to n on x, and
 * labels each x position with the matching entry of ChartHeatFragment.date. The y axis runs from 0
 * to maxY of the intake values. Both arrays must be set before execute runs, and the renderer
 * field keeps the renderer built by the latest call.
 */
package net.quabeno.nice.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint.Align;

import java.util.ArrayList;
import java.util.List;

import net.quabeno.nice.fragments.ChartHeatFragment;
import net.quabeno.nice.utils.LogUtil;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class HeatChart extends AbstractDemoChart {
    protected Context context;
    
	/**
	 * Returns the chart name.
	 * 
	 * @return the chart name
	 */
	@Override
	public String getName() {
		return "热量折线图";
	}
	
	/**
	 * Returns the chart description.
	 * 
	 * @return the chart description
	 */
	@Override
	public String getDesc() {
		return "The average temperature in 4 Greek islands (cubic line chart)";
	}
	
    /**
     * Replaced on each execute call.
     */
    private XYMultipleSeriesRenderer renderer;
	/**
	 * Executes the chart demo.
	 * 
	 * @param context
	 *            the context
	 * @return the built chart view
	 */
	@Override
	public GraphicalView execute(Context context) {
		String[] titles = new String[] { "热量" };
		// There is one x value per intake value, x[i] = i + 1, so three values give x = 1, 2, 3,
		// matching the positions of the date labels added below.
		double[] x = new double[ChartHeatFragment.intake.length];
		for (int i = 0; i < x.length ; ++i) {
			x[i] = i + 1;
		}
		List<double[]> xValues = new ArrayList<double[]>();
		xValues.add(x);
		List<double[]> yValues = new ArrayList<double[]>();
		yValues.add(ChartHeatFragment.intake);
		int[] colors = new int[] { Color.GREEN };
		PointStyle[] styles = new PointStyle[] { PointStyle.SQUARE};
		// The base-class buildRenderer gets one colour and one style, so one series renderer is
		// expected; the loop styles however many it holds.
		renderer = buildRenderer(colors, styles);
    	//设置renderers
		int length = renderer.getSeriesRendererCount();
		LogUtil.i(HeatChart.class.getSimpleName(), "个数:" + length);
		for (int i = 0; i < length; i++) {
			((XYSeriesRenderer) renderer.getSeriesRendererAt(i)).setFillPoints(true);
			((XYSeriesRenderer) renderer.getSeriesRendererAt(i)).setDisplayChartValues(true);
			((XYSeriesRenderer) renderer.getSeriesRendererAt(i)).setDisplayChartValuesDistance(30);
			((XYSeriesRenderer) renderer.getSeriesRendererAt(i)).setLineWidth(3);
			((XYSeriesRenderer) renderer.getSeriesRendererAt(i)).setChartValuesSpacing(10);
			((XYSeriesRenderer) renderer.getSeriesRendererAt(i)).setChartValuesTextSize(25);
		}
		// xCount is the right edge of the initial x range, rounded up to 5, 10, 15 or 30. For
		// example, 7 points give 10 and 20 points give 30, while points beyond 30 start outside
		// that range.
		double xCount = 5;
		if(x.length <= 5){
			xCount = 5;
		}else if(x.length <= 10){
			xCount = 10;
		}else if(x.length <= 15){
			xCount = 15;
		}else{
			xCount = 30;
		}
		setChartSettings(renderer, "热量折线图", "日期", "摄入热量(千卡)", //title x_label y_label
				1, xCount, 0, maxY(ChartHeatFragment.intake),//x_min x_max y_min y_max 
				Color.WHITE, Color.WHITE);//label_color axis_color
		
		// Dates are walked by their own length, so labels at i + 1 line up with the points only
		// when date and intake have the same length.
		for (int i = 0; i < ChartHeatFragment.date.length; i++) {
			renderer.addXTextLabel(i + 1, ChartHeatFragment.date[i]);
		}
		// Zero numeric x labels leaves only the date text labels on the x axis.
		renderer.setXLabels(0);
		renderer.setYLabels(20);
		renderer.setXLabelsAlign(Align.RIGHT);
		renderer.setYLabelsAlign(Align.LEFT);
		return ChartFactory.getLineChartView(context,//context
				buildDataset(titles, xValues, yValues), renderer);//renderer数据  MultipleSeriesRenderer  XYSeriesRenderer
	}

}
