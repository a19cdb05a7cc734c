/*
 * Binds a string array given by the caller to a wheel inside the supplied view, and reads back the
 * chosen index. setSelectedName must be called before initNamePicker to take effect, and
 * getCurrentItem works only after initNamePicker has looked up the wheel.
 */
package com.zennovel.live.widget.wheelview.wheeldialog;

import android.view.View;

import com.zennovel.live.R;
import com.zennovel.live.widget.wheelview.wheelcity.CTWheelView;
import com.zennovel.live.widget.wheelview.wheelcity.adapters.CTArrayWheelAdapter;

public class WheelNamePickerMain {

	private View view;
	private CTWheelView nameWheel;
	private int selectedName = 0;
	String[] nameArray;

	public WheelNamePickerMain(View view, String[] array) {
		setView(view);
		this.nameArray = array;
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	/**
	 * Maps an index, such as the one from getCurrentItem, back to its label. An index outside the
	 * array throws ArrayIndexOutOfBoundsException.
	 */
	public String getName(int position){
		return nameArray[position];
	}
	public void initNamePicker() {

		// Looks up the same wheel id that WheelSexPickerMain uses.
		nameWheel = (CTWheelView) view.findViewById(R.id.sex);
		CTArrayWheelAdapter<String> adapter = new CTArrayWheelAdapter<>(
				view.getContext(), nameArray);
		adapter.setTextColor(view.getContext().getResources()
				.getColor(R.color.base_content_text_color));
		nameWheel.setViewAdapter(adapter);
		nameWheel.setCurrentItem(selectedName);
	}

	/**
	 * Stored only. It reaches the wheel when initNamePicker calls setCurrentItem.
	 */
	public void setSelectedName(int selectedIndex) {
		this.selectedName = selectedIndex;
	}

	public int getCurrentItem() {
		return nameWheel.getCurrentItem();
	}
}
