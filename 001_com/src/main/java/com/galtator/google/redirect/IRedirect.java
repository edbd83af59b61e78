package com.galtator.google.redirect;

import android.content.Context;

import androidx.annotation.Keep;

import java.util.Map;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(bv = {}, d1 = "\0 \n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010$\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\bg\u0018\u00002\u00020\u0001J(\u0010\b\u001a\u00020\u00072\u0006\u0010\u0003\u001a\u00020\u00022\u0016\u0010\u0006\u001a\u0012\u0012\u0004\u0012\u00020\u0005\u0012\u0006\u0012\u0004\u0018\u00010\u0001\u0018\u00010\u0004H&\u00f8\u0001\0\u0082\u0002\u0006\n\u0004\b!0\u0001\u00a8\u0006\t\u00c0\u0006\u0001", d2 = {"Lcom/galtator/google/redirect/IRedirect;", "", "Landroid/content/Context;", "context", "", "", "params", "Lkotlin/r2;", "handleRedirect", "gbox_plugin_ad_release"}, k = 1, mv = {1, 7, 1})
@Keep
public interface IRedirect {
    public void handleRedirect(@NotNull Context context, @Nullable Map<String, ? extends Object> map);
}
