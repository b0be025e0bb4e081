/*
 * Keeps a local SQLite cache of server data: provider detail records grouped by category type, a
 * single signed-in user record, bookmarks, seen-here entries, a city list and a recently-viewed
 * list. The constructor opens the database once and every method then works on that one shared
 * handle (myDataBase) until close() is called. Gallery URL lists and review lists are written as
 * Gson JSON text and parsed back with a lenient JsonReader when rows are read. Most methods catch
 * and print exceptions and return a default (false, an empty list or an unfilled object), but
 * storeDetailsInfo, the list form of getBookmarkDetailInfo and insertBookmarkDetail let SQL errors
 * reach the caller. The recently-viewed methods also read the user's current city and a stored
 * date from MHASession.
 */
package com.dortabex.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.dortabex.MHASession;
import com.dortabex.values.MHACommonValues;
import com.dortabex.values.MHADataBaseValues;
import com.dortabex.webservice.MHAReturnValues;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implementing the two constant interfaces is what makes DATABASE_NAME, CITY_TABLE_NAME,
 * RECENTLY_VIEWED_TABLE_NAME, CATEGORY_DOCTORS and DATE_FORMAT_DATE usable here without
 * qualification.
 */
public class MHADBHelper implements MHACommonValues, MHADataBaseValues {
	private String TAG = MHADBHelper.class.getSimpleName();

	/**
	 * Passed to SQLiteOpenHelper; since onUpgrade has an empty body, raising this number changes
	 * the stored schema version without altering any table.
	 */
	private int DATABASE_VERSION = 1;
	/**
	 * Owns the connection; close() goes through this helper, not through myDataBase.
	 */
	private DataBaseHelper myDBHelper;
	/**
	 * Single handle shared by every query and write in this class; it is set in the constructor
	 * and never replaced afterwards.
	 */
	private SQLiteDatabase myDataBase;
	private Context myContext;

	// MHA Tables
	private String DETAILS_INFO_TABLE = "details_info";
	/**
	 * Table names are concatenated into the SQL text because SQLite can bind only values, not
	 * identifiers, with "?" placeholders.
	 */
	private String USER_DETAIL_INFO_TABLE = "users_info";
	private String BOOKMARK_DETAIL_INFO_TABLE = "bookmark_details_info";
	private String SEEN_HERE_INFO_TABLE = "seen_here_info";
    /**
     * Supplies the current city and the stored viewed date used by storeRecentlyViewed and
     * getRecentlyViewed.
     */
    private MHASession mySession;

    /**
     * Construction opens the database immediately, so an instance should be built off the main
     * thread if opening can be slow, and released with close() when done.
     */
    public MHADBHelper(Context context) {

		myDBHelper = new DataBaseHelper(context);
		// On Android getReadableDatabase normally hands back a writable connection, which the
		// write methods below rely on; open() only asks for a writable one if this call left the
		// field null.
		myDataBase = myDBHelper.getReadableDatabase();
		myContext = context;
        mySession = new MHASession(myContext);
		// Runs after myDBHelper is set, since open() dereferences it.
		open();
	}

	/**
	 * Binds the helper to DATABASE_NAME and DATABASE_VERSION; its onCreate and onUpgrade do
	 * nothing, so no table is created or altered through this class and every query works only on
	 * tables already present in the database file.
	 */
	public class DataBaseHelper extends SQLiteOpenHelper {
		public DataBaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
	}

