// Stand-in for the Reyun tracking SDK's InitParameters (not served by Maven Central): the settings
// passed to Tracking.initWithKeyAndChannelId.
package com.reyun.tracking.sdk;

public class InitParameters {
    public String appKey;
    public String channelId;
    public String oaid;
    public String assetFileName;
    public String oaidLibraryString;
}
