/*
 * Wraps a remote JSON web service for login, searches of hospitals and other listings, reviews,
 * filters, locations, push registration and account changes, and returns each outcome as an
 * MHAReturnValues object. Every public call builds two values: an "auth" JSON made by
 * getAuthString from a SHA-1 hex digest, and a "case" JSON that wraps the call's arguments under
 * one key. It sends them as a GET query or a POST form to a path appended to the base URL read
 * from resources, reads the body only on HTTP 200, and copies the "response" object's code and
 * message into the result. On a success code, some calls also copy listed records into the result;
 * any exception sets one of the failure codes from MHACommonValues instead. Each call creates and
 * shuts down its own HTTP client, while the result field is shared by all calls on one instance.
 */
package com.dortabex.webservice;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.dortabex.R;
import com.dortabex.TRIWriteLogFile;
import com.dortabex.values.MHACommonValues;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing MHACommonValues lets the WEB_SERVICE_RESPONSE_* codes and the failure message used
 * throughout be named without a prefix.
 */
public class MHAWebservice implements MHACommonValues {

	/**
	 * Holds the result of the current call. Each public method replaces it with a new
	 * MHAReturnValues before sending, fills it in and returns it, so requests on one instance must
	 * not overlap.
	 */
	private MHAReturnValues myReturnValues;
	/**
	 * Base URL from R.string.webservice_url. Each endpoint path, such as "web_services/login", is
	 * appended with no separator, so the resource value has to end with '/' for the URLs to form.
	 */
	private String IP = "";

	/**
	 * Used only in the constructor to read the base URL resource.
	 */
	private Context myContext;

	/**
	 * Log tag used by getFilters, getLocation, getReviewSearchList and the blood bank and doctor
	 * review calls when they log their request URLs.
	 */
	private String TAG = MHAWebservice.class.getSimpleName();

	/**
	 * The URL is read once here, so a changed resource value only reaches instances created
	 * afterwards.
	 */
	public MHAWebservice(Context aCtx) {

		myContext = aCtx;
		IP = myContext.getResources().getString(R.string.webservice_url);
	}

	/**
	 * Posts auth and a Base64 "userlogin" case to web_services/login; aUserName is sent as
	 * "user_email", aGender as "gender_id" and aUserId as "social_uid". On a success code, the
	 * "user_info" fields are copied into a UserDetailInfo. That object is stored in the result
	 * whatever the code. Any exception reports WEB_SERVICE_RESPONSE_SERVER_FAILURE.
	 */
	public MHAReturnValues login(String aUserName, String aPassword,
			String aLoginType, String aFirstname, String aLastName,
			String aGender, String aUserId) {

		Log.e("USERNAME", " " + aUserName);
		Log.e("LOGIN TYPE", " " + aLoginType);

		/***
		 * Initialization
		 * ********************************************************************
		 */
		myReturnValues = new MHAReturnValues();
		// The detail object comes from the fresh result's own factory and is attached after
		// parsing, whether or not its fields were filled.
		MHAReturnValues.UserDetailInfo aLoginResponse = myReturnValues
				.getUserDetailInfoInstance();
		HttpPost aHttpPostReq;
		String aResponseXMLString = "";
		HttpClient aHttpClient = new DefaultHttpClient();
		HttpResponse aResponse;
		StatusLine aStatus;
		/***
		 * Request string: the password goes in a form body, not in the URL
		 * **********************************************************************
		 */
		try {

			// The Base64 case from getLoginCaseString goes into the form unencoded.
			// UrlEncodedFormEntity itself percent-encodes its '+', '/', '=' and line breaks, so no
			// URLEncoder call is needed here, unlike the GET calls.
			aHttpPostReq = new HttpPost(IP + "web_services/login");
			// The capacity of 2 matches the two pairs added below, auth and then case.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("auth", getAuthString()));
			nameValuePairs.add(new BasicNameValuePair("case", getLoginCaseString(aUserName, aPassword,
							aLoginType, aFirstname, aLastName, aGender,aUserId)));
			aHttpPostReq.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			
			/***
			 * GET THE RESPONSE FOR FROM THE SERVER
			 * ********************************************************
			 */
			aResponse = aHttpClient.execute(aHttpPostReq);

			aStatus = aResponse.getStatusLine();

			// Only a 200 body is read. Any other status leaves aResponseXMLString empty, so the
			// JSONObject constructor below throws and the inner catch reports server failure.
			if (aStatus.getStatusCode() == 200) {

				// The reader has no explicit charset, so the platform default applies, which is
				// UTF-8 on Android.
				BufferedReader aBufferedReader = new BufferedReader(
						new InputStreamReader(aResponse.getEntity()
								.getContent()));
				StringBuilder aBuilder = new StringBuilder();
				String aLine;
				// readLine drops line terminators, so the lines are joined directly. JSON is
				// unaffected because raw line breaks can only appear as whitespace between tokens.
				while ((aLine = aBufferedReader.readLine()) != null) {

					aBuilder.append(aLine);
				}
				aResponseXMLString = aBuilder.toString();
			}

			/***
			 * PARSING THE RESPONSE FOR FROM THE SERVER
			 * ********************************************************
			 */
			try {
				// the answer holds the password, so only its status is logged
				Log.e("RESPONSE XML", "RESPONSE " + aStatus.getStatusCode());
				// The expected shape is
				// {"response":{"response_code":...,"response_msg":...},"user_info":{...}}. A
				// missing "response" object or either of its keys throws, and the call falls into
				// the failure branch.
				JSONObject aJsonReponse = new JSONObject(aResponseXMLString);
				JSONObject aResponseInfo = aJsonReponse.getJSONObject
						("response");
				// The code and message are copied before the success test, so a non-success answer
				// still passes the server's own message to the caller.
				myReturnValues.setResponseCode(aResponseInfo.getString(
						"response_code"));
				myReturnValues.setResonseMessage(aResponseInfo.getString(
						"response_msg"));
				Log.e("Response code", " "
						+ aResponseInfo.getString("response_msg"));
				// if success
				if (myReturnValues.getResponseCode().trim().equals(WEB_SERVICE_RESPONSE_SUCCESS)) {
					// On a success code "user_info" is required; without it JSONException sends
					// the call to the catch and the detail object is never attached.
					JSONObject aUserInfo = aJsonReponse.getJSONObject(
							"user_info");
					// org.json's getString returns the text "null" for a JSON null, and isNull
					// turns that back into "". Every key in this block is still required: one
					// missing key throws, and the result becomes server failure even though
					// earlier setters ran.
					aLoginResponse.setUserId(isNull(aUserInfo
							.getString("user_id")));
					aLoginResponse.setUserFirstName(isNull(aUserInfo
							.getString("first_name")));
					aLoginResponse.setUserLastName(isNull(aUserInfo
							.getString("last_name")));
					aLoginResponse.setUserEmailId(isNull(aUserInfo
							.getString("email")));
					aLoginResponse.setUserName(isNull(aUserInfo
							.getString("username")));
					aLoginResponse.setUserPasswword(isNull(aUserInfo
							.getString("password")));
					aLoginResponse.setUserDOB(isNull(aUserInfo
							.getString("dob")));
					aLoginResponse.setUserGender(isNull(aUserInfo
							.getString("gender")));
					aLoginResponse.setUserAddress(isNull(aUserInfo
							.getString("address")));
					aLoginResponse.setUserZipcode(isNull(aUserInfo
							.getString("zipcode")));
					aLoginResponse.setUserCountry(isNull(aUserInfo
							.getString("country")));
					aLoginResponse.setUserState(isNull(aUserInfo
							.getString("state")));
					aLoginResponse.setUserCity(isNull(aUserInfo
							.getString("city")));
					aLoginResponse.setUserArea(isNull(aUserInfo
							.getString("area")));
					aLoginResponse.setUserPhoneNumber(isNull(aUserInfo
							.getString("phone_number")));
					aLoginResponse.setUserMobileNumber(isNull(aUserInfo
							.getString("mobile_number")));
					aLoginResponse.setUserType(isNull(aUserInfo
							.getString("user_type")));

					// A blank or whitespace-only image value becomes "". Anything else is
					// URL-decoded, so "a%2Fb.png" is stored as "a/b.png".
					if (aUserInfo.getString("user_image").trim().length() > 0) {
						aLoginResponse.setUserImageUrl(URLDecoder.decode(aUserInfo.getString
								("user_image"), "utf-8"));
					} else {
						aLoginResponse.setUserImageUrl("");
					}
					String aImageUrl = aLoginResponse.getUserImageUrl();
					Log.e("URL", aImageUrl);
					aLoginResponse.setUserImageUrl(aImageUrl);
				}

				// Attached on every parsed answer. After a non-success code the object carries
				// none of the fields set above.
				myReturnValues.setUserDetailInfo(aLoginResponse);

			} catch (Exception aError) {
				aError.printStackTrace();
				// Parse failures here and request failures in the outer catch both overwrite any
				// code already read with WEB_SERVICE_RESPONSE_SERVER_FAILURE and the generic
				// failure message.
				myReturnValues.setResponseCode(WEB_SERVICE_RESPONSE_SERVER_FAILURE);
				myReturnValues
						.setResonseMessage(WEB_SERVICE_RESPONSE_MESSAGE_FAILURE);
			}

		} catch (Exception aError) {
			aError.printStackTrace();
			myReturnValues.setResponseCode(WEB_SERVICE_RESPONSE_SERVER_FAILURE);
			myReturnValues
					.setResonseMessage(WEB_SERVICE_RESPONSE_MESSAGE_FAILURE);
		}

		/*
		 * Release the connections held by the client.
		 */
		aHttpClient.getConnectionManager().shutdown();
		return myReturnValues;

	}

