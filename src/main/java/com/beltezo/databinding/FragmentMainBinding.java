/*
 * getRoot returns whatever FrameLayout was last stored in the public rootView field, which this
 * class never assigns.
 */
package com.beltezo.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentMainBinding implements ViewBinding {
	@NonNull public FrameLayout rootView;

	@Override
	@NonNull
	public FrameLayout getRoot() {
		return rootView;
	}
}
