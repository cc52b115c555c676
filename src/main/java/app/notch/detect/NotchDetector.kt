/*
 * Detects a display cutout and its height by loading a class through the context's class loader
 * and calling no-argument methods on it by reflection, with names decoded at runtime. hasCutout
 * returns one boolean result. resourceInsets combines a flag and an int array into a height for
 * rotatedInsets. Lookup failures are printed and fall back to false or zero.
 */
package app.notch.detect

import android.content.Context
import android.graphics.Rect
import app.common.text.codec.decoder.StringDecoder
import app.common.text.codec.decoder.StringDecoder2

/**
 * 通过反射系统版本的方法来判断是否为刘海屏，并获取刘海屏的尺寸
 */
class NotchDetector : CutoutProvider() {

    private fun hasNotchProperty(context: Context): Boolean {
        val notchClass: Class<*> =
            try {
                context.classLoader.loadClass(StringDecoder.decodeok(byteArrayOf(), 174))
            } catch (negativeArraySize: ClassNotFoundException) {
                negativeArraySize.printStackTrace()
                return false
            } catch (negativeArraySize: NoSuchMethodException) {
                negativeArraySize.printStackTrace()
                return false
            }

        val methodName = StringDecoder.decodeok(byteArrayOf(), 90)
        try {
            val method = notchClass.getMethod(methodName)
            // The Class object is passed as receiver, so this works only for a static method; a
            // null result or failed cast throws, and only lookup exceptions are caught here.
            return (method.invoke(notchClass) ?: throw NullPointerException(
                StringDecoder2.decrypt(byteArrayOf(), 180)
            )) as Boolean
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            return false
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
            return false
        }
    }

    override fun hasCutout(context: Context): Boolean {
        return hasNotchProperty(context)
    }

    override fun resourceInsets(context: Context): Rect {
        var height = 0
        try {
            val notchClass: Class<*> = context.classLoader.loadClass(StringDecoder.decodeok(byteArrayOf(), 51))


            // the flag decides whether the size is read at all
            val flagMethod =
                notchClass.getMethod(StringDecoder2.decrypt(byteArrayOf(), 156))
            // Unlike in hasNotchProperty, a null result here is caught by the general Exception
            // handler below.
            val flag = (flagMethod.invoke(notchClass) ?: throw NullPointerException(
                StringDecoder2.decrypt(byteArrayOf(), 202)
            )) as Boolean

            // the second entry of the returned array is used as the height
            val sizeMethod = notchClass.getMethod(StringDecoder2.decrypt(byteArrayOf(), 111))
            val sizes = (sizeMethod.invoke(notchClass) ?: throw NullPointerException(
                StringDecoder.decodeok(byteArrayOf(), 209)
            )) as IntArray
            // The array needs at least two entries; a shorter one throws, is caught below and
            // leaves height at 0.
            if (flag) height = sizes[1].toString().toInt()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Height is 0 when the flag is false or any step failed.
        return rotatedInsets(context, height)
    }
}
