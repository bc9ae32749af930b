/*
 * Reuses the library FileProvider unchanged under its own class name.
 */
package com.dalvozo.signeng;

import androidx.core.content.FileProvider;

public class FileProviderXingXing extends FileProvider {
}
