/*
 * Empty subclass of Umeng's Weibo share callback activity; it adds no behaviour.
 */
package com.valdavel.dit.activities;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}
