package com.hn.erp.phone.base;

import android.util.Log;

import com.hn.erp.phone.bean.BaseResponse;

/**
 * 统一处理BridgeTask的回调结果，根据返回数据发送对应的WHAT消息
 *
 */
public class HandleBridgeTask {
    private static final String TAG = "HandleBridgeTask";

    /**
     * 使用本地类型BaseResponse统一处理返回code编码验证，isEntrance默认为false
     * @param baseTask 待处理的BridgeTask，其getData()为返回数据。
     */
    public static void sendSuccessMessage(BridgeTask baseTask) {
        sendSuccessMessage(baseTask, false, false);
    }

    /**
     *
     * @param baseTask 待处理的BridgeTask，其getData()为返回数据。
     * @param responseData 调用方自行解析的数据，可以为null；如果是BaseResponse的子类，则进行code解析。
     */
    public static void sendSuccessMessage(BridgeTask baseTask, Object responseData) {
        sendSuccessMessage(baseTask, responseData, false);
    }

    /**
     *
     * @param baseTask 待处理的BridgeTask，其getData()为返回数据。
     * @param responseData 调用方自行解析的数据，可以为null；如果是BaseResponse的子类，则进行code解析。
     * @param doNotCareFailedMsg 是否不关心失败信息
     */
    public static void sendSuccessMessage(BridgeTask baseTask, Object responseData, boolean doNotCareFailedMsg) {
        //1、优先处理BaseResponse类型数据
        Object templateData = baseTask.getData();
        // Task data takes priority, and responseData is ignored in that case. If neither value is
        // a BaseResponse, the data is handled by the general path below.
        if (templateData != null && templateData instanceof BaseResponse) {
            sendSuccessMessage(baseTask, doNotCareFailedMsg, false);
            return;
        }

        //2、其次对responseData进行code解析
        if (responseData != null && responseData instanceof BaseResponse) {
            sendSuccessMessage(baseTask, doNotCareFailedMsg, false, responseData);
            return;
        }

        sendSuccessMessage(baseTask, doNotCareFailedMsg, false, responseData);
    }

    /**
     * 使用本地类型BaseResponse统一处理返回code编码验证，isEntrance默认为false
     * @param baseTask 待处理的BridgeTask，其getData()为返回数据。
     */
    public static void sendSuccessMessage(BridgeTask baseTask, boolean doNotCareFailedMsg) {
        sendSuccessMessage(baseTask, doNotCareFailedMsg, false);
    }

    /**使用本地类型BaseResponse统一处理返回code编码验证，isEntrance=true*/
    public static void sendEntranceSuccessMessage(BridgeTask baseTask) {
        sendSuccessMessage(baseTask, false, true);
    }

    /**
     * 使用本地类型BaseResponse统一处理返回code编码验证
     * @param baseTask 待处理的BridgeTask，其getData()为返回数据。
     * @param doNotCareFailedMsg 是否不关心失败信息
     * @param isEntrance 是否是基础入口接口
     */
    public static void sendSuccessMessage(BridgeTask baseTask, boolean doNotCareFailedMsg, boolean isEntrance) {
        sendSuccessMessage(baseTask, doNotCareFailedMsg, isEntrance, null);
    }
    /**
     * 使用本地类型BaseResponse统一处理返回code编码验证
     * @param baseTask 待处理的BridgeTask，其getData()为返回数据。
     * @param doNotCareFailedMsg 是否不关心失败信息
     * @param isEntrance 是否是基础入口接口
     * @param responseData 调用方手动放入的待解析数据，为null时使用baseTask.getData()
     */
    public static void sendSuccessMessage(BridgeTask baseTask, boolean doNotCareFailedMsg, boolean isEntrance,
                                            Object responseData) {
        Object data = responseData;
        // A null responseData falls back to the task's own data.
        if(responseData == null){
            data = baseTask.getData();
        }

        if(data == null){
            Log.i(TAG, ">>>>>>>null response");
            // Missing data is reported as ERROR, with no FAIL and no code set.
            baseTask.sendMessage(BridgeEvent.WHAT_HTTP_ERROR);
            return;
        }

        if(data instanceof BaseResponse){
            BaseResponse baseResponse = (BaseResponse) data;
            // A code value of 0 means success. Because getCodeValue returns 0 for non-numeric
            // codes, those codes also count as success here.
            if (baseResponse.getCodeValue() == 0) {
                baseTask.sendMessage(BridgeEvent.WHAT_HTTP_SUCCESS);
            }else{
                baseTask.setCode(baseResponse.getCode());
                baseTask.setFailedMsg(baseResponse.getCodemsg());
                baseTask.setBaseCommonCode(true);
                // sendFailMessage() with no argument keeps the code and message just set. FAIL is
                // followed by FAILED_PROCESSING, in that order.
                baseTask.sendFailMessage();
                baseTask.sendMessage(BridgeEvent.WHAT_HTTP_FAILED_PROCESSING);
            }
        }else{//非BaseResponse类型的数据直接视为成功
            // Any non-BaseResponse data counts as success without a code check.
            baseTask.sendMessage(BridgeEvent.WHAT_HTTP_SUCCESS);
        }
    }

}
