/*
 * Shows the user's personal page: a header with the user's name and a coloured initials badge, a
 * version row, and rows that open other screens or start server requests. onCreateView inflates
 * and wires the views. initView fills the header only once the views exist and the page is
 * visible. The version and wage rows send requests through a MainController and record each
 * request's start time in a shared set. The BaseFragment request callbacks act only on tasks whose
 * timestamp is in that set. The exit row clears the stored user id and password, opens the login
 * screen and finishes the host activity.
 */
package com.hn.erp.phone;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hn.erp.phone.base.BaseFragment;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.bean.CommonResponse;
import com.hn.erp.phone.bean.LoginResponse;
import com.hn.erp.phone.bean.UpdateInfoResponse;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.invest.MyInvestActivity;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.utils.PreferencesUtil;
import com.hn.erp.phone.utils.StringUtils;
import com.hn.erp.phone.utils.UpdateManager;
import com.hn.erp.phone.wage.WageChangePwdDialog;
import com.hn.erp.phone.wage.WageSearchPwdDialog;
import com.hn.erp.phone.widgets.WaveView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Silences the lint check on fragments with a non-default constructor; the arguments Bundle
 * written there is what keeps manId available after re-creation.
 */
@SuppressLint("ValidFragment")
public class MineFragment extends BaseFragment implements View.OnClickListener{

    private TextView title_tv;
    private EditText search_et;
    private RelativeLayout check_btn;
    private RelativeLayout changepwd_btn;
    private RelativeLayout exit_btn;
    private RelativeLayout about_btn;
    private RelativeLayout suggest_layout;
    private RelativeLayout title_layout;
    private TextView name_tv;
    private TextView head_tv;
    private RelativeLayout code_pic_layout;
    private RelativeLayout invest_layout;
    private RelativeLayout wage_layout;
    private RelativeLayout leave_layout;
    private RelativeLayout name_layout;

    private WaveView waveView;

    /**
     * One controller serves both requests; their results are not returned by the calls but matched
     * later in the onRequest callbacks by event code and timestamp.
     */
    private MainController controller = new MainController();

    /**
     * Start times of the requests this fragment sent; the callbacks check membership here to skip
     * tasks with the same event codes that were started elsewhere. Two requests in the same
     * millisecond share one entry, and entries are never removed.
     */
    private Set<Long> timestamps = new HashSet<>();

    private View convertView;

    /**
     * Both start false, so initView does nothing until setUserVisibleHint has reported visibility
     * and onActivityCreated has marked the views ready.
     */
    private boolean isVisible = false;
    private boolean isInitView = false;

    private String manId;
    private RelativeLayout vsrsion_layout;
    private TextView version_tv;

    public MineFragment() {

    }

