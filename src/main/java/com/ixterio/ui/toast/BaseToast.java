/*
 * A Toast subclass whose setText writes into a TextView found inside the view passed to setView,
 * so setView must run before setText. The lookup tries the root itself, then its child with the
 * platform message id, then a depth-first search, and throws if no TextView exists.
 */
package com.ixterio.ui.toast;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 吐司类
 * 
 */
public class BaseToast extends Toast {

	public BaseToast(Application application) {
		super(application);
	}

	/**
	 * Depth-first in child order: the first TextView reached wins, and null comes back when no
	 * branch has one.
	 */
	public static TextView findTextViewIn(ViewGroup root) {
		for (int i = 0; i < root.getChildCount(); i++) {
			View v = root.getChildAt(i);
			if (v instanceof TextView) {
				return (TextView) v;
			} else if (v instanceof ViewGroup) {
				TextView view = findTextViewIn((ViewGroup) v);
				if (view != null) {
					return view;
				}
			}
		}
		return null;
	}

	public static TextView findTextView(View root) {
		if (root instanceof TextView) {
			return (TextView) root;
		} else if (root.findViewById(android.R.id.message) instanceof TextView) {
			return (TextView) root.findViewById(android.R.id.message);
		} else if (root instanceof ViewGroup) {
			TextView view = findTextViewIn((ViewGroup) root);
			if (view != null) {
				return view;
			}
		}
		throw new IllegalArgumentException("The layout must contain a TextView");
	}

	/** The TextView to display the message. */
	public TextView messageView;

	@Override
	public void setText(CharSequence s) {
		// messageView stays null until setView has run.
		messageView.setText(s);
	}

	@Override
	public void setView(View view) {
		super.setView(view);
		messageView = findTextView(view);
	}
}
