// Stand-in for the aggregate SDK's SdkCallbackListener: receives a result code and the response.
package com.bofan.sdk.sdk_inter.callback;

public interface SdkCallbackListener<T> {
    void callback(int code, T response);
}
