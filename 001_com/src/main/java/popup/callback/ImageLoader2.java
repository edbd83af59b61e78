/*
 * Lets an image viewer popup delegate three jobs for each image: loading it into a PhotoView,
 * giving its cached file and building its page view. The uri is typed as Object, so each
 * implementation decides what sources it accepts.
 */
package popup.callback;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.photoview.PhotoView;

import java.io.File;

/**
 * Description: 图片加载器
 */
public interface ImageLoader2 {

    void loadImage(@NonNull Object uri, @NonNull PhotoView imageView, @Nullable ImageView snapshotView);

    File getImageCacheFile(@NonNull Context context, @NonNull Object uri);

    /**
     * Builds the page for the given position, with the popup, the photo view and a progress bar
     * passed in for it to use.
     */
    View createView(int position, @NonNull Object uri, @NonNull ImageViewerPopupView popupView, @NonNull PhotoView imageView, @NonNull ProgressBar progressBar);
}
