/*
 * Shows a web page whose address comes from MainOfficialPresenter, with a loading, empty and retry
 * overlay around it. Page loads start in initData, on a retry tap, or on a matching RefreshEvent.
 * Each one shows the loading view and calls reload, and the presenter answers by calling loadPage
 * or showError. The web view's progress reaching 100 swaps the overlay for the content. Link taps
 * go to handleUrl. The fragment is registered with EventBus from onCreate to onDestroy to receive
 * refresh events on the main thread.
 */
package com.bramevan.businesscard.module.ui;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.bramevan.businesscard.R;
import com.bramevan.businesscard.model.entity.RefreshEvent;
import com.bramevan.businesscard.module.web.BaseWebView;
import com.bramevan.businesscard.module.web.SimpleWebActivity;
import com.bramevan.businesscard.module.web.WebConfig;
import com.bramevan.businesscard.util.DialogUtil;
import com.zhy.autolayout.utils.ScreenUtils;
import com.zt.baseapp.module.base.BaseFragment;
import com.zt.baseapp.module.loading.LoadingAndRetryManager;
import com.zt.baseapp.module.loading.SimpleLoadingAndRetryListener;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.Utils;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RequiresPresenter(MainOfficialPresenter.class)
public class MainOfficialFragment extends BaseFragment<MainOfficialPresenter> {
    private BaseWebView webView;
    private TextView titleView;
    protected LoadingAndRetryManager loadingManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with the unregister in onDestroy; without it refresh would
        // never receive RefreshEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_official;
    }

    @Override
    protected void initView() {
        titleView = findView(R.id.view_title_text);
        webView = findView(R.id.web_view);

        // Leave room for the translucent status bar
        if (Build.VERSION.SDK_INT >= 19) {
            findView(R.id.status_bar).setPadding(0, ScreenUtils.getStatusBarHeight(getActivity()), 0, 0);
        }

        titleView.setText("示例官网");

        // loadingManager is only created here, so initData, refresh, onRetry and showError rely on
        // initView having already run.
        loadingManager = LoadingAndRetryManager.generate(findView(R.id.web), new SimpleLoadingAndRetryListener() {
            @Override
            public void onRetry() {
                // A retry repeats the same steps as initData: loading view first, then a new
                // request whose result arrives through loadPage or showError.
                loadingManager.showLoading();
                getPresenter().reload();
            }
        });

        WebConfig webConfig = new WebConfig("", "", false);
        webView.setConfig(webConfig);

    }

    @Override
    protected void initData() {
        loadingManager.showLoading();
        getPresenter().reload();

    }

    @Override
    protected void bindListeners() {
        // Without this listener the overlay would never leave the loading state, since showContent
        // is only called from onWebProgress.
        webView.setOnProgressChangedListener(new BaseWebView.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int newProgress) {
                onWebProgress(newProgress);
            }
        });

        webView.setShouldOverrideUrlListener(new BaseWebView.OnShouldOverrideUrlListener() {
            @Override
            public void onShouldOverrideUrl(String url) {
                handleUrl(url);
            }
        });
    }

    private void onWebProgress(int newProgress) {
        // Only the final value 100 switches the overlay, so a load stuck at 60 keeps the loading
        // view up.
        if (newProgress == 100) {
            if (loadingManager != null) {
                loadingManager.showContent();
            }
        }
    }

    // Phone links open a call dialog, other links open in a new web page
    private void handleUrl(String url) {
        // TextUtils.isEmpty is also true for null, so a null or "" url is ignored. For "tel:123"
        // the call dialog opens. Any other url, such as an https one, opens in a new
        // SimpleWebActivity whose WebConfig holds that url.
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("tel:")) {
                DialogUtil.showCallDialog(getActivity(), url);
            } else {
                WebConfig webConfig = new WebConfig(url, "", true);
                LaunchUtil.launch(getContext(), SimpleWebActivity.class, SimpleWebActivity.buildArguments(webConfig));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshEvent event) {
        // A non-null webView shows initView has run, which also assigned loadingManager. Events
        // for any other page value are ignored.
        if (event.data == RefreshEvent.Page.ZT && webView != null) {
            loadingManager.showLoading();
            getPresenter().reload();
        }
    }

    @Override
    public void showError(Throwable error) {
        // Any Throwable is turned into an ErrorThrowable so the retry view has a message to show,
        // and tapping retry calls onRetry.
        loadingManager.showRetry(-1, ErrorThrowable.fromThrowable(error).message);
    }

    /**
     * The network check comes first, so when the device is offline the retry view shows even for a
     * valid url. The "" that deliverConfigs passes when nothing matches shows the empty view. Any
     * other url is loaded into webView, and onWebProgress later reveals it.
     */
    public void loadPage(String url) {
        if (!Utils.isNetworkAvailable(getContext())) {
            loadingManager.showRetry(65793, "网络暂不可用");
        } else if (TextUtils.isEmpty(url)) {
            loadingManager.showEmpty();
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public static MainOfficialFragment newInstance() {
        return new MainOfficialFragment();
    }
}
