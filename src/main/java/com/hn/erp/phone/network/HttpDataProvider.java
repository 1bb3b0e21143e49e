package com.hn.erp.phone.network;

import com.hn.erp.phone.HNApplication;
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
import com.hn.erp.phone.utils.JsonUtil;
import com.hn.erp.phone.utils.StringUtils;
import com.hn.erp.phone.wage.bean.WageMonthResponse;
import com.hn.erp.phone.wage.bean.WageResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 网络请求的数据接口类
 */
public class HttpDataProvider {

	/**
	 * The one shared provider, created lazily by getInstance(); it stays null until the first
	 * call.
	 */
	private static HttpDataProvider instance;

	/**
	 * Set once in the constructor from HttpConnect.getInstance(). Every method below hands its
	 * JSON body to this object's doPost and reads back the raw response text, so replacing it
	 * changes the transport for all requests at once.
	 */
	public HttpConnect httpConnect;
	/**
	 * Private, so the only way to get a provider is getInstance(), which keeps a single
	 * httpConnect reference for the whole app.
	 */
	private HttpDataProvider(){
		// Fetches the connection helper's own shared instance rather than creating one, so this
		// provider and any other user of HttpConnect share it.
		httpConnect = HttpConnect.getInstance();
	}
	
	/**
	 * Returns the cached provider, creating it on the first call only. Later calls skip
	 * construction and return the same object, so state set on httpConnect persists across
	 * callers.
	 */
	public static HttpDataProvider getInstance(){
		// The null check is the only thing that decides whether a new provider is built; once
		// instance is assigned it is never cleared in this class.
		if(instance == null){
			instance = new HttpDataProvider();
		}
		return instance;
	}
	
	public static String getHttpUrl(){
		
		// The scheme is fixed to plain http, and the port is joined with a colon, so
		// HttpConfigs.DEFAULT_BASE_DOMAIN must hold a bare host name without a scheme or trailing
		// slash.
		String url = "http://" + HttpConfigs.DEFAULT_BASE_DOMAIN + ":"
				+ HttpConfigs.DEFAULT_HTTP_PORT;
		
		return url;
		
	}
	
	/**
	 * 登录
	 * @param account
	 * @param pwd
	 * @return
	 * @throws Exception
	 */
	public LoginResponse login(String account , String pwd) throws Exception{
		
		// Login uses its own dotype with named keys rather than the GetData/funname form used by
		// most other methods.
		JSONObject param = new JSONObject();
		param.put("dotype", "login");
		param.put("username", account);
		param.put("password", pwd);
		// mantype is always sent as the literal "0"; no caller argument can change it.
		param.put("mantype", "0");
		
		// doPost receives the base URL and the JSON object and returns the server's reply as text;
		// any failure there is thrown out of this method unchanged.
		String result = httpConnect.doPost(getHttpUrl(), param);
		
		// The reply text is mapped onto LoginResponse by JsonUtil; the same post-then-parse pair
		// ends every method in this class, each with its own response class.
		LoginResponse response = JsonUtil.fromJson(result, LoginResponse.class);
		
		return response;
	}
	
	/**
	 * 统一处理查询（针对不同状态的待办流程）
	 * @param bean
	 * @return
	 * @throws Exception
	 */
	public TodoListResPonse requestTodoList(FlowSearchReqBean bean) throws Exception{
		
		JSONObject param = new JSONObject();
		param.put("dotype", "todolist");
		param.put("todotype", bean.getTodotype());
		
		// -1 is the "not set" marker for flowtype. Any other value is sent as text, so a flowtype
		// of 3 becomes "flowtype":"3", while -1 leaves the key out of the request.
		if(bean.getFlowtype() != -1){
			param.put("flowtype", "" + bean.getFlowtype());
		}
		
		// String filters are added only when StringUtils.isEmpty reports them as non-empty, so an
		// empty manid sends no manid key at all instead of an empty value.
		if(!StringUtils.isEmpty(bean.getManid())){
			param.put("manid", bean.getManid());
		}
		
		// pageindex follows the same -1 rule as flowtype. For example, a bean with pageindex 2
		// adds "pageindex":"2", and a bean left at -1 leaves paging to the server.
		if(bean.getPageindex() != -1){
			param.put("pageindex", "" + bean.getPageindex());
		}
		
		if(!StringUtils.isEmpty(bean.getCreatorIdS())){
			// The bean's creator id list goes out under the key createmanids; the Java getter name
			// and the wire key differ.
			param.put("createmanids", bean.getCreatorIdS());
		}
		
		if(!StringUtils.isEmpty(bean.getFlowDesc())){
			param.put("flowdesc", bean.getFlowDesc());
		}
		
		// The date range is optional at each end: bdate and edate are checked separately, so a
		// request may carry only a start or only an end date.
		if(!StringUtils.isEmpty(bean.getbDate())){
			param.put("bdate", bean.getbDate());
		}
		
		if(!StringUtils.isEmpty(bean.geteDate())){
			param.put("edate", bean.geteDate());
		}
		
		// The JSON carries only the filters that passed the checks above, so two beans that differ
		// only in unset fields produce identical requests.
		String result = httpConnect.doPost(getHttpUrl(), param);
		
		TodoListResPonse response = JsonUtil.fromJson(result, TodoListResPonse.class);
		
		return response;
	}
	
	/**
	 * 获取人员名片信息
	 * param1:被查询人的man_id
	 * param2:查询人的man_id
	 * @return
	 * @throws Exception
	 */
	public ManCardResponse requestManCard(String manid , String yourId) throws Exception{
		// GetData requests name a server function in funname and pass its arguments as param1,
		// param2 and so on. Here param1 is the person whose card is shown and param2 is the person
		// asking, as the doc comment above states.
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");
		
		// The funname text must match the server's function name exactly; it is sent as-is,
		// including the non-ASCII characters.
		param.put("funname", "人员信息APP");
		param.put("param1", manid);
		param.put("param2", yourId);
		
		// Parsed as ManCardResponse; the order of manid and yourId in the signature matches param1
		// and param2.
		String result = httpConnect.doPost(getHttpUrl(), param);
		
		ManCardResponse response = JsonUtil.fromJson(result, ManCardResponse.class);
		
		return response;
	}
	
	/**
	 * 流程可退回的节点列表
	 * @param manid
	 * @param mid
	 * @return
	 * @throws Exception
	 */
	public FlowBackListResponse requestFlowbacklist(String manid , String mid) throws Exception{
		// Asks for the nodes this flow instance can be sent back to, using dotype "flowbacklist".
		// Its result is what doBackFlow's backdid argument is chosen from.
		JSONObject param = new JSONObject();
		param.put("dotype", "flowbacklist");
		param.put("manid", manid);
		param.put("mid", mid);
		
		String result = httpConnect.doPost(getHttpUrl(), param);
		FlowBackListResponse response = JsonUtil.fromJson(result, FlowBackListResponse.class);
		
		return response;
	}
	
	/**
	 *处理退回（退回到相应节点）
	 * @param type
	 * @param manid
	 * @param mid
	 * @param did
	 * @param backdid
	 * @param backtype
	 * @param opinion
	 * @return
	 * @throws Exception
	 */
	public BaseResponse doBackFlow(String type , String manid , String mid ,
			String did , String backdid , String backtype , String opinion , String annexids
			, String platformtype , String platformtypec) throws Exception{
		// A flow action: dotype "flow" with type "back". It shares its key set with the other flow
		// actions below (transmit, authorize, comment, submit), each picked by the type value.
		JSONObject param = new JSONObject();
		param.put("dotype", "flow");
		// The type string is fixed here, so the caller's type argument is not sent; the operation
		// is always a return.
		param.put("type", "back");
		param.put("manid", manid);
		param.put("mid", mid);
		// backdid names the node to return to, while did names the current step; both come from
		// the caller, typically from requestFlowbacklist's result.
		param.put("backdid", backdid);
		param.put("did", did);
		param.put("backtype", backtype);
		param.put("opinion", opinion);
		// annexids and the two platform fields are sent on every flow action in this class, in the
		// same key names.
		param.put("annexids", annexids);
		param.put("platformtype", platformtype);
		param.put("platformtypec", platformtypec);
		// The same fixed tablename and fieldname pair is sent with each flow action that carries
		// annexids: back, transmit, authorize, comment and submit all add these two keys
		// unchanged.
		param.put("tablename", "H_WF_Inst_Opinion");
		param.put("fieldname", "Audit_Annex");
		
		String result = httpConnect.doPost(getHttpUrl(), param);
		
		// Flow actions parse into the plain BaseResponse, so callers only get the common result
		// fields back.
		BaseResponse response = JsonUtil.fromJson(result, BaseResponse.class);
		
		return response;
		
	}
	
	/**
	 * 打开流程，判断是否可以打开
	 * @param manid
	 * @param mid
	 * @return
	 * @throws Exception
	 */
	public OpenFlowResponse openFlow(String manid , String mid) throws Exception{
		
		// Checks with the server whether this person may open flow instance mid, using dotype
		// "openflow"; the answer comes back in OpenFlowResponse.
		JSONObject param = new JSONObject();
		param.put("dotype", "openflow");
		param.put("manid", manid);
		param.put("mid", mid);
		
		String result = httpConnect.doPost(getHttpUrl(), param);
		
		OpenFlowResponse response = JsonUtil.fromJson(result, OpenFlowResponse.class);
		
		return response;
	}
	
	/**
	 * 选人，有传orgid，无传manname
	 * @param orgid
	 * @param manname
	 * @return
	 * @throws Exception
	 */
	public SelectManResponse selMan(String orgid , String manname) throws Exception{
		
		// Uses dotype "selman". orgid is always sent, and manname is added only when non-empty, so
		// with an orgid and no name the server receives no manname key at all.
		JSONObject param = new JSONObject();
		param.put("dotype", "selman");
		param.put("orgid", orgid);
		// The optional-name rule here differs from searchMan, which always sends manname.
		if(!StringUtils.isEmpty(manname)){
			param.put("manname", manname);
		}
		
		String result = httpConnect.doPost(getHttpUrl(), param);
		
		SelectManResponse response = JsonUtil.fromJson(result, SelectManResponse.class);
		
		return response;
	}
	
