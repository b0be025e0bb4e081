/*
 * Holds the parsed reply of one web service call: a response code and message, a page count, typed
 * lists of review, hospital, doctor and gallery records, one user record, and two lists of
 * string-keyed maps. The record types are non-static inner classes, so each record is bound to the
 * MHAReturnValues that created it. Callers get blank records from the get...Instance factory
 * methods, fill them with setters, and add them to the list returned by the matching getter.
 * Getters hand out the stored lists themselves and setters keep the caller's reference, so holder
 * and caller can share one list.
 */
package com.dortabex.webservice;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * MyHospital Adviser WebServiceReturnValue file
 *
 */
public class MHAReturnValues implements  Serializable {
    /**
     * Shared by every instance because they are static. They are not final, so an assignment
     * anywhere changes what every reader sees, and the compiler treats them as ordinary fields
     * rather than inlined constants.
     */
    public static String FILTER_TITLE ="filter_title";
    public static String FILTER_ID = "filter_id";
    /**
     * The values do not follow the field names exactly. For example, SEARCH_REVIEW_LIST_RATING
     * holds "review_rating" and SEARCH_REVIEW_LIST_DOCTOR_SPECIALIZATION holds
     * "doctor_specialisation". Code that stores or reads map entries should use these fields
     * rather than retype a string guessed from a field name, because HashMap finds a key only by
     * an equal string.
     */
    public static String SEARCH_REVIEW_LIST_NAME = "review_list_name";
    public static String SEARCH_REVIEW_LIST_TYPE = "review_list_type";
    public static String SEARCH_REVIEW_LIST_ADDRESS = "review_list_address";
    public static String SEARCH_REVIEW_LIST_ID = "review_list_id";
    public static String SEARCH_REVIEW_LIST_RATING = "review_rating";
    /**
     * Like every value in this class, a count is carried as text, not as a number.
     */
    public static String SEARCH_REVIEW_LIST_REVIEW_COUNT = "review_count";
    public static String SEARCH_REVIEW_LIST_DOCTOR_SPECIALIZATION = "doctor_specialisation";

    /**
     * Both start as "" rather than null, so calling equals or length on them before any setter
     * runs does not throw.
     */
    private String ResponseCode = "";
    /**
     * The field and its accessors use the spelling ResonseMessage. Code that looks the property up
     * by name must use it exactly as written.
     */
    private String ResonseMessage = "";


    //All Review Information Attributes
    private ArrayList<AllReviewInfo> myAllReviewInfos = new ArrayList<AllReviewInfo>();

    //TotalPage count Of Hospital
    private String TotalPageCount = "";

    //detailed Review
    private ArrayList<ReviewDetailInfo> myReviewDetailInfos = new ArrayList<ReviewDetailInfo>();
    //Speciality Review Information Attributes
    private ArrayList<SpecialityReviewInfo> mySpecialityReviewInfos = new ArrayList<SpecialityReviewInfo>();

    //MHA List of application Hospital Information
    private ArrayList<DetailInfo> myHospitalDetailInfos = new ArrayList<DetailInfo>();

    //MHA List of application Doctors Information
    private ArrayList<DoctorsDetailInfo> myDoctorsDetailInfos = new ArrayList<DoctorsDetailInfo>();

    //MHA List of Gallery Information
    private ArrayList<GalleryInfo> myGalleryInfos = new ArrayList<GalleryInfo>();

    //MHA User Information
    UserDetailInfo myUserDetailInfo=new UserDetailInfo();

    //MHA filter list
    ArrayList<HashMap<String, String>> myFilterList = new ArrayList<HashMap<String, String>>();

    //Search Review List Information
    ArrayList<HashMap<String, String>> mySearchReviewList = new ArrayList<HashMap<String, String>>();


    /*--------------------------------------------------------------------------------------------*/
    /* Getters and setters for All Review Information  */

    public ArrayList<AllReviewInfo> getAllReviewInfoList() {
        // Returns the stored list itself, not a copy. Adding records to the returned list is how a
        // caller fills this reply. The list starts empty and is null only if setAllReviewInfoList
        // was given null.
        return myAllReviewInfos;
    }

    public void setAllReviewInfoList(ArrayList<AllReviewInfo> aValueList) {
        // Replaces the reference outright, so the earlier list and anything already added to it
        // are no longer held. Later changes made to aValueList show through the getter.
        this.myAllReviewInfos = aValueList;
    }

