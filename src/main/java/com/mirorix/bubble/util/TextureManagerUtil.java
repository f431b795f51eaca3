/*
 * Singleton helper that loads textures from PNG and JPG files or drawable ids, optionally tracking
 * them in a caller-owned list, and later removes those textures from the engine's TextureManager.
 * The batch loaders count the entries of an asset folder and load files named fileName0 up to
 * fileName(count-1). The instance is built when the class loads and reads the Director's context
 * at that moment, so the Director needs a context before this class is first touched.
 */
package com.mirorix.bubble.util;

import android.content.res.AssetManager;
import android.util.Log;

import com.mirorix.bubble.base.BaseApplication;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.opengl.TextureManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class TextureManagerUtil {

	public static TextureManagerUtil instance = new TextureManagerUtil();
	
	/** cache the string */
	public StringBuilder stringCache = new StringBuilder();
	 
	public AssetManager assets;

	protected TextureManagerUtil() {
		assets = Director.getInstance().getContext().getAssets();
	}
	
	public static TextureManagerUtil getInstance() {
		return instance;
	}
	
	/** clear the string cache for next using*/ 
	public void clearStringCache() {
		stringCache.delete(0, stringCache.length());
	}
	
	/**
	 * 获得图片
	 * @param path 路径
	 * @param caches 获得图片将会缓存放入到arraylist当中，注意，如果为空，这里则不缓存
	 * */

	public Texture2D createTextureFromPNG(String path, ArrayList<Texture2D> caches) {
		
		Texture2D textValue = Texture2D.makePNG(path);
		// A null list means the caller keeps no record. The contains check stops the same texture,
		// by equals, from being listed twice.
		if (caches != null && !caches.contains(textValue)) {
			caches.add(textValue);
		}
		return textValue;
	}
	

	public Texture2D createTextureFromPNG(int drawableId, ArrayList<Texture2D> caches) {

		Texture2D textValue = Texture2D.makePNG(drawableId);
		if (caches != null && !caches.contains(textValue)) {
			caches.add(textValue);
		}
		return textValue;
	}
	
	public Texture2D createTextureFromJPG(String path, ArrayList<Texture2D> caches) {
		
		Texture2D textValue = Texture2D.makeJPG(path);
		if (caches != null && !caches.contains(textValue)) {
			caches.add(textValue);
		}
		return textValue;
	}
	
	public Texture2D createTextureFromJPG(int drawableId, ArrayList<Texture2D> caches) {
		
		Texture2D textValue = Texture2D.makeJPG(drawableId);
		if (caches != null && !caches.contains(textValue)) {
			caches.add(textValue);
		}
		return textValue;
	}
	

	public ArrayList<Texture2D> getTexturesByFile_PNG(String path, String fileName) {
		
		ArrayList<Texture2D> texs = new ArrayList<Texture2D>();
		// Names are built by index, not taken from the listing: a folder "b" holding 3 files with
		// fileName "x" gives b/x0.png, b/x1.png and b/x2.png, so every file in the folder is
		// expected to follow that pattern.
		int size = getFilesQuantity(path);
		for (int i = 0; i < size; i++) {
			Texture2D tex = createTextureFromPNG(path+"/"+fileName+i+".png", null);
			if (tex != null) {
				texs.add(tex);
			}
		}
		return texs;
	}
	
	public ArrayList<String> getTexturePathByFile(String path, String fileName) {

		ArrayList<String> texsPath = new ArrayList<String>();
		int size = getFilesQuantity(path);
		for (int i = 0; i < size; i++) {
			// The shared stringCache is emptied before each name, and toString copies the result
			// out, so reusing the builder does not alter earlier entries.
			clearStringCache();
			stringCache.append(path).append(File.separator).append(fileName).append(i).append(".png");
			texsPath.add(stringCache.toString());
		}
		return texsPath;
	}
	
	public ArrayList<Texture2D> getTexturesByFile_JPG(String path, String fileName) {
		
		ArrayList<Texture2D> texs = new ArrayList<Texture2D>();
		int size = getFilesQuantity(path);
		for (int i = 0; i < size; i++) {
			// Unlike the PNG variant, null results are kept in the list.
			Texture2D tex = createTextureFromJPG(path+"/"+fileName+i+".jpg", null);
			texs.add(tex);
		}
		return texs;
	}
	

	
	/**
	 * 图片的销毁工具类，注意，如果销毁的图片不是缓存的话那么应该为null
	 * */
	public void recycle(ArrayList<Texture2D> cacheList, boolean permanentDelete) {
		
		if (cacheList != null) {
			TextureManager textureManager = TextureManager.getInstance();
			// Each failure is caught per texture, so one bad entry does not stop the rest; errors
			// are logged only when DEBUG_INFO is on.
			for (Texture2D tex : cacheList) {
				try {
					textureManager.removeTexture(tex, permanentDelete);
				} catch (Exception e) {
					if (BaseApplication.DEBUG_INFO) {
						Log.e("recycle", e.toString());
					}
				}
			}
			// The list is emptied afterwards, ready to collect the next batch.
			cacheList.clear();
		}
	}
	
	public void removeTexture(Texture2D tex, boolean permanentDelete) {
		
		try {
			TextureManager.getInstance().removeTexture(tex, permanentDelete);
		} catch (Exception e) {
			if (BaseApplication.DEBUG_INFO) {
				Log.e("removeTexture", e.toString());
			}
		}
	}
	
	private int getFilesQuantity(String pathName) {
		try {
			// A folder that cannot be listed counts as 0 files, so the batch loaders then return
			// an empty list.
			return assets.list(pathName).length;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}
}
