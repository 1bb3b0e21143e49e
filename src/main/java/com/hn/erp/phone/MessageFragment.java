/*
 * Placeholder message tab. It inflates the empty-list footer layout and sets its text to a
 * coming-soon notice, and it loads no data.
 */
package com.hn.erp.phone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hn.erp.phone.base.BaseFragment;

/**
 * 消息
 */
public class MessageFragment extends BaseFragment implements View.OnClickListener {

    
    private View convertView;
    private TextView list_empty_txt_view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        convertView = inflater.inflate(R.layout.list_empty_foot_view, container, false);
        list_empty_txt_view = (TextView) convertView.findViewById(R.id.list_empty_txt_view);
        list_empty_txt_view.setText("敬请期待...");
        return convertView;
    }

    /**
     * Visibility changes are ignored and super is not called, so showing or hiding the tab
     * triggers nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

    }



    @Override
    public void onClick(View v) {
    }

}
