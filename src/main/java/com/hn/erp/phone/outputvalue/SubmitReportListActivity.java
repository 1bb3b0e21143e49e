/*
 * Confirms and sends a contract's report list for approval, using the contract id passed as the
 * "CON_ID" extra. The save and submit buttons both open the same confirmation dialog; on confirm,
 * submitPayableList is called with event 10118, an auto flag of "0" for save or "1" for submit,
 * the typed opinion and a fresh timestamp kept in timestamps. Results come back through the three
 * request handlers overridden from BaseTitleActivity, each of which ignores tasks whose timestamp
 * is not recorded here. A success either shows the server hint in a dialog whose OK closes the
 * screen, or shows it as a toast.
 */
package com.hn.erp.phone.outputvalue;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hn.erp.phone.HNApplication;
import com.hn.erp.phone.R;
import com.hn.erp.phone.base.BaseTitleActivity;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.bean.CommonResponse;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.utils.StringUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SubmitReportListActivity extends BaseTitleActivity implements View.OnClickListener {

    @BindView(R.id.save_btn)
    Button save_btn;
    @BindView(R.id.submit_btn)
    Button submit_btn;
    /**
     * Null when the intent has no "CON_ID" extra; checked only once the user confirms.
     */
    private String contractId;
    /**
     * Each confirmed tap adds one timestamp and none are removed, so a late reply to an earlier
     * tap is still handled.
     */
    private Set<Long> timestamps = new HashSet<>();
    @BindView(R.id.opinion_et)
    EditText opinion_et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_report_list_layout);
        setActivityTitle("提交申报", R.drawable.title_btn_back_selector);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (null != intent) {
            contractId = intent.getStringExtra("CON_ID");
        }
        save_btn.setOnClickListener(this);
        submit_btn.setOnClickListener(this);
    }

    /**
     * Both buttons come here; v is final so the confirm listener can read which one was tapped.
     */
    @Override
    public void onClick(final View v) {
        DialogUtil.showAppCustomDialog(this, "您确定要提交吗？", "提交成功后会生成一条ERP流程待办", "取消", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The timestamp is recorded before the request is sent, so its reply is recognised
                // by onRequestSuccess.
                long timestamp = System.currentTimeMillis();
                timestamps.add(timestamp);
                showProgressDialog("");
                // Defaults to "1"; only the save button changes it to "0".
                String auto = "1";
                if (v.getId() == R.id.save_btn) {
                    auto = "0";
                }
                if (v.getId() == R.id.submit_btn) {
                    auto = "1";
                }
                String opinion = opinion_et.getText().toString();
                showProgressDialog("");
                // An empty contract id closes the progress dialog, shows a toast and sends
                // nothing.
                if (StringUtils.isEmpty(contractId)) {
                    dismissProgressDialog();
                    DialogUtil.showShortTimeToast(getApplicationContext(), "数据错误");
                    return;
                }
                new MainController().submitPayableList(10118, contractId, HNApplication.getLoginInfo().getMan_id(), auto, opinion, timestamp);
            }
        });
    }

    @Override
    protected void onRequestSuccess(BridgeTask bridgeTask) {
        // 如果不是当前activity的请求，不处理
        if (!timestamps.contains(bridgeTask.getTimestamp())) {
            return;
        }
        switch ((bridgeTask.getEvent())) {
            case 10118: {
                dismissProgressDialog();
                CommonResponse response = (CommonResponse) bridgeTask.getData();
                if (null != response) {
                    List<CommonResponse.CommonReqBean> list = response.getData();
                    // Only the first entry is read; a null or empty list closes the progress
                    // dialog and shows nothing else.
                    if (null != list && list.size() > 0) {
                        final CommonResponse.CommonReqBean bean = list.get(0);
                        // Hint type "1" opens a dialog whose OK closes this screen; any other type
                        // only shows the hint as a toast.
                        if ("1".equals(bean.getHinttype())) {
                            DialogUtil.showAppCustomDialog(this, "提交成功", bean.getHint(), "", "确定", null, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (null != dialog) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                }
                            });
                        } else {
                            DialogUtil.showShortTimeToast(getApplicationContext(), bean.getHint());
                        }
                    }
                }
            }
            break;
        }
    }

    /**
     * For this screen's 10118 requests, hides the progress dialog before the base class handles
     * the failure.
     */
    @Override
    protected void onRequestFailed(BridgeTask bridgeTask) {
        if (!timestamps.contains(bridgeTask.getTimestamp())) {
            return;
        }
        switch (bridgeTask.getEvent()) {
            case 10118: {
                dismissProgressDialog();
                super.onRequestFailed(bridgeTask);
            }
        }
    }

    /**
     * Same as onRequestFailed, but for errors.
     */
    @Override
    protected void onRequestError(BridgeTask bridgeTask) {
        if (!timestamps.contains(bridgeTask.getTimestamp())) {
            return;
        }
        switch (bridgeTask.getEvent()) {
            case 10118: {
                dismissProgressDialog();
                super.onRequestError(bridgeTask);
            }
        }
    }
}
