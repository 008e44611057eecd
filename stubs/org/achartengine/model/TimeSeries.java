/* Stand-in for AChartEngine, which no registry serves: it keeps what the app hands it and draws nothing. */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TimeSeries {
	private final List<Date> x = new ArrayList<Date>();
	private final List<Double> y = new ArrayList<Double>();

	public TimeSeries(String title) {
	}

	public void add(Date date, double value) {
		x.add(date);
		y.add(value);
	}

	public int getItemCount() {
		return x.size();
	}

	public Date getX(int index) {
		return x.get(index);
	}

	public double getY(int index) {
		return y.get(index);
	}
}
