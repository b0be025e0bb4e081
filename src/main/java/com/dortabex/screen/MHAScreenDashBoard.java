/*
 * Shows the home dashboard: an auto-scrolling image carousel with a page indicator, five category
 * buttons and two header icons, each of which opens another screen through MHAFragmentManager.
 * onCreateView inflates the layout and wires everything in classAndWidgetInitialize. Alongside
 * this it fetches the device location once: onResume asks for it while the static
 * IS_CURRENT_LOCATION_ARRIVED flag is false, the GPS callback stores the fix in the session and
 * sets the flag, and onPause stops listening and hides the dialog.
 */
package com.dortabex.screen;

import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.angler.autoscrollviewpager.AutoScrollViewPager;
import com.dortabex.MHAScreenMode;
import com.dortabex.MHASession;
import com.dortabex.R;
import com.dortabex.adapter.MHAAppTourPagerAdapter;
import com.dortabex.manager.MHAFragmentManager;
import com.dortabex.utilities.AnimateButton;
import com.dortabex.utilities.CirclePageIndicator;
import com.dortabex.utilities.MHAProgressDialog;
import com.dortabex.utilities.map.MHAGpsLocation;

public class MHAScreenDashBoard extends Fragment implements MHAScreenMode, View.OnClickListener {
    public static Uri URI = new Uri.Builder().fragment(MHAScreenDashBoard.class.getSimpleName())
            .scheme(String.valueOf(5)).build();
    /**
     * Six slide images, passed in this order to the pager adapter; adding or removing an entry
     * changes the carousel's page count.
     */
    private int[] myCatelogArrray = new int[] {
                                            R.drawable.slider1, R.drawable.slider2,
                                            R.drawable.slider3, R.drawable.slider4,
                                            R.drawable.slider5, R.drawable.slider6
                                };
    /**
     * Static, so once any instance gets a fix no later dashboard asks again; nothing shown here
     * sets it back to false.
     */
    public static boolean IS_CURRENT_LOCATION_ARRIVED = false;
    private AutoScrollViewPager myCatelog;
    private CirclePageIndicator myIndicator;
    private MHAAppTourPagerAdapter myPagerAdapter;
    private MHASession mySession;
    private MHAFragmentManager myFragmentManager;
    private AnimateButton myHospitalBtn, myClinicsBtn, myDianogticsBtn, myDoctorsBtn, myBloodBankBtn;
    private ImageView myFavoriteImg, myLocationImg;
    private MHAGpsLocation myGpsLocation;
    private MHAProgressDialog myLoadingDlg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.screen_dash_board, container, false);
        classAndWidgetInitialize(rootView);
        return rootView;
    }

    private void classAndWidgetInitialize(View aView) {
        mySession = new MHASession(getActivity());
        myFragmentManager = new MHAFragmentManager(getActivity());
        myCatelog = (AutoScrollViewPager) aView
                .findViewById(R.id.screen_initial_VIEWPAGER_project_tour);
        myIndicator = (CirclePageIndicator) aView
                .findViewById(R.id.screen_initial_PAGER_INDICATOR_circulator_indicator);
        myHospitalBtn = (AnimateButton) aView.findViewById(R.id.screen_dash_board_BTN_hospital);
        myClinicsBtn = (AnimateButton) aView.findViewById(R.id.screen_dash_board_BTN_clinics);
        myDianogticsBtn = (AnimateButton) aView.findViewById(R.id.screen_dash_board_BTN_dianostics);
        myDoctorsBtn = (AnimateButton) aView.findViewById(R.id.screen_dash_board_BTN_doctors);
        myBloodBankBtn = (AnimateButton) aView.findViewById(R.id.screen_dash_board_BTN_bloodbank);
        myFavoriteImg = (ImageView) aView
                .findViewById(R.id.layout_header_dashboard_IMG_favorite);
        myLocationImg = (ImageView) aView.findViewById(R.id.layout_header_dashboard_IMG_location);
        myHospitalBtn.setOnClickListener(this);
        myClinicsBtn.setOnClickListener(this);
        myDianogticsBtn.setOnClickListener(this);
        myDoctorsBtn.setOnClickListener(this);
        myBloodBankBtn.setOnClickListener(this);
        myFavoriteImg.setOnClickListener(this);
        myLocationImg.setOnClickListener(this);
        myPagerAdapter = new MHAAppTourPagerAdapter(getActivity(), myCatelogArrray,URI);
        myCatelog.setAdapter(myPagerAdapter);
        startAutoScroll();
        myIndicator.setViewPager(myCatelog);
    }

    private void startAutoScroll() {
        // Any failure while setting up scrolling is printed and swallowed, so the dashboard still
        // opens.
        try {
            // Slides advance every 5000 ms, and the duration factor of 20 is handed to the pager
            // to set how long each slide change takes.
            myCatelog.setInterval(5000);
            myCatelog.startAutoScroll();
            myCatelog.setCurrentItem(0);
            myCatelog.setScrollDurationFactor(20);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method that used to get current location of device
     **/
    public void getCurrentLocation() {
        try {
            myLoadingDlg = new MHAProgressDialog(getActivity());
            Log.e("GETTING CURRENT LOCATION", "GETTING CURRENT LOCATION");
            // A new locator is made on each call and kept in myGpsLocation, so onPause stops the
            // latest one.
            myGpsLocation = new MHAGpsLocation(getActivity());
            // When GPS is off nothing is requested and the flag stays false, so the next onResume
            // tries again.
            if (myGpsLocation.isGpsEnabled()) {
                myGpsLocation
                        .setOnCurrentLocationReceiveListener(new MHAGpsLocation.onCurrentLocationReceive() {

                            @Override
                            public void onCurrentLocationReceive(Location aLocation) {
                                try {
                                    // The flag is set before the session write, so later resumes
                                    // skip the request even if storing the fix throws.
                                    IS_CURRENT_LOCATION_ARRIVED = true;
                                    // The fix is saved as one string, latitude then longitude
                                    // joined by a comma: 12.5 and 77.25 give "12.5,77.25".
                                    mySession.putCurrentLocation(aLocation.getLatitude() + ","
                                            + aLocation.getLongitude());
                                    // Dismissed only if the dialog exists and is on screen.
                                    if (myLoadingDlg != null && myLoadingDlg.isShowing()) {
                                        myLoadingDlg.dismiss();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                // Listening starts only after the callback above is registered.
                myGpsLocation.startListen();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Each clickable view maps to one target screen URI, opened with no arguments; ids not
        // listed here do nothing.
        switch (v.getId()) {
            case R.id.layout_header_dashboard_IMG_favorite:
                myFragmentManager.updateContent(MHAScreenFavorite.URI, null);
                break;

            case R.id.layout_header_dashboard_IMG_location:
                myFragmentManager.updateContent(MHAScreenSettingChangeCountryCity.URI, null);
                break;
            case R.id.screen_dash_board_BTN_hospital:
                myFragmentManager.updateContent(MHAScreenHospitalsList.URI, null);
                break;

            case R.id.screen_dash_board_BTN_clinics:
                myFragmentManager.updateContent(MHAScreenClinicsList.URI, null);
                break;

            case R.id.screen_dash_board_BTN_dianostics:
                myFragmentManager.updateContent(MHAScreenDiagnosticsList.URI, null);
                break;

            case R.id.screen_dash_board_BTN_doctors:
                myFragmentManager.updateContent(MHAScreenDoctorsList.URI, null);
                break;

            case R.id.screen_dash_board_BTN_bloodbank:
                myFragmentManager.updateContent(MHAScreenBloodBanksList.URI, null);
                break;

            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The dialog is dismissed and the location request stopped on pause, so neither stays
        // after the screen leaves view; onResume asks again while no fix has arrived.
        if (myLoadingDlg != null && myLoadingDlg.isShowing()) {
            myLoadingDlg.dismiss();
        }
        if (myGpsLocation != null) {
            myGpsLocation.stopListen();
        }
        Log.e("DASHBOARD SCREEN", "ON PAUSE ");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("DASHBOARD SCREEN", "ON RESUME ");
        // Repeats the request on every resume until a fix arrives, pairing with the stop in
        // onPause.
        if (!IS_CURRENT_LOCATION_ARRIVED) {
            getCurrentLocation();
        }
    }
}
