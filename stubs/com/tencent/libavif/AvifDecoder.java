// Stand-in for libavif's decoder (a native library that can't be had): it decodes nothing, each image fails.
package com.tencent.libavif;

public class AvifDecoder {
    /** libavif's AVIF_RESULT_UNKNOWN_ERROR. */
    static final int RESULT_UNKNOWN_ERROR = 1;

    public static AvifDecoder fromByteArray(byte[] data) {
        return new AvifDecoder();
    }

    public int nextImage() {
        return RESULT_UNKNOWN_ERROR;
    }

    public String getDiag() {
        return "no AVIF decoder here";
    }

    public int getWidth() {
        return 0;
    }

    public int getHeight() {
        return 0;
    }

    public AvifImage getScaledImage(int width, int height) {
        return null;
    }

    public void reset() {
    }

    public void destroy() {
    }
}
