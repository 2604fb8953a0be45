/*
 * Builds the shop, promotion, goods, category, order and customer requests and hands them to
 * HttpClientHelper, one static method per server call. Simple calls carry only the access token,
 * list calls add a page number through pageParams, and create or edit calls flatten a bean through
 * beanParams, which also takes the token from the bean. Handlers receive the answer
 * asynchronously; the delete calls take no context, so closeClient cannot cancel them.
 */
package com.torbedor.merchant.net;

import android.content.Context;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torbedor.merchant.bean.GoodsEntity;
import com.torbedor.merchant.bean.PromotionEntity;
import com.torbedor.merchant.bean.ShopEntity;

import java.io.File;

/**
 * Shop, goods, category, order, customer and promotion requests. Pages start at 1.
 */
public class ShopHttpManager {

    /**
     * Every paged list call goes through here, so the token and page number always travel
     * together.
     */
    private static RequestParams pageParams(String accessToken, int page) {
        RequestParams params = HttpClientHelper.tokenParams(accessToken);
        params.put("page", page);
        return params;
    }

    // ---- shop

    public static void getShopRequest(Context context, String accessToken, JsonHttpResponseHandler handler) {
        // The singular path reads the signed-in user's own shop; the plural path below is used to
        // create one.
        HttpClientHelper.get(context, "api/shop", HttpClientHelper.tokenParams(accessToken), handler);
    }

    public static void modifyShopRequest(Context context, ShopEntity entity, JsonHttpResponseHandler handler) {
        // The token comes from the entity itself, so the bean must have access_token set before
        // the call.
        HttpClientHelper.put(context, "api/shop", HttpClientHelper.beanParams(entity), handler);
    }

    /** Applies for a shop: its name and address; the server answers the new shop, not yet approved. */
    public static void addShopRequest(Context context, ShopEntity entity, JsonHttpResponseHandler handler) {
        HttpClientHelper.post(context, "api/shops", HttpClientHelper.beanParams(entity), handler);
    }

    // ---- promotions

    public static void addPromotionRequest(Context context, PromotionEntity entity, JsonHttpResponseHandler handler) {
        HttpClientHelper.post(context, "api/promotions", HttpClientHelper.beanParams(entity), handler);
    }

    public static void modifyPromotionRequest(Context context, PromotionEntity entity,
                                              JsonHttpResponseHandler handler) {
        // The id goes in the path; beanParams leaves id out of the body because it is a
        // server-owned field.
        HttpClientHelper.put(context, "api/promotions/" + entity.id, HttpClientHelper.beanParams(entity), handler);
    }

    public static void checkPromotionRequest(Context context, String accessToken, Integer id,
                                             JsonHttpResponseHandler handler) {
        // A null id makes the path end in "null".
        HttpClientHelper.get(context, "api/promotions/" + id, HttpClientHelper.tokenParams(accessToken), handler);
    }

    public static void deletePromotionRequest(String accessToken, Integer id, JsonHttpResponseHandler handler) {
        // No context is passed, so this delete is not tied to any screen's cancellation.
        HttpClientHelper.delete("api/promotions/" + id, HttpClientHelper.tokenParams(accessToken), handler);
    }

    // ---- goods and categories

    public static void getGoodsRequest(Context context, String accessToken, int page, JsonHttpResponseHandler handler) {
        HttpClientHelper.get(context, "api/products", pageParams(accessToken, page), handler);
    }

    public static void getCategoryRequest(Context context, String accessToken, JsonHttpResponseHandler handler) {
        HttpClientHelper.get(context, "api/taxons", HttpClientHelper.tokenParams(accessToken), handler);
    }

    /**
     * The name is sent under taxon[name], the bracket form the server reads as a nested category
     * object.
     */
    public static void addCategoryRequest(Context context, String accessToken, String name,
                                          JsonHttpResponseHandler handler) {
        RequestParams params = HttpClientHelper.tokenParams(accessToken);
        params.put("taxon[name]", name);
        HttpClientHelper.post(context, "api/taxons", params, handler);
    }

