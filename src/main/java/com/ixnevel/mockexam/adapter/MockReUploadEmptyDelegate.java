package com.ixnevel.mockexam.adapter;

/**
 * The pending list's empty row, drawn as the albums' empty row.
 */
public class MockReUploadEmptyDelegate extends FreeAlbumEmptyDelegate {
}