	/**
	 * 查询
	 * @param orgid
	 * @param manname
	 * @return
	 * @throws Exception
	 */
	public SearchManResponse searchMan(String orgid , String manname) throws Exception{
		
		// Sends the same dotype "selman" as selMan but parses the reply as SearchManResponse, so
		// the same server call feeds two response shapes.
		JSONObject param = new JSONObject();
		param.put("dotype", "selman");
		param.put("orgid", orgid);
		// manname is always present in this request: a real name when one is given, otherwise an
		// explicit empty string.
		if(!StringUtils.isEmpty(manname)){
			param.put("manname", manname);  
		}else{
			// An empty or null name is replaced by "" so the key is never dropped from the JSON,
			// which is the difference from selMan's request.
			param.put("manname", "");
		}
		
		String result = httpConnect.doPost(getHttpUrl(), param);
		
		SearchManResponse response = JsonUtil.fromJson(result, SearchManResponse.class);
		
		return response;
		
	}
	
	/**
	 * 提交转办(添加群发)
	 * @param mid
	 * @param did
	 * @param nodeid
	 * @param manid
	 * @param getmanids
	 * @param getmannames
	 * @param opinion
	 * @return
	 * @throws Exception
	 */
	public BaseResponse doTransmit(String mid , String did , String nodeid , 
			String manid , String getmanids , String getmannames ,String opinion , String platformtype , 
			String platformtypec , String annexids
			) throws Exception{
		
		// A "transmit" flow action: hands the current step to the people listed in getmanids, with
		// the caller's opinion and attachments.
		JSONObject param = new JSONObject();
		param.put("dotype", "flow");
		param.put("type", "transmit");
		param.put("mid", mid);
		param.put("did", did);
		param.put("nodeid", nodeid);
		param.put("manid", manid);
		// getmanids and getmannames are passed through as given; the class neither splits nor
		// checks them, so the caller must keep the ids and names lists in the same order.
		param.put("getmanids", getmanids);
		param.put("getmannames", getmannames);
		param.put("opinion", opinion);
		param.put("platformtype", platformtype);
		param.put("platformtypec", platformtypec);
		// opinion is put a second time with the same value; JSONObject.put replaces the earlier
		// entry, so the request still holds a single opinion key.
		param.put("opinion", opinion);
		param.put("annexids", annexids);
		// The same fixed opinion table and attachment field constants as the other flow actions.
		param.put("tablename", "H_WF_Inst_Opinion");
		param.put("fieldname", "Audit_Annex");
		
		
		String result = httpConnect.doPost(getHttpUrl(), param);
		
		BaseResponse response = JsonUtil.fromJson(result, BaseResponse.class);
		
		return response;
	}
	
	/**
	 * 提交授权
	 * @param mid
	 * @param did
	 * @param nodeid
	 * @param manid
	 * @param getmanids
	 * @param getmannames
	 * @param opinion
	 * @return
	 * @throws Exception
	 */
	public BaseResponse doAuthorize(String mid , String did , String nodeid , 
			String manid , String getmanids , String getmannames ,
			String platformtype , String platformtypec , String opinion , String annexids
			) throws Exception{
		
		// An "authorize" flow action with the same recipient, opinion and attachment keys as
		// doTransmit; only the type value differs on the wire.
		JSONObject param = new JSONObject();
		param.put("dotype", "flow");
		param.put("type", "authorize");
		param.put("mid", mid);
		param.put("did", did);
		param.put("nodeid", nodeid);
		param.put("manid", manid);
		// Target people go in getmanids/getmannames exactly as in doTransmit, so the server tells
		// the two actions apart only by the type key.
		param.put("getmanids", getmanids);
		param.put("getmannames", getmannames);
		param.put("opinion", opinion);
		param.put("platformtype", platformtype);
		param.put("platformtypec", platformtypec);
		param.put("annexids", annexids);
		param.put("tablename", "H_WF_Inst_Opinion");
		param.put("fieldname", "Audit_Annex");
		
		String result = httpConnect.doPost(getHttpUrl(), param);
		
		BaseResponse response = JsonUtil.fromJson(result, BaseResponse.class);
		
		return response;
	}
	
	/**
	 * 添加处理意见
	 * @param mid
	 * @param did
	 * @param manid
	 * @param opinion
	 * @return
	 * @throws Exception
	 */
	public BaseResponse doComment(String mid , String did , String manid ,
			String opinion , String platformtype , String platformtypec , String annexids) throws Exception{
		
		// A "comment" flow action: records an opinion with attachments on step did without sending
		// any recipient or node keys.
		JSONObject param = new JSONObject();
		param.put("dotype", "flow");
		param.put("type", "comment");
		param.put("mid", mid);
		param.put("did", did);
		param.put("manid", manid);
		param.put("opinion", opinion);
		param.put("platformtype", platformtype);
		param.put("platformtypec", platformtypec);
		param.put("annexids", annexids);
		param.put("tablename", "H_WF_Inst_Opinion");
		param.put("fieldname", "Audit_Annex");
		
		String result = httpConnect.doPost(getHttpUrl(), param);
		
		BaseResponse response = JsonUtil.fromJson(result, BaseResponse.class);
		
		return response;
	}
	
	/**
	 * 流程提交
	 * @param mid
	 * @param did
	 * @param manid
	 * @param audit
	 * @param request
	 * @param opinion
	 * @param agree
	 * @param platformtype
	 * @param platformtypec
	 * @return
	 * @throws Exception
	 */
	public BaseResponse submitFlow(String mid , String did , String manid , JSONObject audit , 
			JSONObject request , String opinion , String agree , String platformtype , String platformtypec , String annexids) throws Exception{
		
		// The "submit" flow action. Besides the common keys it carries two nested JSON objects and
		// the agree flag.
		JSONObject param = new JSONObject();
		param.put("dotype", "flow");
		param.put("type", "submit");
		param.put("mid", mid);
		param.put("did", did);
		param.put("manid", manid);
		// audit and request are JSONObjects, so they are nested as objects inside the body rather
		// than flattened to strings. If one is null, org.json's put removes that key, so the
		// request then has no audit or request entry.
		param.put("audit", audit);
		param.put("request", request);
		param.put("opinion", opinion);
		// agree is passed as the caller's string unchanged; this class gives it no meaning or
		// default.
		param.put("agree", agree);
		param.put("platformtype", platformtype);
		param.put("platformtypec", platformtypec);
		param.put("annexids", annexids);
		param.put("tablename", "H_WF_Inst_Opinion");
		param.put("fieldname", "Audit_Annex");
		
		String result = httpConnect.doPost(getHttpUrl(), param);
		
		BaseResponse response = JsonUtil.fromJson(result, BaseResponse.class);
		
		return response;
	}
	
	/**
	 * 获取流程处理意见
	 * @param mid
	 * @param detail
	 * @return
	 * @throws Exception
	 */
	public FlowOpinionResponse getFlowOpinion(String mid , String detail) throws Exception{
		// Uses dotype "getopinion" for flow instance mid; detail is passed through unchanged as
		// the server's detail flag.
		JSONObject param = new JSONObject();
		param.put("dotype", "getopinion");
		param.put("mid", mid);
		param.put("detail", detail);
		
		String result = httpConnect.doPost(getHttpUrl(), param);
		
		FlowOpinionResponse response = JsonUtil.fromJson(result, FlowOpinionResponse.class);
		
		
		return response;
	}
	
	/**
	 * 待办详情中的获取流程处理意见
	 * @param mid
	 * @param detail
	 * @return
	 * @throws Exception
	 */
	public FlowOpinionResponse getDetailFlowOpinion(String mid , String detail) throws Exception{
		// Builds exactly the same request and parses into the same FlowOpinionResponse as
		// getFlowOpinion; only the calling screen differs.
		JSONObject param = new JSONObject();
		param.put("dotype", "getopinion");
		param.put("mid", mid);
		param.put("detail", detail);
		
		String result = httpConnect.doPost(getHttpUrl(), param);
		
		FlowOpinionResponse response = JsonUtil.fromJson(result, FlowOpinionResponse.class);
		
		
		return response;
	}
	
	/**
	 * Requests the flow map of instance mid with dotype "getFlowMap" and a single named key; the
	 * mixed-case dotype must match the server's spelling.
	 */
	public FlowMapResponse getFlowMap(String mid) throws Exception {
		JSONObject param = new JSONObject();
		param.put("dotype", "getFlowMap");
		param.put("mid", mid);
		
		String result = httpConnect.doPost(getHttpUrl(), param);
		
		FlowMapResponse response = JsonUtil.fromJson(result, FlowMapResponse.class);
		
		return response;
	}
	
	/**
	 * 此处是公文的查询接口
	 * @param funname
	 * @param Man_ID
	 * @param count
	 * @param TypeID
	 * @param Title
	 * @param areaId
	 * @param industry_id
	 * @param begintime
	 * @param endtime
	 * @param IsViewed
	 * @param curmonth
	 * @return
	 * @throws Exception
	 */
	public DocListResponse requestDocList(
			String funname, String Man_ID, int count, int TypeID, String Title,
			String areaId, String industry_id, String begintime, String endtime, String IsViewed, int curmonth) throws Exception {
		// Document list query through GetData. The Java parameters are mapped onto numbered keys
		// in a different order from the signature, for example industry_id goes to param3 and
		// TypeID to param9, so changes must follow the key numbers.
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");
		
		
		param.put("funname",funname);
		param.put("param1", Man_ID);
		// Ints are turned into text by concatenation, so a count of 20 is sent as "20"; the server
		// receives every param as a string.
		param.put("param2", ""+ count);
		param.put("param3", industry_id);
		param.put("param4", Title);
		// param5 is always the empty string; no argument feeds it.
		param.put("param5", "");
		param.put("param6", begintime);
		param.put("param7", endtime);
		param.put("param8", IsViewed);
		// TypeID and curmonth are ints and are always sent, for example curmonth 0 becomes "0",
		// while String arguments that are null drop their key because org.json's put removes a
		// null mapping.
		param.put("param9", "" + TypeID);
		param.put("param10", areaId);
		param.put("param11", "" + curmonth);
		
		String result = httpConnect.doPost(getHttpUrl(), param);
		
		DocListResponse response = JsonUtil.fromJson(result, DocListResponse.class);
		
		return response;
	}
	/**
	 * 此处是已阅接口
	 * @param funname
	 * @param Man_ID
	 * @param mid
	 * @return
	 * @throws Exception
	 */
	public BaseResponse setDocReaded(
			String funname, String Man_ID, String mid) throws Exception {
		// Marks a document as read. The caller supplies funname, so the same method can call
		// whichever server function is passed, with param1 as the person and param2 as the
		// document id.
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");
		
		
		param.put("funname",funname);
		param.put("param1", Man_ID);
		param.put("param2", mid);
		
		
		String result = httpConnect.doPost(getHttpUrl(), param);
		
		BaseResponse response = JsonUtil.fromJson(result, BaseResponse.class);
		
		return response;
	}
	
