package odex.co.odex.model;

/**
 * One virtual account (VAN) the payment can be drawn from: its balance and its account number.
 * toString returns the account number, because ArrayAdapter shows that text in the spinner.
 */
public class VAN {

    double amt;
    String accountNo;

    public VAN(double amt, String accountNo) {
        this.amt = amt;
        this.accountNo = accountNo;
    }

    public double getAmt() {
        return amt;
    }

    public String getAccountNo() {
        return accountNo;
    }

    @Override
    public String toString() {
        return accountNo;
    }
}
