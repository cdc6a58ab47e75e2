/*
 * Mutable holder for one order entry: display name, id, issue date, subject, update time and hit
 * count, all as strings stored exactly as given.
 */
package in.nic.bhopal.mshramsewa.models;

/**
 * An order from the orders service.
 */
public class Orders {
    private String displayName;
    private String id;
    /**
     * The issue date keeps whatever text is supplied, including any time part; nothing here trims
     * or parses it.
     */
    private String orderIssueDate;
    private String orderSubjectHi;
    private String updateTime;
    /**
     * Hits is text too, so any counting must convert it first.
     */
    private String hits;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderIssueDate() {
        return orderIssueDate;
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
