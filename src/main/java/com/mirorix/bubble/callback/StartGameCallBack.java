package com.mirorix.bubble.callback;

import android.util.SparseArray;

import java.util.Map;

public interface StartGameCallBack
{
   /**
    * colorlist and proMap come from the level chosen at start.
    */
   public void onStartClick(int levelId,int totalBubble,Map<Integer, Integer> proMap,SparseArray<Integer> colorlist);
}
