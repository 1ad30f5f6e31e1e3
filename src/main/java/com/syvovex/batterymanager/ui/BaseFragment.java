/*
 * Abstract support-library fragment base that makes each subclass implement a boolean back-press
 * hook.
 */
package com.syvovex.batterymanager.ui;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment{

	public abstract boolean onBackPressed();
}
