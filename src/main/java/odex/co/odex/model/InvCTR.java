/*
 * InvCTR holds three text values, ctr_no, ctr_size and valid_till, reached through matching
 * getters and setters. All three are null until set.
 */
package odex.co.odex.model;

public class InvCTR {
    String ctr_no;

    public String getCtr_no() {
        return ctr_no;
    }

    public void setCtr_no(String ctr_no) {
        this.ctr_no = ctr_no;
    }

    public String getCtr_size() {
        return ctr_size;
    }

    public void setCtr_size(String ctr_size) {
        this.ctr_size = ctr_size;
    }

    public String getValid_till() {
        return valid_till;
    }

    public void setValid_till(String valid_till) {
        this.valid_till = valid_till;
    }

    String ctr_size;
    String valid_till;
}
