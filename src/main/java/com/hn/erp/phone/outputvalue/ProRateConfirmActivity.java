/*
 * Screen for confirming or cancelling the output value of one contract node by progress: the user
 * snaps a slider to a multiple of five, picks completion and payment dates, writes a note and
 * attaches pictures. onCreate reads the contract and node from the intent and starts the
 * server-date, payment-node and existing-picture requests. Every reply arrives in
 * onRequestSuccess, routed by event code and accepted only if its timestamp is in timestamps.
 * Dropping the slider below pre_rate turns a submit into a cancel that the server must first
 * approve. Newly picked pictures are uploaded first, and the confirm request goes out only once
 * their ids return.
 */
package com.hn.erp.phone.outputvalue;

import android.app.DatePickerDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hn.erp.phone.HNApplication;
import com.hn.erp.phone.MainFragment;
import com.hn.erp.phone.R;
import com.hn.erp.phone.base.BaseTitleActivity;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.controller.ImageUploadController;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.outputvalue.bean.AnnexListResponse;
import com.hn.erp.phone.outputvalue.bean.ConfirmOutValueResponse;
import com.hn.erp.phone.outputvalue.bean.ContractListResponse;
import com.hn.erp.phone.outputvalue.bean.ContractOutNodesResponse;
import com.hn.erp.phone.outputvalue.bean.PayNodeResponse;
import com.hn.erp.phone.outputvalue.bean.ServerDateResponse;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.utils.StringUtils;
import com.hn.erp.phone.widgets.MyGridView;
import com.hn.erp.phone.widgets.PickPicAndVideoActivity;
import com.hn.erp.phone.widgets.SmartImageView;
import com.hn.erp.phone.widgets.pickphoto.PhotoFragment;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * @Describe 按工程进度确认
 */
public class ProRateConfirmActivity extends BaseTitleActivity implements View.OnClickListener {

    private TextView pro_name_tv,//小区名称
            pro_date_tv,//签约日期
            output_plan_tv,//月度产值计划
            output_real_tv,//月度完成产值
            output_stop_tv,//截至完成产值
            pay_month_tv,//月度应付产值
            pay_total_tv,//总应付产值
            pro_contract_tv,//工程项（合同组成）
            complete_date_tv,//完成日期
            plan_pay_date_tv,//计划付款日期
            output_amount_tv,//产值金额
            node_amount_tv,//应付款节点金额
            seek_seleted_tv,//选中的进度
            select_max_tv,//本次最多可选
            complete_item_tv,//完成工程项
            complete_rate_tv,//完成进度
            finish_check_tv;

    /**
     * Kept in step with the slider: checking it moves the slider to 100, and the slider listener
     * checks it only at 100.
     */
    private CheckBox finish_check;

    /**
     * Used by both date listeners to parse picked and server dates and to format the derived
     * payment date.
     */
    DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

    private MainController controller = new MainController();

