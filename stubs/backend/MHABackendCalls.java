/*
 * Stand-in for the app's web service (which can't be had) and for the Google services it needs: the data side.
 * The 13 calls of com.dortabex.webservice.MHAWebservice (under /web_services/), the sign-up of its register page,
 * the nearest-city lookup behind reverse geocoding and the Google account profile, all worked out from the live
 * state that MHABackendServer loads from seed.json. Answers have the shapes the app's parsers read.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The backend's calls over its live state (arrays "countries", "states", "cities", "organizations", "users",
 * "reviews", "registrations", "google_profiles", "uploads" and the object "filters"). Every public-facing method
 * is synchronized, so concurrent requests see and leave the state whole.
 */
class MHABackendCalls
{
	private static final String[] BUCKETS = { "terrible", "poor", "average", "very good", "excellent" };

	private final JsonObject myState;
	private final Map<String, byte[]> myUploads = new HashMap<String, byte[]>();

	MHABackendCalls(JsonObject aState)
	{
		myState = aState;
		for (String aName : new String[] { "registrations", "google_profiles", "uploads" })
		{
			if (!myState.has(aName))
			{
				myState.add(aName, new JsonArray());
			}
		}
		for (JsonElement aOrg : list("organizations"))
		{
			recompute(aOrg.getAsJsonObject());
		}
	}

	/** Answers web service call aName for its decoded case JSON; image URLs start with aBase. */
	synchronized JsonObject call(String aName, JsonObject aCase, String aBase)
	{
		String[][] aWrappers = { { "login", "userlogin" }, { "index", "getsearchlist" },
				{ "write_review", "validateuserreview" }, { "forgotPassword", "forgetpassword" },
				{ "submitRegistrationId", "submitRegistrationId" }, { "getFilters", "getfilters" },
				{ "getLocation", "getLocation" }, { "searchHospital", "searchHospital" },
				{ "editProfile", "editaccountdetails" }, { "get_reviews", "getallreviews" },
				{ "write_review_bloodbank", "bloodbankreview" }, { "write_review_doctor", "doctorsreview" },
				{ "changePassword", "changePassword" } };
		JsonObject aIn = null;
		for (String[] aPair : aWrappers)
		{
			if (aPair[0].equals(aName) && aCase.has(aPair[1]) && aCase.get(aPair[1]).isJsonObject())
			{
				aIn = aCase.getAsJsonObject(aPair[1]);
			}
		}
		if (aIn == null)
		{
			return answer("0", "Invalid request");
		}
		switch (aName)
		{
		case "login":
			return login(aIn, aBase);
		case "index":
			return index(aIn, aBase);
		case "write_review":
			return writeReview(aIn, "123", "overall_ratings", str(aIn, "title"), str(aIn, "comments"), str(aIn, "user_images"));
		case "write_review_bloodbank":
			return writeReview(aIn, "4", "overall_rating", str(aIn, "title"), str(aIn, "description"), "");
		case "write_review_doctor":
			return writeReview(aIn, "5", "overall_rating", "", "", "");
		case "forgotPassword":
			return forgotPassword(aIn);
		case "submitRegistrationId":
			return submitRegistrationId(aIn);
		case "getFilters":
			return getFilters(aIn);
		case "getLocation":
			return getLocation(aIn);
		case "searchHospital":
			return searchHospital(aIn);
		case "editProfile":
			return editProfile(aIn);
		case "get_reviews":
			return getReviews(aIn, aBase);
		default:
			return changePassword(aIn);
		}
	}

	/** The bytes of an uploaded image, or null. */
	synchronized byte[] upload(String aName)
	{
		return myUploads.get(aName);
	}

	/** Creates a user from the sign-up page; returns null when done, else the reason it was refused. */
	synchronized String register(String aUserName, String aEmail, String aPassword, String aFirstName, String aLastName)
	{
		if (aUserName.isEmpty() || aEmail.isEmpty() || aPassword.isEmpty() || aFirstName.isEmpty() || aLastName.isEmpty())
		{
			return "Please fill in every field.";
		}
		if (findIgnoreCase("users", "username", aUserName) != null)
		{
			return "The username \"" + aUserName + "\" is already taken.";
		}
		if (findIgnoreCase("users", "email", aEmail) != null)
		{
			return "The e-mail \"" + aEmail + "\" is already registered.";
		}
		newUser(aUserName, aEmail, aPassword, aFirstName, aLastName, "");
		return null;
	}

