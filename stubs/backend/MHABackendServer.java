/*
 * Stand-in for the app's web service (which can't be had) and for the few Google services the app needs
 * (reverse geocoding, directions, the Google account profile), plus the sign-up page of register_url and the
 * images its data points at. A small web server on the JDK's com.sun.net.httpserver with Gson; the data and the
 * 13 calls are in MHABackendCalls, the seed in stubs/backend/seed.json.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * The backend replacement: answers the app's /web_services/ calls, /register, the Google-shaped
 * /maps/api/geocode/json, /maps/api/directions/json and /oauth2/v2/userinfo, and /images/.
 */
public class MHABackendServer
{
	/** The fixed credentials of MHAWebservice.getAuthString(). */
	private static final String API_USER = "API_USER_PLACEHOLDER";
	private static final String API_SECRET = "API_SECRET_PLACEHOLDER";

	private static final List<String> CALLS = Arrays.asList("login", "index", "write_review", "forgotPassword",
			"submitRegistrationId", "getFilters", "getLocation", "searchHospital", "editProfile", "get_reviews",
			"write_review_bloodbank", "write_review_doctor", "changePassword");

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private HttpServer myServer;
	private ExecutorService myExecutor;
	private JsonObject myState;
	private MHABackendCalls myCalls;
	private int myPort;

	static
	{
		System.setProperty("java.awt.headless", "true");
	}

