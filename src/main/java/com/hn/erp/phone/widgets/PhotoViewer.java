/*
 * Opens a full-screen popup pager of zoomable photos for the given urls, starting at index, and
 * closes it on Back or on a tap on any photo. The constructor inflates the layout, sets up the
 * pager and shows the popup straight away, so show() only refreshes it. The inner adapter creates
 * one PhotoView per url and removes it when the pager drops the page.
 */
package com.hn.erp.phone.widgets;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.hn.erp.phone.R;
import com.hn.erp.phone.photoviewer.PhotoView;
import com.hn.erp.phone.photoviewer.PhotoViewAttacher;

public class PhotoViewer {
	
	private View rootView;
	private PopupWindow pw;
	private Context ctx;
	private ViewPager vp;
	private int page = 0;
	private String[] urls;
	
	public PhotoViewer(View view, int index, String[] urls) {
		this.urls = urls;
		this.ctx = view.getContext();
		this.page = index;
		rootView = LayoutInflater.from(ctx).inflate(R.layout.activity_photo_viewer, null);
		// The focusable root lets the key listener see Back while the popup holds focus.
		rootView.setFocusable(true);
		rootView.setFocusableInTouchMode(true);
		vp = (ViewPager) rootView.findViewById(R.id.vp);
		vp.setPageMargin(30);
		vp.setAdapter(new Adapter());
		vp.setCurrentItem(page);
		
		// Both dimensions are MATCH_PARENT, so the popup covers the whole window from 0,0.
		pw = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		pw.setOutsideTouchable(false);
		pw.setFocusable(true);
		pw.setAnimationStyle(R.style.popup_anim_style);
		pw.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
		rootView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_BACK){
						pw.dismiss();
					}
				} 
				// Returning false leaves the key event unconsumed, even after the popup is
				// dismissed.
				return false;
			}
		});
	}

	public void show() {
		pw.update();
	}
	
	private class Adapter extends PagerAdapter {

		@Override
		public int getCount() {
			return urls.length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the PhotoView itself as the page key, so an identity
			// comparison is enough.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			PhotoView photoView = new PhotoView(ctx);
			photoView.loadImage(urls[position]);
			photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
				
				@Override
				public void onViewTap(View view, float x, float y) {
					pw.dismiss();
				}
			});
			container.addView(photoView);
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

	}
}
