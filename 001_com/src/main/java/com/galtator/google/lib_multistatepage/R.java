package com.galtator.google.lib_multistatepage;

public final class R {
  public static final class id {
    public static final int img_empty = 2131362154;

    public static final int img_error = 2131362155;

    public static final int tv_empty_msg = 2131362588;

    public static final int tv_error_msg = 2131362589;

    public static final int tv_loading_msg = 2131362598;

    public static final int tv_retry = 2131362621;

    private id() {
    }
  }

  public static final class layout {
    public static final int mult_state_empty = 2131558549;

    public static final int mult_state_error = 2131558550;

    public static final int mult_state_loading = 2131558551;

    private layout() {
    }
  }

  public static final class mipmap {
    public static final int state_empty = 2131689487;

    public static final int state_error = 2131689488;

    private mipmap() {
    }
  }
}
