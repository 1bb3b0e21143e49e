package com.hn.erp.phone.photoviewer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * ImageView that can be zoomed and panned (see PhotoViewAttacher).
 */
public class PhotoView extends ImageView {

    private final PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        super(context);
        attacher = new PhotoViewAttacher(this);
    }

    /** Loads url (http or file://) with the app's ImageLoader. */
    public void loadImage(String url) {
        ImageLoader.getInstance().displayImage(url, this);
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        attacher.setOnViewTapListener(listener);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor may set a drawable before the attacher exists.
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        attacher.update();
    }
}
