/*
 * Robolectric tests of the goods add and edit screen. open builds the intent from the stub's
 * taxons and, for an edit, its product. Tests fill the title, price and unit, add photos, submit
 * through action_submit and check the toast and the stored product. A fake media store provider
 * installed in setUp serves the album rows and file URIs. shoot stands in for the camera app by
 * writing a bundled image to the path the screen asked for. The album test goes through
 * PhotoAlbumActivity and PhotoAlbumDetailActivity and passes each result back by hand.
 */
package com.torbedor.merchant.view.activities;

import android.app.Activity;
import android.content.*;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.*;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.torbedor.merchant.AppContext;
import com.torbedor.merchant.R;
import com.torbedor.merchant.StubBackend;
import com.torbedor.merchant.bean.GoodsCategoryEntity;
import com.torbedor.merchant.bean.GoodsEntity;
import com.torbedor.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.io.*;
import java.util.ArrayList;

import static com.torbedor.merchant.GoodsTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoodsAddActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubBackend.reset();
        StubBackend.loggedIn();
        // Registers Media under the MediaStore authority, so the app's media queries in these
        // tests reach the fake.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    /** The device's media store: two pictures in one album; a scanned file keeps its address. */
    public static class Media extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            // The argument is taken as a filesystem path and handed back as a file URI under
            // EXTRA_STREAM.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
        @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String order) {
            // Columns come from the caller's projection and each row gives id, album name and 0 in
            // that order, so it fits only a three-column projection; ids 11 and 12 match the
            // streams the album test registers.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{11, "相机", 0});
            cursor.addRow(new Object[]{12, "相机", 0});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        /**
         * Writes change nothing: insert gives null, and delete and update report 0 rows.
         */
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private GoodsAddActivity open(Integer goodsId) {
        // Opens the screen with the first two categories.
        return open(goodsId, 2);
    }

    /** The screen given the first categoryCount categories. */
    private GoodsAddActivity open(Integer goodsId, int categoryCount) {
        ArrayList<GoodsCategoryEntity> categories = new ArrayList<>();
        for (int id = 1; id <= categoryCount; id++) {
            // Ids run from 1 to categoryCount in the stub taxons, so a count of 0 gives an empty
            // category list.
            categories.add(new Gson().fromJson(byId(server, "taxons", id), GoodsCategoryEntity.class));
        }
        Intent intent = new Intent(AppContext.getAppContext(), GoodsAddActivity.class);
        intent.putExtra("Key_CategoryEntity", categories);
        if (goodsId != null) {
            // A product extra switches the screen to editing that product.
            intent.putExtra("Key_GoodsEntity", new Gson().fromJson(byId(server, "products", goodsId), GoodsEntity.class));
        }
        return Robolectric.buildActivity(GoodsAddActivity.class, intent).setup().get();
    }

    private static InputStream picture() {
        try {
            // Opens a fresh stream on each call, since each use reads and closes it; the
            // IOException is rethrown unchecked so that lambdas can call this.
            return AppContext.getAppContext().getAssets().open("ic_add_photo.png");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** The add tile's dialog, then the choice: 0 camera, 1 album. */
    private ShadowActivity.IntentForResult choosePhoto(GoodsAddActivity activity, int choice) {
        GridView grid = (GridView) activity.findViewById(R.id.grid_view_add_photos);
        // The add tile is the last cell of the photo grid.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        // Picks an item in the chooser dialog; the item started determines the intent returned
        // below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** The camera app (the host's part) writes its picture where it was asked to, and answers. */
    private void shoot(GoodsAddActivity activity, boolean taken) throws Exception {
        ShadowActivity.IntentForResult camera = choosePhoto(activity, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The image is written before the result is delivered, so on RESULT_OK the screen finds
        // the file in place; read returns -1 at the end, which stops the loop.
        try (InputStream in = picture(); OutputStream out = new FileOutputStream(output.getPath())) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        // A cancelled shot still leaves the file behind, so the test shows that the screen ignores
        // it.
        shadowOf(activity).receiveResult(camera.intent, taken ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
    }

    private String submit(Activity activity, String title, String price, String unit) {
        // A null argument leaves that field as it was, so values typed by earlier calls carry
        // over.
        if (title != null) ((EditText) activity.findViewById(R.id.et_goods_title)).setText(title);
        if (price != null) ((EditText) activity.findViewById(R.id.et_goods_price)).setText(price);
        if (unit != null) ((EditText) activity.findViewById(R.id.et_goods_style)).setText(unit);
        shadowOf(activity).clickMenuItem(R.id.action_submit);
        return ShadowToast.getTextOfLatestToast();
    }

    private int cells(GoodsAddActivity activity) {
        // The count includes the add tile, so it equals the photo count plus one.
        return ((GridView) activity.findViewById(R.id.grid_view_add_photos)).getAdapter().getCount();
    }

    @Test
    public void addGoodsChecksEachFieldAndUploadsTheCameraPhoto() throws Exception {
        final GoodsAddActivity activity = open(null);
        // The photo is checked before any text field.
        assertEquals("请添加商品图片", submit(activity, null, null, null));
        shoot(activity, false);
        assertEquals(1, cells(activity));     // a cancelled shot leaves the add tile
        shoot(activity, true);
        assertEquals(2, cells(activity));
        // After the photo, the order is title, price, unit; each call fills one more field and
        // keeps the earlier ones.
        assertEquals("请填写商品标题", submit(activity, null, null, null));
        assertEquals("请填写商品价格", submit(activity, "砂糖橘", null, null));
        assertEquals("请填写商品单位", submit(activity, null, "8.8", null));
        ((Spinner) activity.findViewById(R.id.spinner_goods_category)).setSelection(1);
        submit(activity, null, null, "斤");
        StubBackend.await(() -> activity.isFinishing());
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AppContext.sIsGoodsInfoChanged);
        JsonObject added = byId(server, "products", 23);
        assertEquals("砂糖橘", added.get("name").getAsString());
        assertEquals("饮料", added.getAsJsonObject("taxon").get("name").getAsString());
        // The typed 8.8 is stored with two decimals as 8.80.
        assertEquals("8.80", added.getAsJsonArray("variants").get(0).getAsJsonObject().get("price").getAsString());
        assertEquals(1, added.getAsJsonArray("photos").size());
    }

    @Test
    public void addGoodsRetriedAfterARefusalSendsOneVariant() throws Exception {
        final GoodsAddActivity activity = open(null);
        shoot(activity, true);
        submit(activity, "  ", "8.8", "斤");      // the server wants a title
        // Waits until the latest dialog, shown for the request, has closed after the refusal.
        StubBackend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
        submit(activity, "砂糖橘", null, null);
        StubBackend.await(() -> activity.isFinishing());
        // A single variant after two submits shows the retry did not add the unit a second time.
        assertEquals(1, byId(server, "products", 23).getAsJsonArray("variants").size());
    }

    @Test
    public void withNoCategoriesAnAddIsRefusedAndAnEditKeepsTheCategory() throws Exception {
        GoodsAddActivity add = open(null, 0);
        shoot(add, true);
        // With an empty category list, an add is refused before anything is sent.
        assertEquals("请先添加商品分类", submit(add, "砂糖橘", "8.8", "斤"));

        // An edit with no categories still submits, keeping the product's own category.
        final GoodsAddActivity edit = open(2, 0);
        submit(edit, "海南香蕉（特价）", null, null);
        StubBackend.await(() -> edit.isFinishing());
        JsonObject goods = byId(server, "products", 2);
        assertEquals("海南香蕉（特价）", goods.get("name").getAsString());
        assertEquals("水果", goods.getAsJsonObject("taxon").get("name").getAsString());
    }

    @Test
    public void addGoodsWithPhotosPickedFromTheAlbum() throws Exception {
        for (int id = 11; id <= 12; id++) {
            // Streams for ids 11 and 12, the two rows the fake provider lists, so the screens can
            // read both pictures.
            shadowOf(AppContext.getAppContext().getContentResolver()).registerInputStreamSupplier(
                    Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id), () -> picture());
        }
        final GoodsAddActivity activity = open(null);
        ShadowActivity.IntentForResult album = choosePhoto(activity, 1);
        // Request code 7 is the album request; its result is what adds the chosen pictures to the
        // grid.
        assertEquals(7, album.requestCode);
        PhotoAlbumActivity folders = Robolectric.buildActivity(PhotoAlbumActivity.class, album.intent).setup().get();
        ListView folderList = (ListView) folders.findViewById(R.id.list_view_album);
        // The folder label shows the album name and its row count, 2.
        assertEquals("相机（2）", folderList.getAdapter().getItem(0));
        folderList.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult photos = shadowOf(folders).getNextStartedActivityForResult();
        PhotoAlbumDetailActivity detail = Robolectric.buildActivity(PhotoAlbumDetailActivity.class, photos.intent).setup().get();
        GridView grid = (GridView) detail.findViewById(R.id.grid_view_photos);
        row(grid, 1).performClick();
        row(grid, 1).performClick();      // a second tap puts it back
        // After the two taps on row 1 cancel out, only row 0 is chosen, which is why the product
        // ends up with one photo.
        row(grid, 0).performClick();
        shadowOf(detail).clickMenuItem(R.id.action_submit);
        assertEquals(100, shadowOf(detail).getResultCode());
        // Forwarding 100 to the folder screen makes it finish and pass a result on, and the test
        // hands that code to the add screen.
        shadowOf(folders).receiveResult(photos.intent, 100, null);
        assertTrue(folders.isFinishing());
        shadowOf(activity).receiveResult(album.intent, shadowOf(folders).getResultCode(), null);
        // Two cells: the one chosen picture and the add tile.
        assertEquals(2, cells(activity));

        submit(activity, "砂糖橘", "8.8", "斤");
        StubBackend.await(() -> activity.isFinishing());
        assertEquals(1, byId(server, "products", 23).getAsJsonArray("photos").size());
    }

    @Test
    public void editGoodsWithPhotosAddedAndDeleted() throws Exception {
        final GoodsAddActivity activity = open(2);
        assertEquals("海南香蕉", ((EditText) activity.findViewById(R.id.et_goods_title)).getText().toString());
        GridView grid = (GridView) activity.findViewById(R.id.grid_view_add_photos);
        row(grid, 0).findViewById(R.id.iv_album_add_delete).performClick();
        assertEquals("无法删除商品图片", ShadowToast.getTextOfLatestToast());   // the last photo stays
        shoot(activity, true);
        shoot(activity, true);
        assertEquals(4, cells(activity));     // the photo, two new ones, the add tile
        // Deleting the product's existing photo goes to the server at once, before any submit, as
        // the empty photos array shows.
        row(grid, 0).findViewById(R.id.iv_album_add_delete).performClick();
        StubBackend.await(() -> cells(activity) == 3);
        assertEquals(0, byId(server, "products", 2).getAsJsonArray("photos").size());

        submit(activity, "海南香蕉（特价）", "2.99", "把");
        StubBackend.await(() -> activity.isFinishing());
        JsonObject goods = byId(server, "products", 2);
        assertEquals("海南香蕉（特价）", goods.get("name").getAsString());
        // The variant keeps its id 2 and takes the new unit and price.
        assertEquals("[{\"id\":2,\"name\":\"把\",\"price\":\"2.99\"}]", goods.get("variants").toString());
        // The two new shots are uploaded on submit, replacing the deleted photo.
        assertEquals(2, goods.getAsJsonArray("photos").size());
    }

    @Test
    public void shelveAndDeleteFromTheEditScreen() throws Exception {
        final GoodsAddActivity shelve = open(3);
        // Product 3 is on the shelf, so the button offers to take it off.
        assertEquals("下架", text(shelve.getWindow().getDecorView(), R.id.btn_goods_unshelve));
        shelve.findViewById(R.id.btn_goods_unshelve).performClick();
        StubBackend.await(() -> shelve.isFinishing());
        assertFalse(byId(server, "products", 3).get("available").getAsBoolean());

        final GoodsAddActivity delete = open(4);
        delete.findViewById(R.id.btn_goods_delete).performClick();
        // The delete takes effect only after the confirmation dialog's positive button.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_common_dialog_positive).performClick();
        StubBackend.await(() -> delete.isFinishing());
        // The product is gone from the stub, so the lookup by id returns null.
        assertNull(byId(server, "products", 4));
    }
}
