// Stand-in for the channel SDK's (Baidu game SDK) init settings: outside code, not the real SDK.
// It only keeps what the app sets.
package com.baidu.gamesdk;

public class BDGameSDKSetting {

    /**
     * Each enum here holds one constant, though the real SDK also has Domain.DEBUG and
     * Orientation.LANDSCAPE.
     */
    public enum SDKMode { ONLINE }

    public enum Domain { RELEASE }

    public enum Orientation { PORTRAIT }

    private long appID;
    private String appKey;
    private SDKMode mode;
    private boolean enableAds;
    private Domain domain;
    private Orientation orientation;

    public void setAppID(long appID) {
        this.appID = appID;
    }

    public long getAppID() {
        return appID;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setMode(SDKMode mode) {
        this.mode = mode;
    }

    public void setEnableAds(boolean enableAds) {
        this.enableAds = enableAds;
    }

    public void setDomain(Domain domain) {
        this.domain = domain;
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }
}
