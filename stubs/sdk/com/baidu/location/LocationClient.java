/*
 * Stand-in for the Baidu location SDK (the device's position). There is no positioning service
 * here: start() delivers a network fix, on the main thread and then every scan span while started,
 * at the position set by the app's string resource "stub_location"
 * ("latitude,longitude,province,city,street,place").
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            BDLocation fix = fix();
            for (BDLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(fix);
            if (started && option.scanSpan >= 1000) handler.postDelayed(this, option.scanSpan);
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) return;
        started = true;
        handler.post(deliver);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    private BDLocation fix() {
        int id = context.getResources().getIdentifier("stub_location", "string", context.getPackageName());
        // A stub_location value with fewer than six comma-separated fields throws here, where the
        // real client would report a position.
        String[] p = context.getString(id).split(",");
        BDLocation l = new BDLocation();
        // The type is always TypeNetWorkLocation, even with setOpenGps(true), where Baidu's client
        // can report TypeGpsLocation.
        l.locType = BDLocation.TypeNetWorkLocation;
        l.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        l.latitude = Double.parseDouble(p[0]);
        l.longitude = Double.parseDouble(p[1]);
        l.province = p[2];
        l.city = p[3];
        l.street = p[4];
        l.addrStr = p[2] + p[3] + p[4];
        l.poiList = Arrays.asList(new Poi("1", p[5], 1.0));
        return l;
    }
}