    public AllReviewInfo getAllReviewInfoInstance() {
        // Needed because AllReviewInfo is a non-static inner class, and new AllReviewInfo()
        // compiles only with an enclosing instance, which this method supplies as this. The record
        // is not added to any list. The caller adds it, e.g. getAllReviewInfoList().add(record)
        // after setting its fields.
        return new AllReviewInfo();
    }


    /*--------------------------------------------------------------------------------------------*/
    /* Getters and setters for Speciality Information  */

    public ArrayList<SpecialityReviewInfo> getSpecialityReviewInfoList() {
        // Returns the live list, so records added to it become part of this reply.
        return mySpecialityReviewInfos;
    }

    public void setSpecialityReviewInfoList(ArrayList<SpecialityReviewInfo> aValueList) {
        // Stores the given reference without copying, and null is accepted. The getter then
        // returns exactly what was passed.
        this.mySpecialityReviewInfos = aValueList;
    }

    public SpecialityReviewInfo getSpecialityReviewInfoInstance() {
        // The new record is bound to this instance as its enclosing object and is not yet in
        // mySpecialityReviewInfos.
        return new SpecialityReviewInfo();
    }

    /*--------------------------------------------------------------------------------------------*/
    /* Getters and setters for DortaBex Hospital Information  */

    public ArrayList<DetailInfo> getHospitalDetailInfoList() {
        // Returns the live hospital list, which starts empty. The caller appends records built
        // with getHospitalDetailInfoInstance.
        return myHospitalDetailInfos;
    }

    public void setHospitalDetailInfoList(ArrayList<DetailInfo> aValueList) {
        // The previous list is replaced rather than merged, so records added before this call are
        // no longer held here.
        this.myHospitalDetailInfos = aValueList;
    }

    public DetailInfo getHospitalDetailInfoInstance() {
        // A DetailInfo can only be created with an enclosing MHAReturnValues, which this call
        // supplies. Each call returns a distinct, empty record.
        return new DetailInfo();
    }


    /*--------------------------------------------------------------------------------------------*/
    /* getter and setter for Total Page count Of Hospital */

    public String getTotalPageCount() {
        // The page count is kept as text. An unset count is "", which Integer.parseInt rejects
        // with NumberFormatException, so a caller that converts it needs to handle that case.
        return TotalPageCount;
    }

    public void setTotalPageCount(String totalPageCount) {
        // Accepts any string without checks, including null or non-numeric text.
        TotalPageCount = totalPageCount;
    }

    /*--------------------------------------------------------------------------------------------*/
    /* Getters and setters for DortaBex Doctors Information  */

    public ArrayList<DoctorsDetailInfo> getDoctorsDetailInfoList() {
        // Returns the live doctor list. Changes made through it are seen by every holder of this
        // reply.
        return myDoctorsDetailInfos;
    }

    public void setDoctorsDetailInfoList(ArrayList<DoctorsDetailInfo> aValueList) {
        // Keeps the caller's list reference, so both sides see later changes to it.
        this.myDoctorsDetailInfos = aValueList;
    }

    public DoctorsDetailInfo getDoctorsDetailInfoInstance() {
        // Creates an unattached record whose fields are all "", bound to this instance. The caller
        // must add it to the doctor list for it to be carried.
        return new DoctorsDetailInfo();
    }

    /*--------------------------------------------------------------------------------------------*/
    /* Getters and setters for DortaBex Gallery Information  */

    public ArrayList<GalleryInfo> getGalleryInfoList() {
        // Returns the live gallery list, empty until records are added or a list is set.
        return myGalleryInfos;
    }

    public void setGalleryInfoList(ArrayList<GalleryInfo> aValueList) {
        // Replaces the gallery list reference without copying.
        this.myGalleryInfos = aValueList;
    }

    public GalleryInfo getGalleryInfoInstance() {
        // Returns a new GalleryInfo bound to this instance. Its id and url start as "".
        return new GalleryInfo();
    }

    /*--------------------------------------------------------------------------------------------*/
    /* Getters and setters for DortaBex USER Information  */

    public UserDetailInfo getUserDetailInfo() {
        // Unlike the list fields, this is a single record created when the reply is constructed.
        // The getter returns a usable object whose string fields each hold a single space until
        // they are set.
        return myUserDetailInfo;
    }

    public void setUserDetailInfo(UserDetailInfo aValue) {
        // A record made by another MHAReturnValues stays bound to its own creator. Serializing it
        // also writes that creator, since an inner-class instance refers to its enclosing object.
        this.myUserDetailInfo = aValue;
    }

