/*
 * Inflates the about layout and gives each created view a fragment manager built on the hosting
 * activity.
 */
package com.dortabex.screen;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dortabex.MHAScreenMode;
import com.dortabex.R;
import com.dortabex.manager.MHAFragmentManager;

public class MHAScreenAbout extends Fragment implements MHAScreenMode {
	/**
	 * The URI holds the class's simple name as its fragment part and the string "3" as its scheme.
	 */
	public static Uri URI = new Uri.Builder().fragment(
			MHAScreenAbout.class.getSimpleName())
			.scheme(String.valueOf(3)).build();

	private Button myLoginBtn;
	private MHAFragmentManager myFragmentManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.screen_about, container,
				false);

		classAndWidgetInitialize(rootView);

		return rootView;
	}

	private void classAndWidgetInitialize(View aView) {
		// A fresh manager replaces any earlier one each time the view is created.
		myFragmentManager = new MHAFragmentManager(getActivity());
	}

}
