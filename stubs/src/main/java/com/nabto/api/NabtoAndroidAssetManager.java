/*
 * Only stores the Context it is given.
 */
package com.nabto.api;

import android.content.Context;

/** Stand-in for the Nabto client's Android asset access: holds the context the client was given. */
public class NabtoAndroidAssetManager {
    private final Context context;

    public NabtoAndroidAssetManager(Context context) {
        this.context = context;
    }

    Context getContext() {
        return context;
    }
}
