package com.hn.erp.phone.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class FileDoadLoadUtils {

    /** Files larger than this are not downloaded (result 2). */
    public static final long MAX_FILE_SIZE = 20L * 1024 * 1024;

    /**
     * Downloads url over HTTP to savePath/fileName. Returns 0 when the file is saved (and then
     * FtpAndZlibUtils.DOC_FILE_PATH points at it), 1 when the download failed and 2 when the file
     * is larger than MAX_FILE_SIZE. A failed or too large download leaves no partial file.
     */
    public static int downLoadFromUrl(String url, String fileName, String savePath) {
        String filePath = savePath + File.separator + fileName;
        File file = new File(filePath);
        HttpURLConnection conn = null;
        boolean opened = false;
        try {
            conn = (HttpURLConnection) new URL(encodeUrl(url)).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return 1;
            }
            if (conn.getContentLength() > MAX_FILE_SIZE) {
                return 2;
            }
            File dir = file.getParentFile();
            if (!dir.exists() && !dir.mkdirs()) {
                return 1;
            }
            int result = 0;
            InputStream in = conn.getInputStream();
            try {
                OutputStream out = new FileOutputStream(file);
                opened = true;
                try {
                    byte[] buffer = new byte[8192];
                    long total = 0;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        total += n;
                        if (total > MAX_FILE_SIZE) {
                            result = 2;
                            break;
                        }
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            if (result == 0) {
                FtpAndZlibUtils.DOC_FILE_PATH = filePath;
            } else {
                file.delete();
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            if (opened) {
                file.delete();
            }
            return 1;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Percent-encodes spaces and non-ASCII characters (e.g. Chinese file names); everything else,
     * including existing %XX escapes, is kept.
     */
    private static String encodeUrl(String url) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            if (c == ' ') {
                sb.append("%20");
            } else if (c > 0x7f) {
                int end = Character.isHighSurrogate(c) && i + 1 < url.length() ? i + 2 : i + 1;
                sb.append(URLEncoder.encode(url.substring(i, end), "UTF-8"));
                i = end - 1;
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
