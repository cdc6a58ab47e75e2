/*
 * Keeps the app's local SQLite store in two kinds of tables. Reference lists are downloaded in
 * bulk: villages, families, members, occupations, work groups and types, schemes, skills, RFC
 * values and dynamic screen functions. Survey answers captured on the device stay until they are
 * uploaded. A reference table is refreshed by calling its delete method and then its insert
 * method, because inserting an existing primary key fails without an error reaching the caller.
 * Selection-list getters put an item with id 0 first, and the id chosen at one level feeds the
 * next query, such as panchayat to village or occupation to work group to work type. isSurveyed
 * flags on members and families, and isUploaded flags on survey families and members, start at 0;
 * update methods set them to 1 so the pending queries skip those rows.
 */
package in.nic.bhopal.mshramsewa.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import in.nic.bhopal.mshramsewa.models.DynamicFunction;
import in.nic.bhopal.mshramsewa.models.Family;
import in.nic.bhopal.mshramsewa.models.GPVillageData;
import in.nic.bhopal.mshramsewa.models.LaborCard;
import in.nic.bhopal.mshramsewa.models.Member;
import in.nic.bhopal.mshramsewa.models.Occupation;
import in.nic.bhopal.mshramsewa.models.Panchayat;
import in.nic.bhopal.mshramsewa.models.Photo;
import in.nic.bhopal.mshramsewa.models.RFC;
import in.nic.bhopal.mshramsewa.models.Schemes;
import in.nic.bhopal.mshramsewa.models.Skills;
import in.nic.bhopal.mshramsewa.models.Village;
import in.nic.bhopal.mshramsewa.models.WorkGroup;
import in.nic.bhopal.mshramsewa.models.WorkType;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method gets its handle from getWritableDatabase. SQLiteOpenHelper returns the same open
 * instance each time, and reopens it after an earlier close.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 2;

    // Database Name
    private static final String DATABASE_NAME = "shramicManager";

    // Table names
    private final String TABLE_VILLAGES = "msrVillages";
    /**
     * Members as downloaded, keyed by memberID. updateMemberSurveyed and updateFamilyMembers
     * change its isSurveyed flag.
     */
    private final String TABLE_MEMBER = "msrMembers";
    /**
     * Families as downloaded, keyed by familyId. Its vwId column ties each family to a village for
     * getFamilies and the join in getMembers.
     */
    private final String TABLE_FAMILY = "msrFamilies";
    private final String TABLE_MSR_SCHEMES = "msrSchemes";
    private final String TABLE_MSR_SKILLS = "msrSkills";
    private final String TABLE_MSR_RFC = "msrRFC";
    private final String TABLE_OCCUPATION = "occupation";
    /**
     * msrTables holds id and name pairs; msrTableValues rows refer to them through tableId. No
     * foreign key is declared, so only the data written decides whether the link holds.
     */
    private final String TABLE_MASTER = "msrTables";
    private final String TABLE_MASTER_VALUES = "msrTableValues";
    /**
     * deleteWorkGroup and deleteWorkType name these two tables with literal strings. Renaming a
     * table here also means changing those literals.
     */
    private final String TABLE_WORK_GROUP = "workGroup";
    private final String TABLE_WORK_TYPE = "workType";

    /**
     * Survey tables hold answers recorded on the device. Apart from the dynamic function table,
     * none of the tables from here on has a primary key, so inserting twice for the same family or
     * member adds a second row instead of replacing the first.
     */
    private final String TABLE_SURVEY_FAMILY = "surveyFamily";
    private final String TABLE_SURVEY_MEMBER = "surveyMember";
    private final String TABLE_SURVEY_OCCU = "surveyOccu";
    private final String TABLE_SURVEY_IMAGES = "surveyImages";
    private final String TABLE_SURVEY_CARD = "surveyCard";
    private final String TABLE_SURVEY_BENEFITS = "surveyBenefits";
    private final String TABLE_SURVEY_SKILLS = "surveySkills";
    private final String TABLE_SURVEY_RFC = "surveyRFC";
    private final String TABLE_DYNAMIC_FUNCTION = "dynamicFunction";

    // Table column names
    private final String KEY_ID = "id";
    /**
     * Stored on every village row. getPanchayats filters on it so each volunteer sees only their
     * own zones.
     */
    private final String KEY_VOLUNTEER_ID = "volunteerId";
    private final String KEY_GP_ZONE_ID = "gpZoneId";
    private final String KEY_GP_ZONE_NAME = "gpZoneName";
    private final String KEY_VW_ID = "vwId";
    private final String KEY_VW_NAME = "vwName";
    /**
     * Declared TEXT in msrMembers and INTEGER in msrFamilies and surveyMember. In the getMembers
     * join SQLite applies numeric affinity to the text side, so the text '12' matches the integer
     * 12.
     */
    private final String KEY_FAMILY_ID = "familyId";
    private final String KEY_STATUS_ID = "statusId";
    /**
     * One column name, memberName, used by both msrMembers and surveyMember.
     */
    private final String KEY_NAME = "memberName";
    private final String KEY_FATHER_NAME = "fatherName";
    private final String KEY_DOB = "dob";
    private final String KEY_GENDER_ID = "genderId";
    private final String KEY_ADDRESS = "address";
    private final String KEY_MOBILE = "mobile";
    /**
     * Declared BOOL, which gives the column NUMERIC affinity in SQLite. Queries that compare it
     * with the text '0' therefore match rows holding the integer 0.
     */
    private final String KEY_IS_SURVEYED = "isSurveyed";
    private final String KEY_FAMILY_HEAD_NAME = "familyHeadName";
    private final String KEY_IS_RURAL = "isRural";
    private final String KEY_DISTRICT_ID = "districtId";
    private final String KEY_LB_ID = "lbId";

    private final String KEY_CARD_NUMBER = "cardNumber";
    private final String KEY_CARD_TYPE_ID = "cardTypeId";
    private final String KEY_CARD_ISSUE_DATE = "cardIssueDate";
    private final String KEY_CATEGORY_NAME = "categoryName";
    private final String KEY_PHOTO_TYPE_ID = "photoTypeId";
    private final String KEY_EXTENSION = "ext";
    private final String KEY_PHOTO_PATH = "path";
    private final String KEY_MAJOR_OCCU_ID = "majorOccuId";
    private final String KEY_MINOR_OCCU_ID = "minorOccuId";
    private final String KEY_MEMBER_ID = "memberID";
    private final String KEY_TABLE_ID = "tableId";
    private final String KEY_TABLE_VALUE = "tableValue";
    private final String KEY_IS_ACTIVE = "isActive";
    private final String KEY_MSR_TABLE_NAME = "msrTableName";
    /**
     * Present in msrMembers, msrFamilies, surveyFamily and surveyMember. Update methods in this
     * class set it to 1 only in the two survey tables.
     */
    private final String KEY_IS_UPLOADED = "isUploaded";
    private final String KEY_OCCU_NAME_EN = "oNameEn";
    private final String KEY_OCCU_NAME_HI = "oNameHi";
    private final String KEY_OCCU_ID = "oId";
    private final String KEY_SCHEME_ID = "schemeId";
    private final String KEY_SCHEME_NAME = "schemeName";
    private final String KEY_SKILL_ID = "skillId";
    private final String KEY_SKILL_NAME = "skillName";
    private final String KEY_RFC_ID = "rfcId";
    private final String KEY_RFC_VALUE = "rfcName";
    private final String KEY_IMEI = "imei";
    private final String KEY_LAT = "lat";
    private final String KEY_LONG = "longi";
    private final String KEY_SURVEY_DATE = "surveyDate";
    private final String KEY_SURVEYED_BY = "surveyBy";
    private final String KEY_REMARK = "remark";
    private final String KEY_AADAHR = "aadhar";

    /**
     * screenId picks the functions shown on one screen. pScreenId links a function to its parent
     * and is matched by getDFChildren.
     */
    private final String KEY_SCREEN_ID = "screenId";
    private final String KEY_PARENT_SCREEN_ID = "pScreenId";
    private final String KEY_URL = "url";
    private final String KEY_CAPTION = "caption";



    /**
     * Nothing is opened here. The file is created or upgraded on the first getWritableDatabase
     * call.
     */
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {

        // The column order fixes the cursor indexes that getFamilies and getFamily read: 0
        // familyId through 9 categoryName, then 10 isSurveyed and 11 isUploaded. Adding a column
        // in the middle would shift every one of those reads.
        String CREATE_FAMILY_TABLE = "CREATE TABLE " + TABLE_FAMILY + "(" +  KEY_FAMILY_ID + " INTEGER PRIMARY KEY" + ", " + KEY_FAMILY_HEAD_NAME + " TEXT" + ", " + KEY_MOBILE + " TEXT" + ", " + KEY_ADDRESS + " TEXT"
                + ", " + KEY_IS_RURAL + " BOOL" + ", " + KEY_DISTRICT_ID + " INTEGER" + ", " + KEY_LB_ID + " INTEGER" + ", " +KEY_GP_ZONE_ID + " INTEGER" + ", " + KEY_VW_ID + " INTEGER" + ", " + KEY_CATEGORY_NAME + " TEXT" +  ", " + KEY_IS_SURVEYED + " BOOL" + ", " + KEY_IS_UPLOADED + " BOOL" + " )";

        db.execSQL(CREATE_FAMILY_TABLE);

        // A two-column lookup: integer id and table name.
        String CREATE_MASTER_TABLE = "CREATE TABLE " + TABLE_MASTER + "(" +  KEY_ID + " INTEGER PRIMARY KEY" + ", " + KEY_MSR_TABLE_NAME + " TEXT" + " )";

        db.execSQL(CREATE_MASTER_TABLE);

        // One row per value; tableId says which msrTables entry the value belongs to, and isActive
        // is stored alongside it.
        String CREATE_MASTER_VALUES_TABLE = "CREATE TABLE " + TABLE_MASTER_VALUES + "(" +  KEY_ID + " INTEGER PRIMARY KEY" + ", " + KEY_TABLE_ID + " INTEGER "  + ", " + KEY_TABLE_VALUE + " TEXT " + ", " + KEY_IS_ACTIVE +  " BOOL" +" )";

        db.execSQL(CREATE_MASTER_VALUES_TABLE);

        // getMembers and getMemberProfile read by position: 0 memberID, 1 familyId, 2 name, 3
        // fatherName, 4 dob, 5 address, 6 mobile, 7 isSurveyed, 8 genderId. The explicit column
        // list in the getMembers join repeats this order.
        String CREATE_MEMBER_TABLE = "CREATE TABLE " + TABLE_MEMBER + "(" + KEY_MEMBER_ID + " INTEGER PRIMARY KEY"+", " + KEY_FAMILY_ID + " TEXT" +  ", " + KEY_NAME + " TEXT" + ", " + KEY_FATHER_NAME + " TEXT" + ", " + KEY_DOB + " TEXT" + ", " + KEY_ADDRESS + " TEXT" + ", " + KEY_MOBILE + " TEXT" + ", " + KEY_IS_SURVEYED + " BOOL" + ", " + KEY_GENDER_ID + " INTEGER" + ", " + KEY_IS_UPLOADED + " BOOL" +" )";

        db.execSQL(CREATE_MEMBER_TABLE);

        // One row per village, keyed by vwId. The zone id and name are repeated on every village
        // of that zone, and getPanchayats folds them back into one entry per zone with DISTINCT.
        String CREATE_VILLAGES_TABLE = "CREATE TABLE " + TABLE_VILLAGES + "(" + KEY_VW_ID + " INTEGER PRIMARY KEY"+", " + KEY_VW_NAME + " TEXT" +  ", " + KEY_GP_ZONE_ID + " INTEGER" + ", " + KEY_GP_ZONE_NAME + " TEXT" + ", " + KEY_VOLUNTEER_ID + " INTEGER"  + " )";

        db.execSQL(CREATE_VILLAGES_TABLE);

        String CREATE_OCCUPATION_TABLE = "CREATE TABLE " + TABLE_OCCUPATION + "(" + KEY_OCCU_ID + " INTEGER PRIMARY KEY"+", " + KEY_OCCU_NAME_EN + " INTEGER " +  ", " + KEY_OCCU_NAME_HI + " TEXT" + " )";

        db.execSQL(CREATE_OCCUPATION_TABLE);

        // Work groups point to an occupation through oId, and work types point to a work group
        // through workGroupId. These links drive the chain of occupation, then getWorkGroups, then
        // getWorkTypes.
        String CREATE_WORK_GROUP_TABLE = "CREATE TABLE " + TABLE_WORK_GROUP + " ( workGroupId INTEGER PRIMARY KEY"+", workGroup TEXT " +  ", " + KEY_OCCU_ID + " INTEGER" + " )";

        db.execSQL(CREATE_WORK_GROUP_TABLE);

        String CREATE_WORK_TYPE_TABLE = "CREATE TABLE " + TABLE_WORK_TYPE + " ( workTypeId INTEGER PRIMARY KEY"+", workType TEXT " +  ", workGroupId INTEGER" + " )";

        db.execSQL(CREATE_WORK_TYPE_TABLE);

        // Schemes, skills and RFC each hold an id primary key at index 0 and a name at index 1,
        // read in that order by the matching getMSR method.
        String CREATE_MSR_SCHEMES_TABLE = "CREATE TABLE " + TABLE_MSR_SCHEMES + "(" + KEY_SCHEME_ID + " INTEGER PRIMARY KEY"+", " + KEY_SCHEME_NAME + " TEXT"+ " )";

        db.execSQL(CREATE_MSR_SCHEMES_TABLE);

        String CREATE_MSR_SKILLS_TABLE = "CREATE TABLE " + TABLE_MSR_SKILLS + "(" + KEY_SKILL_ID + " INTEGER PRIMARY KEY"+", " + KEY_SKILL_NAME+ " TEXT"+ " )";

        db.execSQL(CREATE_MSR_SKILLS_TABLE);

        String CREATE_MSR_RFC_TABLE = "CREATE TABLE " + TABLE_MSR_RFC + "(" + KEY_RFC_ID+ " INTEGER PRIMARY KEY, " + KEY_RFC_VALUE+ " TEXT)";

        db.execSQL(CREATE_MSR_RFC_TABLE);

        // getSurveyDataFamily reads indexes 0 to 7 in this order; isUploaded sits at index 8 and
        // is used only in WHERE clauses.
        String CREATE_SURVEY_FAMILY_TABLE = "CREATE TABLE " + TABLE_SURVEY_FAMILY + "(" + KEY_FAMILY_ID+ " INTEGER, " +  KEY_STATUS_ID+ " INTEGER, " + KEY_IMEI  + " TEXT, " +  KEY_LAT  + " DOUBLE, " +  KEY_LONG  + " DOUBLE, " +  KEY_SURVEY_DATE  + " TEXT, " +  KEY_SURVEYED_BY  + " TEXT, " +  KEY_REMARK  + " TEXT, " + KEY_IS_UPLOADED + " BOOL" +")";

        db.execSQL(CREATE_SURVEY_FAMILY_TABLE);

        // Index 6 is isUploaded. getSurveyDataMember skips it, so remark, aadhar and mobile are
        // read from indexes 7, 8 and 9.
        String CREATE_SURVEY_MEMBER_TABLE = "CREATE TABLE " + TABLE_SURVEY_MEMBER + "("+ KEY_MEMBER_ID+ " INTEGER, " + KEY_FAMILY_ID + " INTEGER, " + KEY_NAME + " TEXT, " + KEY_STATUS_ID + " INTEGER, " + KEY_SURVEYED_BY + " TEXT, " + KEY_SURVEY_DATE + " TEXT, " + KEY_IS_UPLOADED + " BOOL, " + KEY_REMARK + " TEXT, " + KEY_AADAHR + " TEXT, " + KEY_MOBILE + " TEXT" + ")";

        db.execSQL(CREATE_SURVEY_MEMBER_TABLE);

        // One row per member and occupation choice: oId plus the major and minor ids and a remark.
        String CREATE_SURVEY_OCCU_TABLE = "CREATE TABLE " + TABLE_SURVEY_OCCU + "(" + KEY_MEMBER_ID + " INTEGER, " + KEY_OCCU_ID + " INTEGER, " + KEY_MAJOR_OCCU_ID + " INTEGER, " + KEY_MINOR_OCCU_ID + " INTEGER, " + KEY_REMARK + " TEXT" + ")";

        db.execSQL(CREATE_SURVEY_OCCU_TABLE);

        // getSurveyDataCard reads indexes 0 to 3; isActive at index 4 is only written.
        String CREATE_SURVEY_CARD_TABLE = "CREATE TABLE " + TABLE_SURVEY_CARD + "(" + KEY_MEMBER_ID + " INTEGER, " + KEY_CARD_TYPE_ID + " INTEGER, " + KEY_CARD_NUMBER + " TEXT, "  + KEY_CARD_ISSUE_DATE + " TEXT, " + KEY_IS_ACTIVE + " BOOL" + ")";

        db.execSQL(CREATE_SURVEY_CARD_TABLE);

        // Holds the member's chosen RFC id together with the value entered for it, unlike msrRFC,
        // which holds only id and name.
        String CREATE_SURVEY_RFC_TABLE = "CREATE TABLE " + TABLE_SURVEY_RFC + "(" + KEY_MEMBER_ID + " INTEGER, " + KEY_RFC_ID + " INTEGER, " + KEY_RFC_VALUE + " TEXT, " + KEY_REMARK + " TEXT" + " )";

        db.execSQL(CREATE_SURVEY_RFC_TABLE);

        String CREATE_SURVEY_BENEFITS_TABLE = "CREATE TABLE " + TABLE_SURVEY_BENEFITS + "(" + KEY_MEMBER_ID + " INTEGER, " + KEY_SCHEME_ID + " INTEGER, " + KEY_REMARK + " TEXT" + " )";

        db.execSQL(CREATE_SURVEY_BENEFITS_TABLE);

        String CREATE_SURVEY_SKILLS_TABLE = "CREATE TABLE " + TABLE_SURVEY_SKILLS + "(" + KEY_MEMBER_ID + " INTEGER, " + KEY_SKILL_ID + " INTEGER, " + KEY_REMARK + " TEXT" + " )";

        db.execSQL(CREATE_SURVEY_SKILLS_TABLE);

        // getSurveyDataPhoto reads all seven columns by position: member, photo type, extension,
        // imei, lat, longi and path.
        String CREATE_SURVEY_IMAGES_TABLE = "CREATE TABLE " + TABLE_SURVEY_IMAGES + "(" + KEY_MEMBER_ID + " INTEGER, " + KEY_PHOTO_TYPE_ID + " INTEGER, " + KEY_EXTENSION + " TEXT, "  + KEY_IMEI + " TEXT, " +  KEY_LAT  + " DOUBLE, " +  KEY_LONG  + " DOUBLE, " +  KEY_PHOTO_PATH + " DOUBLE" + ")";

        db.execSQL(CREATE_SURVEY_IMAGES_TABLE);

        // getDynamicFunctions and getDFChildren read indexes 0 id, 2 caption, 4 pScreenId and 5
        // url; index 1 is screenId and index 3 is isActive.
        String CREATE_DYNAMIC_FUNCTIONS_TABLE = "CREATE TABLE " + TABLE_DYNAMIC_FUNCTION + "(" + KEY_ID + " INTEGER PRIMARY KEY"+", " + KEY_SCREEN_ID + " TEXT, " + KEY_CAPTION + " TEXT, " +  KEY_IS_ACTIVE + " BOOL, " +  KEY_PARENT_SCREEN_ID+ " TEXT, " + KEY_URL + " TEXT" + ")";

        db.execSQL(CREATE_DYNAMIC_FUNCTIONS_TABLE);

    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_VILLAGES);
        // Whatever oldVersion is, every table is dropped and rebuilt empty by onCreate. All rows
        // are gone after an upgrade, including survey rows not yet uploaded. IF EXISTS lets the
        // drop succeed even when an older file never had that table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAMILY);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MEMBER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MASTER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MASTER_VALUES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_OCCUPATION);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_WORK_GROUP);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_WORK_TYPE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MSR_SCHEMES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MSR_SKILLS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MSR_RFC);

        // The survey tables are dropped too, so the upgrade also clears answers recorded on the
        // device.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SURVEY_FAMILY);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SURVEY_MEMBER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SURVEY_OCCU);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SURVEY_CARD);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SURVEY_BENEFITS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SURVEY_SKILLS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SURVEY_RFC);

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SURVEY_IMAGES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DYNAMIC_FUNCTION);


        // Create tables again
        onCreate(db);
    }

    /**
     * All CRUD(Create, Read, Update, Delete) Operations
     * */
    //----------------------------- Employment begin  ----------------------  //
    // Insert Villages

    public void insertVillage(List<GPVillageData> gpVillageDataList){
        // Each element becomes one row. If a vwId already exists, insert returns -1, nothing
        // checks it, and the old row stays. Call deleteVillages first to replace the whole list.
        // An empty list just opens and closes the database.
        SQLiteDatabase db = this.getWritableDatabase();
        for (int i = 0; i < gpVillageDataList.size(); i++) {

            GPVillageData gpVillageData = gpVillageDataList.get(i);

            ContentValues values = new ContentValues();
            // gpZoneName and volunteerID are copied onto every village row; nothing else stores
            // zones.
            values.put(KEY_VW_ID, gpVillageData.vwId);
            values.put(KEY_VW_NAME, gpVillageData.vwName);
            values.put(KEY_GP_ZONE_ID, gpVillageData.gpZoneId);
            values.put(KEY_GP_ZONE_NAME, gpVillageData.gpZoneName);
            values.put(KEY_VOLUNTEER_ID, gpVillageData.volunteerID);
            // Inserting Row
            db.insert(TABLE_VILLAGES, null, values);
        }

        db.close();
    }

    // GET Panchayats
    public List<Panchayat> getPanchayats(String volunteerId) {
        // The result always starts with the item whose gpZoneId is "0". getVillages treats "0" as
        // "no zone filter", so passing that item on lists every stored village.
        List<Panchayat> panchayatList = new ArrayList<Panchayat>();

        Panchayat panchayat = new Panchayat();
        panchayat.gpZoneId = "0";
        panchayat.gpZoneName = "पंचायत चुनें";
        panchayatList.add(panchayat);

        // Select All Query
        String selectQuery = "SELECT DISTINCT " + KEY_GP_ZONE_ID + ", " + KEY_GP_ZONE_NAME + " FROM " + TABLE_VILLAGES  + " WHERE " + KEY_VOLUNTEER_ID  + "= ?";

        SQLiteDatabase db = this.getWritableDatabase();
        // String.valueOf turns a null id into the text "null", which matches no row. A numeric
        // string such as "7" is compared with the INTEGER column after SQLite converts it, so it
        // matches 7.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(volunteerId)});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            // DISTINCT works on the id and name pair. One zone id stored with two different names
            // would give two entries.
            do {
                Panchayat panchayat1 = new Panchayat();
                panchayat1.gpZoneId = cursor.getString(0);
                panchayat1.gpZoneName = cursor.getString(1);
                // Adding to list
                panchayatList.add(panchayat1);
            } while (cursor.moveToNext());
        }

        cursor.close();
        // return panchayat list
        return panchayatList;
    }

    // GET Villages
    public List<Village> getVillages(String gpZoneId) {
        // As in getPanchayats, index 0 is the prompt item with id "0", and stored villages start
        // at index 1.
        List<Village> villageList = new ArrayList<Village>();
        // Select All Query

        Village village = new Village();
        village.vId = "0";
        village.vName= "ग्राम चुनें";
        villageList.add(village);

        String selectQuery = "";

        // gpZoneId must be a decimal integer string, since null or other text makes parseInt throw
        // NumberFormatException. For "0" every village is returned; for "15" the query becomes
        // WHERE gpZoneId= '15', and the INTEGER affinity of that column makes '15' match 15.
        if (Integer.parseInt(gpZoneId) == 0) {
            selectQuery = "SELECT DISTINCT " + KEY_VW_ID + ", " + KEY_VW_NAME + " FROM " + TABLE_VILLAGES;
        } else { selectQuery = "SELECT DISTINCT " + KEY_VW_ID + ", " + KEY_VW_NAME + " FROM " + TABLE_VILLAGES + " WHERE " + KEY_GP_ZONE_ID + "= '" + gpZoneId + "'"; }

        SQLiteDatabase db = this.getWritableDatabase();
        // DISTINCT on id and name; vwId is the primary key, so each village appears once.
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Village village1 = new Village();
                village1.vId = cursor.getString(0);
                village1.vName = cursor.getString(1);

                // Adding to list
                villageList.add(village1);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return villageList;
    }

    /**
     * Each member starts with isSurveyed and isUploaded at 0. It counts in
     * getPendingMembersForSurvey and shows in getMembers type 1 until updateMemberSurveyed or
     * updateFamilyMembers marks it. A repeated memberID is rejected and the first row is kept.
     */
    public void insertMember(List<Member> memberList){
        SQLiteDatabase db = this.getWritableDatabase();
        for (int i = 0; i < memberList.size(); i++) {

            Member member = memberList.get(i);

            ContentValues values = new ContentValues();
            values.put(KEY_MEMBER_ID, member.memberID);
            values.put(KEY_FAMILY_ID, member.familyID);
            values.put(KEY_NAME, member.name);
            values.put(KEY_FATHER_NAME, member.fatherName);
            values.put(KEY_DOB, member.dob);
            values.put(KEY_ADDRESS, member.address);
            values.put(KEY_MOBILE, member.mobileNumber);
            values.put(KEY_IS_SURVEYED, 0);
            values.put(KEY_GENDER_ID, member.genderId);
            values.put(KEY_IS_UPLOADED, 0);
            // Inserting Row
            db.insert(TABLE_MEMBER, null, values);
        }

        db.close();
    }

    /**
     * familyId is the primary key, so a family already stored keeps its old values; deleting rows
     * in this table is not done by any method in this class. isSurveyed and isUploaded start at 0.
     */
    public void insertFamily(List<Family> familyList){
        SQLiteDatabase db = this.getWritableDatabase();
        for (int i = 0; i < familyList.size(); i++) {

            ContentValues values = new ContentValues();
            values.put(KEY_FAMILY_ID, familyList.get(i).familyID);
            values.put(KEY_FAMILY_HEAD_NAME, familyList.get(i).familyHead);
            values.put(KEY_MOBILE, familyList.get(i).mobile);
            values.put(KEY_ADDRESS, familyList.get(i).houseAddress);
            values.put(KEY_IS_RURAL, familyList.get(i).isRural);
            values.put(KEY_DISTRICT_ID, familyList.get(i).districtID);
            values.put(KEY_LB_ID, familyList.get(i).lbID);
            values.put(KEY_GP_ZONE_ID, familyList.get(i).gpZoneID);
            values.put(KEY_VW_ID, familyList.get(i).vwID);
            values.put(KEY_CATEGORY_NAME, familyList.get(i).categoryName);
            values.put(KEY_IS_SURVEYED, 0);
            values.put(KEY_IS_UPLOADED, 0);
            // Inserting Row
            db.insert(TABLE_FAMILY, null, values);
        }

        db.close();
    }

    /**
     * selectionType 1 treats Id as a family id. Any other value treats it as a village id.
     * Example: getMembers("12", 1) returns members of family 12 still marked unsurveyed, while
     * getMembers("40", 2) returns all members, surveyed or not, whose family row has vwId 40.
     */
    public List<Member> getMembers(String Id, int selectionType) {
        List<Member> memberList = new ArrayList<Member>();
        // Select All Query

        String selectQuery = "";

        // The join branch lists msrMembers columns in table order. That keeps the positional reads
        // below valid for both queries.
        if (selectionType == 1) {
            selectQuery = "SELECT " + " * " + " FROM " + TABLE_MEMBER + " WHERE " + KEY_FAMILY_ID + "= ?" + " AND " + KEY_IS_SURVEYED + "='" + 0  + "'";
        } else selectQuery = "SELECT M." + KEY_MEMBER_ID + ", M." + KEY_FAMILY_ID + ", M." + KEY_NAME + ", M." + KEY_FATHER_NAME + ", M." + KEY_DOB + ", M." + KEY_ADDRESS + ", M." + KEY_MOBILE + ", M." + KEY_IS_SURVEYED + ", M." + KEY_GENDER_ID + ", M." + KEY_IS_UPLOADED + " FROM " + TABLE_FAMILY + " F INNER JOIN " + TABLE_MEMBER + " M ON F." + KEY_FAMILY_ID + "= M." + KEY_FAMILY_ID + " WHERE F." + KEY_VW_ID + "=?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(Id)});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Member member = new Member();

                // Indexes follow the msrMembers column order; index 9, isUploaded, is not read.
                member.memberID = cursor.getString(0);
                member.familyID = cursor.getString(1);
                member.name = cursor.getString(2);
                member.fatherName = cursor.getString(3);
                member.dob = cursor.getString(4);
                member.address = cursor.getString(5);
                member.mobileNumber = cursor.getString(6);
                // updateMemberSurveyed writes 1 and updateFamilyMembers writes true, which is
                // stored as 1. Any value other than 1 gives false.
                if(cursor.getInt(7) == 1) {
                    member.isSurveyed = true;
                } else {
                    member.isSurveyed = false;
                }
                member.genderId = cursor.getInt(8);
                // Adding to list
                memberList.add(member);
            } while (cursor.moveToNext());
        }

        cursor.close();
        // return member list
        return memberList;
    }

    /**
     * Counts rows over all families with isSurveyed 0. Only cursor.getCount() is used and no row
     * is read.
     */
    public int getPendingMembersForSurvey(){
        String selectQuery = "SELECT * FROM " + TABLE_MEMBER + " WHERE " + KEY_IS_SURVEYED + "='" + 0  + "'";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Returns every family of the village whatever its survey state. Column 10, isSurveyed, is
     * read by getFamily but not here.
     */
    public List<Family> getFamilies(String vwId) {
        List<Family> familyList = new ArrayList<Family>();
        // Select All Query
        String selectQuery = "SELECT " + " * " + " FROM " + TABLE_FAMILY + " WHERE " + KEY_VW_ID + "= ?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(vwId)});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Family family = new Family();

                family.familyID = cursor.getString(0);
                family.familyHead = cursor.getString(1);
                family.mobile = cursor.getString(2);
                family.houseAddress = cursor.getString(3);
                family.isRural = cursor.getString(4);
                family.districtID = cursor.getString(5);
                family.lbID = cursor.getString(6);
                family.gpZoneID = cursor.getString(7);
                family.vwID = cursor.getString(8);
                family.categoryName = cursor.getString(9);

                // Adding family to list
                familyList.add(family);
            } while (cursor.moveToNext());
        }

        cursor.close();
        // return family list
        return familyList;
    }

    /**
     * When no row matches, a new Family with no fields set from the table is returned instead of
     * null. A null check, as used with getMemberProfile, does not detect a missing id.
     */
    public Family getFamily(String familyID) {
        // Select All Query
        String selectQuery = "SELECT " + " * " + " FROM " + TABLE_FAMILY + " WHERE " + KEY_FAMILY_ID+ "= ?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(familyID)});
        Family family = new Family();

        if (cursor.moveToFirst()) {

                family.familyID = cursor.getString(0);
                family.familyHead = cursor.getString(1);
                family.mobile = cursor.getString(2);
                family.houseAddress = cursor.getString(3);
                family.isRural = cursor.getString(4);
                family.districtID = cursor.getString(5);
                family.lbID = cursor.getString(6);
                family.gpZoneID = cursor.getString(7);
                family.vwID = cursor.getString(8);
                family.categoryName = cursor.getString(9);
                // Any non-zero value, such as the 1 written by updateFamilySurveyed, counts as
                // surveyed.
                family.isSurveyed = cursor.getInt(10) == 0? false : true;
        }

        cursor.close();
        // return family
        return family;
    }

    /**
     * Returns null when memberID is not stored. memberID is the primary key, so at most one row
     * can match.
     */
    public Member getMemberProfile(String memberId) {
        // Select All Query
        String selectQuery = "SELECT " + " * " + " FROM " + TABLE_MEMBER + " WHERE " + KEY_MEMBER_ID + "= ?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(memberId)});

        Member member = null;

        if (cursor.moveToFirst()) {

            member = new Member();
            member.memberID = cursor.getString(0);
            member.familyID = cursor.getString(1);
            member.name = cursor.getString(2);
            member.fatherName = cursor.getString(3);
            member.dob = cursor.getString(4);
            member.address = cursor.getString(5);
            member.mobileNumber = cursor.getString(6);
            if(cursor.getInt(7) == 1) {
                member.isSurveyed = true;
            } else {
                member.isSurveyed = false;
            }
            member.genderId = cursor.getInt(8);

        }
        cursor.close();
        // return member
        return member;
    }

    /**
     * Removes every village row. Pair this with insertVillage so reloaded ids are not rejected as
     * duplicates.
     */
    public void deleteVillages() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_VILLAGES, null, null);
        db.close();
    }

    /**
     * Clears msrMembers only; survey rows for those members stay in the survey tables.
     */
    public void deleteMembers() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_MEMBER, null, null);
        db.close();
    }

    /**
     * oId is the primary key, so reloading needs deleteOccupations first. A stored id of 0 would
     * sit beside the id 0 item that getOccupations adds.
     */
    public void insertOccupations(List<Occupation> occuList){
        SQLiteDatabase db = this.getWritableDatabase();

        for (int i = 0; i < occuList.size(); i++) {

            Occupation occupation = occuList.get(i);
            ContentValues values = new ContentValues();
            values.put(KEY_OCCU_ID, occupation.id);
            values.put(KEY_OCCU_NAME_EN, occupation.occuName);
            values.put(KEY_OCCU_NAME_HI, occupation.occuNameHi);
            // Inserting Row
            db.insert(TABLE_OCCUPATION, null, values);
        }

        db.close();
    }

    public void insertWorkGroups(List<WorkGroup> workGroupList){
        SQLiteDatabase db = this.getWritableDatabase();

        for (int i = 0; i < workGroupList.size(); i++) {

            WorkGroup workGroup = workGroupList.get(i);
            ContentValues values = new ContentValues();
            // Column names are literals here, matching the CREATE statements for workGroup and
            // workType.
            values.put("workGroupId", workGroup.workGroupId);
            values.put("workGroup", workGroup.workGroupName);
            values.put(KEY_OCCU_ID, workGroup.occuId);
            // Inserting Row
            db.insert(TABLE_WORK_GROUP, null, values);
        }
        db.close();
    }

    public void insertWorkTypes(List<WorkType> workTypeList){
        SQLiteDatabase db = this.getWritableDatabase();

        for (int i = 0; i < workTypeList.size(); i++) {

            WorkType workType = workTypeList.get(i);
            ContentValues values = new ContentValues();
            values.put("workTypeId", workType.workTypeId);
            values.put("workType", workType.workType);
            values.put("workGroupId", workType.workGroupId);
            // Inserting Row
            db.insert(TABLE_WORK_TYPE, null, values);
        }
        db.close();
   }

    /**
     * The first item has id 0 with both English and Hindi captions. Stored rows follow, read as 0
     * oId, 1 oNameEn, 2 oNameHi.
     */
    public List<Occupation> getOccupations() {
        List<Occupation> occuList = new ArrayList<Occupation>();

        // Select All Query
        String selectQuery = "SELECT " + " * " + " FROM " + TABLE_OCCUPATION;

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        Occupation occu = new Occupation();
        occu.id = 0;
        occu.occuName = "Select Occupation";
        occu.occuNameHi= "रोज़गार चयन करें";
        // Adding to list
        occuList.add(occu);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Occupation occupation = new Occupation();

                occupation.id = cursor.getInt(0);
                occupation.occuName = cursor.getString(1);
                occupation.occuNameHi = cursor.getString(2);

                // Adding to list
                occuList.add(occupation);
            } while (cursor.moveToNext());
        }

        cursor.close();
        // return occupation list
        return occuList;
    }

    /**
     * occuId is the id chosen from getOccupations. For occuId 0, the prompt item, the list holds
     * the prompt plus only rows stored with oId 0. For 3 the WHERE becomes oId= '3', which matches
     * 3 through INTEGER affinity.
     */
    public List<WorkGroup> getWorkGroups(int occuId) {

        List<WorkGroup> workGroupList = new ArrayList<WorkGroup>();
        // Select All Query
        String selectQuery = "SELECT " + " * " + " FROM " + TABLE_WORK_GROUP + " WHERE " + KEY_OCCU_ID + "= '" + occuId +"'";

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        WorkGroup wg = new WorkGroup();
        wg.occuId = 0;
        wg.workGroupName = "श्रमिक का प्रकार चुनें";
        wg.workGroupId = 0;

        // Adding to list
        workGroupList.add(wg);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                WorkGroup workGroup = new WorkGroup();

                // Positions follow the workGroup table: 0 workGroupId, 1 workGroup, 2 oId.
                workGroup.workGroupId = cursor.getInt(0);
                workGroup.workGroupName = cursor.getString(1);
                workGroup.occuId = cursor.getInt(2);

                // Adding to list
                workGroupList.add(workGroup);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // return list
        return workGroupList;
    }

    /**
     * workGroupId comes from a getWorkGroups entry. Passing 0 from its prompt item yields the
     * prompt plus any rows stored with workGroupId 0.
     */
    public List<WorkType> getWorkTypes(int workGroupId) {
        // Select All Query
        String selectQuery = "SELECT " + " * " + " FROM " + TABLE_WORK_TYPE + " WHERE workGroupId = '" + workGroupId +"'";

        List<WorkType> workTypeList = new ArrayList<WorkType>();

        WorkType wt = new WorkType();
        wt.workGroupId = 0;
        wt.workType = "कार्य का प्रकार चुनें";
        wt.workTypeId = 0;
        // Adding to list
        workTypeList.add(wt);

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                WorkType workType = new WorkType();

                // Positions follow the workType table: 0 workTypeId, 1 workType, 2 workGroupId.
                workType.workTypeId = cursor.getInt(0);
                workType.workType = cursor.getString(1);
                workType.workGroupId = cursor.getInt(2);

                // Adding to list
                workTypeList.add(workType);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // return list
        return workTypeList;
    }

    /**
     * Clears occupations so insertOccupations can store the same ids again; work groups pointing
     * at them stay until deleteWorkGroup.
     */
    public void deleteOccupations() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_OCCUPATION, null, null);
        db.close();
    }

    public void deleteWorkGroup() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("workGroup", null, null);
        db.close();
    }

    public void deleteWorkType() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("workType", null, null);
        db.close();
    }

    //-------------------  Employment Ended  ----------------------  //

    //----------------------------- MSR begin  ----------------------  //
    public void insertMSRSchemes(List<Schemes> schemesList){
        // schemeId is the primary key; a repeated id is rejected and the stored name kept until
        // deleteMSRSchemes runs.
        SQLiteDatabase db = this.getWritableDatabase();
        for (int i = 0; i < schemesList.size(); i++) {
            ContentValues values = new ContentValues();
            values.put(KEY_SCHEME_ID, schemesList.get(i).schemeID);
            values.put(KEY_SCHEME_NAME, schemesList.get(i).schemeName);
            // Inserting Row
            db.insert(TABLE_MSR_SCHEMES, null, values);
        }
        db.close();

    }

    /**
     * skillId is the primary key; reload after deleteMSRSkills to replace names.
     */
    public void insertMSRSkills(List<Skills> skillsList){
        SQLiteDatabase db = this.getWritableDatabase();
        for (int i = 0; i < skillsList.size(); i++) {
            ContentValues values = new ContentValues();
            values.put(KEY_SKILL_ID, skillsList.get(i).skillID);
            values.put(KEY_SKILL_NAME, skillsList.get(i).skillName);
            // Inserting Row
            db.insert(TABLE_MSR_SKILLS, null, values);
        }
        db.close();
    }

    /**
     * rfcId is the primary key; reload after deleteMSRSRFC to replace names.
     */
    public void insertMSRRFC(List<RFC> rfcList){
        SQLiteDatabase db = this.getWritableDatabase();
        for (int i = 0; i < rfcList.size(); i++) {
            ContentValues values = new ContentValues();
            values.put(KEY_RFC_ID, rfcList.get(i).rfcID);
            values.put(KEY_RFC_VALUE, rfcList.get(i).rfcName);
            // Inserting Row
            db.insert(TABLE_MSR_RFC, null, values);
        }
        db.close();
    }

    public void deleteMSRSchemes() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_MSR_SCHEMES, null, null);
        db.close();
    }

    public void deleteMSRSkills() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_MSR_SKILLS, null, null);
        db.close();
    }

    public void deleteMSRSRFC() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_MSR_RFC, null, null);
        db.close();
    }

    /**
     * Index 0 is a prompt item with schemeID 0; real schemes start at index 1.
     */
    public List<Schemes> getMSRSchemes() {
        // Select All Query
        String selectQuery = "SELECT " + " * " + " FROM " + TABLE_MSR_SCHEMES;

        List<Schemes> schemesList = new ArrayList<Schemes>();

        Schemes schemes = new Schemes();
        schemes.schemeID = 0;
        schemes.schemeName = "योजना चुनें";
        // Adding to list
        schemesList.add(schemes);

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Schemes scheme = new Schemes();

                scheme.schemeID = cursor.getInt(0);
                scheme.schemeName = cursor.getString(1);
                // Adding to list
                schemesList.add(scheme);
            } while (cursor.moveToNext());
        }

        cursor.close();
        // return scheme list
        return schemesList;
    }

    /**
     * Index 0 is a prompt item with skillID 0; real skills start at index 1.
     */
    public List<Skills> getMSRSkills() {
        // Select All Query
        String selectQuery = "SELECT " + " * " + " FROM " + TABLE_MSR_SKILLS;

        List<Skills> skillsList = new ArrayList<Skills>();

        Skills skill = new Skills();
        skill.skillID = 0;
        skill.skillName = "कौशल चुनें";
        // Adding to list
        skillsList.add(skill);

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Skills skills = new Skills();

                skills.skillID = cursor.getInt(0);
                skills.skillName = cursor.getString(1);

                // Adding to list
                skillsList.add(skills);
            } while (cursor.moveToNext());
        }

        cursor.close();
        // return list
        return skillsList;
    }

    /**
     * Index 0 is a prompt item with rfcID 0. Only id and name are filled; rfcValue belongs to
     * per-member rows in surveyRFC.
     */
    public List<RFC> getMSRRFC() {
        // Select All Query
        String selectQuery = "SELECT " + " * " + " FROM " + TABLE_MSR_RFC;

        List<RFC> rfcList = new ArrayList<RFC>();

        RFC rfc = new RFC();
        rfc.rfcID = 0;
        rfc.rfcName = "चुनें";
        // Adding to list
        rfcList.add(rfc);

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                RFC rfc1 = new RFC();

                rfc1.rfcID = cursor.getInt(0);
                rfc1.rfcName = cursor.getString(1);

                // Adding to list
                rfcList.add(rfc1);
            } while (cursor.moveToNext());
        }

        cursor.close();
        // return list
        return rfcList;
    }

    // ------------------------ "surveyFamily" table methods ----------------//
    public void insertSurveyFamily(Family family){
        // With no key on surveyFamily, saving the same family twice leaves two rows.
        // getSurveyDataFamily(String) returns the first the cursor yields, and
        // deleteSurveyDataFamily removes them all. false is stored as 0, so the row is listed by
        // getSurveyDataFamily() until updateFamilyUploaded runs.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_FAMILY_ID, family.familyID);
        values.put(KEY_STATUS_ID, family.statusId);
        values.put(KEY_IMEI, family.imei);
        values.put(KEY_LAT, family.lat);
        values.put(KEY_LONG, family.longi);
        values.put(KEY_SURVEY_DATE, family.surveyDate);
        values.put(KEY_SURVEYED_BY, family.surveyedBy);
        values.put(KEY_REMARK, family.remark);
        values.put(KEY_IS_UPLOADED, false);
        // Inserting Row
        db.insert(TABLE_SURVEY_FAMILY, null, values);

        db.close();

    }

    // ------------------------ "surveyMember" table methods ----------------//
    public void insertSurveyMember(Member member){
        // isUploaded starts at 0, so the row is returned by getSurveyDataMember and can be removed
        // by deleteSurveyDataMember until updateSurveyDataMember sets it to 1.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_MEMBER_ID, member.memberID);
        values.put(KEY_FAMILY_ID, member.familyID);
        values.put(KEY_NAME, member.name);
        values.put(KEY_STATUS_ID, member.statusId);
        values.put(KEY_SURVEYED_BY, member.surveyedBy);
        values.put(KEY_SURVEY_DATE, member.surveyDate);
        values.put(KEY_IS_UPLOADED, 0);
        values.put(KEY_REMARK, member.remark);
        values.put(KEY_AADAHR, member.aadhar);
        values.put(KEY_MOBILE, member.mobileNumber);
        // Inserting Row
        db.insert(TABLE_SURVEY_MEMBER, null, values);

        db.close();

    }

    // ------------------------ "surveyOccu" table methods ----------------//
    public void insertSurveyOccupation(Occupation occupation){
        // occupation.id goes to oId next to the major and minor ids. getSurveyDataOccupation reads
        // the row back in this order.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_MEMBER_ID, occupation.memberId);
        values.put(KEY_OCCU_ID, occupation.id);
        values.put(KEY_MAJOR_OCCU_ID, occupation.majorOccuId);
        values.put(KEY_MINOR_OCCU_ID, occupation.minorOccuId);
        values.put(KEY_REMARK, occupation.remark);
        // Inserting Row
        db.insert(TABLE_SURVEY_OCCU, null, values);

        db.close();
    }

    // ------------------------ "surveyCard" table methods ----------------//
    public void insertSurveyCard(LaborCard laborCard){
        // isActive is written here but getSurveyDataCard does not read it back.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_MEMBER_ID, laborCard.memberId);
        values.put(KEY_CARD_TYPE_ID, laborCard.cardTypeId);
        values.put(KEY_CARD_NUMBER, laborCard.cardNo);
        values.put(KEY_CARD_ISSUE_DATE, laborCard.issueDate);
        values.put(KEY_IS_ACTIVE, laborCard.isActive);
        // Inserting Row
        db.insert(TABLE_SURVEY_CARD, null, values);

        db.close();

    }

    // ------------------------ "surveyRFC" table methods ----------------//
    public void insertSurveyRFC(RFC rfc){
        // Saves one RFC answer per call; several calls for one member give several rows, all
        // returned by getSurveyDataRFC.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_MEMBER_ID, rfc.memberId);
        values.put(KEY_RFC_ID, rfc.rfcID);
        values.put(KEY_RFC_VALUE, rfc.rfcValue);
        values.put(KEY_REMARK, rfc.remark);
        // Inserting Row
        db.insert(TABLE_SURVEY_RFC, null, values);

        db.close();

    }

    // ------------------------ "surveyBenefits" table methods ----------------//
    public void insertSurveyBenefits(Schemes scheme){
        // Saves one scheme per call; remark is stored but getSurveyDataBenefits reads only member
        // and scheme id.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_MEMBER_ID, scheme.memberId);
        values.put(KEY_SCHEME_ID, scheme.schemeID);
        values.put(KEY_REMARK, scheme.remark);
        // Inserting Row
        db.insert(TABLE_SURVEY_BENEFITS, null, values);

        db.close();

    }

    // ------------------------ "surveySkills" table methods ----------------//
    public void insertSurveySkills(Skills skill){
        // Saves one skill per call; remark is stored but getSurveyDataSkills reads only member and
        // skill id.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_MEMBER_ID, skill.memberId);
        values.put(KEY_SKILL_ID, skill.skillID);
        values.put(KEY_REMARK, skill.remark);
        // Inserting Row
        db.insert(TABLE_SURVEY_SKILLS, null, values);
        db.close();
    }

    // ------------------------ "surveyImages" table methods ----------------//
    public void insertSurveyPhoto(Photo photo){

        SQLiteDatabase db = this.getWritableDatabase();

        // Replace any earlier photo of the same type for this member
        db.execSQL("DELETE FROM  " + TABLE_SURVEY_IMAGES+ " WHERE " + KEY_MEMBER_ID+ "=? AND " + KEY_PHOTO_TYPE_ID + "=?", new Object[]{String.valueOf(photo.memberId), String.valueOf(photo.photoTypeId)});

        // Since the delete runs first, each memberId and photoTypeId pair has at most one row as
        // long as photos are saved only here. Re-saving type 2 for member 55 replaces that
        // member's type 2 row but keeps its type 1 row.
        ContentValues values = new ContentValues();
        values.put(KEY_MEMBER_ID, photo.memberId);
        values.put(KEY_PHOTO_TYPE_ID, photo.photoTypeId);
        values.put(KEY_EXTENSION, photo.extension);
        values.put(KEY_IMEI, photo.imei);
        values.put(KEY_LAT, photo.lat);
        values.put(KEY_LONG, photo.longi);
        values.put(KEY_PHOTO_PATH, photo.path);
        // Inserting Row
        db.insert(TABLE_SURVEY_IMAGES, null, values);

        db.close();
    }

    /**
     * Lists families whose survey rows still have isUploaded 0. After updateFamilyUploaded sets 1
     * for a family, its rows drop out of the next call.
     */
    public List<Family> getSurveyDataFamily() {

        // Select All Query
        String selectQuery = "SELECT " + " * " + " FROM " + TABLE_SURVEY_FAMILY + " WHERE " + KEY_IS_UPLOADED + "= '" + 0 + "'";

        List<Family> surveyedFamilyList = new ArrayList<Family>();

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Family family = new Family();

                family.familyID = cursor.getString(0);
                family.statusId = cursor.getInt(1);
                family.imei = cursor.getString(2);
                family.lat = cursor.getDouble(3);
                family.longi = cursor.getDouble(4);
                family.surveyDate = cursor.getString(5);
                family.surveyedBy = cursor.getString(6);
                family.remark = cursor.getString(7);
                // Adding to list
                surveyedFamilyList.add(family);
            } while (cursor.moveToNext());
        }

        cursor.close();
        // return family list
        return surveyedFamilyList;
    }

    /**
     * Ignores isUploaded, so a family already marked uploaded is still returned. Returns null when
     * no row exists.
     */
    public Family getSurveyDataFamily(String familyId) {
        // Select All Query
        String selectQuery = "SELECT " + " * " + " FROM " + TABLE_SURVEY_FAMILY + " WHERE " + KEY_FAMILY_ID + "=?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(familyId)});

        Family family = null;

        if (cursor.moveToFirst()) {

            family = new Family();
            family.familyID = cursor.getString(0);
            family.statusId = cursor.getInt(1);
            family.imei = cursor.getString(2);
            family.lat = cursor.getDouble(3);
            family.longi = cursor.getDouble(4);
            family.surveyDate = cursor.getString(5);
            family.surveyedBy = cursor.getString(6);
            family.remark = cursor.getString(7);

        }
        cursor.close();
        // return family
        return family;
    }

    /**
     * Lists member survey rows not yet marked uploaded; updateSurveyDataMember removes a member
     * from later results.
     */
    public List<Member> getSurveyDataMember() {

        // Select All Query
        String selectQuery = "SELECT " + " * " + " FROM " + TABLE_SURVEY_MEMBER + " WHERE " + KEY_IS_UPLOADED + "= '" + 0 +"'";

        List<Member> surveyedMemberList = new ArrayList<Member>();

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Member member = new Member();

                member.memberID = cursor.getString(0);
                member.familyID = cursor.getString(1);
                member.name = cursor.getString(2);
                member.statusId = cursor.getInt(3);
                member.surveyedBy = cursor.getString(4);
                member.surveyDate = cursor.getString(5);
                // Skips index 6, isUploaded, so the last three fields come from indexes 7 to 9.
                member.remark = cursor.getString(7);
                member.aadhar = cursor.getString(8);
                member.mobileNumber = cursor.getString(9);
                // Adding to list
                surveyedMemberList.add(member);
            } while (cursor.moveToNext());
        }

        cursor.close();
        // return member list
        return surveyedMemberList;
    }

    /**
     * Each pass replaces the object, so when several rows exist for the member, the last row the
     * cursor visits is returned. With none the result is null.
     */
    public Occupation getSurveyDataOccupation(String memberId) {
        // Select All Query
        String selectQuery = "SELECT " + " * " + " FROM " + TABLE_SURVEY_OCCU + " WHERE " + KEY_MEMBER_ID + "=?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(memberId)});

        Occupation occupation = null;

        if (cursor.moveToFirst()) {
            do {

                occupation = new Occupation();
                occupation.memberId = cursor.getString(0);
                occupation.id = cursor.getInt(1);
                occupation.majorOccuId = cursor.getInt(2);
                occupation.minorOccuId = cursor.getInt(3);
                occupation.remark = cursor.getString(4);

            } while (cursor.moveToNext());
        }
        cursor.close();
        // return occupation
        return occupation;
    }

    /**
     * Returns an empty list, with no prompt item, when the member has no saved schemes.
     */
    public List<Schemes> getSurveyDataBenefits(String memberId) {
        // Select All Query
        String selectQuery = "SELECT " + " * " + " FROM " + TABLE_SURVEY_BENEFITS + " WHERE " + KEY_MEMBER_ID + "=?";

        List<Schemes> schemesList = new ArrayList<Schemes>();

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(memberId)});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Schemes schemes = new Schemes();

                // Only member and scheme id are copied; the stored remark is left out.
                schemes.memberId = cursor.getString(0);
                schemes.schemeID = cursor.getInt(1);

                // Adding to list
                schemesList.add(schemes);
            } while (cursor.moveToNext());
        }

        cursor.close();
        // return list
        return schemesList;
    }

    /**
     * Returns an empty list, with no prompt item, when the member has no saved skills.
     */
    public List<Skills> getSurveyDataSkills(String memberId) {
        // Select All Query
        String selectQuery = "SELECT " + " * " + " FROM " + TABLE_SURVEY_SKILLS + " WHERE " + KEY_MEMBER_ID + "=?";

        List<Skills> skillsList = new ArrayList<Skills>();

        Skills skills = new Skills();

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(memberId)});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {

                skills = new Skills();
                skills.memberId = cursor.getString(0);
                skills.skillID = cursor.getInt(1);

                // Adding to list
                skillsList.add(skills);
            } while (cursor.moveToNext());
        }

        cursor.close();
        // return list
        return skillsList;
    }

    /**
     * Returns an empty list when the member has no saved RFC rows; rfcValue is read from index 2,
     * and remark at 3 is not read.
     */
    public List<RFC> getSurveyDataRFC(String memberId) {
        // Select All Query
        String selectQuery = "SELECT " + " * " + " FROM " + TABLE_SURVEY_RFC + " WHERE " + KEY_MEMBER_ID + "=?";

        List<RFC> rfcList = new ArrayList<RFC>();

        RFC rfc = new RFC();

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(memberId)});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                rfc = new RFC();
                rfc.memberId = cursor.getString(0);
                rfc.rfcID = cursor.getInt(1);
                rfc.rfcValue = cursor.getString(2);

                // Adding to list
                rfcList.add(rfc);
            } while (cursor.moveToNext());
        }

        cursor.close();
        // return list
        return rfcList;
    }

    /**
     * Returns every photo type saved for the member, at most one per type when all photos went
     * through insertSurveyPhoto.
     */
    public List<Photo> getSurveyDataPhoto(String memberId) {
        // Select All Query
        String selectQuery = "SELECT " + " * " + " FROM " + TABLE_SURVEY_IMAGES + " WHERE " + KEY_MEMBER_ID + "=?";

        List<Photo> photoList = new ArrayList<Photo>();

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(memberId)});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Photo photo = new Photo();
                photo.memberId = cursor.getString(0);
                photo.photoTypeId = cursor.getInt(1);
                photo.extension = cursor.getString(2);
                photo.imei = cursor.getString(3);
                photo.lat = cursor.getDouble(4);
                photo.longi = cursor.getDouble(5);
                photo.path = cursor.getString(6);
                // Adding to list
                photoList.add(photo);
            } while (cursor.moveToNext());
        }

        cursor.close();
        // return list
        return photoList;
    }

    // return labor card data
    public LaborCard getSurveyDataCard(String memberId) {
        // Select All Query
        String selectQuery = "SELECT " + " * " + " FROM " + TABLE_SURVEY_CARD + " WHERE " + KEY_MEMBER_ID + "=?";

        // Only the first matching row is read, and null is returned when the member has no card
        // row.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(memberId)});

        LaborCard laborCard = null;

        if (cursor.moveToFirst()) {

            laborCard = new LaborCard();
            laborCard.memberId = cursor.getString(0);
            laborCard.cardTypeId = cursor.getInt(1);
            laborCard.cardNo = cursor.getString(2);
            laborCard.issueDate = cursor.getString(3);

        }

        cursor.close();
        // return labor card
        return laborCard;
    }

    /**
     * Removes every survey row of the family, uploaded or not.
     */
    public void deleteSurveyDataFamily(String fId) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL("DELETE FROM  " + TABLE_SURVEY_FAMILY+ " WHERE " + KEY_FAMILY_ID+ "=?", new Object[]{String.valueOf(fId)});

        db.close();
    }

    public void deleteSurveyDataMember(String mId) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Rows already marked uploaded by updateSurveyDataMember do not match the isUploaded
        // filter and remain.
        db.execSQL("DELETE FROM  " + TABLE_SURVEY_MEMBER + " WHERE " + KEY_MEMBER_ID+ "=? AND " + KEY_IS_UPLOADED + "= '" + 0 +"'", new Object[]{String.valueOf(mId)});

        db.close();
    }

    /**
     * Removes all occupation rows of the member.
     */
    public void deleteSurveyDataOccupation(String mId) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL("DELETE FROM  " + TABLE_SURVEY_OCCU + " WHERE " + KEY_MEMBER_ID+ "=?", new Object[]{String.valueOf(mId)});

        db.close();
    }

    /**
     * Removes all benefit rows of the member.
     */
    public void deleteSurveyDataBenefits(String mId) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL("DELETE FROM  " + TABLE_SURVEY_BENEFITS + " WHERE " + KEY_MEMBER_ID + "=?", new Object[]{String.valueOf(mId)});

        db.close();
    }

    /**
     * Removes all skill rows of the member.
     */
    public void deleteSurveyDataSkills(String mId) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL("DELETE FROM  " + TABLE_SURVEY_SKILLS + " WHERE " + KEY_MEMBER_ID+ "=?", new Object[]{String.valueOf(mId)});

        db.close();
    }

    /**
     * Removes all RFC rows of the member.
     */
    public void deleteSurveyDataRFCs(String mId) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL("DELETE FROM  " + TABLE_SURVEY_RFC + " WHERE " + KEY_MEMBER_ID+ "=?", new Object[]{String.valueOf(mId)});

        db.close();
    }

    /**
     * Removes every photo type of the member, unlike the per-type delete inside insertSurveyPhoto.
     */
    public void deleteSurveyDataPhoto(String mId) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL("DELETE FROM  " + TABLE_SURVEY_IMAGES + " WHERE " + KEY_MEMBER_ID+ "=?", new Object[]{String.valueOf(mId)});

        db.close();
    }

    /**
     * Removes all card rows of the member, whatever their isActive value.
     */
    public void deleteSurveyDataCard(String mId) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL("DELETE FROM  " + TABLE_SURVEY_CARD + " WHERE " + KEY_MEMBER_ID+ "=?", new Object[]{String.valueOf(mId)});

        db.close();
    }

	/**
	 * Marks every surveyMember row of that member id as uploaded. After this, getSurveyDataMember
	 * skips them and deleteSurveyDataMember no longer removes them. An unknown id changes nothing,
	 * and the row count returned by update is not checked.
	 */
	public void updateSurveyDataMember(String mId) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_IS_UPLOADED, 1); // updated value true

        // updating row
        db.update(TABLE_SURVEY_MEMBER, values, KEY_MEMBER_ID + " = ?",new String []{String.valueOf(mId)});
	}

    /**
     * After this the member is left out of getMembers type 1 and of getPendingMembersForSurvey.
     */
    public void updateMemberSurveyed(String mId) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_IS_SURVEYED, 1); // updated value true

        // updating row
        db.update(TABLE_MEMBER, values, KEY_MEMBER_ID + " = ?",new String []{String.valueOf(mId)});
    }

    /**
     * Marks every member of the family at once. true is stored as 1, the same value
     * updateMemberSurveyed writes, so the '0' filters treat both alike.
     */
    public void updateFamilyMembers(String fId) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_IS_SURVEYED, true);
        // updating row
        db.update(TABLE_MEMBER, values, KEY_FAMILY_ID + " = ?",new String []{String.valueOf(fId)});
    }

    /**
     * Sets isUploaded on every surveyFamily row of the family, including duplicates from repeated
     * insertSurveyFamily calls.
     */
    public void updateFamilyUploaded(String fId) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_IS_UPLOADED, true);
        // updating row
        db.update(TABLE_SURVEY_FAMILY, values, KEY_FAMILY_ID + " = ?",new String []{String.valueOf(fId)});
    }

    /**
     * Updates the downloaded msrFamilies row; getFamily reads the flag back from index 10.
     */
    public void updateFamilySurveyed(String fId) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_IS_SURVEYED, true); // updated value true
        // updating row
        db.update(TABLE_FAMILY, values, KEY_FAMILY_ID + " = ?",new String []{String.valueOf(fId)});
    }

    /**
     * Matches screenId as text. Only id, caption, parent id and url are copied, so screenId and
     * isActive, at indexes 1 and 3, are not set on the returned objects.
     */
    public List<DynamicFunction> getDynamicFunctions(String screenID) {
        List<DynamicFunction> dynamicFunctionList = new ArrayList<DynamicFunction>();
        // Select All Query
        String selectQuery = "SELECT " + " * " + " FROM " + TABLE_DYNAMIC_FUNCTION + " WHERE " + KEY_SCREEN_ID + "= ?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(screenID)});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                DynamicFunction df = new DynamicFunction();

                df.setId(cursor.getString(0));
                df.setButtonText(cursor.getString(2));
                df.setParentScreenId(cursor.getString(4));
                df.setWebUrl(cursor.getString(5));
                dynamicFunctionList.add(df);
            } while (cursor.moveToNext());
        }

        cursor.close();
        // return list
        return dynamicFunctionList;
    }

    /**
     * parentID is written inside quotes, so 5 matches rows whose pScreenId is the text "5". The
     * same four fields as getDynamicFunctions are copied.
     */
    public List<DynamicFunction> getDFChildren(int parentID) {
        List<DynamicFunction> dynamicFunctionList = new ArrayList<DynamicFunction>();
        // Select All Query
        String selectQuery = "SELECT " + " * " + " FROM " + TABLE_DYNAMIC_FUNCTION + " WHERE " + KEY_PARENT_SCREEN_ID + "= '" + parentID + "'";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                DynamicFunction df = new DynamicFunction();

                df.setId(cursor.getString(0));
                df.setButtonText(cursor.getString(2));
                df.setParentScreenId(cursor.getString(4));
                df.setWebUrl(cursor.getString(5));
                dynamicFunctionList.add(df);
            } while (cursor.moveToNext());
        }

        cursor.close();
        // return list
        return dynamicFunctionList;
    }

    // Insert Dynamic Functions

    public void insertDynamicFunctions(List<DynamicFunction> dynamicFunctionList){
        // id is the primary key, so an id already present is rejected. Call deleteDynamicFunctions
        // first to replace the set.
        SQLiteDatabase db = this.getWritableDatabase();
        for (int i = 0; i < dynamicFunctionList.size(); i++) {

            ContentValues values = new ContentValues();
            values.put(KEY_ID, dynamicFunctionList.get(i).getId());
            values.put(KEY_SCREEN_ID, dynamicFunctionList.get(i).getScreenId());
            values.put(KEY_CAPTION, dynamicFunctionList.get(i).getButtonText());
            values.put(KEY_IS_ACTIVE, dynamicFunctionList.get(i).isActive());
            values.put(KEY_PARENT_SCREEN_ID, dynamicFunctionList.get(i).getParentScreenId());
            values.put(KEY_URL, dynamicFunctionList.get(i).getWebUrl());
            // Inserting Row
            db.insert(TABLE_DYNAMIC_FUNCTION, null, values);
        }

        db.close();
    }

    /**
     * Clears all dynamic functions, leaving getDynamicFunctions and getDFChildren empty until
     * insertDynamicFunctions runs again.
     */
    public void deleteDynamicFunctions() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_DYNAMIC_FUNCTION, null, null);
        db.close();
    }
}
