package odex.co.odex.model;

import java.io.Serializable;

/**
 * One invoice attachment row: the attachment name, its upload state and remarks. Nothing in the
 * app sets these fields; Gson fills them when a stored list is read back.
 */
public class InvAttach implements Serializable {

    String attachment;
    String upload;
    String remarks;

    public String getAttachment() {
        return attachment;
    }

    public String getUpload() {
        return upload;
    }

    public String getRemarks() {
        return remarks;
    }
}
