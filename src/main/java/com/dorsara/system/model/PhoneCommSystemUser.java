package com.dorsara.system.model;

/**
 * 系统用户
 */
public class PhoneCommSystemUser {
}