	/**
	 * 我的抄送查询
	 * param1:manid
	 * param2:-1
	 * param3:''
	 * param4:-1
	 * param5:创建人
	 * param6:流程描述
	 * param7:创建开始日期
	 * param8:创建结束日期
	 * @param bean
	 * @return
	 * @throws Exception
	 */
	public TodoListResPonse requestCCList(FlowSearchReqBean bean) throws Exception {
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");
		
		
		param.put("funname","我的抄送");
		param.put("param1", bean.getManid());
		// param2 to param4 are fixed ("-1", "" and "-1") as listed in the doc comment; only param1
		// and param5 to param8 come from the bean.
		param.put("param2", "-1");
		param.put("param3", "");
		param.put("param4", "-1");
		// Unlike requestTodoList, bean values are sent without empty checks, so an empty string is
		// sent as "" and a null drops the key.
		param.put("param5", bean.getCreatorIdS());
		param.put("param6", bean.getFlowDesc());
		param.put("param7", bean.getbDate());
		param.put("param8", bean.geteDate());
		
		String result = httpConnect.doPost(getHttpUrl(), param);
		
		TodoListResPonse response = JsonUtil.fromJson(result, TodoListResPonse.class);
		
		return response;
	}
	
	/**
	 * 流程查询接口
	 * param1:man_id
	 * param2:flow_stator状态
	 * param3:开始时间
	 * param4:结束时间
	 * param5:流程创建人，人员id集
	 * param6:流程编号
	 * param7:流程主题
	 * param8:流程节点发起人，人员id集
	 * param9:流程节点接收人，人员id集
	 * @param bean
	 * @return
	 * @throws Exception
	 */
	public TodoListResPonse requestFlowSearchList(FlowSearchReqBean bean) throws Exception{
		
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");
		
		
		param.put("funname" , "流程查询APP");
		param.put("param1", bean.getManid());
		
		// getSearchType fills param2, which the doc comment calls the flow status.
		param.put("param2", bean.getSearchType());
		param.put("param3", bean.getbDate());
		param.put("param4", bean.geteDate());
		param.put("param5", bean.getCreatorIdS());
		param.put("param6", bean.getFlowNum());
		param.put("param7", bean.getFlowDesc());
		// param8 takes the bean's joinManIds as the node-sender id set.
		param.put("param8", bean.getJoinManIds());
		// param9, the receiver id set in the doc comment, is always sent empty; no bean field
		// feeds it.
		param.put("param9", "");
		
		String result = httpConnect.doPost(getHttpUrl(), param);
		
		TodoListResPonse response = JsonUtil.fromJson(result, TodoListResPonse.class);
		
		return response;
	}
	
	/**
	 * 此接口是查询常用意见
	 * @param manid
	 * @return
	 * @throws Exception
	 */
	public OpinionSelectResponse requestSelcetOpinion(String manid) throws Exception{
		// Loads the person's saved opinion phrases with a single param, for the opinion pickers
		// used by the flow actions above.
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");
		
		param.put("funname", "常用意见查询APP");
		param.put("param1", manid);
		
		String result = httpConnect.doPost(getHttpUrl(), param);
		
		OpinionSelectResponse response = JsonUtil.fromJson(result, OpinionSelectResponse.class);
		
		return response;
	}
	
	/**
	 * 工作计划查询接口
	 * param1:man_id
	 * param2:年份
	 * param3:月份
	 * param4:完成状态
	 * @param manid
	 * @param year
	 * @param month
	 * @param iscomplete
	 * @return
	 * @throws Exception
	 */
	public WorkPlanResponse requestWorkPlanList(String manid , String year , String month , String iscomplete) throws Exception{
		// Work plan list by person, year, month and completion state. All four are strings and go
		// to param1 to param4 unchanged, so formatting such as zero-padding of month is the
		// caller's job.
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");
		
		param.put("funname", "工作计划查询APP");
		param.put("param1", manid);
		param.put("param2", year);
		param.put("param3", month);
		param.put("param4", iscomplete);
		
		String result = httpConnect.doPost(getHttpUrl(), param);
		
		WorkPlanResponse response = JsonUtil.fromJson(result, WorkPlanResponse.class);
		
		return response;
		
	}
	
	/**
	 * 流程加签
	 * type为2的时候加签
	 * @param mid
	 * @param nodeid
	 * @param manid
	 * @param domanids
	 * @param operRecnos
	 * @return
	 * @throws Exception
	 */
	public BaseResponse addSign(String mid , String nodeid , String manid , String domanids ,
			String operRecnos) throws Exception{
		
		
		// Adds extra signers to a flow step through GetData. The fixed param3 value selects the
		// add operation, as the doc comment states for type 2.
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");
		
		param.put("funname", "流程加签APP");
		param.put("param1", mid);
		param.put("param2", nodeid);
		// param3 is always "2" here, so this method can only add signers; deleteSign uses a
		// separate server function instead.
		param.put("param3", "2");
		param.put("param4", manid);
		// domanids and operRecnos are passed as given; any joining of several ids into one string
		// is done by the caller.
		param.put("param5", domanids);
		param.put("param6", operRecnos);
		
		String result = httpConnect.doPost(getHttpUrl(), param);
		
		BaseResponse response = JsonUtil.fromJson(result, BaseResponse.class);
		
		return response;
		
	}
	
	/**
	 * 删除加签
	 * @param manid
	 * @param did
	 * @return
	 * @throws Exception
	 */
	public BaseResponse deleteSign(String manid , String did) throws Exception{
		// Removes an added signer step identified by did, on behalf of manid; the reply is only
		// the common BaseResponse.
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");
		
		param.put("funname", "删除加签APP");
		param.put("param1", manid);
		param.put("param2", did);
		
		String result = httpConnect.doPost(getHttpUrl(), param);
		
		BaseResponse response = JsonUtil.fromJson(result, BaseResponse.class);
		
		return response;
		
	}
	
	/**
	 * 获取区域列表
	 * @return
	 * @throws Exception
	 */
	public AreaListResponse getAreaList() throws Exception{
		
		// Area list query with funname only and no param keys, so the reply does not depend on who
		// asks.
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");
		
		param.put("funname", "区域查询APP");
		
		String result = httpConnect.doPost(getHttpUrl(), param);
		
		AreaListResponse response = JsonUtil.fromJson(result, AreaListResponse.class);
		
		return response;
	}
	
	/**
	 * 获取更新信息
	 * @param versionName当前版本的
	 * @param type
	 * @return
	 * @throws Exception
	 */
	public UpdateInfoResponse getUpdateInfo(String versionName , String type) throws Exception{
		// Sends the running version name and a type string so the server can answer with update
		// information for that version in UpdateInfoResponse.
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");
		
		param.put("funname", "版本信息查询APP");
		param.put("param1", versionName);
		param.put("param2", type);
		
		String result = httpConnect.doPost(getHttpUrl(), param);
		
		UpdateInfoResponse response = JsonUtil.fromJson(result, UpdateInfoResponse.class);
		
		return response;
	}
	
	/**
	 * 强制归档
	 * @param mid
	 * @param manid
	 * @return
	 * @throws Exception
	 */
	public BaseResponse forceEnd(String mid , String manid) throws Exception{
		// Forces flow instance mid to archive on behalf of manid; the reply is the common
		// BaseResponse.
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");
		
		param.put("funname", "强制归档");
		param.put("param1", mid);
		param.put("param2", manid);
		
		String result = httpConnect.doPost(getHttpUrl(), param);
		
		BaseResponse response = JsonUtil.fromJson(result, BaseResponse.class);
		
		return response;
	}
	
	/**
	 * 强制收回
	 * @param mid
	 * @param manid
	 * @return
	 * @throws Exception
	 */
	public ReCallResponse reCall(String mid , String manid) throws Exception{
		// Forced recall of flow mid by manid. Its ReCallResponse type is also reused by the
		// meeting room booking calls further down.
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");
		
		param.put("funname", "强制收回APP");
		param.put("param1", mid);
		param.put("param2", manid);
		
		String result = httpConnect.doPost(getHttpUrl(), param);
		
		ReCallResponse response = JsonUtil.fromJson(result, ReCallResponse.class);
		
		return response;
	}



	/**
	 * 获取在审流程未读列表
	 * @param manId
	 * @return
	 * @throws Exception
     */
	public FlowUnreadCountResponse requestFlowUnreadList(String manId) throws Exception {
		// Unread count for flows under review for one person, parsed into FlowUnreadCountResponse.
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");

		param.put("funname", "移动端流程未读查询");
		param.put("param1", manId);

		String result = httpConnect.doPost(getHttpUrl(), param);

		FlowUnreadCountResponse response = JsonUtil.fromJson(result, FlowUnreadCountResponse.class);

		return response;
	}

	/**
	 * 意见反馈
	 * @param title 反馈标题
	 * @param suggest 意见内容
	 * @param manId 反馈人
	 * @param ids 附件id
	 * @return
	 * @throws Exception
     */
	public BaseResponse feedBack(String title, String suggest, String manId, String ids) throws Exception {
		// Sends feedback title, text, sender and attachment ids as param1 to param4, the same
		// order as the signature.
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");

		param.put("funname", "意见反馈APP");
		param.put("param1", title);
		param.put("param2", suggest);
		param.put("param3", manId);
		param.put("param4", ids);

		String result = httpConnect.doPost(getHttpUrl(), param);

		BaseResponse response = JsonUtil.fromJson(result, BaseResponse.class);

		return response;
	}


	/**
	 * 获取会议室
	 * @param date
	 * @return
     * @throws Exception
     */
	public MeetingRoomsResponse getMeetingRooms(String date) throws Exception {
		// Uses its own dotype "boardroom" with a named date key; funname is sent too, even though
		// the request does not use the GetData form.
		JSONObject param = new JSONObject();
		param.put("dotype", "boardroom");

		param.put("funname", "会议室查询APP");
		param.put("date", date);

		String result = httpConnect.doPost(getHttpUrl(), param);

		MeetingRoomsResponse response = JsonUtil.fromJson(result, MeetingRoomsResponse.class);

		return response;
	}