	/**
	 * Falls back to getWritableDatabase only when the constructor's readable open produced no
	 * handle; a failure is printed and myDataBase stays null, so later calls hit a
	 * NullPointerException that the methods with broad catch blocks swallow and the others pass
	 * on.
	 */
	private void open() {
		try {
			if (myDataBase == null) {
				myDataBase = myDBHelper.getWritableDatabase();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Closes the helper, which closes its open database; myDataBase still points at the closed
	 * connection, so no method of this instance should be called afterwards.
	 */
	public void close() {
		try {
			Log.d(TAG, "mySQLiteDatabase Closed");
			if (myDBHelper != null)
				myDBHelper.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    /**
     * Returns true when at least one details_info row has the given category type, letting a
     * caller tell whether that category is already cached; any exception yields false.
     */
    public boolean IsListTypePresence(String aCategoryType) {
        Cursor aCursor;
        boolean aStatus = false;
        try {
            aCursor = myDataBase.rawQuery("select * from " + DETAILS_INFO_TABLE + " where category_type=?",
                    new String[]{String.valueOf(aCategoryType)});
            if(aCursor.getCount() > 0) {
                aStatus = true;
            }
            aCursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return aStatus;
    }
	/********************** mySQLiteDatabase Coding*********************************/

	/**
	 * Function used for truncate the table
	 * 
	 * @param aTableName
	 *            Name of the table for performing Delete operation
	 * */
	public void truncateTable(String aTableName) {
		try {

			Log.d(TAG, "Delete Data base of " + aTableName);
			// The table name is inserted as raw SQL text, so it must be a known table name and not
			// user input.
			String aQuery = "DELETE  FROM " + aTableName;
			myDataBase.execSQL(aQuery);
		} catch (SQLiteException e) {
			Log.e(TAG, e.getMessage().toString());
		}
	}

	/**
	 * Rebuilds the cached DetailInfo list for one category type from details_info, one object per
	 * row. Only a subset of what storeDetailsInfo writes is mapped back: type_id, country, state,
	 * main_image_url, speciality, bookmark and the five rating-breakdown columns are not read. If
	 * a row fails midway, the rows already read are still returned.
	 */
	public ArrayList<MHAReturnValues.DetailInfo> getDetailsInfoList(String aCategoryType) {
		Cursor aCursor;
		ArrayList<MHAReturnValues.DetailInfo> aDetailsInfoList = new ArrayList<MHAReturnValues.DetailInfo>();
		try {
			aCursor = myDataBase.rawQuery("select * from " + DETAILS_INFO_TABLE + " where category_type=?",
					new String[]{String.valueOf(aCategoryType)});

			// The count check guards the do-while, which would otherwise read column values before
			// confirming that a first row exists.
			if (aCursor.getCount() > 0) {
				aCursor.moveToFirst();
				do {
					// A new DetailInfo per row keeps list entries from sharing state.
					MHAReturnValues.DetailInfo aHospitalDetailInfos = new MHAReturnValues().getHospitalDetailInfoInstance();
					aHospitalDetailInfos.setHospitalInfoId(aCursor.getString(aCursor.getColumnIndex("id")));
					aHospitalDetailInfos.setHospitalName(aCursor.getString(aCursor.getColumnIndex("name")));
					aHospitalDetailInfos.setTypeName(aCursor.getString(aCursor.getColumnIndex("type_name")));
					aHospitalDetailInfos.setHospitalAddress(aCursor.getString(aCursor.getColumnIndex("address_1")));
					aHospitalDetailInfos.setHospitalGalleryCount(aCursor.getString(aCursor.getColumnIndex("total_image_uploaded")));
					aHospitalDetailInfos.setHospitalBedCount(aCursor.getString(aCursor.getColumnIndex("total_available_bed_count")));
					aHospitalDetailInfos.setHospitalRating(aCursor.getString(aCursor.getColumnIndex("rating")));
					aHospitalDetailInfos.setHospitalPhoneNumber(aCursor.getString(aCursor.getColumnIndex("phone_number")));
					aHospitalDetailInfos.setHospitalEmail(aCursor.getString(aCursor.getColumnIndex("email_id")));
					aHospitalDetailInfos.setLocation(aCursor.getString(aCursor.getColumnIndex("reside_location")));
					aHospitalDetailInfos.setHospitalCity(aCursor.getString(aCursor.getColumnIndex("city")));
                    aHospitalDetailInfos.setHospitalWebUrl(aCursor.getString(aCursor.getColumnIndex("main_url")));
                    // galleries_url holds Gson output; if the list was null when stored, the
                    // column holds the JSON text "null", and fromJson then returns null, so the
                    // gallery list set here can be null.
                    JsonReader reader = new JsonReader(new StringReader(aCursor.getString(aCursor.getColumnIndex("galleries_url"))));
                    // Lenient mode lets Gson accept text that is not strict JSON instead of
                    // throwing, which would otherwise end the whole read through the catch block.
                    reader.setLenient(true);
					// The anonymous TypeToken subclass keeps the generic type ArrayList<String> at
					// runtime so Gson builds a list of strings.
					ArrayList<String> aGalleryList = new Gson().fromJson(reader, new TypeToken<ArrayList<String>>() {}.getType());
					aHospitalDetailInfos.setGalleryArrayList(aGalleryList);
					aHospitalDetailInfos.setHospitalReviewCount(aCursor.getString(aCursor.getColumnIndex("total_review_count")));
                    // recent_reviews is parsed the same way, into a list of string-to-string maps,
                    // one map per review.
                    JsonReader readerReviews = new JsonReader(new StringReader(aCursor.getString(aCursor.getColumnIndex("recent_reviews"))));
                    readerReviews.setLenient(true);
                    ArrayList<HashMap<String, String>> aReviewArray = new Gson().fromJson(readerReviews, new TypeToken<ArrayList<HashMap<String, String>>>(){}.getType());
                    aHospitalDetailInfos.setMyReviewsArray(aReviewArray);
					aDetailsInfoList.add(aHospitalDetailInfos);

				} while (aCursor.moveToNext());

			}
			aCursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Empty when the category has no rows or when the query itself fails.
		return aDetailsInfoList;

	}

	/**
	 * Replaces the stored user: the table is emptied first, so after a successful call it holds
	 * exactly this one user. Every value passes through String.valueOf, so a null getter result is
	 * stored as the text "null". A failure inside emptyUserTable is caught there, and the insert
	 * still runs.
	 */
	public void StoreUserInfo(MHAReturnValues.UserDetailInfo aUserInfo) {
		try {
			emptyUserTable();

			// The password column is left empty: the device keeps no copy of the user's password.
			String aInsert = "INSERT INTO " + USER_DETAIL_INFO_TABLE + "('user_id','first_name','last_name','gender','"
					+ "dob','user_type','user_image','primary_address','"
					+ "country','state','city','area','zipcode','"
					+ "phone_number','mobile_number','"
					+ "email','"
					+ "user_name','password') VALUES "
					+ "(?,?,?,?,?,?,?,?,?,"
					+ "?,?,?,?,?,?,?,?,?)";
			// The 18 values must stay in the same order as the 18 quoted column names above; the
			// last one fills the password column.
			myDataBase.execSQL(aInsert, new Object[]{
					String.valueOf(aUserInfo.getUserId()), String.valueOf(aUserInfo.getUserFirstName()), String.valueOf(aUserInfo.getUserLastName()),
					String.valueOf(aUserInfo.getUserGender()), String.valueOf(aUserInfo.getUserDOB()), String.valueOf(aUserInfo.getUserType()),
					String.valueOf(aUserInfo.getUserImageUrl()), String.valueOf(aUserInfo.getUserAddress()), String.valueOf(aUserInfo.getUserCountry()),
					String.valueOf(aUserInfo.getUserState()), String.valueOf(aUserInfo.getUserCity()), String.valueOf(aUserInfo.getUserArea()),
					String.valueOf(aUserInfo.getUserZipcode()), String.valueOf(aUserInfo.getUserPhoneNumber()), String.valueOf(aUserInfo.getUserMobileNumber()),
					String.valueOf(aUserInfo.getUserEmailId()), String.valueOf(aUserInfo.getUserName()), ""});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes all rows of users_info; errors are printed and not passed on, which lets
	 * StoreUserInfo continue to its insert.
	 */
	private void emptyUserTable() {
		try {
			String aEmpty = "DELETE FROM " + USER_DETAIL_INFO_TABLE;
			myDataBase.execSQL(aEmpty);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies the users_info row into one UserDetailInfo; if several rows existed each would
	 * overwrite the same object, so the last row read wins. An empty table returns an object whose
	 * fields were never set, not null.
	 */
	public MHAReturnValues.UserDetailInfo getUserDetails() {

		Cursor aCursor;
		MHAReturnValues.UserDetailInfo aUserDetailInfo = new MHAReturnValues().getUserDetailInfoInstance();
		try {
			String aQuery = "SELECT * FROM " + USER_DETAIL_INFO_TABLE;
			aCursor = myDataBase.rawQuery(aQuery, null);
			// The cursor is moved to the first row before the count check; on an empty cursor
			// isAfterLast would already be true, and the count check skips the loop either way.
			aCursor.moveToFirst();

			if (aCursor.getCount() > 0) {
				while (!aCursor.isAfterLast()) {
					aUserDetailInfo.setUserId(aCursor.getString(aCursor.getColumnIndex("user_id")));
					aUserDetailInfo.setUserFirstName(aCursor.getString(aCursor.getColumnIndex("first_name")));
					aUserDetailInfo.setUserLastName(aCursor.getString(aCursor.getColumnIndex("last_name")));
					aUserDetailInfo.setUserGender(aCursor.getString(aCursor.getColumnIndex("gender")));
					aUserDetailInfo.setUserDOB(aCursor.getString(aCursor.getColumnIndex("dob")));
					aUserDetailInfo.setUserType(aCursor.getString(aCursor.getColumnIndex("user_type")));
					aUserDetailInfo.setUserImageUrl(aCursor.getString(aCursor.getColumnIndex("user_image")));
					aUserDetailInfo.setUserAddress(aCursor.getString(aCursor.getColumnIndex("primary_address")));
					aUserDetailInfo.setUserCountry(aCursor.getString(aCursor.getColumnIndex("country")));
					aUserDetailInfo.setUserState(aCursor.getString(aCursor.getColumnIndex("state")));
					aUserDetailInfo.setUserCity(aCursor.getString(aCursor.getColumnIndex("city")));
					aUserDetailInfo.setUserArea(aCursor.getString(aCursor.getColumnIndex("area")));
					aUserDetailInfo.setUserZipcode(aCursor.getString(aCursor.getColumnIndex("zipcode")));
					aUserDetailInfo.setUserPhoneNumber(aCursor.getString(aCursor.getColumnIndex("phone_number")));
					aUserDetailInfo.setUserMobileNumber(aCursor.getString(aCursor.getColumnIndex("mobile_number")));
					aUserDetailInfo.setUserEmailId(aCursor.getString(aCursor.getColumnIndex("email")));
					aUserDetailInfo.setUserName(aCursor.getString(aCursor.getColumnIndex("user_name")));
					// Yields the empty string written by StoreUserInfo, unless
					// updateUserDetailInfo has since stored a password.
					aUserDetailInfo.setUserPasswword(aCursor.getString(aCursor.getColumnIndex("password")));


					aCursor.moveToNext();
				}
			}
			aCursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return aUserDetailInfo;
	}

	/**
	 * Replaces all cached rows of one category type: existing rows for that type are deleted, then
	 * each item is inserted with aCategoryType as its category, whatever the item holds. There is
	 * no try block, so an SQL error reaches the caller after the delete and any inserts done so
	 * far have taken effect. Example: two items stored under "hospital" remove the old "hospital"
	 * rows and add two new ones, leaving other categories untouched.
	 */
	public void storeDetailsInfo(ArrayList<MHAReturnValues.DetailInfo> aDetailsInfoList, String aCategoryType) {
		clearDetailsData(aCategoryType);
		for (int aCount = 0; aCount < aDetailsInfoList.size(); aCount++) {
			MHAReturnValues.DetailInfo aDetailsInfo = aDetailsInfoList.get(aCount);
			// 27 column names and 27 placeholders (three groups of nine); the value array below
			// must keep the same order.
			String aInsert = "INSERT INTO '" + DETAILS_INFO_TABLE + "'('id','name','type_id','"
					+ "type_name','city','country','state','category_type','main_image_url','"
					+ "address_1','rating','total_review_count','total_available_bed_count','"
					+ "reside_location','total_image_uploaded','phone_number','email_id','"
					+ "speciality','galleries_url','excellent_rating','very_good_rating','"
                    + "avg_rating','poor_rating','terrible_rating','bookmark','recent_reviews','main_url') " +
                    "VALUES (?,?,?,?,?,?,?,?,?," +
                    "?,?,?,?,?,?,?,?,?," +
                    "?,?,?,?,?,?,?,?,?)";
			// Galleries and reviews go in as Gson JSON so getDetailsInfoList can parse them back;
			// the speciality column is filled from getSpeciality here, while insertBookmarkDetail
			// fills it from getDoctorSpecialization.
			myDataBase.execSQL(aInsert, new Object[]{
                    String.valueOf(aDetailsInfo.getHospitalInfoId()), String.valueOf(aDetailsInfo.getHospitalName()), String.valueOf(aDetailsInfo.getTypeId()), String.valueOf(aDetailsInfo.getTypeName()),
                    String.valueOf(aDetailsInfo.getHospitalCity()), String.valueOf(aDetailsInfo.getHospitalCountry()), String.valueOf(aDetailsInfo.getHospitalState()), String.valueOf(aCategoryType),
                    String.valueOf(aDetailsInfo.getHospitalImage()), String.valueOf(aDetailsInfo.getHospitalAddress()), String.valueOf(aDetailsInfo.getHospitalRating()),
                    String.valueOf(aDetailsInfo.getHospitalReviewCount()), String.valueOf(aDetailsInfo.getHospitalBedCount()),
                    String.valueOf(aDetailsInfo.getLocation()), String.valueOf(aDetailsInfo.getHospitalGalleryCount()),
                    String.valueOf(aDetailsInfo.getHospitalPhoneNumber()), String.valueOf(aDetailsInfo.getHospitalEmail()),
                    String.valueOf(aDetailsInfo.getSpeciality()), new Gson().toJson(aDetailsInfo.getGalleryArrayList()),
                    String.valueOf(aDetailsInfo.getExcellentRating()), String.valueOf(aDetailsInfo.getVeryGoodRating()),
                    String.valueOf(aDetailsInfo.getAverageRating()), String.valueOf(aDetailsInfo.getPoorRating()), String.valueOf(aDetailsInfo.getTerribleRating()),
                    String.valueOf(aDetailsInfo.getBookmarkStatus()), new Gson().toJson(aDetailsInfo.getMyReviewsArray()), String.valueOf(aDetailsInfo.getHospitalWebUrl())});
		}
	}
	/**
	 * Removes only the rows of the given category type; a failure is printed, and storeDetailsInfo
	 * then inserts on top of whatever rows remain.
	 */
	private void clearDetailsData(String aCategoryType) {
		try {

			String aEmpty = "delete from " + DETAILS_INFO_TABLE + " where category_type=?";
			myDataBase.execSQL(aEmpty, new Object[]{String.valueOf(aCategoryType)});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    /**
     * Empties details_info for every category; users, bookmarks, seen-here, cities and
     * recently-viewed rows are not touched.
     */
    public void clearAllData() {

        try {

            String aEmpty = "delete from " + DETAILS_INFO_TABLE;
            myDataBase.execSQL(aEmpty);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * With CanAllFetch true both filter arguments are ignored and every bookmark row is returned
	 * ordered by category_type; otherwise only rows matching both the category and the bookmark
	 * value are returned. There is no try block, so query or JSON parse errors reach the caller.
	 * Unlike getDetailsInfoList, this also fills the category type, specialization and the five
	 * rating-breakdown values.
	 */
	public ArrayList<MHAReturnValues.DetailInfo> getBookmarkDetailInfo(String aCategoryType, String bookmarkStatus, boolean CanAllFetch) {
		Cursor aCursor;
		ArrayList<MHAReturnValues.DetailInfo> aDetailsInfoList = new ArrayList<MHAReturnValues.DetailInfo>();
        if (CanAllFetch) {
			aCursor = myDataBase.rawQuery("SELECT * FROM " + BOOKMARK_DETAIL_INFO_TABLE + " ORDER BY category_type", null);

        } else {
			aCursor = myDataBase.rawQuery("SELECT * FROM " + BOOKMARK_DETAIL_INFO_TABLE + " WHERE " +
					"category_type=? AND bookmark = ?",
					new String[]{String.valueOf(aCategoryType), String.valueOf(bookmarkStatus)});

        }
		// Same guard as in getDetailsInfoList: the do-while body must not run on an empty cursor.
		if (aCursor.getCount() > 0) {

			aCursor.moveToFirst();
			do {

				MHAReturnValues.DetailInfo aHospitalDetailInfos = new MHAReturnValues().getHospitalDetailInfoInstance();
				aHospitalDetailInfos.setHospitalName(aCursor.getString(aCursor.getColumnIndex("name")));
                aHospitalDetailInfos.setHospitalInfoId(aCursor.getString(aCursor.getColumnIndex("id")));
				aHospitalDetailInfos.setTypeName(aCursor.getString(aCursor.getColumnIndex("type_name")));
				aHospitalDetailInfos.setHospitalAddress(aCursor.getString(aCursor.getColumnIndex("address_1")));
				aHospitalDetailInfos.setHospitalGalleryCount(aCursor.getString(aCursor.getColumnIndex("total_image_uploaded")));
				aHospitalDetailInfos.setCategoryType(aCursor.getString(aCursor.getColumnIndex("category_type")));
				aHospitalDetailInfos.setHospitalBedCount(aCursor.getString(aCursor.getColumnIndex("total_available_bed_count")));
				aHospitalDetailInfos.setHospitalRating(aCursor.getString(aCursor.getColumnIndex("rating")));
				aHospitalDetailInfos.setHospitalPhoneNumber(aCursor.getString(aCursor.getColumnIndex("phone_number")));
                aHospitalDetailInfos.setHospitalWebUrl(aCursor.getString(aCursor.getColumnIndex("main_url")));
				// Reads back the speciality column, which insertBookmarkDetail fills from
				// getDoctorSpecialization.
				aHospitalDetailInfos.setDoctorSpecialization(aCursor.getString(aCursor.getColumnIndex("speciality")));
				aHospitalDetailInfos.setHospitalEmail(aCursor.getString(aCursor.getColumnIndex("email_id")));
				aHospitalDetailInfos.setLocation(aCursor.getString(aCursor.getColumnIndex("reside_location")));
				aHospitalDetailInfos.setHospitalReviewCount(aCursor.getString(aCursor.getColumnIndex("total_review_count")));
				aHospitalDetailInfos.setHospitalCity(aCursor.getString(aCursor.getColumnIndex("city")));
				aHospitalDetailInfos.setExcellentRating(aCursor.getString(aCursor.getColumnIndex("excellent_rating")));
				aHospitalDetailInfos.setVeryGoodRating(aCursor.getString(aCursor.getColumnIndex("very_good_rating")));
				aHospitalDetailInfos.setAverageRating(aCursor.getString(aCursor.getColumnIndex("avg_rating")));
				aHospitalDetailInfos.setPoorRating(aCursor.getString(aCursor.getColumnIndex("poor_rating")));
				aHospitalDetailInfos.setTerribleRating(aCursor.getString(aCursor.getColumnIndex("terrible_rating")));
                // The same JSON round trip as getDetailsInfoList; a gallery list stored as null
                // comes back as null.
                JsonReader reader = new JsonReader(new StringReader(aCursor.getString(aCursor.getColumnIndex("galleries_url"))));
                reader.setLenient(true);
                ArrayList<String> aGalleryList = new Gson().fromJson(reader, new TypeToken<ArrayList<String>>() {}.getType());
                aHospitalDetailInfos.setGalleryArrayList(aGalleryList);
				aHospitalDetailInfos.setHospitalReviewCount(aCursor.getString(aCursor.getColumnIndex("total_review_count")));
                JsonReader readerReviews = new JsonReader(new StringReader(aCursor.getString(aCursor.getColumnIndex("recent_reviews"))));
                readerReviews.setLenient(true);
                ArrayList<HashMap<String, String>> aReviewArray = new Gson().fromJson(readerReviews, new TypeToken<ArrayList<HashMap<String, String>>>(){}.getType());
                aHospitalDetailInfos.setMyReviewsArray(aReviewArray);
				aDetailsInfoList.add(aHospitalDetailInfos);
			} while (aCursor.moveToNext());
		}
		aCursor.close();

		return aDetailsInfoList;

	}

	/**
	 * Rewrites 14 profile columns of the row whose user_id matches; an unknown id updates nothing
	 * and raises no error. Nulls are stored as the text "null" through String.valueOf. Only
	 * android.database.SQLException is caught.
	 */
	public void updateUserDetailInfo(String aUserIdStr, String aFirstNameStr, String aLastNameStr,
									 String aCountryStr, String aAddresStr, String aStateStr, String aCityStr,
									 String aAreaStr, String aZipcodeStr, String aPhoneNumberStr, String aMobileNumberStr,
									 String aEmailStr, String aPasswordStr, String aDOBStr, String aGenderStr) {
		Log.d(TAG," Update User Information in DB");
		try {
			String aInsert = "UPDATE " + USER_DETAIL_INFO_TABLE + " SET "+
					"first_name = ? , "+
					"last_name = ? , "+
					"primary_address = ? , "+
					"state = ? , "+
					"city = ? , "+
					"country = ? , "+
					"area = ? , "+
					"zipcode = ? , "+
					"phone_number = ? , "+
					"mobile_number = ? , "+
					"email = ? , "+
					"password = ? , "+
					"dob = ? , "+
					"gender = ?" +
					" WHERE user_id = ?";
			// Bind order follows the SET clause, not the parameter list: for example country is
			// bound sixth, after state and city, and user_id last for the WHERE clause.
			myDataBase.execSQL(aInsert, new Object[]{
					String.valueOf(aFirstNameStr), String.valueOf(aLastNameStr), String.valueOf(aAddresStr),
					String.valueOf(aStateStr), String.valueOf(aCityStr), String.valueOf(aCountryStr),
					String.valueOf(aAreaStr), String.valueOf(aZipcodeStr), String.valueOf(aPhoneNumberStr),
					String.valueOf(aMobileNumberStr), String.valueOf(aEmailStr), String.valueOf(aPasswordStr),
					String.valueOf(aDOBStr), String.valueOf(aGenderStr), String.valueOf(aUserIdStr)});
		} catch (android.database.SQLException e) {
			e.printStackTrace();
		}
	}

    /**
     * Adds a bookmark only if no bookmark row with that id exists in any category, so a second
     * call for the same id does nothing. The lookup uses aHospitalInfoId while the stored id comes
     * from aDetailsInfo, so the duplicate check holds only when the two agree. SQL errors are not
     * caught here.
     */
    public void insertBookmarkDetail(MHAReturnValues.DetailInfo aDetailsInfo, String aCategoryType,
                                     String aBookmarkStatus, String aHospitalInfoId) {

        Cursor aCursor;
        aCursor = myDataBase.rawQuery("select * from " + BOOKMARK_DETAIL_INFO_TABLE + " where id=?",
                new String[]{String.valueOf(aHospitalInfoId)});
        // moveToFirst returns false on an empty result, which doubles as the existence test; the
        // cursor is closed before the insert.
        boolean aFound = aCursor.moveToFirst();
        aCursor.close();
        if(!aFound) {

            // Same 27-column layout as details_info, with category_type and bookmark taken from
            // the parameters rather than from the item.
            String aInsert = "INSERT INTO '" + BOOKMARK_DETAIL_INFO_TABLE + "'('id','name','type_id','"
                    + "type_name','city','country','state','category_type','main_image_url','"
                    + "address_1','rating','total_review_count','total_available_bed_count','"
                    + "reside_location','total_image_uploaded','phone_number','email_id','"
                    + "speciality','galleries_url','excellent_rating','very_good_rating','"
                    + "avg_rating','poor_rating','terrible_rating','bookmark','recent_reviews','main_url') " +
                    "VALUES (?,?,?,?,?,?,?,?,?," +
                    "?,?,?,?,?,?,?,?,?," +
                    "?,?,?,?,?,?,?,?,?)";
            myDataBase.execSQL(aInsert, new Object[]{
                    String.valueOf(aDetailsInfo.getHospitalInfoId()), String.valueOf(aDetailsInfo.getHospitalName()), String.valueOf(aDetailsInfo.getTypeId()), String.valueOf(aDetailsInfo.getTypeName()),
                    String.valueOf(aDetailsInfo.getHospitalCity()), String.valueOf(aDetailsInfo.getHospitalCountry()), String.valueOf(aDetailsInfo.getHospitalState()), String.valueOf(aCategoryType),
                    String.valueOf(aDetailsInfo.getHospitalImage()), String.valueOf(aDetailsInfo.getHospitalAddress()), String.valueOf(aDetailsInfo.getHospitalRating()),
                    String.valueOf(aDetailsInfo.getHospitalReviewCount()), String.valueOf(aDetailsInfo.getHospitalBedCount()),
                    String.valueOf(aDetailsInfo.getLocation()), String.valueOf(aDetailsInfo.getHospitalGalleryCount()),
                    String.valueOf(aDetailsInfo.getHospitalPhoneNumber()), String.valueOf(aDetailsInfo.getHospitalEmail()),
                    String.valueOf(aDetailsInfo.getDoctorSpecialization()), new Gson().toJson(aDetailsInfo.getGalleryArrayList()),
                    String.valueOf(aDetailsInfo.getExcellentRating()), String.valueOf(aDetailsInfo.getVeryGoodRating()),
                    String.valueOf(aDetailsInfo.getAverageRating()), String.valueOf(aDetailsInfo.getPoorRating()), String.valueOf(aDetailsInfo.getTerribleRating()),
                    String.valueOf(aBookmarkStatus), new Gson().toJson(aDetailsInfo.getMyReviewsArray()), String.valueOf(aDetailsInfo.getHospitalWebUrl())});
        }
    }

    /**
     * Reports whether any bookmark row has this id, regardless of category; errors yield false.
     */
    public boolean getBookmarkDetailInfo(String ahospitalInfoId) {
        Cursor aCursor;
        boolean aStatus = false;
        try {
            aCursor = myDataBase.rawQuery("select * from "+ BOOKMARK_DETAIL_INFO_TABLE +" where id=?",
                    new String[]{String.valueOf(ahospitalInfoId)});
            if(aCursor.getCount() > 0) {
                aStatus = true;
            }
            aCursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return aStatus;
    }

    /**
     * Removes a bookmark only when both id and category type match, so the same id saved under
     * another category stays. The logged text is the SQL with its placeholders, not the bound
     * values.
     */
    public void deleteBookmarkDetail(String aHospitalInfoId, String aCategoryType) {


        try {
            String aQuery = "DELETE FROM "+ BOOKMARK_DETAIL_INFO_TABLE +" WHERE id = ? AND category_type = ?";
            myDataBase.execSQL(aQuery, new Object[]{String.valueOf(aHospitalInfoId), String.valueOf(aCategoryType)});
            Log.e("query",aQuery);
        }
        catch (android.database.SQLException e){
            e.printStackTrace();
        }
    }

    /**
     * Reports whether any seen_here_info row has this id, regardless of category; errors yield
     * false.
     */
    public boolean getSeenHereDetailInfo(String aHospitalInfoId) {
        Cursor aCursor;
        boolean aStatus = false;
        try {
            aCursor = myDataBase.rawQuery("select * from "+ SEEN_HERE_INFO_TABLE +" where id=?",
                    new String[]{String.valueOf(aHospitalInfoId)});
            if(aCursor.getCount() > 0) {
                aStatus = true;
            }
            aCursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return aStatus;
    }

    /**
     * Deletes the seen-here row only when both id and category type match; only
     * android.database.SQLException is caught.
     */
    public void deleteSeenHereDetail(String aHospitalInfoId, String aCategoryType) {


        try {
            String aQuery = "DELETE FROM "+ SEEN_HERE_INFO_TABLE +" WHERE id = ? AND category_type = ?";
            myDataBase.execSQL(aQuery, new Object[]{String.valueOf(aHospitalInfoId), String.valueOf(aCategoryType)});
            Log.e("query",aQuery);
        }
        catch (android.database.SQLException e){
            e.printStackTrace();
        }
    }

    /**
     * Inserts a seen-here row unless one with the same id already exists; like
     * insertBookmarkDetail, the check uses aHospitalInfoId while the stored id comes from
     * aDetailsInfo. This table takes 24 columns: no country, state or main_url, and the status
     * goes into seen_here. SQL errors are not caught here.
     */
    public void insertSeenHereDetailInfo(MHAReturnValues.DetailInfo aDetailsInfo, String aCategoryType,
                                         String aSeenHereStatus, String aHospitalInfoId) {

        Cursor aCursor;
        aCursor = myDataBase.rawQuery("select * from " + SEEN_HERE_INFO_TABLE + " where id=?",
                new String[]{String.valueOf(aHospitalInfoId)});
        boolean aFound = aCursor.moveToFirst();
        aCursor.close();
        if(!aFound) {

            // 24 column names and 24 placeholders (three groups of eight); the value array below
            // must stay in the same order.
            String aInsert = "INSERT INTO '" + SEEN_HERE_INFO_TABLE + "'('id','name','type_id','"
                    + "type_name','city','category_type','main_image_url','"
                    + "address_1','rating','total_review_count','total_available_bed_count','"
                    + "reside_location','total_image_uploaded','phone_number','email_id','"
                    + "speciality','galleries_url','excellent_rating','very_good_rating','"
                    + "avg_rating','poor_rating','terrible_rating','seen_here','recent_reviews') " +
                    "VALUES (?,?,?,?,?,?,?,?," +
                    "?,?,?,?,?,?,?,?," +
                    "?,?,?,?,?,?,?,?)";
            myDataBase.execSQL(aInsert, new Object[]{
                    String.valueOf(aDetailsInfo.getHospitalInfoId()), String.valueOf(aDetailsInfo.getHospitalName()), String.valueOf(aDetailsInfo.getTypeId()), String.valueOf(aDetailsInfo.getTypeName()),
                    String.valueOf(aDetailsInfo.getHospitalCity()), String.valueOf(aCategoryType),
                    String.valueOf(aDetailsInfo.getHospitalImage()), String.valueOf(aDetailsInfo.getHospitalAddress()), String.valueOf(aDetailsInfo.getHospitalRating()),
                    String.valueOf(aDetailsInfo.getHospitalReviewCount()), String.valueOf(aDetailsInfo.getHospitalBedCount()),
                    String.valueOf(aDetailsInfo.getLocation()), String.valueOf(aDetailsInfo.getHospitalGalleryCount()),
                    String.valueOf(aDetailsInfo.getHospitalPhoneNumber()), String.valueOf(aDetailsInfo.getHospitalEmail()),
                    String.valueOf(aDetailsInfo.getSpeciality()), new Gson().toJson(aDetailsInfo.getGalleryArrayList()), String.valueOf(aDetailsInfo.getExcellentRating()), String.valueOf(aDetailsInfo.getVeryGoodRating()),
                    String.valueOf(aDetailsInfo.getAverageRating()), String.valueOf(aDetailsInfo.getPoorRating()), String.valueOf(aDetailsInfo.getTerribleRating()),
                    String.valueOf(aSeenHereStatus), String.valueOf(aDetailsInfo.getMyReviewsArray())});
        }
    }

    /**
     * Appends one row per map, taking FILTER_ID as city_id and FILTER_TITLE as city_name; nothing
     * is cleared first, so calling it twice stores the list twice unless the table prevents it.
     * SQLiteDatabase.insert reports a failed row by returning -1 rather than throwing, so most
     * failures pass silently here.
     */
    public void storeCityInfo(ArrayList<HashMap<String,String>> aCityInfos) {
        try {
            Log.d(TAG,"Store City Info in DB");
            for(int i=0; i<aCityInfos.size(); i++) {
                HashMap<String,String> aCityInfo = aCityInfos.get(i);
                ContentValues values = new ContentValues();
                values.put("city_id", aCityInfo.get(MHAReturnValues.FILTER_ID));
                values.put("city_name", aCityInfo.get(MHAReturnValues.FILTER_TITLE));
                myDataBase.insert(CITY_TABLE_NAME, null, values);
            }
        } catch (android.database.SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns each city_info row back into a map keyed by FILTER_ID and FILTER_TITLE, the same keys
     * storeCityInfo reads; an empty table or a query error gives an empty list.
     */
    public ArrayList<HashMap<String,String>> getCityInfo() {
        Cursor aCursor;
        ArrayList<HashMap<String,String>> aCityInfos = new ArrayList<HashMap<String,String>>();
        try {
            String aQuery = "SELECT * FROM city_info";
            aCursor = myDataBase.rawQuery(aQuery, null);
            aCursor.moveToFirst();

            if (aCursor.getCount() > 0) {
                while (!aCursor.isAfterLast()) {
                    HashMap<String,String> aCityInfo = new HashMap<String,String>();
                    aCityInfo.put(MHAReturnValues.FILTER_ID,aCursor.getString(aCursor.getColumnIndex("city_id")));
                    aCityInfo.put(MHAReturnValues.FILTER_TITLE,aCursor.getString(aCursor.getColumnIndex("city_name")));
                    aCityInfos.add(aCityInfo);
                    aCursor.moveToNext();
                }
            }
            aCursor.close();
        } catch (android.database.SQLException e) {
            e.printStackTrace();
        }
        return aCityInfos;
    }

    /**
     * Records one viewed item. The first call while the session's viewed date is empty stores a
     * date from MHAHelper.getDateAndTimeAfterTwoMonths in DATE_FORMAT_DATE; later calls leave it
     * alone. aCategoryType must be non-null because equals is called on it, and only
     * android.database.SQLException is caught.
     */
    public void storeRecentlyViewed(String aCategoryType, MHAReturnValues.DetailInfo aDetailsInfo) {
        try {
            if(mySession.getViewedDate().equals("")) {
                mySession.putViewedDate(MHAHelper.getDateAndTimeAfterTwoMonths(DATE_FORMAT_DATE));
            }
            Log.d(TAG,"Store RecentlyViewed Info in DB");
            String aHospitalId = aDetailsInfo.getHospitalInfoId();
            Cursor aCursor;
            String aQuery = "SELECT * FROM recently_viewed_info WHERE category_id = ?";
            // The lookup matches category_id alone, so an item already viewed under another
            // category or city is also found.
            aCursor = myDataBase.rawQuery(aQuery, new String[]{String.valueOf(aHospitalId)});
            aCursor.moveToFirst();
            int aCount = aCursor.getCount();
            aCursor.close();
            // Replace an existing entry so the item is stored again as the latest one
            if(aCount == 1) {
                String aDeleteQuery = "DELETE FROM recently_viewed_info WHERE category_id = ?";
                myDataBase.execSQL(aDeleteQuery, new Object[]{String.valueOf(aHospitalId)});
            }
            ContentValues values = new ContentValues();
            values.put("category_type", aCategoryType);
            values.put("category_id", aHospitalId);
            values.put("category_name", aDetailsInfo.getHospitalName());
            values.put("address", aDetailsInfo.getHospitalAddress());
            values.put("review_count", aDetailsInfo.getHospitalReviewCount());
            values.put("overall_rating", aDetailsInfo.getHospitalRating());
            String aSpeciality;
            // Doctors store their specialization in specialisation_title, while every other
            // category stores the type name in speciality, so each row leaves one of the two
            // columns empty. Example: a doctor entry has speciality null when read by
            // getRecentlyViewed.
            if(aCategoryType.equals(CATEGORY_DOCTORS)) {
                aSpeciality = aDetailsInfo.getDoctorSpecialization();
                values.put("specialisation_title", aSpeciality);
            } else {
                aSpeciality = aDetailsInfo.getTypeName();
                values.put("speciality", aSpeciality);
            }
            // The city saved here is the one getRecentlyViewed filters on, so entries stored under
            // an earlier city stop appearing once the session's current city changes.
            values.put("city", mySession.getUsersCurrentCity());
            myDataBase.insert(RECENTLY_VIEWED_TABLE_NAME, null, values);
        } catch (android.database.SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns recently viewed entries of one category for the session's current city, each as a
     * map of the SEARCH_REVIEW_LIST keys. Both speciality and specialisation_title are read, so
     * one of the two values is null depending on how storeRecentlyViewed saved the row.
     */
    public ArrayList<HashMap<String,String>> getRecentlyViewed(String aCategoryType) {
        Cursor aCursor;
        ArrayList<HashMap<String,String>> aReviewSearchList = new ArrayList<HashMap<String,String>>();
        try {
            String aQuery = "SELECT * FROM recently_viewed_info WHERE city = ? AND category_type = ?";
            aCursor = myDataBase.rawQuery(aQuery,
                    new String[]{String.valueOf(mySession.getUsersCurrentCity()), String.valueOf(aCategoryType)});
            aCursor.moveToFirst();

            if (aCursor.getCount() > 0) {
                while (!aCursor.isAfterLast()) {
                    HashMap<String,String> aMap = new HashMap<String,String>();
                    aMap.put(MHAReturnValues.SEARCH_REVIEW_LIST_TYPE, aCursor.getString(aCursor.getColumnIndex("speciality")));
                    aMap.put(MHAReturnValues.SEARCH_REVIEW_LIST_NAME, aCursor.getString(aCursor.getColumnIndex("category_name")));
                    aMap.put(MHAReturnValues.SEARCH_REVIEW_LIST_ID, aCursor.getString(aCursor.getColumnIndex("category_id")));
                    aMap.put(MHAReturnValues.SEARCH_REVIEW_LIST_ADDRESS, aCursor.getString(aCursor.getColumnIndex("address")));
                    aMap.put(MHAReturnValues.SEARCH_REVIEW_LIST_RATING, aCursor.getString(aCursor.getColumnIndex("overall_rating")));
                    aMap.put(MHAReturnValues.SEARCH_REVIEW_LIST_REVIEW_COUNT, aCursor.getString(aCursor.getColumnIndex("review_count")));
                    aMap.put(MHAReturnValues.SEARCH_REVIEW_LIST_DOCTOR_SPECIALIZATION, aCursor.getString(aCursor.getColumnIndex("specialisation_title")));
                    aReviewSearchList.add(aMap);
                    aCursor.moveToNext();
                }
            }
            aCursor.close();
        } catch (android.database.SQLException e) {
            e.printStackTrace();
        }
        // Empty when nothing matches or the query fails.
        return aReviewSearchList;
    }
	/********************** mySQLiteDatabase Coding Ends*********************************/

}
