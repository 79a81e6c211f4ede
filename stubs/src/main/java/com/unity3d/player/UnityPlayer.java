// Stand-in for the Unity engine's UnityPlayer: an empty view in place of the game, whose
// UnitySendMessage prints and keeps each message the game would receive, so a run or a test can
// read them. The lifecycle calls have no engine to drive and do nothing.
package com.unity3d.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    /** Every message sent to the game, oldest first: {object, method, text}. */
    public static final List<String[]> messages = Collections.synchronizedList(new ArrayList<String[]>());

    public UnityPlayer(Context context, IUnityPlayerLifecycleEvents lifecycleEvents) {
        super(context);
    }

    public static void UnitySendMessage(String obj, String method, String text) {
        messages.add(new String[]{obj, method, text});
        System.out.println("UNITY " + obj + " " + method + " " + text);
    }

    public void newIntent(Intent intent) {
    }

    public void destroy() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void lowMemory() {
    }

    public void configurationChanged(Configuration newConfig) {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    /** No game takes the event, so it is never consumed. */
    public boolean injectEvent(InputEvent event) {
        return false;
    }
}
