/*
 * Declares an empty final class with no fields or methods.
 */
package com.galtator.google.lib_common.utils.ext;

public final class AppExtensions {
}
