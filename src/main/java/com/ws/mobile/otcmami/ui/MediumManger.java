package com.ws.mobile.otcmami.ui;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class MediumManger {
	private static MediumManger manger;
	
	private static Map<Integer, Activity> activitys;
	
	private MediumManger(){
		
	}
	
	public static MediumManger getInstance(){
		if(manger==null){
			manger = new MediumManger();
			activitys = new HashMap<Integer, Activity>();
		}
		return manger;
	}
	
	public void destoryAllActivitys(){
		for(Activity activity : activitys.values()){
			if(activity != null)
			activity.finish();
		}
	}
	
	public void removeActivityFromMap(int activityId){
		if(activitys.get(activityId)!=null){
				activitys.get(activityId).finish();
		}
		activitys.remove(activityId);
	}
	
	public void putActivityIntoMap(int activityId,Activity activity){
		activitys.put(activityId, activity);
		
	}
	
	
}
