/*
 * Plain stand-in for the Umeng share SDK (a share service is not rebuilt here): the content
 * shared to QZone.
 */
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
}
