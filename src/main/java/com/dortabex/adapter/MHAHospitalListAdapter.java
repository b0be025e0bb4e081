/*
 * Binds a list of hospital records to list rows, one row layout per record. getView reads the
 * record at the given position through getHosiptalInfo and writes its fields into the row's text
 * views. Address line one is cut from the record's comma-separated address, and address line two
 * is the user's current city from MHASession. The rating is shown to one decimal place on a
 * background colour picked by value band. A NumberFormatException from parsing the rating is
 * caught and printed, and the row is returned with whatever was set before the failure.
 */
package com.dortabex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dortabex.MHASession;
import com.dortabex.R;
import com.dortabex.webservice.MHAReturnValues;

import java.util.ArrayList;

/**
 * {@link MHAHospitalListAdapter} is used to populate all the hosiptal list details
 * on the screen
 */
public class MHAHospitalListAdapter extends BaseAdapter {

    private FragmentActivity myContext;
    private LayoutInflater myInflater;

    /**
     * Held by reference, not copied. It backs both getCount and getHosiptalInfo, so the row count
     * and the records always come from the same list.
     */
    private ArrayList<MHAReturnValues.DetailInfo> myHospitalInfo;

    /**
     * Used only to read the current city shown as the second address line of every row.
     */
    private MHASession mySession;

    public MHAHospitalListAdapter(FragmentActivity aContext, ArrayList<MHAReturnValues.DetailInfo> aHospitalInfo){
        this.myContext = aContext;
        this.myHospitalInfo = aHospitalInfo;
        myInflater = (LayoutInflater) myContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mySession = new MHASession(myContext);
    }

    @Override
    public int getCount() {
        return myHospitalInfo.size();
    }

    @Override
    public Object getItem(int aPosition) {
        // Returns the position itself as a boxed Integer, not the record. Callers that need the
        // record use getHosiptalInfo.
        return aPosition;
    }

    @Override
    public long getItemId(int aPosition) {
        return aPosition;
    }

    public MHAReturnValues.DetailInfo getHosiptalInfo(int aPosition){
        return myHospitalInfo.get(aPosition);
    }

