/* Stand-in for the Baidu location SDK (the device's position): receives fixes from LocationClient. */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
