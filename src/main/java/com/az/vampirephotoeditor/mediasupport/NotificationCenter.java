/*
 * Callback that MediaGalleryController runs on the main thread after it publishes a finished album
 * scan.
 */
package com.az.vampirephotoeditor.mediasupport;

public interface NotificationCenter {
    void didMediaLoaded();
}
