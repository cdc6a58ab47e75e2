/*
 * Holds one circular's fields as strings, set and read through accessors.
 */
package in.nic.bhopal.mshramsewa.models;

/**
 * A circular from the circulars service.
 */
public class Circulars {
    private String displayName;
    private String circularSubject;
    /**
     * The date is kept as the string it was given. Nothing here parses or checks it.
     */
    private String circularDate;
    private String uploadTime;
    private String id;
    private String circularSubjectDetail;
    /**
     * The hit count is also a string, so it is not usable as a number without parsing.
     */
    private String hits;
    private String subPortalId;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * circularSubject, uploadTime, hits and subPortalId have setters in this class but no getters.
     */
    public void setCircularSubject(String circularSubject) {
        this.circularSubject = circularSubject;
    }

    public String getCircularDate() {
        return circularDate;
    }

    public void setCircularDate(String circularDate) {
        this.circularDate = circularDate;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCircularSubjectDetail() {
        return circularSubjectDetail;
    }

    public void setCircularSubjectDetail(String circularSubjectDetail) {
        this.circularSubjectDetail = circularSubjectDetail;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public void setSubPortalId(String subPortalId) {
        this.subPortalId = subPortalId;
    }
}
