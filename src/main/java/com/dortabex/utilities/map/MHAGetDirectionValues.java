package com.dortabex.utilities.map;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import com.dortabex.R;
import com.dortabex.helper.MHAHelper;
import com.dortabex.screen.MHAScreenRouteMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Driving route between two points from the route service (directions_url setting). It blocks on
 * the network, so it runs on a background thread. The decoded route goes into
 * MHAScreenRouteMap.myPolylinePosition and MHAScreenRouteMap.myPolyline, both with the same
 * points; without a route the list stays empty.
 */
public class MHAGetDirectionValues
{
	private Context myContext;

	public MHAGetDirectionValues(Context aContext)
	{
		myContext = aContext;
	}

	public void getDirectionVlaues(LatLng aOrigin, LatLng aDest)
	{
		try
		{
			String aUrl = myContext.getString(R.string.directions_url) + "?origin=" + aOrigin.latitude + ","
					+ aOrigin.longitude + "&destination=" + aDest.latitude + "," + aDest.longitude
					+ "&sensor=false&mode=driving";
			HttpURLConnection aConnection = (HttpURLConnection) new URL(aUrl).openConnection();
			String aText;
			try
			{
				aText = new String(MHAHelper.readStream(aConnection.getInputStream()), "UTF-8");
			}
			finally
			{
				aConnection.disconnect();
			}
			JSONArray aRoutes = new JSONObject(aText).getJSONArray("routes");
			if (aRoutes.length() == 0)
				return;
			String aPoints = aRoutes.getJSONObject(0).getJSONObject("overview_polyline").getString("points");
			PolylineOptions aPolyline = new PolylineOptions().width(8f).color(Color.BLUE);
			for (LatLng aPoint : decodePolyline(aPoints))
			{
				MHAScreenRouteMap.myPolylinePosition.add(aPoint);
				aPolyline.add(aPoint);
			}
			MHAScreenRouteMap.myPolyline = aPolyline;
		}
		catch (Exception e)
		{
			Log.e("MHAGetDirectionValues", "No route: " + e);
		}
	}

	/**
	 * Decodes Google's encoded polyline (5 decimal places): each value is a zig-zag coded delta,
	 * written in 5-bit chunks offset by 63, with 0x20 marking that another chunk follows.
	 */
	private static List<LatLng> decodePolyline(String aEncoded)
	{
		List<LatLng> aPoints = new ArrayList<LatLng>();
		int aIndex = 0, aLat = 0, aLng = 0;
		while (aIndex < aEncoded.length())
		{
			int[] aDelta = new int[2];
			for (int k = 0; k < 2; k++)
			{
				int aShift = 0, aResult = 0, aChunk;
				do
				{
					aChunk = aEncoded.charAt(aIndex++) - 63;
					aResult |= (aChunk & 0x1f) << aShift;
					aShift += 5;
				}
				while (aChunk >= 0x20);
				aDelta[k] = (aResult & 1) != 0 ? ~(aResult >> 1) : (aResult >> 1);
			}
			aLat += aDelta[0];
			aLng += aDelta[1];
			aPoints.add(new LatLng(aLat / 1e5, aLng / 1e5));
		}
		return aPoints;
	}
}
