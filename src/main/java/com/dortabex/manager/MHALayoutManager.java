package com.dortabex.manager;

import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortabex.MHAScreenMode;
import com.dortabex.R;
import com.dortabex.values.MHACommonValues;

/**
 * Shows or hides the shared header, its close button and the footer in the activity, based on a
 * screen mode number. The views are looked up on each call, so they must already be in the
 * activity's content view.
 */
public class MHALayoutManager implements MHAScreenMode, MHACommonValues {

	public static String TAG = MHALayoutManager.class.getSimpleName();
	public FragmentActivity myCtx;

	public MHALayoutManager(FragmentActivity aCtx) {
		myCtx = aCtx;
	}

	/*
	 * METHOD NAME : setScreenLayout
	 * ACCESSES : public
	 * DESCRIPTION : THIS METHOD WILL CONTROL THE HEADER AND FOOTER DEPENDS ON THE CALLED ACTIVITY
	 * *********************************************************************** 
	 * 					SCREEN MODE 1 - ONLY HEADER 
	 * 					SCREEN MODE 2 - ONLY HEADER WITH CLOSE BUTTON 
	 * 					SCREEN MODE 3 - HEADER & FOOTER 
	 * 					SCREEN MODE 4 - NONE 
	 * 					SCREEN MODE 5 - ONLY FOOTER 
	 * ***********************************************************************
	 */
	public void setScreenLayout(int aScreenMode) {
		// If a view is missing, the exception stops the remaining steps for that mode and is only
		// printed.
		try {

			switch (aScreenMode) {
			case SCREEN_MODE_1:
				Log.d(TAG, "SCREEN MODE 1");
				setNormalHeaderStatus(true);
				setFooterStatus(false);
				setHeaderCloseButton(false);

				break;
			case SCREEN_MODE_2:
				Log.d(TAG, "SCREEN MODE 2");
				setNormalHeaderStatus(true);
				setFooterStatus(false);
				setHeaderCloseButton(true);

				break;
			case SCREEN_MODE_3:
				Log.d(TAG, "SCREEN MODE 3");
				setNormalHeaderStatus(true);
				setFooterStatus(true);
				setHeaderCloseButton(false);

				break;
			case SCREEN_MODE_4:
				// Mode 4 leaves the close button's visibility as the previous mode set it.
				Log.d(TAG, "SCREEN MODE 4");

				setNormalHeaderStatus(false);
				setFooterStatus(false);

				break;
			case SCREEN_MODE_5:
				Log.d(TAG, "SCREEN MODE 5");
				setNormalHeaderStatus(false);
				setFooterStatus(true);
				setHeaderCloseButton(false);

				break;

			// Mode numbers outside 1 to 5 change nothing.
			default:
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * METHOD NAME : setNormalHeaderStatus ACCESSES : private DESCRIPTION : THIS
	 * METHOD WILL SHOW OR HIDE THE DEFAULT HEADER
	 */
	private void setNormalHeaderStatus(boolean aStatus) {
		RelativeLayout myHeader = (RelativeLayout) myCtx
				.findViewById(R.id.screen_fragment_main_LAY_header_default);
		if (aStatus) {
			myHeader.setVisibility(View.VISIBLE);

		} else {
			myHeader.setVisibility(View.GONE);
		}

	}

	/*
	 * METHOD NAME : setHeaderCloseButton ACCESSES : private DESCRIPTION : THIS
	 * METHOD WILL SHOW OR HIDE THE CLOSE BUTTON IN THE HEADER
	 */
	private void setHeaderCloseButton(boolean aStatus) {
		TextView myHeader = (TextView) myCtx
				.findViewById(R.id.layout_header_normal_TXT_close);
		if (aStatus) {
			myHeader.setVisibility(View.VISIBLE);

		} else {
			myHeader.setVisibility(View.GONE);
		}

	}

	/*
	 * METHOD NAME : setFooterStatus ACCESSES : private DESCRIPTION : THIS
	 * METHOD WILL SHOW OR HIDE THE FOOTER AND ITS REVIEW BUTTON
	 */
	private void setFooterStatus(boolean aStatus) {
		// The review radio button is shown and hidden together with the footer.
		RelativeLayout myHeader = (RelativeLayout) myCtx
				.findViewById(R.id.screen_fragment_main_LAY_Footer_all);
		RadioButton aReviewButton = (RadioButton) myCtx
				.findViewById(R.id.screen_footer_RDBTN_review);
		if (aStatus) {
			myHeader.setVisibility(View.VISIBLE);
			aReviewButton.setVisibility(View.VISIBLE);

		} else {
			myHeader.setVisibility(View.GONE);
			aReviewButton.setVisibility(View.GONE);

		}

	}

}
