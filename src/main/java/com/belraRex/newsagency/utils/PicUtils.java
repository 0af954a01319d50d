/*
 * Static picture helpers with no shared state beyond MAX_PIC_SIZE: dp and px conversion, url mark
 * stripping, file MD5, the Matisse picker with Glide thumbnails, Glide loading into ImageViews, an
 * upload size check, bitmap saving and conversion, and the system crop. The picker and crop
 * methods only start another activity. Their results reach the caller's onActivityResult later,
 * under the request code given or chosen here.
 */
package com.belraRex.newsagency.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.belraRex.newsagency.bean.ActivityRequsetCode;
import com.belraRex.newsagency.imageloader.GlideImageLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PicUtils {
    /** Largest picture accepted for upload. */
    private static final long MAX_PIC_SIZE = 10 * 1024 * 1024;

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest value for positive input: 10 dp at
        // density 2.75 is 27.5, and adding 0.5 gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        // Same rounding in the other direction: 28 px at density 2.75 is 10.18, which gives 10.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Drops a trailing size mark such as "!pic100" from a picture url. */
    public static String delPicMark(String url, String mark) {
        if (url == null || !url.endsWith(mark)) return url;
        int end = url.length() - mark.length();
        // One separator before the mark is also dropped if it is not a letter or digit. With mark
        // "pic100", "a.jpg!pic100" gives end 6, then the '!' drops it to 5, giving "a.jpg". With
        // mark "!pic100", end is 5 and 'g' is kept.
        if (end > 0 && !Character.isLetterOrDigit(url.charAt(end - 1))) end--;
        return url.substring(0, end);
    }

    /** Lower-case hex md5 of the file's bytes, null when it cannot be read. */
    public static String getFileMD5(File file) {
        // Directories and missing files return null without a stream being opened.
        if (!file.isFile()) return null;
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) digest.update(buffer, 0, n);
            StringBuilder hex = new StringBuilder();
            // %02x keeps leading zeros, so the 16 digest bytes always give 32 characters.
            for (byte b : digest.digest()) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            // A read failure and a missing MD5 provider both give null, the same result as a
            // non-file.
            return null;
        }
    }

    /** Opens the picker for images, or for videos when image is false. */
    public static void openPicture(Activity activity, boolean image, int requestCode, int maxCount) {
        pick(Matisse.from(activity), image ? MimeType.ofImage() : MimeType.ofVideo(), requestCode, maxCount);
    }

    /**
     * The fragment variant always allows a single selection.
     */
    public static void openPicture(Fragment fragment, boolean image, int requestCode) {
        pick(Matisse.from(fragment), image ? MimeType.ofImage() : MimeType.ofVideo(), requestCode, 1);
    }

    public static void openPicture(Activity activity, MimeType type, int requestCode, int maxCount) {
        pick(Matisse.from(activity), MimeType.of(type), requestCode, maxCount);
    }

    private static void pick(Matisse matisse, java.util.Set<MimeType> types, int requestCode, int maxCount) {
        // Every picker variant uses the Glide image engine for thumbnails, and forResult starts
        // the picker so the selection returns under requestCode.
        matisse.choose(types).maxSelectable(maxCount).imageEngine(new GlideImageLoader()).forResult(requestCode);
    }

    public static void setCircleImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    /** Shows the video frame at timeUs microseconds. */
    public static void loadCoverImage(String videoUrl, long timeUs, int placeholder, Context context, ImageView imageView) {
        // frameOf has Glide decode the frame at timeUs from the video, and the placeholder shows
        // until that frame is ready.
        Glide.with(context).load(videoUrl).apply(RequestOptions.frameOf(timeUs).placeholder(placeholder)).into(imageView);
    }

    /** True, with a toast, when the file is over the upload limit. */
    public static boolean picIsBig(String path, Context context) {
        // The limit is inclusive, so exactly 10485760 bytes passes. A missing path has length 0
        // and also returns false.
        if (new File(path).length() <= MAX_PIC_SIZE) return false;
        ToastUtiles.showShort(context, "图片不能超过10M");
        return true;
    }

    /** Saves as JPEG under DCIM/xihua; the path, or null on failure. */
    public static String saveBitmapToFile(Bitmap bitmap) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "xihua");
        // If the directory cannot be made, opening the stream below throws and the method returns
        // null.
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the highest JPEG setting, and the path is returned once the stream
            // closes without an IOException.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // The drawable's own bitmap is returned rather than a new one.
        if (drawable instanceof BitmapDrawable) return ((BitmapDrawable) drawable).getBitmap();
        // Drawables without an intrinsic size report -1, for example a ColorDrawable, so both
        // sides are raised to at least 1 because createBitmap rejects sizes of 0 or less.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw, otherwise the drawable draws into empty default bounds.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static byte[] bitmapToByte(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG has no alpha channel, so transparency is lost in the returned bytes.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    /**
     * Starts the system crop on uri into a new file under dir: type 3 crops the head (1:1, result
     * CROPHEAD), any other the cover (5:3, result PERSONCOVERCROP), both to the fragment. Returns
     * the output path.
     */
    public static String startPhotoZoom(Uri uri, Activity activity, Fragment fragment, String dir, int type) {
        // The cropper writes to this timestamp-named file through EXTRA_OUTPUT, and the path is
        // returned before the crop has run.
        File out = new File(dir, System.currentTimeMillis() + ".jpg");
        boolean head = type == 3;
        // An app on the device must handle this action. return-data false asks the cropper to
        // write the output file instead of putting bitmap data in the result intent.
        Intent intent = new Intent("com.android.camera.action.CROP")
                .setDataAndType(uri, "image/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                .putExtra("crop", "true")
                .putExtra("aspectX", head ? 1 : 5)
                .putExtra("aspectY", head ? 1 : 3)
                .putExtra("return-data", false)
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
        fragment.startActivityForResult(intent, head ? ActivityRequsetCode.CROPHEAD : ActivityRequsetCode.PERSONCOVERCROP);
        return out.getAbsolutePath();
    }
}
