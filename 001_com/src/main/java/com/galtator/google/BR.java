package com.galtator.google;

/**
 * Ids of the variables the app's data-binding layouts declare, as setVariable receives them.
 */
public class BR {
    public static final int _all = 0;

    public static final int viewModel = 1;
}
