/*
 * Stand-in for the Baidu map SDK (map search server). There is no search server here: a city
 * search looks through the places listed in com/baidu/mapapi/search/places.txt (one a line:
 * city|name|address|latitude|longitude) for those in the city whose name or address holds the
 * keyword, 10 a page, and answers through the listener on the main thread.
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    /**
     * A fixed page size: this PoiCitySearchOption has no pageCapacity setting, unlike Baidu's.
     */
    private static final int PAGE_CAPACITY = 10;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        if (option.city == null || option.keyword == null) return false;
        final PoiResult result = new PoiResult();
        List<PoiInfo> found = new ArrayList<>();
        for (PoiInfo info : places()) {
            // Matching here is exact city equality plus a case-sensitive substring test on name or
            // address.
            if (info.city.equals(option.city)
                    && (info.name.contains(option.keyword) || info.address.contains(option.keyword))) {
                found.add(info);
            }
        }
        int from = option.pageNum * PAGE_CAPACITY;
        if (from >= found.size()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.allPoi = new ArrayList<>(found.subList(from, Math.min(found.size(), from + PAGE_CAPACITY)));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetPoiResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    private static List<PoiInfo> places() {
        List<PoiInfo> list = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                PoiSearch.class.getResourceAsStream("/com/baidu/mapapi/search/places.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                String[] p = line.split("\\|");
                if (p.length < 5) continue;
                PoiInfo info = new PoiInfo();
                info.city = p[0];
                info.name = p[1];
                info.address = p[2];
                info.location = new LatLng(Double.parseDouble(p[3]), Double.parseDouble(p[4]));
                list.add(info);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }
}
