/*
 * The stand-in backend's paths for eVGM: the request list, view, history, send to liner and
 * cancellation, the add/edit form's pick lists and look-ups (shipping lines, vessels, voyages and
 * cut-offs, shippers and their documents, booking numbers, weighbridge data by container), saving
 * and editing a request, and the download of its documents. Part of the stand-in in StandInServer.
 * Dates in the records are kept as days before today ("daysAgo"), so the list's default window of
 * yesterday to today always holds the recent requests.
 */
package backend;

import static backend.StandInServer.each;
import static backend.StandInServer.failure;
import static backend.StandInServer.pick;
import static backend.StandInServer.status;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import odex.co.odex.utility.Config;

class Vgm {

    /** The form's keys that a save or an edit stores on the request. */
    private static final String[] FORM = {"bnfId", "vesselNm", "voyageNo", "bookNo", "handoverLoc", "shipperTp",
            "shipperNm", "shipRegNo", "shipRegTP", "requestedBy", "designation", "mobNo", "vgmEvalMethod", "cntnrNo",
            "cntnrSize", "cntnrTp", "cargoTp", "cscPlateMaxWtLimit", "cscPlateMaxWtUom", "cargoWt", "cargoWtUom",
            "tareWt", "tareWtUom", "totWt", "totWtUom", "imoNo1", "unNo1", "weighBridgeRegNo", "weighBridgeAddrLn1",
            "weighBridgeAddrLn2", "weighBridgeAddrLn3", "weighBridgeNm", "weighBridgeSlipNo", "weighBridgeWtTs",
            "shipperId"};

