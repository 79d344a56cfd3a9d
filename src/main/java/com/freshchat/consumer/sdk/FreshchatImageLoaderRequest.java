/*
 * Immutable description of one image load, built through the nested Builder. Only the URL is
 * required, and each optional setting that is left unset stays 0. The constructor is private, so
 * build() is the only way to get an instance, and it copies the builder's current values.
 */
package com.freshchat.consumer.sdk;

/**
 * What the SDK asks a FreshchatImageLoader to load: the URL, the target size and the images to
 * show while loading and on failure.
 */
public class FreshchatImageLoaderRequest {

    private final String url;
    private final int width;
    private final int height;
    private final int placeholder;
    private final int errorImage;

    /**
     * The fields are copied, so changing the builder after build() leaves this request unchanged.
     */
    private FreshchatImageLoaderRequest(Builder builder) {
        url = builder.url;
        width = builder.width;
        height = builder.height;
        placeholder = builder.placeholder;
        errorImage = builder.errorImage;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getPlaceholder() {
        return placeholder;
    }

    public int getErrorImage() {
        return errorImage;
    }

    public static class Builder {

        private final String url;
        private int width;
        private int height;
        private int placeholder;
        private int errorImage;

        public Builder(String url) {
            this.url = url;
        }

        /**
         * Sets both dimensions together and returns the builder so that calls can be chained.
         */
        public Builder resize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder placeholder(int placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public Builder errorImage(int errorImage) {
            this.errorImage = errorImage;
            return this;
        }

        public FreshchatImageLoaderRequest build() {
            return new FreshchatImageLoaderRequest(this);
        }
    }
}
