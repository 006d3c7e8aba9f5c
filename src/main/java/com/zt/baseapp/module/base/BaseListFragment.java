/*
 * The fragment counterpart of BaseListActivity, built on BaseFragment. Its onCreate runs after the
 * base has inflated rootView and called the subclass init methods. It then inflates a shared list
 * layout into the subclass's ViewStub, wraps the subclass adapter in a load-more adapter over the
 * presenter's items, and requests the first page. The presenter reports back through the IListView
 * calls, which update the adapter footer, the refresh indicator and the loading manager's states.
 * Here the loading manager and the refresh-layout hook are overridable, and loadData is public.
 */
package com.zt.baseapp.module.base;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import com.zt.baseapp.R;
import com.zt.baseapp.module.listgroup.adapter.AbsRecycleAdapter;
import com.zt.baseapp.module.listgroup.adapter.LoadMoreRecycleAdapter;
import com.zt.baseapp.module.loading.LoadingAndRetryManager;
import com.zt.baseapp.module.loading.SimpleLoadingAndRetryListener;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public abstract class BaseListFragment<D, P extends BaseListPresenter> extends BaseFragment<P>
        implements IListView<D>, AbsRecycleAdapter.OnLoadMoreListener {

    private PtrFrameLayout refreshLayout;
    private RecyclerView recyclerView;
    private LoadMoreRecycleAdapter adapter;
    /**
     * Shows loading, retry, empty or content over the list; it is null until onCreate creates it,
     * so each use checks for null.
     */
    private LoadingAndRetryManager loadingManager;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // After this call rootView exists, so createViewStub can find the stub with findView.
        super.onCreate(savedInstanceState);
        ViewStub viewStub = createViewStub();
        viewStub.setLayoutResource(R.layout.group_recycle_listview);
        // A ViewStub inflates only once; a stub that was already inflated cannot be used here.
        View listLayout = viewStub.inflate();
        loadingManager = createLoadingManager(listLayout);
        recyclerView = listLayout.findViewById(R.id.groupRecyclerView);
        refreshLayout = listLayout.findViewById(R.id.refreshLayout);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Both hooks run before the fallback LinearLayoutManager, so a manager set in
        // onRecyclerViewReady is kept.
        onRefreshLayoutReady(refreshLayout);
        onRecyclerViewReady(recyclerView);

        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
                    LinearLayoutManager.VERTICAL, false));
        }

        // Pull-down refresh is enabled for ALL and ONLY_PULL_DOWN; the footer, below, for ALL and
        // ONLY_LOAD_MORE.
        refreshLayout.setEnabled(getLoadMethod() == EnumLoadMethod.ALL ||
                getLoadMethod() == EnumLoadMethod.ONLY_PULL_DOWN);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override public void onRefreshBegin(PtrFrameLayout frame) {
                loadData(false);
            }
        });

        //set adapter
        adapter = new LoadMoreRecycleAdapter(createAdapter(getPresenter().items),
                getLoadMethod() == EnumLoadMethod.ALL ||
                        getLoadMethod() == EnumLoadMethod.ONLY_LOAD_MORE);
        // The adapter wraps getPresenter().items, so new pages appear once the presenter adds them
        // and showItems notifies.
        adapter.setOnLoadMoreListener(this);
        recyclerView.setAdapter(adapter);
        // On a restore no request is sent here; the loading view stays up until the presenter
        // reports.
        if (savedInstanceState == null) {
            loadData(true);
        } else {
            showLoadingView();
        }
    }

    /**
     * Overridable; by default a retry reloads with the full loading view.
     */
    protected LoadingAndRetryManager createLoadingManager(View listLayout) {
        return LoadingAndRetryManager.generate(listLayout, new SimpleLoadingAndRetryListener(){
            @Override
            public void onRetry() {
                loadData(true);
            }
        });
    }

    protected abstract RecyclerView.Adapter createAdapter(List<D> items);

    /**
     * Hook to configure the refresh layout before it is used.
     *
     * @param refreshLayout the refresh layout
     */
    protected void onRefreshLayoutReady(PtrFrameLayout refreshLayout) {
    }

    /**
     * Hook to configure the RecyclerView, e.g. to add item decorations.
     *
     * @param v RecyclerView
     */
    protected void onRecyclerViewReady(RecyclerView v) {
    }

    /**
     * Shared by first load, retry and pull-down; it always passes true to requestPage, whereas
     * onLoadMore passes false. Only a first load shows the full loading view.
     */
    public void loadData(boolean firstLoad) {
        if (adapter != null) {
            adapter.setLoadingMore(false);
        }
        if (firstLoad) {
            showLoadingView();
        }
        getPresenter().requestPage(true);
    }

    @Override
    public void onLoadMore() {
        // Ends a running pull-down before requesting the next page.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
        }
        getPresenter().requestPage(false);
    }

    @Override
    public void showItems(boolean firstLoad, List<D> items) {
        // The items argument is not read; the adapter's list is the presenter's own.
        hideLoadingView();
        adapter.notifyDataSetChanged();
        // The refresh indicator is closed only for results marked as firstLoad.
        if (firstLoad && refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
        }
    }

    @Override
    public void showErrorCode(int code, String message) {
        hideLoadingView();
        // Code 1000 means no more data for the footer; other codes show a load-more error.
        if (code == 1000) {
            adapter.showNoMoreData();
        } else {
            adapter.showLoadMoreError();
        }
    }

    public void showLoadingView() {
        if (loadingManager != null) {
            loadingManager.showLoading();
        }
    }

    @Override
    public void showFailure(int code, String msg) {
        // A failure ends any running refresh and shows the retry view with the given code and
        // message.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
        }

        if (loadingManager != null) {
            loadingManager.showRetry(code, msg);
        }

    }

    @Override
    public void showEmpty() {
        if (loadingManager != null) {
            loadingManager.showEmpty();
        }
    }

    public void hideLoadingView() {
        if (loadingManager != null) {
            loadingManager.showContent();
        }
    }

    protected abstract ViewStub createViewStub();

    /**
     * Default ALL enables both pull-down refresh and load-more.
     */
    protected EnumLoadMethod getLoadMethod() {
        return EnumLoadMethod.ALL;
    }

    protected RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
