/*
 * Reports whether the device has an active network that is connected or connecting, using the
 * context given at construction.
 */
package com.ws.mobile.otcmami.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/*
 * 网络检测
 */
public class NetTool {
	private Context context;
	
	public NetTool (Context context){
		this.context=context;
	}
	
	
	public boolean checkNetState(){
		ConnectivityManager connectMgr =(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info=connectMgr.getActiveNetworkInfo();
		Log.d("TAG", "网络监测");
		// A null NetworkInfo means there is no default network, which counts as offline.
		if (info != null && info.isConnectedOrConnecting())  
		  {  
		    return true; 
		  } else {  
		    Log.d("TAG","没有可以使用的网络"); 
		    return false ;
		  }
	}
}
