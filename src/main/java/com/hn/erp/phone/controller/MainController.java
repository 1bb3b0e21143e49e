/*
 * Turns each home-screen request into a background BridgeTask that calls the server through the
 * HttpDataProvider singleton. Every public method builds an anonymous BridgeTask tagged with the
 * caller's event code. Its request() makes one provider call, stores the typed response on the
 * task with setData, and then passes the task to HandleBridgeTask.sendSuccessMessage. The task
 * goes to the inherited runBridgeTask with a name string and, in most methods, the caller's
 * timestamp; login and sendSysLog use the two-argument form, and only login returns what
 * runBridgeTask gives back. The class declares no fields, so calls share no state here beyond the
 * provider singleton and the preferences written by login.
 */
package com.hn.erp.phone.controller;

import com.hn.erp.phone.HNApplication;
import com.hn.erp.phone.base.BaseController;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.base.HandleBridgeTask;
import com.hn.erp.phone.bean.APPFuncAuthorResponse;
import com.hn.erp.phone.bean.AdjustPlanBean;
import com.hn.erp.phone.bean.AreaListResponse;
import com.hn.erp.phone.bean.AttachListResponse;
import com.hn.erp.phone.bean.AuditResponse;
import com.hn.erp.phone.bean.BIAreaListResponse;
import com.hn.erp.phone.bean.BICityPriceTrendResponse;
import com.hn.erp.phone.bean.BIDataResponse;
import com.hn.erp.phone.bean.BIMaxYearAndMonthResponse;
import com.hn.erp.phone.bean.BIPriceResponse;
import com.hn.erp.phone.bean.BIWeeksInMonthResponse;
import com.hn.erp.phone.bean.BIdetailResponse;
import com.hn.erp.phone.bean.BaseResponse;
import com.hn.erp.phone.bean.CheckOnResponse;
import com.hn.erp.phone.bean.CheckTypeListResponse;
import com.hn.erp.phone.bean.CityAndPlateResponse;
import com.hn.erp.phone.bean.CityBIPartRateResponse;
import com.hn.erp.phone.bean.CommonResponse;
import com.hn.erp.phone.bean.DocAttachResponse;
import com.hn.erp.phone.bean.DocListResponse;
import com.hn.erp.phone.bean.FlowBackListResponse;
import com.hn.erp.phone.bean.FlowMapResponse;
import com.hn.erp.phone.bean.FlowOpinionResponse;
import com.hn.erp.phone.bean.FlowSearchReqBean;
import com.hn.erp.phone.bean.FlowUnreadCountResponse;
import com.hn.erp.phone.bean.HotlistResponse;
import com.hn.erp.phone.bean.KnowldgeDocResponse;
import com.hn.erp.phone.bean.KnowledgeTypeResponse;
import com.hn.erp.phone.bean.LandCityListResponse;
import com.hn.erp.phone.bean.LandInfoResponse;
import com.hn.erp.phone.bean.LandPayTypeResponse;
import com.hn.erp.phone.bean.LandWorkPlanResponse;
import com.hn.erp.phone.bean.LoginResponse;
import com.hn.erp.phone.bean.ManCardResponse;
import com.hn.erp.phone.bean.MeetingFollowPlanResponse;
import com.hn.erp.phone.bean.MeetingMinutesBaseInfoResponse;
import com.hn.erp.phone.bean.MeetingMinutesListResponse;
import com.hn.erp.phone.bean.MeetingRoomsResponse;
import com.hn.erp.phone.bean.MeetingSpecResponse;
import com.hn.erp.phone.bean.MeetingTypeResponse;
import com.hn.erp.phone.bean.MeetingYeTypeResponse;
import com.hn.erp.phone.bean.MyOrderMeetingRoomsResponse;
import com.hn.erp.phone.bean.NewsResponse;
import com.hn.erp.phone.bean.OpenFlowResponse;
import com.hn.erp.phone.bean.OpinionSelectResponse;
import com.hn.erp.phone.bean.PremiumInfoResponse;
import com.hn.erp.phone.bean.ReCallResponse;
import com.hn.erp.phone.bean.RequestKnowledgeBean;
import com.hn.erp.phone.bean.RequestLandInfoBean;
import com.hn.erp.phone.bean.SearchManResponse;
import com.hn.erp.phone.bean.SelectManResponse;
import com.hn.erp.phone.bean.StoreListResponse;
import com.hn.erp.phone.bean.TodoListResPonse;
import com.hn.erp.phone.bean.UnreadMsgResponse;
import com.hn.erp.phone.bean.UpdateInfoResponse;
import com.hn.erp.phone.bean.WorkPlanResponse;
import com.hn.erp.phone.invest.bean.BonusBackListResponse;
import com.hn.erp.phone.invest.bean.BoundNodesResponse;
import com.hn.erp.phone.invest.bean.InvestNewsResponse;
import com.hn.erp.phone.invest.bean.InvestNewsUnreadCountResponse;
import com.hn.erp.phone.invest.bean.ProListResponse;
import com.hn.erp.phone.network.HttpDataProvider;
import com.hn.erp.phone.outputvalue.bean.AnnexListResponse;
import com.hn.erp.phone.outputvalue.bean.ConfirmOutValueResponse;
import com.hn.erp.phone.outputvalue.bean.ContractListResponse;
import com.hn.erp.phone.outputvalue.bean.ContractOutNodesResponse;
import com.hn.erp.phone.outputvalue.bean.ContractRoomsResponse;
import com.hn.erp.phone.outputvalue.bean.ContractTypeResponse;
import com.hn.erp.phone.outputvalue.bean.PayFloorsResponse;
import com.hn.erp.phone.outputvalue.bean.PayNodeResponse;
import com.hn.erp.phone.outputvalue.bean.PowerManAndProjectResponse;
import com.hn.erp.phone.outputvalue.bean.ServerDateResponse;
import com.hn.erp.phone.utils.PreferencesUtil;
import com.hn.erp.phone.wage.bean.WageMonthResponse;
import com.hn.erp.phone.wage.bean.WageResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 板块：主页板块
 * 功能：用来管理主页请求数据的时候产生的事件
 */

public class MainController extends BaseController {

