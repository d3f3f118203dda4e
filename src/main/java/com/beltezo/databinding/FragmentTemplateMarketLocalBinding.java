/*
 * getRoot returns whatever LinearLayout was last stored in the public rootView field, which this
 * class never assigns itself.
 */
package com.beltezo.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentTemplateMarketLocalBinding implements ViewBinding {
	@NonNull public LinearLayout rootView;

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}
}
