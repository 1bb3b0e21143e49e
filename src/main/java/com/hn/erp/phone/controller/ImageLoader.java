package com.hn.erp.phone.controller;

import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.io.File;

/**
 * Uploads one image as multipart form data, like utils.ImageUploader but with the file part only.
 */
public class ImageLoader {

    /**
     * Posts filePath as the part "file" to url and returns the response body. A status other than
     * 200, or any failure, is thrown to the caller.
     */
    public static String ImageUpload(String url, String filePath) throws Exception {
        HttpClient httpClient = new DefaultHttpClient();
        try {
            HttpPost httpPost = new HttpPost(url);
            MultipartEntity reqEntity = new MultipartEntity();
            reqEntity.addPart("file", new FileBody(new File(filePath)));
            httpPost.setEntity(reqEntity);
            Log.i("ImageLoader", url);
            HttpResponse httpResponse = httpClient.execute(httpPost);
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            if (statusCode != 200) {
                throw new Exception("server error and statusCode is " + statusCode);
            }
            return EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
    }
}
