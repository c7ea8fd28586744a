package com.brimebex.colonoscopyhelper;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Tab 3 of MainActivity: what to watch for after the colonoscopy and when to call the doctor.
 */
public class Info extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.tab_info, container, false);
	}
}
