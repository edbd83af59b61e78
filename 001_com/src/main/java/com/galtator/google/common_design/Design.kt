/*
 * Declares an empty class with no members or behaviour of its own.
 */
package com.galtator.google.common_design

class Design {
}
