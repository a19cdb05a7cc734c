/*
 * Fills a four-column grid with episode-range labels in groups of five. When a group is tapped, it
 * passes the number of that group's first episode to the registered listener. The adapter reports
 * taps through mHandler. mHandler is built by a field initializer, so it already exists when the
 * constructor hands it to the adapter.
 */
package com.zennovel.live.widget.pickerview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zennovel.live.R;
import com.zennovel.live.adapter.AlbumAdapter;

public class AlbumPickerViewMain {
    private View view;
    private RecyclerView rvList;
    private AlbumAdapter mAdapter;
    private IImageOnClickListener listener;
    private final int count = 5;


    public AlbumPickerViewMain(View view, Context context,int size) {
        setView(view);
        rvList = (RecyclerView) view.findViewById(R.id.rv_list);
        rvList.setLayoutManager(new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false));
        mAdapter = new AlbumAdapter(context);
        mAdapter.setHandler(mHandler);
        getCollectText(size);

        rvList.setAdapter(mAdapter);
    }

    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    // arg1 is the group index: group 2 gives 2*5+1 = 11, the first episode of
                    // "11～15". The 5 here is separate from count, so both must change together.
                    // The listener has to be set before any tap arrives.
                    listener.onClick(msg.arg1*5+1, (String) msg.obj);
                    break;
            }
        }
    };

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setOnClickListener(IImageOnClickListener listener) {
        this.listener = listener;
    }

    /**
     * With size 12, i=5 and i=10 close the groups 1～5 and 6～10, and i=12 closes the short tail
     * 11～12. With size 0 no label is added. A size that is a multiple of 5 ends on the first
     * branch, so no duplicate tail is added.
     */
    private void getCollectText(int size) {
        int startPostion = 1;
        for (int i = 1; i <= size; i++) {
            if (i%count==0) {
                int end = i;
                mAdapter.addItem(String.valueOf(startPostion).concat("～").concat(String.valueOf(end)).concat("集"));
                startPostion = end + 1;
            }else{
                if (size == i) {
                    mAdapter.addItem(String.valueOf(startPostion).concat("～").concat(String.valueOf(i)).concat("集"));
                }
            }
        }


    }

    public interface IImageOnClickListener {
        void onClick(int position,String url);
    }
}
