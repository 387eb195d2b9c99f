package com.dorsara.system.contans;

import com.dorsara.platform.constans.PlatformConstans;

/**
 * 业务常量
 */
public class BusinessModelContans {
	/** 服务地址，以 / 结尾 */
	public static String rootUrl = PlatformConstans.rootUrl;
}
