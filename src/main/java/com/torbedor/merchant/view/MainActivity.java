package com.torbedor.merchant.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.torbedor.merchant.AppContext;
import com.torbedor.merchant.R;
import com.torbedor.merchant.background.JPushSettingService;
import com.torbedor.merchant.bean.HomeItemEntity;
import com.torbedor.merchant.bean.ShopEntity;
import com.torbedor.merchant.db.SpDataUtils;
import com.torbedor.merchant.net.JsonResponseUtil;
import com.torbedor.merchant.net.ShopHttpManager;
import com.torbedor.merchant.utils.CommonUtil;
import com.torbedor.merchant.utils.Constants;
import com.torbedor.merchant.view.activities.LoginActivity;
import com.torbedor.merchant.view.activities.OrderManagerActivity;
import com.torbedor.merchant.view.activities.PurchaseWebActivity;
import com.torbedor.merchant.view.activities.SettingActivity;
import com.torbedor.merchant.view.base.BaseActivity;
import com.torbedor.merchant.view.base.BaseFragment;
import com.torbedor.merchant.view.components.AddShopDialog;
import com.torbedor.merchant.view.fragments.CustomerFragment;
import com.torbedor.merchant.view.fragments.GoodsFragment;
import com.torbedor.merchant.view.fragments.IncomeFragment;
import com.torbedor.merchant.view.fragments.ShopFragment;
import com.torbedor.merchant.view.procurement.torbedor.shopping.ShopMainActivity;

import org.apache.http.Header;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen: a grid of tiles, each opening a part of the shop manager. Without a stored
 * login it opens the login screen instead.
 */
public class MainActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /** Settings answers Constants.RESULT_CODE_CLOSE after a logout. */
    private static final int REQUEST_SETTING = 9;

    private final List<HomeItemEntity> mItems = new ArrayList<>();
    private final List<Class<?>> mTargets = new ArrayList<>();
    private AddShopDialog mAddShopDialog;

    @Override
    public void createView(Bundle savedInstanceState) {
        SpDataUtils sp = SpDataUtils.init(this);
        if (!sp.isLogin() || sp.getOauthInfo() == null) {
            CommonUtil.startNewActivity(this, LoginActivity.class);
            finish();
            return;
        }
        setContentView(R.layout.activity_ui_main);
        addTile(R.drawable.ic_home_order, R.string.text_home_order, OrderManagerActivity.class);
        addTile(R.drawable.ic_home_goods, R.string.text_home_goods, GoodsFragment.class);
        addTile(R.drawable.ic_home_customer, R.string.text_home_customer, CustomerFragment.class);
        addTile(R.drawable.ic_home_income, R.string.text_home_income, IncomeFragment.class);
        addTile(R.drawable.ic_home_shop, R.string.text_home_shop, ShopFragment.class);
        addTile(R.drawable.ic_home_procurement, R.string.text_home_procurement, ShopMainActivity.class);
        addTile(R.drawable.ic_home_purchase, R.string.text_home_purchase, PurchaseWebActivity.class);
        addTile(R.drawable.ic_home_setting, R.string.text_home_setting, SettingActivity.class);
        GridView grid = (GridView) findViewById(R.id.gv_home);
        grid.setAdapter(new HomeAdapter());
        grid.setOnItemClickListener(this);

        openOrdersOnNotify(getIntent());
        checkShopState();
        versionCheck(false);
        if (!spUtil.isAliasConfiged()) {
            startService(new Intent(getApplicationContext(), JPushSettingService.class));
        }
    }

    private void addTile(int iconId, int titleId, Class<?> target) {
        HomeItemEntity item = new HomeItemEntity();
        item.resId = iconId;
        item.title = getString(titleId);
        mItems.add(item);
        mTargets.add(target);
    }

    /** Records the shop's approval state and shows AddShopDialog while the shop is not approved. */
    private void checkShopState() {
        ShopHttpManager.getShopRequest(this, spUtil.getOauthInfo().access_token, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                JsonResponseUtil jsonUtil = new JsonResponseUtil(response);
                if (jsonUtil.isStatusOk()) {
                    String state = jsonUtil.modelFromData(ShopEntity.class).state;
                    spUtil.setShopApprovedState(spUtil.getLoginUserPhone(), Integer.parseInt(state));
                }
                if (spUtil.getShopApprovedState() != SpDataUtils.STATE_APPROVED) {
                    mAddShopDialog = new AddShopDialog(MainActivity.this);
                    mAddShopDialog.show();
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openOrdersOnNotify(intent);
    }

    private void openOrdersOnNotify(Intent intent) {
        if (intent.getBooleanExtra(Constants.KEY_NOTIFICATION_CLICED, false)) {
            CommonUtil.startNewActivity(this, OrderManagerActivity.class);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Class<?> target = mTargets.get(position);
        if (BaseFragment.class.isAssignableFrom(target)) {
            Intent intent = new Intent(this, FragmentHostActivity.class);
            intent.putExtra(Constants.KEY_FRAGMENT_ID, target.getName());
            intent.putExtra(Intent.EXTRA_TITLE, mItems.get(position).title);
            startActivity(intent);
        } else if (target == SettingActivity.class) {
            CommonUtil.startNewActivity(this, target, REQUEST_SETTING);
        } else {
            CommonUtil.startNewActivity(this, target);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SETTING && resultCode == Constants.RESULT_CODE_CLOSE) {
            AppContext.sIsLoginStatusExpired = false;
            CommonUtil.startNewActivity(this, LoginActivity.class);
            finish();
        }
        // AddShopDialog starts AddShopActivity (request code 8) from this activity.
        if (requestCode == Constants.REQUEST_UPDATE_FINISHED && mAddShopDialog != null) {
            mAddShopDialog.setDialogView();
        }
    }

    private class HomeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_home_grid, parent, false);
            }
            HomeItemEntity item = mItems.get(position);
            TextView title = (TextView) convertView.findViewById(R.id.tv_home_item);
            title.setText(item.title);
            title.setCompoundDrawablesWithIntrinsicBounds(0, item.resId, 0, 0);
            return convertView;
        }
    }
}
