package com.fendevio.sdk.util;

import android.content.Context;

/**
 * 资源查找: a resource id by type ("layout", "id", "drawable", "string", "color", "style", "anim")
 * and name, in the context's own package. 0 when there is none.
 */
public class MResource {

  public static int getIdByName(Context context, String type, String name) {
    return context.getResources().getIdentifier(name, type, context.getPackageName());
  }
}
