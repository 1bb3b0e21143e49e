/*
 * Shows one contract output-value node as a grid of floors and lets the user confirm or cancel
 * output value up to a chosen floor. onCreate fills the summary from the Intent beans and requests
 * the pay floors (event 10099), whose callback builds floor_list and the grid. Tapping a cell
 * moves select_floor; moving it back into the confirmed range calls JudgeCancelOutValue (10102),
 * whose reply sets confirmType and the button. Confirming uploads photos (10037) and sends
 * ConfirmOutvalue (10101) from that callback, or in cancel mode sends it at once; a positive 10101
 * reply finishes. Callbacks ignore any task whose timestamp is not in timestamps.
 */
package com.hn.erp.phone.outputvalue;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.hn.erp.phone.HNApplication;
import com.hn.erp.phone.MainFragment;
import com.hn.erp.phone.R;
import com.hn.erp.phone.base.BaseTitleActivity;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.controller.ImageUploadController;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.outputvalue.bean.ConfirmOutValueResponse;
import com.hn.erp.phone.outputvalue.bean.ContractListResponse;
import com.hn.erp.phone.outputvalue.bean.ContractOutNodesResponse;
import com.hn.erp.phone.outputvalue.bean.PayFloorsResponse;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.utils.StringUtils;
import com.hn.erp.phone.widgets.PickPicAndVideoActivity;
import com.hn.erp.phone.widgets.SmartImageView;
import com.hn.erp.phone.widgets.pickphoto.PhotoFragment;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;


/**
 * Listens for the photo and confirm buttons itself; grid cells get their own listeners inside
 * FloorGridAdapter.
 */
public class ProFloorConfirmActivity extends BaseTitleActivity implements View.OnClickListener {

    /**
     * Sends every request except the photo upload; the callbacks below match replies by event code
     * and timestamp.
     */
    private MainController controller = new MainController();

    private TextView output_month_tv;
    private TextView output_real_tv;
    private TextView output_month_stop_tv;
    private TextView pro_item_name_tv;
    private TextView pro_name_tv;
    private TextView pro_date_tv;
    private TextView pay_month_stop_tv;
    private TextView pay_total_tv;
    private EditText comment_et;
    private SmartImageView add_img;
    private GridView floors_grid;
    private Button confirm_btn;

    /**
     * Mode read from the TYPE extra; 3 and 4 make the screen read-only: no comment input, disabled
     * button and grid, no photo picker and no cell listeners.
     */
    private int type;

    private String contract_id;
    private String outnode_id;
    private String building_id;
    private String paynode_id;

    private ContractListResponse.ContractBean contractBean;
    private ContractOutNodesResponse.ContractOutNodeBean contractOutNodeBean;
    /**
     * Timestamps of every request sent from this screen; a callback is handled only if its task's
     * timestamp is in this set, so tasks not sent from here are ignored.
     */
    private Set<Long> timestamps = new HashSet<>();
    /**
     * Floors shown in the grid, in display order: ascending when isInverted is false, descending
     * otherwise; floor 0 never appears.
     */
    private List<FloorBean> floor_list = new ArrayList<>();
    private FloorGridAdapter adapter = new FloorGridAdapter();

    /**
     * Current edge of the user's selection, 0 meaning nothing selected. In the ascending layout it
     * is the highest selected floor, in the inverted layout the lowest, matching how the adapter
     * colours cells.
     */
    private int select_floor = 0;
    /**
     * Comma-joined file ids returned by the photo upload and sent with ConfirmOutvalue; stays
     * empty until an upload succeeds.
     */
    private String annexids = "";
    private String order_type;
    /**
     * Floor range of the node and the edge floor already confirmed (0 when none), parsed from the
     * node bean in onCreate.
     */
    private int max_floor = 0;
    private int min_floor = 0;
    private int confirmed_floor = 0;
    /**
     * Comment text kept between the confirm click and the upload callback that actually sends it.
     */
    String comment;
    /**
     * True when order_type is anything but "1": floors then run top-down and a selection grows
     * downward from max_floor.
     */
    private boolean isInverted = false;
    /**
     * Set by the first cell tap and never reset; the confirm button refuses to act until it is
     * true.
     */
    private boolean isHit = false;
    /**
     * 1 means the button confirms output value, -1 means it cancels; switched by the 10102 reply
     * and by cell taps.
     */
    private int confirmType = 1;

    /**
     * Floors that carry a pay node, filled from the 10099 reply; the adapter shows pay_mark_tv on
     * these floors.
     */
    private List<Integer> pay_floor_list = new ArrayList<>();

    /**
     * True until the first cell tap; while true the adapter colours by confirmed_floor, afterwards
     * by select_floor.
     */
    private boolean isFirst = true;


