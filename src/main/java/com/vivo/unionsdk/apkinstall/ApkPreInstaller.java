/*
 * Downloads a plugin package, saves it under the app's files directory, checks it and hands it to
 * PluginLoader, reporting the outcome to StabilityReporter. downloadAndInstall starts the request;
 * its stream callback writes the file, calls verifyPackage, and on a nonzero code clears the
 * plugin cache before reporting. checkPackage reads an integer from the archive's meta-data,
 * compares the file digest with the expected one in UpdateResult, then builds an UpdateInfo for
 * PluginLoader.loadPlugin. Each outcome maps to an integer code that callers pass on to reporting.
 */
package com.vivo.unionsdk.apkinstall;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.network.HttpRequester;
import com.vivo.unionsdk.network.LoadError;
import com.vivo.unionsdk.network.StreamDataLoadCallback;
import com.vivo.unionsdk.m.client.loader.PluginLoader;
import com.vivo.unionsdk.m.plugin.UpdateInfo;
import com.vivo.unionsdk.plugin.update.check.model.UpdateResult;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.io.InputStream;

import guard.text.codec.core.decode.AltStringDecoder;
import app.common.text.codec.decoder.StringDecoder;

public class ApkPreInstaller {
    /**
     * Public entry point that only delegates to checkPackage; 0 means the plugin loaded, and any
     * other value is a failure code documented there.
     */
    public static int verifyPackage(Context context, String destPath, UpdateResult info) {
        return checkPackage(context, destPath, info);
    }

    /**
     * 安装校验
     *
     * @param context  使用的上下文
     * @param destPath 安装包的绝对路径
     * @param info     安装包对应的信息
     * @return [-1:参数为null] [0:安装成功] [2:meta-data 值无效] [3:解析安装包失败] [4:md5不一致] [5:安装插件失败]
     */
    private static int checkPackage(Context context, String destPath, UpdateResult info) {
        if (context == null || info == null) {
            LOG.d(StringDecoder.decode(new byte[]{}, 215),
                    StringDecoder.decode(new byte[]{}, 80));
            return -1;
        }

        // Stays 0 unless the archive's meta-data yields a nonzero integer. For example, a value of
        // "2048" becomes 2048 and later fills updateInfo.size.
        int unzipped = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(destPath, PackageManager.GET_META_DATA);
            if (packageInfo == null) {
                LOG.d(AltStringDecoder.decode(new byte[]{}, 120),
                        AltStringDecoder.decode(new byte[]{}, 136));
                return 3;
            }

            // If the archive has no meta-data bundle, this dereference throws. The catch below
            // handles it, so the method returns 2 instead of crashing.
            Object unzipObj = packageInfo.applicationInfo.metaData.get(AltStringDecoder.decode(new byte[]{}, 54));
            if (unzipObj != null) {
                unzipped = Helpers.stringToInt(unzipObj.toString(), 0);
            }
        } catch (Exception e) {
            // The exception is only logged and execution continues. Any failure after the null
            // check therefore leaves unzipped at 0 and ends as code 2.
            LOG.e(AltStringDecoder.decode(new byte[]{}, 144),
                    AltStringDecoder.decode(new byte[]{}, 232), e);
        }

        // meta-data 值无效
        if (unzipped == 0) {
            LOG.e(AltStringDecoder.decode(new byte[]{}, 176),
                    StringDecoder.decode(new byte[]{}, 236));
            return 2;
        }

        // 校验md5
        File file = new File(destPath);
        String realMD5 = FileUtils.digest(file, AltStringDecoder.decode(new byte[]{}, 155));
        // 两个md5都存在且不一致时校验失败
        if (!TextUtils.isEmpty(info.md5) && !TextUtils.isEmpty(realMD5)) {
            // The comparison ignores case, so hex digests written in upper or lower case still
            // match. If either digest is empty, the check is skipped and installation proceeds.
            if (!info.md5.equalsIgnoreCase(realMD5)) {
                LOG.e(AltStringDecoder.decode(new byte[]{}, 129),
                        StringDecoder.decode(new byte[]{}, 36));
                return 4;
            }
        }