	/** The city of the data nearest to aLat,aLng as {city, state, country}, or null when there is none. */
	synchronized String[] nearestCity(double aLat, double aLng)
	{
		// Unlike Google reverse geocoding, which names the place at the given point itself, this
		// stub returns whichever seeded city has the smallest great-circle distance to it, however
		// far that is. A fix hundreds of kilometres from every seeded city still gets the closest
		// one. The result is null only when no city has a readable "lat,lng" location.
		String[] aBest = null;
		double aBestKm = Double.MAX_VALUE;
		for (JsonElement aElement : list("cities"))
		{
			JsonObject aCity = aElement.getAsJsonObject();
			double[] aSpot = latLng(str(aCity, "location"));
			if (aSpot != null && distanceKm(aLat, aLng, aSpot[0], aSpot[1]) < aBestKm)
			{
				aBestKm = distanceKm(aLat, aLng, aSpot[0], aSpot[1]);
				aBest = new String[] { str(aCity, "title"), str(aCity, "state"), countryOfState(str(aCity, "state")) };
			}
		}
		return aBest;
	}

	/** The Google profile of aEmail: kept from an earlier ask, else made once from its user or its local part. */
	synchronized JsonObject googleProfile(String aEmail)
	{
		// Unlike Google, which returns the signed-in account's own id and names, this stub makes
		// them up. The id is numbered by how many profiles are already kept. The names come from
		// the user with that e-mail, or else from the e-mail's local part split on dots,
		// underscores and dashes: "ann.lee-ray@host" gives given_name "Ann" and family_name "Lee
		// Ray". Gender is always filled in, and is "male" unless the matching user's gender is "2"
		// or "female".
		JsonObject aProfile = findIgnoreCase("google_profiles", "email", aEmail);
		if (aProfile == null)
		{
			aProfile = new JsonObject();
			JsonObject aUser = findIgnoreCase("users", "email", aEmail);
			String aId = aUser == null ? "" : str(aUser, "gp_uid");
			aProfile.addProperty("id", aId.isEmpty() ? String.format("1170000000000%08d", list("google_profiles").size() + 1) : aId);
			aProfile.addProperty("email", aEmail);
			if (aUser != null && !str(aUser, "first_name").isEmpty())
			{
				aProfile.addProperty("given_name", str(aUser, "first_name"));
				aProfile.addProperty("family_name", str(aUser, "last_name"));
			}
			else
			{
				String[] aParts = aEmail.replaceAll("@.*", "").split("[._\\-]+");
				StringBuilder aFamily = new StringBuilder();
				for (int aIndex = 1; aIndex < aParts.length; aIndex++)
				{
					aFamily.append(aFamily.length() > 0 ? " " : "").append(capital(aParts[aIndex]));
				}
				aProfile.addProperty("given_name", capital(aParts.length > 0 ? aParts[0] : ""));
				aProfile.addProperty("family_name", aFamily.toString());
			}
			String aGender = aUser == null ? "" : str(aUser, "gender");
			aProfile.addProperty("gender", aGender.equals("2") || aGender.equalsIgnoreCase("female") ? "female" : "male");
			list("google_profiles").add(aProfile);
		}
		return aProfile.deepCopy();
	}

	// ---- the web service calls ----

	private JsonObject login(JsonObject aIn, String aBase)
	{
		String aType = str(aIn, "login_type").trim().toUpperCase(Locale.US);
		JsonObject aUser = null;
		if (aType.equals("EP"))
		{
			String aName = str(aIn, "user_email").trim();
			String aPassword = str(aIn, "password");
			for (JsonElement aElement : list("users"))
			{
				JsonObject aCandidate = aElement.getAsJsonObject();
				if ((str(aCandidate, "username").equalsIgnoreCase(aName) || str(aCandidate, "email").equalsIgnoreCase(aName))
						&& !aPassword.isEmpty() && aPassword.equals(str(aCandidate, "password")))
				{
					aUser = aCandidate;
				}
			}
			if (aUser == null)
			{
				return answer("0", "Invalid username or password");
			}
		}
		else if (aType.equals("FB") || aType.equals("GP"))
		{
			String aUid = str(aIn, "social_uid").trim();
			String aKey = aType.toLowerCase(Locale.US) + "_uid";
			String aEmail = str(aIn, "user_email").trim();
			if (aUid.isEmpty())
			{
				return answer("0", "The account id is missing");
			}
			aUser = find("users", aKey, aUid);
			if (aUser == null && !aEmail.isEmpty())
			{
				aUser = findIgnoreCase("users", "email", aEmail);
			}
			if (aUser == null)
			{
				String aBaseName = aEmail.isEmpty() ? (str(aIn, "first_name") + str(aIn, "last_name")).toLowerCase(Locale.US)
						.replaceAll("[^a-z0-9]", "") : aEmail.replaceAll("@.*", "");
				String aUserName = aBaseName.isEmpty() ? aType.toLowerCase(Locale.US) + aUid : aBaseName;
				for (int aCount = 2; findIgnoreCase("users", "username", aUserName) != null; aCount++)
				{
					aUserName = aBaseName + aCount;
				}
				aUser = newUser(aUserName, aEmail, "", str(aIn, "first_name"), str(aIn, "last_name"), str(aIn, "gender_id"));
			}
			aUser.addProperty(aKey, aUid);
		}
		else
		{
			return answer("0", "Unknown login type");
		}
		JsonObject aAnswer = answer("1", "Logged in successfully");
		JsonObject aInfo = new JsonObject();
		for (String aKey : new String[] { "user_id", "first_name", "last_name", "email", "username", "password", "dob",
				"gender", "address", "zipcode", "country", "state", "city", "area", "phone_number", "mobile_number",
				"user_type" })
		{
			aInfo.addProperty(aKey, str(aUser, aKey));
		}
		aInfo.addProperty("user_image", url(aBase, str(aUser, "user_image")));
		aAnswer.add("user_info", aInfo);
		return aAnswer;
	}

