/*
 * Base for screens tracked by MediumManger: each one registers under getActivityId() before
 * super.onCreate and is removed from the registry in onDestroy.
 */
package com.ws.mobile.otcmami.ui;

import android.app.Activity;
import android.os.Bundle;

public abstract class MediumActivity extends BaseActivity {
	public abstract int getActivityId();
	public abstract Activity getActivity();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MediumManger.getInstance().putActivityIntoMap(getActivityId(), getActivity());
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onDestroy(){
		MediumManger.getInstance().removeActivityFromMap(getActivityId());
		super.onDestroy();
	}
	
}
