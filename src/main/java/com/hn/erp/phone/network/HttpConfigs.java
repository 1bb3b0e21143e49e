/*
 * Central place for server addresses, ports, timeouts and scheme settings used by the network
 * code, all as static fields. A ServerConfig choice drives initServerConfig, which rewrites the
 * base domain, ports, upload address and the all-HTTPS flag; it runs once when the class loads and
 * again on every setServerConfig call. Fields outside that switch, such as the share, wage and
 * shop addresses, keep their initial values.
 */
package com.hn.erp.phone.network;

public class HttpConfigs {
	
	public static final String SERVICE_ITEMS_URL = "/xyMobile/xy.html";
	public static final String FAQ_URL = "/dist/faqMobile/FAQ.html";		//FAQ
	public static final String SM_RULE = "/jfrule/JFGZ.html";			//我的积分-规则说明
	public static String SHARE_URL;			//推荐好友(分享）URL
	
	public static String GET_WAGE_URL = "http://app.example:16681/appgetwage";
	
	public static String SERVER_HTML_URL = "http://flow.example:16669/flow";//待办flow
	
	public static ServerConfig SERVER_CONFIG = ServerConfig.HttpSever;
	public static String DocScanServer = "http://docview.example:16660/view/url?url=";//文档扫描
	// http基本
	public static String DEFAULT_BASE_DOMAIN = "10.0.10.60:8089";
	public static int DEFAULT_HTTP_PORT = 8089;
	
	/**
	 * Milliseconds; HttpConnect uses both timeouts for its default request settings.
	 */
	public static final int TIMEOUT_CONNECTION = 15000;				//15秒连接超时
	public static final int TIMEOUT_SOCKET = 15000;						//15秒传输超时
	public static final int HTTP_STATUS_CODE_SERVER_BUSY = 503;	//服务器繁忙，请稍后重试
	public static final String HTTP_HEAD = "http://";
	public static String UPLOAD_IMG_URL = "http://app.example:16681/upload";
	
	// https基本
	public static final String HTTPS_HEAD = "https://";
	public static final String HTTPS_SCHEME_NAME = "https";
	public static int DEFAULT_HTTPS_PORT = 443;
	public static boolean USE_HTTPS_ALL = false;
	
	public static String FROM_REQUEST_URL = "10.0.10.60";
	public static int FROM_REQUEST_PORT = 8088;

	//EC基本URL和http配置
	public static String EC_BASE_DOMAIN = "ec.example";
	public static String EC_WARE_INFO_H5 = "http://ec-h5.example";	// 商品详情H5地址-电商
	// 积分http基本
	public static String SM_BASE_DOMAIN = "points.example";
	public static String SM_WARE_INFO_H5 = "http://points.example";	// 商品详情H5地址-积分
	
	static {
		// Runs after the field initializers above, so the HttpSever branch overwrites them at
		// class load: DEFAULT_HTTP_PORT goes from 8089 to 16681 and DEFAULT_HTTPS_PORT from 443 to
		// 8443.
		initServerConfig();
	}
	
	public static boolean isProductServer()
	{
		return (SERVER_CONFIG == ServerConfig.HttpSever);
	}
	
	public static void setServerConfig(ServerConfig config)
	{
		// Set the field first, because initServerConfig reads SERVER_CONFIG to pick its branch.
		SERVER_CONFIG = config;
		initServerConfig();
	}
	
	static void initServerConfig()
	{
		switch (SERVER_CONFIG)
		{
		case HttpSever:
			DEFAULT_BASE_DOMAIN = "app.example";//erp
			DEFAULT_HTTP_PORT = 16681;
			
			FROM_REQUEST_URL = "10.0.10.60";
			FROM_REQUEST_PORT = 8088;
			UPLOAD_IMG_URL = "http://app.example:16681/upload";
			DEFAULT_HTTPS_PORT = 8443;
			USE_HTTPS_ALL = false;
			break;
		case HttpsServer:
			DEFAULT_BASE_DOMAIN = "10.0.10.60";//erp
			DEFAULT_HTTP_PORT = 8089;
			FROM_REQUEST_URL = "10.0.10.60";
			FROM_REQUEST_PORT = 8088;
			UPLOAD_IMG_URL = "http://app.example:16681/upload";
			DEFAULT_HTTPS_PORT = 8443;
			// Only this branch turns USE_HTTPS_ALL on.
			USE_HTTPS_ALL = true;
			break;
		}
	}
	
	public static enum ServerConfig
	{
		HttpsServer(1, "正式"),
		HttpSever(2, "测试"),;
		int value;
		String name;
		ServerConfig(int v, String n)
		{
			value = v;
			name = n;
		}
	}

}
