/*
 * Status of an upload, optionally with image paths; neither constructor sets imgNumber, so it
 * stays null until assigned.
 */
package cn.sq.lib.cloud.domain;

import java.util.List;

public class UploadStatus {
    public String status;
    public String imgNumber;
    public List<String> imgPath;

    public UploadStatus(String status, List<String> imgPath) {
        this.status = status;
        this.imgPath = imgPath;
    }

    public UploadStatus(String status) {
        this.status = status;
    }
}
