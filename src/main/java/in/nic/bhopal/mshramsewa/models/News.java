/*
 * Mutable holder for one news entry: display name, id, subject, issue date, update time and hit
 * count, all as strings. Getters exist only for the display name, the id and orderSubjectHi.
 */
package in.nic.bhopal.mshramsewa.models;

/**
 * A news item from the news service.
 */
public class News {
    private String displayName;
    private String updatedBy;
    private String id;
    private String orderIssueDate;
    private String orderSubjectHi;
    private String updateTime;
    /**
     * The hit count is stored as text, so no arithmetic or range check happens here.
     */
    private String hits;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrderIssueDate(String orderIssueDate) {
        this.orderIssueDate = orderIssueDate;
    }

    public String getOrderSubjectHi() {
        return orderSubjectHi;
    }

    public void setOrderSubjectHi(String orderSubjectHi) {
        this.orderSubjectHi = orderSubjectHi;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }
}
