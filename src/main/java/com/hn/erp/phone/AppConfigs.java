/*
 * Gathers app-wide constants: a package download address, debug and analytics flags, preference
 * keys, cache directory names, limits for image caching, and an enum of function keys whose string
 * form is a display label.
 */
package com.hn.erp.phone;

/**
 * 类名称：AppConfigs<br/>
 * 类描述： App应用程序中的相关配置信息<br/>
 */
public interface AppConfigs {
	String APKURL = "https://erp-download.example:16666/Android/app.apk";
	/** SDK是否处于开发模式 */
	boolean DEVELOPER_MODE = false;
	boolean NEED_TRY_CATCH = true;
	boolean UMENG_DEBUG_ENABLE = false;
	boolean UMENG_ENCRYPT_ENABLE = true;
	/** 是否捕获社会化SDK产生的异常数据 */
	boolean UMENG_CATCH_UNCAUGHT_EXCEPTIONS = false;

	/**
	 * Each constant carries a Chinese label that toString returns in place of the constant name,
	 * so concatenation or logging shows the label.
	 */
	enum FunctionKey {
		EventOnClick("首页"), EventLifePay("生活缴费"), // 生活缴费
		EventShareCode("邀请码分享"), //邀请码分享
		EventEntrance("门禁"), // 门禁
		EventNotice("公告"),
		EventRepair("报修投诉");

		private String functionName;

		FunctionKey(String functionName) {
			this.functionName = functionName;
		}

		// 重写toString()方法
		@Override
		public String toString() {
			return this.functionName;
		}
	}



	/** 默认蓝牙Mac地址 */
	public static final String DEFAULT_MAC_ADDR = "00:00:00:00:00:00";

	/** 文件下载目录 */
	String CH_DOWNLOAD_DIR = "ch_download";
	String CH_IMAGE_CACHE_DIR = "ch_image_cache";
	/**
	 * 256 × 1024 × 1024 = 268,435,456 bytes, which fits in an int.
	 */
	int CH_MAX_IMAGE_DISK_CACHE_SIZE = 256 * 1024 * 1024;// 图片缓存大小为256M
	int CH_THREAD_SIZE = 5;

	/** 蓝牙是否已开启 */
	String BLE_OPENED = "ble_opened";
	/** 缓存目录 */
	public static String SMARTBRACELET_DATADIR = "smartbracelet";
	/** 缓存的InfoFile名称 */
	public static String SMARTBRACELET_CACHEFILE = "userdata";




	/**
	 * 是否有注册渠道
	 */
	String IS_REGISTER_ENTER = "is_register_enter";
	/**
	 * 是否有添加楼盘
	 */
	String IS_ADD_BUILDING = "is_add_building";
	/**
	 * 是否显示协议
	 */
	String TAG_SHOW_DLG = "show_sdkinfo_dlg";
	/**
	 * 第一次进入应用
	 */
	String TAG_FIRST_LAUNCHER = "FIRST_SEL";

	/**
	 * SNS缓存目录
	 */
	String SNS_DIR = "sns";

	/**
	 * 设备缓存目录
	 */
	String DEVICE_CACHEDIR = "devices";

	/** 是否启用停车锁服务 */
	boolean PARKING_LOCK_ENABLE = true;

	/** 支付宝包名 */
	final static String ALIPAY_PACKAGENAME = "com.eg.android.AlipayGphone";

	/** 是否显示过设备提醒 */
	public static final String CFG_SHOW_DEVICE_NOTICE = "ShowDeviceNotice";
}
