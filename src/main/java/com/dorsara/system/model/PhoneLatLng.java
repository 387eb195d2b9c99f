package com.dorsara.system.model;

/**
 * 维修点坐标
 */
public class PhoneLatLng {
}
