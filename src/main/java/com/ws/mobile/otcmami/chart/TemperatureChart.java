/*
 * Builds AChartEngine time charts of readings, with the value axis fixed to 35.5 to 37.5. Each
 * builder takes one Date array and one float array per series, pads the x range so a short span
 * still fills a minimum window, and styles the renderer made by the inherited buildRenderer. It
 * then wraps a TimeChart in a GraphicalView, stores it in mView and returns it. The IChart methods
 * return empty strings or null, so only ReturnView and ReturnViewTemp produce charts.
 */
package com.ws.mobile.otcmami.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.ws.mobile.otcmami.tools.StringTool;

import java.util.Date;
import java.util.List;

import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.chart.TimeChart;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.tools.ZoomEvent;
import org.achartengine.tools.ZoomListener;

public class TemperatureChart extends AbstractDemoChart {

	/**
	 * Holds the view from the most recent build; each call to ReturnView or ReturnViewTemp
	 * replaces it.
	 */
	private GraphicalView mView;

	@Override
	public String getName() {
		return "";
	}

	@Override
	public String getDesc() {
		return "";
	}

	public View ReturnView(Context context, List<Date[]> x,
			String[] titles, List<float[]> values, int flag) {
		int[] colors = new int[] { Color.rgb(233, 107, 159), Color.GREEN };
		PointStyle[] styles = new PointStyle[] { PointStyle.CIRCLE,
				PointStyle.SQUARE };
		XYMultipleSeriesRenderer renderer = buildRenderer(colors, styles);

		
		// Only the first series sets the x range, so x.get(0) must hold at least one date; temp is
		// the getQuot result for its last and first dates.
		long temp=StringTool.getQuot(x.get(0)[x.get(0).length-1],x.get(0)[0]);
		
		Date StartDate=StringTool.getDayCut(x.get(0)[0]);
		Date EndDate;
		// Spans under 29 are padded to 29 units: for example, temp 5 calls getDayAddOne(last, 24).
		// Longer spans get one unit added past the last date.
		if(temp<29){
     
			EndDate=StringTool.getDayAddOne(x.get(0)[x.get(0).length-1],(int)(29-temp));
			
	 	}else{
	 		
	 		EndDate=StringTool.getDayAddOne(x.get(0)[x.get(0).length-1],1);
	 	}
		String year = x.get(0)[0].getYear() + "年";

		// Fixes the x range to StartDate..EndDate as epoch milliseconds and the y range to 35.5 to
		// 37.5.
		setChartSettings(renderer, "", year, "",
				StartDate.getTime(), EndDate.getTime(), 35.5, 37.5,
				Color.GRAY, Color.LTGRAY);
		// Uses the same bounds as pan limits, so panning cannot move past the padded window or
		// shift the value axis.
		renderer.setPanLimits(new double[] {StartDate.getTime() , EndDate.getTime() , 35.5, 37.5});
		
		
		
		System.out.println("BBBBBBBBBBBBBB:"+flag);
		// A flag of 0 selects 8-point axis labels for a smaller layout; any other value uses 11.
		if(flag==0){
			renderer.setLabelsTextSize(8);
		}else{
			renderer.setLabelsTextSize(11);
		}
		
		
		renderer.setXLabels(13);
		renderer.setYLabels(12);
		renderer.setYLabelsAlign(Paint.Align.LEFT);
		// Zoom is off on both axes and only horizontal panning is allowed, so the value range
		// never changes.
		renderer.setZoomEnabled(false, false);
		renderer.setPanEnabled(true, false);
		renderer.setLabelsColor(Color.RED);
		renderer.setShowLegend(false);
		renderer.setFitLegend(false);
		renderer.setAntialiasing(true);
		renderer.setShowGrid(true);
		renderer.setGridColor(Color.GREEN);
		renderer.setMarginsColor(Color.WHITE);
		renderer.setMargins(new int[] { 2, 2, 2, 2 });
		int scount = renderer.getSeriesRendererCount();

		// Hides per-point value labels and gradients on every series renderer.
		for (int i = 0; i < scount; i++) {
			SimpleSeriesRenderer r = renderer.getSeriesRendererAt(i);
			r.setDisplayChartValues(false);
			r.setGradientEnabled(false);
		}
		TimeChart Tc = new TimeChart(buildDateDataset(titles, x, values),
				renderer);
		// X labels show month and day only.
		Tc.setDateFormat("MM/dd");
		mView=new GraphicalView(context,Tc);

		ZoomListener zoomListener = new ZoomListener() {
			@Override
			public void zoomApplied(ZoomEvent e) {
				System.out.println("------"+e.isZoomIn());
			}

			@Override
			public void zoomReset() {
			}
		};
		mView.addZoomListener(zoomListener, true, false);
		
		return mView;
	}

