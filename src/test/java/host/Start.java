package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The start: does the Android host's part for the app under Robolectric. It launches the manifest's
 * Application and launcher activity, starts what the code starts, and reads commands from a stream
 * (standard input when run by main): {@code <method> <text>}, screen, type, click, drag, back, shot, wait, open,
 * install, quit.
 */
@RunWith(SdkTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
  /** Commands for the next run; main sets it to standard input. */
  public static InputStream commands = System.in;
  /** Where the run keeps the app's private data between starts, as a phone does; without it a start is a fresh install. */
  static final File KEPT = new File("target", "app-data");

  public static void main(String[] args) {
    System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
  }

  /** An activity on the stack, with the one that started it for a result. */
  private static class Entry {
    ActivityController<? extends Activity> controller;
    Activity caller;
    int requestCode = -1;
  }

  private final List<Entry> stack = new ArrayList<>();
  private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
  private int serviceStarts;
  /** The start that runs now: its stack orders the windows. */
  private static Start current;
  private Application app;
  private Activity game;
  private int toasts;
  /** The intents for other apps' screens, oldest first. */
  public final List<Intent> outside = new ArrayList<>();

  /** Starts the app as Android does: its Application, then the manifest's launcher activity. */
  public void launch() throws Exception {
    current = this;
    app = RuntimeEnvironment.getApplication();
    PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
    if (info.requestedPermissions != null) {
      shadowOf(app).grantPermissions(info.requestedPermissions);
    }
    // as on a device: external storage mounted, the battery state a sticky broadcast
    org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
    app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("scale", 100));
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    game = push(launch, null, -1);
    waitFor(500);
  }

  @Test
  public void run() throws Exception {
    // the app's private data (preferences, databases, files) that the last start kept, before the app reads it
    File data = RuntimeEnvironment.getApplication().getDataDir();
    if (KEPT.isDirectory()) {
      copyAll(KEPT, data);
    }
    launch();
    BufferedReader in = new BufferedReader(new InputStreamReader(commands, StandardCharsets.UTF_8));
    String line;
    while ((line = in.readLine()) != null) {
      line = line.trim();
      if (line.isEmpty() || line.startsWith("#")) {
        continue;
      }
      if (line.equals("quit")) {
        break;
      }
      try {
        command(line);
      } catch (Throwable e) {
        System.out.println("ERROR " + line + ": " + e);
        e.printStackTrace(System.out);
      }
      // kept after each command, as a phone's storage keeps what is written, also when the app ends the program
      deleteAll(KEPT);
      copyAll(data, KEPT);
      System.out.flush();
    }
  }

  public void command(String line) throws Exception {
    String[] p = line.split(" ", 2);
    String arg = p.length > 1 ? p[1] : "";
    switch (p[0]) {
      case "screen":
        screen(top(), "");
        break;
      case "type": {
        String[] a = arg.split(" ", 2);
        ((EditText) editText(find(a[0], 0))).setText(a.length > 1 ? a[1] : "");
        break;
      }
      case "click": {
        String[] a = arg.split(" ", 2);
        View v = find(a[0], 0);
        if (v instanceof AdapterView && a.length > 1) {
          AdapterView<?> list = (AdapterView<?>) v;
          int pos = Integer.parseInt(a[1]);
          View item = list.getChildAt(pos - list.getFirstVisiblePosition());
          list.performItemClick(item, pos, list.getItemIdAtPosition(pos));
        } else {
          (a.length > 1 ? find(a[0], Integer.parseInt(a[1])) : v).performClick();
        }
        break;
      }
      case "drag": {
        // a finger down on the view, moved to screen point x,y, lifted
        String[] a = arg.split(" ");
        View v = find(a[0], 0);
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        float x = Float.parseFloat(a[1]);
        float y = Float.parseFloat(a[2]);
        touch(v, MotionEvent.ACTION_DOWN, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f);
        waitFor(200);
        touch(v, MotionEvent.ACTION_MOVE, x, y);
        waitFor(200);
        touch(v, MotionEvent.ACTION_UP, x, y);
        waitFor(1700);
        break;
      }
      case "back":
        top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        break;
      case "shot": {
        View v = top();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(arg)) {
          bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        break;
      }
      case "wait":
        waitFor(Long.parseLong(arg));
        break;
      case "open": {
        // another app opens one of this app's screens, e.g. WeChat answering a sign-in:
        // open <package>.wxapi.WXEntryActivity errCode=0 code=c1 (whole numbers go as int extras)
        String[] a = arg.split(" ");
        Intent intent = new Intent().setClassName(app, a[0]);
        android.content.pm.ActivityInfo info = app.getPackageManager().getActivityInfo(intent.getComponent(), 0);
        intent.setClassName(app, info.targetActivity != null ? info.targetActivity : info.name);
        for (int i = 1; i < a.length; i++) {
          String[] kv = a[i].split("=", 2);
          if (kv[1].matches("-?\\d{1,9}")) {
            intent.putExtra(kv[0], Integer.parseInt(kv[1]));
          } else {
            intent.putExtra(kv[0], kv[1]);
          }
        }
        push(intent, null, -1);
        break;
      }
      case "install": {
        // the phone has this app, as Android reports an installed one; Alipay also answers its address
        PackageInfo info = new PackageInfo();
        info.packageName = arg;
        shadowOf(app.getPackageManager()).installPackage(info);
        if (arg.equals("com.eg.android.AlipayGphone")) {
          ResolveInfo alipay = new ResolveInfo();
          alipay.activityInfo = new android.content.pm.ActivityInfo();
          alipay.activityInfo.packageName = arg;
          alipay.activityInfo.name = "AlipayLauncher";
          shadowOf(app.getPackageManager()).addResolveInfoForIntent(
              new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")), alipay);
        }
        break;
      }
      default: {
        Object r;
        try {
          r = game.getClass().getMethod(p[0], String.class).invoke(game, arg);
        } catch (NoSuchMethodException e) {
          r = game.getClass().getMethod(p[0]).invoke(game);
        }
        if (r != null) {
          System.out.println("RETURN " + r);
        }
      }
    }
    waitFor(300);
    System.out.println("OK " + p[0]);
  }

  /** Copies a file, or a folder with all it holds, to that place. */
  private static void copyAll(File from, File to) throws IOException {
    File[] children = from.listFiles();
    if (children == null) {
      try {
        Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
      } catch (NoSuchFileException e) {
        // the app removed it meanwhile (a temporary file of a write)
      }
      return;
    }
    to.mkdirs();
    for (File c : children) {
      copyAll(c, new File(to, c.getName()));
    }
  }

  /** Deletes a file, or a folder with all it holds. */
  static void deleteAll(File f) {
    File[] children = f.listFiles();
    if (children != null) {
      for (File c : children) {
        deleteAll(c);
      }
    }
    f.delete();
  }

  /** A finger on the view at screen point (x, y), as the touch screen delivers it. */
  public static void touch(View v, int action, float x, float y) {
    long now = SystemClock.uptimeMillis();
    MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
    v.dispatchTouchEvent(e);
    e.recycle();
  }

  /** The activity on top of the stack. */
  public Activity topActivity() {
    return stack.get(stack.size() - 1).controller.get();
  }

  /** Lets real time pass while the main looper runs, so background replies land. */
  private void waitFor(long ms) throws InterruptedException {
    long end = System.currentTimeMillis() + ms;
    do {
      Thread.sleep(25);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
      pump();
    } while (System.currentTimeMillis() < end);
  }

  /** Acts as Android for what the code asked: starts activities and services, ends finished activities. */
  private void pump() {
    if (ShadowToast.shownToastCount() > toasts) {
      toasts = ShadowToast.shownToastCount();
      System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
    }
    boolean again = true;
    while (again) {
      again = false;
      shadowOf(Looper.getMainLooper()).idle();
      Activity top = stack.get(stack.size() - 1).controller.get();
      IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
      if (next != null && next.intent.getComponent() == null) {
        // another app's screen (a browser for a web address): only shown, as there is none here
        System.out.println("OUTSIDE " + next.intent.getAction() + " " + next.intent.getDataString());
        outside.add(next.intent);
        again = true;
      } else if (next != null) {
        push(next.intent, top, next.requestCode);
        again = true;
      }
      Intent service = shadowOf(app).getNextStartedService();
      if (service != null) {
        startService(service);
        again = true;
      }
      for (int i = stack.size() - 1; i > 0; i--) {
        Entry e = stack.get(i);
        if (e.controller.get().isFinishing()) {
          stack.remove(i);
          finish(e);
          again = true;
        }
      }
    }
  }

  private Activity push(Intent intent, Activity caller, int requestCode) {
    Entry e = new Entry();
    e.caller = caller;
    e.requestCode = requestCode;
    e.controller = Robolectric.buildActivity(load(intent.getComponent()).asSubclass(Activity.class), intent);
    if (!stack.isEmpty()) {
      stack.get(stack.size() - 1).controller.pause();
    }
    stack.add(e);
    e.controller.setup();
    System.out.println("ACTIVITY " + intent.getComponent().getClassName());
    return e.controller.get();
  }

  private void finish(Entry e) {
    Activity a = e.controller.get();
    e.controller.pause().stop().destroy();
    System.out.println("FINISHED " + a.getClass().getName());
    if (e.caller != null && e.requestCode >= 0) {
      ReflectionHelpers.callInstanceMethod(e.caller, "onActivityResult",
          ClassParameter.from(int.class, e.requestCode),
          ClassParameter.from(int.class, shadowOf(a).getResultCode()),
          ClassParameter.from(Intent.class, shadowOf(a).getResultIntent()));
    }
    stack.get(stack.size() - 1).controller.resume();
  }

  private void startService(Intent intent) {
    Class<? extends Service> cls = load(intent.getComponent()).asSubclass(Service.class);
    // as Android does, a running service only gets the new start command
    ServiceController<? extends Service> running = services.get(cls);
    if (running == null) {
      running = Robolectric.buildService(cls, intent).create();
      services.put(cls, running);
    }
    running.withIntent(intent).startCommand(0, ++serviceStarts);
    System.out.println("SERVICE " + cls.getName());
  }

  private static Class<?> load(ComponentName name) {
    try {
      return Class.forName(name.getClassName());
    } catch (ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }
  }

  /** The windows that show, topmost last: activities, dialogs and floating views. */
  private static List<View> windows() {
    List<View> shown = new ArrayList<>();
    for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
      if (v.isShown()) {
        shown.add(v);
      }
    }
    // as Android stacks them: the windows of a covered activity (its dialogs too) under the activity above it
    shown.sort(java.util.Comparator.comparingInt(Start::layer));
    return shown;
  }

  /** The stack position of the covered activity that owns the window; the others (top activity, floating) last. */
  private static int layer(View window) {
    android.content.Context c = window.getContext();
    while (!(c instanceof Activity) && c instanceof android.content.ContextWrapper
        && ((android.content.ContextWrapper) c).getBaseContext() != null) {
      c = ((android.content.ContextWrapper) c).getBaseContext();
    }
    int covered = current == null ? 0 : current.stack.size() - 1;
    for (int i = 0; i < covered; i++) {
      Activity a = current.stack.get(i).controller.get();
      if (a == c || a.getWindow().peekDecorView() == window) {
        return i;
      }
    }
    return covered;
  }

  public static View top() {
    List<View> w = windows();
    return w.get(w.size() - 1);
  }

  /** The index-th view that shows with this id name, searching the windows from the top down. */
  public View find(String idName, int index) {
    int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
    if (id == 0) {
      // a framework id, e.g. an AlertDialog's button1
      id = app.getResources().getIdentifier(idName, "id", "android");
    }
    List<View> w = windows();
    List<View> found = new ArrayList<>();
    for (int i = w.size() - 1; i >= 0; i--) {
      collect(w.get(i), id, found);
    }
    if (found.size() <= index) {
      throw new IllegalArgumentException("no view " + idName);
    }
    return found.get(index);
  }

  /** The view if it is an EditText, else the first EditText inside it (a dialog's field without an id). */
  private static View editText(View v) {
    if (v instanceof ViewGroup && !(v instanceof EditText)) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) {
        View e = editText(g.getChildAt(i));
        if (e instanceof EditText) {
          return e;
        }
      }
    }
    return v;
  }

  private static void collect(View v, int id, List<View> found) {
    if (!v.isShown()) {
      return;
    }
    if (v.getId() == id) {
      found.add(v);
    }
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) {
        collect(g.getChildAt(i), id, found);
      }
    }
  }

  /** Prints the views that show: id name, class, text. */
  private static void screen(View v, String indent) {
    if (!v.isShown()) {
      return;
    }
    String id = "-";
    if (v.getId() > 0) {
      try {
        id = v.getResources().getResourceEntryName(v.getId());
      } catch (RuntimeException e) {
        id = "#" + v.getId();
      }
    }
    CharSequence text = v instanceof TextView ? ((TextView) v).getText()
        : v instanceof android.webkit.WebView ? ((android.webkit.WebView) v).getUrl() : null;
    if (v instanceof EditText && text.length() == 0 && ((EditText) v).getHint() != null) {
      text = "(" + ((EditText) v).getHint() + ")";
    }
    if (!id.equals("-") || (text != null && text.length() > 0)) {
      System.out.println(indent + id + " " + v.getClass().getSimpleName() + (text != null ? " \"" + text + "\"" : ""));
    }
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) {
        screen(g.getChildAt(i), indent + " ");
      }
    }
  }
}
