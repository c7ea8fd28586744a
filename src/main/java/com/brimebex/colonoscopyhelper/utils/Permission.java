/*
 * Checks four runtime permissions and asks the user for any that are not yet granted.
 * permissionNeeded maps each missing permission to the same denied-message string.
 * permissionStringArray turns that map's keys into an array, and grantPermission hands the array
 * to ActivityCompat.requestPermissions.
 */
package com.brimebex.colonoscopyhelper.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.brimebex.colonoscopyhelper.R;

import java.util.HashMap;
import java.util.Map;

public class Permission {

	/**
	 * This value fits in the lower 16 bits, the range that support-library activities accept for
	 * request codes.
	 */
	public static final int REQUEST_PERMISSION = 0xFF89;

	/**
	 * When a request is made, con must be an Activity because of the cast. When all four
	 * permissions are granted, the array is empty and nothing is requested. The result comes back
	 * to the activity under req.
	 */
	@TargetApi(23)
    public static void grantPermission(Context con, int req) {
		String[] list = permissionStringArray(con);
		if(list.length>0)
			ActivityCompat.requestPermissions((Activity) con, permissionStringArray(con), req);
    }
	
	@TargetApi(23)
    public static boolean checkPermission(Context con, String permission) {
		return ContextCompat.checkSelfPermission(con, permission)  == PackageManager.PERMISSION_GRANTED;
    }
	
	/**
	 * True from API level 23 onward, where dangerous permissions are granted at run time.
	 */
	public static boolean hasMarshmallow() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}
	
	public static Map<String, String> permissionNeeded(Context con) {
		Map<String, String> list = new HashMap<>();
		if(!checkPermission(con, Manifest.permission.READ_PHONE_STATE))
			list.put(Manifest.permission.READ_PHONE_STATE, con.getString(R.string.denied_message));
		if(!checkPermission(con, Manifest.permission.GET_ACCOUNTS))
			list.put(Manifest.permission.GET_ACCOUNTS, con.getString(R.string.denied_message));
		if(!checkPermission(con, Manifest.permission.ACCESS_FINE_LOCATION))
			list.put(Manifest.permission.ACCESS_FINE_LOCATION, con.getString(R.string.denied_message));
		if(!checkPermission(con, Manifest.permission.WRITE_EXTERNAL_STORAGE))
			list.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, con.getString(R.string.denied_message));
		
		return list;
	}
	
	/**
	 * HashMap keys have no fixed order, so the array may list the missing permissions in any
	 * order.
	 */
	public static  String[] permissionStringArray(Context con) {
		Map<String, String> list = permissionNeeded(con);
		return list.keySet().toArray(new String[list.size()]);
    }
}