	/**
	 * 预定会议室
	 * @param room_id 房间id
	 * @param date 日期
	 * @param begin_time 开始时间
	 * @param end_time 结束时间
	 * @param comment 预定说明
	 * @param man_id 预定人员
	 * @param sub_phone 分机号码
	 * @param cell_phone 手机号码
	 * @param meeting_title 会议标题
	 * @param man_ids 参会人员 id,
	 * @param man_names 参会人员名称
	 * @param spec_id 会议专业id
	 * @param area_id 区域id
	 * @param manage_id 提供单位人员id
	 * @param type_id 会议类别id
	 * @param isVideo 是否视频会议
	 *  @param indusrty_id 业态id
	 * @return
	 * @throws Exception
     */
	public ReCallResponse orderMeetingRoom(String room_id, String date, String begin_time, String end_time, String comment,
										   String man_id, String sub_phone, String cell_phone, String meeting_title,
										   String man_ids, String man_names, String spec_id, String area_id,
										   String manage_id, String type_id, boolean isVideo, String indusrty_id) throws Exception {
		// Books a room through GetData. The numbered keys follow the server's order, not the
		// signature: meeting_title is param2 while date is param5, so a new argument must be
		// placed by key number.
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");

		param.put("funname", "新建会议室预定APP");
		param.put("param1", room_id);
		// Attendee ids and names go next to each other as param3 and param4 and must list the same
		// people in the same order.
		param.put("param2", meeting_title);
		param.put("param3", man_ids);
		param.put("param4", man_names);
		param.put("param5", date);
		param.put("param6", begin_time);
		param.put("param7", end_time);
		param.put("param8", comment);
		param.put("param9", man_id);
		param.put("param10", sub_phone);
		param.put("param11", cell_phone);
		param.put("param12", spec_id);
		param.put("param13", area_id);
		param.put("param14", manage_id);
		param.put("param15", type_id);
		// The boolean video flag becomes "1" for true and "0" for false, the same encoding used by
		// updateOrderMeetingRoom's param12.
		param.put("param16", isVideo ? "1" : "0");
		param.put("param17", indusrty_id);

		String result = httpConnect.doPost(getHttpUrl(), param);

		// Booking replies reuse ReCallResponse, so callers read the booking result through that
		// type's fields.
		ReCallResponse response = JsonUtil.fromJson(result, ReCallResponse.class);

		return response;
	}

	/**
	 * 获取我的会议预定列表
	 * @param man_id
	 * @return
     * @throws Exception
     */
	public MyOrderMeetingRoomsResponse getMyOrderMeetingRooms(String man_id) throws Exception {
		// Lists the person's own bookings for today and returns MyOrderMeetingRoomsResponse, whose
		// MyOrderRoomBean is the input for updateOrderMeetingRoom.
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");

		param.put("funname", "查询我的今日预定会议室APP");
		param.put("param1", man_id);

		String result = httpConnect.doPost(getHttpUrl(), param);

		MyOrderMeetingRoomsResponse response = JsonUtil.fromJson(result, MyOrderMeetingRoomsResponse.class);

		return response;
	}
	/**
	 * 更新预定
	 **/
	public ReCallResponse updateOrderMeetingRoom(MyOrderMeetingRoomsResponse.MyOrderRoomBean bean,
												 String meeting_title, String man_ids, String man_names)
			throws Exception {
		// Updates an existing booking. Every field except the title and attendees is copied back
		// from the bean as loaded, so the server gets the whole booking and not just the changed
		// parts.
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");
		param.put("funname", "更新会议室预定APP");
		// param1 to param3 are the booking id, its creator and the room id; they identify the
		// booking being changed.
		param.put("param1", bean.getId());
		param.put("param2", bean.getCreate_id());
		param.put("param3", bean.getMr_id());
		param.put("param4", meeting_title);
		param.put("param5", man_ids);
		param.put("param6", man_names);
		param.put("param7", bean.getOrderdate());
		param.put("param8", bean.getBegintime());
		param.put("param9", bean.getEndtime());
		param.put("param10", bean.getSeatno());
		param.put("param11", bean.getMobile());
		// The validity flag is sent as "1" for true and "0" for false; for example, a cancelled
		// booking whose isvalid() returns false sends param12 "0".
		if (bean.isvalid()) {
			param.put("param12", "1");
		}else {
			param.put("param12", "0");
		}
		param.put("param13", bean.getMemo());
		param.put("param14", bean.getSpec_id());
		param.put("param15", bean.getArea_id());
		param.put("param16", bean.getManage_id());
		param.put("param17", bean.getMeet_typeid());
		// Unlike orderMeetingRoom, the video flag is sent as whatever getIsvideo returns, with no
		// boolean-to-"1"/"0" conversion here.
		param.put("param18", bean.getIsvideo());
		// getIndusrty_id keeps the same spelling as the orderMeetingRoom parameter; the bean's
		// getter name must match exactly.
		param.put("param19", bean.getIndusrty_id());

		String result = httpConnect.doPost(getHttpUrl(), param);

		ReCallResponse response = JsonUtil.fromJson(result, ReCallResponse.class);

		return response;
	}
	/**
	 * 获取某个会议室当日预定状态
	 * @param room_id
	 * @param date
	 * @return
	 * @throws Exception
     */
	public MyOrderMeetingRoomsResponse getOrderedRooms(String room_id, String date) throws Exception {
		// Bookings of one room on one date; reuses MyOrderMeetingRoomsResponse, so the reply has
		// the same shape as the personal booking list.
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");

		param.put("funname", "会议室预定查询APP");
		param.put("param1", room_id);
		param.put("param2", date);


		String result = httpConnect.doPost(getHttpUrl(), param);

		MyOrderMeetingRoomsResponse response = JsonUtil.fromJson(result, MyOrderMeetingRoomsResponse.class);

		return response;
	}

	/*
    土地首页信息
     */
	public LandInfoResponse getLandInfo(RequestLandInfoBean bean) throws Exception {
		// Land information list. All filters come from the bean except param12, which is read from
		// the current login.
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");

		param.put("funname", "土地信息查询APP");
		param.put("param1", bean.getType());
		// Page index and page size are numbers in the bean, concatenated into text; for example
		// page 1 of 20 rows is sent as param2 "1" and param3 "20".
		param.put("param2", "" + bean.getPageIndex());
		param.put("param3", "" + bean.getPageCount());
		param.put("param4", bean.getGetType());
		param.put("param5", bean.getCity());
		param.put("param6", bean.getAnnounce_BDate());
		param.put("param7", bean.getAnnounce_EDate());
		param.put("param8", bean.getSell_BDate());
		param.put("param9", bean.getSell_EDate());
		param.put("param10", bean.getSignUp_BDate());
		param.put("param11", bean.getSignUp_EDate());
		// getMan_id is called directly on HNApplication.getLoginInfo(), so this request throws a
		// NullPointerException if no login info is available when it runs.
		param.put("param12", HNApplication.getLoginInfo().getMan_id());

		String result = httpConnect.doPost(getHttpUrl(), param);

		LandInfoResponse response = JsonUtil.fromJson(result, LandInfoResponse.class);

		return response;
	}

	/*
    获取首页最热新闻
     */
	public NewsResponse getHotNews(String man_id) throws Exception {
		// Hot news for one person. It has the same request shape and response class as getNewsList
		// and differs only in funname.
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");

		param.put("funname", "最热新闻查询APP");
		param.put("param1", man_id);

		String result = httpConnect.doPost(getHttpUrl(), param);

		NewsResponse response = JsonUtil.fromJson(result, NewsResponse.class);

		return response;
	}

	/*
    获取首页新闻列表
     */
	public NewsResponse getNewsList(String man_id) throws Exception {
		// The full news list; like getHotNews it sends only the person id and parses into
		// NewsResponse.
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");

		param.put("funname", "新闻查询APP");
		param.put("param1", man_id);

		String result = httpConnect.doPost(getHttpUrl(), param);

		NewsResponse response = JsonUtil.fromJson(result, NewsResponse.class);

		return response;
	}

	/*
    获取bi地区列表
     */
	public BIAreaListResponse getBIareaList(String man_id) throws Exception {
		// Areas the person may see in the BI views, used as the area_id input of the BI queries
		// below.
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");

		param.put("funname", "BI区域权限查询APP");
		param.put("param1", man_id);

		String result = httpConnect.doPost(getHttpUrl(), param);

		BIAreaListResponse response = JsonUtil.fromJson(result, BIAreaListResponse.class);

		return response;
	}

	/*
    BI签约回款查询
     */
	public BIDataResponse getBIdata(String area_id, String quarter_id) throws Exception {
		// Contract signing and collection figures for one area and quarter; the same
		// BIDataResponse class is also used by getBImultOptiondata.
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");

		param.put("funname", "BI签约回款查询APP");
		param.put("param1", area_id);
		param.put("param2", quarter_id);

		String result = httpConnect.doPost(getHttpUrl(), param);

		BIDataResponse response = JsonUtil.fromJson(result, BIDataResponse.class);

		return response;
	}

	/*
	  公文查询相关附件
     */
	public DocAttachResponse getDocAttachList(String mid) throws Exception {
		// Attachments linked to document mid, parsed into DocAttachResponse, the type that the
		// work plan confirm and adjust calls also return.
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");

		param.put("funname", "移动端公文相关附件查询");
		param.put("param1", mid);

		String result = httpConnect.doPost(getHttpUrl(), param);

		DocAttachResponse response = JsonUtil.fromJson(result, DocAttachResponse.class);

		return response;
	}

	/*
   知识库文档列表
    */
	public KnowldgeDocResponse getKnowledge(RequestKnowledgeBean bean) throws Exception {
		// Knowledge base document list with filters from the bean. It uses the same funname and
		// key order as SearchKnowledgeList, which takes loose strings instead.
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");

		param.put("funname", "知识库文档查询APP");
		param.put("param1", bean.getMan_ID());
		param.put("param2", bean.getMID());
		param.put("param3", bean.getLevel());
		param.put("param4", bean.getDocNo());
		param.put("param5", bean.getDocName());
		param.put("param6", bean.getFBDateB());
		param.put("param7", bean.getFBDateE());
		// getIsValid fills the last filter; as elsewhere, a null bean value drops its key rather
		// than sending an empty value.
		param.put("param8", bean.getIsValid());

		String result = httpConnect.doPost(getHttpUrl(), param);

		KnowldgeDocResponse response = JsonUtil.fromJson(result, KnowldgeDocResponse.class);

		return response;
	}

	/*
   知识库分类
    */
	public KnowledgeTypeResponse getKnowledgeFolder(RequestKnowledgeBean bean) throws Exception {
		// Knowledge folders under a parent; param2 takes the bean's Parent_ID, so a bean built for
		// getKnowledge must also have that field set.
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");

		param.put("funname", "知识库分类查询APP");
		param.put("param1", bean.getMan_ID());
		param.put("param2", bean.getParent_ID());

		String result = httpConnect.doPost(getHttpUrl(), param);

		KnowledgeTypeResponse response = JsonUtil.fromJson(result, KnowledgeTypeResponse.class);

		return response;
	}

