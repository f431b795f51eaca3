/*
 * Holds process-wide static configuration that the base activity and the layers read. BaseActivity
 * overwrites the design size in landscape and writes the computed scale, best size and screen
 * size. onCreate builds the external-storage folder paths. Everything else is a constant: asset
 * paths and suffixes, draw z-orders, bubble and prop type codes. Most of the bubble codes are
 * non-final and can be changed at run time.
 */
package com.mirorix.bubble.base;

import android.app.Application;
import android.os.Environment;

import java.io.File;

public class BaseApplication extends Application {


	/**************************************************/
    /**
     * 可用包名
     */
    public static String appPackageName;
	/**
     * for debug info
     */
    public static boolean DEBUG_INFO = false;

    /**
     * 是否打开内购测试模式
     */
    public static boolean IAP_TEST = false;
	
    /**
     * 恢复能量间隔
     */
    public static int energyResumeTime = 5;
    
    //billing packages name postfix
    public static final String IAP_PREFIX = ".billing_";
    /**
     * Each suffix is appended to IAP_PREFIX, giving ".billing_coins" and ".billing_gems".
     */
    public static final String IAP_SUF_COIN = "coins";
    public static final String IAP_SUF_GEM = "gems";

    /**
     * 判断平台变量
     */
    public static int PLATFORM = 32;
    
    /**
     * 游戏基准宽度
     */
    public static float BASE_WIDTH = 480.f;
    /**
     * 最佳宽度
     */
    public static int BEST_WIDTH = 0;
    /**
     * 游戏基准高度
     */
    public static float BASE_HEIGHT = 800.f;
    /**
     * 游戏最佳高度
     */
    public static int BEST_HEIGHT = 0;
    
    /**
     * 最佳缩放倍数
     */
    public static float BEST_SCALE = 0;
    
    /**
     * 广告高度
     */
    public static int AD_HEIGHT = 0;
    
    /**
     * 判断当前广告是否显示
     */  
    public static boolean IS_SHOW_ADS = false;
    /**
     * Zero until BaseActivity.onCreate copies the Director's window size here.
     */
    public static float SCREEN_WIDTH = 0f;
    public static float SCREEN_HEIGHT = 0f;

    /**
     * 应用是否是横板
     */
    public static boolean isLandSpace = false;

	/**
	 * These folder paths stay null until onCreate assigns them.
	 */
	public static String EXTERNAL_FOLDER_PATH;

	public static String EXTERNAL_FOLDER_TEMP;

	public static String EXTERNAL_FOLDER_SHARE_PATH;

	public static String EXTERNAL_FOLDER_FAVORITE_PATH;

	public static String EXTERNAL_FOLDER_ALBUM_PATH;

	public static String EXTERNAL_FOLDER_FAVORITE_THUMBNAIL_PATH;

	/**
     * icon 文件夹路径
     */
    public static final String ICON_PATH = "images/iconlists/";
    
    /**
     * 图片文件夹路径
     */
    public static final String IMAGE_PATH = "images/";
    
    /**
     * 音效文件夹路径
     */
    public static final String SOUND_PATH = "sound/";
    
    /**
     * 前缀icon
     */
    public static final String ICON_PREFIX = "icon_";
    
    /**
     * jpg后缀
     */
    public static final String JPG_SUFFIX = ".jpg";
    
    /**
     * png后缀
     */
    public static final String PNG_SUFFIX = ".png";

    /**
     * 收藏后缀
     */
    public static final String FAVORITE_SUFFIX = ".fvr";


    /**
     * 收藏缩略图后缀
     */
    public static final String FAVORITE_THUMBNAIL_SUFFIX = ".tn";
    
    /**
     * 当前背景音乐路径
     */
    public static String musicPath;
    
	/**
	 * 行星1号
	 */
	public final static int planet_1 = 1;
	/**
	 * 行星2号
	 */
	public final static int planet_2 = 2;
	/**
	 * 行星3号
	 */
	public final static int planet_3 = 3;
    
	/**
	 * 行星4号
	 */
	public final static int planet_4 = 4;
	/**
	 * 行星5号
	 */
	public final static int planet_5 = 5;
	
    /**
     * 标准英文系统字体
     */
    public static final String font_style_path = "font/BRLNSDB.TTF";
    
    /**
     * 首页背景
     */
    public static final int ZORDER_BG = 5;
    /**
     * 首页装饰
     */
    public static final int ZORDER_DECORATION = 21;
    
