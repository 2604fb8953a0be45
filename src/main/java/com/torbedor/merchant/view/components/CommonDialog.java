/*
 * A reusable dialog with a title, either a read-only message or an editable field, and positive
 * and negative buttons, all in one layout. The mode is fixed at construction: setCustomDialog
 * shows one of the two message views and gives the negative button a default dismiss. Callers then
 * fill the texts and swap listeners through the setters. The positive button does nothing until
 * setOnPositiveListener is called.
 */
package com.torbedor.merchant.view.components;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torbedor.merchant.R;

/**
 * 通用对话框
 */
public class CommonDialog extends Dialog {
    // title
    @Bind(R.id.tv_common_dialog_title)
    TextView tvTitle;
    // message
    @Bind(R.id.tv_common_dialog_message)
    TextView tvMessage;
    //EditText
    @Bind(R.id.et_common_dialog_message)
    EditText etMessage;
    // content
    @Bind(R.id.layout_common_dialog_content)
    LinearLayout layoutContent;
    // 确定按钮
    @Bind(R.id.btn_common_dialog_positive)
    Button btnPositive;
    // 取消按钮
    @Bind(R.id.btn_common_dialog_negative)
    Button btnNegative;

    /**
     * 是否是文字显示模式
     */
    private boolean mIsMessageMode;

    /**
     * Leaves message mode false, so the edit field is shown and the message view is hidden.
     */
    public CommonDialog(Context context) {
        super(context, R.style.loading_dialog);
        setCustomDialog();
    }

    public CommonDialog(Context context, boolean isMessageMode) {
        super(context, R.style.loading_dialog);
        // Must be assigned before setCustomDialog, which reads it to choose which view to show.
        mIsMessageMode = isMessageMode;
        setCustomDialog();

    }

    // 设置布局
    private void setCustomDialog() {
        setContentView(R.layout.dialog_common_layout);
        ButterKnife.bind(this);

        //是否是文字模式
        tvMessage.setVisibility(mIsMessageMode ? View.VISIBLE : View.GONE);
        etMessage.setVisibility(!mIsMessageMode ? View.VISIBLE : View.GONE);

        //默认点击取消按钮关闭对话框
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public EditText getEditText() {
        return etMessage;
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
    }

    public void setMessage(int resid) {
        tvMessage.setText(resid);
    }

    public void setTitle(String message) {
        tvTitle.setText(message);
    }

    @Override
    public void setTitle(int resid) {
        tvTitle.setText(resid);
    }

    /**
     * A null listener clears the click handler here, unlike the negative-button setters.
     */
    public void setOnPositiveListener(View.OnClickListener listener) {
        btnPositive.setOnClickListener(listener);
    }

    public void setOnPositiveListener(int resid,View.OnClickListener listener) {
        btnPositive.setText(resid);
        btnPositive.setOnClickListener(listener);
    }

    public void setOnNegativeListener(View.OnClickListener listener) {
        // A null listener keeps the default dismiss from setCustomDialog.
        if (listener != null) {
            btnNegative.setOnClickListener(listener);
        }

    }

    public void setOnNegativeListener(int resid , View.OnClickListener listener) {
        btnNegative.setText(resid);
        if (listener != null) {
            btnNegative.setOnClickListener(listener);
        }
    }
}
