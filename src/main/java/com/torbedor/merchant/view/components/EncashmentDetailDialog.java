/*
 * Shows the details of one withdrawal record in a dialog at the bottom of the screen: the payee,
 * the bank with the card's last four digits, and the time. The constructor stores the record;
 * showDialog then inflates and binds the layout, finds the matching card in
 * AppContext.sBankcardList, fills the texts and sizes the window. A tap outside closes it.
 */
package com.torbedor.merchant.view.components;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torbedor.merchant.AppContext;
import com.torbedor.merchant.R;
import com.torbedor.merchant.bean.BankInfoEntity;
import com.torbedor.merchant.bean.EncashmentEntity;
import com.torbedor.merchant.utils.DateUtil;

/**
 * 提现详情对话框
 */
public class EncashmentDetailDialog extends Dialog {

    private Context mContext;

    private EncashmentEntity mEntity;

    private Window mWindow;

    /**
     * Scratch holder for each format string, reused for all three lines.
     */
    String temp;

    @Bind(R.id.tv_encashment_detail_name)
    TextView tvEncashmentDetailName;

    @Bind(R.id.tv_encashment_detail_bank)
    TextView tvEncashmentDetailBank;

    @Bind(R.id.tv_detail_label)
    TextView tvEncashmentDetailTime;

    public EncashmentDetailDialog(Context context, EncashmentEntity entity) {
        super(context);
        mContext = context;
        mEntity = entity;

        // 显示该对话框
        showDialog(R.layout.dialog_layout_encashment_detail);
    }

    /**
     * 显示提现详情对话框
     *
     * @param layoutResID 对话框layout布局id
     */
    private void showDialog(int layoutResID) {

        //    取消标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutResID);
        ButterKnife.bind(this);

        //遍历查找与该提现纪录匹配的银行卡对象
        BankInfoEntity bankCard = null;
        // Linear search comparing each card id with the record's source_id; the first match wins.
        for (BankInfoEntity card : AppContext.sBankcardList) {
            if (card.id.equals(mEntity.source_id)) {
                bankCard = card;
                break;
            }
        }

        // With no matching card, all three lines keep the layout's text, including the time, even
        // though the time does not depend on the card.
        if (bankCard != null) {
            temp = mContext.getResources().getString(R.string.text_encash_payee);
            tvEncashmentDetailName.setText(String.format(temp, bankCard.name));

            temp = mContext.getResources().getString(R.string.text_encash_to);
            // Keeps only the last four characters of the card number; for example, "ABCD1234"
            // gives "1234".
            tvEncashmentDetailBank.setText(String.format(temp, bankCard.bank,
                    bankCard.number.substring(bankCard.number.length() - 4)));
            temp = mContext.getResources().getString(R.string.text_encash_time);
            tvEncashmentDetailTime.setText(String.format(temp, DateUtil.getShowTimeFromUTC(mEntity
                    .created_at)));
        }

        // 设置对话框动画及位置
        windowDeploy();

        //    设置点击外部空白处关闭对话框
        setCanceledOnTouchOutside(true);
    }

    // 设置对话框动画及位置
    public void windowDeploy() {
        mWindow = getWindow(); // 得到对话框窗口
        mWindow.setWindowAnimations(R.style.anim_dialog_slide_from_bottom);
        mWindow.setBackgroundDrawableResource(R.color.color_bg_window); // 设置窗口背景
        WindowManager.LayoutParams wl = mWindow.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Height wraps the content, so the dialog takes only its own height at the bottom of the
        // screen.
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        wl.gravity = Gravity.BOTTOM; // 设置对话框的位置在屏幕底部
        // 设置显示位置
        mWindow.setAttributes(wl);
    }
}
