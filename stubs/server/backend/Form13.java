/*
 * The stand-in backend's paths for eForm-13: the container list and its search (with the vessels
 * and VIA numbers of the search dialog), a request's details, a container's status history and
 * sending a container to the liner. Part of the stand-in in StandInServer. Records: "form13Requests"
 * (each with its attachments, containers and their histories; dates as days before today) and
 * "form13Vessels".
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
import java.util.LinkedHashSet;
import java.util.Set;

import odex.co.odex.utility.Config;

/**
 * Answers the eForm-13 paths from the held records: the list search keeps a request only when
 * payer and location match exactly, vessel, VIA and status match or are left empty, its day falls
 * in the optional picked range, and a container's number contains the uppercased search text. Each
 * list or details row carries its request's ids and a colour chosen by status. Sending to the
 * liner is accepted only for a PENDING container of the same payer; it sets the found container to
 * REQUESTED and adds a history entry with today and the current time.
 */
class Form13 {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final DateTimeFormatter PICKED_DAY = DateTimeFormatter.ofPattern("d-M-yyyy");

    private static final String[] CONTAINER = {"encF13ReqCntnrId", "cntnrNo", "pinNo", "cntnrSize", "iso",
            "agentSealNo", "customSealNo", "weightInMt", "doNo", "shipBillInvNo", "noOfPkg", "odcUnits", "temp",
            "volt", "rightDimensions", "topDimensions", "backDimensions", "leftDimensions", "frontDimensions",
            "chaRemarks", "vehicleNo", "driverLicNo", "driverNm", "haulier", "linerRemarks", "status",
            "form13CntnrAttVo"};

    private static final String[] DETAILS = {"odexRefNo", "fpod", "bnfId", "bnfNm", "bookNo", "locId", "locNm",
            "vesselNm", "viaNo", "shpInstructNo", "terminalCode", "service", "pod", "podNm", "cargoTp", "originNm",
            "mobileNo", "cfsNm", "terminalLoginId", "issueTo", "shipperNm", "chaNo", "chaNm"};

