/*
 * Receives a success flag and a process value for server recommendation results and for preloaded
 * recommendation data.
 */
package com.mirorix.recommend;

public interface OnRecommendListener {

	//获取服务器信息结果
	public void onRecommendResult(boolean isSuccessed,int process);
	
	//取预加载推荐数据的结果
	public void onPreLoadRecommendResult(boolean isSucceed,int process);
	
}
