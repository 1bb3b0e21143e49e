/*
 * Shows a browsable knowledge-base tree. A breadcrumb bar (path_recview) sits above one list
 * (path_listview), and that list switches between a folder adapter and a document adapter
 * depending on which response arrived last. Tapping a folder or a breadcrumb entry sends a
 * document request (event 10055) when the entry's count is above zero, and a subfolder request
 * (event 10056) otherwise. Each request is tagged with a fresh timestamp kept in timestamps, and
 * onRequestSuccess handles only responses whose timestamp is in that set, replacing the matching
 * list and rebinding its adapter. Tapping a document either opens DocDetailActivity or downloads
 * the file on a background thread, which reports back through myHandler.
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
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.bean.KnowldgeDocResponse;
import com.hn.erp.phone.bean.KnowledgeTypeResponse;
import com.hn.erp.phone.bean.RequestKnowledgeBean;
import com.hn.erp.phone.bean.SelectManResponse;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.utils.FileDoadLoadUtils;
import com.hn.erp.phone.utils.FtpAndZlibUtils;
import com.hn.erp.phone.utils.StringUtils;
import com.hn.erp.phone.widgets.AddrRecycleView;
import com.hn.erp.phone.widgets.PullRefreshListView;
import com.hn.erp.phone.widgets.SmartImageView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

// 知识库界面
public class KnowledgeBaseActivity extends BaseTitleActivity implements AddrRecycleView.OnItemClickLitener{
	/**
	 * Issues the asynchronous requests; results come back through onRequestSuccess, onRequestError
	 * and onRequestFailed carrying the event code and timestamp passed here.
	 */
	private MainController controller=new MainController();
	private PullRefreshListView path_listview;
	private AddrRecycleView path_recview;
	/**
	 * Timestamps of every request this screen has sent; a response is handled only if its
	 * timestamp is here. Entries are added but never removed.
	 */
	private Set<Long> timestamps=new HashSet<Long>();
	private List<KnowledgeTypeResponse.KnowledgeTypeBean>list_path_data=new ArrayList<KnowledgeTypeResponse.KnowledgeTypeBean>();
	private List<KnowldgeDocResponse.KnowldgeDocBean>list_doc_data=new ArrayList<KnowldgeDocResponse.KnowldgeDocBean>();
	/**
	 * Breadcrumb entries from the root down to the folder being shown; index 0 is the root entry
	 * built in initData.
	 */
	private List<KnowledgeTypeResponse.KnowledgeTypeBean>list_recview_path_data=new ArrayList<KnowledgeTypeResponse.KnowledgeTypeBean>();
	private PathAdapter pathAdapter=new PathAdapter();
	private DocAdapter docAdapter=new DocAdapter();
	private String man_id="";
	private String FILE_PATH="";
	/**
	 * Set by a document row's click and read by scanFile to choose the MIME type.
	 */
	private String filename="";
	private RequestKnowledgeBean curPathBean=new RequestKnowledgeBean();
	@SuppressLint("HandlerLeak")
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				scanFile();
				break;
			case 1:
				DialogUtil.showShortTimeToast(getApplicationContext(),
						"文件下载失败");
				break;
			case 2:
				DialogUtil.showShortTimeToast(getApplicationContext(),
						"文件太大，请在电脑端查看");
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Opens the downloaded file in whatever app handles the MIME type derived from filename. Above
	 * API 22 the file is exposed as a FileProvider content URI with a read grant; older versions
	 * get a plain file URI.
	 */
	private void scanFile() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri = null;
		if (Build.VERSION.SDK_INT > 22) {
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			uri = FileProvider.getUriForFile(KnowledgeBaseActivity.this,
					"com.hn.erp.phone.provider", new File(
							FtpAndZlibUtils.DOC_FILE_PATH));
		} else {
			uri = Uri.fromFile(new File(FtpAndZlibUtils.DOC_FILE_PATH));
		}
		intent.setDataAndType(uri,FtpAndZlibUtils.getMIMEType(filename));
		startActivityForResult(intent, 10027);
	}
	/**
	 * Returns true only when folder/name resolves, after canonicalisation, to a path strictly
	 * below folder. For example, folder "/s/HN_FILE" with name "a.pdf" gives "/s/HN_FILE/a.pdf",
	 * so true; name "../a.pdf" resolves to "/s/a.pdf", so false. Appending the separator stops a
	 * sibling such as "/s/HN_FILE2" from matching. Any IOException yields false.
	 */
	private static boolean isInsideFolder(String folder, String name) {
		try {
			String base = new File(folder).getCanonicalPath();
			String target = new File(folder, name).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_knowledgebase_layout);
		setActivityTitle("知识库", R.drawable.title_btn_back_selector,R.drawable.search);
		path_listview=(PullRefreshListView)findViewById(R.id.path_listview);
		path_recview=(AddrRecycleView)findViewById(R.id.path_recview);
		path_recview.setOnItemClickLitener(this);

		// Without login info there is no man_id, so no request is sent and the list stays empty.
		if(HNApplication.getLoginInfo()!=null){
			man_id=HNApplication.getLoginInfo().getMan_id();
			initData();
		}
		else{
			DialogUtil.showShortTimeToast(getApplicationContext(), "登录信息错误，请重新登录");
		}
	}
	@Override
	protected void onTitleRightBtnClick() {
		Intent intent=new Intent(this,KnowledgeSearchActivity.class);
		startActivity(intent);
	}
	
	// 初始化数据
	private void initData(){
		showProgressDialog("");
		long timestamp=System.currentTimeMillis();
		timestamps.add(timestamp);
		RequestKnowledgeBean bean=new RequestKnowledgeBean();
		bean.setMan_ID(man_id);
		bean.setParent_ID("0");
		KnowledgeTypeResponse.KnowledgeTypeBean temp=new KnowledgeTypeResponse.KnowledgeTypeBean();
		temp.setMid("0");
		temp.setTypename("知识库");
		temp.setCount("0");
		list_recview_path_data.clear();
		list_recview_path_data.add(temp);
		path_recview.updatePath(list_recview_path_data);
		path_recview.setCurrentShow(list_recview_path_data.size()-1);
		controller.getKnowledgeFolder(10056, bean, timestamp);
	}
	
	@Override
	public void onItemClick(View view, int position, SelectManResponse.SelectManBean category) {
		
	}

	/**
	 * Handles a breadcrumb tap. With a count of zero it reloads that folder's subfolders and cuts
	 * the breadcrumb after the tapped entry: for [root, A, B] with a tap on A, index 1 becomes 2
	 * and subList(0, 2) leaves [root, A]. If indexOf returns -1, the breadcrumb is left unchanged.
	 * The root's count is "0", so tapping it returns to the top level.
	 */
	@Override
	public void onPathItemClick(View view, int position,KnowledgeTypeResponse.KnowledgeTypeBean category) {
		long timestamp=System.currentTimeMillis();
		timestamps.add(timestamp);
		// 打开文件夹
		if(Integer.parseInt(category.getCount())>0){
			showProgressDialog("");
			String mid=category.getMid();
			RequestKnowledgeBean bean=new RequestKnowledgeBean();
			bean.setMID(mid);
			bean.setMan_ID(man_id);
			controller.getKnowledge(10055, bean, timestamp);
		}
		else{
			showProgressDialog("");
			String mid=category.getMid();
			RequestKnowledgeBean bean=new RequestKnowledgeBean();
			bean.setMan_ID(man_id);
			bean.setParent_ID(mid);
			controller.getKnowledgeFolder(10056, bean, timestamp);
			int index=list_recview_path_data.indexOf(category);
			if(index!=-1){
				index=index+1;
				list_recview_path_data=list_recview_path_data.subList(0, index);
				path_recview.updatePath(list_recview_path_data);
				path_recview.setCurrentShow(list_recview_path_data.size()-1);
			}
		}
	}
	
	
	@Override
	public void onLastItemClick(View view) {
		
	}

	@Override
	public void onPathLastItemClick(View view) {
		
	}
	
	@Override
	protected void onRequestSuccess(BridgeTask bridgeTask) {
		// Ignores responses to requests this screen did not send.
		if(timestamps.contains(bridgeTask.getTimestamp())){
			switch (bridgeTask.getEvent()) {
			case 10055:
			  {
				dismissProgressDialog();
				KnowldgeDocResponse response=(KnowldgeDocResponse)bridgeTask.getData();
				if(response!=null){
					// A null or empty data list becomes a new empty list, so getCount never sees
					// null. Setting the adapter on each response switches the shared ListView back
					// to documents.
					list_doc_data=response.getData();
					if(list_doc_data==null||list_doc_data.size()<=0){
						list_doc_data=new ArrayList<KnowldgeDocResponse.KnowldgeDocBean>();
					}
					path_listview.setAdapter(docAdapter);
					docAdapter.notifyDataSetChanged();
				}
			   }
				break;
			case 10056:
			  {
				dismissProgressDialog();
				KnowledgeTypeResponse response=(KnowledgeTypeResponse)bridgeTask.getData();
				if(response!=null){
					// Same null handling as the document case; this response switches the ListView
					// back to folders.
					list_path_data=response.getData();
					if(list_path_data==null||list_path_data.size()<=0){
						list_path_data=new ArrayList<KnowledgeTypeResponse.KnowledgeTypeBean>();
					}
					path_listview.setAdapter(pathAdapter);
					pathAdapter.notifyDataSetChanged();
				}
			  }
				break;
			default:
				break;
			}
		}
		
	}
	@Override
	protected void onRequestError(BridgeTask bridgeTask) {
		if(timestamps.contains(bridgeTask.getTimestamp())){
			switch (bridgeTask.getEvent()) {
			case 10055:
			case 10056:
			 {
				// The base class handles the user-facing error; this method only adds closing the
				// progress dialog for this screen's two events.
				super.onRequestError(bridgeTask);
				dismissProgressDialog();
			 }
				break;
			default:
				break;
			}
		}
	}
	@Override
	protected void onRequestFailed(BridgeTask bridgeTask) {
		if(timestamps.contains(bridgeTask.getTimestamp())){
			switch (bridgeTask.getEvent()) {
			case 10055:
			case 10056:
			 {
				super.onRequestFailed(bridgeTask);
				dismissProgressDialog();
			 }
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Binds the rows of list_doc_data. Each row's icon and click action come from fields parsed
	 * out of the document's URL.
	 */
	class DocAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return list_doc_data.size();
		}
		@Override
		public Object getItem(int position) {
			return list_doc_data.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final KnowldgeDocResponse.KnowldgeDocBean bean=(KnowldgeDocResponse.KnowldgeDocBean)getItem(position);
			HolderItem item;
			// Standard view recycling: a new row gets a fresh holder, which setTag stores at the
			// end; a recycled row reuses its holder.
			if(convertView==null){
				convertView=getLayoutInflater().inflate(R.layout.doc_attach_list_item, parent,false);
				item=new HolderItem(convertView);
			}
			else{
				item=(HolderItem)convertView.getTag();
			}
			item.title_tv.setText(bean.getDocname());
			item.type_img.setImageDrawable(getResources().getDrawable(R.drawable.file));
			// Clearing the listener first means a recycled row whose URL fails to parse below
			// becomes unclickable, instead of keeping the previous document's action.
			convertView.setOnClickListener(null);
			try {
				// The decoded URL is parsed by position. The text before the first "=" is dropped
				// and the rest is split on "&": part 0 is the file path, and parts 2 and 3 give
				// the values after their "=". For "p=/a/b.pdf&n=x&s=5&d=1" this yields filePath
				// "/a/b.pdf", attr2Value "5" and isdoc "1". Fewer than four parts, or a part
				// without "=", throws, and the catch leaves the generic file icon.
				String urlStr = URLDecoder.decode(bean.getUrl(),
					"utf-8");
				String urltemp = urlStr.split("=")[0];
				String[] fileAtrrs = urlStr.replace(urltemp + "=", "").split("&");
				final String filePath = fileAtrrs[0];
				final String filename = bean.getDocname();
				String attr2Value = fileAtrrs[2].split("=")[1];
				final String isdoc = fileAtrrs[3].split("=")[1];
				item.type_img.setImageDrawable(getResources().getDrawable(R.drawable.file));
				// The icon is chosen only by how the path ends, and endsWith is case-sensitive, so
				// "report.DOCX" keeps the generic icon.
				if (!StringUtils.isEmpty(filePath)) {
					if (filePath.endsWith("doc") || filePath.endsWith("docx")) {
						item.type_img.setImageDrawable(getResources().getDrawable(R.drawable.word));
					} else if (filePath.endsWith("ppt") || filePath.endsWith("pptx")) {
						item.type_img.setImageDrawable(getResources().getDrawable(R.drawable.ppt));
					} else if (filePath.endsWith("xls") || filePath.endsWith("xlsx")) {
						item.type_img.setImageDrawable(getResources().getDrawable(R.drawable.excel));
					} else if (filePath.endsWith("pdf")) {
						item.type_img.setImageDrawable(getResources().getDrawable( R.drawable.pdf));
					}
				}
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						KnowledgeBaseActivity.this.filename = filename;
						// isdoc "1" opens the path in DocDetailActivity; any other value downloads
						// the file into the HN_FILE folder on external storage.
						if (isdoc.equals("1")) {
							Intent intent = new Intent(KnowledgeBaseActivity.this,DocDetailActivity.class);
							intent.putExtra("FILEURL", filePath);
							intent.putExtra("FILENAME", filename);
							startActivity(intent);
						} else {
							showProgressDialog("");
							final String fileLocal = Environment.getExternalStorageDirectory().getPath()+ File.separator + "HN_FILE";
							FILE_PATH = fileLocal + File.separator+ filename;
							RxPermissions rxPermissions = new RxPermissions(KnowledgeBaseActivity.this); // where this is an Activity instance
							// The download starts only after write permission is granted; a denial
							// closes the dialog and shows a toast.
							rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
								@Override
								public void accept(Boolean aBoolean) throws Exception {
									if(aBoolean){
										// The download runs off the main thread and sends its
										// result through myHandler, which opens the file when the
										// result is 0.
										new Thread(new Runnable() {
											@Override
											public void run() {
												try {
													int result = isInsideFolder(fileLocal, filename)
															? FileDoadLoadUtils.downLoadFromUrl(
															filePath, filename,
															fileLocal)
															: 1;
													Message msg = new Message();
													msg.what = result;
													myHandler.sendMessage(msg);
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										}).start();
									}
									else{
										dismissProgressDialog();
										DialogUtil.showShortTimeToast(KnowledgeBaseActivity.this,"读写文件被拒绝");
									}
								}
							});
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			convertView.setTag(item);
			return convertView;
		}
		
		private class HolderItem{
			private TextView title_tv;
			private SmartImageView type_img;
			public HolderItem(View view) {
				title_tv=(TextView)view.findViewById(R.id.title_tv);
				type_img=(SmartImageView)view.findViewById(R.id.type_img);
			}
		}
	}
	
	/**
	 * Binds the rows of list_path_data as folders. A tap loads the folder's contents and also
	 * appends a copy of the folder to the breadcrumb.
	 */
	class PathAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return list_path_data.size();
		}
		@Override
		public Object getItem(int position) {
			return list_path_data.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final KnowledgeTypeResponse.KnowledgeTypeBean bean=(KnowledgeTypeResponse.KnowledgeTypeBean)getItem(position);
			HolderItem item;
			if(convertView==null){
				convertView=getLayoutInflater().inflate(R.layout.doc_attach_list_item, parent,false);
				item=new HolderItem(convertView);
			}
			else{
				item=(HolderItem)convertView.getTag();
			}
			item.type_img.setImageDrawable(getResources().getDrawable(R.drawable.folder));
			item.title_tv.setText(bean.getTypename());
			try {
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						long timestamp=System.currentTimeMillis();
						timestamps.add(timestamp);
						// 打开文件夹
						if(Integer.parseInt(bean.getCount())>0){
							showProgressDialog("");
							String mid=bean.getMid();
							RequestKnowledgeBean bean1=new RequestKnowledgeBean();
							bean1.setMID(mid);
							bean1.setMan_ID(man_id);
							controller.getKnowledge(10055, bean1, timestamp);
						}
						else{
							showProgressDialog("");
							String mid=bean.getMid();
							RequestKnowledgeBean bean1=new RequestKnowledgeBean();
							bean1.setMan_ID(man_id);
							bean1.setParent_ID(mid);
							controller.getKnowledgeFolder(10056, bean1, timestamp);
						}
						
						// Unlike a breadcrumb tap, this append happens in both branches, so
						// opening a folder's documents also adds the folder to the path.
						KnowledgeTypeResponse.KnowledgeTypeBean temp=new KnowledgeTypeResponse.KnowledgeTypeBean();
						temp.setMid(bean.getMid());
						temp.setTypename(bean.getTypename());
						temp.setCount(bean.getCount());
						list_recview_path_data.add(temp);
						path_recview.updatePath(list_recview_path_data);
						path_recview.setCurrentShow(list_recview_path_data.size()-1);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			convertView.setTag(item);
			return convertView;
		}
		private class HolderItem{
			private TextView title_tv;
			private SmartImageView type_img;
			public HolderItem(View view) {
				title_tv=(TextView)view.findViewById(R.id.title_tv);
				type_img=(SmartImageView)view.findViewById(R.id.type_img);
			}
		}
	}
}
