/*
 * Payload of the album-papers request: the album name and its paper rows.
 */
package com.ixnevel.corelib.core.network.service.mockexam.entity;

import java.util.List;

/**
 * An album's page: its name and papers.
 */
public class FreeAlbumEntity {
    public String name;
    public List<AlbumPaperBean> papers;

    /**
     * One paper row; paperId and moduleId travel as strings.
     */
    public static class AlbumPaperBean {
        public String paperId;
        public String name;
        public String moduleId;
    }
}
