/*
 * Fetches the filter options through FilterConditionCache, builds one text row per option in a
 * fresh popup and drops it below the anchor, marking the row at the category's saved
 * selectPosition. The two public entry points only pick the category. show does the asynchronous
 * fetch, and nothing appears until the observer's onNext runs. A tap goes through choose, which
 * writes the choice into the shared cache singleton before posting the change event, so listeners
 * that rebuild their request from the cache see the new filter.
 */
package com.ixnevel.mockexam.ui.mockexam.filter;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.mockexam.entity.mockfilter.MockFilterEntity;
import com.ixnevel.mockexam.R;

import java.util.List;

/**
 * Drops the downloaded options of one filter category below the filter bar, the saved one marked.
 * A tap saves the option for that list type (memory and disk) and posts 60000102.
 */
public class FilterPopUpWindow extends PopupWindow {

    /**
     * Listeners reload on this code, and it is posted only after the choice has been saved.
     */
    public static final int EVENT_FILTER_CHANGED = 60000102;

    /**
     * Popups are made only inside show. Focusable true lets the back key close it, and the
     * transparent background drawable lets outside touches dismiss it as setOutsideTouchable asks.
     */
    private FilterPopUpWindow(View content) {
        super(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * position: 0 area, 1 grade, 2 category.
     */
    public static void showFilterCategoryPop(ConditionFilterType type, Activity activity, View anchor, int position) {
        // position indexes the cache's category array, so a value outside it throws
        // ArrayIndexOutOfBoundsException before any fetch starts.
        show(type, activity, anchor, FilterConditionCache.getConditionCategory()[position]);
    }

    public static void showFilterStatusPop(ConditionFilterType type, Activity activity, View anchor) {
        show(type, activity, anchor, FilterConditionCache.MemoryConditionCache.TYPE_STATUS);
    }

    private static void show(ConditionFilterType type, Activity activity, View anchor, int category) {
        FilterConditionCache cache = FilterConditionCache.getSingleInstance();
        cache.getConditionData(type, new XSObserver<MockFilterEntity>() {
            @Override
            public void onNext(MockFilterEntity entity) {
                // The fetch can finish after the activity has started finishing, and then no popup
                // is inflated or shown.
                if (activity.isFinishing()) {
                    return;
                }
                View content = LayoutInflater.from(activity).inflate(R.layout.ssound_pop_filter, null);
                FilterPopUpWindow popup = new FilterPopUpWindow(content);
                LinearLayout options = content.findViewById(R.id.id_pop_filter_options);
                List<? extends MockFilterEntity.FilterBean> beans = optionsOf(entity, category);
                // A saved position that matches no row index, for example one beyond the list,
                // leaves every row unselected.
                int selected = cache.getCondition(category).selectPosition;
                for (int i = 0; i < beans.size(); i++) {
                    MockFilterEntity.FilterBean bean = beans.get(i);
                    TextView option = (TextView) LayoutInflater.from(activity)
                            .inflate(R.layout.ssound_item_pop_filter, options, false);
                    option.setText(bean.getName());
                    option.setSelected(i == selected);
                    // A copy is made on each pass because the lambda can capture only an
                    // effectively final local, so each row keeps its own index.
                    int position = i;
                    option.setOnClickListener(v -> {
                        choose(type, category, position, bean);
                        popup.dismiss();
                    });
                    options.addView(option);
                }
                // The view outside the option rows closes the popup without changing the filter.
                content.findViewById(R.id.id_pop_empty_view).setOnClickListener(v -> popup.dismiss());
                popup.showAsDropDown(anchor);
            }
        });
    }

    /**
     * Any category that is not area, grade or type gets the status list, and that includes the
     * status category.
     */
    private static List<? extends MockFilterEntity.FilterBean> optionsOf(MockFilterEntity entity, int category) {
        switch (category) {
            case FilterConditionCache.MemoryConditionCache.TYPE_AREA:
                return entity.getArea();
            case FilterConditionCache.MemoryConditionCache.TYPE_GRADE:
                return entity.getGrade();
            case FilterConditionCache.MemoryConditionCache.TYPE_CATEGORY:
                return entity.getType();
            default:
                return entity.getStatus();
        }
    }

    private static void choose(ConditionFilterType type, int category, int position, MockFilterEntity.FilterBean bean) {
        FilterConditionCache cache = FilterConditionCache.getSingleInstance();
        ConditionDetailEntity detail = new ConditionDetailEntity();
        detail.id = bean.getValue();
        detail.txt = bean.getName();
        detail.category = category;
        detail.isSelected = true;
        // The memory cache is written first: the detail, then the selected category, then the row
        // position. The position takes no category of its own, so it follows saveSelectCondition.
        // The disk save for the list type comes next, so it stores the new choice. The event is
        // posted last, so a reload reads the saved filter.
        cache.saveConditionDetail(category, detail);
        cache.saveSelectCondition(category);
        cache.saveSelectConditionDetail(position);
        cache.saveDiskCondition(type);
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(EVENT_FILTER_CHANGED));
    }
}
