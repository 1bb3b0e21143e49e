/*
 * Uploads one local file to a server as a multipart POST and returns the response body as a UTF-8
 * string. Besides the file it sends mid and domanid, plus a tablename/fieldname pair chosen from
 * three boolean flags. A new DefaultHttpClient is created per call, and its connection manager is
 * shut down afterwards whether the request succeeded or threw.
 */
package com.hn.erp.phone.utils;

import android.util.Log;

import java.io.File;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class ImageUploader {
    /**
     * Blocking network call. Any status other than 200 becomes an Exception carrying the code; for
     * example, a 500 reply throws "server error and statusCode is 500".
     */
    public static String ImageUpload(String serverurl,String filePath,String mid,String domanid, boolean isfeedback,boolean isAbout_flow_attach, boolean isOutValue) throws Exception{
        HttpClient httpClient = new DefaultHttpClient();
        try {
            HttpPost httpPost = new HttpPost(serverurl);
            FileBody bin = new FileBody(new File(filePath));
            MultipartEntity reqEntity=new MultipartEntity();
            reqEntity.addPart("file", bin);
            reqEntity.addPart("mid", new StringBody(mid));
            reqEntity.addPart("domanid", new StringBody(domanid));
            // The flags are checked in the order isAbout_flow_attach, isfeedback, isOutValue, and
            // the first true one wins. For example, isfeedback and isOutValue both true send the
            // H_SY_Feedback_Info pair, and all false fall to the H_WF_Inst_Opinion default.
            if(isAbout_flow_attach){
                reqEntity.addPart("tablename", new StringBody("H_WF_INST_M"));
                reqEntity.addPart("fieldname", new StringBody("About_Annex"));
            }
            else if(isfeedback) {
                reqEntity.addPart("tablename",new StringBody("H_SY_Feedback_Info"));
                reqEntity.addPart("fieldname", new StringBody("About_Annex"));
            }
            else if(isOutValue)
            {
                reqEntity.addPart("tablename", new StringBody("H_OPM_OutValue_Month_Fact_Annex"));
                reqEntity.addPart("fieldname", new StringBody("MonthFactAnnexID"));
            }
            else {
                reqEntity.addPart("tablename", new StringBody("H_WF_Inst_Opinion"));
                reqEntity.addPart("fieldname", new StringBody("Audit_Annex"));
            }
            httpPost.setEntity(reqEntity);
            Log.i("ImageUploader", serverurl);
            HttpResponse httpResponse = httpClient.execute(httpPost);
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            if (statusCode != 200) {
                throw new Exception("server error and statusCode is "+statusCode);
            }
            HttpEntity resEntity = httpResponse.getEntity();
            return EntityUtils.toString(resEntity,"UTF-8");
        }
        catch (Exception e) {
            e.printStackTrace();
            // Logged and rethrown unchanged, so the caller still sees the failure.
            throw e;
        }
        finally{
            // Runs on every path, so each call's client releases its connections.
            httpClient.getConnectionManager().shutdown();
        }
    }


}
