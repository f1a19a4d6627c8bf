/*
 * Fragment base that loads its data on the first onResume after each view creation, or directly in
 * onViewCreated when isLazyLoad is false. isNeedLoad is a one-shot gate: onResume clears it after
 * loading, and onDestroyView sets it again so a rebuilt view loads afresh. mLifecycleEvent changes
 * to DESTROY in onDestroy so callers of bindToLifecycle can tell.
 */
package com.melmefen.xkchrome.base.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.melmefen.xkchrome.base.lifecycle.LifecycleEvent;
import com.melmefen.xkchrome.base.lifecycle.LifecycleProvider;

public abstract class LazyLoadFragment extends Fragment implements LifecycleProvider {

    protected LifecycleEvent mLifecycleEvent = LifecycleEvent.CREATE;

    protected Handler mMainHandler = new Handler(Looper.getMainLooper());

    protected boolean isLazyLoad = true;
    protected boolean isNeedLoad = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Eager mode loads on every view creation and never calls initCustomThemeUI, because the
        // onResume check also requires isLazyLoad.
        if (!isLazyLoad) {
            requestData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Example: the first resume loads and clears the flag, and returning from another screen
        // resumes again but skips the load. After the view is destroyed and rebuilt, the next
        // resume loads again.
        if (isNeedLoad && isLazyLoad) {

            initCustomThemeUI();

            requestData();

            isNeedLoad = false;

        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        isNeedLoad = true;

    }

    @Override
    public void onDestroy() {
        mLifecycleEvent = LifecycleEvent.DESTROY;
        super.onDestroy();
    }

    @Override
    public LifecycleEvent bindToLifecycle() {
        return mLifecycleEvent;
    }

    protected void initCustomThemeUI() {
    }

    protected abstract void requestData();

    /**
     * The toast is posted to the main thread; if the fragment has been detached by then,
     * getContext returns null and nothing is shown.
     */
    public void showToast(final String text) {

        mMainHandler.post(() -> {
            Context context = getContext();
            if (context != null) {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });

    }

}
