/*
 * Response shape for a list of buildings: on top of the fields from BaseResponse it carries data,
 * a list of ContractRoomBean entries that each hold a building id, a building name and a
 * roomnodenum value, all as strings.
 */
package com.hn.erp.phone.outputvalue.bean;

import com.hn.erp.phone.bean.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class ContractRoomsResponse extends BaseResponse {

    /**
     * Starts as an empty list, so getData returns a non-null list unless setData is given null.
     */
    private List<ContractRoomBean> data = new ArrayList<ContractRoomBean>();

    public List<ContractRoomBean> getData() {
        return data;
    }

    public void setData(List<ContractRoomBean> data) {
        this.data = data;
    }

    public static class ContractRoomBean {
        private String building_id;
        private String building_name;
        private String roomnodenum;

        public String getBuilding_id() {
            return building_id;
        }

        public void setBuilding_id(String building_id) {
            this.building_id = building_id;
        }

        public String getBuilding_name() {
            return building_name;
        }

        public void setBuilding_name(String building_name) {
            this.building_name = building_name;
        }

        public String getRoomnodenum() {
            return roomnodenum;
        }

        public void setRoomnodenum(String roomnodenum) {
            this.roomnodenum = roomnodenum;
        }
    }
}
