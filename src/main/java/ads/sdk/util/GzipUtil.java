/*
 * Decompresses gzip data held in memory, copying it through a 1 KiB buffer into a byte array
 * stream.
 */
package ads.sdk.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;

public class GzipUtil {
    /**
     * Null or empty input is returned unchanged. Input that is not valid gzip, or that fails
     * partway, makes GZIPInputStream throw an exception that is printed and swallowed, so the
     * result is null. Only throwables that are not Exceptions reach the outer handler, which
     * closes the streams and rethrows.
     */
    public static byte[] gunzip(byte[] bArr) {
        if (bArr != null) {
            if (bArr.length != 0) {
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bArr);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] bArr2 = new byte[1024];
                byte[] byteArray = null;
                GZIPInputStream gZIPInputStream = null;
                try {
                    try {
                        gZIPInputStream = new GZIPInputStream(byteArrayInputStream);
                        while (true) {
                            int read = gZIPInputStream.read(bArr2);
                            if (read == -1) {
                                break;
                            }
                            byteArrayOutputStream.write(bArr2, 0, read);
                        }
                        byteArrayOutputStream.flush();
                        byteArray = byteArrayOutputStream.toByteArray();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                } catch (Throwable th) {
                    try {
                        if (gZIPInputStream != null) {
                            gZIPInputStream.close();
                        }
                        byteArrayInputStream.close();
                        byteArrayOutputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    throw th;
                }
                // If closing the input streams fails, the result is returned without closing the
                // output stream; closing a ByteArrayOutputStream has no effect anyway.
                try {
                    if (gZIPInputStream != null) {
                        gZIPInputStream.close();
                    }
                    byteArrayInputStream.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return byteArray;
                }
                try {
                    byteArrayOutputStream.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                return byteArray;
            }
        }
        return bArr;
    }
}
