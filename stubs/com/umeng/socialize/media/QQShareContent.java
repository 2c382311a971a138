/*
 * Plain stand-in for the Umeng share SDK (a share service is not rebuilt here): the content
 * shared to QQ.
 */
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}
