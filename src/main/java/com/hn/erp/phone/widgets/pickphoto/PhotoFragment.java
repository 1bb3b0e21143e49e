/*
 * Keeps two parallel lists, the picked media paths and their thumbnails, which grow and shrink at
 * the same index, and shows them through PhotoAdapter with an add tile after them. The add tile
 * opens a two-item dialog. The first item checks the camera permission, makes a cache file and
 * starts the camera writing into it through the file provider. The second item starts a content
 * picker. When the result comes back, cameraFile tells which of the two it came from. Gallery
 * content is copied into a cache file, and each kept photo gets a subsampled thumbnail.
 */
package com.hn.erp.phone.widgets.pickphoto;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.hn.erp.phone.R;
import com.hn.erp.phone.utils.DialogUtil;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Photo picker embedded in a screen: a grid of the photos picked so far, each with a remove mark,
 * and a tile that adds one from the camera or the system's picker. The picker is started by the
 * activity with request code 188, and the screens forward that result to onActivityResult here.
 * The picked photos are files in the app's cache; getPictList returns them for upload.
 */
public class PhotoFragment extends Fragment {

    /**
     * Camera and gallery share this code; only cameraFile tells their results apart.
     */
    private static final int REQUEST_PICK = 188;
    /**
     * Requested through the fragment, so the answer arrives at this fragment's
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 189;
    /**
     * Smallest edge, in pixels, that decodeThumb keeps while halving the image.
     */
    private static final int THUMB_SIZE = 200;

    /**
     * Same size and order as thumbList; index i of each list belongs to grid cell i.
     */
    private List<LocalMedia> pictList = new ArrayList<LocalMedia>();
    private List<Bitmap> thumbList = new ArrayList<Bitmap>();
    private PhotoAdapter adapter = new PhotoAdapter();
    /**
     * File the camera writes to while a photo is being taken; null while picking from the gallery.
     */
    private File cameraFile;

    /**
     * Returns the field itself, in grid order.
     */
    public List<LocalMedia> getPictList() {
        return pictList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_layout, container, false);
        GridView photo_grid = (GridView) view.findViewById(R.id.photo_grid);
        photo_grid.setAdapter(adapter);
        return view;
    }

    private void showAddChoice() {
        new AlertDialog.Builder(getActivity())
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            takePhoto();
                        } else {
                            pickPhoto();
                        }
                    }
                }).show();
    }

    private void pickPhoto() {
        cameraFile = null;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            getActivity().startActivityForResult(intent, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            DialogUtil.showShortTimeToast(getActivity(), "没有可用的相册");
        }
    }

    private void takePhoto() {
        // Below SDK 23 there are no runtime permissions, so the request is skipped and the camera
        // starts straight away.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= 23) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            // Once the user grants the permission, takePhoto runs again from
            // onRequestPermissionsResult.
            return;
        }
        cameraFile = newPhotoFile();
        try {
            // The authority must match the provider the app declares. The content uri and the
            // grant flags below let the camera app write the file without being given a file path.
            Uri uri = FileProvider.getUriForFile(getActivity(), "com.hn.erp.phone.provider", cameraFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            getActivity().startActivityForResult(intent, REQUEST_PICK);
        } catch (ActivityNotFoundException | IllegalArgumentException e) {
            // No camera app, or no shareable photo folder (external storage missing).
            cameraFile = null;
            DialogUtil.showShortTimeToast(getActivity(), "无法拍照");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePhoto();
            } else {
                DialogUtil.showShortTimeToast(getActivity(), "拍照权限被拒绝");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK) {
            return;
        }
        // cameraFile is read and cleared first, whatever the outcome, so a later gallery result
        // cannot be mistaken for this camera shot.
        File photo = cameraFile;
        cameraFile = null;
        if (resultCode != Activity.RESULT_OK) {
            // The file of a cancelled camera shot is deleted, since it will not be listed.
            if (photo != null) {
                photo.delete();
            }
            return;
        }
        // With EXTRA_OUTPUT the camera's result intent may carry no data. The uri is therefore
        // used only on the gallery path, when no camera file is pending.
        if (photo == null && data != null && data.getData() != null) {
            photo = copyToFile(data.getData());
        }
        // Rejects a null or zero-length file, such as one from a camera that returned OK without
        // writing.
        if (photo == null || photo.length() == 0) {
            DialogUtil.showShortTimeToast(getActivity(), "获取图片失败");
            return;
        }
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getAbsolutePath());
        // Both lists grow together, so the adapter's indexes stay aligned.
        pictList.add(media);
        thumbList.add(decodeThumb(photo.getAbsolutePath()));
        adapter.notifyDataSetChanged();
    }

    /**
     * A new file in the app's external cache (which the file provider shares with the camera), or
     * in its internal cache when there is no external storage.
     */
    private File newPhotoFile() {
        File base = getActivity().getExternalCacheDir();
        if (base == null) {
            base = getActivity().getCacheDir();
        }
        File dir = new File(base, "photo");
        // Creates the folder on first use; the millisecond timestamp gives each photo its own
        // name.
        dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    /**
     * Copies the picked image into a cache file, so the upload gets a plain file path whatever
     * the picker returned.
     */
    private File copyToFile(Uri uri) {
        File file = newPhotoFile();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getActivity().getContentResolver().openInputStream(uri);
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
            return null;
        } finally {
            // Both streams are closed whichever way the copy ended; a failure while closing is
            // only logged.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private Bitmap decodeThumb(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample size while both halved edges stay at least THUMB_SIZE. A 4000x3000
        // image goes 1, 2, 4, 8 and stops because 3000/16 = 187, giving a 500x375 thumbnail.
        while (options.outWidth / (sample * 2) >= THUMB_SIZE && options.outHeight / (sample * 2) >= THUMB_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The picked photos, then the add tile.
     */
    class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One extra cell for the add tile after the photos.
            return pictList.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // The add tile has no item, so it returns null.
            return position < pictList.size() ? pictList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Views are recycled between photo cells and the add tile, so every branch below
            // resets both the click listeners and the delete mark's visibility.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_grid_item, parent, false);
            }
            ImageView photo_img = (ImageView) convertView.findViewById(R.id.photo_img);
            View photo_del_tv = convertView.findViewById(R.id.photo_del_tv);
            if (position < pictList.size()) {
                photo_img.setImageBitmap(thumbList.get(position));
                // Clears any add-tile listener a recycled view may still carry.
                photo_img.setOnClickListener(null);
                photo_del_tv.setVisibility(View.VISIBLE);
                photo_del_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the cell's index when the view was bound. Both lists lose
                        // that index, and then the grid rebinds every cell.
                        pictList.remove(position);
                        thumbList.remove(position);
                        notifyDataSetChanged();
                    }
                });
            } else {
                photo_img.setImageResource(R.drawable.add_more_image_btn_selector);
                photo_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAddChoice();
                    }
                });
                photo_del_tv.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
