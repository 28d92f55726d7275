/*
 * Adds a paged list to BaseActivity. initListView attaches a footer holding a more button and a
 * loading view, and loadData, supplied by the subclass, fetches data. Tapping more swaps the
 * button for the loading view and calls loadData. doCommonResponse takes a result code and sets
 * the footer for no data, more pages, last page or failure, reading hasNextPage and curPage from
 * entity.
 */
package com.zentezo.mqp.common.intf.ui;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.zentezo.mqp.R;
import com.zentezo.mqp.common.entity.Entity;

public abstract class BaseListActivity<E extends Entity,Adapter extends BaseAdapter> extends BaseActivity<E>
{

    protected Adapter adapter;
    
    protected ListView listview;
    
    protected View footView;
    
    protected View loadingView;
    
    protected Button moreBtn;
    
    /**
     * 加载更多底部事件监听
     */
    View.OnClickListener moreOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            moreBtn.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            loadData();
        }
    };
    
    /**
     * 初始化列表数据
     *
     * @param listViewId xml中的listview的id
     * @param adapter 传入列表对应的适配器 
     * @param initData 为true为初始化列表并加载数据，为false只初始化对应列表的底部
     */
    public void initListView(int listViewId,Adapter adapter,boolean initData)
    {
        this.adapter = adapter;
        listview = (ListView) findViewById(listViewId);
        footView = View.inflate(this, R.layout.def_list_foot, null);
        loadingView = footView.findViewById(R.id.list_foot_view_loading);
        moreBtn = (Button) footView.findViewById(R.id.list_foot_btn_more);
        moreBtn.setOnClickListener(moreOnClickListener);
        // A cache color hint of 0 is transparent, so the list background shows through while
        // scrolling.
        listview.setCacheColorHint(0);
        // The footer is added before setAdapter, which older platform versions require.
        listview.addFooterView(footView);
        listview.setAdapter(adapter);
        // With initData false, only the list and footer are set up, and the first load is left to
        // the caller.
        if(initData)
        {
            loadData();
        }
    }

    protected abstract void loadData();
    
    protected void doCommonResponse(int rcode){
        switch(rcode){
        // The button stays visible with the no-data text instead of being hidden.
        case 1://说明没有数据
            moreBtn.setText(R.string.list_foot_nodata);
            moreBtn.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
            break;
        case 0://说明有数据
            // Requires entity to be set. On the last page the footer shows nothing; otherwise the
            // more button returns.
            if (!this.entity.hasNextPage()) {
                moreBtn.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
            } else {
                moreBtn.setText(R.string.list_foot_more);
                moreBtn.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
            break;
        case -1://出现异常
        case -9://无网络
            // On failure the footer is hidden only when there is no next page and the list is
            // empty; otherwise a reload button appears. The adapter is not refreshed in these
            // cases.
            if (!this.entity.hasNextPage() && adapter.getCount() <= 0) {
                moreBtn.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
            } else {
                moreBtn.setText(R.string.list_foot_reload);
                moreBtn.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
            }
            // Steps curPage back by one, for example from 3 to 2, so a page number advanced before
            // the failed request is restored. Codes other than 1, 0, -1 and -9 change nothing.
            this.entity.curPage-=1;
            break;
        }
    }
    
}
