/*
 * Maps string screen ids to enum constants that name each screen of the app. Each NAJMScreenID
 * constant is built from a screen class's URI and keeps only that URI's fragment as its id; the
 * static block then indexes every constant by that id in myScreenList, and GetScreen looks ids up
 * there. Because enum constants are created before the static block runs, the map is full as soon
 * as MHAEnumScreens is initialised.
 */
package com.dortabex.values;

import android.net.Uri;

import com.dortabex.screen.MHAScreenAbout;
import com.dortabex.screen.MHAScreenAccountSettings;
import com.dortabex.screen.MHAScreenAllReviewScreen;
import com.dortabex.screen.MHAScreenBloodBanksList;
import com.dortabex.screen.MHAScreenClinicsList;
import com.dortabex.screen.MHAScreenCommonDetailsManager;
import com.dortabex.screen.MHAScreenContactUs;
import com.dortabex.screen.MHAScreenDashBoard;
import com.dortabex.screen.MHAScreenDiagnosticsList;
import com.dortabex.screen.MHAScreenDoctorsList;
import com.dortabex.screen.MHAScreenFavorite;
import com.dortabex.screen.MHAScreenFilters;
import com.dortabex.screen.MHAScreenForgetPassword;
import com.dortabex.screen.MHAScreenGalleryDetailView;
import com.dortabex.screen.MHAScreenGalleryView;
import com.dortabex.screen.MHAScreenHospitalsList;
import com.dortabex.screen.MHAScreenLogin;
import com.dortabex.screen.MHAScreenLoginMain;
import com.dortabex.screen.MHAScreenMapResult;
import com.dortabex.screen.MHAScreenNearBy;
import com.dortabex.screen.MHAScreenPasswordSetting;
import com.dortabex.screen.MHAScreenReviewBloodbanks;
import com.dortabex.screen.MHAScreenReviewDoctors;
import com.dortabex.screen.MHAScreenReviewFifth;
import com.dortabex.screen.MHAScreenReviewFourth;
import com.dortabex.screen.MHAScreenReviewHospital;
import com.dortabex.screen.MHAScreenReviewMain;
import com.dortabex.screen.MHAScreenReviewThird;
import com.dortabex.screen.MHAScreenRouteMap;
import com.dortabex.screen.MHAScreenSearch;
import com.dortabex.screen.MHAScreenSetting;
import com.dortabex.screen.MHAScreenSettingApptour;
import com.dortabex.screen.MHAScreenSettingChangeCity;
import com.dortabex.screen.MHAScreenSettingChangeCountry;
import com.dortabex.screen.MHAScreenSettingChangeCountryCity;
import com.dortabex.screen.MHAScreenSettingChangeState;
import com.dortabex.screen.MHAScreenSignUp;
import com.dortabex.screen.MHAScreenWebView;

import java.util.HashMap;

public class MHAEnumScreens {

	/**
	 * Shared static map from fragment id to constant, filled once by the static block in
	 * declaration order; if two URIs had the same fragment, the later constant would replace the
	 * earlier one.
	 */
	public static HashMap<String, NAJMScreenID> myScreenList = new HashMap<String, NAJMScreenID>();

