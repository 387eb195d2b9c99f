package com.dorsara.system.common.datacontrol.base;

/**
 * 数据服务基类
 */
public class BaseControlService {
}
