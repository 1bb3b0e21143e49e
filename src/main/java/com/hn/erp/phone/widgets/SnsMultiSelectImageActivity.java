/*
 * Lets the user pick up to a caller-given number of local JPEG or PNG images from a grid and
 * returns them to the caller. onCreate reads the limit, wires the buttons and starts a background
 * thread that queries the media store, newest first, and fills imageList. A Handler then attaches
 * the adapter and refreshes the counter. Each grid cell toggles its bean's checked flag and keeps
 * checkList in step, refusing unreadable images and selections beyond the limit. The done button
 * returns checkList under CHECKED_LIST with SMSI_RESULT_CODE, and preview shows the checked paths.
 */
package com.hn.erp.phone.widgets;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hn.erp.phone.R;
import com.hn.erp.phone.base.BaseActivity;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.bean.ImageInfoBean;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地图片多选页面
 */
public class SnsMultiSelectImageActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Key of the result extra that carries checkList.
	 */
	public static final String CHECKED_LIST = "checked_list";

	/** 选择完成时返回的结果码 */
	public static final int SMSI_RESULT_CODE = 1001;

	/** 最多选中图片数量 */
	public int checkedListSize = 4;

	private GridView gv;
	private TextView tvPreview, tvComplit;
	private ImageView ivBack;
	private TextView tvImageType;
	/*
	 * 照片集合
	 */
	public List<ImageInfoBean> imageList = new ArrayList<ImageInfoBean>();
	/**
	 * Holds the same bean objects as imageList, in the order they were checked; deselecting
	 * removes by the bean's equals.
	 */
	public ArrayList<ImageInfoBean> checkList = new ArrayList<ImageInfoBean>();
	/**
	 * Created up front but given to the grid only after the image query has finished.
	 */
	private MyAdapter adapter = new MyAdapter();

	@Override
	protected void onCreate(Bundle arg0)
	{
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		setContentView(R.layout.activity_multi_select_image);

		// The extra "pic_num" replaces the field default; when the extra is missing the limit
		// stays 4.
		checkedListSize = getIntent().getIntExtra("pic_num", 4);

		gv = (GridView) findViewById(R.id.gv);
		tvPreview = (TextView) findViewById(R.id.tv_preview);
		tvComplit = (TextView) findViewById(R.id.tv_complit);
		ivBack = (ImageView) findViewById(R.id.title_left_back);
		tvImageType = (TextView) findViewById(R.id.tv_image_type);

		tvPreview.setOnClickListener(this);
		ivBack.setOnClickListener(this);
		tvComplit.setOnClickListener(this);
		// Loading is asynchronous, so the grid stays empty until the handler message arrives.
		getLocalPic();
	}

	private void getLocalPic()
	{
		new Thread(new Runnable()
		{
			public void run()
			{
				// Matches any of three MIME values; ordering by DATE_MODIFIED descending puts the
				// newest images first.
				Cursor cur = getContentResolver().query(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						null,
						MediaStore.Images.Media.MIME_TYPE + "=? or "
								+ MediaStore.Images.Media.MIME_TYPE + "=? or "
								+ MediaStore.Images.Media.MIME_TYPE + "=?",
						new String[]
						{ "image/jpeg", "image/png", "image/jpg" },
						MediaStore.Images.Media.DATE_MODIFIED + " desc");
				// The worker thread fills imageList while no adapter is attached; the grid reads
				// it only after the message is posted.
				while (cur.moveToNext())
				{
					String path = cur.getString(cur
							.getColumnIndex(MediaStore.Images.Media.DATA));
					ImageInfoBean bean = new ImageInfoBean();
					bean.setPath("file://" + path);
					imageList.add(bean);
				}
				cur.close();
				// The message content is ignored; handleMessage does the same work for any
				// message.
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	/**
	 * Created while the activity is constructed, so its messages run on the main thread, where the
	 * views may be changed.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			gv.setAdapter(adapter);
			updateText();
		}
	};

	private void updateText()
	{
        // For example, 2 selected with a limit of 4 shows "完成(2/4)".
        tvComplit.setText("完成(" + checkList.size() + "/"
                + checkedListSize + ")");
	}

	/**
	 * 更新
	 */
	public void notifyImageCheckedChange()
	{
		adapter.notifyDataSetChanged();
		updateText();
	}

	class MyAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			return imageList.size();
		}

		@Override
		public Object getItem(int paramInt)
		{
			return imageList.get(paramInt);
		}

		@Override
		public long getItemId(int paramInt)
		{
			return paramInt;
		}

		/** 图片无法解码时返回 true */
		private boolean isPicOk(String path)
		{
			boolean isBad = true;
			BitmapFactory.Options options = null;
			if (options == null)
			{
				options = new BitmapFactory.Options();
			}
			// Only the header is read. If decoding fails, outWidth and outHeight stay -1, so isBad
			// remains true.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path.startsWith("file://") ? path.substring(7) : path, options);
			if (!options.mCancel && options.outWidth != -1
					&& options.outHeight != -1)
			{
				isBad = false;
			}
			return isBad;
		}

		@Override
		@SuppressLint("NewApi")
		public View getView(final int position, View parent, ViewGroup paramViewGroup)
		{
			ViewHolder holder = null;
			// The second parameter is the recycled view; a new cell is inflated only when none is
			// offered.
			if (parent == null)
			{
				parent = LayoutInflater.from(SnsMultiSelectImageActivity.this).inflate(
						R.layout.multi_select_pic_item, null);
				holder = new ViewHolder(parent);
				parent.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) parent.getTag();
			}
			// Image, tick and tint are all reset from the bean on each bind, because a recycled
			// cell may still show another position's state.
			holder.iv.loadImage(imageList.get(position).getPath());

			if (!imageList.get(position).isChecked())
			{
				holder.ivCheck.setBackgroundResource(R.drawable.btn_choice);
				holder.iv.setColorFilter(null);
			}
			else
			{
				holder.ivCheck.setBackgroundResource(R.drawable.btn_choice_pre);
				// Black with 0x77 alpha dims the selected thumbnail.
				holder.iv.setColorFilter(Color.parseColor("#77000000"));
			}

			final ViewHolder finalHolder = holder;
			// The listener is replaced on every bind, so it always captures the current position
			// and holder.
			holder.root.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) // 点击处理
				{
					// The readability check runs on every tap, before either selecting or
					// deselecting.
					if (isPicOk(imageList.get(position).getPath()))
					{
						DialogUtil.showShortTimeToast(
								SnsMultiSelectImageActivity.this, "图片已损毁！");
					}
					else
					{
						if (imageList.get(position).isChecked())
						{
							checkList.remove(imageList.get(position));
							updateText();

							finalHolder.ivCheck
									.setBackgroundResource(R.drawable.btn_choice);
							finalHolder.iv.setColorFilter(null);
						}
						else
						{
							// The limit applies only when adding; deselecting is always allowed.
							if (checkList.size() >= checkedListSize)
							{
								DialogUtil.showShortTimeToast(
										SnsMultiSelectImageActivity.this, "你最多可选"
												+ checkedListSize + "张照片哦~");
								return;
							}
							checkList.add(imageList.get(position));
							updateText();
							finalHolder.iv.setColorFilter(Color
									.parseColor("#77000000"));
							finalHolder.ivCheck
									.setBackgroundResource(R.drawable.btn_choice_pre);
						}
						// The flag flips last. The early return at the limit skips it, so a
						// refused image stays unchecked.
						imageList.get(position).setChecked(
								!imageList.get(position).isChecked());
					}
				}
			});

			return parent;
		}

		class ViewHolder
		{
			SmartImageView iv;
			RelativeLayout root;
			ImageView ivCheck;

			public ViewHolder(View convertView)
			{
				iv = (SmartImageView) convertView.findViewById(R.id.iv);
				root = (RelativeLayout) convertView.findViewById(R.id.root);
				ivCheck = (ImageView) convertView.findViewById(R.id.iv_check);
				// Three columns: the screen width minus four 5dp gaps, divided by 3. For example,
				// at 1080px with 5dp = 15px, each cell is (1080 - 60) / 3 = 340px square.
				int width = getResources().getDisplayMetrics().widthPixels;
				int w = (width - UIUtils
						.dpToPx(getResources(), 5) * 4) / 3;
				iv.setLayoutParams(new RelativeLayout.LayoutParams(w, w));
			}

		}
	}

	@Override
	protected void onRequestError(BridgeTask task)
	{
	}

	@Override
	protected void onRequestFailed(BridgeTask task)
	{
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) // 点击响应
		{
		case R.id.title_left_back:
			onBackPressed();
			break;
		case R.id.tv_complit: // 完成按钮点击监听
			// An empty selection blocks finishing.
			if (checkList.size() == 0)
			{
				DialogUtil.showShortTimeToast(
						SnsMultiSelectImageActivity.this, "请至少选择一张图片！");
				return;
			}
			// The result code is SMSI_RESULT_CODE rather than RESULT_OK, so callers must compare
			// against this constant.
			setResult(SMSI_RESULT_CODE,
					new Intent().putExtra(CHECKED_LIST, checkList));

			finish();
			break;
		case R.id.tv_preview:
			if (checkList.size() == 0)
			{
				DialogUtil.showShortTimeToast(
						SnsMultiSelectImageActivity.this, "请至少选择一张预览图片!");
				return;
			}
			// The preview receives the checked paths in selection order and opens at index 0.
			String[] array = new String[checkList.size()];
			for (int j = 0; j < checkList.size(); j++)
			{
				array[j] = checkList.get(j).getPath();
			}
			new ImagePreviewView(SnsMultiSelectImageActivity.this, v, 0, array).show();
			break;
		default:
			break;
		}
	}
}
