/*
 * Prepares a downloaded plugin package for use: verification, native library extraction, class
 * loader creation and cleanup. loadPlugin verifies the package, then extracts native libraries
 * unless updateInfo.forced is already set. It extracts them under a files-dir directory named by
 * packageName.hashCode(), sets forced and persists the info through PluginManager.
 * createClassLoader copies selected meta-data into SdkClientManager configs and builds a
 * PluginClassLoader over the package file. clearPluginCache deletes the hash-named directory and
 * the package file.
 */
package com.vivo.unionsdk.m.client.loader;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.unionsdk.dynamic.stability.CrashReporter;
import com.vivo.unionsdk.loader.PluginClassLoader;
import com.vivo.unionsdk.loader.SdkClientManager;
import com.vivo.unionsdk.m.plugin.PluginManager;
import com.vivo.unionsdk.m.plugin.UpdateInfo;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

/**
 * 执行插件的安装切换工作：
 * 1. 插件native库提取到本地
 * 2. 生成插件classloader
 */
public class PluginLoader {

    public static boolean loadPlugin(Context context, UpdateInfo updateInfo) {
        // Verification runs before the forced check, so even an already-extracted plugin is
        // rejected if it fails verification.
        if (!verifyPlugin(updateInfo)) {
            return false;
        }

        try {
            // forced set means extraction already happened, so nothing on disk is touched.
            if (updateInfo.forced) {
                // NOTE: 已完成过提取，直接返回
                return true;
            }

            // NOTE: 以插件包名的 hashCode 作为目录名
            String pluginContainer = context.getFilesDir().getAbsolutePath()
                    + StringDecoder.decode(new byte[]{}, 244) + updateInfo.packageName.hashCode();

            // NOTE: 把插件 so 从插件的压缩包释放出来
            String soContainer = pluginContainer + StringDecoder.decode(new byte[]{}, 214);
            // downloadUrl is used as a local archive path here and throughout this class, not as a
            // remote address.
            NativeLibExtractor.extract(context, updateInfo.downloadUrl, soContainer);

            // NOTE: 标记已完成提取并保存
            updateInfo.forced = true;
            // The flag is saved only after extraction succeeds. If extraction throws, forced stays
            // false and the next call retries.
            PluginManager.getInstance(context).save(updateInfo);
            return true;
        } catch (Exception e) {
            // Any failure, including an IOException from extraction, is reported and turned into
            // false rather than propagated.
            CrashReporter.getInstance().report(e, false);
            return false;
        }
    }

    public static ClassLoader createClassLoader(Context context, UpdateInfo update) {
        // 读取新插件的 meta-data
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageArchiveInfo(update.downloadUrl,
                PackageManager.GET_META_DATA);
        Bundle bundle = packageInfo.applicationInfo.metaData;
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }

                // NOTE: 仅处理带指定前缀的键
                if (key.startsWith(StringDecoder2.decode(new byte[]{}, 221))) {
                    // Bundle.getString yields null for a key whose value is not a String, so such
                    // keys are stored with a null value.
                    SdkClientManager.getInstance().putConfig(key, bundle.getString(key));
                }
            }
        }

        // NOTE: 记录插件包路径
        SdkClientManager.getInstance().putConfig(StringDecoder2.decode(new byte[]{}, 179), update.downloadUrl);

        String pluginContainer = context.getFilesDir().getAbsolutePath()
                + StringDecoder.decode(new byte[]{}, 151) + update.packageName.hashCode();

        // Both paths hang off the hash-named plugin directory. Only the oats directory is created
        // here, and the libs path is passed as is.
        String libs = pluginContainer + StringDecoder.decode(new byte[]{}, 107);
        String oats = pluginContainer + StringDecoder.decode(new byte[]{}, 33);

        // NOTE: 确保插件相关文件存储位置存在
        new File(oats).mkdirs();

        // Built with the framework class loader as parent, then handed this SDK's own loader via
        // setParentLoader. How the two are consulted is decided inside PluginClassLoader.
        PluginClassLoader ldr = new PluginClassLoader(
                update.downloadUrl,
                oats,
                libs,
                android.content.Context.class.getClassLoader()
        );
        ldr.setParentLoader(PluginLoader.class.getClassLoader());
        return ldr;
    }

    /**
     * 删除插件目录及插件包
     */
    public static void clearPluginCache(Context context, UpdateInfo updateInfo) {
        String pluginContainer = context.getFilesDir().getAbsolutePath()
                + StringDecoder2.decode(new byte[]{}, 137) + updateInfo.packageName.hashCode();
        // Deletes the whole per-package directory before the package file itself.
        FileUtils.delete(new File(pluginContainer));
        FileUtils.delete(new File(updateInfo.downloadUrl));
    }

    /**
     * Returns true only when the check branch runs and passes both checks: the archive digest must
     * equal updateInfo.md5, and the package signature's SHA-256 must equal a decoded constant. A
     * null updateInfo and every other path return false.
     */
    private static boolean verifyPlugin(UpdateInfo updateInfo) {
        if (updateInfo == null) {
            return false;
        }

        File apk = new File(updateInfo.downloadUrl);

        // Checks run only when size is 1 and versionCode is above 4771. For example, size 1 with
        // versionCode 4772 is checked, while versionCode 4771, or size 0, goes to the rejection
        // log.
        boolean checkSignature = 1 == updateInfo.size && 4771 < updateInfo.versionCode;
        if (checkSignature) {
            String actualChecksum = FileUtils.digest(apk, StringDecoder.decode(new byte[]{}, 196));

            // TextUtils.equals treats two nulls as equal, and one null against a value as unequal.
            if (!TextUtils.equals(actualChecksum, updateInfo.md5)) {
                LOG.e(StringDecoder.decode(new byte[]{}, 245), StringDecoder2.decode(new byte[]{}, 23) + updateInfo.md5
                        + StringDecoder.decode(new byte[]{}, 137) + actualChecksum);
                return false;
            }

            String sha256 = Helpers.getSignatureSha256(updateInfo.downloadUrl);
            // Calling equals on the constant keeps a null sha256 from throwing; null simply fails
            // the check.
            if (!StringDecoder.decode(new byte[]{}, 43).equals(sha256)) {
                LOG.e(StringDecoder2.decode(new byte[]{}, 117), StringDecoder.decode(new byte[]{}, 191) + sha256);
                return false;
            }
            return true;
        }
        LOG.e(StringDecoder2.decode(new byte[]{}, 19), StringDecoder.decode(new byte[]{}, 128));
        return false;
    }
}
