// Replacement of the host's event-bus thread mode: POST delivers on the posting thread, MAIN on the main looper.
package com.jalnelix.android.messager_annotation;

public enum ThreadMode {
    POST, MAIN
}
