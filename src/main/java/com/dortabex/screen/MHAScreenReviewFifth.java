/*
 * Collects the last step of a hospital review: it shows the hospital details passed in the
 * fragment arguments, lets the user attach photos from the camera or from a multiple-pick gallery
 * intent, and publishes the review. Camera and gallery results come back through onActivityResult.
 * The isPictureTakenFromCamera flag decides whether the captured path list or the gallery's static
 * selection is sent. On publish, the recommend choice is read from the radio group and an
 * AsyncTask encodes each image as Base64, joins them and sends them to the web service together
 * with the review fields from the arguments.
 */
package com.dortabex.screen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dortabex.MHAScreenMode;
import com.dortabex.MHASession;
import com.dortabex.R;
import com.dortabex.helper.MHAHelper;
import com.dortabex.manager.MHAFragmentManager;
import com.dortabex.utilities.AnimateButton;
import com.dortabex.utilities.MHAAppMsg;
import com.dortabex.utilities.MHAProgressDialog;
import com.dortabex.utilities.MHASingleButtonAlert;
import com.dortabex.utilities.pickgallery.CustomGallery;
import com.dortabex.utilities.pickgallery.CustomGalleryActivity;
import com.dortabex.utilities.pickgallery.GalleryAdapter;
import com.dortabex.values.MHACommonValues;
import com.dortabex.webservice.MHAReturnValues;
import com.dortabex.webservice.MHAWebservice;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

