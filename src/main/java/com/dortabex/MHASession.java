/*
 * Wraps the app's default SharedPreferences as typed getters and setters, one fixed key per value:
 * push registration id and sent flag, login state and user name, location choices, selection
 * positions and cached dates. Every setter writes through one editor made in the constructor and
 * commits at once. When a key is absent, getters return fixed defaults, some of them non-empty
 * (country, city, state, bookmark tag, review selection). Changing login state also clears the
 * push-sent flag.
 */
package com.dortabex;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class MHASession
{
	private SharedPreferences mySharedPreferences;
	/**
	 * One editor is reused for all writes, and each setter commits straight away, so edits never
	 * build up across calls.
	 */
	private SharedPreferences.Editor mySharedPreferencesEditor;

	public MHASession(Context aContext)
	{
		// Every instance on the same app reads and writes the same default preferences file, so a
		// new session made per callback sees values written earlier.
		this.mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);
		mySharedPreferencesEditor = this.mySharedPreferences.edit();
	}

	public void putGCMRegisterId(String aGCMRegisterId)
	{
		mySharedPreferencesEditor.putString("GCMRegisterId", aGCMRegisterId);
		// commit() writes on the calling thread and returns a success flag, which is not checked
		// here.
		mySharedPreferencesEditor.commit();
	}

	public String getGCMRegisterId()
	{
		return mySharedPreferences.getString("GCMRegisterId", "");
	}

	public void putGcmSent(boolean aStatus)
	{
		mySharedPreferencesEditor.putBoolean("GcmSent", aStatus);
		mySharedPreferencesEditor.commit();
	}

	/**
	 * Returns a boxed Boolean that is unboxed when callers negate it; the default false means the
	 * id has not yet been reported.
	 */
	public Boolean getGcmSent()
	{
		return mySharedPreferences.getBoolean("GcmSent", false);
	}

	public void putCurrentScreen(String aScreen)
	{
		mySharedPreferencesEditor.putString("MHACurrentScreen", aScreen);
		mySharedPreferencesEditor.commit();
	}

	public String getCurrentScreen()
	{
		return mySharedPreferences.getString("MHACurrentScreen", "");
	}
	
	public void putIsCountryCitySelected(boolean aStatus)
	{
		mySharedPreferencesEditor.putBoolean("MHAIsCountryCitySelected", aStatus);
		mySharedPreferencesEditor.commit();
	}

	public boolean IsCountryCitySelected()
	{
		return mySharedPreferences.getBoolean("MHAIsCountryCitySelected", false);
	}

	public void putIsAppTourVisited(boolean aStatus)
	{
		mySharedPreferencesEditor.putBoolean("MHAApptourVisited", aStatus);
		mySharedPreferencesEditor.commit();
	}

	public boolean IsAppTourVisited()
	{
		return mySharedPreferences.getBoolean("MHAApptourVisited", false);
	}
	
	public void putUsersCountry(String aCurrentCountry)
	{
		mySharedPreferencesEditor.putString("MHAUsersCountry", aCurrentCountry);
		mySharedPreferencesEditor.commit();
	}

	public String getUsersCurrentCountry()
	{
		// A fixed country is returned when none is stored, so callers never get an empty country;
		// city and state below follow the same pattern.
		return mySharedPreferences.getString("MHAUsersCountry", "India");
	}

	public void putUsersCurrentCity(String aCurrentCity)
	{
		mySharedPreferencesEditor.putString("MHAUsersCity", aCurrentCity);
		mySharedPreferencesEditor.commit();
	}

	public String getUsersCurrentCity()
	{
		return mySharedPreferences.getString("MHAUsersCity", "Coimbatore");
	}
	
	public void putMemberCurrentPassword(String aMemberCurrentPassword)
	{
		// This key is separate from "MHACurrentPassword" below; the two values are stored and read
		// independently.
		mySharedPreferencesEditor.putString("MHAMemberCurrentPassword", aMemberCurrentPassword);
		mySharedPreferencesEditor.commit();
	}

	public String getMemberCurrentPassword()
	{
		return mySharedPreferences.getString("MHAMemberCurrentPassword", "");
	}

	public void putUserCurrentState(String aCurrentState)
	{
		mySharedPreferencesEditor.putString("MHAUsersState", aCurrentState);
		mySharedPreferencesEditor.commit();
	}

	public String getUsersCurrentState()
	{
		return mySharedPreferences.getString("MHAUsersState", "TamilNadu");
	}
	
	public void putReviewSelect(String aReviewSelect)
	{
		mySharedPreferencesEditor.putString("MHAReviewSelect", aReviewSelect);
		mySharedPreferencesEditor.commit();
	}

	public String getReviewSelect()
	{
		// The review selection is kept as a string and defaults to "0" rather than empty.
		return mySharedPreferences.getString("MHAReviewSelect", "0");
	}
	
	public void putIsLoggedIn(boolean aStatus)
	{
		// Any login or logout first clears the sent flag, so MHAService uploads the registration
		// id again, with the new user's details or blanks, on its next start.
		putGcmSent(false);
		mySharedPreferencesEditor.putBoolean("MHAIsUserLoggedIn", aStatus);
		mySharedPreferencesEditor.commit();
	}

	public boolean IsLoggedIn()
	{
		return mySharedPreferences.getBoolean("MHAIsUserLoggedIn", false); 
	}

	public String getLastLoggedUserName()
	{
		return mySharedPreferences.getString("MHALastLoggedUserName", "");
	}

	public void putLastLoggedUserName(String aUserName)
	{
		mySharedPreferencesEditor.putString("MHALastLoggedUserName", aUserName);
		mySharedPreferencesEditor.commit();
	}
	
	public String getCurrentLocation()
	{
		// This key is separate from "MHALocationValue" further down; the two location values do
		// not overwrite each other.
		return mySharedPreferences.getString("MHACurrentLocation", "");
	}
	
	public void putCurrentLocation(String aLocation)
	{
		mySharedPreferencesEditor.putString("MHACurrentLocation", aLocation);
		mySharedPreferencesEditor.commit();
	}
	
	
	
	public void putCurrentPassword(String aCurrentPassword)
	{
		mySharedPreferencesEditor.putString("MHACurrentPassword", aCurrentPassword);
		mySharedPreferencesEditor.commit();
	}

	public String getCurrentPassword()
	{
		return mySharedPreferences.getString("MHACurrentPassword", "");
	}
	
	public void putIsGpsCurrentLocationUsed(boolean aStatus)
	{
		mySharedPreferencesEditor.putBoolean("GpsCurrentLocationUsed", aStatus);
		mySharedPreferencesEditor.commit();
	}

	public boolean IsGpsCurrentLocationUsed()
	{
		return mySharedPreferences.getBoolean("GpsCurrentLocationUsed", false); 
	}
	
	public void putUserLoginType(String aLoginType)
	{
		mySharedPreferencesEditor.putString("MHAUserLoginType", aLoginType);
		mySharedPreferencesEditor.commit();
	}

	public String getUserLoginType()
	{
		return mySharedPreferences.getString("MHAUserLoginType", "");
	}
	
	public void putCurrentBookMark(String aBookMarkTag)
	{
		mySharedPreferencesEditor.putString("MHABookMarkTag", aBookMarkTag);
		mySharedPreferencesEditor.commit();
	}

	public String getCurrentBookMarkTag()
	{
		// Defaults to the tag "all" when no bookmark tag has been chosen.
		return mySharedPreferences.getString("MHABookMarkTag", "all");
	}
	
	public void putLocationValue(String aLocationFilter)
	{
		mySharedPreferencesEditor.putString("MHALocationValue", aLocationFilter);
		mySharedPreferencesEditor.commit();
	}

	public String getLocationValue()
	{
		return mySharedPreferences.getString("MHALocationValue", "");
	}
	
	public void putImageSelectedPosition(String aPosition)
	{
		// Positions are stored as strings and read back empty when unset, so callers must handle
		// "" before parsing a number.
		mySharedPreferencesEditor.putString("ImageSelectedPosition", aPosition);
		mySharedPreferencesEditor.commit();
	}

	public String getImageSelectedPosition()
	{
		return mySharedPreferences.getString("ImageSelectedPosition", "");
	}
	
	public void putMonthOfTreatmentSelectedPosition(String aPosition)
	{
		mySharedPreferencesEditor.putString("MonthOfTreatmentSelectedPosition", aPosition);
		mySharedPreferencesEditor.commit();
	}

	public String getMonthOfTreatmentSelectedPosition()
	{
		return mySharedPreferences.getString("MonthOfTreatmentSelectedPosition", "");
	}

	public String getCityLoadedDate()
	{
		return mySharedPreferences.getString("CityLoadedDate", "");
	}
	
	public void putCityLoadedDate(String aCityLoadedDate)
	{
		// Dates are kept as whatever string the caller supplies; nothing here parses or checks the
		// format.
		mySharedPreferencesEditor.putString("CityLoadedDate", aCityLoadedDate);
		mySharedPreferencesEditor.commit();
	}

	public String getViewedDate()
	{
		// The key is spelled "RecentlyViewdDate"; changing the spelling would lose values already
		// stored under it.
		return mySharedPreferences.getString("RecentlyViewdDate", "");
	}
	
	public void putViewedDate(String aViewedDate)
	{
		mySharedPreferencesEditor.putString("RecentlyViewdDate", aViewedDate);
		mySharedPreferencesEditor.commit();
	}

}