	/**
	 * Sends the twelve search arguments as a Base64 "getsearchlist" case by GET to
	 * web_services/index. On a success code, each "hospital_info" element becomes a DetailInfo
	 * with its ratings breakdown, gallery and reviews. The list is attached, and the total page
	 * count is set when "total_count" is present. Any exception reports
	 * WEB_SERVICE_RESPONSE_SERVER_FAILURE.
	 */
	public MHAReturnValues getHospitalList(String aCategoryType,
			String aSearchText, String aCity, String aCountry,
			String aUserLocation, String aLocationFilter, String aSortBy,
			String aOrganizationType, String aSpeciality, String aArea
			, String aPageCount, String aTotalCount) {

		/***
		 * Initialization
		 * ********************************************************************
		 */
		myReturnValues = new MHAReturnValues();
		MHAReturnValues.DetailInfo aDetailsInfo;
		// Filled during the loop and attached only after every element parses, so one bad element
		// discards the whole list.
		ArrayList<MHAReturnValues.DetailInfo> aHospitalDetailInfos = new ArrayList<MHAReturnValues.DetailInfo>();
		HttpGet aHttpGetReq;
		String aResponseXMLString = "";
		HttpClient aHttpClient = new DefaultHttpClient();
		HttpResponse aResponse;
		JSONObject aResponseObject;

		/***
		 * Request string
		 * **********************************************************************
		 */
		String aHttpGet = "";
		try {

			// Both values are URL-encoded because they sit in the query string. The auth JSON has
			// quotes and braces, and the Base64 case has '+', '/', '=' and the line breaks that
			// Base64.DEFAULT adds; a raw '+' would be read back as a space.
			aHttpGet = IP + "web_services/index?auth="
					+ URLEncoder.encode(getAuthString(), "utf-8") + "&case="
					+ URLEncoder.encode(getHospitalCaseString(aCategoryType,
							aSearchText, aCity, aCountry,
							aUserLocation, aLocationFilter, aSortBy,
							aOrganizationType, aSpeciality, aArea,
							aPageCount, aTotalCount), "utf-8");

			Log.e("HOSPITAL LIST URL", " " + aHttpGet);

			aHttpGetReq = new HttpGet(aHttpGet);
			/***
			 * GET THE RESPONSE FOR FROM THE SERVER
			 * ********************************************************
			 */
			aResponse = aHttpClient.execute(aHttpGetReq);

			if (aResponse.getStatusLine().getStatusCode() == 200) {

				BufferedReader aBufferedReader = new BufferedReader(
						new InputStreamReader(aResponse.getEntity()
								.getContent()));
				StringBuilder aBuilder = new StringBuilder();
				String aLine;
				while ((aLine = aBufferedReader.readLine()) != null) {

					aBuilder.append(aLine);
				}
				aResponseXMLString = aBuilder.toString();
			}

			/***
			 * PARSING THE RESPONSE FOR FROM THE SERVER
			 * ********************************************************
			 */
			try {
				Log.e("RESPONSE XML", "RESPONSE " + aResponseXMLString);
				// A non-200 reply leaves the string empty, and this constructor then throws into
				// the failure branch.
				aResponseObject = new JSONObject(aResponseXMLString);
				JSONObject aResponseInfo = aResponseObject.getJSONObject
						("response");
				myReturnValues.setResponseCode(aResponseInfo
						.getString("response_code"));
				myReturnValues.setResonseMessage(aResponseInfo
						.getString("response_msg"));
				Log.e("Response code", " " + myReturnValues.getResponseCode());
				//success
				if (myReturnValues.getResponseCode().trim()
						.equals(WEB_SERVICE_RESPONSE_SUCCESS)) {

					// Required once the code is success. A missing array throws and turns the
					// whole call into server failure.
					JSONArray aHospitalInfoArray = aResponseObject
							.getJSONArray("hospital_info");

					for (int aCount = 0; aCount < aHospitalInfoArray.length(); aCount++) {
						JSONObject aArrayContent = aHospitalInfoArray
								.getJSONObject(aCount);

						// Each element gets a new DetailInfo from the result's factory, so entries
						// never share state.
						aDetailsInfo = myReturnValues
								.getHospitalDetailInfoInstance();
						aDetailsInfo.setHospitalInfoId(aArrayContent.getString
								("id"));
						aDetailsInfo.setHospitalName(aArrayContent.getString
								("name"));
						aDetailsInfo.setTypeId(aArrayContent.getString
								("type_id"));
						// JSONObject.isNull is true for both a missing key and a JSON null. So
						// {"overall":null} or no "overall" key gives "0", not the text "null" or
						// an exception.
						aDetailsInfo.setHospitalRating(aArrayContent
								.isNull("overall") ? "0" : aArrayContent
								.getString("overall"));
						aDetailsInfo.setHospitalReviewCount
								(aArrayContent.isNull("total_reviews") ? "0"
										: aArrayContent
										.getString("total_reviews"));
						// The key "toal_availability_beds" is read with getString, so it must
						// appear in every element exactly as spelled here.
						aDetailsInfo.setHospitalBedCount(aArrayContent
								.getString("toal_availability_beds"));
						// A missing or null specialization becomes "" rather than failing the
						// element.
						aDetailsInfo.setDoctorSpecialization
								(aArrayContent.isNull
										("specialization_title") ?
										"" : aArrayContent
										.getString("specialization_title"));
						// The bookmark status always starts as "0"; nothing in this response sets
						// it.
						aDetailsInfo.setBookmarkStatus("0");
						aDetailsInfo.setType(aArrayContent.getString("type"));
						aDetailsInfo.setTypeName(aArrayContent.getString
								("type_name"));
						aDetailsInfo.setLocation(aArrayContent.getString
								("location"));
						aDetailsInfo.setHospitalAddress(aArrayContent
								.getString("address"));
						aDetailsInfo.setHospitalGalleryCount(aArrayContent
								.getString("total_images_uploaded"));
						aDetailsInfo.setHospitalCity(aArrayContent
								.getString("city"));
						aDetailsInfo.setHospitalPhoneNumber(aArrayContent
								.getString("phone_number"));
						// "main_url" is required and URL-decoded before it is stored.
						aDetailsInfo.setHospitalWebUrl(URLDecoder.decode(aArrayContent
								.getString("main_url"), "utf-8"));
						aDetailsInfo.setHospitalEmail(aArrayContent.getString
								("email_id"));

						// The gallery is set only when "user_image" is present. Each entry is
						// URL-decoded, an empty array gives an empty list, and a missing key
						// leaves the gallery unset.
						if (aArrayContent.has("user_image")) {
							JSONArray aGalleriesArray = aArrayContent
									.getJSONArray("user_image");
							ArrayList<String> aGalleryList = new ArrayList<String>();
							if (aGalleriesArray.length() > 0) {
								for (int aGalleryCount = 0; aGalleryCount < aGalleriesArray
										.length(); aGalleryCount++) {
									aGalleryList.add(URLDecoder.decode(aGalleriesArray
											.getString(aGalleryCount), "utf-8"));
								}
							}

							aDetailsInfo.setGalleryArrayList(aGalleryList);

						}

						// "patient_ratings" is required, and so are all five of its keys. One of
						// them, "very good", contains a space.
						JSONObject aPatientRating = aArrayContent
								.getJSONObject("patient_ratings");
						aDetailsInfo.setExcellentRating(aPatientRating
								.getString("excellent"));
						aDetailsInfo.setAverageRating(aPatientRating
								.getString("average"));
						aDetailsInfo.setVeryGoodRating(aPatientRating
								.getString("very good"));
						aDetailsInfo.setPoorRating(aPatientRating
								.getString("poor"));
						aDetailsInfo.setTerribleRating(aPatientRating
								.getString("terrible"));

						// "reviews" must be present even when empty. Each review becomes a map
						// with five keys: user_name, user_image (URL-decoded), comments, ratings
						// and title.
						JSONArray aReviewArray = aArrayContent
								.getJSONArray("reviews");

						ArrayList<HashMap<String, String>> aReviewArrayList = new ArrayList<HashMap<String, String>>();
						for (int aReviewCount = 0; aReviewCount < aReviewArray
								.length(); aReviewCount++) {

							// The cast assumes each review is an object. Any other element throws
							// ClassCastException, which the generic catch also turns into server
							// failure.
							JSONObject aReviewResponse = (JSONObject) aReviewArray
									.get(aReviewCount);
							Log.e("RESPONSE", " " + aReviewResponse);

							HashMap<String, String> aMap = new HashMap<String, String>();
							aMap.put("user_name", aReviewResponse
									.getString("user_name"));
							aMap.put("user_image", URLDecoder.decode(aReviewResponse
									.getString("user_image"), "utf-8"));
							aMap.put("comments", aReviewResponse
									.getString("comments"));
							aMap.put("ratings", aReviewResponse
									.getString("ratings"));
							aMap.put("title", aReviewResponse.getString
									("title"));

							aReviewArrayList.add(aMap);
						}
						aDetailsInfo
								.setMyReviewsArray(aReviewArrayList);
						aHospitalDetailInfos.add(aDetailsInfo);
					}
					myReturnValues
							.setHospitalDetailInfoList(aHospitalDetailInfos);

					// Unlike getReviewSearchList and getAllReviews, "total_count" is optional
					// here; without it the page count stays unset.
					if(aResponseObject.has("total_count")){
						myReturnValues.setTotalPageCount(aResponseObject.getString("total_count"));
					}
				}

			} catch (Exception aError) {
				aError.printStackTrace();
				myReturnValues.setResponseCode(WEB_SERVICE_RESPONSE_SERVER_FAILURE);
				myReturnValues
						.setResonseMessage(WEB_SERVICE_RESPONSE_MESSAGE_FAILURE);
			}

		} catch (Exception aError) {
			aError.printStackTrace();
			myReturnValues.setResponseCode(WEB_SERVICE_RESPONSE_SERVER_FAILURE);
			myReturnValues
					.setResonseMessage(WEB_SERVICE_RESPONSE_MESSAGE_FAILURE);
		}

		aHttpClient.getConnectionManager().shutdown();
		return myReturnValues;
	}

