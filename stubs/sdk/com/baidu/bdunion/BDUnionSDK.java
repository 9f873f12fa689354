// Stand-in for the channel's union SDK (BDUnionSDK, activation reporter): outside code, not the real
// SDK. Its reporter only counts onStartApp calls; BDGameSDK.reset() sets the count back to 0.
package com.baidu.bdunion;

public class BDUnionSDK {
    private static final Reporter REPORTER = new Reporter();

    public static Reporter getReporter() {
        return REPORTER;
    }

    public static class Reporter {
        /** Number of onStartApp calls since the last reset. */
        public volatile int startAppCount;

        public synchronized void onStartApp() {
            startAppCount++;
        }
    }
}
