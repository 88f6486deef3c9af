/*
 * Payload of the two filter-condition requests: four option lists, each holding value and name
 * pairs.
 */
package com.ixnevel.corelib.core.network.service.mockexam.entity.mockfilter;

import java.util.List;

/**
 * The filter options of a list: areas, grades, types and statuses; value 0 stands for "all".
 */
public class MockFilterEntity {

    /**
     * Nothing in this class writes these fields. They are only read through the getters, so they
     * hold whatever the response filled in, or null.
     */
    private List<AreaBean> area;
    private List<GradeBean> grade;
    private List<TypeBean> type;
    private List<StatusBean> status;

    public List<AreaBean> getArea() {
        return area;
    }

    public List<GradeBean> getGrade() {
        return grade;
    }

    public List<TypeBean> getType() {
        return type;
    }

    public List<StatusBean> getStatus() {
        return status;
    }

    /**
     * Shared value and name pair. The four subclasses add nothing and only tell the lists' element
     * types apart.
     */
    public static class FilterBean {
        private int value;
        private String name;

        public int getValue() {
            return value;
        }

        public String getName() {
            return name;
        }
    }

    public static class AreaBean extends FilterBean {
    }

    public static class GradeBean extends FilterBean {
    }

    public static class TypeBean extends FilterBean {
    }

    public static class StatusBean extends FilterBean {
    }
}
