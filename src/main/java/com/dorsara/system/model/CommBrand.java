package com.dorsara.system.model;

/**
 * 品牌
 */
public class CommBrand {
}
