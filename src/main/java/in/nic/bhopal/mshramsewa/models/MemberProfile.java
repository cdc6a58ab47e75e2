/*
 * Mutable holder for one member's identifying and location details as used in a pension request,
 * plus a success flag. Apart from that flag every value is a string, age included, so no number is
 * parsed here.
 */
package in.nic.bhopal.mshramsewa.models;

/**
 * A member's basic detail for a pension request.
 */
public class MemberProfile {
    private String address;
    /**
     * Age is kept as the text supplied, so code that compares ages must convert it first.
     */
    private String age;
    private String district;
    private String familyId;
    private String memberID;
    private String memberName;
    private String localBody;
    /**
     * dId and pensionTypeId are raw identifier strings; nothing here checks them against any list.
     */
    private String dId;
    private String pensionTypeId;
    private String schemeName;
    /**
     * Defaults to false, so isSuccess reports false until setSuccess(true) is called, even when
     * every other field has been filled.
     */
    private boolean success;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getMemberID() {
        return memberID;
    }

    public void setMemberID(String memberID) {
        this.memberID = memberID;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getLocalBody() {
        return localBody;
    }

    public void setLocalBody(String localBody) {
        this.localBody = localBody;
    }

    public void setdId(String dId) {
        this.dId = dId;
    }

    public String getPensionTypeId() {
        return pensionTypeId;
    }

    public void setPensionTypeId(String pensionTypeId) {
        this.pensionTypeId = pensionTypeId;
    }

    public void setSchemeName(String schemeName) {
        this.schemeName = schemeName;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