	/**
	 * Posts a review to web_services/write_review and returns only the response code and message.
	 * Any exception reports WEB_SERVICE_RESPONSE_SERVER_FAILURE.
	 */
	public MHAReturnValues writeReview(String aId, String aUserId,
			String aOverallRating, String aTitle, String aComments,
			String aPatientType, String aPatientName,
			String aMedicalRecordNumber, String aMonthOfTreatMent,
			String aInfraStructure, String aCleanline, String aWaitingTime,
			String aDoctors, String aNursingCare, String aSpeedOfDelivery,
			String aRecommend, String aUserImages) {

		/***
		 * Initialization
		 * ********************************************************************
		 */
		myReturnValues = new MHAReturnValues();
		HttpResponse aResponse;
		StatusLine aStatus;
		String aResponseXMLString = "";
		HttpClient aHttpClient = new DefaultHttpClient();
		HttpPost httppost;

		/***
		 * Request string
		 * **********************************************************************
		 */

		try {
			httppost = new HttpPost(IP + "web_services/write_review");
			try {

				// Add your data
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						2);
				nameValuePairs
						.add(new BasicNameValuePair("auth", getAuthString()));
				// The case here is plain JSON, not Base64. It is URL-encoded here, and the form
				// entity encodes it again, so after the server decodes the form the value is still
				// percent-encoded once.
				nameValuePairs.add(new BasicNameValuePair("case",
						URLEncoder.encode(writeReviewCaseString(aId, aUserId,
								aOverallRating, aTitle, aComments, aPatientType,
								aPatientName, aMedicalRecordNumber,
								aMonthOfTreatMent, aInfraStructure, aCleanline,
								aWaitingTime, aDoctors, aNursingCare,
								aSpeedOfDelivery, aRecommend, aUserImages),
								"utf-8")));

				httppost
						.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			} catch (Exception e) {
				e.printStackTrace();
				myReturnValues.setResponseCode(WEB_SERVICE_RESPONSE_SERVER_FAILURE);
				myReturnValues
						.setResonseMessage(WEB_SERVICE_RESPONSE_MESSAGE_FAILURE);

			}

			/***
			 * GET THE RESPONSE FOR FROM THE SERVER
			 * ********************************************************
			 */
			aResponse = aHttpClient.execute(httppost);

			aStatus = aResponse.getStatusLine();

			// Only a 200 body is read; an empty string then fails to parse and sets the server
			// failure code.
			if (aStatus.getStatusCode() == 200) {

				BufferedReader aBufferedReader = new BufferedReader(
						new InputStreamReader(aResponse.getEntity()
								.getContent()));
				StringBuilder aBuilder = new StringBuilder();
				String aLine;
				while ((aLine = aBufferedReader.readLine()) != null) {

					aBuilder.append(aLine);
				}
				aResponseXMLString = aBuilder.toString();
			}
			/***
			 * PARSING THE RESPONSE FOR FROM THE SERVER
			 * ********************************************************
			 */
			try {
				Log.e("RESPONSE XML", "RESPONSE " + aResponseXMLString);
				JSONObject aJsonReponse = new JSONObject(aResponseXMLString);
				JSONObject aResponseInfo = aJsonReponse.getJSONObject
						("response");
				myReturnValues.setResponseCode(aResponseInfo.getString
						("response_code"));
				myReturnValues.setResonseMessage(aResponseInfo.getString
						("response_msg"));

			} catch (Exception aError) {
				aError.printStackTrace();
				myReturnValues.setResponseCode(WEB_SERVICE_RESPONSE_SERVER_FAILURE);
				myReturnValues
						.setResonseMessage(WEB_SERVICE_RESPONSE_MESSAGE_FAILURE);
			}

		} catch (Exception aError) {
			aError.printStackTrace();
			myReturnValues.setResponseCode(WEB_SERVICE_RESPONSE_SERVER_FAILURE);
			myReturnValues
					.setResonseMessage(WEB_SERVICE_RESPONSE_MESSAGE_FAILURE);
		}

