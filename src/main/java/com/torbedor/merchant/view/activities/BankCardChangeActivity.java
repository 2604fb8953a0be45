/*
 * Screen for adding, editing or deleting a bank card. When a card entity arrives in the launching
 * intent, its values fill the form; otherwise the screen is in add mode and the delete button is
 * hidden. The submit menu item validates the four inputs, strips spaces from the card number and
 * sends either a modify request that reuses the incoming entity or an add request, while the
 * delete button sends a delete request after a confirmation dialog. All three requests share one
 * response handler that closes the progress dialog and, on success, finishes with result code 100.
 * A text watcher regroups the card number into blocks of four as it is typed.
 */
package com.torbedor.merchant.view.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.torbedor.merchant.R;
import com.torbedor.merchant.bean.BankInfoEntity;
import com.torbedor.merchant.net.JsonResponseUtil;
import com.torbedor.merchant.net.TreasureHttpManager;
import com.torbedor.merchant.utils.DialogUtil;
import com.torbedor.merchant.utils.LogUtil;
import com.torbedor.merchant.view.base.BaseActivity;
import com.torbedor.merchant.view.components.CommonDialog;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 银行卡更改页面
 */
public class BankCardChangeActivity extends BaseActivity {

    @Bind(R.id.et_bank_card_account)
    EditText etBankCardAccount;
    @Bind(R.id.et_bank_card_new)
    EditText etBankCardNew;
    @Bind(R.id.et_bank_card_id)
    EditText etBankCardId;
    @Bind(R.id.et_bank_card_brand)
    EditText etBankCardBrand;
    @Bind(R.id.btn_bank_card_delete)
    Button btnBankcardDelete;

    /**
     * The card passed under "Key_CardEntity": null means add mode, and non-null means edit mode,
     * where it is the entity later modified or deleted.
     */
    private BankInfoEntity mEntity;

