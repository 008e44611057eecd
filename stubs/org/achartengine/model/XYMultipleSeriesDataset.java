/* Stand-in for AChartEngine, which no registry serves: it keeps what the app hands it and draws nothing. */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesDataset {
	private final List<TimeSeries> series = new ArrayList<TimeSeries>();

	public void addSeries(TimeSeries s) {
		series.add(s);
	}

	public TimeSeries getSeriesAt(int index) {
		return series.get(index);
	}
}
