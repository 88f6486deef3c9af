/*
 * Keeps the user's chosen exam filters and the filter options fetched from the server. mParams
 * maps a category (area, grade, category, status) to the chosen ConditionDetailEntity and is saved
 * to and restored from preferences as JSON, under a key that depends on the filter type.
 * sConditionEntityMap caches one MockFilterEntity per filter type; getConditionData serves it from
 * that map or fetches it, and after a fetch the stored choices are reloaded and turned into list
 * positions in the MemoryConditionCache singleton by matching option ids. getFilterParams and the
 * text getters read mParams, falling back to "0" ids and "all" labels for categories with no
 * choice.
 */
package com.ixnevel.mockexam.ui.mockexam.filter;

import android.text.TextUtils;
import android.util.SparseArray;

import com.example.ui.utils.XSResourceUtil;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.mockexam.entity.mockfilter.MockFilterEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.XSSpUtil;
import com.ixnevel.mockexam.R;
import com.galnerex.mrouter.core.BuildConfigs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import unnamed.EventLogUtils;

public class FilterConditionCache {

    /**
     * Created eagerly. The option map is static and survives reset, which clears only the user's
     * choices.
     */
    private static FilterConditionCache instance = new FilterConditionCache();
    /**
     * Keyed by the MemoryConditionCache category constants 0 to 3; each value is the chosen option
     * for that category.
     */
    private SparseArray<ConditionDetailEntity> mParams = new SparseArray<>();
    private static Map<ConditionFilterType, MockFilterEntity> sConditionEntityMap = new HashMap<>();

    public static FilterConditionCache getSingleInstance() {
        return instance;
    }

    /**
     * Replaces any earlier choice for the category in memory only; nothing reaches preferences
     * until saveDiskCondition.
     */
    public void saveConditionDetail(int category, ConditionDetailEntity entity) {
        mParams.put(category, entity);
    }

    public void reset() {
        mParams.clear();
    }


    /**
     * 对应的名称
     */
    private String getFilterTxt(int category) {
        ConditionDetailEntity entity = mParams.get(category);
        // With no choice, or a choice with id 0, the "all" label is returned by indexing this
        // array with the category, so only categories 0 to 3 are valid. Example: category 1 with
        // nothing saved gives the all-grade string.
        if (entity == null || entity.id == 0) {
            String[] array = new String[]{
                    XSResourceUtil.getString(R.string.ssound_txt_filter_all_mock_exam),
                    XSResourceUtil.getString(R.string.ssound_txt_filter_all_grade),
                    XSResourceUtil.getString(R.string.ssound_txt_filter_all_category),
                    XSResourceUtil.getString(R.string.ssound_txt_filter_all_status),
            };
            return array[category];
        }
        return entity.txt;
    }

    /**
     * Finds the index of the cached option whose value equals id and stores it as both scroll and
     * select position for that category. Example: grade values [0, 7, 8] and id 8 save
     * Condition(2, 2) under TYPE_GRADE; an id with no match saves nothing. The options for type
     * must already be cached, which getConditionData does before it calls syncDiskToMemory.
     */
    private void syncSelectPosition(ConditionFilterType type, int conditionType, int id) {
        int i = 0;

        switch (conditionType) {
            case MemoryConditionCache.TYPE_AREA:
                List<MockFilterEntity.AreaBean> areaBeanList = getFilterEntity(type).getArea();
                int aSize = areaBeanList.size();
                while (i < aSize) {
                    MockFilterEntity.AreaBean area = areaBeanList.get(i);
                    if (area.getValue() == id) {
                        saveCondition(MemoryConditionCache.TYPE_AREA, i, i);
                        return;
                    }
                    i++;
                }
                break;
            case MemoryConditionCache.TYPE_GRADE:
                List<MockFilterEntity.GradeBean> gradeEntities = getFilterEntity(type).getGrade();
                int gSize = gradeEntities.size();
                while (i < gSize) {
                    MockFilterEntity.GradeBean grade = gradeEntities.get(i);
                    if (grade.getValue() == id) {
                        saveCondition(MemoryConditionCache.TYPE_GRADE, i, i);
                        return;
                    }
                    i++;
                }
                break;
            case MemoryConditionCache.TYPE_CATEGORY:
                List<MockFilterEntity.TypeBean> typeBeans = getFilterEntity(type).getType();
                int tSize = typeBeans.size();
                while (i < tSize) {
                    MockFilterEntity.TypeBean typeBean = typeBeans.get(i);
                    if (typeBean.getValue() == id) {
                        saveCondition(MemoryConditionCache.TYPE_CATEGORY, i, i);
                        return;
                    }
                    i++;
                }
                break;
            case MemoryConditionCache.TYPE_STATUS:
                List<MockFilterEntity.StatusBean> statuses = getFilterEntity(type).getStatus();
                int sSize = statuses.size();
                while (i < sSize) {
                    MockFilterEntity.StatusBean status = statuses.get(i);
                    if (status.getValue() == id) {
                        saveCondition(MemoryConditionCache.TYPE_STATUS, i, i);
                        return;
                    }
                    i++;
                }
                break;
            default:
                break;
        }


    }

