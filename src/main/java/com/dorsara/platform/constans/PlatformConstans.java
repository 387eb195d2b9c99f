/*
 * Holds app-wide constants and mutable static state that screens and services read by class name:
 * preference file and key names, content URIs, broadcast actions, request and result codes, status
 * strings, file paths and runtime flags. Many nested classes mix final constants with non-final
 * static fields (login and duty flags, tab indices, target activity classes). These act as
 * process-global state with no synchronization and reset to their initial values whenever the
 * process restarts. Two root URLs and several paths are computed once, when this class is first
 * loaded.
 */
package com.dorsara.platform.constans;

import android.graphics.Bitmap;
import android.os.Environment;

import com.dorsara.platform.config.SystemConfig;
import com.dorsara.system.main.activity.SystemMainActivity;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static, so callers reach values by path, for example
 * PlatformConstans.UserInfo.IS_LOGIN.
 */
public class PlatformConstans {
	/** 数据保存位置，WEB服务地址 */
	public static final String BASE_ADDRESS_SERVLET = "upload/";

	/**
	 * 对象的MAP，该MAP中存储了在程序运行中需要共享的数据列表
	 */
	public static Map<String, Object> OBJECT_MAP = new HashMap<String, Object>();

	/**
	 * Read from SystemConfig only once, during class initialization, so SystemConfig must already
	 * answer then; later configuration changes are not seen unless code reassigns this non-final
	 * field.
	 */
	public static String rootUrl = SystemConfig.get("sys.url.root");
	public static String ecRootUrl = SystemConfig.get("sys.url.ecroot");

	// 图片加载存放数据结构
	public static Map<String, SoftReference<Bitmap>> IMAGE_OBJECT_MAP = new HashMap<String, SoftReference<Bitmap>>();

	/** 界面透明度设置 */
	public static final class UIConstant {
		/** 透明度 */
		public static int ALPHA = 100;
		/** 对话框背景透明度 */
		public static int ALERT_BACKRGOUND_ALPHA = 150;
		/** 深色透明度 */
		public static int DEEP_ALPHA = 180;
	}

	/**
	 * Combines tunable timing and alpha values, final preference key strings, and two mutable
	 * runtime flags.
	 */
	public static class UserContants {
		/** 对话框背景透明度 */
		public static float DIALOG_BACKGROUND_ALPHA = 0.5f;
		/** 滚动等待时间 */
		public static int SCROLL_DEALEY_TIME = 5000;
		/** 等待窗口等待显示时间 */
		public static int ALERT_SHOW_TIME = 1000;
		/** 等待窗口等待显示时间 */
		public static int ALERT_SHOW_TIME_LONG = 2000;
		/** 是否第一次使用 */
		public static final String IS_FIRST = "IS_FIRST";
		/** 是否开放手机通讯录 */
		public static final String IS_ALLOW_VISIT_CONTACTS = "IS_ALLOW";
		/** 是否将常联系人加入好友列表 */
		public static final String IS_ADD_STRANGER = "IS_ADD_STRANGER";

		/**
		 * Both flags live only in memory, so they return to false on every process start
		 * regardless of what was set before.
		 */
		public static boolean HAVE_NEW_MSG = false;
		public static boolean NET_RECEIVER_START = false;
	}

	/** 系统使用的Uri列表 */
	public static class systemUri {
		/** 消息传递对象URI */
		public static final String MESSAGE_URI = "content://com.dorsara.phone.message";
		/** 用户对象URI */
		public static final String COMM_SYSTEM_USER_URI = "content://com.dorsara.phone.commsystemuser";
		/** 用户角色对象URI */
		public static final String COMM_SYSTEM_USER_ROLE_URI = "content://com.dorsara.phone.commsystemuserrole";
		/** 用户权限URI */
		public static final String COMM_SYSTEM_USER_AUTH_URI = "content://com.dorsara.phone.commsystemuserauth";
	}

