/*
 * Custom ImageView that loads a URL through the shared Universal Image Loader, showing placeholder
 * drawables while loading and on failure. Every loadImage/loadCircleImage variant builds
 * DisplayImageOptions, stores the URL and calls imageLoaderDisPlay. A failed load is retried once
 * after three seconds through MyHandler. A one-shot global layout listener reports the finished
 * image, or starts the load again once the view has a size. Success restores the caller's scale
 * type, notifies onLoadCompleteListener and swaps in an animated GifDrawable when the cached file
 * is a gif. The optional click listener opens PhotoViewer at the position of the clicked URL.
 */
package com.hn.erp.phone.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.hn.erp.phone.R;
import com.hn.erp.phone.utils.BitmapUtil;
import com.hn.erp.phone.utils.StringUtils;
import com.hn.erp.phone.utils.UIUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import pl.droidsonroids.gif.GifDrawable;

public class SmartImageView extends ImageView {

	/**
	 * The layout listener from init is not added again here, so layoutComplete keeps its value.
	 */
	public void resetParams() {
		// Drops the pending delayed retry runnables and RELOAD messages. Clearing options also
		// makes any RELOAD that is already queued return without loading.
		myHandler.removeCallbacksAndMessages(null);
		options = null;
		loadSuccess = false;
		originalUrl = null;
		isSmall = false;
		onLoadCompleteListener = null;
		customerScaleType = null;
	}

	/**
	 * Message code that MyHandler uses to tell a delayed retry apart from other messages.
	 */
	private static final int RELOAD = 100087;
	/**
	 * Set only when a non-null bitmap arrives; the layout listener stops reloading once this is
	 * true.
	 */
	private boolean loadSuccess;
	private DisplayImageOptions options;
	/**
	 * When true, imageLoaderDisPlay asks getSmallUrl for a size-suffixed URL instead of using
	 * originalUrl.
	 */
	private boolean isSmall;
	private onLoadCompleteListener onLoadCompleteListener; // 加载完成监听
	/**
	 * Becomes true after the first global layout; onLoadComplete notifies the listener only after
	 * this, and before it the layout listener does the notifying.
	 */
	private boolean layoutComplete = false;
	/**
	 * Scale type the caller had before loading, kept while the view is forced to FIT_XY and
	 * restored on success.
	 */
	private ScaleType customerScaleType;
	/**
	 * Placeholder resource ids read each time options are built, so
	 * setDefultDownLoadAndFailureImage only affects later load calls.
	 */
	private int downLoadingImageId = R.drawable.program_loading;
	private int downLoadingImagefailureId = R.drawable.program_loading;
	private final MyHandler myHandler = new MyHandler(this);
	private String originalUrl;

	public SmartImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SmartImageView(Context context) {
		super(context);
		init();
	}

