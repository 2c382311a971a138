/*
 * Plain stand-in for the Umeng share SDK (a share service is not rebuilt here): what
 * UMSocialService.setShareMedia takes, an image or one platform's content.
 */
package com.umeng.socialize.media;

public interface UMediaObject {
}