	/**
	 * 分页设置
	 * 
	 */
	public static class PageSettings {
		/**
		 * A list of 25 rows takes 3 requests at COMM_PAGE_SIZE 10 but fits in one at
		 * COMM_PAGE_SIZE_MAX 20000.
		 */
		public static final int COMM_PAGE_SIZE = 10;
		public static final int COMM_PAGE_SIZE_MAX = 20000;
		// 自动加载
		public static final boolean AUTOLOAD = false;
	}

	/** 起始tab定义 */
	public static class main {
		/**
		 * Integer switch values, 1 for on and 0 for off.
		 */
		public static final int ON = 1;
		public static final int OFF = 0;
		/** Tab内容列表初始值 */
		public static final String SYSTEM_MAIN_SHOW_TAB = "SYSTEM_MAIN_SHOW_TAB";
		public static final String MESSAGE_LIST_TAB = "MESSAGE_LIST_TAB";
		public static final int tabId = 1000;
		public static final String tabHome = "home";
		public static final String tabHelp = "help";
		public static final String tabSetting = "setting";
		public static final String tabAccount = "account";
		public static final String tabInfo = "tabInfo";
		public static final String tabQuit = "tabQuit";
		/** 标记tab上次打开窗口 */
		public static String openTabTag = tabHome;
		public static boolean TIME_SYSNCHRONIZED = false;
		public static int promptCounter = 0;
	}

	/** 公共参数 */
	public static class CommParams {
		public static boolean needRefesh = false;
		/**
		 * Hold Class objects that default to SystemMainActivity; any code may reassign them, and
		 * the change lasts until the process ends.
		 */
		public static Class<?> loginToClass = SystemMainActivity.class;
		public static Class<?> backToClass = SystemMainActivity.class;
		/**
		 * Both indices start at 1, not 0.
		 */
		public static int tabHostIndex = 1;
		public static int backTabHostIndex = 1;
		/** 当前打开tab数 */
		public static int TabNum = 0;
		/** 上次上报时间的键 */
		public static String LAST_REPORT_TIME = "last_report_time";
	}

	/** 网络状态公用参数 */
	public static class networkStatus {
		/** 网络状态-开启 */
		public static final int OPEN = 1000276;
		/** 网络状态-关闭 */
		public static final int CLOSE_OPEN = 1000277;
		/** 网络状态-已注销 */
		public static final int CANCELLED = 1000283;
		/** 网络状态-厂家冻结 */
		public static final int MANUFACTURER_FREEZE = 1000284;
	}

	// 共享的string
	public static final class ShareText {
		public static final String LOCATIONS = "current_location";
		/**
		 * Names and values cross here: PUSH holds "is_push" while ISPUSH holds "PUSH", so callers
		 * must pick by field name, never by the string's look.
		 */
		public static final String PUSH = "is_push";
		public static final String ISPUSH = "PUSH";
		public static final String ISGPS = "GPS";
		public static final String DISSTRICT = "DISSTRICT";
		public static final String CITY = "CITY";
		public static final String ADDRESS = "address";
		public static final String STREET = "STREET";
		// 经度
		public static final String LONGITUDE = "longitude";
		// 纬度
		public static final String LATITUDE = "latitude";
	}

	/** 调用百度地图API的URL地址 */
	public static final class GeocodingApi {
		/**
		 * 根据经纬度获得地址
		 */
		public static String LOCAL_URL = "http://api.map.baidu.com/telematics/v3/local?output=json&ak=YOUR_BAIDU_AK&mcode=YOUR_MCODE;com.jrm.libpro&location=";
		/**
		 * 天气
		 */
		public static String WEATHER_URL = "http://api.map.baidu.com/telematics/v3/weather?output=json&ak=YOUR_BAIDU_AK&mcode=YOUR_MCODE;com.jrm.libpro&location=119.147441,36.723858&ak=YOUR_BAIDU_AK";
		/**
		 * 周边POI列表
		 */
		public static String POI_LIST = "http://api.map.baidu.com/geocoder/v2/?ak=YOUR_BAIDU_GEOCODER_AK&mcode=YOUR_MCODE;com.example.jereh.gzltandroid&output=json&pois=1&location=";

	}

