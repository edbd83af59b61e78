/*
 * Declares a final class that has no fields, constructors or methods.
 */
package com.galtator.core.utils;

public final class EmptyUtilB
{
}
