/*
 * A full-screen wheel picker shows a caller-supplied list of Pickers and returns the chosen entry.
 * onCreate reads the list from "SELECT" and a position from "CUR_POSITION", and the wheel listener
 * keeps selectedPicker updated as the user scrolls. Confirming returns that entry under
 * SELECT_RESULT with RESULT_OK and echoes the position back; cancel or a tap on the backdrop just
 * closes.
 */
package com.hn.erp.phone.widgets;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.hn.erp.phone.R;
import com.hn.erp.phone.widgets.PickerScrollView.Pickers;
import com.hn.erp.phone.widgets.PickerScrollView.onSelectListener;

import java.util.ArrayList;

public class WheelSelectWindow extends Activity implements View.OnClickListener
{
	public static final String SELECT_RESULT = "selected_result";

	private View back_view;
	private TextView canel_tv;
	private TextView sure_tv;
	private PickerScrollView picker;

	// 用户选择的内容
	private Pickers selectedPicker = new Pickers();

	private ArrayList<Pickers> selectList = new ArrayList<PickerScrollView.Pickers>();
	/** 当前位置 */
	private int cur_id = -1;

	@Override
	protected void onCreate(Bundle arg0)
	{
		super.onCreate(arg0);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wheel_select_layout);

		picker = (PickerScrollView) findViewById(R.id.picker);
		picker.setOnSelectListener(pickerListener);
		back_view = findViewById(R.id.back_view);
		canel_tv = (TextView) findViewById(R.id.canel_tv);

		sure_tv = (TextView) findViewById(R.id.sure_tv);
		sure_tv.setOnClickListener(this);
		canel_tv.setOnClickListener(this);
		back_view.setOnClickListener(this);

		Intent i = getIntent();
		if (i != null)
		{
			selectList = (ArrayList<Pickers>) i.getSerializableExtra("SELECT");
			if (selectList != null && selectList.size() != 0)
			{
				// The position is read only when the list is non-empty. It does not move the wheel
				// and is only returned in the result.
				cur_id = i.getIntExtra("CUR_POSITION", -1);
				initData();
			}
		}
	}

	/** 滚轮显示 */
	private void initData()
	{
		// The wheel starts at the first entry, so confirming without scrolling returns element 0.
		selectedPicker = selectList.get(0);
		picker.setData(selectList);
		picker.setSelected(0);
	}

	PickerScrollView.onSelectListener pickerListener = new onSelectListener()
	{

		@Override
		public void onSelect(Pickers pickers)
		{
			System.out.println("选择：" + pickers.getShowId() + "--"
					+ "银行：" + pickers.getShowConetnt());
			// Each reported selection replaces the stored one.
			selectedPicker = pickers;
		}
	};

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.back_view)
		{
			// There is no return here; the switch below finds no match and the transition still
			// runs.
			finish();
		}
		switch (v.getId())
		{
		case R.id.canel_tv:
			finish();
			break;
		case R.id.sure_tv:
			Intent i = new Intent();
			// If no list was supplied, this is the empty Pickers created with the field.
			i.putExtra(WheelSelectWindow.SELECT_RESULT, (java.io.Serializable) this.selectedPicker);
			i.putExtra("CUR_POSITION", cur_id);
			setResult(RESULT_OK, i);
			finish();
			break;
		default:
			break;
		}
		// All three views that use this listener finish the activity, so the fade replaces the
		// default close animation.
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}
}
