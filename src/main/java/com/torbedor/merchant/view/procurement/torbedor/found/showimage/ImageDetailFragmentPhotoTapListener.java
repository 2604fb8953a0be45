/*
 * Closes the image viewer when the photo is tapped: the listener keeps its fragment and finishes
 * the fragment's host activity, whatever tap coordinates arrive.
 */
package com.torbedor.merchant.view.procurement.torbedor.found.showimage;

import android.view.View;

import com.torbedor.merchant.view.procurement.torbedor.found.photoview.PhotoViewAttacher;

class ImageDetailFragmentPhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {
	final ImageDetailFragment fragment;

	ImageDetailFragmentPhotoTapListener(ImageDetailFragment imageDetailFragment) {
		fragment = imageDetailFragment;
	}

	@Override
	public void onPhotoTap(View view, float x, float y) {
		fragment.getActivity().finish();		
	}

}
