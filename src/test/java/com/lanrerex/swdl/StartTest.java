/*
 * Runs the app from its launcher for each test through the host's commands and checks what the
 * game receives in UnityPlayer.messages. Methods run in name order, and the agreement test sorts
 * first. Each test's launch clears the messages and the user files but keeps the process-wide SDK
 * singletons, so later tests start past the agreement screen. Commands name game methods that the
 * host invokes by reflection.
 */
package com.lanrerex.swdl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.fendevio.sdk.ui.PermissDialogActivity;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import host.HostCase;

// The SDK's singletons live as long as the process (this class's JVM): the agreement shows at its first start, so
// that test runs first.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest extends HostCase {

  @Test
  public void agreementShowsAtFirstStartUntilAccepted() throws Exception {
    // awaitTop polls for up to 20 s and then asserts that this exact class is on top.
    awaitTop(PermissDialogActivity.class);
    run("click btn_confirm");
    awaitTop(DDWXEntryActivity.class);
  }

  @Test
  public void sendCommonCallsOtherMethodsByReflectionAndOnlyLogsUnknownOnes() throws Exception {
    // The copyText method puts its whole argument on the clipboard, so the clipboard should hold
    // this entire JSON string.
    String msg = "{\"funcName\":\"copyText\"}";
    run("SDKSendCommon " + msg);
    assertEquals("success", awaitUnity("CopyTextCallback"));
    // the whole message is passed on
    ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
    assertEquals(msg, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

    // Each run waits 300 ms, so an unknown name that sent a message would already have grown the
    // list.
    int sent = UnityPlayer.messages.size();
    run("SDKSendCommon {\"funcName\":\"NoSuchMethod\"}");
    assertEquals(sent, UnityPlayer.messages.size());
  }

  @Test
  public void refusalBroadcastTellsTheGame() throws Exception {
    // what the agreement screen's buttons send: "1" agreed, "0" refused (before it ends the process)
    RuntimeEnvironment.getApplication().sendBroadcast(new Intent("permission.dialog").putExtra("content", "1"));
    // Lets the main looper deliver the agreed broadcast, which must reach the game without sending
    // anything.
    run("wait 100");
    assertTrue(UnityPlayer.messages.isEmpty());
    RuntimeEnvironment.getApplication().sendBroadcast(new Intent("permission.dialog").putExtra("content", "0"));
    assertEquals("{\"sdkType\":\"SDKPermissBack\"}", awaitUnity("ReturnSDKCommon"));
  }

  @Test
  public void copyTextThenGetCopyText() throws Exception {
    run("getCopyText t0");
    // With an empty clipboard the tag still comes back, with an empty text.
    assertEquals("{tag=\"t0\"; text=\"\";}", awaitUnity("GetCopyTextCallback"));
    run("copyText abc");
    assertEquals("success", awaitUnity("CopyTextCallback"));
    run("getCopyText t1");
    assertEquals("{tag=\"t1\"; text=\"abc\";}", awaitUnity("GetCopyTextCallback"));
  }

  @Test
  public void checkAppPackageEmulatorAndTime() throws Exception {
    // A foreign package name gets no answer at all, not a "0".
    run("CheckAppPackage com.other.game");
    assertTrue(UnityPlayer.messages.isEmpty());
    run("CheckAppPackage " + RuntimeEnvironment.getApplication().getPackageName());
    assertEquals("1", awaitUnity("CheckAppPackageBack"));

    DDWXEntryActivity game = DDWXEntryActivity.getInstall();
    // Under Robolectric the sensor manager starts empty, and this check reads that as an emulator;
    // adding light and proximity sensors turns it false.
    assertTrue(game.isEmulator());
    ShadowSensorManager sensors = shadowOf((SensorManager) game.getSystemService(Context.SENSOR_SERVICE));
    sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
    sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY));
    assertFalse(game.isEmulator());

    long before = System.currentTimeMillis();
    // The result falls between two clock readings, so it is the current time in milliseconds.
    long time = game.getSystemTime();
    assertTrue(time >= before && time <= System.currentTimeMillis());
  }

  @Test
  public void savePngAndBatteryAndSignal() throws Exception {
    run("SavePng x");
    byte[] jpeg = Files.readAllBytes(new File(DDWXEntryActivity.getDCIM() + "账号密码.jpg").toPath());
    // 0xFF 0xD8 opens every JPEG, so the saved image is a JPEG despite the method's name.
    assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(jpeg, 2));

    run("StartSignOrBattery x");
    // "80" comes from the sticky battery broadcast that Start.launch sends: level 80 of scale 100.
    assertEquals("{\"sdkType\":\"SDKPowerBack\",\"power\":\"80\"}", awaitUnity("ReturnSDKCommon"));
    TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
    // A default SignalStrength reports level 0, which the game gets as "0".
    shadowOf(phone).setSignalStrength(new SignalStrength());
    assertEquals("{\"sdkType\":\"SDKSignalBack\",\"signal\":\"0\"}", awaitUnity("ReturnSDKCommon"));
  }

  @Test
  public void userAgreedAsksForTheMicrophoneWhileNotGranted() throws Exception {
    // Start.launch grants every requested permission, so denying this one afterwards is what makes
    // the request happen.
    shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
    run("SDKSetOnUserAgreed {}");
    assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO},
        shadowOf(DDWXEntryActivity.getInstall()).getLastRequestedPermission().requestedPermissions);
  }
}