	/*
    土地信息城市列表
     */
	public LandCityListResponse getLandCityList(String man_id) throws Exception {
		// Cities available for the land information filter, per person.
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");

		param.put("funname", "土地信息城市查询APP");
		param.put("param1", man_id);

		String result = httpConnect.doPost(getHttpUrl(), param);

		LandCityListResponse response = JsonUtil.fromJson(result, LandCityListResponse.class);

		return response;
	}

	/**
	 * Attendance exception records for one person; the types used to classify them come from
	 * getCheckTypeList.
	 */
	public CheckOnResponse getCheckOnInfo(String man_id) throws Exception {
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");

		param.put("funname", "考勤异常查询APP");
		param.put("param1", man_id);

		String result = httpConnect.doPost(getHttpUrl(), param);

		CheckOnResponse response = JsonUtil.fromJson(result, CheckOnResponse.class);

		return response;
	}

	/*
        修改密码
         */
	public CommonResponse changePwd(String man_id, String oldPwd, String newPwd) throws Exception {
		// Password change with its own dotype "changepwd" and named keys; the old and new
		// passwords are put into the body as given by the caller.
		JSONObject param = new JSONObject();
		param.put("dotype", "changepwd");

		param.put("manid", man_id);
		param.put("oldpwd", oldPwd);
		param.put("newpwd", newPwd);

		String result = httpConnect.doPost(getHttpUrl(), param);

		CommonResponse response = JsonUtil.fromJson(result, CommonResponse.class);

		return response;
	}

	/*
        获取某周的会议情况
         */
	public MyOrderMeetingRoomsResponse getMeetingList(String man_id, String type, String bdate, String edate) throws Exception {
		// Meetings in a date range; bdate and edate bound the week and type is passed through. The
		// reply reuses MyOrderMeetingRoomsResponse.
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");

		param.put("funname", "按周查询会议列表APP");
		param.put("param1", man_id);
		param.put("param2", type);
		param.put("param3", bdate);
		param.put("param4", edate);

		String result = httpConnect.doPost(getHttpUrl(), param);

		MyOrderMeetingRoomsResponse response = JsonUtil.fromJson(result, MyOrderMeetingRoomsResponse.class);

		return response;
	}

	/*
        BI周列表
         */
	public BIdetailResponse getBIdetail(int show_type, String area_id, int type_id, int task_type, int year, String quarter, String month, String week) throws Exception {
		// Weekly BI report. The four int arguments are sent as text while quarter, month and week
		// are strings already, so all eight params reach the server as strings.
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");

		param.put("funname", "BI签约回款报表周查询APP");
		// For example, show_type 1, type_id 2, task_type 0 and year 2023 become param1 "1", param3
		// "2", param4 "0" and param5 "2023".
		param.put("param1", "" + show_type);
		param.put("param2", area_id);
		param.put("param3", "" + type_id);
		param.put("param4", "" + task_type);
		param.put("param5", "" + year);
		param.put("param6", quarter);
		param.put("param7", month);
		param.put("param8", week);

		String result = httpConnect.doPost(getHttpUrl(), param);

		BIdetailResponse response = JsonUtil.fromJson(result, BIdetailResponse.class);

		return response;
	}

	/*
            工作计划完成确认
             */
	public DocAttachResponse completedWorkPlan(String man_id, String plan_id, String date_complete,
											   String comment_complete, String ids, String names, String about_flows_ids,
											   String about_flows_names, String about_attach_ids) throws Exception {
		// Confirms a work plan as done. The completion date, comment, related people, related
		// flows and attachments go to param3 to param9 in signature order.
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");

		param.put("funname", "移动端计划完成确认");
		param.put("param1", man_id);
		param.put("param2", plan_id);
		param.put("param3", date_complete);
		param.put("param4", comment_complete);
		// ids/names and about_flows_ids/about_flows_names come in id and name pairs that must
		// describe the same entries in the same order.
		param.put("param5", ids);
		param.put("param6", names);
		param.put("param7", about_flows_ids);
		param.put("param8", about_flows_names);
		param.put("param9", about_attach_ids);

		String result = httpConnect.doPost(getHttpUrl(), param);

		DocAttachResponse response = JsonUtil.fromJson(result, DocAttachResponse.class);

		return response;
	}

	/**
	 * Adjusts a work plan using twenty positional params, all filled from the bean except param15.
	 */
	public DocAttachResponse adjustWorkPlan(AdjustPlanBean bean) throws Exception {
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");

		param.put("funname", "移动端计划调整");
		param.put("param1", bean.getMan_id());
		param.put("param2", bean.getPlan_id());
		param.put("param3", bean.getAdjust_comment());
		param.put("param4", bean.getAdjust_complete_date());
		param.put("param5", bean.getAdjust_dept_id());
		param.put("param6", bean.getAdjust_dept_name());
		param.put("param7", bean.getPerson_1_id());
		param.put("param8", bean.getPerson_1_name());
		param.put("param9", bean.getOperator_id());
		param.put("param10", bean.getOperator_name());
		param.put("param11", bean.getPerson_2_id());
		param.put("param12", bean.getPerson_2_name());
		param.put("param13", bean.getAdjust_type());
		param.put("param14", bean.getAdjust_reason());
		// param15 is always sent as an empty string; no bean field feeds it.
		param.put("param15", "");
		// The next-person and related-flow fields start at param16, so they sit one key past the
		// fixed empty param15.
		param.put("param16", bean.getPerson_next_id());
		param.put("param17", bean.getPerson_next_name());
		param.put("param18", bean.getAbout_flow_ids());
		param.put("param19", bean.getAbout_flow_names());
		param.put("param20", bean.getAbout_annexids());


		String result = httpConnect.doPost(getHttpUrl(), param);

		DocAttachResponse response = JsonUtil.fromJson(result, DocAttachResponse.class);

		return response;
	}

	/*
            流程办理前验证
             */
	public CommonResponse checkBeforSubmit(String mid, String man_id, String dotype, String platformtype) throws Exception {
		// Checks with the server whether a flow action is allowed before it is submitted; the
		// reply comes back as CommonResponse.
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");

		param.put("funname", "流程处理前验证APP");
		param.put("param1", mid);
		param.put("param2", man_id);
		// The caller's dotype argument goes into param3 and does not replace the outer dotype,
		// which stays "GetData".
		param.put("param3", dotype);
		param.put("param4", platformtype);


		String result = httpConnect.doPost(getHttpUrl(), param);

		CommonResponse response = JsonUtil.fromJson(result, CommonResponse.class);

		return response;
	}
	/*
   土地信息相关附件
    */
	public AttachListResponse getLandAttachList(String man_id, String plan_id) throws Exception {
		// Attachments of a land item; the second argument is named plan_id but fills the same
		// param2 slot as land_id in the two land calls below.
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");

		param.put("funname", "土地信息相关附件查询APP");
		param.put("param1", man_id);
		param.put("param2", plan_id);

		String result = httpConnect.doPost(getHttpUrl(), param);

		AttachListResponse response = JsonUtil.fromJson(result, AttachListResponse.class);

		return response;
	}

	/*
    土地信息工作计划
     */
	public LandWorkPlanResponse getLandWorkPlan(String man_id, String land_id) throws Exception {
		// Work plans linked to one land item, per person.
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");

		param.put("funname", "土地信息工作计划查询APP");
		param.put("param1", man_id);
		param.put("param2", land_id);

		String result = httpConnect.doPost(getHttpUrl(), param);

		LandWorkPlanResponse response = JsonUtil.fromJson(result, LandWorkPlanResponse.class);

		return response;
	}

	/*
    土地信息付款方式
     */
	public LandPayTypeResponse getLandPayType(String man_id, String land_id) throws Exception {
		// Payment terms of one land item, parsed into LandPayTypeResponse.
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");

		param.put("funname", "土地信息付款方式查询APP");
		param.put("param1", man_id);
		param.put("param2", land_id);

		String result = httpConnect.doPost(getHttpUrl(), param);

		LandPayTypeResponse response = JsonUtil.fromJson(result, LandPayTypeResponse.class);

		return response;
	}

	/*
   知识库文档搜索
    */
	public KnowldgeDocResponse SearchKnowledgeList(String man_id, String mid, String doc_level, String doc_no, String doc_name, String b_date, String e_date, String isValid) throws Exception {
		// Same funname and param1 to param8 layout as getKnowledge, but it takes the filter values
		// as separate strings instead of a RequestKnowledgeBean.
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");

		param.put("funname", "知识库文档查询APP");
		param.put("param1", man_id);
		param.put("param2", mid);
		param.put("param3", doc_level);
		param.put("param4", doc_no);
		param.put("param5", doc_name);
		param.put("param6", b_date);
		param.put("param7", e_date);
		param.put("param8", isValid);

		String result = httpConnect.doPost(getHttpUrl(), param);

		KnowldgeDocResponse response = JsonUtil.fromJson(result, KnowldgeDocResponse.class);

		return response;
	}

	/*
           流程打开前验证
            */
	public LandPayTypeResponse checkBeforeOpenFlow(String workflow_id, String mid, String man_id, String platformtype) throws Exception {
		// Check run before a flow is opened. The reply is parsed as LandPayTypeResponse, so
		// callers read the check result through that class's fields.
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");

		param.put("funname", "流程打开前验证APP");
		param.put("param1", workflow_id);
		param.put("param2", mid);
		param.put("param3", man_id);
		param.put("param4", platformtype);

		String result = httpConnect.doPost(getHttpUrl(), param);

		LandPayTypeResponse response = JsonUtil.fromJson(result, LandPayTypeResponse.class);

		return response;
	}

	/*
           首页提醒
            */
	public UnreadMsgResponse getUnreadMsg(String man_id) throws Exception {
		// Home screen reminder counts for one person, parsed into UnreadMsgResponse.
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");

		param.put("funname", "移动端首页提醒APP");
		param.put("param1", man_id);

		String result = httpConnect.doPost(getHttpUrl(), param);

		UnreadMsgResponse response = JsonUtil.fromJson(result, UnreadMsgResponse.class);

		return response;
	}

	/*
          新闻标记已读
           */
	public BaseResponse setNewsRead(String id, String man_id) throws Exception {
		// Marks news item id as read for man_id; the id comes first, as param1.
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");

		param.put("funname", "新闻标记已读APP");
		param.put("param1", id);
		param.put("param2", man_id);

		String result = httpConnect.doPost(getHttpUrl(), param);

		BaseResponse response = JsonUtil.fromJson(result, BaseResponse.class);

		return response;
	}

	/*
              跟投项目咨询标记已读
               */
	public BaseResponse setInvestNewsRead(String id, String man_id) throws Exception {
		// Same two-param layout as setNewsRead, for investment project news; only funname differs.
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");

		param.put("funname", "跟投项目咨询标记已读APP");
		param.put("param1", id);
		param.put("param2", man_id);

		String result = httpConnect.doPost(getHttpUrl(), param);

		BaseResponse response = JsonUtil.fromJson(result, BaseResponse.class);

		return response;
	}