    public UserDetailInfo getUserDetailInfoInstance() {
        // Returns a fresh record separate from the stored one. It becomes this reply's user only
        // when passed to setUserDetailInfo.
        return new UserDetailInfo();
    }

    /*--------------------------------------------------------------------------------------------*/
    public String getResponseCode() {
        // Returns "" until setResponseCode runs.
        return ResponseCode;
    }

    public void setResponseCode(String responseCode) {
        // Stored as text without validation.
        ResponseCode = responseCode;
    }

    public String getResonseMessage() {
        // Returns "" until setResonseMessage runs.
        return ResonseMessage;
    }

    public void setResonseMessage(String resonseMessage) {
        // Any string, including null, is kept as given.
        ResonseMessage = resonseMessage;
    }

    /*--------------------------------------------------------------------------------------------*/

    /* getter and setter for filter list  */

    public ArrayList<HashMap<String, String>> getFilterList() {
        // Each element is a HashMap from string keys to string values, and the list is returned
        // live.
        return myFilterList;
    }

    public void setFilterList(ArrayList<HashMap<String, String>> myFilterList) {
        // The parameter shares the field's name, so this. is required. Without it the assignment
        // would target the parameter and the field would keep its old list.
        this.myFilterList = myFilterList;
    }


    /*--------------------------------------------------------------------------------------------*/

    /* getter and setter for Search Review List  */

    public ArrayList<HashMap<String, String>> getReviewSearchList() {
        // Returns the live list of maps held in mySearchReviewList.
        return mySearchReviewList;
    }

    public void setReviewSearchList(ArrayList<HashMap<String, String>> aReviewSearchList) {
        // Keeps the given reference, so the caller's later edits to aReviewSearchList show through
        // getReviewSearchList.
        this.mySearchReviewList = aReviewSearchList;
    }




    /*--------------------------------------------------------------------------------------------*/
    /* getter and setter for Detail Review Information   */

    public ArrayList<ReviewDetailInfo> getReviewDetailInfoList() {
        // Returns the live list of detailed reviews, empty until filled.
        return myReviewDetailInfos;
    }

    public void setReviewDetailInfoList(ArrayList<ReviewDetailInfo> aValueList) {
        // Replaces the list reference without copying.
        this.myReviewDetailInfos = aValueList;
    }

    public ReviewDetailInfo getReviewDetailInfoInstance() {
        // The record is bound to this instance and must be added to the list by the caller.
        return new ReviewDetailInfo();
    }


    /*---------------------------------------- Inner Class -----------------------------------------*/

    public class AllReviewInfo implements Serializable {
        /**
         * Every field except the image url starts as "".
         */
        private String AllReviewInfoId = "";
        private String AllReviewInfoName = "";
        private String AllReviewInfoDescription = "";
        private String AllReviewInfoRating = "";
        /**
         * This field has no initializer, so it is null until set, unlike its siblings.
         * getAllReviewInfoImageUrl can therefore return null.
         */
        private String AllReviewInfoImageUrl;

        public String getAllReviewInfoId() {
            return AllReviewInfoId;
        }

        public void setAllReviewInfoId(String allReviewInfoId) {
            AllReviewInfoId = allReviewInfoId;
        }

        public String getAllReviewInfoName() {
            return AllReviewInfoName;
        }

        public void setAllReviewInfoName(String allReviewInfoName) {
            AllReviewInfoName = allReviewInfoName;
        }

        public String getAllReviewInfoDescription() {
            return AllReviewInfoDescription;
        }

        public void setAllReviewInfoDescription(String allReviewInfoDescription) {
            AllReviewInfoDescription = allReviewInfoDescription;
        }

        public String getAllReviewInfoRating() {
            // The rating is returned as the text it was set to. Converting it to a number is left
            // to the caller.
            return AllReviewInfoRating;
        }

        public void setAllReviewInfoRating(String allReviewInfoRating) {
            AllReviewInfoRating = allReviewInfoRating;
        }

        public String getAllReviewInfoImageUrl() {
            // May return null if setAllReviewInfoImageUrl was never called.
            return AllReviewInfoImageUrl;
        }

        public void setAllReviewInfoImageUrl(String allReviewInfoImageUrl) {
            AllReviewInfoImageUrl = allReviewInfoImageUrl;
        }
    }


    /*---------------------------------------- Inner Class -----------------------------------------*/

