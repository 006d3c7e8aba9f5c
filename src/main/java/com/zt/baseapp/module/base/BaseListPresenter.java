package com.zt.baseapp.module.base;

import android.os.Bundle;

import com.zt.baseapp.model.Response;
import com.zt.baseapp.network.exception.ErrorThrowable;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads a list page by page and keeps every page fetched since the last refresh in items, so the
 * view always receives the whole list.
 */
public abstract class BaseListPresenter<D, V extends IListView> extends BasePresenter<V> {
    private static final int REQUEST_LIST_PRE = 2565900;
    private static final int REQUEST_LIST = REQUEST_LIST_PRE + 27;

    /**
     * Saved and restored through Icepick in BasePresenter, so the current page survives
     * recreation; 1 is the first page.
     */
    @State
    public int mPageId = 1;

    public List<D> items = new ArrayList<>();
    public int total = Integer.MAX_VALUE;

    public abstract Observable<Response<List<D>>> fetchPage(int pageId);

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Registered once under REQUEST_LIST and started by requestPage; the latest result is
        // cached and delivered again to a view that reattaches.
        restartableLatestCache(REQUEST_LIST,
                this::buildRequest,
                this::renderResponse,
                BaseListPresenter::renderError
        );
    }

    /**
     * fetchPage runs on the io scheduler; its page is merged into items on the main thread, where
     * the adapter reads them, and then reaches renderResponse. A later page that fails is asked
     * for again by the next load-more.
     */
    private Observable buildRequest() {
        return fetchPage(mPageId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(this::mergePage)
                .doOnError(error -> mPageId = Math.max(1, mPageId - 1));
    }

    private Observable mergePage(Response<List<D>> listResponse) {
        return prepareItems(listResponse);
    }

    /**
     * An empty page (code 1000): page 1 shows the empty view; a later page either adopts a data
     * list that differs from items or shows that there is no more data. On success the view clears
     * its list only for page 1.
     */
    private void renderResponse(V view, Response<List<D>> listResponse) {
        if (!listResponse.isSuccess()) {
            //如果为第一页，则显示空数据界面
            if (mPageId == 1) {
                view.showEmpty();
            }
            else if (items != listResponse.data) {
                items = listResponse.data;
                view.showItems(mPageId == 1, items);
            }
            else { //如果不是第一页则显示没有更多数据
                view.showErrorCode(listResponse.code, listResponse.message);
            }
        } else {
            view.showItems(mPageId == 1, items);
        }
    }

    private static void renderError(IListView view, Throwable error) {
        view.showErrorCode(ErrorThrowable.fromThrowable(error).code, ErrorThrowable.fromThrowable(error).message);
    }

    /**
     * A null response becomes an error. Otherwise the page is merged into items and data is
     * replaced by items, e.g. 10 rows then 5 rows gives data holding 15.
     */
    private Observable<? extends Response<List<D>>> prepareItems(Response<List<D>> pageResponse) {

        Observable<? extends Response<List<D>>> obs;

        if (pageResponse == null) {
            obs = Observable.error(new ErrorThrowable(65792, null));
        } else { //处理pageResponse
            if (pageResponse.isEmpty()) pageResponse.code = 1000;

            if (items == null) items = new ArrayList<>();

            // Clearing before appending makes a refresh replace the list instead of extending it.
            if (mPageId == 1) items.clear();
            if (!pageResponse.isEmpty()) {
                items.addAll(pageResponse.data);
            }
            // data now refers to the same list object as items.
            pageResponse.data = items;
            obs = Observable.just(pageResponse);
        }

        return obs;
    }

    public void requestPage(boolean isRefresh) {
        //判断是刷新还是加载更多
        mPageId = (isRefresh) ? 1 : mPageId + 1;
        start(REQUEST_LIST);
    }
}
