/*
 * Subclasses FileProvider unchanged, giving a distinct provider class to declare.
 */
package com.sdk.files;

import androidx.core.content.FileProvider;

public class AppFileProvider extends FileProvider {
}