    public class ReviewDetailInfo implements Serializable {
        /**
         * Every field is a String that starts as "", including ratings and dates. Setters store
         * values as given, with no format checks.
         */
        private String  FirstScreenRating="";
        private String  FirstScreenTitle="";
        private String  FirstScreenComments="";
        private String  SecondScreenSpecialitt="";
        private String  ThirdScreenPatientType="";
        private String  ThirdScreenPatientName="";
        private String  ThirdScreenMedicalRecordNo="";
        private String  ThirdScreenDateofAdmission="";
        /**
         * Admission and discharge dates are plain text, so any ordering or range check between
         * them is left to whoever reads them.
         */
        private String  ThirdScreenDateofDischarge="";
        private String  FourthScreenFacilitiesRating="";
        private String  FourthScreenHouseKeepingRating="";
        private String  FourthScreenWaitingTimeRating="";
        private String  FourthScreenDoctorsRating="";
        private String  FourthScreenNursingCare="";
        private String  FifthScreenStatus="";
        /**
         * A single string, not a list, even though its name is plural.
         */
        private String FiFthScreenUserImages="";

        public String getFirstScreenRating() {
            return FirstScreenRating;
        }

        public void setFirstScreenRating(String firstScreenRating) {
            // Stores the rating text unchanged. Nothing limits it to a range.
            FirstScreenRating = firstScreenRating;
        }

        public String getFirstScreenTitle() {
            return FirstScreenTitle;
        }

        public void setFirstScreenTitle(String firstScreenTitle) {
            FirstScreenTitle = firstScreenTitle;
        }

        public String getFirstScreenComments() {
            return FirstScreenComments;
        }

        public void setFirstScreenComments(String firstScreenComments) {
            FirstScreenComments = firstScreenComments;
        }

        public String getSecondScreenSpecialitt() {
            return SecondScreenSpecialitt;
        }

        public void setSecondScreenSpecialitt(String secondScreenSpecialitt) {
            SecondScreenSpecialitt = secondScreenSpecialitt;
        }

        public String getThirdScreenPatientType() {
            return ThirdScreenPatientType;
        }

        public void setThirdScreenPatientType(String thirdScreenPatientType) {
            ThirdScreenPatientType = thirdScreenPatientType;
        }

        public String getThirdScreenPatientName() {
            return ThirdScreenPatientName;
        }

        public void setThirdScreenPatientName(String thirdScreenPatientName) {
            ThirdScreenPatientName = thirdScreenPatientName;
        }

        public String getThirdScreenDateofAdmission() {
            // Returns the admission date exactly as set, or "" if it was never set.
            return ThirdScreenDateofAdmission;
        }

        public void setThirdScreenDateofAdmission(String thirdScreenDateofAdmission) {
            ThirdScreenDateofAdmission = thirdScreenDateofAdmission;
        }

        public String getThirdScreenDateofDischarge() {
            return ThirdScreenDateofDischarge;
        }

        public void setThirdScreenDateofDischarge(String thirdScreenDateofDischarge) {
            ThirdScreenDateofDischarge = thirdScreenDateofDischarge;
        }

        public String getFourthScreenFacilitiesRating() {
            return FourthScreenFacilitiesRating;
        }

        public void setFourthScreenFacilitiesRating(String fourthScreenFacilitiesRating) {
            FourthScreenFacilitiesRating = fourthScreenFacilitiesRating;
        }

        public String getFourthScreenHouseKeepingRating() {
            return FourthScreenHouseKeepingRating;
        }

        public void setFourthScreenHouseKeepingRating(String fourthScreenHouseKeepingRating) {
            FourthScreenHouseKeepingRating = fourthScreenHouseKeepingRating;
        }

        public String getFourthScreenWaitingTimeRating() {
            return FourthScreenWaitingTimeRating;
        }

        public void setFourthScreenWaitingTimeRating(String fourthScreenWaitingTimeRating) {
            FourthScreenWaitingTimeRating = fourthScreenWaitingTimeRating;
        }

        public String getFourthScreenDoctorsRating() {
            return FourthScreenDoctorsRating;
        }

        public void setFourthScreenDoctorsRating(String fourthScreenDoctorsRating) {
            FourthScreenDoctorsRating = fourthScreenDoctorsRating;
        }

        public String getFourthScreenNursingCare() {
            return FourthScreenNursingCare;
        }

        public void setFourthScreenNursingCare(String fourthScreenNursingCare) {
            FourthScreenNursingCare = fourthScreenNursingCare;
        }

