/*
 * Answer listing the functions a user may use, each a MainFragment.FuncItemBean that MainFragment
 * turns into tiles.
 */
package com.hn.erp.phone.bean;

import com.hn.erp.phone.MainFragment;

import java.util.ArrayList;
import java.util.List;

public class APPFuncAuthorResponse extends BaseResponse {

    /**
     * Starts as an empty list, though setData can still replace it with null.
     */
    private List<MainFragment.FuncItemBean> data = new ArrayList<MainFragment.FuncItemBean>();

    public List<MainFragment.FuncItemBean> getData() {
        return data;
    }

    public void setData(List<MainFragment.FuncItemBean> data) {
        this.data = data;
    }
}
