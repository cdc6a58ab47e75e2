package in.nic.bhopal.mshramsewa.models;

/**
 * A requested change from the master list, and one recorded for a member with its value.
 */
public class RFC {
    public int rfcID;
    public String rfcName;
    public String memberId;
    public String rfcValue;
    public String remark;
}
