/*
 * Assigns PhotoAlbumDetailActivity's photo grid from the layout on bind, failing with the quoted
 * field description if the id is absent, and nulls the field on unbind.
 */
package com.torbedor.merchant.view.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.torbedor.merchant.R;

public class PhotoAlbumDetailActivity$$ViewBinder<T extends com.torbedor.merchant.view.activities.PhotoAlbumDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.grid_view_photos, "field 'gridViewPhotos'");
    target.gridViewPhotos = finder.castView(view, R.id.grid_view_photos, "field 'gridViewPhotos'");
  }

  @Override public void unbind(T target) {
    target.gridViewPhotos = null;
  }
}
