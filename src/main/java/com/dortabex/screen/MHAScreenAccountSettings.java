/*
 * Shows the signed-in user's profile in an editable form, filled from the local database, and
 * sends edits to the web service. Country, state, city and area are chosen from lists fetched by
 * AsyncTaskToGetCountry and shown in single-choice dialogs, and the chosen values stay in fields
 * that later feed the update. A tap on update runs validateDataInfo, then updateDataInfo copies
 * the form into string fields and startAsyn launches AsynTask, which posts them and, on success,
 * writes them back to the database. A new picture comes from the gallery or camera through
 * onActivityResult, is kept as a file path, and is only encoded as Base64 during updateDataInfo.
 * Birth dates are picked in SelectDateFragment, which writes straight into the date text view.
 */
package com.dortabex.screen;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dortabex.MHAScreenMode;
import com.dortabex.MHASession;
import com.dortabex.R;
import com.dortabex.adapter.MHASpinnerLocationAdapter;
import com.dortabex.helper.MHADBHelper;
import com.dortabex.helper.MHAHelper;
import com.dortabex.manager.MHAFragmentManager;
import com.dortabex.utilities.MHACircularImageView;
import com.dortabex.utilities.MHAHideSoftKeyboard;
import com.dortabex.utilities.MHAProgressDialog;
import com.dortabex.utilities.MHASingleButtonAlert;
import com.dortabex.values.MHACommonValues;
import com.dortabex.webservice.MHAReturnValues;
import com.dortabex.webservice.MHAWebservice;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Acts as the click listener for the picture, birth date, update and change-password views; the
 * implemented interfaces supply the request codes, location type keys and success response code
 * used below without qualification.
 */