	// 登录用户信息的键
	public static final String USER_LOGIN = "USER_LOGIN";
	// 数据表为空时显示的内容
	public static final String NONE_DATA_LINE = "------";

	// 安装包名称
	public static final String DIR_PACKAGE = "com.jrm.libpro";
	// 位置上传服务名称
	public static final String LOC_UP_SER = "com.dorsara.system.info.main.service.CircularSubmitLocationService";
	// 广播相关action
	public static final String INTENT_ACTION_LOCATION_UP = "inforcenter.intent.action.location.upload";
	/**
	 * Action strings are matched exactly, so sender and receiver must both use the same constant.
	 */
	public static final String INTENT_ACTION_SERVICE_ALARM = "inforcenter.intent.action.alarm.service";
	public static final String BROAD_ACTION_ALARM = "inforcenter.intent.action.alarm";
	// 定义版本信息

	public static class VersionInfo {
		/**
		 * Ends with "=" so an attachment id is appended directly, e.g.
		 * "downloadFile.action?attachmentDetailId=" + 42.
		 */
		public static String downloadAddress = "downloadFile.action?attachmentDetailId=";
		/**
		 * The four ids 16, 4, 2 and 1 are distinct powers of two, so each sets its own bit, e.g.
		 * 16 | 4 = 20.
		 */
		public static final int INFOCENTER_ID = 16;
		public static final int SERVICE_ID = 4;
		public static final int CREDIT_ID = 2;
		public static final int SALE_ID = 1;
		public static final String INFOCENTER = "INFOCENTER";
		public static final String SERVICE = "SERVICE";
		public static final String CREDIT = "CREDIT";
		public static final String SALE = "SALE";

		/**
		 * One action string per module, named to match the INFOCENTER, SERVICE, CREDIT and SALE
		 * keys above.
		 */
		public static class enterAction {
			public static final String INFORCENTER_LOGIN = "com.jrm.erp.qlm.ToLogin";
			public static final String INFORCENTER_MAIN = "com.jrm.erp.qlm.ToMain";
			public static final String SERVICE = "com.jrm.erp.qlm.service.ToMain";
			public static final String CREDIT = "com.jrm.erp.qlm.credit.ToMain";
			public static final String SALE = "com.jrm.erp.qlm.crm.ToMain";
		}

		/**
		 * Package names for the same four modules; INFOCENTER's value differs in form from the
		 * other three.
		 */
		public static class packAge {
			public static final String INFOCENTER = "com.example.jereh.gzltandroid";
			public static final String SERVICE = "com.jrm.erp.qlm.service";
			public static final String CREDIT = "com.jrm.erp.qlm.credit";
			public static final String SALE = "com.jrm.erp.qlm.crm";
		}
	}

	/** 用户身份的控制信息 */
	public static class UserInfo {
		/**
		 * sharePrefsName names the preference file; the following strings are keys within it.
		 * AUTH_ISREM and AUTO_LOC_TIME repeat in VipInfo with identical values, so they stay apart
		 * only while each is used with its own file name.
		 */
		public static final String sharePrefsName = "userInfo";
		public static final String AUTH_USERNAME = "USERNAME";
		public static final String AUTH_USERNO = "USERNO";
		public static final String AUTH_ISREM = "AUTH_ISREM";
		public static final String AUTO_LOC_TIME = "AUTO_LOC_TIME";
		/**
		 * Session flags start false and are kept only in memory.
		 */
		public static boolean IS_LOGIN = false;
		public static boolean IS_ONDUTY = false;
		public static boolean IS_OFFDUTY = false;
		public static boolean IS_DB_UPDATE = false;
		/** 用户角色 */
		public static int USER_ROLE_SALER = 2;
		public static int USER_ROLE_MANAGER = 3;
		public static int USER_ROLE_CHIEF = 4;
		public static int USER_ROLE_OFFICE = 5;
		public static int ROLE_MANAGER = 20;
		public static int USER_ROLE_CREDIT_MANAGER = 25;
		public static int USER_ROLE_SERVICE_ENGINEER = 26;
		public static int USER_ROLE_SALE_CREDIT = 169;
		/**
		 * Negative, so adding it to a date moves back seven days.
		 */
		public static int DATA_CACHE_DAY = -7;
		public static int LOCATION_AUTO_TIME = 1800;
		public static int CAN_MANAGE_ALL_SERVICER = 0;
	}

