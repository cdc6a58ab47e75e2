/*
 * Holds one family's sanitation eligibility record as public strings.
 */
package in.nic.bhopal.mshramsewa.models;

/**
 * A family's sanitation eligibility detail, filled by Gson from the server's keys.
 */
public class FamilyDetail {
    /**
     * The field names match the reply's keys, so Gson fills them by name without any annotations.
     */
    public String FamilyID;
    public String District_Name_en;
    public String FamilyHeadName;
    public String FatherHusbandName;
    public String Genderm;
    public String HeadMemberID;
    public String Category;
    public String SubCategory;
    public String Zone;
    public String Village;
    /**
     * The three toilet flags are strings, kept exactly as the server sent them.
     */
    public String IsHavingToilet;
    public String IsHavingToilet_functional;
    public String IsHavingToilet_functional_used;
    public String HouseAddress;
    public String house_no;
    public String isConsideredByGOI;
    public String Eligiblity;
}
