/*
 * A review step that shows a searchable list of fixed speciality names and passes along review
 * data received as JSON. Setup finds the list and search field, builds the adapter from
 * SURGERY_NAMES_LIST, wires the header buttons and text filter, and then parses the
 * "REVIEW_ARRAYLIST" argument with Gson. Next serializes that parsed list back to JSON in a new
 * bundle and asks the fragment manager for MHAScreenThirdReview; Back calls GoBackScreen.
 */
package com.dortabex.screen;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortabex.MHAScreenMode;
import com.dortabex.R;
import com.dortabex.adapter.MHASpecialReviewListAdapter;
import com.dortabex.manager.MHAFragmentManager;
import com.dortabex.utilities.MHAHideSoftKeyboard;
import com.dortabex.values.MHACommonValues;
import com.dortabex.webservice.MHAReturnValues;

import java.util.ArrayList;

public class MHAScreenSecondReview extends Fragment implements MHAScreenMode,
		MHACommonValues {
	public static Uri URI = new Uri.Builder()
			.fragment(
					MHAScreenSecondReview.class.getSimpleName())
			.scheme(String.valueOf(5))
			.build();
	MHAFragmentManager myFragmentManager;
	private EditText mySearchET;
	private ListView myListview;
	private MHASpecialReviewListAdapter myAdapter;
	/**
	 * The list rows appear in this order, one row per name, which gives eight rows.
	 */
	String[] SURGERY_NAMES_LIST = { "General Surgery", "General Medicine",
			"Plastic Surgery", "General Surgeon", "Plastic Surgeon",
			"Maxillary Surgeon", "Cardiothoracic Surgeon",
			"Gasteroenterolologist surgeon"

	};
	/**
	 * Filled by getData from the arguments and written back out unchanged when Next is pressed.
	 */
	ArrayList<MHAReturnValues.ReviewDetailInfo> myReviewDetailInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.screen_second_review,
				container, false);
		classAndWidgetInitialize(rootView);
		MHAHideSoftKeyboard.setupUI(rootView, getActivity());
		return rootView;

	}

	/**
	 * @param aView
	 *            method to initialize class and widget instance
	 */
	private void classAndWidgetInitialize(View aView) {
		myFragmentManager = new MHAFragmentManager(getActivity());
		myListview = (ListView) aView
				.findViewById(R.id.screen_footer_second_review_LV);
		mySearchET = (EditText) aView
				.findViewById(R.id.screen_footer_second_review_ET_title);
		// The list view must already be found here, because getListData attaches the adapter to
		// it.
		getListData();
		includeLayout(aView);
		searchListener();
		getData();
	}

	private void getData() {
		// Requires the arguments to be present. The anonymous TypeToken subclass keeps the generic
		// element type, so Gson builds ReviewDetailInfo objects rather than generic maps.
		String aReviewListJson=getArguments().getString("REVIEW_ARRAYLIST");
		Gson gson = new Gson();
	    myReviewDetailInfo = gson.fromJson(aReviewListJson, new TypeToken<ArrayList<MHAReturnValues.ReviewDetailInfo>>(){}.getType());
	    // These reads assume the parsed list has at least one element.
	    Log.e("value",""+myReviewDetailInfo.get(0).getFirstScreenRating());
	    Log.e("value",""+myReviewDetailInfo.get(0).getFirstScreenComments());
	    Log.e("value",""+myReviewDetailInfo.get(0).getFirstScreenTitle());
	   
		
	}

	/**
	 * search the listview
	 */
	private void searchListener() {
		mySearchET.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2,
					int arg3) {
				// The adapter can still be null if getListData caught an exception. On each
				// keystroke the whole current text is passed to the filter.
				if (myAdapter != null)
					myAdapter.getFilter().filter(cs);

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});

	}

	/**
	 * adapter for listview
	 */
	private void getListData() {
		try {
			ArrayList<MHAReturnValues.SpecialityReviewInfo> aReviewDataInfo = getReviewData();
			myAdapter = new MHASpecialReviewListAdapter(getActivity(),
					aReviewDataInfo);
			myListview.setAdapter(myAdapter);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * @return get review data
	 */
	private ArrayList<MHAReturnValues.SpecialityReviewInfo> getReviewData() {
		ArrayList<MHAReturnValues.SpecialityReviewInfo> aReviewInfo = new ArrayList<MHAReturnValues.SpecialityReviewInfo>();
		try {
			new MHAReturnValues()
					.getSpecialityReviewInfoInstance();
			// One SpecialityReviewInfo per name, each from a fresh MHAReturnValues, added in array
			// order.
			for (int i = 0; i < SURGERY_NAMES_LIST.length; i++) {
				MHAReturnValues.SpecialityReviewInfo aReviewInfos = new MHAReturnValues()
						.getSpecialityReviewInfoInstance();
				aReviewInfos.setSpecialityReviewInfoName(SURGERY_NAMES_LIST[i]);
				aReviewInfo.add(aReviewInfos);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If an exception is caught, whatever entries were already added are returned, possibly
		// none.
		return aReviewInfo;
	}

	/**
	 * the method initialize the header and footer values
	 * 
	 * @param aView
	 */
	private void includeLayout(View aView) {
		try {

			View aIncludelayout = aView
					.findViewById(R.id.screen_footer_second_review_LAY_header);
			ImageButton aBackButtonBTN = (ImageButton) aIncludelayout
					.findViewById(R.id.inflate_header_footer_review_back_button_BTN_back);
			TextView aNextTXT = (TextView) aIncludelayout
					.findViewById(R.id.inflate_header_footer_review_back_button_BTN_next);
			TextView aTitleTXT = (TextView) aIncludelayout
					.findViewById(R.id.inflate_header_footer_review_back_button_TXT_title);
			aTitleTXT.setText("Review");
			aTitleTXT.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.icon_write_review, 0, 0, 0);
			aTitleTXT.setText("Review");
			aTitleTXT.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.icon_write_review, 0, 0, 0);
			aBackButtonBTN.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					myFragmentManager.GoBackScreen();

				}
			});
			aNextTXT.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A fresh bundle is used, so only REVIEW_ARRAYLIST is forwarded and none of
					// this screen's own arguments go with it.
					Bundle aBundle=new Bundle();
					Gson gson = new Gson();
					String json = gson.toJson(myReviewDetailInfo);
					aBundle.putString("REVIEW_ARRAYLIST", json);
					myFragmentManager.updateContent(MHAScreenThirdReview.URI, aBundle);

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
