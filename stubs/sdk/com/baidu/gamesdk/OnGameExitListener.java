// Stand-in for the channel SDK's (Baidu game SDK) exit callback: outside code, not the real SDK.
package com.baidu.gamesdk;

public interface OnGameExitListener {
    void onGameExit();
}
