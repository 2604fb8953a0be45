package com.torbedor.merchant.view.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.torbedor.merchant.R;
import com.torbedor.merchant.utils.Constants;
import com.torbedor.merchant.utils.LocalImageHelper;
import com.torbedor.merchant.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's photo albums. A tap opens the album's photos to pick from; once they are
 * confirmed (result 100) this screen closes too, and the goods screen reads the picks.
 */
public class PhotoAlbumActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private List<String> mFolderNames;

    @Override
    public void createView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ui_album);
        setActionBarTitle(R.string.text_album);
        LocalImageHelper helper = LocalImageHelper.getInstance();
        mFolderNames = helper.getFolderNames();
        List<String> rows = new ArrayList<>();
        for (String name : mFolderNames) {
            rows.add(name + "（" + helper.getFolder(name).size() + "）");
        }
        ListView listView = (ListView) findViewById(R.id.list_view_album);
        listView.setEmptyView(findViewById(R.id.tv_album_empty));
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, PhotoAlbumDetailActivity.class);
        intent.putExtra("key_folder_name", mFolderNames.get(position));
        startActivityForResult(intent, Constants.REQUEST_CODE_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Constants.RESULT_CODE_CLOSE) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
