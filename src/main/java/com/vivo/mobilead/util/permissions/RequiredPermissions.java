package com.vivo.mobilead.util.permissions;

/**
 * 需要在清单中声明的权限列表。
 */
public class RequiredPermissions {

    /**
     * ManifestUtils.checkRequiredPermissions walks every entry and throws when one is not declared
     * in the manifest.
     */
    public static final String[] permissions = new String[]{
    };
}
