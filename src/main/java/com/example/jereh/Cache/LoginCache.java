/*
 * Keeps the signed-in user's session objects and a login flag in one static, process-wide LRU
 * cache, so any screen can read what another stored without passing it along. Each kind of data
 * sits under its own fixed string key. Typed setters write a value and getters cast it back, and a
 * getter returns null until its setter has run.
 */
package com.example.jereh.Cache;

import android.util.LruCache;

import com.example.jereh.model.ClientRegEntity;
import com.example.jereh.model.PhoneEsNetwork;
import com.example.jereh.model.PhoneEsNetworkAcct;
import com.example.jereh.model.UserEntity;

/**
 * 基本身份信息
 */
public class LoginCache {

    /**
     * Capacity 10 counts entries, because sizeOf is not overridden. Only five keys are ever used,
     * so none of them is evicted.
     */
    private static LruCache lruCache = new LruCache<Object, Object>(10);
    // 用户身份信息
    public static void setUserSession(UserEntity session) {
        if (session != null) {
            lruCache.put("user", session);
        }
    }
    public static void clearSession(){
        lruCache.remove("user");
    }
    // 设置用户帐号信息
    public static void setAcctSession(PhoneEsNetworkAcct session) {
        if (session != null) {
            lruCache.put("acct", session);
        }
    }
    public static void clearNetworkSession() {
        lruCache.remove("net");
    }
    public static PhoneEsNetwork getNetworkSession() {
        return (PhoneEsNetwork) lruCache.get("net");
    }
    // 设置网络信息
    public static void setNetworkSession(PhoneEsNetwork session) {
        if (session != null) {
            lruCache.put("net", session);
        }
    }

    // 清除Session
    public static void clearAcctSession() {
        lruCache.remove("acct");
    }

    // 获取用户帐号信息
    public static PhoneEsNetworkAcct getAcctSession() {
        return (PhoneEsNetworkAcct) lruCache.get("acct");
    }

    public static UserEntity getUserSession() {
        return (UserEntity) lruCache.get("user");
    }

    /**
     * object must not be null, because LruCache.put throws NullPointerException on a null value.
     */
    public static void setClientReg(ClientRegEntity object) {
        lruCache.put("clientReg", object);
    }

    public static ClientRegEntity getClientReg() {
        return (ClientRegEntity) lruCache.get("clientReg");
    }

    // 是否登录
    public static boolean isLogin() {
        // Yields false until setIsLogin has run; after that it unboxes the Boolean stored under
        // isLogin.
        if (lruCache.get("isLogin") != null) {
            return (Boolean) lruCache.get("isLogin");
        } else {
            return false;
        }
    }

    // 设置登录状态
    public static void setIsLogin(boolean b) {
        lruCache.put("isLogin", b);
    }

}
