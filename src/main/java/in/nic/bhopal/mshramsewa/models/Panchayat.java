package in.nic.bhopal.mshramsewa.models;

/**
 * A gram panchayat or zone.
 */
public class Panchayat {
    public String gpZoneId;
    public String gpZoneName;
}
