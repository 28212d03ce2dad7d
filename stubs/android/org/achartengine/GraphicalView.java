/*
 * Stand-in for the achartengine charting library (served by no registry): own code, only the
 * members the app calls. A View that draws a line chart: the title, the axes with their titles and
 * labels, each series' line, points and values inside the renderer's axis ranges, and a legend.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Path;
import android.view.View;

import java.text.DecimalFormat;
import java.util.Map;
import java.util.TreeMap;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class GraphicalView extends View {
    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat format = new DecimalFormat("0.#");
    /** Size of the labels and titles, in pixels. */
    private final float text;
    private float left, top, right, bottom;

    public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
        text = 12 * context.getResources().getDisplayMetrics().scaledDensity;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        XYMultipleSeriesRenderer r = renderer;
        float line = text * 1.4f;
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);
        paint.setTextSize(text);
        Map<Double, String> yLabels = labels(r.getYAxisMin(), r.getYAxisMax(), r.getYLabels());
        float widest = 0;
        for (String label : yLabels.values()) widest = Math.max(widest, paint.measureText(label));
        left = line + widest + text / 2;
        top = line * 2;
        right = getWidth() - text;
        bottom = getHeight() - line * 3;

        paint.setColor(r.getLabelsColor());
        paint.setTextAlign(Align.CENTER);
        canvas.drawText(r.getXTitle(), (left + right) / 2, bottom + line * 2, paint);
        canvas.save();
        canvas.rotate(-90, line * 0.8f, (top + bottom) / 2);
        canvas.drawText(r.getYTitle(), line * 0.8f, (top + bottom) / 2, paint);
        canvas.restore();
        paint.setTextSize(text * 1.3f);
        canvas.drawText(r.getChartTitle(), getWidth() / 2f, line * 1.2f, paint);
        paint.setTextSize(text);

        // labels with their ticks: y on the left, left-aligned at the view's edge or right-aligned at the axis
        Align yAlign = r.getYLabelsAlign();
        float yLabelX = yAlign == Align.LEFT ? line : yAlign == Align.RIGHT ? left - text / 4 : line + widest / 2;
        for (Map.Entry<Double, String> label : yLabels.entrySet()) {
            float y = y(label.getKey());
            paint.setColor(r.getAxesColor());
            canvas.drawLine(left - text / 4, y, left, y, paint);
            paint.setColor(r.getLabelsColor());
            paint.setTextAlign(yAlign);
            canvas.drawText(label.getValue(), yLabelX, y + text / 3, paint);
        }
        Map<Double, String> xLabels = labels(r.getXAxisMin(), r.getXAxisMax(), r.getXLabels());
        xLabels.putAll(r.getXTextLabels());
        for (Map.Entry<Double, String> label : xLabels.entrySet()) {
            if (label.getKey() < r.getXAxisMin() || label.getKey() > r.getXAxisMax()) continue;
            float x = x(label.getKey());
            paint.setColor(r.getAxesColor());
            canvas.drawLine(x, bottom, x, bottom + text / 4, paint);
            paint.setColor(r.getLabelsColor());
            paint.setTextAlign(r.getXLabelsAlign());
            canvas.drawText(label.getValue(), x, bottom + line, paint);
        }
        paint.setColor(r.getAxesColor());
        canvas.drawLine(left, top, left, bottom, paint);
        canvas.drawLine(left, bottom, right, bottom, paint);

        float point = text / 4;
        float legendX = left;
        for (int s = 0; s < dataset.getSeriesCount() && s < r.getSeriesRendererCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            XYSeriesRenderer sr = r.getSeriesRendererAt(s);
            paint.setColor(sr.getColor());
            // legend: a stroke of the series' colour and its title
            paint.setTextAlign(Align.LEFT);
            paint.setTextSize(text);
            float legendY = getHeight() - line / 2;
            canvas.drawRect(legendX, legendY - text / 2, legendX + text, legendY - text / 4, paint);
            canvas.drawText(series.getTitle(), legendX + text * 1.5f, legendY, paint);
            legendX += text * 3 + paint.measureText(series.getTitle());

            canvas.save();
            canvas.clipRect(left - point, top - point, right + point, bottom + point);
            Path path = new Path();
            for (int i = 0; i < series.getItemCount(); i++) {
                if (i == 0) path.moveTo(x(series.getX(i)), y(series.getY(i)));
                else path.lineTo(x(series.getX(i)), y(series.getY(i)));
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(sr.getLineWidth());
            canvas.drawPath(path, paint);
            paint.setStrokeWidth(1);
            paint.setTextSize(sr.getChartValuesTextSize());
            paint.setTextAlign(Align.CENTER);
            float lastX = -Float.MAX_VALUE, lastY = 0;
            for (int i = 0; i < series.getItemCount(); i++) {
                float x = x(series.getX(i)), y = y(series.getY(i));
                // Only the square point style is drawn here; achartengine's GraphicalView also
                // draws its other point styles, such as circles and triangles, which give no mark
                // at all in this stub.
                if (sr.getPointStyle() == PointStyle.SQUARE) {
                    paint.setStyle(sr.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
                    canvas.drawRect(x - point, y - point, x + point, y + point, paint);
                }
                if (sr.isDisplayChartValues() && Math.hypot(x - lastX, y - lastY) >= sr.getDisplayChartValuesDistance()) {
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawText(format.format(series.getY(i)), x, y - sr.getChartValuesSpacing(), paint);
                    lastX = x;
                    lastY = y;
                }
            }
            canvas.restore();
            paint.setStyle(Paint.Style.FILL);
        }
    }

    /** count steps from min to max, as numbers; none when count is 0. */
    private Map<Double, String> labels(double min, double max, int count) {
        Map<Double, String> labels = new TreeMap<Double, String>();
        for (int i = 0; count > 0 && i <= count; i++) {
            double v = min + (max - min) * i / count;
            labels.put(v, format.format(v));
        }
        return labels;
    }

    private float x(double v) {
        XYMultipleSeriesRenderer r = renderer;
        return left + (float) ((v - r.getXAxisMin()) / span(r.getXAxisMin(), r.getXAxisMax()) * (right - left));
    }

    private float y(double v) {
        XYMultipleSeriesRenderer r = renderer;
        return bottom - (float) ((v - r.getYAxisMin()) / span(r.getYAxisMin(), r.getYAxisMax()) * (bottom - top));
    }

    private static double span(double min, double max) {
        return max == min ? 1 : max - min;
    }
}