	/**
	 * List of attendance exception types; it sends funname only.
	 */
	public CheckTypeListResponse getCheckTypeList() throws Exception {
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");

		param.put("funname", "考勤异常类型查询APP");

		String result = httpConnect.doPost(getHttpUrl(), param);

		CheckTypeListResponse response = JsonUtil.fromJson(result, CheckTypeListResponse.class);

		return response;
	}

	/**
	 * Starts an attendance exception flow. Note the order: the exception array is param1 and the
	 * person is param2, the reverse of the signature.
	 */
	public CheckTypeListResponse checkExEDealFlow(String man_id, JSONArray ex_array, String ex_comment) throws Exception {
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");

		param.put("funname", "考勤异常流程发起APP");
		// toString serializes the array as JSON text, so the server gets one string value rather
		// than a nested JSON array; a null ex_array throws a NullPointerException here.
		param.put("param1", ex_array.toString());
		param.put("param2", man_id);
		param.put("param3", ex_comment);

		String result = httpConnect.doPost(getHttpUrl(), param);

		CheckTypeListResponse response = JsonUtil.fromJson(result, CheckTypeListResponse.class);

		return response;
	}

    /**
     * Asks whether meeting room booking limits apply to this person; the caller reads the answer
     * from the raw text stored below.
     */
    public CommonResponse getisLimit(String man_id) throws Exception {
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");

		param.put("funname", "会议室预定是否不做限制");
		param.put("param1", man_id);

		String result = httpConnect.doPost(getHttpUrl(), param);

		CommonResponse response = JsonUtil.fromJson(result, CommonResponse.class);
		// After parsing, the whole raw response text replaces codemsg on the parsed object, so
		// callers can inspect the server's exact reply; the remaining calls through
		// getBIWeeksInMonth, plus copyFlow, getStoreList and getPriceInfo, do the same.
		response.setCodemsg(result);
		return response;
    }

	/**
	 * Meeting minutes list filtered by a date type and a status string, both passed through
	 * unchanged.
	 */
	public MeetingMinutesListResponse getMeetingMinutesList(String man_id, String date_type, String status)
			throws Exception {
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");

		param.put("funname", "会议纪要列表APP");

		param.put("param1", man_id);
		param.put("param2", date_type);
		param.put("param3", status);

		String result = httpConnect.doPost(getHttpUrl(), param);

		MeetingMinutesListResponse response = JsonUtil.fromJson(result, MeetingMinutesListResponse.class);
		// The raw reply is kept in codemsg; this call runs on the parsed object, so it throws if
		// fromJson gives back null.
		response.setCodemsg(result);
		return response;
	}

	/**
	 * Base details of one meeting's minutes, keyed only by meeting_id.
	 */
	public MeetingMinutesBaseInfoResponse getMeetingMinutesBaseInfo(String meeting_id) throws Exception {
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");

		param.put("funname", "会议纪要详情APP");

		param.put("param1", meeting_id);

		String result = httpConnect.doPost(getHttpUrl(), param);

		MeetingMinutesBaseInfoResponse response = JsonUtil.fromJson(result, MeetingMinutesBaseInfoResponse.class);
		response.setCodemsg(result);
		return response;
	}

	/**
	 * Follow-up items and plans attached to a meeting's minutes.
	 */
	public MeetingFollowPlanResponse getMeetingFollowPlanList(String meeting_id) throws Exception {

		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");

		param.put("funname", "跟踪与计划列表APP");

		param.put("param1", meeting_id);

		String result = httpConnect.doPost(getHttpUrl(), param);

		MeetingFollowPlanResponse response = JsonUtil.fromJson(result, MeetingFollowPlanResponse.class);
		response.setCodemsg(result);
		return response;

	}

	/**
	 * Meeting speciality list; the chosen id is what orderMeetingRoom sends as spec_id.
	 */
	public MeetingSpecResponse getMeetingSpecList(String man_id) throws Exception {

		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");

		param.put("funname", "获取会议专业列表APP");

		param.put("param1", man_id);

		String result = httpConnect.doPost(getHttpUrl(), param);

		MeetingSpecResponse response = JsonUtil.fromJson(result, MeetingSpecResponse.class);
		response.setCodemsg(result);
		return response;
	}

	/**
	 * Meeting types under a speciality, where type_id narrows the list; the chosen type goes to
	 * orderMeetingRoom's type_id.
	 */
	public MeetingTypeResponse getMeetingTypeList(String man_id, String type_id) throws Exception {
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");

		param.put("funname", "获取会议类型列表APP");

		param.put("param1", man_id);
		param.put("param2", type_id);

		String result = httpConnect.doPost(getHttpUrl(), param);

		MeetingTypeResponse response = JsonUtil.fromJson(result, MeetingTypeResponse.class);
		response.setCodemsg(result);
		return response;
	}

	/**
	 * Industry types for meetings; the chosen one becomes orderMeetingRoom's indusrty_id.
	 */
	public MeetingYeTypeResponse getTypeList(String man_id) throws Exception {
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");

		param.put("funname", "获取会议业态列表APP");

		param.put("param1", man_id);

		String result = httpConnect.doPost(getHttpUrl(), param);

		MeetingYeTypeResponse response = JsonUtil.fromJson(result, MeetingYeTypeResponse.class);
		response.setCodemsg(result);
		return response;
	}

	/**
	 * BI signing and collection figures filtered by year, quarter, month, week and area at once;
	 * it returns the same BIDataResponse as getBIdata.
	 */
	public BIDataResponse getBImultOptiondata(String year, String quarter_id, String month_id,
											  String week_id, String area_id) throws Exception {
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");

		param.put("funname", "BI签约回款多条件查询APP");

		// Here year is the first key and area the last, the reverse of getBIdata, where area is
		// param1.
		param.put("param1", year);
		param.put("param2", quarter_id);
		param.put("param3", month_id);
		param.put("param4", week_id);
		param.put("param5", area_id);


		String result = httpConnect.doPost(getHttpUrl(), param);

		BIDataResponse response = JsonUtil.fromJson(result, BIDataResponse.class);
		response.setCodemsg(result);
		return response;

	}

	/**
	 * Weeks of one month as defined by the BI data, used to pick the week argument of the weekly
	 * BI queries.
	 */
	public BIWeeksInMonthResponse getBIWeeksInMonth(String year, String month) throws Exception {

		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");

		param.put("funname", "BI签约回款月份周数据查询APP");

		param.put("param1", year);
		param.put("param2", month);

		String result = httpConnect.doPost(getHttpUrl(), param);

		BIWeeksInMonthResponse response = JsonUtil.fromJson(result, BIWeeksInMonthResponse.class);
		response.setCodemsg(result);
		return response;
	}

	/**
	 * Copies flow mid to other people with an opinion. The recipient id and name lists are param3
	 * and param4 and must stay paired.
	 */
	public CommonResponse copyFlow(String mid, String man_id, String getman_ids, String getman_names, String opinion)
			throws Exception {

		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");

		param.put("funname", "流程复制");

		param.put("param1", mid);
		param.put("param2", man_id);
		param.put("param3", getman_ids);
		param.put("param4", getman_names);
		param.put("param5", opinion);

		String result = httpConnect.doPost(getHttpUrl(), param);

		CommonResponse response = JsonUtil.fromJson(result, CommonResponse.class);
		response.setCodemsg(result);
		return response;
	}

	/**
	 * Remaining stock value in BI for an area and type; show_type is passed as a string here,
	 * unlike getBIdetail's int.
	 */
	public StoreListResponse getStoreList(String show_type, String area_id, String type_id) throws Exception {

		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");

		param.put("funname", "BI剩余货值查询APP");

		param.put("param1", show_type);
		param.put("param2", area_id);
		param.put("param3", type_id);

		String result = httpConnect.doPost(getHttpUrl(), param);

		StoreListResponse response = JsonUtil.fromJson(result, StoreListResponse.class);
		response.setCodemsg(result);
		return response;
	}

	/**
	 * Price trend over a month range. All eight inputs are ints sent as text; for example, 2022/1
	 * to 2022/12 sends param5 "2022", param6 "1", param7 "2022" and param8 "12".
	 */
	public BIPriceResponse getPriceInfo(int showtype, int ispark, int area_id, int type_id, int start_year, int start_month ,int end_year, int end_month) throws Exception {

		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");

		param.put("funname", "BI价格趋势查询APP");

		param.put("param1", "" + showtype);
		param.put("param2", "" + ispark);
		param.put("param3", "" + area_id);
		param.put("param4", "" + type_id);
		param.put("param5", "" + start_year);
		param.put("param6", "" + start_month);
		param.put("param7", "" + end_year);
		param.put("param8", "" + end_month);

		String result = httpConnect.doPost(getHttpUrl(), param);

		BIPriceResponse response = JsonUtil.fromJson(result, BIPriceResponse.class);
		response.setCodemsg(result);
		return response;
	}

	/**
	 * Price premium for an area over a start and end year and month; order_type is the sixth
	 * param. This call leaves codemsg as parsed.
	 */
	public PremiumInfoResponse getPremiumInfo(int area_id,int start_year, int start_month, int end_year, int end_month,int order_type) throws Exception {

		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");

		param.put("funname", "BI成交溢价查询APP");

		param.put("param1", "" + area_id);
		param.put("param2", "" + start_year);
		param.put("param3", "" + start_month);
		param.put("param4", "" + end_year);
		param.put("param5", "" + end_month);
		param.put("param6", "" + order_type);

		String result = httpConnect.doPost(getHttpUrl(), param);

		PremiumInfoResponse response = JsonUtil.fromJson(result, PremiumInfoResponse.class);
		return response;
	}

	/**
	 * Best-seller ranking. It uses the same area and date-range keys as getPremiumInfo, then
	 * price_type and ispark as param6 and param7.
	 */
	public HotlistResponse getBIHotlist(int area_id,int start_year, int start_month, int end_year, int end_month,int price_type,int ispark) throws Exception {

		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");

		param.put("funname", "BI热销排名查询APP");

		param.put("param1", "" + area_id);
		param.put("param2", "" + start_year);
		param.put("param3", "" + start_month);
		param.put("param4", "" + end_year);
		param.put("param5", "" + end_month);
		param.put("param6", "" + price_type);
		param.put("param7", "" + ispark);

		String result = httpConnect.doPost(getHttpUrl(), param);

		HotlistResponse response = JsonUtil.fromJson(result, HotlistResponse.class);
		return response;
	}