public class MHAScreenAccountSettings extends Fragment implements
		MHAScreenMode, OnClickListener, MHACommonValues {

	/**
	 * Route key for this screen: the scheme is the text "5" and the fragment part is this class's
	 * simple name; changePassword hands MHAFragmentManager a key of the same kind taken from
	 * MHAScreenPasswordSetting.
	 */
	public static Uri URI = new Uri.Builder()
			.fragment(MHAScreenAccountSettings.class.getSimpleName())
			.scheme(String.valueOf(5)).build();

	/**
	 * Form fields; each of the country, state, city and area boxes opens a list picker from its
	 * click listener.
	 */
	private EditText myUsernameET, myLastnameET, myFirstnameET,
			myPhoneNumberET, myMobilenumberET, myAddressET, myZipcodeET,
			myEmailIdET, myCountryEDT, myStateEDT, myCityEDT, myAreaEDT;
	/**
	 * Holds the birth date in the "MMM dd, yyyy" pattern that getUserData, SelectDateFragment and
	 * updateDataInfo all pass; it is written by the first two and read back by the third.
	 */
	private TextView myDobTXT;
	/**
	 * Local file path of a newly picked picture, or empty when none is waiting; updateDataInfo
	 * encodes it and a successful update clears it.
	 */
	private String myProfilePctStr = "";
	/**
	 * Hold the same values as Activity.RESULT_CANCELED and Activity.RESULT_OK and are compared
	 * with the result code in onActivityResult.
	 */
	private int RESULT_CANCELED = 0;
	private int RESULT_OK = -1;

	/**
	 * Shows the profile picture and opens the gallery-or-camera sheet when tapped.
	 */
	private MHACircularImageView myUserImg;

	/**
	 * The gender group's listener keeps myGenderStr at "1" for male and "2" otherwise.
	 */
	private RadioGroup myGenderRG;
	private RadioButton myGenderRadMale, myGenderRadFemale;
	private Button myUpdateBTN, myChangePasswordBTN;

	private MHAFragmentManager myFragmentManager;
	private MHADBHelper myDBHelper;
	private MHASession mySession;
	private MHAWebservice myWebservices;

	/**
	 * Chosen location values, shared by getUserData, the picker dialogs, the location queries
	 * those pickers start, and the update request.
	 */
	private String myCountryStr, myStateStr, myCityStr;
	private FragmentActivity myContext;

	/**
	 * Kept as fields so the update task's cancel listener can reach the running instance.
	 */
	private AsynTask myAsynTask;
	private AsyncTaskToGetCountry myAsyncTaskToGetCountry;

	/**
	 * Values sent by AsynTask and then stored by myDBHelper; updateDataInfo fills most of them
	 * just before the task starts. mypasswordStr is sent as it stands, and myUserImagStr changes
	 * only when updateDataInfo encodes a picked picture.
	 */
	private String myUserIdStr = "", myFirstNameStr = "", myLastNameStr = "",
			myGenderStr = "", myDOBStr = "", myAddresStr = "", myAreaStr = "",
			myZipcodeStr = "", myPhoneNumberStr = "", myMobileNumberStr = "",
			myEmailStr = "", mypasswordStr = "", myUserImagStr = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The inflated layout must hold the header views as well, since configureHeader looks them
		// up in this same root.
		View rootView = inflater.inflate(R.layout.screen_account_settings,
				container, false);
		classAndWidgetInitialize(rootView);
		MHAHideSoftKeyboard.setupUI(rootView, getActivity());
		return rootView;
	}

	/**
	 * Binds helpers and widgets, then fills and wires the form. The order matters: the views must
	 * be found before getUserData writes into them, and getUserData runs before clickListener, so
	 * checking a gender button there does not reach the group listener and myGenderStr is set
	 * directly instead. checkLoginType needs mySession, which is created at the top.
	 */
	private void classAndWidgetInitialize(View aView) {
		myContext = getActivity();
		myFragmentManager = new MHAFragmentManager(getActivity());
		myDBHelper = new MHADBHelper(getActivity());
		mySession = new MHASession(getActivity());
		myWebservices = new MHAWebservice(getActivity());
		myDBHelper = new MHADBHelper(getActivity());

		myUsernameET = (EditText) aView
				.findViewById(R.id.screen_account_settings_EDT_username);
		myEmailIdET = (EditText) aView
				.findViewById(R.id.screen_account_settings_EDT_email_id);
		myLastnameET = (EditText) aView
				.findViewById(R.id.screen_account_settings_EDT_last_name);
		myFirstnameET = (EditText) aView
				.findViewById(R.id.screen_account_settings_EDT_first_name);
		myPhoneNumberET = (EditText) aView
				.findViewById(R.id.screen_account_settings_EDT_phonenumber);
		myMobilenumberET = (EditText) aView
				.findViewById(R.id.screen_account_settings_EDT_mobilenumber);
		myAddressET = (EditText) aView
				.findViewById(R.id.screen_account_settings_EDT_address);
		myAreaEDT = (EditText) aView
				.findViewById(R.id.screen_account_settings_EDT_area);
		myCountryEDT = (EditText) aView
				.findViewById(R.id.screen_account_settings_EDT_country);
		myStateEDT = (EditText) aView
				.findViewById(R.id.screen_account_settings_EDT_state);
		myCityEDT = (EditText) aView
				.findViewById(R.id.screen_account_settings_EDT_city);
		myZipcodeET = (EditText) aView
				.findViewById(R.id.screen_account_settings_EDT_zipcode);
		myUserImg = (MHACircularImageView) aView
				.findViewById(R.id.screen_account_settings_IMG_user);
		myDobTXT = (TextView) aView
				.findViewById(R.id.screen_account_settings_EDT_date_of_birth);
		myUpdateBTN = (Button) aView
				.findViewById(R.id.screen_my_profile_BTN_update);

		myGenderRG = (RadioGroup) aView
				.findViewById(R.id.screen_account_settings_RDG_gender);
		myGenderRadMale = (RadioButton) aView
				.findViewById(R.id.screen_account_settings_RB_male);
		myGenderRadFemale = (RadioButton) aView
				.findViewById(R.id.screen_account_settings_RB_female);
		myChangePasswordBTN = (Button) aView
				.findViewById(R.id.screen_my_profile_BTN_change_password);

		configureHeader(aView);
		getUserData();
		clickListener();
		checkLoginType();
	}

	/**
	 * Sets the shared header's title text and icon, hides its close button and shows its back
	 * button; a missing header view only prints a stack trace and leaves the rest of setup
	 * running.
	 */
	private void configureHeader(View aView) {
		try {
			TextView aTitle = (TextView) aView
					.findViewById(R.id.layout_inflate_header_title_brief_TXT_title);
			aTitle.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.icon_account_settings_header, 0, 0, 0);
			aTitle.setText("My Profile");

			ImageButton aCloseBTN = (ImageButton) aView
					.findViewById(R.id.layout_inflate_header_title_brief_IMG_BTN_close);
			aCloseBTN.setVisibility(View.GONE);
			ImageButton aBackBTN = (ImageButton) aView
					.findViewById(R.id.layout_inflate_header_title_brief_IMG_BTN_back);
			aBackBTN.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * If the session has no login type, the equals call throws, the exception is printed and the
	 * change-password button stays visible.
	 */
	private void checkLoginType() {
		try {
			// Password change is only offered for the "EP" login type
			if (!mySession.getUserLoginType().equals("EP"))
				myChangePasswordBTN.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies the locally stored user record into the form and keeps the stored password in the
	 * session through putCurrentPassword. Any exception stops the copy at that step, leaving the
	 * later widgets as the layout set them.
	 */
	private void getUserData() {
		try {
			MHAReturnValues.UserDetailInfo aUserDetailInfo = getUserDetailInfo();

			myUsernameET.setText(aUserDetailInfo.getUserName());
			mySession.putCurrentPassword((aUserDetailInfo.getUserPasswword()));
			myEmailIdET.setText(aUserDetailInfo.getUserEmailId());
			myLastnameET.setText(aUserDetailInfo.getUserLastName());
			myMobilenumberET.setText(aUserDetailInfo.getUserMobileNumber());
			myPhoneNumberET.setText(aUserDetailInfo.getUserPhoneNumber());
			myFirstnameET.setText(aUserDetailInfo.getUserFirstName());
			myAddressET.setText(aUserDetailInfo.getUserAddress());
			myZipcodeET.setText(aUserDetailInfo.getUserZipcode());

			// The location values also go into fields because getLocationInfo passes them on as
			// the parents of the next list to fetch.
			myCountryStr = aUserDetailInfo.getUserCountry();
			myStateStr = aUserDetailInfo.getUserState();
			myCityStr = aUserDetailInfo.getUserCity();
			myAreaStr = aUserDetailInfo.getUserArea();

			myCountryEDT.setText(myCountryStr);
			myStateEDT.setText(myStateStr);
			myCityEDT.setText(myCityStr);
			myAreaEDT.setText(myAreaStr);

			// The stored date is re-patterned for display; updateDataInfo applies the same two
			// patterns in the reverse order before sending.
			myDobTXT.setText(MHAHelper.convertIntoDateFormat(
					aUserDetailInfo.getUserDOB(), "MMM dd, yyyy", "yyyy-MM-dd"));

			// An empty URL keeps the layout's own picture; otherwise loadImageView is given the
			// no-profile drawable for both of its drawable arguments.
			if (!aUserDetailInfo.getUserImageUrl().equals("")) {
				MHAHelper.loadImageView(
						myContext,
						myUserImg,
						aUserDetailInfo.getUserImageUrl(),
						R.drawable.icon_onloading_no_profile,
						R.drawable.icon_onloading_no_profile);
			}
			// Matched after lowercasing and trimming: "Male " and "1" both pick male; any other
			// value, the empty string included, picks female and sets "2".
			if (aUserDetailInfo.getUserGender().toLowerCase().trim()
					.equals("male")
					|| aUserDetailInfo.getUserGender().toLowerCase().trim()
							.equals("1")) {
				myGenderRadMale.setChecked(true);
				myGenderStr = "1";
			} else {
				myGenderRadFemale.setChecked(true);
				myGenderStr = "2";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the user record from the local database; updateDataInfo calls it again to get the user
	 * id.
	 */
	private MHAReturnValues.UserDetailInfo getUserDetailInfo() {
		return myDBHelper.getUserDetails();
	}

	/**
	 * Wires the views: the picture, date, update and change-password views go to onClick in this
	 * class, the gender group keeps myGenderStr current, and each location box asks for its list
	 * by type.
	 */
	private void clickListener() {
		myUserImg.setOnClickListener(this);
		myDobTXT.setOnClickListener(this);
		myUpdateBTN.setOnClickListener(this);
		myChangePasswordBTN.setOnClickListener(this);
		myGenderRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int id) {
				// Male gives "1"; any other checked button, the female one included, gives "2".
				if (R.id.screen_account_settings_RB_male == radioGroup
						.getCheckedRadioButtonId()) {
					myGenderStr = "1";
				} else
					myGenderStr = "2";
			}
		});

		myCountryEDT.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getLocationInfo(TYPE_COUNTRY);
			}
		});

		myStateEDT.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getLocationInfo(TYPE_STATE);
			}
		});

		myCityEDT.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getLocationInfo(TYPE_CITY);
			}
		});

		myAreaEDT.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getLocationInfo(TYPE_AREA);
			}
		});

	}

	/**
	 * Starts a location query of the given type, passing the currently chosen country, state and
	 * city so AsyncTaskToGetCountry can ask for the entries under them; the result arrives in one
	 * of the load methods. Offline, only an alert is shown.
	 */
	private void getLocationInfo(String aType) {
		try {
			if (MHAHelper.isInternetOn(myContext)) {
				myAsyncTaskToGetCountry = new AsyncTaskToGetCountry(aType,
						myCountryStr, myStateStr, myCityStr);
				myAsyncTaskToGetCountry.execute();
			} else {
				MHASingleButtonAlert.showPopAlert(myContext, "MHA",
						"It seems you're not connected to the internet.",
						R.layout.layout_custom_alert_failure);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dispatches by view id; the location boxes and the gender group use their own listeners from
	 * clickListener and never reach here.
	 */
	@Override
	public void onClick(View aView) {
		switch (aView.getId()) {
		case R.id.screen_account_settings_IMG_user:
			alertDialogforPicture();
			break;
		case R.id.screen_account_settings_EDT_date_of_birth:
			callDatePicker();
			break;
		case R.id.screen_my_profile_BTN_update:
			validateDataInfo();
			break;
		case R.id.screen_my_profile_BTN_change_password:
			changePassword();
			break;

		default:
			break;
		}
	}

	/**
	 * Replaces this screen with the password screen through the fragment manager, with no
	 * arguments.
	 */
	private void changePassword() {
		try {
			myFragmentManager.updateContent(
					MHAScreenPasswordSetting.URI, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Validation for the entered data
	private void validateDataInfo() {

		// Validation for email
		if (getEditTextValue(myEmailIdET).length() == 0) {
			// The checks run in a fixed order and stop at the first failure, so one tap shows at
			// most one alert, and the update starts only when every check passes.
			MHASingleButtonAlert.showPopAlert(getActivity(), "MHA",
					"Please provide your E-mail",
					R.layout.layout_custom_alert_failure);
		} else if (!isValidEmail(getEditTextValue(myEmailIdET))) {
			MHASingleButtonAlert.showPopAlert(getActivity(), "MHA",
					"Please provide valid E-mail",
					R.layout.layout_custom_alert_failure);
		}

		// Validation for firstname
		else if (getEditTextValue(myFirstnameET).length() == 0) {
			MHASingleButtonAlert.showPopAlert(getActivity(), "MHA",
					"Please provide your first name",
					R.layout.layout_custom_alert_failure);
		}
		// Validation for lastname
		else if (getEditTextValue(myLastnameET).length() == 0) {
			MHASingleButtonAlert.showPopAlert(getActivity(), "MHA",
					"Please provide your last name",
					R.layout.layout_custom_alert_failure);
		}
		// Validation for gender
		else if (myGenderStr.length() == 0) {
			// myGenderStr is set by getUserData and by the group listener, so this fails only when
			// getUserData stopped before its gender step and no button was tapped since.
			MHASingleButtonAlert.showPopAlert(getActivity(), "MHA",
					"Please select your gender",
					R.layout.layout_custom_alert_failure);
		}

		// Validation for DOB
		else if (getTextViewValue(myDobTXT).length() == 0) {
			MHASingleButtonAlert.showPopAlert(getActivity(), "MHA",
					"Please select your date of birth",
					R.layout.layout_custom_alert_failure);
		}

		// Validation for DOB
		else if (getTextViewValue(myDobTXT).length() == 0) {
			MHASingleButtonAlert.showPopAlert(getActivity(), "MHA",
					"Please select your date of birth",
					R.layout.layout_custom_alert_failure);
		}

		// Validation for phone number
		else if (getTextViewValue(myPhoneNumberET).length() == 0) {
			MHASingleButtonAlert.showPopAlert(getActivity(), "MHA",
					"Please provide your phone number",
					R.layout.layout_custom_alert_failure);
		} else if (getTextViewValue(myPhoneNumberET).length() < 10) {
			// Only the trimmed length is checked: "12345" fails, while any ten or more characters
			// pass; the mobile check below works the same way.
			MHASingleButtonAlert.showPopAlert(getActivity(), "MHA",
					"Please provide your valid phone number",
					R.layout.layout_custom_alert_failure);
		}

		// Validation for mobile number
		else if (getTextViewValue(myMobilenumberET).length() == 0) {
			MHASingleButtonAlert.showPopAlert(getActivity(), "MHA",
					"Please provide your mobile number",
					R.layout.layout_custom_alert_failure);
		} else if (getTextViewValue(myMobilenumberET).length() < 10) {
			MHASingleButtonAlert.showPopAlert(getActivity(), "MHA",
					"Please provide your valid mobile number",
					R.layout.layout_custom_alert_failure);
		}

		// Validation for address
		else if (getTextViewValue(myAddressET).length() == 0) {
			MHASingleButtonAlert.showPopAlert(getActivity(), "MHA",
					"Please provide your address",
					R.layout.layout_custom_alert_failure);
		}

		// Validation for country
		else if (getTextViewValue(myCountryEDT).length() == 0) {
			MHASingleButtonAlert.showPopAlert(getActivity(), "MHA",
					"Please provide your country",
					R.layout.layout_custom_alert_failure);
		}
		// Validation for state
		else if (getTextViewValue(myStateEDT).length() == 0) {
			MHASingleButtonAlert.showPopAlert(getActivity(), "MHA",
					"Please provide your state",
					R.layout.layout_custom_alert_failure);
		}

		// Validation for city
		else if (getTextViewValue(myCityEDT).length() == 0) {
			MHASingleButtonAlert.showPopAlert(getActivity(), "MHA",
					"Please provide your city",
					R.layout.layout_custom_alert_failure);
		}

		// Validation for area
		else if (getTextViewValue(myAreaEDT).length() == 0) {
			MHASingleButtonAlert.showPopAlert(getActivity(), "MHA",
					"Please provide your area",
					R.layout.layout_custom_alert_failure);
		}

		// Validation for zipcode
		else if (getTextViewValue(myZipcodeET).length() == 0) {
			MHASingleButtonAlert.showPopAlert(getActivity(), "MHA",
					"Please provide your zipcode",
					R.layout.layout_custom_alert_failure);
		} else {
			// updateDataInfo must run first, since the task sends the string fields it fills;
			// startAsyn runs even if that copy stopped partway.
			updateDataInfo();
			startAsyn();
		}
	}

	/**
	 * Copies the form into the string fields the update task sends, taking the user id from the
	 * local record and turning the displayed birth date back into the pattern used for sending.
	 */
	private void updateDataInfo() {
		try {
			// Entered profile values are stored in fields
			MHAReturnValues.UserDetailInfo aUserDetailInfo = getUserDetailInfo();
			myUserIdStr = aUserDetailInfo.getUserId();
			myFirstNameStr = getEditTextValue(myFirstnameET);
			myLastNameStr = getEditTextValue(myLastnameET);
			myAddresStr = getEditTextValue(myAddressET);
			myCountryStr = getEditTextValue(myCountryEDT);
			myStateStr = getEditTextValue(myStateEDT);
			myCityStr = getEditTextValue(myCityEDT);
			myAreaStr = getEditTextValue(myAreaEDT);
			myZipcodeStr = getEditTextValue(myZipcodeET);
			myPhoneNumberStr = getEditTextValue(myPhoneNumberET);
			myMobileNumberStr = getEditTextValue(myMobilenumberET);
			myEmailStr = getEditTextValue(myEmailIdET);
			myDOBStr = MHAHelper.convertIntoDateFormat(
					getTextViewValue(myDobTXT), "yyyy-MM-dd", "MMM dd, yyyy");

			// User selected image converted into String
			if (myProfilePctStr.trim().length() > 0) {

				// The picked picture is decoded, scaled to exactly 150 by 200 pixels whatever its
				// shape, compressed as JPEG at quality 100 and Base64 encoded, so a 4000 by 3000
				// photo is squeezed rather than cropped. Base64.DEFAULT wraps its output with line
				// breaks. If the file cannot be decoded, decodeFile returns null, the scaling
				// throws and myUserImagStr keeps its previous value.
				File aUserProPicFile = new File(myProfilePctStr);
				Bitmap bitmap = BitmapFactory.decodeFile(aUserProPicFile
						.getPath());
				Bitmap aScaledBitmap = Bitmap.createScaledBitmap(bitmap, 150, 200,
						true);
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				aScaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				byte[] profile_pic_byte_array = stream.toByteArray();
				myUserImagStr = Base64.encodeToString(profile_pic_byte_array,
						Base64.DEFAULT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Call asyntask to update user data
	private void startAsyn() {
		// Checks the connection before starting, so an offline tap shows an alert and sends
		// nothing, while the copied fields keep their values for another try.
		if (MHAHelper.isInternetOn(getActivity())) {
			myAsynTask = new AsynTask();
			myAsynTask.execute();
		} else {
			MHASingleButtonAlert.showPopAlert(getActivity(), "MHA",
					"Data connection is not available. Please check your connection",
					R.layout.layout_custom_alert_failure);
		}
	}

	/**
	 * Shows the fetched countries in a single-choice dialog; a tap copies that row's FILTER_TITLE
	 * value into myCountryStr and the box, then closes the dialog. A null or empty list shows
	 * nothing. The state, city and area loaders below work the same way on their own fields.
	 */
	private void loadCountry(
			final ArrayList<HashMap<String, String>> aHashMaps) {
		try {
			if (aHashMaps != null && aHashMaps.size() != 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(myContext);
				builder.setTitle(myContext.getResources().getString(
						R.string.layout_inflate_spinner_item_country));
				// Row 0 is passed as the checked row; the current country is handed to
				// MHASpinnerLocationAdapter as well.
				builder.setSingleChoiceItems(
						new MHASpinnerLocationAdapter(getActivity(),
								aHashMaps, myCountryStr), 0,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int position) {
								myCountryStr = aHashMaps.get(position).get(
										MHAReturnValues.FILTER_TITLE);
								myCountryEDT.setText(myCountryStr);
								dialog.cancel();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * State picker; the title picked here becomes the state value sent with the next city query.
	 */
	public void loadState(final ArrayList<HashMap<String, String>> aHashMaps) {
		try {
			if (aHashMaps != null && aHashMaps.size() != 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(myContext);
				builder.setTitle(myContext.getResources().getString(
						R.string.layout_inflate_spinner_item_state));
				builder.setSingleChoiceItems(
						new MHASpinnerLocationAdapter(getActivity(),
								aHashMaps, myStateStr), 0,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int position) {
								myStateStr = aHashMaps.get(position).get(
										MHAReturnValues.FILTER_TITLE);
								myStateEDT.setText(myStateStr);
								dialog.cancel();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * City picker; its choice is passed along with the next area query.
	 */
	public void loadCity(final ArrayList<HashMap<String, String>> aHashMaps) {
		try {
			if (aHashMaps != null && aHashMaps.size() != 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(myContext);
				builder.setTitle(myContext.getResources().getString(
						R.string.layout_inflate_spinner_item_city));
				builder.setSingleChoiceItems(
						new MHASpinnerLocationAdapter(getActivity(),
								aHashMaps, myCityStr), 0,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int position) {
								myCityStr = aHashMaps.get(position).get(
										MHAReturnValues.FILTER_TITLE);
								myCityEDT.setText(myCityStr);
								dialog.cancel();
							}
						});

				AlertDialog alert = builder.create();
				alert.show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Area picker, the last step of the chain; its value is only used by the update.
	 */
	public void loadArea(final ArrayList<HashMap<String, String>> aHashMaps) {
		try {
			if (aHashMaps != null && aHashMaps.size() != 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(myContext);
				builder.setTitle(myContext.getResources().getString(
						R.string.layout_inflate_spinner_item_area));
				builder.setSingleChoiceItems(
						new MHASpinnerLocationAdapter(getActivity(),
								aHashMaps, myAreaStr), 0,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int position) {
								myAreaStr = aHashMaps.get(position).get(
										MHAReturnValues.FILTER_TITLE);
								myAreaEDT.setText(myAreaStr);
								dialog.cancel();
							}
						});

				AlertDialog alert = builder.create();
				alert.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * email checking pattern
	 */
	private boolean isValidEmail(CharSequence target) {
		if (target == null) {
			return false;
		} else {
			return Patterns.EMAIL_ADDRESS.matcher(target)
					.matches();
		}
	}

	// DatePicker dialog
	private void callDatePicker() {
		try {
			// The picker gets the date view so it can write the choice back directly, and it opens
			// on today's date as onCreateDialog shows.
			SelectDateFragment newFragment = new SelectDateFragment(myDobTXT
					.getText().toString().trim(), myDobTXT);
			newFragment.show(getActivity().getSupportFragmentManager(),
					"DatePicker");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Get EditText String value
	private String getEditTextValue(EditText aEditText) {
		// Trimmed, so a box holding only spaces counts as empty in validateDataInfo.
		return aEditText.getText().toString().trim();
	}

	// Get TextView String value
	private String getTextViewValue(TextView aTextView) {
		// EditText extends TextView, so validateDataInfo also uses this on the edit boxes.
		return aTextView.getText().toString().trim();
	}

	// User image selection
	private void alertDialogforPicture() {
		try {
			// Builds a bottom-aligned sheet that dims the screen behind it, offering gallery,
			// camera and cancel; each choice closes it, as does a touch outside.
			final Dialog aDlg = new Dialog(getActivity());
			Window window = aDlg.getWindow();
			WindowManager.LayoutParams wlp = window.getAttributes();

			wlp.gravity = Gravity.BOTTOM;
			wlp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			window.setAttributes(wlp);
			// The no-title feature has to be requested before setContentView, or Android throws.
			aDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
			aDlg.setTitle("Post Image");
			aDlg.setContentView(R.layout.inflate_dialog_select_user_image);
			aDlg.setCanceledOnTouchOutside(true);
			// A transparent window background leaves only the layout's own background visible.
			aDlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			TextView aGallery = (TextView) aDlg
					.findViewById(R.id.inflate_dialog_select_user_image_LAY_gallery);
			TextView aCamera = (TextView) aDlg
					.findViewById(R.id.inflate_dialog_select_user_image_LAY_camera);
			TextView aCancel = (TextView) aDlg
					.findViewById(R.id.inflate_dialog_select_user_image_TXT_cancel);

			aCamera.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					takePhoto();
					aDlg.dismiss();
				}

			});

			aGallery.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					loadGallery();
					aDlg.dismiss();
				}
			});
			aDlg.show();
			aCancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					aDlg.dismiss();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * On a device without a camera the tap does nothing.
	 */
	private void takePhoto() {
		if (isDeviceSupportCamera())
			callCamraIntent();
	}

	/**
	 * No output file is given, so the camera app returns only a small bitmap in the "data" extra,
	 * which getFilePathAndName reads.
	 */
	private void callCamraIntent() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
	}

	private boolean isDeviceSupportCamera() {
		if (getActivity().getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA))
			return true;
		else
			return false;
	}

	/**
	 * Picks from the external media images; the chosen content URI comes back in the result's
	 * data.
	 */
	protected void loadGallery() {
		Intent i = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(i, GALLERY_SELECT_IMAGE_REQUEST_CODE);
	}

	/**
	 * Routes picker results by request code. The gallery branch reads the path before looking at
	 * the result code; if a cancelled pick returns null data, getFilePathAndName catches that
	 * failure itself, so the cancel toast still shows.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case GALLERY_SELECT_IMAGE_REQUEST_CODE: // REQUEST CODE FOR GALLERY SELECTION
			try {
				getFilePathAndName(data, GALLERY_SELECT_IMAGE_REQUEST_CODE);
				if (resultCode == RESULT_CANCELED)
					Toast.makeText(getActivity(),
							"You are cancelled image selection",
							Toast.LENGTH_SHORT).show();
				else if (resultCode != RESULT_OK)
					Toast.makeText(getActivity(),
							"Sorry! Failed to select image", Toast.LENGTH_SHORT)
							.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case CAMERA_CAPTURE_IMAGE_REQUEST_CODE: // REQUEST CODE FOR CAMERA CAPTURE
			try {
				// A returned extras bundle is taken as success; the cancel and failure toasts show
				// only when there is none.
				Bundle extras = data.getExtras();
				if (extras != null) {
					getFilePathAndName(data, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
				} else if (resultCode == RESULT_CANCELED)
					Toast.makeText(getActivity(),
							"You are cancelled image capture",
							Toast.LENGTH_SHORT).show();
				else if (resultCode != RESULT_OK)
					Toast.makeText(getActivity(),
							"Sorry! Failed to capture image",
							Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Turns a picker result into a file path in myProfilePctStr and previews it. The gallery path
	 * comes from the DATA column of the picked URI, while the camera bitmap is first saved to the
	 * media store so it gets a path.
	 */
	private void getFilePathAndName(Intent data, int aSelectionCode) {
		switch (aSelectionCode) {
		case GALLERY_SELECT_IMAGE_REQUEST_CODE: // FOR GALLERY SELECTION
			try {
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor gal_cursor = getActivity().getContentResolver().query(
						selectedImage, filePathColumn, null, null, null);
				// Only the first row of the result is read.
				gal_cursor.moveToFirst();
				int columnIndex = gal_cursor.getColumnIndex(filePathColumn[0]);
				myProfilePctStr = gal_cursor.getString(columnIndex);
				gal_cursor.close();
				File imgFile = new File(myProfilePctStr);
				// The preview is set only when the path names an existing file, but
				// myProfilePctStr keeps the path either way, so updateDataInfo will still try to
				// encode it.
				if (imgFile.exists())
					setImageFromFilePath(myProfilePctStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case CAMERA_CAPTURE_IMAGE_REQUEST_CODE: // FOR CAMERA CAPTURE
			try {
				// The extra is the small bitmap the camera returns, so the later upload is built
				// from this image.
				Bitmap photo = (Bitmap) data.getExtras().get("data");

				Uri tempUri = getImageUri(getActivity(), photo);

				File finalFile = new File(getRealPathFromURI(tempUri));

				myProfilePctStr = finalFile.toString();
				File imgFile = new File(myProfilePctStr);
				if (imgFile.exists())
					setImageFromFilePath(myProfilePctStr);

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Saves the bitmap as a new media store image titled "Title" and parses the URI string that
	 * insertImage returns.
	 */
	private Uri getImageUri(Context inContext, Bitmap inImage) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		String path = MediaStore.Images.Media.insertImage(
				inContext.getContentResolver(), inImage, "Title", null);
		return Uri.parse(path);
	}

	/**
	 * Looks up the file path of a media store URI from its DATA column, reading the first row.
	 */
	private String getRealPathFromURI(Uri uri) {
		Cursor cursor = getActivity().getContentResolver().query(uri, null,
				null, null, null);
		cursor.moveToFirst();
		int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
		String aPath = cursor.getString(idx);
		cursor.close();
		return aPath;
	}

	// Set user image from provided file
	private void setImageFromFilePath(String aFilePathStr) {
		// Decodes the file at full size into the round image view; a missing file leaves the
		// current picture.
		try {
			File imgFile = new File(aFilePathStr);
			if (imgFile.exists()) {
				Bitmap aBitmap = BitmapFactory.decodeFile(imgFile
						.getAbsolutePath());
				myUserImg.setImageBitmap(aBitmap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Asyntask to update user profile
	private class AsynTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Posts the form values held in the outer fields. The progress dialog ignores outside
		 * taps, but any cancel, such as the back key, cancels this task.
		 */
		private MHAProgressDialog myProgressDialog;
		private MHAReturnValues myReturnValues;
		private String myResponseCode, myResponseMsg;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			myProgressDialog = new MHAProgressDialog(getActivity());
			myProgressDialog.setCanceledOnTouchOutside(false);
			myProgressDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							// startAsyn sets myAsynTask before execute, so it names this task.
							// AsyncTask then calls onCancelled instead of onPostExecute, so
							// neither the database update nor any alert happens.
							myAsynTask.cancel(true);
						}
					});
			myProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				myReturnValues = new MHAReturnValues();
				// If the call throws, myReturnValues stays the fresh instance made just above, and
				// onPostExecute reads its response code.
				myReturnValues = myWebservices.updateUserInfo(myUserIdStr,
						myFirstNameStr, myLastNameStr, myCountryStr,
						myAddresStr, myStateStr, myCityStr, myAreaStr,
						myZipcodeStr, myPhoneNumberStr, myMobileNumberStr,
						myEmailStr, mypasswordStr, myDOBStr, myGenderStr,
						myUserImagStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// Closed before the result is checked, so it also goes away when that check
				// throws.
				if (myProgressDialog.isShowing())
					myProgressDialog.dismiss();

				myResponseCode = myReturnValues.getResponseCode();
				myResponseMsg = myReturnValues.getResonseMessage();
				// Only on success is the local record rewritten, with the same values just sent
				// except the picture; clearing myProfilePctStr stops a later update from encoding
				// the same file again. Any other code shows the server's message.
				if (myResponseCode.equals(WEB_SERVICE_RESPONSE_SUCCESS)) {

					myDBHelper.updateUserDetailInfo(myUserIdStr, myFirstNameStr,
							myLastNameStr, myCountryStr, myAddresStr,
							myStateStr, myCityStr, myAreaStr, myZipcodeStr,
							myPhoneNumberStr, myMobileNumberStr, myEmailStr,
							mypasswordStr, myDOBStr, myGenderStr);
					myProfilePctStr = "";

					MHASingleButtonAlert
							.showPopAlert(getActivity(), "MHA",
									"Your profile updated successfully",
									R.layout.layout_custom_alert_sucess);

				} else {
					MHASingleButtonAlert.showPopAlert(getActivity(), "MHA",
							myResponseMsg, R.layout.layout_custom_alert_failure);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// Asyntask to get country, state, city and area
	private class AsyncTaskToGetCountry extends AsyncTask<Void, Void, Void> {
		/**
		 * mCountryIdSTR, mStateIdSTR and mCityIdSTR hold the values chosen so far and are passed
		 * to getLocation along with the list type.
		 */
		private MHAProgressDialog myProgressDialog;
		private MHAReturnValues myReturnValues;
		private String mTypeSTR, mCountryIdSTR, mStateIdSTR, mCityIdSTR;

		public AsyncTaskToGetCountry(String aTypeSTR, String aCountryIdSTR,
				String aStateIdSTR, String aCityIdSTR) {
			mTypeSTR = aTypeSTR;
			mCountryIdSTR = aCountryIdSTR;
			mStateIdSTR = aStateIdSTR;
			mCityIdSTR = aCityIdSTR;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			myProgressDialog = new MHAProgressDialog(getActivity());
			myProgressDialog.setCanceledOnTouchOutside(false);
			// Cancelling only closes the progress dialog; the request keeps running and its list
			// still opens when it returns.
			myProgressDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {

						}
					});
			myProgressDialog.setMessage("Loading...");
			myProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				myReturnValues = myWebservices.getLocation(mTypeSTR,
						mCountryIdSTR, mStateIdSTR, mCityIdSTR);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				if (myProgressDialog != null && myProgressDialog.isShowing())
					myProgressDialog.dismiss();

				// Non-success responses are dropped without a message. A country list also enables
				// the state box, and a state list the city box, before the picker opens.
				if (myReturnValues.getResponseCode().equals(WEB_SERVICE_RESPONSE_SUCCESS)) {
					if (mTypeSTR.equals(TYPE_COUNTRY)) {
						myStateEDT.setEnabled(true);
						loadCountry(myReturnValues.getFilterList());
					} else if (mTypeSTR.equals(TYPE_STATE)) {
						myCityEDT.setEnabled(true);
						loadState(myReturnValues.getFilterList());
					} else if (mTypeSTR.equals(TYPE_CITY)) {
						loadCity(myReturnValues.getFilterList());
					} else if (mTypeSTR.equals(TYPE_AREA)) {
						loadArea(myReturnValues.getFilterList());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// Display DatePicker in alertbox
	public static class SelectDateFragment extends DialogFragment implements
			DatePickerDialog.OnDateSetListener {
		/**
		 * The date is written straight into the view passed in; a picker that Android rebuilt has
		 * none.
		 */
		private TextView myTextView;

		public SelectDateFragment(String aDateStr, TextView aTextView) {
			myTextView = aTextView;
		}

		/**
		 * Android rebuilds the picker with this one, for example after a rotation.
		 */
		public SelectDateFragment() {
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			DatePickerDialog dialog = null;
			try {
				// Use the current date as the default date in the picker
				Calendar calendar = Calendar.getInstance();
				// Today's date from the device clock is the start point, whatever the text view
				// already holds.
				int yy = calendar.get(Calendar.YEAR);
				int mm = calendar.get(Calendar.MONTH);
				int dd = calendar.get(Calendar.DAY_OF_MONTH);

				// Create a new instance of DatePickerDialog and return it
				dialog = new DatePickerDialog(getActivity(), this, yy, mm, dd);
				// Asks the picker not to show its calendar view.
				dialog.getDatePicker().setCalendarViewShown(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return dialog;
		}

		@Override
		public void onDateSet(DatePicker view, int yy, int mm, int dd) {
			// DatePicker months count from 0, so one is added: picking the third month passes 2
			// here and 3 on.
			setPopulateDate(yy, mm + 1, dd);
		}

		public void setPopulateDate(int year, int month, int day) {
			try {
				// Builds an unpadded day-month-year string, for example 5-3 and then the year for
				// the fifth of the third month, and hands it to convertIntoDateFormat with the
				// same display pattern getUserData uses.
				String aDateString = MHAHelper.convertIntoDateFormat(day + "-" + month
						+ "-" + year, "MMM dd, yyyy", "dd-MM-yyyy");
				// In a picker Android rebuilt, this throws on the null view and the exception is
				// only printed.
				myTextView.setText(aDateString);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