    private MockFilterEntity getFilterEntity(ConditionFilterType type) {
        return sConditionEntityMap.get(type);
    }

    /**
     * HEAR_AND_SPEAK and SPECIALIZED_TRAINING each have their own key, and HEAR falls through to
     * the default key, so the saved choices of each type are kept apart.
     */
    private String getFilterSPKey(ConditionFilterType type) {
        String key;
        switch (type) {
            case HEAR_AND_SPEAK:
                key = "mock_filter_key_v1";
                break;
            case SPECIALIZED_TRAINING:
                key = "specialized_training_key";
                break;
            default:
                key = "mock_filter_key";
                break;
        }
        return key;
    }

    /**
     * Serializes all current choices to the type's key, whichever type they were made under.
     */
    public void saveDiskCondition(ConditionFilterType type) {
        String json = new Gson().toJson(mParams);
        XSSpUtil.getSingleInstance().putString(getFilterSPKey(type), json);
    }

    public void loadDiskCondition(ConditionFilterType type) {
        Gson gson = new Gson();
        String json = XSSpUtil.getSingleInstance().getString(getFilterSPKey(type));
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // Reading back into a raw SparseArray leaves each value untyped. Entries of any other
        // shape are skipped, and restored entries are merged into mParams without clearing it
        // first.
        SparseArray<Object> array = gson.fromJson(json, SparseArray.class);
        if (array != null) {
            int size = array.size();
            for (int i = 0; i < size; i++) {
                int key = array.keyAt(i);
                Object object = array.get(key);
                // Gson restores the stored entries as LinkedTreeMap with numbers as Double
                if (object instanceof LinkedTreeMap) {
                    @SuppressWarnings("unchecked")
                    LinkedTreeMap<String, Object> map = (LinkedTreeMap<String, Object>) object;
                    ConditionDetailEntity info = new ConditionDetailEntity();
                    // The id comes back as a Double and is rounded, e.g. 12.0 becomes 12. The
                    // category field is not restored and stays 0; a missing id or isSelected value
                    // throws on unboxing.
                    info.id = (int) Math.round(((Double) map.get("id")));
                    info.isSelected = (boolean) map.get("isSelected");
                    info.txt = (String) map.get("txt");
                    mParams.put(key, info);
                }
            }
        }
    }

    /**
     * Any load failure, such as bad JSON or a missing field, is swallowed and keeps whatever
     * entries were added before it. The positions are then rebuilt from mParams either way.
     */
    public void syncDiskToMemory(ConditionFilterType type) {
        try {
            loadDiskCondition(type);
        } catch (Exception ignored) {

        }
        syncConditionToMemory(type);
    }

    /**
     * Clears the choices and positions first, so choices left over from another filter type cannot
     * mix with those loaded for this one.
     */
    public void reload(ConditionFilterType type) {
        reset();
        MemoryConditionCache.getSingleInstance().reset();
        syncDiskToMemory(type);
    }


