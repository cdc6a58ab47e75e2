package in.nic.bhopal.mshramsewa.models;

/**
 * A village or ward of a panchayat.
 */
public class Village {
    public String vId;
    public String vName;
}
