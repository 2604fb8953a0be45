/*
 * Shows the photos of one local image folder in a grid. The folder is named by the intent extra
 * "key_folder_name", which also becomes the title. Photo data comes from the shared
 * LocalImageHelper instance. The submit menu item marks that same instance as accepted, then
 * closes with RESULT_CODE_CLOSE, so the outcome is left both in the helper and in the result code.
 */
package com.torbedor.merchant.view.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.GridView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torbedor.merchant.R;
import com.torbedor.merchant.utils.Constants;
import com.torbedor.merchant.utils.LocalImageHelper;
import com.torbedor.merchant.view.adapters.AlbumDetailGridAdapter;
import com.torbedor.merchant.view.base.BaseActivity;

public class PhotoAlbumDetailActivity extends BaseActivity {

    @Bind(R.id.grid_view_photos)
    GridView gridViewPhotos;

    private AlbumDetailGridAdapter mAdapter;

    private String mFolderName;

    @Override
    public void createView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ui_album_detail, true);
        ButterKnife.bind(this);
        initialize();
    }

    private void initialize() {
        // If the extra is missing, mFolderName is null and is passed as-is to setTitle and
        // getFolder.
        mFolderName = getIntent().getStringExtra("key_folder_name");
        setTitle(mFolderName);

        mAdapter = new AlbumDetailGridAdapter(this);
        gridViewPhotos.setAdapter(mAdapter);

        getAlbumList();
    }

    private void getAlbumList() {
        mAdapter.upadteData(LocalImageHelper.getInstance().getFolder(mFolderName));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_submit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandled = true;
        int id = item.getItemId();
        if (id == R.id.action_submit) {
            // The flag lives on the singleton, so it outlasts this activity.
            LocalImageHelper.getInstance().setResultOk(true);
            setResult(Constants.RESULT_CODE_CLOSE);
            activityFinish();
        } else {
            isHandled = super.onOptionsItemSelected(item);
        }
        return isHandled;
    }

}
