package com.dorsara.system.model;

/**
 * 会员信息
 */
public class PhoneCommVipInfo {
}
