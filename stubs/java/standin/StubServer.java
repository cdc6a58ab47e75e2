// Stand-in for the app's servers, for tests and local runs on this machine. It is NOT the real
// service: it answers the app's calls from the small data file stubs/data.json, and keeps whatever
// the requests change (uploads, applications, seedings) in memory only.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.Period;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class StubServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static boolean started;
    private static JsonObject data;
    /** What requests changed: uploads, pension, sbm, seeding. Rebuilt from data by reset(). */
    private static JsonObject state;
    private static HttpServer http, https;

    private StubServer() {
    }

    public static void main(String[] a) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }

    public static synchronized void start() {
        if (started) {
            return;
        }
        try {
            data = JsonParser.parseString(new String(Files.readAllBytes(
                    Paths.get(System.getProperty("stub.data", "stubs/data.json"))), StandardCharsets.UTF_8))
                    .getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server: cannot read its data file", e);
        }
        reset();
        // Threads inherit daemon status, so the servers' own dispatcher threads are made from a
        // daemon thread; with daemon workers too, nothing here keeps the JVM alive.
        AtomicReference<Exception> failure = new AtomicReference<>();
        Thread starter = new Thread(() -> {
            try {
                bindAll();
            } catch (Exception e) {
                failure.set(e);
            }
        }, "stub-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (failure.get() != null) {
            throw new IllegalStateException("stand-in server failed to start", failure.get());
        }
        started = true;
    }

    /** Takes the server down (tests of an unreachable server); start() brings it back. */
    public static synchronized void stop() {
        for (HttpServer server : new HttpServer[]{http, https}) {
            if (server != null) {
                server.stop(0);
            }
        }
        http = https = null;
        started = false;
    }

    private static void bindAll() throws Exception {
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-worker");
            t.setDaemon(true);
            return t;
        });
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        } catch (BindException e) {
            if (!String.valueOf(e.getMessage()).contains("in use")) {
                System.err.println("stand-in server: cannot bind port 80: " + e.getMessage());
            }
            // When port 80 is already in use, start() still marks the server as started and serves
            // nothing itself. It relies on whichever process holds the port, and binds no HTTPS
            // server either.
            return; // another copy is serving
        }
        http.createContext("/", StubServer::handle);
        http.setExecutor(pool);
        http.start();
        File ks = new File(System.getProperty("stub.keystore", "target/stub-keystore.jks"));
        if (!ks.isFile()) {
            return;
        }
        char[] pw = "changeit".toCharArray();
        KeyStore store = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(ks)) {
            store.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        try {
            HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https = server;
            https.createContext("/", StubServer::handle);
            https.setExecutor(pool);
            https.start();
        } catch (BindException e) {
            System.err.println("stand-in server: port 443 not bound: " + e.getMessage());
        }
    }

    private static synchronized void reset() {
        state = new JsonObject();
        JsonObject uploads = new JsonObject();
        uploads.add("members", new JsonObject());
        uploads.add("families", new JsonObject());
        state.add("uploads", uploads);
        state.add("pension", data.getAsJsonArray("pensionApplications").deepCopy());
        state.add("sbm", data.getAsJsonArray("sbmApplications").deepCopy());
        JsonObject seeding = new JsonObject();
        for (JsonObject m : allMembers()) {
            if (!s(m, "aadhaar").isEmpty()) {
                seeding.addProperty(s(m, "id"), s(m, "aadhaar"));
            }
        }
        state.add("seeding", seeding);
    }

    // ------------------------------------------------------------------ HTTP plumbing

    private static void handle(HttpExchange ex) {
        try {
            Map<String, String> p = new LinkedHashMap<>();
            Map<String, JsonObject> files = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
                parseMultipart(body, type, p, files);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), p);
            }
            String path = ex.getRequestURI().getPath().toLowerCase(Locale.ROOT).replaceAll("/+$", "");
            String out;
            synchronized (StubServer.class) {
                out = route(path, p, files);
            }
            int status = out == null ? 404 : 200;
            if (out == null) {
                out = "Not found: " + ex.getRequestURI().getPath();
            }
            boolean json = out.startsWith("{") || out.startsWith("[");
            byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type",
                    (json ? "application/json" : "text/plain") + "; charset=utf-8");
            ex.sendResponseHeaders(status, bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        } catch (Exception e) {
            System.err.println("stand-in server: " + ex.getRequestURI() + ": " + e);
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
                // headers already sent
            }
        } finally {
            ex.close();
        }
    }

    private static void parseForm(String s, Map<String, String> p) {
        if (s == null) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            p.putIfAbsent(k, v);
        }
    }

    /** Text parts go to p, file parts (those with a filename) to files: name -> {fileName, size}. */
    private static void parseMultipart(byte[] body, String type, Map<String, String> p,
                                       Map<String, JsonObject> files) {
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = type.substring(b + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataStart = headEnd + 4;
            int dataEnd = Math.max(dataStart, next - 2); // CRLF before the next delimiter
            String name = headerParam(head, "name");
            String fileName = headerParam(head, "filename");
            if (name != null) {
                if (fileName != null) {
                    JsonObject f = new JsonObject();
                    f.addProperty("fileName", fileName);
                    f.addProperty("size", dataEnd - dataStart);
                    files.put(name, f);
                } else {
                    p.putIfAbsent(name, new String(body, dataStart, dataEnd - dataStart, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerParam(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("(?i)[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ------------------------------------------------------------------ routing

    private static String route(String path, Map<String, String> p, Map<String, JsonObject> files) {
        if (path.startsWith("/_stub")) {
            return stubState(path.substring(6).replaceAll("^/", ""));
        }
        switch (path) {
            case "/circulars": return circulars();
            case "/orders": return orders();
            case "/news": return news();
            case "/dynamicfunctions": return dynamicFunctions(p.get("ScreenId"));
            case "/pension/eligibility": return pensionEligibility(p);
            case "/pension/memberbasicdetail": return memberBasicDetail(p.get("MemberID"));
            case "/pension/apply": return applyForPension(p);
            case "/pension/applicationstatus": return applicationStatus(p.get("MemberID"));
            case "/pension/sanctionorders": return sanctionOrders(p.get("MemberID"));
            case "/pension/passbook": return passbook(p.get("MemberID"));
            case "/sbm/checkeligibility": return sbmCheckEligibility(p.get("FID"));
            case "/sbm/beneficiarydetail": return sbmBeneficiary(p.get("SamagraFamilyID"));
            case "/sbm/applyonline": return sbmApply(p.get("jString"));
            case "/aadharseeding": return aadhaarSeeding(p.get("MemberID"), p.get("AadharNumber"));
            case "/survey/login": return login(p.get("UserName"), p.get("Password"));
            case "/survey/villages": return villages(p.get("UserName"));
            case "/survey/schemes": return GSON.toJson(data.get("msrSchemes"));
            case "/survey/skills": return GSON.toJson(data.get("msrSkills"));
            case "/survey/rfc": return GSON.toJson(data.get("msrRfc"));
            case "/survey/occupations": return GSON.toJson(sortedBy(data.getAsJsonArray("occupations"), "id"));
            case "/survey/workgroups": return GSON.toJson(sortedBy(data.getAsJsonArray("workGroups"), "workGroupId"));
            case "/survey/worktypes": return GSON.toJson(sortedBy(data.getAsJsonArray("workTypes"), "workTypeId"));
            case "/survey/families": return surveyFamilies(p.get("VillageWardID"));
            case "/survey/members": return surveyMembers(p.get("VillageWardID"));
            case "/survey/upload": return uploadSurvey(p.get("xml"), files);
            case "/webservices/institutemws.asmx/getinstituteslistforpublic":
                return institutes(p.get("DistrictId"), p.get("InstituteCode"), p.get("DepartmentId"));
            case "/webservices/institutemws.asmx/getlistofcoursebranchespublicbyinstitute":
                return courses(p.get("InstituteId"));
            case "/webservices/institutemws.asmx/feesstructureforcoursecodejson":
                return fees(p.get("InstituteId"), p.get("CourseCode"), p.get("AcademicYearId"));
            case "/webservices/applicantmws.asmx/getapplicantstatushistory":
                return applicantHistory(p.get("ApplicantId"), p.get("AcademicYearId"));
            default: return null;
        }
    }

    /** GET /_stub/NAME: state NAME (uploads, pension, sbm, seeding); /_stub: all; /_stub/reset. */
    private static String stubState(String name) {
        if (name.isEmpty()) {
            return GSON.toJson(state);
        }
        if (name.equals("reset")) {
            // Rebuilding state drops every upload, new pension or SBM application and seeding made
            // since start. Application numbers then count again from 1001.
            reset();
            return "{\"reset\":true}";
        }
        return state.has(name) ? GSON.toJson(state.get(name)) : null;
    }

    // ------------------------------------------------------------------ home page lists

    private static String circulars() {
        JsonArray rows = new JsonArray();
        for (JsonObject c : sortedDesc(data.getAsJsonArray("circulars"), "uploadTime")) {
            rows.add(row(s(c, "displayName"), s(c, "subject"), s(c, "date"), s(c, "uploadTime"),
                    s(c, "id"), s(c, "detail"), s(c, "hits"), s(c, "subPortalId")));
        }
        return rows("rows", rows);
    }

    private static String orders() {
        JsonArray rows = new JsonArray();
        for (JsonObject o : sortedDesc(data.getAsJsonArray("orders"), "issueDate")) {
            rows.add(row(s(o, "displayName"), s(o, "id"), s(o, "issueDate"), s(o, "subject"),
                    s(o, "updateTime"), s(o, "hits")));
        }
        return rows("rows", rows);
    }

    private static String news() {
        JsonArray rows = new JsonArray();
        for (JsonObject n : sortedDesc(data.getAsJsonArray("news"), "updateTime")) {
            rows.add(row(s(n, "displayName"), s(n, "updatedBy"), s(n, "id"), s(n, "issueDate"),
                    s(n, "subject"), s(n, "updateTime"), s(n, "hits")));
        }
        return rows("rows", rows);
    }

    private static String dynamicFunctions(String screenId) {
        JsonArray all = data.getAsJsonArray("dynamicFunctions");
        if (screenId == null || screenId.trim().isEmpty()) {
            return GSON.toJson(all);
        }
        JsonArray out = new JsonArray();
        Set<String> parents = new HashSet<>();
        for (JsonObject f : objects(all)) {
            if (s(f, "screenId").equalsIgnoreCase(screenId.trim())) {
                out.add(f);
                parents.add(s(f, "id"));
            }
        }
        for (JsonObject f : objects(all)) {
            if (parents.contains(s(f, "parentScreenId")) && !parents.contains(s(f, "id"))) {
                out.add(f);
            }
        }
        return GSON.toJson(out);
    }

    // ------------------------------------------------------------------ pension

    private static String pensionEligibility(Map<String, String> p) {
        String ageText = p.get("AgeFrom");
        if (ageText == null || ageText.trim().isEmpty()) {
            return "Error: AgeFrom is required";
        }
        int age = num(ageText, -1);
        if (age < 0 || age > 120) {
            return "Error: AgeFrom must be a number from 0 to 120";
        }
        int gender = num(p.get("gender_id"), 0);
        int marital = num(p.get("MaritalStatus"), 0);
        boolean disabled = "1".equals(p.get("IsDisabled"));
        int disabilityType = disabled ? num(p.get("DisabilityType"), 0) : 0;
        int percent = disabled ? num(p.get("DisabiltyPercent"), 0) : 0;
        boolean bpl = "1".equals(p.get("IsBpl"));
        boolean taxPayer = "1".equals(p.get("IsIncomeTaxPayee"));
        boolean destitute = "1".equals(p.get("IsNirashit"));
        boolean onlyGirl = "1".equals(p.get("IsOnlyGirl"));
        JsonArray rows = new JsonArray();
        for (JsonObject t : objects(data.getAsJsonArray("pensionTypes"))) {
            JsonObject r = t.getAsJsonObject("rules");
            boolean ok = age >= num(s(r, "minAge"), 0) && age <= num(s(r, "maxAge"), 200)
                    && allowed(r, "genders", gender) && allowed(r, "marital", marital)
                    && (!flag(r, "bpl") || bpl)
                    && (!flag(r, "disabled") || (disabled && percent >= num(s(r, "minDisability"), 0)))
                    && allowed(r, "disabilityTypes", disabilityType)
                    && (!flag(r, "nirashit") || destitute)
                    && (!flag(r, "onlyGirl") || onlyGirl)
                    && (!flag(r, "noTaxPayer") || !taxPayer);
            if (ok) {
                rows.add(row(s(t, "name"), String.valueOf(amount(t, age))));
            }
        }
        return rows("rows", rows);
    }

    private static boolean allowed(JsonObject rules, String key, int value) {
        if (!rules.has(key)) {
            return true;
        }
        for (JsonElement e : rules.getAsJsonArray(key)) {
            if (e.getAsInt() == value) {
                return true;
            }
        }
        return false;
    }

    private static int amount(JsonObject type, int age) {
        return age >= 80 && type.has("amountFrom80") ? type.get("amountFrom80").getAsInt()
                : type.get("amount").getAsInt();
    }

    private static String memberBasicDetail(String memberId) {
        if (blank(memberId)) {
            return "Error: MemberID is required";
        }
        JsonObject m = member(memberId.trim());
        JsonArray rows = new JsonArray();
        if (m != null) {
            JsonObject f = familyOf(m);
            JsonObject pension = m.getAsJsonObject("pension");
            JsonObject type = pension == null ? null : pensionType(num(s(pension, "typeId"), 0));
            rows.add(row(s(f, "id"), s(m, "id"), address(f), s(m, "name"), String.valueOf(age(m)),
                    genderName(m), s(m, "dob"), s(district(f), "name"), s(localBody(f), "name"),
                    s(district(f), "id"), type == null ? "0" : s(type, "id"), type == null ? "" : s(type, "name")));
        }
        return rows("rows", rows);
    }

    private static String applyForPension(Map<String, String> p) {
        String memberId = p.get("Member_ID");
        if (blank(memberId)) {
            return "Error: Member_ID is required";
        }
        JsonObject m = member(memberId.trim());
        if (m == null) {
            return "Error: member " + memberId.trim() + " not found";
        }
        JsonObject f = familyOf(m);
        if (!blank(p.get("Family_ID")) && !p.get("Family_ID").trim().equals(s(f, "id"))) {
            return "Error: member " + s(m, "id") + " does not belong to family " + p.get("Family_ID").trim();
        }
        int typeId = num(p.get("Pension_Type_ID"), 0);
        JsonObject type = pensionType(typeId);
        if (type == null) {
            return "Error: invalid pension type " + p.get("Pension_Type_ID");
        }
        for (JsonObject a : objects(state.getAsJsonArray("pension"))) {
            if (s(a, "memberId").equals(s(m, "id")) && num(s(a, "typeId"), -1) == typeId) {
                return "Error: member " + s(m, "id") + " has already applied for " + s(type, "name")
                        + " (application " + s(a, "appNo") + ")";
            }
        }
        JsonObject pension = m.getAsJsonObject("pension");
        if (pension != null && num(s(pension, "typeId"), 0) == typeId) {
            return "Error: member " + s(m, "id") + " already receives " + s(type, "name");
        }
        String appNo = "PA" + (1001 + state.getAsJsonArray("pension").size()
                - data.getAsJsonArray("pensionApplications").size());
        JsonObject a = new JsonObject();
        a.addProperty("appNo", appNo);
        a.addProperty("memberId", s(m, "id"));
        a.addProperty("typeId", typeId);
        a.addProperty("date", LocalDate.now().format(DMY));
        a.addProperty("status", "लंबित");
        a.addProperty("remark", "ऑनलाइन आवेदन, सत्यापन हेतु लंबित");
        for (String k : new String[]{"District_ID", "Family_ID", "Year_ID", "Month_ID", "CRUD_By_ID", "IMEI", "MobileNumber"}) {
            a.addProperty(k, p.getOrDefault(k, ""));
        }
        state.getAsJsonArray("pension").add(a);
        return "Application submitted successfully for " + s(m, "name") + " (" + s(type, "name")
                + "). Application number: " + appNo;
    }

    private static String applicationStatus(String memberId) {
        if (blank(memberId)) {
            return "Error: MemberID is required";
        }
        JsonObject m = member(memberId.trim());
        JsonArray rows = new JsonArray();
        if (m != null) {
            for (JsonObject a : objects(state.getAsJsonArray("pension"))) {
                if (s(a, "memberId").equals(s(m, "id"))) {
                    JsonObject type = pensionType(num(s(a, "typeId"), 0));
                    rows.add(row(s(m, "name"), genderName(m), s(m, "dob"), s(type, "name"), s(a, "status"),
                            s(a, "remark") + " (" + s(a, "appNo") + ", " + s(a, "date") + ")"));
                }
            }
        }
        return rows("rows", rows);
    }

    private static String sanctionOrders(String memberId) {
        if (blank(memberId)) {
            return "Error: MemberID is required";
        }
        JsonObject m = member(memberId.trim());
        JsonArray rows = new JsonArray();
        JsonObject pension = m == null ? null : m.getAsJsonObject("pension");
        if (pension != null) {
            JsonObject f = familyOf(m);
            JsonObject type = pensionType(num(s(pension, "typeId"), 0));
            rows.add(row(s(localBody(f), "id"), s(district(f), "id"), s(type, "name"),
                    String.valueOf(amount(type, age(m))), s(m, "id"), s(m, "name"), address(f), s(f, "id"),
                    s(type, "id"), s(pension, "sanctionNo"), s(pension, "sanctionDate"), s(pension, "pensionId")));
        }
        return rows("rows", rows);
    }

    /** One row per paid month, fromMonth..toMonth; 19 columns as PensionRecordActivity reads them. */
    private static String passbook(String memberId) {
        if (blank(memberId)) {
            return "Error: MemberID is required";
        }
        JsonObject m = member(memberId.trim());
        JsonArray rows = new JsonArray();
        JsonObject pension = m == null ? null : m.getAsJsonObject("pension");
        if (pension != null) {
            JsonObject f = familyOf(m);
            JsonObject type = pensionType(num(s(pension, "typeId"), 0));
            YearMonth to = YearMonth.parse(s(pension, "toMonth"));
            for (YearMonth ym = YearMonth.parse(s(pension, "fromMonth")); !ym.isAfter(to); ym = ym.plusMonths(1)) {
                int fy = ym.getMonthValue() >= 4 ? ym.getYear() : ym.getYear() - 1;
                LocalDate paidOn = ym.plusMonths(1).atDay(5);
                int amount = amount(type, Period.between(dob(m), ym.atEndOfMonth()).getYears());
                rows.add(row(fy + "-" + String.format("%02d", (fy + 1) % 100),
                        ym.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH),
                        s(m, "id"), s(m, "name"), String.valueOf(amount), s(pension, "account"), s(pension, "ifsc"),
                        s(pension, "sanctionDate"), s(pension, "sanctionNo"), "Paid",
                        "PO/" + s(localBody(f), "id") + "/" + ym.toString().replace("-", ""),
                        s(district(f), "name"), s(localBody(f), "name"), s(f, "id"), s(pension, "bank"),
                        paidOn.format(DMY), s(type, "id"), s(type, "name"), s(pension, "sanctionedBy")));
            }
        }
        return rows("rows", rows);
    }

    // ------------------------------------------------------------------ SBM

    private static String sbmCheckEligibility(String fid) {
        JsonObject f = blank(fid) ? null : find(data.getAsJsonArray("sbmFamilies"), "FamilyID", fid.trim());
        if (f == null) {
            return sbmResult("FAILED", message(blank(fid) ? "FID is required"
                    : "Family " + fid.trim() + " not found"));
        }
        JsonObject app = find(state.getAsJsonArray("sbm"), "Family_ID", s(f, "FamilyID"));
        if (app != null) {
            return sbmResult("FAILED", message("Application " + s(app, "appNo") + " already submitted for family "
                    + s(f, "FamilyID")));
        }
        JsonObject v = find(data.getAsJsonArray("villages"), "id", s(f, "villageId"));
        JsonObject d = new JsonObject();
        d.addProperty("FamilyID", s(f, "FamilyID"));
        d.addProperty("District_Name_en", s(district(v), "nameEn"));
        d.addProperty("FamilyHeadName", s(f, "headName"));
        d.addProperty("FatherHusbandName", s(f, "fhName"));
        d.addProperty("Genderm", s(f, "gender"));
        d.addProperty("HeadMemberID", s(f, "headId"));
        d.addProperty("Category", s(f, "Category"));
        d.addProperty("SubCategory", s(f, "SubCategory"));
        d.addProperty("Zone", s(panchayat(v), "name"));
        d.addProperty("Village", s(v, "name"));
        d.addProperty("IsHavingToilet", yesNo(f, "toilet"));
        d.addProperty("IsHavingToilet_functional", yesNo(f, "toiletFunctional"));
        d.addProperty("IsHavingToilet_functional_used", yesNo(f, "toiletUsed"));
        d.addProperty("HouseAddress", s(f, "HouseAddress"));
        d.addProperty("house_no", s(f, "house_no"));
        d.addProperty("isConsideredByGOI", s(f, "consideredByGOI"));
        boolean category = false;
        for (JsonElement c : data.getAsJsonArray("sbmEligibleCategories")) {
            category |= c.getAsString().equalsIgnoreCase(s(f, "Category"));
        }
        d.addProperty("Eligiblity", flag(f, "toilet") ? "Not Eligible: family already has a toilet"
                : !category ? "Not Eligible: category " + s(f, "Category") + " is not BPL/SC/ST" : "Eligible");
        return sbmResult("SUCCESS", d);
    }

    private static String sbmResult(String response, JsonObject d) {
        JsonObject result = new JsonObject();
        result.addProperty("Response", response);
        JsonObject o = new JsonObject();
        o.add("Result", result);
        o.add("Data", d);
        return GSON.toJson(o);
    }

    private static JsonObject message(String text) {
        JsonObject m = new JsonObject();
        m.addProperty("Message", text);
        return m;
    }

    private static String sbmBeneficiary(String fid) {
        JsonObject f = blank(fid) ? null : find(data.getAsJsonArray("sbmFamilies"), "FamilyID", fid.trim());
        JsonObject d = new JsonObject();
        if (f != null) {
            JsonObject v = find(data.getAsJsonArray("villages"), "id", s(f, "villageId"));
            JsonObject gp = panchayat(v);
            JsonObject lb = find(data.getAsJsonArray("localBodies"), "id", s(gp, "lbId"));
            JsonObject dist = find(data.getAsJsonArray("districts"), "id", s(lb, "districtId"));
            d.addProperty("district_id", s(dist, "id"));
            d.addProperty("lb_id", s(lb, "id"));
            d.addProperty("gp_zone_id", s(gp, "id"));
            d.addProperty("village_ward_id", s(v, "id"));
            d.addProperty("HeadID", s(f, "headId"));
            d.addProperty("HeadFullName", s(f, "headName"));
            d.addProperty("GenderHead", s(f, "gender"));
            d.addProperty("branch_id", s(f, "branchId"));
            d.addProperty("IFSC_Code", s(f, "ifsc"));
            d.addProperty("account_number", s(f, "account"));
            d.addProperty("Category", s(f, "Category"));
            d.addProperty("HouseAddress", s(f, "HouseAddress"));
            d.addProperty("District", s(dist, "name"));
            d.addProperty("Local_Body", s(lb, "name"));
            d.addProperty("GP_Zone", s(gp, "name"));
            d.addProperty("Village_Ward", s(v, "name"));
            d.addProperty("Bank_Name", s(f, "bank"));
            d.addProperty("bank_type_id", s(f, "bankType"));
            d.addProperty("Bank_District", s(dist, "name"));
            d.addProperty("Branch_Name", s(f, "branch"));
            d.addProperty("MobileNumber", s(f, "mobile").isEmpty() ? "उपलव्ध नहीं हैं" : s(f, "mobile"));
        }
        JsonObject o = new JsonObject();
        o.add("d", d);
        return GSON.toJson(o);
    }

    private static String sbmApply(String jString) {
        if (blank(jString)) {
            return "Error: jString is required";
        }
        JsonObject app;
        try {
            app = JsonParser.parseString(jString).getAsJsonObject();
        } catch (Exception e) {
            return "Error: jString is not a JSON object";
        }
        String fid = s(app, "Family_ID").trim();
        if (fid.isEmpty()) {
            return "Error: Family_ID is required";
        }
        JsonObject f = find(data.getAsJsonArray("sbmFamilies"), "FamilyID", fid);
        if (f == null) {
            return "Error: family " + fid + " not found";
        }
        JsonObject old = find(state.getAsJsonArray("sbm"), "Family_ID", fid);
        if (old != null) {
            return "Error: application " + s(old, "appNo") + " already submitted for family " + fid;
        }
        String appNo = "SBM" + (1001 + state.getAsJsonArray("sbm").size()
                - data.getAsJsonArray("sbmApplications").size());
        app.addProperty("Family_ID", fid);
        app.addProperty("appNo", appNo);
        app.addProperty("date", LocalDate.now().format(DMY));
        state.getAsJsonArray("sbm").add(app);
        return "Application submitted successfully for family " + fid + ". Application number: " + appNo;
    }

    // ------------------------------------------------------------------ Aadhaar seeding

    private static String aadhaarSeeding(String memberId, String aadhaar) {
        if (blank(memberId)) {
            return "Error: MemberID is required";
        }
        JsonObject m = member(memberId.trim());
        if (m == null) {
            return "Error: member " + memberId.trim() + " not found";
        }
        String number = aadhaar == null ? "" : aadhaar.replaceAll("[\\s-]", "");
        if (!number.matches("\\d{12}")) {
            return "Error: invalid Aadhaar number, it must have 12 digits";
        }
        JsonObject seeding = state.getAsJsonObject("seeding");
        for (Map.Entry<String, JsonElement> e : seeding.entrySet()) {
            if (e.getValue().getAsString().equals(number) && !e.getKey().equals(s(m, "id"))) {
                return "Error: Aadhaar number is already seeded to another member";
            }
        }
        seeding.addProperty(s(m, "id"), number);
        return "Aadhaar XXXXXXXX" + number.substring(8) + " seeded for member " + s(m, "name");
    }

    // ------------------------------------------------------------------ survey

    private static String login(String user, String password) {
        JsonObject u = blank(user) ? null : find(data.getAsJsonArray("users"), "UserName", user.trim());
        if (u == null || !s(u, "Password").equals(password)) {
            return error("Invalid user name or password");
        }
        JsonObject o = new JsonObject();
        o.addProperty("UserId", s(u, "UserId"));
        o.addProperty("UserName", s(u, "UserName"));
        o.addProperty("DistrictId", s(u, "DistrictId"));
        return GSON.toJson(o);
    }

    private static String villages(String user) {
        if (blank(user)) {
            return error("UserName is required");
        }
        JsonArray out = new JsonArray();
        for (JsonObject v : objects(data.getAsJsonArray("villages"))) {
            if (s(v, "volunteer").equals(user.trim())) {
                JsonObject gp = panchayat(v);
                JsonObject o = new JsonObject();
                o.addProperty("vwId", s(v, "id"));
                o.addProperty("vwName", s(v, "name"));
                o.addProperty("gpZoneId", s(gp, "id"));
                o.addProperty("gpZoneName", s(gp, "name"));
                o.addProperty("volunteerID", user.trim());
                out.add(o);
            }
        }
        return out.size() == 0 ? error("No villages found for user " + user.trim()) : GSON.toJson(out);
    }

    private static String surveyFamilies(String vwId) {
        if (blank(vwId)) {
            return error("VillageWardID is required");
        }
        JsonArray out = new JsonArray();
        for (JsonObject f : familiesIn(vwId.trim())) {
            JsonObject gp = panchayat(find(data.getAsJsonArray("villages"), "id", s(f, "villageId")));
            JsonObject lb = localBody(f);
            JsonObject o = new JsonObject();
            o.addProperty("familyID", s(f, "id"));
            o.addProperty("familyHead", s(member(s(f, "headId")), "name"));
            o.addProperty("mobile", s(f, "mobile"));
            o.addProperty("houseAddress", address(f));
            o.addProperty("isRural", flag(lb, "rural") ? "1" : "0");
            o.addProperty("districtID", s(lb, "districtId"));
            o.addProperty("lbID", s(lb, "id"));
            o.addProperty("gpZoneID", s(gp, "id"));
            o.addProperty("vwID", s(f, "villageId"));
            o.addProperty("categoryName", s(f, "category"));
            out.add(o);
        }
        return out.size() == 0 ? error("No family found for village " + vwId.trim()) : GSON.toJson(out);
    }

    private static String surveyMembers(String vwId) {
        if (blank(vwId)) {
            return error("VillageWardID is required");
        }
        JsonArray out = new JsonArray();
        for (JsonObject f : familiesIn(vwId.trim())) {
            for (JsonObject m : objects(f.getAsJsonArray("members"))) {
                JsonObject o = new JsonObject();
                o.addProperty("memberID", s(m, "id"));
                o.addProperty("familyID", s(f, "id"));
                o.addProperty("name", s(m, "name"));
                o.addProperty("fatherName", s(m, "fatherName"));
                o.addProperty("dob", s(m, "dob"));
                o.addProperty("address", address(f));
                o.addProperty("mobileNumber", s(m, "mobile"));
                o.addProperty("genderId", num(s(m, "genderId"), 0));
                out.add(o);
            }
        }
        return out.size() == 0 ? error("No member found for village " + vwId.trim()) : GSON.toJson(out);
    }

    private static String uploadSurvey(String xml, Map<String, JsonObject> files) {
        JsonObject survey;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            javax.xml.parsers.DocumentBuilder builder = dbf.newDocumentBuilder();
            builder.setErrorHandler(new org.xml.sax.helpers.DefaultHandler()); // quiet; fatal errors throw
            Element root = builder
                    .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
            if (!root.getTagName().equals("Survey")) {
                throw new IllegalArgumentException("root is not Survey");
            }
            survey = xmlToJson(root).getAsJsonObject();
        } catch (Exception e) {
            return error("Invalid survey xml");
        }
        JsonObject uploads = state.getAsJsonObject("uploads");
        JsonElement member = survey.get("Member");
        JsonElement family = survey.get("Family");
        if (member != null && member.isJsonObject()) {
            String id = s(member.getAsJsonObject(), "memberID").trim();
            if (id.isEmpty()) {
                return error("Invalid survey xml");
            }
            if (uploads.getAsJsonObject("members").has(id)) {
                return error("Violation of PRIMARY KEY constraint: survey of member " + id + " already uploaded");
            }
            JsonArray parts = new JsonArray();
            JsonObject sizes = new JsonObject();
            for (Map.Entry<String, JsonObject> f : files.entrySet()) {
                parts.add(f.getKey());
                sizes.add(f.getKey(), f.getValue().get("size"));
            }
            survey.add("photoParts", parts);
            survey.add("photoSizes", sizes);
            uploads.getAsJsonObject("members").add(id, survey);
            return "SUCCESS: survey of member " + id + " uploaded with " + parts.size() + " photo(s)";
        }
        if (family != null && family.isJsonObject()) {
            String id = s(family.getAsJsonObject(), "familyID").trim();
            if (id.isEmpty()) {
                return error("Invalid survey xml");
            }
            if (uploads.getAsJsonObject("families").has(id)) {
                return error("Family survey " + id + " already uploaded");
            }
            uploads.getAsJsonObject("families").add(id, survey);
            return "SUCCESS: family survey " + id + " uploaded";
        }
        return error("Invalid survey xml");
    }

    /** Leaf -> text; Benefits/Skills/RFCs/Photos -> list of their items; else object of children. */
    private static JsonElement xmlToJson(Element e) {
        List<Element> kids = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                kids.add((Element) n);
            }
        }
        String tag = e.getTagName();
        boolean list = tag.equals("Benefits") || tag.equals("Skills") || tag.equals("RFCs") || tag.equals("Photos");
        if (list) {
            JsonArray a = new JsonArray();
            kids.forEach(k -> a.add(xmlToJson(k)));
            return a;
        }
        if (kids.isEmpty()) {
            return new com.google.gson.JsonPrimitive(e.getTextContent());
        }
        JsonObject o = new JsonObject();
        kids.forEach(k -> o.add(k.getTagName(), xmlToJson(k)));
        return o;
    }

    // ------------------------------------------------------------------ scholarship

    private static String institutes(String districtId, String code, String departmentId) {
        JsonArray out = new JsonArray();
        String c = code == null ? "0" : code.trim();
        int district = num(districtId, -1);
        int department = num(departmentId, 0);
        for (JsonObject i : objects(data.getAsJsonArray("institutes"))) {
            boolean match = !c.isEmpty() && !c.equals("0") ? s(i, "code").equalsIgnoreCase(c)
                    : num(s(i, "districtId"), 0) == district
                    && (department == 0 || num(s(i, "departmentId"), 0) == department);
            if (match) {
                JsonObject o = new JsonObject();
                o.addProperty("InstituteName", s(i, "name"));
                o.addProperty("InstituteCode", s(i, "code"));
                o.addProperty("InstituteType", s(i, "type"));
                o.addProperty("InstituteAddress", s(i, "address"));
                o.addProperty("PhoneNumber", s(i, "phone"));
                o.addProperty("Email", s(i, "email"));
                o.addProperty("ScholarshipNodalOfficer", s(i, "nodal"));
                out.add(o);
            }
        }
        return GSON.toJson(out);
    }

    private static String courses(String instituteId) {
        JsonArray out = new JsonArray();
        for (JsonObject c : objects(data.getAsJsonArray("courses"))) {
            if (instituteId != null && s(c, "institute").equalsIgnoreCase(instituteId.trim())) {
                JsonObject o = new JsonObject();
                o.addProperty("Branch", s(c, "branch"));
                o.addProperty("YearId", s(c, "yearId"));
                o.addProperty("CourseName", s(c, "name"));
                o.addProperty("CourseCode", s(c, "code"));
                o.addProperty("CourseDuration", s(c, "duration"));
                o.addProperty("Seats", s(c, "seats"));
                o.addProperty("ManyataToDate", s(c, "manyataToDate"));
                o.addProperty("VerificationStatus", s(c, "verification"));
                out.add(o);
            }
        }
        return rows("Courses", out);
    }

    private static String fees(String instituteId, String courseCode, String yearId) {
        JsonArray out = new JsonArray();
        int year = num(yearId, 0);
        for (JsonObject f : objects(data.getAsJsonArray("fees"))) {
            if ((blank(instituteId) || s(f, "institute").equalsIgnoreCase(instituteId.trim()))
                    && (blank(courseCode) || s(f, "course").equalsIgnoreCase(courseCode.trim()))
                    && (year == 0 || num(s(f, "yearId"), -1) == year)) {
                JsonObject course = null;
                for (JsonObject c : objects(data.getAsJsonArray("courses"))) {
                    if (s(c, "institute").equals(s(f, "institute")) && s(c, "code").equals(s(f, "course"))) {
                        course = c;
                    }
                }
                JsonObject o = new JsonObject();
                o.addProperty("BranchName", s(course, "branch"));
                o.addProperty("AcademicYear", s(academicYear(num(s(f, "yearId"), 0)), "name"));
                o.addProperty("CourseYear", s(f, "courseYear"));
                o.addProperty("CourseCode", s(f, "course"));
                for (String[] k : new String[][]{{"SCBoysTotal", "scBoys"}, {"SCGirlsTotal", "scGirls"},
                        {"STBoysTotal", "stBoys"}, {"STGirlsTotal", "stGirls"},
                        {"OBCBoysTotal", "obcBoys"}, {"OBCGirlsTotal", "obcGirls"}}) {
                    o.addProperty(k[0], s(f, k[1]));
                }
                out.add(o);
            }
        }
        return rows("Fees", out);
    }

    private static String applicantHistory(String applicantId, String yearId) {
        JsonObject a = blank(applicantId) ? null
                : find(data.getAsJsonArray("applicants"), "id", applicantId.trim());
        if (a == null) {
            return error("Applicant not found");
        }
        JsonObject inst = find(data.getAsJsonArray("institutes"), "code", s(a, "institute"));
        JsonObject o = new JsonObject();
        o.addProperty("ApplicantId", num(s(a, "id"), 0));
        o.addProperty("Name", s(a, "name"));
        o.addProperty("Dob", s(a, "dob"));
        o.addProperty("Address", s(a, "address"));
        o.addProperty("CategoryName", s(a, "category"));
        o.addProperty("Fname", s(a, "fname"));
        o.addProperty("InstituteId", num(s(a, "institute"), 0));
        o.addProperty("InstituteName", s(inst, "name"));
        JsonArray history = new JsonArray();
        int year = num(yearId, 0);
        for (JsonObject h : objects(a.getAsJsonArray("history"))) {
            int hy = num(s(h, "yearId"), 0);
            if (blank(yearId) || hy == year) {
                JsonObject r = new JsonObject();
                r.addProperty("Year", num(s(academicYear(hy), "year"), 0));
                r.addProperty("StatusId", num(s(h, "statusId"), 0));
                r.addProperty("Status", s(h, "status"));
                r.addProperty("CrudbyId", num(s(h, "crudById"), 0));
                r.addProperty("CrudbyName", s(h, "crudByName"));
                r.addProperty("InsertTime", s(h, "insertTime"));
                history.add(r);
            }
        }
        o.add("HistoryofApplicationInaYear", history);
        return GSON.toJson(o);
    }

    // ------------------------------------------------------------------ data helpers

    private static List<JsonObject> allMembers() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : objects(data.getAsJsonArray("families"))) {
            out.addAll(objects(f.getAsJsonArray("members")));
        }
        return out;
    }

    private static JsonObject member(String id) {
        for (JsonObject m : allMembers()) {
            if (s(m, "id").equals(id)) {
                return m;
            }
        }
        return null;
    }

    private static JsonObject familyOf(JsonObject member) {
        for (JsonObject f : objects(data.getAsJsonArray("families"))) {
            if (f.getAsJsonArray("members").contains(member)) {
                return f;
            }
        }
        return null;
    }

    private static List<JsonObject> familiesIn(String villageId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : objects(data.getAsJsonArray("families"))) {
            if (s(f, "villageId").equals(villageId)) {
                out.add(f);
            }
        }
        return out;
    }

    /** The panchayat of a village (or of anything with a villageId). */
    private static JsonObject panchayat(JsonObject village) {
        return find(data.getAsJsonArray("panchayats"), "id", s(village, "gpId"));
    }

    /** The local body of a family (through its village) or of a village. */
    private static JsonObject localBody(JsonObject familyOrVillage) {
        JsonObject v = familyOrVillage != null && familyOrVillage.has("villageId")
                ? find(data.getAsJsonArray("villages"), "id", s(familyOrVillage, "villageId")) : familyOrVillage;
        return find(data.getAsJsonArray("localBodies"), "id", s(panchayat(v), "lbId"));
    }

    private static JsonObject district(JsonObject familyOrVillage) {
        return find(data.getAsJsonArray("districts"), "id", s(localBody(familyOrVillage), "districtId"));
    }

    private static String address(JsonObject family) {
        JsonObject v = find(data.getAsJsonArray("villages"), "id", s(family, "villageId"));
        return s(family, "houseAddress") + ", " + s(v, "name");
    }

    private static JsonObject pensionType(int id) {
        return find(data.getAsJsonArray("pensionTypes"), "id", String.valueOf(id));
    }

    private static JsonObject academicYear(int id) {
        return find(data.getAsJsonArray("academicYears"), "id", String.valueOf(id));
    }

    private static String genderName(JsonObject m) {
        return s(data.getAsJsonObject("genders"), s(m, "genderId"));
    }

    private static LocalDate dob(JsonObject m) {
        return LocalDate.parse(s(m, "dob"), DMY);
    }

    private static int age(JsonObject m) {
        return Period.between(dob(m), LocalDate.now()).getYears();
    }

    // ------------------------------------------------------------------ JSON helpers

    private static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        if (a != null) {
            a.forEach(e -> out.add(e.getAsJsonObject()));
        }
        return out;
    }

    private static JsonObject find(JsonArray a, String key, String value) {
        for (JsonObject o : objects(a)) {
            if (s(o, key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    private static JsonArray sortedBy(JsonArray a, String key) {
        List<JsonObject> list = objects(a);
        list.sort((x, y) -> Integer.compare(num(s(x, key), 0), num(s(y, key), 0)));
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    private static List<JsonObject> sortedDesc(JsonArray a, String isoKey) {
        List<JsonObject> list = objects(a);
        list.sort((x, y) -> s(y, isoKey).compareTo(s(x, isoKey)));
        return list;
    }

    /** A field as text ("" when absent or null); numbers and booleans as their text. */
    private static String s(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return "";
        }
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static boolean flag(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonPrimitive() && o.get(key).getAsBoolean();
    }

    private static String yesNo(JsonObject o, String key) {
        return flag(o, key) ? "हाँ" : "नहीं";
    }

    private static int num(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return otherwise;
        }
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static JsonArray row(String... cells) {
        JsonArray a = new JsonArray();
        for (String c : cells) {
            a.add(c);
        }
        return a;
    }

    private static String rows(String key, JsonArray rows) {
        JsonObject o = new JsonObject();
        o.add(key, rows);
        return GSON.toJson(o);
    }

    private static String error(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("Error", text);
        return GSON.toJson(o);
    }
}