	/**
	 * City and plate dictionary for the city map; type and city_id are the two ints sent as text.
	 */
	public CityAndPlateResponse getCityAndPlateList(int type,int city_id) throws Exception {

		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");

		param.put("funname", "城市地图字典APP");

		param.put("param1", "" + type);
		param.put("param2", "" + city_id);

		String result = httpConnect.doPost(getHttpUrl(), param);

		CityAndPlateResponse response = JsonUtil.fromJson(result, CityAndPlateResponse.class);
		return response;
	}

	/**
	 * Latest year and month that have BI data for a city and plate; the result can seed the date
	 * range of the trend calls below.
	 */
	public BIMaxYearAndMonthResponse getMaxBIDataYearMonth(int city_id, int plate_id) throws Exception {

		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");

		param.put("funname", "城市地图BI获取最大年月APP");

		param.put("param1", "" + city_id);
		param.put("param2", "" + plate_id);

		String result = httpConnect.doPost(getHttpUrl(), param);

		BIMaxYearAndMonthResponse response = JsonUtil.fromJson(result, BIMaxYearAndMonthResponse.class);
		return response;
	}

	/**
	 * City map price trend. City and plate are ints made into text while the date range arrives as
	 * strings, and date_type and data_type end the list.
	 */
	public BICityPriceTrendResponse getBICityPriceTrend(int city_id, int plate_id,String start_year,String start_month,String end_year
			,String end_month,int date_type,int data_type) throws Exception {

		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");

		param.put("funname", "城市地图BI供销价走势APP");

		param.put("param1", "" + city_id);
		param.put("param2", "" + plate_id);
		param.put("param3", start_year);
		param.put("param4", start_month);
		param.put("param5", end_year);
		param.put("param6", end_month);
		param.put("param7", "" + date_type);
		param.put("param8", "" + data_type);

		String result = httpConnect.doPost(getHttpUrl(), param);

		BICityPriceTrendResponse response = JsonUtil.fromJson(result, BICityPriceTrendResponse.class);
		return response;
	}

	/**
	 * Share of deals by band on the city map, with the same first six keys as getBICityPriceTrend,
	 * then part_type, partIDs and data_type.
	 */
	public CityBIPartRateResponse getBICityPartRate(int city_id, int plate_id,String start_year,String start_month,String end_year
			,String end_month,int part_type,String partIDs,int data_type) throws Exception {

		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");

		param.put("funname", "城市地图BI成交分段占比APP");

		param.put("param1", "" + city_id);
		param.put("param2", "" + plate_id);
		param.put("param3", start_year);
		param.put("param4", start_month);
		param.put("param5", end_year);
		param.put("param6", end_month);
		param.put("param7", "" + part_type);
		// partIDs is already a String, so the concatenation only matters for null: a null partIDs
		// is sent as the text "null" rather than having its key dropped.
		param.put("param8", "" + partIDs);
		param.put("param9", "" + data_type);

		String result = httpConnect.doPost(getHttpUrl(), param);

		CityBIPartRateResponse response = JsonUtil.fromJson(result, CityBIPartRateResponse.class);
		return response;
	}

	/**
	 * Areas and projects this person may work on for output value confirmation, the starting point
	 * for the contract calls that follow.
	 */
	public PowerManAndProjectResponse getPowerManAndProject(String man_id) throws Exception {
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");

		param.put("funname", "产值确认获取区域项目APP");

		param.put("param1", man_id);

		String result = httpConnect.doPost(getHttpUrl(), param);

		PowerManAndProjectResponse response = JsonUtil.fromJson(result, PowerManAndProjectResponse.class);
		return response;
	}

	/**
	 * Contract categories within a project for this person; note project_id is param1 and man_id
	 * param2.
	 */
	public ContractTypeResponse getContractTypeList(String project_id, String man_id) throws Exception {
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");

		param.put("funname", "产值确认获取合同类别APP");

		param.put("param1", project_id);
		param.put("param2", man_id);

		String result = httpConnect.doPost(getHttpUrl(), param);

		ContractTypeResponse response = JsonUtil.fromJson(result, ContractTypeResponse.class);
		return response;
	}

	/**
	 * Contract search. query_type and query_options are passed through, and the year and month
	 * strings narrow the period.
	 */
	public ContractListResponse searchContractList(String query_type, String project_id, String man_id, String type_id, String query_options, String year, String month) throws Exception {
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");

		param.put("funname", "产值确认查询合同APP");

		param.put("param1", query_type);
		param.put("param2", project_id);
		param.put("param3", man_id);
		param.put("param4", type_id);
		param.put("param5", query_options);
		param.put("param6", year);
		param.put("param7", month);

		String result = httpConnect.doPost(getHttpUrl(), param);

		ContractListResponse response = JsonUtil.fromJson(result, ContractListResponse.class);
		return response;
	}



	/**
	 * Buildings under one contract, whose ids feed the per-building output value calls below.
	 */
	public ContractRoomsResponse getOutValueBuildingList(String contract_id) throws Exception {
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");

		param.put("funname", "产值确认查询合同楼栋APP");

		param.put("param1", contract_id);

		String result = httpConnect.doPost(getHttpUrl(), param);

		ContractRoomsResponse response = JsonUtil.fromJson(result, ContractRoomsResponse.class);
		return response;
	}

	/**
	 * Output value of one building of a contract for a year and month; the int period is sent as
	 * text, for example 2023 and 6 as "2023" and "6".
	 */
	public ContractListResponse getOutvalueByBuilding(String contract_id, String building_id,int year,int month) throws Exception {
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");

		param.put("funname", "产值确认查询楼栋产值APP");

		param.put("param1", contract_id);
		param.put("param2", building_id);
		param.put("param3", "" + year);
		param.put("param4", "" + month);

		String result = httpConnect.doPost(getHttpUrl(), param);

		ContractListResponse response = JsonUtil.fromJson(result, ContractListResponse.class);
		return response;
	}

	/**
	 * Output value nodes of one building, filtered by node name, status, date type and range, and
	 * person; all eight values are strings sent unchanged.
	 */
	public ContractOutNodesResponse getOutvalueNodeByBuilding(String contract_id, String building_id, String nodeName,String statusNum, String dateType,String begin_date,String end_date,String manId) throws Exception {
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");

		param.put("funname", "产值确认查询合同楼栋产值节点APP");

		param.put("param1", contract_id);
		param.put("param2", building_id);
		param.put("param3", nodeName);
		param.put("param4", statusNum);
		param.put("param5", dateType);
		param.put("param6", begin_date);
		param.put("param7", end_date);
		param.put("param8", manId);

		String result = httpConnect.doPost(getHttpUrl(), param);

		ContractOutNodesResponse response = JsonUtil.fromJson(result, ContractOutNodesResponse.class);
		return response;
	}

	/**
	 * Floors of a building under one output node. The output node id is param2 and the building id
	 * param3.
	 */
	public PayFloorsResponse getPayFloorsByBuilding(String contract_id, String outnoed_id, String building_id) throws Exception {
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");

		param.put("funname", "产值确认查询合同楼栋应付节点楼层APP");

		param.put("param1", contract_id);
		param.put("param2", outnoed_id);
		param.put("param3", building_id);

		String result = httpConnect.doPost(getHttpUrl(), param);

		PayFloorsResponse response = JsonUtil.fromJson(result, PayFloorsResponse.class);
		return response;
	}

	/**
	 * Payment node details of a contract, keyed by contract and payment node ids.
	 */
	public PayNodeResponse getPayNodeByContract(String contract_id, String paynode_id) throws Exception {
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");

		param.put("funname", "产值确认查询合同付款节点APP");

		param.put("param1", contract_id);
		param.put("param2", paynode_id);

		String result = httpConnect.doPost(getHttpUrl(), param);

		PayNodeResponse response = JsonUtil.fromJson(result, PayNodeResponse.class);
		return response;
	}

	/**
	 * Saves an output value confirmation with fifteen positional params. The floor counts and
	 * confirmation type are ints sent as text, and the rest are strings passed through.
	 */
	public ConfirmOutValueResponse ConfirmOutvalue(String contract_id,String outnode_id,String paynode_id,String building_id
				,int confirmed_floor,int select_floor,String comment,String annexids,int confirType,String man_id
			,String confirmDate,String factDate
			,String payDate,String confirmEquipment,String delAnnexIds) throws Exception {
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");

		param.put("funname", "产值确认保存确认产值APP");

		param.put("param1", contract_id);
		param.put("param2", outnode_id);
		param.put("param3", paynode_id);
		param.put("param4", building_id);
		// confirmed_floor and select_floor become text, for example 12 and 15 become "12" and
		// "15", and are sent as separate keys so the server gets both counts.
		param.put("param5", "" +confirmed_floor );
		param.put("param6", "" + select_floor);
		param.put("param7", comment);
		param.put("param8", annexids);
		param.put("param9", "" + confirType);
		param.put("param10", man_id);
		param.put("param11", confirmDate);
		param.put("param12", factDate);
		param.put("param13", payDate);
		// param14 is always the literal "2" whatever the arguments are.
		param.put("param14", "2");
		// Ids of attachments to delete go last, in param15, apart from the new annexids in param8.
		param.put("param15", delAnnexIds);
		String result = httpConnect.doPost(getHttpUrl(), param);

		ConfirmOutValueResponse response = JsonUtil.fromJson(result, ConfirmOutValueResponse.class);
		return response;
	}


	/**
	 * Asks whether the output value for the given contract, node, building and floor may be
	 * cancelled; it shares ConfirmOutValueResponse with ConfirmOutvalue.
	 */
	public ConfirmOutValueResponse JudgeCancelOutValue(String contract_id,String outnode_id,String paynode_id,String building_id
			,int select_floor,String man_id) throws Exception {
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");

		param.put("funname", "产值确认判断是否允许撤销产值APP");

		param.put("param1", contract_id);
		param.put("param2", outnode_id);
		param.put("param3", paynode_id);
		param.put("param4", building_id);
		param.put("param5", "" +select_floor );
		param.put("param6", man_id);
		String result = httpConnect.doPost(getHttpUrl(), param);

		ConfirmOutValueResponse response = JsonUtil.fromJson(result, ConfirmOutValueResponse.class);
		return response;
	}

	/**
	 * Fetches which app functions this person may use, parsed into APPFuncAuthorResponse.
	 */
	public APPFuncAuthorResponse getAPPAuthority(String man_id) throws Exception {
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");

		param.put("funname", "移动端权限控制APP");

		param.put("param1", man_id);

		String result = httpConnect.doPost(getHttpUrl(), param);

		APPFuncAuthorResponse response = JsonUtil.fromJson(result, APPFuncAuthorResponse.class);
		return response;
	}

