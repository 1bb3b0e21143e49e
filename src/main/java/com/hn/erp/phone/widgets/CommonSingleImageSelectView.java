/*
 * Shows one picked picture in an image view that opens the picture picker when tapped. The tapped
 * view stores itself in a static soft reference. When the picker reports back through
 * notifyPictureSelected, the result reaches that view only if the reported ID equals its view ID.
 * The picture is decoded, centre-cropped to the view's aspect ratio and scaled to fill it, and its
 * path and a selected flag are kept for callers.
 */
package com.hn.erp.phone.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.hn.erp.phone.R;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.utils.ImageScaleUtil;
import com.hn.erp.phone.utils.UIUtils;

import java.lang.ref.SoftReference;

/**
 * 单张图片选择按钮<br>
 */
public class CommonSingleImageSelectView extends ImageView implements View.OnClickListener {
	private String imagePath;
	/**
	 * Set at construction and again on every click, so the last tapped view receives results.
	 */
	private static SoftReference<CommonSingleImageSelectView> curInstance = null;

	private boolean isImageSelected = false;

	public static void notifyPictureSelected(Context context, int bmpID, Uri imgUri) {
		notifyPictureSelected(bmpID, ImageScaleUtil.getPath(context, imgUri));
	}

	/**
	 * A path equal to the current one shows a toast; a result with a different ID, or for a
	 * collected instance, is dropped.
	 */
	public static void notifyPictureSelected(int bmpID, String path) {
		if (curInstance != null) {
			CommonSingleImageSelectView instance = curInstance.get();
			if (instance != null && instance.getId() == bmpID) {
				if (instance.checkImageExist(path)) {
					DialogUtil.showShortTimeToast(instance.getContext(), "已有相同图片");
				} else {
					instance.addSelectedPicture(bmpID, path);
				}
			}
		}
	}

	public boolean isImageSelected() {
		return isImageSelected;
	}

	public String getSelectedImagePath() {
		return imagePath;
	}

	public CommonSingleImageSelectView(Context context) {
		super(context);
		initImageButton(context);
	}

	public CommonSingleImageSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initImageButton(context);
	}

	@SuppressLint("NewApi")
	public CommonSingleImageSelectView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initImageButton(context);
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		// Any listener passed in is ignored; the view always handles its own clicks.
		super.setOnClickListener(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	private void initImageButton(Context context) {
		curInstance = new SoftReference<CommonSingleImageSelectView>(this);
		// In a layout editor preview only the placeholder background is set, skipping the click
		// handler and the media scan.
		if (isInEditMode()) {
			setBackgroundResource(R.drawable.add_more_image_btn_selector);
		} else {
			setImageResource(R.drawable.add_more_image_btn_selector);
			setOnClickListener(this);
			MediaScannerConnection.scanFile(getContext(),
					new String[] { Environment.getExternalStorageDirectory().getAbsolutePath() }, null, null);
		}
	}

	private boolean checkImageExist(String path) {
		boolean exist = false;
		if (imagePath != null && imagePath.equals(path)) {
			exist = true;
		}
		return exist;
	}

	/**
	 * The path is stored before decoding, so a failed decode still changes getSelectedImagePath
	 * while isImageSelected keeps its previous value. Before layout, the target size falls back to
	 * the screen width and two thirds of it.
	 */
	public void addSelectedPicture(int imageID, String path) {
		imagePath = path;

		int itemW, itemH;
		if (getWidth() > 0) {
			itemW = getWidth();
		} else {
			itemW = UIUtils.getScreenWidth();
		}
		if (getHeight() > 0) {
			itemH = getHeight();
		} else {
			itemH = (UIUtils.getScreenWidth() * 2 / 3);
		}
		float h = (float) itemH;
		float w = (float) itemW;
		Bitmap bm = null;
		try {
			bm = ImageScaleUtil.decodeImage(path, h, w, true);
		} catch (Exception e) {
			e.printStackTrace();
			DialogUtil.showShortTimeToast(getContext(), "该图片已被删除，请选择其他图片");
			return;
		}
		if (bm == null) {
			DialogUtil.showShortTimeToast(getContext(), "该图片已被删除，请选择其他图片");
			return;
		}
		if (bm != null || path != null) {
			isImageSelected = true;
		}
		Log.d(getClass().getSimpleName(), "Source Image Width:" + bm.getWidth() + " Height:" + bm.getHeight()
				+ " Item Width:" + itemW + " Height:" + itemH);
		float scaleW = (float) itemW / bm.getWidth();
		float scaleH = (float) itemH / bm.getHeight();
		// Crops the centred part of the source that matches the target aspect ratio, then scales
		// it to fill: a 1000x1000 source into 600x400 gives scale 0.6, a 1000x666 crop at top 167,
		// and about 600x400.
		float scale = Math.max(scaleW, scaleH); // 选取较大的缩放率
		int resizedW = (int) (itemW / scale);
		int resizedH = (int) (itemH / scale);
		int left = (bm.getWidth() - resizedW) / 2;
		int top = (bm.getHeight() - resizedH) / 2;
		Log.d(getClass().getSimpleName(), "Scale Params Left:" + left + " Top:" + top + " width:" + resizedW
				+ " height:" + resizedH);
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		Bitmap resizedBitmap = Bitmap.createBitmap(bm, left, top, resizedW, resizedH, matrix, false);
		// Recycles the decoded source only when createBitmap produced a separate bitmap.
		if (resizedBitmap != bm) {
			bm.recycle();
		}
		Log.d(getClass().getSimpleName(), "Scaled Image Width:" + resizedBitmap.getWidth() + " Height:"
				+ resizedBitmap.getHeight());
		setImageBitmap(resizedBitmap);
	}

	// 图片选择按钮事件
	@Override
	public void onClick(View v) {
		int imageID = v.getId();
		// Claims the static reference so the picker's result is routed back to this view.
		curInstance = new SoftReference<CommonSingleImageSelectView>(this);
		// 复用图片列表选择Activity
		Intent intent = new Intent(getContext(), SelectPicturePopupWindow.class);
		intent.putExtra("PictureID", imageID);
		intent.putExtra("IsSingleSelect", true);

		// With an activity set, the picker is started for a result with request code 10122;
		// otherwise it is started from the context with no result expected.
		if (activity == null) {
			getContext().startActivity(intent);
		} else {
			activity.startActivityForResult(intent, 10122);
		}
	}

	public void setImage(String path) {
		// This applies the path to this view directly.
		if (checkImageExist(path)) {
			DialogUtil.showShortTimeToast(getContext(), "已有相同图片");
		} else {
			addSelectedPicture(getId(), path);
		}
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	private Activity activity;
}
