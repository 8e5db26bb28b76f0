/*
 * Holds app-wide constants: a web form endpoint and its field names, push-notification
 * identifiers, a preferences file name, and the server base URL with relative paths for each
 * service call. All values are static fields read directly by other classes; none are computed.
 */
package odex.co.odex.utility;

public class Config {
    /**
     * Form submission endpoint; the entry.* constants below are the field names sent with a post
     * to it.
     */
    public static final String URL = "https://docs.google.com/forms/u/2/d/e/FORM_ID_PLACEHOLDER/formResponse";
    /**
     * Form field names are fixed identifiers from the form itself; they must match it exactly or
     * the submitted value is dropped by the form.
     */
    public static final String EMAIL_KEY = "entry.1721124408";
    public static final String FEEDBACK = "entry.388155536";
    public static final String DEVICE_NM = "entry.196827540";
    public static final String DEVICE_VERSION = "entry.1051666818";
    // global topic to receive app wide push notifications
    public static final String TOPIC_GLOBAL = "global";

    // broadcast receiver intent filters
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String PUSH_NOTIFICATION = "pushNotification";

    // id to handle the notification in the notification tray
    public static final int NOTIFICATION_ID = 100;
    /**
     * A separate id from NOTIFICATION_ID, so a big-image notification does not replace the
     * standard one in the tray; posting again with the same id replaces the earlier notification.
     */
    public static final int NOTIFICATION_ID_BIG_IMAGE = 101;

    /**
     * Preferences file name for notification data, distinct from the "vgm" file used by the
     * session manager.
     */
    public static final String SHARED_PREF = "ah_firebase";

