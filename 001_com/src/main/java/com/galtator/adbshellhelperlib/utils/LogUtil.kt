package com.galtator.adbshellhelperlib.utils

/**
 * Discards every message, so log calls have no effect.
 */
fun printlnLog(str: String) {
    // Logging is disabled.
}