    /**
     * 首页按钮
     */
    public static final int ZORDER_BUTTON = 32;
    
    
    /**
     * 弹框级别
     */
    public static final int ZORDER_DIALOG = 48;
    
    
    /**
     * 弹框级别的按钮
     */
    public static final int ZORDER_DIALOG_BUTTON = 53;
    
    /**
     * 首页文字
     */
    public static final int ZORDER_TEXT =37;
    
    /**
     * 首页最顶层
     */
    public static final int ZORDER_TOP = 144;
    
    /**
     * 精灵ZORDER
     */
    public static final int ZORDER_SPRITE0 = 16;
    /**
     * Z-order from bottom to top: background 5, sprites 16 to 18, decoration 21, button 32, text
     * 37, dialog 48, dialog button 53, top 144.
     */
    public static final int ZORDER_SPRITE1 = 17;
    public static final int ZORDER_SPRITE2 = 18;
    

    //计时间隔（分钟）
	public static int intervalMinute = 20;
    
	@Override
	public void onCreate() {
		super.onCreate();
		
        // Each root is the external storage directory plus the app label: with a label of Bubble
        // it ends in "/Bubble". Every subfolder carries a "_v2" suffix. The thumbnail folder sits
        // inside the favourites folder, as ".../fvr_v2/tbnl_v2". Only strings are built here; no
        // directory is created.
        EXTERNAL_FOLDER_PATH = Environment.getExternalStorageDirectory() + File.separator
                + getPackageManager().getApplicationLabel(getApplicationInfo());
        EXTERNAL_FOLDER_TEMP = EXTERNAL_FOLDER_PATH + "/temp_v2";
	    EXTERNAL_FOLDER_SHARE_PATH = EXTERNAL_FOLDER_PATH + "/share" + "_v2";
	    EXTERNAL_FOLDER_FAVORITE_PATH = EXTERNAL_FOLDER_PATH + "/fvr" + "_v2";
	    EXTERNAL_FOLDER_ALBUM_PATH = EXTERNAL_FOLDER_PATH + "/album" + "_v2";
	    EXTERNAL_FOLDER_FAVORITE_THUMBNAIL_PATH = EXTERNAL_FOLDER_FAVORITE_PATH + "/tbnl" + "_v2";
	}

	/**
	 * 宇宙类型0
	 */
	public final static int propsType_0 = 0;

	/**
	 * 宇宙类型1
	 */
	public final static int propsType_1 = 1;
	/**
	 * 宇宙类型2
	 */
	public final static int propsType_2 = 2; 
	/**
	 * 宇宙类型3
	 */
	public final static int propsType_3 = 3;
	/**
	 * 宇宙类型4
	 */
	public final static int propsType_4 = 4;
	/**
	 * 宇宙类型5
	 */
	public final static int propsType_5 = 5;
	/**
	 * 宇宙类型6
	 */
	public final static int propsType_6 = 6;

	/**
	 * 隐藏的气泡
	 */
	public static  int bubble_0_hide = -2;

	/**
	 * 黄色气泡1
	 */
	public static  int bubble_0 = 0;

	/**
	 * The bubble codes are all distinct: -2 for hidden, 0 to 8 for plain colours, 9 eddy, 20
	 * colour change, 30 bomb, 35 shuangbei and 100 KEY.
	 */
	public static int bubble_1 = 1;
	public static int bubble_2 = 2;

	public static int bubble_3 = 3;

	public static int bubble_4 = 4;

	public static int bubble_5 = 5;

	public static int bubble_6 = 6;

	public static int bubble_7 = 7;
	public static int bubble_8 = 8;

	public static int bubble_KEY = 100;

	/**
	 * 旋涡气泡
	 */
	public static int bubble_eddy = 9;

	/**
	 * 变颜色气泡
	 */
	public static int bubble_color = 20;
	
	/**
	 * 炸弹气泡
	 */
	public static int bubble_boom = 30;
	
	public static int bubble_shuangbei = 35;
	
	
	
	/**
	 * The prop codes run without gaps from 1 to 7.
	 */
	public final static int propos_zhexian = 1;
	public final static int propos_fenshan = 2;
	public final static int propos_boom = 3;
	public final static int propos_caiqiu = 4;
	public final static int propos_change = 5;
	public final static int propos_shuangbei = 6;
	public final static int propos_tianjiaqiu = 7;
	
	/**
	 * Equals propos_tianjiaqiu, so a loop from 1 to propos_max covers every prop code.
	 */
	public final static int propos_max = 7;//最大的道具编号
	
}
