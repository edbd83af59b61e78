/*
 * A modal loading dialog that inflates its own layout and plays an animated image in that layout's
 * ImageView, loaded through Coil's shared image loader. The theme defaults to a loading style.
 * Calling clear() simply dismisses the dialog.
 */
package com.galtator.google.lib_common.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.widget.ImageView
import coil.Coil
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest
import com.galtator.google.common_design.R

class LoadingDialog constructor(
    context: Activity,
    themeResId: Int = R.style.loading_dialog
) : Dialog(context, themeResId), IDiaLog {

    override fun clear() {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.galtator.google.lib_common.R.layout.common_loading_dialog)
        // Only touches outside the dialog are blocked; cancelability through back is left at its
        // default.
        setCanceledOnTouchOutside(false)
        val ivLoading = findViewById<ImageView>(com.galtator.google.lib_common.R.id.ivLoading)
        // If the layout has no ivLoading view, the dialog shows without any animation.
        ivLoading?.let {
            val gifResourceId = com.galtator.google.common_design.R.mipmap.common_loading
            val imageLoader = Coil.imageLoader(ivLoading.context)
            val request = ImageRequest.Builder(ivLoading.context)
                .data(gifResourceId)
                .target(ivLoading)
                // Animated images: ImageDecoder on API 28+, GIF decoder below
                .decoderFactory(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) ImageDecoderDecoder.Factory() else GifDecoder.Factory())
                .build()
            // Loads asynchronously; Coil writes the decoded animation into ivLoading when it is
            // ready.
            imageLoader.enqueue(request)
        }
    }
}