    static void register(StandInServer s) {
        s.on(Config.URLFORM13, request -> {
            JSONObject search = request.getJSONObject("form13RequestVo");
            JSONObject cntnrSearch = request.getJSONObject("f13CntnrVo");
            String cntnrNo = cntnrSearch.optString("srchCntnrNo").toUpperCase();
            JSONArray rows = new JSONArray();
            for (JSONObject req : each(s.list("form13Requests"))) {
                LocalDate day = LocalDate.now().minusDays(req.getInt("daysAgo"));
                if (!req.getString("pyrId").equals(search.optString("pyrId"))
                        || !req.getString("locId").equals(search.optString("srchlocId"))
                        || !matches(req.getString("vesselNm"), search.optString("srchVslNm"))
                        || !matches(req.getString("viaNo"), search.optString("srchViaNo"))
                        || !search.optString("srchFrmDt").isEmpty() && day.isBefore(picked(search.getString("srchFrmDt")))
                        || !search.optString("srchToDt").isEmpty() && day.isAfter(picked(search.getString("srchToDt")))) {
                    continue;
                }
                for (JSONObject container : each(req.getJSONArray("containers"))) {
                    if (container.getString("cntnrNo").contains(cntnrNo)
                            && matches(container.getString("status"), cntnrSearch.optString("srchCntnrStatus"))) {
                        rows.put(row(req, container));
                    }
                }
            }
            return status(1).put("cntnrVoList", rows);
        });
        s.on(Config.URLVESSELlist, request -> {
            JSONArray vessels = new JSONArray();
            for (JSONObject vessel : each(s.list("form13Vessels"))) {
                if (vessel.getString("locId").equals(request.optString("locId"))) {
                    vessels.put(pick(vessel, "vesselNm"));
                }
            }
            return status(1).put("vesselNmList", vessels);
        });
        s.on(Config.URLVIAlList, request -> {
            JSONArray vias = new JSONArray();
            JSONObject vessel = s.find("form13Vessels", "vesselNm", request.optString("vesselNm"));
            for (int i = 0; vessel != null && i < vessel.getJSONArray("viaNos").length(); i++) {
                vias.put(new JSONObject().put("viaNo", vessel.getJSONArray("viaNos").getString(i)));
            }
            return status(1).put("vesselVoList", vias);
        });
        s.on(Config.URLFORM13DETAILS, request -> {
            JSONObject req = s.find("form13Requests", "encF13ReqId", request.optString("encF13ReqId"));
            if (req == null) {
                return failure("Form-13 request not found.");
            }
            JSONArray containers = new JSONArray();
            Set<String> statuses = new LinkedHashSet<>();
            for (JSONObject container : each(req.getJSONArray("containers"))) {
                containers.put(row(req, container));
                statuses.add(container.getString("status").replace("_", " "));
            }
            return status(1).put("cntnrVoList", containers).put("data", pick(req, DETAILS)
                    .put("cntrStatusNm", String.join(", ", statuses))
                    .put("form13ReqAttVoList", req.getJSONArray("attachments")));
        });
        s.on(Config.URLFORM13HISTORY, request -> {
            JSONObject[] found = container(s, request.getJSONObject("f13CntnrVo").optString("encF13ReqCntnrId"));
            if (found == null) {
                return failure("Container not found.");
            }
            JSONArray history = new JSONArray();
            for (JSONObject change : each(found[1].getJSONArray("history"))) {
                history.put(pick(change, "statChngUsr", "status")
                        .put("statChngDt", day(change.getInt("daysAgo")) + " " + change.getString("time")));
            }
            return status(1).put("form13Req", pick(found[0], "bookNo"))
                    .put("f13CntnrVo", pick(found[1], "cntnrNo").put("form13ReqCntnrStatVoList", history));
        });
        s.on(Config.URLSENDTOLINER, request -> {
            JSONObject form = request.getJSONObject("form13RequestVo");
            JSONObject[] found = container(s, form.optString("encF13ReqCntnrId"));
            if (found == null || !found[0].getString("pyrId").equals(form.optString("pyrId"))) {
                return failure("Container not found.");
            }
            if (!found[1].getString("status").equals("PENDING")) {
                return failure("Only a pending container can be sent to the liner.");
            }
            found[1].put("status", "REQUESTED");
            found[1].getJSONArray("history").put(new JSONObject().put("statChngUsr", form.optString("loginId"))
                    .put("status", "REQUESTED").put("daysAgo", 0)
                    .put("time", LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm"))));
            return status(1).put("f13ReqCntnrVo", pick(found[1], "encF13ReqCntnrId", "status"));
        });
    }

    /** A container as the list and the details carry it, with its request's fields and status colour. */
    private static JSONObject row(JSONObject req, JSONObject container) throws JSONException {
        return pick(container, CONTAINER).put("encF13ReqId", req.getString("encF13ReqId"))
                .put("bnfNm", req.getString("bnfNm")).put("bookingNo", req.getString("bookNo"))
                .put("colorCode", colour(container.getString("status")));
    }

    private static String colour(String status) {
        switch (status) {
            case "PENDING": return "#9E9E9E";
            case "REQUESTED": return "#F58542";
            case "VERIFIED": return "#DA70D6";
            case "REJECTED": return "#0EB2E7";
            case "CONFIRMED": return "#9B59B6";
            case "CANCELLED": return "#F1C40F";
            case "AWAITING_VGM": return "#00C499";
            default: return "#FF5722";
        }
    }

    /** The request and the container with the id, or null. */
    private static JSONObject[] container(StandInServer s, String encF13ReqCntnrId) throws JSONException {
        for (JSONObject req : each(s.list("form13Requests"))) {
            for (JSONObject container : each(req.getJSONArray("containers"))) {
                if (container.getString("encF13ReqCntnrId").equals(encF13ReqCntnrId)) {
                    return new JSONObject[]{req, container};
                }
            }
        }
        return null;
    }

    /** An empty criterion matches everything. */
    private static boolean matches(String value, String criterion) {
        return criterion.isEmpty() || value.equals(criterion);
    }

    private static LocalDate picked(String date) {
        return LocalDate.parse(date, PICKED_DAY);
    }

    private static String day(int daysAgo) {
        return LocalDate.now().minusDays(daysAgo).format(DAY);
    }

}
