/*
 * Mutable holder for the outcome of one pension application: applicant name, gender, birth date,
 * pension type, status and remark, all plain strings.
 */
package in.nic.bhopal.mshramsewa.models;

/**
 * The status of one pension application.
 */
public class PensionStatus {
    private String name;
    private String gender;
    private String dob;
    private String pensionType;
    private String status;
    /**
     * Remark stays null unless setRemark is called.
     */
    private String remark;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * The accessors use the upper-case name DOB while the field is dob, so anything that finds
     * them by name must use getDOB and setDOB.
     */
    public String getDOB() {
        return dob;
    }

    public void setDOB(String dob) {
        this.dob = dob;
    }

    public String getPensionType() {
        return pensionType;
    }

    public void setPensionType(String pensionType) {
        this.pensionType = pensionType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
