/*
 * Shows the details of one land record, which the launching Intent passes as a serialized bean
 * under "LAND_INFO". Each text row falls back to "无" when its value is empty, one of two layout
 * sections is chosen by the acquisition type, and up to two images feed an auto-rotating pager
 * whose timer follows onResume and onPause. Three rows open further screens, each carrying the
 * record id as "PLAN_ID". For attachments, analyzeUrl turns a "hnapp" link into the list openFile
 * expects. openFile then either opens a document viewer, or downloads on a worker thread and
 * reports a result code to myHandler, which opens the saved file through scanFile using the
 * FILE_PATH and filename fields set earlier.
 */
package com.hn.erp.phone;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hn.erp.phone.base.BaseTitleActivity;
import com.hn.erp.phone.bean.CommonViewPagerBean;
import com.hn.erp.phone.bean.LandInfoResponse;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.utils.FileDoadLoadUtils;
import com.hn.erp.phone.utils.FtpAndZlibUtils;
import com.hn.erp.phone.utils.StringUtils;
import com.hn.erp.phone.widgets.CommonViewPager;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class LandInfoDetailActivity extends BaseTitleActivity implements View.OnClickListener{
    /**
     * Replaced in onCreate by the record from the launching Intent. Every text row and every
     * PLAN_ID extra is read from it.
     */
    private LandInfoResponse.LandInfoBean bean = new LandInfoResponse.LandInfoBean();
    private LinearLayout attachment_list_layout;
    private TextView address_tv , city_tv, subarea_tv, gettype_tv, usenature_tv,
            usearea_mu_tv, plan_plotrate_tv, plan_totalbuildarea_tv, plan_builddensity_tv,
            plan_buildheight_tv, selltype_tv,startprice_totalLand_tv,startprice_roomFace_tv,
            securitydeposit_tv,announcetime_tv, selltime_tvime, signupclosingtime_tv, specialrequirements_tv,
            deal_totallandprice_tv, deal_roomfaceprice_tv, deal_pricerate_tv, deal_buyman_tv,
            landpresentsituation_tv,proprice_totallandprice_tv,proprice_billcost_tv,proprice_roomfaceprice_tv,
            landcomefrom_tv ,landbackgroundinfo_tv,land_no_tv, company_tv, setup_date_tv , setup_status_tv,
            estimate_total_price_tv , estimate_face_price_tv , signupbacktime_tv , signup_require_tv,
            ex_back_time_tv , rongduan_price_tv , guide_price_tv , auction_type_tv , auction_rule_tv,
            presale_comment_tv , file_upload_time_tv , is_file_upload_tv;
    private LinearLayout attachment_layout, pay_type_layout, workplan_layout, type_0, type_1;
    /**
     * Full local path of the downloaded file, set by openFile before the download starts. scanFile
     * reads it when the handler receives code 0, so it must be set before that message arrives.
     */
    private String FILE_PATH = "";
    /**
     * Set by analyzeUrl and read by scanFile to pick the MIME type. openFile's parameter-derived
     * local of the same name does not update this field.
     */
    private String filename = "";
    private CommonViewPager image_viewpager;
    /**
     * Always prints exactly two decimals and at least one integer digit. For example, 12.5 becomes
     * "12.50" and 3 becomes "3.00".
     */
    DecimalFormat dataformat = new DecimalFormat("######0.00");



    /**
     * Built on the UI thread when the activity is constructed, so handleMessage runs on the UI
     * thread even though the download thread sends the message. The value of msg.what is the
     * result code returned by FileDoadLoadUtils.downLoadFromUrl.
     */
    @SuppressLint("HandlerLeak")
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Runs for every code, including unknown ones, because openFile shows the progress
            // dialog before the download begins.
            dismissProgressDialog();

            switch (msg.what) {
                case 0:
                    //下载成功
                    scanFile();
                    break;
                case 1:
                    //下载失败
                    DialogUtil.showShortTimeToast(LandInfoDetailActivity.this,"文件下载失败");
                    break;
                case 2:
                    DialogUtil.showShortTimeToast(getApplicationContext(), "文件太大，请在电脑端查看");
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_land_detail_layout);
        setActivityTitle("土地详情", R.drawable.title_btn_back_selector);


        // All views must be looked up before initData runs at the end of onCreate, because
        // initData writes straight into them.
        address_tv = (TextView) findViewById(R.id.address_tv);
        city_tv = (TextView) findViewById(R.id.city_tv);
        subarea_tv = (TextView) findViewById(R.id.subarea_tv);
        gettype_tv = (TextView) findViewById(R.id.gettype_tv);


        usenature_tv = (TextView) findViewById(R.id.usenature_tv);
        usearea_mu_tv = (TextView) findViewById(R.id.usearea_mu_tv);
        plan_plotrate_tv = (TextView) findViewById(R.id.plan_plotrate_tv);
        plan_totalbuildarea_tv = (TextView) findViewById(R.id.plan_totalbuildarea_tv);

        plan_builddensity_tv = (TextView) findViewById(R.id.plan_builddensity_tv);
        plan_buildheight_tv = (TextView) findViewById(R.id.plan_buildheight_tv);
        selltype_tv = (TextView) findViewById(R.id.selltype_tv);
        startprice_totalLand_tv = (TextView) findViewById(R.id.startprice_totalLand_tv);

        startprice_roomFace_tv = (TextView) findViewById(R.id.startprice_roomFace_tv);
        securitydeposit_tv = (TextView) findViewById(R.id.securitydeposit_tv);
        announcetime_tv = (TextView) findViewById(R.id.announcetime_tv);
        selltime_tvime = (TextView) findViewById(R.id.selltime_tvime);

        signupclosingtime_tv = (TextView) findViewById(R.id.signupclosingtime_tv);
        specialrequirements_tv = (TextView) findViewById(R.id.specialrequirements_tv);
        deal_totallandprice_tv = (TextView) findViewById(R.id.deal_totallandprice_tv);
        deal_roomfaceprice_tv = (TextView) findViewById(R.id.deal_roomfaceprice_tv);

        deal_pricerate_tv = (TextView) findViewById(R.id.deal_pricerate_tv);
        deal_buyman_tv = (TextView) findViewById(R.id.deal_buyman_tv);
        landpresentsituation_tv = (TextView) findViewById(R.id.landpresentsituation_tv);
        proprice_totallandprice_tv = (TextView) findViewById(R.id.proprice_totallandprice_tv);

        proprice_billcost_tv = (TextView) findViewById(R.id.proprice_billcost_tv);
        proprice_roomfaceprice_tv = (TextView) findViewById(R.id.proprice_roomfaceprice_tv);
        landcomefrom_tv = (TextView) findViewById(R.id.landcomefrom_tv);
        landbackgroundinfo_tv = (TextView) findViewById(R.id.landbackgroundinfo_tv);

        land_no_tv = (TextView) findViewById(R.id.land_no_tv);
        company_tv = (TextView) findViewById(R.id.company_tv);
        setup_date_tv = (TextView) findViewById(R.id.setup_date_tv);
        setup_status_tv = (TextView) findViewById(R.id.setup_status_tv);

        estimate_total_price_tv = (TextView) findViewById(R.id.estimate_total_price_tv);
        estimate_face_price_tv = (TextView) findViewById(R.id.estimate_face_price_tv);
        signupbacktime_tv = (TextView) findViewById(R.id.signupbacktime_tv);
        signup_require_tv = (TextView) findViewById(R.id.signup_require_tv);

        ex_back_time_tv = (TextView) findViewById(R.id.ex_back_time_tv);
        rongduan_price_tv = (TextView) findViewById(R.id.rongduan_price_tv);
        guide_price_tv = (TextView) findViewById(R.id.guide_price_tv);
        auction_type_tv = (TextView) findViewById(R.id.auction_type_tv);

        auction_rule_tv = (TextView) findViewById(R.id.auction_rule_tv);
        presale_comment_tv = (TextView) findViewById(R.id.presale_comment_tv);
        file_upload_time_tv = (TextView) findViewById(R.id.file_upload_time_tv);
        is_file_upload_tv = (TextView) findViewById(R.id.is_file_upload_tv);

        attachment_list_layout = (LinearLayout) findViewById(R.id.attachment_list_layout);
        //附件列表

        attachment_layout =  (LinearLayout) findViewById(R.id.attachment_layout);
        pay_type_layout =  (LinearLayout) findViewById(R.id.pay_type_layout);
        workplan_layout =  (LinearLayout) findViewById(R.id.workplan_layout);

        // These three rows are the only click targets handled by onClick. Each one opens a
        // separate screen keyed by the bean id.
        attachment_layout.setOnClickListener(this);
        pay_type_layout.setOnClickListener(this);
        workplan_layout.setOnClickListener(this);




        image_viewpager = (CommonViewPager) findViewById(R.id.image_viewpager);
        type_0 = (LinearLayout) findViewById(R.id.type_0);
        type_1 = (LinearLayout) findViewById(R.id.type_1);

        // Configured before initData calls update, so these settings are in place when the images
        // are first shown.
        image_viewpager.setIndicatorsBottomMargin(15);
        image_viewpager.setViewBigImgAble(true);

        // getSerializableExtra returns null when "LAND_INFO" is absent. initData then never runs,
        // and the rows keep whatever the layout defines.
        Intent it = getIntent();
        if(it != null){
            bean = (LandInfoResponse.LandInfoBean) it.getSerializableExtra("LAND_INFO");
            if(bean != null){
                initData();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The pager is restarted on every resume with a change time of 5, and onPause stops it so
        // rotation does not continue while the screen is hidden.
        image_viewpager.setPhotoChangeTime(5);
        image_viewpager.startTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        image_viewpager.stopTimer();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. All three cases build an explicit Intent with the
        // same "PLAN_ID" extra and differ only in the target activity.
        switch (v.getId()){
            case R.id.attachment_layout:
                Intent attachment_intent = new Intent(this, AttachmentListActivity.class);
                attachment_intent.putExtra("PLAN_ID", bean.getId());
                startActivity(attachment_intent);
                break;
            case R.id.pay_type_layout:
                Intent pay_type_intent = new Intent(this, LandPayTypeActivity.class);
                pay_type_intent.putExtra("PLAN_ID", bean.getId());
                startActivity(pay_type_intent);
                break;
            case R.id.workplan_layout:
                Intent workplan_intent = new Intent(this, LandWorkPlanActivity.class);
                workplan_intent.putExtra("PLAN_ID", bean.getId());
                startActivity(workplan_intent);
                break;

        }
    }

    private void initData() {
        // Each row follows the same pattern: show "无" when StringUtils.isEmpty reports the value
        // empty, otherwise show the value, sometimes reformatted and given a unit.
        address_tv.setText(StringUtils.isEmpty(bean.getAddress()) ? "无" : bean.getAddress());
        city_tv.setText(StringUtils.isEmpty(bean.getCity()) ? "无" : bean.getCity());
        subarea_tv.setText(StringUtils.isEmpty(bean.getSubarea()) ? "无" : bean.getSubarea());
        gettype_tv.setText(StringUtils.isEmpty(bean.getGettype()) ? "无" : bean.getGettype());
        usenature_tv.setText(StringUtils.isEmpty(bean.getUsenature()) ? "无" : bean.getUsenature());
        // The row is shown only when both the square-metre and the mu values are present. Both
        // must parse as doubles, or parseDouble throws NumberFormatException.
        usearea_mu_tv.setText(StringUtils.isEmpty(bean.getUsearea_meter()) || StringUtils.isEmpty(bean.getUsearea_mu()) ? "无" : dataformat.format(Double.parseDouble(bean.getUsearea_mu())) + "亩("  + dataformat.format(Double.parseDouble(bean.getUsearea_meter())) + "平米)");
        // Plot rate is shown exactly as stored. Numeric rows such as total build area go through
        // Double.parseDouble and dataformat, so a stored "3.2" displays as "3.20万平米". A
        // non-numeric string throws NumberFormatException.
        plan_plotrate_tv.setText(StringUtils.isEmpty(bean.getPlan_plotrate()) ? "无" : bean.getPlan_plotrate());
        plan_totalbuildarea_tv.setText(StringUtils.isEmpty(bean.getPlan_totalbuildarea()) ? "无" : dataformat.format(Double.parseDouble(bean.getPlan_totalbuildarea())) + "万平米");
        // Density is not reformatted, only suffixed, so a stored "35.5" displays as "35.5%".
        plan_builddensity_tv.setText(StringUtils.isEmpty(bean.getPlan_builddensity()) ? "无" : bean.getPlan_builddensity() + "%");
        plan_buildheight_tv.setText(StringUtils.isEmpty(bean.getPlan_buildheight()) ? "无" :dataformat.format( Double.parseDouble( bean.getPlan_buildheight())) + "米");
        selltype_tv.setText(StringUtils.isEmpty(bean.getSelltype()) ? "无" : bean.getSelltype());

        // Calling equals on the literal handles a null gettype without throwing. The "协议" type
        // shows section type_1 and hides type_0. Any other value, null included, shows the type_0
        // section instead.
        if("协议".equals(bean.getGettype())){
            type_0.setVisibility(View.GONE);
            type_1.setVisibility(View.VISIBLE);
            // Only this branch fills the land-situation, negotiated-price and origin rows. In the
            // other branch they keep their layout text, hidden inside type_1.
            landpresentsituation_tv.setText(StringUtils.isEmpty(bean.getLandpresentsituation()) ? "无" : bean.getLandpresentsituation());
            proprice_totallandprice_tv.setText(StringUtils.isEmpty(bean.getProprice_totallandprice()) ? "无" : dataformat.format(Double.parseDouble(bean.getProprice_totallandprice())) + "万元");
            proprice_billcost_tv.setText(StringUtils.isEmpty(bean.getProprice_billcost()) ? "无" : dataformat.format(Double.parseDouble(bean.getProprice_billcost())) + "万元");
            proprice_roomfaceprice_tv.setText(StringUtils.isEmpty(bean.getProprice_roomfaceprice()) ? "无" : dataformat.format(Double.parseDouble(bean.getProprice_roomfaceprice())) + "元/平米");
            landcomefrom_tv.setText(StringUtils.isEmpty(bean.getLandcomefrom()) ? "无" : bean.getLandcomefrom());
            landbackgroundinfo_tv.setText(StringUtils.isEmpty(bean.getLandbackgroundinfo()) ? "无" : bean.getLandbackgroundinfo());
            // Land number and company name are written in both branches, so they appear whichever
            // section is visible.
            land_no_tv.setText(StringUtils.isEmpty(bean.getLandno()) ? "无" : bean.getLandno());
            company_tv.setText(StringUtils.isEmpty(bean.getCorpname()) ? "无" : bean.getCorpname());

        }else {
            type_0.setVisibility(View.VISIBLE);
            type_1.setVisibility(View.GONE);
            // Start price and deposit rows are parsed and shown with two decimals. A stored "1500"
            // displays as "1500.00万元".
            startprice_totalLand_tv.setText(StringUtils.isEmpty(bean.getStartprice_totalland()) ? "无" : dataformat.format(Double.parseDouble(bean.getStartprice_totalland())) + "万元");
            startprice_roomFace_tv.setText(StringUtils.isEmpty(bean.getStartprice_roomface()) ? "无" : dataformat.format(Double.parseDouble(bean.getStartprice_roomface())) + "元/平米");
            securitydeposit_tv.setText(StringUtils.isEmpty(bean.getSecuritydeposit()) ? "无" : dataformat.format(Double.parseDouble(bean.getSecuritydeposit())) + "万元");
            // Date rows are converted by StringUtils.getStringToDateNoTimeStr only when non-empty.
            // An empty date shows "无" and never reaches the converter.
            announcetime_tv.setText(StringUtils.isEmpty(bean.getAnnouncetime()) ? "无" : StringUtils.getStringToDateNoTimeStr(bean.getAnnouncetime()));
            selltime_tvime.setText(StringUtils.isEmpty(bean.getSelltime()) ? "无" : StringUtils.getStringToDateNoTimeStr(bean.getSelltime()));
            signupclosingtime_tv.setText(StringUtils.isEmpty(bean.getSignupclosingtime()) ? "无" : StringUtils.getStringToDateNoTimeStr(bean.getSignupclosingtime()));
            specialrequirements_tv.setText(StringUtils.isEmpty(bean.getSpecialrequirements()) ? "无" : bean.getSpecialrequirements());
            deal_totallandprice_tv.setText(StringUtils.isEmpty(bean.getDeal_totallandprice()) ? "无" : dataformat.format(Double.parseDouble(bean.getDeal_totallandprice())) + "万元");
            deal_roomfaceprice_tv.setText(StringUtils.isEmpty(bean.getDeal_roomfaceprice()) ? "无" : dataformat.format(Double.parseDouble(bean.getDeal_roomfaceprice())) + "元/平米");
            deal_pricerate_tv.setText(StringUtils.isEmpty(bean.getDeal_pricerate()) ? "无" : bean.getDeal_pricerate());
            deal_buyman_tv.setText(StringUtils.isEmpty(bean.getDeal_buyman()) ? "无" : bean.getDeal_buyman());


            land_no_tv.setText(StringUtils.isEmpty(bean.getLandno()) ? "无" : bean.getLandno());
            company_tv.setText(StringUtils.isEmpty(bean.getCorpname()) ? "无" : bean.getCorpname());
            setup_date_tv.setText(StringUtils.isEmpty(bean.getProjectapprovaldate()) ? "无" : StringUtils.getStringToDateNoTimeStr(bean.getProjectapprovaldate()));
            setup_status_tv.setText(StringUtils.isEmpty(bean.getSprojectapproval()) ? "无"
                    : bean.getSprojectapproval());
            // Unlike the other price rows, the estimated prices and the fusing price only get a
            // unit appended, so a stored "1500" stays "1500万元" with no decimals added.
            estimate_total_price_tv.setText(StringUtils.isEmpty(bean.getEstimatedprice_totalland()) ? "无" : bean.getEstimatedprice_totalland() + "万元");
            estimate_face_price_tv.setText(StringUtils.isEmpty(bean.getEstimatedprice_roomface()) ? "无" : bean.getEstimatedprice_roomface() + "元/平米");
            signupbacktime_tv.setText(StringUtils.isEmpty(bean.getSecuritybackdate()) ? "无" : StringUtils.getStringToDateNoTimeStr(bean.getSecuritybackdate()));
            signup_require_tv.setText(StringUtils.isEmpty(bean.getSecurityothermemo()) ? "无" : bean.getSecurityothermemo());
            ex_back_time_tv.setText(StringUtils.isEmpty(bean.getSecurityrealbackdate()) ? "无" : StringUtils.getStringToDateNoTimeStr(bean.getSecurityrealbackdate()));
            rongduan_price_tv.setText(StringUtils.isEmpty(bean.getRule_fusingprice()) ? "无" : bean.getRule_fusingprice() + "万元");
            guide_price_tv.setText(StringUtils.isEmpty(bean.getRule_guidprice()) ? "无" : bean.getRule_guidprice());
            auction_type_tv.setText(StringUtils.isEmpty(bean.getRule_selltype()) ? "无" : bean.getRule_selltype());
            auction_rule_tv.setText(StringUtils.isEmpty(bean.getRule_memodesc()) ? "无" : bean.getRule_memodesc());
            presale_comment_tv.setText(StringUtils.isEmpty(bean.getRule_sellmemo()) ? "无" : bean.getRule_sellmemo());
            file_upload_time_tv.setText(StringUtils.isEmpty(bean.getSellfileputtime()) ? "无" : StringUtils.getStringToDateNoTimeStr(bean.getSellfileputtime()));
            // This row has no "无" fallback. It maps the upload flag directly to "已上传" or "未上传".
            is_file_upload_tv.setText(bean.getSellfilehaveput() ? "已上传" : "未上传");

        }
        // Each image gets its own bean object so the two entries keep separate URLs. The list ends
        // up holding zero, one or two entries, in pic1-then-pic2 order.
        ArrayList<CommonViewPagerBean> list =  new ArrayList<>();
        CommonViewPagerBean viewPagerBean = new CommonViewPagerBean();
        if(!StringUtils.isEmpty(bean.getPic1_url())){
            // getImageUrl returns "" if decoding or splitting fails, and the entry is still added
            // with that empty URL.
            viewPagerBean.setImage_url(getImageUrl(bean.getPic1_url()));
            list.add(viewPagerBean);
        }

        CommonViewPagerBean viewPagerBean1 = new CommonViewPagerBean();
        if(!StringUtils.isEmpty(bean.getPic2_url())){
            viewPagerBean1.setImage_url(getImageUrl(bean.getPic2_url()));
            list.add(viewPagerBean1);
        }

         // With no images, the pager gets the user_image drawable as a placeholder and no timer is
         // started here. With images, rotation starts before the list is handed over.
         if(list.isEmpty()){
            image_viewpager.update(list,R.drawable.user_image);
        }else{
            image_viewpager.setPhotoChangeTime(5);
            image_viewpager.startTimer();
            image_viewpager.update(list);
        }

        if(!StringUtils.isEmpty(bean.getUrl())){

        }

    }


    //查看文件内容，非文档类型先下载文件
    private void openFile(final ArrayList<String> file){
        // Index positions follow the order analyzeUrl builds: 0 is the display name, 1 is the file
        // URL, and 2 is the document flag.
        String isdoc = file.get(2);
        final String fileurl = file.get(1);
        final String filename = file.get(0);
        // Flag "1" hands the URL and name to DocDetailActivity for viewing. Any other flag value
        // downloads the file to local storage first.
        if(isdoc.equals("1")){
            Intent view_doc = new Intent(this , DocDetailActivity.class );
            view_doc.putExtra("FILEURL" , fileurl);
            view_doc.putExtra("FILENAME" , filename);
            startActivity(view_doc);
        }else {
            // The dialog is shown before the permission prompt. It is dismissed either in the
            // denial branch below or by myHandler once the download reports back.
            showProgressDialog("");
            // Files go into an "HN_FILE" folder under the external storage root. FILE_PATH is
            // recorded now so scanFile can find the file after the handler fires.
            final String fileLocal = Environment.getExternalStorageDirectory().getPath()+ File.separator+"HN_FILE";
            FILE_PATH = fileLocal + File.separator + filename;
            RxPermissions rxPermissions =  new RxPermissions(this);
            // RxPermissions emits a single Boolean for the WRITE_EXTERNAL_STORAGE request: true
            // when it is granted, false when it is denied.
            rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {
                    if (aBoolean) {
                        // The download does network and file I/O, so it runs on a new thread. Only
                        // the integer result crosses back to the UI thread, via myHandler.
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    // The content address is the file URL with a separator and
                                    // "contents" appended. File.separator is "/" on Android, so
                                    // "A" becomes "A/contents".
                                    String url = fileurl + File.separator + "contents";
                                    int result = FileDoadLoadUtils.downLoadFromUrl(url, filename , fileLocal);
                                    Message msg = new Message();
                                    msg.what = result;
                                    myHandler.sendMessage(msg);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }).start();
                    } else {
                        // Oups permission denied
                        dismissProgressDialog();
                        DialogUtil.showShortTimeToast(LandInfoDetailActivity.this, "读写文件被拒绝");

                    }
                }
            });

        }


    }

    /**
     * Accepts only URLs whose text before the first ":" is "hnapp". It decodes the URL as UTF-8
     * and strips everything up to the first "=", then splits the rest on "&". For example,
     * "hnapp:x?k=A&n=B&m=C&d=1" leaves "A&n=B&m=C&d=1", which yields the list [B, A, 1]. Fewer
     * than four parts, or a part without "=", throws inside the try, and the method returns null.
     */
    private ArrayList<String> analyzeUrl(String url){
        if(!StringUtils.isEmpty(url.split(":")[0]) && url.split(":")[0].equals("hnapp")){
            try{
                String urlStr = java.net.URLDecoder.decode(url , "utf-8");
                String urltemp =   urlStr.split("=")[0];
                String[] fileAtrrs = (urlStr.replace(urltemp+"=" , "")).split("&");
                String fileurl =  fileAtrrs[0];
                String filenamePre =  fileAtrrs[1].split("=")[1];
                // Also stores the name in the filename field so scanFile can later pick a MIME
                // type from its extension.
                filename = filenamePre;
                String fileurl2 =  fileAtrrs[2].split("=")[1];
                String isdoc =  fileAtrrs[3].split("=")[1];
                ArrayList<String> list = new ArrayList<>();
                list.add(filename);
                list.add(fileurl);
                list.add(isdoc);
                return list;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Builds an ACTION_VIEW intent for the file at FILE_PATH, so it must only run after a
     * successful download has set that path.
     */
    private void scanFile() {
        //打开文件
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.LOLLIPOP_MR1){
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(this, "com.hn.erp.phone.provider", new File(FILE_PATH));
        }else{
            uri = Uri.fromFile(new File(FILE_PATH));
        }
        // The MIME type comes from the filename field, not from FILE_PATH, so the two must refer
        // to the same file.
        intent.setDataAndType(uri, FtpAndZlibUtils.getMIMEType(filename));
        startActivity(intent);
    }

    /**
     * Decodes the URL, takes the text between the first "=" and the next "&", and appends
     * "/contents". For example, "a?id=X&t=1" yields "X/contents". A URL with no "=" throws
     * ArrayIndexOutOfBoundsException, which is caught, and the method returns "".
     */
    private String getImageUrl(String url){
        try{
            String urlStr = java.net.URLDecoder.decode(url , "utf-8");
            String urltemp =   urlStr.split("=")[1].split("&")[0] + "/contents";
            return urltemp;
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }
}
