/*
 * Mutable holder for one sanctioned pension: where it belongs (local body and district ids), the
 * member and family it pays, its type and amount, and its sanction number, sanction date and
 * pension id. Every value is a string held exactly as set, so ids, amounts and dates are never
 * parsed or validated here.
 */
package in.nic.bhopal.mshramsewa.models;

/**
 * A sanctioned pension of a member.
 */
public class Pensions {
    /**
     * lbId and districtId are raw identifiers; nothing here checks that they match the address
     * text.
     */
    private String lbId;
    private String districtId;
    private String pensionType;
    /**
     * amount and pension are separate strings, and no link between them is enforced.
     */
    private String amount;
    private String memberId;
    private String memberName;
    private String address;
    private String familyId;
    private String pension;
    /**
     * The sanction number and date are kept apart, and no check ties the date to the number.
     */
    private String sanctionNo;
    private String sanctionDate;
    /**
     * pensionId is separate from sanctionNo, and neither is checked for uniqueness here.
     */
    private String pensionId;

    public String getLbId() {
        return lbId;
    }

    public void setLbId(String lbId) {
        this.lbId = lbId;
    }

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public String getPensionType() {
        return pensionType;
    }

    public void setPensionType(String pensionType) {
        this.pensionType = pensionType;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public void setPension(String pension) {
        this.pension = pension;
    }

    public String getSanctionNo() {
        return sanctionNo;
    }

    public void setSanctionNo(String sanctionNo) {
        this.sanctionNo = sanctionNo;
    }

    public String getSanctionDate() {
        return sanctionDate;
    }

    public void setSanctionDate(String sanctionDate) {
        this.sanctionDate = sanctionDate;
    }

    public String getPensionId() {
        return pensionId;
    }

    public void setPensionId(String pensionId) {
        this.pensionId = pensionId;
    }
}
