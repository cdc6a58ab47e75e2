/*
 * Builds every service URL once, at class load, by appending a path to BASE_URL.
 */
package in.nic.bhopal.mshramsewa.helper;

/**
 * Service URLs. They share one base, read from the system property "shramsewa.server"; its
 * default is the stand-in server on this machine.
 */
public class AppConstants {
    /**
     * Read once from the "shramsewa.server" system property when the class loads, so setting the
     * property later has no effect. The value must end in a slash, because every path below is
     * appended without one.
     */
    public static final String BASE_URL = System.getProperty("shramsewa.server", "http://localhost/");

    // Home page
    public static final String circularsUlr = BASE_URL + "Circulars";
    public static final String ordersUlr = BASE_URL + "Orders";
    public static final String newsUlr = BASE_URL + "News";
    /**
     * MoreServices calls this with a ScreenId query parameter.
     */
    public static final String DYNAMIC_FUNCTIONS_URL = BASE_URL + "DynamicFunctions";

    // Pension
    public static final String getEligibilityURL = BASE_URL + "Pension/Eligibility";
    public static final String memberBasicDetail = BASE_URL + "Pension/MemberBasicDetail";
    public static final String APPLY_FOR_PENSION = BASE_URL + "Pension/Apply";
    public static final String memberApplicationStatus = BASE_URL + "Pension/ApplicationStatus";
    public static final String SANCTION_ORDERS_URL = BASE_URL + "Pension/SanctionOrders";
    /**
     * Ends in "?q=", so the q value is appended directly to this string rather than passed as a
     * request parameter.
     */
    public static final String VIEW_SANCTION_ORDERS_URL = BASE_URL + "Pension/ViewSanctionOrder?q=";
    public static final String memberPensionRecord = BASE_URL + "Pension/Passbook";

    // SBM and Aadhaar seeding
    public static final String CHECK_ELIGIBILITY_URL = BASE_URL + "SBM/CheckEligibility";
    public static final String BENEFICIARY_DETAIL_URL = BASE_URL + "SBM/BeneficiaryDetail";
    public static final String APPLY_ONLINE_URL = BASE_URL + "SBM/ApplyOnline";
    public static final String AADHAR_SEEDING_URL = BASE_URL + "AadharSeeding";

    // Survey
    public static final String LOGIN_URL = BASE_URL + "Survey/Login";
    public static final String VILLAGES_URL = BASE_URL + "Survey/Villages";
    public static final String MSR_SCHEMES_URL = BASE_URL + "Survey/Schemes";
    public static final String MSR_SKILLS_URL = BASE_URL + "Survey/Skills";
    public static final String MSR_RFC_URL = BASE_URL + "Survey/RFC";
    public static final String FAMILY_URL = BASE_URL + "Survey/Families";
    public static final String MEMBERS_IN_VILLAGE_URL = BASE_URL + "Survey/Members";
    public static final String OCCUPATION_URL = BASE_URL + "Survey/Occupations";
    public static final String WORK_GROUP_URL = BASE_URL + "Survey/WorkGroups";
    public static final String WORK_TYPE_URL = BASE_URL + "Survey/WorkTypes";
    /**
     * Each constant joins the base and its path when the class loads. For example, a base ending
     * in "/" plus "Survey/Upload" gives a single slash between them.
     */
    public static final String UPLOAD_SURVEY_URL = BASE_URL + "Survey/Upload";
}