        public String getFifthScreenStatus() {
            // Returns "" until a status is set.
            return FifthScreenStatus;
        }

        public void setFifthScreenStatus(String fifthScreenStatus) {
            FifthScreenStatus = fifthScreenStatus;
        }

        public String getFiFthScreenUserImages() {
            // Returns one string. If several images are packed into it, splitting them is up to
            // the caller.
            return FiFthScreenUserImages;
        }

        public void setFiFthScreenUserImages(String fiFthScreenUserImages) {
            FiFthScreenUserImages = fiFthScreenUserImages;
        }

        public String getThirdScreenMedicalRecordNo() {
            // Returns "" until set.
            return ThirdScreenMedicalRecordNo;
        }

        public void setThirdScreenMedicalRecordNo(String thirdScreenMedicalRecordNo) {
            // Stored as given, with no format check.
            ThirdScreenMedicalRecordNo = thirdScreenMedicalRecordNo;
        }
    }

    /*---------------------------------------- Inner Class -----------------------------------------*/
    public class SpecialityReviewInfo implements Serializable {
        /**
         * Both fields start as "", so an unfilled record reports an empty id and name rather than
         * null.
         */
        private String specialityReviewInfoId = "";
        private String specialityReviewInfoName = "";




        public String getSpecialityReviewInfoId() {
            return specialityReviewInfoId;
        }

        public void setSpecialityReviewInfoId(String specialityReviewInfoId) {
            this.specialityReviewInfoId = specialityReviewInfoId;
        }

        public String getSpecialityReviewInfoName() {
            return specialityReviewInfoName;
        }

        public void setSpecialityReviewInfoName(String specialityReviewInfooName) {
            // The parameter name differs from the field. this. makes the target explicit but is
            // not required here.
            this.specialityReviewInfoName = specialityReviewInfooName;
        }
    }

    /*---------------------------------------- Inner Class -----------------------------------------*/

    public class DetailInfo implements Serializable {

        /**
         * Every scalar field starts as "". Numbers such as the rating, bed count and distance are
         * held as text for callers to convert.
         */
        private String HospitalInfoId = "";
        private String HospitalName = "";
        private String HospitalCategory = "";
        private String HospitalAddress = "";
        private String HospitalPhoneNumber = "";
        private String HospitalEmail = "";
        private String HospitalRating = "";
        /**
         * Counts arrive as text. An unset count is "", which a numeric parse rejects.
         */
        private String HospitalBedCount = "";
        private String HospitalReviewCount = "";
        private String HospitalGalleryCount = "";
        private String DoctorSpecialization = "";
        private String HospitalImage = "";
        private String Location = "";
        private String TypeId = "";
        private String Distance = "";
        /**
         * The field and getter named Type sit beside TypeId and TypeName as three separate values.
         * Setting one does not change the others.
         */
        private String Type="";
        private String TypeName="";
        private String Speciality = "";
        private String BookmarkStatus = "";
        private String HospitalCity = "";
        private String HospitalCountry = "";
        private String HospitalState = "";
        private String HospitalWebUrl= "";

        private String CategoryType="";
        /**
         * The five rating fields are independent strings. Nothing here keeps them consistent with
         * HospitalRating or HospitalReviewCount.
         */
        private String ExcellentRating = "";
        private String VeryGoodRating = "";
        private String AverageRating = "";
        private String PoorRating = "";
        private String TerribleRating = "";

        /**
         * Has no access modifier, so code in the same package can reach the list directly as well
         * as through getMyReviewsArray. The list starts empty.
         */
        ArrayList<HashMap<String, String>> myReviewsArray = new ArrayList<HashMap<String, String>>();

        /**
         * Also package-private. It starts empty and is replaced, not merged, by
         * setGalleryArrayList.
         */
        ArrayList<String> GalleryArrayList = new ArrayList<String>();

        /**
         * Compile-time constants, so they can be read as DetailInfo.USER_NAME without any
         * MHAReturnValues or DetailInfo instance.
         */
        public static final String USER_IMAGE = "user_image";
        public static final String USER_RATING = "ratings";
        public static final String USER_COMMENTS = "comments";
        public static final String USER_NAME = "user_name";
		/**
		 * Together with the four constants above, these give fixed key strings. Their values
		 * differ from their names, e.g. USER_RATING is "ratings" and USER_TITLE is "title".
		 */
		public static final String USER_TITLE= "title";

