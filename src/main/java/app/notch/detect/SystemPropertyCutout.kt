/*
 * Detects a cutout by reading a named system property through a class loaded by reflection and
 * comparing the value with an expected string. Insets come from its own dimension resource, with
 * the base one as fallback. Because getProperty turns failures into the supplied default,
 * hasCutout is false whenever the property cannot be read.
 */
package app.notch.detect

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import app.core.util.text.decoder.PrimaryStringDecoder
import app.core.util.text.decoder.SecondaryStringDecoder

class SystemPropertyCutout : CutoutProvider() {

    val targetClassName: String =
        SecondaryStringDecoder.decode(byteArrayOf(),
            144
        )

    @SuppressLint("PrivateApi")
    fun getProperty(property: String, defaultValue: String): String {
        return try {
            val cls: Class<*> = Class.forName(targetClassName)
            try {
                val getter = cls.getMethod(
                    PrimaryStringDecoder.decode(
                        byteArrayOf(), 104
                    ), *arrayOf<Class<*>?>(String::class.java, String::class.java)
                )
                // A null result throws here and the handler just below catches it and returns the
                // default. The `as String` cast applies to this inner try's value, and a
                // non-string result is caught by the outer handler.
                getter.invoke(cls, *arrayOf<Any?>(property, defaultValue)) ?: throw NullPointerException(
                    SecondaryStringDecoder.decode(
                        byteArrayOf(), 7
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
                defaultValue
            } as String
        } catch (e: Exception) {
            e.printStackTrace()
            defaultValue
        } catch (ignored: Throwable) {
            defaultValue
        }
    }

    override fun hasCutout(context: Context): Boolean {
        return getProperty(
            SecondaryStringDecoder.decode(
                byteArrayOf(),
                224
            ),
            PrimaryStringDecoder.decode(
                byteArrayOf(),
                221
            )
        ) == SecondaryStringDecoder.decode(byteArrayOf(), 232)
    }

    override fun resourceInsets(context: Context): Rect {
        val resId: Int =
            context.getResources().getIdentifier(
                SecondaryStringDecoder.decode(byteArrayOf(), 250),
                PrimaryStringDecoder.decode(byteArrayOf(), 187),
                SecondaryStringDecoder.decode(byteArrayOf(), 146)
            )
        // getDimensionPixelSize rounds, unlike the base class's truncating lookup. A missing
        // resource or a zero size passes the call to super, which tries the base resource instead.
        val inset = if (resId > 0) context.resources.getDimensionPixelSize(resId) else 0
        return if (inset == 0) super.resourceInsets(context) else rotatedInsets(context, inset)
    }
}
