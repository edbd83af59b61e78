/*
 * Carries the settings for a floating view (a tag, a RemoteViews layout, position, gravity,
 * per-view image strings and per-view click listeners) and converts them to and from a Bundle so
 * they can cross process boundaries. toBundle writes each field under a fixed key and nests the
 * two maps as sub-bundles. The Bundle constructor reads the same keys back, so the private key
 * fields are the only link between the two directions and must stay identical for both.
 */
package com.evvalor.aidl;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.RemoteViews;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class FloatViewParams {

    public String tag;

    public RemoteViews remoteViews;
    public int posX = -1;
    public int posY = -1;
    public int gravity = Gravity.END | Gravity.CENTER_VERTICAL;
    /**
     * Keys are view ids; toBundle stores them as decimal strings, so view id 7 becomes the bundle
     * key "7".
     */
    public Map<Integer, String> viewImages = new HashMap<>();
    public Map<Integer, IRemoteClickListener> viewClicks = new HashMap<>();

    private String pluginName = "plugin_float_ball";
    private final String tagKey = "tag";
    private final String remoteViewsKey = "remote_views";
    private final String posXKey = "x";
    private final String posYKey = "y";
    private final String gravityKey = "gravity";
    private final String viewImagesKey = "view_images";
    private final String viewClicksKey = "view_clicks";

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        try {
            bundle.putString(tagKey, tag);
            bundle.putParcelable(remoteViewsKey, remoteViews);
            bundle.putInt(posXKey, posX);
            bundle.putInt(posYKey, posY);
            bundle.putInt(gravityKey, gravity);

            Bundle bundleImages = new Bundle();
            for(Map.Entry<Integer, String> entry : viewImages.entrySet()) {
                bundleImages.putString(String.valueOf(entry.getKey()), entry.getValue());
            }
            bundle.putBundle(viewImagesKey, bundleImages);

            Bundle bundleListeners = new Bundle();
            for(Map.Entry<Integer, IRemoteClickListener> entry : viewClicks.entrySet()) {
                // Each listener travels as its binder. A null value throws here, and the outer
                // catch then returns the bundle without the view_clicks entry.
                bundleListeners.putBinder(String.valueOf(entry.getKey()), entry.getValue().asBinder());
            }
            bundle.putBundle(viewClicksKey, bundleListeners);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bundle;
    }

    public FloatViewParams(Bundle bundle) {

        try {

            tag = bundle.getString(tagKey);
            remoteViews = bundle.getParcelable(remoteViewsKey);
            // Bundle.getInt yields 0 for an absent key, so a bundle lacking x or y gives 0 rather
            // than the field default of -1. A null bundle throws on the first read and every field
            // keeps its initial value.
            posX = bundle.getInt(posXKey);
            posY = bundle.getInt(posYKey);
            gravity = bundle.getInt(gravityKey);

            Bundle bundleImages = bundle.getBundle(viewImagesKey);
            if(bundleImages != null) {
                Set<String> keys = bundleImages.keySet();
                for(String key : keys) {
                    try {
                        // Keys that do not parse as integers are skipped, so only numeric view-id
                        // keys survive the round trip.
                        viewImages.put(Integer.parseInt(key), bundleImages.getString(key));
                    } catch (NumberFormatException e) {}
                }
            }

            Bundle bundleListeners = bundle.getBundle(viewClicksKey);
            if(bundleListeners != null) {
                Set<String> keys = bundleListeners.keySet();
                for(String key : keys) {
                    try {
                        int num = Integer.parseInt(key);
                        // asInterface hands back the listener object itself when it lives in this
                        // process, otherwise a proxy that forwards onClick over the binder; a
                        // missing binder maps to null.
                        IRemoteClickListener listener = IRemoteClickListener.Stub.asInterface(bundleListeners.getBinder(key));
                        viewClicks.put(num, listener);
                    } catch (NumberFormatException e) {}
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public FloatViewParams(String tag, RemoteViews remoteViews) {
        super();
        this.tag = tag;
        this.remoteViews = remoteViews;
    }
}
