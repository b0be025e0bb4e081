/*
 * Hosts an embedded WebView that loads the address passed in the "Call_web_url" argument, with
 * JavaScript and zoom turned on. A progress dialog opens before loading and closes from
 * onPageFinished, or when the view is destroyed. Back presses go to the page history first and
 * only reach the host once it is empty.
 */
package com.dortabex.screen;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dortabex.MHAScreenMode;
import com.dortabex.R;
import com.dortabex.utilities.MHAProgressDialog;
import com.dortabex.values.MHACommonValues;

public class MHAScreenWebView extends Fragment implements MHAScreenMode,
		MHACommonValues {

	/**
	 * Simple class name as URI fragment with "2" as the scheme; the fragment doubles as the log
	 * tag.
	 */
	public static Uri URI = new Uri.Builder().fragment(MHAScreenWebView.class.getSimpleName())
			.scheme(String.valueOf(2)).build();

	private View myView = null;

	private WebView myWebView;

	private MHAProgressDialog myprogressDialog;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		myView = inflater.inflate(R.layout.screen_webview, container, false);

		myWebView = (WebView)myView.findViewById(R.id.screen_webview_WV);

		myWebView.getSettings().setJavaScriptEnabled(true);
		myWebView.getSettings().setSupportZoom(true);
		myWebView.getSettings().setBuiltInZoomControls(true); 
		myWebView.getSettings().setLoadWithOverviewMode(true);
		
		myprogressDialog = new MHAProgressDialog (getActivity());  
		myprogressDialog.setMessage("Loading..."); 
		// The dialog opens regardless of arguments; if none were given nothing loads and
		// onDestroyView is what closes it.
		myprogressDialog.show();
		myWebView.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				myprogressDialog.dismiss();
			};

		});
		Bundle aBundle = getArguments();
		if(aBundle != null)
		{
			String aUrlStr = aBundle.getString("Call_web_url");
			if(!aUrlStr.startsWith("http"))
				aUrlStr = "http://"+aUrlStr;
			Log.e(URI.getFragment(),"WEBSITE URL "+aUrlStr);
			myWebView.getSettings().setJavaScriptEnabled(true);	
			Log.d(URI.getFragment(), "URL LOADING :" + aUrlStr);
			myWebView.loadUrl(aUrlStr);
		}
		// Taking focus lets the key listener receive the back key.
		myWebView.setFocusableInTouchMode(true);
		myWebView.requestFocus();
		myWebView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Back steps through page history first, once per press (on key down). Returning
				// false once history is empty lets the host handle back.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
					if (myWebView.canGoBack()) {
						myWebView.goBack();
						return true;
					}
				}
				return false;
			}
		});
		
		return myView;

	}
	
	/**
	 * Closing the dialog here keeps it from outliving the view when the user leaves mid-load.
	 */
	public void onDestroyView() {
		super.onDestroyView();
		if (myprogressDialog != null)
			myprogressDialog.dismiss();
		
	};

}
