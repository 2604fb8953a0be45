/*
 * Screen for choosing a shop address: it shows the current address, starts device location,
 * searches points of interest in the located city by keyword, and offers a list of saved past
 * addresses. In edit mode (the intent flag, true by default) a chosen address is sent to the
 * server with modifyShopRequest, and the returned shop entity becomes the activity result. In
 * select mode the location entity itself is returned. MyLocationListener and
 * MyGetPoiSearchResultListener receive results asynchronously and share mLocationEntity,
 * mIsSearchMode and mIsEditMode with the click and text handlers. History lives in mLocateListData
 * and is persisted through spUtil under the "locate_history_" keys.
 */
package com.torbedor.merchant.view.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnTextChanged;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.torbedor.merchant.R;
import com.torbedor.merchant.bean.LocationEntity;
import com.torbedor.merchant.bean.ShopEntity;
import com.torbedor.merchant.net.JsonResponseUtil;
import com.torbedor.merchant.net.ShopHttpManager;
import com.torbedor.merchant.utils.DialogUtil;
import com.torbedor.merchant.utils.LogUtil;
import com.torbedor.merchant.utils.StringUtil;
import com.torbedor.merchant.view.adapters.HistoryListAdapter;
import com.torbedor.merchant.view.adapters.LocateSearchListAdapter;
import com.torbedor.merchant.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 地址选择页面
 */
public class LocationActivity extends BaseActivity {

    @Bind(R.id.et_search)
    EditText etSearch;

    @Bind(R.id.tv_shop_info_address_label)
    TextView tvShopInfoAddressLabel;

    @Bind(R.id.tv_shop_info_address)
    TextView tvShopInfoAddress;

    @Bind(R.id.tv_location_history_title)
    TextView tvLocationHistoryTitle;

    @Bind(R.id.list_view_locate_history)
    ListView listViewLocateHistory;

    @Bind(R.id.list_view_locate_search)
    ListView listViewSearch;

    @Bind(R.id.layout_shop_locate)
    View layoutShopLocate;

    @Bind(R.id.layout_shop_locate_search)
    View layoutShopLocateSearch;


    /**
     * Taken from the application object, so it outlives this activity. That is why the listener
     * registered on it is removed in onDestroy.
     */
    private LocationClient mLocationClient;

    private BDLocationListener mMyLocationListener;

    /**
     * Holds the city that keyword search needs. A null city makes updateLocateLayout start
     * location instead of searching.
     */
    private LocationEntity mLocationEntity;

    private List<String> mLocateListData;

    /**
     * True while the search box holds text. It decides whether a location callback runs a search
     * or picks an address.
     */
    private boolean mIsSearchMode;

    private boolean mIsEditMode;

    private HistoryListAdapter mAdapter;

    private LocateSearchListAdapter mSearchAdapter;

    private PoiSearch mPoiSearch;

    private RelativeLayout layoutFooterBtn; // 清楚历史的按钮

    /**
     * Set only when a non-empty result arrives, so it stays null until the first successful
     * search.
     */
    private List<PoiInfo> mSearchList;

