/*
 * Displays a list of document attachments passed in as a serialized list and lets the user open
 * each one. Each row's URL is decoded and split into a file path, a file name, a type and an isdoc
 * flag. An isdoc value of "1" opens the path in DocDetailActivity's web viewer. Any other value
 * asks for storage permission, downloads the file on a worker thread, and posts the result code to
 * myHandler. On success, myHandler hands the file to an external viewer app through scanFile. The
 * filename field is shared by the adapter, the handler and scanFile, so the last value written
 * decides the MIME type used to open the file.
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
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hn.erp.phone.base.BaseTitleActivity;
import com.hn.erp.phone.bean.DocAttachResponse;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.utils.FileDoadLoadUtils;
import com.hn.erp.phone.utils.FtpAndZlibUtils;
import com.hn.erp.phone.utils.StringUtils;
import com.hn.erp.phone.widgets.PullRefreshListView;
import com.hn.erp.phone.widgets.SmartImageView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;

public class DocAttachListActivity extends BaseTitleActivity
{
    /**
     * Backing list for the adapter; onCreate replaces it with the intent's list, and the adapter
     * reads the field on every call, so a reassignment followed by notifyDataSetChanged is enough
     * to show the new data.
     */
    private ArrayList<DocAttachResponse.DocAttachBean> attach_list = new ArrayList<>();

    private PullRefreshListView list_listview;
    private ListAdapter adapter = new ListAdapter();

    class ListAdapter extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            return attach_list.size();
        }

        @Override
        public Object getItem(int i)
        {
            return attach_list.get(i);
        }

        @Override
        public long getItemId(int i)
        {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup)
        {

            final DocAttachResponse.DocAttachBean bean = (DocAttachResponse.DocAttachBean) getItem(i);

            HolderItem item;
            // Recycled rows carry their HolderItem as the view tag, which is set at the end of
            // getView, so only newly inflated rows need findViewById.
            if (view == null)
            {
                view = getLayoutInflater().inflate(R.layout.doc_attach_list_item, viewGroup, false);
                item = new HolderItem(view);
            }
            else
            {
                item = (HolderItem) view.getTag();
            }

            item.title_tv.setText(bean.getFilename());
            item.type_img.setImageDrawable(getResources().getDrawable(R.drawable.file));
            // A recycled row may still hold the previous item's click listener; clearing it means
            // a row whose URL fails to parse is not clickable.
            view.setOnClickListener(null);
            try
            {
                // Example: decoded "view?path=/f/r.pdf&fn=r.pdf&ft=pdf&isdoc=1" loses everything
                // up to the first "=", leaving "/f/r.pdf&fn=r.pdf&ft=pdf&isdoc=1". Splitting on
                // "&" gives the path "/f/r.pdf", the name "r.pdf", the type "pdf" and the isdoc
                // value "1". Fewer than four pieces throws an index exception, which is caught
                // below.
                String sTemp = URLDecoder.decode(bean.getUrl(), "utf-8");

                String urlTemp = sTemp.split("=")[0];
                String urlTemp2 = sTemp.replace(urlTemp + "=", "");

                String[] temp = urlTemp2.split("&");
                final String filePath = temp[0];
                // Only the last path component of the name is kept, so the save path built later
                // cannot point outside the save directory.
                final String itemFilename = baseFileName(temp[1].split("=")[1]);
                // The shared field is overwritten on every bind, so the click handler sets it
                // again to the clicked row's own name.
                filename = itemFilename;
                String filetype = temp[2].split("=")[1];
                final String isdoc = temp[3].split("=")[1];


                item.type_img.setImageDrawable(getResources().getDrawable(R.drawable.file));
                //设置文件类型
                if (!StringUtils.isEmpty(filePath))
                {
                    // The suffix test is case-sensitive and uses the path rather than the name;
                    // any other suffix keeps the generic file icon set just above.
                    if (filePath.endsWith("doc") || filePath.endsWith("docx"))
                    {
                        item.type_img.setImageDrawable(getResources().getDrawable(R.drawable.word));
                    }
                    else if (filePath.endsWith("ppt") || filePath.endsWith("pptx"))
                    {
                        item.type_img.setImageDrawable(getResources().getDrawable(R.drawable.ppt));
                    }
                    else if (filePath.endsWith("xls") || filePath.endsWith("xlsx"))
                    {
                        item.type_img.setImageDrawable(getResources().getDrawable(R.drawable.excel));
                    }
                    else if (filePath.endsWith("pdf"))
                    {
                        item.type_img.setImageDrawable(getResources().getDrawable(R.drawable.pdf));
                    }
                }

                view.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // Documents flagged "1" are opened online from their path, with no
                        // download.
                        if (isdoc.equals("1"))
                        {
                            Intent intent3 = new Intent(DocAttachListActivity.this, DocDetailActivity.class);
                            intent3.putExtra("FILEURL", filePath);
                            intent3.putExtra("FILENAME", bean.getFilename());
                            startActivity(intent3);
                        }
                        else
                        {
                            //下载文档
                            showProgressDialog("");
                            // Set again here because later row binds may have overwritten the
                            // field since this row was drawn.
                            filename = itemFilename;
                            final String saveDir = Environment.getExternalStorageDirectory().getPath() + File.separator + "HN_FILE";
                            FILE_PATH = saveDir + File.separator + filename;
                            //运行时权限处理
                            RxPermissions rxPermissions = new RxPermissions(DocAttachListActivity.this);
                            // The download writes to external storage, so the file is fetched only
                            // after WRITE_EXTERNAL_STORAGE is granted; a refusal closes the
                            // progress dialog and shows a denial toast.
                            rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>()
                            {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception
                                {
                                    if (aBoolean)
                                    {
                                        // The network download must not run on the main thread;
                                        // its result returns through myHandler instead of touching
                                        // views here.
                                        new Thread(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                try
                                                {
                                                    int isFinished = FileDoadLoadUtils.downLoadFromUrl(filePath, itemFilename, saveDir);
                                                    Message msg = new Message();
                                                    msg.obj = itemFilename;
                                                    // The download's return code becomes the message's
                                                    // what value, which myHandler maps as 0 success, 1
                                                    // failure and 2 too large.
                                                    msg.what = isFinished;
                                                    myHandler.sendMessage(msg);
                                                }
                                                catch (Exception e)
                                                {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }).start();
                                    }
                                    else
                                    {
                                        dismissProgressDialog();
                                        DialogUtil.showShortTimeToast(DocAttachListActivity.this, "读写文件被拒绝");
                                    }
                                }
                            });
                        }
                    }
                });

            }
            catch (Exception ex)
            {
                // When parsing fails, the row keeps its title and generic icon and has no click
                // action.
                ex.printStackTrace();
            }

            // The holder is tagged after the try block, so a row is reusable even if parsing
            // failed.
            view.setTag(item);

            return view;
        }

        private class HolderItem
        {
            TextView title_tv;
            SmartImageView type_img;

            public HolderItem(View view)
            {
                title_tv = (TextView) view.findViewById(R.id.title_tv);
                type_img = (SmartImageView) view.findViewById(R.id.type_img);
            }
        }
    }

    /**
     * Created on the main thread, so messages sent from the download thread are handled on the UI
     * thread, where dialogs and toasts are allowed.
     */
    @SuppressLint("HandlerLeak")
    private Handler myHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            dismissProgressDialog();
            switch (msg.what)
            {
                case 0:
                {
                    // The name travels in msg.obj because the shared field may have changed during
                    // the download; scanFile reads the field to choose the MIME type.
                    filename = (String) msg.obj;
                    scanFile();
                    break;
                }
                case 1:
                {
                    DialogUtil.showShortTimeToast(getApplicationContext(), "文件下载失败");
                    break;
                }
                case 2:
                {
                    DialogUtil.showShortTimeToast(getApplicationContext(), "文件太大，请在电脑端查看");
                    break;
                }
            }
        }
    };

    private String FILE_PATH = "";

    /**
     * Strips directory parts, so "../x/a.pdf" becomes "a.pdf"; "." and ".." become the empty
     * string.
     */
    private static String baseFileName(String name)
    {
        String base = new File(name).getName();
        if (base.equals(".") || base.equals(".."))
        {
            return "";
        }
        return base;
    }

    /**
     * Opens a downloaded file in whichever installed app handles ACTION_VIEW for its MIME type.
     */
    private void scanFile()
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);

        //设置intent的category为DEFAULT
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        // Above API 22, the file is shared as a FileProvider content URI with a read grant; the
        // authority must match a provider declared in the manifest. Older versions pass a plain
        // file URI.
        if (Build.VERSION.SDK_INT > 22)
        {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(DocAttachListActivity.this, "com.hn.erp.phone.provider", new File(FtpAndZlibUtils.DOC_FILE_PATH));
        }
        else
        {
            uri = Uri.fromFile(new File(FtpAndZlibUtils.DOC_FILE_PATH));
        }

        // The MIME type comes from the filename field, which myHandler sets just before this call.
        intent.setDataAndType(uri, FtpAndZlibUtils.getMIMEType(filename));
        startActivityForResult(intent, 10027);
    }

    private DocAttachResponse response;

    private String filename = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.listview_layout);

        setActivityTitle("公文附件", R.drawable.title_btn_back_selector);

        list_listview = (PullRefreshListView) findViewById(R.id.list_listview);
        list_listview.setAdapter(adapter);
        Intent intent = getIntent();
        if (intent != null)
        {
            // Reads the list under the "DATA" key, the same key DocDetailActivity uses when it
            // starts this screen.
            attach_list = (ArrayList<DocAttachResponse.DocAttachBean>) intent.getSerializableExtra("DATA");
            adapter.notifyDataSetChanged();
        }
        else
        {
            DialogUtil.showShortTimeToast(getApplicationContext(), "数据出错");
        }
    }
}
