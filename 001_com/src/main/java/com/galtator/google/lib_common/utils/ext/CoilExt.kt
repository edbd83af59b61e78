/*
 * Picks Coil's GIF decoder factory by API level.
 */
package com.galtator.google.lib_common.utils.ext

import android.os.Build
import coil.decode.Decoder
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder

/**
 * @description CoilExt GIF加载的扩展
 *
 */

val GIF_DECODER_FACTORY: Decoder.Factory
    get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        // Used from Android 9 (P) on; each read of the property creates a new factory.
        ImageDecoderDecoder.Factory()
    } else {
        GifDecoder.Factory()
    }
