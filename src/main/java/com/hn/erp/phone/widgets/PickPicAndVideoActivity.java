/*
 * Declares an activity that adds nothing to BasePicAndVideoActivity, so all its behaviour comes
 * from that class.
 */
package com.hn.erp.phone.widgets;

public class PickPicAndVideoActivity extends BasePicAndVideoActivity {

}
