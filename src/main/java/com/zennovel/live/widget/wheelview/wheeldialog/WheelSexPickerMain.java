/*
 * Fills a wheel in the given view with a fixed two-label array and reports the selected index: 0
 * for the first label, 1 for the second. The starting index comes from the two-argument
 * constructor, or defaults to 0, and is applied by initSexPicker. initSexPicker must run before
 * getCurrentItem.
 */
package com.zennovel.live.widget.wheelview.wheeldialog;

import android.view.View;

import com.zennovel.live.R;
import com.zennovel.live.widget.wheelview.wheelcity.CTWheelView;
import com.zennovel.live.widget.wheelview.wheelcity.adapters.CTArrayWheelAdapter;

public class WheelSexPickerMain {

	private View view;
	private CTWheelView sexWheel;
	private int selectedSex = 0;
	private String[] sexArray = { "男", "女" };

	public WheelSexPickerMain(View view) {
		setView(view);
	}

	public WheelSexPickerMain(View view, int selectIndex) {
		selectedSex = selectIndex;
		this.setView(view);
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public void initSexPicker() {

		sexWheel = (CTWheelView) view.findViewById(R.id.sex);
		CTArrayWheelAdapter<String> adapter = new CTArrayWheelAdapter<>(
				view.getContext(), sexArray);
		adapter.setTextColor(view.getContext().getResources()
				.getColor(R.color.base_content_text_color));
		sexWheel.setViewAdapter(adapter);
		// Applies the constructor's index. With the one-argument constructor this is 0, the first
		// label.
		sexWheel.setCurrentItem(selectedSex);

	}

	/**
	 * Returns a position in sexArray, so the caller maps 0 and 1 back to labels itself.
	 */
	public int getCurrentItem() {
		return sexWheel.getCurrentItem();
	}
}
