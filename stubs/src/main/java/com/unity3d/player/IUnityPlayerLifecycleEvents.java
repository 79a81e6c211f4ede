// Stand-in for the Unity engine's IUnityPlayerLifecycleEvents: the callbacks a host activity
// receives when the Unity player unloads or quits.
package com.unity3d.player;

public interface IUnityPlayerLifecycleEvents {
    void onUnityPlayerUnloaded();

    void onUnityPlayerQuitted();
}
