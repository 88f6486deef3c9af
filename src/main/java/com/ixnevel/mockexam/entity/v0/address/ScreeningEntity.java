/*
 * Payload of the screening request: the full region and city dictionary, plus the ids of the
 * current areas as strings.
 */
package com.ixnevel.mockexam.entity.v0.address;

import java.util.List;

/**
 * The area dictionary and the ids of the user's current areas.
 */
public class ScreeningEntity {
    public DicCondition dicCondition;
    public CurCondition curCondition;

    public static class DicCondition {
        public List<AreaEntity> area;
    }

    public static class CurCondition {
        public List<String> area;
    }
}
