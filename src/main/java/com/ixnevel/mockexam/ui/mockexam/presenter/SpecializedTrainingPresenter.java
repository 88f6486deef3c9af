/*
 * Sends only the saved filters and the token, with no extra keys, and hands the question types to
 * the view through the shared load path with its dialog and toast.
 */
package com.ixnevel.mockexam.ui.mockexam.presenter;

import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.mockexam.ui.mockexam.ui.ISpecializedTrainingView;

/**
 * Loads the question types of the specialized training.
 */
public class SpecializedTrainingPresenter extends FilteredListPresenter<ISpecializedTrainingView> {

    public void getSpecializedTrainingList() {
        load(Api.instance().getMockExamService().getSpecializedTrainingList(filterParams()),
                data -> mUIOption.showSpecializedTrainingList(data));
    }
}
