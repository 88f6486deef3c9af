/*
 * Activity whose behavior comes entirely from its base class.
 */
package com.ixnevel.mockexam.ui.mockexam;

public class SchoolReportActivity extends BaseSchoolReportActivity {

}
