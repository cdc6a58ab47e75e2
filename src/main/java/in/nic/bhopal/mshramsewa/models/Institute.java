/*
 * Plain mutable holder for one institute's details, all kept as strings; each field has a get and
 * set pair that keeps the field's lower-case i prefix, so getiName pairs with iName.
 */
package in.nic.bhopal.mshramsewa.models;

/**
 * A college from the scholarship portal.
 */
public class Institute {
    /**
     * Every field starts null until its setter runs, and no setter checks or trims what it stores,
     * so callers read back exactly what was set.
     */
    private String iName;
    private String iCode;
    private String iType;
    private String iAddress;
    private String iPhoneNumber;
    private String iMail;
    private String iScholarNodalOfficer;

    public String getiName() {
        return iName;
    }

    public void setiName(String iName) {
        this.iName = iName;
    }

    public String getiCode() {
        return iCode;
    }

    public void setiCode(String iCode) {
        this.iCode = iCode;
    }

    public String getiType() {
        return iType;
    }

    public void setiType(String iType) {
        this.iType = iType;
    }

    public String getiAddress() {
        return iAddress;
    }

    public void setiAddress(String iAddress) {
        this.iAddress = iAddress;
    }

    public String getiPhoneNumber() {
        return iPhoneNumber;
    }

    public void setiPhoneNumber(String iPhoneNumber) {
        this.iPhoneNumber = iPhoneNumber;
    }

    public String getiMail() {
        return iMail;
    }

    public void setiMail(String iMail) {
        this.iMail = iMail;
    }

    public String getiScholarNodalOfficer() {
        return iScholarNodalOfficer;
    }

    public void setiScholarNodalOfficer(String iScholarNodalOfficer) {
        this.iScholarNodalOfficer = iScholarNodalOfficer;
    }
}
