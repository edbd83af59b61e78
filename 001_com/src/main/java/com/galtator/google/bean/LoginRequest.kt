/*
 * Bundles the required, non-null mail, password and device strings into one immutable value.
 */
package com.galtator.google.bean

data class LoginRequest(
    val mail:String,
    val password:String,
    val device:String
)
