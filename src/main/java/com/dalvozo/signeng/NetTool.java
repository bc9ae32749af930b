/*
 * Static network helpers: one checks whether an active network is available, two fetch a URL with
 * GET as text or raw bytes, and one drains a stream into a byte array. getHtml and getImage both
 * pass the body to readStream, and both return null for any status other than 200.
 */
package com.dalvozo.signeng;

import android.content.Context;
import android.net.ConnectivityManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetTool {
	/*
	 * judge netstatus wether is ok or not
	 */
	public static boolean isNetOk(Context context) {
		boolean hasConnected = false;
		ConnectivityManager mConMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);  
		if(mConMan.getActiveNetworkInfo()!=null)  
			hasConnected = mConMan.getActiveNetworkInfo().isAvailable();
		
		return hasConnected;
	}
	
	/*
	 * get html content by url
	 */
	public static String getHtml(String str_url, String charsetName) throws Exception {
		URL url = new URL(str_url);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		//设置请求方式
		conn.setRequestMethod("GET");
		//设置超时时间
		conn.setConnectTimeout(6 * 1000);
		//获取网络内容
		System.out.println(conn.getResponseCode());
		// getResponseCode sends the request, so connection failures arrive as exceptions rather
		// than as a null result.
		if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			InputStream is = conn.getInputStream(); 
			byte[] data = readStream(is); 
			// charsetName decodes the body; an unsupported name throws.
			return new String(data,charsetName);
		}
		return null; 
	}
	
	public static byte[] getImage(String str_url) throws Exception {
		URL pictureUrl = new URL(str_url);
		HttpURLConnection conn = (HttpURLConnection) pictureUrl.openConnection();
		conn.setDoInput(true); 
		conn.setDoOutput(false); 
		conn.setRequestMethod("GET"); 
		// Allows 20 seconds to connect, against 6 in getHtml.
		conn.setConnectTimeout(20000); 
		if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			InputStream is = conn.getInputStream(); 
			return readStream(is); 
		}
		return null; 
	}
	
	/**
	 * Copies up to 1024 bytes per read until read returns -1, then closes both streams; an empty
	 * stream gives an empty array.
	 */
	public static byte[] readStream(InputStream inStream) throws Exception{  
		ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();  
		byte[] buffer = new byte[1024];  
		int length = 0;  
		while((length = inStream.read(buffer)) != -1)  
		{  
			byteOutStream.write(buffer, 0, length);  
		}  
		byteOutStream.close();  
		inStream.close();  
		return byteOutStream.toByteArray(); 
	}  
}
