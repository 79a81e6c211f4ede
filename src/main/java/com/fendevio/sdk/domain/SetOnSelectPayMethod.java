/*
 * Callback that passes an implementer the chosen ChannelMessage together with its position index.
 */
package com.fendevio.sdk.domain;

public interface SetOnSelectPayMethod {

    void setPayData(ChannelMessage channelMessage, int position);
}