        public String getHospitalInfoId() {
            return HospitalInfoId;
        }

        public void setHospitalInfoId(String hospitalInfoId) {
            HospitalInfoId = hospitalInfoId;
        }

        public String getHospitalName() {
            return HospitalName;
        }

        public void setHospitalName(String hospitalName) {
            HospitalName = hospitalName;
        }

        public String getHospitalCategory() {
            return HospitalCategory;
        }

        public void setHospitalCategory(String hospitalCategory) {
            HospitalCategory = hospitalCategory;
        }

        public String getHospitalAddress() {
            return HospitalAddress;
        }

        public void setHospitalAddress(String hospitalAddress) {
            HospitalAddress = hospitalAddress;
        }

        public String getHospitalPhoneNumber() {
            return HospitalPhoneNumber;
        }

        public void setHospitalPhoneNumber(String hospitalPhoneNumber) {
            HospitalPhoneNumber = hospitalPhoneNumber;
        }

        public String getHospitalEmail() {
            return HospitalEmail;
        }

        public void setHospitalEmail(String hospitalEmail) {
            HospitalEmail = hospitalEmail;
        }

        public String getHospitalRating() {
            return HospitalRating;
        }

        public void setHospitalRating(String hospitalRating) {
            // Kept as text, so a value like "4.5" is stored unchanged and comparing ratings
            // requires a numeric parse.
            HospitalRating = hospitalRating;
        }

        public String getHospitalBedCount() {
            return HospitalBedCount;
        }

        public void setHospitalBedCount(String hospitalBedCount) {
            HospitalBedCount = hospitalBedCount;
        }

        public String getHospitalReviewCount() {
            return HospitalReviewCount;
        }

        public void setHospitalReviewCount(String hospitalReviewCount) {
            HospitalReviewCount = hospitalReviewCount;
        }

        public String getHospitalGalleryCount() {
            return HospitalGalleryCount;
        }

        public void setHospitalGalleryCount(String hospitalGalleryCount) {
            HospitalGalleryCount = hospitalGalleryCount;
        }

        public String getLocation() {
            return Location;
        }

        public void setLocation(String location) {
            Location = location;
        }

        public String getTypeId() {
            return TypeId;
        }

        public void setTypeId(String typeId) {
            TypeId = typeId;
        }

        public String getDistance() {
            return Distance;
        }

        public void setDistance(String distance) {
            // Distance is stored as the text given. No unit or number format is enforced.
            Distance = distance;
        }

        public String getType() {
            return Type;
        }

        public void setType(String type) {
            Type = type;
        }

        public String getTypeName() {
            return TypeName;
        }

        public void setTypeName(String typeName) {
            TypeName = typeName;
        }

        public String getDoctorSpecialization() {
            return DoctorSpecialization;
        }

        public void setDoctorSpecialization(String doctorSpecialization) {
            DoctorSpecialization = doctorSpecialization;
        }

        public String getHospitalCity() {
            return HospitalCity;
        }

        public void setHospitalCity(String hospitalCity) {
            HospitalCity = hospitalCity;
        }

        public String getHospitalCountry() {
            return HospitalCountry;
        }

        public void setHospitalCountry(String hospitalCountry) {
            HospitalCountry = hospitalCountry;
        }

        public ArrayList<String> getGalleryArrayList() {
            // Returns the live list of gallery strings, so additions through it are kept in this
            // record.
            return GalleryArrayList;
        }

        public void setGalleryArrayList(ArrayList<String> galleryArrayList) {
            // Keeps the given list reference. Passing null makes the getter return null.
            GalleryArrayList = galleryArrayList;
        }

        public String getExcellentRating() {
            return ExcellentRating;
        }

        public void setExcellentRating(String excellentRating) {
            ExcellentRating = excellentRating;
        }

        public String getVeryGoodRating() {
            return VeryGoodRating;
        }

        public void setVeryGoodRating(String veryGoodRating) {
            VeryGoodRating = veryGoodRating;
        }

        public String getAverageRating() {
            return AverageRating;
        }

        public void setAverageRating(String averageRating) {
            AverageRating = averageRating;
        }

        public String getPoorRating() {
            return PoorRating;
        }

        public void setPoorRating(String poorRating) {
            PoorRating = poorRating;
        }

        public String getTerribleRating() {
            return TerribleRating;
        }

        public void setTerribleRating(String terribleRating) {
            TerribleRating = terribleRating;
        }

