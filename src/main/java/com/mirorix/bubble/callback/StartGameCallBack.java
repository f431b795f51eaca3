package com.mirorix.bubble.callback;

import android.util.SparseArray;

import java.util.Map;

public interface StartGameCallBack
{
   /**
    * priceProMap and proMap come from the level chosen at start.
    */
   public void onStartClick(int planetId,int levelId,Map<Integer, Integer> proMap,SparseArray<Integer> priceProMap);
}
