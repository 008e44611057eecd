/* Stand-in for AChartEngine, which no registry serves: it keeps what the app hands it and draws nothing. */
package org.achartengine.tools;

public class ZoomEvent {
	private final boolean zoomIn;

	public ZoomEvent(boolean zoomIn) {
		this.zoomIn = zoomIn;
	}

	public boolean isZoomIn() {
		return zoomIn;
	}
}
