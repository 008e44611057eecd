/* Stand-in for AChartEngine, which no registry serves: it keeps what the app hands it and draws nothing. */
package org.achartengine.renderer;

public class SimpleSeriesRenderer {
	public void setColor(int color) {
	}

	public void setDisplayChartValues(boolean display) {
	}

	public void setGradientEnabled(boolean enabled) {
	}
}