    /**
     * manId is passed to the card page as the MANID extra. It is kept in the arguments too, so a
     * fragment the system re-creates through the empty constructor reads it back in onCreateView.
     */
    public MineFragment(String manId) {

        this.manId = manId;
        Bundle args = new Bundle();
        args.putString("MANID", manId);
        setArguments(args);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read back from the arguments so the value survives re-creation through the empty
        // constructor; for a fragment built with the String constructor this rewrites the same
        // value.
        manId = getArguments().getString("MANID");
        convertView = inflater.inflate(R.layout.fragment_mine_layout, container, false);
        title_tv = (TextView) convertView.findViewById(R.id.title_tv);
        search_et = (EditText) convertView.findViewById(R.id.search_et);
        search_et.setVisibility(View.GONE);
        check_btn = (RelativeLayout) convertView.findViewById(R.id.check_layout);
        changepwd_btn = (RelativeLayout) convertView.findViewById(R.id.changepwd_layout);
        exit_btn = (RelativeLayout) convertView.findViewById(R.id.exit_layout);
        about_btn = (RelativeLayout) convertView.findViewById(R.id.about_layout);
        suggest_layout = (RelativeLayout) convertView.findViewById(R.id.suggest_layout);
        suggest_layout.setOnClickListener(this);

        title_layout = (RelativeLayout) convertView.findViewById(R.id.title_layout);
        name_tv = (TextView) convertView.findViewById(R.id.name_tv);
        head_tv = (TextView) convertView.findViewById(R.id.head_tv);

        version_tv = (TextView) convertView.findViewById(R.id.version_tv);
        vsrsion_layout = (RelativeLayout) convertView.findViewById(R.id.vsrsion_layout);
        vsrsion_layout.setOnClickListener(this);


        // Uses this class's own getAppVersionName, so the label is an empty string when the
        // package version cannot be read.
        version_tv.setText(getAppVersionName(getActivity()));

        title_layout.setVisibility(View.GONE);
        check_btn.setOnClickListener(this);
        changepwd_btn.setOnClickListener(this);
        exit_btn.setOnClickListener(this);
        about_btn.setOnClickListener(this);
        head_tv.setOnClickListener(this);
        code_pic_layout = (RelativeLayout) convertView.findViewById(R.id.code_pic_layout);
        code_pic_layout.setOnClickListener(this);

        invest_layout = (RelativeLayout) convertView.findViewById(R.id.invest_layout);
        wage_layout = (RelativeLayout) convertView.findViewById(R.id.wage_layout);
        leave_layout = (RelativeLayout) convertView.findViewById(R.id.leave_layout);

        invest_layout.setVisibility(View.VISIBLE);
        wage_layout.setVisibility(View.VISIBLE);
        leave_layout.setVisibility(View.GONE);

        invest_layout.setOnClickListener(this);
        wage_layout.setOnClickListener(this);
        leave_layout.setOnClickListener(this);

        waveView = (WaveView) convertView.findViewById(R.id.wave_view);
        name_layout = (RelativeLayout) convertView.findViewById(R.id.name_layout);

        final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        // The single LayoutParams object above, centred in its FrameLayout parent, is reused on
        // every wave callback; only its bottom margin changes before it is re-applied. For y =
        // 37.8 the cast gives 37 and the bottom margin becomes 39 pixels.
        waveView.setOnWaveAnimationListener(new WaveView.OnWaveAnimationListener() {
            @Override
            public void OnWaveAnimation(float y) {
                //通过设置底部 margin 让名字随波浪水位变化上下移动
                lp.setMargins(0, 0, 0, (int) y + 2);
                name_layout.setLayoutParams(lp);
            }
        });

        return convertView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, so every view field is assigned by the time isInitView turns
        // true.
        super.onActivityCreated(savedInstanceState);
        isInitView = true;
        initView();
    }

