package app.device.provider;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * content:// URIs of the VM server provider (com.galtator.server.VMOSServerProvider), under the
 * authority that the app's manifest gives it.
 */
public class UriBuilder {

    /**
     * URI that call("connectProvider") goes to.
     */
    public static Uri buildProviderUri(Context context) {
        return buildBaseUri(context);
    }

    /**
     * content://authority, for the provider's calls.
     */
    public static Uri buildBaseUri(Context context) {
        return new Uri.Builder().scheme("content").authority(getAuthority(context)).build();
    }

    /**
     * content://authority/path, for queries and updates of VM rows.
     */
    public static Uri build(Context context, String path) {
        return buildBaseUri(context).buildUpon().appendEncodedPath(path).build();
    }

    public static Uri buildRowUri(Context context, String path) {
        return build(context, path);
    }

    private static String getAuthority(Context context) {
        try {
            return context.getPackageManager().getProviderInfo(
                    new ComponentName(context, "com.galtator.server.VMOSServerProvider"), 0).authority;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("VMOSServerProvider is not declared", e);
        }
    }
}
