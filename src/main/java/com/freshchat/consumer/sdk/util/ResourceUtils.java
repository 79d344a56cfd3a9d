package com.freshchat.consumer.sdk.util;

import android.content.Context;
import android.util.TypedValue;

public class ResourceUtils {

    /**
     * The resource id that the context's theme gives the attribute, or 0 when it gives none.
     */
    public static int getAttrResourceId(Context context, int attr) {
        TypedValue value = new TypedValue();
        // Passing true follows references, so an attribute that points at another one resolves to
        // the final resource.
        context.getTheme().resolveAttribute(attr, value, true);
        return value.resourceId;
    }
}
