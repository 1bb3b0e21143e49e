/*
 * Models a server reply that carries a list of refund records for a project, built on the shared
 * BaseResponse fields. Each record is a BonusBackBean whose values, including the amount and all
 * dates, are kept as raw strings, so any number or date parsing happens in the calling code. The
 * list starts empty, so a reply with no records still yields a list to iterate unless setData is
 * given null.
 */
package com.hn.erp.phone.invest.bean;

import com.hn.erp.phone.bean.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class BonusBackListResponse extends BaseResponse {

    /**
     * Starts as an empty ArrayList rather than null, so loops over getData() need no null check
     * until setData replaces it; setData keeps the caller's list by reference, so later edits to
     * that list show through here.
     */
    private List<BonusBackBean> data = new ArrayList<BonusBackBean>();

    public List<BonusBackBean> getData() {
        return data;
    }

    public void setData(List<BonusBackBean> data) {
        this.data = data;
    }

    /**
     * Static nested so records can be created without an enclosing response object; every field
     * stays null until its setter runs.
     */
    public static class BonusBackBean {
        private String bonuscondition; //分红条件
        private String bonusnode; //分红节点
        private String flowmid; //返款流程MID
        private String flowstatenum; //返款状态代码
        private String mid; //返款MID
        /**
         * Held as text; no rounding or numeric checks are applied here.
         */
        private String money;   //返款金额
        private String plandate; //计划返款时间
        private String projid;  //项目ID
        private String realdate; //实际返款时间
        private String recno; //编号
        private String refunddate; //返款时间

        public String getRefunddate() {
            return refunddate;
        }

        public void setRefunddate(String refunddate) {
            this.refunddate = refunddate;
        }

        public String getBonuscondition() {
            return bonuscondition;
        }

        public void setBonuscondition(String bonuscondition) {
            this.bonuscondition = bonuscondition;
        }

        public String getBonusnode() {
            return bonusnode;
        }

        public void setBonusnode(String bonusnode) {
            this.bonusnode = bonusnode;
        }

        public String getFlowmid() {
            return flowmid;
        }

        public void setFlowmid(String flowmid) {
            this.flowmid = flowmid;
        }

        public String getFlowstatenum() {
            return flowstatenum;
        }

        public void setFlowstatenum(String flowstatenum) {
            this.flowstatenum = flowstatenum;
        }

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getPlandate() {
            return plandate;
        }

        public void setPlandate(String plandate) {
            this.plandate = plandate;
        }

        public String getProjid() {
            return projid;
        }

        public void setProjid(String projid) {
            this.projid = projid;
        }

        public String getRealdate() {
            return realdate;
        }

        public void setRealdate(String realdate) {
            this.realdate = realdate;
        }

        public String getRecno() {
            return recno;
        }

        public void setRecno(String recno) {
            this.recno = recno;
        }
    }
}
