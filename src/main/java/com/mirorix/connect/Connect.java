/*
 * Reports registration, player records and billing records to a stats server over a plain socket,
 * one message at a time. startSend makes sure the custom and user rows exist, then either sends
 * the first-launch registration (type 001) or starts draining records through
 * sendOneBillingRecord. sendData encodes each message and writes it on a background thread; when
 * the server echoes it, the message goes to handle, which deletes the matching local row and asks
 * for the next record. mContext must be set by startSend or sendOneBillingRecord before sendData
 * runs, because sendData reads the server address through it.
 */
package com.mirorix.connect;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.mirorix.bubble.dbhelper.DataHelper;
import com.mirorix.bubble.model.BillingInfo;
import com.mirorix.bubble.model.CustomInfo;
import com.mirorix.bubble.model.PlayerInfo;
import com.mirorix.bubble.model.UserInfo;
import com.mirorix.recommend.Tools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.security.MessageDigest;

public class Connect {

	private static String Ip  ;
	private static int Port = 8016;
	
   /**
    * Returns the digest as 32 uppercase hex characters, two per byte with the high nibble first;
    * callers keep only the first two as a check code. Returns null if UTF-8 or MD5 is unavailable.
    */
   public static final  String MD5(String str)
   {
		// 用来将字节转换成 16 进制表示的字符
				char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
						'9', 'A', 'B', 'C', 'D', 'E', 'F' };

				try {

					byte[] strTemp = str.getBytes("utf-8");
					
					MessageDigest mdTemp = MessageDigest.getInstance("MD5");
					mdTemp.update(strTemp);

					// 获得摘要
					byte[] md = mdTemp.digest();

					// 把摘要转换成十六进制的字符串形式
					int j = md.length;
					char buf[] = new char[j * 2];
					int k = 0;
					for (int i = 0; i < j; i++) {
						byte byte0 = md[i];
						// The byte is sign-extended to int before the shift, so the & 0xf is what
						// keeps the index in 0..15; for byte 0xA7 this writes 'A' and then '7'.
						buf[k++] = hexDigits[byte0 >>> 4 & 0xf];
						buf[k++] = hexDigits[byte0 & 0xf];
					}
					return new String(buf);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
   }

