package com.galtator.google.lib_webview;

public final class R {
  public static final class attr {
    public static final int userAgentType = 2130969894;

    private attr() {
    }
  }

  public static final class layout {
    public static final int ps_video_webview_loading = 2131558570;

    private layout() {
    }
  }

  public static final class styleable {
    public static final int PsSettingWebView_userAgentType = 0;

    public static final int[] PsSettingWebView = {
      2130969894
    };

    private styleable() {
    }
  }
}
