/*
 * Keeps the app's data as one text file, data.oct, holding a user-config JSON and a day-detail
 * JSON array joined by '|'. Each read and write picks private app storage or an external folder
 * through HaveSdCard, which returns false, so private storage is used. init overwrites data.oct
 * with the bundled raw data resource. DateRecover reads backup.oct from external storage, checks
 * that it parses, copies it into data.oct and reloads the handlers. The shared instance relies on
 * a static Context, so getInstance must be called with a live context before any method is used.
 */
package com.ws.mobile.otcmami.data;

import android.content.Context;
import android.os.Environment;

import com.ws.mobile.otcmami.R;
import com.ws.mobile.otcmami.datahandler.DayDetailHandler;
import com.ws.mobile.otcmami.datahandler.UserConfigHandler;
import com.ws.mobile.otcmami.pojo.UserConfig;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

public class FileTool {
	/**
	 * Single shared instance, created when the class loads.
	 */
	private static FileTool myFileTool = new FileTool();

	/**
	 * Replaced on every getInstance call; private-storage reads and writes and DateRecover's
	 * handler reloads all use whichever context came last.
	 */
	private static Context mycontext = null;

	/**
	 * Resolved once, when the instance is created.
	 */
	private final String FILE_PATH=Environment.getExternalStorageDirectory().getAbsolutePath() + "/octmami";

	private FileTool() {

	}

	public static FileTool getInstance(Context context) {
		mycontext = context;
		return myFileTool;
	}
	
	//SD卡
	private void fileToSD(String resultStr) throws IOException{
		FileOutputStream outStream;
		File d = new File(FILE_PATH);  
	    if (!d.exists())   
	        d.mkdir();
		outStream = new FileOutputStream(FILE_PATH+"/data.oct");  
		outStream.write(resultStr.getBytes());
		outStream.close();
	}
	//手机内存
	private void fileToPhone(String resultStr) throws IOException{
		FileOutputStream outStream;
		// MODE_PRIVATE replaces any existing contents, so each save rewrites the whole file.
		// getBytes uses the platform default charset.
		outStream = mycontext.openFileOutput("data.oct",Context.MODE_PRIVATE);  
		outStream.write(resultStr.getBytes());
		outStream.close();
	}
	
	//不使用SD卡，数据始终存手机内存
	public boolean HaveSdCard(){
		return false;
	}
	
	// 数据存入文件
	public void saveFile(String resultStr) throws IOException {
		if(HaveSdCard()){
			fileToSD(resultStr);
		}else{
			fileToPhone(resultStr);
		}
	}
	//数据恢复
	public int DateRecover(){
		//未检测到SD卡
		if(!android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)){
			// Return codes: 0 when external storage is not mounted, 1 when backup.oct cannot be
			// opened or read, 2 when parsing or saving fails, and 3 on success.
			return 0;
		}
		File file = new File(FILE_PATH + "/backup.oct");

		StringBuffer sb = new StringBuffer();
		try {
			BufferedReader br = new BufferedReader(new FileReader(file));// 构造一个BufferedReader类来读取文件
			String s = null;
			//逐行读取文件内容，不读取换行符和末尾的空格  
            while((s = br.readLine())!=null){
                // readLine drops line breaks, so a multi-line backup is joined into one string
                // before it is split at '|'.
                sb.append(s);
            }
            br.close();
		} catch (IOException e) {
			//未找到备份文件
			return 1;
		}
		
		String temp = sb.toString();
		jsonTool jt = new jsonTool();
		JsonStringTool jst = new JsonStringTool(mycontext);
		
		UserConfig ur;
		try {
			// A backup without '|' throws StringIndexOutOfBoundsException here, and bad JSON throws
			// unchecked exceptions. Both happen before data.oct is overwritten and count as a failed
			// restore. The parsed day list is not kept.
			ur = jt.parseJsonForUserConfig(jst.partitionToUserConfigJson(temp));
			jt.parseJsonArrayForDayDetailList(jst.partitionToDayDetailListJson(temp));
			
			//用手机存储代替SD卡存储
			fileToPhone(temp);
			
			//刷新内存
			DayDetailHandler.getInstance(mycontext);
			//从文件读取数据到内存
			DayDetailHandler.readList();
			// Any exception from this point returns 2, even though data.oct has already been
			// replaced by the backup text.
			UserConfigHandler userConfigHandler=UserConfigHandler.getInstance(mycontext);
			//更新用户信息
			userConfigHandler.UpdateData(ur);
			//恢复备份成功
			return 3;
		} catch (Exception e) {
			//恢复备份失败
			return 2;
		}
	}
	
	// 读文件
	public String readFile() throws IOException {
		if(HaveSdCard()){
			InputStream is = new FileInputStream(FILE_PATH+"/data.oct");
			
			byte[] buffer = new byte[1024];
			StringBuffer sb = new StringBuffer();
			while (is.read(buffer) != -1) {
				sb.append(new String(buffer));
				buffer = new byte[1024];
			}
			String str = sb.toString();
	
			return str;
		}else{
			// Throws FileNotFoundException, an IOException, when data.oct does not exist yet, for
			// example before init has run.
			FileInputStream inStream = mycontext.openFileInput("data.oct");
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];  
	        int length = -1;  
	        while((length = inStream.read(buffer)) != -1)   {  
	            stream.write(buffer,0,length);  
	        }
	        stream.close();  
			inStream.close();
			// Decodes the bytes with the platform default charset, matching the encoding that
			// getBytes uses in fileToPhone.
			String str = stream.toString();
			return str;
		}
	}

	// 初始化文件,存入data.oct
	public void init() throws IOException {
		if(HaveSdCard()){
			File d = new File(FILE_PATH);  
		    if (!d.exists())   
		        d.mkdir(); 
			File f = new File(FILE_PATH+"/data.oct");
			// 不存在
			if (!f.exists()) {
				InputStream inputStream = mycontext.getResources()
						.openRawResource(R.raw.data);

				FileOutputStream fout = new FileOutputStream(FILE_PATH+"/data.oct");

				byte[] buffer = new byte[8192];
				int count = 0;

				while ((count = inputStream.read(buffer)) > 0) {
					fout.write(buffer, 0, count);
				}

				fout.close();
				inputStream.close();
			}
			// 存在就把文件删了重新把默认数据库导入
			else {
				f.delete();// 把文件删了
				// 重新导
				InputStream inputStream = mycontext.getResources()
						.openRawResource(R.raw.data);

				FileOutputStream fout = new FileOutputStream(FILE_PATH+"/data.oct");

				byte[] buffer = new byte[8192];
				int count = 0;

				while ((count = inputStream.read(buffer)) > 0) {
					fout.write(buffer, 0, count);
				}

				fout.close();
				inputStream.close();
			}
		}else{
			// Opening in MODE_PRIVATE truncates the file, so init discards any saved data and
			// restores the bundled default contents.
			FileOutputStream outStream = mycontext.openFileOutput("data.oct",
					Context.MODE_PRIVATE);
			// 未检测到SD卡
			InputStream inputStream = mycontext.getResources()
					.openRawResource(R.raw.data);

			byte[] buffer = new byte[8192];
			int count = 0;

			// Copies in 8 KB chunks and stops when read returns -1 at the end of the resource.
			while ((count = inputStream.read(buffer)) > 0) {
				outStream.write(buffer, 0, count);
			}

			outStream.close();
			inputStream.close();
		}
	}
}
