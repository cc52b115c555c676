/*
 * Copies native library entries for one ABI out of a plugin archive into a local directory.
 * extract creates the directory and asks listAbiLibs for candidate ABIs. extractFromZip then tries
 * each candidate in order through copyEntries and stops at the first one that reports success.
 * listAbiLibs intersects the ABIs found in the host's own installed package with the ABIs the
 * device supports, keeping the device's priority order. When that intersection is empty it falls
 * back to a single decoded default.
 */
package com.vivo.unionsdk.m.client.loader;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

/**
 * 从插件包提取 so 到本地
 */
public class NativeLibExtractor {

    public static void extract(Context hostContext, String pluginPackagePath,
                               String soContainer) throws IOException {

        File container = new File(soContainer);
        // The mkdirs result is ignored, so a directory that already exists is not treated as an
        // error.
        container.mkdirs();

        ArrayList<String> abiLibs = listAbiLibs(hostContext);
        extractFromZip(pluginPackagePath, container, abiLibs);
    }

    private static void extractFromZip(String zipPath, File container,
                                       ArrayList<String> abiLibs) throws IOException {
        // try-with-resources closes the archive on the early return as well as on an exception.
        try (ZipFile zip = new ZipFile(zipPath)) {
            for (String abi : abiLibs) {
                // The order of abiLibs sets the priority: the first ABI whose copy reports success
                // wins and later ABIs are never tried. If none succeeds, the method returns
                // quietly without throwing.
                if (copyEntries(zip, abi, container)) {
                    LOG.d(StringDecoder2.decode(new byte[]{}, 16), StringDecoder2.decode(new byte[]{}, 129) + abi);
                    return;
                }
            }
        }
    }

    private static ArrayList<String> listAbiLibs(Context hostContext) throws IOException {

        // 1. 从宿主安装包内提取支持的 abi
        ArrayList<String> hostAbis = new ArrayList<>();
        // Scans the host application's own installed package, not the plugin, to learn which ABIs
        // the host ships.
        try (ZipFile zip = new ZipFile(hostContext.getApplicationInfo().sourceDir)) {
            Enumeration<? extends ZipEntry> es = zip.entries();
            while (es.hasMoreElements()) {

                ZipEntry e = es.nextElement();
                String name = e.getName();
                if (!name.startsWith(StringDecoder.decode(new byte[]{}, 107))
                        || !name.endsWith(StringDecoder.decode(new byte[]{}, 108))) {
                    continue;
                }

                // Only names that split into exactly three segments count, and the middle segment
                // is taken as the ABI. For example, a name splitting into [a, b, c] contributes b,
                // while a deeper path that splits into four segments is skipped.
                String[] parts = name.split(StringDecoder2.decode(new byte[]{}, 30));
                if (parts.length != 3) {
                    continue;
                }

                // The contains check removes duplicates and keeps the order in which each ABI was
                // first seen.
                if (!hostAbis.contains(parts[1])) {
                    hostAbis.add(parts[1]);
                }
            }
        }
        LOG.d(StringDecoder.decode(new byte[]{}, 30), StringDecoder2.decode(new byte[]{}, 196) + hostAbis);

        // 2. 获取期望的 abi 列表(按照优先级由高到低排列)
        ArrayList<String> expectedAbiList = new ArrayList<>();
        // From API 21, SUPPORTED_ABIS is already ordered by device preference. Older devices give
        // only CPU_ABI and an optional CPU_ABI2.
        if (Build.VERSION.SDK_INT >= 21) {
            expectedAbiList.addAll(Arrays.asList(Build.SUPPORTED_ABIS));
        } else {
            expectedAbiList.add(Build.CPU_ABI);
            String abi2 = Build.CPU_ABI2;
            if (!TextUtils.isEmpty(abi2)) {
                expectedAbiList.add(Build.CPU_ABI2);
            }
        }
        LOG.d(StringDecoder2.decode(new byte[]{}, 209), StringDecoder2.decode(new byte[]{}, 75) + expectedAbiList);

        // 3. 预期交集结果(宿主包内有的 && 期望中有的)
        ArrayList<String> retainAbis = new ArrayList<>();
        // Iterating over the device list rather than the host list keeps device priority. For
        // example, expected [A, B, C] with host [C, A] gives [A, C].
        for (String abi : expectedAbiList) {
            if (hostAbis.contains(abi)) {
                retainAbis.add(abi);
            }
        }
        // 4. 兜底
        if (retainAbis.isEmpty()) {
            // The fallback guarantees the returned list is never empty, so extractFromZip always
            // tries at least one ABI.
            retainAbis.add(StringDecoder.decode(new byte[]{}, 98));
        }

        LOG.d(StringDecoder.decode(new byte[]{}, 6), StringDecoder.decode(new byte[]{}, 212) + retainAbis);
        return retainAbis;
    }

