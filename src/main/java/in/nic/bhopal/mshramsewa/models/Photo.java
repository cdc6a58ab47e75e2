package in.nic.bhopal.mshramsewa.models;

/**
 * A photo taken during a member's survey.
 */
public class Photo {
    public String memberId;
    public int photoTypeId;
    public String extension;
    public String imei;
    public double lat;
    public double longi;
    public String path;
}
