package com.example.jereh.model;

/**
 * 客户端注册信息
 */
public class ClientRegEntity {
}
