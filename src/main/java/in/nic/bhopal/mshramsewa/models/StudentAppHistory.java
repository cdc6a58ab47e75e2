/*
 * Mutable holder for one step in an application's status history: the year, a numeric status id
 * with its text, who made the change (by id and name) and when it was recorded.
 */
package in.nic.bhopal.mshramsewa.models;

/**
 * One status change of a scholarship application.
 */
public class StudentAppHistory {
    /**
     * year, statusId and crudId are ints, so they read as 0 until set, while the string fields
     * start as null.
     */
    private int year;
    private int statusId;
    private String status;
    private int crudId;
    private String crudByName;
    private String insertTime;

    public void setYear(int year) {
        this.year = year;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCrudId(int crudId) {
        this.crudId = crudId;
    }

    public String getCrudByName() {
        return crudByName;
    }

    public void setCrudByName(String crudByName) {
        this.crudByName = crudByName;
    }

    public String getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(String insertTime) {
        this.insertTime = insertTime;
    }
}
