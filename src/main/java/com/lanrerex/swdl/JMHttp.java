package com.lanrerex.swdl;

import android.content.Context;

/**
 * The game's HTTP helper. sContext is the host activity, set in DDWXEntryActivity.onCreate.
 */
public class JMHttp {
    public static Context sContext;
}
