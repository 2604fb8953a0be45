/*
 * Serializable photo reference whose toString returns its url, which may be null.
 */
package com.torbedor.merchant.bean;

import java.io.Serializable;

public class PhotoEntity implements Serializable {
    public Integer id;
    public String url;

    @Override
    public String toString() {
        return url;
    }
}
