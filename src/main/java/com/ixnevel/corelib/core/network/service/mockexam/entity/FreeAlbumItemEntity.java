/*
 * Row of the album list request; all three fields are strings.
 */
package com.ixnevel.corelib.core.network.service.mockexam.entity;

/**
 * An album of the exam lists; vip "1" is a free album, "0" a paid one.
 */
public class FreeAlbumItemEntity {
    public String id;
    public String name;
    public String vip;
}
