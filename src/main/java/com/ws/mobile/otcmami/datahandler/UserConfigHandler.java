package com.ws.mobile.otcmami.datahandler;

import android.content.Context;

import com.ws.mobile.otcmami.data.JsonStringTool;
import com.ws.mobile.otcmami.data.jsonTool;
import com.ws.mobile.otcmami.pojo.UserConfig;

import java.io.IOException;

/**
 * Keeps the user config in a static field. It is parsed from storage on the first getInstance call
 * that succeeds, and afterwards replaced only through UpdateData.
 */
public class UserConfigHandler {

	static private UserConfigHandler myUserConfigHandler;
	static private UserConfig myUserConfig;
	static private Context mycontext;
	
	private UserConfigHandler(){
		
	}
	
	/**
	 * The context is replaced on every call, but the config is never reloaded.
	 */
	public static UserConfigHandler getInstance(Context context) throws IOException{
		
		mycontext=context;
		if(myUserConfigHandler==null){
		    JsonStringTool jsonStringTool=new JsonStringTool(mycontext);
		    jsonTool jstool=new jsonTool();
		    myUserConfig=jstool.parseJsonForUserConfig(jsonStringTool.partitionToUserConfigJson());
			// Set only after a successful parse, so a failed read is tried again on the next call.
			myUserConfigHandler=new UserConfigHandler();
		}
		
		return myUserConfigHandler;
	}
	
	public void UpdateData(UserConfig theUserConfig){
		
		setMyUserConfig(theUserConfig);
	}

	private void setMyUserConfig(UserConfig myUserConfig) {
		UserConfigHandler.myUserConfig = myUserConfig;
	}

	public UserConfig getMyUserConfig() {
		return myUserConfig;
	}
	
	
}
