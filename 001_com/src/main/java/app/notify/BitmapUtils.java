package app.notify;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

	/**
	 * Sized from the intrinsic dimensions. A drawable without an intrinsic size (-1) makes
	 * createBitmap throw, and the method returns null. Non-opaque drawables get ARGB_8888; opaque
	 * ones get RGB_565.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
        try {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            Bitmap bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                    : Bitmap.Config.RGB_565);

            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


	public static boolean saveBitmap(Bitmap bitmap, String filePath) {
        return saveBitmapWithQuality(bitmap, filePath, 100);
    }


	public static boolean saveBitmapWithQuality(Bitmap bitmap, String filePath, int quality) {
        boolean result = false;
        if (bitmap != null) {
            try {
            	Bitmap.CompressFormat format;
                try {
                    // The format comes from the extension: "a.jpg" gives "JPG", mapped to JPEG,
                    // and "a.webp" gives WEBP. An unknown extension makes valueOf throw, which
                    // falls back to PNG.
                    String format_string = filePath.substring(filePath.lastIndexOf(".") + 1).toUpperCase();
                    if ("JPG".equals(format_string)) {
                        format_string = "JPEG";
                    }
                    format = Bitmap.CompressFormat.valueOf(format_string);
                }
                catch (Exception tooIgnore) {
                	format = Bitmap.CompressFormat.PNG;
                }

                FileOutputStream filecon = new FileOutputStream(filePath);
                try {
                    bitmap.compress(format, quality, filecon);
                    filecon.flush();
                } finally {
                    filecon.close();
                }
                // Returns true only when every step ran; a null bitmap returns false.
                result = true;
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

}
