/*
 * Shows one image URL in an ImageView wrapped by PhotoViewAttacher, with a progress bar until
 * loading ends. newInstance writes the URL into the arguments, and onCreateView reads it back,
 * creates the attacher and gives it a tap listener. onActivityCreated then starts the load through
 * the universal image loader. Each time the drawable changes (placeholder set, load failed, load
 * finished) the attacher is told to update so its zoom fits the new picture.
 */
package com.torbedor.merchant.view.procurement.torbedor.found.showimage;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.torbedor.merchant.R;
import com.torbedor.merchant.view.procurement.torbedor.found.photoview.PhotoViewAttacher;
import com.torbedor.merchant.view.procurement.torbedor.shejianmall.utils.DownImage;

/**
 * One photo of the pager (argument "url"), zoomable through PhotoViewAttacher; a tap closes the
 * viewer.
 */
public class ImageDetailFragment extends Fragment {
	private String mImageUrl;
	private ImageView mImageView;
	private ProgressBar progressBar;
	PhotoViewAttacher mAttacher;

	/**
	 * Keeping the URL in the arguments lets the system recreate the fragment with the same URL.
	 */
	public static ImageDetailFragment newInstance(String imageUrl) {
		ImageDetailFragment fragment = new ImageDetailFragment();
		Bundle args = new Bundle();
		args.putString("url", imageUrl);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
		mImageUrl = getArguments().getString("url");
		mImageView = (ImageView) v.findViewById(R.id.image);
		progressBar = (ProgressBar) v.findViewById(R.id.loading);
		// The attacher must exist before onActivityCreated, which calls update on it.
		mAttacher = new PhotoViewAttacher(mImageView);
		mAttacher.setOnPhotoTapListener(new ImageDetailFragmentPhotoTapListener(this));
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Both outcomes hide the progress bar, so it disappears whether or not the photo arrives.
		ImageLoader.getInstance().displayImage(mImageUrl, mImageView, DownImage.myOptions(R.drawable.weijiazai),
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						progressBar.setVisibility(View.GONE);
						// update re-fits the zoom to whatever drawable the view holds now.
						mAttacher.update();
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						progressBar.setVisibility(View.GONE);
						mAttacher.update();
					}
				});
		// The loading image is in place now.
		mAttacher.update();
	}
}
