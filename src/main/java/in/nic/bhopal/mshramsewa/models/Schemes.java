package in.nic.bhopal.mshramsewa.models;

/**
 * A scheme from the master list, and a benefit recorded for a member.
 */
public class Schemes {
    public int schemeID;
    public String schemeName;
    public String memberId;
    public String remark;
}
