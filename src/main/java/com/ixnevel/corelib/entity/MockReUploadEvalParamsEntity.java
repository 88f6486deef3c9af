/*
 * MockReUploadDelegate shows paperName and questionName from these rows; the other fields are not
 * read here.
 */
package com.ixnevel.corelib.entity;

/**
 * An answer of a mock exam whose scoring has not been uploaded yet.
 */
public class MockReUploadEvalParamsEntity {
    public String paperId;
    public String paperName;
    public String questionName;
    public String audioPath;
}
