/*
 * Encodes a Bitmap to a file in a format chosen from the path's extension, and renders a Drawable
 * into a new Bitmap at its intrinsic size. Both methods log failures and return false or null
 * instead of throwing.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {
    /**
     * Saves at quality 100, the highest value the compressor accepts.
     */
    public static boolean saveBitmap(Bitmap bitmap, String filePath) {
        return saveBitmap(bitmap, filePath, 100);
    }

    public static boolean saveBitmap(Bitmap bitmap, String filePath, int quality) {
        if (bitmap != null) {
            try {
                Bitmap.CompressFormat compressFormat;
                try {
                    // The extension is upper-cased and matched against the CompressFormat constant
                    // names, so "photo.webp" picks WEBP. "JPG" is mapped by hand because no
                    // constant has that name.
                    String upperCase = PathUtils.getExtension(filePath).toUpperCase();
                    if ("JPG".equals(upperCase)) {
                        compressFormat = Bitmap.CompressFormat.JPEG;
                    } else {
                        compressFormat = Bitmap.CompressFormat.valueOf(upperCase);
                    }
                } catch (Exception unused) {
                    // missing or unsupported extension
                    compressFormat = Bitmap.CompressFormat.PNG;
                }
                FileOutputStream fileOutputStream = new FileOutputStream(filePath);
                boolean compressed;
                try {
                    compressed = bitmap.compress(compressFormat, quality, fileOutputStream);
                    fileOutputStream.flush();
                } finally {
                    fileOutputStream.close();
                }
                // This is compress's own result, so an encoder failure returns false even though
                // the file was already created.
                return compressed;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable != null) {
            try {
                // A drawable without an intrinsic size reports -1, which makes createBitmap throw;
                // the exception is logged and null is returned.
                int intrinsicWidth = drawable.getIntrinsicWidth();
                int intrinsicHeight = drawable.getIntrinsicHeight();
                // Opaque drawables get RGB_565, which has no alpha channel. All others keep alpha in
                // ARGB_8888.
                Bitmap createBitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(createBitmap);
                // The bounds must match the bitmap before drawing; otherwise the drawable paints
                // at whatever bounds it already had.
                drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
                drawable.draw(canvas);
                return createBitmap;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
