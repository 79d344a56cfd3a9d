package com.freshchat.consumer.sdk;

import android.widget.ImageView;

/**
 * Loads images for the SDK's views; the app implements it and registers it through
 * ImageLoaderProvider.setImageLoader.
 */
public interface FreshchatImageLoader {

    /**
     * The card keeps its image hidden until the callback reports success.
     */
    void loadInto(FreshchatImageLoaderRequest request, ImageView imageView, FreshchatCallback callback);
}
