/*
 * Holds a course year's fee totals, plus the branch, academic year, course year and code they
 * belong to. Every value is a string set and read through its accessor.
 */
package in.nic.bhopal.mshramsewa.models;

/**
 * The fee totals of a course year from the scholarship portal.
 */
public class FeeStructure {
    /**
     * Together with academicYear, courseYear and courseCode, this identifies the course year that
     * the totals below apply to.
     */
    private String branchName;
    private String academicYear;
    private String courseYear;
    private String courseCode;
    /**
     * Six totals follow, one for each pairing of SC, ST or OBC with boys or girls.
     */
    private String scBoysTotal;
    private String scGirlsTotal;
    private String stBoysTotal;
    private String stGirlsTotal;
    private String obcBoysTotal;
    /**
     * Totals are strings, so summing or comparing them needs parsing first.
     */
    private String obcGirlsTotal;

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getAcademicYear() {
        return academicYear;
    }

    public void setAcademicYear(String academicYear) {
        this.academicYear = academicYear;
    }

    public String getCourseYear() {
        return courseYear;
    }

    public void setCourseYear(String courseYear) {
        this.courseYear = courseYear;
    }

    public String getCourseCode() {
        return courseCode;
    }

    public void setCourseCode(String courseCode) {
        this.courseCode = courseCode;
    }

    public String getScBoysTotal() {
        return scBoysTotal;
    }

    public void setScBoysTotal(String scBoysTotal) {
        this.scBoysTotal = scBoysTotal;
    }

    public String getScGirlsTotal() {
        return scGirlsTotal;
    }

    public void setScGirlsTotal(String scGirlsTotal) {
        this.scGirlsTotal = scGirlsTotal;
    }

    public String getStBoysTotal() {
        return stBoysTotal;
    }

    public void setStBoysTotal(String stBoysTotal) {
        this.stBoysTotal = stBoysTotal;
    }

    public String getStGirlsTotal() {
        return stGirlsTotal;
    }

    public void setStGirlsTotal(String stGirlsTotal) {
        this.stGirlsTotal = stGirlsTotal;
    }

    public String getObcBoysTotal() {
        return obcBoysTotal;
    }

    public void setObcBoysTotal(String obcBoysTotal) {
        this.obcBoysTotal = obcBoysTotal;
    }

    public String getObcGirlsTotal() {
        return obcGirlsTotal;
    }

    public void setObcGirlsTotal(String obcGirlsTotal) {
        this.obcGirlsTotal = obcGirlsTotal;
    }
}
