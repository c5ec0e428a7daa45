/*
 * Base for fragments that inflate a layout, bind its views with ButterKnife and put off their
 * first data load until the page both has a view and is shown. onCreateView inflates getLayoutId
 * and onViewCreated then calls initViews. lazyLoad fires from whichever of onActivityCreated or
 * setUserVisibleHint first sees a visible page with a view. After that, resumes, pauses and
 * visibility hints report onVisible and onInvisible, except for the first resume and the first
 * hidden hint.
 */
package com.galvovex.xijiang.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvovex.newaircloudCommon.log.AppLog;

import butterknife.ButterKnife;

import java.lang.reflect.Field;

/**
 * 支持懒加载
 */

public abstract class BaseLazyFragment extends Fragment {
    /**
     * 状态变量
     */
    private boolean firstResume = true;
    /**
     * lazyLoad runs at most once per instance, once the view exists and the page is visible:
     * onActivityCreated for a visible page, or the first visible hint after that.
     */
    private boolean lazyLoadPending = true;
    /**
     * The first hidden hint goes to the empty onFirstHidden instead of onInvisible; only later
     * hidden hints call onInvisible.
     */
    private boolean firstHidePending = true;

    /**
     * Read by dispatchLazyLoad: while it is true, each dispatch calls lazyLoad.
     */
    private boolean loadEnabled = true;

    /**
     * 通用变量
     */
    protected static String tag = "null";
    protected Context context = null;
    public Activity activity = null;
    public View rootView;

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void handleArguments(Bundle bundle);

    protected abstract void lazyLoad();

    protected abstract void onVisible();

    protected abstract void onInvisible();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        AppLog.log(tag, tag+"onAttach(Context context)");
        // With this overload, activity comes from getActivity; the Activity overload below sets
        // both fields from its argument.
        activity = getActivity();
        this.context = context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        AppLog.log(tag, tag+"onAttach(Activity activity)");
        this.activity = activity;
        this.context = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tag = getClass().getSimpleName();
        // handleArguments runs only when arguments were supplied, and before any view exists.
        if (getArguments() != null) {
            handleArguments(getArguments());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        // Views are bound before onViewCreated calls initViews, so initViews can use the bound
        // fields.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView, so the fields stop pointing at the old view.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /** The fragment's view; throws when it has none (not in support-fragment 28.0.0). */
    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
        }
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Sets the support Fragment's private mChildFragmentManager field to null after
            // detach. If the field is missing or cannot be written, the error is rethrown as a
            // RuntimeException during detach.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A page that is still hidden at this point waits for its first visible hint.
        if (lazyLoadPending && getUserVisibleHint()) {
            lazyLoadPending = false;
            dispatchLazyLoad();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped because initial visibility is handled by the lazy load.
        // onVisible is therefore reported only when the fragment comes back after a pause.
        if (firstResume) {
            firstResume = false;
            return;
        }
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a page the user can see reports onInvisible on pause.
        if (getUserVisibleHint()) {
            onInvisible();
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first visible hint once the view exists starts the lazy load unless onActivityCreated
        // already did; a hint before that leaves it to onActivityCreated. Later visible hints call
        // onVisible.
        if (isVisibleToUser) {
            if (lazyLoadPending) {
                if (getView() != null) {
                    lazyLoadPending = false;
                    dispatchLazyLoad();
                }
            } else {
                onVisible();
            }
        } else {
            if (firstHidePending) {
                firstHidePending = false;
                onFirstHidden();
            } else {
                onInvisible();
            }
        }
    }

    /**
     * 开始调用懒加载方法
     */
    private synchronized void dispatchLazyLoad() {
        // synchronized serialises dispatches on this instance; lazyLoad runs only when loadEnabled
        // is true.
        if (loadEnabled) {
            lazyLoad();
        } else {
            loadEnabled = true;
        }
    }

    private void onFirstHidden() {
        //空实现
    }

}