        public ArrayList<HashMap<String, String>> getMyReviewsArray() {
            // Returns the live list of maps. Each map's keys can be read or written with the USER_
            // constants declared above.
            return myReviewsArray;
        }

        public void setMyReviewsArray(ArrayList<HashMap<String, String>> myReviewsArray) {
            // The parameter shadows the field, so this. is needed for the assignment to reach the
            // field.
            this.myReviewsArray = myReviewsArray;
        }

        public String getHospitalState() {
            return HospitalState;
        }

        public void setHospitalState(String hospitalState) {
            HospitalState = hospitalState;
        }

        public String getHospitalImage() {
            return HospitalImage;
        }

        public void setHospitalImage(String hospitalImage) {
            HospitalImage = hospitalImage;
        }

        public String getSpeciality() {
            return Speciality;
        }

        public void setSpeciality(String speciality) {
            Speciality = speciality;
        }

        public String getBookmarkStatus() {
            // Returns the bookmark status as text. Interpreting it is left to the caller.
            return BookmarkStatus;
        }

        public void setBookmarkStatus(String bookmarkStatus) {
            BookmarkStatus = bookmarkStatus;
        }

        public String getCategoryType() {
            return CategoryType;
        }

        public void setCategoryType(String categoryType) {
            CategoryType = categoryType;
        }

        public String getHospitalWebUrl() {
            return HospitalWebUrl;
        }

        public void setHospitalWebUrl(String hospitalWebUrl) {
            HospitalWebUrl = hospitalWebUrl;
        }
    }


    /*---------------------------------------- Inner Class -----------------------------------------*/

    public class DoctorsDetailInfo implements Serializable {

        /**
         * Every field starts as "", so an unfilled doctor record shows blank text rather than
         * null.
         */
        private String DoctorName = "";
        private String DoctorImage = "";
        private String DoctorworkingAddress = "";
        private String DoctorAddress = "";
        private String DoctorReviewRating = "";
        private String DoctorReviewCount = "";
        private String DoctorPhoneNumber = "";
        private String DoctorEmailAddress = "";
        /**
         * The distance is text and is independent of both address fields.
         */
        private String DoctorAddressDistance = "";

        public String getDoctorName() {
            return DoctorName;
        }

        public void setDoctorName(String doctorName) {
            DoctorName = doctorName;
        }

        public String getDoctorImage() {
            return DoctorImage;
        }

        public void setDoctorImage(String doctorImage) {
            DoctorImage = doctorImage;
        }

        public String getDoctorworkingAddress() {
            return DoctorworkingAddress;
        }

        public void setDoctorworkingAddress(String doctorworkingAddress) {
            DoctorworkingAddress = doctorworkingAddress;
        }

        public String getDoctorAddress() {
            return DoctorAddress;
        }

        public void setDoctorAddress(String doctorAddress) {
            DoctorAddress = doctorAddress;
        }

        public String getDoctorReviewRating() {
            // Returns the rating text unchanged. Converting it is left to the caller.
            return DoctorReviewRating;
        }

        public void setDoctorReviewRating(String doctorReviewRating) {
            DoctorReviewRating = doctorReviewRating;
        }

        public String getDoctorReviewCount() {
            return DoctorReviewCount;
        }

        public void setDoctorReviewCount(String doctorReviewCount) {
            DoctorReviewCount = doctorReviewCount;
        }

        public String getDoctorPhoneNumber() {
            return DoctorPhoneNumber;
        }

        public void setDoctorPhoneNumber(String doctorPhoneNumber) {
            DoctorPhoneNumber = doctorPhoneNumber;
        }

        public String getDoctorEmailAddress() {
            return DoctorEmailAddress;
        }

        public void setDoctorEmailAddress(String doctorEmailAddress) {
            DoctorEmailAddress = doctorEmailAddress;
        }

        public String getDoctorAddressDistance() {
            return DoctorAddressDistance;
        }

        public void setDoctorAddressDistance(String doctorAddressDistance) {
            DoctorAddressDistance = doctorAddressDistance;
        }
    }


    /*---------------------------------------- Inner Class -----------------------------------------*/

    public class GalleryInfo implements Serializable {

        /**
         * Both fields start as "".
         */
        private String GalleryId = "";
        private String GalleryUrl = "";

        public String getGalleryId() {
            return GalleryId;
        }

        public void setGalleryId(String galleryId) {
            GalleryId = galleryId;
        }

        public String getGalleryUrl() {
            return GalleryUrl;
        }

