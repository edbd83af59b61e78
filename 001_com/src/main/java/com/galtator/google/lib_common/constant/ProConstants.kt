/*
 * Holds the terms-of-service and privacy-policy page URLs as compile-time constants on a companion
 * object.
 */
package com.galtator.google.lib_common.constant

class ProConstants {
    companion object {
        const val PROTOCOL_FOREIGN_URL = "https://www.backend-host.example/Terms_of_Service.html"
        const val PRIVACY_FOREIGN_URL = "https://www.backend-host.example/PrivacyPolicy.html"
    }
}
