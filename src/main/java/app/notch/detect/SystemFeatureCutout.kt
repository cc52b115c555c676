/*
 * Reports a cutout when the package manager says the device declares a particular system feature,
 * and leaves insets to the base provider's resource lookup.
 */
package app.notch.detect

import android.content.Context
import app.core.util.text.decoder.SecondaryStringDecoder

class SystemFeatureCutout : CutoutProvider() {

    override fun hasCutout(context: Context): Boolean {
        return context.packageManager.hasSystemFeature(
            SecondaryStringDecoder.decode(
                byteArrayOf(),
                64
            )
        )
    }
}