        public void setGalleryUrl(String galleryUrl) {
            // The url is stored as given, without any format check.
            GalleryUrl = galleryUrl;
        }
    }



    /*---------------------------------------- Inner Class -----------------------------------------*/


    public class UserDetailInfo implements Serializable {
        /**
         * Unlike every other record here, these fields start as a single space rather than "". On
         * an unset field isEmpty() is false and length() is 1, so a test for a missing value needs
         * trim().isEmpty().
         */
        private String UserImageUrl =" ";
        private String UserName =" ";
        private String UserPasswword =" ";
        private String UserEmailId =" ";
        private String UserFirstName =" ";
        private String UserLastName =" ";
        private String UserDOB =" ";
        private String UserGender =" ";
        private String UserPhoneNumber =" ";
        private String UserMobileNumber =" ";
        private String UserAddress =" ";
        private String UserArea =" ";
        private String UserCity =" ";
        private String UserZipcode =" ";
        private String UserState =" ";
        /**
         * UserId also defaults to a single space, so an unset id is not equal to "".
         */
        private String UserId=" ";
        private String UserType=" ";
        private String UserCountry =" ";


        /**
         * Package-private and initially empty. Same-package code can modify it directly as well as
         * through getUserImagesList.
         */
        ArrayList<String> userImagesList = new ArrayList<String>();

        public String getUserImageUrl() {
            // Returns " " until setUserImageUrl runs.
            return UserImageUrl;
        }

        public void setUserImageUrl(String userImageUrl) {
            UserImageUrl = userImageUrl;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String userName) {
            UserName = userName;
        }

        public String getUserPasswword() {
            // The field and accessors use the spelling Passwword, which name-based mappers must
            // match exactly.
            return UserPasswword;
        }

        public void setUserPasswword(String userPasswword) {
            UserPasswword = userPasswword;
        }

        public String getUserEmailId() {
            return UserEmailId;
        }

        public void setUserEmailId(String userEmailId) {
            UserEmailId = userEmailId;
        }

        public String getUserFirstName() {
            return UserFirstName;
        }

        public void setUserFirstName(String userFirstName) {
            UserFirstName = userFirstName;
        }

        public String getUserLastName() {
            return UserLastName;
        }

        public void setUserLastName(String userLastName) {
            UserLastName = userLastName;
        }

        public String getUserDOB() {
            return UserDOB;
        }

        public void setUserDOB(String userDOB) {
            UserDOB = userDOB;
        }

        public String getUserGender() {
            return UserGender;
        }

        public void setUserGender(String userGender) {
            UserGender = userGender;
        }

        public String getUserPhoneNumber() {
            return UserPhoneNumber;
        }

        public void setUserPhoneNumber(String userPhoneNumber) {
            UserPhoneNumber = userPhoneNumber;
        }

        public String getUserMobileNumber() {
            return UserMobileNumber;
        }

        public void setUserMobileNumber(String userMobileNumber) {
            UserMobileNumber = userMobileNumber;
        }

        public String getUserAddress() {
            return UserAddress;
        }

        public void setUserAddress(String userAddress) {
            UserAddress = userAddress;
        }

        public String getUserArea() {
            return UserArea;
        }

        public void setUserArea(String userArea) {
            UserArea = userArea;
        }

        public String getUserCity() {
            return UserCity;
        }

        public void setUserCity(String userCity) {
            UserCity = userCity;
        }

        public String getUserZipcode() {
            return UserZipcode;
        }

        public void setUserZipcode(String userZipcode) {
            UserZipcode = userZipcode;
        }

        public String getUserState() {
            return UserState;
        }

        public void setUserState(String userState) {
            UserState = userState;
        }

        public String getUserId() {
            // Returns " " until set, so a check for a missing id should trim first.
            return UserId;
        }

        public void setUserId(String userId) {
            UserId = userId;
        }

        public String getUserType() {
            return UserType;
        }

        public void setUserType(String userType) {
            UserType = userType;
        }

        public String getUserCountry() {
            return UserCountry;
        }

        public void setUserCountry(String userCountry) {
            UserCountry = userCountry;
        }

        public ArrayList<String> getUserImagesList() {
            // Returns the live list, so images added through it stay with this user record.
            return userImagesList;
        }

        public void setUserImagesList(ArrayList<String> userImagesList) {
            // Keeps the caller's reference, with no copy taken. Null is accepted and then returned
            // by the getter.
            this.userImagesList = userImagesList;
        }
    }
}