	/** Starts a server on aPort with fresh state from the seed (system property mha.seed, else stubs/backend/seed.json). */
	public static MHABackendServer start(int aPort) throws IOException
	{
		String aSeed = System.getProperty("mha.seed", "stubs/backend/seed.json");
		MHABackendServer aServer = new MHABackendServer();
		aServer.myState = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(aSeed)), StandardCharsets.UTF_8))
				.getAsJsonObject();
		aServer.myCalls = new MHABackendCalls(aServer.myState);
		aServer.myPort = aPort;
		aServer.myExecutor = Executors.newFixedThreadPool(8);
		aServer.myServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), aPort), 50);
		aServer.myServer.createContext("/", aServer::handle);
		aServer.myServer.setExecutor(aServer.myExecutor);
		aServer.myServer.start();
		return aServer;
	}

	public void stop()
	{
		myServer.stop(0);
		myExecutor.shutdownNow();
	}

	/** The live data: what the calls read and store. */
	public JsonObject state()
	{
		return myState;
	}

	public static void main(String[] aArgs) throws IOException
	{
		int aPort = aArgs.length > 0 ? Integer.parseInt(aArgs[0]) : 18080;
		start(aPort);
		System.out.println("MHA backend replacement listening on http://127.0.0.1:" + aPort + "/ (stop it with Ctrl+C)");
	}

	private void handle(HttpExchange aExchange)
	{
		String aMethod = aExchange.getRequestMethod();
		String aPath = aExchange.getRequestURI().getPath();
		String aHost = aExchange.getRequestHeaders().getFirst("Host");
		String aBase = "http://" + (aHost == null || aHost.isEmpty() ? "127.0.0.1:" + myPort : aHost);
		String aNote = "";
		try
		{
			byte[] aBody = aExchange.getRequestBody().readAllBytes();
			String aQuery = aExchange.getRequestURI().getRawQuery();
			byte[] aImage = aPath.startsWith("/images/") ? image(aPath.substring(8)) : null;
			if (aPath.startsWith("/web_services/") && CALLS.contains(aPath.substring(14)))
			{
				boolean aPost = aMethod.equals("POST");
				Map<String, String> aParams = aPost ? form(new String(aBody, StandardCharsets.ISO_8859_1), StandardCharsets.ISO_8859_1)
						: form(aQuery, StandardCharsets.UTF_8);
				JsonObject aAnswer = webService(aPath.substring(14), aParams, aPost, aBase);
				aNote = "code=" + aAnswer.getAsJsonObject("response").get("response_code").getAsString();
				send(aExchange, 200, "application/json; charset=utf-8", json(aAnswer));
			}
			else if (aPath.equals("/register"))
			{
				send(aExchange, 200, "text/html; charset=utf-8", register(aMethod.equals("POST")
						? form(new String(aBody, StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : null));
			}
			else if (aPath.equals("/maps/api/geocode/json"))
			{
				// Unlike Google's reverse geocoding, which answers several results built from real
				// address data, this gives at most one result: the nearest city of the seed data.
				// It reads only the latlng parameter and gives the city name as both locality and
				// administrative_area_level_2.
				send(aExchange, 200, "application/json; charset=utf-8", json(geocode(form(aQuery, StandardCharsets.UTF_8))));
			}
			else if (aPath.equals("/maps/api/directions/json"))
			{
				// Google plans a real road route whose legs carry turn-by-turn steps. This reads
				// only origin and destination and answers one route of one leg without steps. Its
				// nine points lie on a curve bowed sideways from the straight line, and the
				// duration comes from the curve's length at a steady 30 km/h.
				send(aExchange, 200, "application/json; charset=utf-8", json(directions(form(aQuery, StandardCharsets.UTF_8))));
			}
			else if (aPath.equals("/oauth2/v2/userinfo"))
			{
				// Google's userinfo endpoint finds the user from the OAuth access token sent with
				// the request. This stub ignores any token and looks the profile up by an email
				// query parameter instead, answering 400 when that parameter is missing or blank.
				String aEmail = form(aQuery, StandardCharsets.UTF_8).getOrDefault("email", "").trim();
				JsonObject aError = new JsonObject();
				aError.addProperty("error", "email is required");
				send(aExchange, aEmail.isEmpty() ? 400 : 200, "application/json; charset=utf-8",
						json(aEmail.isEmpty() ? aError : myCalls.googleProfile(aEmail)));
			}
			else if (aImage != null)
			{
				send(aExchange, 200, aPath.endsWith(".png") ? "image/png" : "image/jpeg", aImage);
			}
			else
			{
				send(aExchange, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
			}
		}
		catch (Exception aError)
		{
			aNote = aError.toString();
			try
			{
				send(aExchange, 500, "text/plain; charset=utf-8", aNote.getBytes(StandardCharsets.UTF_8));
			}
			catch (IOException aIgnored)
			{
				aNote += " (answer not sent)";
			}
		}
		System.out.println(aMethod + " " + aPath + " " + aExchange.getResponseCode() + (aNote.isEmpty() ? "" : " " + aNote));
	}

	/**
	 * One web service call: the auth must carry the digest of MHAWebservice.getAuthString(); the case is Base64 JSON
	 * (in the query, or in the POST body of login and changePassword), or URL-encoded JSON in a POST body.
	 */
	private JsonObject webService(String aName, Map<String, String> aParams, boolean aPost, String aBase)
	{
		if (!authOk(aParams.get("auth")))
		{
			return MHABackendCalls.answer("0", "Authentication failed");
		}
		JsonObject aCase;
		try
		{
			String aCaseText = aParams.getOrDefault("case", "");
			aCase = JsonParser.parseString(aPost && aCaseText.startsWith("%") ? URLDecoder.decode(aCaseText, StandardCharsets.UTF_8)
					: new String(Base64.getMimeDecoder().decode(aCaseText), StandardCharsets.UTF_8)).getAsJsonObject();
		}
		catch (RuntimeException aError)
		{
			return MHABackendCalls.answer("0", "Invalid request");
		}
		return myCalls.call(aName, aCase, aBase);
	}

	/** True when aAuth is {"auth2":{"user_email":API_USER,"password_digest":Base64(hex(SHA1(secret+timestamp))),...}}. */
	private static boolean authOk(String aAuth)
	{
		try
		{
			JsonObject aIn = JsonParser.parseString(aAuth).getAsJsonObject().getAsJsonObject("auth2");
			byte[] aHash = MessageDigest.getInstance("SHA-1")
					.digest((API_SECRET + MHABackendCalls.str(aIn, "timestamp")).getBytes(StandardCharsets.ISO_8859_1));
			StringBuilder aHex = new StringBuilder();
			for (byte aByte : aHash)
			{
				aHex.append(String.format("%02x", aByte & 0xff));
			}
			String aDigest = Base64.getEncoder().encodeToString(aHex.toString().getBytes(StandardCharsets.ISO_8859_1));
			return API_USER.equals(MHABackendCalls.str(aIn, "user_email"))
					&& aDigest.equals(MHABackendCalls.str(aIn, "password_digest").replaceAll("\\s", ""));
		}
		catch (Exception aError)
		{
			return false;
		}
	}

	/** The sign-up page (aForm null) or the result of posting it. */
	private byte[] register(Map<String, String> aForm)
	{
		String[][] aFields = { { "username", "Username", "text" }, { "email", "E-mail", "email" },
				{ "password", "Password", "password" }, { "first_name", "First name", "text" },
				{ "last_name", "Last name", "text" } };
		String aMessage = "";
		if (aForm != null)
		{
			String aRefused = myCalls.register(aForm.getOrDefault("username", "").trim(), aForm.getOrDefault("email", "").trim(),
					aForm.getOrDefault("password", ""), aForm.getOrDefault("first_name", "").trim(),
					aForm.getOrDefault("last_name", "").trim());
			if (aRefused == null)
			{
				return page("Account created", "<p>The account <b>" + html(aForm.get("username").trim())
						+ "</b> has been created. You can now log in with it in the app.</p>");
			}
			aMessage = "<p style=\"color:#b00020\">" + html(aRefused) + "</p>";
		}
		StringBuilder aHtml = new StringBuilder(aMessage).append("<form method=\"post\" action=\"/register\">");
		for (String[] aField : aFields)
		{
			String aValue = aForm == null || aField[0].equals("password") ? "" : aForm.getOrDefault(aField[0], "");
			aHtml.append("<p><label>").append(aField[1]).append("<br><input name=\"").append(aField[0]).append("\" type=\"")
					.append(aField[2]).append("\" value=\"").append(html(aValue)).append("\"></label></p>");
		}
		return page("Sign up", aHtml.append("<p><button type=\"submit\">Sign up</button></p></form>").toString());
	}

	private static byte[] page(String aTitle, String aContent)
	{
		return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>" + aTitle + "</title></head><body style=\"font-family:sans-serif;margin:16px\"><h2>" + aTitle
				+ "</h2>" + aContent + "</body></html>").getBytes(StandardCharsets.UTF_8);
	}

	/** Reverse geocoding to the nearest city of the data, in Google's shape. */
	private JsonObject geocode(Map<String, String> aQuery)
	{
		double[] aSpot = MHABackendCalls.latLng(aQuery.getOrDefault("latlng", ""));
		String[] aCity = aSpot == null ? null : myCalls.nearestCity(aSpot[0], aSpot[1]);
		JsonObject aAnswer = new JsonObject();
		JsonArray aResults = new JsonArray();
		if (aCity != null)
		{
			JsonArray aComponents = new JsonArray();
			String[][] aParts = { { aCity[0], "locality" }, { aCity[0], "administrative_area_level_2" },
					{ aCity[1], "administrative_area_level_1" }, { aCity[2], "country" } };
			for (String[] aPart : aParts)
			{
				JsonObject aComponent = new JsonObject();
				aComponent.addProperty("long_name", aPart[0]);
				aComponent.addProperty("short_name", aPart[0]);
				JsonArray aTypes = new JsonArray();
				aTypes.add(aPart[1]);
				aTypes.add("political");
				aComponent.add("types", aTypes);
				aComponents.add(aComponent);
			}
			JsonObject aResult = new JsonObject();
			aResult.addProperty("formatted_address", aCity[0] + ", " + aCity[1] + ", " + aCity[2]);
			aResult.add("address_components", aComponents);
			aResults.add(aResult);
		}
		aAnswer.addProperty("status", aCity == null ? "ZERO_RESULTS" : "OK");
		aAnswer.add("results", aResults);
		return aAnswer;
	}

	/** A gently bent driving route between origin and destination, in Google's shape. */
	private static JsonObject directions(Map<String, String> aQuery)
	{
		double[] aFrom = MHABackendCalls.latLng(aQuery.getOrDefault("origin", ""));
		double[] aTo = MHABackendCalls.latLng(aQuery.getOrDefault("destination", ""));
		JsonObject aAnswer = new JsonObject();
		JsonArray aRoutes = new JsonArray();
		aAnswer.addProperty("status", aFrom == null || aTo == null ? "ZERO_RESULTS" : "OK");
		aAnswer.add("routes", aRoutes);
		if (aFrom == null || aTo == null)
		{
			return aAnswer;
		}
		List<double[]> aPoints = new ArrayList<double[]>();
		double aMeters = 0;
		for (int aStep = 0; aStep <= 8; aStep++)
		{
			double aPart = aStep / 8.0;
			double aBend = 0.08 * Math.sin(Math.PI * aPart);
			double[] aPoint = { aFrom[0] + aPart * (aTo[0] - aFrom[0]) - aBend * (aTo[1] - aFrom[1]),
					aFrom[1] + aPart * (aTo[1] - aFrom[1]) + aBend * (aTo[0] - aFrom[0]) };
			if (!aPoints.isEmpty())
			{
				double[] aLast = aPoints.get(aPoints.size() - 1);
				aMeters += 1000 * MHABackendCalls.distanceKm(aLast[0], aLast[1], aPoint[0], aPoint[1]);
			}
			aPoints.add(aPoint);
		}
		long aDistance = Math.round(aMeters);
		long aSeconds = Math.round(aMeters / (30 / 3.6));
		long aMinutes = Math.round(aSeconds / 60.0);
		JsonObject aLeg = new JsonObject();
		aLeg.add("distance", textValue(aDistance < 1000 ? aDistance + " m" : String.format(Locale.US, "%.1f km", aDistance / 1000.0),
				aDistance));
		aLeg.add("duration", textValue(aMinutes < 60 ? aMinutes + (aMinutes == 1 ? " min" : " mins")
				: aMinutes / 60 + (aMinutes / 60 == 1 ? " hour " : " hours ") + aMinutes % 60 + " mins", aSeconds));
		aLeg.add("start_location", spot(aFrom));
		aLeg.add("end_location", spot(aTo));
		JsonArray aLegs = new JsonArray();
		aLegs.add(aLeg);
		JsonObject aOverview = new JsonObject();
		aOverview.addProperty("points", encodePolyline(aPoints));
		JsonObject aRoute = new JsonObject();
		aRoute.add("overview_polyline", aOverview);
		aRoute.add("legs", aLegs);
		aRoutes.add(aRoute);
		return aAnswer;
	}

	/** Google's encoded polyline (precision 1e5) of aPoints. */
	static String encodePolyline(List<double[]> aPoints)
	{
		StringBuilder aOut = new StringBuilder();
		long[] aLast = { 0, 0 };
		for (double[] aPoint : aPoints)
		{
			for (int aAxis = 0; aAxis < 2; aAxis++)
			{
				long aValue = Math.round(aPoint[aAxis] * 1e5);
				long aDelta = aValue - aLast[aAxis];
				aLast[aAxis] = aValue;
				aDelta = aDelta < 0 ? ~(aDelta << 1) : aDelta << 1;
				while (aDelta >= 0x20)
				{
					aOut.append((char) ((0x20 | (aDelta & 0x1f)) + 63));
					aDelta >>= 5;
				}
				aOut.append((char) (aDelta + 63));
			}
		}
		return aOut.toString();
	}

	private static JsonObject textValue(String aText, long aValue)
	{
		JsonObject aOut = new JsonObject();
		aOut.addProperty("text", aText);
		aOut.addProperty("value", aValue);
		return aOut;
	}

	private static JsonObject spot(double[] aPoint)
	{
		JsonObject aOut = new JsonObject();
		aOut.addProperty("lat", aPoint[0]);
		aOut.addProperty("lng", aPoint[1]);
		return aOut;
	}

	/** An uploaded JPEG, or a solid-colour PNG placeholder for any plain .png name; null otherwise. */
	private byte[] image(String aName) throws IOException
	{
		if (aName.endsWith(".jpg"))
		{
			return myCalls.upload(aName);
		}
		if (!aName.matches("[A-Za-z0-9_\\-]+\\.png"))
		{
			return null;
		}
		BufferedImage aImage = new BufferedImage(240, 180, BufferedImage.TYPE_INT_RGB);
		Graphics2D aCanvas = aImage.createGraphics();
		aCanvas.setColor(Color.getHSBColor((aName.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f));
		aCanvas.fillRect(0, 0, 240, 180);
		aCanvas.dispose();
		ByteArrayOutputStream aOut = new ByteArrayOutputStream();
		ImageIO.write(aImage, "png", aOut);
		return aOut.toByteArray();
	}

	/** Name/value pairs of a query or form body, decoded in aCharset. */
	private static Map<String, String> form(String aText, Charset aCharset)
	{
		Map<String, String> aOut = new HashMap<String, String>();
		for (String aPair : aText == null || aText.isEmpty() ? new String[0] : aText.split("&"))
		{
			int aAt = aPair.indexOf('=');
			if (aAt > 0)
			{
				aOut.put(URLDecoder.decode(aPair.substring(0, aAt), aCharset), URLDecoder.decode(aPair.substring(aAt + 1), aCharset));
			}
		}
		return aOut;
	}

	/** JSON text with every non-ASCII character escaped, so any reader charset gets it right. */
	private static byte[] json(JsonElement aJson)
	{
		StringBuilder aOut = new StringBuilder();
		for (char aChar : GSON.toJson(aJson).toCharArray())
		{
			aOut.append(aChar < 128 ? String.valueOf(aChar) : String.format("\\u%04x", (int) aChar));
		}
		return aOut.toString().getBytes(StandardCharsets.US_ASCII);
	}

	private static String html(String aText)
	{
		return aText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static void send(HttpExchange aExchange, int aStatus, String aType, byte[] aBody) throws IOException
	{
		aExchange.getResponseHeaders().set("Content-Type", aType);
		aExchange.sendResponseHeaders(aStatus, aBody.length);
		try (OutputStream aOut = aExchange.getResponseBody())
		{
			aOut.write(aBody);
		}
	}
}
