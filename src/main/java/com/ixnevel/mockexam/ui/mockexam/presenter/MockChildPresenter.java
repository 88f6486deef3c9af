/*
 * Sends the saved filters plus a list-type flag and hands the returned albums to the view.
 */
package com.ixnevel.mockexam.ui.mockexam.presenter;

import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.mockexam.ui.mockexam.ui.MockChildUIOption;

import java.util.Map;

/**
 * Loads the albums of a listening-and-speaking (isHear) or listening list.
 */
public class MockChildPresenter extends FilteredListPresenter<MockChildUIOption> {

    private final boolean mIsHear;

    public MockChildPresenter(boolean isHear) {
        mIsHear = isHear;
    }

    public void getAlbumList() {
        Map<String, String> params = filterParams();
        // isHear true sends 1 and false sends 0; this flag is the only difference between the two
        // lists' requests.
        params.put("type_speak_listen", mIsHear ? "1" : "0");
        load(Api.instance().getMockExamService().getAlbumList(params), data -> mUIOption.showAlbumData(data));
    }
}
