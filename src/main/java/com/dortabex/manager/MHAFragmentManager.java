/*
 * Drives screen navigation for one activity by swapping fragments in a single container and
 * keeping a session record of which screen is showing. Each screen is a Uri: its fragment part is
 * both the fragment tag and the key for the screen type, its scheme is parsed as an integer layout
 * mode, and its full string names the back stack entry. updateContent hides or removes the visible
 * screen, reuses or creates the target, commits, then stores the new screen id, sets its layout
 * and checks its footer button. The back methods pop entries, parse the new top entry's name and
 * repeat those three updates before resuming the revealed fragment.
 */
package com.dortabex.manager;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.dortabex.MHAScreenMode;
import com.dortabex.MHASession;
import com.dortabex.R;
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
import com.dortabex.screen.MHAScreenMain;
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
import com.dortabex.utilities.MHAFragment;
import com.dortabex.values.MHAEnumScreens;

/**
 * GetScreen and NAJMScreenID are used unqualified throughout, so they come from the supertypes
 * named here.
 */
public class MHAFragmentManager extends MHAEnumScreens implements
		MHAScreenMode {

	private String TAG = MHAFragmentManager.class.getSimpleName();
	private MHALayoutManager myLayoutManager;
	/**
	 * Must be an MHAScreenMain, because screenFooterListener casts it to that type whenever a
	 * screen changes.
	 */
	private FragmentActivity myContext;
	/**
	 * Holds the current screen's Uri string between calls; updateContent reads it to find what is
	 * on screen before switching.
	 */
	private MHASession mySession;
	/**
	 * Fragment manger constructor
	 * 
	 * @param aContext
	 */
	public MHAFragmentManager(FragmentActivity aContext) {
		super();
		this.myContext = aContext;
		myLayoutManager = new MHALayoutManager(aContext);
		mySession = new MHASession(myContext);
	}

	/**
	 * update current screen
	 * 
	 * @param aFragmentTag
	 * @param aBundle
	 */
	public void updateContent(Uri aFragmentTag, Bundle aBundle) {
		// Any exception is caught and only printed, so callers never see a failed switch.
		try {
			Log.e(TAG, "UPDATING CONTENT " + aFragmentTag);
			FragmentManager myFragmentManger = myContext
					.getSupportFragmentManager();
			FragmentTransaction myFragmentTransaction = myFragmentManger
					.beginTransaction();
			Fragment aFragment = null;
			Fragment aFoundFragment = myFragmentManger
					.findFragmentByTag(aFragmentTag.getFragment());
			// The stored string is the Uri of the last target, so its fragment part is the tag the
			// visible screen was added under.
			Uri aCurrentUri = Uri.parse(getCurrentScreenID());
			Log.e("CURRENT LAST FRAGMENT", "SHOWING"+aCurrentUri.getFragment());
			Fragment aCurrentShowing = myFragmentManger
					.findFragmentByTag(aCurrentUri.getFragment());
			// Asking again for the screen already showing skips this step; otherwise the outgoing
			// screen is hidden or removed so only one screen is visible in the container.
			if (!aFragmentTag.equals(aCurrentUri)) {
				if (aCurrentShowing != null) {
					// Login screens are removed rather than hidden. This transaction is then
					// always put on the back stack, so popping it reverses the removal or the
					// hide.
					if (checkScreenRemoveStatus(aCurrentUri)) {
						myFragmentTransaction.remove(aCurrentShowing);
						Log.e("REMOVED", " REMOVED"+aCurrentUri.getFragment());
					}
					else {
						myFragmentTransaction.hide(aCurrentShowing);
						Log.e("HIDING", " HIDING"+aCurrentUri.getFragment());
					}
				}
			}
			// A fragment already in the manager under this tag is reused with its state instead of
			// building a new one.
			if (aFoundFragment != null) {
				Log.e("FOUND FRAGMENT NOT NULL", "FOUND FRAGMENT NOT NULL");
				aFragment = aFoundFragment;
			} else {
				// The tag maps to a screen type, and each type gets a fresh instance of its screen
				// class.
				NAJMScreenID aId = GetScreen(aFragmentTag.getFragment());
				if (aId != null) {
					switch (aId) {
					
					case SCREEN_LOGIN_MAIN:
						aFragment = new MHAScreenLoginMain();
						break;
					case SCREEN_DASH_BOARD:
						aFragment = new MHAScreenDashBoard();
						break;
					case SCREEN_NEARBY:
						aFragment = new MHAScreenNearBy();
						break;
					case SCREEN_SETTING:
						aFragment = new MHAScreenSetting();
						break;
					case SCREEN_SETTING_APPTOUR:
						aFragment = new MHAScreenSettingApptour();
						break;
					case SCREEN_CONTACT_US:
						aFragment = new MHAScreenContactUs();
						break;
					case SCREEN_ABOUT:
						aFragment = new MHAScreenAbout();
						break;
					case SCREEN_WEBVIEW:
						aFragment = new MHAScreenWebView();
						break;
					case SCREEN_SEARCH:
						aFragment = new MHAScreenSearch();
						break;
					case SCREEN_CHANGE_COUNTRY:
						aFragment = new MHAScreenSettingChangeCountry();
						break;
					case SCREEN_CHANGE_CITY:
						aFragment = new MHAScreenSettingChangeCity();
						break;
					case SCREEN_HOSPITAL_DETAILS:
						aFragment = new MHAScreenCommonDetailsManager();
						break;
					case SCREEN_ALL_REVIEW_SCREEN:
						aFragment = new MHAScreenAllReviewScreen();
						break;
					case SCREEN_SIGNUP:
						aFragment = new MHAScreenSignUp();
						break;
					case SCREEN_SETTING_CHANGE_COUNTRY:
						aFragment = new MHAScreenSettingChangeCountryCity();
						break;
					case SCREEN_FORGET_PASSWORD:
						aFragment = new MHAScreenForgetPassword();
						break;
					case SCREEN_LOGIN:
						aFragment = new MHAScreenLogin();
						break;
					case SCREEN_FOOTER_REVIEW:
						aFragment = new MHAScreenReviewHospital();
						break;
					case SCREEN_FOOTER_THIRD_REVIEW:
						aFragment = new MHAScreenReviewThird();
						break;
					case SCREEN_FOOTER_FOURTH_REVIEW:
						aFragment = new MHAScreenReviewFourth();
						break;
					case SCREEN_FOOTER_FIFTH_REVIEW:
						aFragment = new MHAScreenReviewFifth();
						break;
					case SCREEN_HOSPITAL_LIST:
						aFragment = new MHAScreenHospitalsList();
						break;
					case SCREEN_CLINICS_LIST:
						aFragment = new MHAScreenClinicsList();
						break;
					case SCREEN_DIAGNOSTICS_LIST:
						aFragment = new MHAScreenDiagnosticsList();
						break;
					case SCREEN_FILTER:
						aFragment = new MHAScreenFilters();
						break;
					case SCREEN_FAVORITE:
						aFragment = new MHAScreenFavorite();
						break;
					case SCREEN_BLOOD_BANKS_LIST:
						aFragment = new MHAScreenBloodBanksList();
						break;
					case SCREEN_DOCTORS_LIST:
						aFragment = new MHAScreenDoctorsList();
						break;
					case SCREEN_MAP_RESULT:
						aFragment = new MHAScreenMapResult();
						break;
					case SCREEN_GALLERY_VIEW:
						aFragment = new MHAScreenGalleryView();
						break;
					case SCREEN_ROUTE_MAP:
						aFragment = new MHAScreenRouteMap();
						break;
					case SCREEN_GALLERY_DETAIL_VIEW:
						aFragment = new MHAScreenGalleryDetailView();
						break;
					case SCREEN_SETTING_PASSWORD:
						aFragment = new MHAScreenPasswordSetting();
						break;
					case SCREEN_ACCOUNT_SETTINGS:
						aFragment = new MHAScreenAccountSettings();
						break;
					case SCREEN_SETTING_CHANGE_STATE:
						aFragment = new MHAScreenSettingChangeState();
						break;
					case SCREEN_REVIEW_MAIN:
						aFragment = new MHAScreenReviewMain();
						break;
					case SCREEN_DOCTORS_REVIEW:
						aFragment = new MHAScreenReviewDoctors();
						break;
					case SCREEN_BLOODBANKS_REVIEW:
						aFragment = new MHAScreenReviewBloodbanks();
						break;
					}
				}
			}
			// A fragment that is already added was only hidden earlier, so it is shown again. A
			// back stack entry is recorded only when leaving a different visible screen, so
			// re-showing the current screen adds no duplicate entry.
			if (aFragment.isAdded()) {
				Log.e(TAG, "Already added" + aFragment);
				myFragmentTransaction.show(aFragment);
				if (!aFragmentTag.equals(aCurrentUri)) {
					if (aCurrentShowing != null) {
						myFragmentTransaction.addToBackStack(aFragmentTag
								.toString());
					}
				}
				// Reused screens are asked to refresh through onResumeFragment, since they are
				// shown again rather than created.
				if (aFragment instanceof MHAFragment)
					((MHAFragment) aFragment).onResumeFragment();
			} else {
				// Arguments are attached only to a newly created fragment; a reused one keeps its
				// first arguments and aBundle is ignored.
				if (aBundle != null) {
					aFragment.setArguments(aBundle);
				}
				Log.e(TAG, "ADDING" + aFragment);
				myFragmentTransaction.add(R.id.screen_fragment_main_LAY_container,
						aFragment, aFragmentTag.getFragment());
				// The entry name is the full Uri string, which the back methods parse to restore
				// the screen id, layout mode and footer.
				myFragmentTransaction.addToBackStack(aFragmentTag
						.toString());

			}
			myFragmentTransaction.commit();
			// Running the transaction now applies it before the session id, layout and footer are
			// updated to match the new screen.
			myFragmentManger.executePendingTransactions();
			storeCurrentScreenID(aFragmentTag.toString());
			setScreenMode(aFragmentTag);
			screenFooterListener(aFragmentTag);
		} catch (Exception aError) {
			aError.printStackTrace();
		}
	}
	
	/**
	 * Screen footer listener
	 * @param aFragmentTag
	 * @throws Exception
	 */
	private void screenFooterListener(Uri aFragmentTag) throws Exception {
		// Checks the footer button for the dashboard, nearby, setting or search screen; any other
		// screen leaves the footer as it was.
		MHAScreenMain aScreenMain = (MHAScreenMain)myContext;
		switch (GetScreen(aFragmentTag.getFragment())) {
		case SCREEN_DASH_BOARD:
			aScreenMain.myFooterHomeBtn.setChecked(true);
			break;
		case SCREEN_NEARBY:
			aScreenMain.myFooterNearByBtn.setChecked(true);
			break;
		case SCREEN_SETTING:
			aScreenMain.myFooterSettingBtn.setChecked(true);
			break;		
		case SCREEN_SEARCH:
			aScreenMain.myFooterSearchBtn.setChecked(true);
			break;
		}
	}

	/**
	 * Check whether screen should be removed from stack list or not
	 * @param aFragmentTag
	 * @return
	 * @throws Exception
	 */
	private boolean checkScreenRemoveStatus(Uri aFragmentTag) throws Exception {
		boolean aStatus = false;
		// Only the two login screens give true, so updateContent removes them rather than hiding
		// them when another screen opens.
		switch (GetScreen(aFragmentTag.getFragment())) {
		case SCREEN_LOGIN_MAIN:
			aStatus=true;
			break;
		case SCREEN_LOGIN:
			aStatus=true;
			break;
		default:
			aStatus=false;
			break;

		}
		return aStatus;
	}
	
	/**
	 * Method which listens to change in screen and updates the screen layout
	 */
	public void setScreenMode(Uri aCurrentFragmentTag) {
		// The Uri scheme carries the layout mode as a decimal string: a scheme of "2" passes 2,
		// while a non-numeric scheme throws NumberFormatException to the caller.
		myLayoutManager.setScreenLayout(Integer.parseInt(aCurrentFragmentTag
				.getScheme()));
	}

	/**
	 * Clears all the fragments from the back stack
	 * 
	 */
	public void clearAllFragment() {
		try {
			FragmentManager myFragmentManger = myContext
					.getSupportFragmentManager();
			// Pops the entry with identifier 0 and everything above it. The stored screen id,
			// layout and footer are not updated here.
			myFragmentManger.popBackStack(0,
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
			myFragmentManger.executePendingTransactions();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clear the last two fragments from backstack
	 */
	public void clearLastTwoFragment() {
		try {
			FragmentManager myFragmentManger = myContext
					.getSupportFragmentManager();
			// Worked counts: with 2 entries one pop runs, leaving 1; with 3 entries two run,
			// leaving 1; with 5 entries two run, leaving 3.
			if (myFragmentManger.getBackStackEntryCount() > 1) {
				// As in GoBackScreen, the bottom entry is never popped, so the container is never
				// left empty. The count read here does not change until the pops run.
				myFragmentManger.popBackStack();
				if (myFragmentManger.getBackStackEntryCount() > 2)
					myFragmentManger.popBackStack();
				myFragmentManger.executePendingTransactions();
				Log.e(TAG,
						"CURENT FRAGMENT BACK STACK CLASS "
								+ myFragmentManger
										.getBackStackEntryAt(
												myFragmentManger
														.getBackStackEntryCount() - 1)
										.getName());
				
				// The new top entry's name is the Uri stored by updateContent, so it restores the
				// session id, layout mode and footer for the screen now revealed.
				Uri aCurrentScreen=Uri.parse(myFragmentManger
						.getBackStackEntryAt(
								myFragmentManger.getBackStackEntryCount() - 1)
						.getName());
				storeCurrentScreenID(aCurrentScreen.toString());
				setScreenMode(aCurrentScreen);
				screenFooterListener(aCurrentScreen);
				// The revealed screen is only shown again, so it is told to refresh through
				// onResumeFragment.
				Fragment aResumeFragment = myFragmentManger.findFragmentByTag(aCurrentScreen.getFragment());
				if(aResumeFragment instanceof MHAFragment){
					((MHAFragment)aResumeFragment).onResumeFragment();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * This method is used for clearing last three fragment.
	 */
	public void clearLastThreeFragment() {
		try {
			FragmentManager myFragmentManger = myContext
					.getSupportFragmentManager();
			// Worked counts: with 2 entries one pop runs; with 4 entries three run, leaving 1;
			// with 6 entries three run, leaving 3.
			if (myFragmentManger.getBackStackEntryCount() > 1) {
				// As in GoBackScreen, the bottom entry is never popped, so the container is never
				// left empty. The count read here does not change until the pops run.
				myFragmentManger.popBackStack();
				if (myFragmentManger.getBackStackEntryCount() > 2)
					myFragmentManger.popBackStack();
				if (myFragmentManger.getBackStackEntryCount() > 3)
					myFragmentManger.popBackStack();
				// Runs the queued pops before the top entry is read.
				myFragmentManger.executePendingTransactions();
				Log.e(TAG,
						"CURENT FRAGMENT BACK STACK CLASS "
								+ myFragmentManger
										.getBackStackEntryAt(
												myFragmentManger
														.getBackStackEntryCount() - 1)
										.getName());
				
				// Same restore as after the pops in clearLastTwoFragment, using the new top
				// entry's Uri.
				Uri aCurrentScreen=Uri.parse(myFragmentManger
						.getBackStackEntryAt(
								myFragmentManger.getBackStackEntryCount() - 1)
						.getName());
				storeCurrentScreenID(aCurrentScreen.toString());
				setScreenMode(aCurrentScreen);
				screenFooterListener(aCurrentScreen);
				Fragment aResumeFragment = myFragmentManger.findFragmentByTag(aCurrentScreen.getFragment());
				if(aResumeFragment instanceof MHAFragment){
					((MHAFragment)aResumeFragment).onResumeFragment();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Goes back to the previous screen in the back stack, unless the hospital
	 * review screen handles the back action itself
	 */
	public void GoBackScreen() {
		try {
			FragmentManager myFragmentManger = myContext
					.getSupportFragmentManager();
			// The top entry names the screen currently showing, since updateContent and the pops
			// keep it on top.
			Uri aCurrentScreenUri=Uri.parse(myFragmentManger
					.getBackStackEntryAt(
							myFragmentManger.getBackStackEntryCount() - 1)
					.getName());
			// On the hospital review screen, onResumeFragment returning true means that screen
			// consumed the back action itself, so nothing is popped.
			if(aCurrentScreenUri.equals(MHAScreenReviewHospital.URI)){
				Fragment aResumeFragment = myFragmentManger.findFragmentByTag(aCurrentScreenUri.getFragment());
				if(aResumeFragment instanceof MHAScreenReviewHospital){
					if (((MHAScreenReviewHospital)aResumeFragment).onResumeFragment()) {
						return;
					}
				}
			}
			Log.e(TAG, "BACK STACK ENTRY COUNT BEFORE "+myFragmentManger.getBackStackEntryCount());
			// At least two entries are needed so that one remains after the pop to be read as the
			// new top.
			if (myFragmentManger.getBackStackEntryCount() > 1) {
				myFragmentManger.popBackStack();
				myFragmentManger.executePendingTransactions();
				Log.e(TAG,
						"CURENT FRAGMENT BACK STACK CLASS "
								+ myFragmentManger
										.getBackStackEntryAt(
												myFragmentManger
														.getBackStackEntryCount() - 1)
										.getName());
				// The new top entry's Uri drives the stored id, layout mode and footer, as in the
				// clear methods.
				Uri aCurrentScreen=Uri.parse(myFragmentManger
						.getBackStackEntryAt(
								myFragmentManger.getBackStackEntryCount() - 1)
						.getName());
			
				storeCurrentScreenID(aCurrentScreen.toString());
				setScreenMode(aCurrentScreen);
				screenFooterListener(aCurrentScreen);
				screenFooterListener(aCurrentScreen);
				// The revealed fragment was hidden, not recreated, so it is asked to refresh its
				// content.
				Fragment aResumeFragment = myFragmentManger.findFragmentByTag(aCurrentScreen.getFragment());
				if(aResumeFragment instanceof MHAFragment){
					((MHAFragment)aResumeFragment).onResumeFragment();
				}
			}
			Log.e(TAG, "BACK STACK ENTRY COUNT AFTER "+myFragmentManger.getBackStackEntryCount());
		} catch (Exception aError) {
			aError.printStackTrace();
		}
	}

	/**
	 * Method intended for storing current visible screen id
	 * 
	 * @param aID
	 */
	private void storeCurrentScreenID(String aID) {
		// Overwrites the single stored screen id; after each switch or pop handled here it equals
		// the Uri string of the top screen.
		mySession.putCurrentScreen(aID);
	}

	/**
	 * Method intended for retrieving current visible screen id
	 * 
	 * @return String current screen id
	 */
	private String getCurrentScreenID() {
		// Returns the last stored Uri string, which updateContent parses to find the fragment now
		// visible.
		return mySession.getCurrentScreen();
	}

}
