package com.freshchat.consumer.sdk;

/**
 * Progress of an asynchronous task, such as an image load, reported back to the SDK.
 */
public interface FreshchatCallback {

    void onStarted();

    void onSuccess();

    /**
     * On failure the card shows the request's error image.
     */
    void onError(Exception e);
}
