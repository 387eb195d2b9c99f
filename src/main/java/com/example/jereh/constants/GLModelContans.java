/*
 * Holds app-wide constants: keys for passing values between screens, SharedPreferences names,
 * numeric type and status codes, and a phone-number pattern. Two static fields are mutable rather
 * than final, so any code can change them.
 */
package com.example.jereh.constants;

public class GLModelContans {
	/**
	 * Mutable and never assigned here, so it stays null until some other code sets it.
	 */
	public static String pointMallUrl;//积分商城
	public static final int APP_TYPE = 1000287;
	/**
	 * Mutable process-wide flag that starts false and is shared by every caller.
	 */
	public static boolean isConfirm = false;
	public static final String USER_CENTER_LIST_TITLE  = "USER_CENTER_LIST_TITLE";//由用户中心不同功能类型传递到内页的标题
	public static final String SETTING_NETWORK_ENTITY  = "SETTING_NETWORK_ENTITY";//传递当前正在使用的网点实体
	public static final String SETTINGHISTORY = "SETTINGHISTORY";//传递用户手机心存储的所有网点
	/**
	 * Matches 11 digits: a 1, then one of 3, 4, 5, 7 or 8, then nine more digits. For example
	 * 13812345678 matches and 12812345678 does not. Use it with full-string matching such as
	 * String.matches so that longer input is rejected.
	 */
	public static final String PHONE_LIMIT = "[1][34578]\\d{9}";//电话验证
	public static final String TYPEID = "TYPEID";
	public static final String TIRE_SALE_INFO_KEYID = "TIRE_SALE_INFO_KEYID";//获取当前PhoneTireSaleInfoEntity表的id（必须唯一）
	public static final String QUESTION_PAPER_HEAD_ID = "QUESTION_PAPER_HEAD_ID";//获取当前PhoneQuestionPaperEntity表的id（必须唯一）
	public static final String NOTICE_LIST_KEYID = "NOTICE_LIST_KEYID";//获取当前NoticeEntity表的id（必须唯一）
	/**
	 * ComplaintListFragment stores the tapped complaint's id in PlatformConstans.OBJECT_MAP under
	 * this key.
	 */
	public static final String COMPLAINT_LIST_KEYID = "COMPLAINT_LIST_KEYID";//获取当前PhoneComplaintEntity表的id（必须唯一）
	
	public class WEB_VIEW{
		public static final String url = "WEB_VIEW_URL";
		public static final String titile = "WEB_VIEW_TITLE";
	}
	
	//角色分类资源编号
	public class RoleType{
		public static final int MAMBER				=   1000286;//	会员(非管理)
	}
	
	//申请分类资源编号
	public class SpcType{
		public static final int TIRE_SALE_SPCTYPE = 1000298;	//轮胎销售
		public static final int GUARANTEE_SPCTYPE = 1000299;	//质保
		public static final int SERVICE_SPCTYPE= 1000300;  //服务申请
	}
	
	public class TireSaleApplication{
		public static final String TIRE_SALE_STATUS = "TIRE_SALE_STATUS";	//装载信息
		public static final String TIRE_SALE_CONFIRM_INFO = "TIRE_SALE_CONFIRM_INFO";	//装载信息
		public static final String TIRE_SALE_CONFIRM_SAILID = "TIRE_SALE_CONFIRM_SAILID";	//保存当前确认装载的saleId
	}
	
	public class GuaranteeApplication{
		public static final String GUARANTEE_INFO = "GUARANTEE_INFO";	//保存质保申请信息
	}
	
	public class ComplaintDealStatus{
		public static final long COMPLAINT_DEAL_STATUS_NOT_DEAL 		= 1000290;	//未处理状态
		public static final long COMPLAINT_DEAL_STATUS_DEAL 			= 1000289;	//已处理状态
	}
	
	/**
	 * Uses the same member names as ComplaintDealStatus but holds different codes, so qualify them
	 * by the enclosing class.
	 */
	public class TireSaleHistoryDealStatus{
		public static final long COMPLAINT_DEAL_STATUS_NOT_DEAL 		= 1000311;	//未处理状态
		public static final long COMPLAINT_DEAL_STATUS_DEAL 			= 1000312;	//已处理状态
	}
	
	public class SPC_TYPE{
		public static final int PONINT_CHANGE=1000368;
		public static final int TIRE_SALE=1000524;
		public static final int GARANTEE=1000525;
		public static final int QUESTION=1000526;
	} 
	
	
	//SharedPreferences的key默认值
	public class UserInfo {
		/**
		 * File name of the SharedPreferences store; the other constants in this class are keys
		 * inside it.
		 */
		public static final String SHAREDPREFERENCES_NAME = "gzlt_userinfo";
		public static final String LOGIN_ACCOUNT = "LOGIN_ACCOUNT";
		public static final String LOGIN_PASSWORD = "LOGIN_PASSWORD";
		public static final String LOGIN_IS_REMEMBER = "LOGIN_IS_REMEMBER";
		public static final String KEY_GUIDE_ACTIVITY = "guide_activity";
	}
}
