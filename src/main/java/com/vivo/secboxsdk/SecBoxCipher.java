/*
 * Wraps native AES and RSA routines in a singleton that packs, encrypts, decrypts and encodes
 * request data. Encryption takes plaintext and a caller-supplied key, draws a fresh 16-byte IV and
 * AES-encrypts through SecBoxNative. It then RSA-wraps the key and serializes everything as an
 * EncryptedPacket. Decryption checks length and protocol version, lets PacketParser split the
 * packet and hands the ciphertext and IV back to SecBoxNative. The map, JSON and URL helpers all
 * funnel into aesEncrypt and then Base64-encode the result with BASE64_FLAG, while most public
 * entry points log a failure, rethrow a SecBoxCipherException as it is and wrap any other
 * Throwable, mostly with code -1000.
 */
package com.vivo.secboxsdk;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.secboxsdk.protocol.CryptoHeader;
import com.vivo.secboxsdk.protocol.EncryptedPacket;
import com.vivo.secboxsdk.protocol.PacketParser;
import com.vivo.secboxsdk.protocol.ProtocolUtils;
import com.vivo.secboxsdk.util.DigestUtils;
import com.vivo.secboxsdk.util.ParamsCodec;
import com.vivo.secboxsdk.util.SecBoxLog;
import com.vivo.secboxsdk.jni.SecBoxNative;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

public class SecBoxCipher {
   public static final String TAG = StringDecoder2.decode(new byte[]{}, 33);
   /**
    * These are Android Base64 flag bits: 11 = 8 + 2 + 1, that is URL_SAFE, NO_WRAP and NO_PADDING,
    * so output uses '-' and '_', has no line breaks and no trailing '='. Every encode and decode
    * here uses this same value, so they stay symmetric.
    */
   public static final int BASE64_FLAG = 11;

   /**
    * Holds the single shared instance, created on the first call to getInstance; it is the only
    * mutable field of the class.
    */
   private static SecBoxCipher secBoxCipher;

