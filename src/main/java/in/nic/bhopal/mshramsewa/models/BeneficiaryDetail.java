package in.nic.bhopal.mshramsewa.models;

/**
 * A sanitation beneficiary's location, head and bank detail, filled by Gson from the server's keys.
 */
public class BeneficiaryDetail {
    public String district_id;
    public String lb_id;
    public String gp_zone_id;
    public String village_ward_id;
    public String HeadID;
    public String HeadFullName;
    public String GenderHead;
    public String branch_id;
    public String IFSC_Code;
    public String account_number;
    public String Category;
    public String HouseAddress;
    public String District;
    public String Local_Body;
    public String GP_Zone;
    public String Village_Ward;
    public String Bank_Name;
    public String bank_type_id;
    public String Bank_District;
    public String Branch_Name;
    public String MobileNumber;
}
