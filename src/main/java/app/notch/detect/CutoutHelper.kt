/*
 * Works out whether the screen has a cutout and what part of the visible window frame is left
 * after its insets, choosing the source by Android version. On API 28 and above the answer comes
 * from the DisplayCutout on the decor view's root window insets. On API 26 and 27 it comes from a
 * CutoutProvider chosen by device brand, and below that no cutout is reported. getSafeAreaInsets
 * shrinks the visible frame by whatever insets that version path yields.
 */
package app.notch.detect

import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.view.DisplayCutout
import androidx.annotation.RequiresApi
import java.util.Locale
import app.core.util.text.decoder.PrimaryStringDecoder
import app.core.util.text.decoder.SecondaryStringDecoder

object CutoutHelper {

    @JvmStatic
    fun hasNotch(activity: Activity): Boolean {
        // A null cutout also results when the decor view has no root window insets yet, so this
        // reports false if called before the window is attached.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getDisplayCutout(activity) != null
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createProvider().hasCutout(activity)
        } else {
            false
        }
    }

    @JvmStatic
    fun getSafeAreaInsets(activity: Activity): Rect {
        val visibleRect = getVisibleFrame(activity)
        var insets = Rect(0, 0, 0, 0)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            insets = getCutoutInsets(activity)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            insets = getInsetsApi26(activity)
        }
        // Each inset moves its edge inward: a 1080x2280 frame at the origin with a top inset of 80
        // becomes (0, 80, 1080, 2280).
        visibleRect.left += insets.left
        visibleRect.top += insets.top
        visibleRect.right -= insets.right
        visibleRect.bottom -= insets.bottom
        return visibleRect
    }

    fun getVisibleFrame(activity: Activity): Rect {
        val visibleRect = Rect()
        activity.window.decorView.getWindowVisibleDisplayFrame(visibleRect)
        return visibleRect
    }

    @RequiresApi(26)
    fun getInsetsApi26(activity: Activity): Rect {
        // A new provider is built on each call, and the base provider used for unmatched brands
        // never reports a cutout, so those devices get an empty Rect here.
        return createProvider().let { provider ->
            if (provider.hasCutout(activity)) provider.resourceInsets(activity) else Rect()
        }
    }

    @RequiresApi(28)
    fun getCutoutInsets(activity: Activity): Rect {
        val cutout = getDisplayCutout(activity)
        return if (cutout == null) {
            Rect()
        } else {
            Rect(cutout.safeInsetLeft, cutout.safeInsetTop,
                cutout.safeInsetRight, cutout.safeInsetBottom
            )
        }
    }

    @RequiresApi(28)
    fun getDisplayCutout(activity: Activity): DisplayCutout? {
        val decorView = activity.window.decorView
        val rootWindowInsets = decorView.rootWindowInsets ?: return null
        return rootWindowInsets.displayCutout
    }

    // Picks a vendor-specific cutout provider from the device brand.
    @RequiresApi(26)
    fun createProvider(): CutoutProvider {
        // Locale.ROOT keeps the uppercase mapping independent of the user's locale; branches are
        // tried in order and the first matching decoded name wins.
        return when (brand.uppercase(Locale.ROOT)) {
            SecondaryStringDecoder.decode(byteArrayOf(), 199) -> ReflectionCutout()
            SecondaryStringDecoder.decode(byteArrayOf(), 5) -> SystemPropertyCutout()
            PrimaryStringDecoder.decode(byteArrayOf(), 173) -> NotchDetector()
            SecondaryStringDecoder.decode(byteArrayOf(), 53) -> SystemFeatureCutout()
            else -> CutoutProvider()
        }
    }

    val brand: String
        get() = Build.BRAND
}
