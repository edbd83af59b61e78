package com.galtator.google.lib_common.http.log

/**
 * Marks a service call whose request and response are not to be logged.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class IgnoreLog
