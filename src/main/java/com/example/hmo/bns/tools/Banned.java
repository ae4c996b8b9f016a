/*
 * Detects, from a remotely fetched package name, whether this install should be blocked, and keeps
 * a persisted flag so the block can be lifted later. autoCheck ties the steps together: isBanned
 * decides, saveBanned and wasBanned write and read the "wasBanned" preference, and the outcome
 * toggles Setting 6 and may open the Bannedapp screen.
 */
package com.example.hmo.bns.tools;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.example.hmo.bns.Bannedapp;
import com.example.hmo.bns.models.Setting;

public class Banned {
	
	public static boolean isBanned(Context activity)
	{
	boolean val = false;
	try {String newapkpackage = Banned.getNewApp(activity); String apkpackage = Tools.appPackage(activity);
		// The install counts as banned only when both names are non-empty and differ; a null
		// remote value throws here, and the catch leaves the result false.
		if(!newapkpackage.isEmpty() && !apkpackage.isEmpty() && !newapkpackage.equals(apkpackage))
			val = true;
		
		else val = false;
		
	} catch (Exception err){}
	
	
		return val;
	}
	
	public static void saveBanned(Context activity, Boolean val)
	{
	try {
		
		SharedPreferences sharepref = PreferenceManager.getDefaultSharedPreferences(activity);
		SharedPreferences.Editor edit = sharepref.edit();
		edit.putBoolean("wasBanned", val);
		// commit writes synchronously, so a later wasBanned call sees the new value at once.
		edit.commit();
	}catch(Exception err){}
	
	}
	
	public static boolean wasBanned(final Context activity)
	{
		boolean val = false;
	    try {
	
		SharedPreferences sharepref = PreferenceManager.getDefaultSharedPreferences(activity);
		if(sharepref.getBoolean("wasBanned",false)) val = true;
	    else val = false;
	    }catch(Exception err){}
		return val;
	}
	
	public static String getNewApp(Context activity)
	{String result = null;
	try {result = FirebaseValues.getValue(Tools.appBannedStringName(activity),activity);}catch(Exception err){}
	return result;
	}
	
	public static void autoCheck(final Context activity)
	{
	
	if(Banned.isBanned(activity)) 
			{try{Setting.getSetting(6).updateActive(true,activity);} catch(Exception err){}
			Banned.saveBanned(activity, true);
				
			Intent intent = new Intent(activity,Bannedapp.class);
				activity.startActivity(intent);}
		else if(Banned.wasBanned(activity)){Banned.saveBanned(activity, false);
		try{Setting.getSetting(6).updateActive(false,activity);} catch(Exception err){}}
	}

}