	/** 会员身份的控制信息 */
	public static class VipInfo {
		/**
		 * Mirrors UserInfo's keys under a separate preference file and adds HOME_PAGE and
		 * AUTH_ISAUTO.
		 */
		public static final String sharePrefsName = "vipInfo";
		public static final String AUTH_VIPNAME = "VIPNAME";
		public static final String AUTH_VIPNO = "VIPNO";
		public static final String AUTH_ISREM = "AUTH_ISREM";
		public static final String AUTO_LOC_TIME = "AUTO_LOC_TIME";
		public static final String HOME_PAGE = "HOME_PAGE";
		public static final String AUTH_ISAUTO = "AUTH_ISAUTO";

		public static boolean IS_ONDUTY = false;
		public static boolean IS_DB_UPDATE = false;
		/** 和处理用户GPS信息对应的控制信息 */
		public static int DATA_CACHE_DAY = -7;
		public static int LOCATION_AUTO_TIME = 1800;
		public static int CAN_MANAGE_ALL_SERVICER = 0;
	}

	/**
	 * 文件保存位置
	 * 
	 */
	public static final class FileLocation {
		/**
		 * Hard-coded absolute path, whereas PIC_PATH and ESD ask Environment at class load;
		 * PIC_PATH joins a File and a String, so the File's toString() supplies the directory
		 * text.
		 */
		public static final String File_Route = "/mnt/sdcard/PHONE_INFO";
		public static String PIC_PATH = Environment.getExternalStorageDirectory() + "/qlm_erp/picpicker/";
		/**
		 * Private data paths spell out the DIR_PACKAGE value literally, so changing one string
		 * does not update the others.
		 */
		public static final String FILE_SAVE_PATH = "/data/data/com.jrm.libpro/filedr/image";

		public static final String ESD = Environment.getExternalStorageDirectory().toString();
		// 数据库储存路径
		public static final String DB_PATH = "/data/data/com.jrm.libpro/databases";

		// 导出数据库储存路径
		public static final String DB_EXPORT_PATH = "JEREH_Phone_DB";
		// 备份数据库路径
		public static final String TEMP_DB_PATH = "/backup";
		/**
		 * TEMP_DB_PATH and TEMP_DB start with "/" to be appended to a base directory, e.g. ESD +
		 * TEMP_DB_PATH, while DB_EXPORT_PATH has no leading slash.
		 */
		public static final String TEMP_DB = "/backupdb";
	}

	/** 定位信息 */
	public static class LocInfo {
		public static final String sharePrefsName = "locInfo";
		public static final String LOC_ADDR = "LOC_ADDR";
		public static final String LOC_CITY = "LOC_CITY";
		public static final String LOC_CITYCODE = "LOC_CITYCODE";
		public static final String LOC_PROVINCE = "LOC_PROVINCE";
		/**
		 * The stored key is the value "LOC_DISTICT", not the field name, so existing saved data is
		 * only found through this constant.
		 */
		public static final String LOC_DISTRICT = "LOC_DISTICT";
		public static final String LOC_TIME = "LOC_TIME";
		public static final String LOC_LAT = "LOC_LAT";
		public static final String LOC_LON = "LOC_LON";
	}

