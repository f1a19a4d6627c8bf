/*
 * Base fragment that loads its data through the abstract requestData at one of two points. When
 * isLazyLoad is false, it loads right after the view is created; when it is true, it loads on the
 * first onResume after each view creation, together with initCustomThemeUI. isNeedLoad, reset in
 * onDestroyView, is what lets a recreated view load again. It also keeps a network listener
 * registered from onCreate to onDestroy, exposes mLifecycleEvent through bindToLifecycle and posts
 * toasts to the main thread.
 */
package com.melmefen.xkchrome.sdk.base.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.melmefen.xkchrome.sdk.api.enity.TeamCircleGeneralThrowable;
import com.melmefen.xkchrome.base.lifecycle.LifecycleEvent;
import com.melmefen.xkchrome.base.lifecycle.LifecycleProvider;
import com.melmefen.xkchrome.sdk.utils.NetworkUtils;
import com.melmefen.xkchrome.sdk.utils.T;

public abstract class LazyLoadFragment extends Fragment implements LifecycleProvider {

    protected LifecycleEvent mLifecycleEvent = LifecycleEvent.CREATE;
    protected Handler mMainHandler = new Handler(Looper.getMainLooper());

    private final NetworkUtils.OnNetworkStatusChangedListener networkListener = new NetworkUtils.OnNetworkStatusChangedListener() {
        @Override
        public void onConnected(NetworkUtils.NetworkType networkType) {
            onActivityConnected(networkType);
        }
    };

    protected void onActivityConnected(NetworkUtils.NetworkType type) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NetworkUtils.registerNetworkStatusChangedListener(networkListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With isLazyLoad false, only this call loads; onResume then never calls requestData.
        if (!isLazyLoad) {//非懒加載
            requestData();
        }
    }

    /**
     * Subclasses must set these before onViewCreated and onResume run, such as in the constructor
     * or onCreate.
     */
    protected boolean isLazyLoad = true;
    //记录是否需要刷新
    protected boolean isNeedLoad = true;

    protected abstract void requestData();

    /**
     * 動態設置主題
     */
    protected void initCustomThemeUI() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // With lazy loading on, resume, pause, resume gives one requestData call; after
        // onDestroyView and a new view, the next resume loads again.
        if (isNeedLoad && isLazyLoad) {
            initCustomThemeUI();
            requestData();
            isNeedLoad = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //解决复用问题，使得每次进入界面都刷新，保证数据为最新
        isNeedLoad = true;
    }


    @Override
    public void onDestroy() {
        // Set before super.onDestroy, so teardown code already sees DESTROY through
        // bindToLifecycle.
        mLifecycleEvent = LifecycleEvent.DESTROY;
        super.onDestroy();
        NetworkUtils.unregisterNetworkStatusChangedListener(networkListener);
    }

    @Override
    public LifecycleEvent bindToLifecycle() {
        return mLifecycleEvent;
    }

    protected void onError(TeamCircleGeneralThrowable throwable) {
        // Either way, the message is toasted on the main thread through mMainHandler.
        if (throwable.isFromExternal()) {
            throwable.getErrorCode();
            String message = throwable.getMessage();
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    T.toast(message);
                }
            });
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    T.toast(throwable.getMessage());
                }
            });
        }
    }

    public void showToast(final String message) {
        mMainHandler.post(() -> {
            // getContext is read when the post runs; if the fragment has been detached by then, it
            // is null and no toast is shown.
            Context context = getContext();
            if (context != null) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