	private JsonObject index(JsonObject aIn, String aBase)
	{
		String aCategory = str(aIn, "category_type").trim();
		String aCity = str(aIn, "city").trim();
		String aCountry = str(aIn, "country").trim();
		String aSearch = str(aIn, "search_text").trim().toLowerCase(Locale.US);
		String aOrgType = str(aIn, "organization_type").trim();
		String aSpeciality = str(aIn, "speciality").trim();
		String aArea = str(aIn, "area").trim();
		String aSort = str(aIn, "sortBy").trim();
		double[] aFrom = latLng(str(aIn, "user_location"));
		double aMaxKm = number(str(aIn, "location_filter"), 0);
		List<JsonObject> aFound = new ArrayList<JsonObject>();
		for (JsonElement aElement : list("organizations"))
		{
			JsonObject aOrg = aElement.getAsJsonObject();
			double[] aSpot = latLng(str(aOrg, "location"));
			if ((aCategory.isEmpty() || aCategory.equals(str(aOrg, "category")))
					&& (aCity.isEmpty() || aCity.equalsIgnoreCase(str(aOrg, "city")))
					&& (aCountry.isEmpty() || aCountry.equalsIgnoreCase(countryOfCity(str(aOrg, "city"))))
					&& (aSearch.isEmpty() || matches(aOrg, aSearch))
					&& (aOrgType.isEmpty() || aOrgType.equalsIgnoreCase(str(aOrg, "type")))
					&& (aSpeciality.isEmpty() || hasSpeciality(aOrg, aSpeciality))
					&& (aArea.isEmpty() || aArea.equalsIgnoreCase(str(aOrg, "area")))
					&& (aFrom == null || aMaxKm <= 0 || (aSpot != null && distanceKm(aFrom[0], aFrom[1], aSpot[0], aSpot[1]) <= aMaxKm)))
			{
				aFound.add(aOrg);
			}
		}
		if (aSort.equals("1") && aFrom != null)
		{
			aFound.sort(Comparator.comparingDouble((JsonObject aOrg) -> {
				double[] aSpot = latLng(str(aOrg, "location"));
				return aSpot == null ? Double.MAX_VALUE : distanceKm(aFrom[0], aFrom[1], aSpot[0], aSpot[1]);
			}));
		}
		else if (aSort.equals("2"))
		{
			aFound.sort(Comparator.comparingDouble((JsonObject aOrg) -> -number(str(aOrg, "overall"), 0)));
		}
		else if (aSort.equals("3"))
		{
			aFound.sort(Comparator.comparingDouble((JsonObject aOrg) -> -number(str(aOrg, "total_reviews"), 0)));
		}
		else if (aSort.equals("4"))
		{
			aFound.sort(Comparator.comparing((JsonObject aOrg) -> str(aOrg, "created")).reversed());
		}
		JsonArray aItems = new JsonArray();
		for (JsonObject aOrg : page(aFound, aIn, 5))
		{
			aItems.add(item(aOrg, aBase));
		}
		JsonObject aAnswer = answer("1", "Success");
		aAnswer.add("hospital_info", aItems);
		aAnswer.addProperty("total_count", pages(aFound.size(), aIn, 5));
		return aAnswer;
	}

