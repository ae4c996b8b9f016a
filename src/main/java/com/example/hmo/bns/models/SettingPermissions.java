/*
 * Decides whether the app may prompt the user about data saving, power saving, or turning saving
 * mode back off, each by combining Tools checks, mobile connectivity, battery level and stored
 * settings with short-circuit AND, so later checks run only when earlier ones pass.
 */
package com.example.hmo.bns.models;

import android.content.Context;

import com.example.hmo.bns.tools.Connectivity;
import com.example.hmo.bns.tools.Tools;

public class SettingPermissions {
    public static boolean canAskToAllowDataSaving(Context context){
        return Tools.canAskMobileDataUse(context) &&
                Connectivity.isConnectedMobile(context)
                && !Setting.checkSetting(17,context,false)
                && !Setting.checkSetting(19,context,false)
                && Tools.isOkForLastAskDisplay(context);
    }
    public static boolean canAskToAllowPowerSaving(Context context){
        return  Tools.canAskBatteryUse(context)
                &&
                Tools.getBatteryPercentage(context)<16
                && !Setting.checkSetting(18,context,false)
                && Tools.isOkForLastAskDisplay(context);
    }
    public static boolean canAskDisallowSavingMode(Context context){
        return Tools.canAskDisallowSavingMode(context)
                && Setting.checkSetting(19,context,false)
                && !Connectivity.isConnectedMobile(context)
                && Tools.getBatteryPercentage(context)>=16
                && Tools.isOkForLastAskDisplay(context)
                ;
    }
}