    /**
     * Scans every archive entry once. It copies those whose names start with the ABI-specific
     * prefix and end with the decoded suffix into container, flattened to their base names. It
     * reports whether any were copied.
     */
    private static boolean copyEntries(ZipFile zip, String abi,
                                       File container) throws IOException {
        LOG.d(StringDecoder.decode(new byte[]{}, 8), StringDecoder.decode(new byte[]{}, 218) + abi);
        byte[] buffer = null;
        boolean libLoaded = false;
        boolean libChecked = false;

        // The ABI is wrapped in decoded text, so only entries under this exact ABI's prefix match
        // and other ABIs' entries are excluded.
        String expectedPrefix = StringDecoder.decode(new byte[]{}, 40) + abi
                + StringDecoder.decode(new byte[]{}, 41);
        Enumeration<? extends ZipEntry> entries = zip.entries();

        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            String name = entry.getName();

            // NOTE: 仅处理首字母为 'l' 的条目，其余条目跳过（条目不一定按字母排序）
            char prefix = name.charAt(0);
            if (prefix < 'l') {
                continue;
            }

            if (prefix > 'l') {
                continue;
            }

            // A gate: entries are skipped until one starts with the decoded marker. Once such an
            // entry is seen, libChecked stays true for the rest of the scan.
            if (!libChecked) {
                if (name.startsWith(StringDecoder.decode(new byte[]{}, 244))) {
                    libChecked = true;
                } else {
                    continue;
                }
            }

            if (!name.endsWith(StringDecoder.decode(new byte[]{}, 250)) || !name.startsWith(expectedPrefix)) {
                continue;
            }

            // NOTE: 初始化一次buffer
            if (buffer == null) {
                LOG.d(StringDecoder2.decode(new byte[]{}, 47), StringDecoder.decode(new byte[]{}, 219) + abi);
                buffer = new byte[8192];
                // libLoaded turns true at the first matching entry and never resets. It is the
                // return value whenever the gate above has opened.
                libLoaded = true;
            }

            // lastIndexOf('/') + 1 keeps only the base name; for a name with no slash it is 0, so
            // the whole name is used.
            String libName = name.substring(name.lastIndexOf('/') + 1);
            File soFile = new File(container, libName);

            LOG.d(StringDecoder.decode(new byte[]{}, 71), StringDecoder2.decode(new byte[]{}, 106) + entry.getName()
                    + StringDecoder.decode(new byte[]{}, 162) + abi);
            // An IOException from this copy propagates out through extractFromZip and extract to
            // the caller.
            FileUtils.copyToFile(zip.getInputStream(entry), soFile, true);
        }

        // NOTE: 没有任何条目通过首个前缀检查时也视为成功
        if (!libChecked) {
            LOG.d(StringDecoder2.decode(new byte[]{}, 151), StringDecoder.decode(new byte[]{}, 237));
            // Returning true here makes extractFromZip stop at the first candidate ABI without
            // having copied anything.
            return true;
        }
        return libLoaded;
    }
}
