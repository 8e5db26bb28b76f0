/*
 * The stand-in backend's paths for payments and receipts: the payment list, details and result,
 * pending approvals, verifying invoices for payment, the confirm page with its VAN accounts, paying
 * from a VAN, and the receipt list, details and attachments. Part of the stand-in in StandInServer;
 * Shell answers a payment's OTP steps and calls settle() when an OTP approves one. Edo lists a BL's
 * invoices and payments from the same records, "pymtInvoices" and "payments".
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
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import odex.co.odex.utility.Config;

class Pay {

    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    // The app sends its own dd-MM-yyyy dates and the picker's unpadded d-M-yyyy ones.
    private static final DateTimeFormatter SENT = DateTimeFormatter.ofPattern("d-M-yyyy");

    static void register(StandInServer s) {
        s.on(Config.URLPAYMENTVIEW, request -> {
            JSONObject query = request.getJSONObject("paymentVo");
            JSONArray grid = new JSONArray();
            List<JSONObject> payments = mine(s, "payments", query);
            for (JSONObject payment : payments) {
                if (matches(payment, query, "bnfId", "blNo", "igmNo", "itemNo")
                        && within(payment, query.optString("frmDt"), query.optString("toDt"))
                        && (query.optString("status").isEmpty() || query.optString("status").equals(payment.getString("pymtStatus")))) {
                    grid.put(view(s, payment));
                }
            }
            JSONArray statuses = new JSONArray();
            for (JSONObject code : each(s.list("pymtStatuses"))) {
                statuses.put(pick(code, "codeId", "description"));
            }
            return status(1).put("pymtGridJsonData", grid.toString())
                    .put("pymtBnfList", beneficiaries(payments, "bnfId")).put("statList", statuses);
        });
        s.on(Config.URLPAYMENTDETAILS, request -> {
            JSONObject query = request.getJSONObject("paymentVo");
            JSONObject payment = mineBy(s, "encPymtId", query);
            return payment == null ? failure("Payment not found.") : status(1).put("paymentVo", view(s, payment));
        });
        s.on(Config.URLPAYMENTRESPONSE, request -> {
            JSONObject query = request.getJSONObject("paymentVo");
            JSONObject payment = mineBy(s, "pymtNo", query);
            if (payment == null) {
                return failure("Payment not found.");
            }
            JSONObject view = view(s, payment);
            return status(1).put("subId", view.get("status")).put("paymentNo", view)
                    .put("bankDtls", new JSONObject().put("bnkErrorMsg", payment.optString("bnkErrorMsg")));
        });
        s.on(Config.URLSEARCHPENDINGPAYMENT, request -> {
            JSONArray grid = new JSONArray();
            for (JSONObject payment : mine(s, "payments", request)) {
                if (payment.getString("pymtStatus").equals("INITIATED")) {
                    grid.put(view(s, payment).put("locNm", s.find("locations", "locId", payment.getString("locId")).get("locNm")));
                }
            }
            return status(1).put("pymtGridJsonData", grid.toString());
        });
        s.on(Config.URLAPPROVEPAYMENT, request -> {
            JSONObject payment = pending(s, request);
            JSONObject van = payment == null ? null : s.find("pymtVans", "eCollAccNo", payment.getString("eCollAccNo"));
            String refusal = payment == null ? "This payment is not pending approval." : shortOf(van, payment);
            if (refusal != null) {
                return status(0).put("errorMsg", refusal);
            }
            // Each approval takes one level; the OTP of the last one pays (Shell calls settle).
            int levels = payment.getInt("levels") - 1;
            payment.put("levels", levels);
            if (van.getBoolean("approvalOtp")) {
                return status(1).put("otpRequired", true).put("id", payment.getString("encPymtId"))
                        .put("noOfApproval", levels > 0 ? "1" : "0");
            }
            if (levels == 0) {
                settle(s, payment);
                payment.put("pymtStatus", "APPROVED");
            }
            return status(1).put("otpRequired", false);
        });
        s.on(Config.URLREJECTPAYMENT, request -> {
            JSONObject payment = pending(s, request);
            if (payment == null) {
                return status(0).put("errorMsg", "This payment is not pending approval.");
            }
            payment.put("pymtStatus", "REJECTED").put("bnkErrorMsg", "Rejected by " + request.optString("loginId") + ".");
            return status(1);
        });
        s.on(Config.URLRECEIPTVIEW, request -> {
            JSONArray grid = new JSONArray();
            List<JSONObject> receipts = mine(s, "receipts", request);
            for (JSONObject receipt : receipts) {
                if (matches(receipt, request, "bnfId", "blNo") && within(receipt, request.optString("fromDt"), request.optString("toDt"))) {
                    double total = 0;
                    for (JSONObject invoice : each(receipt.getJSONArray("blRcptDtlsVoList"))) {
                        total += invoice.getDouble("invAmt");
                    }
                    grid.put(pick(receipt, "jobNo", "rcptNo", "pyrNm", "encBlInfoId", "blNo", "encBlRcptId")
                            .put("rcptDt", date(receipt)).put("totalInvAmt", money(total)));
                }
            }
            return status(1).put("blRcptJsonGridData", grid.toString()).put("bnfNmList", beneficiaries(receipts, "mstBnfId"));
        });
        s.on(Config.URLRECEIPTDETAILS, request -> {
            // All the BL's receipts, the one asked for first.
            LinkedList<JSONObject> receipts = new LinkedList<>();
            String blNo = "";
            for (JSONObject receipt : mine(s, "receipts", request)) {
                if (receipt.getString("encBlInfoId").equals(request.optString("encBlInfoId"))) {
                    JSONArray attachments = new JSONArray();
                    for (JSONObject attachment : each(receipt.getJSONArray("attDtlsVoList"))) {
                        attachments.put(pick(attachment, "attNm", "encAttDtlsId"));
                    }
                    JSONObject row = pick(receipt, "rcptNo", "blRcptDtlsVoList").put("rcptDt", date(receipt))
                            .put("attDtlsVoList", attachments);
                    if (receipt.getString("encBlRcptId").equals(request.optString("encBLRcptId"))) {
                        receipts.addFirst(row);
                    } else {
                        receipts.addLast(row);
                    }
                    blNo = receipt.getString("blNo");
                }
            }
            return new JSONObject().put("ReceiptDetails", new JSONObject().put("blNo", blNo).put("blRcptVoList", new JSONArray(receipts)));
        });
        s.on(Config.URLPAYMENTVERIFYDETAILS, request -> {
            JSONObject payer = first(mine(s, "pymtPayers", request));
            JSONArray rows = new JSONArray();
            double total = 0;
            for (String id : request.optString("encInvInfoId").split(",")) {
                JSONObject invoice = s.find("pymtInvoices", "encInvInfoId", id);
                if (payer == null || invoice == null || !mine(invoice, request) || !matches(invoice, request, "bnfId")
                        || !invoice.getString("encBlInfoId").equals(request.optString("encPymtTpId"))) {
                    return status(2).put("timeMsg", "");
                }
                if (!invoice.getString("status").equals("OPEN")) {
                    return failure("Invoice " + invoice.getString("invNo") + " is not open for payment.").put("timeMsg", "");
                }
                rows.put(pick(invoice, "encInvInfoId", "blNo", "invNo", "invAmt", "billToParty", "validTill")
                        .put("encPymtTpId", invoice.get("encBlInfoId")).put("docNo", invoice.get("blNo"))
                        .put("pymtAmt", invoice.get("invAmt")).put("tdsAmt", "0.00").put("pyrRmrks", ""));
                total += invoice.getDouble("invAmt");
            }
            JSONArray addresses = new JSONArray();
            for (JSONObject address : each(s.list("pymtAddresses"))) {
                if (address.getString("pyrId").equals(payer.getString("pyrId"))) {
                    addresses.put(pick(address, "addrId", "addrDtls"));
                }
            }
            JSONObject address = s.find("pymtAddresses", "addrId", payer.getString("addrId"));
            return status(1).put("timeMsg", "").put("addressList", addresses).put("pymtVo",
                    pick(payer, "addrId", "subCount", "isTdsDisabledReq", "isPartialPymtAllowed")
                            .put("state", address.get("state")).put("gstNo", address.get("gstNo"))
                            .put("bnfId", request.optString("bnfId")).put("grandTotalInvAmt", total)
                            .put("grandTotalTdsAmt", 0.0).put("grandTotalPayAmt", total).put("pymtInvDtlsVoList", rows));
        });
        s.on(Config.URLGSTDETSBYADDESS, request -> {
            JSONObject address = address(s, request);
            return address == null ? failure("Address not found.") : status(1).put("payorGstVo", pick(address, "state", "gstNo"));
        });
        s.on(Config.URLSAVEDEFAULTADDRESS, request -> {
            JSONObject payer = first(mine(s, "pymtPayers", request));
            JSONObject address = address(s, request);
            if (payer == null || address == null) {
                return status(1).put("addstatus", false);
            }
            payer.put("addrId", address.getString("addrId"));
            return status(1).put("addstatus", true);
        });
        s.on(Config.URLPAYMENTUPDATETDS, request -> save(s, request.getJSONObject("paymentVo")));
        s.on(Config.URLPAYMTCONFIRM, request -> {
            JSONObject payment = mineBy(s, "encPymtId", request);
            if (payment == null || !payment.getString("pymtStatus").equals("OPEN")) {
                return failure("This payment can't be confirmed.");
            }
            return status(1).put("pymtVo", view(s, payment));
        });
        s.on(Config.URLVANALLOW, request -> {
            boolean allowed = false;
            for (JSONObject van : mine(s, "pymtVans", request)) {
                JSONArray bnfIds = van.getJSONArray("bnfIds");
                for (int i = 0; i < bnfIds.length(); i++) {
                    allowed |= bnfIds.getString(i).equals(request.optString("bnfId"));
                }
            }
            return status(1).put("isVanPymtAllowed", allowed);
        });
        s.on(Config.URLVANLIST, request -> {
            JSONArray vans = new JSONArray();
            for (JSONObject van : mine(s, "pymtVans", request)) {
                vans.put(pick(van, "eCollAccNo", "balAmt"));
            }
            return status(1).put("pdaVoList", vans);
        });
        s.on(Config.URLPAY, request -> {
            JSONObject payment = mineBy(s, "encPymtId", request);
            JSONObject van = s.find("pymtVans", "eCollAccNo", request.optString("eCollAccNo"));
            String refusal = payment == null || van == null || !mine(van, request) || !payment.getString("pymtStatus").equals("OPEN")
                    ? "This payment can't be made." : closed(s, payment);
            refusal = refusal != null ? refusal : shortOf(van, payment);
            if (refusal != null) {
                return status(1).put("id", request.optString("encPymtId")).put("otpRequired", false)
                        .put("noOfApproval", "0").put("errorMsg", refusal);
            }
            // Paid once the OTP confirms it, or the VAN's approvers approve it.
            payment.put("eCollAccNo", van.getString("eCollAccNo")).put("modeOfPymt", "VAN").put("pymtStatus", "PENDING")
                    .put("levels", van.getInt("approvals"));
            return status(1).put("id", payment.getString("encPymtId")).put("otpRequired", true)
                    .put("noOfApproval", van.getInt("approvals") > 0 ? "1" : "0");
        });
    }

    /** Debits the payment's VAN and marks its invoices paid. */
    static void settle(StandInServer s, JSONObject payment) throws JSONException {
        JSONObject van = s.find("pymtVans", "eCollAccNo", payment.getString("eCollAccNo"));
        van.put("balAmt", van.getDouble("balAmt") - payment.getDouble("pymtAmt"));
        for (JSONObject paid : each(payment.getJSONArray("pymtInvDtlsVoList"))) {
            JSONObject invoice = s.find("pymtInvoices", "encInvInfoId", paid.getString("encInvInfoId"));
            if (invoice != null) {
                invoice.put("status", "PAID").put("totalPymtAmt", paid.get("pymtAmt")).put("totalTdsAmt", paid.get("tdsAmt"));
            }
        }
    }

    /** Verifying the invoices makes an open payment of them, with the service charge of each BL. */
    private static JSONObject save(StandInServer s, JSONObject query) throws JSONException {
        JSONObject payer = first(mine(s, "pymtPayers", query));
        if (query.optString("gstNo").isEmpty()) {
            return failure("Please enter the GST No. of the billing address.");
        }
        JSONArray invoices = new JSONArray();
        JSONArray charges = new JSONArray();
        Set<String> bls = new HashSet<>();
        double invoiced = 0;
        double tds = 0;
        double paid = 0;
        JSONObject invoice = null;
        for (JSONObject sent : each(query.getJSONArray("pymtInvDtlsVoList"))) {
            invoice = s.find("pymtInvoices", "encInvInfoId", sent.optString("encInvInfoId"));
            if (payer == null || invoice == null || !mine(invoice, query) || !invoice.getString("status").equals("OPEN")
                    || sent.getDouble("pymtAmt") > invoice.getDouble("invAmt")) {
                return failure("Invoice " + sent.optString("invNo") + " can't be paid so.");
            }
            invoices.put(pick(invoice, "encInvInfoId", "blNo", "invNo", "invAmt").put("encPymtTpId", invoice.get("encBlInfoId"))
                    .put("docNo", invoice.get("blNo")).put("pymtAmt", money(sent.getDouble("pymtAmt")))
                    .put("tdsAmt", money(sent.getDouble("tdsAmt"))).put("pyrRmrks", sent.optString("pyrRmrks")));
            if (bls.add(invoice.getString("blNo"))) {
                charges.put(new JSONObject().put("docNo1", invoice.get("blNo")).put("scAmt", payer.get("svcChgPerBl")));
            }
            invoiced += invoice.getDouble("invAmt");
            tds += sent.getDouble("tdsAmt");
            paid += sent.getDouble("pymtAmt") - sent.getDouble("tdsAmt");
        }
        double charged = charges.length() * payer.getDouble("svcChgPerBl");
        int number = s.list("payments").length() + 1;
        JSONObject payment = pick(invoice, "pyrId", "locId", "bnfId", "bnfNm", "blNo", "igmNo", "itemNo", "jobNo")
                .put("encPymtId", "PYM" + number).put("pymtNo", String.format(Locale.ROOT, "PAY%04d", number))
                .put("eCollAccNo", "").put("pymtAmt", money(paid + charged)).put("pymtStatus", "OPEN")
                .put("maskedMobNo", payer.get("maskedMobNo")).put("maskedEmail", payer.get("maskedEmail"))
                .put("mobileNo", payer.get("mobileNo")).put("daysAgo", 0).put("modeOfPymt", "").put("bnkNm", "")
                .put("bnkRefNo", "").put("levels", 0).put("totalInvAmt", money(invoiced)).put("totalTdsAmt", money(tds))
                .put("svcChgAmt", money(charged)).put("pymtInvDtlsVoList", invoices).put("pymtSvcChrgVoList", charges)
                .put("addrId", query.opt("addrId")).put("gstNo", query.get("gstNo")).put("state", query.opt("state"))
                .put("isPymtViaSub", query.optBoolean("isPymtViaSub"));
        s.list("payments").put(payment);
        return status(1).put("id", payment.getString("encPymtId"));
    }

    /** A payment as the app's PaymentVo reads it, under each of the names its screens use. */
    static JSONObject view(StandInServer s, JSONObject payment) throws JSONException {
        JSONObject code = s.find("pymtStatuses", "codeId", payment.getString("pymtStatus"));
        return pick(payment, "encPymtId", "pymtNo", "bnfId", "bnfNm", "blNo", "igmNo", "jobNo", "mobileNo", "modeOfPymt",
                "bnkNm", "bnkRefNo", "totalInvAmt", "totalTdsAmt", "svcChgAmt", "pymtInvDtlsVoList", "pymtSvcChrgVoList")
                .put("status", code.get("description")).put("colorCode", code.get("colorCode")).put("pymtDt", date(payment))
                .put("totalPayAmt", payment.get("pymtAmt")).put("totPayAmt", payment.get("pymtAmt"))
                .put("totalTransAmt", payment.get("pymtAmt")).put("totalSvcChgAmt", payment.get("svcChgAmt"))
                .put("bankRefNo", payment.get("bnkRefNo")).put("pdaAccNo", payment.get("eCollAccNo"));
    }

    /** Which of the payment's invoices is no longer open, or null when all are. */
    private static String closed(StandInServer s, JSONObject payment) throws JSONException {
        for (JSONObject line : each(payment.getJSONArray("pymtInvDtlsVoList"))) {
            JSONObject invoice = s.find("pymtInvoices", "encInvInfoId", line.getString("encInvInfoId"));
            if (invoice == null || !invoice.getString("status").equals("OPEN")) {
                return "Invoice " + line.getString("invNo") + " is not open for payment.";
            }
        }
        return null;
    }

    /** Why the VAN can't pay the payment, or null when it can. */
    private static String shortOf(JSONObject van, JSONObject payment) throws JSONException {
        return van.getDouble("balAmt") < payment.getDouble("pymtAmt")
                ? "Insufficient balance in " + van.getString("eCollAccNo") + "." : null;
    }

    private static JSONObject pending(StandInServer s, JSONObject request) throws JSONException {
        JSONObject payment = mineBy(s, "encPymtId", request);
        return payment != null && payment.getString("pymtStatus").equals("INITIATED") ? payment : null;
    }

    private static JSONObject address(StandInServer s, JSONObject request) throws JSONException {
        JSONObject address = s.find("pymtAddresses", "addrId", request.optString("addrId"));
        return address != null && address.getString("pyrId").equals(request.optString("pyrId")) ? address : null;
    }

    /** The record with the request's value of the key, if it is the payer's at the location. */
    private static JSONObject mineBy(StandInServer s, String key, JSONObject request) throws JSONException {
        JSONObject record = s.find("payments", key, request.optString(key));
        return record != null && mine(record, request) ? record : null;
    }

    private static boolean mine(JSONObject record, JSONObject request) {
        return matches(record, request, "pyrId", "locId");
    }

    private static List<JSONObject> mine(StandInServer s, String name, JSONObject request) throws JSONException {
        List<JSONObject> records = new ArrayList<>();
        for (JSONObject record : each(s.list(name))) {
            if (mine(record, request)) {
                records.add(record);
            }
        }
        return records;
    }

    /** Whether the record has the request's value of each key the request fills in. */
    private static boolean matches(JSONObject record, JSONObject request, String... keys) {
        for (String key : keys) {
            if (!request.optString(key).isEmpty() && !request.optString(key).equalsIgnoreCase(record.optString(key))) {
                return false;
            }
        }
        return true;
    }

    private static boolean within(JSONObject record, String from, String to) throws JSONException {
        LocalDate day = day(record);
        return (from.isEmpty() || !day.isBefore(LocalDate.parse(from, SENT))) && (to.isEmpty() || !day.isAfter(LocalDate.parse(to, SENT)));
    }

    private static String date(JSONObject record) throws JSONException {
        return day(record).format(SHOWN);
    }

    private static LocalDate day(JSONObject record) throws JSONException {
        return LocalDate.now().minusDays(record.getInt("daysAgo"));
    }

    private static JSONArray beneficiaries(List<JSONObject> records, String idKey) throws JSONException {
        JSONArray beneficiaries = new JSONArray();
        Set<String> seen = new HashSet<>();
        for (JSONObject record : records) {
            if (seen.add(record.getString("bnfId"))) {
                beneficiaries.put(new JSONObject().put(idKey, record.get("bnfId")).put("bnfNm", record.get("bnfNm")));
            }
        }
        return beneficiaries;
    }

    private static JSONObject first(List<JSONObject> records) {
        return records.isEmpty() ? null : records.get(0);
    }

    private static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }

}
