/*
 * Detects a cutout by calling a static boolean method, found by reflection on a class loaded by
 * name, once for each of two integer flags. A missing class or method is caught and turns into
 * false, and a null result from the call becomes a NullPointerException.
 */
package app.notch.detect

import android.annotation.SuppressLint
import android.content.Context
import app.core.util.text.decoder.PrimaryStringDecoder
import app.core.util.text.decoder.SecondaryStringDecoder

class ReflectionCutout : CutoutProvider() {

    // Calls a static boolean method of a hidden system class with the given flag.
    @SuppressLint("PrivateApi")
    fun queryBooleanFeature(key: Int): Boolean {
        return try {
            val cls: Class<*> = Class.forName(
                PrimaryStringDecoder.decode(
                    byteArrayOf(),
                    80
                )
            )
            val method = cls.getMethod(
                SecondaryStringDecoder.decode(
                    byteArrayOf(),
                    19
                ), *arrayOf<Class<*>?>(Int::class.javaPrimitiveType)
            )
            (method.invoke(cls, *arrayOf<Any?>(key)) ?: throw NullPointerException(
                PrimaryStringDecoder.decode(
                    byteArrayOf(), 230
                )
            )) as Boolean
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            false
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
            false
        }
    }

    override fun hasCutout(context: Context): Boolean {
        // `or` does not short-circuit, so both queries always run, and the result is true if
        // either one reports true.
        return queryBooleanFeature(32) or queryBooleanFeature(8)
    }
}
