package com.fendevio.sdk.domain;

/**
 * 详情：支付渠道
 */

public class ChannelMessage {

    public int channelId;//渠道id
    public int type;//下单方式：1 或 2
    public String channelDes;//渠道名称
    private int currentId;//当前选中的渠道id

    /**
     * Takes the reply item's z, t, c, b and d in that order. No caller reads b or d, so they are
     * not kept.
     */
    public ChannelMessage(int channelId, int type, String channelDes, String b, String d) {
        this.channelId = channelId;
        this.type = type;
        this.channelDes = channelDes;
    }

    public int getCurrentId() {
        return currentId;
    }

    public void setCurrentId(int currentId) {
        this.currentId = currentId;
    }
}
