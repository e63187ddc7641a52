package com.solvomex.assistant.contract;

import com.quavarix.live.mobile.base.BaseView;
import com.quavarix.live.mobile.bean.LiveProgram;

import java.util.List;

public class ProgramContract {

    /**
     * View contract for the program list; favorite toggles, favorite failures and program failures
     * are reported separately.
     */
    public interface View2 extends BaseView {
        void showFavoriteError(String msg);

        void showFavoriteToggled(String msg);

        void showPrograms(List<LiveProgram> list);

        void showProgramError(String msg);
    }
}
