/*
 * Checks for a client update and downloads an APK over HTTP to a fixed file, reporting state to a
 * Handler. checkUpdate builds a JSON body and runs it through a UIConsumingTask. init deletes any
 * earlier file, opens a GET connection and hands it to startDownApk. startDownApk streams the body
 * into the file in 4 KB chunks and posts Messages whose Bundle holds "progress" and "type"
 * (SUCCESS, ERROR or POGRESS). The volatile isCancel flag is cleared by init and set by
 * cancelApkDownload, and the read loop checks it before each chunk.
 */
package com.zentezo.mqp.module.account.biz;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zentezo.mqp.common.entity.Entity;
import com.zentezo.mqp.common.entity.network.RequestEntity;
import com.zentezo.mqp.common.entity.network.ResponseEntity;
import com.zentezo.mqp.common.intf.task.UICallBack;
import com.zentezo.mqp.common.intf.task.UIConsumingTask;
import com.zentezo.mqp.network.RequestEntityFactory;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdateBiz {
	 public static final int SUCCESS = 1;
	 public static final int ERROR = 2;
	 public static final int POGRESS = 3;
	 /**
	  * Absolute directory for the downloaded file; startDownApk creates it with mkdirs when it
	  * does not exist.
	  */
	 public static final String PATH = "/sdcard/AspireWirelessCity/Down/"; 
	 private Context context;
	 /**
	  * Volatile so that a value set by another thread through cancelApkDownload is seen by the
	  * read loop.
	  */
	 private volatile boolean isCancel = false;
	 /**
	  * 20,000 ms, applied only as the connect timeout in init.
	  */
	 public static final int TIMEOUT = 20 * 1000;
	 public UpdateBiz(Context context)
	  {
	    this.context = context;
	  }
	 /**
	  * Sends clientType and versionNum from the factory as a JSON body to the versionup URL,
	  * running the request on a UIConsumingTask built with iCallBack and context.
	  */
	 public void checkUpdate(RequestEntityFactory mf, Context context,
				UICallBack iCallBack) {

			JsonObject json = new JsonObject();
			json.addProperty("clientType", mf.clientType);
			json.addProperty("versionNum", mf.versionNum);

			RequestEntity requestEntity = new RequestEntity(
					"https://update.example/server/sysClient?method=versionup", json);

			UIConsumingTask<ResponseEntity<Entity>> uiConsumingTask = new UIConsumingTask<ResponseEntity<Entity>>(iCallBack,
					context) {

				@Override
				protected void doCancel() {

				}

				@Override
				protected void dealWithData(RequestEntity request, ResponseEntity<Entity> response) {
					
				}

			};
			uiConsumingTask.execute(requestEntity);

		
	}
	 public void downApk(final String url, final Handler tHandler){
	 }
	public void init(String urlStr, Handler tHandler){
	    URL url = null;
	    // Reset first so that an earlier cancel does not end this download at its first chunk.
	    isCancel = false;
	    File ApkFile = new File(PATH + "AspireWirelessCity.apk");
	    try
		{
	      
	      if((ApkFile != null) && (ApkFile.exists()))
	      {
	    	  ApkFile.delete();
	      }
	      // A malformed urlStr throws here, before any connection, and is reported as ERROR with
	      // progress 0.
	      url = new URL(urlStr);
	      HttpURLConnection conn = (HttpURLConnection)url.openConnection();
	      conn.setRequestMethod("GET");
	      conn.setConnectTimeout(TIMEOUT);
	      conn.setRequestProperty("Connection", "Keep-Alive");
	      startDownApk(conn, tHandler);
	    
	      
	      
		} catch (MalformedURLException e)
		{
			e.printStackTrace();
			sendProgeass(tHandler,0, ERROR);
		} catch (IOException e)
		{
			e.printStackTrace();
			sendProgeass(tHandler,0, ERROR);
		} catch (Exception e) {
			e.printStackTrace();
			sendProgeass(tHandler,0, ERROR);
		}
	    
	}
	public void startDownApk(HttpURLConnection conn, Handler tHandler) throws Exception{
		    InputStream is = null;
		    File ApkFile = new File(PATH + "AspireWirelessCity.apk");
		    FileOutputStream fos = null;
		    int downProgress = 0;
		    File filexml = new File(PATH);

	      if(!filexml.exists())
	      {
	    	   filexml.mkdirs();
	      }
	      try
	      {
	          fos = new FileOutputStream(ApkFile, false);
	          conn.connect();
	        // Only 200 and 206 are accepted; any other code reports ERROR and returns, and the
	        // finally block still closes the stream and the connection.
	        if (conn.getResponseCode() != 206&& conn.getResponseCode() != 200)
	        {
	          sendProgeass(tHandler,0, ERROR);
	          return;
	        }
	      long fileSize;
	      long downSize = 0L;
	      // getContentLength gives -1 when the server sends no length; then the fileSize > 0 guard
	      // suppresses progress messages and SUCCESS is sent once after the loop.
	      fileSize = conn.getContentLength();
	      byte[] buffer = new byte[4096];
	      int len = 0;
	      is = conn.getInputStream();
	      while ((len = is.read(buffer)) != -1)
	       {
	        // A cancel returns without sending any message; the finally block still runs exit.
	        if(isCancel){
	        	return;
	        }
	        fos.write(buffer, 0, len);
	        fos.flush();
	        downSize += len;
	        Log.i("UpdateBiz", fileSize+"size=====" + downSize+isCancel);
	            // For example, with fileSize 8192 the first 4096-byte chunk gives 100 * 4096 /
	            // 8192 = 50; a message goes out only when the value exceeds the last one sent, so
	            // each percentage is reported at most once.
	            int progress = (int)(100L * downSize / fileSize);
	            if ((fileSize > 0L) && (progress > downProgress))
	            {
	              downProgress = progress;
	              sendProgeass(tHandler, progress,POGRESS);

	            }
	         // The flush after each write keeps the on-disk length equal to the bytes received, so
	         // SUCCESS fires when that length reaches the announced size.
	         if (fileSize == ApkFile.length()){
	        	  sendProgeass(tHandler,0, SUCCESS);
	         }
	      }
	      if (fileSize < 0L){
	    	  sendProgeass(tHandler,0, SUCCESS);
	      }    } catch (FileNotFoundException e)
	      {
	        e.printStackTrace();
	        sendProgeass(tHandler,0, ERROR);
	      } catch (IOException e) {
	    	 e.printStackTrace();
		        sendProgeass(tHandler,0, ERROR);
		}finally{
		      // Any IOException thrown while closing propagates out of startDownApk to init, which
		      // reports ERROR.
		      exit(is,fos,conn);
		}
	    
	  }
	private void exit(InputStream is, FileOutputStream fos,
			HttpURLConnection conn) throws IOException {
		if (is != null)
			is.close();
		if (fos != null)
			fos.close();
		if (conn != null)
			conn.disconnect();
	}
	/**
	 * Sets the cancel flag before deleting the file, so the loop stops at its next chunk check.
	 */
	public void cancelApkDownload(){
		File ApkFile = new File(PATH + "AspireWirelessCity.apk");
		isCancel = true;
		Log.i("UpdateBiz", "线程销毁"+isCancel);
		if((ApkFile != null)) {
			ApkFile.delete();
	      }
	}
	/**
	 * Each call builds a new Message whose Bundle carries "progress" and "type"; tHandler must not
	 * be null.
	 */
	public  void sendProgeass(Handler tHandler,int progress,int type){
		Message msg = new Message();
		 Bundle bdl = new Bundle();
		bdl.putInt("progress", progress);
		bdl.putInt("type", type);
	    msg.setData(bdl);
	    tHandler.sendMessage(msg);
		
	}
	
}
