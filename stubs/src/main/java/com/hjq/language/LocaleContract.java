// Stand-in for getActivity's LocaleContract (not served by any registry here): only the locales the
// project asks for.
package com.hjq.language;

import java.util.Locale;

public final class LocaleContract {

    private LocaleContract() {}

    /** Chinese as written in mainland China (zh-CN). */
    public static Locale getSimplifiedChineseLocale() {
        return Locale.SIMPLIFIED_CHINESE;
    }

    /** Chinese as written in Taiwan (zh-TW). */
    public static Locale getTaiWanLocale() {
        return Locale.TAIWAN;
    }
}
