/*
 * The stand-in backend's paths for eDO: BL tracking, invoice requests, DO requests and the DOs of a
 * BL. Part of the stand-in in StandInServer. Its records: "liners", "bls" (each with its receipts
 * and DOs; its invoices and payments are Pay's "pymtInvoices" and "payments"), "invRequests",
 * "doRequests", "attachments" (by id; their files are among Shell's "documents") and the code lists
 * "invReqStatuses", "doReqStatuses", "cargoTypes", "deStuffingTypes" and "doDocuments". A BL is
 * seen by the company (pyrId) and location that own it. The dates that lists filter on are kept as
 * "daysAgo" and given as dd-MM-yyyy counted back from today.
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
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import odex.co.odex.utility.Config;

class Edo {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("d-M-yyyy");

    static void register(StandInServer s) {
        s.on(Config.URLBLSEARCH, request -> {
            JSONObject bl = blByNo(s, request.optString("blNo"), request.optString("pyrId"), request.optString("locId"));
            if (bl == null) {
                return failure("No record found for BL No " + request.optString("blNo").trim() + ".");
            }
            JSONArray paymentVos = new JSONArray();
            for (JSONObject p : payments(s, bl)) {
                JSONObject view = Pay.view(s, p);
                paymentVos.put(pick(view, "pymtNo", "status", "totalTransAmt", "encPymtId").put("frmDt", view.get("pymtDt")));
            }
            JSONObject found = pick(bl, "bnfId", "encBlInfoId")
                    .put("blInvReqVoList", invReqVos(s, bl))
                    .put("invInfoVoList", picks(invoices(s, bl), "invNo", "invDt", "invCategory", "status", "encInvInfoId"))
                    .put("paymentVoList", paymentVos)
                    .put("blDOVoList", doVos(s, bl))
                    .put("blRcptVoList", picks(bl.getJSONArray("blRcptVoList"), "rcptNo", "rcptDt", "encBlRcptId", "blRcptDtlsVoList"));
            return status(1).put("searchBLDtls", new JSONArray().put(found));
        });
        s.on(Config.URLINVOICEREQUESTDETAILS, request -> {
            JSONObject session = request.getJSONObject("blInfoVo");
            JSONObject bl = bl(s, session, session.optString("encBlInfoId"));
            if (bl == null) {
                return failure("BL not found.");
            }
            String id = request.getJSONObject("blInvReqVo").optString("encBlInvReqId");
            JSONObject req = named(rows(s, "invRequests", "encBlInfoId", bl.getString("encBlInfoId")), "encBlInvReqId", id);
            if (req == null && !id.isEmpty()) {
                return failure("Invoice request not found.");
            }
            return status(1).put("blInfoVo", blInfoVo(s, bl)).put("blInvReqVo", req == null ? new JSONObject() : invReqVo(s, req));
        });
        s.on(Config.URLISCONSIGNEE, request -> {
            JSONObject liner = s.find("liners", "bnfId", request.optString("bnfId"));
            return liner == null ? failure("Liner not found.") : status(1).put("blInfoVo", liner.getJSONObject("consigneeFlags"));
        });
        s.on(Config.URLGETBOOKINGLINENO, request -> {
            JSONObject liner = s.find("liners", "bnfId", request.optString("bnfId"));
            if (liner == null) {
                return failure("Liner not found.");
            }
            JSONArray booking = new JSONArray();
            for (JSONObject l : liners(s, request.optString("locId"))) {
                if (contains(liner.getJSONArray("bookLinIds"), l.getString("bnfId"))) {
                    booking.put(pick(l, "bnfId", "bnfNm"));
                }
            }
            return status(1).put("bookLinList", booking);
        });
        s.on(Config.URLCANCEL, request -> {
            JSONObject req = invRequest(s, request);
            boolean cancelled = req != null && req.getString("status").equals("INV_REQ");
            if (cancelled) {
                step(s, req, "CANCELLED", request.getJSONObject("blInfoVo").optString("loginId"));
            }
            return status(1).put("cancelledSuccessfully", cancelled);
        });
        s.on(Config.URLINVDROPDOWN, request -> status(1).put("bnfNmList", linerList(s, request.optString("locId"))));
        s.on(Config.URLINVOICEREQUESTList, request -> {
            JSONObject session = request.getJSONObject("blInfoVo");
            String code = request.getJSONObject("blInvReqVo").optString("status");
            JSONArray grid = new JSONArray();
            for (JSONObject[] found : filtered(s, "invRequests", session, code)) {
                JSONObject r = found[0];
                JSONObject bl = found[1];
                JSONObject statusOf = s.find("invReqStatuses", "code", r.getString("status"));
                JSONObject booking = s.find("liners", "bnfId", bl.getString("bookLinId"));
                grid.put(pick(bl, "encBlInfoId", "blNo", "jobNo", "bnfId", "bookLinId")
                        .put("encBlInvReqId", r.get("encBlInvReqId")).put("usrNm", r.get("usrNm"))
                        .put("additionalInfo", r.get("additionalInfo")).put("blInvReqDt", date(r))
                        .put("status", statusOf.get("label")).put("colorCode", statusOf.get("colorCode"))
                        .put("bnfNm", linerNm(s, bl)).put("bookLinNm", booking == null ? "" : booking.get("bnfNm"))
                        .put("locNm", locNm(s, bl)));
            }
            return status(1).put("blInfoGridJsonData", grid.toString());
        });
        s.on(Config.URLINVHISTORY, request -> {
            JSONObject req = invRequest(s, request);
            JSONArray history = new JSONArray();
            for (JSONObject h : req == null ? new ArrayList<JSONObject>() : each(req.getJSONArray("history"))) {
                history.put(pick(h, "status", "linerStatus", "requestedBy", "mdUsr", "contactNo", "mdUsrNm").put("mdTs", date(h) + " " + h.get("time")));
            }
            return status(1).put("invHistoryList", history);
        });
        s.on(Config.URLINVREQ, request -> {
            JSONObject session = request.getJSONObject("blInfoVo");
            if (s.find("liners", "bnfId", session.optString("bnfId")) == null || session.optString("blNo").trim().isEmpty()) {
                return failure("Liner and BL No are required.");
            }
            boolean known = blByNo(s, session.optString("blNo"), session.optString("pyrId"), session.optString("locId")) != null;
            JSONObject bl = blFor(s, session, "");
            JSONArray requests = s.list("invRequests");
            String n = String.valueOf(requests.length() + 1);
            JSONObject req = new JSONObject().put("encBlInvReqId", "INVR" + n).put("encBlInfoId", bl.get("encBlInfoId"))
                    .put("blInvReqId", n).put("blInvReqNo", String.format("IR-%04d", requests.length() + 1))
                    .put("usrNm", session.optString("loginId")).put("status", known ? "INV_REQ" : "AWAITING_IGM").put("daysAgo", 0)
                    .put("blInvRelDt", "").put("doExt", "").put("additionalInfo", "").put("hblCount", "").put("validTill", "")
                    .put("remarks", "").put("invInNmOf", "").put("freeDays", false).put("doExtFlg", false)
                    .put("highSeaSales", false).put("others", false)
                    .put("attIds", new JSONArray()).put("blCntDtlsVoList", new JSONArray()).put("history", new JSONArray());
            requests.put(req);
            fill(s, req, request.getJSONObject("blInvReqVo"), session.optString("loginId"));
            return status(1).put("createSuccessFlag", true);
        });
        s.on(Config.URLINVREREQ, request -> {
            JSONObject req = invRequest(s, request);
            if (req == null) {
                return failure("Invoice request not found.");
            }
            req.put("status", "INV_REQ");
            fill(s, req, request.getJSONObject("blInvReqVo"), request.getJSONObject("blInfoVo").optString("loginId"));
            return status(1).put("createSuccessFlag", true);
        });
        s.on(Config.URLDISCLAIMER, request -> {
            JSONObject liner = s.find("liners", "bnfId", request.optString("bnfId"));
            return liner == null ? failure("Liner not found.") : status(1).put("disclaimer", liner.opt("disclaimer"));
        });
        s.on(Config.URLISAPIBLNOEXIST, request -> {
            String blNo = request.optString("blNo").trim();
            boolean known = blByNo(s, blNo, request.optString("pyrId"), request.optString("locId")) != null;
            return status(1).put("isBLNoExist", known)
                    .put("msg", known ? "" : "BL No " + blNo + " is not in the IGM yet. We can notify you once it is filed.");
        });
        s.on(Config.URLBLIGMNOTIFICATION, request -> {
            s.list("igmWatches").put(pick(request, "loginId", "pyrId", "locId", "bnfId", "blNo"));
            return status(1).put("msg", "You will be notified once the IGM of BL No " + request.optString("blNo") + " is filed.");
        });

        s.on(Config.URLDOREQUESTLIST, request -> {
            String paid = request.getJSONObject("blSubmitVo").optString("odexPymtDtls");
            String subLoc = request.getJSONObject("blSubmitVo").optString("subLocId");
            JSONArray grid = new JSONArray();
            for (JSONObject[] found : filtered(s, "doRequests", request, request.optString("status"))) {
                JSONObject r = found[0];
                JSONObject bl = found[1];
                if ((paid.isEmpty() || paid.equals(r.getBoolean("odexPymt") ? "Y" : "N"))
                        && (subLoc.isEmpty() || subLoc.equals(r.optString("subLocId")))) {
                    JSONObject statusOf = s.find("doReqStatuses", "codeId", r.getString("status"));
                    grid.put(pick(bl, "encBlInfoId", "blNo").put("encBlSubmitId", r.get("encBlSubmitId"))
                            .put("bnfNm", linerNm(s, bl))
                            .put("status", statusOf.get("description")).put("colorCode", statusOf.get("colorCode"))
                            .put("blSubmitDt", date(r)).put("isOdexPymt", r.getBoolean("odexPymt") ? "Yes" : "No")
                            .put("blDropLoc", subLocNm(s, bl, r)));
                }
            }
            return status(1).put("doRequestView", new JSONObject().put("blSubmitVo", new JSONObject().put("blSubmitGridData", grid.toString())))
                    .put("bnfNmList", linerList(s, request.optString("locId")))
                    .put("blDocStatusList", picks(s.list("doReqStatuses"), "codeId", "description"));
        });
        s.on(Config.URLSUBLOC, request -> {
            JSONObject liner = s.find("liners", "bnfId", request.optString("bnfId"));
            JSONArray subLocs = new JSONArray();
            for (JSONObject sub : liner == null ? new ArrayList<JSONObject>() : each(liner.getJSONArray("subLocs"))) {
                if (sub.getString("locId").equals(request.optString("locId"))) {
                    subLocs.put(pick(sub, "mstSubLocId", "subLocNm"));
                }
            }
            return status(1).put("subLocId", subLocs);
        });
        s.on(Config.URLDOREQUESTDETAILS, request -> {
            JSONObject r = doRequest(s, request);
            JSONObject bl = r == null ? null : bl(s, request, r.getString("encBlInfoId"));
            if (bl == null) {
                return failure("DO request not found.");
            }
            JSONArray paid = new JSONArray();
            // A row for each of the BL's invoices in each of its payments.
            for (JSONObject p : r.getBoolean("odexPymt") ? payments(s, bl) : new ArrayList<JSONObject>()) {
                JSONObject view = Pay.view(s, p);
                for (JSONObject line : each(p.getJSONArray("pymtInvDtlsVoList"))) {
                    if (line.getString("encPymtTpId").equals(bl.getString("encBlInfoId"))) {
                        paid.put(pick(view, "bnkRefNo", "bnkNm", "status", "pymtDt").put("invNo", line.get("invNo"))
                                .put("totalInvAmt", line.get("invAmt")).put("totalTdsAmt", line.get("tdsAmt"))
                                .put("totalPayAmt", line.get("pymtAmt")).put("remarks", line.get("pyrRmrks")));
                    }
                }
            }
            JSONObject submit = pick(r, "runnerBoy", "mobNo", "countryCode", "stuffTp", "cargoTp", "remarks",
                    "pymtDtlsGridData", "blSubmitGridData", "doExtFlg", "odexPymt", "advncBlSubmit")
                    .put("stuffTpNm", code(s, "deStuffingTypes", r.getString("stuffTp")))
                    .put("cargoTpNm", code(s, "cargoTypes", r.getString("cargoTp")))
                    .put("sublocNm", subLocNm(s, bl, r))
                    .put("status", s.find("doReqStatuses", "codeId", r.getString("status")).get("description"));
            return status(1).put("blInfoVo", pick(bl, "blNo", "bnfId").put("locNm", locNm(s, bl))
                    .put("deliveryTpDesc", code(s, "deStuffingTypes", bl.getString("deliveryTp")))
                    .put("pymtDataGrid", paid.toString()).put("blSubmitVo", submit));
        });
        s.on(Config.URLDOREQUESTHISTORY, request -> {
            JSONObject r = doRequest(s, request);
            JSONArray history = new JSONArray();
            for (JSONObject h : r == null ? new ArrayList<JSONObject>() : each(r.getJSONArray("history"))) {
                history.put(pick(h, "status", "requestedBy").put("statusDt", date(h) + " " + h.get("time"))
                        .put("blNo", s.find("bls", "encBlInfoId", r.getString("encBlInfoId")).get("blNo")).put("cntnrNo", ""));
            }
            return status(1).put("BLInfoByBLNo", new JSONObject().put("blSubmitVo",
                    new JSONObject().put("bnfBLSubmitStatusVoList", history)));
        });
        s.on(Config.URLDODROPDOWN, request -> status(1).put("bnfNmList", linerList(s, request.optString("locId")))
                .put("cargoTp", s.list("cargoTypes")).put("deStuffingTp", s.list("deStuffingTypes")));
        s.on(Config.URLPYMTNONODEX, request -> {
            JSONObject liner = s.find("liners", "bnfId", request.optString("bnfId"));
            return liner == null ? failure("Liner not found.") : status(1).put("isPymtNotOdexViaReq", liner.getBoolean("isPymtNotOdexViaReq"));
        });
        s.on(Config.URLDOBLINFOBYBLNO, request -> {
            JSONObject bl = blByNo(s, request.optString("blNo"), request.optString("pyrId"), null);
            JSONObject info = new JSONObject().put("bnfId", JSONObject.NULL).put("deliveryTp", JSONObject.NULL).put("deliveryTpDesc", JSONObject.NULL);
            if (bl != null) {
                info = pick(bl, "bnfId", "deliveryTp").put("deliveryTpDesc", code(s, "deStuffingTypes", bl.getString("deliveryTp")));
            }
            return status(1).put("BLInfoByBLNo", info);
        });
        s.on(Config.URLDOCBYSTUFFTP, request -> {
            JSONObject types = request.getJSONObject("blSubmitVo");
            return status(1).put("blInfoVo", new JSONObject().put("blSubmitVo", new JSONObject()
                    .put("blSubmitGridData", documents(s, types.optString("stuffTp"), types.optString("cargoTp")))));
        });
        s.on(Config.URLDONEWREQ, request -> {
            if (s.find("liners", "bnfId", request.optString("bnfId")) == null || request.optString("blNo").trim().isEmpty()) {
                return failure("Liner and BL No are required.");
            }
            JSONObject vo = request.getJSONObject("blSubmitVo");
            JSONObject bl = blFor(s, request, vo.optString("stuffTp"));
            JSONArray requests = s.list("doRequests");
            JSONObject r = pick(vo, "runnerBoy", "countryCode", "mobNo", "stuffTp", "cargoTp", "remarks", "pymtDtlsGridData")
                    .put("encBlSubmitId", "BLS" + (requests.length() + 1)).put("encBlInfoId", bl.get("encBlInfoId"))
                    .put("daysAgo", 0).put("status", "REQUESTED").put("subLocId", vo.optString("subLocId"))
                    .put("blSubmitGridData", vo.optString("blSubmitGridData"))
                    .put("doExtFlg", vo.optBoolean("doExtFlg")).put("odexPymt", vo.optBoolean("odexPymt"))
                    .put("advncBlSubmit", vo.optBoolean("advncBlSubmit"))
                    .put("history", new JSONArray().put(new JSONObject().put("status", "REQUESTED")
                            .put("requestedBy", request.optString("loginId")).put("daysAgo", 0).put("time", now())));
            requests.put(r);
            return status(1).put("createSuccessFlag", true);
        });
        s.on(Config.URLDOVIEW, request -> {
            String blNo = request.optString("srchBlNo").trim();
            String status = request.optString("status");
            JSONArray grid = new JSONArray();
            for (JSONObject bl : each(s.list("bls"))) {
                for (JSONObject d : visible(bl, request) && (blNo.isEmpty() || blNo.equalsIgnoreCase(bl.getString("blNo")))
                        ? each(bl.getJSONArray("dos")) : new ArrayList<JSONObject>()) {
                    if ((status.isEmpty() || status.equalsIgnoreCase(d.getString("doStatus"))) && inRange(d, request)) {
                        grid.put(pick(bl, "jobNo", "blNo", "encBlInfoId").put("bnfNm", linerNm(s, bl))
                                .put("doNo", d.get("doNo")).put("doDt", date(d)).put("validityDt", d.get("validTill"))
                                .put("doStatus", d.get("doStatus")).put("status", d.get("doStatus"))
                                .put("cfsNm", d.get("cfsNm")).put("colorCode", d.get("colorCode")));
                    }
                }
            }
            return status(1).put("blInfoGridJsonData", grid.toString());
        });
        s.on(Config.URLDOVIEWDETAILS, request -> {
            JSONObject bl = bl(s, request, request.optString("encBlInfoId"));
            if (bl == null) {
                return failure("BL not found.");
            }
            return status(1).put("ViewDO", pick(bl, "blNo", "jobNo", "encBlInfoId")
                    .put("bnfNm", linerNm(s, bl)).put("blDOVoList", doVos(s, bl)));
        });
    }

    // Finding records.

    private static List<JSONObject> rows(StandInServer s, String name, String key, String value) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : each(s.list(name))) {
            if (row.optString(key).equals(value)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * The requests of a list, the last added first, each with its BL, that the session may see and
     * that fit the filter's liner, BL number and dates, and the status unless it is empty.
     */
    private static List<JSONObject[]> filtered(StandInServer s, String name, JSONObject filter, String status) throws JSONException {
        List<JSONObject[]> found = new ArrayList<>();
        for (JSONObject r : each(s.list(name))) {
            JSONObject bl = bl(s, filter, r.getString("encBlInfoId"));
            if (bl != null && matches(bl, filter) && (status.isEmpty() || status.equals(r.getString("status"))) && inRange(r, filter)) {
                found.add(0, new JSONObject[]{r, bl});
            }
        }
        return found;
    }

    private static boolean contains(JSONArray values, String value) throws JSONException {
        for (int i = 0; i < values.length(); i++) {
            if (values.getString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** The BL's invoices, the records that Pay pays. */
    private static JSONArray invoices(StandInServer s, JSONObject bl) throws JSONException {
        return new JSONArray(rows(s, "pymtInvoices", "encBlInfoId", bl.getString("encBlInfoId")));
    }

    /** The payments of the BL's company and location that are made for the BL or one of its invoices. */
    private static List<JSONObject> payments(StandInServer s, JSONObject bl) throws JSONException {
        List<JSONObject> payments = new ArrayList<>();
        for (JSONObject p : each(s.list("payments"))) {
            boolean forBl = p.getString("blNo").equalsIgnoreCase(bl.getString("blNo"));
            for (JSONObject line : each(p.getJSONArray("pymtInvDtlsVoList"))) {
                forBl |= line.getString("encPymtTpId").equals(bl.getString("encBlInfoId"));
            }
            if (forBl && visible(bl, p)) {
                payments.add(p);
            }
        }
        return payments;
    }

    /** Whether the company and location of the session own the BL. */
    private static boolean visible(JSONObject bl, JSONObject session) throws JSONException {
        return bl.getString("pyrId").equals(session.optString("pyrId")) && bl.getString("locId").equals(session.optString("locId"));
    }

    /** The BL with the id, if the session may see it. */
    private static JSONObject bl(StandInServer s, JSONObject session, String encBlInfoId) throws JSONException {
        JSONObject bl = s.find("bls", "encBlInfoId", encBlInfoId);
        return bl != null && visible(bl, session) ? bl : null;
    }

    /** The company's BL with the number, at the location unless locId is null. */
    private static JSONObject blByNo(StandInServer s, String blNo, String pyrId, String locId) throws JSONException {
        for (JSONObject bl : each(s.list("bls"))) {
            if (bl.getString("blNo").equalsIgnoreCase(blNo.trim()) && bl.getString("pyrId").equals(pyrId)
                    && (locId == null || bl.getString("locId").equals(locId))) {
                return bl;
            }
        }
        return null;
    }

    /** Whether the BL fits a list's liner and BL number filters, each left out or empty for all. */
    private static boolean matches(JSONObject bl, JSONObject filter) throws JSONException {
        String bnfId = filter.optString("bnfId");
        String blNo = filter.optString("blNo").trim();
        return (bnfId.isEmpty() || bnfId.equals(bl.getString("bnfId"))) && (blNo.isEmpty() || blNo.equalsIgnoreCase(bl.getString("blNo")));
    }

    /** The BL that a new request names, added for the company and location when it is not known yet. */
    private static JSONObject blFor(StandInServer s, JSONObject session, String deliveryTp) throws JSONException {
        String blNo = session.getString("blNo").trim().toUpperCase();
        JSONObject bl = blByNo(s, blNo, session.optString("pyrId"), session.optString("locId"));
        if (bl == null) {
            JSONArray bls = s.list("bls");
            bl = pick(session, "pyrId", "locId", "bnfId").put("encBlInfoId", "BLI" + (bls.length() + 1)).put("blNo", blNo)
                    .put("deliveryTp", deliveryTp).put("jobNo", "").put("mblNo", "").put("customerId", "").put("linRefNo", "")
                    .put("bookLinId", "").put("consigneeNm", "")
                    .put("blRcptVoList", new JSONArray()).put("dos", new JSONArray());
            bls.put(bl);
        }
        return bl;
    }

    /** The invoice request that blInvReqVo names, of the BL that blInfoVo names, if the session may see it. */
    private static JSONObject invRequest(StandInServer s, JSONObject request) throws JSONException {
        JSONObject session = request.getJSONObject("blInfoVo");
        JSONObject req = s.find("invRequests", "encBlInvReqId", request.getJSONObject("blInvReqVo").optString("encBlInvReqId"));
        return req != null && bl(s, session, req.getString("encBlInfoId")) != null
                && req.getString("encBlInfoId").equals(session.optString("encBlInfoId")) ? req : null;
    }

    /** The DO request of the BL that blSubmitVo names, or else the BL's last one. */
    private static JSONObject doRequest(StandInServer s, JSONObject request) throws JSONException {
        return named(rows(s, "doRequests", "encBlInfoId", request.optString("encBlInfoId")), "encBlSubmitId",
                request.getJSONObject("blSubmitVo").optString("encBnfBlSubmitId"));
    }

    /** The row whose key has the id, or the last row when the id is empty; null when none. */
    private static JSONObject named(List<JSONObject> rows, String key, String id) throws JSONException {
        JSONObject found = null;
        for (JSONObject row : rows) {
            if (id.isEmpty() || id.equals(row.getString(key))) {
                found = row;
            }
        }
        return found;
    }

    // Dates.

    private static String date(JSONObject record) throws JSONException {
        return LocalDate.now().minusDays(record.getInt("daysAgo")).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
    }

    private static String now() {
        return LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm"));
    }

    /** Whether the record's date lies in the filter's fromDt..toDt, each left out or empty for no limit. */
    private static boolean inRange(JSONObject record, JSONObject filter) throws JSONException {
        LocalDate day = LocalDate.now().minusDays(record.getInt("daysAgo"));
        String from = filter.optString("fromDt");
        String to = filter.optString("toDt");
        return (from.isEmpty() || !day.isBefore(LocalDate.parse(from, DAY))) && (to.isEmpty() || !day.isAfter(LocalDate.parse(to, DAY)));
    }

    // Reply shapes.

    private static JSONArray picks(JSONArray rows, String... keys) throws JSONException {
        JSONArray picked = new JSONArray();
        for (JSONObject row : each(rows)) {
            picked.put(pick(row, keys));
        }
        return picked;
    }

    private static JSONArray linerList(StandInServer s, String locId) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject liner : liners(s, locId)) {
            list.put(pick(liner, "bnfId", "bnfNm"));
        }
        return list;
    }

    private static List<JSONObject> liners(StandInServer s, String locId) throws JSONException {
        List<JSONObject> liners = new ArrayList<>();
        for (JSONObject liner : each(s.list("liners"))) {
            if (contains(liner.getJSONArray("locIds"), locId)) {
                liners.add(liner);
            }
        }
        return liners;
    }

    private static Object linerNm(StandInServer s, JSONObject bl) throws JSONException {
        return s.find("liners", "bnfId", bl.getString("bnfId")).get("bnfNm");
    }

    private static Object locNm(StandInServer s, JSONObject bl) throws JSONException {
        return s.find("locations", "locId", bl.getString("locId")).get("locNm");
    }

    /** The description of a code in a code list, or "" for none. */
    private static Object code(StandInServer s, String list, String codeId) throws JSONException {
        JSONObject code = s.find(list, "codeId", codeId);
        return code == null ? "" : code.get("description");
    }

    private static Object subLocNm(StandInServer s, JSONObject bl, JSONObject doRequest) throws JSONException {
        for (JSONObject sub : each(s.find("liners", "bnfId", bl.getString("bnfId")).getJSONArray("subLocs"))) {
            if (sub.getString("mstSubLocId").equals(doRequest.optString("subLocId"))) {
                return sub.get("subLocNm");
            }
        }
        return "";
    }

    /** The record's attachments, without their content. */
    private static JSONArray atts(StandInServer s, JSONObject record) throws JSONException {
        JSONArray atts = new JSONArray();
        JSONArray ids = record.getJSONArray("attIds");
        for (int i = 0; i < ids.length(); i++) {
            atts.put(pick(s.find("attachments", "encAttDtlsId", ids.getString(i)), "encAttDtlsId", "attTitle", "attNm", "attDesc"));
        }
        return atts;
    }

    private static JSONObject invoice(StandInServer s, JSONObject inv) throws JSONException {
        return pick(inv, "invInfoId", "invNo", "invDt", "validTill", "invTp", "billToParty", "status", "remarks", "invCategory",
                "partialPymt", "totalTdsAmt", "totalPymtAmt", "pymtTp", "encInvInfoId", "cntDtlsVoList")
                .put("totalInvAmt", inv.get("invAmt")).put("attDtlsVoList", atts(s, inv));
    }

    private static JSONObject blInfoVo(StandInServer s, JSONObject bl) throws JSONException {
        JSONArray invoices = new JSONArray();
        for (JSONObject inv : each(invoices(s, bl))) {
            invoices.put(invoice(s, inv));
        }
        return pick(bl, "encBlInfoId", "bnfId", "jobNo", "blNo", "mblNo", "customerId", "linRefNo", "bookLinId", "deliveryTp", "consigneeNm")
                .put("bnfNm", linerNm(s, bl)).put("locNm", locNm(s, bl))
                .put("invInfoVoList", invoices).put("blInvReqVoList", invReqVos(s, bl));
    }

    private static JSONArray invReqVos(StandInServer s, JSONObject bl) throws JSONException {
        JSONArray vos = new JSONArray();
        for (JSONObject r : rows(s, "invRequests", "encBlInfoId", bl.getString("encBlInfoId"))) {
            vos.put(invReqVo(s, r));
        }
        return vos;
    }

    private static JSONObject invReqVo(StandInServer s, JSONObject req) throws JSONException {
        JSONArray invoices = new JSONArray();
        for (JSONObject inv : rows(s, "pymtInvoices", "encBlInvReqId", req.getString("encBlInvReqId"))) {
            invoices.put(invoice(s, inv));
        }
        return pick(req, "encBlInvReqId", "blInvReqId", "blInvReqNo", "blInvRelDt", "doExt", "additionalInfo", "consigneeNm", "gstNo",
                "address", "contactNo", "emailId", "storageChargeDays", "hblCount", "validTill", "remarks", "invInNmOf",
                "freeDays", "doExtFlg", "highSeaSales", "others", "blCntDtlsVoList")
                .put("blInvReqDt", date(req)).put("status", s.find("invReqStatuses", "code", req.getString("status")).get("label"))
                .put("blAttDtlsVoList", atts(s, req)).put("invInfoVoList", invoices);
    }

    private static JSONArray doVos(StandInServer s, JSONObject bl) throws JSONException {
        JSONArray dos = new JSONArray();
        for (JSONObject d : each(bl.getJSONArray("dos"))) {
            dos.put(pick(d, "encBLDOId", "doNo", "validTill", "doStatus", "cfsCode", "cfsNm", "itemNo", "igmNo", "emaptyCardNm",
                    "emptyYard", "cntDtlsVoList").put("doDt", date(d)).put("attDtlsVoList", atts(s, d)));
        }
        return dos;
    }

    /** The documents a DO request needs for the two types, as the XML grid the app draws. */
    private static String documents(StandInServer s, String stuffTp, String cargoTp) throws JSONException {
        StringBuilder xml = new StringBuilder("<rows>");
        int n = 0;
        for (JSONObject doc : each(s.list("doDocuments"))) {
            if (contains(doc.getJSONArray("stuffTps"), stuffTp) && contains(doc.getJSONArray("cargoTps"), cargoTp)) {
                xml.append("<row id='").append(n).append("'><cell>0</cell><cell>").append(++n).append("</cell><cell>")
                        .append(doc.getString("name")).append("</cell><cell>").append(doc.getBoolean("mandatory") ? 1 : 0)
                        .append("</cell><cell></cell><cell>").append(doc.getString("docId")).append("</cell></row>");
            }
        }
        return xml.append("</rows>").toString();
    }

    // Changes.

    /** Takes a new or edited request's consignee, containers and attachments, and logs the step. */
    private static void fill(StandInServer s, JSONObject req, JSONObject vo, String loginId) throws JSONException {
        for (String key : new String[]{"consigneeNm", "gstNo", "address", "contactNo", "emailId", "storageChargeDays"}) {
            req.put(key, vo.optString(key));
        }
        for (JSONObject cnt : each(vo.optJSONArray("blCntDtlsVoList"))) {
            req.getJSONArray("blCntDtlsVoList").put(pick(cnt, "cntNo", "cntSize", "validTill"));
        }
        JSONArray files = s.list("attachments");
        for (JSONObject att : each(vo.optJSONArray("blAttDtlsVoList"))) {
            String id = "ATT" + (files.length() + 1);
            files.put(pick(att, "attTitle", "attNm", "attDesc").put("encAttDtlsId", id));
            s.keepDocument(id, att.optString("attByteArr"));
            req.getJSONArray("attIds").put(id);
        }
        step(s, req, req.getString("status"), loginId);
    }

    /** Gives the invoice request the status and adds the step to its history. */
    private static void step(StandInServer s, JSONObject req, String code, String loginId) throws JSONException {
        req.put("status", code);
        req.getJSONArray("history").put(new JSONObject().put("status", code)
                .put("linerStatus", s.find("invReqStatuses", "code", code).get("label")).put("requestedBy", loginId)
                .put("daysAgo", 0).put("time", now()).put("mdUsr", loginId).put("mdUsrNm", loginId).put("contactNo", req.optString("contactNo")));
    }
}
