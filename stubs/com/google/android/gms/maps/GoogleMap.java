package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Maps Android API v2 GoogleMap: it keeps the markers, circles, polylines
 * and camera that the app gives it and shows them plainly, with no map tiles: a grid, the circles
 * and lines, and each marker as a small view (its icon over its title) placed around the camera
 * target by a Web-Mercator scale (256 dp for the world at zoom 0, doubling per zoom step). Tapping
 * a marker opens its info window above it; tapping the window tells the info window click
 * listener. Camera moves are applied at once, without animation.
 */
public class GoogleMap
{
	private static final double				EARTH_CIRCUMFERENCE	= 40075016.686;
	private static final float				MAX_ZOOM			= 21;

	private final List<Marker>				myMarkers			= new ArrayList<Marker>();
	private final List<Circle>				myCircles			= new ArrayList<Circle>();
	private final List<Polyline>			myPolylines			= new ArrayList<Polyline>();
	private final UiSettings				myUiSettings		= new UiSettings(this);
	private CameraUpdate					myCamera			= CameraUpdateFactory.newLatLngZoom(new LatLng(0, 0), 2);
	private boolean							myMyLocationEnabled;
	private InfoWindowAdapter				myInfoWindowAdapter;
	private OnInfoWindowClickListener		myInfoWindowClickListener;
	private OnMapLoadedCallback				myMapLoadedCallback;
	private Marker							myInfoMarker;
	private View							myInfoView;
	private MapView							myView;

	/** Gives the views of a marker's info window. */
	public interface InfoWindowAdapter
	{
		/** The whole window, or null for the default frame around getInfoContents. */
		View getInfoWindow(Marker aMarker);

		/** What goes inside the default frame, or null for the title and snippet. */
		View getInfoContents(Marker aMarker);
	}

	/** Hears taps on an info window. */
	public interface OnInfoWindowClickListener
	{
		void onInfoWindowClick(Marker aMarker);
	}

	/** Hears that the map view has been laid out. */
	public interface OnMapLoadedCallback
	{
		void onMapLoaded();
	}

	GoogleMap()
	{
	}

	View createView(Context aContext)
	{
		myView = new MapView(aContext);
		rebuildView();
		return myView;
	}

	void destroyView()
	{
		myView = null;
		myInfoView = null;
	}

	public Marker addMarker(MarkerOptions aOptions)
	{
		Marker aMarker = new Marker(this, aOptions);
		myMarkers.add(aMarker);
		if (myView != null)
			myView.addView(markerView(aMarker), myMarkers.size() - 1, wrapContent());
		return aMarker;
	}

	public Circle addCircle(CircleOptions aOptions)
	{
		Circle aCircle = new Circle(this, aOptions);
		myCircles.add(aCircle);
		onShapeChanged();
		return aCircle;
	}

	public Polyline addPolyline(PolylineOptions aOptions)
	{
		Polyline aPolyline = new Polyline(this, aOptions);
		myPolylines.add(aPolyline);
		onShapeChanged();
		return aPolyline;
	}

	/** Takes every marker, circle and polyline off the map. */
	public void clear()
	{
		myMarkers.clear();
		myCircles.clear();
		myPolylines.clear();
		myInfoMarker = null;
		rebuildView();
	}

	public void moveCamera(CameraUpdate aUpdate)
	{
		myCamera = aUpdate;
		onShapeChanged();
	}

	public void animateCamera(CameraUpdate aUpdate)
	{
		moveCamera(aUpdate);
	}

	public UiSettings getUiSettings()
	{
		return myUiSettings;
	}

	/** Also redraws an open info window with the new adapter. */
	public void setInfoWindowAdapter(InfoWindowAdapter aAdapter)
	{
		myInfoWindowAdapter = aAdapter;
		if (myInfoMarker != null)
			onInfoWindowShown(myInfoMarker);
	}

	/** Shows the device's last known location as a blue dot. */
	public void setMyLocationEnabled(boolean aEnabled)
	{
		myMyLocationEnabled = aEnabled;
		onShapeChanged();
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener aListener)
	{
		myInfoWindowClickListener = aListener;
	}

	/** Calls back once the map view has been laid out, or at once if it already has. */
	public void setOnMapLoadedCallback(OnMapLoadedCallback aCallback)
	{
		if (aCallback != null && myView != null && myView.isLaidOut())
		{
			myMapLoadedCallback = null;
			aCallback.onMapLoaded();
		}
		else
			myMapLoadedCallback = aCallback;
	}