    /**
     * 方法功能：登录
     *
     * @param event    用来区分事件回调
     * @param account  账号
     * @param password 密码
     * @return 任务的timestamp，登录已在执行时返回-1
     */
    public long login(int event, String account, String password) {
        // The anonymous subclass captures event, account and password, so Java requires them to be
        // effectively final. Reassigning any of these parameters inside login before this point
        // would stop the class from compiling.
        BridgeTask task = new BridgeTask(event) {
            // request() declares throws Exception, so a checked exception from the provider needs
            // no handling here; it ends the method early, before anything is stored or sent.
            @Override
            public void request() throws Exception {
                // This runs when the task is executed, not when login is called. If the provider
                // throws, the three lines after it are skipped: no preference is written, no data
                // is set and no success message is sent.
                LoginResponse result = HttpDataProvider.getInstance().login(account, password);
                // The account is saved only after the provider call returned a response object. A
                // failed attempt therefore leaves in place whatever an earlier successful login
                // stored under this key.
                PreferencesUtil.setValue(HNApplication.getInstance(), "KEY_CURRENT_USER_ID", account);
                // The password is written under its own key right after the account, so both keys
                // are updated by the same successful run. Nothing in this class clears them again.
                PreferencesUtil.setValue(HNApplication.getInstance(), "KEY_CURRENT_USER_PASSWORD", password);
                // The response has to be attached before the next line, because the task object
                // itself is what HandleBridgeTask receives. Swapping the two lines would hand over
                // a task whose data is not yet set.
                setData(result);
                // Success is reported only when every step above has finished without throwing, so
                // a success message always comes with a stored result.
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        // Uses the overload without a timestamp and returns its value straight to the caller,
        // which is how the documented timestamp or -1 reaches the login screen.
        return this.runBridgeTask(task, "login");
    }

    /**
     * 方法功能：获取待办列表
     *
     * @param event 用来区分事件回调
     */
    public void requestTodoList(int event, FlowSearchReqBean bean, long timestamp) {
        // From here on every method follows the same shape. The event code goes into the
        // BridgeTask constructor so the result can be matched to its caller, and the caller's own
        // timestamp is passed through to runBridgeTask unchanged.
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // The whole search bean is handed over as it is. Filter values are whatever the
                // caller put into it; nothing is checked or defaulted here.
                TodoListResPonse result = HttpDataProvider.getInstance().requestTodoList(bean);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        // Unlike login, this uses the three-argument overload and discards any return value. The
        // caller already holds the timestamp it supplied and uses that to identify the request.
        this.runBridgeTask(task, "requestTodoList", timestamp);
    }

    /**
     * 方法功能：获取抄送列表
     *
     * @param event 用来区分事件回调
     */
    public void requestCCList(int event, FlowSearchReqBean bean, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                TodoListResPonse result = HttpDataProvider.getInstance().requestCCList(bean);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "requestCCList", timestamp);
    }

    /**
     * 方法功能：获得名片信息
     *
     * @param event 用来区分事件回调
     */
    public void requestManCard(int event, String manid, String yourId, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // manid and yourId are forwarded in that order. Nothing here checks them for null
                // or empty values.
                ManCardResponse result = HttpDataProvider.getInstance().requestManCard(manid, yourId);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "requestManCard", timestamp);

    }


