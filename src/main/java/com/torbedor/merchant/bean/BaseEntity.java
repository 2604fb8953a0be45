/*
 * Serializable base with an access token; the key hooks return null unless overridden, and
 * one-argument calls pass a null class name.
 */
package com.torbedor.merchant.bean;

import java.io.Serializable;

public abstract class BaseEntity implements Serializable {
    public String access_token;

    public String getParamKey(Object key) {
        return getParamKey(key, null);
    }

    public String getParamKey(Object key, String classFullName) {
        return null;
    }
}
