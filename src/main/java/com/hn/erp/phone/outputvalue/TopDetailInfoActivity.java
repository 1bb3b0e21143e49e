/*
 * Shows one contract's plan and output figures, taken from the "BEAN" parcelable extra plus the
 * "CITY_NAME" string. onCreate reads the intent and calls initData only when a bean is present;
 * otherwise a toast appears and the fields keep their layout text. initData sets the title and
 * area line and turns each amount string into a number divided by 10000 and formatted with two
 * decimals, showing "0.00" for empty strings.
 */
package com.hn.erp.phone.outputvalue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hn.erp.phone.R;
import com.hn.erp.phone.base.BaseTitleActivity;
import com.hn.erp.phone.outputvalue.bean.ContractListResponse;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.utils.StringUtils;

/**
 * 计划产值中标栏信息
 */
public class TopDetailInfoActivity extends BaseTitleActivity {

    @BindView(R.id.contract_name_tv)
    TextView contract_name_tv;
    @BindView(R.id.pro_date_tv)
    TextView pro_date_tv;
    @BindView(R.id.output_month_tv)
    TextView output_month_tv;
    @BindView(R.id.output_real_tv)
    TextView output_real_tv;
    @BindView(R.id.pay_month_tv)
    TextView pay_month_tv;
    @BindView(R.id.output_month_stop_tv)
    TextView output_month_stop_tv;
    @BindView(R.id.pay_total_tv)
    TextView pay_total_tv;
    @BindView(R.id.area_pro_tv)
    TextView area_pro_tv;
    private ContractListResponse.ContractBean contract_bean;
    /**
     * If the extra is missing, string concatenation in initData prints the word null before the
     * dash.
     */
    private String city_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_info_layout);
        setActivityTitle("详情", R.drawable.title_btn_back_selector);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (null != intent) {
            contract_bean = intent.getParcelableExtra("BEAN");
            city_name = intent.getStringExtra("CITY_NAME");
            if (null != contract_bean) {
                initData();
            } else {
                DialogUtil.showShortTimeToast(getApplicationContext(), "数据为空");
            }
        } else {
            DialogUtil.showShortTimeToast(getApplicationContext(), "数据错误");
        }
    }

    private void initData() {
        // Replaces the generic title set in onCreate with the contract name.
        setActivityTitle(contract_bean.getContractname(), R.drawable.title_btn_back_selector);
        area_pro_tv.setText(city_name + "-" + contract_bean.getProject_name());
        contract_name_tv.setText(contract_bean.getContractname());
        // Each amount goes through the same steps, e.g. "123456" is parsed to 123456.0 and divided
        // by 10000 to 12.3456 before formatPrice is asked for two decimals; text that is not a
        // number makes parseDouble throw NumberFormatException.
        output_month_tv.setText(StringUtils.isEmpty(contract_bean.getCurmonthplan()) ? "0.00" : StringUtils.formatPrice(Double.parseDouble(contract_bean.getCurmonthplan()) / 10000, false, 2));
        output_real_tv.setText(StringUtils.isEmpty(contract_bean.getCurmonthfact()) ? "0.00" : StringUtils.formatPrice(Double.parseDouble(contract_bean.getCurmonthfact()) / 10000, false, 2));
        output_month_stop_tv.setText(StringUtils.isEmpty(contract_bean.getContractfactoutvalue()) ? "0.00" : StringUtils.formatPrice(Double.parseDouble(contract_bean.getContractfactoutvalue()) / 10000, false, 2));
        pay_total_tv.setText(StringUtils.isEmpty(contract_bean.getContractpayableoutvalue()) ? "0.00" : StringUtils.formatPrice(Double.parseDouble(contract_bean.getContractpayableoutvalue()) / 10000, false, 2));
        pay_month_tv.setText(StringUtils.isEmpty(contract_bean.getCurmonthpayable()) ? "0.00" : StringUtils.formatPrice(Double.parseDouble(contract_bean.getCurmonthpayable()) / 10000, false, 2));
    }
}
