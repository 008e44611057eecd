/*
 * A single registry, created lazily on the first getInstance call, that maps integer ids to
 * activities; it has no synchronization.
 */
package com.ws.mobile.otcmami.ui;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class MediumManger {
	private static MediumManger manger;
	
	private static Map<Integer, Activity> activities;
	
	private MediumManger(){
		
	}
	
	public static MediumManger getInstance(){
		if(manger==null){
			manger = new MediumManger();
			activities = new HashMap<Integer, Activity>();
		}
		return manger;
	}
	
	public void destroyAllActivities(){
		for(Activity activity : activities.values()){
			if(activity != null)
			activity.finish();
		}
	}
	
	/**
	 * Removing an entry also finishes the stored activity. Putting an existing id replaces the old
	 * entry without finishing it.
	 */
	public void removeActivityFromMap(int activityId){
		if(activities.get(activityId)!=null){
				activities.get(activityId).finish();
		}
		activities.remove(activityId);
	}
	
	public void putActivityIntoMap(int activityId,Activity activity){
		activities.put(activityId, activity);
		
	}
	
	
}
