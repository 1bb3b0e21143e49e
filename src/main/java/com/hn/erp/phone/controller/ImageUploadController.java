/*
 * Uploads images to the server on background BridgeTasks and reports each result back through the
 * task's data and messages. uploadPhoto sends one file, first rescaling any non-GIF into a
 * temporary JPEG, and attaches the parsed response. uploadPhotos sends a list of files one at a
 * time and collects the ID returned for each. Both rely on the static Gson and JsonParser that the
 * constructor sets.
 */
package com.hn.erp.phone.controller;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hn.erp.phone.base.BaseController;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.base.HandleBridgeTask;
import com.hn.erp.phone.base.UpLoadHeadResponse;
import com.hn.erp.phone.network.HttpConfigs;
import com.hn.erp.phone.network.HttpDataProvider;
import com.hn.erp.phone.utils.ImageScaleUtil;
import com.hn.erp.phone.utils.ImageUploader;
import com.hn.erp.phone.utils.JsonUtil;
import com.hn.erp.phone.utils.StringUtils;

import java.util.ArrayList;

public class ImageUploadController extends BaseController {
    /**
     * Static, so every instance shares one Gson and one JsonParser, and each new controller
     * replaces both.
     */
    private static Gson gson;
    private static JsonParser parser;

    public  ImageUploadController(){
        gson = new GsonBuilder().serializeNulls().create();
        parser = new JsonParser();
    }
    public void uploadPhoto(int event,final  String filePath,long timestamp ){
        BridgeTask bridgeTask=new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // Built from the current base URL when the task runs, not when it is created.
                String url = HttpDataProvider.getHttpUrl()+ "/SystemSet/uploadImage";
                String local = filePath;

                // GIFs are uploaded unchanged, other images are scaled down first
                if(!StringUtils.getFileType(filePath).equals("gif")){
                    // The scaled bitmap is written back to disk because the upload call below
                    // takes a file path, not a bitmap.
                    Bitmap bitmap = ImageScaleUtil.scaleImage(filePath, 800, 480, 500);

                    local = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera";
                    String localDir = local;
                    // A fixed name, so each non-GIF upload overwrites the temporary file left by
                    // the previous one.
                    String filename = "tempImg.jpg";

                    ImageScaleUtil.saveFile(bitmap, filename, localDir);
                    // local now points at the scaled copy under <external
                    // storage>/DCIM/Camera/tempImg.jpg; for a GIF it is still the original
                    // filePath.
                    local = localDir + "/" + filename;
                }

                String result = ImageLoader.ImageUpload(url, local);
                // The raw reply is parsed into UpLoadHeadResponse and attached to the task before
                // the success message goes out, so the receiver reads it through getData.
                UpLoadHeadResponse response=JsonUtil.fromJson(result,UpLoadHeadResponse.class);
                setData(response);
                HandleBridgeTask.sendSuccessMessage(this);

            }
        };
        // Keyed by the endpoint path plus the caller's timestamp, which the caller uses to match
        // the reply to its own request.
        runBridgeTask(bridgeTask,"/SystemSet/uploadImage",timestamp);
    }
    public void uploadPhotos(final int event, final String mid, final String manid, final ArrayList<String> pathes, final boolean isfeedback, final boolean isAbout_flow_attach, final boolean isOutValue, long timestamp) {
        BridgeTask task=new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                ArrayList<String> ids=new ArrayList<>();


                // Files go up one after another in list order, so ids ends up in the same order as
                // pathes; an empty list skips the loop and reports an empty ids list.
                for(String path:pathes){
                    String result= ImageUploader.ImageUpload(HttpConfigs.UPLOAD_IMG_URL,path,mid,manid,isfeedback,isAbout_flow_attach,isOutValue);
                    Log.d("UPloadPhoto","ImageUpLoadResault>>>>>>>>>>>>>>"+result);
                    // If the reply is not a JSON object, parsing throws and the exception leaves
                    // request() instead of reaching the code check.
                    JsonObject jsonObject=parser.parse(result).getAsJsonObject();
                    // A nonzero code stops the whole batch at that file: the text from mesg is
                    // reported, ids from earlier files are dropped, and the remaining paths are
                    // never sent.
                    if(jsonObject.get("code").getAsInt()!=0){
                        setCode("1000086");
                        setFailedMsg(jsonObject.get("mesg").getAsString());
                        sendFailMessage();
                        return;
                    }else{
                        // IDS is read as one String per file; for example, three successful files
                        // give a three-element ids list.
                        String id=gson.fromJson(jsonObject.get("IDS"),String.class);
                        ids.add(id);
                    }
                }

                setData(ids);
                sendMessage(51);
            }
        };
        // Keyed by event, so event 12 gives uploadPhotos12 and batches started for different
        // events get different keys.
        runBridgeTask(task,"uploadPhotos"+event,timestamp);

    }

}