    @Override
    public View getView(int aPosition, View aConvertView, ViewGroup aParent) {
        ViewHolder aHolder;
        // Only NumberFormatException is caught here, which the rating parse below can raise. Any
        // other exception reaches the caller.
        try{
        if (aConvertView == null) {
            aConvertView = myInflater.inflate(
                    R.layout.inflate_hosiptal_list_item, null);
            aHolder = new ViewHolder();

            // The holder is stored as the row's tag so that a recycled row can get it back in the
            // branch below.
            aConvertView.setTag(aHolder);
        } else {
            aHolder = (ViewHolder) aConvertView.getTag();
        }
            MHAReturnValues.DetailInfo aHospitalDataInfo = getHosiptalInfo(aPosition);


            // The holder fields are looked up again on every call, including for reused rows, so
            // they always point at this row's views before any text is set.
            aHolder.aHospitalNameTxt = (TextView) aConvertView.findViewById(R.id.inflate_hospital_list_item_TXT_hospital_name);
            aHolder.aHospitalCategoryTxt = (TextView) aConvertView.findViewById(R.id.inflate_hospital_list_item_TXT_hospital_category);
            aHolder.aHosiptalBedCountTXT = (TextView) aConvertView.findViewById(R.id.inflate_hospital_list_item_TXT_hospital_bedcount);
            aHolder.aHosiptalAddress1TXT = (TextView) aConvertView.findViewById(R.id.inflate_hospital_list_item_TXT_address1);
            aHolder.aHosiptalAddress2TXT = (TextView) aConvertView.findViewById(R.id.inflate_hospital_list_item_TXT_address2);
            aHolder.aHosiptalPhotoViewTXT = (TextView) aConvertView.findViewById(R.id.inflate_hospital_list_item_TXT_photoview);
            aHolder.aHosiptalEmailTXT = (TextView) aConvertView.findViewById(R.id.inflate_hospital_list_item_TXT_email);
            aHolder.aHosiptalDistanceTXT = (TextView) aConvertView.findViewById(R.id.inflate_hospital_list_item_TXT_distance);
            aHolder.aHosiptalCallBTN = (ImageButton) aConvertView.findViewById(R.id.inflate_hospital_list_item_BTN_call);
            aHolder.aHosiptalRatingTXT = (TextView) aConvertView.findViewById(R.id.inflate_hospital_list_item_TXT_review_rating);
            aHolder.aHosiptalReviewCountTXT = (TextView) aConvertView.findViewById(R.id.inflate_hospital_list_item_TXT_review_count);

            aHolder.aHospitalNameTxt.setText(aHospitalDataInfo.getHospitalName());
            aHolder.aHospitalCategoryTxt.setText(aHospitalDataInfo.getHospitalCategory());
            aHolder.aHosiptalBedCountTXT.setText(aHospitalDataInfo.getHospitalBedCount());
            aHolder.aHosiptalPhotoViewTXT.setText(aHospitalDataInfo.getHospitalGalleryCount());
            aHolder.aHosiptalEmailTXT.setText(aHospitalDataInfo.getHospitalEmail());
            aHolder.aHosiptalDistanceTXT.setText("25 M");
            // The count is joined to a fixed label, e.g. a count of 12 shows "12 Reviews".
            aHolder.aHosiptalReviewCountTXT.setText(aHospitalDataInfo.getHospitalReviewCount()+" Reviews");

            // With at least four comma-separated parts, the third and fourth are joined as line
            // one, e.g. "a,b,c,d" shows "c,d". A shorter address is shown whole.
            String[] aHospitalAddress = aHospitalDataInfo.getHospitalAddress().split(",");
            aHolder.aHosiptalAddress1TXT.setText(aHospitalAddress.length > 3 ? aHospitalAddress[2]+","+aHospitalAddress[3]
                    : aHospitalDataInfo.getHospitalAddress());
            // The second line ignores the record and shows the city stored in the session, so
            // every row shows the same value.
            aHolder.aHosiptalAddress2TXT.setText(mySession.getUsersCurrentCity());


            // The rating arrives as a string. A value that is not numeric throws here and skips
            // the colour and text steps that follow.
            Float aRating = Float.valueOf(aHospitalDataInfo.getHospitalRating());

            //Round-off the rating value to one decimal place.
            String aRatingStr=String.format("%.1f", aRating);

            // Bands are closed at the top: 2.0 is blue, 2.5 is green and 4.0 is magenta. Anything
            // under 1 or over 4, including 0 and 4.5, falls to red.
            if(aRating>=1 && aRating<=2)
            {
                aHolder.aHosiptalRatingTXT.setBackgroundColor(Color.BLUE);
            }
            else if (aRating>2 && aRating<=3)
            {
                aHolder.aHosiptalRatingTXT.setBackgroundColor(Color.GREEN);
            }
            else if (aRating>3 && aRating<=4)
            {
                aHolder.aHosiptalRatingTXT.setBackgroundColor(Color.MAGENTA);
            }
            else
            {
                aHolder.aHosiptalRatingTXT.setBackgroundColor(Color.RED);
            }

            // The text is the rounded string, while the colour band used the unrounded value. For
            // example, 3.96 shows "4.0" on magenta.
            aHolder.aHosiptalRatingTXT.setText(aRatingStr);



        }catch (NumberFormatException aFormatException){
            aFormatException.printStackTrace();
        }

        return aConvertView;
    }

    /**
     * The holder is kept as the row tag. Its fields are refreshed in getView on every bind rather
     * than only when the row is first inflated.
     */
    class ViewHolder {
        TextView aHospitalNameTxt, aHospitalCategoryTxt, aHosiptalBedCountTXT, aHosiptalAddress1TXT,
        aHosiptalAddress2TXT, aHosiptalPhotoViewTXT, aHosiptalEmailTXT, aHosiptalDistanceTXT, aHosiptalRatingTXT, aHosiptalReviewCountTXT;
        ImageButton aHosiptalCallBTN;
    }
}