	private JsonObject writeReview(JsonObject aIn, String aCategories, String aRatingKey, String aTitle, String aComments,
			String aImages)
	{
		JsonObject aOrg = find("organizations", "id", str(aIn, "id").trim());
		JsonObject aUser = find("users", "user_id", str(aIn, "user_id").trim());
		double aRating = number(str(aIn, aRatingKey), -1);
		if (aOrg == null || !aCategories.contains(str(aOrg, "category")))
		{
			return answer("0", "This place was not found");
		}
		if (aUser == null)
		{
			return answer("0", "Please log in to write a review");
		}
		if (aRating <= 0 || aRating > 5)
		{
			return answer("0", "Please give an overall rating");
		}
		List<byte[]> aPhotos = new ArrayList<byte[]>();
		for (String aPart : aImages.split("####"))
		{
			if (!aPart.trim().isEmpty())
			{
				try
				{
					aPhotos.add(Base64.getMimeDecoder().decode(aPart.trim()));
				}
				catch (IllegalArgumentException aError)
				{
					return answer("0", "A photo could not be read");
				}
			}
		}
		JsonArray aPaths = new JsonArray();
		for (byte[] aPhoto : aPhotos)
		{
			String aPath = store(aPhoto);
			aPaths.add(aPath);
			aOrg.getAsJsonArray("images").add(aPath);
		}
		JsonObject aDetails = aIn.deepCopy();
		aDetails.remove("user_images");
		JsonObject aReview = new JsonObject();
		aReview.addProperty("id", nextId("reviews", "id"));
		aReview.addProperty("org_id", str(aOrg, "id"));
		aReview.addProperty("user_id", str(aUser, "user_id"));
		aReview.addProperty("rating", String.format(Locale.US, "%.1f", aRating));
		aReview.addProperty("title", aTitle);
		aReview.addProperty("comments", aComments);
		aReview.addProperty("created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
		aReview.add("images", aPaths);
		aReview.add("details", aDetails);
		list("reviews").add(aReview);
		recompute(aOrg);
		return answer("1", "Thanks for the review");
	}

	private JsonObject forgotPassword(JsonObject aIn)
	{
		String aName = str(aIn, "username").trim();
		JsonObject aUser = aName.isEmpty() ? null : findIgnoreCase("users", "username", aName);
		if (aUser == null && !aName.isEmpty())
		{
			aUser = findIgnoreCase("users", "email", aName);
		}
		if (aUser == null)
		{
			return answer("0", "No account was found for that username");
		}
		return answer("1", "The account of " + str(aUser, "email") + " was found; this test server sends no e-mail");
	}

	private JsonObject submitRegistrationId(JsonObject aIn)
	{
		String aToken = str(aIn, "device_token").trim();
		if (aToken.isEmpty())
		{
			return answer("0", "The registration id is missing");
		}
		JsonArray aList = list("registrations");
		for (int aIndex = aList.size() - 1; aIndex >= 0; aIndex--)
		{
			if (str(aList.get(aIndex).getAsJsonObject(), "device_token").equals(aToken))
			{
				aList.remove(aIndex);
			}
		}
		JsonObject aEntry = new JsonObject();
		for (String aKey : new String[] { "user_id", "user_type", "device_type" })
		{
			aEntry.addProperty(aKey, str(aIn, aKey));
		}
		aEntry.addProperty("device_token", aToken);
		aList.add(aEntry);
		return answer("1", "Registration id stored");
	}

	private JsonObject getFilters(JsonObject aIn)
	{
		String aType = str(aIn, "type").trim();
		String aCountry = str(aIn, "area").trim();
		String aCity = str(aIn, "location_id").trim();
		JsonArray aInfo = new JsonArray();
		if (aType.equals("3") && aCountry.isEmpty() && aCity.isEmpty())
		{
			aInfo = sortedTitles(list("countries"));
		}
		else if (aType.equals("3"))
		{
			for (JsonElement aElement : list("cities"))
			{
				JsonObject aOne = aElement.getAsJsonObject();
				if ((aCity.isEmpty() || aCity.equalsIgnoreCase(str(aOne, "title")))
						&& (aCountry.isEmpty() || aCountry.equalsIgnoreCase(countryOfState(str(aOne, "state")))))
				{
					aInfo.addAll(areas(aOne));
				}
			}
		}
		else if (aType.equals("6"))
		{
			aInfo = sortedTitles(list("cities"));
		}
		else if (myState.getAsJsonObject("filters").has(aType))
		{
			JsonArray aTitles = myState.getAsJsonObject("filters").getAsJsonArray(aType);
			for (int aIndex = 0; aIndex < aTitles.size(); aIndex++)
			{
				aInfo.add(titled(aTitles.get(aIndex).getAsString(), String.valueOf(Integer.parseInt(aType) * 100 + aIndex + 1)));
			}
		}
		else
		{
			return answer("0", "Unknown filter type");
		}
		JsonObject aAnswer = answer("1", "Success");
		aAnswer.add("filter_info", aInfo);
		return aAnswer;
	}

	private JsonObject getLocation(JsonObject aIn)
	{
		String aType = str(aIn, "location_type").trim();
		String[][] aLevels = { { "1", "countries", "", "" }, { "2", "states", "country", str(aIn, "country_id").trim() },
				{ "3", "cities", "state", str(aIn, "state_id").trim() }, { "4", "cities", "title", str(aIn, "city_id").trim() } };
		for (String[] aLevel : aLevels)
		{
			if (aLevel[0].equals(aType))
			{
				JsonArray aPlaces = new JsonArray();
				for (JsonElement aElement : list(aLevel[1]))
				{
					JsonObject aOne = aElement.getAsJsonObject();
					if (aLevel[3].isEmpty() || aLevel[3].equalsIgnoreCase(str(aOne, aLevel[2])))
					{
						if (aType.equals("4"))
						{
							aPlaces.addAll(areas(aOne));
						}
						else
						{
							aPlaces.add(titled(str(aOne, "title"), str(aOne, "id")));
						}
					}
				}
				JsonObject aAnswer = answer("1", "Success");
				aAnswer.add("location", aPlaces);
				return aAnswer;
			}
		}
		return answer("0", "Unknown location type");
	}

	private JsonObject searchHospital(JsonObject aIn)
	{
		String aCity = str(aIn, "city").trim();
		String aSearch = str(aIn, "search_txt").trim().toLowerCase(Locale.US);
		String aCategory = str(aIn, "category_type").trim();
		List<JsonObject> aFound = new ArrayList<JsonObject>();
		for (JsonElement aElement : list("organizations"))
		{
			JsonObject aOrg = aElement.getAsJsonObject();
			if ((aCategory.isEmpty() || aCategory.equals(str(aOrg, "category")))
					&& (aCity.isEmpty() || aCity.equalsIgnoreCase(str(aOrg, "city")))
					&& (aSearch.isEmpty() || matches(aOrg, aSearch)))
			{
				aFound.add(aOrg);
			}
		}
		JsonArray aItems = new JsonArray();
		for (JsonObject aOrg : page(aFound, aIn, 5))
		{
			JsonObject aGroup = new JsonObject();
			aGroup.addProperty("title", str(aOrg, "type"));
			JsonObject aOrganization = new JsonObject();
			aOrganization.addProperty("title", str(aOrg, "name"));
			aOrganization.addProperty("Org_id", str(aOrg, "id"));
			aOrganization.addProperty("overall", str(aOrg, "overall"));
			aOrganization.addProperty("specialization_title", specialities(aOrg));
			aOrganization.addProperty("total_reviews", str(aOrg, "total_reviews"));
			JsonObject aAddress = new JsonObject();
			aAddress.addProperty("area_title", str(aOrg, "area"));
			aAddress.addProperty("city_title", str(aOrg, "city"));
			aAddress.addProperty("state_title", stateOfCity(str(aOrg, "city")));
			aAddress.addProperty("country_title", countryOfCity(str(aOrg, "city")));
			JsonObject aItem = new JsonObject();
			aItem.add("UserGroup", aGroup);
			aItem.add("Organization", aOrganization);
			aItem.add("PermanentAddress", aAddress);
			aItems.add(aItem);
		}
		JsonObject aAnswer = answer("1", "Success");
		aAnswer.add("hospital_info", aItems);
		aAnswer.addProperty("total_count", pages(aFound.size(), aIn, 5));
		return aAnswer;
	}

	private JsonObject editProfile(JsonObject aIn)
	{
		JsonObject aUser = find("users", "user_id", str(aIn, "user_id").trim());
		String aEmail = str(aIn, "email").trim();
		if (aUser == null)
		{
			return answer("0", "User not found");
		}
		JsonObject aOwner = aEmail.isEmpty() ? null : findIgnoreCase("users", "email", aEmail);
		if (aOwner != null && aOwner != aUser)
		{
			return answer("0", "This e-mail is used by another account");
		}
		String aImage = "";
		if (!str(aIn, "user_image").trim().isEmpty())
		{
			try
			{
				aImage = store(Base64.getMimeDecoder().decode(URLDecoder.decode(str(aIn, "user_image"), StandardCharsets.UTF_8).trim()));
			}
			catch (IllegalArgumentException aError)
			{
				return answer("0", "The photo could not be read");
			}
		}
		String[][] aFields = { { "first_name", "first_name" }, { "last_name", "last_name" }, { "gender", "gender" },
				{ "dob", "dob" }, { "primary_address", "address" }, { "country", "country" }, { "state", "state" },
				{ "city", "city" }, { "area", "area" }, { "zipcode", "zipcode" }, { "phone_number", "phone_number" },
				{ "mobile_number", "mobile_number" }, { "email", "email" } };
		for (String[] aField : aFields)
		{
			aUser.addProperty(aField[1], str(aIn, aField[0]).trim());
		}
		if (!str(aIn, "password").isEmpty())
		{
			aUser.addProperty("password", str(aIn, "password"));
		}
		if (!aImage.isEmpty())
		{
			aUser.addProperty("user_image", aImage);
		}
		return answer("1", "Your profile has been updated");
	}

	private JsonObject getReviews(JsonObject aIn, String aBase)
	{
		JsonObject aOrg = find("organizations", "id", str(aIn, "id").trim());
		if (aOrg == null)
		{
			return answer("0", "This place was not found");
		}
		String aSort = str(aIn, "sortBy").trim();
		Comparator<JsonObject> aNewest = newestFirst();
		Comparator<JsonObject> aByRating = Comparator.comparingDouble((JsonObject aReview) -> number(str(aReview, "rating"), 0));
		List<JsonObject> aReviews = reviewsOf(str(aOrg, "id"));
		aReviews.sort(aSort.equals("2") ? aNewest.reversed() : aSort.equals("3") ? aByRating.reversed().thenComparing(aNewest)
				: aSort.equals("4") ? aByRating.thenComparing(aNewest) : aNewest);
		JsonArray aInfo = new JsonArray();
		for (JsonObject aReview : page(aReviews, aIn, 4))
		{
			JsonObject aOne = reviewOut(aReview, aBase);
			aOne.remove("title");
			aInfo.add(aOne);
		}
		JsonObject aAnswer = answer("1", "Success");
		aAnswer.add("reviews_info", aInfo);
		aAnswer.addProperty("total_count", pages(aReviews.size(), aIn, 4));
		return aAnswer;
	}

	private JsonObject changePassword(JsonObject aIn)
	{
		JsonObject aUser = find("users", "user_id", str(aIn, "id").trim());
		if (aUser == null)
		{
			return answer("0", "User not found");
		}
		if (str(aIn, "password").isEmpty())
		{
			return answer("0", "Please enter a new password");
		}
		aUser.addProperty("password", str(aIn, "password"));
		return answer("1", "Your password has been changed");
	}

	// ---- shaping and working out ----

	/** One item of index's hospital_info, with every key the app reads. */
	private JsonObject item(JsonObject aOrg, String aBase)
	{
		String aCategory = str(aOrg, "category");
		String aListType = aCategory.equals("1") ? "1" : aCategory.equals("2") ? "8" : aCategory.equals("3") ? "9"
				: aCategory.equals("5") ? "10" : "";
		String aTypeTitle = aCategory.equals("5") ? specialities(aOrg).replaceAll(",.*", "") : str(aOrg, "type");
		String aTypeId = "0";
		JsonArray aTitles = myState.getAsJsonObject("filters").getAsJsonArray(aListType);
		for (int aIndex = 0; aTitles != null && aIndex < aTitles.size(); aIndex++)
		{
			if (aTitles.get(aIndex).getAsString().equalsIgnoreCase(aTypeTitle))
			{
				aTypeId = String.valueOf(Integer.parseInt(aListType) * 100 + aIndex + 1);
			}
		}
		JsonObject aItem = new JsonObject();
		aItem.addProperty("id", str(aOrg, "id"));
		aItem.addProperty("name", str(aOrg, "name"));
		aItem.addProperty("type_id", aTypeId);
		aItem.addProperty("overall", str(aOrg, "overall"));
		aItem.addProperty("total_reviews", str(aOrg, "total_reviews"));
		aItem.addProperty("toal_availability_beds", str(aOrg, "beds").isEmpty() ? "0" : str(aOrg, "beds"));
		aItem.addProperty("specialization_title", specialities(aOrg));
		aItem.addProperty("type", aCategory);
		aItem.addProperty("type_name", str(aOrg, "type"));
		aItem.addProperty("location", str(aOrg, "location"));
		aItem.addProperty("address", str(aOrg, "address"));
		aItem.addProperty("total_images_uploaded", String.valueOf(aOrg.getAsJsonArray("images").size()));
		aItem.addProperty("city", str(aOrg, "city"));
		aItem.addProperty("phone_number", str(aOrg, "phone"));
		aItem.addProperty("main_url", str(aOrg, "url"));
		aItem.addProperty("email_id", str(aOrg, "email"));
		JsonArray aImages = new JsonArray();
		for (JsonElement aPath : aOrg.getAsJsonArray("images"))
		{
			aImages.add(url(aBase, aPath.getAsString()));
		}
		aItem.add("user_image", aImages);
		aItem.add("patient_ratings", aOrg.getAsJsonObject("patient_ratings").deepCopy());
		JsonArray aReviews = new JsonArray();
		List<JsonObject> aList = reviewsOf(str(aOrg, "id"));
		aList.sort(newestFirst());
		// The details screen fills its review slots only for exactly one or two reviews.
		for (JsonObject aReview : aList.subList(0, Math.min(2, aList.size())))
		{
			aReviews.add(reviewOut(aReview, aBase));
		}
		aItem.add("reviews", aReviews);
		return aItem;
	}

	private JsonObject reviewOut(JsonObject aReview, String aBase)
	{
		JsonObject aUser = find("users", "user_id", str(aReview, "user_id"));
		String aName = aUser == null ? "" : (str(aUser, "first_name") + " " + str(aUser, "last_name")).trim();
		JsonObject aOut = new JsonObject();
		aOut.addProperty("user_name", !aName.isEmpty() ? aName : aUser != null ? str(aUser, "username") : "Former member");
		aOut.addProperty("user_image", aUser == null ? "" : url(aBase, str(aUser, "user_image")));
		aOut.addProperty("comments", str(aReview, "comments"));
		aOut.addProperty("ratings", str(aReview, "rating"));
		aOut.addProperty("title", str(aReview, "title"));
		return aOut;
	}

	/** Sets the organisation's overall, total_reviews and patient_ratings from its reviews. */
	private void recompute(JsonObject aOrg)
	{
		int[] aBuckets = new int[5];
		double aSum = 0;
		List<JsonObject> aReviews = reviewsOf(str(aOrg, "id"));
		for (JsonObject aReview : aReviews)
		{
			double aRating = number(str(aReview, "rating"), 0);
			aSum += aRating;
			aBuckets[(int) Math.max(1, Math.min(5, Math.round(aRating))) - 1]++;
		}
		aOrg.addProperty("overall", String.format(Locale.US, "%.1f", aReviews.isEmpty() ? 0 : aSum / aReviews.size()));
		aOrg.addProperty("total_reviews", String.valueOf(aReviews.size()));
		JsonObject aRatings = new JsonObject();
		for (int aIndex = 4; aIndex >= 0; aIndex--)
		{
			aRatings.addProperty(BUCKETS[aIndex], String.valueOf(aBuckets[aIndex]));
		}
		aOrg.add("patient_ratings", aRatings);
		if (!aOrg.has("images"))
		{
			aOrg.add("images", new JsonArray());
		}
	}

	private List<JsonObject> reviewsOf(String aOrgId)
	{
		List<JsonObject> aReviews = new ArrayList<JsonObject>();
		for (JsonElement aElement : list("reviews"))
		{
			if (str(aElement.getAsJsonObject(), "org_id").equals(aOrgId))
			{
				aReviews.add(aElement.getAsJsonObject());
			}
		}
		return aReviews;
	}

	private static Comparator<JsonObject> newestFirst()
	{
		return Comparator.comparing((JsonObject aReview) -> str(aReview, "created"))
				.thenComparingDouble(aReview -> number(str(aReview, "id"), 0)).reversed();
	}

	private JsonObject newUser(String aUserName, String aEmail, String aPassword, String aFirstName, String aLastName,
			String aGender)
	{
		JsonObject aUser = new JsonObject();
		String aId = nextId("users", "user_id");
		String[] aValues = { aId, aFirstName, aLastName, aEmail, aUserName, aPassword, "", aGender, "", "", "", "", "", "",
				"", "", "1", "/images/user_" + aId + ".png" };
		String[] aKeys = { "user_id", "first_name", "last_name", "email", "username", "password", "dob", "gender", "address",
				"zipcode", "country", "state", "city", "area", "phone_number", "mobile_number", "user_type", "user_image" };
		for (int aIndex = 0; aIndex < aKeys.length; aIndex++)
		{
			aUser.addProperty(aKeys[aIndex], aValues[aIndex]);
		}
		list("users").add(aUser);
		return aUser;
	}

	/** Keeps an uploaded JPEG and returns the path it is served at. */
	private String store(byte[] aBytes)
	{
		String aName = "up_" + (myUploads.size() + 1) + ".jpg";
		myUploads.put(aName, aBytes);
		JsonObject aEntry = new JsonObject();
		aEntry.addProperty("path", "/images/" + aName);
		aEntry.addProperty("bytes", aBytes.length);
		list("uploads").add(aEntry);
		return "/images/" + aName;
	}

	private boolean matches(JsonObject aOrg, String aLowerText)
	{
		String aAll = str(aOrg, "name") + "\n" + str(aOrg, "type") + "\n" + specialities(aOrg) + "\n" + str(aOrg, "address")
				+ "\n" + str(aOrg, "area");
		return aAll.toLowerCase(Locale.US).contains(aLowerText);
	}

	private boolean hasSpeciality(JsonObject aOrg, String aTitle)
	{
		for (JsonElement aOne : aOrg.getAsJsonArray("specialities"))
		{
			if (aOne.getAsString().equalsIgnoreCase(aTitle))
			{
				return true;
			}
		}
		return false;
	}

	private static String specialities(JsonObject aOrg)
	{
		StringBuilder aText = new StringBuilder();
		for (JsonElement aOne : aOrg.getAsJsonArray("specialities"))
		{
			aText.append(aText.length() > 0 ? ", " : "").append(aOne.getAsString());
		}
		return aText.toString();
	}

	private JsonArray areas(JsonObject aCity)
	{
		JsonArray aOut = new JsonArray();
		JsonArray aAreas = aCity.getAsJsonArray("areas");
		for (int aIndex = 0; aIndex < aAreas.size(); aIndex++)
		{
			aOut.add(titled(aAreas.get(aIndex).getAsString(), String.valueOf(Integer.parseInt(str(aCity, "id")) * 100 + aIndex + 1)));
		}
		return aOut;
	}

	private static JsonArray sortedTitles(JsonArray aPlaces)
	{
		List<JsonObject> aSorted = new ArrayList<JsonObject>();
		for (JsonElement aOne : aPlaces)
		{
			aSorted.add(titled(str(aOne.getAsJsonObject(), "title"), str(aOne.getAsJsonObject(), "id")));
		}
		aSorted.sort(Comparator.comparing((JsonObject aOne) -> str(aOne, "title").toLowerCase(Locale.US)));
		JsonArray aOut = new JsonArray();
		aSorted.forEach(aOut::add);
		return aOut;
	}

	private static JsonObject titled(String aTitle, String aId)
	{
		JsonObject aOne = new JsonObject();
		aOne.addProperty("title", aTitle);
		aOne.addProperty("id", aId);
		return aOne;
	}

	private String stateOfCity(String aCity)
	{
		JsonObject aOne = findIgnoreCase("cities", "title", aCity);
		return aOne == null ? "" : str(aOne, "state");
	}

	private String countryOfCity(String aCity)
	{
		return countryOfState(stateOfCity(aCity));
	}

	private String countryOfState(String aState)
	{
		JsonObject aOne = findIgnoreCase("states", "title", aState);
		return aOne == null ? "" : str(aOne, "country");
	}

	private static <T> List<T> page(List<T> aAll, JsonObject aIn, int aDefaultSize)
	{
		int aSize = Math.max(1, (int) number(str(aIn, "total_count"), aDefaultSize));
		int aFrom = (Math.max(1, (int) number(str(aIn, "page_count"), 1)) - 1) * aSize;
		return aFrom >= aAll.size() ? new ArrayList<T>() : aAll.subList(aFrom, Math.min(aAll.size(), aFrom + aSize));
	}

	/** Number of pages for aCount entries at the page size the request asks for. */
	private static String pages(int aCount, JsonObject aIn, int aDefaultSize)
	{
		int aSize = Math.max(1, (int) number(str(aIn, "total_count"), aDefaultSize));
		return String.valueOf((aCount + aSize - 1) / aSize);
	}

	private String nextId(String aArray, String aKey)
	{
		long aMax = 0;
		for (JsonElement aOne : list(aArray))
		{
			aMax = Math.max(aMax, (long) number(str(aOne.getAsJsonObject(), aKey), 0));
		}
		return String.valueOf(aMax + 1);
	}

	private JsonArray list(String aName)
	{
		return myState.getAsJsonArray(aName);
	}

	private JsonObject find(String aArray, String aKey, String aValue)
	{
		for (JsonElement aOne : list(aArray))
		{
			if (str(aOne.getAsJsonObject(), aKey).equals(aValue) && !aValue.isEmpty())
			{
				return aOne.getAsJsonObject();
			}
		}
		return null;
	}

	private JsonObject findIgnoreCase(String aArray, String aKey, String aValue)
	{
		for (JsonElement aOne : list(aArray))
		{
			if (str(aOne.getAsJsonObject(), aKey).equalsIgnoreCase(aValue.trim()) && !aValue.trim().isEmpty())
			{
				return aOne.getAsJsonObject();
			}
		}
		return null;
	}

	static JsonObject answer(String aCode, String aMessage)
	{
		JsonObject aResponse = new JsonObject();
		aResponse.addProperty("response_code", aCode);
		aResponse.addProperty("response_msg", aMessage);
		JsonObject aAnswer = new JsonObject();
		aAnswer.add("response", aResponse);
		return aAnswer;
	}

	/** The string value of aKey ("" when absent or null; numbers as their text). */
	static String str(JsonObject aObject, String aKey)
	{
		JsonElement aValue = aObject == null ? null : aObject.get(aKey);
		return aValue == null || aValue.isJsonNull() ? "" : aValue.isJsonPrimitive() ? aValue.getAsString() : aValue.toString();
	}

	static double number(String aText, double aDefault)
	{
		try
		{
			double aValue = Double.parseDouble(aText.trim());
			return Double.isNaN(aValue) || Double.isInfinite(aValue) ? aDefault : aValue;
		}
		catch (NumberFormatException aError)
		{
			return aDefault;
		}
	}

	/** "lat,lng" as two numbers, or null when it is not that. */
	static double[] latLng(String aText)
	{
		String[] aParts = aText.split(",");
		if (aParts.length != 2)
		{
			return null;
		}
		double aLat = number(aParts[0], Double.NaN);
		double aLng = number(aParts[1], Double.NaN);
		return Double.isNaN(aLat) || Double.isNaN(aLng) ? null : new double[] { aLat, aLng };
	}

	static double distanceKm(double aLat1, double aLng1, double aLat2, double aLng2)
	{
		double aDLat = Math.toRadians(aLat2 - aLat1);
		double aDLng = Math.toRadians(aLng2 - aLng1);
		double aHav = Math.pow(Math.sin(aDLat / 2), 2)
				+ Math.cos(Math.toRadians(aLat1)) * Math.cos(Math.toRadians(aLat2)) * Math.pow(Math.sin(aDLng / 2), 2);
		return 2 * 6371.0 * Math.asin(Math.min(1, Math.sqrt(aHav)));
	}

	private static String url(String aBase, String aPath)
	{
		return aPath.isEmpty() || aPath.startsWith("http") ? aPath : aBase + aPath;
	}

	private static String capital(String aWord)
	{
		return aWord.isEmpty() ? "" : aWord.substring(0, 1).toUpperCase(Locale.US) + aWord.substring(1);
	}
}
