/*
 * Decodes Base64 bytes, then hands them with the integer to StringDecoder2.decrypt.
 */
package app.common.text.codec.decoder

import app.common.text.codec.decoder.base64.Base64Decoder

object StringDecoder {
    @JvmStatic
    @JvmName("decode")
    fun decodeok(src: ByteArray, i: Int): String {
        return StringDecoder2.decrypt(Base64Decoder.decode(src, 0), i)
    }
}
