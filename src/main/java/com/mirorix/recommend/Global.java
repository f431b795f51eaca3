/*
 * Holds process-wide server, user, game and billing values as static fields, plus downLoadingFile,
 * the file names FileCache.deleteFile keeps unless forced. The string getters turn empty values
 * into null, so callers test one case.
 */
package com.mirorix.recommend;

import java.util.ArrayList;

//存储全局变量，服务器的ip和端口，服务器注册用户，游戏id，当前计费唯一码
public class Global {
	public static String ip, userId, gameId, uniqueCode;
	public static int port;
	
	//存储正在下载的文件
	public static ArrayList<String> downLoadingFile = new ArrayList<String>();
	
	public static String getIp() {
		return (ip != null && !"".equals(ip)) ? ip : null;
	}

	public static int getPort() {
		// 0 means unset.
		return port;
	}

	public static String getUserId() {
		return (userId != null && !"".equals(userId)) ? userId : null;
	}

	public static String getGameId() {

		return (gameId != null && !"".equals(gameId)) ? gameId : null;
	}

	public static String getUniqueCode() {
		return (uniqueCode != null && !"".equals(uniqueCode)) ? uniqueCode
				: null;
	}

}