	/**
	 * Shared by sendData and handle; replaced on every call of startSend or sendOneBillingRecord.
	 */
	static  Context mContext ;
   static  void sendOneBillingRecord(Context context)
   {
	 
	  mContext = context;
	  try {
		
		  DataHelper dh = new DataHelper(context);
		
		  // A stored billing record is sent first, exactly as stored; player info is only reported
		  // when no billing record is left.
		  BillingInfo bi = dh.getBillingRecord();
		  if(bi != null)
		  {  
			  sendData(bi.getBillinginfo());
		 
		  }else{
			 PlayerInfo pi = dh.getPlayerInfo();
			 if(pi != null){
				 
				 CustomInfo ci = dh.getCustomInfo();
				 
                 // The check code covers the same fields as the message, joined without
                 // separators, and keeps the first two hex characters of their MD5.
                 String md5keysrc = "003"+Tools.PROJECT_ITEM+ci.getCid()+ci.getPid()+Tools.getImsi(context)+Tools.getDeviceId(context);
                 String md5key = Connect.MD5(md5keysrc).substring(0, 2);
                 
				 String billing = pi.getPro1()+"-"+pi.getPro2()+"-"+pi.getPro3()+"-"+pi.getPro4()+"-"+pi.getPro5()+
						          "-"+pi.getPro6()+"-"+pi.getPro7()+"-"+pi.getPro8()+"-"+pi.getPro9()+"-"+pi.getPro10();
				 
				 // Fields after "003#" are separated by &; handle relies on pi.getDate() staying
				 // at index 5 (project, cid, pid, IMSI, device ID, date) to delete the row that
				 // was sent.
				 String senddata = "003#"+Tools.PROJECT_ITEM+"&"+ci.getCid()+"&"+ci.getPid()+"&"+Tools.getImsi(context)+"&"+Tools.getDeviceId(context)+"&"+
				 pi.getDate()+"&"+pi.getScreen()+"&"+pi.getLevel()+"&"+billing+"&"+Tools.BILLING_ID+"&"+md5key;
				  
				  sendData(senddata);
			 }
		  }
	  } catch (Exception e) {
		e.printStackTrace();
	}  
	   
   }
   /**
    * Built at class load with the no-argument Handler constructor, so it runs on the Looper of the
    * thread that first loads Connect. Each acknowledged message arrives with its unencoded text
    * under the key "data".
    */
   static Handler handle = new Handler(){

	@Override
	public void handleMessage(Message msg) {
	   String senddata = msg.getData().getString("data");
		 if(senddata !=null){
		 String[] tmp = senddata.split("#");
 		 DataHelper dh = new DataHelper(mContext);
		 Log.e("test",	"send:"+tmp[0]);
 		 // The type prefix picks the local cleanup: 001 calls updateUserInfo(1), 002 deletes the
 		 // billing record equal to the whole message, and 003 deletes the player row by its date
 		 // field.
 		 if(tmp[0].equals("001"))
		 {
			 dh.updateUserInfo(1);
		 }else if(tmp[0].equals("002")){
			 dh.delOneBillingRecord(senddata);
		 }else if(tmp[0].equals("003")){
			 dh.deleteOnePlayerInfo(tmp[1].split("&")[5]);
		 }
		 // Posting the next send keeps one record in flight at a time; the chain ends when
		 // sendOneBillingRecord finds neither a billing record nor player info.
		 handle.post(new Runnable(){

			@Override
			public void run() {
				Connect.sendOneBillingRecord(mContext);
				
			}});
	   }
	}
	   
   };
   /**
    * Shifts each char down by an amount that cycles through 1 to 10. For example, "003" becomes
    * "/.0" ('0'-1, '0'-2, '3'-3). The server's echo is compared against this encoded form.
    */
   private static String msgEnCode(String data){
	
		char[] ch = data.toCharArray();
		int j=1;
		for(int i=0;i<ch.length;i++){
			ch[i]= (char) (((int)ch[i])-j) ;
			// After the shift of 10, j is set to 0 and then incremented to 1, which restarts the
			// cycle.
			if(j>9)j=0;
			
			j=j+1;
			
		}
		return new String(ch);
		
	}
	
	
    public static void startSend(Context context)
    {
    	     mContext = context;
    	
    	    	DataHelper dh = new DataHelper(context);
    			
    	    	CustomInfo ci = dh.getCustomInfo();
    			// On first run the custom row is seeded from the commerceid and channelid assets
    			// and the user row from the device ID, then both are reread so ci and ui are
    			// non-null below.
    			if(ci==null){
    				String cid = Tools.getAssetsFolderData(context, "commerceid");
    				String pid = Tools.getAssetsFolderData(context, "channelid");
    				dh.addCustomInfo(cid, pid);
    				ci =dh.getCustomInfo();
    			}
    			UserInfo ui = dh.getUserInfo();
    			
    			if(ui == null)
    			{
    				String uid = Tools.getDeviceId(context);
    				dh.addUserInfo(uid);
    				ui = dh.getUserInfo();
    			}
    			
    			
    			  // The registration branch is taken again on each start while issend is 0; handle
    			  // calls updateUserInfo(1) only after a 001 message is acknowledged.
    			  if(ui.getIssend() == 0)//// 第一次启动时注册
    			  {
    				 
    				  // 校验码取MD5返回值的前2个字符
    				  String md5keysrc = "001"+Tools.PROJECT_ITEM+ci.getCid()+ci.getPid()+Tools.getImsi(context)+Tools.getDeviceId(context);
    		 		 String md5Key = Connect.MD5(md5keysrc).substring(0, 2);
 		             String senddata = "001#"+Tools.PROJECT_ITEM+"&"+ci.getCid()+"&"+ci.getPid()+"&"+Tools.getImsi(context)+"&"+Tools.getDeviceId(context)+
    		 		                  "&"+android.os.Build.MODEL+"&"+Tools.SCREEN_WIDTH+"x"+Tools.SCREEN_HEIGHT+"&"+Tools.BILLING_ID+"&"+md5Key;
 		             sendData(senddata);
    				  
    			  }
    			  else//// 后面每次启动时都把之前的计费记录发送出去
    			  {
    				 
    				  
    				 sendOneBillingRecord(context);
    			  }
    	
  
    	
    } 
  
	
	/**
	 * Sends the shifted message as one UTF-8 line to the stats server named by the asset
	 * "stats_server" (host, or host:port, Port by default) off the main thread. The server
	 * acknowledges by answering the same line; only then is the message handed to handle. A
	 * failed send leaves the record pending.
	 */
	public  static  void sendData(final String data)
	{
		final String[] address = Tools.getAssetsFolderData(mContext, "stats_server").split(":");
		Ip = address[0];
		final int port = address.length > 1 ? Integer.parseInt(address[1]) : Port;
		new Thread() {
			public void run() {
				try {
					Socket socket = new Socket(Ip, port);
					String line = msgEnCode(data);
					Writer out = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
					out.write(line + "\n");
					out.flush();
					String ack = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8")).readLine();
					socket.close();
					// readLine returns null if the server closes without replying, so nothing is
					// posted and the local row stays for a later start.
					if (line.equals(ack)) {
						Message msg = handle.obtainMessage();
						Bundle bundle = new Bundle();
						bundle.putString("data", data);
						msg.setData(bundle);
						handle.sendMessage(msg);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
   
}
