/*
 * Lifecycle hooks that H5Activity passes to the channel SDK. onApplicationInit and onCreate are
 * called once from its onCreate, and the others from the matching Activity callbacks; onDestroy is
 * called before the superclass's.
 */
package com.fenvoria.sdkadapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface IActivityAdapter {
    void onApplicationInit(Context context);

    void onCreate(Activity activity);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);
}