    /**
     * Each outgoing request registers its timestamp here. The success, failure and error callbacks
     * ignore any BridgeTask whose timestamp was not registered by this activity.
     */
    private Set<Long> timestamps = new HashSet<>();
    private ContractListResponse.ContractBean contractBean;
    private ContractOutNodesResponse.ContractOutNodeBean contractOutNodeBean;
    /**
     * Each falls back to "0" when the node bean's field is empty. All of them are sent with the
     * judge and confirm requests.
     */
    private String outnode_id, contract_id, building_id, paynode_id;//房间Id paynodeid 合同付款节点Id
    /**
     * Comma-joined picture ids returned by PickPicAndVideoActivity; each non-empty result replaces
     * the previous value.
     */
    private String annexids = "";//图片Id
    /**
     * Progress the node already had when the screen opened. A submitted progress below it is
     * handled as a cancel rather than a confirm.
     */
    private int pre_rate = 0;//之前的进度
    /**
     * Sent with the confirm request as 1 for confirm or -1 for cancel, and read again by the 10101
     * reply to choose its success toast.
     */
    private int confirmType = 1;//取消或确认类型
    private LinearLayout pay_date_layout, has_outvalue_layout;
    private Button confirm_btn;
    /**
     * Added to the layout only when the screen is editable. Its picked media list decides whether
     * a confirm first uploads pictures.
     */
    PhotoFragment pick_picture_fragment = new PhotoFragment();
    private SmartImageView add_img;
    /**
     * Set only when the confirm button starts a judge-cancel request, so the 10102 reply knows
     * whether to go straight on to the cancel request or just restyle the button after a slider
     * release.
     */
    private boolean isHitCancel = false;
    private MyGridView pic_gridview;
    /**
     * Ids of the pictures already on the server, in the same order as the adapter's list, so a
     * grid position also indexes this list.
     */
    private List<String> annexid_list = new ArrayList<>();
    private PicListAdapter adapter = new PicListAdapter();
    /**
     * Ids of server pictures the user removed from the grid; every confirm and cancel request
     * sends them via convertImgIds.
     */
    private List<String> delete_list = new ArrayList<>();
    /**
     * True once existing server pictures are shown and false again when all of them are removed.
     * It lets a confirm go through without new uploads.
     */
    private boolean haveoldPic = false;
    /**
     * When true, the output-amount section stays hidden even if the node reports existing output
     * value.
     */
    private boolean isNew = false;
    private String order_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prorateconfirm_layout);
        setActivityTitle("按工程量进度确认", R.drawable.title_btn_back_selector);
        pic_gridview = (MyGridView) findViewById(R.id.pic_gridview);
        complete_date_tv = (TextView) findViewById(R.id.complete_date_tv);
        plan_pay_date_tv = (TextView) findViewById(R.id.plan_pay_date_tv);
        complete_date_tv.setOnClickListener(this);
        plan_pay_date_tv.setOnClickListener(this);
        has_outvalue_layout = (LinearLayout) findViewById(R.id.has_outvalue_layout);
        output_plan_tv = (TextView) findViewById(R.id.output_plan_tv);
        output_real_tv = (TextView) findViewById(R.id.output_real_tv);
        output_stop_tv = (TextView) findViewById(R.id.output_stop_tv);
        output_amount_tv = (TextView) findViewById(R.id.output_amount_tv);
        node_amount_tv = (TextView) findViewById(R.id.node_amount_tv);
        pro_name_tv = (TextView) findViewById(R.id.pro_name_tv);
        pro_date_tv = (TextView) findViewById(R.id.pro_date_tv);
        pay_month_tv = (TextView) findViewById(R.id.pay_month_tv);
        pay_total_tv = (TextView) findViewById(R.id.pay_total_tv);
        pay_date_layout = (LinearLayout) findViewById(R.id.pay_date_layout);
        finish_check_tv = (TextView) findViewById(R.id.finish_check_tv);
        finish_check_tv.setOnClickListener(this);
        finish_check = (CheckBox) findViewById(R.id.finish_check);
        // setChecked only notifies on a real change, so this listener and the slider listener,
        // which call each other, settle after one round.
        finish_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // setProgress with animation needs API level N, as the annotation above
                    // declares.
                    rate_seek.setProgress(100, true);
                } else if (rate_seek.getProgress() == 100) {
                    // Unchecking restores the starting progress only if the slider is still at
                    // 100, so a user-chosen lower value is kept.
                    rate_seek.setProgress(pre_rate, true);
                }
            }
        });
        // Today's date in Calendar terms, used as the initial selection of both date pickers;
        // month is zero-based, as DatePickerDialog also expects.
        Calendar cal = Calendar.getInstance();//使用日历类
        year = cal.get(Calendar.YEAR);//得到年
        month = cal.get(Calendar.MONTH);//得到月，因为从0开始的，所以要加1
        day = cal.get(Calendar.DAY_OF_MONTH);//得到天
        pro_contract_tv = (TextView) findViewById(R.id.pro_contract_tv);
        add_img = (SmartImageView) findViewById(R.id.add_img);
        add_img.setOnClickListener(this);
        comment_et = (EditText) findViewById(R.id.comment_et);
        complete_item_tv = (TextView) findViewById(R.id.complete_item_tv);
        complete_rate_tv = (TextView) findViewById(R.id.complete_rate_tv);
        select_max_tv = (TextView) findViewById(R.id.select_max_tv);
        seek_seleted_tv = (TextView) findViewById(R.id.seek_seleted_tv);
        rate_seek = (SeekBar) findViewById(R.id.rate_seek);
        rate_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Shows the snapped value while dragging, without yet moving the thumb; for
                // example, a raw progress of 12 shows 10%.
                seek_seleted_tv.setText(getSeekSelect(seekBar.getProgress()) + "%");
                // The payment-date row and the finish checkbox apply only to full completion.
                if (progress == 100) {
                    pay_date_layout.setVisibility(View.VISIBLE);
                    finish_check.setChecked(true);
                } else {
                    pay_date_layout.setVisibility(View.GONE);
                    finish_check.setChecked(false);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                getSeekSelect(seekBar.getProgress());
                // Snaps the thumb on release, so the progress sent with later requests is always a
                // multiple of five.
                seekBar.setProgress(getSeekSelect(seekBar.getProgress()));
                // Equal to or above the starting progress is a normal confirm, so the button gets
                // its confirm style back.
                if (pre_rate <= seekBar.getProgress()) {
                    confirm_btn.setBackground(getResources().getDrawable(R.drawable.btn_bottom_shape));
                    confirm_btn.setTextColor(getResources().getColor(R.color.white));
                    confirm_btn.setText("产值确认");
                    confirmType = 1;
                } else {
                    //证明是取消
                    long timestamp = System.currentTimeMillis();
                    // A lower value needs the server's approval; the reply is handled in the 10102
                    // branch with isHitCancel still false.
                    timestamps.add(timestamp);
                    controller.JudgeCancelOutValue(10102, contract_id, outnode_id, paynode_id, building_id, rate_seek.getProgress(), HNApplication.getLoginInfo().getMan_id(), timestamp);
                }
            }
        });
        confirm_btn = (Button) findViewById(R.id.confirm_btn);
        confirm_btn.setOnClickListener(this);

        //获取授权，控制按钮显示
        List<MainFragment.FuncItemBean> list = HNApplication.getInstance().getFunc_item_list();
        // The confirm button becomes visible only if the function item named for output
        // confirmation lists "12" in its pi_list. The loop stops at the first item with that name.
        // With no function list at all, neither the button nor the toast is changed.
        if (list != null && list.size() > 0) {
            boolean result = false;
            for (MainFragment.FuncItemBean bean : list) {
                if (bean.getFuncname().equals("产值确认")) {
                    List<String> autors = bean.getPi_list();
                    if (autors != null && autors.size() > 0) {
                        if (autors.contains("12")) {
                            confirm_btn.setVisibility(View.VISIBLE);
                            result = true;
                        }
                    }
                    break;
                }
            }
            if (!result) {
                DialogUtil.showLongTimeToast(getApplicationContext(), "您只有查看权限");
            }
        }
        Intent intent = getIntent();
        if (intent != null) {
            // One timestamp is shared by the server-date, payment-node and picture requests below;
            // their replies are told apart by event code.
            long timestamp = System.currentTimeMillis();
            timestamps.add(timestamp);
            controller.getServerDate(10117, timestamp);
            contractOutNodeBean = intent.getParcelableExtra("CONTRACT_NODE");
            contractBean = intent.getParcelableExtra("CONTRACT_BEAN");
            String city_pro = intent.getStringExtra("PRO_AREA");
            pro_name_tv.setText(StringUtils.isEmpty(city_pro) ? "--" : city_pro);
            String pro_date = intent.getStringExtra("PRO_DATE");
            isNew = intent.getBooleanExtra("ISNEW", false);
            type = intent.getIntExtra("TYPE", 0);
            // Types 3 and 4 open the screen read-only: the slider, note, dates, checkbox and
            // confirm button are disabled, and the picture picker fragment is never added.
            if (type == 3 || type == 4) {
                rate_seek.setEnabled(false);
                comment_et.setFocusable(false);
                comment_et.setFocusableInTouchMode(false);
                confirm_btn.setBackground(getResources().getDrawable(R.drawable.hit_corner_gray_back_shape));
                confirm_btn.setEnabled(false);
                confirm_btn.setClickable(false);
                //不能选择日期
                complete_date_tv.setClickable(false);
                complete_date_tv.setEnabled(false);
                plan_pay_date_tv.setClickable(false);
                plan_pay_date_tv.setEnabled(false);
                finish_check.setEnabled(false);
                finish_check_tv.setEnabled(false);
            } else {
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.fragment_layout, pick_picture_fragment);
                fragmentTransaction.commit();
            }
            pro_date_tv.setText(StringUtils.isEmpty(pro_date) ? "--" : pro_date);
            if (contractBean != null) {
                // Amounts arrive as plain numbers and are shown divided by 10000; for example,
                // "1234567" becomes 123.4567 before formatPrice formats it to 2 places. An empty
                // value shows "0.00".
                output_plan_tv.setText(StringUtils.isEmpty(contractBean.getCurmonthplan()) ? "0.00" : StringUtils.formatPrice((Double.parseDouble(contractBean.getCurmonthplan()) / 10000), false, 2));
                output_real_tv.setText(StringUtils.isEmpty(contractBean.getCurmonthfact()) ? "0.00" : StringUtils.formatPrice((Double.parseDouble(contractBean.getCurmonthfact()) / 10000), false, 2));
                output_stop_tv.setText(StringUtils.isEmpty(contractBean.getContractfactoutvalue()) ? "0.00" : StringUtils.formatPrice((Double.parseDouble(contractBean.getContractfactoutvalue()) / 10000), false, 2));
                pay_month_tv.setText(StringUtils.isEmpty(contractBean.getCurmonthpayable()) ? "0.00" : StringUtils.formatPrice((Double.parseDouble(contractBean.getCurmonthpayable()) / 10000), false, 2));
                pay_total_tv.setText(StringUtils.isEmpty(contractBean.getContractpayableoutvalue()) ? "0.00" : StringUtils.formatPrice((Double.parseDouble(contractBean.getContractpayableoutvalue()) / 10000), false, 2));
            }
            if (contractOutNodeBean != null) {
                pro_contract_tv.setText(StringUtils.isEmpty(contractOutNodeBean.getOutnodename()) ? "--" : contractOutNodeBean.getOutnodename());
                complete_item_tv.setText(StringUtils.isEmpty(contractOutNodeBean.getOutnodename()) ? "--" : contractOutNodeBean.getOutnodename());
                seek_seleted_tv.setText(StringUtils.isEmpty(contractOutNodeBean.getNodecurendvalue()) ? "0%" : contractOutNodeBean.getNodecurendvalue());
                complete_rate_tv.setText(StringUtils.isEmpty(contractOutNodeBean.getNodecurendvalue()) ? "0" : contractOutNodeBean.getNodecurendvalue());
                select_max_tv.setText(StringUtils.isEmpty(contractOutNodeBean.getMaxnum()) ? "0" : (contractOutNodeBean.getMaxnum() + "%"));
                String cur_select = contractOutNodeBean.getNodecurendvalue();
                // pre_rate and the initial slider position both come from the node's current end
                // value, which must parse as an integer.
                if (StringUtils.isEmpty(cur_select)) {
                    rate_seek.setProgress(0);
                    pre_rate = 0;
                } else {
                    pre_rate = Integer.parseInt(cur_select);
                    rate_seek.setProgress(pre_rate);
                }
                outnode_id = StringUtils.isEmpty(contractOutNodeBean.getOutnodeid()) ? "0" : contractOutNodeBean.getOutnodeid();
                contract_id = StringUtils.isEmpty(contractOutNodeBean.getContractid()) ? "0" : contractOutNodeBean.getContractid();
                paynode_id = StringUtils.isEmpty(contractOutNodeBean.getContractpaynodeid()) ? "0" : contractOutNodeBean.getContractpaynodeid();
                building_id = StringUtils.isEmpty(contractOutNodeBean.getRoomids()) ? "0" : contractOutNodeBean.getRoomids();
                // The progress dialog is dismissed by the 10100 reply or by a failure or error
                // callback.
                showProgressDialog("");
                //查询合同分期
                controller.getPayNodeByContract(10100, contract_id, paynode_id, timestamp);
                //查询图片
                controller.getContractPayNodeAnnex(10119, contract_id, outnode_id, paynode_id, timestamp);
            } else {
                DialogUtil.showLongTimeToast(getApplicationContext(), "数据发生错误");
            }
        }

    }

    /**
     * 获取seekbar的select
     *
     * @param progress
     * @return
     */
    private int getSeekSelect(int progress) {
        // Snaps a raw progress to the nearest multiple of five, with halves rounding up: 2 gives
        // 0, 3 gives 5, 12 gives 10, 13 gives 15, 97 gives 95, and 98 or more gives 100. Values
        // below 0 give 0.
        if (progress < 3) {
            return 0;
        } else if (progress >= 3 && progress < 8) {
            return 5;
        } else if (progress >= 8 && progress < 13) {
            return 10;
        } else if (progress >= 13 && progress < 18) {
            return 15;
        } else if (progress >= 18 && progress < 23) {
            return 20;
        } else if (progress >= 23 && progress < 28) {
            return 25;
        } else if (progress >= 28 && progress < 33) {
            return 30;
        } else if (progress >= 33 && progress < 38) {
            return 35;
        } else if (progress >= 38 && progress < 43) {
            return 40;
        } else if (progress >= 43 && progress < 48) {
            return 45;
        } else if (progress >= 48 && progress < 53) {
            return 50;
        } else if (progress >= 53 && progress < 58) {
            return 55;
        } else if (progress >= 58 && progress < 63) {
            return 60;
        } else if (progress >= 63 && progress < 68) {
            return 65;
        } else if (progress >= 68 && progress < 73) {
            return 70;
        } else if (progress >= 73 && progress < 78) {
            return 75;
        } else if (progress >= 78 && progress < 83) {
            return 80;
        } else if (progress >= 83 && progress < 88) {
            return 85;
        } else if (progress >= 88 && progress < 93) {
            return 90;
        } else if (progress >= 93 && progress < 98) {
            return 95;
        } else {
            return 100;
        }
    }

    /**
     * Its progress is compared with pre_rate to decide between confirm and cancel, and with 100 to
     * mean complete.
     */
    private SeekBar rate_seek;

    /**
     * Intent "TYPE"; 3 and 4 mean read-only here and also hide the delete button of every picture.
     */
    private int type;

    private EditText comment_et;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_btn://产值确认
                comment = comment_et.getText().toString();
                // A note is required for both confirm and cancel. It is stored in comment so the
                // later cancel and upload replies can send it.
                if (StringUtils.isEmpty(comment)) {
                    DialogUtil.showLongTimeToast(getApplicationContext(), "请输入说明");
                    return;
                }
                //进度比之前小，先判断能否取消
                if (pre_rate > rate_seek.getProgress()) {
                    long timestamp = System.currentTimeMillis();
                    timestamps.add(timestamp);
                    isHitCancel = true;
                    controller.JudgeCancelOutValue(10102, contract_id, outnode_id, paynode_id, building_id, rate_seek.getProgress(), HNApplication.getLoginInfo().getMan_id(), timestamp);
                    return;
                }
                confirmType = 1;
                List<LocalMedia> list = pick_picture_fragment.getPictList();
                // Newly picked pictures are uploaded first, and the 10037 reply then sends the
                // confirm with their ids. Only without new pictures do existing server pictures
                // allow a direct confirm.
                if (list != null && list.size() > 0) {
                    long timestamp = System.currentTimeMillis();
                    timestamps.add(timestamp);
                    ArrayList<String> urls = new ArrayList<>();
                    for (LocalMedia media : list) {
                        urls.add(media.getPath());
                    }
                    showProgressDialog("上传图片中...");
                    new ImageUploadController().uploadPhotos(10037, "0", HNApplication.getLoginInfo().getMan_id(), urls, false, false, true, timestamp);
                } else {
                    if (haveoldPic) {
                        long timestamp = System.currentTimeMillis();
                        timestamps.add(timestamp);
                        showProgressDialog("");
                        // The payment date is sent even when its row is hidden because progress is
                        // below 100.
                        controller.ConfirmOutvalue(10101, contract_id, outnode_id, paynode_id, building_id, pre_rate, rate_seek.getProgress(), comment, annexids, confirmType, HNApplication.getLoginInfo().getMan_id(), "", complete_date_tv.getText().toString(), plan_pay_date_tv.getText().toString(), "2", StringUtils.convertImgIds(delete_list),timestamp);
                    } else {
                        DialogUtil.showLongTimeToast(getApplicationContext(), "请上传相关图片");
                    }
                }
                break;
            case R.id.add_img:
                Intent intent = new Intent(ProRateConfirmActivity.this, PickPicAndVideoActivity.class);
                intent.putExtra("MID", "0");
                intent.putExtra("MANID", HNApplication.getLoginInfo().getMan_id());
                intent.putExtra("ISOUTVALUE", true);
                // Request code 10086 matches the branch in onActivityResult that collects the
                // returned picture ids.
                startActivityForResult(intent, 10086);
                break;
            case R.id.complete_date_tv: {
                //这里的year,month,day的值与DatePickerDialog控件设置的最新值一致
                DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        if (serverDateBean != null) {
                            try {
                                // Checked only once the server date has arrived. The picked day
                                // must fall within the server's start and end dates, otherwise a
                                // toast names the bound and nothing changes.
                                if (StringUtils.differentDays(df.parse(serverDateBean.getCanselstartdate()), df.parse(year + "-" + (month + 1) + "-" + day)) < 0) {
                                    DialogUtil.showShortTimeToast(getApplicationContext(), "日期不能小于" + serverDateBean.getCanselstartdate());
                                    return;
                                }
                                if (StringUtils.differentDays(df.parse(serverDateBean.getCanselenddate()), df.parse(year + "-" + (month + 1) + "-" + day)) > 0) {
                                    DialogUtil.showShortTimeToast(getApplicationContext(), "日期不能大于" + serverDateBean.getCanselenddate());
                                    return;
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        // Only the month is zero-padded. For example, month index 2 and day 5 give
                        // year-03-5, which the lenient df still parses back.
                        if (month + 1 < 10) {
                            complete_date_tv.setText(year + "-0" + (month + 1) + "-" + day);
                        } else {
                            complete_date_tv.setText(year + "-" + (month + 1) + "-" + day);
                        }
                        // The planned payment date defaults to one calendar month after
                        // completion. Calendar.add clamps the day, so the 31st followed by a
                        // 30-day month lands on the 30th.
                        Calendar calendar = Calendar.getInstance();
                        try {
                            calendar.setTime(df.parse(complete_date_tv.getText().toString()));
                            calendar.add(Calendar.MONTH, 1);
                            plan_pay_date_tv.setText(df.format(calendar.getTime()));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                };
                // Opens on the year, month and day stored in onCreate. The listener's parameters
                // shadow those fields, so a pick does not change where the next dialog opens.
                new DatePickerDialog(this, 3, listener, year, month, day).show();//第二个参数是主题
                break;
            }
            case R.id.plan_pay_date_tv: {
                //这里的year,month,day的值与DatePickerDialog控件设置的最新值一致
                DatePickerDialog.OnDateSetListener listener1 = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        if (serverDateBean != null) {
                            try {
                                // The payment date must not precede the completion date or today.
                                // Like the completion check, these checks are skipped until the
                                // server date has arrived.
                                if (StringUtils.differentDays(df.parse(complete_date_tv.getText().toString()), df.parse(year + "-" + (month + 1) + "-" + day)) < 0) {
                                    DialogUtil.showShortTimeToast(getApplicationContext(), "须大于或等于完成日期");
                                    return;
                                }
                                if (StringUtils.differentDays(new Date(), df.parse(year + "-" + (month + 1) + "-" + day)) < 0) {
                                    DialogUtil.showShortTimeToast(getApplicationContext(), "须大于或等于今天");
                                    return;
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        if (month + 1 < 10) {
                            plan_pay_date_tv.setText(year + "-0" + (month + 1) + "-" + day);
                        } else {
                            plan_pay_date_tv.setText(year + "-" + (month + 1) + "-" + day);
                        }
                    }
                };
                new DatePickerDialog(this, 3, listener1, year, month, day).show();//第二个参数是主题
                break;
            }
            case R.id.finish_check_tv:
                // Toggling the checkbox here fires its listener, which moves the slider.
                if (finish_check.isChecked()) {
                    finish_check.setChecked(false);
                } else {
                    finish_check.setChecked(true);
                }
                break;
        }
    }

    /**
     * Today's date from onCreate; month is zero-based.
     */
    private int year;
    private int month;
    private int day;

    /**
     * Set on each confirm click and reused by the cancel and upload replies that send the confirm
     * request later.
     */
    String comment;//说明

    /**
     * First row of the 10117 reply. It stays null if that reply is missing or empty, and the date
     * checks then accept any pick.
     */
    private ServerDateResponse.ServerDateBean serverDateBean;

    @Override
    protected void onRequestSuccess(BridgeTask bridgeTask) {
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {
                case 10117:
                    ServerDateResponse serverDateResponse = (ServerDateResponse) bridgeTask.getData();
                    if (serverDateResponse != null) {
                        List<ServerDateResponse.ServerDateBean> data = serverDateResponse.getData();
                        if (data != null && data.size() > 0) {
                            // Replaces the text-view dates with the server's defaults, overwriting
                            // anything picked before this reply arrived.
                            serverDateBean = data.get(0);
                            complete_date_tv.setText(serverDateBean.getDefaultdate());
                            plan_pay_date_tv.setText(serverDateBean.getDefaultpaydate());
                        }
                    }
                    break;
                case 10101:
                    dismissProgressDialog();
                    ConfirmOutValueResponse confirmResponse = (ConfirmOutValueResponse) bridgeTask.getData();
                    if (confirmResponse != null) {
                        List<ConfirmOutValueResponse.ConfirmOutValueBean> data = confirmResponse.getData();
                        if (data != null && data.size() > 0) {
                            ConfirmOutValueResponse.ConfirmOutValueBean bean = data.get(0);
                            // A hint type of 0 shows the server's message and keeps the screen
                            // open. Any other value counts as success and closes it.
                            if (bean.getHinttype() == 0) {
                                DialogUtil.showLongTimeToast(getApplicationContext(), bean.getHint());
                            } else {
                                if (confirmType == 1) {
                                    DialogUtil.showLongTimeToast(getApplicationContext(), "确认成功");
                                } else {
                                    DialogUtil.showLongTimeToast(getApplicationContext(), "取消确认成功");
                                }
                                finish();
                            }
                        }
                    }
                    break;
                case 10100:
                    dismissProgressDialog();
                    PayNodeResponse response = (PayNodeResponse) bridgeTask.getData();
                    if (response != null) {
                        List<PayNodeResponse.PayNodeBean> data = response.getData();
                        if (data != null && data.size() > 0) {
                            // The output-amount section shows the first payment node's amounts
                            // only for a node that already has output value and was not opened as
                            // new.
                            if (contractOutNodeBean.getHasoutvalue().equals("1") && !isNew) {
                                has_outvalue_layout.setVisibility(View.VISIBLE);
                                PayNodeResponse.PayNodeBean bean = data.get(0);
                                output_amount_tv.setText(StringUtils.isEmpty(bean.getOutamount()) ? "0.00" : StringUtils.formatPrice((Double.parseDouble(bean.getOutamount()) / 10000), false, 2));
                                node_amount_tv.setText(StringUtils.isEmpty(bean.getNodeamount()) ? "0.00" : StringUtils.formatPrice((Double.parseDouble(bean.getNodeamount()) / 10000), false, 2));
                            } else {
                                has_outvalue_layout.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;
                case 10102:
                    // Started from the confirm button: an approval with hint type 1 immediately
                    // sends the cancel as confirmType -1. Any other hint is shown to the user.
                    if (isHitCancel) {
                        ConfirmOutValueResponse cancelResponse = (ConfirmOutValueResponse) bridgeTask.getData();
                        List<ConfirmOutValueResponse.ConfirmOutValueBean> cancelData = cancelResponse == null ? null : cancelResponse.getData();
                        if (cancelData != null && cancelData.size() > 0 && cancelData.get(0).getHinttype() == 1) {
                            confirmType = -1;
                            long timestamp = System.currentTimeMillis();
                            timestamps.add(timestamp);
                            showProgressDialog("");
                            controller.ConfirmOutvalue(10101, contract_id, outnode_id, paynode_id, building_id, pre_rate, rate_seek.getProgress(), comment, annexids, confirmType, HNApplication.getLoginInfo().getMan_id(), "", complete_date_tv.getText().toString(), plan_pay_date_tv.getText().toString(), "2", StringUtils.convertImgIds(delete_list),timestamp);
                        } else if (cancelData != null && cancelData.size() > 0) {
                            DialogUtil.showLongTimeToast(getApplicationContext(), cancelData.get(0).getHint());
                        }
                    } else {
                        ConfirmOutValueResponse confirmResponse_valid = (ConfirmOutValueResponse) bridgeTask.getData();
                        if (confirmResponse_valid != null) {
                            List<ConfirmOutValueResponse.ConfirmOutValueBean> data = confirmResponse_valid.getData();
                            if (data != null && data.size() > 0) {
                                ConfirmOutValueResponse.ConfirmOutValueBean bean = data.get(0);
                                //1可以取消产值，否则提示并恢复之前的进度
                                if (bean.getHinttype() == 1) {
                                    confirm_btn.setBackground(getResources().getDrawable(R.drawable.btn_corner_white_shape));
                                    confirm_btn.setText("取消产值");
                                    confirm_btn.setTextColor(getResources().getColor(R.color.vk_text_gray));
                                    confirmType = 1;
                                } else {
                                    confirm_btn.setBackground(getResources().getDrawable(R.drawable.btn_bottom_shape));
                                    confirm_btn.setText("确认产值");
                                    confirm_btn.setTextColor(getResources().getColor(R.color.white));
                                    dismissProgressDialog();
                                    DialogUtil.showLongTimeToast(getApplicationContext(), bean.getHint());
                                    // Restoring pre_rate fires the slider listener, which also
                                    // resets the checkbox and the payment-date row.
                                    rate_seek.setProgress(pre_rate);
                                    confirmType = -1;
                                }
                            } else {
                                rate_seek.setProgress(pre_rate);
                            }
                        } else {
                            rate_seek.setProgress(pre_rate);
                        }
                    }
                    // Cleared for every 10102 reply, so the next judge request defaults to the
                    // slider path again.
                    isHitCancel = false;
                    break;
                case 10119:
                    AnnexListResponse annexResponse = (AnnexListResponse) bridgeTask.getData();
                    if (annexResponse != null) {
                        List<AnnexListResponse.AnnexBean> data = annexResponse.getData();
                        if (data != null && data.size() > 0) {
                            pic_gridview.setVisibility(View.VISIBLE);
                            pic_gridview.setAdapter(adapter);
                            // Existing server pictures count as attachments for a confirm without
                            // new uploads.
                            haveoldPic = true;
                            adapter.setList(data);
                            adapter.notifyDataSetChanged();
                            // Appended in the adapter's order so that a grid position indexes the
                            // matching id when a picture is removed.
                            for (AnnexListResponse.AnnexBean bean : data) {
                                annexid_list.add(bean.getAnnexkeyid());
                            }
                        } else {
                            pic_gridview.setVisibility(View.GONE);
                        }
                    } else {
                        pic_gridview.setVisibility(View.GONE);
                    }
                    break;
                case 10037:
                    dismissProgressDialog();
                    // Upload reply: the ids are joined with commas and appended after any annexids
                    // from the picker activity, then the confirm is sent.
                    ArrayList<String> ids = (ArrayList<String>) bridgeTask.getData();
                    StringBuilder sb = new StringBuilder();
                    if (ids != null) {
                        for (String id : ids) {
                            sb.append(id).append(",");
                        }
                        if (sb != null && sb.length() > 0) {
                            String uploadIds = sb.substring(0, sb.length() - 1);
                            // For example, uploaded ids a and b with annexids "c" give "c,a,b".
                            // With an empty annexids the result is just "a,b".
                            String allIds = StringUtils.isEmpty(annexids) ? uploadIds : annexids + "," + uploadIds;
                            long timestamp = System.currentTimeMillis();
                            timestamps.add(timestamp);
                            showProgressDialog("");
                            controller.ConfirmOutvalue(10101, contract_id, outnode_id, paynode_id, building_id, pre_rate, rate_seek.getProgress(), comment, allIds, confirmType, HNApplication.getLoginInfo().getMan_id(), "", complete_date_tv.getText().toString(), plan_pay_date_tv.getText().toString(), "2", StringUtils.convertImgIds(delete_list),timestamp);
                        } else {
                            DialogUtil.showLongTimeToast(getApplicationContext(), "请重新上传图片");
                        }
                    } else {
                        DialogUtil.showLongTimeToast(getApplicationContext(), "图片上传失败，请重试");
                    }
                    break;
            }
        }
    }

    @Override
    protected void onRequestFailed(BridgeTask bridgeTask) {
        // Only registered requests are handled. Every listed event dismisses the dialog before the
        // base class handles the failure.
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {
                case 10037:
                case 10117:
                case 10100:
                case 10101:
                case 10119:
                    dismissProgressDialog();
                    super.onRequestFailed(bridgeTask);
                    break;
                case 10102:
                    // A failed judge request must not leave the next slider-release reply treated
                    // as a button cancel.
                    isHitCancel = false;
                    dismissProgressDialog();
                    super.onRequestFailed(bridgeTask);
                    break;
            }
        }
    }

    @Override
    protected void onRequestError(BridgeTask bridgeTask) {
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {
                case 10037:
                case 10117:
                case 10100:
                case 10101:
                case 10119:
                    dismissProgressDialog();
                    super.onRequestError(bridgeTask);
                    break;
                case 10102:
                    isHitCancel = false;
                    dismissProgressDialog();
                    super.onRequestError(bridgeTask);
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picker result for the fragment's own picture selection, forwarded so its media list is
        // filled.
        if (requestCode == 188) {
            //图片选择结果回调
            pick_picture_fragment.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == 10086) {
            if (data != null) {
                // The returned "IDS" list is joined with commas into annexids. A null or empty
                // list leaves the previous value in place.
                ArrayList<String> ids = (ArrayList<String>) data.getSerializableExtra("IDS");
                StringBuilder sb = new StringBuilder();
                if (ids != null) {
                    for (String id : ids) {
                        sb.append(id).append(",");
                    }
                    if (sb != null && sb.length() > 0) {
                        annexids = sb.substring(0, sb.length() - 1);
                    }
                }
            }
        }
    }



    /**
     * Grid of pictures already stored on the server. Each cell loads its image with the whole URL
     * list and, on editable screens, offers a delete button.
     */
    class PicListAdapter extends BaseAdapter {

        /**
         * The reply's own list is kept, so removals change it in place.
         */
        private List<AnnexListResponse.AnnexBean> list = new ArrayList<>();
        /**
         * URLs converted with convertUrl, passed to every cell's loadImage. An entry whose
         * conversion throws is skipped, which is why removals check the size first.
         */
        private ArrayList<String> urls = new ArrayList<>();

        public List<AnnexListResponse.AnnexBean> getList() {
            return list;
        }

        /**
         * Called once per 10119 reply; URLs are appended to urls in the same order as the list.
         */
        public void setList(List<AnnexListResponse.AnnexBean> list) {
            this.list = list;
            for (AnnexListResponse.AnnexBean bean : list) {
                try {
                    urls.add(StringUtils.convertUrl(bean.getAnnexurl()));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            AnnexListResponse.AnnexBean annexBean = (AnnexListResponse.AnnexBean) getItem(position);
            HolderItem holderItem = null;
            // Cells are reused: a recycled view already carries its HolderItem as its tag, and
            // only new views are inflated and bound.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.gv_filter_image, viewGroup, false);
                holderItem = new HolderItem(view);
                view.setTag(holderItem);
            } else {
                holderItem = (HolderItem) view.getTag();
            }
            try {
                holderItem.item_img.loadImage(StringUtils.convertUrl(annexBean.getAnnexurl()), urls);
                if (type == 3 || type == 4) {
                    holderItem.del_layout.setVisibility(View.GONE);
                } else {
                    holderItem.del_layout.setVisibility(View.VISIBLE);
                }
                // A new listener is set on every bind, so the position it captures always matches
                // the cell's current item.
                holderItem.del_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (list != null && list.size() > 0) {
                            // Removes the same position from the picture list, the URL list and
                            // annexid_list, so the three lists stay aligned. The removed id is
                            // recorded in delete_list for the next request.
                            list.remove(position);
                            if (urls.size() > position) {
                                urls.remove(position);
                            }
                            // With no server pictures left, a confirm again requires new uploads.
                            if (list.size() == 0) {
                                haveoldPic = false;
                            }
                            if (annexid_list != null && annexid_list.size() > position) {
                                //同步移除，保持与图片列表的下标一致
                                delete_list.add(annexid_list.remove(position));
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return view;
        }

        /**
         * ButterKnife fills item_img and del_layout from the cell view via the generated binding.
         */
        class HolderItem {

            @BindView(R.id.fiv)
            SmartImageView item_img;

            @BindView(R.id.ll_del)
            LinearLayout del_layout;

            public HolderItem(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
