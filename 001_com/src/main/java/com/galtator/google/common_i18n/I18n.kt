/*
 * Declares an empty class that holds no members or behaviour of its own.
 */
package com.galtator.google.common_i18n

class I18n {
}
