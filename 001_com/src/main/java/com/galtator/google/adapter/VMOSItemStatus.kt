/*
 * Int constants for the item state, DEFAULT 0 and BLUR 1, grouped in an annotation kept at runtime
 * for marking Int fields.
 */
package com.galtator.google.adapter

@Retention(AnnotationRetention.RUNTIME)
annotation class VMOSItemStatus {

    companion object {

        const val DEFAULT = 0

        const val BLUR = 1
    }
}
