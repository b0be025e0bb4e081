/*
 * Shows the contact-us layout; its only setup is a fragment manager bound to the host activity,
 * and no views are looked up or given listeners.
 */
package com.dortabex.screen;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dortabex.MHAScreenMode;
import com.dortabex.R;
import com.dortabex.manager.MHAFragmentManager;

public class MHAScreenContactUs extends Fragment implements MHAScreenMode {
    /**
     * Navigation key whose fragment part is this class's simple name.
     */
    public static Uri URI = new Uri.Builder().fragment(MHAScreenContactUs.class.getSimpleName())
            .scheme(String.valueOf(3)).build();
    private RelativeLayout myCurrentCountryLAY;
    private Button myLoginBtn;
    private MHAFragmentManager myFragmentManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.screen_contactus, container, false);
        classAndWidgetInitialize(rootView);
        return rootView;
    }

    /**
     * Runs once per onCreateView, so each new view gets a fresh manager; the view passed in is not
     * read.
     */
    private void classAndWidgetInitialize(View aView) {
        myFragmentManager = new MHAFragmentManager(getActivity());
    }

}