    static void register(StandInServer s) {
        s.on(Config.URLVGM, request -> {
            Date from = date(request.optString("fromDt"));
            Date to = date(request.optString("toDt"));
            JSONArray rows = new JSONArray();
            for (JSONObject vgm : each(s.list("vgmRequests"))) {
                Date day = date(day(vgm.getInt("daysAgo")));
                if (vgm.getString("pyrId").equals(request.optString("pyrId"))
                        && vgm.getString("locId").equals(request.optString("locId"))
                        && !day.before(from) && !day.after(to)
                        && (request.optString("status").isEmpty() || vgm.getString("status").equalsIgnoreCase(request.optString("status")))
                        && contains(vgm, request, "cntnrNo") && contains(vgm, request, "bookNo")) {
                    rows.put(pick(vgm, "encVgmId", "bnfNm", "status", "bookNo", "cntnrNo", "totWt")
                            .put("colorCode", s.records.getJSONObject("vgmStatusColors").getString(vgm.getString("status"))));
                }
            }
            return status(1).put("vgmRequestList", rows);
        });
        s.on(Config.URLVGMDetils, request -> {
            JSONObject vgm = s.find("vgmRequests", "encVgmId", request.optString("encVgmId"));
            if (vgm == null) {
                return failure("eVGM not found.");
            }
            JSONObject data = new JSONObject(vgm.toString());
            data.remove("history");
            JSONObject payer = s.find("vgmPayers", "pyrId", vgm.getString("pyrId"));
            JSONObject shipper = s.find("vgmShippers", "pyrId", vgm.optString("shipperId"));
            for (String count : new String[]{"vgmCommonAvlCount", "vgmTpAvlCount", "vgmSelfAvlCount"}) {
                data.put(count, payer.getString(count));
            }
            return status(1).put("vgmData", data
                    .put("colorCode", s.records.getJSONObject("vgmStatusColors").getString(vgm.getString("status")))
                    .put("locNm", s.find("locations", "locId", vgm.getString("locId")).getString("locNm"))
                    .put("vgmSelfReqCount", shipper == null ? JSONObject.NULL : shipper.get("reqCount"))
                    .put("vgmSelfUsedCount", shipper == null ? JSONObject.NULL : shipper.get("usedCount")));
        });
        s.on(Config.URLVGMHISTORY, request -> {
            JSONObject vgm = s.find("vgmRequests", "encVgmId", request.optString("encVgmId"));
            if (vgm == null) {
                return failure("eVGM not found.");
            }
            JSONArray rows = new JSONArray();
            for (JSONObject change : each(vgm.getJSONArray("history"))) {
                rows.put(pick(change, "status", "statChngUsr").put("statChngDt", day(change.getInt("daysAgo"))));
            }
            return status(1).put("vgmReqStatVoList", rows);
        });
        s.on(Config.URLVGMSENDTOLINER, request -> {
            JSONObject vgm = s.find("vgmRequests", "encVgmId", request.optString("encVgmId"));
            if (vgm == null || !vgm.getString("status").equals("PENDING")) {
                return status(1).put("msg", "Only a pending eVGM can be sent to the liner.");
            }
            change(vgm, "REQUESTED", request);
            return status(1).put("changeStatus", "REQUESTED").put("msg", "")
                    .put("sendToLinerSuccessfully", true).put("statusChngSuccessFlag", true);
        });
        s.on(Config.URLVGMCANCELLATION, request -> {
            JSONObject vgm = s.find("vgmRequests", "encVgmId", request.optString("encVgmId"));
            String status = vgm == null ? "" : vgm.getString("status");
            if (!status.equals("REQUESTED") && !status.equals("VERIFIED")) {
                return status(1).put("statusChngSuccessFlag", false).put("msg", "This eVGM can't be cancelled.");
            }
            vgm.put("shipperRmrks", request.optString("shipperRmrks"));
            change(vgm, status.equals("VERIFIED") ? "REQUEST_FOR_CANCELLATION" : "CANCELLED", request);
            return status(1).put("statusChngSuccessFlag", true);
        });
        s.on(Config.URLVGMLOAD, request -> {
            JSONObject payer = s.find("vgmPayers", "pyrId", request.optString("pyrId"));
            if (payer == null) {
                return failure("eVGM is not set up for this company.");
            }
            JSONObject reply = new JSONObject().put("vgmRequestVo", pick(payer, "shipperTp", "requestedBy", "designation",
                    "mobNo", "shipRegTP", "shipRegNo", "vgmEvalMethod", "isPyrVGMConfig", "vgmCommonAvlCount"));
            JSONArray lines = new JSONArray();
            for (JSONObject line : each(s.list("vgmShippingLines"))) {
                lines.put(pick(line, "mstBnfId", "bnfNm"));
            }
            JSONObject codes = s.records.getJSONObject("vgmCodes");
            for (java.util.Iterator<String> lists = codes.keys(); lists.hasNext(); ) {
                String list = lists.next();
                reply.put(list, codes.get(list));
            }
            return reply.put("bnfNmList", lines);
        });
        s.on(Config.URLVGMVSAVESHIPPERDTLS, request -> {
            JSONObject payer = s.find("vgmPayers", "pyrId", request.optString("pyrId"));
            for (String key : new String[]{"requestedBy", "designation", "mobNo"}) {
                payer.put(key, request.optString(key));
            }
            return status(1).put("isSaved", true);
        });
        s.on(Config.URLVGMVSHIPPER, request -> {
            JSONArray shippers = new JSONArray();
            String pyrId = request.optString("pyrId");
            for (JSONObject shipper : each(s.list("vgmShippers"))) {
                // A payer is its own shipper; a third-party shipper names the payer acting for it.
                if (shipper.optString(request.optString("shipperTp").equals("S") ? "pyrId" : "agentPyrId").equals(pyrId)) {
                    shippers.put(pick(shipper, "pyrId", "pyrNm"));
                }
            }
            return status(1).put("shipperList", shippers);
        });
        s.on(Config.URLVGMVSHIPPERDOC, request -> {
            JSONObject shipper = s.find("vgmShippers", "pyrId", request.optString("shipperId"));
            if (shipper == null) {
                return failure("Shipper not found.").put("pyrVo", new JSONObject());
            }
            return status(1).put("pyrVo", pick(shipper, "docNo", "docTp", "reqCount", "usedCount", "method2Acc"));
        });
        s.on(Config.URLSHIPPERATTACHMENT, request -> {
            JSONObject shipper = s.find("vgmShippers", "pyrId", request.optString("shipperId"));
            if (shipper == null || !shipper.has("authDoc")) {
                return failure("No authorisation document for this shipper.");
            }
            return status(1).put("vgmTpAccessVo", shipper.getJSONObject("authDoc"));
        });
        s.on(Config.URLVGMVESSELDROPDOWN, request -> {
            JSONObject line = s.find("vgmShippingLines", "mstBnfId", request.optString("bnfId"));
            JSONArray vessels = new JSONArray();
            for (JSONObject vessel : each(line.getJSONArray("vessels"))) {
                vessels.put(pick(vessel, "vesselNm"));
            }
            return pick(line, "isVslMndtry", "isWbDataOnly").put("vslList", vessels);
        });
        s.on(Config.URLVGMVOYAGEDROPDOWN, request -> {
            JSONArray voyages = new JSONArray();
            for (JSONObject voyage : voyages(s, request)) {
                voyages.put(pick(voyage, "voyageNo"));
            }
            return new JSONObject().put("vgmVslVoList", voyages);
        });
        s.on(Config.URLVGMVESSELINFO, request -> {
            for (JSONObject voyage : voyages(s, request)) {
                if (voyage.getString("voyageNo").equals(request.optString("voyageNo"))) {
                    return status(1).put("vgmVesselVoList", new JSONArray().put(pick(voyage, "validTo")));
                }
            }
            return failure("No cut-off for this voyage.");
        });
        s.on(Config.URLBKGEXISTS, request -> {
            JSONObject vgm = booked(s, request);
            return status(1).put("encMaxVGMReqId", vgm == null ? "" : vgm.getString("encVgmId"));
        });
        s.on(Config.URLVGMBOOKNOFORMAT, request -> {
            JSONObject line = s.find("vgmShippingLines", "mstBnfId", request.optString("bnfId"));
            return status(1).put("vgmBnfConfigVo", pick(line, "bookNoFormat", "bookNoFormatMsg"));
        });
        s.on(Config.URLVGMGETGROSSWT, request -> {
            for (JSONObject weighing : each(s.list("vgmWeighbridge"))) {
                if (weighing.getString("cntnrNo").equalsIgnoreCase(request.optString("cntnrNo"))
                        && weighing.getString("bnfId").equals(request.optString("bnfId"))) {
                    return status(1).put("vgmRequestVo", weighing);
                }
            }
            return status(1).put("vgmRequestVo", new JSONObject().put("encVgmWbId", ""));
        });
        s.on(Config.URLSAVEVGM, request -> {
            JSONObject vgm = new JSONObject().put("encVgmId", "VGM" + (s.list("vgmRequests").length() + 1))
                    .put("pyrId", request.optString("pyrId")).put("locId", request.optString("locId"))
                    .put("status", "PENDING").put("daysAgo", 0).put("history", new JSONArray());
            String error = store(s, vgm, request);
            if (error != null) {
                return failure(error);
            }
            s.list("vgmRequests").put(vgm);
            change(vgm, "PENDING", request);
            return status(1).put("createSuccessFlag", true).put("id", vgm.getString("encVgmId"));
        });
        s.on(Config.URLEDITVGM, request -> {
            JSONObject vgm = s.find("vgmRequests", "encVgmId", request.optString("encVgmId"));
            if (vgm == null || !vgm.getString("status").equals("PENDING")) {
                return failure("Only a pending eVGM can be edited.");
            }
            String error = store(s, vgm, request);
            if (error != null) {
                return failure(error);
            }
            return status(1).put("updateSuccessFlag", true).put("id", vgm.getString("encVgmId"));
        });
    }