    public static void deleteCategoryRequest(String accessToken, Integer id, JsonHttpResponseHandler handler) {
        HttpClientHelper.delete("api/taxons/" + id, HttpClientHelper.tokenParams(accessToken), handler);
    }

    public static void modifyCategoryRequest(Context context, String accessToken, Integer id, String name,
                                             Integer position, JsonHttpResponseHandler handler) {
        RequestParams params = HttpClientHelper.tokenParams(accessToken);
        // Only given values are sent, so a category can be renamed or moved without touching the
        // other field.
        if (name != null) params.put("taxon[name]", name);
        if (position != null) params.put("taxon[position]", position);
        HttpClientHelper.put(context, "api/taxons/" + id, params, handler);
    }

    public static void getAllCategoryDetailRequest(Context context, String accessToken, Integer categoryId,
                                                   int page, JsonHttpResponseHandler handler) {
        // Lists one category's goods, a page at a time, for the given category id.
        HttpClientHelper.get(context, "api/taxons/" + categoryId + "/products",
                pageParams(accessToken, page), handler);
    }

    /**
     * Photos are added after the bean fields; a null array sends the goods with no new images.
     */
    public static void addGoodsRequest(Context context, GoodsEntity entity, File[] photos,
                                       JsonHttpResponseHandler handler) {
        RequestParams params = HttpClientHelper.beanParams(entity);
        HttpClientHelper.putFiles(params, "product[images]", photos);
        HttpClientHelper.post(context, "api/products", params, handler);
    }

    public static void modifyGoodsRequest(Context context, GoodsEntity entity, File[] photos,
                                          JsonHttpResponseHandler handler) {
        RequestParams params = HttpClientHelper.beanParams(entity);
        HttpClientHelper.putFiles(params, "product[images]", photos);
        // Same upload shape as adding, but PUT to the goods' own id, so only non-null fields and
        // the new photos change.
        HttpClientHelper.put(context, "api/products/" + entity.id, params, handler);
    }

    public static void deleteGoodsRequest(String accessToken, Integer id, JsonHttpResponseHandler handler) {
        HttpClientHelper.delete("api/products/" + id, HttpClientHelper.tokenParams(accessToken), handler);
    }

    public static void deleteAssetsRequest(String accessToken, Integer assetId, JsonHttpResponseHandler handler) {
        // Removes one stored image by its asset id, separate from editing the goods that owns it.
        HttpClientHelper.delete("api/assets/" + assetId, HttpClientHelper.tokenParams(accessToken), handler);
    }

    public static void searchGoodsRequest(Context context, String accessToken, int page, String keyword,
                                          JsonHttpResponseHandler handler) {
        // The keyword is sent with the page so search results page like the plain list.
        RequestParams params = pageParams(accessToken, page);
        params.put("keyword", keyword);
        HttpClientHelper.get(context, "api/products/search", params, handler);
    }

    // ---- orders

    public static void getOrderInfoRequest(Context context, String accessToken, int page, String state,
                                           String paymentState, String shipmentState, Object unused,
                                           JsonHttpResponseHandler handler) {
        // State is always sent; payment and shipment states narrow the list only when given.
        RequestParams params = pageParams(accessToken, page);
        params.put("state", state);
        if (paymentState != null) params.put("payment_state", paymentState);
        if (shipmentState != null) params.put("shipment_state", shipmentState);
        HttpClientHelper.get(context, "api/orders", params, handler);
    }

    public static void searchOrderRequest(Context context, String accessToken, int page, String keyword,
                                          JsonHttpResponseHandler handler) {
        // Order search pages the same way as the order list.
        RequestParams params = pageParams(accessToken, page);
        params.put("keyword", keyword);
        HttpClientHelper.get(context, "api/orders/search", params, handler);
    }

    // ---- customers

    public static void getUserRequest(Context context, String accessToken, int page, JsonHttpResponseHandler handler) {
        // Customers of the shop, one page per call.
        HttpClientHelper.get(context, "api/customers", pageParams(accessToken, page), handler);
    }
}
