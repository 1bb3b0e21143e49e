package com.hn.erp.phone.utils;

import com.hn.erp.phone.bean.DocListResponse;

import java.io.IOException;
import java.util.Locale;

public class FtpAndZlibUtils {

    /**
     * Path of the document downloaded last; FileDoadLoadUtils.downLoadFromUrl sets it when a
     * download succeeds.
     */
    public static String DOC_FILE_PATH = "";

    private static final String[][] MIME_TYPES = {
            {"doc", "application/msword"},
            {"docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
            {"xls", "application/vnd.ms-excel"},
            {"xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
            {"ppt", "application/vnd.ms-powerpoint"},
            {"pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"},
            {"pdf", "application/pdf"},
            {"txt", "text/plain"},
            {"htm", "text/html"},
            {"html", "text/html"},
            {"xml", "text/xml"},
            {"jpg", "image/jpeg"},
            {"jpeg", "image/jpeg"},
            {"png", "image/png"},
            {"gif", "image/gif"},
            {"bmp", "image/bmp"},
            {"mp3", "audio/mpeg"},
            {"wav", "audio/x-wav"},
            {"mp4", "video/mp4"},
            {"3gp", "video/3gpp"},
            {"zip", "application/zip"},
            {"rar", "application/x-rar-compressed"},
            {"apk", "application/vnd.android.package-archive"},
    };

    /**
     * The documents are no longer fetched over FTP; no server is configured, so this always
     * reports status 1 (download failed).
     */
    public static int ftpLogin(DocListResponse.DocBean bean) throws IOException {
        return 1;
    }

    /**
     * The MIME type for the file name's extension (case ignored), the wildcard type when unknown.
     */
    public static String getMIMEType(String fileName) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        if (dot >= 0) {
            String ext = fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
            for (String[] pair : MIME_TYPES) {
                if (pair[0].equals(ext)) {
                    return pair[1];
                }
            }
        }
        return "*/*";
    }
}
