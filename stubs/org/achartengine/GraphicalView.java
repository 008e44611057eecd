/* Stand-in for AChartEngine, which no registry serves: it keeps what the app hands it and draws nothing. */
package org.achartengine;

import android.content.Context;
import android.view.View;

import org.achartengine.chart.TimeChart;
import org.achartengine.tools.ZoomListener;

public class GraphicalView extends View {
	private final TimeChart chart;

	public GraphicalView(Context context, TimeChart chart) {
		super(context);
		this.chart = chart;
	}

	public TimeChart getChart() {
		return chart;
	}

	public void addZoomListener(ZoomListener listener, boolean onButtons, boolean onPinch) {
	}
}
