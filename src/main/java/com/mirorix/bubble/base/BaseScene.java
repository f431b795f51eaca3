/*
 * Scene base that takes its Context from the Director when constructed. It routes the hardware
 * back button first to the current layer, then, if the layer does not consume it, to an optional
 * back listener.
 */
package com.mirorix.bubble.base;

import android.content.Context;
import android.util.Log;

import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Scene;

public class BaseScene extends Scene {
	public interface OnSceneBackListener {
		boolean onSceneBack();
	}
	protected Button btnCancel;
	protected Label labelCancel;
	protected Button btnOk;
	protected Label labelOk;
	protected OnSceneBackListener onSceneBackListener = null;
	protected BaseLayer currentLayer = null;

	protected Context context;

	public BaseScene() {
		super();
		context = Director.getInstance().getContext();
	}

	/**
	 * Returns true in every case, so the back press counts as handled; the listener's boolean
	 * result is not used here.
	 */
	@Override
	public boolean onBackButton() {
		Log.i("TEST!!!!","测试，测试！！！！");
		if (!currentLayer.onBack()) {
			if (null != onSceneBackListener) {
				onSceneBackListener.onSceneBack();
			}
		}
		return true;
	}

	public OnSceneBackListener getOnSceneBackListener() {
		return onSceneBackListener;
	}

	public void setOnSceneBackListener(
			OnSceneBackListener onSceneBackListener) {
		this.onSceneBackListener = onSceneBackListener;
	}

	public BaseLayer getCurrentLayer() {
		return currentLayer;
	}
}
