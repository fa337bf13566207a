/*
 * Reuses the support library's FileProvider unchanged under this app's own class name.
 */
package com.az.vampirephotoeditor;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
