/*
 * Gives the default behaviour that the brand-specific subclasses override: no cutout, and an inset
 * read from a named dimension resource. resourceInsets resolves that resource to one pixel value
 * and hands it to rotatedInsets, which subclasses also call directly.
 */
package app.notch.detect

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.view.WindowManager
import app.core.util.text.decoder.PrimaryStringDecoder
import app.core.util.text.decoder.SecondaryStringDecoder

open class CutoutProvider {

    open fun hasCutout(context: Context): Boolean {
        return false
    }

    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    open fun resourceInsets(context: Context): Rect {
        val resId: Int = context.getResources().getIdentifier(
            PrimaryStringDecoder.decode(
                byteArrayOf(),
                108
            ), PrimaryStringDecoder.decode(byteArrayOf(), 238), PrimaryStringDecoder.decode(
                byteArrayOf(),
                53
            )
        )
        // getIdentifier returns 0 when no resource matches, which gives a zero inset;
        // getDimensionPixelOffset truncates the dimension to whole pixels.
        val inset = if (resId > 0) context.resources.getDimensionPixelOffset(resId) else 0
        return rotatedInsets(context, inset)
    }

    // Places the inset on the screen edge that matches the current display rotation.
    fun rotatedInsets(context: Context, inset: Int): Rect {
        val windowManager =
            context.getSystemService(SecondaryStringDecoder.decode(byteArrayOf(), 171)) as WindowManager?
                ?: throw NullPointerException(
                    PrimaryStringDecoder.decode(
                        byteArrayOf(),
                        88
                    )
                )
        // Rotation 0 puts the inset on top, 1 on the left and 3 on the right; rotation 2 or any
        // other value gives all-zero insets.
        return when (windowManager.defaultDisplay.rotation) {
            0 -> Rect(0, inset, 0, 0)
            1 -> Rect(inset, 0, 0, 0)
            3 -> Rect(0, 0, inset, 0)
            else -> Rect(0, 0, 0, 0)
        }
    }
}
