/*
 * Shows a full-width popup pager for previewing pictures one by one, letting the user tick or
 * untick each and writing the choices back to the owning SnsMultiSelectImageActivity. The
 * constructor builds the popup and displays it at once. The pager's scroll callback keeps the
 * title and the tick icon in step with the current page. checkList is taken from ipv.checkList, so
 * tick changes land in the activity's own list. Back, the back arrow and a tap on a photo each
 * dismiss the popup and run filteCheckedPic, which drops unticked entries and unticks them in
 * ipv.imageList; the completion button either returns the list or closes.
 */
package com.hn.erp.phone.widgets;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hn.erp.phone.R;
import com.hn.erp.phone.bean.ImageInfoBean;
import com.hn.erp.phone.photoviewer.PhotoView;
import com.hn.erp.phone.photoviewer.PhotoViewAttacher;
import com.hn.erp.phone.utils.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class ImagePreviewView {

    private View rootView;
    private PopupWindow pw;
    private Context ctx;
    private SnsMultiSelectImageActivity ipv;
    private ViewPager vp;
    private int page = 0;
    private String[] urls;
    private ImageView tvBack;
    private TextView tvTitle, tvComplit, tvChoose;
    /**
     * Holds the same list object that ipv.checkList held at construction. Its indices are read as
     * pager positions, so it needs an entry for each url, in the same order as urls.
     */
    public ArrayList<ImageInfoBean> checkList;

    /**
     * index is the page opened first; view supplies the Context and is the anchor the popup is
     * shown over.
     */
    public ImagePreviewView(final SnsMultiSelectImageActivity ipv, View view, int index, String[] urls) {
        this.urls = urls;
        this.ctx = view.getContext();
        this.ipv = ipv;
        this.checkList = ipv.checkList;
        this.page = index;
        rootView = LayoutInflater.from(ctx).inflate(R.layout.preview_image_layout, null);
        // The inflated root is made focusable so the key listener below can receive Back while the
        // focusable popup is open.
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        vp = (ViewPager) rootView.findViewById(R.id.vp);
        tvBack = (ImageView) rootView.findViewById(R.id.title_left_back);
        tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        tvComplit = (TextView) rootView.findViewById(R.id.tv_complit);
        tvChoose = (TextView) rootView.findViewById(R.id.tv_choose);

        tvComplit.setText("完成(" + urls.length + "/" + ipv.checkedListSize + ")");
        vp.setPageMargin(30);
        vp.setAdapter(new Adapter());
        vp.setCurrentItem(page);

        pw = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pw.setOutsideTouchable(false);
        pw.setFocusable(true);
        pw.setAnimationStyle(R.style.popup_anim_style);
        // The popup is shown immediately at offset 0,0 over the anchor; show() later only
        // refreshes it.
        pw.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only Back closes the popup and filters the list, as the back button does; other
                // keys leave both alone. Returning false leaves the event unconsumed.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    pw.dismiss();
                    filteCheckedPic();
                }
                return false;
            }
        });
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                pw.dismiss();
                filteCheckedPic();
            }
        });
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // Reads the pager's current item rather than the scroll arguments, so with the
                // pager on item 2 of 5 urls the title reads 3/5. Because this runs on every scroll
                // callback, the tick icon also follows the page being shown.
                tvTitle.setText((vp.getCurrentItem() + 1) + "/" + urls.length);

                if (checkList.get(vp.getCurrentItem()).isChecked()) {
                    Drawable drawable = ctx.getResources().getDrawable(R.drawable.btn_choice_pre);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvChoose.setCompoundDrawables(drawable, null, null, null);
                } else {
                    Drawable drawable = ctx.getResources().getDrawable(R.drawable.btn_choice);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvChoose.setCompoundDrawables(drawable, null, null, null);
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        tvChoose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (checkList != null) {
                    // Either branch flips the current entry's checked flag and swaps the icon to
                    // match: btn_choice when the entry is now unticked, btn_choice_pre when it is
                    // now ticked.
                    if (checkList.get(vp.getCurrentItem()).isChecked()) {
                        checkList.get(vp.getCurrentItem()).setChecked(!checkList.get(vp.getCurrentItem()).isChecked());
                        Drawable drawable = ctx.getResources().getDrawable(R.drawable.btn_choice);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tvChoose.setCompoundDrawables(drawable, null, null, null);
                    } else {
                        checkList.get(vp.getCurrentItem()).setChecked(!checkList.get(vp.getCurrentItem()).isChecked() ? true : false);
                        Drawable drawable = ctx.getResources().getDrawable(R.drawable.btn_choice_pre);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tvChoose.setCompoundDrawables(drawable, null, null, null);
                    }

                    // Recounts ticks over the whole list instead of tracking a delta. With 3
                    // entries of which 2 are ticked, the label shows (2/3).
                    int count = 0;
                    for (int i = 0; i < checkList.size(); i++) {
                        if (checkList.get(i).isChecked())
                            count++;
                    }
                    tvComplit.setText("完成(" + count + "/" + checkList.size() + ")");
                }
            }
        });
        tvComplit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Filtering first leaves only ticked entries in ipv.checkList, so a size of zero
                // means nothing was ticked. In that case a toast shows and only the popup closes.
                // Otherwise result code 1001 carries the list under checked_list and the activity
                // finishes.
                filteCheckedPic();
                if (ipv.checkList.size() == 0) {
                    DialogUtil.showShortTimeToast(ctx, "还没有选中的图片哦~！");
                    pw.dismiss();
                } else {
                    ipv.setResult(1001, (new Intent().putExtra("checked_list", ImagePreviewView.this.checkList)));
                    ipv.finish();
                }

            }
        });
    }

    /**
     * The popup is already displayed by the constructor; this only calls update on it.
     */
    public void show() {
        pw.update();
    }

    /**
     * Keeps ticked entries in their order. For each unticked entry it clears the checked flag on
     * every ipv.imageList item with the same path, then replaces ipv.checkList's contents and asks
     * the activity to refresh.
     */
    public void filteCheckedPic() {
        // Survivors are collected into a new list before clear() because checkList and
        // ipv.checkList start out as the same object. Clearing first would empty the list still
        // being read.
        List<ImageInfoBean> list = new ArrayList<ImageInfoBean>();
        for (int i = 0; i < checkList.size(); i++) {
            if (checkList.get(i).isChecked()) {
                list.add(checkList.get(i));
            } else {
                for (int j = 0; j < ipv.imageList.size(); j++) {
                    // 去掉主界面上被勾选过然后没有点完成而跳转到浏览图片进而又取消勾选的图片
                    if (ipv.imageList.get(j).getPath().equals(checkList.get(i).getPath())) {
                        ipv.imageList.get(j).setChecked(false);
                    }
                }
            }
        }
        ipv.checkList.clear();
        ipv.checkList.addAll(list);
        ipv.notifyImageCheckedChange();
    }

    /**
     * Creates one PhotoView per url. instantiateItem returns the view itself as the page key,
     * which is why isViewFromObject compares by identity and destroyItem casts the key back to a
     * View.
     */
    private class Adapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.length;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(ctx);
            photoView.loadImage(urls[position]);
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

                @Override
                public void onViewTap(View view, float x, float y) {
                    // A tap on the photo closes the preview the same way as Back, including the
                    // filtering.
                    pw.dismiss();
                    filteCheckedPic();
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