	/**
	 * 状态码工厂类
	 * 
	 */
	public static class CodeFactroy {
		/** 成功、失败、系统出错的状态码 */
		public static String CODE_SUCCESS = "0001";
		/**
		 * Codes are strings with leading zeros and are compared as text, e.g. "0001".equals(code);
		 * parsing to int would turn "0001" into 1.
		 */
		public static String CODE_FAILURE = "0002";
		public static String CODE_SERVER_ERROR = "0003";
		/** 消息提示 */
		public static String LOAD_MSG = "载入中...";
		/**
		 * Non-final user-facing prompt texts for list loading, written in Chinese.
		 */
		public static String LOAD_ORVER_MSG = "点击加载更多...";
		public static String LOAD_FINISH_MSG = "数据已加载完毕";
	}

	/**
	 * DB_CHANGED is a mutable in-memory flag; the other three are table names matching the user,
	 * auth and role content URIs.
	 */
	public static class db {
		public static boolean DB_CHANGED = false;
		public static final String CommonSystemUser = "Phone_Comm_System_User";
		public static final String CommonSystemUserAuth = "Phone_Comm_System_User_Auth";
		public static final String CommonSystemUserRole = "Phone_Comm_System_User_Role";
	}

	/** 背景对照值 */
	public static int MBA = 0;

	public static final class searchCaseInfo {
		public static final String KEYWORD = "KEYWORD";
	}

	/**
	 * 页面跳转控制用常量
	 * 
	 */
	public static final class RequestCode {
		/**
		 * Request codes run from 1 to 8; each has a ResultCode partner equal to 10000 plus it,
		 * e.g. MTYPE_RCODE 2 and 10002.
		 */
		public static final int TAKE_PICTURE = 1;
		public static final int MTYPE_RCODE = 2;
		public static final int AREA_RCODE = 3;
		public static final int BRAND_RCODE = 4;
		public static final int PIC_RCODE = 5;
		public static final int PTYPE_RCODE = 6;
		public static final int PR_RCODE = 7;
		public static final int EXCH_SUB_RCODE = 8;
	}

	public static final class ResultCode {
		/**
		 * 10000 sits just below the paired codes 10001 to 10008; TAKE_BARCODE and ADDRESS_RCODE
		 * have no RequestCode partner.
		 */
		public static final int CANCEL_RCODE = 10000;
		public static final int TAKE_PICTURE = 10001;
		public static final int MTYPE_RCODE = 10002;
		public static final int AREA_RCODE = 10003;
		public static final int BRAND_RCODE = 10004;
		public static final int PIC_RCODE = 10005;
		public static final int PTYPE_RCODE = 10006;
		public static final int PR_RCODE = 10007;
		public static final int EXCH_SUB_RCODE = 10008;
		public static final int TAKE_BARCODE = 10009;
		public static final int ADDRESS_RCODE = 10012;
		/**
		 * A separate 20001–20004 block, with no RequestCode counterparts.
		 */
		public static final int CUSTOMER_RCODE = 20001;
		public static final int BUILDING_DETAIL_RCODE = 20002;
		public static final int COMMISSION_CONFIRM_RCODE = 20003;
		public static final int BUILDING_CITY_RCODE = 20004;
	}

	/**
	 * LIMIT_LEVEL starts null, so readers must test for null before unboxing it to int, or a
	 * NullPointerException is thrown.
	 */
	public static final class AreaSelectParams {
		// 是否限制选择到最后一级
		public static boolean LIMIT_ISLEAF = false;
		// 限制选择的级别
		public static Integer LIMIT_LEVEL = null;
	}

	/** 是否切换User标记 */
	public static boolean IS_USER_CHANGED = false;
	/** 是否第一次使用系统标记 */
	public static boolean IS_FIRST = false;
	/** TabHost 的tag */
	public static int TAB_TAG = 0;
}
