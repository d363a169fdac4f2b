/*
 * Captures, shrinks and rewrites photos. takePicture creates an empty JPEG file in app-specific
 * external storage, asks a camera app to write into it and returns its Uri so the caller can find
 * the photo when the activity result arrives. getResizedFile later decodes that file at a reduced
 * sample size, applies the EXIF rotation, fits it inside the bounds and overwrites the same file
 * with a quality-60 JPEG. No state is kept between calls: the file path is the only link between
 * capture and resize.
 */
package com.gardanor.myprodigital.helper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.gardanor.myprodigital.application.MyProDigitalApplication;
import com.gardanor.myprodigital.util.DebugLog;
import com.sollevia.common.util.BitmapUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PictureHelper {

    /**
     * Default bounds used by the one-argument getResizedFile; the picture is fitted inside a
     * 600×600 box and keeps its aspect ratio.
     */
    private static final int DEFAULT_MAX_WIDTH = 600;
    private static final int DEFAULT_MAX_HEIGHT = 600;
    /**
     * JPEG quality, on the 0–100 scale, used whenever a bitmap is written back to disk.
     */
    private static final int COMPRESS_QUALITY = 60;
    private static final int IO_BUFFER_SIZE = 8 * 1024;

    public static Uri takePicture(final Fragment fragment, final int requestCode) {

        final Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // resolveActivity returns null when no installed app handles image capture; the method
        // then logs and returns null without starting anything.
        if (takePictureIntent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {

            try {

                final File photoFile = createFile();
                if (photoFile != null) {

                    // With EXTRA_OUTPUT set, the camera writes the full-size image to this file
                    // instead of putting a thumbnail in the result Intent, so the returned Uri is
                    // the caller's only way to find the photo.
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    fragment.startActivityForResult(takePictureIntent, requestCode);

                    // The Uri is returned as soon as the activity starts; the file stays empty
                    // until the camera finishes.
                    return Uri.fromFile(photoFile);
                }
            }
            catch (IOException ex) {
                DebugLog.e("catch fail : " + ex.getLocalizedMessage());
            }
        }
        else {
            DebugLog.e("fail");
        }

        // Null is also the result when creating the file throws.
        return null;
    }

    public static File createFile() throws IOException {

        // Create an image file name
        final String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // createTempFile inserts random digits between this prefix and ".jpg", so two captures
        // within the same second still get distinct names.
        final String imageFileName = "JPEG_" + timeStamp + "_";

        // The app-specific external directory belongs to the app and is deleted when the app is
        // uninstalled.
        final File storageDir = MyProDigitalApplication.getContext().getExternalFilesDir(null);

        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

    /**
     * Resizes in place: the original file is overwritten with the rotated, shrunk JPEG and the
     * same File object is returned. Null comes back for a null file or one BitmapFactory cannot
     * decode, and in that case the file is left untouched.
     */
    public static File getResizedFile(final File file, final int maxWidth, final int maxHeight) throws IOException {

        if (file == null) {
            return null;
        }

        final Bitmap bitmap = getResizedBitmapFromFile(file, maxWidth, maxHeight);
        if (bitmap == null) {
            return null;
        }

        saveBitmapToFile(file, bitmap, Bitmap.CompressFormat.JPEG, COMPRESS_QUALITY);

        return file;
    }

    public static File getResizedFile(final File file) throws IOException {
        return getResizedFile(file, DEFAULT_MAX_WIDTH, DEFAULT_MAX_HEIGHT);
    }

    // Converts the Exif orientation enum to degrees.
    private static int exifToDegrees(final int exifOrientation) {

        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        }
        else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        }
        else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }

        return 0;
    }

    /**
     * Decodes in two passes. The first reads only the dimensions; the second decodes at a sample
     * size chosen from them, which keeps memory low for large camera images. Rotation and an exact
     * final scale are then applied together through one Matrix.
     */
    private static Bitmap getResizedBitmapFromFile(final File file, final int maxWidth, final int maxHeight) throws IOException {

        // Get the dimensions of the bitmap
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, decodeFile returns no bitmap and only fills outWidth and
        // outHeight in bmOptions.
        BitmapFactory.decodeFile(file.getPath(), bmOptions);

        // Determine how much to scale down the image
        // Calculate inSampleSize
        final int scaleFactor = BitmapUtils.calculateInSampleSize(bmOptions, maxWidth, maxHeight);

        // Decode the image file into a Bitmap sized to fill the view
        bmOptions.inJustDecodeBounds = false;
        // inSampleSize divides each dimension by that factor; for example, 2 turns a 3264×2448
        // photo into 1632×1224.
        bmOptions.inSampleSize       = scaleFactor;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), bmOptions);
        if (bitmap == null) {
            return null;
        }

        // rotate the image
        final ExifInterface exif = new ExifInterface(file.getPath());
        // A missing orientation tag counts as normal, which exifToDegrees maps to no rotation.
        final int orientation    = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        final int rotationAngle  = exifToDegrees(orientation);

        final Matrix matrix = new Matrix();

        if (orientation != ExifInterface.ORIENTATION_UNDEFINED) {
            matrix.preRotate(rotationAngle);
        }

        // The sample size keeps the picture at least as large as the bounds: scale it down to fit
        final float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        // With the 600×600 defaults, a 1632×1224 decode gives min(1, 600/1632, 600/1224) = min(1,
        // 0.368, 0.490) = 0.368, which makes about 600×450. An image already inside the box keeps
        // scale 1 and is never enlarged.
        matrix.postScale(scale, scale);

        // createBitmap applies rotation and scale in one step; passing true filters the pixels so
        // the downscale is smoothed.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        return bitmap;
    }

    /**
     * FileOutputStream truncates any existing content, so the file holds only the new encoding.
     * The caller keeps ownership of the bitmap, which is not recycled here.
     */
    public static void saveBitmapToFile(final File file, final Bitmap bitmap, final Bitmap.CompressFormat compressFormat, final int compressQuality) throws IOException {

        OutputStream out = null;

        try {
            out    = new BufferedOutputStream(new FileOutputStream(file), IO_BUFFER_SIZE);
            bitmap.compress(compressFormat, compressQuality, out);
        }
        finally {
            if (out != null) {
                // Closing flushes the buffer: a failure there means the file is incomplete.
                out.close();
            }
        }
    }

    /**
     * Convenience overload that writes JPEG at COMPRESS_QUALITY.
     */
    public static void saveBitmapToFile(final File file, final Bitmap bitmap) throws IOException {
        saveBitmapToFile(file, bitmap, Bitmap.CompressFormat.JPEG, COMPRESS_QUALITY);
    }
}
