/*
 * Holds the envelope shared by every response class here: code, message, token, role, row count
 * and a few other fields. It also names constants for the known code values. The code is stored as
 * a string and parsed only when getCodeValue or isSuccess is called, so success checks depend on
 * it being numeric.
 */
package com.hn.erp.phone.bean;

public class BaseResponse {

    public static final int CODE_SUCCESS = 0;                       //数据请求成功
    public static final int CODE_PARAMS_FAILED = 1001;              //调取接口失败
    public static final int CODE_PARAMS_ERROR = 1002;               //参数有误
    public static final int CODE_INTERNAL_SERVER = 1003;            //服务器内部错误
    public static final int CODE_REQUEST_FAILED = 1004;             //请求失败
    public static final int CODE_SERVER_INVALID = 1005;             //数据请求无效
    public static final int CODE_SIGN_FAILED = 1006;                //数据签名校验失败
    public static final int CODE_TOKEN_TIMEOUT = 1007;              //请求超时，请重新登录
    public static final int CODE_TOKEN_INVALID = 1008;              //无效的token
    public static final int CODE_ORDER_PARAM_ERROR = 2040;          //参数有误
    public static final int CODE_IMG_UPLOAD_FAILED = 1000086;       //图片上传失败

    public static final int CODE_FORCE_UPGRADE = 1111;              //提示强制升级
    public static final int CODE_DEPRECATED = 1110;
    public static final int CODE_SERVER_MAINTENANCE = 1112;         //服务器维护中
    public static final int CODE_TOKEN_LOGGED_ON = 1113;            //需要重新登陆
    public static final int CODE_POST_DISAPPROVED = 5008;


    public String getCodemsg() {
        return codemsg;
    }

    public void setCodemsg(String codemsg) {
        this.codemsg = codemsg;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    private int role;
    private String codemsg;
    private String token;
    /**
     * message, code and reqUrl start as empty strings, while token and codemsg start as null.
     */
    private String message = "";
    private String code = "";
    private String reqUrl = ""; // 返回这个接口的url

    /**
     * This is an Integer rather than an int, so it stays null when never set. role and rowcount,
     * by contrast, default to 0.
     */
    private Integer isInvite;
    private int rowcount;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Parses code with Integer.valueOf. The default empty code, a null code or any non-numeric
     * text throws NumberFormatException instead of returning a value.
     */
    public int getCodeValue() {

        return Integer.valueOf(code);
    }

    /**
     * Returns true only when the parsed code equals CODE_SUCCESS (0). Code "0" gives true and
     * "1007" gives false, while "00" also parses to 0 and gives true.
     */
    public boolean isSuccess() {
        return getCodeValue() == CODE_SUCCESS;
    }

    public String getReqUrl() {
        return reqUrl;
    }

    public void setReqUrl(String reqUrl) {
        this.reqUrl = reqUrl;
    }

    public Integer getIsInvite() {
        return isInvite;
    }

    public void setIsInvite(Integer isInvite) {
        this.isInvite = isInvite;
    }

    public int getRowcount() {
        return rowcount;
    }

    public void setRowcount(int rowcount) {
        this.rowcount = rowcount;
    }
}
