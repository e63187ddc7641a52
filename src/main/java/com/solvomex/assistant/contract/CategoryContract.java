package com.solvomex.assistant.contract;

import com.quavarix.live.mobile.base.BaseView;
import com.quavarix.live.mobile.bean.Category;

import java.util.List;

public class CategoryContract {

    /**
     * View contract for the category screen, including favorite toggling and the re-sorted
     * favorites list.
     */
    public interface View2 extends BaseView {


        void showCategories(List<Category> data);

        void showChannelPage(String categoryId, int offset, int total);

        void showFavoriteToggled(String msg);

        void showFavoriteError(String error);

        void showCategoryError(String msg);

        void onFavoritesSorted();

        void showFavoritesSortError();
    }

}
