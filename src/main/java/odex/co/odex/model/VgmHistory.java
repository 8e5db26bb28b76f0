package odex.co.odex.model;

/**
 * One entry of a history timeline: the container and booking/BL numbers it belongs to, then the
 * date, the user and the status, all kept as the text the server sent.
 */
public class VgmHistory {

    String cntnrNo;
    String bookNo;
    String date;
    String userNm;
    String status;

    public VgmHistory(String cntnrNo, String bookNo, String date, String userNm, String status) {
        this.cntnrNo = cntnrNo;
        this.bookNo = bookNo;
        this.date = date;
        this.userNm = userNm;
        this.status = status;
    }

    public String getDate() {
        return date;
    }

    public String getUserNm() {
        return userNm;
    }

    public String getStatus() {
        return status;
    }
}