    /**
     * Base address ending in "/". The paths below have no leading slash, so URLMAIN + URLLOGIN
     * gives ".../RS/iLoginService/json/doLogin". It is not final, so reassigning it at runtime
     * redirects every call built after the change.
     */
    public static String URLMAIN = "https://api.portal.example/RS/";
    /**
     * The endpoint paths are non-final statics; each names a service segment (iEDOService,
     * iLoginService, iCommonService, iForm13Service, iCroService, iVGMService) followed by json
     * and an operation.
     */
    public static String URLGETBOOKINGLINENO = "iEDOService/json/getBookLinDDByBnfAndLoc";
    /**
     * Login service paths cover sign-in, the user's locations and the access list.
     */
    public static String URLLOGIN = "iLoginService/json/doLogin";
    public static String URLBLSEARCH = "iEDOService/json/searchBLDtls";
    public static String URLINVREQ = "iEDOService/json/saveBLInvReq";
    public static String URLINVHISTORY = "iEDOService/json/getInvReqHistory";
    public static String URLINVOICEREQUESTList = "iEDOService/json/getNewBLInvReqList";
    public static String URLINVOICEREQUESTDETAILS = "iEDOService/json/getBLInvReqView";
    public static String URLLOCATION = "iLoginService/json/getLoginLoc";
    public static String URLDOREQUESTDETAILS = "iEDOService/json/getDORequestDetails";
    public static String URLDOREQUESTHISTORY = "iEDOService/json/getBLSubmitHistory";
    /**
     * Common service paths, shared by several modules, for document download, version check,
     * notifications, banners and promo logging.
     */
    public static String URLDOWNLOAD = "iCommonService/json/openAPIDocument";
    public static String URLSENDOTP = "iEDOService/json/generateOTPNo";
    public static String URLVALIDATEOTP = "iEDOService/json/validateApproveOTP";
    public static String URLPAYMENTISBILLTOPARTY = "iEDOService/json/isBillToPartyChkReq";
    public static String URLPAYMENTVERIFYDETAILS = "iEDOService/json/verifyPyrBLInvPymt";
    public static String URLPAYMENTUPDATETDS = "iEDOService/json/updateInvTdsDtls";
    /**
     * The re-request path is separate from URLINVREQ, so a resubmitted invoice request goes to a
     * different operation than a first one.
     */
    public static String URLINVREREQ = "iEDOService/json/saveBLInvReReq";
    public static String URLPYMTNONODEX = "iEDOService/json/isPymtNotOdexViaReq";
    public static String URLPAYMENTRESPONSE = "iEDOService/json/responseBank";
    public static String URLPAYORADDRESS = "iEDOService/json/setPayorAddressDtls";
    public static String URLACCESSLIST = "iLoginService/json/getAccessList";
    public static String URLCANCEL = "iEDOService/json/cancelBLInvReq";
    public static String URLPAYMENTVIEW = "iEDOService/json/getPymtList";
    public static String URLPAYMENTDETAILS = "iEDOService/json/getPymtDetails";
    public static String URLDOCBYSTUFFTP = "iEDOService/json/getDocByStuffandCargoTp";
    public static String URLISCONSIGNEE = "iEDOService/json/isConsigneeWarnReq";
    public static String URLCHECKVERSION = "iCommonService/json/checkVersion";
    public static String URLGSTDETSBYADDESS = "iEDOService/json/getGSTDtlsbyAddrIdAndPyrId";
    public static String URLVALIDATEINITIATED = "iEDOService/json/validateInitOTP";
    public static String URLDISCLAIMER = "iEDOService/json/getBnfDisclaimer";
    /**
     * Form 13 module paths for view, history, list, vessel and VIA lists, editing and sending to
     * the liner.
     */
    public static String URLFORM13DETAILS = "iForm13Service/json/getForm13View";
    public static String URLFORM13HISTORY = "iForm13Service/json/getForm13History";
    public static String URLFORM13 = "iForm13Service/json/getForm13List";
    public static String URLVESSELlist = "iForm13Service/json/getVesselList";
    public static String URLEDITOSEND = "iForm13Service/json/editForm13ToResend";
    public static String URLSENDTOLINER = "iForm13Service/json/sendForm13ToLiner";
    public static String URLVIAlList = "iForm13Service/json/getVIAList";
    public static String URLRECEIPTVIEW = "iEDOService/json/getReceiptList";
    public static String URLRECEIPTDETAILS = "iEDOService/json/getReceiptDetails";
    public static String URLDODROPDOWN = "iEDOService/json/getDORequestDropdown";
    public static String URLDONEWREQ = "iEDOService/json/saveDORequest";
    public static String URLDOREQUESTLIST = "iEDOService/json/getDORequestList";
    public static String URLBLIGMNOTIFICATION = "iEDOService/json/saveBlIGMNotification";
    public static String URLDOBLINFOBYBLNO = "iEDOService/json/getBLInfoByBLNo";
    /**
     * DO list and DO view paths, separate from the DO request paths above, which handle requests
     * rather than issued orders.
     */
    public static String URLDOVIEW = "iEDOService/json/getDOList";
    public static String URLDOVIEWDETAILS = "iEDOService/json/getDOView";
    public static String URLINVDROPDOWN = "iEDOService/json/buildInvoceDropDown";
    /**
     * PDA payment paths: approval request, rejection, pending search, account list and payment
     * request all sit under iEDOService.
     */
    public static String URLAPPROVEPAYMENT = "iEDOService/json/requestPdaApprPymt";
    public static String URLREJECTPAYMENT = "iEDOService/json/rejectPdaPymt";
    public static String URLSEARCHPENDINGPAYMENT = "iEDOService/json/searchPDAPymtApproval";
    /**
     * CRO module paths for the request, liner approval and yard release stages, each with its own
     * dropdown, list, view and update operation.
     */
    public static String URLCROLinerDETAILS = "iCroService/json/getCroAppView";
    public static String URLCROCHECKTIME = "iCroService/json/isLinerWorking";
    public static String URLCROCHAREQDETAILS = "iCroService/json/getCroReqView";
    public static String URLCROAPPROVEDROPDOWN = "iCroService/json/buildDropDownCroApp";
    public static String URLYARDRELEASE = "iCroService/json/updateCroRel";
    public static String URLUPDATECROREQUEST = "iCroService/json/updateCroReq";
    public static String URLYARDLIST = "iCroService/json/searchCroRel";
    public static String URLYARDDETAILS = "iCroService/json/getCroRelView";
    public static String URLYARDDROPDOWN = "iCroService/json/buildDropDownCroRel";
    public static String URLCROPENDINGLINERLIST = "iCroService/json/searchCroApp";
    public static String URLSELFASSIGN = "iCroService/json/selfAssignCroApp";
    public static String URLCROSAVE = "iCroService/json/saveCroReq";
    public static String URLCROREQUSTLIST = "iCroService/json/searchCroReq";
    public static String URLCROREQUSTDROPDOWN = "iCroService/json/buildDropDownCroReq";
    public static String URLCROUPDATE = "iCroService/json/updateCroApp";
    /**
     * The three history paths differ only in their operation suffix: request, approval and release
     * history in that order.
     */
    public static String URLCROHISTORY1 = "iCroService/json/getCroReqHist";
    public static String URLCROHISTORY2 = "iCroService/json/getCroAppHist";
    public static String URLCROHISTORY3 = "iCroService/json/getCroRelHist";
    public static String URLVANALLOW = "iEDOService/json/isVanPymtAllowedforBnfLoc";
    public static String URLVANLIST = "iEDOService/json/getPDAAccDtls";
    public static String URLISAPIBLNOEXIST = "iEDOService/json/isBLNoExist";
    public static String URLFOOTERNOTIFICATION = "iCommonService/json/getBannerList";
    public static String URLHEADERNOTIFICATION = "iCommonService/json/getNotification";
    public static String URLPAY = "iEDOService/json/requestPdaPymt";
    /**
     * Container-number existence check sits under iCroService, though the VGM module also deals
     * with container numbers.
     */
    public static String URLISCNTRNOEXITS = "iCroService/json/isCntnrNoExist";
    public static String URLINSERTPROMOLOG = "iCommonService/json/insertPromoUserLog";
    public static String URLCHECKVALIDUSERFORPROMO = "iCommonService/json/createPromoUser";
    public static String URLSAVEDEFAULTADDRESS = "iEDOService/json/saveDefaultAddr";
    public static String URLPAYMTCONFIRM = "iEDOService/json/viewPymtConfirmPage";
    /**
     * VGM module paths covering list, view, load page, save, edit, send to liner, history,
     * cancellation and the vessel, voyage and shipper lookups.
     */
    public static String URLVGM = "iVGMService/json/getVGMList";
    public static String URLVGMDetils = "iVGMService/json/getVGMView";
    public static String URLVGMLOAD = "iVGMService/json/newPyrVGMLoadPage";
    public static String URLSAVEVGM = "iVGMService/json/savePyrVGM";
    /**
     * Gross weight lookup is keyed by container number, matching the cntnrNo value kept in the VGM
     * session.
     */
    public static String URLVGMGETGROSSWT = "iVGMService/json/getGrossWtByCntrNo";
    public static String URLBKGEXISTS = "iVGMService/json/getMaxVGMReqId";
    public static String URLVGMBOOKNOFORMAT = "iVGMService/json/getBookNoFormatByBnf";
    public static String URLVGMVESSELDROPDOWN = "iVGMService/json/fillVgmVesselDrpDown";
    public static String URLVGMVOYAGEDROPDOWN = "iVGMService/json/fillvgmVoyageDropDown";
    public static String URLVGMVESSELINFO = "iVGMService/json/getVesselInfoByVo";
    public static String URLVGMVSHIPPER = "iVGMService/json/getShipperByShipperType";
    public static String URLVGMVSAVESHIPPERDTLS = "iVGMService/json/setAuthorizedPersonDtls";
    public static String URLVGMVSHIPPERDOC = "iVGMService/json/getShipperDocsById";
    public static String URLVGMSENDTOLINER = "iVGMService/json/sendVGMToLiner";
    public static String URLVGMHISTORY = "iVGMService/json/getVGMHistoryList";
    public static String URLEDITVGM = "iVGMService/json/editPyrVGM";
    public static String URLVGMCANCELLATION = "iVGMService/json/cancelVGMView";
    public static String URLSHIPPERATTACHMENT = "iVGMService/json/getAutherizationDtlsAttachment";
    /**
     * These two trailing paths go back to iEDOService, so their service segment differs from the
     * VGM group listed just above.
     */
    public static String URLLOADOTPPAGE = "iEDOService/json/loadOTPPage";
    public static String URLSUBLOC = "iEDOService/json/getBLDropLocListByBnfIdAndLocId";

}
