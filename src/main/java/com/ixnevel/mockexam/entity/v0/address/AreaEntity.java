/*
 * Region entry of the area dictionary; MockExamAddressAdapter shows it followed by its citys.
 */
package com.ixnevel.mockexam.entity.v0.address;

import java.util.List;

/**
 * A region with its cities.
 */
public class AreaEntity {
    public String name;
    public List<MockExamAreaEntity> citys;
}
