/*
 * Turns a path into a readable File: asset paths are copied out of the APK assets into the cache
 * directory and the copy is returned, while other paths are simply wrapped.
 */
package app.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class AssetFiles {

    public static boolean isAssetPath(String filePath){
        return filePath.contains("/android_asset/");
    }

    public static File resolveAssetFile(final Context context, String filePath){
        File resolveFile = new File(filePath);
        if(isAssetPath(filePath)){
            try {
                String assetPath = Uri.parse(filePath).getPath().replaceFirst("/android_asset/", "");
                File cacheDir = context.getCacheDir();
                resolveFile = new File(cacheDir, assetPath);
                FileUtils.copyToFile(context.getAssets().open(assetPath), resolveFile);
            } catch (Exception e) {
                throw new IllegalStateException("Could not copy asset " + filePath, e);
            }
        }
        return resolveFile;
    }
}