	/**
	 * Same chart as ReturnView with a 10-unit minimum window and fixed 11-point labels. When the
	 * span is 10 or more, the range ends exactly at the last date with no extra unit.
	 */
	public View ReturnViewTemp(Context context, List<Date[]> x,
			String[] titles, List<float[]> values) {
		int[] colors = new int[] { Color.rgb(233, 107, 159), Color.GREEN };
		PointStyle[] styles = new PointStyle[] { PointStyle.CIRCLE,
				PointStyle.SQUARE };
		XYMultipleSeriesRenderer renderer = buildRenderer(colors, styles);

		
		long temp=StringTool.getQuot(x.get(0)[x.get(0).length-1],x.get(0)[0]);
		// EndDate starts as the last date and is only moved when the span is short: for example,
		// temp 4 calls getDayAddOne(last, 6).
		Date EndDate=x.get(0)[x.get(0).length-1];
		Date StartDate=StringTool.getDayCut(x.get(0)[0]);
		if(temp<10){
     
			EndDate=StringTool.getDayAddOne(x.get(0)[x.get(0).length-1],(int)(10-temp));
			
	 	}
		String year = x.get(0)[0].getYear() + "年";

		setChartSettings(renderer, "", year, "",
				StartDate.getTime(), EndDate.getTime(), 35.5, 37.5,
				Color.GRAY, Color.LTGRAY);
		
		renderer.setPanLimits(new double[] { StartDate.getTime() , EndDate.getTime(), 35.5, 37.5 });
		
		renderer.setXLabels(10);
		renderer.setYLabels(12);
		renderer.setYLabelsAlign(Paint.Align.LEFT);
		renderer.setZoomEnabled(false, false);
		renderer.setPanEnabled(true, false);
		renderer.setLabelsColor(Color.RED);
		renderer.setLabelsTextSize(11);
		renderer.setShowLegend(false);
		renderer.setFitLegend(false);
		renderer.setAntialiasing(true);
		renderer.setShowGrid(true);
		renderer.setGridColor(Color.GREEN);
		renderer.setMarginsColor(Color.WHITE);
		// Top and bottom margins are zero here, unlike the 2-pixel margins in ReturnView.
		renderer.setMargins(new int[] { 0, 2, 0, 2 });
		int scount = renderer.getSeriesRendererCount();

		for (int i = 0; i < scount; i++) {
			SimpleSeriesRenderer r = renderer.getSeriesRendererAt(i);
			r.setDisplayChartValues(false);
			r.setGradientEnabled(false);
		}
		TimeChart Tc = new TimeChart(buildDateDataset(titles, x, values),
				renderer);
		Tc.setDateFormat("MM/dd");
		mView = new GraphicalView(context, Tc);

		ZoomListener zoomListener = new ZoomListener() {
			@Override
			public void zoomApplied(ZoomEvent e) {
				System.out.println("------"+e.isZoomIn());
			}

			@Override
			public void zoomReset() {
			}
		};
		mView.addZoomListener(zoomListener, true, false);
		
		return mView;
	}

	/**
	 * Returns no view; callers must use ReturnView or ReturnViewTemp.
	 */
	@Override
	public View execute(Context context) {
		return null;
	}

}
