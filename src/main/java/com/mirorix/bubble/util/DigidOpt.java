/*
 * Turns an integer or string into Base64 text followed by one check character, and turns such text
 * back into an int. The check character is character 3 of the MD5 digest of the Base64 text, with
 * the digest bytes read as a String in the platform charset, so enCode and deCode must run with
 * the same charset to agree.
 */
package com.mirorix.bubble.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.kobjects.base64.Base64;

/**
 * digid算法加密解密
 * */
public class DigidOpt{
	
	public static String enCode(int digid){
		
		String digidStr = new StringBuilder("").append(digid).toString();
		String digidEncode = Base64.encode(digidStr.getBytes());
		String digidMd5Str = md5Str(digidEncode);
		char md5Str = digidMd5Str.charAt(3);
		return new StringBuilder("").append(digidEncode).append(md5Str).toString();
	}

	public static String enCode(String digid) {
		String digidStr = digid;
		String digidEncode = Base64.encode(digidStr.getBytes());
		String digidMd5Str = md5Str(digidEncode);
		char md5Str = digidMd5Str.charAt(3);
		return new StringBuilder("").append(digidEncode).append(md5Str).toString();
	}

	public static int deCode(String digidStr){

		int digid = 0;
		// The last character is the check character, and the rest is the Base64 text. An empty
		// string makes substring throw, and on a mismatch the method returns 0, so 0 also means
		// rejected input.
		String digidEncode = digidStr.substring(0, digidStr.length()-1);
		String digidMd5Str = md5Str(digidEncode);
		String digidMd5char = digidStr.substring(digidStr.length()-1, digidStr.length());
		char digidMd5 = digidMd5char.charAt(0);
		if (digidMd5 == digidMd5Str.charAt(3)) {
			digid = Integer.parseInt(new String(Base64.decode(digidEncode)));
		}
		return digid;
	}
	

	private static String md5Str(String md5Str) {
		
		byte[] md5bytes = md5Str.getBytes();
		MessageDigest messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		if (messageDigest != null) {
			messageDigest.update(md5bytes);
		}
		return new String(messageDigest.digest());
	}

	
}
