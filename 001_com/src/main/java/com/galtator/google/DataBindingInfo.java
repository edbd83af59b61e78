package com.galtator.google;

import androidx.databinding.BindingBuildInfo;

/**
 * Marker class carrying the data binding build information.
 */
@BindingBuildInfo
public class DataBindingInfo {
}
