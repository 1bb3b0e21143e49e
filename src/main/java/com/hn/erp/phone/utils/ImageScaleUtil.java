/*
 * Turns image files into bitmaps sized for display or upload, and resolves picked-image URIs to
 * file paths. decodeImage reads the image bounds first, picks a power-of-two sample size, then
 * decodes and turns the result upright using readDegree and rotate. scaleImage builds on
 * decodeImage: it scales the result to fit a box and re-encodes it as JPEG at falling quality
 * until it is small enough. saveFile writes a bitmap to disk. getPath picks a media-store query
 * for each kind of URI and reads the path through queryDataColumn.
 */
package com.hn.erp.phone.utils;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageScaleUtil {

    /**
     * Decodes the image at no less than height x width where the image allows it, turned upright
     * from its EXIF orientation when rotate is set. Throws IllegalArgumentException when the file
     * does not exist; returns null when it is not a readable image.
     */
    public static Bitmap decodeImage(String path, float height, float width, boolean rotate) {
        if (path == null || !new File(path).isFile()) {
            throw new IllegalArgumentException("image file not found: " + path);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight without allocating pixels, so the
        // sample size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Clamping the targets to at least 1 keeps the loop finite: with a target of 0, integer
        // division eventually yields 0 >= 0 and the loop would never stop.
        float minWidth = Math.max(width, 1);
        float minHeight = Math.max(height, 1);
        int sample = 1;
        // Doubles the sample while both sides would still reach the target, e.g. 4000x3000 for
        // 800x800: sample 2 gives 2000x1500, sample 4 would give 750 < 800 on the short side, so
        // decoding uses 2.
        while (options.outWidth / (sample * 2) >= minWidth && options.outHeight / (sample * 2) >= minHeight) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap != null && rotate) {
            // Rotation comes after decoding, so for 90 or 270 degrees the returned width and
            // height are swapped relative to the stored pixels.
            bitmap = rotate(bitmap, readDegree(path));
        }
        return bitmap;
    }

    /**
     * Decodes the image upright and scaled down to fit maxWidth x maxHeight (in either
     * orientation), then lowers the JPEG quality until it takes at most maxKB kilobytes (or the
     * quality reaches 10). Returns null when the file is not a readable image.
     */
    public static Bitmap scaleImage(String path, int maxWidth, int maxHeight, int maxKB) {
        // Asking decodeImage for shortSide on both sides keeps enough pixels for either
        // orientation; the exact fit is done by the scaling step below.
        int longSide = Math.max(maxWidth, maxHeight);
        int shortSide = Math.min(maxWidth, maxHeight);
        Bitmap bitmap = decodeImage(path, shortSide, shortSide, true);
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // The longer bitmap side is fitted to longSide and the shorter to shortSide, and the
        // smaller factor wins; min with 1 prevents enlarging. Example: 1280x720 box, 2000x1500
        // bitmap: 0.64 and 0.48, so 0.48 gives 960x720.
        float scale = Math.min(1f, Math.min((float) longSide / Math.max(w, h), (float) shortSide / Math.min(w, h)));
        if (scale < 1f) {
            // Each side is kept at least 1 pixel, so a very thin image does not scale to a zero
            // size.
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (w * scale)), Math.max(1, (int) (h * scale)), true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality drops in steps of 10 from 100 and stops at 10 even when the JPEG is still over
        // maxKB.
        while (out.size() > maxKB * 1024 && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] bytes = out.toByteArray();
        // Decoding the JPEG bytes makes the returned bitmap carry the compression loss; the size
        // limit applies to those bytes, not to the bitmap in memory.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Writes the bitmap as a JPEG to dir/fileName, creating dir when needed.
     */
    public static void saveFile(Bitmap bitmap, String fileName, String dir) throws IOException {
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // The file is written in full at quality 100 and the stream is closed in finally, even
        // when compress fails.
        FileOutputStream out = new FileOutputStream(new File(folder, fileName));
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } finally {
            out.close();
        }
    }

    /**
     * The file path behind a picked image: plain paths and file:// URIs as they are, document and
     * media content URIs through the media store. Null when no path is known.
     */
    @SuppressLint("NewApi")
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A URI without a scheme is treated as a bare file path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return null;
        }
        // Document ids have the form "type:rest"; for external storage "primary:DCIM/a.jpg"
        // becomes the external storage directory plus "/DCIM/a.jpg", and other volumes give null.
        if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) {
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // Checking split.length guards against an id without a colon, which would
                // otherwise throw on split[1].
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                return null;
            }
            // For media documents, an id such as "image:42" selects the images table and queries
            // the row with _ID 42.
            if ("com.android.providers.media.documents".equals(uri.getAuthority()) && split.length > 1) {
                Uri contentUri;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    return null;
                }
                return queryDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
            }
            return null;
        }
        // Other content URIs are queried directly for their data column.
        return queryDataColumn(context, uri, null, null);
    }

    /**
     * Returns the data column of the first row only. Any query error is logged and gives null, and
     * the cursor is closed on every path.
     */
    private static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                    selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Only the three pure-rotation EXIF orientations map to an angle; mirrored orientations, a
     * missing tag and unreadable EXIF all give 0.
     */
    private static int readDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * Angle 0 returns the same bitmap without copying; any other angle builds a new filtered
     * bitmap through the rotation matrix.
     */
    private static Bitmap rotate(Bitmap bitmap, int degree) {
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
