/*
 * Looks up a grid cell's photo view, its delete icon and the delete layout by resource id and
 * stores them in a PhotoAddGridAdapter.ViewHolder. unbind clears those three fields again. The
 * quoted field name goes with each lookup and cast so a failed lookup names the field.
 */
package com.torbedor.merchant.view.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.torbedor.merchant.R;

public class PhotoAddGridAdapter$ViewHolder$$ViewBinder<T extends PhotoAddGridAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Binding order is photo, delete icon, delete layout; a failed lookup leaves the later fields
     * unset.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_album_detail_photo, "field 'ivAlbumDetailPhoto'");
        target.ivAlbumDetailPhoto = finder.castView(view, R.id.iv_album_detail_photo, "field 'ivAlbumDetailPhoto'");
        view = finder.findRequiredView(source, R.id.iv_album_add_delete, "field 'ivAlbumAddDelete'");
        target.ivAlbumAddDelete = finder.castView(view, R.id.iv_album_add_delete, "field 'ivAlbumAddDelete'");
        view = finder.findRequiredView(source, R.id.layout_album_add_delete, "field 'layoutAlbumAddDelete'");
        target.layoutAlbumAddDelete = finder.castView(view, R.id.layout_album_add_delete, "field 'layoutAlbumAddDelete'");
    }

    /**
     * Drops the three view references only.
     */
    @Override public void unbind(T target) {
        target.ivAlbumDetailPhoto = null;
        target.ivAlbumAddDelete = null;
        target.layoutAlbumAddDelete = null;
    }
}
