/*
 * Splits the stored text at the first '|' into the user-config JSON before it and the day-detail
 * JSON after it; mergeAllJson joins the two back. The no-argument variants read data.oct through
 * FileTool first.
 */
package com.ws.mobile.otcmami.data;

import android.content.Context;

import java.io.IOException;

public class JsonStringTool {

	/**
	 * Passed to FileTool.getInstance, which replaces FileTool's static context.
	 */
	private Context mycontext = null;
	
	public JsonStringTool(Context context){
		mycontext = context;
	}

	public String partitionToUserConfigJson(String resultStr)
			throws IOException {
		// Without a '|', indexOf gives -1 and substring throws StringIndexOutOfBoundsException.
		// For "A|B|C" this returns "A".
		resultStr = resultStr.substring(0, resultStr.indexOf("|"));
		return resultStr;
	}

	public String partitionToDayDetailListJson(String resultStr)
			throws IOException {
		// Without a '|' the start index is 0, so the whole string is returned. For "A|B|C" this
		// returns "B|C".
		resultStr = resultStr
				.substring(resultStr.indexOf("|") + 1, resultStr.length());
		return resultStr;
	}

	public String partitionToUserConfigJson() throws IOException {
		FileTool myFileTool = FileTool.getInstance(mycontext);
		String resultStr = myFileTool.readFile();
		resultStr = resultStr.substring(0, resultStr.indexOf("|"));
		return resultStr;
	}

	public String partitionToDayDetailListJson() throws IOException {
		FileTool myFileTool = FileTool.getInstance(mycontext);
		String resultStr = myFileTool.readFile();
		resultStr = resultStr
				.substring(resultStr.indexOf("|") + 1, resultStr.length());
		return resultStr;
	}

	public String mergeAllJson(String userConfigJson, String dayDetailListJson) {
		return userConfigJson + "|" + dayDetailListJson;
	}
}
