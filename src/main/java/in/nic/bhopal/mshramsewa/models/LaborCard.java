package in.nic.bhopal.mshramsewa.models;

/**
 * A member's labour card recorded during the survey.
 */
public class LaborCard {
    public String memberId;
    public int cardTypeId;
    public String cardNo;
    public String issueDate;
    public boolean isActive;
}
