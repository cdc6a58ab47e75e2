package in.nic.bhopal.mshramsewa.models;

/**
 * One village of a volunteer with its panchayat, as downloaded at login.
 */
public class GPVillageData {
    public String vwId;
    public String vwName;
    public String gpZoneId;
    public String gpZoneName;
    public String volunteerID;
}
