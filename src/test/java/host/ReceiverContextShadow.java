package host;

import android.content.Context;
import android.content.Intent;
import android.os.UserHandle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * On Android a receiver's onReceive gets a context wrapper (the activity or application it was registered on);
 * Robolectric hands it the sending ContextImpl instead, which code that reads ContextWrapper.mBase cannot use. Here
 * a broadcast is sent with the sender's outer context. Named in robolectric.properties.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ReceiverContextShadow extends ShadowContextImpl {
  @RealObject private Context real;

  @Implementation
  @Override
  protected void sendBroadcast(Intent intent) {
    Context outer = ReflectionHelpers.callInstanceMethod(real, "getOuterContext");
    ReflectionHelpers.callInstanceMethod(Shadow.extract(ShadowInstrumentation.getInstrumentation()),
        "sendBroadcastWithPermission", ClassParameter.from(Intent.class, intent),
        ClassParameter.from(UserHandle.class, null), ClassParameter.from(String.class, null),
        ClassParameter.from(Context.class, outer));
  }
}
