/*
 * Lets the logged-in user pick an area and project, then browse that project's contract types as a
 * three-level tree and open the matching contract list. On creation it requests the user's areas
 * and projects (event 10093). That reply fills the area and project pickers and requests the first
 * project's contract types (event 10094), and the same request runs again whenever a picker choice
 * is confirmed. The contract-type reply is split into level-1 types, shown as radio rows, and two
 * maps from each type to its children, which feed a grouped RecyclerView for the checked level-1
 * type. Tapping a third-level type, submitting a search, or pressing the unconfirmed or confirmed
 * button starts ProContractListActivity with the current area, project and picker lists as extras.
 * Each request records its timestamp, and the reply callbacks act only on timestamps recorded
 * here.
 */
package com.hn.erp.phone.outputvalue;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager;
import com.hn.erp.phone.HNApplication;
import com.hn.erp.phone.R;
import com.hn.erp.phone.base.BaseTitleActivity;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.bean.ContractBean;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.outputvalue.adapter.GroupedListAdapter;
import com.hn.erp.phone.outputvalue.bean.ContractTypeResponse;
import com.hn.erp.phone.outputvalue.bean.GroupModel;
import com.hn.erp.phone.outputvalue.bean.PowerManAndProjectResponse;
import com.hn.erp.phone.outputvalue.bean.PowerManAndProjectResponse.PowerManAndProjectBean;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.utils.StringUtils;
import com.hn.erp.phone.wheelview.OptionsPickerView;
import com.hn.erp.phone.widgets.AddrRecycleView;
import com.hn.erp.phone.widgets.PickerScrollView.Pickers;
import com.hn.erp.phone.widgets.PullRefreshListView;
import com.hn.erp.phone.widgets.SmartImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProContractTypeSearchActivity extends BaseTitleActivity implements
		View.OnClickListener {

	private LinearLayout select_city_contract_layout, city_layout,
			project_layout, search_simple_layout;
	private LinearLayout list_contract_layout, type_contract_layout,
			top_info_layout;
	private TextView city_tv, project_tv;
	private EditText contract_search_et;
	private RecyclerView contract_list_rv;
	private PullRefreshListView contract_listview, type_contract_listview;
	private SmartImageView search_img;
	private Button unconfirm_contract_btn, confirmed_contract_btn;
	/**
	 * Filled by nothing in this class; the screen's data lives in the contract_level_* collections
	 * below.
	 */
	private List<ContractBean> contract_list = new ArrayList<ContractBean>();
	private AddrRecycleView con_path_recview;

	/**
	 * One picker instance serves both the area and the project choice; the selected field tells
	 * its callback which list the chosen index refers to.
	 */
	private OptionsPickerView IDPickerView;
	private TypeContractListAdapter typeContractListAdapter = new TypeContractListAdapter();
	private int year, month;
	/**
	 * Index into contract_level_1 of the radio row drawn as checked; reset to 0 each time a new
	 * contract-type tree is built.
	 */
	private int selected_position = 0;
	private MainController controller = new MainController();
	private SELECTED_NOW selected;
	/**
	 * area_id and project_id hold the current picker choice and go out with every launch and
	 * contract-type request. path_1_name is the name of the checked level-1 type, sent as
	 * PATH_1_NAME.
	 */
	private String project_id, area_id, path_1_name, projectType;
	/**
	 * Timestamps of every request sent from this screen; the onRequest* callbacks ignore any
	 * BridgeTask whose timestamp is not in this set.
	 */
	private Set<Long> timestamps = new HashSet<Long>();
	/**
	 * Area and project pickers, deduplicated by show id. Both lists are also passed whole to
	 * ProContractListActivity as CITY_LIST and PRO_LIST.
	 */
	private ArrayList<Pickers> area_list = new ArrayList<Pickers>(),
			project_list = new ArrayList<Pickers>();
	/**
	 * Area id to the projects of that area, built once from the 10093 reply and used as the source
	 * list for the project picker.
	 */
	private HashMap<String, List<Pickers>> project_hash = new HashMap<String, List<Pickers>>();
	/**
	 * Each level-1 type mapped to its direct children, found by matching a child's parid to the
	 * parent's mid.
	 */
	private HashMap<ContractTypeResponse.ContractBean, List<ContractTypeResponse.ContractBean>> contract_level_1_hash = new HashMap<ContractTypeResponse.ContractBean, List<ContractTypeResponse.ContractBean>>();
	/**
	 * Each second-level type mapped to its own children; GroupModel.getGroups reads it to fill the
	 * groups shown for one level-1 type.
	 */
	private HashMap<ContractTypeResponse.ContractBean, List<ContractTypeResponse.ContractBean>> contract_level_2_hash = new HashMap<ContractTypeResponse.ContractBean, List<ContractTypeResponse.ContractBean>>();
	/**
	 * Types with ilevel 1, in reply order; backs the radio list, so positions in it match adapter
	 * positions.
	 */
	private List<ContractTypeResponse.ContractBean> contract_level_1 = new ArrayList<ContractTypeResponse.ContractBean>();

	/**
	 * Set just before the picker is shown so the shared select callback knows whether options1
	 * indexes area_list or the current area's project list.
	 */
	private enum SELECTED_NOW {
		AREA, PROJECT;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contracttype_search_layout);
		setActivityTitle("", R.drawable.title_btn_back_selector);
		con_path_recview = (AddrRecycleView) findViewById(R.id.con_path_recview);
		con_path_recview.setVisibility(View.GONE);
		Calendar time = Calendar.getInstance();
		year = time.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so 1 is added to store a month from 1 to 12.
		month = time.get(Calendar.MONTH) + 1;

		select_city_contract_layout = (LinearLayout) findViewById(R.id.select_city_contract_layout);
		select_city_contract_layout.setVisibility(View.VISIBLE);

		top_info_layout = (LinearLayout) findViewById(R.id.top_info_layout);
		top_info_layout.setVisibility(View.VISIBLE);

		list_contract_layout = (LinearLayout) findViewById(R.id.list_contract_layout);
		type_contract_layout = (LinearLayout) findViewById(R.id.type_contract_layout);

		// The screen starts in type-browsing mode: the type layout is shown and the plain list
		// layout is hidden.
		list_contract_layout.setVisibility(View.GONE);
		type_contract_layout.setVisibility(View.VISIBLE);

		contract_list_rv = (RecyclerView) findViewById(R.id.contract_list_rv);

		search_img = (SmartImageView) findViewById(R.id.search_img);
		search_img.setVisibility(View.GONE);
		search_img.setOnClickListener(this);

		city_layout = (LinearLayout) findViewById(R.id.city_layout);
		project_layout = (LinearLayout) findViewById(R.id.project_layout);
		city_layout.setOnClickListener(this);
		project_layout.setOnClickListener(this);

		city_tv = (TextView) findViewById(R.id.city_tv);
		project_tv = (TextView) findViewById(R.id.project_tv);

		contract_search_et = (EditText) findViewById(R.id.contract_search_et);
		contract_search_et.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Acts only on the ENTER key-down, so the matching key-up does not start a second
				// search.
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_ENTER) {
					String search_content = contract_search_et.getText()
							.toString();
					// An empty query shows a toast and starts nothing.
					if (StringUtils.isEmpty(search_content)) {
						DialogUtil.showLongTimeToast(getApplicationContext(),
								"请输入搜索内容");
						return false;
					}

					// A free-text search goes out with type id 0, ISEARCH set and the query as
					// SEARCH_CONTENT, plus the current area, project and level-1 name.
					startActivity(new Intent(
							ProContractTypeSearchActivity.this,
							ProContractListActivity.class)
							.putExtra(
									"TYPE_ID",
									0)
							.putExtra(
									"PRO_ID",
									project_id)
							.putExtra(
									"SEARCH_TYPE",
									0)
							.putExtra(
									"AREA_ID",
									area_id)
							.putExtra(
									"CITY_NAME",
									city_tv.getText().toString())
							.putExtra(
									"PRO_NAME",
									project_tv.getText().toString())
							.putParcelableArrayListExtra(
									"CITY_LIST",
									area_list)
							.putParcelableArrayListExtra(
									"PRO_LIST",
									project_list)
							.putExtra("ISEARCH", true)
							.putExtra(
									"SEARCH_CONTENT",
									search_content)
							.putExtra("PATH_1_NAME",
									path_1_name).putExtra("PRO_TYPE", projectType));
					hideInputMethod();
				}
				// Returning false on every path leaves the key event to the EditText's own
				// handling as well.
				return false;
			}
		});

		// Built before any data arrives; its lists are supplied later by setPicker in onClick.
		initIDPickerView();

		type_contract_listview = (PullRefreshListView) findViewById(R.id.type_contract_listview);
		type_contract_listview.setAdapter(typeContractListAdapter);

		search_simple_layout = (LinearLayout) findViewById(R.id.search_simple_layout);
		unconfirm_contract_btn = (Button) findViewById(R.id.unconfirm_contract_btn);
		confirmed_contract_btn = (Button) findViewById(R.id.confirmed_contract_btn);
		search_simple_layout.setOnClickListener(this);
		unconfirm_contract_btn.setOnClickListener(this);
		confirmed_contract_btn.setOnClickListener(this);

		// The first request of the screen: areas and projects for the logged-in man id. Its reply
		// drives everything else through onRequestSuccess.
		long timestamp = System.currentTimeMillis();
		timestamps.add(timestamp);
		controller.getPowerManAndProject(10093,
				HNApplication.getLoginInfo().getMan_id(), timestamp);
	}

	/**
	 * Draws one radio row per level-1 type. It reads contract_level_1 directly, so callers must
	 * call notifyDataSetChanged after changing that list.
	 */
	class TypeContractListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return contract_level_1.size();
		}

		@Override
		public Object getItem(int position) {
			return contract_level_1.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ContractTypeResponse.ContractBean bean = (ContractTypeResponse.ContractBean) getItem(position);
			HolderItem item;
			// A new row gets a new holder; a recycled row reuses the holder stored in its tag by
			// the setTag call below.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.type_contract_list_item, parent, false);
				item = new HolderItem(convertView);
			} else {
				item = (HolderItem) convertView.getTag();
			}

			// Checked state comes only from selected_position, so a recycled row never keeps the
			// checked state of its previous item.
			if (selected_position == position) {
				item.type_contract_name_radio.setChecked(true);
			} else {
				item.type_contract_name_radio.setChecked(false);
			}

			item.type_contract_name_radio.setText(bean.getTypename());

			// A new listener is set on each bind, so the row's own position and bean are captured,
			// not those of the item the view last showed.
			item.type_contract_name_radio
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							selected_position = position;
							path_1_name = bean.getTypename();
							// Redraws every row so only the newly tapped radio shows as checked.
							typeContractListAdapter.notifyDataSetChanged();
							List<ContractTypeResponse.ContractBean> list = contract_level_1_hash
									.get(contract_level_1.get(position));
							if (list != null && list.size() > 0) {
								int po = 0;
								// Only logs the child names with a running counter; it has no
								// effect on the screen.
								for (ContractTypeResponse.ContractBean level : list) {
									Log.i("二级目录=======" + po, level.getTypename());
									po++;
								}
								initContractListView(list);
							} else {
								DialogUtil.showLongTimeToast(
										getApplicationContext(), "没有二级合同目录");
							}

						}
					});
			convertView.setTag(item);
			return convertView;
		}

		private class HolderItem {
			RadioButton type_contract_name_radio;

			public HolderItem(View view) {
				type_contract_name_radio = (RadioButton) view
						.findViewById(R.id.type_contract_name_radio);
			}

		}

	}

	/**
	 * Replaces the RecyclerView's adapter with a new one built from the given second-level types,
	 * so each call drops the previous groups. Groups are made by GroupModel.getGroups from list
	 * and contract_level_2_hash, one per entry of list.
	 */
	private void initContractListView(
			final List<ContractTypeResponse.ContractBean> list) {

		GroupedListAdapter adapter = new GroupedListAdapter(this,
				GroupModel.getGroups(list, contract_level_2_hash));

		adapter.setOnHeaderClickListener(new GroupedRecyclerViewAdapter.OnHeaderClickListener() {
			@Override
			public void onHeaderClick(
					GroupedRecyclerViewAdapter adapter,
					BaseViewHolder holder,
					int groupPosition) {

			}
		});

		adapter.setOnFooterClickListener(new GroupedRecyclerViewAdapter.OnFooterClickListener() {
			@Override
			public void onFooterClick(
					GroupedRecyclerViewAdapter adapter,
					BaseViewHolder holder, int groupPosition) {

			}
		});

		adapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {

			@Override
			public void onChildClick(
					GroupedRecyclerViewAdapter adapter,
					BaseViewHolder holder, final int groupPosition,
					final int childPosition) {

				// Groups were built from the same list in the same order, so groupPosition indexes
				// list directly. The 暂无相关合同 row of a type without contract types opens nothing.
				List<ContractTypeResponse.ContractBean> childs = contract_level_2_hash.get(list.get(groupPosition));
				// A type without children in contract_level_2_hash has no child to open, so the
				// click ends here.
				if (childs == null || childs.isEmpty()) {
					return;
				}
				final int typeid = childs.get(childPosition).getTypeid();
				final String name = childs.get(childPosition).getTypename();
				// Opens the contract list filtered by the tapped type's id, with its name as
				// CON_NAME and the current level-1 name as PATH_1_NAME.
				startActivity(new Intent(ProContractTypeSearchActivity.this,
						ProContractListActivity.class)
						.putExtra(
								"TYPE_ID",
								typeid)
						.putExtra(
								"PRO_ID",
								project_id)
						.putExtra(
								"SEARCH_TYPE",
								0)
						.putExtra(
								"AREA_ID",
								area_id)
						.putExtra(
								"CITY_NAME",
								city_tv.getText().toString())
						.putExtra(
								"PRO_NAME",
								project_tv.getText().toString())
						.putParcelableArrayListExtra(
								"CITY_LIST",
								area_list)
						.putParcelableArrayListExtra(
								"PRO_LIST",
								project_list)
						.putExtra(
								"PATH_1_NAME",
								path_1_name)
						.putExtra(
								"CON_NAME", name).putExtra(
								"PRO_TYPE", projectType));

			}
		});

		contract_list_rv.setAdapter(adapter);

		// A span count of 1 lays the groups out as a single column.
		GroupedGridLayoutManager gridLayoutManager = new GroupedGridLayoutManager(
				this, 1, adapter);
		contract_list_rv.setLayoutManager(gridLayoutManager);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_img:
			startActivity(new Intent(this, MultiSearchContractActivity.class));
			break;
		case R.id.city_layout:
			// selected is set before show, so the picker's select callback reads these indexes
			// against area_list.
			IDPickerView.setPicker(area_list);
			selected = SELECTED_NOW.AREA;
			IDPickerView.show();
			break;
		case R.id.project_layout:
			// Only projects of the current area are offered. Before the 10093 reply area_id is
			// null and no list has been built for it.
			IDPickerView.setPicker(project_hash.get(area_id));
			selected = SELECTED_NOW.PROJECT;
			IDPickerView.show();
			break;
		// The unconfirmed and confirmed buttons send the same extras and differ only in setting
		// UN_CONFIRM or CONFIRMED to true.
		case R.id.unconfirm_contract_btn:
			startActivity(new Intent(ProContractTypeSearchActivity.this,
					ProContractListActivity.class)
					.putExtra(
							"TYPE_ID",
							0)
					.putExtra(
							"PRO_ID",
							project_id)
					.putExtra(
							"SEARCH_TYPE",
							0)
					.putExtra(
							"AREA_ID",
							area_id)
					.putExtra(
							"CITY_NAME",
							city_tv.getText().toString())
					.putExtra(
							"PRO_NAME",
							project_tv.getText().toString())
					.putParcelableArrayListExtra(
							"CITY_LIST",
							area_list)
					.putParcelableArrayListExtra(
							"PRO_LIST",
							project_list)
					.putExtra(
							"UN_CONFIRM", true).putExtra(
							"PATH_1_NAME",
							path_1_name).putExtra("PRO_TYPE", projectType));
			break;
		case R.id.confirmed_contract_btn:
			startActivity(new Intent(ProContractTypeSearchActivity.this,
					ProContractListActivity.class)
					.putExtra(
							"TYPE_ID",
							0)
					.putExtra(
							"PRO_ID",
							project_id)
					.putExtra(
							"SEARCH_TYPE",
							0)
					.putExtra(
							"AREA_ID",
							area_id)
					.putExtra(
							"CITY_NAME",
							city_tv.getText().toString())
					.putExtra(
							"PRO_NAME",
							project_tv.getText().toString())
					.putParcelableArrayListExtra(
							"CITY_LIST",
							area_list)
					.putParcelableArrayListExtra(
							"PRO_LIST",
							project_list)
					.putExtra(
							"CONFIRMED", true).putExtra(
							"PATH_1_NAME",
							path_1_name).putExtra("PRO_TYPE", projectType));
			break;
		default:
			break;
		}
	}

	private void initIDPickerView() {

		IDPickerView = new OptionsPickerView.Builder(this,
				new OptionsPickerView.OnOptionsSelectListener() {
					@Override
					public void onOptionsSelect(int options1, int options2,
							int options3, View v) {
						// 返回的分别是三个级别的选中位置
						switch (selected) {
						case AREA:
							city_tv.setText(area_list.get(options1)
									.getShowConetnt());
							// Changing the area moves the project to the first project of that
							// area when one is listed. If the area has no entry in project_hash,
							// the project text, id and type stay unchanged.
							area_id = area_list.get(options1).getShowId();
							if (project_hash.get(area_id) != null) {
								if (project_hash.get(area_id).get(0) != null) {
									project_tv.setText(project_hash.get(area_id).get(0)
											.getShowConetnt());
									project_id = project_hash.get(area_id).get(0)
											.getShowId();
									projectType = project_hash.get(area_id).get(0).getProjectType();
								}
							}
							break;

						// The area is not changed here; options1 indexes
						// project_hash.get(area_id), the same list onClick gave the picker.
						case PROJECT:
							project_tv.setText(project_hash.get(area_id)
									.get(options1).getShowConetnt());
							project_id = project_hash.get(area_id)
									.get(options1).getShowId();
							projectType = project_hash.get(area_id)
									.get(options1).getProjectType();
							break;

						default:
							break;
						}

						// Either choice reloads the contract-type tree for the now-current
						// project_id, so the tree always matches the project shown.
						long timestamp = System.currentTimeMillis();
						timestamps.add(timestamp);
						showProgressDialog("");
						controller.getContractTypeList(
								10094,
								project_id, HNApplication.getLoginInfo()
										.getMan_id(), timestamp);

					}
				}).setTitleText("").setContentTextSize(20)
				.setDividerColor(R.color.theme_color).setSelectOptions(0, 1)
				.setBgColor(Color.WHITE)
				.setTitleBgColor(R.color.main_bg)
				.setTitleColor(Color.LTGRAY)
				.setCancelColor(R.color.white)
				.setSubmitColor(R.color.white)
				.setTextColorCenter(Color.LTGRAY)
				.isCenterLabel(true).setLabels("", "", "").build();
	}

	/**
	 * Linear scan comparing show ids only; names and other fields are ignored. The cost grows with
	 * the list, so deduplicating n beans takes up to n squared comparisons.
	 */
	private boolean isRepeat(List<Pickers> list, Pickers bean) {
		boolean repeat = false;
		for (Pickers pickers : list) {
			if (pickers.getShowId().equals(bean.getShowId())) {
				repeat = true;
				break;
			}
		}
		return repeat;
	}

	/**
	 * Turns the flat area/project rows of the 10093 reply into deduplicated area and project
	 * pickers and the area-to-projects map. It then selects the first area and project and
	 * requests their contract types. Example: rows (A1,P1), (A1,P2), (A2,P3) give areas [A1,A2],
	 * projects [P1,P2,P3], and project_hash A1 to [P1,P2], A2 to [P3].
	 */
	private void initAreaAndProjectList(
			List<PowerManAndProjectBean> list) {

		for (PowerManAndProjectBean bean : list) {
			Pickers area_picker = new Pickers(bean.getArea_id(),
					bean.getArea_name()), project_picker = new Pickers(
					bean.getProject_id(), bean.getProject_name(),
					bean.getArea_id());
			// The project type goes onto the picker so a later project choice can restore
			// projectType from it.
			project_picker.setProjectType(bean.getProjecttype());
			if (!isRepeat(area_list, area_picker)) {
				area_list.add(area_picker);
			}

			// Projects are deduplicated by project id alone, so a project id that appears under
			// two areas is kept only with the first area it came with.
			if (!isRepeat(project_list, project_picker)) {
				project_list.add(project_picker);
			}

		}

		// Starts projectType from the first project, in line with the first project being
		// preselected below.
		projectType = project_list.get(0).getProjectType();

		for (Pickers area_bean : area_list) {

			List<Pickers> temp_project_list = new ArrayList<Pickers>();
			for (Pickers bean : project_list) {
				// A project joins an area's list when its key equals the area's show id. Areas are
				// walked in list order, so each list keeps the reply's project order.
				if (area_bean.getShowId().equals(bean.getKey())) {
					temp_project_list.add(bean);
				}
			}
			project_hash.put(area_bean.getShowId(), temp_project_list);
		}

		if (area_list.size() == 0) {
			DialogUtil
					.showLongTimeToast(getApplicationContext(), "暂无相关区域");
		} else {
			if (project_list.size() == 0) {
				DialogUtil.showLongTimeToast(getApplicationContext(), "暂无相关项目合同");
			} else {
				// The first area and the first overall project become the starting selection. The
				// first project always belongs to the first area, because both lists keep the
				// order in which rows first appear.
				city_tv.setText(area_list.get(0).getShowConetnt());
				project_tv.setText(project_list.get(0).getShowConetnt());
				area_id = area_list.get(0).getShowId();
				project_id = project_list.get(0).getShowId();

				long timestamp = System.currentTimeMillis();
				timestamps.add(timestamp);
				showProgressDialog("");
				controller.getContractTypeList(
						10094,
						project_id, HNApplication.getLoginInfo().getMan_id(),
						timestamp);
			}

		}

		// Makes the area-to-project map available through the application object; this runs even
		// when no area or project was found.
		HNApplication.getInstance().setProject_hash(project_hash);
	}

	private boolean isLevelRepeat(int level,
			List<ContractTypeResponse.ContractBean> list, int type) {
		boolean bool = false;
		for (ContractTypeResponse.ContractBean bean : list) {
			switch (type) {
			case 1:
				if (bean.getIlevel() == level) {
					bool = true;
				}
				break;

			case 2:
				if (bean.getTypeid() == level) {
					bool = true;
				}
				break;
			default:
				break;
			}

		}
		return bool;
	}
	
	private void init_0_contractList() {
		contract_level_1_hash.clear();
		contract_level_2_hash.clear();
		contract_level_1.clear();
		initContractListView(null);
	}

	/**
	 * Rebuilds the three-level contract-type tree from a flat reply, refreshes the radio list and
	 * shows the groups of the first level-1 type. Example: T (ilevel 1, mid a), U (parid a, mid
	 * b), V (parid b) give contract_level_1 [T], contract_level_1_hash T to [U], and
	 * contract_level_2_hash U to [V].
	 */
	private void initContractList(
			final List<ContractTypeResponse.ContractBean> list) {

		// All three structures are cleared first, so a reply with no types leaves an empty tree
		// instead of the previous project's tree.
		contract_level_1_hash.clear();
		contract_level_2_hash.clear();
		contract_level_1.clear();

		List<ContractTypeResponse.ContractBean> contractBeanList = new ArrayList<ContractTypeResponse.ContractBean>();
		// A null list is replaced by an empty one, so the loops below simply run zero times.
		if (list != null) {
			contractBeanList = list;
		}

		// Level-1 beans are removed from the given list through the iterator while scanning. This
		// changes the caller's list, and the child searches below then scan only beans of other
		// levels.
		Iterator<ContractTypeResponse.ContractBean> iter = contractBeanList.iterator();
		while (iter.hasNext()) {
			ContractTypeResponse.ContractBean bean = iter.next();
			if (bean.getIlevel() == 1) {
				contract_level_1.add(bean);
				iter.remove();
			}
		}

		for (ContractTypeResponse.ContractBean bean : contract_level_1) {
			List<ContractTypeResponse.ContractBean> temp_list = new ArrayList<ContractTypeResponse.ContractBean>();
			for (ContractTypeResponse.ContractBean bean1 : contractBeanList) {
				if (bean.getMid().equals(bean1.getParid())) {
					temp_list.add(bean1);
				}
			}
			contract_level_1_hash.put(bean, temp_list);
		}

		// Defaults path_1_name to the first level-1 type, which is the row checked below, so
		// launches carry a level-1 name before any radio is tapped.
		if (contract_level_1 != null && contract_level_1.size() > 0) {
			path_1_name = contract_level_1.get(0).getTypename();
		}

		Iterator<Map.Entry<ContractTypeResponse.ContractBean, List<ContractTypeResponse.ContractBean>>> iter_2 = contract_level_1_hash
				.entrySet().iterator();
		while (iter_2.hasNext()) {
			Map.Entry<ContractTypeResponse.ContractBean, List<ContractTypeResponse.ContractBean>> entry = iter_2.next();
			List<ContractTypeResponse.ContractBean> temp_2_list = entry.getValue();
			if (temp_2_list != null && temp_2_list.size() > 0) {
				// Each second-level child gets its own child list. A child with no children is
				// still stored, with an empty list.
				for (ContractTypeResponse.ContractBean bean : temp_2_list) {
					List<ContractTypeResponse.ContractBean> temp_3_list = new ArrayList<ContractTypeResponse.ContractBean>();
					for (ContractTypeResponse.ContractBean bean1 : contractBeanList) {
						if (bean.getMid().equals(bean1.getParid())) {
							temp_3_list.add(bean1);
						}
					}
					ContractTypeResponse.ContractBean key = entry.getKey();
					contract_level_2_hash.put(bean, temp_3_list);
				}

			}
		}

		// The radio list reads contract_level_1 directly, so it must be refreshed after the tree
		// is rebuilt.
		typeContractListAdapter.notifyDataSetChanged();
		if (contract_level_1.size() > 0) {
			selected_position = 0;
			initContractListView(contract_level_1_hash.get(contract_level_1
					.get(0)));
		} else {
			initContractListView(null);
		}

	}

	@Override
	protected void onRequestSuccess(BridgeTask bridgeTask) {
		// Only callbacks for requests sent from this screen are handled; any other timestamp falls
		// through with no effect.
		if (timestamps.contains(bridgeTask.getTimestamp())) {
			switch (bridgeTask.getEvent()) {
			// contract type list
			case 10094:
				dismissProgressDialog();
				ContractTypeResponse response_1 = (ContractTypeResponse) bridgeTask
						.getData();
				// A null response body only dismisses the progress dialog; the tree on screen is
				// left unchanged.
				if (response_1 != null) {
					List<ContractTypeResponse.ContractBean> list = response_1
							.getData();
					if (list != null && list.size() > 0) {
						initContractList(list);
					} else {
						// An empty type list still rebuilds the tree with nothing in it, so the
						// previous project's types disappear, and then a toast tells the user.
						initContractList(null);
						DialogUtil
								.showLongTimeToast(getApplicationContext(),
										"暂无相关合同");
					}
				}
				break;
				
			// areas and projects of the logged-in user
			case 10093:
				dismissProgressDialog();
				PowerManAndProjectResponse response = (PowerManAndProjectResponse) bridgeTask
						.getData();
				if (response != null) {
					List<PowerManAndProjectBean> list = response
							.getData();
					if (list != null && list.size() > 0) {
						// A non-empty reply fills the pickers and goes on to request the first
						// project's contract types; an empty one stops at the toast.
						initAreaAndProjectList(list);
					} else {
						DialogUtil
								.showLongTimeToast(getApplicationContext(),
										"没有要确认产值的项目");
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
		// For this screen's own two events the dialog is dismissed before the base class handles
		// the error; every other callback is ignored.
		if (timestamps.contains(bridgeTask.getTimestamp())) {
			switch (bridgeTask.getEvent()) {
			case 10094:
			case 10093:
				dismissProgressDialog();
				super.onRequestError(bridgeTask);
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onRequestFailed(BridgeTask bridgeTask) {
		// Failures follow the same rule as errors: for this screen's own two events the dialog is
		// dismissed before the base class handles the failure.
		if (timestamps.contains(bridgeTask.getTimestamp())) {
			switch (bridgeTask.getEvent()) {
			case 10094:
			case 10093:
				dismissProgressDialog();
				super.onRequestFailed(bridgeTask);
				break;
			default:
				break;
			}
		}
	}

}