    /**
     * 方法功能：获得回退列表
     *
     * @param event 用来区分事件回调
     */
    public void requestFlowbacklist(int event, String manid, String mid, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // Forwards manid and then mid, and stores the response as a FlowBackListResponse.
                FlowBackListResponse result = HttpDataProvider.getInstance().requestFlowbacklist(manid, mid);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task
                , "requestManCard", timestamp);

    }

    /**
     * 方法功能：回退流程
     *
     * @param event 用来区分事件回调
     */
    public void doBackFlow(int event, String type, String manid, String mid, String did
            , String backdid, String backtype, String opinion, String annexids
            , String platformtype, String platformtypec, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // All ten strings pass through in their declared order. Adding a parameter
                // therefore means changing this call and the provider signature together. The
                // result is typed only as BaseResponse.
                BaseResponse result = HttpDataProvider.getInstance().doBackFlow(type, manid, mid, did, backdid
                        , backtype, opinion, annexids, platformtype, platformtypec);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        // The caller's timestamp goes through unchanged to the runner, as in the methods above.
        this.runBridgeTask(task
                , "doBackFlow", timestamp);

    }

    /**
     * 方法功能：获得后续可打开的流程
     *
     * @param event 用来区分事件回调
     */
    public void openFlow(int event, String manid, String mid, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // Takes the same manid and mid pair as requestFlowbacklist but calls openFlow and
                // produces an OpenFlowResponse.
                OpenFlowResponse result = HttpDataProvider.getInstance().openFlow(manid, mid);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "openFlow", timestamp);
    }

    /**
     * 方法功能：获得组织架构组
     *
     * @param event 用来区分事件回调
     */
    public void selMan(int event, String orgid, String manname, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // orgid and manname are forwarded unchanged and the response is kept as a
                // SelectManResponse.
                SelectManResponse result = HttpDataProvider.getInstance().selMan(orgid, manname);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "selman", timestamp);
    }

    /**
     * 方法功能：搜索人员
     *
     * @param event 用来区分事件回调
     */
    public void searchMan(int event, String orgid, String manname, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // Takes the same two arguments as selMan but calls a different provider method and
                // produces a SearchManResponse. The handler must therefore tell the two results
                // apart by event code.
                SearchManResponse result = HttpDataProvider.getInstance().searchMan(orgid, manname);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "selman", timestamp);

    }


    /**
     * 方法功能：流程传阅
     *
     * @param event 用来区分事件回调
     */
    public void doTransmit(int event, String mid, String did, String nodeid, String manid, String getmanids, String getmannames, String opinion, String platformtype, String platformtypec, String annexids, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // Ten values pass through in declared order: opinion comes before the two platform
                // types, which come before annexids.
                BaseResponse result = HttpDataProvider.getInstance().doTransmit(mid, did, nodeid, manid, getmanids, getmannames, opinion, platformtype, platformtypec, annexids);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "doTransmit", timestamp);

    }


    /**
     * 方法功能：流程转出
     *
     * @param event 用来区分事件回调
     */
    public void doAuthorize(int event, String mid, String did, String nodeid, String manid, String getmanids, String getmannames, String opinion, String platformtype, String platformtypec, String annexids, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // doAuthorize takes the same ten values as doTransmit, but here platformtype and
                // platformtypec are handed to the provider before opinion. The argument order in
                // this call therefore differs from the method's own parameter list.
                BaseResponse result = HttpDataProvider.getInstance().doAuthorize(mid, did, nodeid, manid, getmanids, getmannames, platformtype, platformtypec, opinion, annexids);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "doAuthorize", timestamp);

    }

    /**
     * 方法功能：流程抄阅
     *
     * @param event 用来区分事件回调
     */
    public void doComment(int event, String mid, String did, String manid, String opinion, String platformtype, String platformtypec, String annexids, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // Like doTransmit it ends with opinion, the two platform types and annexids, but
                // it has no node id or receiver lists.
                BaseResponse result = HttpDataProvider.getInstance().doComment(mid, did, manid, opinion, platformtype, platformtypec, annexids);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "doComment", timestamp);

    }

    /**
     * 方法功能：提交流程
     *
     * @param event 用来区分事件回调
     */
    public void submitFlow(int event, String mid, String did, String manid, JSONObject audit, JSONObject request, String opinion, String agree, String platformtype, String platformtypec, String annexids, long timestamp) {
        // The audit and request JSONObjects are captured by reference, not copied here.
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // audit and request are read when request() runs, not when submitFlow is called.
                // If that happens later, any changes the caller makes to either object in between
                // are what get sent.
                BaseResponse result = HttpDataProvider.getInstance().submitFlow(mid, did, manid, audit, request, opinion, agree, platformtype, platformtypec, annexids);
                setData(result);
                // Reached only after the provider returned, so a thrown submission error never
                // produces a success message.
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "submitFlow", timestamp);

    }


    /**
     * 方法功能：获取流程意见
     *
     * @param event 用来区分事件回调
     */
    public void getFlowOpinion(int event, String mid, String detail, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // mid and detail go through as they are; the response is kept as a
                // FlowOpinionResponse.
                FlowOpinionResponse result = HttpDataProvider.getInstance().getFlowOpinion(mid, detail);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "getFlowOpinion", timestamp);
    }


    /**
     * 方法功能：获取流程详细意见
     *
     * @param event 用来区分事件回调
     */
    public void getDetailFlowOpinion(int event, String mid, String detail, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // Takes the same inputs and produces the same FlowOpinionResponse type as
                // getFlowOpinion; only the provider method differs. A shared handler has to rely
                // on the event code to tell which one answered.
                FlowOpinionResponse result = HttpDataProvider.getInstance().getDetailFlowOpinion(mid, detail);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "getDetailFlowOpinion", timestamp);
    }

    /**
     * 方法功能：获取流程图
     *
     * @param event 用来区分事件回调
     */
    public void getFlowMap(int event, String mid, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // Needs only the flow id mid and stores the returned FlowMapResponse.
                FlowMapResponse result = HttpDataProvider.getInstance().getFlowMap(mid);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "getFlowMap", timestamp);
    }


    /**
     * 方法功能：获取待阅
     *
     * @param event 用来区分事件回调
     */
    public void requestDocList(int event, String funname, String Man_ID, int count, int TypeID,
                               String Title, String areaId,
                               String industry_id, String begintime, String endtime, String IsViewed, int curmonth, long timestamp) {
        // The twelve values captured here include three ints: count, TypeID and curmonth.
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // Eleven values go through in declared order. count, TypeID and curmonth are ints,
                // so the caller cannot leave them empty the way it can with the string filters; it
                // must pick a number.
                DocListResponse result = HttpDataProvider.getInstance().requestDocList(funname, Man_ID, count, TypeID,
                        Title, areaId, industry_id, begintime, endtime, IsViewed, curmonth);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "requestDocList", timestamp);
    }


    /**
     * 方法功能：设置已阅
     *
     * @param event 用来区分事件回调
     */
    public void setDocReaded(int event, String funname, String Man_ID, String mid, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // Sends funname, Man_ID and mid and gets back only a BaseResponse.
                BaseResponse result = HttpDataProvider.getInstance().setDocReaded(funname, Man_ID, mid);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "setDocReaded", timestamp);

    }

    /**
     * 方法功能：搜索列表
     *
     * @param event 用来区分事件回调
     */
    public void requestFlowSearchList(int event, FlowSearchReqBean bean, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                TodoListResPonse result = HttpDataProvider.getInstance().requestFlowSearchList(bean);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "requestFlowSearchList", timestamp);
    }

    /**
     * 方法功能：获取意见
     *
     * @param event 用来区分事件回调
     */
    public void requestSelcetOpinion(int event, String manid, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // Only the person id manid is sent, and the response is stored as an
                // OpinionSelectResponse.
                OpinionSelectResponse result = HttpDataProvider.getInstance().requestSelcetOpinion(manid);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "requestSelcetOpinion", timestamp);
    }


    /**
     * 方法功能：获取工作计划列表
     *
     * @param event 用来区分事件回调
     */
    public void requestWorkPlanList(int event, String manid, String year, String month, String iscomplete, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // year and month are passed as strings, not numbers, together with the iscomplete
                // flag. Their format is whatever the caller supplies.
                WorkPlanResponse result = HttpDataProvider.getInstance().requestWorkPlanList(manid, year, month, iscomplete);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "requestWorkPlanList", timestamp);
    }


    /**
     * 方法功能：加签
     *
     * @param event 用来区分事件回调
     */
    public void addSign(int event, String mid, String nodeid, String manid, String manids, String opers, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // manids and opers each travel as a single string, so any joining of several ids
                // into one value must already have happened in the caller.
                BaseResponse result = HttpDataProvider.getInstance().addSign(mid, nodeid, manid, manids, opers);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "addSign", timestamp);
    }


    /**
     * 方法功能：删除加签
     *
     * @param event 用来区分事件回调
     */
    public void deleteSign(int event, String manid, String did, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // Sends manid and did; the result is typed only as a BaseResponse.
                BaseResponse result = HttpDataProvider.getInstance().deleteSign(manid, did);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "deleteSign", timestamp);
    }

    /**
     * 方法功能：获取地区列表
     *
     * @param event 用来区分事件回调
     */
    public void getAreaList(int event, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // Takes no request values, so every call asks for the same list. The event code
                // and timestamp are the only things that tell callers apart.
                AreaListResponse result = HttpDataProvider.getInstance().getAreaList();
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "getAreaList", timestamp);
    }


    /**
     * 方法功能：获取升级
     *
     * @param event 用来区分事件回调
     */
    public void getUpdateInfo(int event, String versionName, String type, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // versionName and type go to the provider unchanged; the result is stored as an
                // UpdateInfoResponse.
                UpdateInfoResponse result = HttpDataProvider.getInstance().getUpdateInfo(versionName, type);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "getUpdateInfo", timestamp);
    }


    /**
     * 方法功能：流程强制终结
     *
     * @param event 用来区分事件回调
     */
    public void forceEnd(int event, String mid, String manid, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // Sends mid and then manid, the same order reCall uses just below.
                BaseResponse result = HttpDataProvider.getInstance().forceEnd(mid, manid);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "forceEnd", timestamp);
    }


    /**
     * 方法功能：获取撤回的信息
     *
     * @param event 用来区分事件回调
     */
    public void reCall(int event, String mid, String manid, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // Its ReCallResponse type is also the result type of orderMeetingRoom and
                // updateOrderMeetingRoom.
                ReCallResponse result = HttpDataProvider.getInstance().reCall(mid, manid);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "reCall", timestamp);
    }

    /**
     * 方法功能：获取未读流程信息
     *
     * @param event 用来区分事件回调
     */
    public void requestFlowUnreadList(int event, String manid, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // Sends only manid and stores a FlowUnreadCountResponse.
                FlowUnreadCountResponse result = HttpDataProvider.getInstance().requestFlowUnreadList(manid);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "reCall", timestamp);
    }

    /**
     * 方法功能：提交我要建议
     *
     * @param event 用来区分事件回调
     */
    public void feedBack(int event, String title, String suggest, String manid, String annexids, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // title, suggest, manid and annexids are forwarded in that order; the result is a
                // BaseResponse.
                BaseResponse result = HttpDataProvider.getInstance().feedBack(title, suggest, manid, annexids);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "feedBack", timestamp);
    }

    /**
     * 方法：获取会议室信息
     *
     * @param event 用来区分事件回调
     */
    public void getMeetingRooms(int event, String date, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // The date string is forwarded unchanged; no format is checked here.
                MeetingRoomsResponse result = HttpDataProvider.getInstance().getMeetingRooms(date);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "getMeetingRooms", timestamp);
    }


    /**
     * 方法：预定会议室
     *
     * @param event 用来区分事件回调
     */
    public void orderMeetingRoom(int event, String room_id, String date, String begin_time, String end_time,
                                 String comment, String man_id, String sub_phone, String cell_phone, String meeting_title,
                                 String man_ids, String man_names, String spec_id, String area_id, String manage_id,
                                 String type_id, boolean isVideo, String ye_type_id,long timestamp) {
        // The task captures eighteen arguments besides event and timestamp.
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // Seventeen values pass through in declared order. isVideo is the only boolean
                // among them, and the result is decoded as ReCallResponse, the same type reCall
                // uses.
                ReCallResponse result = HttpDataProvider.getInstance().orderMeetingRoom(room_id, date, begin_time, end_time, comment,
                        man_id, sub_phone, cell_phone, meeting_title, man_ids, man_names, spec_id, area_id, manage_id, type_id, isVideo,ye_type_id);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "orderMeetingRoom", timestamp);
    }


    /**
     * 方法：获取我预定的会议室
     *
     * @param event 用来区分事件回调
     */
    public void getMyOrderMeetingRooms(int event, String man_id, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // Its MyOrderMeetingRoomsResponse type is shared with getOrderedRooms and
                // getMeetingList.
                MyOrderMeetingRoomsResponse result = HttpDataProvider.getInstance().getMyOrderMeetingRooms(man_id);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "getMyOrderMeetingRooms", timestamp);
    }


    /**
     * 方法：更新会议室
     *
     * @param event 用来区分事件回调
     */

    public void updateOrderMeetingRoom(int event, MyOrderMeetingRoomsResponse.MyOrderRoomBean bean,
                                       String meeting_title,
                                       String man_ids, String man_names, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // The existing booking bean is passed whole, together with the new title, attendee
                // ids and names, and the result is read as a ReCallResponse.
                ReCallResponse result = HttpDataProvider.getInstance().updateOrderMeetingRoom(bean, meeting_title, man_ids, man_names);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "updateOrderMeetingRoom", timestamp);
    }


    /**
     * 方法：获取某个会议室的预定情况
     *
     * @param event 用来区分事件回调
     */
    public void getOrderedRooms(int event, String room_id, String date, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // This answer is stored in the same MyOrderMeetingRoomsResponse type as the user's
                // own bookings, for one room on one date.
                MyOrderMeetingRoomsResponse result = HttpDataProvider.getInstance().getOrderedRooms(room_id, date);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "getOrderedRooms", timestamp);
    }


    /**
     * 方法：获取土地项目信息
     *
     * @param event 用来区分事件回调
     */
    public void getLandInfo(int event, RequestLandInfoBean bean, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // The whole RequestLandInfoBean is forwarded, so its fields decide the query.
                LandInfoResponse result = HttpDataProvider.getInstance().getLandInfo(bean);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "getLandInfo", timestamp);
    }



    /**
     * 方法：获取热点信息
     *
     * @param event 用来区分事件回调
     */
    public void getHotNews(int event, String man_id, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // Produces a NewsResponse, the same type as getNewsList below.
                NewsResponse result = HttpDataProvider.getInstance().getHotNews(man_id);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "getHotNews", timestamp);
    }



    /**
     * 方法：获取新闻列表
     *
     * @param event 用来区分事件回调
     */
    public void getNewsList(int event, String man_id, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // Sends only man_id. The handler gets the same NewsResponse type as for hot news
                // and must use the event code to tell them apart.
                NewsResponse result = HttpDataProvider.getInstance().getNewsList(man_id);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "getNewsList", timestamp);
    }


    /**
     * 方法：获取BI区域
     *
     * @param event 用来区分事件回调
     */
    public void getBIareaList(int event, String man_id, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // Stores a BIAreaListResponse fetched for man_id.
                BIAreaListResponse result = HttpDataProvider.getInstance().getBIareaList(man_id);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "getBIareaList", timestamp);
    }

    /**
     * 方法：获取BI数据
     *
     * @param event 用来区分事件回调
     */
    public void getBIdata(int event, String area_id, String quarter_id, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // area_id and quarter_id are strings here, and the result is the BIDataResponse
                // type that getBImultOptiondata also produces.
                BIDataResponse result = HttpDataProvider.getInstance().getBIdata(area_id, quarter_id);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "getBIdata", timestamp);
    }

    /**
     * 方法：获取流程附件
     *
     * @param event 用来区分事件回调
     */
    public void getDocAttachList(int event, String mid, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // Needs only mid; the result type DocAttachResponse is reused by
                // completedWorkPlan.
                DocAttachResponse result = HttpDataProvider.getInstance().getDocAttachList(mid);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "getDocAttachList", timestamp);
    }

    /**
     * 方法：获取知识库内容
     *
     * @param event 用来区分事件回调
     */
    public void getKnowledge(int event, RequestKnowledgeBean bean, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // Sends the whole RequestKnowledgeBean and stores a KnowldgeDocResponse, the same
                // type SearchKnowledgeList produces.
                KnowldgeDocResponse result = HttpDataProvider.getInstance().getKnowledge(bean);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "getKnowledge", timestamp);
    }

    /**
     * 方法：获取知识库类型
     *
     * @param event 用来区分事件回调
     */
    public void getKnowledgeFolder(int event, RequestKnowledgeBean bean, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // Takes the same bean type as getKnowledge but asks for folders and stores a
                // KnowledgeTypeResponse.
                KnowledgeTypeResponse result = HttpDataProvider.getInstance().getKnowledgeFolder(bean);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "getKnowledgeFolder", timestamp);
    }

    /**
     * 方法：获取土地中心的城市列表
     *
     * @param event 用来区分事件回调
     */
    public void getLandCityList(int event, String man_id, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // Sends man_id and stores a LandCityListResponse.
                LandCityListResponse result = HttpDataProvider.getInstance().getLandCityList(man_id);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "getLandCityList", timestamp);
    }


    /**
     * 方法：获取考勤信息
     *
     * @param event 用来区分事件回调
     */
    public void getCheckOnInfo(int event, String man_id, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // Sends man_id and stores a CheckOnResponse.
                CheckOnResponse result = HttpDataProvider.getInstance().getCheckOnInfo(man_id);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "getCheckOnInfo", timestamp);
    }

    /**
     * 方法：修改密码
     *
     * @param event 用来区分事件回调
     */
    public void changePwd(int event, String man_id, String oldpwd,String newpwd, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // The old and new passwords are forwarded as given. Unlike login, nothing is
                // written to preferences here, so the password stored at login stays as it was.
                CommonResponse result = HttpDataProvider.getInstance().changePwd(man_id , oldpwd,newpwd);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "changePwd", timestamp);
    }

    /**
     * 方法：获取会议信息
     *
     * @param event 用来区分事件回调
     */
    public void getMeetingList(int event, String man_id, String type, String bdate, String edate, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // man_id, type and the two date strings go out in order, and the result is kept in
                // the MyOrderMeetingRoomsResponse type used for room bookings.
                MyOrderMeetingRoomsResponse result = HttpDataProvider.getInstance().getMeetingList(man_id , type,bdate, edate);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "getMeetingList", timestamp);
    }


    /**
     * 方法：获取BI详情
     *
     * @param event 用来区分事件回调
     */
    public void getBIdetail(int event, int show_type, String area_id, int type_id,int task_type
            ,int year,String quarter,String month,String week
            , long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // Eight values go through in declared order. show_type, type_id, task_type and
                // year are ints, while area_id, quarter, month and week are strings.
                BIdetailResponse result = HttpDataProvider.getInstance().getBIdetail(show_type, area_id, type_id, task_type, year, quarter, month, week);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "getBIdetail", timestamp);
    }

    /**
     * 方法功能：完成工作计划
     *
     * @param event 用来区分事件回调
     */
    public void completedWorkPlan(int event, String man_id, String plan_id, String date_complete, String comment_complete, String ids, String names, String about_flows_ids,
                                  String about_flows_names, String about_attach_ids, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // Nine strings pass through in declared order, and the result is typed as
                // DocAttachResponse, the same type getDocAttachList uses.
                DocAttachResponse result = HttpDataProvider.getInstance()
                        .completedWorkPlan(man_id, plan_id, date_complete, comment_complete, ids, names, about_flows_ids
                                , about_flows_names, about_attach_ids);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "completedWorkPlan", timestamp);
    }



    /**
     * 方法：调整工作计划
     *
     * @param event 用来区分事件回调
     */
    public void adjustWorkPlan(int event, AdjustPlanBean bean, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // The whole AdjustPlanBean is forwarded; the result is only a BaseResponse.
                BaseResponse result = HttpDataProvider.getInstance()
                        .adjustWorkPlan(bean);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "adjustWorkPlan", timestamp);
    }

    /**
     * 方法：流程提交前检查
     *
     * @param event 用来区分事件回调
     */
    public void checkBeforSubmit(int event, String mid, String man_id, String dotype, String platfomrtype, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // The provider receives the platform type under the parameter name platfomrtype,
                // spelled as it stands, and returns a CommonResponse.
                CommonResponse result = HttpDataProvider.getInstance()
                        .checkBeforSubmit(mid, man_id, dotype, platfomrtype);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "checkBeforSubmit", timestamp);
    }

    /**
     * 方法：获取土地里程碑附件
     *
     * @param event 用来区分事件回调
     */
    public void getLandAttachList(int event, String man_id ,String plan_id, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // Sends man_id and plan_id and stores an AttachListResponse.
                AttachListResponse result = HttpDataProvider.getInstance()
                        .getLandAttachList(man_id,  plan_id);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "getLandAttachList", timestamp);
    }


    /**
     * 方法：获取土地中心的里程碑列表
     *
     * @param event 用来区分事件回调
     */
    public void getLandWorkPlan(int event, String land_id,String plan_id, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // Unlike the attachment and pay-type calls around it, this one sends land_id
                // rather than man_id alongside plan_id.
                LandWorkPlanResponse result = HttpDataProvider.getInstance()
                        .getLandWorkPlan( land_id ,plan_id);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "getLandWorkPlan", timestamp);
    }


    /**
     * 方法：获取土地中心的付款方式
     *
     * @param event 用来区分事件回调
     */
    public void getLandPayType(int event, String man_id,String plan_id, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // Sends man_id and plan_id; the LandPayTypeResponse type is also what
                // checkBeforeOpenFlow stores.
                LandPayTypeResponse result = HttpDataProvider.getInstance()
                        .getLandPayType(man_id,  plan_id);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "getLandPayType", timestamp);
    }


    /**
     * 方法：查询知识库的台账
     *
     * @param event 用来区分事件回调
     */
    public void SearchKnowledgeList(int event, String man_id,String mid, String doc_level, String doc_no, String doc_name, String b_date, String e_date, String isValid, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // Eight strings pass in declared order. The KnowldgeDocResponse result is shared
                // with getKnowledge, so a handler for either reads the same structure.
                KnowldgeDocResponse result = HttpDataProvider.getInstance()
                        .SearchKnowledgeList(man_id,mid, doc_level,  doc_no,  doc_name,  b_date, e_date,  isValid);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "SearchKnowledgeList", timestamp);
    }

    /**
     * 方法功能：打开流程前检查
     *
     * @param event 用来区分事件回调
     */
    public void checkBeforeOpenFlow(int event, String workflow_id,String mid, String man_id, String platformtype, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // workflow_id, mid, man_id and platformtype are forwarded, and the answer is
                // stored as a LandPayTypeResponse, the type getLandPayType uses. A handler must
                // therefore cast to that type.
                LandPayTypeResponse result = HttpDataProvider.getInstance()
                        .checkBeforeOpenFlow(workflow_id,mid, man_id, platformtype);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "checkBeforeOpenFlow", timestamp);
    }

    /**
     * 方法功能：获得未读消息
     *
     * @param event 用来区分事件回调
     */
    public void getUnreadMsg(int event, String man_id, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // Sends man_id and stores an UnreadMsgResponse.
                UnreadMsgResponse result = HttpDataProvider.getInstance()
                        .getUnreadMsg(man_id);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "getUnreadMsg", timestamp);
    }

    /**
     * 方法功能：设置新闻已读
     *
     * @param event 用来区分事件回调
     */
    public void setNewsRead(int event, String id, String man_id, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // Sends the news id first and then man_id, and gets back a BaseResponse.
                BaseResponse result = HttpDataProvider.getInstance()
                        .setNewsRead(id, man_id);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "setNewsRead", timestamp);
    }

    /**
     * 方法功能：设置投资资讯页面已读
     *
     * @param event 用来区分事件回调
     */
    public void setInvestNewsRead(int event, String id, String man_id, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // Has the same argument order and BaseResponse type as setNewsRead but calls the
                // provider's separate setInvestNewsRead.
                BaseResponse result = HttpDataProvider.getInstance()
                        .setInvestNewsRead(id, man_id);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "setInvestNewsRead", timestamp);
    }

    /**
     * 方法功能：获得交房考勤信息
     *
     * @param event 用来区分事件回调
     */
    public void getCheckTypeList(int event, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // Takes no request values, like getAreaList, so each call asks for the same list.
                CheckTypeListResponse result = HttpDataProvider.getInstance()
                        .getCheckTypeList();
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "getCheckTypeList", timestamp);
    }

    /**
     * 方法功能：提交交房考勤信息
     *
     * @param event 用来区分事件回调
     */
    public void checkExEDealFlow(int event, String man_id, JSONArray ex_array, String ex_comment, long timestamp) {
        // ex_array is captured by reference, not copied here.
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // The JSONArray is read only when this runs, so later changes by the caller can
                // still affect what is sent. The result reuses the CheckTypeListResponse type of
                // getCheckTypeList.
                CheckTypeListResponse result = HttpDataProvider.getInstance()
                        .checkExEDealFlow(man_id, ex_array, ex_comment);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "checkExEDealFlow", timestamp);
    }

    /**
     * 方法功能：获得限制信息
     *
     * @param event 用来区分事件回调
     */
    public void getisLimit(int event, String man_id, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // Sends man_id and stores a CommonResponse.
                CommonResponse result = HttpDataProvider.getInstance()
                        .getisLimit(man_id);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "getisLimit", timestamp);
    }

    /**
     * 方法功能：获得会议纪要
     *
     * @param event 用来区分事件回调
     */
    public void getMeetingMinutesList(int event, String man_id,String date_type,String status
            , long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // man_id, date_type and status go through in that order and produce a
                // MeetingMinutesListResponse.
                MeetingMinutesListResponse result = HttpDataProvider.getInstance()
                        .getMeetingMinutesList(man_id,date_type,status);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "getMeetingMinutesList", timestamp);
    }

    /**
     * 方法功能：获得会议纪要基本信息
     *
     * @param event 用来区分事件回调
     */
    public void getMeetingMinutesBaseInfo(int event, String meeting_id, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // Sends only meeting_id and stores a MeetingMinutesBaseInfoResponse.
                MeetingMinutesBaseInfoResponse result = HttpDataProvider.getInstance()
                        .getMeetingMinutesBaseInfo(meeting_id);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "getMeetingMinutesBaseInfo", timestamp);
    }

    /**
     * 方法功能：获得会议纪要跟踪计划
     *
     * @param event 用来区分事件回调
     */
    public void getMeetingFollowPlanList(int event, String meeting_id, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // Uses the same meeting_id input as the base-info call but stores a
                // MeetingFollowPlanResponse.
                MeetingFollowPlanResponse result = HttpDataProvider.getInstance()
                        .getMeetingFollowPlanList(meeting_id);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "getMeetingFollowPlanList", timestamp);
    }

    /**
     * 方法：获取会议规格列表
     *
     * @param event 用来区分事件回调
     */
    public void getMeetingSpecList(int event, String man_id, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // Sends man_id and stores a MeetingSpecResponse.
                MeetingSpecResponse result = HttpDataProvider.getInstance()
                        .getMeetingSpecList(man_id);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "getMeetingSpecList", timestamp);
    }

    /**
     * 方法：获取会议类型列表
     *
     * @param event 用来区分事件回调
     */
    public void getMeetingTypeList(int event, String man_id,String type_id, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // Sends man_id with type_id and stores a MeetingTypeResponse.
                MeetingTypeResponse result = HttpDataProvider.getInstance()
                        .getMeetingTypeList(man_id,type_id);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "getMeetingTypeList", timestamp);
    }
    /**
     * 方法：获取会议室用途列表
     *
     * @param event 用来区分事件回调
     */
    public void getTypeList(int event, String man_id, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // Sends man_id alone and stores a MeetingYeTypeResponse.
                MeetingYeTypeResponse result = HttpDataProvider.getInstance().getTypeList(man_id);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "getTypeList", timestamp);
    }

    /**
     * 方法：多条件获取BI数据
     *
     * @param event 用来区分事件回调
     */
    public void getBImultOptiondata(int event, String year,String quarter_id,String month_id ,String week_id ,String area_id, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // Parameters go out in the order they arrive: year, quarter_id, month_id, week_id,
                // area_id. All five are strings, unlike getBIdetail, which takes the year as an
                // int.
                BIDataResponse result = HttpDataProvider.getInstance().getBImultOptiondata(year,quarter_id, month_id, week_id, area_id);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "getBImultOptiondata", timestamp);
    }

    /**
     * 方法：BI获取某年某月的周数
     *
     * @param event 用来区分事件回调
     */
    public void getBIWeeksInMonth(int event, String year, String month , long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // year and month stay strings and produce a BIWeeksInMonthResponse.
                BIWeeksInMonthResponse result = HttpDataProvider.getInstance().getBIWeeksInMonth(year,month);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "getBIWeeksInMonth", timestamp);
    }

    /**
     * 方法：复制流程
     *
     * @param event 用来区分事件回调
     */
    public void copyFlow(int event, String mid, String man_id, String getman_ids, String getman_names,String opinion, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // mid, man_id, the receiver ids and names, and opinion go through in order; the
                // result is a CommonResponse.
                CommonResponse result = HttpDataProvider.getInstance().copyFlow(mid,man_id, getman_ids,getman_names,opinion);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "copyFlow", timestamp);
    }

    /**
     * 方法：获取门店的统计数据
     * @param event
     * @param show_type
     * @param area_id
     * @param type_id
     * @param timestamp
     */
    public void getStoreList(int event, String show_type, String area_id, String type_id, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // show_type, area_id and type_id are all strings here, though getBIdetail takes
                // show_type as an int.
                StoreListResponse result = HttpDataProvider.getInstance()
                        .getStoreList(show_type, area_id, type_id);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "getStoreList", timestamp);
    }

    /**
     * 方法：获取BI价格数据
     * @param event
     * @param showtype
     * @param ispark
     * @param area_id
     * @param type_id
     * @param start_year
     * @param start_month
     * @param end_year
     * @param end_month
     * @param timestamp
     */
    public void getPriceInfo(int event, int showtype,int ispark, int area_id, int type_id, int start_year, int start_month, int end_year, int end_month, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // Eight ints go out in declared order, with ispark second, right after showtype.
                BIPriceResponse result = HttpDataProvider.getInstance()
                        .getPriceInfo(showtype, ispark,area_id, type_id,start_year, start_month, end_year, end_month);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "getPriceInfo", timestamp);
    }


    /**
     * 方法：获取溢价率数据
     * @param event
     * @param area_id
     * @param start_year
     * @param start_month
     * @param end_year
     * @param end_month
     * @param order_type
     * @param timestamp
     */
    public void getPremiumInfo(int event, int area_id, int start_year, int start_month, int end_year, int end_month, int order_type, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // The six ints keep their declared order, with order_type last, after the end
                // month.
                PremiumInfoResponse result = HttpDataProvider.getInstance()
                        .getPremiumInfo(area_id, start_year, start_month, end_year, end_month, order_type);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "getPremiumInfo", timestamp);
    }


    /**
     * 方法：获取热销榜数据
     * @param event
     * @param area_id
     * @param start_year
     * @param start_month
     * @param end_year
     * @param end_month
     * @param price_type
     * @param ispark
     * @param timestamp
     */
    public void getBIHotlist(int event, int area_id, int start_year, int start_month, int end_year, int end_month,int price_type, int ispark, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // price_type comes before ispark here, whereas getPriceInfo puts ispark before the
                // area and date values.
                HotlistResponse result = HttpDataProvider.getInstance()
                        .getBIHotlist(area_id, start_year, start_month, end_year, end_month, price_type,ispark);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "getBIHotlist", timestamp);
    }

    /**
     * 方法：获取城市和板块的列表
     * @param event
     * @param type
     * @param city_id
     * @param timestamp
     */
    public void getCityAndPlateList(int event, int type, int city_id, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // type and city_id are ints and go out in that order.
                CityAndPlateResponse result = HttpDataProvider.getInstance().getCityAndPlateList(type, city_id);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "getCityAndPlateList", timestamp);
    }

    /**
     * 方法：获取BI某个城市的最大的年和月
     * @param event
     * @param city_id
     * @param plate_id
     * @param timestamp
     */
    public void getMaxBIDataYearMonth(int event, int city_id, int plate_id, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // Sends city_id and plate_id as ints and stores a BIMaxYearAndMonthResponse.
                BIMaxYearAndMonthResponse result = HttpDataProvider.getInstance().getMaxBIDataYearMonth(city_id, plate_id);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "getMaxBIDataYearMonth", timestamp);
    }


    /**
     * 方法：获取BI城市价格走势
     * @param event
     * @param city_id
     * @param plate_id
     * @param start_year
     * @param start_month
     * @param end_year
     * @param end_month
     * @param date_type
     * @param data_type
     * @param timestamp
     */
    public void getBICityPriceTrend(int event, int city_id, int plate_id,String start_year,String start_month, String end_year, String end_month, int date_type, int data_type, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // The ids and the two trailing type codes are ints, while the four year and month
                // bounds are strings. Switching a bound to a number means changing this call and
                // the provider together.
                BICityPriceTrendResponse result = HttpDataProvider.getInstance().getBICityPriceTrend(city_id, plate_id, start_year,start_month
                        , end_year, end_month, date_type, data_type);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "getBICityPriceTrend", timestamp);
    }


    /**
     * 方法：获取城市产品占比
     * @param event
     * @param city_id
     * @param plate_id
     * @param start_year
     * @param start_month
     * @param end_year
     * @param end_month
     * @param part_type
     * @param partIDs
     * @param data_type
     * @param timestamp
     */
    public void getBICityPartRate(int event, int city_id, int plate_id,
                                  String start_year,String start_month, String end_year, String end_month,
                                  int part_type,String partIDs,int data_type,long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // partIDs travels as one string, so several part ids must already be joined by the
                // caller. data_type goes last.
                CityBIPartRateResponse result = HttpDataProvider.getInstance().getBICityPartRate(city_id, plate_id
                        , start_year, start_month, end_year, end_month, part_type, partIDs,data_type);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "getBICityPriceTrend", timestamp);
    }


    /**
     * 方法：获取分管人员及其负责的项目
     *
     * @param event 用来区分事件回调
     */
    public void getPowerManAndProject(int event, String man_id, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // Sends man_id and stores a PowerManAndProjectResponse.
                PowerManAndProjectResponse result = HttpDataProvider.getInstance()
                        .getPowerManAndProject(man_id);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "getPowerManAndProject", timestamp);
    }


    /**
     * 方法：获取合同类型
     *
     * @param event 用来区分事件回调
     */
    public void getContractTypeList(int event, String project_id,String man_id, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // project_id is sent before man_id, the reverse of the parameter names' usual
                // man-first order in this class.
                ContractTypeResponse result = HttpDataProvider.getInstance()
                        .getContractTypeList(project_id ,man_id);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "getContractTypeList", timestamp);
    }

    /**
     * 方法功能：搜索合同列表
     * @param event
     * @param query_type
     * @param project_id
     * @param man_id
     * @param type_id
     * @param query_options
     * @param year
     * @param month
     * @param timestamp
     */
    public void searchContractList(int event,String query_type, String project_id, String man_id, String type_id, String query_options, String year, String month, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // Seven strings go out in declared order, starting with query_type. The result is
                // the ContractListResponse type that getOutvalueByBuilding also produces.
                ContractListResponse result = HttpDataProvider.getInstance().searchContractList(query_type ,project_id ,man_id, type_id, query_options, year, month);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "getContractTypeList", timestamp);
    }

    /**
     * 方法功能：获取合同对应的楼栋
     * @param event
     * @param contract_id
     * @param timestamp
     */
    public void getOutValueBuildingList(int event,String contract_id, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // Needs only contract_id and stores a ContractRoomsResponse.
                ContractRoomsResponse result = HttpDataProvider.getInstance().getOutValueBuildingList(contract_id);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "getOutValueBuildingList", timestamp);
    }

    /**
     * 方法：获取某个楼栋的产值列表
     *
     * @param event 用来区分事件回调
     */
    public void getOutvalueByBuilding(int event, String contract_id, String building_id, int year, int month, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // Here year and month are ints, whereas searchContractList sends them as strings.
                ContractListResponse result = HttpDataProvider.getInstance()
                        .getOutvalueByBuilding(contract_id, building_id, year, month);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "getOutvalueByBuilding", timestamp);
    }


    /**
     * 方法：获取合同某个楼栋的产值节点列表
     *
     * @param event 用来区分事件回调
     */
    public void getOutvalueNodeByBuilding(int event, String contract_id, String building_id,String nodeName,String statusNum,String dateType,String begin_date,String end_date,String manId,long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // Eight strings go out in declared order, from contract_id to manId. The result
                // type ContractOutNodesResponse is shared with getPayableList.
                ContractOutNodesResponse result = HttpDataProvider.getInstance()
                        .getOutvalueNodeByBuilding(contract_id,building_id,nodeName,statusNum,dateType,begin_date,end_date,manId);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "getOutvalueNodeByBuilding", timestamp);
    }

    /**
     * 方法：获取楼栋的回款楼层列表
     *
     * @param event 用来区分事件回调
     */
    public void getPayFloorsByBuilding(int event, String contract_id, String outnode_id,String building_id,long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // The provider takes contract_id, then outnode_id, then building_id, which matches
                // the declared order.
                PayFloorsResponse result = HttpDataProvider.getInstance()
                        .getPayFloorsByBuilding(contract_id,outnode_id,building_id);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "getPayFloorsByBuilding", timestamp);
    }

    /**
     * 方法：获取合同的回款节点列表
     *
     * @param event 用来区分事件回调
     */
    public void getPayNodeByContract(int event, String contract_id,String paynode_id,long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // Sends contract_id and paynode_id and stores a PayNodeResponse.
                PayNodeResponse result = HttpDataProvider.getInstance()
                        .getPayNodeByContract(contract_id,paynode_id);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "getPayNodeByContract", timestamp);
    }

    /**
     * 方法：确认某个楼栋的产值
     *
     * @param event 用来区分事件回调
     */
    public void ConfirmOutvalue(int event, String contract_id, String outnode_id,String paynode_id,String building_id,int confirmed_floor,
                                int select_floor,String comment,String annexids,int confirmType,String man_id,
                                String confirmDate,String factDate,String payDate,String confirmEquipment, String delAnnexIds,long timestamp) {
        // The task captures sixteen arguments besides event and timestamp.
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // Fifteen values pass through in declared order. confirmed_floor, select_floor and
                // confirmType are ints, and the rest are strings, including annexids and
                // delAnnexIds.
                ConfirmOutValueResponse result = HttpDataProvider.getInstance()
                        .ConfirmOutvalue(contract_id,outnode_id,paynode_id,building_id,confirmed_floor
                                ,select_floor,comment,annexids,confirmType,man_id,confirmDate
                                ,factDate,payDate,confirmEquipment,delAnnexIds);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "ConfirmOutvalue", timestamp);
    }

    /**
     * 方法：判断能否取消产值确认
     *
     * @param event 用来区分事件回调
     */
    public void JudgeCancelOutValue(int event, String contract_id, String outnode_id,String paynode_id,String building_id,
                                int select_floor,String man_id,long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // Six values go out in declared order. The result is the same
                // ConfirmOutValueResponse type as ConfirmOutvalue, so a shared handler relies on
                // the event code.
                ConfirmOutValueResponse result = HttpDataProvider.getInstance()
                        .JudgeCancelOutValue(contract_id,outnode_id, paynode_id, building_id
                                ,select_floor,man_id);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "JudgeCancelOutValue", timestamp);
    }

    /**
     * 方法：查看某一个人的APP权限
     *
     * @param event 用来区分事件回调
     */
    public void getAPPAuthority(int event, String man_id, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // Sends man_id and stores an APPFuncAuthorResponse.
                APPFuncAuthorResponse result = HttpDataProvider.getInstance().getAPPAuthority(man_id);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "getAPPAuthority", timestamp);
    }

    /**
     * 方法：查看某一个人的我相关的投资信息
     *
     * @param event 用来区分事件回调
     */
    public void getMyInvestProList(int event, String man_id, String state,long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // man_id and state are forwarded in that order.
                ProListResponse result = HttpDataProvider.getInstance().getMyInvestProList(man_id,state);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "getMyInvestProList", timestamp);
    }

    /**
     * 方法：获取节点信息
     *
     * @param event 用来区分事件回调
     */
    public void getBoundsNodes(int event, String pro_id, String man_id,long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // Sends pro_id before man_id and stores a BoundNodesResponse.
                BoundNodesResponse result = HttpDataProvider.getInstance().getBoundsNodes(pro_id,man_id);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "getBoundsNodes", timestamp);
    }

    /**
     * 方法：获取回款流程列表
     *
     * @param event 用来区分事件回调
     */
    public void getCapitalList(int event, String pro_id, String man_id,long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // Uses the same pro_id and man_id order and the same BonusBackListResponse type as
                // getBonusList.
                BonusBackListResponse result = HttpDataProvider.getInstance().getCapitalList(pro_id,man_id);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "getCapitalList", timestamp);
    }

    /**
     * 方法：获取分红流程列表
     *
     * @param event 用来区分事件回调
     */
    public void getBonusList(int event, String pro_id, String man_id,long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // Has identical inputs and result type to getCapitalList; only the provider method
                // differs.
                BonusBackListResponse result = HttpDataProvider.getInstance().getBonusList(pro_id,man_id);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "getBonusList", timestamp);
    }

    /**
     * 方法：获取投资资讯
     *
     * @param event 用来区分事件回调
     */
    public void getAllInvestNews(int event, String man_id,long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // Sends only man_id. The InvestNewsResponse type is shared with getProInvestNews.
                InvestNewsResponse result = HttpDataProvider.getInstance().getAllInvestNews(man_id);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "getAllInvestNews", timestamp);
    }

    /**
     * 方法：根据项目ID查询项目下的投资资讯
     *
     * @param event 用来区分事件回调
     */
    public void getProInvestNews(int event, String pro_id, String man_id, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // Adds pro_id before man_id to narrow the same InvestNewsResponse to one project.
                InvestNewsResponse result = HttpDataProvider.getInstance().getProInvestNews(pro_id, man_id);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "getProInvestNews", timestamp);
    }

    /**
     * 方法：获取投资资讯的未读数量
     *
     * @param event 用来区分事件回调
     */
    public void getInvestNewsUnreadCount(int event, String pro_id,String man_id,long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // Sends pro_id and man_id and stores an InvestNewsUnreadCountResponse.
                InvestNewsUnreadCountResponse result = HttpDataProvider.getInstance().getInvestNewsUnreadCount(pro_id ,man_id);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "getInvestNewsUnreadCount", timestamp);
    }

    /**
     * 方法：系统日志
     *
     * @param event 用来区分事件回调
     */
    public void sendSysLog(int event, String manId, String logType, String keyId, String keyName, String logMemo
            ,String platFormType) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // Six strings are forwarded in declared order, and the result is kept only as a
                // BaseResponse.
                BaseResponse result = HttpDataProvider.getInstance().sendSysLog(manId,logType,keyId
                        ,keyName,logMemo,platFormType);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        // This uses the two-argument overload with no timestamp, and its return value is dropped,
        // so the caller has no handle on this task.
        this.runBridgeTask(task, "sendSysLog");
    }

    /**
     * 方法：获取工资信息
     *
     * @param event 用来区分事件回调
     */
    public void getWageInfo(int event, String manId, String pwd, String year, String month, String isTotal,String isApp, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // The password pwd is forwarded alongside the period and the isTotal and isApp
                // strings.
                WageResponse result = HttpDataProvider.getInstance()
                        .getWageInfo(manId,pwd,year,month,isTotal,isApp);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "getWageInfo", timestamp);
    }

    /**
     * 方法：设置工资通知密码
     *
     * @param event 用来区分事件回调
     */
    public void changeWagePwd(int event, String manId, String oldPwd,String newPwd,String rePwd, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // All three password strings are passed unchanged after manId.
                CommonResponse result = HttpDataProvider.getInstance()
                        .changeWagePwd(manId,oldPwd,newPwd,rePwd);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "changeWagePwd", timestamp);
    }

    /**
     * 方法：判断工资通知密码
     *
     * @param event 用来区分事件回调
     */
    public void judgeWagePwd(int event, String manId, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // Sends only manId and stores a CommonResponse.
                CommonResponse result = HttpDataProvider.getInstance()
                        .judgeWagePwd(manId);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "judgeWagePwd", timestamp);
    }

    /**
     * 方法：获取某一个合同可付款的列表
     *
     * @param event 用来区分事件回调
     */
    public void getPayableList(int event, String contractId, String type,String manId, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // contractId, type and manId go through in order into the ContractOutNodesResponse
                // type used by getOutvalueNodeByBuilding.
                ContractOutNodesResponse result = HttpDataProvider.getInstance()
                        .getPayableList(contractId,type,manId);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "getPayableList", timestamp);
    }

    /**
     * 方法：获取服务器时间
     *
     * @param event 用来区分事件回调
     */
    public void getServerDate(int event, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // Takes no request values, like getAreaList and getCheckTypeList.
                ServerDateResponse result = HttpDataProvider.getInstance().getServerDate();
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "getServerDate", timestamp);
    }

    /**
     * 方法：提交付款单列表
     *
     * @param event 用来区分事件回调
     */
    public void submitPayableList(int event, String contractId, String manId, String autosubmit,String opinion, long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // autosubmit and opinion are strings forwarded after contractId and manId.
                CommonResponse result = HttpDataProvider.getInstance()
                        .submitPayableList(contractId,manId,autosubmit,opinion);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "submitPayableList", timestamp);

    }

    /**
     * 方法：获取付款节点的附件信息
     *
     * @param event 用来区分事件回调
     */
    public void getContractPayNodeAnnex(int event, String contractId, String outnodeId,String paynodeId,long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // The three ids keep the contract, output node, payment node order.
                AnnexListResponse result = HttpDataProvider.getInstance()
                        .getContractPayNodeAnnex(contractId,outnodeId,paynodeId);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "getContractPayNodeAnnex", timestamp);
    }

    /**
     * 方法：获取工资最近2个月的日期
     *
     * @param event 用来区分事件回调
     */
    public void getWageTwoMonth(int event, String areaId,long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // Sends only areaId and stores a WageMonthResponse.
                WageMonthResponse result = HttpDataProvider.getInstance()
                        .getWageTwoMonth(areaId);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "getWageTwoMonth", timestamp);
    }

    /**
     * 方法：获取工作计划
     *
     * @param event 用来区分事件回调
     */
    public void getWorkPlan(int event, String type,String manid,long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // type and manid go out in that order, and the result is stored as a
                // DocListResponse, the same type requestDocList produces.
                DocListResponse result = HttpDataProvider.getInstance()
                        .getWorkPlan(type,manid);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        this.runBridgeTask(task, "getWorkPlan", timestamp);
    }

    /**
     * 方法：获取审核记录
     *
     * @param event 用来区分事件回调
     */
    public void getAudit(int event, String mid,long timestamp) {
        BridgeTask task = new BridgeTask(event) {
            @Override
            public void request() throws Exception {
                // Needs only mid and stores an AuditResponse.
                AuditResponse result = HttpDataProvider.getInstance()
                        .getAudit(mid);
                setData(result);
                HandleBridgeTask.sendSuccessMessage(this);
            }
        };
        // The timestamp is passed unchanged, as in every other method except login and sendSysLog.
        this.runBridgeTask(task, "getAudit", timestamp);
    }
}