	/** Stand-in plumbing: a marker, circle or polyline changed and is to be placed again. */
	public void onShapeChanged()
	{
		if (myView != null)
		{
			myView.requestLayout();
			myView.invalidate();
		}
	}

	/** Stand-in plumbing: a marker, circle or polyline removes itself. */
	public void onShapeRemoved(Object aShape)
	{
		if (aShape == myInfoMarker)
			myInfoMarker = null;
		if (myMarkers.remove(aShape) || myCircles.remove(aShape) || myPolylines.remove(aShape))
			rebuildView();
	}

	/** Stand-in plumbing: a marker opens its info window (closing any other). */
	public void onInfoWindowShown(Marker aMarker)
	{
		if (!myMarkers.contains(aMarker))
			return;
		myInfoMarker = aMarker;
		if (myView == null)
			return;
		if (myInfoView != null)
			myView.removeView(myInfoView);
		View aWindow = myInfoWindowAdapter != null ? myInfoWindowAdapter.getInfoWindow(aMarker) : null;
		FrameLayout aFrame = new FrameLayout(myView.getContext());
		if (aWindow == null)
		{
			aWindow = myInfoWindowAdapter != null ? myInfoWindowAdapter.getInfoContents(aMarker) : null;
			if (aWindow == null)
			{
				TextView aText = new TextView(myView.getContext());
				aText.setTextColor(Color.BLACK);
				aText.setText(aMarker.getSnippet() == null || aMarker.getSnippet().isEmpty() ? aMarker.getTitle() : aMarker.getTitle() + "\n"
						+ aMarker.getSnippet());
				aWindow = aText;
			}
			GradientDrawable aBackground = new GradientDrawable();
			aBackground.setColor(Color.WHITE);
			aBackground.setStroke(dp(1), Color.GRAY);
			aFrame.setBackground(aBackground);
			aFrame.setPadding(dp(8), dp(8), dp(8), dp(8));
		}
		if (aWindow.getParent() != null)
			((ViewGroup) aWindow.getParent()).removeView(aWindow);
		aFrame.addView(aWindow, wrapContent());
		onClickAnywhere(aFrame, aView ->
		{
			if (myInfoWindowClickListener != null)
				myInfoWindowClickListener.onInfoWindowClick(aMarker);
		});
		myInfoView = aFrame;
		myView.addView(aFrame, myMarkers.size(), wrapContent());
	}

	/** Makes the view again from the map's markers, info window and settings. */
	void rebuildView()
	{
		if (myView == null)
			return;
		myView.removeAllViews();
		myInfoView = null;
		for (Marker aMarker : myMarkers)
			myView.addView(markerView(aMarker), wrapContent());
		if (myInfoMarker != null)
			onInfoWindowShown(myInfoMarker);
		if (myUiSettings.isZoomControlsEnabled())
			myView.addView(zoomControls(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
		onShapeChanged();
	}

	private View markerView(Marker aMarker)
	{
		Context aContext = myView.getContext();
		LinearLayout aLayout = new LinearLayout(aContext);
		aLayout.setOrientation(LinearLayout.VERTICAL);
		aLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		aLayout.setTag(aMarker);
		ImageView aIcon = new ImageView(aContext);
		if (aMarker.getIcon() != null)
			aIcon.setImageResource(aMarker.getIcon().getResourceId());
		else
		{
			GradientDrawable aPin = new GradientDrawable();
			aPin.setColor(Color.RED);
			aPin.setSize(dp(16), dp(24));
			aIcon.setImageDrawable(aPin);
		}
		aLayout.addView(aIcon);
		TextView aLabel = new TextView(aContext);
		aLabel.setTextSize(10);
		aLabel.setTextColor(Color.BLACK);
		aLabel.setBackgroundColor(0xCCFFFFFF);
		aLabel.setText(aMarker.getTitle());
		aLayout.addView(aLabel);
		onClickAnywhere(aLayout, aView -> onInfoWindowShown(aMarker));
		return aLayout;
	}

	private View zoomControls()
	{
		LinearLayout aLayout = new LinearLayout(myView.getContext());
		aLayout.setOrientation(LinearLayout.VERTICAL);
		for (int aStep : new int[] { 1, -1 })
		{
			Button aButton = new Button(myView.getContext());
			aButton.setText(aStep > 0 ? "+" : "\u2212");
			aButton.setOnClickListener(aView -> moveCamera(CameraUpdateFactory.newLatLngZoom(myView.myTarget,
					Math.max(0, Math.min(MAX_ZOOM, myView.myZoom + aStep)))));
			aLayout.addView(aButton);
		}
		return aLayout;
	}

	/** A tap anywhere on a view or its children (as on a rendered image) goes to aListener. */
	private static void onClickAnywhere(View aView, View.OnClickListener aListener)
	{
		aView.setOnClickListener(aListener);
		if (aView instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) aView).getChildCount(); i++)
				onClickAnywhere(((ViewGroup) aView).getChildAt(i), aListener);
	}

