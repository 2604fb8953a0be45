/* Stand-in for the Baidu map SDK's initialiser: there is no map service here, so it does nothing. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
