/*
 * Receives progress, completion and failure callbacks for the download of one recommended app,
 * passed as its RecommendBean.
 */
package com.mirorix.recommend;

public interface OnDownloadListener
{
   // 下载进度监听
   public void onDownloadProgress(RecommendBean rb , int ok,int max);
   // 下载完成监听
   public void onDownloadComplete(RecommendBean rb);
   // 下载失败监听
   public void onDownloadFailed(RecommendBean rb);
   
   
}