public class MHAScreenReviewFifth extends Fragment implements MHAScreenMode, MHACommonValues 
{
	/**
	 * Identifies this screen by a Uri whose scheme is the digit 5 and whose fragment is the
	 * class's simple name.
	 */
	public static Uri URI = new Uri.Builder().fragment(MHAScreenReviewFifth.class.getSimpleName()).scheme(String.valueOf(5)).build();
	private TextView mySelectImageTXT, myHospitalTypeTXT, myHospitalAddressTXT, 
	myHospitalNameTXT,myHospitalRatingTXT, myHospitalReviewCountTXT;
	/**
	 * myRecommendSTR starts as "1" and is set again on each publish. myUserImagesSTR is rebuilt by
	 * every publish task. myProfilePctStr holds the file path of the most recent camera capture.
	 */
	private String myHospitalNameSTR = "", myRecommendSTR = "1", myUserImagesSTR = "", myProfilePctStr = "";
	private GalleryAdapter adapter;
	private AnimateButton myPublishBTN;
	private RadioGroup myRadioGroup;
	/**
	 * Holds the file paths of camera captures in capture order. The camera option allows new
	 * captures only while it holds fewer than five entries, and each gallery image in a gallery
	 * result replaces it with a new empty list.
	 */
	private ArrayList<String> myCapturedImagePath;
	private GridView myImagesGridView;
	private FragmentActivity myContext;
	/**
	 * Request code for the gallery picker, matched in onActivityResult against the camera's
	 * CAMERA_CAPTURE_IMAGE_REQUEST_CODE.
	 */
	private static int RESULT_LOAD_IMAGE = 2; 
	private MHAFragmentManager myFragmentManager;
	private MHASession mySession;
	private MHAWebservice myWebservice;
	private Bundle myBundle;
	/**
	 * True after a camera capture and false after a gallery pick, so only the latest source's
	 * images are published.
	 */
	private boolean isPictureTakenFromCamera = false;
	private AsyncTaskToPublish myAsyncTask;
	private ImageLoader imageLoader;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) 
	{
		View rootView = inflater.inflate(R.layout.screen_fifth_review, container, false);
		classAndWidgetInitialize(rootView);
		return rootView;
	}
	/**
	 * Order matters here: the image loader must exist before setValues builds the adapter with it,
	 * and getBundleValue must fill myHospitalNameSTR before setValues writes it to the name view.
	 */
	private void classAndWidgetInitialize(View aView) 
	{
		myContext = getActivity();
		myFragmentManager = new MHAFragmentManager(getActivity());
		mySession = new MHASession(myContext);
		myWebservice = new MHAWebservice(getActivity());
		myCapturedImagePath = new ArrayList<String>();
		myImagesGridView = (GridView)aView.findViewById(R.id.screen_footer_fifth_review_GRID_images);
		myPublishBTN = (AnimateButton)aView.findViewById(R.id.screen_footer_fifth_review_BTN_publish);
		myImagesGridView.setFastScrollEnabled(true);
		mySelectImageTXT = (TextView)aView.findViewById(R.id.screen_footer_fifth_review_TXT_select_image);
		myRadioGroup  = (RadioGroup)aView.findViewById(R.id.screen_footer_third_review_RGB);
		myHospitalNameTXT  = (TextView)aView.findViewById(R.id.screen_bloodbanks_review_TXT_hospital_name);
		myHospitalTypeTXT  = (TextView)aView.findViewById(R.id.screen_bloodbanks_review_TXT_hospital_type);
		myHospitalAddressTXT  = (TextView)aView.findViewById(R.id.screen_bloodbanks_review_TXT_address2);
		myHospitalRatingTXT  = (TextView)aView.findViewById(R.id.screen_bloodbanks_review_TXT_review_rating);
		myHospitalReviewCountTXT  = (TextView)aView.findViewById(R.id.screen_bloodbanks_review_TXT_review_count);
		initImageLoader() ;
		configureHeaderlayout(aView); 
		getBundleValue();
		setValues();
		clickListener();
	}
	private void clickListener() 
	{
		mySelectImageTXT.setOnClickListener(new View.OnClickListener()
		{public void onClick(View v) 
			{alertDialogForPicUpload();	}
		});
		myPublishBTN.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{publishReview();}
		});
	}
	/**
	 * Configures the shared ImageLoader singleton used by the gallery adapter: disc caching,
	 * images stretched exactly to their views, RGB_565 bitmaps (two bytes per pixel) and a memory
	 * cache that keeps bitmaps only through weak references.
	 */
	@SuppressWarnings("deprecation")
	private void initImageLoader() 
	{		
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
		.cacheOnDisc()
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();

		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(getActivity())
		.defaultDisplayImageOptions(defaultOptions)
		.memoryCache(new WeakMemoryCache());
		ImageLoaderConfiguration config = builder.build();

		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
	}
	/**
	 * Any exception, such as a missing REVIEW_COUNT, is caught and printed, and the header lines
	 * after it are left unset.
	 */
	private void getBundleValue() 
	{
		try 
		{
			myBundle = getArguments();
			if(myBundle!= null)
			{
				myHospitalNameSTR = myBundle.getString("HOSPITAL_NAME");
				myHospitalTypeTXT.setText(myBundle.getString("HOSPITAL_TYPE"));
				myHospitalAddressTXT.setText(myBundle.getString("HOSPITAL_ADDRESS"));
				MHAHelper.setRatingColor(myBundle.getString("HOSPITAL_RATING_HEADER"),myHospitalRatingTXT);
				// An empty REVIEW_COUNT is shown as a count of "0". Any other value is passed on
				// unchanged.
				String aReviewCount = "0", aReviewCountValue = myBundle.getString("REVIEW_COUNT");
				if( !aReviewCountValue.equals(""))
				{aReviewCount = aReviewCountValue;}
				myHospitalReviewCountTXT.setText(MHAHelper.getReviewCountText(aReviewCount));	
				// Setting the underline flag this way replaces any paint flags already on the
				// view.
				myHospitalReviewCountTXT.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
			}
		} catch (Exception e) {e.printStackTrace();}
	}
	private void setValues()
	{	
		// The stored selected position and the last gallery pick are cleared before the gallery
		// adapter is created for this screen, so an earlier review's photos are not sent again.
		mySession.putImageSelectedPosition("");
		CustomGalleryActivity.mySelectedCustomGalleries = new ArrayList<CustomGallery>();
		myHospitalNameTXT.setText(myHospitalNameSTR);
		adapter = new GalleryAdapter(getActivity(), imageLoader);
		adapter.setMultiplePick(false);
		myImagesGridView.setAdapter(adapter);
	}
	private void configureHeaderlayout(View aView) 
	{
		try 
		{
			final View aIncludelayout = aView.findViewById(R.id.screen_footer_fifth_review_LAY_header);
			ImageButton aBackButtonBTN = (ImageButton) aIncludelayout.findViewById(R.id.inflate_header_footer_review_back_button_BTN_back);
			TextView aPublishTXT = (TextView) aIncludelayout.findViewById(R.id.inflate_header_footer_review_back_button_BTN_next);
			TextView aTitleTXT = (TextView) aIncludelayout.findViewById(R.id.inflate_header_footer_review_back_button_TXT_title);
			aPublishTXT.setText(getActivity().getResources().getString(R.string.screen_review_text_publish));
			aTitleTXT.setText("Review");
			aTitleTXT.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_write_review, 0, 0, 0);
			aBackButtonBTN.setOnClickListener(new View.OnClickListener()
			{@Override public void onClick(View arg0) {myFragmentManager.GoBackScreen();}});
			aPublishTXT.setOnClickListener(new View.OnClickListener()
			{@Override public void onClick(View v) {publishReview();}});
		} 
		catch (Exception e) {e.printStackTrace();}
	}
	/**
	 * Wired to both the publish button and the header's publish text. Any checked button other
	 * than inpatient, including none checked (id -1), gives "0". The task starts only when the
	 * device is online; otherwise an alert is shown and nothing is sent.
	 */
	protected void publishReview()
	{
		Log.e("Review Publish","Click Clik");
		if(myRadioGroup.getCheckedRadioButtonId() == R.id.screen_footer_third_review_RB_inpatient)
		{myRecommendSTR = "1";}
		else{myRecommendSTR = "0";}
		if(MHAHelper.isInternetOn(myContext))
		{
			myAsyncTask = new AsyncTaskToPublish();
			myAsyncTask.execute();
		}
		else {MHASingleButtonAlert.showPopAlert(myContext,"MHA","It seems you're not connected to the internet.", R.layout.layout_custom_alert_failure);}
	}
	/**
	 * Runs the upload off the main thread: a progress dialog opens before the work starts and is
	 * closed in onPostExecute. A new instance is made for every publish.
	 */
	private class AsyncTaskToPublish extends AsyncTask<Void, Void, Void>
	{		
		MHAReturnValues myReturnValues; private MHAProgressDialog myProgressDialog;
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			// The cancel listener does nothing, so cancelling hides the dialog while the upload
			// keeps running.
			myProgressDialog = new MHAProgressDialog(getActivity());
			myProgressDialog.setCanceledOnTouchOutside(false);
			myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() 
			{@Override public void onCancel(DialogInterface dialog) {}});
			myProgressDialog.setMessage("Publishing review...");
			myProgressDialog.show();
		}
		@Override
		protected Void doInBackground(Void... params) 
		{
			try 
			{
				ArrayList<CustomGallery> aCustomGalleries = new ArrayList<CustomGallery>();	
				// The gallery branch reads the selection kept in CustomGalleryActivity's static
				// field, which setValues and a camera capture both reset.
				myUserImagesSTR = "";aCustomGalleries = CustomGalleryActivity.mySelectedCustomGalleries;
				// Images are joined with "####". For example, three encodings a, b and c give
				// "a####b####c". If the first encoding comes back empty, the next one starts the
				// string again, so no "####" is left at the front.
				if(isPictureTakenFromCamera)
				{
					for(int i=0; i<myCapturedImagePath.size();i++)
					{
						File aUserProPicFile = new File(myCapturedImagePath.get(i));
						String image_str = getBase64(aUserProPicFile);
						if(myUserImagesSTR.equals("")){myUserImagesSTR = image_str;}
						else{myUserImagesSTR = myUserImagesSTR+"####"+image_str;}							
					}
				}
				else
				{
					if(aCustomGalleries != null)
					{
						for(int i=0; i<aCustomGalleries.size();i++)
						{
							File aUserProPicFile = new File(aCustomGalleries.get(i).sdcardPath);
							String image_str = getBase64(aUserProPicFile);
							if(myUserImagesSTR.equals("")){myUserImagesSTR = image_str;}
							else{myUserImagesSTR = myUserImagesSTR+"####"+image_str;}							
						}
					}
				}
				// Each review field comes from the arguments under a fixed key and defaults to ""
				// when that key is absent. If this call throws, myReturnValues stays null and
				// onPostExecute's check ends in its catch block.
				myReturnValues = myWebservice.writeReview(myBundle.getString("HOSPITAL_ID",""), myBundle.getString("USER_ID",""), myBundle.getString("HOSPITAL_RATING",""),
														  myBundle.getString("HOSPITAL_HEADLINE",""), myBundle.getString("HOSPITAL_COMMENTS",""),
														  myBundle.getString("PATIENT_TYPE",""), myBundle.getString("PATIENT_NAME",""), myBundle.getString("PATIENT_MEDICAL_RECORD_NUMBER",""), 
														  myBundle.getString("MONTH_OF_TREATMENT",""), myBundle.getString("INFRASTRUCTURE_FACILITIES",""), myBundle.getString("CLEANLINESS_HOUSEKEEPING",""), 
														  myBundle.getString("WAITING_TIME",""), myBundle.getString("DOCTORS",""), myBundle.getString("NURSING_CARE",""), myBundle.getString("RATING_SPEED_OF_REPORT_DELIVERY",""), 
														  myRecommendSTR, myUserImagesSTR);  
			} 
			catch (Exception e) {e.printStackTrace();}	
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			try 
			{
				// Closes the dialog first so that the success or failure alert appears on top of
				// the screen.
				if(myProgressDialog != null && myProgressDialog.isShowing()){ myProgressDialog.dismiss();}
				// On success, after the alert, clearLastThreeFragment is called on the fragment
				// manager. Otherwise the server's message is shown.
				if(myReturnValues.getResponseCode().equals(WEB_SERVICE_RESPONSE_SUCCESS))
				{
					MHASingleButtonAlert.showPopAlert(getActivity(), "MHA","Thanks for the review ! We'll email you , once the review has published.", R.layout.layout_custom_alert_sucess,MHAAppMsg.LENGTH_VERY_LONG);
					myFragmentManager.clearLastThreeFragment();
				}
				else
				{MHASingleButtonAlert.showPopAlert(getActivity(), "MHA", myReturnValues.getResonseMessage(), R.layout.layout_custom_alert_failure);}
			} catch (Exception e) {e.printStackTrace();}
		}
	}

	/**
	 * Decodes the file and scales it to exactly 150 by 200 pixels whatever its aspect ratio. It
	 * then compresses it as JPEG at quality 100 and encodes it with Base64.DEFAULT, which breaks
	 * the output into lines. Any failure, such as an undecodable file, yields "".
	 */
	private String getBase64(File aUserProPicFile) 
	{
		Bitmap bitmap; 
		String image_str = "";
		try 
		{
			bitmap = BitmapFactory.decodeFile(aUserProPicFile.getPath());
			bitmap = Bitmap.createScaledBitmap(bitmap, 150,200, true);
			ByteArrayOutputStream stream = new ByteArrayOutputStream();	
			bitmap.compress(Bitmap.CompressFormat.JPEG,100, stream);
			image_str = Base64.encodeToString(stream.toByteArray(),Base64.DEFAULT);
		} catch (Exception e) {e.printStackTrace();}
		return image_str;
	}
	/**
	 * Opens a title-less dialog at the bottom of the screen with a dimmed background and a
	 * transparent window background, offering gallery, camera and cancel. A touch outside the
	 * dialog dismisses it.
	 */
	private void alertDialogForPicUpload() 
	{
		final Dialog aDlg = new Dialog(getActivity());
		Window window = aDlg.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.gravity = Gravity.BOTTOM; wlp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(wlp);aDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		aDlg.setTitle("Post Image");aDlg.setContentView(R.layout.layout_dlg_upload);
		aDlg.setCanceledOnTouchOutside(true);
		aDlg.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		TextView aGallery = (TextView) aDlg.findViewById(R.id.layout_dlg_upload_gallery_LAY);
		TextView aCamera = (TextView) aDlg.findViewById(R.id.layout_dlg_upload_camera_LAY);
		TextView aCancel = (TextView) aDlg.findViewById(R.id.layout_dlg_upload_TXT_cancel);
		aCamera.setOnClickListener(new View.OnClickListener()
		{	public void onClick(View arg0) 
			{
				// Only camera captures are counted against the limit of five. The dialog closes in
				// both cases.
				if(myCapturedImagePath.size()<5){takePhoto();}
				else{MHASingleButtonAlert.showPopAlert(myContext,"MHA", "You cannot upload more than five images", R.layout.layout_custom_alert_failure);}
				aDlg.dismiss();	}});
		aGallery.setOnClickListener(new View.OnClickListener(){public void onClick(View arg0) {loadGallery();aDlg.dismiss();	}});
		aDlg.show();aCancel.setOnClickListener(new View.OnClickListener(){public void onClick(View arg0){aDlg.dismiss();}});
	}
	private void takePhoto() 
	{
		if(isDeviceSupportCamera())
		{callCamraIntent();} 
		else
		{MHASingleButtonAlert.showPopAlert(getActivity(),"MHA","Sorry! Your device doesn\'t support camera", R.layout.layout_custom_alert_failure);}
	}
	private void callCamraIntent() 
	{
		Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
	}
	/**
	 * Checks the PackageManager camera feature flag.
	 */
	private boolean isDeviceSupportCamera() 
	{
		if(getActivity().getPackageManager().
				hasSystemFeature(PackageManager.FEATURE_CAMERA)){return true;}
		else{return false;}
	}
	/**
	 * Starts the custom multiple-pick action. Its result returns under RESULT_LOAD_IMAGE with the
	 * chosen paths in the "all_path" extra.
	 */
	protected void loadGallery() 
	{
		Intent i = new Intent("luminous.ACTION_MULTIPLE_PICK");
		startActivityForResult(i, RESULT_LOAD_IMAGE);
	}
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// The camera returns CAMERA_CAPTURE_IMAGE_REQUEST_CODE, the gallery picker RESULT_LOAD_IMAGE.
		if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE)
		{
			try 
			{
				// A result that carries extras is treated as a capture before resultCode is
				// checked. The messages below only run when there are no extras, or no intent.
				Bundle extras = data == null ? null : data.getExtras();
				if (extras != null)
				{ 
					mySession.putImageSelectedPosition("");
					CustomGalleryActivity.mySelectedCustomGalleries = new ArrayList<CustomGallery>();
					isPictureTakenFromCamera = true;
					getFilePathAndName(data);
				}
				else if (resultCode == Activity.RESULT_CANCELED) 
				{MHASingleButtonAlert.showPopAlert(getActivity(),"MHA","You are cancelled image capture", R.layout.layout_custom_alert_failure);
				} 
				else if (resultCode == Activity.RESULT_OK){}
				else
				{MHASingleButtonAlert.showPopAlert(getActivity(),"MHA","Sorry! Failed to capture image", R.layout.layout_custom_alert_failure);}
			} 
			catch (Exception e) {e.printStackTrace();}
		}
		else if (requestCode == RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK) 
		{
			// Each chosen path becomes a CustomGallery item. Each iteration also clears the
			// captured paths and the camera flag, so a non-empty gallery pick replaces any earlier
			// captures. An empty pick leaves them as they were.
			String[] all_path = data.getStringArrayExtra("all_path");
			ArrayList<CustomGallery> dataT = new ArrayList<CustomGallery>();
			for (String string : all_path) 
			{
				myCapturedImagePath = new ArrayList<String>();
				isPictureTakenFromCamera =false;
				CustomGallery item = new CustomGallery();
				item.sdcardPath = string;
				dataT.add(item);
			}
			// The grid is hidden when the pick holds no images.
			myImagesGridView.setVisibility(dataT.size() > 0 ? View.VISIBLE : View.GONE);
			adapter.addAll(dataT);
		}
	}
	/**
	 * Turns a capture result into a file path: the bitmap in the "data" extra is stored in
	 * MediaStore, and its content Uri is resolved back to a file. If that file exists, its path is
	 * appended, and the whole captured list is rebuilt into adapter items.
	 */
	private void getFilePathAndName(Intent data)
	{
		try 
		{
			Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
			Uri tempUri = getImageUri(getActivity(), thumbnail);
			File finalFile = new File(getRealPathFromURI(tempUri));
			myProfilePctStr = finalFile.toString();
			File aPctPath= new File(myProfilePctStr);
			if(aPctPath.exists())
			{
				myCapturedImagePath.add(myProfilePctStr);
				ArrayList<CustomGallery> dataT = new ArrayList<CustomGallery>();
				for (String string : myCapturedImagePath) 
				{
					CustomGallery item = new CustomGallery();
					item.sdcardPath = string;
					dataT.add(item);
				}
				myImagesGridView.setVisibility(dataT.size() > 0 ? View.VISIBLE : View.GONE);
				adapter.addAll(dataT);
			}
		}catch (Exception e) {e.printStackTrace();}
	}
	/**
	 * Stores the bitmap in the MediaStore images collection with the title "Title" and no
	 * description, and returns the content Uri string that insertImage gives back.
	 */
	private Uri getImageUri(Context inContext, Bitmap inImage) 
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage,"Title", null);
		return Uri.parse(path);
	}
	/**
	 * Reads the DATA column of the first row the query returns, which for a MediaStore image is
	 * its file path, and closes the cursor before returning it.
	 */
	private String getRealPathFromURI(Uri uri) 
	{
		Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null); 
		cursor.moveToFirst(); 
		int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA); 
		String path = cursor.getString(idx);
		cursor.close();
		return path;
	} 
}
