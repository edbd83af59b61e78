package com.galtator.sdk;

/**
 * The plugins that can be installed into a VM's ROM.
 */
public enum PluginType {
    ROOT("Root"),
    XPOSED("Xposed"),
    GOOGLE_SERVICE("Google Service"),
    ED_XPOSED("EdXposed");

    /**
     * Name shown in logs.
     */
    public final String pluginName;

    PluginType(String pluginName) {
        this.pluginName = pluginName;
    }
}
