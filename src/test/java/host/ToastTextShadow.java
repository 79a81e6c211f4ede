package host;

import android.content.Context;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * On Android Toast.makeText takes a null text (the code then sets it with setText); Robolectric's shadow reads it
 * and throws. Here a null text is left for setText. Named in robolectric.properties.
 */
@Implements(Toast.class)
public class ToastTextShadow extends ShadowToast {

  @Implementation
  protected static Toast makeText(Context context, CharSequence text, int duration) {
    Toast toast = new Toast(context);
    toast.setDuration(duration);
    if (text != null) {
      toast.setText(text);
    }
    return toast;
  }
}
