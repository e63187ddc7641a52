/*
 * Pairs a fragment with a presenter and caches its view. The presenter comes from the abstract
 * createPresenter during field setup, is attached to this fragment in onAttach and is detached in
 * onDetach. onCreateView inflates through createView and runs initView only on the first call;
 * later calls return the same view tree. Extras travel through setExtras/getExtras as a plain
 * field, not through fragment arguments.
 */
package com.quavarix.live.mobile.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavarix.live.mobile.base.BasePresenter;
import com.quavarix.live.mobile.base.ChannelSelectListener;

public abstract class BaseFragment<P extends BasePresenter>  extends Fragment implements ChannelSelectListener {

    protected View rootView;
    /**
     * Runs while this base class is being constructed, before any subclass field initializers or
     * constructor bodies, so createPresenter must not rely on subclass state.
     */
    protected P presenter = this.createPresenter();
    public Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if(presenter != null){
            presenter.attachView(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and reused; detach it from a previous parent before returning it
        if(rootView == null){
            rootView = createView(inflater, container, savedInstanceState);
            // Runs once per view, so view lookups and listeners set in initView survive later
            // onCreateView calls.
            initView();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if(presenter != null){
            presenter.detachView();
        }
    }

    private Bundle extras;

    protected abstract P createPresenter();

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected void initView() {

    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public Bundle getExtras() {
        return extras;
    }

    public void handleIntent(Intent intent) {

    }

    /**
     * Used by asynchronous callbacks to skip view updates once the fragment is no longer added or
     * has been detached.
     */
    protected boolean isInactive() {
        return !isAdded() || isDetached();
    }
}
