/*
 * Collects a document level, name and number and passes them to KnowledgeSearchResultActivity. The
 * level is chosen from a wheel picker filled by initDocLevel. selected_level holds the displayed
 * text of the choice, not its id, and that text is what the search sends. Reset returns the form
 * to "全部" and clears both text fields.
 */
package com.hn.erp.phone;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hn.erp.phone.base.BaseTitleActivity;
import com.hn.erp.phone.wheelview.OptionsPickerView;
import com.hn.erp.phone.widgets.PickerScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 高级查询界面
 * 
 */
public class KnowledgeSearchActivity extends BaseTitleActivity implements View.OnClickListener {
	private TextView doc_level_tv;
	private EditText doc_no_et,doc_name_et;
	private Button reset_btn,search_btn;
	private OptionsPickerView IDPickerView;
	private List<PickerScrollView.Pickers> level_list=new ArrayList<PickerScrollView.Pickers>();
	/**
	 * Starts as the first picker entry's text, so a search made without opening the picker sends
	 * "全部".
	 */
	private String selected_level="全部";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_knowledge_search_layout);
		setActivityTitle("知识库搜索", R.drawable.title_btn_back_selector);
		doc_level_tv=(TextView)findViewById(R.id.doc_level_tv);
		doc_no_et=(EditText)findViewById(R.id.doc_no_et);
		doc_name_et=(EditText)findViewById(R.id.doc_name_et);
		reset_btn=(Button)findViewById(R.id.reset_btn);
		search_btn=(Button)findViewById(R.id.search_btn);
		initDocLevel();
		doc_level_tv.setOnClickListener(this);
		reset_btn.setOnClickListener(this);
		search_btn.setOnClickListener(this);

		initIDPickerView();
	}

	// 初始化ID选择控件
	private void initIDPickerView() {
		// options1 indexes level_list directly, so the list must be filled before the picker is
		// shown; onCreate calls initDocLevel first.
		IDPickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int options2, int options3, View v) {
				PickerScrollView.Pickers selected_item = level_list.get(options1);
				if(selected_item!=null){
					KnowledgeSearchActivity.this.doc_level_tv.setText(selected_item.getShowConetnt());
					selected_level=selected_item.getShowConetnt();
				}
			}
		}).setTitleText("").setContentTextSize( 20).setDividerColor(R.color.theme_color).setSelectOptions(0, 1)
		.setBgColor(Color.WHITE).setTitleBgColor(R.color.main_bg).setTitleColor(Color.LTGRAY).setCancelColor( R.color.white)
		.setSubmitColor(R.color.white).setTextColorCenter(Color.LTGRAY).isCenterLabel( true).setLabels("", "", "").build();
	}
	
	/**
	 * Builds four entries: "全部" with id "0", then ids "1" to "3" with their level texts. The loop
	 * runs for i = 1 to 3, so its default branch is never reached.
	 */
	private void initDocLevel(){
		PickerScrollView.Pickers item_temp = new PickerScrollView.Pickers();
		item_temp.setShowConetnt("全部");
		item_temp.setShowId("0");
		level_list.add(item_temp);
		for(int i=1;i<4;i++){
			item_temp = new PickerScrollView.Pickers();
			switch (i) {
			case 1:
				item_temp.setShowConetnt("一级");
				break;
			case 2:
				item_temp.setShowConetnt("二级");
				break;
			case 3:
				item_temp.setShowConetnt("三级");
				break;

			default:
				break;
			}
			item_temp.setShowId(i+"");
			level_list.add(item_temp);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		  case R.id.doc_level_tv:
			{
				hideInputMethod();
				// The list is set again on every open, so the picker shows the same four entries
				// each time.
				IDPickerView.setPicker(level_list);
				IDPickerView.show();
			}
			break;
		  case R.id.reset_btn:
			{
				doc_level_tv.setText("全部");
				selected_level="全部";
				doc_name_et.setText("");
				doc_no_et.setText("");
			}
			break;
		  case R.id.search_btn:
			{
				Intent intent=new Intent(this,KnowledgeSearchResultActivity.class);
				// The extras carry the raw text of each field; empty strings are sent unchanged.
				intent.putExtra("DOC_LEVEL", selected_level);
				intent.putExtra("DOC_NAME", doc_name_et.getText().toString());
				intent.putExtra("DOC_NO", doc_no_et.getText().toString());
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
	
	   @Override
	   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	       if(requestCode==10077&&data!=null){
	    	   PickerScrollView.Pickers selected_item = (PickerScrollView.Pickers)data.getSerializableExtra("selected_result");
	    	   if(selected_item!=null){
	    		   KnowledgeSearchActivity.this.doc_level_tv.setText(selected_item.getShowConetnt());
	    		   selected_level=selected_item.getShowConetnt();
	    	   }
	       }
	   }
}
