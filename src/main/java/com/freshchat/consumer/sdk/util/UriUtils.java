package com.freshchat.consumer.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class UriUtils {

    public static Uri toUri(String url) {
        return Uri.parse(url);
    }

    /**
     * Opens the URI with whatever app views it; outside an activity the intent starts a new task.
     */
    public static void openUri(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Throws ActivityNotFoundException when no app handles the URI.
        context.startActivity(intent);
    }
}
