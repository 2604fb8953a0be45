/*
 * Lets a merchant create new goods or edit existing ones. The mode depends only on whether the
 * goods entity passed in the intent has an id. The photo grid shows mSelectedListData when adding
 * and mExistListData when editing, and each list ends with an add tile that opens the camera or
 * the album picker. onActivityResult then calls startPhotoCompress, which makes cache copies and
 * fills mUploadFiles. The submit menu, the delete button and the shelve button each send a
 * request, and one shared response handler closes the screen on success.
 */
package com.torbedor.merchant.view.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.torbedor.merchant.AppContext;
import com.torbedor.merchant.R;
import com.torbedor.merchant.bean.AlbumEntity;
import com.torbedor.merchant.bean.GoodsCategoryEntity;
import com.torbedor.merchant.bean.GoodsEntity;
import com.torbedor.merchant.bean.PhotoEntity;
import com.torbedor.merchant.net.JsonResponseUtil;
import com.torbedor.merchant.net.ShopHttpManager;
import com.torbedor.merchant.utils.CommonUtil;
import com.torbedor.merchant.utils.Constants;
import com.torbedor.merchant.utils.DialogUtil;
import com.torbedor.merchant.utils.FileUtil;
import com.torbedor.merchant.utils.LocalImageHelper;
import com.torbedor.merchant.utils.LogUtil;
import com.torbedor.merchant.utils.StringUtil;
import com.torbedor.merchant.view.adapters.PhotoAddGridAdapter;
import com.torbedor.merchant.view.base.BaseActivity;
import com.torbedor.merchant.view.components.CommonDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class GoodsAddActivity extends BaseActivity{
	@Bind(R.id.et_goods_title)					EditText 	etGoodsTitle;
	@Bind(R.id.et_goods_description)			EditText 	etGoodsDescription;
	@Bind(R.id.et_goods_price)					EditText	etGoodsPrice;
	@Bind(R.id.grid_view_add_photos)			GridView 	gridViewAddPhotos;
	@Bind(R.id.et_goods_style)					EditText	etGoodsStyle;
	@Bind(R.id.layout_goods_style)				LinearLayout layoutGoodsStyle;
	@Bind(R.id.btn_goods_delete)				Button 		btnGoodsDelete;
	@Bind(R.id.btn_goods_unshelve)				Button 		btnGoodsUnShelve;
	@Bind(R.id.spinner_goods_category)			Spinner 	spinnerCategory;
	@Bind(R.id.layout_goods_category)			RelativeLayout  layoutCategory;
	
	private List<AlbumEntity>	mSelectedListData;
	private List<AlbumEntity> mExistListData;
	private PhotoAddGridAdapter mAdapter;
	private File mTempFile;
	private GoodsEntity mAddedEntity;
	private File[] mUploadFiles;
	private List<GoodsCategoryEntity> mCategoryListData;
	private GoodsCategoryEntity mSelectEntity;
	private File mCameraFile;
	
	@Override
	public void createView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_ui_goods_add);
		ButterKnife.bind(this);
		init();
	}
	
	private void init(){
		
		mAddedEntity = (GoodsEntity) getIntent().getSerializableExtra("Key_GoodsEntity");
		// Both extras are optional: with no entity the screen adds new goods, and with no category
		// list it hides the category row, the submit menu and the delete and shelve buttons.
		mCategoryListData = (List<GoodsCategoryEntity>) getIntent().getSerializableExtra("Key_CategoryEntity");
		if(mCategoryListData != null && !mCategoryListData.isEmpty()){
			String[] items = StringUtil.getStringArray(mCategoryListData);
		      ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, items);
		      spinnerCategory.setAdapter(spinnerAdapter);
			spinnerCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position,
						long id) {
					// The position is used as an index into mCategoryListData, so the spinner
					// items must be in the same order as that list.
					mSelectEntity = mCategoryListData.get(position);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					
				}
			});
		}else{
			// When no category can be chosen, mSelectEntity stays null and addGoods refuses to
			// submit.
			layoutCategory.setVisibility(View.GONE);
		}
		if(mAddedEntity == null)
			mAddedEntity = new GoodsEntity();
		// Each request reads the token from the entity, so it is set here for both modes.
		mAddedEntity.access_token = spUtil.getOauthInfo().access_token;
		mSelectedListData = LocalImageHelper.getInstance().getCheckedItems();
		
		if(!mSelectedListData.isEmpty()){
			mSelectedListData.clear();			//清空之前操作
		}
		// initGoodsInfo must run before the adapter is built, because it creates mExistListData.
		if(isGoodsEditMode()){								//编辑商品模式
			setActionBarTitle(mAddedEntity.name);
			initGoodsInfo();
			mAdapter = new PhotoAddGridAdapter(this, mExistListData);
		}else{
			mAdapter = new PhotoAddGridAdapter(this, mSelectedListData);
		}
		mAdapter.setEditMode(isGoodsEditMode());
		gridViewAddPhotos.setAdapter(mAdapter);
		// Compressed copies of the chosen photos are written to this cache directory.
		mTempFile = FileUtil.getFileDir(this, "/Torbedor/caches/thumbs/");
	}
	
	private void initGoodsInfo(){
		etGoodsTitle.setText(mAddedEntity.name);
		etGoodsDescription.setText(mAddedEntity.description);
		// Edit mode expects at least one variant, and the first one supplies the price and unit.
		etGoodsPrice.setText(mAddedEntity.variants.get(0).price);
		etGoodsStyle.setText(mAddedEntity.variants.get(0).name);
		mExistListData = new ArrayList<AlbumEntity>();
		for(PhotoEntity entity : mAddedEntity.photos){
			AlbumEntity tempEntity = new AlbumEntity();
			tempEntity.originalUri = entity.url;
			tempEntity.id = entity.id;
			mExistListData.add(tempEntity);
		}
		
		if(mCategoryListData != null){
			btnGoodsDelete.setVisibility(View.VISIBLE);
			btnGoodsUnShelve.setVisibility(View.VISIBLE);
			// If the goods are available, the button offers to take them off the shelf; otherwise
			// it offers to put them on.
			btnGoodsUnShelve.setText(mAddedEntity.available ? 
					R.string.text_btn_unshelve_goods : R.string.text_btn_shelve_goods);
			// Goods without a category leave the spinner at its current choice.
			if(mAddedEntity.taxon == null || mAddedEntity.taxon.id == null){
				return;
			}
			for(int i = 0; i < mCategoryListData.size(); i++){
				if(mAddedEntity.taxon.id.equals(mCategoryListData.get(i).id)){
					spinnerCategory.setSelection(i, true);
					mSelectEntity = mCategoryListData.get(i);
					break;
				}
				
			}
		}
	}
	
	/**
	 * 若商品实体ID不为空为编辑商品
	 */
	private boolean isGoodsEditMode(){
		return mAddedEntity.id != null;
	}
	
	@OnClick({R.id.btn_goods_delete, R.id.btn_goods_unshelve})
	public void onBtnClick(View view){
		switch (view.getId()) {
		case R.id.btn_goods_unshelve:
			// The current flag is passed in: true means an unshelve request, and false means a
			// shelve request.
			unShelveGoods(mAddedEntity.available);
			break;
		case R.id.btn_goods_delete:
			showDeleteDialog();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.info("onActivityResult", "requestCode = " + requestCode);
		LogUtil.info("onActivityResult", "resultCode = " + resultCode);
		switch (requestCode) {
		case Constants.REQUEST_CODE_CAMERA:		// 拍照添加后返回
			if(resultCode == RESULT_OK){
				// The camera writes to mCameraFile, which was set just before it opened, so the
				// file itself is used rather than the returned intent.
				Uri uri = Uri.fromFile(mCameraFile);
				AlbumEntity entity = new AlbumEntity();
				entity.thumbnailUri = uri.toString();
				entity.originalUri = uri.toString();
				LocalImageHelper.getInstance().setResultOk(true);
				mSelectedListData.add(entity);
				// Recompresses every selected photo, not only the new one.
				startPhotoCompress();
			}else{
				// The add tile was taken out before the camera opened; a cancelled shot puts it back.
				mAdapter.replaceWith(isGoodsEditMode() ? mExistListData : mSelectedListData);
			}
			
			break;
		case Constants.REQUEST_CODE_PICK:
			LogUtil.info("相册选图", "回调");
			// Runs whatever result code the picker returns; the missing break has no effect
			// because default only breaks.
			startPhotoCompress();
		default:
			break;
		}
		
	}
	
	@OnItemClick(R.id.grid_view_add_photos)
	public void onListItemClick(int position){
		
		AlbumEntity entity ;
		// The position indexes whichever list backs the adapter in the current mode.
		if(!isGoodsEditMode())
			entity = mSelectedListData.get(position);
		else
			entity = mExistListData.get(position);
		
		if(entity.isAddBtn)
			showAlbumChooseDialog();
		else{
			LogUtil.info("相册选图", "预览图片");
		}
	}
	
	/**
	 * 显示添加图片对话框
	 */
	private void showAlbumChooseDialog(){
		AlertDialog photoDialog = new AlertDialog.Builder(this)
				.setItems(new String[] {"拍照","从相册选择"}, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(!isGoodsEditMode())
							mSelectedListData.remove(mSelectedListData.size() - 1);	//移除最后的添加按钮
						else
							mExistListData.remove(mExistListData.size() - 1);
						if(which == 0){
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							// A name based on the current time gives each photo a separate file.
							String tempFileName = "Thumb-" + System.currentTimeMillis()  + ".jpg";
							mCameraFile = new File(AppContext.getCameraDir(), tempFileName);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraFile));
							startActivityForResult(intent, Constants.REQUEST_CODE_CAMERA);
						}else if(which == 1){
							CommonUtil.startNewActivity(GoodsAddActivity.this, 
									PhotoAlbumActivity.class, Constants.REQUEST_CODE_PICK);
						}
					}
				})
				.create();
		photoDialog.show();
	}
	
	/**
	 * 显示删除商品提示对话框
	 */
	private void showDeleteDialog(){
		final CommonDialog dialog = new CommonDialog(this, true);
		dialog.setTitle(R.string.msg_dialog_title_prompt);
		dialog.setMessage(R.string.msg_delete_goods);
		dialog.setOnPositiveListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				deleteGoods();
			}
		});
		dialog.show();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if(mCategoryListData != null){
			getMenuInflater().inflate(R.menu.menu_submit, menu);
		}
		// Returning true shows the menu even when it is empty, which is the case when no category
		// list was passed.
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = true;
		if(item.getItemId() == R.id.action_submit){
			if(isGoodsEditMode())
				modifyGoods();
			else
				addGoods();
		}else
			flag =  super.onOptionsItemSelected(item);
		return flag;
	}
	
	/**
	 * 退出操作
	 */
	private void exit(){
		// In edit mode the screen closes at once, without a prompt and without clearing the image
		// helper.
		if(isGoodsEditMode()){
			finish();
			return;
		}
		// Confirmation is asked for only when a title has been typed.
		if(!TextUtils.isEmpty(etGoodsTitle.getText())){
			final CommonDialog dialog = new CommonDialog(this, true);
			dialog.setTitle(R.string.msg_dialog_title_prompt);
			dialog.setMessage("确定取消添加商品？");
			dialog.setOnPositiveListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					clearAndClose();
				}
			});
			dialog.show();
		}else{
			clearAndClose();
		}
	}
	
	@Override
	public void activityFinish() {
		// Both the toolbar finish and the back key go through exit, so the same prompt applies to
		// each.
		exit();
	}
	
	@Override
	public void onBackPressed() {
		exit();
	}
	
	/**
	 * 清除缓存关闭窗口
	 */
	private void clearAndClose(){
		LocalImageHelper.getInstance().clear();
		finish();
	}

	public void startPhotoCompress(){
		Uri[] uris = new Uri[mSelectedListData.size()];
		for(int i = 0; i < mSelectedListData.size(); i++){
			AlbumEntity entity = mSelectedListData.get(i);
			uris[i] = Uri.parse(entity.originalUri);
			// Each cache file is named after the source URI's hash. For example, a URI whose
			// hashCode is 12345 gets thumbs/12345.jpg, and originalUri is changed to point at that
			// copy.
			File files = new File(mTempFile,  uris[i].hashCode() + ".jpg");
			entity.originalUri = Uri.fromFile(files).toString();
			// In edit mode, new photos are appended after the existing ones so the grid shows
			// both; photos picked earlier are there already.
			if(isGoodsEditMode() && !mExistListData.contains(entity))
				mExistListData.add(entity);
		}
		
		// mUploadFiles is rebuilt from mSelectedListData only, so in edit mode only newly added
		// photos are uploaded and existing ones are never sent again.
		mUploadFiles = FileUtil.getBitmapFile(this, mTempFile, uris);
		
		if(isGoodsEditMode())
			mAdapter.replaceWith(mExistListData);
		else
			mAdapter.replaceWith(mSelectedListData);
	}
	
	private void addGoods(){
		// Checks run in order, and the first one that fails shows its toast and stops the submit.
		// mUploadFiles stays null until a compression has run.
		if(mSelectedListData.size() == 0){
			DialogUtil.showToast(this, "请添加商品图片");
			return;
		}
		if(mUploadFiles == null){
			DialogUtil.showToast(this, "请添加商品图片");
			return;
		}
		String goodsTitle = etGoodsTitle.getText().toString();
		if(TextUtils.isEmpty(goodsTitle)){
			DialogUtil.showToast(this, "请填写商品标题");
			return;
		}
		String goodsPrice = etGoodsPrice.getText().toString();
		if(TextUtils.isEmpty(goodsPrice)){
			DialogUtil.showToast(this, "请填写商品价格");
			return;
		}
		String goodsStyle = etGoodsStyle.getText().toString();
		if(TextUtils.isEmpty(goodsStyle)){
			DialogUtil.showToast(this, "请填写商品单位");
			return;
		}
		// A category is required for new goods but optional for edits.
		if(mSelectEntity == null){
			DialogUtil.showToast(this, "请先添加商品分类");
			return;
		}
		
		mAddedEntity.name = goodsTitle;
		mAddedEntity.description = etGoodsDescription.getText().toString();
		GoodsEntity.GoodsTypeAttrs goodsTypeAttrs = new GoodsEntity.GoodsTypeAttrs();
		goodsTypeAttrs.price = etGoodsPrice.getText().toString();
		goodsTypeAttrs.name = etGoodsStyle.getText().toString();
		// New goods have one variant; a submit retried after a refusal replaces the earlier one.
		mAddedEntity.variants.clear();
		mAddedEntity.variants.add(goodsTypeAttrs);
		mAddedEntity.taxon_id = mSelectEntity.id;
		showRequestDialog("正在提交", true);
		// The entity is sent together with the compressed files; the response handler finishes the
		// activity.
		ShopHttpManager.addGoodsRequest(this, mAddedEntity, mUploadFiles, new MyJsonHttpResponseHandler());
	}
	
	private void deleteGoods(){
		showRequestDialog("正在删除商品", false);
		// The request carries only the token and the goods id, and success also goes through the
		// shared handler.
		ShopHttpManager.deleteGoodsRequest(spUtil.getOauthInfo().access_token, mAddedEntity.id, 
				new MyJsonHttpResponseHandler());
	}
	private void modifyGoods(){
		// Unlike addGoods, only the title and price are required here; the unit may be left empty.
		String goodsTitle = etGoodsTitle.getText().toString();
		if(TextUtils.isEmpty(goodsTitle)){
			DialogUtil.showToast(this, "请填写商品标题");
			return;
		}
		String goodsPrice = etGoodsPrice.getText().toString();
		if(TextUtils.isEmpty(goodsPrice)){
			DialogUtil.showToast(this, "请填写商品价格");
			return;
		}
		mAddedEntity.name = goodsTitle;
		mAddedEntity.description = etGoodsDescription.getText().toString();
		// The goods' own variant (the one shown in lists) takes the new price and unit.
		GoodsEntity.GoodsTypeAttrs goodsTypeAttrs = mAddedEntity.variants.get(0);
		goodsTypeAttrs.price = etGoodsPrice.getText().toString();
		goodsTypeAttrs.name = etGoodsStyle.getText().toString();
		// With no category list to choose from, the goods keep their category.
		if(mSelectEntity != null)
			mAddedEntity.taxon_id = mSelectEntity.id;
		
		showRequestDialog("正在更新商品信息", false);
		// mUploadFiles is null when no photo was added, so only the fields are sent.
		ShopHttpManager.modifyGoodsRequest(this, mAddedEntity, mUploadFiles, new MyJsonHttpResponseHandler());
	}
	
	private void unShelveGoods(boolean isUnShelve){
		// The flag is flipped on the entity before sending, and the request carries no files, so
		// the photos are left untouched.
		mAddedEntity.available = !isUnShelve;
		showRequestDialog(isUnShelve ? "正在下架" : "正在上架", false);;
		ShopHttpManager.modifyGoodsRequest(this, mAddedEntity, null, new MyJsonHttpResponseHandler());
	}
	/**
	 * Handles the responses to add, modify, shelve and delete requests, all of which share one
	 * success path.
	 */
	class MyJsonHttpResponseHandler extends JsonHttpResponseHandler{

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			closeRequestDialog();
			LogUtil.info("成功返回", "response == " + response);
			JsonResponseUtil jsonUtil = new JsonResponseUtil(response);
			// A delete status or an OK status counts as success. Any other reply only closes the
			// progress dialog, and the screen stays open.
			if(jsonUtil.isDeleteRequest(statusCode) || jsonUtil.isStatusOk()){
				// A null id means the goods were being added, so the add toast is shown only in
				// that mode.
				if(mAddedEntity.id == null)
					DialogUtil.showToast(GoodsAddActivity.this, "添加成功");
				if(mUploadFiles != null){
					FileUtil.clearPhotoCache(getMyApplication());
				}
				finish();
				// Sets the application-wide flag that marks the goods as changed.
				AppContext.sIsGoodsInfoChanged = true;
			}
			
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			// Failures only show a toast; the entity and the screen stay as they were, so the user
			// can submit again.
			showFailedRequestToast(statusCode, throwable, errorResponse);
		}
	}
}