    /**
     * Only keys 0 to 3 are turned into positions; any other key is ignored.
     */
    public void syncConditionToMemory(ConditionFilterType type) {
        int size = mParams.size();
        for (int i = 0; i < size; i++) {
            int key = mParams.keyAt(i);
            ConditionDetailEntity entity = mParams.get(key);
            switch (key) {
                case MemoryConditionCache.TYPE_AREA:
                    syncSelectPosition(type, MemoryConditionCache.TYPE_AREA, entity.id);
                    break;
                case MemoryConditionCache.TYPE_GRADE:
                    syncSelectPosition(type, MemoryConditionCache.TYPE_GRADE, entity.id);
                    break;
                case MemoryConditionCache.TYPE_CATEGORY:
                    syncSelectPosition(type, MemoryConditionCache.TYPE_CATEGORY, entity.id);
                    break;
                case MemoryConditionCache.TYPE_STATUS:
                    syncSelectPosition(type, MemoryConditionCache.TYPE_STATUS, entity.id);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 区域
     */
    public String getFilterAreaText() {
        return getFilterTxt(MemoryConditionCache.TYPE_AREA);
    }

    /**
     * 年级
     */
    public String getFilterGradeText() {
        return getFilterTxt(MemoryConditionCache.TYPE_GRADE);
    }

    /**
     * 类型
     */
    public String getFilterTypeText() {

        return getFilterTxt(MemoryConditionCache.TYPE_CATEGORY);

    }

    /**
     * 状态
     */
    public String getFilterStatusText() {
        return getFilterTxt(MemoryConditionCache.TYPE_STATUS);
    }


    /**
     * 筛选条件
     */
    public Map<String, String> getFilterParams() {
        // Categories with no choice are sent as "0", and typeName is only added when a category is
        // chosen. Example: only grade 7 chosen gives grade=7, area=0, type=0, status=0 and no
        // typeName.
        Map<String, String> params = new HashMap<>();
        int size = mParams.size();
        for (int i = 0; i < size; i++) {
            int key = mParams.keyAt(i);
            ConditionDetailEntity entity = mParams.get(key);
            switch (key) {
                case MemoryConditionCache.TYPE_AREA:
                    params.put("area", String.valueOf(entity.id));
                    break;
                case MemoryConditionCache.TYPE_GRADE:
                    params.put("grade", String.valueOf(entity.id));
                    break;
                case MemoryConditionCache.TYPE_CATEGORY:
                    params.put("type", String.valueOf(entity.id));
                    params.put("typeName", entity.txt);
                    break;
                case MemoryConditionCache.TYPE_STATUS:
                    params.put("status", String.valueOf(entity.id));
                    break;
                default:
                    break;
            }
        }
        if (!params.containsKey("area")) {
            params.put("area", "0");
        }
        if (!params.containsKey("type")) {
            params.put("type", "0");
        }
        if (!params.containsKey("grade")) {
            params.put("grade", "0");
        }
        if (!params.containsKey("status")) {
            params.put("status", "0");
        }
        return params;
    }

    /**
     * HEAR and HEAR_AND_SPEAK use the mock exam endpoint with the access token and
     * type_speak_listen set to "1" for HEAR or "0" for HEAR_AND_SPEAK. SPECIALIZED_TRAINING uses
     * its own endpoint with area, grade and paperType all set to "0".
     */
    public void getConditionData(final ConditionFilterType filterType, final XSObserver<MockFilterEntity> xsObserver) {
        Flowable<BaseEntity<MockFilterEntity>> conditionFlowable;
        if (filterType != ConditionFilterType.HEAR && filterType != ConditionFilterType.HEAR_AND_SPEAK) {
            Map<String, String> params = new HashMap<>();
            params.put("area", "0");
            params.put("grade", "0");
            params.put("paperType", "0");
            conditionFlowable = Api.instance().getMockExamService().getSpecializedTrainingFilterCondition(params);
        } else {
            HashMap<String, String> paramsCondition = new HashMap<>();
            paramsCondition.put("access-token", BuildConfigs.getInstance().getAccessToken());
            paramsCondition.put("type_speak_listen", filterType == ConditionFilterType.HEAR ? "1" : "0");
            conditionFlowable = Api.instance().getMockExamService().getMockExamCondition(paramsCondition);
        }


        // The request runs on the io scheduler; this mapping, which fills the caches that the UI
        // reads, runs on the main thread.
        Flowable<MockFilterEntity> sourceNetFlowable = conditionFlowable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).map(entity -> {
            HashMap<String, String> params = new HashMap<>();
            params.put("url", "/examination/pager/condition");
            params.put("status", "1000");
            EventLogUtils.track("Custom_Event_Server-Response", params);

            if (entity == null) {
                return null;
            }
            MockFilterEntity mockFilterEntity = entity.data;
            // The options are stored before syncDiskToMemory, because turning the saved ids into
            // positions looks them up in this map.
            sConditionEntityMap.put(filterType, mockFilterEntity);
            syncDiskToMemory(filterType);
            return mockFilterEntity;

        });

        // Emits the cached options if there are any and then completes; completing with no item
        // lets concat move on to the network source.
        Flowable<MockFilterEntity> memoryFlowable = Flowable.create((FlowableEmitter<MockFilterEntity> emitter) -> {
            MockFilterEntity memoryEntity = sConditionEntityMap.get(filterType);
            if (memoryEntity != null) {
                emitter.onNext(memoryEntity);
            }
            emitter.onComplete();
        }, BackpressureStrategy.BUFFER);


        // the cached entity wins; the network is only used when nothing is cached
        Flowable<MockFilterEntity>
                flowable = Flowable.concat(memoryFlowable, sourceNetFlowable);

        // firstElement takes the first item and cancels the rest, and concat only subscribes to
        // the network source after the memory source completes, so no request is made when options
        // are cached. Only onSubscribe, onNext and onComplete are forwarded to the caller.
        flowable.firstElement()
                .toObservable()
                .subscribe(new XSObserver<MockFilterEntity>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        xsObserver.onSubscribe(disposable);
                    }

                    @Override
                    public void onNext(MockFilterEntity entity) {
                        if (entity != null) {
                            // For fetched options this repeats the store done in the mapping step;
                            // null items are not passed on.
                            sConditionEntityMap.put(filterType, entity);
                            xsObserver.onNext(entity);
                        }
                    }

                    @Override
                    public void onComplete() {
                        xsObserver.onComplete();
                    }

                });
    }

