package com.example.jereh.model;

/**
 * 推荐信息
 */
public class PhoneRecommendEntity {
}
