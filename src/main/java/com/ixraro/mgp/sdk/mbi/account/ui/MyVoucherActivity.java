/*
 * Shows the user's vouchers in two swipeable pages, one per voucher type, and each page fills its
 * list from the network a page at a time using the token passed in the launching intent. onCreate
 * builds both pages at once, so both send their first request right away. The PagerAdapter only
 * attaches and detaches the page views that were already built, so each page keeps its loaded
 * items and paging state while the user swipes. Each VoucherPage is its own scroll and retry
 * listener and shares mToken with the activity.
 */
package com.ixraro.mgp.sdk.mbi.account.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.account.Contants;
import com.ixraro.mgp.sdk.mbi.account.base.ui.BaseActivity;
import com.ixraro.mgp.sdk.mbi.account.bean.MyVoucher;
import com.ixraro.mgp.sdk.mbi.account.bean.MyVoucherData;
import com.ixraro.mgp.sdk.mbi.account.network.CyNetwork;
import com.ixraro.mgp.sdk.mbi.account.ui.adapter.MyVoucherAdapter;
import com.ixraro.mgp.sdk.mbi.account.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.platform.ui.widget.NetErrorView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的代金券：左页可用(type 0)，右页已失效(type 1)。需要extra "token"
 */
public class MyVoucherActivity extends BaseActivity {

    /**
     * This is the number of items asked for per request; the server's last-page flag, not the size
     * of a batch, is what ends paging.
     */
    private static final int PAGE_SIZE = 20;

    private String mToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResourcesUtil.init(this);
        setContentView(ResourcesUtil.getLayout("mgp_sdk_3_0_activity_myvoucher"));
        // This must be read before the pages are built, because each VoucherPage constructor
        // starts a request with it; a missing extra is passed on as null.
        mToken = getIntent().getStringExtra("token");

        View title = findViewById(ResourcesUtil.getId("mgp_sdk_3_0_myvoucher_title"));
        ((TextView) title.findViewById(ResourcesUtil.getId("mgp_title_tv"))).setText(ResourcesUtil.getString("mgp_sdk_3_0_voucher_title"));
        title.findViewById(ResourcesUtil.getId("mgp_title_left_ibtn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Building a page inflates its view and calls load(), so both types are requested here,
        // even before the user opens the right page.
        final VoucherPage[] pages = {new VoucherPage(Contants.VouchersParams.TITLE_LEFT), new VoucherPage(Contants.VouchersParams.TITLE_RIGHT)};
        ViewPager pager = (ViewPager) findViewById(ResourcesUtil.getId("mgp_sdk_3_0_myvoucher_viewpager"));
        // 页标题由布局中的标签条(mgp_sdk_3_0_myvoucher_viewpager_indicator)显示
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Pages are keyed by their own view, which matches what instantiateItem returns.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The pager gets the same view object each time it recreates this position;
                // destroyItem only detaches it, so the list contents survive.
                container.addView(pages[position].view);
                return pages[position].view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Position 0 gets the left title string and every other position gets the right
                // one.
                return getString(ResourcesUtil.getString(position == 0 ? "mgp_sdk_3_0_voucher_left_title" : "mgp_sdk_3_0_voucher_right_title"));
            }
        });
    }

    /**
     * 一页代金券列表，分页加载：滑到底部且不是最后一页时加载下一页；首页加载失败时显示网络错误，点击重试
     */
    private class VoucherPage implements AbsListView.OnScrollListener, View.OnClickListener {
        /**
         * The voucher type sent to the server; it also chooses the empty-list text and is passed
         * to the adapter.
         */
        final int type;
        final View view;
        final ListView listView;
        final View emptyLayout;
        final View netError;
        /**
         * Backing list shared with the adapter; items are only ever appended, so
         * notifyDataSetChanged after each page is enough.
         */
        final List<MyVoucher> list = new ArrayList<MyVoucher>();
        final MyVoucherAdapter adapter;
        int pageNum = 0; // 已加载的页数
        /**
         * Set from the server's flag on each success; once it is true, scrolling no longer
         * requests more.
         */
        boolean lastPage;
        /**
         * True from the start of a request until onFinish; it keeps repeated scroll callbacks or
         * retry clicks from starting a second request.
         */
        boolean loading;

        VoucherPage(int type) {
            this.type = type;
            view = getLayoutInflater().inflate(ResourcesUtil.getLayout("mgp_sdk_3_0_fragment_myvoucher"), null);
            listView = (ListView) view.findViewById(ResourcesUtil.getId("mgp_sdk_3_0_myvoucher_fragment_lv"));
            emptyLayout = view.findViewById(ResourcesUtil.getId("mgp_sdk_3_0_myvoucher_fragment_ll"));
            netError = view.findViewById(ResourcesUtil.getId("mgp_sdk_3_0_myvoucher_fragment_net_error"));
            ((TextView) view.findViewById(ResourcesUtil.getId("mgp_sdk_3_0_myvoucher_fragment_empty_tv")))
                    .setText(ResourcesUtil.getString(type == 0 ? "mgp_sdk_3_0_voucher_null" : "mgp_sdk_3_0_voucher_used_null"));
            adapter = new MyVoucherAdapter(MyVoucherActivity.this, list, type);
            listView.setAdapter(adapter);
            listView.setOnScrollListener(this);
            ((NetErrorView) netError).getRefreshBtn().setOnClickListener(this);
            load();
        }

        void load() {
            loading = true;
            // Page numbers sent to the server start at one: with two pages loaded pageNum is 2, so
            // this asks for page 3 with 20 items. pageNum only advances on success, so a page that
            // failed is asked for again next time.
            CyNetwork.getInstance().requestMyVouchersListDatas(type, mToken, pageNum + 1, PAGE_SIZE, new CyNetwork.OnRequestListener<List<MyVoucherData>>() {
                @Override
                public void onSuccess(List<MyVoucherData> result) {
                    // Only the first element of the result is read; it carries both the items and
                    // the last-page flag.
                    MyVoucherData data = result.get(0);
                    pageNum++;
                    lastPage = data.isLastPage();
                    list.addAll(data.getList());
                    adapter.notifyDataSetChanged();
                    netError.setVisibility(View.GONE);
                    // Visibility is reset on every success, so a retry from the error view swaps
                    // it back for either the list or the empty text.
                    listView.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
                    emptyLayout.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onFailed(String error) {
                    // If nothing is shown yet, the whole page turns into the error view with its
                    // retry button; once items exist they stay visible and the error is only
                    // toasted.
                    if (list.isEmpty()) {
                        listView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.GONE);
                        netError.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(MyVoucherActivity.this, error, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFinish() {
                    loading = false;
                }
            });
        }

        @Override
        public void onScroll(AbsListView v, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // pageNum > 0 keeps scroll callbacks from starting the first load, which is left to
            // the constructor and the retry button. Example: firstVisibleItem 12 plus 8 visible
            // items reaches a total of 20, so the bottom is in view and the next page loads.
            if (!loading && !lastPage && pageNum > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                load();
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView v, int scrollState) {
        }

        @Override
        public void onClick(View v) {
            // 网络错误界面的刷新按钮：点击重试
            if (!loading) {
                // A retry keeps the same pageNum, so after a failed first load it asks for page 1
                // again.
                load();
            }
        }
    }
}