    /**
     * Slot TYPE_SELECT_CONDITION holds the chosen group in selectPosition; since getCondition
     * never returns null, this gives 0 when nothing has been saved.
     */
    public int getSelectCondition() {
        MemoryConditionCache.Condition condition = getCondition(MemoryConditionCache.TYPE_SELECT_CONDITION);
        return condition != null ? condition.selectPosition : 0;
    }

    /**
     * Saves the group id as the selectPosition of slot 4, with scroll position 0.
     */
    public void saveSelectCondition(int id) {
        saveCondition(MemoryConditionCache.TYPE_SELECT_CONDITION, 0, id);
    }

    /**
     * Updates the select position of whichever group is currently chosen and keeps its scroll
     * position. Example: group 1 chosen and position 3 set selectPosition 3 on the condition
     * stored under mode 1; when none is stored, a fresh Condition(0, 0) gets the new position and
     * is saved.
     */
    public void saveSelectConditionDetail(int selectPosition) {
        int selectCondition = getSelectCondition();
        MemoryConditionCache.Condition condition = getCondition(selectCondition);
        if (condition == null) {
            condition = MemoryConditionCache.create(0, 1);
        }
        condition.selectPosition = selectPosition;
        saveCondition(selectCondition, condition);
    }

    private void saveCondition(int mode, int scrollPosition, int selectPosition) {
        MemoryConditionCache.Condition condition = MemoryConditionCache.create(scrollPosition, selectPosition);
        saveCondition(mode, condition);
    }

    /**
     * 缓存数据
     */
    private void saveCondition(int mode, MemoryConditionCache.Condition condition) {
        MemoryConditionCache.getSingleInstance().saveCondition(mode, condition);
    }

    public MemoryConditionCache.Condition getCondition(int mode) {
        return MemoryConditionCache.getSingleInstance().getCondition(mode);
    }

    /**
     * Labels come in the order area, grade, category, matching getConditionCategory index by
     * index; status is not included.
     */
    public static String[] getConditionTxt() {
        String[] result = new String[3];
        result[0] = getSingleInstance().getFilterAreaText();
        result[1] = getSingleInstance().getFilterGradeText();
        result[2] = getSingleInstance().getFilterTypeText();
        return result;
    }

    public static int[] getConditionCategory() {
        int[] result = new int[3];
        result[0] = MemoryConditionCache.TYPE_AREA;
        result[1] = MemoryConditionCache.TYPE_GRADE;
        result[2] = MemoryConditionCache.TYPE_CATEGORY;
        return result;
    }

    /**
     * Holds UI positions per mode: modes 0 to 3 are filter categories and mode 4 records which
     * group is chosen.
     */
    public static class MemoryConditionCache {
        /**
         * 地区
         */
        public static final int TYPE_AREA = 0;
        /**
         * 年级
         */
        public static final int TYPE_GRADE = 1;
        /**
         * 类型
         */
        public static final int TYPE_CATEGORY = 2;
        /**
         * 状态
         */
        public static final int TYPE_STATUS = 3;

        /**
         * 选中条件(Group)
         */
        private static final int TYPE_SELECT_CONDITION = 4;

        /**
         * Keyed by mode; the single instance is created eagerly and the constructor is private.
         */
        private final SparseArray<Condition> mMap = new SparseArray<>();
        static MemoryConditionCache instance = new MemoryConditionCache();

        private MemoryConditionCache() {

        }

        public static MemoryConditionCache getSingleInstance() {
            return instance;
        }

        public void reset() {
            mMap.clear();
        }

        public static Condition create(int scrollPosition, int selectPosition) {
            return new Condition(scrollPosition, selectPosition);
        }

        public void saveCondition(int mode, Condition condition) {
            mMap.put(mode, condition);
        }

        /**
         * A missing mode yields a new Condition(0, 0) that is not stored, so changing it has no
         * effect until it is saved.
         */
        Condition getCondition(int mode) {
            Condition condition = mMap.get(mode);
            if (condition == null) {
                condition = create(0, 0);
            }
            return condition;
        }

        /**
         * 位置
         */
        public static class Condition {
            /**
             * Index into the option list for the mode; syncSelectPosition sets this and
             * selectPosition to the same index.
             */
            public int scrollPosition;
            public int selectPosition;

            Condition(int scrollPosition, int selectPosition) {
                this.scrollPosition = scrollPosition;
                this.selectPosition = selectPosition;
            }
        }
    }

}
