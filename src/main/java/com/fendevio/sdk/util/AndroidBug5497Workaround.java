package com.fendevio.sdk.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Android issue 5497: a full-screen activity does not shrink when the soft keyboard opens, so the
 * keyboard covers the inputs. This resizes the activity's content to the visible area each time
 * the layout changes.
 */
public class AndroidBug5497Workaround {

  private final View childOfContent;
  private final FrameLayout.LayoutParams frameLayoutParams;
  private int usableHeightPrevious;

  public static void assistActivity(Activity activity) {
    new AndroidBug5497Workaround(activity);
  }

  private AndroidBug5497Workaround(Activity activity) {
    FrameLayout content = activity.findViewById(android.R.id.content);
    childOfContent = content.getChildAt(0);
    childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        possiblyResizeChildOfContent();
      }
    });
    frameLayoutParams = (FrameLayout.LayoutParams) childOfContent.getLayoutParams();
  }

  private void possiblyResizeChildOfContent() {
    Rect r = new Rect();
    childOfContent.getWindowVisibleDisplayFrame(r);
    int usableHeightNow = r.bottom - r.top;
    if (usableHeightNow != usableHeightPrevious) {
      int usableHeightSansKeyboard = childOfContent.getRootView().getHeight();
      int heightDifference = usableHeightSansKeyboard - usableHeightNow;
      if (heightDifference > usableHeightSansKeyboard / 4) {
        // 键盘弹出
        frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
      } else {
        // 键盘收起
        frameLayoutParams.height = usableHeightSansKeyboard;
      }
      childOfContent.requestLayout();
      usableHeightPrevious = usableHeightNow;
    }
  }
}
