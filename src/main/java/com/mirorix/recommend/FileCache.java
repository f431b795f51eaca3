/*
 * Keeps downloaded icon bitmaps and APKs in the app's private files directory, under names cut
 * from their URLs. getBmp and savaBmpData read and write icons as PNG, and isFileExist checks that
 * a downloaded APK parses as a package. clearApkAndIcon empties the files directory through
 * deleteFile, which spares any file named in Global.downLoadingFile unless forced. One instance is
 * shared, and getInstance swaps in the caller's context each time.
 */
package com.mirorix.recommend;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileCache {
	private static final String TAG = "FileCache";

	private Context context;

	public FileCache(Context context) {
		this.context = context;
	}

	private static FileCache fileCache;

	/**
	 * Each call replaces the stored context, so every holder of the shared instance uses the last
	 * caller's context.
	 */
	public static FileCache getInstance(Context context) {
		if (fileCache == null) {
			fileCache = new FileCache(context);
		}
		fileCache.context = context;
		return fileCache;
	}

	/**
	 * The cache file name is the last URL path segment without its final 4 characters. For
	 * example, ".../a/icon.png" becomes "icon". A URL with no 4-character extension loses part of
	 * its name. Returns null when the name cannot be derived or the file is missing or cannot be
	 * decoded.
	 */
	public Bitmap getBmp(String imgurl) {
		Bitmap bmp = null;
		if (imgurl != null) {
			String imgName = null;
			try {
				// Throws, and so returns null, when the URL is too short for the cut; "a.b" gives
				// an end index of -1.
				imgName = imgurl.substring(imgurl.lastIndexOf('/') + 1,
						imgurl.length() - 4);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			File localImg = context.getFileStreamPath(imgName);
			if (localImg.exists()) {
				FileInputStream fin = null;
				try {
					fin = new FileInputStream(localImg);
					bmp = BitmapFactory.decodeStream(fin);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					if (fin != null) {
						try {
							fin.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} else {
				Log.i(TAG,"将从本地获取的图片不存在");
			}
		}
		return bmp;
	}

	/**
	 * 把bmp保存到文件中
	 */
	public boolean savaBmpData(String imgurl, Bitmap bmp) {
		// Uses the same name rule as getBmp but has no catch, so a too-short URL throws to the
		// caller.
		String imgName = imgurl.substring(imgurl.lastIndexOf('/') + 1,
				imgurl.length() - 4);
		File fImg = context.getFileStreamPath(imgName);
		if (fImg.exists()) {
			fImg.delete();
		}
		return this.writeToFile(bmp, fImg);
	}
	
	
	/**
	 * 判断已下载的apk文件是否存在且能解析
	 */
	public boolean isFileExist(Context con,String url)
	{
		boolean flag = false;
		// Unlike icon names, the APK name keeps its extension: ".../game.apk" maps to "game.apk".
		String filename = url.substring(url.lastIndexOf('/')+1,url.length());
		File apkFile = con.getFileStreamPath(filename);
		if(apkFile.exists())
		{
			// getPackageArchiveInfo returns null for a partial or corrupt archive, so only a file
			// that parses counts as present.
			PackageInfo pkgInfo = con.getPackageManager().getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
			if(pkgInfo!=null)
			{
				flag = true;
			}
		}
		return flag;
	}

	private boolean writeToFile(Bitmap bmp, File file) {
		boolean isSusses = false;
		// The file is deleted and reopened before the null check, so a null bitmap leaves an empty
		// file and returns false.
		if (file.exists()) {
			file.delete();
		}
		// extendName is fixed, so only the PNG branch runs; PNG is lossless and ignores the
		// quality value 100.
		String extendName = ".png";
		FileOutputStream bos = null;
		BufferedOutputStream compressBos = null;
		try {
			bos = new FileOutputStream(file);
			compressBos = new BufferedOutputStream(bos);
			if (bmp != null) {
				if (".JPEG".equalsIgnoreCase(extendName)
						|| ".JPG".equalsIgnoreCase(extendName)) {
					bmp.compress(Bitmap.CompressFormat.JPEG, 100, compressBos);
					compressBos.flush();
					isSusses = true;
				} else if (".PNG".equalsIgnoreCase(extendName)) {
					bmp.compress(Bitmap.CompressFormat.PNG, 100, compressBos);
					compressBos.flush();
					isSusses = true;
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
		} finally {
			try {
				compressBos.close();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			if (bos != null) {
				try {
					bos.close();
				} catch (Exception e) {
					e.printStackTrace();
					Log.i("TAG", "图片写入缓存文件错误");
				}
			}
		}
		return isSusses;
	}
	
	/**
	 * 清除已下载的APK，及图标
	 */
	
	public static boolean clearApkAndIcon(Context con)
	{
		boolean flag = false;
		boolean flag1 = false,flag2 = false,flag3= false;
		
		//清除apk
		
		File apkFile = con.getFilesDir();
		// All three steps clear the same getFilesDir directory; each flag is set whenever that
		// directory exists, whatever was actually deleted.
		if(apkFile!=null)
		{
		  if(apkFile.exists())
		  {
			  deleteFile(apkFile, false);
			  flag1 = true;
		  }
		  else
		  {
			  Log.i(TAG,"apk文件夹为空");
		  }
		}
	
		
		//清除icon
		
		File iconFile = con.getFilesDir();
		if(iconFile!=null)
		{
		  if(iconFile.exists())
		  {
			  deleteFile(iconFile, false);
			  flag2 = true;
		  }
		  else
		  {
			  Log.i(TAG,"icon文件夹为空");
		  }
		}
		
		//清除下载apk系统管理文件夹
		
		
		File apkSystemFolder = con.getFilesDir();
		if(apkSystemFolder!=null)
		{
		  if(apkSystemFolder.exists())
		  {
			  deleteFile(apkSystemFolder, false);
			  flag3 = true;
		  }
		}
		
		if(flag1||flag2||flag3)
		{
			flag = true;
		}
		return flag;
	}
	
	/**
	 * Children are always visited with isForce false, so even a forced call on a directory spares
	 * files listed in Global.downLoadingFile. The directory delete then fails while such a file
	 * remains, since File.delete needs an empty directory.
	 */
	public static void deleteFile(File file ,boolean isForce)
	{
		
		if(file.exists())
		{
		 if(file.isFile())
		 {
			/**
			 * 如果这个文件存在于全局列表，则没有强制删除，则不删除
			 */
			if(isForce||!Global.downLoadingFile.contains(file.getName()))  
			{
			  file.delete();  
			}
		 }
		 else if(file.isDirectory())
		 {
			 File[] childFile  =file.listFiles();
			 
			 // listFiles returns null on an I/O error; that case and an empty directory both go
			 // straight to deleting the directory.
			 if(childFile!=null&&childFile.length!=0)
			 {
			    for(File f:childFile)
			    {
				   deleteFile(f,false);
			    }
			    file.delete();
			 } 
			 else
			 {
				 file.delete(); 
			 }
		  }
		}
	}
}
