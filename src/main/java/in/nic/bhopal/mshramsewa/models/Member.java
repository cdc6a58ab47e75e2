package in.nic.bhopal.mshramsewa.models;

import java.io.Serializable;

/**
 * A family member from the survey data, and the member part of a saved survey.
 */
public class Member implements Serializable {
    private static final long serialVersionUID = 1L;

    public String memberID;
    public String familyID;
    public String name;
    public String fatherName;
    public String dob;
    public String address;
    public String mobileNumber;
    public int genderId;
    public boolean isSurveyed;
    public int statusId;
    public String surveyedBy;
    public String surveyDate;
    public String remark;
    public String aadhar;
}
