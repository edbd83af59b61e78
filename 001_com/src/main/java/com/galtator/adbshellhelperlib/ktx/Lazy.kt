/*
 * Shortcut for lazy with no synchronization, so the initializer may run more than once if several
 * threads read it first at the same time; use it only for values accessed on one thread.
 */
package com.galtator.adbshellhelperlib.ktx

import kotlin.LazyThreadSafetyMode

@Suppress("NOTHING_TO_INLINE")
inline fun <T> unsafeLazy(noinline initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)