	private static FrameLayout.LayoutParams wrapContent()
	{
		return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	private int dp(float aDp)
	{
		return Math.round(aDp * myView.getResources().getDisplayMetrics().density);
	}

	/** Web-Mercator x of a longitude, as a fraction of the world's width. */
	private static double worldX(double aLongitude)
	{
		return (aLongitude + 180) / 360;
	}

	/** Web-Mercator y of a latitude, as a fraction of the world's height (0 at the top). */
	private static double worldY(double aLatitude)
	{
		double aSin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, aLatitude))));
		return 0.5 - Math.log((1 + aSin) / (1 - aSin)) / (4 * Math.PI);
	}

	/** The view that draws the map: placing the markers and info window is its layout. */
	private class MapView extends FrameLayout
	{
		private final Paint	myPaint	= new Paint(Paint.ANTI_ALIAS_FLAG);
		private LatLng		myTarget	= new LatLng(0, 0);
		private float		myZoom;
		private double		myScale;

		MapView(Context aContext)
		{
			super(aContext);
			setWillNotDraw(false);
			setBackgroundColor(0xFFEEF0E6);
			setOnClickListener(aView ->
			{
				myInfoMarker = null;
				rebuildView();
			});
		}

		/** Works out the camera's target and zoom for the view's size, and the pixels per world. */
		private void resolveCamera()
		{
			float aDensity = getResources().getDisplayMetrics().density;
			if (myCamera.myBounds == null)
			{
				myTarget = myCamera.myTarget;
				myZoom = myCamera.myZoom;
			}
			else
			{
				LatLng aSouthwest = myCamera.myBounds.southwest, aNortheast = myCamera.myBounds.northeast;
				double aTop = worldY(aNortheast.latitude), aBottom = worldY(aSouthwest.latitude);
				myTarget = new LatLng(aSouthwest.latitude + (aNortheast.latitude - aSouthwest.latitude) / 2, aSouthwest.longitude
						+ (aNortheast.longitude - aSouthwest.longitude) / 2);
				double aWidth = (worldX(aNortheast.longitude) - worldX(aSouthwest.longitude)) * 256 * aDensity;
				double aHeight = (aBottom - aTop) * 256 * aDensity;
				double aFit = Math.min((getWidth() - 2 * myCamera.myPadding) / aWidth, (getHeight() - 2 * myCamera.myPadding) / aHeight);
				myZoom = aFit > 0 ? (float) Math.max(0, Math.min(MAX_ZOOM, Math.log(aFit) / Math.log(2))) : 0;
			}
			myScale = 256 * aDensity * Math.pow(2, myZoom);
		}

		private PointF toScreen(LatLng aPoint)
		{
			return new PointF((float) (getWidth() / 2.0 + (worldX(aPoint.longitude) - worldX(myTarget.longitude)) * myScale),
					(float) (getHeight() / 2.0 + (worldY(aPoint.latitude) - worldY(myTarget.latitude)) * myScale));
		}

		@Override
		protected void onLayout(boolean aChanged, int aLeft, int aTop, int aRight, int aBottom)
		{
			super.onLayout(aChanged, aLeft, aTop, aRight, aBottom);
			resolveCamera();
			int aInfoX = 0, aInfoBottom = 0;
			for (int i = 0; i < getChildCount(); i++)
			{
				View aChild = getChildAt(i);
				if (!(aChild.getTag() instanceof Marker))
					continue;
				Marker aMarker = (Marker) aChild.getTag();
				View aIcon = ((ViewGroup) aChild).getChildAt(0);
				PointF aPoint = toScreen(aMarker.getPosition());
				int aLeftEdge = Math.round(aPoint.x - (aChild.getMeasuredWidth() - aIcon.getMeasuredWidth()) / 2f - aMarker.getAnchorU()
						* aIcon.getMeasuredWidth());
				int aTopEdge = Math.round(aPoint.y - aMarker.getAnchorV() * aIcon.getMeasuredHeight());
				aChild.layout(aLeftEdge, aTopEdge, aLeftEdge + aChild.getMeasuredWidth(), aTopEdge + aChild.getMeasuredHeight());
				if (aMarker == myInfoMarker)
				{
					aInfoX = Math.round(aPoint.x);
					aInfoBottom = aTopEdge;
				}
			}
			if (myInfoView != null)
			{
				int aWidth = myInfoView.getMeasuredWidth(), aHeight = myInfoView.getMeasuredHeight();
				myInfoView.layout(aInfoX - aWidth / 2, aInfoBottom - aHeight, aInfoX - aWidth / 2 + aWidth, aInfoBottom);
			}
			if (myMapLoadedCallback != null)
			{
				final OnMapLoadedCallback aCallback = myMapLoadedCallback;
				myMapLoadedCallback = null;
				post(aCallback::onMapLoaded);
			}
		}

		@Override
		protected void onDraw(Canvas aCanvas)
		{
			super.onDraw(aCanvas);
			resolveCamera();
			float aDensity = getResources().getDisplayMetrics().density;
			myPaint.setStyle(Paint.Style.STROKE);
			myPaint.setStrokeWidth(1);
			myPaint.setColor(0xFFCCCFC0);
			float aStep = 64 * aDensity;
			PointF aOrigin = toScreen(new LatLng(0, 0));
			for (float x = (aOrigin.x % aStep + aStep) % aStep; x < getWidth(); x += aStep)
				aCanvas.drawLine(x, 0, x, getHeight(), myPaint);
			for (float y = (aOrigin.y % aStep + aStep) % aStep; y < getHeight(); y += aStep)
				aCanvas.drawLine(0, y, getWidth(), y, myPaint);
			for (Circle aCircle : myCircles)
			{
				CircleOptions aOptions = aCircle.getOptions();
				PointF aCenter = toScreen(aOptions.getCenter());
				float aRadius = (float) (aOptions.getRadius() / (EARTH_CIRCUMFERENCE * Math.cos(Math.toRadians(aOptions.getCenter().latitude)))
						* myScale);
				myPaint.setStyle(Paint.Style.FILL);
				myPaint.setColor(aOptions.getFillColor());
				aCanvas.drawCircle(aCenter.x, aCenter.y, aRadius, myPaint);
				myPaint.setStyle(Paint.Style.STROKE);
				myPaint.setStrokeWidth(aOptions.getStrokeWidth());
				myPaint.setColor(aOptions.getStrokeColor());
				aCanvas.drawCircle(aCenter.x, aCenter.y, aRadius, myPaint);
			}
			for (Polyline aPolyline : myPolylines)
			{
				PolylineOptions aOptions = aPolyline.getOptions();
				Path aPath = new Path();
				for (LatLng aPoint : aOptions.getPoints())
				{
					PointF aScreen = toScreen(aPoint);
					if (aPath.isEmpty())
						aPath.moveTo(aScreen.x, aScreen.y);
					else
						aPath.lineTo(aScreen.x, aScreen.y);
				}
				myPaint.setStyle(Paint.Style.STROKE);
				myPaint.setStrokeWidth(aOptions.getWidth());
				myPaint.setColor(aOptions.getColor());
				aCanvas.drawPath(aPath, myPaint);
			}
			Location aLocation = myMyLocationEnabled ? lastKnownLocation() : null;
			if (aLocation != null)
			{
				PointF aPoint = toScreen(new LatLng(aLocation.getLatitude(), aLocation.getLongitude()));
				myPaint.setStyle(Paint.Style.FILL);
				myPaint.setColor(Color.WHITE);
				aCanvas.drawCircle(aPoint.x, aPoint.y, 8 * aDensity, myPaint);
				myPaint.setColor(0xFF2A7DE1);
				aCanvas.drawCircle(aPoint.x, aPoint.y, 6 * aDensity, myPaint);
			}
			if (myUiSettings.isCompassEnabled())
			{
				myPaint.setStyle(Paint.Style.FILL);
				myPaint.setColor(Color.DKGRAY);
				myPaint.setTextSize(14 * aDensity);
				aCanvas.drawText("N \u2191", 8 * aDensity, 22 * aDensity, myPaint);
			}
		}

		private Location lastKnownLocation()
		{
			try
			{
				LocationManager aManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
				for (String aProvider : aManager.getProviders(true))
				{
					Location aLocation = aManager.getLastKnownLocation(aProvider);
					if (aLocation != null)
						return aLocation;
				}
			}
			catch (SecurityException aError)
			{
				// Without the location permission there is no dot to show.
			}
			return null;
		}
	}
}