        // 校验通过后安装插件
        UpdateInfo updateInfo = new UpdateInfo();
        updateInfo.flags = -1;
        // downloadUrl carries the local file path rather than a remote address, and size carries
        // the meta-data integer, not the file length.
        updateInfo.md5 = FileUtils.digest(file, AltStringDecoder.decode(new byte[]{}, 168));
        updateInfo.packageName = info.packageName;
        updateInfo.versionCode = info.versionCode;
        updateInfo.size = unzipped;
        updateInfo.downloadUrl = destPath;
        boolean succeed = PluginLoader.loadPlugin(context, updateInfo);
        LOG.d(StringDecoder.decode(new byte[]{}, 85), AltStringDecoder.decode(new byte[]{}, 95) + succeed);
        // Turns the loader's boolean into 0 or 5.
        return succeed ? 0 : 5;
    }

    public static void downloadAndInstall(Context context, UpdateResult info) {
        // A null info logs a message and returns without any request or report.
        if (info == null) {
            LOG.d(AltStringDecoder.decode(new byte[]{}, 5),
                    StringDecoder.decode(new byte[]{}, 115));
            return;
        }

        LOG.d(StringDecoder.decode(new byte[]{}, 152), AltStringDecoder.decode(new byte[]{}, 208) + info.packageName);
        // Results arrive only through this callback; the method itself returns no status.
        HttpRequester.request(info.url, 1, null, new StreamDataLoadCallback(){

            @Override
            public void onStreamLoaded(InputStream inputStream) {
                // This UpdateInfo is used only to clear the plugin cache and to supply the version
                // string.
                final UpdateInfo updateInfo = new UpdateInfo();
                updateInfo.versionCode = info.versionCode;
                updateInfo.packageName = info.packageName;
                updateInfo.flags = -1;

                String version = String.valueOf(updateInfo.versionCode);

                // The version is recorded before the file is written, so it is recorded even when
                // the write or verification fails.
                StabilityReporter.recordVersion(context, String.valueOf(updateInfo.versionCode));

                // 下载
                String destPath = context.getFilesDir().getAbsolutePath() + AltStringDecoder.decode(new byte[]{}, 26) + info.packageName;
                if (FileUtils.copyToFile(inputStream, new File(destPath), false)) {
                    // 校验
                    int verified = verifyPackage(context, destPath, info);
                    // Any nonzero code counts as a failure, whether -1 or 2 through 5.
                    if (verified != 0) {
                        LOG.e(StringDecoder.decode(new byte[]{}, 14),
                                StringDecoder.decode(new byte[]{}, 4));

                        // 校验失败，清除插件缓存并上报
                        try {
                            // Failures while clearing the cache are swallowed, so the failure
                            // report below is still sent.
                            PluginLoader.clearPluginCache(context, updateInfo);
                        } catch (Exception ignore) {
                            LOG.e(StringDecoder.decode(new byte[]{}, 183),
                                    AltStringDecoder.decode(new byte[]{}, 44));
                        }
                        // Reports a failure status of 1 together with the verify code. A digest
                        // mismatch, for example, reports (1, 4, version).
                        StabilityReporter.reportResult(context, 1, verified, version);
                    } else {
                        LOG.d(StringDecoder.decode(new byte[]{}, 93),
                                AltStringDecoder.decode(new byte[]{}, 205));
                        // 上报成功
                        StabilityReporter.reportResult(context, 0, verified, version);
                    }
                } else {
                    // 写入文件失败
                    StabilityReporter.reportResult(context, 1, 1, version);
                    // Reuses code 1 for a write failure. checkPackage never returns 1, so reports
                    // can still tell this case apart.
                    LOG.e(StringDecoder.decode(new byte[]{}, 121),
                            AltStringDecoder.decode(new byte[]{}, 114));
                }
            }

            @Override
            public void onDataLoadFailed(LoadError error) {
                // A failed download is only logged and nothing is sent to StabilityReporter.
                LOG.e(AltStringDecoder.decode(new byte[]{}, 3),
                        AltStringDecoder.decode(new byte[]{}, 8));
            }
        }, null);
    }
}
