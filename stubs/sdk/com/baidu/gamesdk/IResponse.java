// Stand-in for the channel SDK's (Baidu game SDK) answer callback: outside code, not the real SDK.
package com.baidu.gamesdk;

public interface IResponse<T> {
    void onResponse(int resultCode, String resultDesc, T extraData);
}
