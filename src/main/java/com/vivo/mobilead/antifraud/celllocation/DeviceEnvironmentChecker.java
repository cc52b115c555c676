/*
 * Builds a device-environment summary string for anti-fraud checks by running several probes in a
 * fixed order and joining one marker per probe. The probes look for certain files on disk, scan
 * one readable file for a keyword, compare android.os.Build fields against decoded strings, and
 * compare the two caller-supplied names against expected values. Each probe catches its own
 * exceptions and reports false instead of failing, so buildDeviceInfo still returns a string on
 * unexpected devices. All state is static, and no call order is needed.
 */
package com.vivo.mobilead.antifraud.celllocation;

import android.os.Build;

import java.io.File;
import java.io.FileInputStream;

import com.vivo.mobilead.antifraud.crypto.IoUtils;
import app.common.text.codec.decoder.StringDecoder;
import obfuscation.strings.runtime.decode.support.SecondaryStringDecoder;

public final class DeviceEnvironmentChecker {
    private static String cachedInfo = "";
    private static final String[] rootPaths = {};
    private static final String[] emulatorKeywords = {};
    private static final String[] emulatorFiles = {};
    private static final String[] knownHardwareNames = {};

    /**
     * The result holds seven markers in this order: root files, file keyword, emulator files,
     * unsupported, nameToMatch, Build fields, nameToCompare. Reordering the calls changes which
     * position each result takes in the returned string. The inline Build comparison stops at the
     * first field that matches.
     */
    public static String buildDeviceInfo(String nameToMatch, String nameToCompare) {
        return describeFlag(hasRootFiles()) + describeFlag(fileContainsKeyword()) + describeFlag(hasEmulatorFiles()) + describeFlag(isUnsupported()) + describeFlag(matchesKnownName(nameToMatch))
                + describeFlag(StringDecoder.decode(new byte[]{}, 194).equals(Build.BOARD)
                        || StringDecoder.decode(new byte[]{}, 224).equals(Build.BOOTLOADER)
                        || StringDecoder.decode(new byte[]{}, 111).equals(Build.BRAND)
                        || StringDecoder.decode(new byte[]{}, 6).equals(Build.DEVICE)
                        || SecondaryStringDecoder.decode(new byte[]{}, 102).equals(Build.MODEL)
                        || SecondaryStringDecoder.decode(new byte[]{}, 26).equals(Build.PRODUCT)
                        || SecondaryStringDecoder.decode(new byte[]{}, 30).equals(Build.HARDWARE))
                + describeFlag(matchesLowerCaseName(nameToCompare));
    }

    /**
     * Maps a probe result to one of two decoded marker strings, so every probe adds to the summary
     * in the same form.
     */
    private static String describeFlag(boolean flag) {
        return flag ? StringDecoder.decode(new byte[]{}, 50) : StringDecoder.decode(new byte[]{}, 36);
    }

    // Reads the whole file and checks whether it contains the first keyword
    private static boolean fileContainsKeyword() {
        try {
            File file = new File(SecondaryStringDecoder.decode(new byte[]{}, 91));
            if (file.exists() && file.canRead()) {
                // The buffer is sized from the file length cast to int and filled by one read
                // call, so bytes that call does not return stay zero.
                byte[] buffer = new byte[(int) file.length()];
                FileInputStream stream = null;
                try {
                    stream = new FileInputStream(file);
                    stream.read(buffer);
                    String content = new String(buffer);
                    for (int i = 0; i <= 0; i++) {
                        if (content.contains(emulatorKeywords[0])) {
                            return true;
                        }
                    }
                } catch (Exception e) {
                } finally {
                    // Closing in finally releases the stream both on the early true return and
                    // after an exception.
                    IoUtils.close(stream);
                }
            }
        } catch (Throwable th) {
        }
        return false;
    }

    private static boolean hasEmulatorFiles() {
        try {
            // Only the first two entries are checked, and the first path that exists makes the
            // probe true.
            for (int i = 0; i < 2; i++) {
                String file = emulatorFiles[i];
                if (new File(file).exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    private static boolean hasRootFiles() {
        try {
            // Same pattern as the emulator file probe: the first of two paths that exists returns
            // true.
            for (int i = 0; i < 2; i++) {
                String file = rootPaths[i];
                if (new File(file).exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    private static boolean isEmulatorBuild() {
        // True when any one of seven Build fields equals its decoded string; evaluation stops at
        // the first match.
        return SecondaryStringDecoder.decode(new byte[]{}, 154).equals(Build.BOARD) || SecondaryStringDecoder.decode(new byte[]{}, 233).equals(Build.BOOTLOADER) || SecondaryStringDecoder.decode(new byte[]{}, 36).equals(Build.BRAND) || SecondaryStringDecoder.decode(new byte[]{}, 169).equals(Build.DEVICE) || SecondaryStringDecoder.decode(new byte[]{}, 233).equals(Build.MODEL) || SecondaryStringDecoder.decode(new byte[]{}, 213).equals(Build.PRODUCT) || SecondaryStringDecoder.decode(new byte[]{}, 60).equals(Build.HARDWARE);
    }

    private static boolean isUnsupported() {
        return false;
    }

    private static boolean matchesKnownName(String name) {
        try {
            String[] names = knownHardwareNames;
            for (int i = 0; i <= 0; i++) {
                // Only the first known name is compared, ignoring case; a null name gives false
                // because equalsIgnoreCase returns false for null.
                if (names[0].equalsIgnoreCase(name)) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    private static boolean matchesLowerCaseName(String name) {
        try {
            // A null name throws on toLowerCase and the catch turns it into false; toLowerCase
            // uses the default locale.
            return name.toLowerCase().equals(SecondaryStringDecoder.decode(new byte[]{}, 182));
        } catch (Exception e) {
            return false;
        }
    }
}
