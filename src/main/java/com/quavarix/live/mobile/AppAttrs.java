package com.quavarix.live.mobile;

import com.solvomex.assistant.R;

/**
 * The styled attributes of the app's own views, in the index order the views read them.
 */
public class AppAttrs {

    /**
     * The indices in these comments must match the generated arrays; check them whenever an
     * attribute is added or renamed.
     */
    public static class Styleable {
        /** 0 itv_icon, 1 itv_layout, 2 itv_title */
        public static final int[] ImageTextView = R.styleable.ImageTextView;

        /** 0 brv_horizontalSpacing, 1 brv_includeEdge, 2 brv_verticalSpacing */
        public static final int[] BeeRecyclerView = R.styleable.BeeRecyclerView;
    }
}
