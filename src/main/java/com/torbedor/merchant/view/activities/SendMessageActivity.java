/*
 * Sends one promotional text to the customers passed in the intent under "Key_BaseData". init
 * reads that list once and prepares the count label, which stays hidden. On a send click, a
 * non-empty text is passed to CommonUtil.sendSmsMsg with the customers' login fields joined into
 * one recipient string.
 */
package com.torbedor.merchant.view.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torbedor.merchant.R;
import com.torbedor.merchant.bean.CustomerEntity;
import com.torbedor.merchant.utils.CommonUtil;
import com.torbedor.merchant.utils.DialogUtil;
import com.torbedor.merchant.view.base.BaseActivity;

import java.util.List;

/**
 * 发送推广信息界面
 */
public class SendMessageActivity extends BaseActivity {

    @Bind(R.id.tv_promote_msg_count)
    TextView tvPromoteMsgCount;
    @Bind(R.id.et_promote_msg)
    EditText etPromoteMsg;

    private List<CustomerEntity> mListData;

    @Override
    public void createView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ui_send_msg);
        ButterKnife.bind(this);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // Unchecked cast of the serialized extra; the list read here is used by every send.
        mListData = (List<CustomerEntity>) getIntent().getSerializableExtra("Key_BaseData");

        String countMsg = getResources().getString(R.string.text_send_msg_count);
        // The count text is filled with 2 and then hidden, so it is not shown.
        tvPromoteMsgCount.setText(String.format(countMsg, 2));
        tvPromoteMsgCount.setVisibility(View.GONE);
    }

    @OnClick(R.id.btn_send_msg)
    public void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_send_msg:
                // 获取推广信息的内容
                String msg = etPromoteMsg.getText().toString();

                // Only a zero-length text is rejected; the text is not trimmed, so spaces alone
                // pass.
                if (TextUtils.isEmpty(msg)) {
                    DialogUtil.showToast(this, "不能发空消息");
                } else {
                    // Each login is followed by ";", so logins x and y give "x;y;" with a trailing
                    // separator, and an empty list gives "".
                    String phoneNumbers = "";
                    // 提取手机号码
                    for(CustomerEntity entity: mListData){
                        phoneNumbers += entity.login + ";";
                    }
                    CommonUtil.sendSmsMsg(this, phoneNumbers, msg);
                }
                break;

            default:
                break;
        }
    }
}