    @SuppressLint("NewApi")
    private void initView(){
        // setUserVisibleHint can run before the views exist, so it and onActivityCreated both
        // call this, and whichever comes second fills in the header. Both flags must be true.
        if (isInitView && isVisible) {

            title_tv.setText("我的");
            // Login info is read afresh on each call, so each time the page becomes visible the
            // header is redrawn for the current user; a null login gives only a toast.
            LoginResponse.LoginBean bean = HNApplication.getLoginInfo();
            if (bean != null) {
                String name = bean.getMan_name();
                String id = bean.getMan_id();

                if (!StringUtils.isEmpty(name)) {
                    // Names longer than two characters show the characters at index 1 and 2, so
                    // "ABCD" gives "BC"; names of one or two characters are shown whole.
                    if (name.length() > 2) {
                        head_tv.setText(name.substring(1, 3));
                    } else {
                        head_tv.setText(name);
                    }

                    // The last decimal digit of the numeric id picks one of ten badge drawables:
                    // id "1234" gives 4, which selects circle_list_name_5_shape. An empty id keeps
                    // 0 and the first drawable. A negative id gives a negative remainder that
                    // matches no case and leaves the background unchanged.
                    int nameColor = 0;
                    if (!StringUtils.isEmpty(id)) {
                        int num = Integer.parseInt(id);
                        nameColor = num % 10;
                    }

                    switch (nameColor) {
                        case 0:
                            head_tv.setBackground(getResources().getDrawable(R.drawable.circle_list_name_1_shape));
                            break;
                        case 1:
                            head_tv.setBackground(getResources().getDrawable(R.drawable.circle_list_name_2_shape));
                            break;
                        case 2:
                            head_tv.setBackground(getResources().getDrawable(R.drawable.circle_list_name_3_shape));
                            break;
                        case 3:
                            head_tv.setBackground(getResources().getDrawable(R.drawable.circle_list_name_4_shape));
                            break;
                        case 4:
                            head_tv.setBackground(getResources().getDrawable(R.drawable.circle_list_name_5_shape));
                            break;
                        case 5:
                            head_tv.setBackground(getResources().getDrawable(R.drawable.circle_list_name_6_shape));
                            break;
                        case 6:
                            head_tv.setBackground(getResources().getDrawable(R.drawable.circle_list_name_7_shape));
                            break;
                        case 7:
                            head_tv.setBackground(getResources().getDrawable(R.drawable.circle_list_name_8_shape));
                            break;
                        case 8:
                            head_tv.setBackground(getResources().getDrawable(R.drawable.circle_list_name_9_shape));
                            break;
                        case 9:
                            head_tv.setBackground(getResources().getDrawable(R.drawable.circle_list_name_10_shape));
                            break;
                    }
                }
                // Set even when the name is empty; in that case the badge text and colour are left
                // as they were.
                name_tv.setText(name);
            }else {
                DialogUtil.showShortTimeToast(getActivity(),"登录信息错误，请重新登录");
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Also runs when the page is hidden; isVisible is then false and initView changes nothing.
        isVisible = isVisibleToUser;
        initView();
    }

    @Override
    public void onClick(View v) {
        // Navigation rows start their screen directly. The check and invest rows also send a
        // system log entry. The version and wage rows start requests whose results arrive in the
        // callbacks further down.
        switch (v.getId()) {
            case R.id.about_layout:
                startActivity(new Intent(getActivity(),AboutUsActivity.class));
                break;
            case R.id.changepwd_layout:
                Intent intent = new Intent(getActivity(),ChangePasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.exit_layout:
                exitAPP();
                break;
            case R.id.check_layout:
                Intent i = new Intent(getActivity(),CheckOnActivity.class);
                startActivity(i);
                HNApplication.sendSysLog("20","","考勤查询","2");
                break;
            case R.id.suggest_layout:
                startActivity(new Intent(getActivity(),FeedBackActivity.class));
                break;
            case R.id.head_tv:
                startActivity(new Intent(getActivity(), ManCardActivity.class)
                        .putExtra("MANID",manId));
                break;
            case R.id.code_pic_layout:
                startActivity(new Intent(getActivity(),CodePicActivity.class));
                break;
            case R.id.invest_layout:
                startActivity(new Intent(getActivity(),MyInvestActivity.class));
                HNApplication.sendSysLog("20","","我的跟投","2");
                break;
            case R.id.vsrsion_layout:
                // The start time is stored before the request goes out, so the callback can
                // recognise the reply; no progress dialog is shown for this request.
                long timestamp1 = System.currentTimeMillis();
                timestamps.add(timestamp1);
                String version = StringUtils.getAppVersionName(getActivity());
                String type = "Android";
                // Sends event 10034 with the current version name and platform type;
                // onRequestSuccess decides from the reply whether an update dialog appears.
                controller.getUpdateInfo(10034,version,type,timestamp1);
                break;
            case R.id.wage_layout:
                long timestamp2 = System.currentTimeMillis();
                timestamps.add(timestamp2);
                // Opened before judgeWagePwd sends event 10115; each callback path for that event
                // (error, failure and success) dismisses it.
                showProgressDialog("");
                controller.judgeWagePwd(10115,HNApplication.getLoginInfo().getMan_id(),timestamp2);
                HNApplication.sendSysLog("20","","工资查询","2");
                break;
        }
    }

    /**
     * The cancel button only dismisses. Confirm clears the stored credentials first, then opens
     * the login screen and finishes the host activity, so this page is no longer in the back
     * stack.
     */
    private void exitAPP(){

        DialogUtil.showAppCustomDialog(getActivity(), "", "确定退出应用？", "取消", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clearLoginInfo();
                startActivity(new Intent(getActivity(),LoginActivity.class));
                getActivity().finish();
            }
        });
    }

    /**
     * 清除用户数据
     */
    private void clearLoginInfo() {
        // Both keys are set to empty strings rather than removed.
        PreferencesUtil.setValue(HNApplication.getInstance(), "KEY_CURRENT_USER_ID", "");
        PreferencesUtil.setValue(HNApplication.getInstance(), "KEY_CURRENT_USER_PASSWORD", "");
    }

    /**
     * An exception from the package lookup is swallowed and leaves the empty default, and a null
     * or empty versionName also returns an empty string, so the result is never null.
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
        }
        return versionName;
    }

    @Override
    protected void onRequestError(BridgeTask bridgeTask) {
        // Only tasks this fragment started, and only the two events it sends, reach the base class
        // error handling; every other task is ignored here.
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {
                case 10034:
                case 10115:
                    dismissProgressDialog();
                    super.onRequestError(bridgeTask);
                    break;
            }
        }
    }

    @Override
    protected void onRequestFailed(BridgeTask bridgeTask) {
        // Same filter as onRequestError, applied to the failed outcome.
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {
                case 10034:
                case 10115:
                    dismissProgressDialog();
                    super.onRequestFailed(bridgeTask);
                    break;
            }
        }
    }

    @Override
    protected void onRequestSuccess(BridgeTask bridgeTask) {
        // For event 10034 only the first entry of the reply is used. If it is enabled, a dialog
        // with its description and changelog offers the update. A null list, an empty list or a
        // disabled entry gives the already-latest toast instead.
        if (timestamps.contains(bridgeTask.getTimestamp()) && bridgeTask.getEvent() == 10034) {

            final UpdateInfoResponse response = (UpdateInfoResponse) bridgeTask.getData();

            final ArrayList<UpdateInfoResponse.UpdateInfoBean> list = response.getData();

            if (list != null && list.size() > 0 && list.get(0).isIs_enable()) {

                DialogUtil.showAppCustomDialog(getActivity(), list.get(0).getVersion_desc(), list.get(0).getChangelog(), "不更新", "更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining a mandatory update shows a toast and finishes the host
                        // activity; declining an optional one just closes the dialog.
                        if (list.get(0).isMust_update()) {
                            DialogUtil.showShortTimeToast(getActivity(),"您需要更新版本才能正常使用");
                            getActivity().finish();
                        } else {
                            dialog.dismiss();
                        }
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The download dialog opens only after the storage write permission is
                        // granted; a refusal shows a toast and nothing is downloaded.
                        RxPermissions rxPermissions = new RxPermissions(getActivity());
                        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean aBoolean) throws Exception {
                                        if (aBoolean) {
                                            // 用户已经同意该权限
                                            UpdateManager updateManager = new UpdateManager(getActivity());
                                            updateManager.showDownloadDialog();
                                        } else {
                                            DialogUtil.showShortTimeToast(getActivity(), "下载文件被拒绝");
                                        }
                                    }
                                });

                    }
                });
            } else {
                DialogUtil.showShortTimeToast(getActivity(), "当前已是最新版本");
            }
        }

        // A separate if rather than an else, so a task that matches neither event passes both
        // checks without effect.
        if (timestamps.contains(bridgeTask.getTimestamp()) && bridgeTask.getEvent() == 10115) {
            dismissProgressDialog();
            CommonResponse bean = (CommonResponse) bridgeTask.getData();
            if (bean != null) {
                List<CommonResponse.CommonReqBean> data = bean.getData();

                // A null response or empty data list closes the progress dialog and opens nothing
                // else.
                if (data != null && data.size() > 0) {

                    // Only a recode of exactly "1" opens the search dialog; any other value,
                    // including null, opens the change dialog with SET_PWD true.
                    final boolean isSecurityQuestionNull = "1".equals(data.get(0).getRecode()) ? false : true;

                    if (isSecurityQuestionNull){
                        startActivity(new Intent(getActivity(),WageChangePwdDialog.class).putExtra("SET_PWD",true));
                    }else {
                        startActivity(new Intent(getActivity(),WageSearchPwdDialog.class));
                    }


                    // Replaces the default activity transition with a fade, whichever of the two
                    // dialog activities was started.
                    getActivity().overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);

                }
            }
        }
    }
}
