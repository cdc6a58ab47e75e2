/*
 * Holds one course branch's fields as strings. ExpListCourseAdapter reads them through the getters
 * for its group and child rows.
 */
package in.nic.bhopal.mshramsewa.models;

/**
 * A course branch of a college from the scholarship portal.
 */
public class Course {
    /**
     * getcBranch and getcAcademicYear feed the group header. The other six fields feed the child
     * row.
     */
    private String cBranch;
    private String cAcademicYear;
    private String cCourse;
    private String cCourseCode;
    private String cCourseDuration;
    /**
     * Seats are kept as a string and shown as given, not counted.
     */
    private String cSeats;
    /**
     * Shown under the label "Recognition Till" by ExpListCourseAdapter.
     */
    private String cManyataTill;
    private String cCourseStatus;

    public String getcBranch() {
        return cBranch;
    }

    public void setcBranch(String cBranch) {
        this.cBranch = cBranch;
    }

    public String getcAcademicYear() {
        return cAcademicYear;
    }

    public void setcAcademicYear(String cAcademicYear) {
        this.cAcademicYear = cAcademicYear;
    }

    public String getcCourse() {
        return cCourse;
    }

    public void setcCourse(String cCourse) {
        this.cCourse = cCourse;
    }

    public String getcCourseCode() {
        return cCourseCode;
    }

    public void setcCourseCode(String cCourseCode) {
        this.cCourseCode = cCourseCode;
    }

    public String getcCourseDuration() {
        return cCourseDuration;
    }

    public void setcCourseDuration(String cCourseDuration) {
        this.cCourseDuration = cCourseDuration;
    }

    public String getcSeats() {
        return cSeats;
    }

    public void setcSeats(String cSeats) {
        this.cSeats = cSeats;
    }

    public String getcManyataTill() {
        return cManyataTill;
    }

    public void setcManyataTill(String cManyataTill) {
        this.cManyataTill = cManyataTill;
    }

    public String getcCourseStatus() {
        return cCourseStatus;
    }

    public void setcCourseStatus(String cCourseStatus) {
        this.cCourseStatus = cCourseStatus;
    }
}
