/*
 * Holds the string constants for the register and password-reset mail kinds.
 */
package com.galtator.google.lib_common.utils

class MailType {
    companion object{
        const val REGISTER = "REGISTER"
        const val RESET_PASSWORD = "RESET_PASSWORD"
    }
}
