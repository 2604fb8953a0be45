/*
 * Shows a full-screen dialog anchored at the bottom whose text depends on the shop approval state
 * read from shared preferences. The constructor inflates the layout, binds the views, fills them
 * in setDialogView and sizes the window in windowDeploy, in that order. For a shop under review,
 * it shows a line where the service number is underlined and clickable, built by
 * getSpannableString; tapping that span places a call. The handle button dismisses the dialog, and
 * the add button opens AddShopActivity for a result.
 */
package com.torbedor.merchant.view.components;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torbedor.merchant.R;
import com.torbedor.merchant.db.SpDataUtils;
import com.torbedor.merchant.utils.CommonUtil;
import com.torbedor.merchant.utils.Constants;
import com.torbedor.merchant.view.activities.AddShopActivity;

import java.util.Locale;

/**
 * 未开店等状态提示对话框
 */
public class AddShopDialog extends Dialog {

    // 异常情况客户电话
    private static final String NUMBER = "4000000000";

    private Context mContext;

    private int mShopApprovedState;

    @Bind(R.id.tv_add_shop_check)
    TextView tvQuery;

    @Bind(R.id.tv_add_shop_info)
    TextView tvInfo;

    @Bind(R.id.tv_btn_handle)
    TextView btnHandle;

    @Bind(R.id.btn_add_shop)
    Button btnAddShop;

    public AddShopDialog(Context context) {
        super(context);
        mContext = context;

        // 显示该对话框
        showDialog(R.layout.dialog_layout_add_shop);
    }

    /**
     * 显示对话框
     *
     * @param layoutResID 对话框layout布局id
     */
    private void showDialog(int layoutResID) {

        //    取消标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Window features must be requested before content is set, so requestWindowFeature comes
        // first. ButterKnife.bind then needs the inflated views, and setDialogView needs the bound
        // fields.
        setContentView(layoutResID);
        ButterKnife.bind(this);

        // 设置对话框内容
        setDialogView();

        // 设置对话框动画及位置
        windowDeploy();

        //    设置点击外部空白处不关闭对话框
        setCanceledOnTouchOutside(false);
    }

    // 设置对话框内容
    public void setDialogView() {

        //获取SharePreference 数据对象
        SpDataUtils sp = SpDataUtils.init(mContext);
        mShopApprovedState = sp.getShopApprovedState();

        //根据不同状态显示不同dialog内容
        switch (mShopApprovedState) {
            case SpDataUtils.STATE_UN_CHECK:
                btnHandle.setText(R.string.text_cancel);
                tvInfo.setText(R.string.msg_no_shop);
                break;
            // While the shop is under review, the add button is hidden and the query line takes
            // its place.
            case SpDataUtils.STATE_CHECKING:
                btnHandle.setText(R.string.text_finished);
                tvInfo.setText(R.string.msg_apply_shop_success);
                btnAddShop.setVisibility(View.GONE);
                //显示查询按钮
                tvQuery.setVisibility(View.VISIBLE);

                //设置查询按钮的spannable效果
                String temp = mContext.getString(R.string
                        .msg_approve_shop_check);

                // NUMBER fills the format string and is then searched for in the result, so only
                // that part of the line becomes the link.
                tvQuery.setText(getSpannableString(String.format(temp, NUMBER),
                        NUMBER, true));
                // Without LinkMovementMethod, the TextView would not pass touches to the
                // ClickableSpan.
                tvQuery.setMovementMethod(LinkMovementMethod.getInstance());
                break;
            // Any other state leaves the texts and visibilities the layout already has.
            default:
                break;
        }
    }

    // 设置对话框动画及位置
    public void windowDeploy() {
        Window mWindow = getWindow(); // 得到对话框窗口
        mWindow.setWindowAnimations(R.style.anim_dialog_slide_from_bottom);
        mWindow.setBackgroundDrawableResource(R.color.color_bg_window); // 设置窗口背景
        // getAttributes returns the window's parameters; the changes take effect only once
        // setAttributes is called below.
        WindowManager.LayoutParams wl = mWindow.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.MATCH_PARENT;

        wl.gravity = Gravity.BOTTOM; // 设置对话框的位置在屏幕底部
        // 设置显示位置
        mWindow.setAttributes(wl);
    }

    // 点击事件
    @OnClick({R.id.tv_btn_handle, R.id.btn_add_shop})
    public void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_btn_handle:
                dismiss();
                break;
            case R.id.btn_add_shop:        //添加店铺
                // The dialog stays open while AddShopActivity starts; the request code lets the
                // caller recognise the returning result.
                CommonUtil.startNewActivity(mContext, AddShopActivity.class, Constants.REQUEST_UPDATE_FINISHED);
                break;
            default:
                break;
        }
    }


    /**
     * 获取到button的文本处理
     *
     * @param s     原文本
     * @param keyStr 查询文本
     * @param isUnderline 是否使用下划线
     * @return 处理过的文本spannable
     */
    public CharSequence getSpannableString(String s, String keyStr, boolean isUnderline) {
        SpannableString ret_str = new SpannableString(s);

        Locale locale = Locale.getDefault();
        // The search ignores case under the default locale. For example, s "Call ABC now" with
        // keyStr "abc" gives index 5, so the spans cover 5 to 8.
        int index = s.toLowerCase(locale).indexOf(
                keyStr.toLowerCase(locale));

        if (index != -1) {
            if (isUnderline) {
                ret_str.setSpan(new UnderlineSpan(), index, keyStr.length()
                        + index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // A match always gets the click span, and gets the underline only when isUnderline is
            // true.
            ret_str.setSpan(new NoLineClickSpan(keyStr), index, keyStr.length()
                    + index, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            // With no match, the plain string comes back, with no link and no underline.
            return s;
        }
        return ret_str;
    }


    /**
     * 设置button无下划线
     */
    private class NoLineClickSpan extends ClickableSpan {
        String text;

        public NoLineClickSpan(String keyStr) {
            this.text = keyStr;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Because super is not called, ClickableSpan's default link colour and underline are
            // skipped. Any underline then comes only from the separate UnderlineSpan.
            ds.setColor(0xff999999);
        }

        /**
         * Dials NUMBER, whatever text the span covers.
         */
        @Override
        public void onClick(View widget) {
            // 拨打客服电话
            CommonUtil.makeACall(mContext,NUMBER);
        }
    }
}
