/*
 * The stand-in backend's paths for CRO (container release orders): the CHA's requests, the liner's
 * approvals and rejections, the empty yard's releases, the histories and the container-number
 * check. Part of the stand-in in StandInServer. A request's current status is its "stat"; an
 * approval (or rejection) and its releases point back at it. Dates in the records are
 * "yyyy-MM-dd HH:mm", or days from today and a time ("-2 11:00") for the seeded ones, so that they
 * stay inside the screens' default ten-day windows. A liner's workingHours, when set ({"from": "HH:mm",
 * "to": "HH:mm"}), is the time of day in which CHAs may not request CROs.
 */
package backend;

import static backend.StandInServer.each;
import static backend.StandInServer.failure;
import static backend.StandInServer.pick;
import static backend.StandInServer.status;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import odex.co.odex.utility.Config;

class Cro {

    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter SENT = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("d-M-yyyy");

    private static final String REQUESTED = "10", APPROVED = "20", PARTIALLY_RELEASED = "30", RELEASED = "40",
            REJECTED = "50";

    /** A filter on request records beyond the common ones. */
    private interface Rule {
        boolean keep(JSONObject request) throws JSONException;
    }

    static void register(StandInServer s) {
        s.on(Config.URLCROREQUSTDROPDOWN, request -> {
            String locId = request.getJSONObject("croReqVo").optString("locationId");
            return new JSONObject()
                    .put("bnfList", rows(atLocation(s.list("croLiners"), locId), "mstBnfId", "bnfNm"))
                    .put("linerCntnrSizeList", rows(s.list("croSizes"), "codeId", "description"))
                    .put("statusList", rows(s.list("croStatuses"), "codeId", "description"))
                    .put("cntnrTypeList", rows(s.list("croTypes"), "codeId", "description"))
                    .put("cargoTypeList", rows(s.list("croCargoTypes"), "codeId", "description"))
                    .put("slPrsnList", rows(s.list("croSalesPersons"), "loginId", "userNm"))
                    .put("emptyYardList",
                            rows(atLocation(s.list("croEmptyYards"), locId), "emptyYardId", "emptyYardNm"));
        });
        s.on(Config.URLCROREQUSTLIST, request -> {
            JSONObject q = request.getJSONObject("croReqVo");
            return status(1).put("croReqVoList", search(s, q,
                    r -> r.getString("customerId").equals(q.optString("customerId"))
                            && r.getString("locationId").equals(q.optString("locationId"))));
        });
        s.on(Config.URLCROCHECKTIME, request -> {
            boolean working = false;
            LocalTime now = LocalTime.now();
            for (JSONObject liner : each(s.list("croLiners"))) {
                JSONObject hours = liner.optJSONObject("workingHours");
                working |= hours != null && !now.isBefore(LocalTime.parse(hours.getString("from")))
                        && now.isBefore(LocalTime.parse(hours.getString("to")));
            }
            return status(1).put("isLinerWorking", working);
        });
        s.on(Config.URLCROSAVE, request -> {
            JSONObject q = request.getJSONObject("croReqVo");
            for (JSONObject r : each(s.list("croRequests"))) {
                if (r.getString("customerId").equals(q.optString("customerId"))
                        && r.getString("carrierId").equals(q.optString("carrierId"))
                        && r.getString("inttraRefNo").equalsIgnoreCase(q.optString("inttraRefNo"))) {
                    return status(0).put("error",
                            "A CRO is already requested for Inttra Ref No " + q.optString("inttraRefNo") + ".");
                }
            }
            int id = s.list("croRequests").length() + 1;
            JSONObject r = pick(q, "customerId", "locationId", "carrierId", "inttraRefNo", "cargoTypeId", "salesPersId")
                    .put("croReqId", String.valueOf(id)).put("encCroReqId", "CRQ" + id).put("stat", REQUESTED)
                    .put("odexRefNo", String.format("CRO%05d", id))
                    .put("croReqDt", LocalDateTime.parse(q.getString("croReqDt"), SENT).format(STAMP))
                    .put("croReqDtlsVoList", lines(q, "croReqDtlsVoList", "croReqDtlsId", String.valueOf(id)));
            s.list("croRequests").put(r);
            history(s, r, REQUESTED, q);
            return status(1).put("createSuccessFlag", true);
        });
        s.on(Config.URLCROCHAREQDETAILS, request -> {
            JSONObject r = s.find("croRequests", "encCroReqId",
                    request.getJSONObject("croReqVo").optString("encCroReqId"));
            if (r == null) {
                return failure("CRO request not found.");
            }
            JSONObject approval = s.find("croApprovals", "croReqId", r.getString("croReqId"));
            JSONArray containers = new JSONArray();
            for (JSONObject line : each(r.getJSONArray("croReqDtlsVoList"))) {
                containers.put(pick(line, "croReqDtlsId", "lineNo", "cntnrTypeId", "cntnrQty", "cntnrSizeId", "temp",
                        "imoUnNo").put("croReqId", r.getString("croReqId")));
            }
            return status(1).put("croReqVo", pick(r, "inttraRefNo", "odexRefNo", "salesPersId", "cargoTypeId", "stat")
                    .put("croReqDt", stamp(r.get("croReqDt")))
                    .put("emptyYardId", of(approval, "emptyYardId")).put("linerRmrk", of(approval, "rmrkCust"))
                    .put("croReqDtlsVoList", containers));
        });
        s.on(Config.URLUPDATECROREQUEST, request -> {
            JSONObject q = request.getJSONObject("croReqVo");
            JSONObject r = s.find("croRequests", "encCroReqId", q.optString("encCroReqId"));
            if (r == null || !REQUESTED.equals(r.getString("stat"))) {
                return failure("Only a requested CRO can be changed.");
            }
            for (String key : new String[]{"carrierId", "inttraRefNo", "cargoTypeId", "salesPersId"}) {
                r.put(key, q.getString(key));
            }
            r.put("croReqDtlsVoList", lines(q, "croReqDtlsVoList", "croReqDtlsId", r.getString("croReqId")));
            return status(1);
        });

        s.on(Config.URLCROAPPROVEDROPDOWN, request -> new JSONObject()
                .put("cntnrSizeList", rows(s.list("croSizes"), "codeId", "description", "isEditable"))
                .put("statusList", rows(s.list("croStatuses"), "codeId", "description", "isEditable"))
                .put("slPrsnList", rows(s.list("croSalesPersons"), "loginId", "userNm"))
                .put("pyrNmList", rows(s.list("croCustomers"), "pyrId", "pyrNm"))
                .put("cntnrTypeList", rows(s.list("croTypes"), "codeId", "description", "isEditable"))
                .put("cargoTypeList", rows(s.list("croCargoTypes"), "codeId", "description", "isEditable"))
                .put("emptyYardList", rows(atLocation(s.list("croEmptyYards"),
                        request.getJSONObject("croAppVo").optString("custLocId")), "emptyYardId", "emptyYardNm"))
                .put("locList", rows(s.list("locations"), "locId", "locNm")));
        s.on(Config.URLCROPENDINGLINERLIST, request -> {
            JSONObject q = request.getJSONObject("croAppVo");
            return status(1).put("croAppVoList", search(s, q,
                    r -> r.getString("carrierId").equals(q.optString("carrierId"))
                            && same(q.optString("custLocId"), r.getString("locationId"))
                            && same(q.optString("customerId"), r.getString("customerId"))
                            && same(q.optString("salesPersId"), r.getString("salesPersId"))
                            && same(q.optString("bkgRelNo"), r.optString("bkgRelNo"))));
        });
        s.on(Config.URLCROLinerDETAILS, request -> {
            JSONObject q = request.getJSONObject("croAppVo");
            JSONObject approval = s.find("croApprovals", "encCroAppId", q.optString("encCroAppId"));
            JSONObject r = approval != null ? requestOf(s, approval)
                    : s.find("croRequests", "croReqId", q.optString("croReqId"));
            if (r == null) {
                return failure("CRO request not found.");
            }
            JSONArray containers = new JSONArray();
            if (approval != null) {
                containers = rows(approval.getJSONArray("croAppDtlsVoList"), "croAppDtlsId", "cntnrTypeId",
                        "cntnrSizeId", "custCntnrSizeId", "cntnrQty", "temp", "imoUnNo");
            } else {
                for (JSONObject line : each(r.getJSONArray("croReqDtlsVoList"))) {
                    containers.put(pick(line, "cntnrTypeId", "cntnrSizeId", "cntnrQty", "temp", "imoUnNo")
                            .put("custCntnrSizeId", line.getString("cntnrSizeId")).put("croAppDtlsId", ""));
                }
            }
            return status(1).put("croAppVo", pick(r, "inttraRefNo", "odexRefNo", "customerId", "salesPersId",
                    "cargoTypeId", "stat")
                    .put("croReqDt", stamp(r.get("croReqDt")))
                    .put("customerNm", name(s, "croCustomers", "pyrId", r.getString("customerId"), "pyrNm"))
                    .put("emptyYardId", of(approval, "emptyYardId")).put("rmrkCust", of(approval, "rmrkCust"))
                    .put("rmrkYard", of(approval, "rmrkYard")).put("croAppDtlsVoList", containers));
        });
        s.on(Config.URLCROUPDATE, request -> {
            JSONObject q = request.getJSONObject("croAppVo");
            JSONObject r = s.find("croRequests", "croReqId", q.optString("croReqId"));
            if (r == null || !REQUESTED.equals(r.getString("stat"))) {
                return failure("Only a requested CRO can be approved or rejected.");
            }
            String id = r.getString("croReqId");
            String stat = q.getString("stat");
            boolean approved = APPROVED.equals(stat);
            s.list("croApprovals").put(new JSONObject()
                    .put("croAppId", id).put("encCroAppId", "CAP" + id).put("croReqId", id)
                    .put("cntnrRelNo", approved ? String.format("REL%05d", Integer.parseInt(id)) : JSONObject.NULL)
                    .put("expDt", approved ? LocalDate.now().plusDays(7).atTime(23, 59).format(STAMP) : JSONObject.NULL)
                    .put("emptyYardId", q.optString("emptyYardId")).put("rmrkCust", q.optString("rmrkCust"))
                    .put("rmrkYard", q.optString("rmrkYard"))
                    .put("croAppDtlsVoList", lines(q, "croAppDtlsVoList", "croAppDtlsId", id)));
            r.put("stat", stat).put("cargoTypeId", q.optString("cargoTypeId"))
                    .put("salesPersId", q.optString("salesPersId"));
            history(s, r, stat, q);
            return status(1);
        });
        s.on(Config.URLSELFASSIGN, request -> {
            JSONObject q = request.getJSONObject("croAppVo");
            JSONObject r = s.find("croRequests", "croReqId", q.optString("croReqId"));
            if (r == null) {
                return failure("CRO request not found.");
            }
            r.put("salesPersId", q.getString("salesPersId"));
            return status(1);
        });

        s.on(Config.URLCROHISTORY1, request -> status(1).put("croReqVoList", history(s,
                s.find("croRequests", "encCroReqId", request.getJSONObject("croReqVo").optString("encCroReqId")))));
        s.on(Config.URLCROHISTORY2, request -> status(1).put("croAppVoList", history(s, requestOf(s,
                s.find("croApprovals", "encCroAppId", request.getJSONObject("croAppVo").optString("encCroAppId"))))));
        s.on(Config.URLCROHISTORY3, request -> {
            JSONObject release = s.find("croReleases", "encCroRelId",
                    request.getJSONObject("croRelVo").optString("encCroRelId"));
            return status(1).put("croRelVoList", history(s, release == null ? null
                    : requestOf(s, s.find("croApprovals", "encCroAppId", release.getString("encCroAppId")))));
        });

        s.on(Config.URLYARDLIST, request -> {
            JSONObject q = request.getJSONObject("croRelVo");
            return status(1).put("croRelVoList", search(s, q,
                    r -> same(q.optString("carrierId"), r.getString("carrierId"))
                            && !REQUESTED.equals(r.getString("stat")) && !REJECTED.equals(r.getString("stat"))));
        });
        s.on(Config.URLYARDDROPDOWN, request -> new JSONObject()
                .put("cntnrSizeList", rows(s.list("croSizes"), "codeId", "description"))
                .put("statusList", rows(s.list("croStatuses"), "codeId", "description"))
                .put("cntnrTypeList", rows(s.list("croTypes"), "codeId", "description"))
                .put("cargoTypeList", rows(s.list("croCargoTypes"), "codeId", "description"))
                .put("slPrsnList", rows(s.list("croSalesPersons"), "loginId", "userNm")));
        s.on(Config.URLYARDDETAILS, request -> {
            JSONObject approval = s.find("croApprovals", "encCroAppId",
                    request.getJSONObject("croRelVo").optString("encCroAppId"));
            JSONObject r = requestOf(s, approval);
            if (r == null) {
                return failure("CRO not found.");
            }
            JSONArray released = new JSONArray();
            JSONObject last = null;
            for (JSONObject release : releases(s, approval)) {
                released.put(container(s, pick(release, "cntnrNo", "cntnrSizeId", "cntnrTypeId", "comdDesc", "truckNo",
                        "loadTerm", "rmrk", "relBy", "emptyYardId").put("emptyYardNm",
                        name(s, "croEmptyYards", "emptyYardId", release.getString("emptyYardId"), "emptyYardNm"))));
                last = release;
            }
            boolean open = released.length() == 0;
            JSONArray requested = new JSONArray();
            Set<String> types = new LinkedHashSet<>();
            boolean special = false;
            for (JSONObject line : each(approval.getJSONArray("croAppDtlsVoList"))) {
                JSONObject row = container(s, pick(line, "croAppDtlsId", "cntnrSizeId", "cntnrTypeId", "temp",
                        "imoUnNo"));
                requested.put(pick(row, "cntnrTypeNm", "temp", "imoUnNo", "cntnrSizeNm")
                        .put("cntnrRelQty", line.getString("cntnrQty")));
                // Until the first release, the yard gets one open row per approved container.
                for (int i = 0; open && i < line.getInt("cntnrQty"); i++) {
                    released.put(new JSONObject(row.toString()).put("cntnrNo", JSONObject.NULL));
                }
                types.add(row.getString("cntnrTypeNm"));
                special |= !line.getString("temp").isEmpty() || !line.getString("imoUnNo").isEmpty();
            }
            return status(1).put("croRelVo", pick(r, "inttraRefNo", "customerId", "odexRefNo", "cargoTypeId",
                    "salesPersId", "stat")
                    .put("croReqDt", stamp(r.get("croReqDt"))).put("croAppId", approval.getString("croAppId"))
                    .put("customerNm", name(s, "croCustomers", "pyrId", r.getString("customerId"), "pyrNm"))
                    .put("expDt", stamp(approval.get("expDt"))).put("cntnrTypeNm", String.join(", ", types))
                    .put("rmrk", approval.get("rmrkYard"))
                    .put("relOn", last == null ? JSONObject.NULL : stamp(last.get("relOn")))
                    .put("truckNo", of(last, "truckNo")).put("cntnrRelBy", of(last, "relBy"))
                    .put("isSplReq", special ? "Y" : "N")
                    .put("croRelCntnrDtlsVoList", released).put("croRelCntnrInfoVoList", requested));
        });
        s.on(Config.URLYARDRELEASE, request -> {
            JSONObject q = request.getJSONObject("croRelVo");
            JSONObject approval = s.find("croApprovals", "encCroAppId", q.optString("encCroAppId"));
            JSONObject r = requestOf(s, approval);
            if (r == null) {
                return failure("CRO not found.");
            }
            List<JSONObject> containers = each(q.optJSONArray("croRelDtlsVoList"));
            Set<String> numbers = new LinkedHashSet<>();
            for (JSONObject container : containers) {
                String number = number(container.optString("cntnrNo"));
                if (known(s, number) || !numbers.add(number)) {
                    return status(0).put("error", "Container No " + number + " is already released.");
                }
            }
            for (JSONObject container : containers) {
                String number = number(container.getString("cntnrNo"));
                s.list("croReleases").put(pick(container, "cntnrSizeId", "cntnrTypeId", "comdDesc", "truckNo",
                        "loadTerm", "rmrk")
                        .put("encCroRelId", "CRL" + (s.list("croReleases").length() + 1))
                        .put("encCroAppId", approval.getString("encCroAppId")).put("cntnrNo", number)
                        .put("relBy", q.optString("loginId")).put("relOn", LocalDateTime.now().format(STAMP))
                        .put("emptyYardId", q.optString("emptyYardId")));
                s.list("croContainerNos").put(number);
            }
            String stat = releases(s, approval).size() >= total(approval) ? RELEASED : PARTIALLY_RELEASED;
            r.put("stat", stat);
            history(s, r, stat, q);
            return status(1).put("updateSuccessFlag", true);
        });
        s.on(Config.URLISCNTRNOEXITS, request ->
                status(1).put("isCntnrNoExist", known(s, number(request.optString("cntnrNo")))));
    }

