/*
 * Shows a horizontal strip of picked picture thumbnails, followed by an add button and a hidden
 * extra button, and keeps their paths in a list whose order matches the strip. The most recently
 * built instance is held in a static soft reference. The picker launched from onClick can
 * therefore hand its result back through notifyPictureSelected, which appends or replaces a
 * thumbnail by the ID it is given. Thumbnail view IDs are kept equal to 1001 plus their position,
 * and the add button's ID is 1000. Adding, replacing, removing and edit mode all find views
 * through that numbering. A long press toggles an edit mode in which thumbnails shake and a tap
 * deletes them.
 */
package com.hn.erp.phone.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hn.erp.phone.R;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.utils.ImageScaleUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

/**
 * 多图片选择界面横向ScrollView<br>
 */
public class CommonImageSelectView extends HorizontalScrollView implements View.OnClickListener, View.OnLongClickListener {
	private LinearLayout layout;
	private LinearLayout.LayoutParams layoutParams;
	private int itemSize; // 选择的图片尺寸
	private boolean isEditMode = false; // 是否处于编辑状态
	private ArrayList<String> imageList = new ArrayList<String>();
	private int imageID; // 当前选择的图片ID
	/**
	 * Only the latest instance built is reachable from the static notify methods; if the soft
	 * reference has been cleared, results are dropped silently.
	 */
	private static SoftReference<CommonImageSelectView> curInstance = null;
	private View addImgBtn, moreImgView;
	/**
	 * ID of the add button: a picked image reported with this ID is appended, and any other ID
	 * names the thumbnail to replace.
	 */
	private static final int VIEW_ID_BASE = 1000; // 图片按钮ID偏移量
	/**
	 * Static, so setMaxSize on one instance changes the limit for every instance; once the list
	 * reaches it the add button is hidden.
	 */
	private static int MAX_PIC_NUM = 4; // 最多选择多少张图片

	/**
	 * Resolves the content URI to a file path through ImageScaleUtil.getPath and forwards it to
	 * the path-based overload.
	 */
	public static void notifyPictureSelected(Context context, int bmpID, Uri imgUri) {
		notifyPictureSelected(bmpID, ImageScaleUtil.getPath(context, imgUri));
	}
	
	public void setMaxSize(int num){
		MAX_PIC_NUM = num;
	}

	/**
	 * Delivers a picked image to the latest instance; a path already in the list gets a toast
	 * instead of a second thumbnail.
	 */
	public static void notifyPictureSelected(int bmpID, String path) {
		if (curInstance != null) {
			CommonImageSelectView instance = curInstance.get();
			if (instance != null) {
				if (instance.checkImageExist(path)) {
					DialogUtil.showShortTimeToast(instance.getContext(), "该图片已添加,请选择其他图片.");
				} else {
					instance.addSelectedPicture(bmpID, path);
				}
			}
		}
	}

	/**
	 * Returns the internal list itself, so changes the caller makes to it alter the strip's
	 * bookkeeping.
	 */
	public ArrayList<String> getSelectedImageListPaths() {
		return imageList;
	}

	public CommonImageSelectView(Context context) {
		super(context);
		addLinearLayout(context);
	}

