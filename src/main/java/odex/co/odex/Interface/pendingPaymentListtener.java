/*
 * Two callbacks, each passing a reference number and remarks, for approving or rejecting a
 * payment.
 */
package odex.co.odex.Interface;

public interface pendingPaymentListtener {

    void onPaymentApprove(String ref_no, String remarks);
    void onPaymentReject(String ref_no, String remarks);
}