	private void init() {
		// Runs once: the listener removes itself, so later layouts never retry or re-notify.
		getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						getViewTreeObserver().removeGlobalOnLayoutListener(
								this);
						layoutComplete = true;
						if (onLoadCompleteListener != null && loadSuccess) {
							Bitmap bmp = null;
							Drawable d = getDrawable();
							// Only bitmap and gif drawables can yield a Bitmap here; any other
							// drawable leaves bmp null and the listener is not called.
							if (d instanceof BitmapDrawable) {
								bmp = ((BitmapDrawable) d).getBitmap();
							} else if (d instanceof GifDrawable) {
								bmp = ((GifDrawable) d).getCurrentFrame();
							}
							if (bmp != null && bmp.getWidth() != 0
									&& bmp.getHeight() != 0) {
								onLoadCompleteListener.onLoadComplete(
										SmartImageView.this, originalUrl, bmp);
							}
						}
						if (loadSuccess)
							return;

						// 尚未加载成功时重新加载
						if (originalUrl != null) {
							// Covers a load that could not start before measuring, for example
							// getSmallUrl returning null while the size is still zero.
							imageLoaderDisPlay();
						}
					}
				});
	}

	private void imageLoaderDisPlay() {

		String displayUrl = originalUrl;

		// A null small URL means the view is not measured yet; nothing loads until the layout
		// listener calls this again.
		if (isSmall) {
			displayUrl = getSmallUrl(originalUrl);
			if (displayUrl == null) {
				return;
			}
		}
		// Saved only the first time, so a second load does not record the temporary FIT_XY as the
		// caller's choice.
		if (customerScaleType == null) {
			customerScaleType = getScaleType();
		}

		// FIT_XY stretches the placeholder over the whole view while loading; onLoadComplete puts
		// customerScaleType back.
		setScaleType(ScaleType.FIT_XY);

		ImageLoader.getInstance().displayImage(displayUrl, this, options,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(final String imageUri,
							View view, FailReason failReason) {

						// Waits three seconds on the main thread, then posts RELOAD with the
						// failed URI. The handler's retry uses a listener with no failure
						// handling, so there is only one retry for each failure.
						myHandler.postDelayed(new Runnable() {

							@Override
							public void run() {
								// 加载失败，再次尝试加载
								Message msg = new Message();
								msg.what = RELOAD;
								Bundle b = new Bundle();
								b.putString("displayUrl", imageUri);
								msg.setData(b);
								myHandler.sendMessage(msg);
							}
						}, 3000);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap bmp) {
						onLoadComplete(imageUri, view, bmp);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
	}

	/**
	 * 加载图片完成
	 */
	private void onLoadComplete(String imageUri, View view, Bitmap bmp) {
		// A null bitmap changes nothing, so loadSuccess stays false and the layout listener may
		// still reload.
		if (bmp != null) {
			loadSuccess = true;
			if (customerScaleType != null) {
				setScaleType(customerScaleType);
			}
			if (onLoadCompleteListener != null && layoutComplete
					&& bmp.getWidth() != 0 && bmp.getHeight() != 0) {
				// The listener gets the static decoded bitmap; the GifDrawable below replaces it
				// only on screen.
				onLoadCompleteListener.onLoadComplete(view, imageUri, bmp);
			}

			// The file type is read from originalUrl, not from imageUri, so a gif shown through a
			// size-suffixed URL is still detected. The animated drawable is rebuilt from the
			// disk-cached file of originalUrl; if that file is missing or decoding throws, the
			// static bitmap stays.
			if (StringUtils.getFileType(originalUrl).equals("gif")) {
				try {
					if (ImageLoader.getInstance().getDiskCache()
							.get(originalUrl) != null) {

						String gifFilePath = ImageLoader.getInstance()
								.getDiskCache().get(originalUrl).getPath();

						GifDrawable gifDrawable = new GifDrawable(gifFilePath);
						setImageDrawable(gifDrawable);

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void addListener(final String url) {
		// Wraps the URL in a one-element array, so the viewer opens that single image at page 0.
		final String[] imgUrls = new String[] { url };
		addListener(url, imgUrls);

	}

	private void addListener(final String url, final String[] imgUrls) {
		if (StringUtils.isEmpty(url) || imgUrls == null
				|| imgUrls.length == 0) {
			return;
		}
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Page is the index of url in imgUrls, or 0 when no entry matches. For example,
				// url "b" in {"a","b","c"} opens page 1.
				int page = 0;
				for (int i = 0; i < imgUrls.length; i++) {
					if (url != null && url.equals(imgUrls[i])) {
						page = i;
						break;
					}
				}
				new PhotoViewer(SmartImageView.this, page, imgUrls).show();
			}
		});
	}

	private void addListener(final String url, final String[] imgUrls,
			final String[] bigUrls) {
		// Both arrays must be non-empty and the same length, because the index found in imgUrls is
		// used as the page in bigUrls.
		if (StringUtils.isEmpty(url) || imgUrls == null
				|| imgUrls.length == 0 || bigUrls == null
				|| bigUrls.length == 0 || bigUrls.length != imgUrls.length) {
			return;
		}
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int page = 0;
				for (int i = 0; i < imgUrls.length; i++) {
					if (url != null && url.equals(imgUrls[i])) {
						page = i;
						break;
					}
				}
				// Pictures are located in the small list but shown from bigUrls.
				new PhotoViewer(SmartImageView.this, page, bigUrls).show();
			}
		});
	}

	/**
	 * Returns this so calls can be chained; call it before a load method, because options copy the
	 * ids when they are built.
	 */
	public SmartImageView setDefultDownLoadAndFailureImage(int downlding,
			int failureId) {
		downLoadingImageId = downlding;
		downLoadingImagefailureId = failureId;
		return this;
	}

	/**
	 * Holds the view through a WeakReference so delayed retries do not keep a detached view in
	 * memory; messages for a collected view are dropped.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<SmartImageView> outer;

		public MyHandler(SmartImageView smartImageView) {
			outer = new WeakReference<SmartImageView>(smartImageView);
		}

		@Override
		public void handleMessage(Message msg) {
			final SmartImageView smartImageView = outer.get();
			if (smartImageView != null) {
				switch (msg.what) {
				case RELOAD:

					// Null options means resetParams ran after the retry was scheduled, so the
					// retry is skipped.
					if (smartImageView.options == null) {
						return;
					}
					String displayUrl = msg.getData().getString("displayUrl");
					// The retry goes to the library directly, not through imageLoaderDisPlay, so
					// it neither changes the scale type nor schedules another retry.
					ImageLoader.getInstance().displayImage(displayUrl,
							smartImageView, smartImageView.options,
							new SimpleImageLoadingListener() {

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									smartImageView.onLoadComplete(imageUri,
											view, loadedImage);

								}
							});

					break;

				default:
					break;
				}
			}

		}
	}

	/**
	 * 设置圆角矩形,
	 * 
	 * @param bmp
	 * @param roundPixels
	 *            设置圆角半径
	 */
	public void setRoundedBitmap(Bitmap bmp, int roundPixels) {
		setImageBitmap(BitmapUtil.toRoundCorner(bmp, roundPixels));
	}

	/**
	 * Returns the input unchanged for empty or gif URLs, null while the view has no measured size,
	 * and otherwise appends the measured size: "a.jpg" in a 200x100 view becomes
	 * "a.jpg_200x100.png".
	 */
	public String getSmallUrl(String originalUrl) {
		// gif的使用原图
		if (StringUtils.isEmpty(originalUrl)
				|| StringUtils.getFileType(originalUrl).equals("gif")) {
			return originalUrl;
		}

		if (Math.min(getMeasuredHeight(), getMeasuredWidth()) == 0) {
			return null;
		}
		originalUrl += "_" + getMeasuredWidth() + "x" + getMeasuredHeight()
				+ ".png";
		return originalUrl;
	}

	/**
	 * Delegates without setting isSmall, so the full URL is loaded.
	 */
	@Deprecated
	public void loadSmallImage(String originalUrl) {
		loadImage(originalUrl);
	}

	@Deprecated
	public void loadSmallImage(String originalUrl, boolean showBigPic) {
		loadImage(originalUrl, showBigPic);
	}

	@Deprecated
	public void loadSmallImage(String originalUrl, ArrayList<String> bigUrls) {
		loadImage(originalUrl, bigUrls);
	}

	/**
	 * The click listener is added only when asked for, and it shows the same URL that is loaded.
	 */
	public void loadImage(String originalUrl, boolean showBigPic) {
		if (showBigPic) {
			addListener(originalUrl);
		}
		loadImage(originalUrl);
	}

	public void loadImage(String originalUrl, String bigUrl) {
		// The viewer shows only bigUrl, while originalUrl is what appears in the view.
		addListener(bigUrl);
		loadImage(originalUrl);
	}

	public void setOnLoadCompleteListener(
			onLoadCompleteListener onLoadCompleteListener) {
		this.onLoadCompleteListener = onLoadCompleteListener;
	}

	public void loadImage(String originalUrl, String[] bigUrls) {
		// The page is the index of originalUrl inside bigUrls, or 0 when it is absent.
		addListener(originalUrl, bigUrls);
		loadImage(originalUrl);
	}

	public void loadImage(String originalUrl, ArrayList<String> bigUrls) {
		// Copies the list into an array for addListener; a null list throws NullPointerException
		// here.
		String[] temps = new String[bigUrls.size()];
		for (int i = 0; i < bigUrls.size(); i++) {
			temps[i] = bigUrls.get(i);
		}
		addListener(originalUrl, temps);
		loadImage(originalUrl);
	}

	/**
	 * 
	 * @param originalUrl
	 *            小图
	 * @param smallImage
	 *            小图列表
	 * @param bigUrls
	 *            点击事件查看的大图 size要跟ListView中的图片一一对应
	 */
	public void loadImage(String originalUrl, ArrayList<String> smallImage,
			ArrayList<String> bigUrls) {
		// Both arrays are sized by smallImage, so addListener's equal-length check always passes.
		// Entries past the end of bigUrls stay null.
		String[] temp1 = new String[smallImage.size()];
		String[] temp2 = new String[smallImage.size()];
		for (int i = 0; i < smallImage.size(); i++) {
			temp1[i] = smallImage.get(i);
			if (i < bigUrls.size()) {
				temp2[i] = bigUrls.get(i);
			}
		}
		addListener(originalUrl, temp1, temp2);
		loadImage(originalUrl);
	}

	public void loadImage(String originalUrl) {
		// Options are rebuilt on every call with memory and disk caching. RGB_565 has no alpha
		// channel and uses half the memory of ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(downLoadingImageId)
				.showImageForEmptyUri(downLoadingImagefailureId)
				.showImageOnFail(downLoadingImagefailureId).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		this.originalUrl = originalUrl;
		imageLoaderDisPlay();
	}

	public interface onLoadCompleteListener {
		public void onLoadComplete(View loadView, String imageUri, Bitmap bmp);
	}

	public void loadImageWithoutCache(final String originalUrl, float roundPixels) {
		loadImage(originalUrl, roundPixels, false);
	}

	public void loadImage(final String originalUrl, float roundPixels) {
		loadImage(originalUrl, roundPixels, true);
	}

	public void loadImage(final String originalUrl, float roundPixels,
			boolean cacheInMemoryAndDisk) {
		// The placeholders are rounded up front with the same radius, so they match the corners
		// that RoundedBitmapDisplayer gives the loaded image.
		Drawable loadingDrawable = getResources().getDrawable(
				downLoadingImageId);
		Bitmap loadingBitmap = BitmapUtil.drawable2Bitmap(loadingDrawable);
		loadingBitmap = BitmapUtil.toRoundCorner(loadingBitmap,
				(int) roundPixels);

		Drawable faileDrawable = getResources().getDrawable(
				downLoadingImagefailureId);
		Bitmap faileBitmap = BitmapUtil.drawable2Bitmap(faileDrawable);
		faileBitmap = BitmapUtil.toRoundCorner(faileBitmap, (int) roundPixels);

		// Both branches are identical except for caching: without it each load fetches the image
		// again.
		if (cacheInMemoryAndDisk) {
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(
							new BitmapDrawable(getResources(), loadingBitmap))
					.showImageForEmptyUri(
							new BitmapDrawable(getResources(), faileBitmap))
					.showImageOnFail(
							new BitmapDrawable(getResources(), faileBitmap))
					.displayer(new RoundedBitmapDisplayer((int) roundPixels))
					.cacheInMemory(true).cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		} else {
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(
							new BitmapDrawable(getResources(), loadingBitmap))
					.showImageForEmptyUri(
							new BitmapDrawable(getResources(), faileBitmap))
					.showImageOnFail(
							new BitmapDrawable(getResources(), faileBitmap))
					.displayer(new RoundedBitmapDisplayer((int) roundPixels))
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}

		this.originalUrl = originalUrl;
		imageLoaderDisPlay();
	}

	public void loadCircleImage(final String originalUrl) {
		Drawable loadingDrawable = getResources().getDrawable(
				downLoadingImageId);
		Bitmap loadingBitmap = BitmapUtil.drawable2Bitmap(loadingDrawable);
		loadingBitmap = BitmapUtil.toCircle(loadingBitmap);

		Drawable faileDrawable = getResources().getDrawable(
				downLoadingImagefailureId);
		Bitmap faileBitmap = BitmapUtil.drawable2Bitmap(faileDrawable);
		faileBitmap = BitmapUtil.toCircle(faileBitmap);

		// A screen-width corner radius is larger than half of any view side, so the rounded rect
		// collapses into an oval, or a circle in a square view.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(
						new BitmapDrawable(getResources(), loadingBitmap))
				.showImageForEmptyUri(
						new BitmapDrawable(getResources(), faileBitmap))
				.showImageOnFail(
						new BitmapDrawable(getResources(), faileBitmap))
				.displayer(new RoundedBitmapDisplayer(UIUtils.getScreenWidth()))
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		this.originalUrl = originalUrl;
		imageLoaderDisPlay();
	}

	public void loadCircleImage(final String originalUrl, int ringThickNess,
			int ringColor) {
		Drawable loadingDrawable = getResources().getDrawable(
				downLoadingImageId);
		Bitmap loadingBitmap = BitmapUtil.drawable2Bitmap(loadingDrawable);
		loadingBitmap = BitmapUtil.toCircle(loadingBitmap);

		Drawable faileDrawable = getResources().getDrawable(
				downLoadingImagefailureId);
		Bitmap faileBitmap = BitmapUtil.drawable2Bitmap(faileDrawable);
		faileBitmap = BitmapUtil.toCircle(faileBitmap);

		// ringThickNess becomes the displayer's margin, which is both the inset of the image and
		// the stroke width of the ring.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(
						new BitmapDrawable(getResources(), loadingBitmap))
				.showImageForEmptyUri(
						new BitmapDrawable(getResources(), faileBitmap))
				.showImageOnFail(
						new BitmapDrawable(getResources(), faileBitmap))
				.displayer(
						new CircalRoundedBitmapDisplayer(
								UIUtils.getScreenWidth(), ringThickNess,
								ringColor)).cacheInMemory(true).cacheOnDisk(
						true).bitmapConfig(Bitmap.Config.RGB_565).build();

		this.originalUrl = originalUrl;
		imageLoaderDisPlay();
	}

	/**
	 * 绘制圆形图片
	 */
	public class CircalRoundedBitmapDisplayer implements BitmapDisplayer {
		protected final int cornerRadius;
		protected final int margin;
		protected final int circleColor;

		public CircalRoundedBitmapDisplayer(int cornerRadiusPixels) {
			this(cornerRadiusPixels, 0, 0);
		}

		public CircalRoundedBitmapDisplayer(int cornerRadiusPixels,
				int marginPixels, int circleColor) {
			this.cornerRadius = cornerRadiusPixels;
			this.margin = marginPixels;
			this.circleColor = circleColor;
		}

		@Override
		public void display(Bitmap bitmap, ImageAware imageAware,
				LoadedFrom loadedFrom) {
			// Only an ImageView wrapper is accepted, because the drawable reads its size from the
			// enclosing SmartImageView.
			if (!(imageAware instanceof ImageViewAware)) {
				throw new IllegalArgumentException(
						"ImageAware should wrap ImageView. ImageViewAware is expected.");
			}

			imageAware.setImageDrawable(new CircalRoundedDrawable(bitmap,
					cornerRadius, margin, circleColor));
		}

		/**
		 * Drawable that paints the bitmap through a clamped shader and draws two concentric ring
		 * strokes sized from the host view.
		 */
		public class CircalRoundedDrawable extends Drawable {
			protected final float cornerRadius;
			protected final int margin;
			protected int circleColor;
			protected final RectF mRect = new RectF();

			protected final BitmapShader bitmapShader;
			protected final RectF mBitmapRect;
			protected final Paint paint;

			protected int defaultWidth = 0;
			protected int defaultHeight = 0;
			protected int mBorderThickness = 0;

			public CircalRoundedDrawable(Bitmap bitmap, int cornerRadius,
					int margin, int circleColor) {
				this.cornerRadius = cornerRadius;
				this.margin = margin;
				this.circleColor = circleColor;
				mBorderThickness = margin;

				bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
						Shader.TileMode.CLAMP);
				// Source rect inset by margin; onBoundsChange maps it onto the inset bounds, so
				// margin pixels of the bitmap's edge are cropped.
				mBitmapRect = new RectF(margin, margin, bitmap.getWidth()
						- margin, bitmap.getHeight() - margin);

				paint = new Paint();
				paint.setAntiAlias(true);
				paint.setShader(bitmapShader);
			}

			@Override
			protected void onBoundsChange(Rect bounds) {
				super.onBoundsChange(bounds);
				mRect.set(margin, margin, bounds.width() - margin,
						bounds.height() - margin);

				// Resize the original bitmap to fit the new bound
				Matrix shaderMatrix = new Matrix();
				// FILL scales each axis separately, so the bitmap can be stretched to the bounds'
				// aspect ratio.
				shaderMatrix.setRectToRect(mBitmapRect, mRect,
						Matrix.ScaleToFit.FILL);
				bitmapShader.setLocalMatrix(shaderMatrix);
			}

			@Override
			public void draw(Canvas canvas) {
				// The image is drawn first; the rings below need the host view's size, so they are
				// skipped while it is 0.
				canvas.drawRoundRect(mRect, cornerRadius, cornerRadius, paint);
				// 画圆形
				Drawable drawable = SmartImageView.this.getDrawable();
				if (drawable == null
						|| SmartImageView.this.getWidth() == 0
						|| SmartImageView.this.getHeight() == 0) {
					return;
				}
				// The view size is cached on the first draw with a size, so the rings keep those
				// dimensions if the view is resized later.
				if (defaultWidth == 0) {
					defaultWidth = SmartImageView.this.getWidth();
				}
				if (defaultHeight == 0) {
					defaultHeight = SmartImageView.this.getHeight();
				}

				int mBorderInsideColor = Color.argb(0, 0, 0, 0);// transparent
				int mBorderOutsideColor = circleColor;// circle color

				// Example: a 100x100 view with thickness 4 gives radius 50 - 8 = 42. The inner
				// stroke is centred at 44 and the outer at 48, so the outer 4-pixel ring covers 46
				// to 50 and reaches the view edge.
				int radius = (defaultWidth < defaultHeight ? defaultWidth
						: defaultHeight)
						/ 2 - mBorderThickness * 2;
				// The inner stroke uses a fully transparent color, which leaves the pixels under
				// it unchanged with the default blending.
				drawCircleBorder(canvas, mBorderThickness / 2 + radius,
						mBorderInsideColor);
				drawCircleBorder(canvas, mBorderThickness + radius
						+ mBorderThickness / 2, mBorderOutsideColor);
			}

			@Override
			public int getOpacity() {
				// Translucent because the corners outside the rounded rect stay transparent.
				return PixelFormat.TRANSLUCENT;
			}

			@Override
			public void setAlpha(int alpha) {
				paint.setAlpha(alpha);
			}

			@Override
			public void setColorFilter(ColorFilter cf) {
				paint.setColorFilter(cf);
			}

			/**
			 * Strokes a circle centred on the cached view size, with the ring thickness as stroke
			 * width; a new Paint is created on every call.
			 */
			public void drawCircleBorder(Canvas canvas, int radius, int color) {
				Paint paint = new Paint();
				paint.setAntiAlias(true);
				paint.setFilterBitmap(true);
				paint.setDither(true);
				paint.setColor(color);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(mBorderThickness);
				canvas.drawCircle(defaultWidth / 2, defaultHeight / 2, radius,
						paint);
			}
		}
	}
}
