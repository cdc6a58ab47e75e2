package in.nic.bhopal.mshramsewa.models;

/**
 * A work type under a work group.
 */
public class WorkType {
    public int workTypeId;
    public String workType;
    public int workGroupId;
}
