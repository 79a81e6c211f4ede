package com.lanrerex.swdl;

import android.content.Intent;
import android.os.BatteryManager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

/**
 * Reports the battery level and the phone signal to the game through DDWXEntryActivity:
 * {"sdkType":"SDKPowerBack","power":"<percent>"} and {"sdkType":"SDKSignalBack","signal":"<0-4>"}.
 */
public class MyPhoneStateListener extends PhoneStateListener {
    private DDWXEntryActivity mActivity;

    /**
     * batteryIntent is the sticky ACTION_BATTERY_CHANGED intent; the level is sent in percent.
     * The activity is kept for the signal reports.
     */
    public void SetPower(Intent batteryIntent, DDWXEntryActivity activity) {
        mActivity = activity;
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        int power = level * 100 / scale;
        mActivity.ReturnSDKCommon("{\"sdkType\":\"SDKPowerBack\",\"power\":\"" + power + "\"}");
    }

    /**
     * The signal level from 0 (none) to 4 (great).
     */
    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        super.onSignalStrengthsChanged(signalStrength);
        mActivity.ReturnSDKCommon("{\"sdkType\":\"SDKSignalBack\",\"signal\":\"" + signalStrength.getLevel() + "\"}");
    }
}
