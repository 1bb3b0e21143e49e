/*
 * A grid of picture slots whose paths live in imageList, with an empty string marking an unfilled
 * slot that is drawn as the add icon. Tapping a slot while the grid is not full opens
 * SelectPicturePopupWindow with that slot index. The chosen image comes back through the static
 * notifyPictureSelected methods, which reach the most recently created grid through a soft
 * reference, reject duplicate paths and store the path at that index. addSelectIcon keeps one
 * trailing empty slot, or pads up to MAX_PIC_NUM when showAll is set, and refreshes the adapter,
 * which decodes and crops each cell's bitmap in getView.
 */
package com.hn.erp.phone.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.hn.erp.phone.R;
import com.hn.erp.phone.bean.ImageInfoBean;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.utils.ImageScaleUtil;
import com.hn.erp.phone.utils.StringUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 上传图片列表视图
 */
public class GridImageSelectView extends ShowAllItemsGridView {

	/**
	 * One path per slot; "" marks an empty slot, and the adapter's count is this list's size.
	 */
	private ArrayList<String> imageList = new ArrayList<String>();

	private Adapter adapter;
	/**
	 * Overwritten by every constructor through initLayout, so the static notify methods reach only
	 * the newest grid; if the reference has been cleared, notifications are dropped.
	 */
	private static SoftReference<GridImageSelectView> curInstance = null;

	// 要上传的图片个数最多4张
	private int MAX_PIC_NUM = 4;

	private int addIconRes = R.drawable.sns_add_btn;

	private int iconSizeRes = R.dimen.sns_add_pic_item_size;

	/**
	 * When true, addSelectIcon pads the list to MAX_PIC_NUM empty slots instead of a single
	 * trailing one.
	 */
	private boolean showAll = false;

	/**
	 * When true, the picker intent also carries need_multi and pic_num.
	 */
	private boolean needMulti = false;

	public GridImageSelectView(Context context) {
		super(context);
		initLayout(context);
	}