	public CommonImageSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addLinearLayout(context);
	}

	@SuppressLint("NewApi")
	public CommonImageSelectView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		addLinearLayout(context);
	}

	public void setMoreImageViewVisible(boolean isVisible) {
		if (moreImgView != null) {
			if (isVisible) {
				moreImgView.setVisibility(View.VISIBLE);
			} else {
				moreImgView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	// 新建内部布局容器
	private void addLinearLayout(Context context) {
		// Each new instance replaces the static reference, so results go to the last view built.
		curInstance = new SoftReference<CommonImageSelectView>(this);

		setHorizontalScrollBarEnabled(false);
		layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		addView(layout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// Side length, in pixels, of the square thumbnails produced by getResizedBitmap.
		itemSize = context.getResources().getDimensionPixelSize(R.dimen.common_image_select_item_size);

		// One params object with the horizontal and vertical item margins is shared by every child
		// added to the strip.
		layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		layoutParams.setMargins(context.getResources().getDimensionPixelSize(R.dimen.common_image_select_item_margin_horizontal), context.getResources()
				.getDimensionPixelSize(R.dimen.common_image_select_item_margin_vertical), context.getResources().getDimensionPixelSize(R.dimen.common_image_select_item_margin_horizontal), context
				.getResources().getDimensionPixelSize(R.dimen.common_image_select_item_margin_vertical));

		addSelectIcon();

		// Asks the media scanner to scan the external storage root each time a view is built, with
		// no completion callback.
		MediaScannerConnection.scanFile(getContext(),
				new String[] { Environment.getExternalStorageDirectory().getAbsolutePath() }, null, null);
	}

	// 增加多图选择按钮
	private void addSelectIcon() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// 首选图片选择按钮
		addImgBtn = inflater.inflate(R.layout.image_select_item, this, false);
		setImageItemData(addImgBtn, R.drawable.add_more_image_btn_selector, false);
		addImgBtn.setId(VIEW_ID_BASE);
		layout.addView(addImgBtn, layoutParams);

		// Sits after the add button and starts hidden; only setMoreImageViewVisible changes it,
		// and it gets no ID or click listener.
		moreImgView = inflater.inflate(R.layout.image_select_item, this, false);
		setImageItemData(moreImgView, R.drawable.add_more_image_btn_selector, false);
		layout.addView(moreImgView, layoutParams);
		moreImgView.setVisibility(View.GONE);

		addImgBtn.setOnClickListener(this);
	}

	/**
	 * Matches by exact string equality, so the same file reached through two different path
	 * strings counts as new.
	 */
	private boolean checkImageExist(String path) {
		boolean exist = false;
		if (imageList.contains(path)) {
			exist = true;
		} else {
			for (String p : imageList) {
				if (p.equals(path)) {
					exist = true;
					break;
				}
			}
		}
		return exist;
	}

	// 增加选中图片到布局
	public void addSelectedPicture(int bmpID, String path) {
		Bitmap resizedBmp = null;
		try {
			resizedBmp = getResizedBitmap(path);
		} catch (Exception e) {
			e.printStackTrace();
			DialogUtil.showShortTimeToast(getContext(), "该图片已被删除，请选择其他图片");
			return;
		}
		if (VIEW_ID_BASE == bmpID) {
			// The last two children are the add button and the extra button, so this equals the
			// thumbnail count; with two images the new view goes in at index 2 and gets ID 1003.
			int imageIndex = layout.getChildCount() - 2; // 图片索引
			LayoutInflater inflater = LayoutInflater.from(getContext());
			View imgRoot = inflater.inflate(R.layout.image_select_item, this, false);
			setImageItemData(imgRoot, resizedBmp, isEditMode);
			imgRoot.setId(imageIndex + VIEW_ID_BASE + 1); // 图片ID随索引递增后偏移
			imgRoot.setOnClickListener(this);
			imgRoot.setOnLongClickListener(this);
			layout.addView(imgRoot, imageIndex, layoutParams); // 加入图片容器
			imageList.add(imageIndex, path); // 加入图片路径列表
			if (imageList.size() >= MAX_PIC_NUM)
				addImgBtn.setVisibility(View.GONE); // 图片数超出上限后，隐藏增加图片按钮
		} else {
			int imageIndex = bmpID - VIEW_ID_BASE - 1; // 计算待替换的图片索引
			// Replacement keeps the view and its ID and swaps only the bitmap and the path at the
			// same index, e.g. ID 1002 updates list entry 1.
			setImageItemData(layout.findViewById(bmpID), resizedBmp, isEditMode);
			imageList.set(imageIndex, path);
		}
	}

	/**
	 * Decodes near the add button's size, or 500 pixels per side before layout, then crops the
	 * centred square on the shorter edge and scales it to itemSize. For 400x300 with itemSize 100:
	 * scale 0.333, square 300 at left 50, top 0, result 100x100. A null decode throws here, and
	 * addSelectedPicture turns that into a toast.
	 */
	private Bitmap getResizedBitmap(String path) {
		int h = addImgBtn.getHeight() > 0 ? addImgBtn.getHeight() : 500;
		int w = addImgBtn.getWidth() > 0 ? addImgBtn.getWidth() : 500;
		Bitmap bm = ImageScaleUtil.decodeImage(path, h, w, true);
		float scaleW = (float) itemSize / bm.getWidth();
		float scaleH = (float) itemSize / bm.getHeight();
		float scale = Math.max(scaleW, scaleH);
		int size = Math.min(bm.getWidth(), bm.getHeight());
		int left = (bm.getWidth() - size) / 2;
		int top = (bm.getHeight() - size) / 2;
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		Bitmap resizedBitmap = Bitmap.createBitmap(bm, left, top, size, size, matrix, false);
		// The source is recycled only when createBitmap returned a new bitmap, since it can hand
		// back the source itself.
		if (bm != null && !bm.isRecycled()) {
			if (bm != resizedBitmap) {
				bm.recycle();
			}
		}
		return resizedBitmap;
	}

	// 设置列表项图片数据
	private void setImageItemData(View rootView, Bitmap bm, boolean isDel) {
		ImageView image = (ImageView) rootView.findViewById(R.id.selected_image);
		View delIcon = rootView.findViewById(R.id.delete_icon);
		image.setImageBitmap(bm);
		if (isDel) {
			delIcon.setVisibility(View.VISIBLE);
		} else {
			delIcon.setVisibility(View.GONE);
		}
	}

	// 设置列表项图片数据
	private void setImageItemData(View rootView, int resId, boolean isDel) {
		ImageView image = (ImageView) rootView.findViewById(R.id.selected_image);
		View delIcon = rootView.findViewById(R.id.delete_icon);
		image.setBackgroundResource(resId);
		if (isDel) {
			delIcon.setVisibility(View.VISIBLE);
		} else {
			delIcon.setVisibility(View.GONE);
		}
	}

	// 设置图片编辑按钮
	private void setItemEditEnable(View itemRoot, boolean isEdit) {
		View delIcon = itemRoot.findViewById(R.id.delete_icon);
		if (isEdit) {
			delIcon.setVisibility(View.VISIBLE);
		} else {
			delIcon.setVisibility(View.GONE);
		}
	}

	// 改变编辑状态
	private void changeEditMode() {
		isEditMode = !isEditMode;
		Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
		for (int i = 0; i < imageList.size(); i++) {
			int viewId = i + VIEW_ID_BASE + 1;
			View itemRoot = layout.findViewById(viewId);
			setItemEditEnable(itemRoot, isEditMode);
			if (isEditMode) {
				itemRoot.startAnimation(shake);
			} else {
				itemRoot.clearAnimation();
			}
		}
	}

	// 删除图片按钮
	private void removeItemById(int id) {
		for (int i = 0; i < imageList.size(); i++) {
			int imgId = i + VIEW_ID_BASE + 1;
			if (imgId == id) { // 找到待删除图片
				View imgView = layout.findViewById(imgId);
				imgView.clearAnimation();
				imageList.remove(i);
				layout.removeView(imgView); // 删除图片
				for (int j = i; j < imageList.size(); j++) {
					int viewId = j + VIEW_ID_BASE + 1;
					// Children 0 to size-1 are the thumbnails, so layout index j and list index j
					// name the same image.
					layout.getChildAt(j).setId(viewId); // 修改后续图片ID
				}
			}
		}
		if (imageList.size() < MAX_PIC_NUM)
			addImgBtn.setVisibility(View.VISIBLE); // 图片数未超出上限后，恢复增加图片按钮
	}

	// 多图选择按钮事件
	@Override
	public void onClick(View v) {
		// This ID is sent to the picker as PictureID, so the result knows whether to append (1000)
		// or to replace.
		imageID = v.getId();
		if (isEditMode) {
			// In edit mode a tap on the add button leaves edit mode, and a tap on a thumbnail
			// deletes it.
			if (VIEW_ID_BASE == imageID) {
				changeEditMode();
			} else {
				removeItemById(imageID);
			}
			// Deleting the last thumbnail toggles edit mode off, so an empty strip does not stay
			// in edit mode.
			if (imageList.size() <= 0) {
				changeEditMode();
			}
		} else {
			// 进入图片选择界面
			Intent intent = new Intent(getContext(), SelectPicturePopupWindow.class);
			intent.putExtra("PictureID", imageID);
			getContext().startActivity(intent);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// Toggles edit mode and consumes the press only when at least one image is present.
		boolean hasItem = false;
		if (imageList.size() > 0) {
			changeEditMode();
			hasItem = true;
		}
		return hasItem;
	}

	public void setImageLists(ArrayList<String> pathes) {
		for (String path : pathes) {
			// Images are added to this instance. Duplicates are skipped with a toast.
			if (checkImageExist(path)) {
				DialogUtil.showShortTimeToast(getContext(), "该图片已添加,请选择其他图片.");
			} else {
				// Each path takes the append branch, and addSelectedPicture does not check the
				// limit, so paths past it are still added; reaching the limit only hides the add
				// button.
				addSelectedPicture(VIEW_ID_BASE, path);
			}
		}
	}
}
