/*
 * Models a server reply listing the bonus nodes of a project, on top of the shared BaseResponse
 * fields. Each BoundNodeBean pairs a node code (bonusnode) with its display name (bonusnodename)
 * plus planned and actual dates, all stored as raw strings with no parsing or validation. The data
 * list starts empty so callers can iterate it directly unless setData is handed null.
 */
package com.hn.erp.phone.invest.bean;

import com.hn.erp.phone.bean.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class BoundNodesResponse extends BaseResponse {

    /**
     * setData keeps the caller's list by reference, so edits made to that list afterwards are
     * visible through getData.
     */
    private List<BoundNodeBean> data = new ArrayList<BoundNodeBean>();

    public List<BoundNodeBean> getData() {
        return data;
    }

    public void setData(List<BoundNodeBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so a node can be built on its own; unset fields stay null and getters return
     * them unchanged.
     */
    public static class BoundNodeBean {
        private String bonuscondition; //分红条件
        private String bonusnode; //分红节点
        private String bonusnodename; //分红节点名称
        private String flowmid; //流程MID
        private String mid; //分红MID
        private String plandate; //计划分红日期
        private String projid; //项目ID
        private String realdate; //实际分红日期
        private String recno; //编号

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

        public String getBonusnodename() {
            return bonusnodename;
        }

        public void setBonusnodename(String bonusnodename) {
            this.bonusnodename = bonusnodename;
        }

        public String getFlowmid() {
            return flowmid;
        }

        public void setFlowmid(String flowmid) {
            this.flowmid = flowmid;
        }

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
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