    /** The requests that pass the query's dates, reference numbers and status and the rule, as list rows. */
    private static JSONArray search(StandInServer s, JSONObject q, Rule rule) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject r : each(s.list("croRequests"))) {
            LocalDate day = when(r.getString("croReqDt")).toLocalDate();
            if ((q.optString("frmDt").isEmpty() || !day.isBefore(LocalDate.parse(q.getString("frmDt"), DAY)))
                    && (q.optString("toDt").isEmpty() || !day.isAfter(LocalDate.parse(q.getString("toDt"), DAY)))
                    && same(q.optString("inttraRefNo"), r.getString("inttraRefNo"))
                    && same(q.optString("odexRefNo"), r.getString("odexRefNo"))
                    && same(q.optString("stat"), r.getString("stat")) && rule.keep(r)) {
                rows.put(row(s, r));
            }
        }
        return rows;
    }

    /** A request as the three CRO lists show it, with its approval and release count once it has them. */
    private static JSONObject row(StandInServer s, JSONObject r) throws JSONException {
        JSONObject row = pick(r, "croReqId", "encCroReqId", "customerId", "inttraRefNo", "odexRefNo", "cargoTypeId",
                "salesPersId", "stat")
                .put("croReqDt", stamp(r.get("croReqDt")))
                .put("statDesc", name(s, "croStatuses", "codeId", r.getString("stat"), "description"))
                .put("salesPersNm", name(s, "croSalesPersons", "loginId", r.getString("salesPersId"), "userNm"))
                .put("carrierNm", name(s, "croLiners", "mstBnfId", r.getString("carrierId"), "bnfNm"));
        JSONObject approval = s.find("croApprovals", "croReqId", r.getString("croReqId"));
        if (approval != null) {
            row.put("croAppId", approval.get("croAppId")).put("encCroAppId", approval.get("encCroAppId"))
                    .put("cntnrRelNo", approval.get("cntnrRelNo")).put("expDt", stamp(approval.get("expDt")))
                    .put("emptyYardId", approval.get("emptyYardId")).put("rmrkLiner", approval.get("rmrkYard"))
                    .put("cntnrRelCount", releases(s, approval).size() + "/" + total(approval));
        }
        return row;
    }

    /** A container row with the names of its size and type. */
    private static JSONObject container(StandInServer s, JSONObject row) throws JSONException {
        return row.put("cntnrSizeNm", name(s, "croSizes", "codeId", row.getString("cntnrSizeId"), "description"))
                .put("cntnrTypeNm", name(s, "croTypes", "codeId", row.getString("cntnrTypeId"), "description"));
    }

    /** The request's container lines as sent, numbered under the request or approval id. */
    private static JSONArray lines(JSONObject q, String list, String idKey, String id) throws JSONException {
        JSONArray lines = new JSONArray();
        int n = 0;
        for (JSONObject line : each(q.optJSONArray(list))) {
            lines.put(pick(line, "lineNo", "cntnrTypeId", "cntnrQty", "cntnrSizeId", "custCntnrSizeId", "temp",
                    "imoUnNo").put(idKey, id + ++n));
        }
        return lines;
    }

    private static List<JSONObject> releases(StandInServer s, JSONObject approval) throws JSONException {
        List<JSONObject> releases = new ArrayList<>();
        for (JSONObject release : each(s.list("croReleases"))) {
            if (release.getString("encCroAppId").equals(approval.getString("encCroAppId"))) {
                releases.add(release);
            }
        }
        return releases;
    }

    /** The number of containers the approval releases. */
    private static int total(JSONObject approval) throws JSONException {
        int total = 0;
        for (JSONObject line : each(approval.getJSONArray("croAppDtlsVoList"))) {
            total += line.getInt("cntnrQty");
        }
        return total;
    }

    private static JSONObject requestOf(StandInServer s, JSONObject approval) throws JSONException {
        return approval == null ? null : s.find("croRequests", "croReqId", approval.getString("croReqId"));
    }

    private static void history(StandInServer s, JSONObject r, String stat, JSONObject q) throws JSONException {
        s.list("croHistories").put(new JSONObject().put("croReqId", r.getString("croReqId")).put("stat", stat)
                .put("histCrUsr", q.optString("loginId")).put("histDt", LocalDateTime.now().format(STAMP)));
    }

    private static JSONArray history(StandInServer s, JSONObject r) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject entry : each(r == null ? null : s.list("croHistories"))) {
            if (entry.getString("croReqId").equals(r.getString("croReqId"))) {
                rows.put(pick(r, "inttraRefNo", "odexRefNo").put("bkgRelNo", JSONObject.NULL)
                        .put("histCrUsr", entry.getString("histCrUsr")).put("histDt", stamp(entry.get("histDt")))
                        .put("statDesc", name(s, "croStatuses", "codeId", entry.getString("stat"), "description")));
            }
        }
        return rows;
    }

    private static boolean known(StandInServer s, String number) throws JSONException {
        JSONArray numbers = s.list("croContainerNos");
        for (int i = 0; i < numbers.length(); i++) {
            if (numbers.getString(i).equals(number)) {
                return true;
            }
        }
        return false;
    }

    /** A container number as stored: the input mask's hyphen left out. */
    private static String number(String text) {
        return text.replace("-", "").toUpperCase();
    }

    /** The records of the list at the location. */
    private static JSONArray atLocation(JSONArray records, String locId) throws JSONException {
        JSONArray here = new JSONArray();
        for (JSONObject record : each(records)) {
            if (record.getJSONArray("locIds").toString().contains("\"" + locId + "\"")) {
                here.put(record);
            }
        }
        return here;
    }

    private static JSONArray rows(JSONArray records, String... keys) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject record : each(records)) {
            rows.put(pick(record, keys));
        }
        return rows;
    }

    /** A field of the record whose key has the value, or JSON null. */
    private static Object name(StandInServer s, String list, String key, String value, String field)
            throws JSONException {
        return of(s.find(list, key, value), field);
    }

    /** A field of a record that may be missing, or JSON null. */
    private static Object of(JSONObject record, String field) {
        return record == null ? JSONObject.NULL : record.opt(field);
    }

    /** An empty filter value matches everything. */
    private static boolean same(String wanted, String actual) {
        return wanted.isEmpty() || wanted.equalsIgnoreCase(actual);
    }

    private static Object stamp(Object date) {
        return JSONObject.NULL.equals(date) ? date : when(date.toString()).format(STAMP);
    }

    private static LocalDateTime when(String date) {
        if (date.startsWith("-") || date.startsWith("+")) {
            String[] parts = date.split(" ");
            return LocalDate.now().plusDays(Long.parseLong(parts[0])).atTime(LocalTime.parse(parts[1]));
        }
        return LocalDateTime.parse(date, STAMP);
    }

}
