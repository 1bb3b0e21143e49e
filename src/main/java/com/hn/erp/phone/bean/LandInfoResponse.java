/*
 * Carries a list of land records on top of BaseResponse, where each LandInfoBean holds location,
 * area, plan figures, sale times, several price groups, deposit dates, pictures and create/edit
 * audit fields. Every value except one boolean is kept as a string, so nothing here converts
 * units, parses dates or checks that related fields agree. Callers fill an entry through its
 * setters or take the whole list from getData and read fields one by one; no accessor depends on
 * another or on call order.
 */
package com.hn.erp.phone.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class LandInfoResponse extends BaseResponse {
    /**
     * Initialised to an empty list, so a fresh response yields an empty, non-null list from
     * getData.
     */
    ArrayList<LandInfoBean> data = new ArrayList<LandInfoBean>();

    public ArrayList<LandInfoBean> getData() {
        return data;
    }

    /**
     * Keeps the passed list reference rather than copying it; passing null makes getData return
     * null.
     */
    public void setData(ArrayList<LandInfoBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so entries are created without a LandInfoResponse instance; with no
     * serialVersionUID declared, Java serialization derives one from the class structure, so
     * adding or removing a field changes it.
     */
    public static class LandInfoBean implements Serializable {
        /**
         * Every string field starts null until its setter runs, and no setter rejects null or
         * empty text.
         */
        private String id;
        private String gettype;
        private String usenature;
        private String city;
        private String address;
        private String subarea;
        /**
         * The two area fields are independent strings; setting one never updates the other, so
         * keeping them in step is up to the caller.
         */
        private String usearea_mu;
        private String usearea_meter;
        /**
         * Plan figures are stored as received; any ratio or height math needs parsing first, and
         * Double.parseDouble throws NumberFormatException on an empty string.
         */
        private String plan_totalbuildarea;
        private String plan_buildheight;
        private String plan_plotrate;
        private String plan_builddensity;
        /**
         * Time and date fields here and below are plain strings with no format enforced, so
         * comparing them as strings only matches time order when every value shares one
         * fixed-width layout.
         */
        private String announcetime;
        private String selltime;
        private String selltype;
        /**
         * The startprice, estimatedprice, deal and proprice groups each store their total and
         * roomface figures separately; none is derived from another here, so updating a total
         * leaves its companion unchanged.
         */
        private String startprice_totalland;
        private String startprice_roomface;
        private String estimatedprice_totalland;
        private String estimatedprice_roomface;
        private String deal_totallandprice;
        private String deal_roomfaceprice;
        private String deal_pricerate;
        private String deal_buyman;
        private String proprice_totallandprice;
        private String proprice_roomfaceprice;
        private String proprice_billcost;
        private String securitydeposit;
        private String signupclosingtime;
        private String specialrequirements;
        /**
         * Each picture slot has pic1 or pic2, its _url field and, further down, its name field;
         * the three are set separately and nothing keeps them matched.
         */
        private String pic1;
        private String pic1_url;
        private String pic2;
        private String pic2_url;
        /**
         * Separate from pic1_url and pic2_url; none of the three is derived from another.
         */
        private String url;
        /**
         * The create and edit groups (id, date, name) are independent; setting editid does not
         * touch editdate or editname.
         */
        private String createid;
        private String createdate;
        private String createname;
        private String editid;
        private String editdate;
        private String editname;
        private String businessrate;
        /**
         * corpid and corpname are set separately, so changing the corp means calling both setters.
         */
        private String corpid;
        private String corpname;
        private String landno;
        private String pic1name;
        private String pic2name;
        /**
         * projectapprovaldate, projectapprovalflowmid and sprojectapproval are separate strings;
         * nothing here ties them together or requires one when another is set.
         */
        private String projectapprovaldate;
        private String projectapprovalflowmid;
        /**
         * Stored as text, so sorting entries by it as strings puts "10" before "9"; parse it first
         * for numeric order.
         */
        private String rownumber;
        /**
         * The rule_ fields are five free strings; nothing ties rule_selltype to selltype or
         * rule_guidprice to the price groups, so edits to one group need matching edits by the
         * caller.
         */
        private String rule_fusingprice;
        private String rule_guidprice;
        private String rule_memodesc;
        private String rule_sellmemo;
        private String rule_selltype;
        /**
         * securitybackdate and securityrealbackdate are separate strings, and the class never
         * compares them.
         */
        private String securitybackdate;
        private String securityothermemo;
        private String securityrealbackdate;
        /**
         * The only non-string field; as a primitive it defaults to false, so an entry that never
         * had it set reads as false rather than unknown.
         */
        private boolean sellfilehaveput;
        /**
         * Not checked against sellfilehaveput; the two can disagree if set separately.
         */
        private String sellfileputtime;
        private String sprojectapproval;
        /**
         * The three land-prefixed fields are free text with no length limit in this class.
         */
        private String landbackgroundinfo;
        private String landcomefrom;
        private String landpresentsituation;

        /**
         * Accessors come in two alphabetical runs, this one up to getSprojectapproval and a second
         * from getAddress to getUsenature, so a field's pair may sit in either run.
         */
        public String getBusinessrate() {
            return businessrate;
        }

        public void setBusinessrate(String businessrate) {
            this.businessrate = businessrate;
        }

        public String getCorpid() {
            return corpid;
        }

        public void setCorpid(String corpid) {
            this.corpid = corpid;
        }

        public String getCorpname() {
            return corpname;
        }

        public void setCorpname(String corpname) {
            this.corpname = corpname;
        }

        public String getEstimatedprice_roomface() {
            return estimatedprice_roomface;
        }

        public void setEstimatedprice_roomface(String estimatedprice_roomface) {
            this.estimatedprice_roomface = estimatedprice_roomface;
        }

        public String getEstimatedprice_totalland() {
            return estimatedprice_totalland;
        }

        public void setEstimatedprice_totalland(String estimatedprice_totalland) {
            this.estimatedprice_totalland = estimatedprice_totalland;
        }

        public String getLandno() {
            return landno;
        }

        public void setLandno(String landno) {
            this.landno = landno;
        }

        public String getPic1name() {
            return pic1name;
        }

        public void setPic1name(String pic1name) {
            this.pic1name = pic1name;
        }

        public String getPic2name() {
            return pic2name;
        }

        public void setPic2name(String pic2name) {
            this.pic2name = pic2name;
        }

        public String getProjectapprovaldate() {
            return projectapprovaldate;
        }

        public void setProjectapprovaldate(String projectapprovaldate) {
            this.projectapprovaldate = projectapprovaldate;
        }

        public String getProjectapprovalflowmid() {
            return projectapprovalflowmid;
        }

        public void setProjectapprovalflowmid(String projectapprovalflowmid) {
            this.projectapprovalflowmid = projectapprovalflowmid;
        }

        public String getRownumber() {
            return rownumber;
        }

        public void setRownumber(String rownumber) {
            this.rownumber = rownumber;
        }

        public String getRule_fusingprice() {
            return rule_fusingprice;
        }

        public void setRule_fusingprice(String rule_fusingprice) {
            this.rule_fusingprice = rule_fusingprice;
        }

        public String getRule_guidprice() {
            return rule_guidprice;
        }

        public void setRule_guidprice(String rule_guidprice) {
            this.rule_guidprice = rule_guidprice;
        }

        public String getRule_memodesc() {
            return rule_memodesc;
        }

        public void setRule_memodesc(String rule_memodesc) {
            this.rule_memodesc = rule_memodesc;
        }

        public String getRule_sellmemo() {
            return rule_sellmemo;
        }

        public void setRule_sellmemo(String rule_sellmemo) {
            this.rule_sellmemo = rule_sellmemo;
        }

        public String getRule_selltype() {
            return rule_selltype;
        }

        public void setRule_selltype(String rule_selltype) {
            this.rule_selltype = rule_selltype;
        }

        public String getSecuritybackdate() {
            return securitybackdate;
        }

        public void setSecuritybackdate(String securitybackdate) {
            this.securitybackdate = securitybackdate;
        }

        public String getSecurityothermemo() {
            return securityothermemo;
        }

        public void setSecurityothermemo(String securityothermemo) {
            this.securityothermemo = securityothermemo;
        }

        public String getSecurityrealbackdate() {
            return securityrealbackdate;
        }

        public void setSecurityrealbackdate(String securityrealbackdate) {
            this.securityrealbackdate = securityrealbackdate;
        }

        /**
         * Uses the get prefix instead of is; JavaBeans introspection accepts either for a
         * primitive boolean, so the property is still named sellfilehaveput.
         */
        public boolean getSellfilehaveput() {
            return sellfilehaveput;
        }

        public void setSellfilehaveput(boolean sellfilehaveput) {
            this.sellfilehaveput = sellfilehaveput;
        }

        public String getSellfileputtime() {
            return sellfileputtime;
        }

        public void setSellfileputtime(String sellfileputtime) {
            this.sellfileputtime = sellfileputtime;
        }

        public String getSprojectapproval() {
            return sprojectapproval;
        }

        public void setSprojectapproval(String sprojectapproval) {
            this.sprojectapproval = sprojectapproval;
        }

        /**
         * Second alphabetical run of accessors begins here and ends with getUsenature.
         */
        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAnnouncetime() {
            return announcetime;
        }

        public void setAnnouncetime(String announcetime) {
            this.announcetime = announcetime;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCreatedate() {
            return createdate;
        }

        public void setCreatedate(String createdate) {
            this.createdate = createdate;
        }

        public String getCreateid() {
            return createid;
        }

        public void setCreateid(String createid) {
            this.createid = createid;
        }

        public String getCreatename() {
            return createname;
        }

        public void setCreatename(String createname) {
            this.createname = createname;
        }

        public String getDeal_buyman() {
            return deal_buyman;
        }

        public void setDeal_buyman(String deal_buyman) {
            this.deal_buyman = deal_buyman;
        }

        public String getDeal_pricerate() {
            return deal_pricerate;
        }

        public void setDeal_pricerate(String deal_pricerate) {
            this.deal_pricerate = deal_pricerate;
        }

        public String getDeal_roomfaceprice() {
            return deal_roomfaceprice;
        }

        public void setDeal_roomfaceprice(String deal_roomfaceprice) {
            this.deal_roomfaceprice = deal_roomfaceprice;
        }

        public String getDeal_totallandprice() {
            return deal_totallandprice;
        }

        public void setDeal_totallandprice(String deal_totallandprice) {
            this.deal_totallandprice = deal_totallandprice;
        }

        public String getEditdate() {
            return editdate;
        }

        public void setEditdate(String editdate) {
            this.editdate = editdate;
        }

        public String getEditid() {
            return editid;
        }

        public void setEditid(String editid) {
            this.editid = editid;
        }

        public String getEditname() {
            return editname;
        }

        public void setEditname(String editname) {
            this.editname = editname;
        }

        public String getGettype() {
            return gettype;
        }

        public void setGettype(String gettype) {
            this.gettype = gettype;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLandbackgroundinfo() {
            return landbackgroundinfo;
        }

        public void setLandbackgroundinfo(String landbackgroundinfo) {
            this.landbackgroundinfo = landbackgroundinfo;
        }

        public String getLandcomefrom() {
            return landcomefrom;
        }

        public void setLandcomefrom(String landcomefrom) {
            this.landcomefrom = landcomefrom;
        }

        public String getLandpresentsituation() {
            return landpresentsituation;
        }

        public void setLandpresentsituation(String landpresentsituation) {
            this.landpresentsituation = landpresentsituation;
        }

        public String getPic1() {
            return pic1;
        }

        public void setPic1(String pic1) {
            this.pic1 = pic1;
        }

        public String getPic1_url() {
            return pic1_url;
        }

        public void setPic1_url(String pic1_url) {
            this.pic1_url = pic1_url;
        }

        public String getPic2() {
            return pic2;
        }

        public void setPic2(String pic2) {
            this.pic2 = pic2;
        }

        public String getPic2_url() {
            return pic2_url;
        }

        public void setPic2_url(String pic2_url) {
            this.pic2_url = pic2_url;
        }

        public String getPlan_builddensity() {
            return plan_builddensity;
        }

        public void setPlan_builddensity(String plan_builddensity) {
            this.plan_builddensity = plan_builddensity;
        }

        public String getPlan_buildheight() {
            return plan_buildheight;
        }

        public void setPlan_buildheight(String plan_buildheight) {
            this.plan_buildheight = plan_buildheight;
        }

        public String getPlan_plotrate() {
            return plan_plotrate;
        }

        public void setPlan_plotrate(String plan_plotrate) {
            this.plan_plotrate = plan_plotrate;
        }

        public String getPlan_totalbuildarea() {
            return plan_totalbuildarea;
        }

        public void setPlan_totalbuildarea(String plan_totalbuildarea) {
            this.plan_totalbuildarea = plan_totalbuildarea;
        }

        public String getProprice_billcost() {
            return proprice_billcost;
        }

        public void setProprice_billcost(String proprice_billcost) {
            this.proprice_billcost = proprice_billcost;
        }

        public String getProprice_roomfaceprice() {
            return proprice_roomfaceprice;
        }

        public void setProprice_roomfaceprice(String proprice_roomfaceprice) {
            this.proprice_roomfaceprice = proprice_roomfaceprice;
        }

        public String getProprice_totallandprice() {
            return proprice_totallandprice;
        }

        public void setProprice_totallandprice(String proprice_totallandprice) {
            this.proprice_totallandprice = proprice_totallandprice;
        }

        public String getSecuritydeposit() {
            return securitydeposit;
        }

        public void setSecuritydeposit(String securitydeposit) {
            this.securitydeposit = securitydeposit;
        }

        public String getSelltime() {
            return selltime;
        }

        public void setSelltime(String selltime) {
            this.selltime = selltime;
        }

        public String getSelltype() {
            return selltype;
        }

        public void setSelltype(String selltype) {
            this.selltype = selltype;
        }

        public String getSignupclosingtime() {
            return signupclosingtime;
        }

        public void setSignupclosingtime(String signupclosingtime) {
            this.signupclosingtime = signupclosingtime;
        }

        public String getSpecialrequirements() {
            return specialrequirements;
        }

        public void setSpecialrequirements(String specialrequirements) {
            this.specialrequirements = specialrequirements;
        }

        public String getStartprice_roomface() {
            return startprice_roomface;
        }

        public void setStartprice_roomface(String startprice_roomface) {
            this.startprice_roomface = startprice_roomface;
        }

        public String getStartprice_totalland() {
            return startprice_totalland;
        }

        public void setStartprice_totalland(String startprice_totalland) {
            this.startprice_totalland = startprice_totalland;
        }

        /**
         * Reads statenum, whose field is declared at the very end of the class; field position
         * does not affect access in Java.
         */
        public String getStatenum() {
            return statenum;
        }

        public void setStatenum(String statenum) {
            this.statenum = statenum;
        }

        public String getSubarea() {
            return subarea;
        }

        public void setSubarea(String subarea) {
            this.subarea = subarea;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUsearea_meter() {
            return usearea_meter;
        }

        public void setUsearea_meter(String usearea_meter) {
            this.usearea_meter = usearea_meter;
        }

        public String getUsearea_mu() {
            return usearea_mu;
        }

        public void setUsearea_mu(String usearea_mu) {
            this.usearea_mu = usearea_mu;
        }

        public String getUsenature() {
            return usenature;
        }

        public void setUsenature(String usenature) {
            this.usenature = usenature;
        }

        /**
         * Starts null like the other strings and, like them, accepts any text without checks.
         */
        private String statenum;
    }
}
