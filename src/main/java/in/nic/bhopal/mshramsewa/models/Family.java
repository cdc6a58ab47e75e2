package in.nic.bhopal.mshramsewa.models;

/**
 * A family from the survey data, and the family part of a saved survey.
 */
public class Family {
    public String familyID;
    public String familyHead;
    public String mobile;
    public String houseAddress;
    public String isRural;
    public String districtID;
    public String lbID;
    public String gpZoneID;
    public String vwID;
    public String categoryName;
    public boolean isSurveyed;
    public int statusId;
    public String imei;
    public double lat;
    public double longi;
    public String surveyDate;
    public String surveyedBy;
    public String remark;
}
