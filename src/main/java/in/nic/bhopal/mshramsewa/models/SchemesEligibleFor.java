package in.nic.bhopal.mshramsewa.models;

/**
 * A pension scheme a person is eligible for, with its amount.
 */
public class SchemesEligibleFor {
    private String schemeName;
    private String schemeAmount;

    public String getSchemeName() {
        return schemeName;
    }

    public void setSchemeName(String schemeName) {
        this.schemeName = schemeName;
    }

    public String getSchemeAmount() {
        return schemeAmount;
    }

    public void setSchemeAmount(String schemeAmount) {
        this.schemeAmount = schemeAmount;
    }
}