    /**
     * Checks the form and copies it onto the request with its shipping line's name and its
     * documents; gives the error message, or null when stored.
     */
    private static String store(StandInServer s, JSONObject vgm, JSONObject request) throws JSONException {
        JSONObject line = s.find("vgmShippingLines", "mstBnfId", request.optString("bnfId"));
        if (line == null) {
            return "Please select a Shipping Line.";
        }
        // The portal's message keeps its placeholder; the app then asks for the line's format.
        if (!line.isNull("bookNoFormat") && !request.optString("bookNo").matches(line.getString("bookNoFormat"))) {
            return "Booking No. {0} does not match the format of the Shipping Line.";
        }
        for (String key : FORM) {
            vgm.put(key, request.optString(key));
        }
        JSONArray documents = new JSONArray();
        for (JSONObject sent : each(request.optJSONArray("attDtlsVoList"))) {
            String id = sent.optString("encAttDtlsId");
            id = id.isEmpty() ? "VATT" + vgm.getString("encVgmId") + "-" + documents.length() : id;
            documents.put(pick(sent, "attTitle", "attNm").put("encAttDtlsId", id));
            if (sent.has("attByteArr")) {
                s.keepDocument(id, sent.getString("attByteArr"));
            }
        }
        vgm.put("bnfNm", line.getString("bnfNm")).put("attDtlsVoList", documents);
        return null;
    }

    /** The payer's live request for the shipping line and booking number, or null. */
    private static JSONObject booked(StandInServer s, JSONObject request) throws JSONException {
        for (JSONObject vgm : each(s.list("vgmRequests"))) {
            if (vgm.getString("pyrId").equals(request.optString("pyrId"))
                    && vgm.getString("bnfId").equals(request.optString("bnfId"))
                    && vgm.getString("bookNo").equalsIgnoreCase(request.optString("bookNo"))
                    && !vgm.getString("status").equals("CANCELLED")) {
                return vgm;
            }
        }
        return null;
    }

    private static void change(JSONObject vgm, String status, JSONObject request) throws JSONException {
        vgm.put("status", status);
        vgm.getJSONArray("history").put(new JSONObject().put("status", status)
                .put("statChngUsr", request.optString("loginId")).put("daysAgo", 0));
    }

    /** The voyages of the request's vessel on its shipping line. */
    private static Iterable<JSONObject> voyages(StandInServer s, JSONObject request) throws JSONException {
        JSONObject line = s.find("vgmShippingLines", "mstBnfId", request.optString("bnfId"));
        for (JSONObject vessel : each(line.getJSONArray("vessels"))) {
            if (vessel.getString("vesselNm").equals(request.optString("vesselNm"))) {
                return each(vessel.getJSONArray("voyages"));
            }
        }
        return each(null);
    }

    private static boolean contains(JSONObject vgm, JSONObject request, String key) throws JSONException {
        return vgm.getString(key).toUpperCase().contains(request.optString(key).toUpperCase());
    }

    /** The day that many days before today, as dd-MM-yyyy. */
    private static String day(int daysAgo) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return new SimpleDateFormat("dd-MM-yyyy").format(day.getTime());
    }

    private static Date date(String text) throws ParseException {
        return new SimpleDateFormat("dd-MM-yyyy").parse(text);
    }
}
