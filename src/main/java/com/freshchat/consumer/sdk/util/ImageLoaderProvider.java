package com.freshchat.consumer.sdk.util;

import com.freshchat.consumer.sdk.FreshchatImageLoader;

/**
 * Holds the image loader that the app registers; without one no image is loaded.
 */
public class ImageLoaderProvider {

    /**
     * One loader serves the whole process. A new setImageLoader replaces it for every later load.
     */
    private static FreshchatImageLoader imageLoader;

    public static FreshchatImageLoader getImageLoader() {
        return imageLoader;
    }

    public static void setImageLoader(FreshchatImageLoader loader) {
        imageLoader = loader;
    }
}
