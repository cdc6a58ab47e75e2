/*
 * Mutable holder for one applicant's profile: a numeric student id, name, birth date, address,
 * category, fName, and the institute's numeric id with its name.
 */
package in.nic.bhopal.mshramsewa.models;

/**
 * A scholarship applicant's profile.
 */
public class StudentProfile {
    /**
     * studentId and instituteId are ints that read as 0 until set, so a 0 cannot be told apart
     * from a missing value here.
     */
    private int studentId;
    private String studentName;
    private String dob;
    private String address;
    private String categoryName;
    private String fName;
    /**
     * instituteId and instituteName are stored independently; nothing keeps the name in step with
     * the id.
     */
    private int instituteId;
    private String instituteName;

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * The accessors keep the field's lower-case f, as getfName and setfName, so code must call
     * those exact names.
     */
    public String getfName() {
        return fName;
    }

    public void setfName(String fName) {
        this.fName = fName;
    }

    public int getInstituteId() {
        return instituteId;
    }

    public void setInstituteId(int instituteId) {
        this.instituteId = instituteId;
    }

    public String getInstituteName() {
        return instituteName;
    }

    public void setInstituteName(String instituteName) {
        this.instituteName = instituteName;
    }
}