    @Override
    public void createView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ui_bankcard_change);
        ButterKnife.bind(this);

        init();
    }

    private void init() {

        mEntity = (BankInfoEntity) getIntent().getSerializableExtra("Key_CardEntity");

        //为银行卡号添加空格
        etBankCardNew.addTextChangedListener(new AutoAddSpaceTextWatcher(etBankCardNew));

        // The grouping watcher is registered before this branch, so filling in an existing number
        // with setText also passes through it, and a stored number longer than three characters
        // appears already grouped.
        if(mEntity == null) {//mEntity不存在，银行卡添加
            setActionBarTitle(R.string.text_bankcard_add);
            btnBankcardDelete.setVisibility(View.GONE);
        } else {
            mEntity.access_token = spUtil.getOauthInfo().access_token;
            etBankCardAccount.setText(mEntity.name);
            etBankCardNew.setText(mEntity.number);
            etBankCardId.setText(mEntity.id_card_no);
            etBankCardBrand.setText(mEntity.bank);
        }
    }

    /**
     * 执行银行卡信息提交
     */
    public void authentication() {

        //账户信息
        String temp = etBankCardAccount.getText().toString();
        // Fields are checked in the order name, ID number, bank, card number. The first empty one
        // shows its toast and returns before any progress dialog or request.
        if (TextUtils.isEmpty(temp)) {
            DialogUtil.showToast(this, "请填写持卡人姓名");
            return;
        }

        BankInfoEntity entity = new BankInfoEntity();
        entity.access_token = spUtil.getOauthInfo().access_token;
        entity.name         = temp;

        temp = etBankCardId.getText().toString();
        if (TextUtils.isEmpty(temp)) {
            DialogUtil.showToast(this, "请填写持卡人身份证");
            return;
        }
        entity.id_card_no   = temp;

        temp = etBankCardBrand.getText().toString();
        if (TextUtils.isEmpty(temp)) {
            DialogUtil.showToast(this, "请填写银行名称");
            return;
        }
        entity.bank         = temp;

        temp = etBankCardNew.getText().toString();
        if (TextUtils.isEmpty(temp)) {
            DialogUtil.showToast(this, "请填写银行卡号");
            return;
        }
        // The display spaces added by the watcher are removed, so "6222 0212 3456" is sent as
        // "622202123456".
        entity.number       = temp.replaceAll("\\s", "");//将银行卡中空格符全部删除

        showRequestDialog("加载中", false);

        // In edit mode the validated values are copied onto the incoming entity instead of sending
        // the new one, so any other fields it carried from the intent go with the modify request.
        if(mEntity != null) {//修改银行卡
            mEntity.access_token = spUtil.getOauthInfo().access_token;
            mEntity.name = entity.name;
            mEntity.id_card_no = entity.id_card_no;
            mEntity.bank = entity.bank;
            mEntity.number = entity.number;
            modifyBankcard(mEntity);
        } else {//添加银行卡
            addNewBankcard(entity);
        }
    }

    /**
     * The button is hidden when no entity was passed, so this runs only in edit mode. Deletion
     * starts only from the dialog's positive button, which dismisses the dialog before the
     * progress dialog appears.
     */
    @OnClick(R.id.btn_bank_card_delete)
    public void onBtnClick() {
        final CommonDialog dialog = new CommonDialog(this, true);
        dialog.setTitle(R.string.msg_dialog_title_prompt);
        dialog.setMessage(R.string.msg_delete_bankcard);
        dialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showRequestDialog("删除中", false);
                deleteBankcard(mEntity);
            }
        });
        dialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_submit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the submit item is consumed here; every other item goes to the base class, and its
        // return value is passed through.
        boolean result = true;
        if(item.getItemId() == R.id.action_submit)
            authentication();
        else
            result = super.onOptionsItemSelected(item);
        return result;
    }

    private void addNewBankcard(BankInfoEntity bankInfoEntity) {
        TreasureHttpManager.addBankCardRequest(this, bankInfoEntity, new MyJsonHttpResponseHandler());
    }

    private void modifyBankcard(BankInfoEntity bankInfoEntity) {
        TreasureHttpManager.modifyBankCardRequest(this, bankInfoEntity, new MyJsonHttpResponseHandler());
    }

    private void deleteBankcard(BankInfoEntity bankInfoEntity) {
        TreasureHttpManager.deleteBankCardRequest(bankInfoEntity, new MyJsonHttpResponseHandler());
    }

    /**
     * Shared by the add, modify and delete requests. A delete counts as done when isDeleteRequest
     * accepts the status code, and an add or modify counts as done when isStatusOk holds. Either
     * way, result code 100 is set for the caller before the screen closes. Any other successful
     * response only closes the progress dialog and leaves the screen open.
     */
    class MyJsonHttpResponseHandler extends JsonHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            closeRequestDialog();
            LogUtil.info("成功返回", "response == " + response);

            JsonResponseUtil jsonUtil = new JsonResponseUtil(response);
            if (jsonUtil.isDeleteRequest(statusCode)//删除操作
                    || jsonUtil.isStatusOk()//添加与修改操作
                    ) {//返回上一页面，并刷新信息
                setResult(100);
                finish();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject responseString) {
            // The screen is not finished here, so the form keeps its input for another attempt.
            showFailedRequestToast(statusCode, throwable, responseString);
        }
    }

    /**
     * 为银行卡号添加空格
     * 通过此方法动态监听添加空格功能
     */
    class AutoAddSpaceTextWatcher implements TextWatcher {

        private int beforeTextLength = 0;//改变之前长度
        private int onTextLength = 0;//实时长度
        /**
         * Set in onTextChanged when a regroup is due and cleared afterwards. While it is true, the
         * callbacks triggered by the watcher's own setText return early, which keeps it from
         * reformatting its own output again and again.
         */
        private boolean isChanged = false;

        private int location = 0;//记录光标的位置
        private char[] tempChar;
        private EditText mTextInput;
        private StringBuffer buffer;
        /**
         * Spaces in the text before the edit; they are compared with the spaces after regrouping
         * to shift the cursor.
         */
        private int spaceNumberB;

        public AutoAddSpaceTextWatcher(EditText editText) {
            this.mTextInput = editText;
            buffer = new StringBuffer();//用来存储输入的字符
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

            // The buffer is emptied at the start of every edit so that onTextChanged can refill it
            // with the whole new text.
            beforeTextLength = s.length();
            if (buffer.length() > 0) {
                buffer.delete(0, buffer.length());
            }
            spaceNumberB = 0;
            for (int i = 0; i < s.length(); i++) {
                if (s.charAt(i) == ' ') {
                    spaceNumberB++;
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            onTextLength = s.length();
            buffer.append(s.toString());
            // No regrouping happens when the length is unchanged (one character replaced by
            // another), when the text has three characters or fewer, or when this call comes from
            // the watcher's own setText. That last case also resets the flag.
            if (onTextLength == beforeTextLength || onTextLength <= 3 || isChanged) {
                isChanged = false;
                return;
            }
            isChanged = true;
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (isChanged) {
                location = mTextInput.getSelectionEnd();
                int index = 0;
                // All spaces are dropped first, so typed or misplaced spaces never survive. The
                // index advances only when nothing was deleted.
                while (index < buffer.length()) {
                    if (buffer.charAt(index) == ' ') {
                        buffer.deleteCharAt(index);
                    } else {
                        index++;
                    }
                }

                index = 0;
                int konggeNumberC = 0;
                while (index < buffer.length()) {
                    // Inserting at 4, 9, 14 and 19 and then stepping past the new space gives
                    // blocks of four: "12345" becomes "1234 5", and "123456789" becomes "1234 5678
                    // 9". From the seventeenth digit on, the digits stay in one block.
                    if (index == 4 || index == 9 || index == 14 || index == 19) {
                        buffer.insert(index, ' ');
                        konggeNumberC++;
                    }
                    index++;
                }

                // The cursor moves right by the number of spaces gained. Typing a fifth digit
                // after "1234" leaves the cursor at 5; one space is added against none before, so
                // it lands at 6, after "1234 5". When spaces are lost, as on deletion, the
                // position is kept and then clamped to the new length.
                if (konggeNumberC > spaceNumberB) {
                    location += (konggeNumberC - spaceNumberB);
                }

                tempChar = new char[buffer.length()];
                buffer.getChars(0, buffer.length(), tempChar, 0);
                String str = buffer.toString();
                if (location > str.length()) {
                    location = str.length();
                } else if (location < 0) {
                    location = 0;
                }

                // setText re-enters this watcher while isChanged is still true, so the nested
                // onTextChanged returns early and the nested afterTextChanged does nothing.
                mTextInput.setText(str);
                Editable etable = mTextInput.getText();
                Selection.setSelection(etable, location);
                isChanged = false;
            }
        }

    }

}
