/*
 * The stand-in backend's paths for the app's shell: login, locations, access list, banners,
 * notifications, the promo scratch card, the payment OTP and the documents that every area's
 * attachments download. Part of the stand-in in StandInServer.
 */
package backend;

import static backend.StandInServer.failure;
import static backend.StandInServer.pick;
import static backend.StandInServer.status;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;

import odex.co.odex.utility.Config;

class Shell {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(StandInServer s) {
        s.on(Config.URLLOGIN, request -> {
            JSONObject user = s.find("users", "loginId", request.optString("loginId"));
            if (user == null || !user.getString("password").equals(request.optString("password"))) {
                return failure("Invalid User Name or Password.").put("isAdmin", 0);
            }
            // The device's push token, to which the portal's notifications go.
            user.put("firebaseId", request.optString("firebaseId"));
            JSONArray companies = new JSONArray();
            for (JSONObject company : companies(user)) {
                companies.put(pick(company, "compId", "compNm", "usrTp", "compTp", "userCompId"));
            }
            return status(1).put("isAdmin", user.getInt("isAdmin"))
                    .put("loginId", user.getString("loginId")).put("compNmList", companies);
        });
        s.on(Config.URLLOCATION, request -> {
            JSONArray locations = new JSONArray();
            JSONObject company = company(s, request.optString("loginId"), request.optString("compId"));
            JSONArray locIds = company == null ? new JSONArray() : company.getJSONArray("locIds");
            for (int i = 0; i < locIds.length(); i++) {
                locations.put(s.find("locations", "locId", locIds.getString(i)));
            }
            return new JSONObject().put("locList", locations);
        });
        s.on(Config.URLACCESSLIST, request -> {
            JSONObject company = company(s, request.optString("loginId"), request.optString("compId"));
            if (company == null) {
                return failure("No access.");
            }
            JSONArray services = new JSONArray();
            JSONArray access = company.getJSONArray("access");
            for (int i = 0; i < access.length(); i++) {
                services.put(new JSONObject().put("mstSvcCd", access.getString(i)));
            }
            return status(1).put("accessList", new JSONObject().put("svcMasterList", services));
        });
        s.on(Config.URLFOOTERNOTIFICATION, request -> {
            JSONArray banners = new JSONArray();
            JSONArray records = s.list("banners");
            for (int i = 0; i < records.length(); i++) {
                JSONObject banner = records.getJSONObject(i);
                byte[] image = Files.readAllBytes(Paths.get(banner.getString("image")));
                banners.put(pick(banner, "bannerUrl", "bannerType", "bannerTitle", "bannerBody")
                        .put("byteArr", new String(image, StandardCharsets.ISO_8859_1)));
            }
            return status(1).put("bannerList", banners);
        });
        s.on(Config.URLHEADERNOTIFICATION, request -> {
            JSONArray log = new JSONArray();
            JSONArray records = s.list("notifications");
            for (int i = 0; i < records.length() && log.length() < request.optInt("dispayNo", 10); i++) {
                JSONObject notification = records.getJSONObject(i);
                if (notification.getString("loginId").equals(request.optString("loginId"))
                        && notification.getString("locationId").equals(request.optString("locId"))
                        && notification.getString("comId").equals(request.optString("comId"))) {
                    log.put(pick(notification, "notificationSubject", "notificationBody",
                            "notificationReadStatus", "locationId", "dataPayload"));
                }
            }
            return status(1).put("notificationLog", log);
        });
        s.on(Config.URLCHECKVALIDUSERFORPROMO, request -> {
            JSONObject promo = s.find("promos", "loginId", request.optString("loginId"));
            if (promo == null || promo.getBoolean("claimed")) {
                return status(2);
            }
            return status(1).put("data", pick(promo, "promoDesc", "promoTp"));
        });
        s.on(Config.URLINSERTPROMOLOG, request -> {
            JSONObject promo = s.find("promos", "loginId", request.optString("loginId"));
            if (promo == null) {
                return failure("No promo.");
            }
            promo.put("claimed", true).put("compId", request.optString("compId"));
            return status(1);
        });
        s.on(Config.URLLOADOTPPAGE, request -> {
            JSONObject payment = s.find("payments", "encPymtId", request.optString("encPymtId"));
            if (payment == null) {
                return failure("Payment not found.");
            }
            return status(1).put("otpVo", pick(payment, "pymtNo", "eCollAccNo", "pymtAmt", "maskedMobNo",
                    "maskedEmail", "pymtStatus").put("otpNo", ""));
        });
        s.on(Config.URLSENDOTP, request -> {
            JSONObject payment = s.find("payments", "encPymtId",
                    request.getJSONObject("paymentVo").optString("encPymtId"));
            if (payment == null) {
                return status(1).put("OTPFlag", false);
            }
            payment.put("otpNo", String.format("%06d", RANDOM.nextInt(1000000)));
            return status(1).put("OTPFlag", true);
        });
        s.on(Config.URLDOWNLOAD, request -> {
            JSONObject document = s.find("documents", "encId", request.optString("encId"));
            if (document == null) {
                return failure("Document not found.");
            }
            return status(1).put("data", document.getString("content"));
        });
        s.on(Config.URLVALIDATEOTP, request -> validateOtp(s, request, "APPROVED"));
        s.on(Config.URLVALIDATEINITIATED, request -> validateOtp(s, request, "INITIATED"));
    }

    private static JSONObject validateOtp(StandInServer s, JSONObject request, String newStatus) throws JSONException {
        JSONObject paymentVo = request.getJSONObject("paymentVo");
        JSONObject payment = s.find("payments", "encPymtId", paymentVo.optString("encPymtId"));
        if (payment == null) {
            return failure("Payment not found.");
        }
        String sent = payment.optString("otpNo");
        if (sent.isEmpty() || !sent.equals(paymentVo.optString("otpNo"))) {
            return status(1).put("id", payment.getString("encPymtId")).put("error", "Invalid OTP.");
        }
        if (newStatus.equals("APPROVED")) {
            Pay.settle(s, payment);
        }
        payment.put("pymtStatus", newStatus).put("otpNo", "");
        return status(1).put("id", payment.getString("encPymtId")).put("error", "");
    }

    private static Iterable<JSONObject> companies(JSONObject user) throws JSONException {
        java.util.List<JSONObject> companies = new java.util.ArrayList<>();
        JSONArray rows = user.getJSONArray("companies");
        for (int i = 0; i < rows.length(); i++) {
            companies.add(rows.getJSONObject(i));
        }
        return companies;
    }

    private static JSONObject company(StandInServer s, String loginId, String compId) throws JSONException {
        JSONObject user = s.find("users", "loginId", loginId);
        if (user != null) {
            for (JSONObject company : companies(user)) {
                if (company.getString("compId").equals(compId)) {
                    return company;
                }
            }
        }
        return null;
    }
}
