package dimension;

import android.content.Context;

public final class DimensionUtils {
    private DimensionUtils() {
    }

    /**
     * dp to px at the display's density, rounded to the nearest pixel.
     */
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
