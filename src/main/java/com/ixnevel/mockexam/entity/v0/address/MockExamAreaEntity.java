/*
 * City row; isSelect is mutable and drives the row's selected state.
 */
package com.ixnevel.mockexam.entity.v0.address;

/**
 * A city; isSelect marks one of the user's current areas.
 */
public class MockExamAreaEntity {
    public String id;
    public String name;
    public boolean isSelect;
}
