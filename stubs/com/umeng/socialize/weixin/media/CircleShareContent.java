/*
 * Plain stand-in for the Umeng share SDK (a share service is not rebuilt here): the content
 * shared to WeChat moments.
 */
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class CircleShareContent extends BaseShareContent {
}