	public GridImageSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout(context);
	}

	@SuppressLint("NewApi")
	public GridImageSelectView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLayout(context);
	}

	/**
	 * Turns the content Uri into a file path through ImageScaleUtil, then applies the two-argument
	 * variant.
	 */
	public static void notifyPictureSelected(Context context, int bmpID, Uri imgUri) {
		String imgPath = ImageScaleUtil.getPath(context, imgUri);
		notifyPictureSelected(bmpID, imgPath);
	}

	/**
	 * Stops at the first item whose call returns true, which happens when no live grid exists or
	 * the path is a duplicate; a duplicate early in the list therefore skips every later item.
	 */
	public static void notifyPictureSelected(Context context, List<ImageInfoBean> model) {
		for (ImageInfoBean info : model) {
			String path = info.getPath();
			Uri uri = Uri.parse(path);
			boolean result = notifyPictureSelected(info.getPicID(), ImageScaleUtil.getPath(context, uri), false);
			if (result) {
				break;
			}
		}

	}

	/**
	 * addSelectIcon only appends slots, so lowering the maximum does not remove slots already in
	 * the list.
	 */
	public void setMaxSize(int maxSize, boolean needMulti) {// 有多选则设多选属性
		this.MAX_PIC_NUM = maxSize;
		this.needMulti = needMulti;
		addSelectIcon();
	}
	
	public void setMaxSize(int maxSize) {

		this.MAX_PIC_NUM = maxSize;

		addSelectIcon();
	}

	/**
	 * 处理图显示方式
	 * 
	 * @param showAll
	 *            是否全部显示出来，用于详情页面等 默认为false，表示不全部显示
	 */
	public void setShowAll(boolean showAll) {
		this.showAll = showAll;

		addSelectIcon();
	}

	public void setAddIconRes(int iconRes) {
		this.addIconRes = iconRes;
		addSelectIcon();
	}

	/**
	 * Empty paths are ignored without a message; a path already present shows a toast and is not
	 * added.
	 */
	public static void notifyPictureSelected(int bmpID, String path) {
		if (curInstance != null) {
			GridImageSelectView instance = curInstance.get();
			if (instance != null) {
				if (!TextUtils.isEmpty(path)) {
					boolean exist = instance.checkImageExist(path);
					if (exist) {
						DialogUtil.showShortTimeToast(instance.getContext(),
								"请不要添加重复的图片");
						return;
					}
				}
				if (!TextUtils.isEmpty(path)) {
					instance.addSelectedPicture(bmpID, path);
				}
			}
		}
	}
	
	/**
	 * Returns false only after a live grid handled a non-duplicate path, and true when there is no
	 * grid or the path is a duplicate.
	 */
	public static boolean notifyPictureSelected(int bmpID, String path, boolean flag) {
		boolean result = true;
		if (curInstance != null) {
			GridImageSelectView instance = curInstance.get();
			if (instance != null) {
				if (!TextUtils.isEmpty(path)) {
					boolean exist = instance.checkImageExist(path);
					if (exist) {
						DialogUtil.showShortTimeToast(instance.getContext(),
								"请不要添加重复的图片");
						return result;
					}
				}
				if (!TextUtils.isEmpty(path)) {
					instance.addSelectedPicture(bmpID, path);
				}
				result = false;
			}
		}
		return result;
	}

	/**
	 * 获得已选中的图片列表（以路径的形式）
	 */
	public ArrayList<String> getSelectedImageListPaths() {
		ArrayList<String> list = new ArrayList<String>();
		for (String item : this.imageList) {
			if (item.equals("")) {
				continue;
			} else {
				list.add(item);
			}
		}
		return list;
	}

	/**
	 * 获得已选中的图片列表（以路径的形式），包括空
	 */
	public ArrayList<String> getSelectedImageListPathsIncludeNull() {
		// Returns the field itself, so callers that modify it change the grid's slots directly,
		// although the adapter is not notified.
		return this.imageList;
	}

	private void initLayout(Context context) {
		// The adapter must be created before addSelectIcon, because addSelectIcon calls
		// notifyDataSetChanged on it.
		curInstance = new SoftReference<GridImageSelectView>(this);

		adapter = new Adapter();
		setAdapter(adapter);

		addSelectIcon();

		setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The grid counts as full only when it has MAX_PIC_NUM slots and the last one is
				// non-empty; with a maximum of 4 and slots ["a","b",""], a tap still opens the
				// picker.
				if (imageList.size() != MAX_PIC_NUM
						|| StringUtils.isEmpty(imageList.get(MAX_PIC_NUM - 1))) { // 没有选择满

					Intent intent = new Intent(getContext(),
							SelectPicturePopupWindow.class);
					intent.putExtra("PictureID", position);
					intent.putExtra("fromgird", true);
					if (needMulti) {
						intent.putExtra("need_multi", needMulti);
						// The +1 counts the trailing empty slot: with a maximum of 4 and slots
						// ["a",""], pic_num is 4-2+1 = 3.
						intent.putExtra("pic_num", MAX_PIC_NUM
								- imageList.size() + 1);
					}
					getContext().startActivity(intent);
				}
			}
		});

		MediaScannerConnection.scanFile(getContext(), new String[] { Environment.getExternalStorageDirectory().getAbsolutePath() }, null, null);
	}

	private void addSelectIcon() {
		if (!showAll) {
			// Appends one "" only when the list is empty, or when it is below the maximum and its
			// last slot is filled; this keeps at most one trailing add slot and none once the grid
			// is full.
			if (imageList.size() == 0
					|| (imageList.size() > 0 && imageList.size() < MAX_PIC_NUM && !imageList
							.get(imageList.size() - 1).equals("")))
				imageList.add("");
		} else {
			// If the list already holds more than MAX_PIC_NUM entries, size is negative and
			// nothing is added.
			int size = MAX_PIC_NUM - imageList.size();
			for (int i = 0; i < size; i++) {
				imageList.add("");
			}
		}
		adapter.notifyDataSetChanged();
	}

	private boolean checkImageExist(String path) {
		boolean exist = false;
		for (String item : this.imageList) {
			if (item.equals(path)) {
				exist = true;
				break;
			}
		}
		return exist;
	}

	public void addSelectedPicture(int bmpID, String path) {
		// The decode works as a validity check: an unreadable file shows a toast and leaves the
		// slot unchanged.
		Bitmap checkBitmap = getResizedBitmap(path);
		if (checkBitmap == null) {
			DialogUtil.showLongTimeToast(getContext(), "请勿添加已损毁的图片！");
			addSelectIcon();
			return;
		}
		// An index outside the current list is ignored without a message.
		if (bmpID >= 0 && bmpID < imageList.size()) {
			imageList.set(bmpID, path);
			addSelectIcon();
		}

	}

	@SuppressLint("NewApi")
	private Bitmap getResizedBitmap(String path) {
		Bitmap m = null;

		// Target cells are square, with both sides taken from iconSizeRes in pixels.
		int w = getResources().getDimensionPixelSize(iconSizeRes);
		int h = w;

		Bitmap b = null;
		if (path.equals("")) {
			b = BitmapFactory.decodeResource(getContext().getResources(),
					addIconRes);
		} else {

			b = ImageScaleUtil.decodeImage(path, h, w, true);
		}

		if (b == null) {
			return m;
		}

		float scaledWidth;
		float scaledHeight;
		// Compares aspect ratios by cross-multiplying; both branches scale uniformly. With w=100
		// and a 200x400 bitmap, 200*100 < 400*100, so the scale is 0.5.
		if (b.getWidth() * w < b.getHeight() * h) {
			scaledWidth = (float) w / b.getWidth();
			scaledHeight = (float) w / b.getWidth();
		} else {
			scaledWidth = (float) h / b.getHeight();
			scaledHeight = (float) h / b.getHeight();

		}
		float scaleFactor = Math.max(scaledWidth, scaledHeight);
		// Crops a centred square of the shorter side; for 200x400 that is x=0, y=100, side 200,
		// which becomes 100x100 after the 0.5 scale.
		int croppedWidth = Math.min(b.getWidth(), b.getHeight());
		int x = (b.getWidth() - croppedWidth) / 2;
		int y = (b.getHeight() - croppedWidth) / 2;
		Matrix workMatrix = new Matrix();
		workMatrix.postScale(scaleFactor, scaleFactor);
		m = Bitmap.createBitmap(b, x, y, croppedWidth, croppedWidth,
				workMatrix, false);
		// The source is recycled only when createBitmap returned a new object; if it returned the
		// same bitmap, recycling would destroy the result.
		if (b != null && !(b.isRecycled()) && (m != b)) {
			b.recycle();
		}
		return m;
	}

	public void setImageLists(ArrayList<String> ls) {
		// Unlike the other setters this skips addSelectIcon, so no add slot appears unless ls
		// already contains "".
		imageList.clear();
		imageList.addAll(ls);
		adapter.notifyDataSetChanged();
	}

	public int getIconSizeRes() {
		return iconSizeRes;
	}

	/**
	 * Affects only bitmaps decoded afterwards; the adapter is not refreshed here.
	 */
	public void setIconSizeRes(int iconSizeRes) {
		this.iconSizeRes = iconSizeRes;
	}

	class Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return imageList.size();
		}

		@Override
		public Object getItem(int position) {
			return imageList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = new Holder();
			if (null == convertView) {
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.image_select_item, null, false);
				holder.img = (ImageView) convertView
						.findViewById(R.id.selected_image);
				// The delete icon is hidden on every new cell, so slots cannot be removed from
				// this grid.
				convertView.findViewById(R.id.delete_icon).setVisibility(
						View.GONE);

				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			// Each bind decodes and crops the image again; "" yields the add icon resource.
			Bitmap bitmap = getResizedBitmap(imageList.get(position));
			holder.img.setImageBitmap(bitmap);

			return convertView;
		}

	}

	class Holder {
		private ImageView img;
	}
}