   /**
    * Decrypts packet bytes using bytes2 directly as the AES key. The checks run in a fixed order:
    * empty input (-1), too short (-20), wrong version (-21), no header or empty key token (-20),
    * no body (-23). Only after all of them pass is the native call made.
    */
   private byte[] aesDecryptImpl(byte[] bytes, byte[] bytes2) throws SecBoxCipherException {
      if (!DigestUtils.isEmptyBytes(bytes) && !DigestUtils.isEmptyBytes(bytes2)) {
         byte[] versionBytes = new byte[2];
         // Twelve bytes is the minimum needed to read the two version bytes at indices 10 and 11;
         // with an 11-byte input the arraycopy below would throw instead.
         if (bytes.length < 12) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 45), -20);
         } else {
            // the protocol version sits in bytes 10..11 of the packet
            System.arraycopy(bytes, 10, versionBytes, 0, 2);
            int version = ProtocolUtils.toUnsignedShort(versionBytes);
            // Any version other than EncryptedPacket.PROTOCOL_VERSION is rejected before parsing,
            // and the received number is placed in the message so the mismatch shows in the log.
            if (version != EncryptedPacket.PROTOCOL_VERSION) {
               String message = new StringBuilder(StringDecoder2.decode(new byte[]{}, 235)).append(version)
                     .append(StringDecoder2.decode(new byte[]{}, 162)).toString();
               throw new SecBoxCipherException(message, -21);
            } else {
               // The parser splits the raw bytes into header, body, IV, encrypted key and trailing
               // fields; a null header is reported as -20 and a null body as -23 by the checks
               // that follow.
               PacketParser parser = new PacketParser(bytes);
               CryptoHeader header = parser.getHeader();
               if (header == null) {
                  SecBoxLog.logError(StringDecoder2.decode(new byte[]{}, 63), StringDecoder2.decode(new byte[]{}, 42));
                  throw new SecBoxCipherException(StringDecoder2.decode(new byte[]{}, 99), -20);
               } else {
                  String keyToken = header.getKeyToken();
                  if (TextUtils.isEmpty(keyToken)) {
                     SecBoxLog.logError(StringDecoder2.decode(new byte[]{}, 156), StringDecoder2.decode(new byte[]{}, 218));
                     throw new SecBoxCipherException(StringDecoder2.decode(new byte[]{}, 215), -20);
                  } else {
                     byte[] body = parser.getBody();
                     if (body == null) {
                        SecBoxLog.logError(StringDecoder.decode(new byte[]{}, 186), StringDecoder2.decode(new byte[]{}, 77));
                        throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 138), -23);
                     } else {
                        EncryptedPacket packet = new EncryptedPacket(keyToken, header.getKeyVersion(), header.getEncryptType(), body, parser.getIv(), parser.getEncryptedKey());
                        packet.setMac(parser.getMac());
                        packet.setAad(parser.getAad());
                        packet.setSignature(parser.getSignature());
                        // Decryption takes the packet's ciphertext and IV together with the
                        // caller's key bytes2, and returns the native result unchanged.
                        return SecBoxNative.aesDecrypt(packet.getCipherText(), bytes2, packet.getIv());
                     }
                  }
               }
            }
         }
      } else {
         throw new SecBoxCipherException(StringDecoder2.decode(new byte[]{}, 153), -1);
      }
   }

   /**
    * Encrypts bytes under key bytes2 and serializes the result as packet bytes. A new 16-byte IV
    * from generateRandom is drawn on every call, so the same input encrypts differently each time.
    * The key itself is RSA-encrypted natively and stored as the packet's encrypted key, with key
    * version 1 and encrypt type 19 in the header. Callers reach this through aesEncrypt, which has
    * already rejected empty input.
    */
   private byte[] aesEncryptImpl(byte[] bytes, byte[] bytes2) throws SecBoxCipherException {
      byte[] iv = this.generateRandom(16);
      byte[] cipherText = SecBoxNative.aesEncrypt(bytes, bytes2, iv);
      byte[] encryptedKey = SecBoxNative.rsaEncrypt(bytes2);
      return new EncryptedPacket(StringDecoder.decode(new byte[]{}, 77), 1, 19, cipherText, iv, encryptedKey).toBytes();
   }

   /**
    * Lazily creates the shared instance; the second null check inside the class lock stops a
    * thread that was waiting on the lock from replacing an instance another thread has just
    * created.
    */
   public static SecBoxCipher getInstance() {
      if(secBoxCipher == null) {
         synchronized(SecBoxCipher.class) {
            if(secBoxCipher == null) {
               secBoxCipher = new SecBoxCipher();
            }
         }
      }

      return secBoxCipher;
   }

   /**
    * Encrypts a whole string as one unit and returns a map with a single entry whose value is the
    * URL-safe Base64 of the packet. An empty string fails with -19, and an empty encryption result
    * gives null, which toSecurityJson logs before returning null.
    */
   private Map<String, String> json2SecurityMap(String string, byte[] bytes) throws SecBoxCipherException {
      if(TextUtils.isEmpty(string)) {
         throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 48), -19);
      }
      try {
         // The charset name given to getBytes is resolved when the call runs, so an unknown name
         // raises UnsupportedEncodingException, which is reported as -26.
         byte[] encrypted = this.aesEncrypt(string.getBytes(StringDecoder.decode(new byte[]{}, 27)), bytes);
         Map<String, String> result = null;
         if(encrypted != null && encrypted.length != 0) {
            result = new HashMap<>();
            result.put(StringDecoder.decode(new byte[]{}, 68), Base64.encodeToString(encrypted, BASE64_FLAG));
         }
         return result;
      } catch (UnsupportedEncodingException e) {
         String message = new StringBuilder(StringDecoder.decode(new byte[]{}, 188)).append(e.getMessage()).toString();
         SecBoxLog.logError(StringDecoder.decode(new byte[]{}, 196), message);
         throw new SecBoxCipherException(e.getMessage(), e, -26);
      } catch (SecBoxCipherException e) {
         String message = new StringBuilder(StringDecoder2.decode(new byte[]{}, 242)).append(e.getMessage()).toString();
         SecBoxLog.logError(StringDecoder.decode(new byte[]{}, 181), message);
         throw e;
      } catch (Throwable e) {
         String message = new StringBuilder(StringDecoder.decode(new byte[]{}, 136)).append(e.getMessage()).toString();
         SecBoxLog.logError(StringDecoder2.decode(new byte[]{}, 213), message);
         throw new SecBoxCipherException(e.getMessage(), e, -1000);
      }
   }

   /**
    * Serializes map into a JSON object string, optionally with keys in natural String order; with
    * sorted false the order follows the map's key set, which a HashMap does not define. For
    * example {b=2, a=1} with sorted true gives {"a":"1","b":"2"}. A JSONException is logged and
    * yields an empty string rather than an exception.
    */
   private String map2Json(Map<String, String> map, boolean sorted) {
      try {
         List<String> keys = new ArrayList<>(map.keySet());
         if(sorted) {
            Collections.sort(keys);
         }

         JSONObject object = new JSONObject();
         for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            object.put(key, map.get(key));
         }
         return object.toString();
      } catch (JSONException e) {
         String message = new StringBuilder(StringDecoder.decode(new byte[]{}, 4)).append(e.getMessage()).toString();
         SecBoxLog.logErrorWithThrowable(StringDecoder2.decode(new byte[]{}, 28), message, e);
         return "";
      }
   }

   /**
    * Rejects input that DigestUtils.isEmptyBytes reports as empty with code -1, otherwise returns
    * the string from DigestUtils.computeDigest unchanged.
    */
   private String sha256Impl(byte[] bytes) throws SecBoxCipherException {
      if(DigestUtils.isEmptyBytes(bytes)) {
         throw new SecBoxCipherException(StringDecoder2.decode(new byte[]{}, 178), -1);
      } else {
         return DigestUtils.computeDigest(bytes);
      }
   }

   /**
    * Flattens map into a query string with ParamsCodec.buildQuery, encrypts its bytes with
    * aesEncrypt and returns a new map with a single key holding the Base64 packet. A null or empty
    * map fails with -19 before any encryption happens.
    */
   private Map<String, String> toSecurityMapImpl(Map<String, String> map, byte[] bytes) throws SecBoxCipherException {
      if(map != null && map.size() != 0) {
         try {
            byte[] encrypted = this.aesEncrypt(ParamsCodec.buildQuery(map).getBytes(StringDecoder.decode(new byte[]{}, 227)), bytes);
            Map<String, String> result = null;
            if(encrypted != null && encrypted.length != 0) {
               result = new HashMap<>();
               result.put(StringDecoder2.decode(new byte[]{}, 129), Base64.encodeToString(encrypted, BASE64_FLAG));
            }
            return result;
         } catch (UnsupportedEncodingException e) {
            String message = new StringBuilder(StringDecoder.decode(new byte[]{}, 178)).append(e.getMessage()).toString();
            SecBoxLog.logError(StringDecoder.decode(new byte[]{}, 166), message);
            throw new SecBoxCipherException(e.getMessage(), e, -26);
         } catch (SecBoxCipherException e) {
            String message = new StringBuilder(StringDecoder.decode(new byte[]{}, 86)).append(e.getMessage()).toString();
            SecBoxLog.logError(StringDecoder.decode(new byte[]{}, 98), message);
            throw e;
         } catch (Throwable e) {
            String message = new StringBuilder(StringDecoder.decode(new byte[]{}, 115)).append(e.getMessage()).toString();
            SecBoxLog.logError(StringDecoder.decode(new byte[]{}, 45), message);
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
         }
      } else {
         throw new SecBoxCipherException(StringDecoder2.decode(new byte[]{}, 206), -19);
      }
   }

   /**
    * Turns a URL with query parameters into one whose parameters are replaced by a single
    * encrypted value. The base URL is the text before the first match of the split pattern. The
    * parameters come from ParamsCodec.parseQuery on the whole string, are rebuilt with buildQuery,
    * encrypted and Base64-encoded, and the format string combines both parts. An empty input fails
    * with -1, while a missing separator, an empty base or no parameters each fail with -19.
    */
   private String toSecurityUrlImpl(String validator, byte[] params) throws SecBoxCipherException {
      if(TextUtils.isEmpty(validator)) {
         throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 69), -1);
      } else {
         String baseUrl = null;
         if(!TextUtils.isEmpty(validator) && validator.contains(StringDecoder2.decode(new byte[]{}, 2))) {
            // A limit of 2 splits only at the first match, so later occurrences stay in the
            // discarded remainder; a string that starts with the separator yields an empty base
            // URL and is rejected below.
            baseUrl = validator.split(StringDecoder.decode(new byte[]{}, 228), 2)[0];
         }

         if(TextUtils.isEmpty(baseUrl)) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 248), -19);
         } else {
            Map<String, String> query = ParamsCodec.parseQuery(validator);
            if(query != null && query.size() != 0) {
               try {
                  byte[] encrypted = this.aesEncrypt(ParamsCodec.buildQuery(query).getBytes(StringDecoder2.decode(new byte[]{}, 106)), params);
                  // An empty encryption result gives an empty string rather than a URL without
                  // parameters.
                  if(encrypted == null || encrypted.length == 0) {
                     return "";
                  }
                  return String.format(StringDecoder2.decode(new byte[]{}, 245), baseUrl, Base64.encodeToString(encrypted, BASE64_FLAG));
               } catch (UnsupportedEncodingException e) {
                  String message = new StringBuilder(StringDecoder2.decode(new byte[]{}, 58)).append(e.getMessage()).toString();
                  SecBoxLog.logError(StringDecoder.decode(new byte[]{}, 60), message);
                  throw new SecBoxCipherException(e.getMessage(), e, -26);
               } catch (SecBoxCipherException e) {
                  String message = new StringBuilder(StringDecoder.decode(new byte[]{}, 138)).append(e.getMessage()).toString();
                  SecBoxLog.logError(StringDecoder2.decode(new byte[]{}, 184), message);
                  throw e;
               } catch (Throwable e) {
                  String message = new StringBuilder(StringDecoder2.decode(new byte[]{}, 107)).append(e.getMessage()).toString();
                  SecBoxLog.logError(StringDecoder.decode(new byte[]{}, 236), message);
                  throw new SecBoxCipherException(e.getMessage(), e, -1000);
               }
            } else {
               throw new SecBoxCipherException(StringDecoder2.decode(new byte[]{}, 165), -19);
            }
         }
      }
   }

   /**
    * Public decrypt entry: it passes on a SecBoxCipherException from aesDecryptImpl after logging,
    * and wraps anything else, such as a failure inside the parser or native code, as -1000.
    */
   public byte[] aesDecrypt(byte[] bytes, byte[] bytes2) throws SecBoxCipherException {
      try {
         return this.aesDecryptImpl(bytes, bytes2);
      } catch (SecBoxCipherException e) {
         String message = new StringBuilder(StringDecoder2.decode(new byte[]{}, 61)).append(e.getMessage()).toString();
         SecBoxLog.logError(StringDecoder2.decode(new byte[]{}, 116), message);
         throw e;
      } catch (Throwable e) {
         String message = new StringBuilder(StringDecoder.decode(new byte[]{}, 120)).append(e.getMessage()).toString();
         SecBoxLog.logError(StringDecoder2.decode(new byte[]{}, 4), message);
         throw new SecBoxCipherException(e.getMessage(), e, -1000);
      }
   }

   /**
    * Decodes URL-safe Base64 back to packet bytes, decrypts them and builds a String with the
    * platform default charset, UTF-8 on Android. A decoding failure arrives as -17 from
    * base64URLSafeDecode.
    */
   public String aesDecryptFromString(String string, byte[] bytes) throws SecBoxCipherException {
      try {
         byte[] decrypted = this.aesDecrypt(this.base64URLSafeDecode(string), bytes);
         return new String(decrypted);
      } catch (SecBoxCipherException e) {
         String message = new StringBuilder(StringDecoder.decode(new byte[]{}, 135)).append(e.getMessage()).toString();
         SecBoxLog.logError(StringDecoder2.decode(new byte[]{}, 215), message);
         throw e;
      } catch (Throwable e) {
         String message = new StringBuilder(StringDecoder.decode(new byte[]{}, 124)).append(e.getMessage()).toString();
         SecBoxLog.logError(StringDecoder.decode(new byte[]{}, 136), message);
         throw new SecBoxCipherException(e.getMessage(), e, -1000);
      }
   }

   /**
    * Requires both plaintext and key to be non-empty (-1) before delegating, so aesEncryptImpl
    * never sees empty input; the map, JSON and URL helpers all go through here.
    */
   public byte[] aesEncrypt(byte[] bytes, byte[] key) throws SecBoxCipherException {
      if(DigestUtils.isEmptyBytes(bytes) || DigestUtils.isEmptyBytes(key)) {
         throw new SecBoxCipherException(StringDecoder2.decode(new byte[]{}, 153), -1);
      } else {
         try {
            return this.aesEncryptImpl(bytes, key);
         } catch (SecBoxCipherException e) {
            String message = new StringBuilder(StringDecoder2.decode(new byte[]{}, 230)).append(e.getMessage()).toString();
            SecBoxLog.logError(StringDecoder.decode(new byte[]{}, 33), message);
            throw e;
         } catch (Throwable e) {
            String message = new StringBuilder(StringDecoder.decode(new byte[]{}, 65)).append(e.getMessage()).toString();
            SecBoxLog.logError(StringDecoder.decode(new byte[]{}, 209), message);
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
         }
      }
   }

   /**
    * Encodes string with the platform default charset, encrypts it and returns URL-safe Base64
    * without padding or line breaks; aesDecryptFromString reverses these steps. A null string
    * causes a NullPointerException on getBytes, which is reported as -1000.
    */
   public String aesEncryptToString(String string, byte[] bytes) throws SecBoxCipherException {
      try {
         return this.base64URLSafeEncode(this.aesEncrypt(string.getBytes(), bytes));
      } catch (SecBoxCipherException e) {
         String message = new StringBuilder(StringDecoder.decode(new byte[]{}, 245)).append(e.getMessage()).toString();
         SecBoxLog.logError(StringDecoder2.decode(new byte[]{}, 229), message);
         throw e;
      } catch (Throwable e) {
         String message = new StringBuilder(StringDecoder2.decode(new byte[]{}, 87)).append(e.getMessage()).toString();
         SecBoxLog.logError(StringDecoder2.decode(new byte[]{}, 211), message);
         throw new SecBoxCipherException(e.getMessage(), e, -1000);
      }
   }

   /**
    * Decodes with the same flags used for encoding. Android's Base64.decode throws
    * IllegalArgumentException on malformed input, which lands in the Throwable branch and becomes
    * -17 with a fixed message, unlike the other methods here that keep the original message.
    */
   public byte[] base64URLSafeDecode(String string) throws SecBoxCipherException {
      try {
         if(DigestUtils.isEmptyString(string)) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 11), -1);
         } else {
            return Base64.decode(string, BASE64_FLAG);
         }
      } catch (SecBoxCipherException e) {
         String message = new StringBuilder(StringDecoder2.decode(new byte[]{}, 185)).append(e.getMessage()).toString();
         SecBoxLog.logError(StringDecoder2.decode(new byte[]{}, 225), message);
         throw e;
      } catch (Throwable e) {
         String message = new StringBuilder(StringDecoder.decode(new byte[]{}, 180)).append(e.getMessage()).toString();
         SecBoxLog.logError(StringDecoder.decode(new byte[]{}, 204), message);
         throw new SecBoxCipherException(StringDecoder2.decode(new byte[]{}, 59), -17);
      }
   }

   public String base64URLSafeEncode(byte[] bytes) throws SecBoxCipherException {
      try {
         if(DigestUtils.isEmptyBytes(bytes)) {
            throw new SecBoxCipherException(StringDecoder2.decode(new byte[]{}, 153), -1);
         } else {
            return Base64.encodeToString(bytes, BASE64_FLAG);
         }
      } catch (SecBoxCipherException e) {
         String message = new StringBuilder(StringDecoder2.decode(new byte[]{}, 15)).append(e.getMessage()).toString();
         SecBoxLog.logError(StringDecoder2.decode(new byte[]{}, 168), message);
         throw e;
      } catch (Throwable e) {
         String message = new StringBuilder(StringDecoder2.decode(new byte[]{}, 148)).append(e.getMessage()).toString();
         SecBoxLog.logError(StringDecoder2.decode(new byte[]{}, 54), message);
         throw new SecBoxCipherException(e.getMessage(), e, -1000);
      }
   }

   /**
    * Delegates to aesDecryptFromString, so a response must be URL-safe Base64 of packet bytes, the
    * form aesEncryptToString produces.
    */
   public String decryptResponse(String string, byte[] bytes) throws SecBoxCipherException {
      return this.aesDecryptFromString(string, bytes);
   }

   /**
    * Returns sixteen random bytes, which is the length of a 128-bit AES key.
    */
   public byte[] generateAdvRandomKey() throws SecBoxCipherException {
      return this.generateRandom(16);
   }

   /**
    * Draws length bytes from a new SecureRandom on each call; zero or negative lengths fail with
    * -2 and the length appended to the message. For example, generateRandom(16) returns 16 bytes,
    * the size also used for IVs.
    */
   public byte[] generateRandom(int length) throws SecBoxCipherException {
      if(length <= 0) {
         String message = StringDecoder2.decode(new byte[]{}, 177).concat(String.valueOf(length));
         throw new SecBoxCipherException(message, -2);
      } else {
         SecureRandom random = new SecureRandom();
         byte[] result = new byte[length];
         random.nextBytes(result);
         return result;
      }
   }

   /**
    * Public digest entry: empty input fails with -1 from sha256Impl, and other failures become
    * -1000.
    */
   public String sha256(byte[] bytes) throws SecBoxCipherException {
      try {
         return this.sha256Impl(bytes);
      } catch (SecBoxCipherException e) {
         String message = new StringBuilder(StringDecoder2.decode(new byte[]{}, 151)).append(e.getMessage()).toString();
         SecBoxLog.logError(StringDecoder.decode(new byte[]{}, 185), message);
         throw e;
      } catch (Throwable e) {
         String message = new StringBuilder(StringDecoder2.decode(new byte[]{}, 152)).append(e.getMessage()).toString();
         SecBoxLog.logError(StringDecoder2.decode(new byte[]{}, 191), message);
         throw new SecBoxCipherException(e.getMessage(), e, -1000);
      }
   }

   /**
    * Encrypts map via toSecurityMap and joins the resulting entries into one string of key,
    * separator and value, returned as default-charset bytes. The last entry uses a different
    * separator and gets no trailing one. Because toSecurityMapImpl returns one entry, the loop
    * runs once with i equal to keys.size() - 1, so only the last-entry branch applies. A null
    * result from toSecurityMap surfaces as -1000 through the Throwable branch.
    */
   public byte[] toSecurityBytes(Map<String, String> map, byte[] params) throws SecBoxCipherException {
      if(map != null && map.size() != 0) {
         try {
            Map<String, String> secured = this.toSecurityMap(map, params);
            List<String> keys = new ArrayList<>(secured.keySet());
            StringBuilder builder = new StringBuilder();

            for (int i = 0; i < keys.size(); i++) {
               String key = keys.get(i);
               String value = secured.get(key);
               if(i == keys.size() - 1) {
                  builder.append(key);
                  builder.append(StringDecoder.decode(new byte[]{}, 178));
                  builder.append(value);
               } else {
                  builder.append(key);
                  builder.append(StringDecoder.decode(new byte[]{}, 72));
                  builder.append(value);
                  builder.append(StringDecoder.decode(new byte[]{}, 254));
               }
            }
            return builder.toString().getBytes();
         } catch (SecBoxCipherException e) {
            String message = new StringBuilder(StringDecoder2.decode(new byte[]{}, 13)).append(e.getMessage()).toString();
            SecBoxLog.logError(StringDecoder.decode(new byte[]{}, 99), message);
            throw e;
         } catch (Throwable e) {
            String message = new StringBuilder(StringDecoder2.decode(new byte[]{}, 113)).append(e.getMessage()).toString();
            SecBoxLog.logError(StringDecoder.decode(new byte[]{}, 53), message);
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
         }
      } else {
         throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 70), -19);
      }
   }

   /**
    * Returns JSON with a single field holding the encrypted packet, built by json2SecurityMap and
    * serialized unsorted. It returns null when encryption produced no bytes, and an empty string
    * if building the JSON fails.
    */
   public String toSecurityJson(String string, byte[] bytes) throws SecBoxCipherException {
      Map<String, String> secured = this.json2SecurityMap(string, bytes);
      if(secured != null) {
         return this.map2Json(secured, false);
      }
      SecBoxLog.logError(StringDecoder.decode(new byte[]{}, 176), StringDecoder.decode(new byte[]{}, 169));
      return null;
   }

   /**
    * Thin public entry; toSecurityMapImpl produces the -19, -26 and -1000 cases.
    */
   public Map<String, String> toSecurityMap(Map<String, String> map, byte[] bytes) throws SecBoxCipherException {
      return this.toSecurityMapImpl(map, bytes);
   }

   /**
    * Thin public entry for toSecurityUrlImpl, which produces the -1 and -19 input errors.
    */
   public String toSecurityUrl(String string, byte[] bytes) throws SecBoxCipherException {
      return this.toSecurityUrlImpl(string, bytes);
   }

   public static String getSdkName() {
      return StringDecoder.decode(new byte[]{}, 241);
   }

   /**
    * Returns a constant SDK version, separate from EncryptedPacket.PROTOCOL_VERSION, which
    * decryption checks in the packet bytes.
    */
   public static int getSdkVersion() {
      return 1;
   }
}
