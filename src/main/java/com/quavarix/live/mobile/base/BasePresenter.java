package com.quavarix.live.mobile.base;

/**
 * Holds the view of one screen while it is attached. Presenters set up their models in one of the
 * set-up hooks and release them in the matching tear-down hook; the presenters name the pair
 * init/dispose, initRepository/releaseSubscription or initModels/detach.
 */
public abstract class BasePresenter<V> {

    private V view;

    public BasePresenter() {
        // This runs before the subclass's field initializers and constructor body, so initModels
        // must not rely on the subclass's own fields.
        initModels();
    }

    /**
     * init and initRepository run here rather than in the constructor, so they may use the
     * presenter's own fields.
     */
    @SuppressWarnings("unchecked")
    public void attachView(Object view) {
        // The cast is unchecked: a view of the wrong type fails only where getView's result is
        // used as V.
        this.view = (V) view;
        init();
        initRepository();
    }

    public void detachView() {
        dispose();
        releaseSubscription();
        detach();
        // The view is cleared last, so every tear-down hook can still reach getView.
        view = null;
    }

    public V getView() {
        return view;
    }

    protected void init() {
    }

    protected void initRepository() {
    }

    protected void initModels() {
    }

    protected void dispose() {
    }

    protected void releaseSubscription() {
    }

    protected void detach() {
    }

    /**
     * The presenter of the pages that need none of their own.
     */
    public static class FragmentData extends BasePresenter {
    }
}
