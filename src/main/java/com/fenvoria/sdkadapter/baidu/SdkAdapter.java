/*
 * Baidu implementation of the top-level SDK interface. init makes no Baidu call, because SDK setup
 * happens in ActivityAdapter.onCreate; it only reports success when an init notifier is set. exit
 * starts the Baidu exit flow, and when the game exit callback fires it closes the floating button
 * and reports success. Both version getters return null.
 */
package com.fenvoria.sdkadapter.baidu;

import android.app.Activity;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.OnGameExitListener;
import com.fenvoria.KunYouNotifier;
import com.fenvoria.sdkadapter.ISdkAdapter;

/**
 * ISdkAdapter的baiduSDK实现类
 */
public class SdkAdapter implements ISdkAdapter {
    public SdkAdapter() {

    }

    @Override
    public void init(Activity activity) {

        if (KunYouNotifier.getInstance().getInitNotifier() != null) {
            KunYouNotifier.getInstance().getInitNotifier().onSuccess();
        }
    }

    @Override
    public void checkUpdate(Activity activity) {

    }

    @Override
    public void exit(final Activity activity) {

        BDGameSDK.gameExit(activity, new OnGameExitListener() {
            @Override
            public void onGameExit() {
                // Closes the floating button shown by ActivityAdapter.initDefault before the exit
                // notifier runs.
                BDGameSDK.closeFloatView(activity);
                KunYouNotifier.getInstance().getExitNotifier().onSuccess();
            }
        });
    }

    @Override
    public String getChannelSdkVersion() {
        return null;
    }

    @Override
    public String getSdkSubVersion() {
        return null;
    }

    /**
     * 是否显示退出提示框
     *
     * @return 始终为true
     */
    @Override
    public boolean isShowExitDialog() {
        return true;
    }
}
