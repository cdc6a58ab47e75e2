package in.nic.bhopal.mshramsewa.models;

/**
 * A work group under an occupation.
 */
public class WorkGroup {
    public int workGroupId;
    public String workGroupName;
    public int occuId;
}
