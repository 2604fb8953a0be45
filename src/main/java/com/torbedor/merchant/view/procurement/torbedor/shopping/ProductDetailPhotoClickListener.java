/*
 * Turns a tap on a product's photo into a launch of ImagePagerActivity that gets every photo URL
 * of the product, in list order, as a string-list extra and starts at index 0; with no photos the
 * tap does nothing.
 */
package com.torbedor.merchant.view.procurement.torbedor.shopping;

import android.content.Intent;
import android.view.View;

import com.torbedor.merchant.view.procurement.torbedor.found.showimage.ImagePagerActivity;
import com.torbedor.merchant.view.procurement.torbedor.web.modle.Photo;
import com.torbedor.merchant.view.procurement.torbedor.web.modle.Product;

import java.util.ArrayList;

/**
 * A tap on the product's photo opens all its photos full-screen, from the first; a product
 * without photos has nothing to open.
 */
class ProductDetailPhotoClickListener implements View.OnClickListener {
    final ProductDetailActivity activity;
    final Product goods;

    ProductDetailPhotoClickListener(ProductDetailActivity activity, Product goods) {
        this.activity = activity;
        this.goods = goods;
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> urls = new ArrayList<String>();
        // A null photo list is treated the same as an empty one, so both lead to the early return
        // below.
        if (goods.getPhotos() != null) {
            for (Photo photo : goods.getPhotos()) {
                // Each Photo adds one entry, so list index i in the pager is the product's i-th
                // photo.
                urls.add(photo.getUrl());
            }
        }
        // The return keeps the pager from ever being opened with an empty URL list.
        if (urls.isEmpty()) {
            return;
        }
        Intent intent = new Intent(activity, ImagePagerActivity.class);
        intent.putStringArrayListExtra(ImagePagerActivity.EXTRA_IMAGE_URLS, urls);
        // Index 0 makes the pager always open on the product's first photo, whichever one was
        // tapped.
        intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_INDEX, 0);
        activity.startActivity(intent);
    }
}
