/*
 * Collects five string constants used as identifiers for connection sources and plugin calls; it
 * has no behaviour.
 */
package com.evvalor.aidl;

public interface IPluginCall {

    public static final String CONNECT_FROM_APP = "connect_from_app";
    public static final String CONNECT_FROM_HOST = "connect_from_host";

    public static final String MENU_VIEW = "menu_view";
    public static final String GET_MAIN_TOOLBAR_MENU = "get_main_toolbar_menu";
    public static final String RECEIVE_EVENT = "receive_event";

}
