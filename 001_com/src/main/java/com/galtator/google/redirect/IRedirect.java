/*
 * Defines one callback taking an Android context and an optional argument map.
 */
package com.galtator.google.redirect;

import android.content.Context;

import androidx.annotation.Keep;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Code shrinking such as R8 keeps this interface whole.
 */
@Keep
public interface IRedirect {
    public void handleRedirect(@NotNull Context context, @Nullable Map<String, ? extends Object> map);
}