	public enum NAJMScreenID {
		SCREEN_LOGIN_MAIN(MHAScreenLoginMain.URI),
		SCREEN_DASH_BOARD(MHAScreenDashBoard.URI),
		SCREEN_NEARBY(MHAScreenNearBy.URI),
		SCREEN_SETTING(MHAScreenSetting.URI),
		SCREEN_SETTING_APPTOUR(MHAScreenSettingApptour.URI),
		SCREEN_CONTACT_US(MHAScreenContactUs.URI),
		SCREEN_ABOUT(MHAScreenAbout.URI),
		SCREEN_WEBVIEW(MHAScreenWebView.URI),
		SCREEN_SEARCH(MHAScreenSearch.URI),
		SCREEN_CHANGE_COUNTRY(MHAScreenSettingChangeCountry.URI),
		SCREEN_CHANGE_CITY(MHAScreenSettingChangeCity.URI),
		SCREEN_HOSPITAL_DETAILS(MHAScreenCommonDetailsManager.URI),
		SCREEN_ALL_REVIEW_SCREEN(MHAScreenAllReviewScreen.URI),
		SCREEN_SIGNUP(MHAScreenSignUp.URI),
		SCREEN_SETTING_CHANGE_COUNTRY(MHAScreenSettingChangeCountryCity.URI),
		SCREEN_FORGET_PASSWORD(MHAScreenForgetPassword.URI),
		SCREEN_LOGIN(MHAScreenLogin.URI),
		SCREEN_FOOTER_REVIEW(MHAScreenReviewHospital.URI),
		SCREEN_FOOTER_THIRD_REVIEW(MHAScreenReviewThird.URI),
		SCREEN_FOOTER_FOURTH_REVIEW(MHAScreenReviewFourth.URI),
		SCREEN_FOOTER_FIFTH_REVIEW(MHAScreenReviewFifth.URI),
		SCREEN_HOSPITAL_LIST(MHAScreenHospitalsList.URI),
		SCREEN_CLINICS_LIST(MHAScreenClinicsList.URI),
		SCREEN_DIAGNOSTICS_LIST(MHAScreenDiagnosticsList.URI),
		SCREEN_FILTER(MHAScreenFilters.URI),
		SCREEN_FAVORITE(MHAScreenFavorite.URI),
		SCREEN_BLOOD_BANKS_LIST(MHAScreenBloodBanksList.URI),
		SCREEN_DOCTORS_LIST(MHAScreenDoctorsList.URI),
		SCREEN_MAP_RESULT(MHAScreenMapResult.URI),
        SCREEN_GALLERY_VIEW(MHAScreenGalleryView.URI),
        SCREEN_ROUTE_MAP(MHAScreenRouteMap.URI),
        SCREEN_GALLERY_DETAIL_VIEW(MHAScreenGalleryDetailView.URI),
        SCREEN_SETTING_PASSWORD(MHAScreenPasswordSetting.URI),
        SCREEN_ACCOUNT_SETTINGS(MHAScreenAccountSettings.URI),
        SCREEN_SETTING_CHANGE_STATE(MHAScreenSettingChangeState.URI),
        SCREEN_REVIEW_MAIN(MHAScreenReviewMain.URI),
        SCREEN_DOCTORS_REVIEW(MHAScreenReviewDoctors.URI),
        SCREEN_BLOODBANKS_REVIEW(MHAScreenReviewBloodbanks.URI);

		/**
		 * The empty default is always replaced by the constructor, which sets it to null when a
		 * URI has no fragment.
		 */
		String myScreensIds = "";

		/**
		 * Uri.getFragment returns the decoded part after '#', so a URI "a#b" yields "b"; a null
		 * URI would throw here and make the whole enum fail to initialise.
		 */
		NAJMScreenID(Uri screenName) {
			this.myScreensIds = screenName.getFragment();
		}

		/**
		 * toString yields the fragment id, not the constant name, so it is the map key while
		 * valueOf still expects names such as SCREEN_LOGIN.
		 */
		@Override
		public String toString() {
			return myScreensIds;
        }
    }

	static {
        for (NAJMScreenID aScreenID : NAJMScreenID.values()) {
			myScreenList.put(aScreenID.toString(), aScreenID);
        }
    }

	/**
	 * Instance method over static data, so a caller needs an MHAEnumScreens object; unknown ids
	 * give null, and the signature forces callers to handle Exception though this body throws
	 * none.
	 */
	public NAJMScreenID GetScreen(String aScreenID)
			throws Exception {
		if(myScreenList.containsKey(aScreenID)) {
			return myScreenList.get(aScreenID);
        }	

		return null;
    }

}
