package in.nic.bhopal.mshramsewa.models;

/**
 * A skill from the master list, and a skill recorded for a member.
 */
public class Skills {
    public int skillID;
    public String skillName;
    public String memberId;
    public String remark;
}
