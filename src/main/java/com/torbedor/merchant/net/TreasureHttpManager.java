/*
 * Sends the money requests of the merchant account through HttpClientHelper: balance and
 * withdrawal history, bank cards, and new withdrawals. Calls built from a BankInfoEntity take the
 * token and card id from the bean; the others take the token as an argument.
 */
package com.torbedor.merchant.net;

import android.content.Context;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torbedor.merchant.bean.BankInfoEntity;

/**
 * Income, withdrawal and bank-card requests.
 */
public class TreasureHttpManager {

    /**
     * Note the two different paths: withdraws returns the withdrawable summary, withdrawals is the
     * paged history and the endpoint for new withdrawals.
     */
    public static void getWithDrawsRequest(Context context, String accessToken, JsonHttpResponseHandler handler) {
        HttpClientHelper.get(context, "api/withdraws", HttpClientHelper.tokenParams(accessToken), handler);
    }

    public static void getWithDrawedRequest(Context context, String accessToken, int page,
                                            JsonHttpResponseHandler handler) {
        RequestParams params = HttpClientHelper.tokenParams(accessToken);
        params.put("page", page);
        HttpClientHelper.get(context, "api/withdrawals", params, handler);
    }

    public static void getBankCardsRequest(Context context, String accessToken, JsonHttpResponseHandler handler) {
        HttpClientHelper.get(context, "api/bank_cards", HttpClientHelper.tokenParams(accessToken), handler);
    }

    public static void addBankCardRequest(Context context, BankInfoEntity entity, JsonHttpResponseHandler handler) {
        HttpClientHelper.post(context, "api/bank_cards", HttpClientHelper.beanParams(entity), handler);
    }

    public static void modifyBankCardRequest(Context context, BankInfoEntity entity, JsonHttpResponseHandler handler) {
        // The card id forms the path, and beanParams leaves id out of the body.
        HttpClientHelper.put(context, "api/bank_cards/" + entity.id, HttpClientHelper.beanParams(entity), handler);
    }

    public static void deleteBankCardRequest(BankInfoEntity entity, JsonHttpResponseHandler handler) {
        // Both the token and the id come from the bean, so it must hold both.
        HttpClientHelper.delete("api/bank_cards/" + entity.id, HttpClientHelper.tokenParams(entity.access_token),
                handler);
    }

    /** A withdrawal of the amount to the bank card. */
    public static void withdrawRequest(Context context, String accessToken, String amount, Integer bankCardId,
                                       JsonHttpResponseHandler handler) {
        // The amount is passed as text, so the caller decides its formatting.
        RequestParams params = HttpClientHelper.tokenParams(accessToken);
        params.put("amount", amount);
        // The chosen bank card travels under source_id.
        params.put("source_id", bankCardId);
        HttpClientHelper.post(context, "api/withdrawals", params, handler);
    }
}
