// Stands in for Umeng share's ShareBoardlistener (not served here): a tap on a share-board entry; the
// platform is null for an entry added with ShareAction.addButton.
package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

public interface ShareBoardlistener {
    void onclick(SnsPlatform snsPlatform, SHARE_MEDIA platform);
}
