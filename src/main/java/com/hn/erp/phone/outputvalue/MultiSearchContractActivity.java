/*
 * Shows the advanced contract search screen: it sets its layout and a title with a back button,
 * and adds no behaviour of its own.
 */
package com.hn.erp.phone.outputvalue;

import android.os.Bundle;

import com.hn.erp.phone.R;
import com.hn.erp.phone.base.BaseTitleActivity;

/*
    合同高级筛选界面
 */

public class MultiSearchContractActivity extends BaseTitleActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_contract_search_layout);
        setActivityTitle("合同高级搜索", R.drawable.title_btn_back_selector);
    }
}