    @Override
    public void createView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ui_location, true);
        ButterKnife.bind(this);
        hideActionbar();
        init();
    }

    private void init() {
        // A missing extra means edit mode. Only edit mode reads the incoming entity and shows the
        // history list.
        mIsEditMode = getIntent().getBooleanExtra("Key_State_flag", true); // 修改和选择
        if (mIsEditMode) {
            mLocationEntity = (LocationEntity) getIntent().getSerializableExtra("Key_ShopEntity");
            if (mLocationEntity != null) {
                tvShopInfoAddressLabel.setText("当前位置");
                tvShopInfoAddress.setText(mLocationEntity.address);
                tvShopInfoAddress.setVisibility(View.VISIBLE);
            }
        }

        // The listener is registered and the options are set before anything calls start, so the
        // first callback already uses these settings.
        mLocationClient = getMyApplication().mLocationClient;
        mMyLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener);
        initLocation();

        // 创建搜索实例
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(new MyGetPoiSearchResultListener());

        mLocateListData = new ArrayList<>();

        // The footer is added before setAdapter. At this point mLocateListData is still empty, so
        // the footer starts hidden and is shown again further down if history was loaded.
        addFooterClearBtn();

        mAdapter = new HistoryListAdapter(this);
        listViewLocateHistory.setAdapter(mAdapter);

        // search list
        etSearch.setHint(R.string.text_locate_key_hint);
        mSearchAdapter = new LocateSearchListAdapter(this);
        listViewSearch.setAdapter(mSearchAdapter);

        // getHistories fills mLocateListData in place, using the stored count key and the numbered
        // keys that share the prefix.
        spUtil.getHistories("locate_history_size", "locate_history_", mLocateListData);
        if (mLocateListData.isEmpty()) {
            tvLocationHistoryTitle.setText(R.string.text_locate_no_history);
        } else {
            tvLocationHistoryTitle.setText(R.string.text_locate_history);
            mAdapter.updateView(mLocateListData);
        }
        if (!mIsEditMode) {
            tvLocationHistoryTitle.setVisibility(View.GONE);
            listViewLocateHistory.setVisibility(View.GONE);
        } else {
            // In select mode the whole list is hidden, so the footer's visibility only matters in
            // edit mode.
            if (mLocateListData.size() == 0) {
                setFooterBtnVisible(View.GONE);
            } else {
                setFooterBtnVisible(View.VISIBLE);
            }
        }

    }

    private void addFooterClearBtn() {
        View view = View.inflate(this, R.layout.include_search_history_footer, null);
        layoutFooterBtn = (RelativeLayout) view.findViewById(R.id.sh_list_footer_content);
        Button clearBtn = (Button) view.findViewById(R.id.btn_history_clear);
        clearBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The stored history is cleared first, then the in-memory list, and the adapter is
                // refreshed with the now-empty list.
                spUtil.clearHistory("locate_history_size", "locate_history_", mLocateListData);
                mLocateListData.clear();
                mAdapter.updateView(mLocateListData);
                setFooterBtnVisible(View.GONE);
            }
        });

        if (mLocateListData.size() == 0) {
            setFooterBtnVisible(View.GONE);
        } else {
            setFooterBtnVisible(View.VISIBLE);
        }

        listViewLocateHistory.addFooterView(view);
    }

    private void setFooterBtnVisible(int visible) {
        layoutFooterBtn.setVisibility(visible);
    }


    @OnClick({R.id.iv_btn_back, R.id.iv_btn_search, R.id.layout_shop_locate_address})
    public void onBtnClick(View view) {
        switch (view.getId()) {
            // 返回
            case R.id.iv_btn_back:
                activityFinish();
                break;
            // 搜索、确定按钮
            case R.id.iv_btn_search:
                break;
            // 定位、重新定位按钮
            case R.id.layout_shop_locate_address:
                // The label text doubles as a state flag. While it reads "locating", further taps
                // do not restart the client.
                if (!tvShopInfoAddressLabel.getText().equals(getString(R.string.text_locating_label))) {
                    // Once started, the client reports every 2000 ms until stop is called.
                    // setShopAddress and the search branch of the location callback both call
                    // stop.
                    mLocationClient.start(); // 启动定位SDK
                    tvShopInfoAddressLabel.setText(R.string.text_locating_label);
                }
                break;
            default:
                break;
        }
    }

    @OnItemClick(R.id.list_view_locate_history)
    public void onHistoryListClicked(int position) {
        // The clear-history footer row comes after the entries and is no entry.
        if (position < mLocateListData.size())
            setShopAddress(mLocateListData.get(position));
    }

    @OnItemClick(R.id.list_view_locate_search)
    public void onSearchListClicked(int position) {
        // The position indexes mSearchList, which only changes when a non-empty result is shown,
        // so it matches the rows on screen.
        PoiInfo info = mSearchList.get(position);
        // Edit mode saves the POI name as the shop address. Select mode copies the POI's address
        // and coordinates into the located entity and returns it.
        if (mIsEditMode) {
            setShopAddress(info.name);
        } else {
            mLocationEntity.address = info.address;
            mLocationEntity.latitude = info.location.latitude;
            mLocationEntity.longitude = info.location.longitude;
            Intent intent = new Intent();
            intent.putExtra("Key_ModifyFlag", mLocationEntity);
            setResult(RESULT_OK, intent);
            activityFinish();
        }
    }

    @OnTextChanged(R.id.et_search)
    public void onSearchEditChanged(CharSequence s) {
        String text = s.toString();
        updateLocateLayout(text);
    }

    /**
     * An empty key shows the location panel and any other key shows the search panel. Searching
     * needs a known city. Without one, location starts, and the callback runs the search once a
     * city arrives. For example, typing "a" before any fix starts the client; the first GPS or
     * network result sets the city, searches the box text and stops the client.
     */
    private void updateLocateLayout(String key) {
        mIsSearchMode = !TextUtils.isEmpty(key);
        layoutShopLocate.setVisibility(mIsSearchMode ? View.GONE : View.VISIBLE);
        layoutShopLocateSearch.setVisibility(mIsSearchMode ? View.VISIBLE : View.GONE);
        if (mLocationEntity != null && mLocationEntity.city != null) {
            searchAddress(key);
        } else {
            mLocationClient.start(); // 启动定位SDK
        }
    }

    private void searchAddress(String key) {
        // Only the first page (0) is requested. The results come back later through
        // onGetPoiResult.
        mPoiSearch.searchInCity(new PoiCitySearchOption().city(mLocationEntity.city) // 城市
                .keyword(key) // 关键字
                .pageNum(0));
    }

    /**
     * Empty or null addresses are ignored. Stopping the client keeps later periodic callbacks from
     * saving again. The history is deduplicated by exact string, but the server save runs even
     * when the address is already in history.
     */
    private void setShopAddress(String address) {
        if (!StringUtil.isEmpty(address)) {
            tvShopInfoAddressLabel.setText(R.string.text_located_address);
            tvShopInfoAddress.setText(address);
            tvShopInfoAddress.setVisibility(View.VISIBLE);
            mLocationClient.stop();

            if (!mLocateListData.contains(address)) {
                mLocateListData.add(address);
                spUtil.saveHistory("locate_history_size", "locate_history_", mLocateListData);
            }
            saveShopAddress(address);
        }
    }

    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll"); // 设置返回的定位结果坐标系
        // The repeat interval in milliseconds. While started, a new callback arrives every 2 s.
        int span = 2000;
        option.setScanSpan(span); // 设置发起定位请求的间隔
        option.setIsNeedAddress(true); // 设置是否需要地址信息
        option.setOpenGps(true); // 设置是否使用gps
        option.setIgnoreKillProcess(false); // 设置是否在stop的时候杀死定位进程
        option.setEnableSimulateGps(false); // 设置是否需要过滤gps仿真结果
        option.setIsNeedLocationDescribe(true); // 设置是否需要位置语义化结果
        option.setIsNeedLocationPoiList(true); // 设置是否需要POI结果
        mLocationClient.setLocOption(option);
    }

    @Override
    protected void onStop() {
        mLocationClient.stop();
        super.onStop();
    }

    private void saveShopAddress(String address) {
        ShopEntity entity = new ShopEntity();
        // The request entity carries only the access token and the address. No coordinates are
        // sent.
        entity.access_token = spUtil.getOauthInfo().access_token; // 授权参数
        entity.geo = new LocationEntity();
        entity.geo.address = address;

        showRequestDialog("保存中，请稍后", false);

        ShopHttpManager.modifyShopRequest(this, entity, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                closeRequestDialog();
                LogUtil.info("成功返回", "response == " + response);
                JsonResponseUtil jsonUtil = new JsonResponseUtil(response);
                // On success the returned shop entity is passed back under "Key_ModifyFlag" and
                // the screen closes. Otherwise the server's message is shown and the screen stays
                // open.
                if (jsonUtil.isStatusOk()) {
                    ShopEntity tempEntity = jsonUtil.modelFromData(ShopEntity.class);
                    Intent intent = new Intent();
                    intent.putExtra("Key_ModifyFlag", tempEntity);
                    setResult(RESULT_OK, intent);
                    activityFinish();
                } else {
                    DialogUtil.showToast(LocationActivity.this, jsonUtil.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject responseString) {
                showFailedRequestToast(statusCode, throwable, responseString);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared client would otherwise keep calling this listener after the activity is
        // destroyed.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(mMyLocationListener);
        }
        if (mPoiSearch != null)
            mPoiSearch.destroy();
    }


    /**
     * 定位结果回调
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Each callback builds a fresh entity, which replaces any entity read from the intent.
            mLocationEntity = new LocationEntity();
            // The buffer is only used for the log line below.
            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            sb.append(location.getTime());
            sb.append("\nerror code : ");
            mLocationEntity.latitude = location.getLatitude();
            mLocationEntity.longitude = location.getLongitude();
            // Only GPS and network results fill address, city and province. Other types leave city
            // null, so a search cannot run from them.
            if (location.getLocType() == BDLocation.TypeGpsLocation) {
                // 当前为GPS定位结果
                sb.append("\naddr : ");
                sb.append(location.getStreet());
                sb.append("\ndescribe : ");
                sb.append("gps定位成功");
                mLocationEntity.address = location.getAddrStr();
                mLocationEntity.city = location.getCity();
                mLocationEntity.state = location.getProvince();
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                // 当前为网络定位结果
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                mLocationEntity.address = location.getAddrStr();
                // 保存到实体类
                mLocationEntity.city = location.getCity();
                mLocationEntity.state = location.getProvince();
                sb.append("\ndescribe : ");
                sb.append("网络定位成功");
            } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
                // 当前为离线定位结果
                sb.append("\ndescribe : ");
                sb.append("离线定位成功，离线定位结果也是有效的");
            } else if (location.getLocType() == BDLocation.TypeServerError) {
                sb.append("\ndescribe : ");
                sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
            } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                sb.append("\ndescribe : ");
                sb.append("网络不同导致定位失败，请检查网络是否通畅");
            } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                sb.append("\ndescribe : ");
                sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
            }
            // The first POI with a non-empty name replaces the address. For names "", "Plaza",
            // "Mall" the loop stops at "Plaza". If every name is empty, the address ends as the
            // last, empty name.
            List<Poi> list = location.getPoiList();// POI信息
            if (list != null) {
                sb.append("\npoilist size = : ");
                sb.append(list.size());
                for (Poi p : list) {
                    sb.append("\npoi= : ");
                    sb.append(p.getId() + " " + p.getName() + " " + p.getRank());
                    mLocationEntity.address = p.getName();
                    if (!StringUtil.isEmpty(mLocationEntity.address))
                        break;
                }
            }
            LogUtil.info("百度定位sdk", sb.toString());

            // In search mode the search runs only when a city was found, but the client is stopped
            // either way.
            if (mIsSearchMode) {
                if (mLocationEntity.city != null)
                    searchAddress(etSearch.getText().toString());
                mLocationClient.stop();
            } else if (mIsEditMode) {
                // With an empty address setShopAddress does nothing, so the client keeps running
                // and the next callback, 2 s later, tries again.
                setShopAddress(mLocationEntity.address);
            } else {
                // In select mode the first callback returns the entity with its coordinates and
                // closes the screen.
                Intent intent = new Intent();
                intent.putExtra("Key_ModifyFlag", mLocationEntity);
                setResult(RESULT_OK, intent);
                activityFinish();
            }

        }

    }


    public class MyGetPoiSearchResultListener implements OnGetPoiSearchResultListener {

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

        }

        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            // Only a null result or "not found" is treated as empty here. Any other result goes on
            // to getAllPoi.
            if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                setLoadingStatus(false, "没有搜索到相关结果");
                return;
            }
            // Kept only when it is shown, so list clicks always index the rows on screen.
            List<PoiInfo> list = poiResult.getAllPoi();
            if (list == null || list.isEmpty()) {
                setLoadingStatus(false, "没有搜索到相关结果");
            } else {
                mSearchList = list;
                mSearchAdapter.updateView(mSearchList);
                setLoadingStatus(true, null);
            }
        }
    }

}
