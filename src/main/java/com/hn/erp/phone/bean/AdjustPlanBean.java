/*
 * Holds one plan-adjustment record as plain strings plus one boolean flag. Each field has a getter
 * and a setter, and the class has no logic of its own. It implements Serializable, and no field is
 * transient, so every field goes through Java serialization. Values are kept exactly as set, so
 * empty, null or badly formatted strings pass through unchanged. Any checking or parsing is left
 * to the caller.
 */
package com.hn.erp.phone.bean;

import java.io.Serializable;

/**
 * 功能描述 :调整计划信息
 */

public class AdjustPlanBean implements Serializable{

    private String man_id;
    private String plan_id;
    /**
     * The date is kept as text rather than a date type, so whatever format the caller sets is the
     * format that comes back.
     */
    private String adjust_comment;//调整说明
    private String adjust_complete_date;//调整完成时间
    private String adjust_dept_name;//调整部门名称
    private String adjust_dept_id;//调整部门id
    /**
     * Two fields are declared on one line, an id and the name paired with it. The second person
     * and the next person use the same id/name pairing.
     */
    private String person_1_id,person_1_name;
    private String person_2_id,person_2_name;
    private String operator_name;//经办人
    private String operator_id;//经办人id
    private String adjust_type;         //调整类型
    private String adjust_reason;       //调整原因
    /**
     * This is one string. Any splitting into several ids is left to the code that reads it, and
     * nothing here keeps it in step with about_flow_names.
     */
    private String about_flow_ids;    //相关流程id
    private String about_flow_names;

    /**
     * As with the flow fields, the ids and names are two independent strings, and callers must set
     * them together.
     */
    private String about_annexids;      //相关附件id
    private String about_annexnames;

    /**
     * The next person's id and name are stored separately, like the person_1 and person_2 pairs,
     * and nothing links them.
     */
    private String person_next_id;
    private String person_next_name;


    public String getAbout_flow_ids() {
        return about_flow_ids;
    }

    public void setAbout_flow_ids(String about_flow_ids) {
        this.about_flow_ids = about_flow_ids;
    }

    public String getAbout_flow_names() {
        return about_flow_names;
    }

    public void setAbout_flow_names(String about_flow_names) {
        this.about_flow_names = about_flow_names;
    }

    public String getAbout_annexids() {
        return about_annexids;
    }

    public void setAbout_annexids(String about_annexids) {
        this.about_annexids = about_annexids;
    }

    public String getAbout_annexnames() {
        return about_annexnames;
    }

    public void setAbout_annexnames(String about_annexnames) {
        this.about_annexnames = about_annexnames;
    }

    public String getMan_id() {
        return man_id;
    }

    public void setMan_id(String man_id) {
        this.man_id = man_id;
    }

    public String getPlan_id() {
        return plan_id;
    }

    public void setPlan_id(String plan_id) {
        this.plan_id = plan_id;
    }

    public String getAdjust_comment() {
        return adjust_comment;
    }

    public void setAdjust_comment(String adjust_comment) {
        this.adjust_comment = adjust_comment;
    }

    public String getAdjust_complete_date() {
        return adjust_complete_date;
    }

    public void setAdjust_complete_date(String adjust_complete_date) {
        this.adjust_complete_date = adjust_complete_date;
    }

    public String getAdjust_dept_name() {
        return adjust_dept_name;
    }

    public void setAdjust_dept_name(String adjust_dept_name) {
        this.adjust_dept_name = adjust_dept_name;
    }

    public String getAdjust_dept_id() {
        return adjust_dept_id;
    }

    public void setAdjust_dept_id(String adjust_dept_id) {
        this.adjust_dept_id = adjust_dept_id;
    }

    public String getPerson_1_id() {
        return person_1_id;
    }

    public void setPerson_1_id(String person_1_id) {
        this.person_1_id = person_1_id;
    }

    public String getPerson_1_name() {
        return person_1_name;
    }

    public void setPerson_1_name(String person_1_name) {
        this.person_1_name = person_1_name;
    }

    public String getOperator_name() {
        return operator_name;
    }

    public void setOperator_name(String operator_name) {
        this.operator_name = operator_name;
    }

    public String getOperator_id() {
        return operator_id;
    }

    public void setOperator_id(String operator_id) {
        this.operator_id = operator_id;
    }

    public String getPerson_2_id() {
        return person_2_id;
    }

    public void setPerson_2_id(String person_2_id) {
        this.person_2_id = person_2_id;
    }

    public String getPerson_2_name() {
        return person_2_name;
    }

    public void setPerson_2_name(String person_2_name) {
        this.person_2_name = person_2_name;
    }

    public String getAdjust_type() {
        return adjust_type;
    }

    public void setAdjust_type(String adjust_type) {
        this.adjust_type = adjust_type;
    }

    public String getAdjust_reason() {
        return adjust_reason;
    }

    public void setAdjust_reason(String adjust_reason) {
        this.adjust_reason = adjust_reason;
    }

    /**
     * Introspection-based tools see this getter and setter as a property called allow. Tools that
     * read fields directly see the field name isAllow.
     */
    public boolean isAllow() {
        return isAllow;
    }

    public void setAllow(boolean allow) {
        isAllow = allow;
    }

    /**
     * The field is declared after its accessors. As a primitive it stays false until setAllow is
     * called, so "never set" and "explicitly false" look the same.
     */
    private boolean isAllow;

    public String getPerson_next_id() {
        return person_next_id;
    }

    public void setPerson_next_id(String person_next_id) {
        this.person_next_id = person_next_id;
    }

    public String getPerson_next_name() {
        return person_next_name;
    }

    public void setPerson_next_name(String person_next_name) {
        this.person_next_name = person_next_name;
    }
}
