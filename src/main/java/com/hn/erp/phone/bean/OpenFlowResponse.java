/*
 * Groups the values of one flow record: a set of boolean can* and allow_* flags, string
 * identifiers such as cur_nodeid, curdid and instance_no, and three lists of nested types.
 * OpenFlowBean entries in audit each carry a field name, item name, item value, data type, counts
 * and a validity flag. RequestFlowBean entries in request and requestall each carry itemname,
 * man_name, man_id, memo, isagree and did. The class is Serializable, its nested types are
 * Serializable too, and the constructor creates all three lists empty.
 */
package com.hn.erp.phone.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OpenFlowResponse extends BaseResponse implements Serializable {
    /**
     * Fixed at 1L so serialized copies stay readable while the field layout stays compatible;
     * change it only when an incompatible layout change is meant.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Reads opinionallownull, which is declared further down; where a field appears in the class
     * body does not limit access to it from methods.
     */
    public boolean isOpinionallownull() {
        return opinionallownull;
    }


    private String openinfo;
    private String create_date;
    /**
     * Created empty in the constructor, like request and audit; setRequestall replaces the
     * reference and does not copy entries.
     */
    private List<RequestFlowBean> requestall;
    /**
     * openinfo, create_date, getmannames and ccmannames have no initializer, so they are null
     * until set, unlike the node fields further down that start as empty strings.
     */
    private String getmannames;
    public String getOpeninfo() {
        return openinfo;
    }

    public void setOpeninfo(String openinfo) {
        this.openinfo = openinfo;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public List<RequestFlowBean> getRequestall() {
        return requestall;
    }

    public void setRequestall(List<RequestFlowBean> requestall) {
        this.requestall = requestall;
    }

    public String getGetmannames() {
        return getmannames;
    }

    public void setGetmannames(String getmannames) {
        this.getmannames = getmannames;
    }

    public String getCcmannames() {
        return ccmannames;
    }

    public void setCcmannames(String ccmannames) {
        this.ccmannames = ccmannames;
    }

    private String ccmannames;

    public void setOpinionallownull(boolean opinionallownull) {
        this.opinionallownull = opinionallownull;
    }

    private boolean opinionallownull;

    public boolean isCanforceend() {
        return canforceend;
    }

    public void setCanforceend(boolean canforceend) {
        this.canforceend = canforceend;
    }

    public boolean isCanundo() {
        return canundo;
    }

    public void setCanundo(boolean canundo) {
        this.canundo = canundo;
    }

    public boolean isCansign() {
        return cansign;
    }

    public void setCansign(boolean cansign) {
        this.cansign = cansign;
    }

    public boolean isExistnotnull() {
        return existnotnull;
    }

    public void setExistnotnull(boolean existnotnull) {
        this.existnotnull = existnotnull;
    }

    private boolean existnotnull;

    public boolean isCanback() {
        return canback;
    }

    public void setCanback(boolean canback) {
        this.canback = canback;
    }

    public boolean isCangrant() {
        return cangrant;
    }

    public void setCangrant(boolean cangrant) {
        this.cangrant = cangrant;
    }


    public boolean isCansave() {
        return cansave;
    }

    public void setCansave(boolean cansave) {
        this.cansave = cansave;
    }

    public boolean isCansubmit() {
        return cansubmit;
    }

    public void setCansubmit(boolean cansubmit) {
        this.cansubmit = cansubmit;
    }

    public boolean isCanzfcy() {
        return canzfcy;
    }

    public void setCanzfcy(boolean canzfcy) {
        this.canzfcy = canzfcy;
    }

    public boolean isAllow_back() {
        return allow_back;
    }

    public void setAllow_back(boolean allow_back) {
        this.allow_back = allow_back;
    }

    public boolean isAllow_delete() {
        return allow_delete;
    }

    public void setAllow_delete(boolean allow_delete) {
        this.allow_delete = allow_delete;
    }

    public boolean isAllow_multgrantto() {
        return allow_multgrantto;
    }

    public void setAllow_multgrantto(boolean allow_multgrantto) {
        this.allow_multgrantto = allow_multgrantto;
    }

    public boolean isAllow_sign() {
        return allow_sign;
    }

    public void setAllow_sign(boolean allow_sign) {
        this.allow_sign = allow_sign;
    }

    public boolean isAllow_transmit() {
        return allow_transmit;
    }

    public void setAllow_transmit(boolean allow_transmit) {
        this.allow_transmit = allow_transmit;
    }

    /**
     * Every boolean flag here starts false, so a flag that is never set reads false.
     */
    private boolean canzfcy;
    private boolean canforceend;
    private boolean canback;
    private boolean cangrant;
    private boolean cansubmit;
    private boolean canundo;
    private boolean cansign;
    private boolean cansave;
    /**
     * Initialized to an empty string so getCur_nodeid never returns null on a fresh object; field
     * initializers run before the constructor body wherever they appear in the class.
     */
    private String cur_nodeid="";
    private boolean allow_back;
    private boolean allow_delete;
    private boolean allow_multgrantto;
    private boolean allow_sign;
    private boolean allow_transmit;

    public String getCur_nodeid() {
        return cur_nodeid;
    }

    public void setCur_nodeid(String cur_nodeid) {
        this.cur_nodeid = cur_nodeid;
    }

    public String getCurdid() {
        return curdid;
    }

    public void setCurdid(String curdid) {
        this.curdid = curdid;
    }

    public String getDotype() {
        return dotype;
    }

    public void setDotype(String dotype) {
        this.dotype = dotype;
    }

    public String getInstance_no() {
        return instance_no;
    }

    public void setInstance_no(String instance_no) {
        this.instance_no = instance_no;
    }

    public String getIshq() {
        return ishq;
    }

    public void setIshq(String ishq) {
        this.ishq = ishq;
    }

    public String getIsinternalaudit() {
        return isinternalaudit;
    }

    public void setIsinternalaudit(String isinternalaudit) {
        this.isinternalaudit = isinternalaudit;
    }

    public String getIsstepaudit() {
        return isstepaudit;
    }

    public void setIsstepaudit(String isstepaudit) {
        this.isstepaudit = isstepaudit;
    }

    public String getNode_type() {
        return node_type;
    }

    public void setNode_type(String node_type) {
        this.node_type = node_type;
    }

    public String getNode_typec() {
        return node_typec;
    }

    public void setNode_typec(String node_typec) {
        this.node_typec = node_typec;
    }

    public boolean isReadonly() {
        return readonly;
    }

    public void setReadonly(boolean readonly) {
        this.readonly = readonly;
    }

    public boolean isShow_opinion() {
        return show_opinion;
    }

    public void setShow_opinion(boolean show_opinion) {
        this.show_opinion = show_opinion;
    }

    private String curdid="";
    /**
     * curdid, dotype, instance_no, ishq, node_type and node_typec all start as empty strings
     * rather than null.
     */
    private String dotype="";

    private String instance_no="";
    private String ishq="";

    /**
     * These two have no initializer, so unlike their neighbours they are null until set, and
     * callers comparing them should guard for null.
     */
    private String isinternalaudit;
    private String isstepaudit;

    private String node_type="";
    private String node_typec="";



    /**
     * readonly and show_opinion start false.
     */
    private boolean readonly;
    private boolean show_opinion;

    /**
     * Declared as List, but setAudit accepts only ArrayList, so a caller holding some other List
     * must copy it into an ArrayList before setting it.
     */
    private List<OpenFlowBean> audit;

    public List<OpenFlowBean> getAudit() {
        return audit;
    }

    /**
     * Stores the given ArrayList reference directly, so later changes made through the caller's
     * reference show up in audit.
     */
    public void setAudit(ArrayList<OpenFlowBean> audit) {
        this.audit = audit;
    }

    public List<RequestFlowBean> getRequest() {
        return request;
    }

    public void setRequest(List<RequestFlowBean> request) {
        this.request = request;
    }

    /**
     * Declared after its accessors; the constructor gives it an empty list.
     */
    private List<RequestFlowBean> request;
    /**
     * Creating the three lists makes getRequest, getAudit and getRequestall return empty lists,
     * not null, on a fresh object; passing null to any setter later undoes that for that list.
     */
    public  OpenFlowResponse(){
        request=new ArrayList<>();
        audit=new ArrayList<>();
        requestall = new ArrayList<>();
    }
    /**
     * Every field except isvalid is a String, including counts such as colcount and rowcount, so
     * any numeric use needs parsing by the caller.
     */
    public static  class OpenFlowBean implements Serializable {
        /**
         * This constant versions the nested class separately from the outer class's own constant.
         */
        private static final long serialVersionUID = 1L;
        /**
         * colcount : 0
         * data_type : 4
         * datatype_c : 备注
         * describe :
         * drecno :
         * field_name : obs_remark
         * isvalid : true
         * item_name : 备注
         * item_value :
         * recno : 2
         * rowcount : 0
         */

        private String colcount;
        private String data_type;
        private String datatype_c;
        private String describe;
        private String drecno;
        private String field_name;
        /**
         * Named isIsvalid because the boolean field is itself called isvalid; the matching setter
         * is setIsvalid further down.
         */
        public boolean isIsvalid() {
            return isvalid;
        }

        /**
         * Starts false on a new bean.
         */
        private boolean isvalid;
        private String item_name;
        private String item_value;
        private String recno;
        private String rowcount;

        public String getColcount() {
            return colcount;
        }

        public void setColcount(String colcount) {
            this.colcount = colcount;
        }

        public String getData_type() {
            return data_type;
        }

        public void setData_type(String data_type) {
            this.data_type = data_type;
        }

        public String getDatatype_c() {
            return datatype_c;
        }

        public void setDatatype_c(String datatype_c) {
            this.datatype_c = datatype_c;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public String getDrecno() {
            return drecno;
        }

        public void setDrecno(String drecno) {
            this.drecno = drecno;
        }

        public String getField_name() {
            return field_name;
        }

        public void setField_name(String field_name) {
            this.field_name = field_name;
        }

        public void setIsvalid(boolean isvalid) {
            this.isvalid = isvalid;
        }


        public String getItem_name() {
            return item_name;
        }

        public void setItem_name(String item_name) {
            this.item_name = item_name;
        }

        public String getItem_value() {
            return item_value;
        }

        public void setItem_value(String item_value) {
            this.item_value = item_value;
        }

        public String getRecno() {
            return recno;
        }

        public void setRecno(String recno) {
            this.recno = recno;
        }

        public String getRowcount() {
            return rowcount;
        }

        public void setRowcount(String rowcount) {
            this.rowcount = rowcount;
        }
    }

    /**
     * Holds six string fields, with man_id declared last; all of them are null until set, and none
     * is checked or converted.
     */
    public static  class RequestFlowBean implements Serializable {

        private String itemname;
        private String man_name;
        private String memo;
        private String isagree;
        private String did;

        public String getDid() {
            return did;
        }

        public void setDid(String did) {
            this.did = did;
        }

        public String getIsagree() {
            return isagree;
        }

        public void setIsagree(String isagree) {
            this.isagree = isagree;
        }

        public String getItemname() {
            return itemname;
        }

        public void setItemname(String itemname) {
            this.itemname = itemname;
        }

        /**
         * Reads man_id, which is declared after the setters near the end of the class.
         */
        public String getMan_id() {
            return man_id;
        }

        public void setMan_id(String man_id) {
            this.man_id = man_id;
        }

        public String getMan_name() {
            return man_name;
        }

        public void setMan_name(String man_name) {
            this.man_name = man_name;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        private String man_id;

    }

}