		aHttpClient.getConnectionManager().shutdown();
		return myReturnValues;
	}

	/**
	 * Sends the username as a Base64 "forgetpassword" case by GET to web_services/forgotPassword
	 * and returns only the code and message. Both catches report WEB_SERVICE_RESPONSE_FAILURE
	 * rather than the server failure code used by the listing calls.
	 */
	public MHAReturnValues forgotPassword(String aUserName) {

		/***
		 * Initialization
		 * ********************************************************************
		 */
		myReturnValues = new MHAReturnValues();
		HttpResponse aResponse;
		StatusLine aStatus;
		String aResponseXMLString = "";
		HttpClient aHttpClient = new DefaultHttpClient();
		HttpGet aHttpGetReq;

		/***
		 * Request string
		 * **********************************************************************
		 */
		String aHttpGet = "";

		try {

			// The case is URL-encoded so the Base64 '+', '/', '=' and line breaks survive in the
			// query.
			aHttpGet = IP + "web_services/forgotPassword?auth="
					+ URLEncoder.encode(getAuthString(), "utf-8") + "&case="
					+ URLEncoder.encode(getForgotPasswordCaseString(aUserName), "utf-8");
			Log.e("Forget Password", aHttpGet);

			aHttpGetReq = new HttpGet(aHttpGet);

			/***
			 * GET THE RESPONSE FOR FROM THE SERVER
			 * ********************************************************
			 */
			aResponse = aHttpClient.execute(aHttpGetReq);

			aStatus = aResponse.getStatusLine();

			if (aStatus.getStatusCode() == 200) {

				BufferedReader aBufferedReader = new BufferedReader(
						new InputStreamReader(aResponse.getEntity()
								.getContent()));
				StringBuilder aBuilder = new StringBuilder();
				String aLine;
				while ((aLine = aBufferedReader.readLine()) != null) {

					aBuilder.append(aLine);
				}
				aResponseXMLString = aBuilder.toString();
			}
			/***
			 * PARSING THE RESPONSE FOR FROM THE SERVER
			 * ********************************************************
			 */
			try {
				Log.e("RESPONSE XML", "RESPONSE " + aResponseXMLString);
				JSONObject aJsonReponse = new JSONObject(aResponseXMLString);
				JSONObject aResponseInfo = aJsonReponse.getJSONObject
						("response");
				myReturnValues.setResponseCode(aResponseInfo.getString
						("response_code"));
				myReturnValues.setResonseMessage(aResponseInfo.getString
						("response_msg"));
				Log.e("Response code", " "
						+ aResponseInfo.getString("response_msg"));

			} catch (Exception aError) {
				aError.printStackTrace();
				myReturnValues.setResponseCode(WEB_SERVICE_RESPONSE_FAILURE);
				myReturnValues
						.setResonseMessage(WEB_SERVICE_RESPONSE_MESSAGE_FAILURE);

			}

		} catch (Exception aError) {
			aError.printStackTrace();
			myReturnValues.setResponseCode(WEB_SERVICE_RESPONSE_FAILURE);
			myReturnValues
					.setResonseMessage(WEB_SERVICE_RESPONSE_MESSAGE_FAILURE);
		}

		aHttpClient.getConnectionManager().shutdown();
		return myReturnValues;
	}

	/**
	 * Registers a device token by GET to web_services/submitRegistrationId, using a Base64
	 * "submitRegistrationId" case with user id, user type, device type and token. Only the code
	 * and message come back, and both catches report WEB_SERVICE_RESPONSE_FAILURE.
	 */
	public MHAReturnValues sendPushNotificationRegId(String aUserId,
			String aUserType, String aDeviceType, String aDeviceToken) {

		/***
		 * Initialization
		 * ********************************************************************
		 */
		myReturnValues = new MHAReturnValues();
		HttpResponse aResponse;
		StatusLine aStatus;
		String aResponseXMLString = "";
		HttpClient aHttpClient = new DefaultHttpClient();
		HttpGet aHttpGetReq;

		/***
		 * Request string
		 * **********************************************************************
		 */
		String aHttpGet = "";

		try {

			aHttpGet = IP + "web_services/submitRegistrationId?auth="
					+ URLEncoder.encode(getAuthString(), "utf-8") + "&case="
					+ URLEncoder.encode(getPushNotificationRegIdCaseString(aUserId, aUserType,
							aDeviceType, aDeviceToken), "utf-8");
			Log.e("sendPushNotificationRegId", aHttpGet);

			aHttpGetReq = new HttpGet(aHttpGet);

			/***
			 * GET THE RESPONSE FOR FROM THE SERVER
			 * ********************************************************
			 */
			aResponse = aHttpClient.execute(aHttpGetReq);

			aStatus = aResponse.getStatusLine();

			if (aStatus.getStatusCode() == 200) {

				BufferedReader aBufferedReader = new BufferedReader(
						new InputStreamReader(aResponse.getEntity()
								.getContent()));
				StringBuilder aBuilder = new StringBuilder();
				String aLine;
				while ((aLine = aBufferedReader.readLine()) != null) {

					aBuilder.append(aLine);
				}
				aResponseXMLString = aBuilder.toString();
			}
			/***
			 * PARSING THE RESPONSE FOR FROM THE SERVER
			 * ********************************************************
			 */
			try {
				Log.e("RESPONSE XML", "RESPONSE " + aResponseXMLString);
				JSONObject aJsonReponse = new JSONObject(aResponseXMLString);
				JSONObject aResponseInfo = aJsonReponse.getJSONObject
						("response");
				myReturnValues.setResponseCode(aResponseInfo.getString
						("response_code"));
				myReturnValues.setResonseMessage(aResponseInfo.getString
						("response_msg"));
				Log.e("Response code", " "
						+ aResponseInfo.getString("response_msg"));

			} catch (Exception aError) {
				aError.printStackTrace();
				myReturnValues.setResponseCode(WEB_SERVICE_RESPONSE_FAILURE);
				myReturnValues
						.setResonseMessage(WEB_SERVICE_RESPONSE_MESSAGE_FAILURE);

			}

		} catch (Exception aError) {
			aError.printStackTrace();
			myReturnValues.setResponseCode(WEB_SERVICE_RESPONSE_FAILURE);
			myReturnValues
					.setResonseMessage(WEB_SERVICE_RESPONSE_MESSAGE_FAILURE);
		}

		aHttpClient.getConnectionManager().shutdown();
		return myReturnValues;
	}

	/**
	 * Fetches filter choices by GET to web_services/getFilters. On a success code, each
	 * "filter_info" element becomes a map with FILTER_TITLE from "title" and FILTER_ID from "id".
	 * Any exception reports server failure.
	 */
	public MHAReturnValues getFilters(String aArea, String aLocationID,
			String aLocation, String aType) {

		/***
		 * Initialization
		 * ********************************************************************
		 */
		myReturnValues = new MHAReturnValues();
		HttpResponse aResponse;
		StatusLine aStatus;
		String aResponseXMLString = "";
		HttpClient aHttpClient = new DefaultHttpClient();
		HttpGet aHttpGetReq;
		// Declared before the request but attached only on success. An empty "filter_info" array
		// gives an empty list, and a non-success code leaves the filter list unset.
		ArrayList<HashMap<String, String>> aFilterList = new ArrayList<HashMap<String, String>>();

		/***
		 * Request string
		 * **********************************************************************
		 */
		String aHttpGet = "";

		try {

			aHttpGet = IP + "web_services/getFilters?auth="
					+ URLEncoder.encode(getAuthString(), "utf-8") + "&case="
					+ URLEncoder.encode(getFilterCaseString(aArea, aLocationID, aLocation,aType), "utf-8");
			Log.e(TAG, " " + aHttpGet);

			aHttpGetReq = new HttpGet(aHttpGet);

			/***
			 * GET THE RESPONSE FOR FROM THE SERVER
			 * ********************************************************
			 */
			aResponse = aHttpClient.execute(aHttpGetReq);

			aStatus = aResponse.getStatusLine();

			if (aStatus.getStatusCode() == 200) {

				BufferedReader aBufferedReader = new BufferedReader(
						new InputStreamReader(aResponse.getEntity()
								.getContent()));
				StringBuilder aBuilder = new StringBuilder();
				String aLine;
				while ((aLine = aBufferedReader.readLine()) != null) {

					aBuilder.append(aLine);
				}
				aResponseXMLString = aBuilder.toString();
			}
			/***
			 * PARSING THE RESPONSE FOR FROM THE SERVER
			 * ********************************************************
			 */
			try {
				Log.e("RESPONSE XML", "RESPONSE " + aResponseXMLString);
				JSONObject aJsonReponse = new JSONObject(aResponseXMLString);
				JSONObject aResponseInfo = aJsonReponse.getJSONObject
						("response");
				myReturnValues.setResponseCode(aResponseInfo.getString
						("response_code"));
				myReturnValues.setResonseMessage(aResponseInfo.getString
						("response_msg"));
				Log.e("Response code", " "
						+ aResponseInfo.getString("response_msg"));
				//if success
				if (myReturnValues.getResponseCode().trim()
						.equals(WEB_SERVICE_RESPONSE_SUCCESS)) {
					JSONArray aFilterInfo = aJsonReponse.getJSONArray
							("filter_info");
					for (int aCount = 0; aCount < aFilterInfo
							.length(); aCount++) {
						HashMap<String, String> aMap = new HashMap<String, String>();
						JSONObject aFilterDetails = aFilterInfo
								.getJSONObject(aCount);
						aMap.put(MHAReturnValues.FILTER_TITLE, aFilterDetails.getString
								("title"));
						aMap.put(MHAReturnValues.FILTER_ID, aFilterDetails.getString("id"));
						aFilterList.add(aMap);
					}
					myReturnValues.setFilterList(aFilterList);
				}

			} catch (Exception aError) {
				aError.printStackTrace();
				myReturnValues.setResponseCode(WEB_SERVICE_RESPONSE_SERVER_FAILURE);
				myReturnValues
						.setResonseMessage(WEB_SERVICE_RESPONSE_MESSAGE_FAILURE);
			}

		} catch (Exception aError) {
			aError.printStackTrace();
			myReturnValues.setResponseCode(WEB_SERVICE_RESPONSE_SERVER_FAILURE);
			myReturnValues
					.setResonseMessage(WEB_SERVICE_RESPONSE_MESSAGE_FAILURE);
		}

		aHttpClient.getConnectionManager().shutdown();
		return myReturnValues;
	}

	/**
	 * Fetches location choices by GET to web_services/getLocation and reads the "location" array.
	 * Each entry becomes the same map shape as in getFilters, using the same FILTER_TITLE and
	 * FILTER_ID keys and the same setFilterList, so code that reads one can read the other.
	 */
	public MHAReturnValues getLocation(String aLocationType, String aCountryId,
			String aStateId, String aCityId) {

		/***
		 * Initialization
		 * ********************************************************************
		 */
		myReturnValues = new MHAReturnValues();
		HttpResponse aResponse;
		StatusLine aStatus;
		String aResponseXMLString = "";
		HttpClient aHttpClient = new DefaultHttpClient();
		HttpGet aHttpGetReq;
		ArrayList<HashMap<String, String>> aFilterList = new ArrayList<HashMap<String, String>>();

		/***
		 * Request string
		 * **********************************************************************
		 */
		String aHttpGet = "";

		try {

			// aCityId is passed before aStateId to match getLocationCaseString's parameter order,
			// which differs from this method's own order.
			aHttpGet = IP + "web_services/getLocation?auth="
					+ URLEncoder.encode(getAuthString(), "utf-8") + "&case="
					+ URLEncoder.encode(getLocationCaseString(aLocationType, aCountryId, aCityId,
							aStateId), "utf-8");
			Log.e(TAG, " " + aHttpGet);

			aHttpGetReq = new HttpGet(aHttpGet);

			/***
			 * GET THE RESPONSE FOR FROM THE SERVER
			 * ********************************************************
			 */
			aResponse = aHttpClient.execute(aHttpGetReq);

			aStatus = aResponse.getStatusLine();

			if (aStatus.getStatusCode() == 200) {

				BufferedReader aBufferedReader = new BufferedReader(
						new InputStreamReader(aResponse.getEntity()
								.getContent()));
				StringBuilder aBuilder = new StringBuilder();
				String aLine;
				while ((aLine = aBufferedReader.readLine()) != null) {

					aBuilder.append(aLine);
				}
				aResponseXMLString = aBuilder.toString();
			}
			/***
			 * PARSING THE RESPONSE FOR FROM THE SERVER
			 * ********************************************************
			 */
			try {
				Log.e("RESPONSE XML", "RESPONSE " + aResponseXMLString);
				JSONObject aJsonReponse = new JSONObject(aResponseXMLString);
				JSONObject aResponseInfo = aJsonReponse.getJSONObject
						("response");
				myReturnValues.setResponseCode(aResponseInfo.getString
						("response_code"));
				myReturnValues.setResonseMessage(aResponseInfo.getString
						("response_msg"));
				Log.e("Response code", " "
						+ aResponseInfo.getString("response_msg"));
				//if success
				if (myReturnValues.getResponseCode().trim()
						.equals(WEB_SERVICE_RESPONSE_SUCCESS)) {
					JSONArray aFilterInfo = aJsonReponse.getJSONArray
							("location");
					for (int aCount = 0; aCount < aFilterInfo
							.length(); aCount++) {
						HashMap<String, String> aMap = new HashMap<String, String>();
						JSONObject aFilterDetails = aFilterInfo
								.getJSONObject(aCount);
						aMap.put(MHAReturnValues.FILTER_TITLE, aFilterDetails.getString
								("title"));
						aMap.put(MHAReturnValues.FILTER_ID, aFilterDetails.getString("id"));
						aFilterList.add(aMap);
					}
					// The list replaces whatever setFilterList held, since each call starts from a
					// new result object.
					myReturnValues.setFilterList(aFilterList);
				}

			} catch (Exception aError) {
				aError.printStackTrace();
				myReturnValues.setResponseCode(WEB_SERVICE_RESPONSE_SERVER_FAILURE);
				myReturnValues
						.setResonseMessage(WEB_SERVICE_RESPONSE_MESSAGE_FAILURE);
			}

		} catch (Exception aError) {
			aError.printStackTrace();
			myReturnValues.setResponseCode(WEB_SERVICE_RESPONSE_SERVER_FAILURE);
			myReturnValues
					.setResonseMessage(WEB_SERVICE_RESPONSE_MESSAGE_FAILURE);
		}

		aHttpClient.getConnectionManager().shutdown();
		return myReturnValues;
	}

	/**
	 * Searches organizations by GET to web_services/searchHospital. Each "hospital_info" element
	 * nests "UserGroup", "Organization" and "PermanentAddress" objects, which are flattened into
	 * one map of SEARCH_REVIEW_LIST_* keys. Any exception reports server failure.
	 */
	public MHAReturnValues getReviewSearchList(String aCity, String aSearchTxt,
			String aCategoryType,String aPageCount,String aTotalCount) {

		/***
		 * Initialization
		 * ********************************************************************
		 */
		myReturnValues = new MHAReturnValues();
		HttpResponse aResponse;
		StatusLine aStatus;
		String aResponseXMLString = "";
		HttpClient aHttpClient = new DefaultHttpClient();
		HttpGet aHttpGetReq;
		ArrayList<HashMap<String, String>> aReviewSearchList = new ArrayList<HashMap<String, String>>();

		/***
		 * Request string
		 * **********************************************************************
		 */
		String aHttpGet = "";

		try {

			aHttpGet = IP + "web_services/searchHospital?auth="
					+ URLEncoder.encode(getAuthString(), "utf-8") + "&case="
					+ URLEncoder.encode(getReviewSearchCaseString(aCity, aSearchTxt,
							aCategoryType,aPageCount,aTotalCount), "utf-8");
			Log.e(TAG, " " + aHttpGet);

			aHttpGetReq = new HttpGet(aHttpGet);

			/***
			 * GET THE RESPONSE FOR FROM THE SERVER
			 * ********************************************************
			 */
			aResponse = aHttpClient.execute(aHttpGetReq);

			aStatus = aResponse.getStatusLine();

			if (aStatus.getStatusCode() == 200) {

				BufferedReader aBufferedReader = new BufferedReader(
						new InputStreamReader(aResponse.getEntity()
								.getContent()));
				StringBuilder aBuilder = new StringBuilder();
				String aLine;
				while ((aLine = aBufferedReader.readLine()) != null) {

					aBuilder.append(aLine);
				}
				aResponseXMLString = aBuilder.toString();
			}
			/***
			 * PARSING THE RESPONSE FOR FROM THE SERVER
			 * ********************************************************
			 */
			try {
				Log.e("RESPONSE XML", "RESPONSE " + aResponseXMLString);
				JSONObject aJsonReponse = new JSONObject(aResponseXMLString);
				JSONObject aResponseInfo = aJsonReponse.getJSONObject
						("response");
				myReturnValues.setResponseCode(aResponseInfo.getString
						("response_code"));
				myReturnValues.setResonseMessage(aResponseInfo.getString
						("response_msg"));

				if (myReturnValues.getResponseCode().trim()
						.equals(WEB_SERVICE_RESPONSE_SUCCESS)) {
					JSONArray aHospitalInfo = aJsonReponse.getJSONArray
							("hospital_info");
					for (int aCount = 0; aCount < aHospitalInfo
							.length(); aCount++) {
						HashMap<String, String> aMap = new HashMap<String, String>();
						JSONObject aHospitalDetails = aHospitalInfo
								.getJSONObject(aCount);
						// The type comes from "UserGroup". The name, id ("Org_id"), rating,
						// specialization and review count all come from "Organization". A missing
						// nested object or key fails the whole search.
						aMap.put(MHAReturnValues.SEARCH_REVIEW_LIST_TYPE,aHospitalDetails.getJSONObject("UserGroup").getString
								("title"));
						aMap.put(MHAReturnValues.SEARCH_REVIEW_LIST_NAME, aHospitalDetails.getJSONObject("Organization").getString
								("title"));
						aMap.put(MHAReturnValues.SEARCH_REVIEW_LIST_ID,aHospitalDetails.getJSONObject
								("Organization").getString("Org_id"));
						// The four address parts are joined with ", ". For example area "X", city
						// "Y", state "Z" and country "W" give "X, Y, Z, W", and a JSON null part
						// shows as "null".
						aMap.put(MHAReturnValues.SEARCH_REVIEW_LIST_ADDRESS,aHospitalDetails.getJSONObject
								("PermanentAddress").getString("area_title")+", "+
								aHospitalDetails.getJSONObject
										("PermanentAddress").getString("city_title") +", "+
								aHospitalDetails.getJSONObject
										("PermanentAddress").getString("state_title") +", "+
								aHospitalDetails.getJSONObject
										("PermanentAddress").getString("country_title"));
						aMap.put(MHAReturnValues.SEARCH_REVIEW_LIST_RATING,aHospitalDetails.getJSONObject
								("Organization").getString("overall"));
						aMap.put(MHAReturnValues.SEARCH_REVIEW_LIST_DOCTOR_SPECIALIZATION,aHospitalDetails.getJSONObject
								("Organization").getString("specialization_title"));
						aMap.put(MHAReturnValues.SEARCH_REVIEW_LIST_REVIEW_COUNT,aHospitalDetails.getJSONObject
								("Organization").getString("total_reviews"));
						aReviewSearchList.add(aMap);
					}
					// "total_count" is required here. Without it the call reports failure even
					// though the list parsed, and the list is not attached because that setter
					// comes next.
					myReturnValues.setTotalPageCount(aJsonReponse.getString("total_count"));
					myReturnValues.setReviewSearchList(aReviewSearchList);
				}

			} catch (Exception aError) {
				aError.printStackTrace();
				myReturnValues.setResponseCode(WEB_SERVICE_RESPONSE_SERVER_FAILURE);
				myReturnValues
						.setResonseMessage(WEB_SERVICE_RESPONSE_MESSAGE_FAILURE);
			}

		} catch (Exception aError) {
			aError.printStackTrace();
			myReturnValues.setResponseCode(WEB_SERVICE_RESPONSE_SERVER_FAILURE);
			myReturnValues
					.setResonseMessage(WEB_SERVICE_RESPONSE_MESSAGE_FAILURE);
		}

		aHttpClient.getConnectionManager().shutdown();
		return myReturnValues;
	}

	/**
	 * Posts profile changes to web_services/editProfile and returns only the code and message. The
	 * inner catch reports WEB_SERVICE_RESPONSE_FAILURE for a bad or empty reply, and the outer one
	 * reports WEB_SERVICE_RESPONSE_SERVER_FAILURE for a request failure.
	 */
	public MHAReturnValues updateUserInfo(String aUserIdStr,
			String aFirstNameStr, String aLastNameStr, String aCountryStr,
			String aAddresStr, String aStateStr, String aCityStr,
			String aAreaStr, String aZipcodeStr, String aPhoneNumberStr,
			String aMobileNumberStr, String aEmailStr, String aPasswordStr,
			String aDOBStr, String aGenderStr, String aUserImage) {

		/***
		 * Initialization
		 * ********************************************************************
		 */
		myReturnValues = new MHAReturnValues();
		HttpPost httppost;
		HttpResponse aResponse;
		String aResponseXMLString = "";
		HttpClient aHttpClient = new DefaultHttpClient();

		// The request is built outside the try. A malformed base URL makes HttpPost throw
		// IllegalArgumentException straight to the caller instead of becoming a failure code.
		httppost = new HttpPost(IP + "web_services/editProfile");

		/***
		 * Request string
		 * **********************************************************************
		 */

		try {

			// Add your data
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
					2);
			nameValuePairs.add(new BasicNameValuePair("auth",
					getAuthString()));
			// The arguments follow getUpdateAccountCaseString's parameter order (last name,
			// gender, first name, user id, ...), not this method's. Like writeReview, the plain
			// JSON case is URL-encoded here and then form-encoded again.
			nameValuePairs.add(new BasicNameValuePair("case",
					URLEncoder.encode(getUpdateAccountCaseString(aLastNameStr,
							aGenderStr, aFirstNameStr, aUserIdStr,
							aDOBStr, aAddresStr, aCountryStr,
							aStateStr, aCityStr, aAreaStr,
							aZipcodeStr, aPhoneNumberStr,
							aMobileNumberStr, aEmailStr, aPasswordStr, aUserImage), "utf-8")));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			/***
			 * GET THE RESPONSE FOR FROM THE SERVER
			 * ********************************************************
			 */
			aResponse = aHttpClient.execute(httppost);

			// Logged after execute, and only the request line is shown.
			Log.e("encode", "" + httppost.toString());

			if (aResponse.getStatusLine().getStatusCode() == 200) {

				BufferedReader aBufferedReader = new BufferedReader(
						new InputStreamReader(aResponse.getEntity()
								.getContent()));
				StringBuilder aBuilder = new StringBuilder();
				String aLine;
				while ((aLine = aBufferedReader.readLine()) != null) {

					aBuilder.append(aLine);
				}
				aResponseXMLString = aBuilder.toString();
			}
			/***
			 * PARSING THE RESPONSE FOR FROM THE SERVER
			 * ********************************************************
			 */
			try {
				Log.e("RESPONSE XML", "RESPONSE " + aResponseXMLString);
				// The raw reply is also written to the log file through TRIWriteLogFile before it
				// is parsed.
				TRIWriteLogFile.writeLog(aResponseXMLString);

				TRIWriteLogFile.writeLog(aResponseXMLString);
				JSONObject aJsonReponse = new JSONObject(
						aResponseXMLString);
				JSONObject aResponseInfo = aJsonReponse
						.getJSONObject("response");
				myReturnValues.setResonseMessage(aResponseInfo
						.getString("response_msg"));
				myReturnValues.setResponseCode(aResponseInfo
						.getString("response_code"));
				Log.e("Response code", " " + aResponseInfo.getString("response_msg"));

			} catch (Exception aError) {
				aError.printStackTrace();
				myReturnValues.setResponseCode(WEB_SERVICE_RESPONSE_FAILURE);
				myReturnValues
						.setResonseMessage(WEB_SERVICE_RESPONSE_MESSAGE_FAILURE);
			}

		} catch (Exception e) {
			e.printStackTrace();
			myReturnValues.setResponseCode(WEB_SERVICE_RESPONSE_SERVER_FAILURE);
			myReturnValues
					.setResonseMessage(WEB_SERVICE_RESPONSE_MESSAGE_FAILURE);
		}
		aHttpClient.getConnectionManager().shutdown();
		return myReturnValues;
	}

	/**
	 * Pages through reviews by GET to web_services/get_reviews with a Base64 "getallreviews" case.
	 * On a success code, each "reviews_info" element becomes an AllReviewInfo, and the total page
	 * count is set. Any exception reports server failure.
	 */
	public MHAReturnValues getAllReviews(String aId, String aSortBy,
			String aPageCount, String aTotalCount) {

		Log.e("Enter", " Enter");

		/***
		 * Initialization
		 * ********************************************************************
		 */
		myReturnValues = new MHAReturnValues();
		MHAReturnValues.AllReviewInfo aAllReviewInfo;

		ArrayList<MHAReturnValues.AllReviewInfo> aAllReviewInfos = new ArrayList<MHAReturnValues.AllReviewInfo>();
		HttpGet aHttpGetReq;
		String aResponseXMLString = "";
		HttpClient aHttpClient = new DefaultHttpClient();
		HttpResponse aResponse;

		/***
		 * Request string
		 * **********************************************************************
		 */
		String aHttpGet = "";
		try {

			// The case is URL-encoded for the query, like the other GET calls.
			aHttpGet = IP + "web_services/get_reviews" + "?auth="
					+ URLEncoder.encode(getAuthString(), "utf-8") + "&case="
					+ URLEncoder.encode(getAllReviewCaseString(aId, aSortBy, aPageCount,
							aTotalCount), "utf-8");
			Log.e("Enter", " " + aHttpGet);
			aHttpGetReq = new HttpGet(aHttpGet);
			/***
			 * GET THE RESPONSE FOR FROM THE SERVER
			 * ********************************************************
			 */
			aResponse = aHttpClient.execute(aHttpGetReq);

			StatusLine aStatus = aResponse.getStatusLine();
			if (aStatus.getStatusCode() == 200) {

				BufferedReader aBufferedReader = new BufferedReader(
						new InputStreamReader(aResponse.getEntity()
								.getContent()));
				StringBuilder aBuilder = new StringBuilder();
				String aLine;
				while ((aLine = aBufferedReader.readLine()) != null) {
					aBuilder.append(aLine);
				}
				aResponseXMLString = aBuilder.toString();
			}
			/***
			 * PARSING THE RESPONSE FOR FROM THE SERVER
			 * ********************************************************
			 */
			try {

				Log.e("RESPONSE XML", "RESPONSE " + aResponseXMLString);
				JSONObject aJsonReponse = new JSONObject(aResponseXMLString);
				JSONObject aResponseInfo = aJsonReponse.getJSONObject
						("response");
				myReturnValues.setResponseCode(aResponseInfo
						.getString("response_code"));
				myReturnValues.setResonseMessage(aResponseInfo
						.getString("response_msg"));
				Log.e("Response code", " "
						+ aResponseInfo.getString("response_msg"));

				if (myReturnValues.getResponseCode().trim()
						.equals(WEB_SERVICE_RESPONSE_SUCCESS)) {

					JSONArray aAllReviewInfoArray = aJsonReponse
							.getJSONArray("reviews_info");

					for (int aCount = 0; aCount < aAllReviewInfoArray.length(); aCount++) {
						JSONObject aAllReviewDetails = aAllReviewInfoArray
								.getJSONObject(aCount);

						// Each review gets a new AllReviewInfo from the result's factory.
						// user_name, comments, ratings and user_image are all required.
						aAllReviewInfo = myReturnValues
								.getAllReviewInfoInstance();
						aAllReviewInfo
								.setAllReviewInfoName(aAllReviewDetails
										.getString("user_name"));
						aAllReviewInfo
								.setAllReviewInfoDescription
										(aAllReviewDetails
												.getString("comments"));
						aAllReviewInfo.setAllReviewInfoRating
								(aAllReviewDetails
								.getString
										("ratings"));
						// The image URL is URL-decoded before it is stored, as in getHospitalList.
						aAllReviewInfo.setAllReviewInfoImageUrl
								(URLDecoder.decode(aAllReviewDetails.getString
                                        ("user_image"), "utf-8"));
						aAllReviewInfos.add(aAllReviewInfo);
					}
					// "total_count" is required on success, so a reply without it reports failure
					// and the parsed list is dropped.
					myReturnValues.setTotalPageCount(aJsonReponse.getString("total_count"));
					myReturnValues.setAllReviewInfoList(aAllReviewInfos);
					Log.e("TOTAL COUNT"," "+myReturnValues.getTotalPageCount());
				}

			} catch (Exception aError) {

				aError.printStackTrace();
				myReturnValues.setResponseCode(WEB_SERVICE_RESPONSE_SERVER_FAILURE);
				myReturnValues
						.setResonseMessage(WEB_SERVICE_RESPONSE_MESSAGE_FAILURE);
			}

		} catch (Exception aError) {
			aError.printStackTrace();
			myReturnValues.setResponseCode(WEB_SERVICE_RESPONSE_SERVER_FAILURE);
			myReturnValues
					.setResonseMessage(WEB_SERVICE_RESPONSE_MESSAGE_FAILURE);
		}

		/*
		 * Release the connections held by the client.
		 */
		aHttpClient.getConnectionManager().shutdown();
		return myReturnValues;

	}

	/**
	 * Sends a blood bank review by GET to web_services/write_review_bloodbank and returns only the
	 * code and message. A bad or empty reply gives WEB_SERVICE_RESPONSE_FAILURE; a request failure
	 * gives WEB_SERVICE_RESPONSE_SERVER_FAILURE.
	 */
	public MHAReturnValues updateBloodBankReviewInfo(String aBloodbanksId,
			String aOverAll, String aTitle, String aDescription, String aUserID) {

		/***
		 * Initialization
		 * ********************************************************************
		 */
		myReturnValues = new MHAReturnValues();
		HttpResponse aResponse;
		StatusLine aStatus;
		String aResponseXMLString = "";
		HttpClient aHttpClient = new DefaultHttpClient();
		HttpGet aHttpGetReq;

		/***
		 * Request string
		 * **********************************************************************
		 */
		String aHttpGet = "";

		try {

			// All review fields travel in the query as a URL-encoded Base64 case.
			aHttpGet = IP + "web_services/write_review_bloodbank?auth="
					+ URLEncoder.encode(getAuthString(), "utf-8") + "&case="
					+ URLEncoder.encode(getBloodBankReviewCaseString(aBloodbanksId,
							aOverAll, aTitle, aDescription, aUserID), "utf-8");
			Log.e(TAG, " " + aHttpGet);

			aHttpGetReq = new HttpGet(aHttpGet);

			/***
			 * GET THE RESPONSE FOR FROM THE SERVER
			 * ********************************************************
			 */
			aResponse = aHttpClient.execute(aHttpGetReq);

			aStatus = aResponse.getStatusLine();

			if (aStatus.getStatusCode() == 200) {

				BufferedReader aBufferedReader = new BufferedReader(
						new InputStreamReader(aResponse.getEntity()
								.getContent()));
				StringBuilder aBuilder = new StringBuilder();
				String aLine;
				while ((aLine = aBufferedReader.readLine()) != null) {

					aBuilder.append(aLine);
				}
				aResponseXMLString = aBuilder.toString();
			}
			/***
			 * PARSING THE RESPONSE FOR FROM THE SERVER
			 * ********************************************************
			 */
			try {
				Log.e("RESPONSE XML", "RESPONSE " + aResponseXMLString);
				JSONObject aJsonReponse = new JSONObject(aResponseXMLString);
				JSONObject aResponseInfo = aJsonReponse.getJSONObject
						("response");
				myReturnValues.setResponseCode(aResponseInfo
						.getString("response_code"));
				myReturnValues.setResonseMessage(aResponseInfo
						.getString("response_msg"));

			} catch (Exception aError) {
				aError.printStackTrace();
				myReturnValues.setResponseCode(WEB_SERVICE_RESPONSE_FAILURE);
				myReturnValues
						.setResonseMessage(WEB_SERVICE_RESPONSE_MESSAGE_FAILURE);

			}

		} catch (Exception aError) {
			aError.printStackTrace();
			myReturnValues.setResponseCode(WEB_SERVICE_RESPONSE_SERVER_FAILURE);
			myReturnValues
					.setResonseMessage(WEB_SERVICE_RESPONSE_MESSAGE_FAILURE);
		}

		aHttpClient.getConnectionManager().shutdown();
		return myReturnValues;
	}

	/**
	 * Sends a doctor review by GET to web_services/write_review_doctor and returns only the code
	 * and message. The failure codes are split the same way as in updateBloodBankReviewInfo.
	 */
	public MHAReturnValues updateDoctorsReviewInfo(String aDoctorsId,
			String aOverall, String aProfessional, String aExplained,
			String aSufficient, String aGenuine, String aRecomment,
			String aUserID) {

		/***
		 * Initialization
		 * ********************************************************************
		 */
		myReturnValues = new MHAReturnValues();
		HttpResponse aResponse;
		StatusLine aStatus;
		String aResponseXMLString = "";
		HttpClient aHttpClient = new DefaultHttpClient();
		HttpGet aHttpGetReq;

		/***
		 * Request string
		 * **********************************************************************
		 */
		String aHttpGet = "";

		try {

			aHttpGet = IP + "web_services/write_review_doctor?auth="
					+ URLEncoder.encode(getAuthString(), "utf-8") + "&case="
					+ URLEncoder.encode(getDoctorsReviewCaseString(aDoctorsId,
							aOverall, aProfessional, aExplained, aSufficient,
							aGenuine, aRecomment, aUserID), "utf-8");
			Log.e(TAG, " " + aHttpGet);

			aHttpGetReq = new HttpGet(aHttpGet);

			/***
			 * GET THE RESPONSE FOR FROM THE SERVER
			 * ********************************************************
			 */
			aResponse = aHttpClient.execute(aHttpGetReq);

			aStatus = aResponse.getStatusLine();

			if (aStatus.getStatusCode() == 200) {

				BufferedReader aBufferedReader = new BufferedReader(
						new InputStreamReader(aResponse.getEntity()
								.getContent()));
				StringBuilder aBuilder = new StringBuilder();
				String aLine;
				while ((aLine = aBufferedReader.readLine()) != null) {

					aBuilder.append(aLine);
				}
				aResponseXMLString = aBuilder.toString();
			}
			/***
			 * PARSING THE RESPONSE FOR FROM THE SERVER
			 * ********************************************************
			 */
			try {
				Log.e("RESPONSE XML", "RESPONSE " + aResponseXMLString);
				JSONObject aJsonReponse = new JSONObject(aResponseXMLString);
				JSONObject aResponseInfo = aJsonReponse.getJSONObject
						("response");
				myReturnValues.setResponseCode(aResponseInfo
						.getString("response_code"));
				myReturnValues.setResonseMessage(aResponseInfo
						.getString("response_msg"));

			} catch (Exception aError) {
				aError.printStackTrace();
				myReturnValues.setResponseCode(WEB_SERVICE_RESPONSE_FAILURE);
				myReturnValues
						.setResonseMessage(WEB_SERVICE_RESPONSE_MESSAGE_FAILURE);

			}

		} catch (Exception aError) {
			aError.printStackTrace();
			myReturnValues.setResponseCode(WEB_SERVICE_RESPONSE_SERVER_FAILURE);
			myReturnValues
					.setResonseMessage(WEB_SERVICE_RESPONSE_MESSAGE_FAILURE);
		}

		aHttpClient.getConnectionManager().shutdown();
		return myReturnValues;
	}

	/**
	 * Builds {"validateuserreview":{...}} with 17 keys and returns it as plain JSON, not Base64.
	 * The caller does the URL-encoding. org.json's put drops a key whose value is null, so null
	 * arguments are left out rather than sent as null.
	 */
	private String writeReviewCaseString(String aId, String aUserId,
			String aOverallRating, String aTitle, String aComments,
			String aPatientType, String aPatientName,
			String aMedicalRecordNumber, String aMonthOfTreatMent,
			String aInfraStructure, String aCleanline, String aWaitingTime,
			String aDoctors, String aNursingCare, String aSpeedOfDelivery,
			String aRecommend, String aUserImages) {

		// A single space is returned if building the JSON throws, and that space is what gets sent
		// as the case.
		String aCaseStr = " ";
		JSONObject jsonParam;
		try {

			JSONObject jsonParam2 = new JSONObject();
			jsonParam2.put("id", aId);
			jsonParam2.put("user_id", aUserId);
			jsonParam2.put("overall_ratings", aOverallRating);
			jsonParam2.put("title", aTitle);
			jsonParam2.put("comments", aComments);
			jsonParam2.put("patient_type", aPatientType);
			jsonParam2.put("patient_name", aPatientName);
			jsonParam2.put("medical_record_no", aMedicalRecordNumber);
			jsonParam2.put("month_of_treatment", aMonthOfTreatMent);
			jsonParam2.put("infrastructure_facilities", aInfraStructure);
			jsonParam2.put("cleanliness_housekeeping", aCleanline);
			jsonParam2.put("waiting_time", aWaitingTime);
			jsonParam2.put("doctors", aDoctors);
			jsonParam2.put("nursing_care", aNursingCare);
			jsonParam2.put("speed_of_delivery", aSpeedOfDelivery);
			jsonParam2.put("recommend", aRecommend);
			jsonParam2.put("user_images", aUserImages);

			jsonParam = new JSONObject();
			jsonParam.put("validateuserreview", jsonParam2);
			aCaseStr = jsonParam.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return aCaseStr;
	}

	/**
	 * Returns Base64 of {"getallreviews":{"id","sortBy","page_count","total_count"}}. getBytes
	 * uses the platform default charset, which is UTF-8 on Android. The log line here prints an
	 * empty message.
	 */
	private String getAllReviewCaseString(String aId, String aSortBy,
			String aPageCount, String aTotal) {

		JSONObject jsonParam;
		String aCaseStr = " ";
		try {
			JSONObject jsonParam2 = new JSONObject();
			jsonParam2.put("id", aId);
			jsonParam2.put("sortBy", aSortBy);
			jsonParam2.put("page_count", aPageCount);
			jsonParam2.put("total_count", aTotal);

			jsonParam = new JSONObject();
			jsonParam.put("getallreviews", jsonParam2);
			Log.e("CASE STRING", "");

			// Base64.DEFAULT wraps output at 76 characters and ends it with a newline. The
			// URLEncoder at the call site turns those newlines into %0A.
			aCaseStr = Base64.encodeToString(jsonParam
					.toString().getBytes(), Base64.DEFAULT);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return aCaseStr;
	}

	/**
	 * Returns Base64 of {"forgetpassword":{"username":...}}, or a single space if building fails.
	 */
	private String getForgotPasswordCaseString(String aUsername) {

		JSONObject jsonParam;
		String aCaseStr = " ";
		try {
			JSONObject jsonParam2 = new JSONObject();
			jsonParam2.put("username", aUsername);

			jsonParam = new JSONObject();
			jsonParam.put("forgetpassword", jsonParam2);
			Log.e("CASE STRING", "" + jsonParam.toString());

			aCaseStr = Base64.encodeToString(jsonParam
					.toString().getBytes(), Base64.DEFAULT);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return aCaseStr;
	}

	/**
	 * Returns Base64 of
	 * {"searchHospital":{"city","search_txt","category_type","page_count","total_count"}}, logging
	 * the JSON first.
	 */
	private String getReviewSearchCaseString(String aCity, String aSearchTxt,
			String aCategoryType,String aPageCount,String aTotalCount) {

		JSONObject jsonParam;
		String aCaseStr = " ";
		try {
			JSONObject jsonParam2 = new JSONObject();
			jsonParam2.put("city", aCity);
			jsonParam2.put("search_txt", aSearchTxt);
			jsonParam2.put("category_type", aCategoryType);
			jsonParam2.put("page_count", aPageCount);
			jsonParam2.put("total_count", aTotalCount);

			jsonParam = new JSONObject();
			jsonParam.put("searchHospital", jsonParam2);
			Log.e("CASE STRING", "" + jsonParam.toString());
			aCaseStr = Base64.encodeToString(jsonParam
					.toString().getBytes(), Base64.DEFAULT);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return aCaseStr;
	}

	/**
	 * Returns Base64 of
	 * {"submitRegistrationId":{"user_id","user_type","device_type","device_token"}}.
	 */
	private String getPushNotificationRegIdCaseString(String aUserId,
			String aUserType, String aDeviceType, String aDeviceToken) {

		JSONObject jsonParam;
		String aCaseStr = " ";
		try {
			JSONObject jsonParam2 = new JSONObject();
			jsonParam2.put("user_id", aUserId);
			jsonParam2.put("user_type", aUserType);
			jsonParam2.put("device_type", aDeviceType);
			jsonParam2.put("device_token", aDeviceToken);

			jsonParam = new JSONObject();
			jsonParam.put("submitRegistrationId", jsonParam2);
			Log.e("CASE STRING", "" + jsonParam.toString());
			aCaseStr = Base64.encodeToString(jsonParam
					.toString().getBytes(), Base64.DEFAULT);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return aCaseStr;
	}

	/**
	 * Returns Base64 of {"getfilters":{"area","location_id","location","type"}}. A null argument
	 * drops its key, as put removes keys with null values.
	 */
	private String getFilterCaseString(String aArea, String aLocationID,
			String aLocation, String aType) {

		JSONObject jsonParam;
		String aCaseStr = " ";
		try {
			JSONObject jsonParam2 = new JSONObject();
			jsonParam2.put("area", aArea);
			jsonParam2.put("location_id", aLocationID);
			jsonParam2.put("location", aLocation);
			jsonParam2.put("type", aType);

			jsonParam = new JSONObject();
			jsonParam.put("getfilters", jsonParam2);
			Log.e("CASE STRING", "" + jsonParam.toString());
			aCaseStr = Base64.encodeToString(jsonParam
					.toString().getBytes(), Base64.DEFAULT);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return aCaseStr;
	}

	/**
	 * Returns Base64 of {"getLocation":{"location_type","country_id","city_id","state_id"}}. The
	 * city parameter comes before the state parameter.
	 */
	private String getLocationCaseString(String aLocationType,
			String aCountryId, String aCityId, String aStateId) {

		JSONObject jsonParam;
		String aCaseStr = " ";
		try {
			JSONObject jsonParam2 = new JSONObject();
			jsonParam2.put("location_type", aLocationType);
			jsonParam2.put("country_id", aCountryId);
			jsonParam2.put("city_id", aCityId);
			jsonParam2.put("state_id", aStateId);

			jsonParam = new JSONObject();
			jsonParam.put("getLocation", jsonParam2);
			Log.e("CASE STRING", "" + jsonParam.toString());
			aCaseStr = Base64.encodeToString(jsonParam
					.toString().getBytes(), Base64.DEFAULT);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return aCaseStr;
	}

	/**
	 * Returns Base64 of {"userlogin":{...}}, with the username sent as "user_email" and the user
	 * id as "social_uid". The log call passes an empty message, so the case with its password is
	 * never printed.
	 */
	private String getLoginCaseString(String aUsername, String aPassword,
			String aType, String aFirstname, String aLastName, String aGender,
			String aUserId) {
		JSONObject jsonParam;
		String aCaseStr = " ";
		try {
			JSONObject jsonParam2 = new JSONObject();
			jsonParam2.put("user_email", aUsername);
			jsonParam2.put("password", aPassword);
			jsonParam2.put("login_type", aType);
			jsonParam2.put("first_name", aFirstname);
			jsonParam2.put("last_name", aLastName);
			jsonParam2.put("gender_id", aGender);
			jsonParam2.put("social_uid", aUserId);

			jsonParam = new JSONObject();
			jsonParam.put("userlogin", jsonParam2);
			Log.e("CASE STRING", "");
			aCaseStr = Base64.encodeToString(jsonParam
					.toString().getBytes(), Base64.DEFAULT);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return aCaseStr;
	}

	/**
	 * Builds {"auth2":{"user_email","password_digest","timestamp"}} as plain JSON. Only the three
	 * checked exceptions are caught, and any of them leaves the result as a single space.
	 */
	private String getAuthString() {
		// The timestamp is a literal, and the email and secret are too. So the digest, and with it
		// the whole auth string, is the same on every call.
		String aTimeStamp = "2015-02-20 22:33:33";
		String aAuthStr = " ";
		try {
			JSONObject jsonParam2 = new JSONObject();
			jsonParam2.put("user_email", "API_USER_PLACEHOLDER");
			// The steps run in this order: join the secret and the timestamp, take SHA-1, write it
			// as lowercase hex, then Base64 the hex text. The 20-byte digest gives 40 hex
			// characters, which give 56 Base64 characters plus the newline that Base64.DEFAULT
			// adds. Changing any step changes the value sent.
			jsonParam2.put("password_digest", Base64.encodeToString(
					convertToHex(SHA1("API_SECRET_PLACEHOLDER" + aTimeStamp)).getBytes(),
					Base64.DEFAULT));
			jsonParam2.put("timestamp", aTimeStamp);

			JSONObject jsonParam = new JSONObject();
			jsonParam.put("auth2", jsonParam2);
			aAuthStr = jsonParam.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return aAuthStr;
	}

	/**
	 * Returns Base64 of {"getsearchlist":{...}} with twelve keys, including "sortBy", "page_count"
	 * and "total_count". It is package-private, unlike the other case builders.
	 */
	String getHospitalCaseString(String aCategoryType, String aSearchText,
			String aCity, String aCountry, String aUserLocation,
			String aLocationFilter, String aSortBy, String aOrganizationType,
			String aSpeciality, String aArea,String aPageCount,String aTotalCount) {

		String aCaseStr = " ";
		JSONObject jsonParam;

		try {
			JSONObject jsonParam2 = new JSONObject();
			jsonParam2.put("category_type", aCategoryType);
			jsonParam2.put("search_text", aSearchText);
			jsonParam2.put("city", aCity);
			jsonParam2.put("country", aCountry);
			jsonParam2.put("user_location", aUserLocation);
			jsonParam2.put("location_filter", aLocationFilter);
			jsonParam2.put("sortBy", aSortBy);
			jsonParam2.put("organization_type", aOrganizationType);
			jsonParam2.put("speciality", aSpeciality);
			jsonParam2.put("area", aArea);
			jsonParam2.put("page_count", aPageCount);
			jsonParam2.put("total_count", aTotalCount);

			jsonParam = new JSONObject();
			jsonParam.put("getsearchlist", jsonParam2);
			Log.e("HOSPITAL CASE STRING", " " + jsonParam.toString());
			aCaseStr = Base64.encodeToString(jsonParam
					.toString().getBytes(), Base64.DEFAULT);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return aCaseStr;

	}

	/**
	 * Writes each byte as two lowercase hex digits, high nibble first, keeping leading zeros. So
	 * 0x05 gives "05" and a 20-byte SHA-1 digest always gives 40 characters.
	 */
	String convertToHex(byte[] data) {
		StringBuilder buf = new StringBuilder();
		for (byte b : data) {
			// The byte is promoted to a sign-extended int before >>>, and the mask keeps only four
			// bits. For example 0xAF (-81) shifts to 0x0FFFFFFA and masks to 0xA.
			int halfbyte = (b >>> 4) & 0x0F;
			// The counter makes the do-while run exactly twice: 0 < 1 continues, and 1 < 1 stops.
			int two_halfs = 0;
			// high nibble first, then low nibble
			do {
				// halfbyte is always 0 to 15 after masking. Values 0 to 9 map to '0' to '9' and 10
				// to 15 map to 'a' to 'f', so 0xAF gives "af".
				buf.append((halfbyte >= 0) && (halfbyte <= 9) ? (char) ('0' + halfbyte)
						: (char) ('a' + (halfbyte - 10)));
				// The second pass uses the low nibble of the same byte.
				halfbyte = b & 0x0F;
			} while (two_halfs++ < 1);
		}
		return buf.toString();
	}

	/**
	 * Returns the 20-byte SHA-1 digest of the text. Throws if the SHA-1 algorithm or the
	 * ISO-8859-1 charset is missing; getAuthString catches both.
	 */
	byte[] SHA1(String text) throws NoSuchAlgorithmException,
			UnsupportedEncodingException {
		MessageDigest md = MessageDigest.getInstance("SHA-1");
		// ISO-8859-1 writes every char as one byte, replacing characters outside Latin-1 with '?'.
		// So text.length() equals the byte count, and the whole array is hashed.
		md.update(text.getBytes("iso-8859-1"), 0, text.length());
		return md.digest();
	}

	/**
	 * Returns {"editaccountdetails":{...}} with sixteen keys as plain JSON, not Base64.
	 * updateUserInfo URL-encodes it before it goes into the form.
	 */
	public String getUpdateAccountCaseString(String aLastName, String aGender,
			String aFirstName, String aUserId, String aDob,
			String aPrimaryAddress, String aCountry, String aState,
			String aCity, String aArea, String aZipcode, String aPhoneNumber,
			String aMobileNumber, String aEmail, String aPassword,
			String aUserImage) {
		JSONObject jsonParam;
		String aCaseStr = " ";

		try {
			JSONObject jsonParam2 = new JSONObject();
			jsonParam2.put("last_name", aLastName);
			jsonParam2.put("gender", aGender);
			jsonParam2.put("first_name", aFirstName);
			jsonParam2.put("user_id", aUserId);
			jsonParam2.put("dob", aDob);
			jsonParam2.put("primary_address", aPrimaryAddress);
			jsonParam2.put("country", aCountry);
			jsonParam2.put("state", aState);
			jsonParam2.put("city", aCity);
			jsonParam2.put("area", aArea);
			jsonParam2.put("zipcode", aZipcode);
			jsonParam2.put("phone_number", aPhoneNumber);
			jsonParam2.put("mobile_number", aMobileNumber);
			jsonParam2.put("email", aEmail);
			jsonParam2.put("password", aPassword);
			// The image value is URL-encoded inside the JSON, so "a/b.png" becomes "a%2Fb.png". A
			// null image makes URLEncoder throw, and the method then returns a single space for
			// the whole profile.
			jsonParam2.put("user_image", URLEncoder.encode(aUserImage, "utf-8"));

			jsonParam = new JSONObject();
			jsonParam.put("editaccountdetails", jsonParam2);
			aCaseStr = jsonParam.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return aCaseStr;
	}

	/**
	 * Maps the text "null" in any letter case to "" and returns every other value unchanged;
	 * "NULL" gives "" but "Null value" is kept. A null argument throws inside equalsIgnoreCase,
	 * and the catch returns "".
	 */
	private String isNull(String aString) {
		String aReturn = "";
		try {
			if (aString.equalsIgnoreCase("null")) {
				aReturn = "";
			} else {
				aReturn = aString;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return aReturn;
	}

	/**
	 * Posts a new password to web_services/changePassword, sending the Base64 case directly in the
	 * form body as login does. A bad or empty reply gives WEB_SERVICE_RESPONSE_FAILURE, and a
	 * request failure gives WEB_SERVICE_RESPONSE_SERVER_FAILURE.
	 */
	public MHAReturnValues updateUserPasswordInfo(String aUserIdStr,
			String aPasswordStr) {

		/***
		 * Initialization
		 * ********************************************************************
		 */
		myReturnValues = new MHAReturnValues();
		HttpResponse aResponse;
		StatusLine aStatus;

		String aResponseXMLString = "";

		HttpClient aHttpClient = new DefaultHttpClient();
		HttpPost aHttpPostReq;

		/***
		 * Request string: the password goes in a form body, not in the URL
		 * **********************************************************************
		 */

		try {
			aHttpPostReq = new HttpPost(IP + "web_services/changePassword");
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("auth", getAuthString()));
			nameValuePairs.add(new BasicNameValuePair("case", getUpdatePasswordCaseString(aUserIdStr, aPasswordStr)));
			aHttpPostReq.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			/***
			 * GET THE RESPONSE FOR FROM THE SERVER
			 * ********************************************************
			 */
			aResponse = aHttpClient.execute(aHttpPostReq);

			aStatus = aResponse.getStatusLine();

			// Only a 200 body is read; any other status parses as empty and reports failure.
			if (aStatus.getStatusCode() == 200) {

				BufferedReader aBufferedReader = new BufferedReader(
						new InputStreamReader(aResponse.getEntity()
								.getContent()));
				StringBuilder aBuilder = new StringBuilder();
				String aLine;
				while ((aLine = aBufferedReader.readLine()) != null) {

					aBuilder.append(aLine);
				}
				aResponseXMLString = aBuilder.toString();
			}
			/***
			 * PARSING THE RESPONSE FOR FROM THE SERVER
			 * ********************************************************
			 */
			try {
				Log.e("RESPONSE XML", "RESPONSE " + aResponseXMLString);
				JSONObject aJsonReponse = new JSONObject(aResponseXMLString);
				JSONObject aResponseInfo = aJsonReponse.getJSONObject
						("response");
				myReturnValues.setResponseCode(aResponseInfo
						.getString("response_code"));
				myReturnValues.setResonseMessage(aResponseInfo
						.getString("response_msg"));

			} catch (Exception aError) {
				aError.printStackTrace();
				myReturnValues.setResponseCode(WEB_SERVICE_RESPONSE_FAILURE);
				myReturnValues
						.setResonseMessage(WEB_SERVICE_RESPONSE_MESSAGE_FAILURE);

			}

		} catch (Exception aError) {
			aError.printStackTrace();
			myReturnValues.setResponseCode(WEB_SERVICE_RESPONSE_SERVER_FAILURE);
			myReturnValues
					.setResonseMessage(WEB_SERVICE_RESPONSE_MESSAGE_FAILURE);
		}

		aHttpClient.getConnectionManager().shutdown();
		return myReturnValues;

	}

	/**
	 * Returns Base64 of {"changePassword":{"id","password"}}. Unlike most builders, it does not
	 * log the JSON.
	 */
	private String getUpdatePasswordCaseString(String aUserIdStr, String aPasswordStr) {

		JSONObject jsonParam;
		String aCaseStr = " ";
		try {
			JSONObject jsonParam2 = new JSONObject();
			jsonParam2.put("id", aUserIdStr);
			jsonParam2.put("password", aPasswordStr);

			jsonParam = new JSONObject();
			jsonParam.put("changePassword", jsonParam2);
			aCaseStr = Base64.encodeToString(jsonParam
					.toString().getBytes(), Base64.DEFAULT);


		} catch (Exception e) {
			e.printStackTrace();
		}

		return aCaseStr;
	}

	/**
	 * Returns Base64 of {"doctorsreview":{...}} with eight keys. The key names, including
	 * "doctors_geniune" and "recomment", must stay spelled as written to keep the payload the
	 * same.
	 */
	private String getDoctorsReviewCaseString(String aDoctorsId,
			String aOverall, String aProfessional, String aExplained,
			String aSufficient, String aGenuine, String aRecomment,
			String aUserID) {

		JSONObject jsonParam;
		String aCaseStr = " ";
		try {
			JSONObject jsonParam2 = new JSONObject();
			jsonParam2.put("id", aDoctorsId);
			jsonParam2.put("overall_rating", aOverall);
			jsonParam2.put("professional_handle", aProfessional);
			jsonParam2.put("explained_details", aExplained);
			jsonParam2.put("sufficient_treatment", aSufficient);
			jsonParam2.put("doctors_geniune", aGenuine);
			jsonParam2.put("recomment", aRecomment);
			jsonParam2.put("user_id", aUserID);

			jsonParam = new JSONObject();
			jsonParam.put("doctorsreview", jsonParam2);
			Log.e("HOSPITAL CASE STRING", " " + jsonParam.toString());
			aCaseStr = Base64.encodeToString(jsonParam
					.toString().getBytes(), Base64.DEFAULT);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return aCaseStr;
	}

	/**
	 * Returns Base64 of
	 * {"bloodbankreview":{"id","overall_rating","title","description","user_id"}}, or a single
	 * space if building fails.
	 */
	private String getBloodBankReviewCaseString(String aBloodbanksId,
			String aOverAll, String aTitle, String aDescription, String aUserID) {

		JSONObject jsonParam;
		String aCaseStr = " ";
		try {
			JSONObject jsonParam2 = new JSONObject();
			jsonParam2.put("id", aBloodbanksId);
			jsonParam2.put("overall_rating", aOverAll);
			jsonParam2.put("title", aTitle);
			jsonParam2.put("description", aDescription);
			jsonParam2.put("user_id", aUserID);

			jsonParam = new JSONObject();
			jsonParam.put("bloodbankreview", jsonParam2);
			Log.e("HOSPITAL CASE STRING", " " + jsonParam.toString());
			aCaseStr = Base64.encodeToString(jsonParam
					.toString().getBytes(), Base64.DEFAULT);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return aCaseStr;
	}

}