	/*
         获取跟投项目列表
          */
	public ProListResponse getMyInvestProList(String man_id, String state) throws Exception {
		// Investment projects of one person filtered by a state string.
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");

		param.put("funname", "跟投项目列表APP");

		param.put("param1", man_id);
		param.put("param2", state);

		String result = httpConnect.doPost(getHttpUrl(), param);

		ProListResponse response = JsonUtil.fromJson(result, ProListResponse.class);
		return response;
	}

	/*
            获取跟投分红结点
             */
	public BoundNodesResponse getBoundsNodes(String pro_id, String man_id) throws Exception {
		// Dividend nodes of one investment project for this person.
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");

		param.put("funname", "跟投分红节点APP");

		param.put("param1", pro_id);
		param.put("param2", man_id);

		String result = httpConnect.doPost(getHttpUrl(), param);

		BoundNodesResponse response = JsonUtil.fromJson(result, BoundNodesResponse.class);
		return response;
	}

	/*
           本金返还列表
            */
	public BonusBackListResponse getCapitalList(String pro_id, String man_id) throws Exception {
		// Principal repayment records. The request and response types are the same as
		// getBonusList; only funname tells the two lists apart.
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");

		param.put("funname", "本金返还列表APP");

		param.put("param1", pro_id);
		param.put("param2", man_id);

		String result = httpConnect.doPost(getHttpUrl(), param);

		BonusBackListResponse response = JsonUtil.fromJson(result, BonusBackListResponse.class);
		return response;
	}

	/*
           分红记录列表
            */
	public BonusBackListResponse getBonusList(String pro_id, String man_id) throws Exception {
		// Dividend records of one project for this person, in the same BonusBackListResponse as
		// getCapitalList.
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");

		param.put("funname", "分红记录列表APP");

		param.put("param1", pro_id);
		param.put("param2", man_id);

		String result = httpConnect.doPost(getHttpUrl(), param);

		BonusBackListResponse response = JsonUtil.fromJson(result, BonusBackListResponse.class);
		return response;
	}

	/*
          所有跟投项目资讯
           */
	public InvestNewsResponse getAllInvestNews(String man_id) throws Exception {
		// News across all investment projects for this person; getProInvestNews narrows the same
		// response type to one project.
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");

		param.put("funname", "所有跟投项目咨询列表APP");

		param.put("param1", man_id);

		String result = httpConnect.doPost(getHttpUrl(), param);

		InvestNewsResponse response = JsonUtil.fromJson(result, InvestNewsResponse.class);
		return response;
	}
	/*
           跟投项目未读数
            */
	public InvestNewsUnreadCountResponse getInvestNewsUnreadCount(String pro_id, String man_id) throws Exception {
		// Unread news count for one investment project and person.
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");

		param.put("funname", "跟投项目咨询未读条数APP");

		param.put("param1", pro_id);
		param.put("param2", man_id);

		String result = httpConnect.doPost(getHttpUrl(), param);

		InvestNewsUnreadCountResponse response = JsonUtil.fromJson(result, InvestNewsUnreadCountResponse.class);
		return response;
	}

	/*
           跟投项目资讯
            */
	public InvestNewsResponse getProInvestNews(String pro_id, String man_id) throws Exception {
		// News of one investment project; it uses the same two-param layout as
		// getInvestNewsUnreadCount.
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");

		param.put("funname", "跟投项目咨询列表APP");

		param.put("param1", pro_id);
		param.put("param2", man_id);

		String result = httpConnect.doPost(getHttpUrl(), param);

		InvestNewsResponse response = JsonUtil.fromJson(result, InvestNewsResponse.class);
		return response;
	}

	/**
	 * Writes a system log entry; the six strings go to param1 to param6 in signature order.
	 */
	public BaseResponse sendSysLog(String manId, String logType, String keyId, String keyName, String logMemo, String platFormType) throws Exception {
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");

		param.put("funname", "记录系统日志APP");

		param.put("param1", manId);
		param.put("param2", logType);
		param.put("param3", keyId);
		param.put("param4", keyName);
		param.put("param5", logMemo);
		param.put("param6", platFormType);

		String result = httpConnect.doPost(getHttpUrl(), param);

		BaseResponse response = JsonUtil.fromJson(result, BaseResponse.class);
		return response;
	}

	/**
	 * The wage query differs from every other method: it has no dotype or funname, and the body
	 * holds only named keys.
	 */
	public WageResponse getWageInfo(String manId, String pwd, String year, String month, String isTotal, String isApp)
			throws Exception {
		JSONObject param = new JSONObject();

		param.put("manid", manId);
		// The wage password is put into the body as given; the caller supplies it, typically after
		// judgeWagePwd has confirmed one is set.
		param.put("pwd", pwd);
		param.put("year", year);
		param.put("month", month);
		param.put("istotal", isTotal);
		param.put("isapp", isApp);

		// Posts to HttpConfigs.GET_WAGE_URL instead of getHttpUrl(), so this call can reach a
		// different address from the rest of the class.
		String result = httpConnect.doPost(HttpConfigs.GET_WAGE_URL, param);

		WageResponse response = JsonUtil.fromJson(result, WageResponse.class);
		return response;
	}

	/*
          工资密码修改APP
          param1=man_id
          param2=原密码
          param3=新密码
          param4=确认新密码
          param5=是否为APP接口
          */
	public CommonResponse changeWagePwd(String manId, String oldPwd, String newPwd, String rePwd) throws Exception {
		// Changes the wage password. The new password and its repeat are sent separately, as
		// param3 and param4, so the server can compare them.
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");
		param.put("funname", "工资密码修改APP");
		param.put("param1", manId);
		param.put("param2", oldPwd);
		param.put("param3", newPwd);
		param.put("param4", rePwd);
		// param5 is always "1", which the doc comment above describes as the flag for an app call.
		param.put("param5", "1");

		String result = httpConnect.doPost(getHttpUrl(), param);

		CommonResponse response = JsonUtil.fromJson(result, CommonResponse.class);

		return response;
	}

	/*
         判断工资密码是否设置APP
          */
	public CommonResponse judgeWagePwd(String manId) throws Exception {
		// Asks whether this person has set a wage password yet; the answer comes back in
		// CommonResponse.
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");
		param.put("funname", "判断工资密码是否设置APP");
		param.put("param1", manId);

		String result = httpConnect.doPost(getHttpUrl(), param);

		CommonResponse response = JsonUtil.fromJson(result, CommonResponse.class);

		return response;
	}

	/*
          获取产值待申报列表
           */
	public ContractOutNodesResponse getPayableList(String contractId, String type, String manId) throws Exception {
		// Output value items waiting to be declared for a contract; it returns the same
		// ContractOutNodesResponse as getOutvalueNodeByBuilding.
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");
		param.put("funname", "产值确认获取待申报列表APP");
		param.put("param1", contractId);
		param.put("param2", type);
		param.put("param3", manId);

		String result = httpConnect.doPost(getHttpUrl(), param);

		ContractOutNodesResponse response = JsonUtil.fromJson(result, ContractOutNodesResponse.class);

		return response;
	}

	/*
        获取服务器时间
         */
	public ServerDateResponse getServerDate() throws Exception {
		// Server date with funname only; the reply is ServerDateResponse.
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");
		param.put("funname", "获取服务器时间APP");

		String result = httpConnect.doPost(getHttpUrl(), param);

		ServerDateResponse response = JsonUtil.fromJson(result, ServerDateResponse.class);

		return response;
	}

	/*
       产值确认提交待申报列表
       param1 合同id
       param2 推送对象man_id,
       param3 是否自动提交
       param4 本次操作推送的评论信息（可为空）
        */
	public CommonResponse submitPayableList(String contractId, String manid, String autosubmit, String opinion) throws Exception {
		// Submits the pending declaration list of a contract. The keys follow the doc comment's
		// order: contract, target person, auto-submit flag, opinion.
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");
		param.put("funname", "产值确认提交待申报列表APP");
		param.put("param1", contractId);
		param.put("param2", manid);
		param.put("param3", autosubmit);
		// opinion may be empty, as the doc comment notes; a null opinion drops param4 because
		// org.json's put removes a null mapping.
		param.put("param4", opinion);

		String result = httpConnect.doPost(getHttpUrl(), param);

		CommonResponse response = JsonUtil.fromJson(result, CommonResponse.class);

		return response;
	}


	/*
         获取产值合同节点附件清单
          */
	public AnnexListResponse getContractPayNodeAnnex(String contractId, String outnodeId, String paynodeId) throws Exception {
		// Attachment list for a contract's output node and payment node, parsed into
		// AnnexListResponse.
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");
		param.put("funname", "产值确认取节点附件清单APP");
		param.put("param1", contractId);
		param.put("param2", outnodeId);
		param.put("param3", paynodeId);

		String result = httpConnect.doPost(getHttpUrl(), param);

		AnnexListResponse response = JsonUtil.fromJson(result, AnnexListResponse.class);

		return response;
	}

	/**
	 * 获取工资有效日期
	 *
	 * @return
	 * @throws Exception
	 */
	public WageMonthResponse getWageTwoMonth(String areaId) throws Exception {

		// Wage months available for one area, parsed into WageMonthResponse; the months offered
		// for getWageInfo can come from here.
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");
		param.put("funname", "工资有效日期APP");
		param.put("param1", areaId);

		String result = httpConnect.doPost(getHttpUrl(), param);

		WageMonthResponse response = JsonUtil.fromJson(result, WageMonthResponse.class);

		return response;
	}
	/*
	   工作计划查询
	   */
	public DocListResponse getWorkPlan(String type, String manid) throws Exception {
		// Work plan list by type and person. It reuses DocListResponse rather than
		// WorkPlanResponse, so its reply has the document list shape.
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");
		param.put("funname", "工作计划APP");
		param.put("param1", type);
		param.put("param2", manid);

		String result = httpConnect.doPost(getHttpUrl(), param);

		DocListResponse response = JsonUtil.fromJson(result, DocListResponse.class);

		return response;
	}
    /*
	   审批要素查询
	   param01	varchar(250)	流程id
	  */
	public AuditResponse getAudit(String mid) throws Exception {
		// Approval items of flow mid; the single param1 carries the flow id, which the doc comment
		// lists as param01.
		JSONObject param = new JSONObject();
		param.put("dotype", "GetData");
		param.put("funname", "审批要素APP");
		param.put("param1", mid);

		String result = httpConnect.doPost(getHttpUrl(), param);

		AuditResponse response = JsonUtil.fromJson(result, AuditResponse.class);

		return response;
	}
}