    /**
     * Photo picker fragment; it is attached only in editable modes, and its picture list must be
     * non-empty before a confirmation is sent.
     */
    PhotoFragment pick_picture_fragment = new PhotoFragment();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profloorconfirm_layout);
        setActivityTitle("按层进度确认", R.drawable.title_btn_back_selector);

        output_month_tv = (TextView) findViewById(R.id.output_month_tv);
        output_real_tv = (TextView) findViewById(R.id.output_real_tv);
        output_month_stop_tv = (TextView) findViewById(R.id.output_month_stop_tv);
        pro_item_name_tv = (TextView) findViewById(R.id.pro_item_name_tv);
        pro_name_tv = (TextView) findViewById(R.id.pro_name_tv);
        pro_date_tv = (TextView) findViewById(R.id.pro_date_tv);
        pay_month_stop_tv = (TextView) findViewById(R.id.pay_month_stop_tv);
        pay_total_tv = (TextView) findViewById(R.id.pay_total_tv);
        comment_et = (EditText) findViewById(R.id.comment_et);
        add_img = (SmartImageView) findViewById(R.id.add_img);
        add_img.setOnClickListener(this);
        confirm_btn = (Button) findViewById(R.id.confirm_btn);
        confirm_btn.setOnClickListener(this);

        // The confirm button is made visible only when the function entry named "产值确认" has "12"
        // among its pi_list strings.
        List<MainFragment.FuncItemBean> list = HNApplication.getInstance().getFunc_item_list();
        boolean result = false;
        if (list != null && list.size() > 0) {
            out:
            for (MainFragment.FuncItemBean bean : list) {
                if (bean.getFuncname().equals("产值确认")) {
                    List<String> autors = bean.getPi_list();
                    if (autors != null && autors.size() > 0) {
                        if (autors.contains("12")) {
                            confirm_btn.setVisibility(View.VISIBLE);
                            result = true;
                            break;
                        }
                    }
                    // Only the first entry with that name is examined; the labelled break leaves
                    // the loop whether or not that entry grants the right.
                    break out;
                }
            }
            // Reached only with a non-empty function list, so a null or empty list shows no toast.
            if (!result)
                DialogUtil.showLongTimeToast(getApplicationContext(), "您只有查看权限");
        }

        floors_grid = (GridView) findViewById(R.id.floors_grid);

        Intent intent = getIntent();
        if (intent != null) {
            contractOutNodeBean = intent.getParcelableExtra("CONTRACT_NODE");
            contractBean = intent.getParcelableExtra("CONTRACT_BEAN");
            // TYPE defaults to 0 when absent, which leaves the screen editable.
            type = intent.getIntExtra("TYPE", 0);
            if (contractBean != null) {
                // Each amount is divided by 10000 and formatted with two decimals, so a raw
                // "1500000" is shown as 150; an empty field shows "0.00" and non-numeric text
                // makes Double.parseDouble throw.
                output_month_tv.setText(StringUtils.isEmpty(contractBean.getCurmonthplan()) ? "0.00" : StringUtils.formatPrice(Double.parseDouble(contractBean.getCurmonthplan()) / 10000, false, 2));
                output_real_tv.setText(StringUtils.isEmpty(contractBean.getCurmonthfact()) ? "0.00" : StringUtils.formatPrice(Double.parseDouble(contractBean.getCurmonthfact()) / 10000, false, 2));
                output_month_stop_tv.setText(StringUtils.isEmpty(contractBean.getContractfactoutvalue()) ? "0.00" : StringUtils.formatPrice(Double.parseDouble(contractBean.getContractfactoutvalue()) / 10000, false, 2));
                pay_month_stop_tv.setText(StringUtils.isEmpty(contractBean.getCurmonthpayable()) ? "0.00" : StringUtils.formatPrice(Double.parseDouble(contractBean.getCurmonthpayable()) / 10000, false, 2));
                pay_total_tv.setText(StringUtils.isEmpty(contractBean.getContractpayableoutvalue()) ? "0.00" : StringUtils.formatPrice(Double.parseDouble(contractBean.getContractpayableoutvalue()) / 10000, false, 2));
            }

            if (contractOutNodeBean != null) {
                contract_id = contractOutNodeBean.getContractid();
                outnode_id = contractOutNodeBean.getOutnodeid();
                order_type = contractOutNodeBean.getOrdertype();
                building_id = contractOutNodeBean.getRoomids();
                pro_item_name_tv.setText(StringUtils.isEmpty(contractOutNodeBean.getOutnodename()) ? "--" : contractOutNodeBean.getOutnodename());
                // A node without a pay node id sends "0" in every request.
                paynode_id = StringUtils.isEmpty(contractOutNodeBean.getContractpaynodeid()) ? "0" : contractOutNodeBean.getContractpaynodeid();
                String city_pro = intent.getStringExtra("PRO_AREA");
                pro_name_tv.setText(StringUtils.isEmpty(city_pro) ? "--" : city_pro);

                String pro_date = intent.getStringExtra("PRO_DATE");
                pro_date_tv.setText(StringUtils.isEmpty(pro_date) ? "--" : pro_date);

                String temp_max_floor = contractOutNodeBean.getMaxnum();
                // Empty strings become 0; Integer.parseInt throws on any other non-integer text.
                max_floor = StringUtils.isEmpty(temp_max_floor) ? 0 : Integer.parseInt(temp_max_floor);
                String temp_min_floor = contractOutNodeBean.getMinnum();
                min_floor = StringUtils.isEmpty(temp_min_floor) ? 0 : Integer.parseInt(temp_min_floor);
                String temp_confirmed_floor = contractOutNodeBean.getNodecurendvalue();
                confirmed_floor = StringUtils.isEmpty(temp_confirmed_floor) ? 0 : Integer.parseInt(temp_confirmed_floor);
                // Only an order_type of exactly "1" gives the ascending layout.
                isInverted = order_type.equals("1") ? false : true;
                // The selection starts at the already confirmed edge, so the untouched screen
                // reflects the saved state.
                select_floor = confirmed_floor;

                long timestamp = System.currentTimeMillis();
                timestamps.add(timestamp);
                // The grid itself is built only in the 10099 callback (success, error or failure),
                // so floor_list stays empty until a reply for this timestamp arrives.
                controller.getPayFloorsByBuilding(10099, contract_id, outnode_id, building_id, timestamp);
            }

            // Read-only modes disable input and the confirm button and add no photo fragment, so
            // pick_picture_fragment stays detached.
            if (type == 3 || type == 4) {
                comment_et.setFocusable(false);
                comment_et.setFocusableInTouchMode(false);
                confirm_btn.setBackground(getResources().getDrawable(R.drawable.hit_corner_gray_back_shape));
                confirm_btn.setEnabled(false);
                confirm_btn.setClickable(false);
                floors_grid.setEnabled(false);
            } else {
                // Editable modes add the photo picker into fragment_layout.
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.fragment_layout, pick_picture_fragment);
                fragmentTransaction.commit();
            }

        } else {
            // Without an Intent none of the request ids are set and no request is sent.
            DialogUtil.showLongTimeToast(getApplicationContext(), "数据发生错误");
        }

    }

    /**
     * Fills floor_list from min_floor to max_floor inclusive, skipping floor 0, descending when
     * inverted, then attaches the adapter. With min -2 and max 3 it gives -2,-1,1,2,3, or
     * 3,2,1,-1,-2 inverted. It appends without clearing the list.
     */
    private void initFloorsData() {
        if (isInverted) {
            for (int i = max_floor; i >= min_floor; i--) {
                FloorBean bean = new FloorBean();
                if (i != 0) {
                    bean.setFloor(i);
                    floor_list.add(bean);
                }

            }
        } else {
            for (int i = min_floor; i <= max_floor; i++) {
                FloorBean bean = new FloorBean();
                if (i != 0) {
                    bean.setFloor(i);
                    floor_list.add(bean);
                }
            }
        }

        // Attaching the adapter here, after the list is filled, is what first shows the grid.
        floors_grid.setAdapter(adapter);
    }

    /**
     * Asks the server (event 10102) whether the confirmed floors beyond the selection may be
     * cancelled, passing as d_end the floor after select_floor in list order. The 10102 reply then
     * switches the button to cancel mode or resets the selection.
     */
    private void judgeCancel(int type) {
        long timestamp = System.currentTimeMillis();
        timestamps.add(timestamp);
        showProgressDialog("");
        int d_end;
        // Inverted layout: no selection means from max_floor; otherwise the next list entry, which
        // is the next lower floor, with min_floor at the list end. Example list 10..1, select 7
        // gives 6.
        if (type == -1) {
            d_end = select_floor == 0 ? max_floor : getPreAndNextFloor(select_floor, false, 2);
        } else {
            // Ascending layout: no selection means from min_floor; otherwise the next higher
            // entry, with max_floor at the list end. Example list 1..10, select 4 gives 5.
            d_end = select_floor == 0 ? min_floor : getPreAndNextFloor(select_floor, true, 1);
        }
        controller.JudgeCancelOutValue(10102, contract_id, outnode_id, paynode_id, building_id, d_end, HNApplication.getLoginInfo().getMan_id(), timestamp);

    }

    /**
     * Returns a neighbour of floor by list position, not by number. isDesc with type 1, and not
     * isDesc with any other type, take the following entry; the other two combinations take the
     * preceding one. List ends fall back to max_floor or min_floor as each branch sets, and a
     * floor not in the list, including 0, yields 0. Example list 1,2,3,4: (3,true,1) and
     * (3,false,2) give 4, (3,false,1) gives 2.
     */
    private int getPreAndNextFloor(int floor, boolean isDesc, int type) {
        int temp_floor = 0;
        if (isDesc) {
            for (int i = 0; i < floor_list.size(); i++) {
                FloorBean bean = floor_list.get(i);
                if (floor == bean.getFloor()) {
                    // Following entry; the last entry falls back to max_floor.
                    if (type == 1) {
                        if (i < floor_list.size() - 1) {
                            FloorBean floorBean = floor_list.get(i + 1);
                            temp_floor = floorBean.getFloor();
                        } else {
                            temp_floor = max_floor;
                        }
                    } else {
                        // Preceding entry; the first entry falls back to min_floor.
                        if (i > 0) {
                            FloorBean floorBean = floor_list.get(i - 1);
                            temp_floor = floorBean.getFloor();
                        } else {
                            temp_floor = min_floor;
                        }
                    }
                }
            }
        } else {
            for (int i = 0; i < floor_list.size(); i++) {
                FloorBean bean = floor_list.get(i);
                if (floor == bean.getFloor()) {
                    // Preceding entry; the first entry falls back to max_floor.
                    if (type == 1) {
                        if (i > 0) {
                            FloorBean floorBean = floor_list.get(i - 1);
                            temp_floor = floorBean.getFloor();
                        } else {
                            temp_floor = max_floor;
                        }
                    } else {
                        // Following entry; the last entry falls back to min_floor.
                        if (i < floor_list.size() - 1) {
                            FloorBean floorBean = floor_list.get(i + 1);
                            temp_floor = floorBean.getFloor();
                        } else {
                            temp_floor = min_floor;
                        }
                    }
                }
            }
        }

        // Stays 0 when floor is not in floor_list, for example when the selection is 0.
        return temp_floor;
    }


    /**
     * Handles the photo button, the confirm button and the cancel_btn id; cell taps are handled in
     * FloorGridAdapter.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_img:
                // Opens the picture and video picker for the logged-in user, flagged as an
                // output-value pick.
                Intent intent = new Intent(this, PickPicAndVideoActivity.class);
                intent.putExtra("MID", "0");
                intent.putExtra("MANID", HNApplication.getLoginInfo().getMan_id());
                intent.putExtra("ISOUTVALUE", true);
                startActivityForResult(intent, 10086);
                break;
            // Requires a comment, then sends the judge request with select_floor itself as end
            // floor rather than the neighbour judgeCancel computes.
            case R.id.cancel_btn: {
                String comment = comment_et.getText().toString();
                if (StringUtils.isEmpty(comment)) {
                    dismissProgressDialog();
                    DialogUtil.showLongTimeToast(getApplicationContext(), "请输入说明");
                } else {
                    long timestamp = System.currentTimeMillis();
                    timestamps.add(timestamp);
                    showProgressDialog("");
                    controller.JudgeCancelOutValue(10102, contract_id, outnode_id, paynode_id, building_id, select_floor, HNApplication.getLoginInfo().getMan_id(), timestamp);
                }
                break;
            }
            case R.id.confirm_btn:
                // A floor must have been tapped at least once before anything is sent.
                if (!isHit) {
                    DialogUtil.showLongTimeToast(getApplicationContext(), "请选择相应楼层");
                } else {
                    comment = comment_et.getText().toString();
                    int confirm_floor;
                    if (StringUtils.isEmpty(comment)) {
                        DialogUtil.showLongTimeToast(getApplicationContext(), "请输入说明");
                    } else {
                        // Confirm mode needs at least one picture; the upload reply (10037) sends
                        // the ConfirmOutvalue with the returned file ids, which is why the comment
                        // is kept in a field.
                        if (confirmType == 1) {
                            List<LocalMedia> pic_list = pick_picture_fragment.getPictList();
                            if (pic_list != null && pic_list.size() > 0) {
                                long timestamp = System.currentTimeMillis();
                                timestamps.add(timestamp);
                                ArrayList<String> urls = new ArrayList<>();
                                for (LocalMedia media : pic_list) {
                                    urls.add(media.getPath());
                                }
                                showProgressDialog("上传照片中...");
                                // Uploads the local paths under its own timestamp so the 10037
                                // reply is accepted in onRequestSuccess.
                                new ImageUploadController().uploadPhotos(10037, "0", HNApplication.getLoginInfo().getMan_id(), urls, false, false, true, timestamp);
                            } else {
                                DialogUtil.showLongTimeToast(getApplicationContext(), "请上传相关图片");
                            }
                        } else if (confirmType == -1) {
                            long timestamp = System.currentTimeMillis();
                            timestamps.add(timestamp);
                            showProgressDialog("");
                            if (isInverted) {
                                if (confirmType == 1) {

                                    if (confirmed_floor != 0) {
                                        confirm_floor = max_floor;
                                    } else {
                                        confirm_floor = getPreAndNextFloor(confirmed_floor, false, 2);
                                    }
                                    controller.ConfirmOutvalue(10101, contract_id, outnode_id, paynode_id, building_id, confirm_floor, select_floor == 0 ? max_floor : select_floor, comment, annexids, confirmType, HNApplication.getLoginInfo().getMan_id(), "", "", "", "", "", timestamp);
                                } else {
                                    // Inverted cancel: the range starts at confirmed_floor and
                                    // ends at the entry just below select_floor, or at max_floor
                                    // with no selection. Example list 10..1, confirmed 4, select
                                    // 7: 4 and 6.
                                    controller.ConfirmOutvalue(10101, contract_id, outnode_id, paynode_id, building_id, confirmed_floor, select_floor == 0 ? max_floor : getPreAndNextFloor(select_floor, false, 2), comment, annexids, confirmType, HNApplication.getLoginInfo().getMan_id(), "", "", "", "", "", timestamp);
                                }

                            } else {
                                if (confirmType == 1) {
                                    int temp_confirm = getPreAndNextFloor(confirmed_floor, true, 1);
                                    controller.ConfirmOutvalue(10101, contract_id, outnode_id,
                                            paynode_id, building_id, temp_confirm,
                                            select_floor == 0 ? min_floor : getPreAndNextFloor(select_floor, false, 2),
                                            comment, annexids, confirmType,
                                            HNApplication.getLoginInfo().getMan_id(),
                                            "", "", "", "", "", timestamp);
                                } else {
                                    // Ascending cancel: from confirmed_floor to the entry just
                                    // above select_floor, or min_floor with no selection. Example
                                    // list 1..10, confirmed 7, select 4: 7 and 5.
                                    int d_end = select_floor == 0 ? min_floor : getPreAndNextFloor(select_floor, true, 1);
                                    controller.ConfirmOutvalue(10101, contract_id, outnode_id,
                                            paynode_id, building_id, confirmed_floor,
                                            d_end, comment, annexids, confirmType,
                                            HNApplication.getLoginInfo().getMan_id(),
                                            "", "", "", "", "", timestamp);
                                }

                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Handles replies to this screen's own requests, dispatching by event code.
     */
    @Override
    protected void onRequestSuccess(BridgeTask bridgeTask) {
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {
                case 10037:
                    dismissProgressDialog();
                    // 10037 returns the uploaded file ids; each is appended with a trailing comma
                    // and the last comma is cut, giving "id1,id2".
                    ArrayList<String> ids = (ArrayList<String>) bridgeTask.getData();
                    StringBuilder fileIds = new StringBuilder();
                    if (ids != null) {
                        for (String id : ids)
                            fileIds.append(id).append(",");
                        // An empty id list leaves the builder empty and asks for a re-upload; a
                        // null list reports an upload failure.
                        if (fileIds != null && fileIds.length() > 0) {
                            annexids = fileIds.substring(0, fileIds.length() - 1);
                            long timestamp = System.currentTimeMillis();
                            timestamps.add(timestamp);
                            showProgressDialog("");
                            // Same test as isInverted: any order_type but "1" is the top-down
                            // layout.
                            if (!order_type.equals("1")) {
                                if (confirmType == 1) {
                                    // Inverted confirm: the new range starts at the entry just
                                    // below confirmed_floor (max_floor when nothing is confirmed)
                                    // and ends at select_floor. Example list 10..1, confirmed 8,
                                    // select 5: 7 to 5.
                                    int confirm_floor = confirmed_floor == 0 ? max_floor : getPreAndNextFloor(confirmed_floor, false, 2);
                                    controller.ConfirmOutvalue(10101, contract_id, outnode_id, paynode_id, building_id, confirm_floor, select_floor, comment, annexids, confirmType, HNApplication.getLoginInfo().getMan_id(), "", "", "", "", "", timestamp);
                                } else {
                                    // Inverted cancel via this path: start at confirmed_floor
                                    // (max_floor if 0), end at the entry just below select_floor.
                                    int confirm_floor = confirmed_floor == 0 ? max_floor : confirmed_floor;
                                    controller.ConfirmOutvalue(10101, contract_id, outnode_id, paynode_id, building_id, confirm_floor, getPreAndNextFloor(select_floor, false, 2), comment, annexids, confirmType, HNApplication.getLoginInfo().getMan_id(), "", "", "", "", "", timestamp);
                                }
                            } else {
                                if (confirmType == 1) {
                                    // Ascending confirm: starts just above confirmed_floor
                                    // (min_floor when 0) and ends at select_floor. Example list
                                    // 1..10, confirmed 3, select 6: 4 to 6.
                                    int confirm_floor = confirmed_floor == 0 ? min_floor : getPreAndNextFloor(confirmed_floor, true, 1);
                                    controller.ConfirmOutvalue(10101, contract_id, outnode_id, paynode_id, building_id, confirm_floor, select_floor, comment, annexids, confirmType, HNApplication.getLoginInfo().getMan_id(), "", "", "", "", "", timestamp);
                                } else {
                                    int confirm_floor = confirmed_floor == 0 ? min_floor : confirmed_floor;
                                    controller.ConfirmOutvalue(10101, contract_id, outnode_id, paynode_id, building_id, confirm_floor, getPreAndNextFloor(select_floor, true, 1), comment, annexids, confirmType, HNApplication.getLoginInfo().getMan_id(), "", "", "", "", "", timestamp);
                                }
                            }
                        } else {
                            DialogUtil.showLongTimeToast(getApplicationContext(), "请重新上传图片");
                        }
                    } else {
                        DialogUtil.showLongTimeToast(getApplicationContext(), "图片上传失败，请重试");
                    }
                    break;
                // The grid is built first, then pay_floor_list is filled; Integer.valueOf throws
                // on a non-numeric endvalue.
                case 10099:
                    initFloorsData();
                    PayFloorsResponse response = (PayFloorsResponse) bridgeTask.getData();
                    if (response != null) {
                        List<PayFloorsResponse.PayFloorBean> list = response.getData();
                        if (list != null && list.size() > 0) {
                            for (PayFloorsResponse.PayFloorBean bean : list) {
                                pay_floor_list.add(Integer.valueOf(bean.getEndvalue()));
                            }
                        }
                    }
                    break;
                // hinttype 0 shows the server hint and keeps the screen open; any other value
                // reports success according to confirmType and finishes.
                case 10101:
                    dismissProgressDialog();
                    ConfirmOutValueResponse response1 = (ConfirmOutValueResponse) bridgeTask.getData();
                    if (response1 != null) {
                        List<ConfirmOutValueResponse.ConfirmOutValueBean> list = response1.getData();
                        if (list != null && list.size() > 0) {
                            ConfirmOutValueResponse.ConfirmOutValueBean bean = list.get(0);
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
                // hinttype 1 allows cancelling, so the button turns into the cancel action with
                // confirmType -1. Otherwise the button returns to confirm, the selection snaps
                // back to confirmed_floor, the grid redraws and the server hint is shown.
                case 10102:
                    dismissProgressDialog();
                    ConfirmOutValueResponse response2 = (ConfirmOutValueResponse) bridgeTask.getData();
                    if (response2 != null) {
                        List<ConfirmOutValueResponse.ConfirmOutValueBean> list = response2.getData();
                        if (list != null && list.size() > 0) {
                            ConfirmOutValueResponse.ConfirmOutValueBean bean = list.get(0);
                            if (bean.getHinttype() == 1) {
                                confirm_btn.setBackground(getResources().getDrawable(R.drawable.btn_corner_white_shape));
                                confirm_btn.setText("取消产值");
                                confirm_btn.setTextColor(getResources().getColor(R.color.vk_text_gray));
                                confirmType = -1;
                            } else {
                                confirm_btn.setBackground(getResources().getDrawable(R.drawable.btn_bottom_shape));
                                confirm_btn.setText("确认产值");
                                confirm_btn.setTextColor(getResources().getColor(R.color.white));
                                confirmType = 1;
                                select_floor = confirmed_floor;
                                adapter.notifyDataSetChanged();
                                dismissProgressDialog();
                                DialogUtil.showLongTimeToast(getApplicationContext(), bean.getHint());
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * For 10099 the grid is still built, without pay marks, so the user gets floors even when that
     * request fails.
     */
    @Override
    protected void onRequestError(BridgeTask bridgeTask) {
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {
                case 10037:
                case 10100:
                case 10101:
                case 10102:
                    dismissProgressDialog();
                    super.onRequestError(bridgeTask);
                    break;
                case 10099:
                    initFloorsData();
                    dismissProgressDialog();
                    super.onRequestError(bridgeTask);
                    break;
            }
        }
    }

    /**
     * Mirrors onRequestError but hands over to the base failure handling.
     */
    @Override
    protected void onRequestFailed(BridgeTask bridgeTask) {
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {
                case 10037:
                case 10100:
                case 10101:
                case 10102:
                    dismissProgressDialog();
                    super.onRequestFailed(bridgeTask);
                    break;
                case 10099:
                    initFloorsData();
                    dismissProgressDialog();
                    super.onRequestFailed(bridgeTask);
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 188 is forwarded to the photo fragment.
        if (requestCode == 188) {
            pick_picture_fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Holds one floor number; the adapter reads floor both directly and through getFloor.
     */
    private class FloorBean {
        private int floor = 0;

        public int getFloor() {
            return floor;
        }

        public void setFloor(int floor) {
            this.floor = floor;
        }
    }

    /**
     * Renders floor_list cells and owns the selection logic, reading and writing the activity's
     * select_floor, confirmed_floor, isFirst and confirmType.
     */
    class FloorGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return floor_list.size();
        }

        @Override
        public Object getItem(int position) {
            return floor_list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Builds one cell: pay mark, colour state and, when editable, a click listener that moves
         * select_floor and chooses between confirm mode and a judge-cancel request.
         */
        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            final FloorBean bean = (FloorBean) getItem(position);

            HolderItem item;
            // Recycled views reuse the HolderItem stored by setTag at the end of this method.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.pay_floor_grid_item, parent, false);
                item = new HolderItem(convertView);
            } else {
                item = (HolderItem) convertView.getTag();
            }
            // bean.floor is boxed to Integer, so contains matches pay floors by value.
            if (pay_floor_list.contains(bean.floor)) {
                item.pay_mark_tv.setVisibility(View.VISIBLE);
            } else {
                item.pay_mark_tv.setVisibility(View.INVISIBLE);
            }
            item.floor_grid_item_tv.setText("" + bean.getFloor());
            // The inverted layout colours the top part: floors at or above the edge.
            if (isInverted) {
                // Before any tap: green for floors >= confirmed_floor, white for the rest; with
                // nothing confirmed every cell is white.
                if (isFirst) {
                    if (confirmed_floor == 0) {
                        item.floor_grid_item_tv.setBackground(getResources().getDrawable(R.drawable.corner_back_white_rect_shape));
                        item.floor_grid_item_tv.setTextColor(getResources().getColor(R.color.vk_text_gray));
                        item.pay_mark_tv.setTextColor(getResources().getColor(R.color.vk_text_gray));
                    } else {
                        if (bean.getFloor() >= confirmed_floor) {
                            item.floor_grid_item_tv.setBackground(getResources().getDrawable(R.drawable.corner_green_bg));
                            item.floor_grid_item_tv.setTextColor(getResources().getColor(R.color.white));
                            item.pay_mark_tv.setTextColor(getResources().getColor(R.color.white));
                        } else {
                            item.floor_grid_item_tv.setBackground(getResources().getDrawable(R.drawable.corner_back_white_rect_shape));
                            item.floor_grid_item_tv.setTextColor(getResources().getColor(R.color.vk_text_gray));
                            item.pay_mark_tv.setTextColor(getResources().getColor(R.color.vk_text_gray));
                        }
                    }
                } else {
                    if (select_floor == 0) {
                        item.floor_grid_item_tv.setBackground(getResources().getDrawable(R.drawable.corner_back_white_rect_shape));
                        item.floor_grid_item_tv.setTextColor(getResources().getColor(R.color.vk_text_gray));
                        item.pay_mark_tv.setTextColor(getResources().getColor(R.color.vk_text_gray));
                    } else {
                        // After a tap: floors >= select_floor are highlighted, green where already
                        // confirmed, theme colour where newly chosen. Example confirmed 8, select
                        // 5: 10..8 green, 7..5 theme, lower floors white.
                        if (bean.getFloor() >= select_floor) {
                            if (bean.getFloor() >= confirmed_floor && confirmed_floor != 0) {
                                item.floor_grid_item_tv.setBackground(getResources().getDrawable(R.drawable.corner_green_bg));
                                item.floor_grid_item_tv.setTextColor(getResources().getColor(R.color.white));
                                item.pay_mark_tv.setTextColor(getResources().getColor(R.color.white));
                            } else {
                                item.floor_grid_item_tv.setBackground(getResources().getDrawable(R.drawable.corner_theme_color_bg));
                                item.floor_grid_item_tv.setTextColor(getResources().getColor(R.color.white));
                                item.pay_mark_tv.setTextColor(getResources().getColor(R.color.white));
                            }
                        } else {
                            item.floor_grid_item_tv.setBackground(getResources().getDrawable(R.drawable.corner_back_white_rect_shape));
                            item.floor_grid_item_tv.setTextColor(getResources().getColor(R.color.vk_text_gray));
                            item.pay_mark_tv.setTextColor(getResources().getColor(R.color.vk_text_gray));
                        }
                    }
                }
            } else {

                // The ascending layout mirrors this with <=: before a tap, floors up to
                // confirmed_floor are green.
                if (isFirst) {
                    if (confirmed_floor == 0) {
                        item.floor_grid_item_tv.setBackground(getResources().getDrawable(R.drawable.corner_back_white_rect_shape));
                        item.floor_grid_item_tv.setTextColor(getResources().getColor(R.color.vk_text_gray));
                        item.pay_mark_tv.setTextColor(getResources().getColor(R.color.vk_text_gray));
                    } else {
                        if (bean.getFloor() <= confirmed_floor) {
                            item.floor_grid_item_tv.setBackground(getResources().getDrawable(R.drawable.corner_green_bg));
                            item.floor_grid_item_tv.setTextColor(getResources().getColor(R.color.white));
                            item.pay_mark_tv.setTextColor(getResources().getColor(R.color.white));
                        } else {
                            item.floor_grid_item_tv.setBackground(getResources().getDrawable(R.drawable.corner_back_white_rect_shape));
                            item.floor_grid_item_tv.setTextColor(getResources().getColor(R.color.vk_text_gray));
                            item.pay_mark_tv.setTextColor(getResources().getColor(R.color.vk_text_gray));
                        }
                    }
                } else {
                    if (select_floor == 0) {
                        item.floor_grid_item_tv.setBackground(getResources().getDrawable(R.drawable.corner_back_white_rect_shape));
                        item.floor_grid_item_tv.setTextColor(getResources().getColor(R.color.vk_text_gray));
                        item.pay_mark_tv.setTextColor(getResources().getColor(R.color.vk_text_gray));
                    } else {
                        // Example confirmed 3, select 6: 1..3 green, 4..6 theme, 7 and up white.
                        // With select 2 below confirmed 5, only 1..2 stay green and 3..5 turn
                        // white.
                        if (bean.getFloor() <= select_floor) {
                            if (bean.getFloor() <= confirmed_floor && confirmed_floor != 0) {
                                item.floor_grid_item_tv.setBackground(getResources().getDrawable(R.drawable.corner_green_bg));
                                item.floor_grid_item_tv.setTextColor(getResources().getColor(R.color.white));
                                item.pay_mark_tv.setTextColor(getResources().getColor(R.color.white));
                            } else {
                                item.floor_grid_item_tv.setBackground(getResources().getDrawable(R.drawable.corner_theme_color_bg));
                                item.floor_grid_item_tv.setTextColor(getResources().getColor(R.color.white));
                                item.pay_mark_tv.setTextColor(getResources().getColor(R.color.white));
                            }
                        } else {
                            item.floor_grid_item_tv.setBackground(getResources().getDrawable(R.drawable.corner_back_white_rect_shape));
                            item.floor_grid_item_tv.setTextColor(getResources().getColor(R.color.vk_text_gray));
                            item.pay_mark_tv.setTextColor(getResources().getColor(R.color.vk_text_gray));
                        }
                    }
                }
            }
            // No listener is attached in the read-only modes 3 and 4.
            if (type != 3 && type != 4) {
                item.floor_grid_item_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Marks that a floor has been chosen, which the confirm button requires.
                        isHit = true;
                        int floor = bean.getFloor();
                        if (isInverted) {
                            // Inverted, tapping above the edge shrinks the selection to the floor
                            // above the tapped one, and tapping max_floor toggles between
                            // max_floor and nothing. Example list 10..1, select 7: tap 9 gives 10,
                            // tap 10 gives 0.
                            if (select_floor < floor) {
                                if (floor == max_floor) {
                                    if (select_floor == 0) {
                                        select_floor = max_floor;
                                    } else {
                                        select_floor = 0;
                                    }
                                } else {
                                    if (floor_list.size() > 1 && position > 0) {
                                        select_floor = floor_list.get(position - 1).getFloor();
                                    } else {
                                        select_floor = 0;
                                    }
                                }
                            } else if (select_floor == floor) {
                                // Tapping the current edge moves it one entry up, or to nothing at
                                // the top entry.
                                if (floor_list.size() > 1 && position > 0) {
                                    select_floor = floor_list.get(position - 1).getFloor();
                                } else {
                                    select_floor = 0;
                                }
                            } else {
                                // Tapping below the edge extends the selection down to that floor.
                                select_floor = floor;
                            }
                        } else {
                            // Ascending, tapping above the edge extends the selection up to that
                            // floor.
                            if (select_floor < floor) {
                                select_floor = floor;
                            } else if (select_floor == floor) {
                                // Tapping the edge at min_floor clears the selection; elsewhere it
                                // steps one entry down. When min_floor is 0 the first entry is 1,
                                // which is not min_floor, so tapping it as the edge changes
                                // nothing.
                                if (floor == min_floor) {
                                    select_floor = 0;
                                } else {
                                    if (floor_list.size() > 1 && position > 0) {
                                        select_floor = floor_list.get(position - 1).getFloor();
                                    }
                                }
                            } else {
                                // Tapping below the edge: min_floor toggles between min_floor and
                                // nothing, any other floor sets the edge one entry below it.
                                // Example list 1..10, select 6, tap 4 gives 3.
                                if (floor == min_floor) {
                                    if (select_floor == 0) {
                                        select_floor = min_floor;
                                    } else {
                                        select_floor = 0;
                                    }
                                } else if (floor_list.size() > 1 && position > 0) {
                                    select_floor = floor_list.get(position - 1).getFloor();
                                }
                            }
                        }
                        // From now on the adapter colours by select_floor.
                        isFirst = false;
                        adapter.notifyDataSetChanged();

                        // Shrinking the selection back into the confirmed range needs the server
                        // check in judgeCancel; otherwise confirm mode is set locally.
                        if (isInverted) {
                            // Clearing a confirmed selection, or an edge above confirmed_floor
                            // (fewer floors), triggers judgeCancel(-1); an edge at or below it
                            // means confirming more floors.
                            if (confirmed_floor != 0 && select_floor == 0) {
                                judgeCancel(-1);
                            } else {
                                if (confirmed_floor == 0) {
                                    confirm_btn.setBackground(getResources().getDrawable(R.drawable.btn_bottom_shape));
                                    confirm_btn.setTextColor(getResources().getColor(R.color.white));
                                    confirm_btn.setText("确认产值");
                                    confirmType = 1;
                                } else {
                                    if (select_floor <= confirmed_floor) {
                                        confirm_btn.setBackground(getResources().getDrawable(R.drawable.btn_bottom_shape));
                                        confirm_btn.setTextColor(getResources().getColor(R.color.white));
                                        confirm_btn.setText("确认产值");
                                        confirmType = 1;
                                    } else {
                                        if (confirmed_floor != 0) {
                                            judgeCancel(-1);
                                        }
                                    }
                                }
                            }

                        } else {
                            // Clearing, or an edge below confirmed_floor, triggers judgeCancel(1);
                            // an edge at or above it, including nothing selected with nothing
                            // confirmed, gives confirm mode.
                            if (confirmed_floor != 0 && select_floor == 0) {
                                judgeCancel(1);
                            } else {
                                if (select_floor >= confirmed_floor) {
                                    confirm_btn.setBackground(getResources().getDrawable(R.drawable.btn_bottom_shape));
                                    confirm_btn.setTextColor(getResources().getColor(R.color.white));
                                    confirm_btn.setText("确认产值");
                                    confirmType = 1;
                                } else {
                                    if (confirmed_floor != 0) {
                                        judgeCancel(1);
                                    }
                                }
                            }
                        }


                    }
                });
            }
            // The tag is set on every call, so a recycled view always carries its holder.
            convertView.setTag(item);
            return convertView;
        }

        /**
         * Caches the two text views of one cell.
         */
        private class HolderItem {
            TextView floor_grid_item_tv;
            TextView pay_mark_tv;

            public HolderItem(View view) {
                floor_grid_item_tv = (TextView) view.findViewById(R.id.floor_grid_item_tv);
                pay_mark_tv = (TextView) view.findViewById(R.id.pay_mark_tv);
            }
        }
    }

}
