package in.nic.bhopal.mshramsewa.models;

/**
 * An occupation from the master list, and a member's surveyed occupation.
 */
public class Occupation {
    public int id;
    public String occuName;
    public String occuNameHi;
    public String memberId;
    public int majorOccuId;
    public int minorOccuId;
    public String remark;
}
