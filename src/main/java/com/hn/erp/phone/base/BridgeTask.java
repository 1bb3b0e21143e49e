package com.hn.erp.phone.base;

import android.os.Message;

import com.hn.erp.phone.bean.BaseResponse;
import com.hn.erp.phone.network.StatusCodeException;
import com.hn.erp.phone.network.UserNullException;

/**
 * Bridge task
 */
public abstract class BridgeTask implements Runnable {
    /**
     * -- callback code --<br/>
     1001~1999: 前台忽略，后台重试<br/>
     6000: 通知码<br/>
     6000~6019: 后台忽略<br/>
     6020~6039: 后台重试<br/>
     6040~6099: 前台忽略<br/>
     6100~6199: 前台显示<br/>
     */

    private String code;
    //标记是否是基础返回码，例如request()中抛出UserNullException时或返回报文的code不为0时设置。
    private boolean isBaseCommonCode = false;
    private String failedMsg;
    private int mEvent;
    private Object mData;
    /**
     * volatile so that a value written on one thread is seen by readers on another.
     */
    private volatile long mTimestamp;
    private int httpStatusCode;
    /**
     * Defaults to a no-op listener so that the finally block in run() needs no null check. Passing
     * null to setTaskListener would break this.
     */
    private TaskListener mTaskListener = TaskListener.empty;
    /**
     * Constructing a task may be the first getInstance call, which fixes the handler's looper.
     */
    private BridgeHandler mHandler = BridgeHandler.getInstance();

    /**
     * Constructor with task event.
     *
     * @param what task event value.
     */
    public BridgeTask(int what) {
        mEvent = what;
    }

    /**
     * Set task listener.
     *
     * @param listener task listener.
     */
    public synchronized void setTaskListener(TaskListener listener) {
        mTaskListener = listener;
    }

    /**
     * Request data from server via rest api.
     *
     * @throws StatusCodeException if server return status code except 200, throw it.
     * @throws UserNullException 请求过程中发现用户为空时抛出。
     */
    protected abstract void request() throws StatusCodeException,UserNullException, Exception;

    @Override
    public void run() {
        try {
            // request() must send its own success or fail message; run() only reports exceptions.
            request();
        } catch (StatusCodeException e) {// 服务器返回错误
            e.printStackTrace();
            //错误时把statusCode设好，供接收方进一步处理
            setHttpStatusCode(e.getStatusCode());
            sendMessage(BridgeEvent.WHAT_HTTP_ERROR);
        }
        catch (UserNullException e) {// 用户为null
            e.printStackTrace();
            this.setBaseCommonCode(true);
            // 1008 is in 1001–1999, so both isBackRetryCode and isFrontIgnoreCode return true for
            // it.
            this.setCode("1008");
            this.setFailedMsg("请重新登录");
            sendMessage(BridgeEvent.WHAT_HTTP_ERROR);
            sendMessage(BridgeEvent.WHAT_HTTP_FAILED_PROCESSING);
            // The return still runs the finally block, so onTaskDone is called on this path too.
            return;
        }catch (Exception e) {
            e.printStackTrace();
            sendMessage(BridgeEvent.WHAT_HTTP_ERROR);
        } finally {
            // Runs after success and after every caught exception alike.
            mTaskListener.onTaskDone();
        }
    }

    /**
     * Send server fail message.
     */
    public void sendFailMessage(BaseResponse baseResponse) {
        if (baseResponse != null) {
            // A null response leaves any previously set code and message unchanged.
            setCode(baseResponse.getCode());
            setFailedMsg(baseResponse.getMessage());
            setBaseCommonCode(true);
        }
        sendMessage(BridgeEvent.WHAT_HTTP_FAIL);
        if (baseResponse != null) {
            sendMessage(BridgeEvent.WHAT_HTTP_FAILED_PROCESSING);
        }
    }

    /**
     * Send server fail message.
     */
    public void sendFailMessage() {
        sendFailMessage(null);
    }

    /**
     * Send server error message.
     */
    public void sendErrorMessage() {
        sendMessage(BridgeEvent.WHAT_HTTP_ERROR);
    }

    /**
     * 此处发送消息为了主线程的onEvent(what, data)能够接收到。
     * @param what 主线程的onEvent(what, data)接收的消息码
     */
    public void sendMessage(int what) {
        // The task itself is the message object. Messages are queued in send order, so FAIL or
        // ERROR always arrives before FAILED_PROCESSING.
        Message msg = mHandler.obtainMessage(what, this);
        mHandler.sendMessage(msg);
    }

    /**
     * Get task event.
     *
     * @return event value.
     */
    public int getEvent() {
        return mEvent;
    }

    /**
     * Set task event.
     *
     * @param what event value.
     */
    @SuppressWarnings({"UnusedDeclaration"})
    public void setEvent(int what) {
        mEvent = what;
    }

    public String getCode() {
        return code;
    }

    /**
     * Code是字符类型，所以无法直接通过数值做判断
     *
     * @return 如果code正确成转成数值类型，返回转换后的值，否则返回0
     */
    public long getCodeValue() {
        // A null or non-numeric code gives 0, the same value as a numeric "0". For example, "abc"
        // and null both return 0.
        long codeValue = 0;
        try {
            codeValue = Long.parseLong(code);
        } catch (NumberFormatException e) {

        }
        return codeValue;
    }

    public boolean isBackIgnoreCode() {
        long codeValue = this.getCodeValue();
        // 6000 is both a notify code and a background-ignore code.
        return (codeValue >= 6000 && codeValue <= 6019) ? true : false;
    }

    public boolean isBackRetryCode() {
        long codeValue = this.getCodeValue();
        // 1001–1999 also counts as front-ignore; both checks can be true at once.
        return ((codeValue >= 1001 && codeValue <= 1999) || (codeValue >= 6020 && codeValue <= 6039)) ? true : false;
    }

    public boolean isNotifyCode() {
        long codeValue = this.getCodeValue();
        return (6000 == codeValue ? true : false);
    }

    public boolean isFrontIgnoreCode() {
        long codeValue = this.getCodeValue();
        return ((codeValue >= 1001 && codeValue <= 1999) || (codeValue >= 6040 && codeValue <= 6099)) ? true : false;
    }

    public boolean isFrontShowCode() {
        long codeValue = this.getCodeValue();
        return (codeValue >= 6100 && codeValue <= 6199) ? true : false;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getFailedMsg() {
        return failedMsg;
    }

    public void setFailedMsg(String failedMsg) {
        this.failedMsg = failedMsg;
    }

    public boolean isBaseCommonCode() {
        return isBaseCommonCode;
    }

    public void setBaseCommonCode(boolean isBaseCommonCode) {
        this.isBaseCommonCode = isBaseCommonCode;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    public void setHttpStatusCode(int httpStatusCode) {
        this.httpStatusCode = httpStatusCode;
    }

    /**
     * Get task data.
     *
     * @return data of this task.
     */
    public Object getData() {
        return mData;
    }

    /**
     * Set task data.
     *
     * @param data task data.
     */
    public void setData(Object data) {
        mData = data;
    }

    /**
     * Get timestamp.
     *
     * @return timestamp millisecond value.
     */
    public long getTimestamp() {
        return mTimestamp;
    }

    /**
     * Set timestamp.
     *
     * @param timestamp timestamp which will be set.
     */
    public void setTimestamp(long timestamp) {
        mTimestamp = timestamp;
    }
}
