package com.quavarix.live.mobile.widget.flowlayout;

import android.view.View;

import java.util.List;

/**
 * Supplies one tag view per item of its list to a TagFlowLayout.
 */
public abstract class TagAdapter<T> {

    /**
     * A null list counts as zero items, so TagFlowLayout never calls getItem on it.
     */
    private final List<T> tagDatas;

    public TagAdapter(List<T> datas) {
        tagDatas = datas;
    }

    public int getCount() {
        return tagDatas == null ? 0 : tagDatas.size();
    }

    public T getItem(int position) {
        // position must be below getCount().
        return tagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
