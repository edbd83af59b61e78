/*
 * Holds mail, password and verifyCode, each nullable and null when left out.
 */
package com.galtator.google.bean

data class RegisterRequest(
    val mail:String? = null,
    val password:String? = null,
    val verifyCode:String? = null
)
