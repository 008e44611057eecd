/* Stand-in for AChartEngine, which no registry serves: it keeps what the app hands it and draws nothing. */
package org.achartengine.renderer;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/** Keeps the axis titles and ranges and the series renderers; the other settings only style a drawing. */
public class XYMultipleSeriesRenderer {
	private final List<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();
	private String xTitle;
	private double xMin, xMax, yMin, yMax;

	public void addSeriesRenderer(SimpleSeriesRenderer r) {
		renderers.add(r);
	}

	public int getSeriesRendererCount() {
		return renderers.size();
	}

	public SimpleSeriesRenderer getSeriesRendererAt(int index) {
		return renderers.get(index);
	}

	public void setXTitle(String title) {
		xTitle = title;
	}

	public String getXTitle() {
		return xTitle;
	}

	public void setXAxisMin(double v) {
		xMin = v;
	}

	public double getXAxisMin() {
		return xMin;
	}

	public void setXAxisMax(double v) {
		xMax = v;
	}

	public double getXAxisMax() {
		return xMax;
	}

	public void setYAxisMin(double v) {
		yMin = v;
	}

	public void setYAxisMax(double v) {
		yMax = v;
	}

	/**
	 * Unlike AChartEngine, which keeps each such styling setting for its chart to draw with, this
	 * stub and the empty setters after it drop the value, so nothing can read it back.
	 */
	public void setChartTitle(String title) {
	}

	public void setYTitle(String title) {
	}

	public void setAxesColor(int color) {
	}

	public void setLabelsColor(int color) {
	}

	public void setPanLimits(double[] limits) {
	}

	public void setLabelsTextSize(float size) {
	}

	public void setXLabels(int n) {
	}

	public void setYLabels(int n) {
	}

	public void setYLabelsAlign(Paint.Align align) {
	}

	public void setZoomEnabled(boolean x, boolean y) {
	}

	public void setPanEnabled(boolean x, boolean y) {
	}

	public void setShowLegend(boolean show) {
	}

	public void setFitLegend(boolean fit) {
	}

	public void setAntialiasing(boolean on) {
	}

	public void setShowGrid(boolean show) {
	}

	public void setGridColor(int color) {
	}

	public void setMarginsColor(int color) {
	}

	public void setMargins(int[] margins) {
	}
}
