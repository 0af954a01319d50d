// Stands in for Banner 1.x's OnBannerListener (not served here): a tap on the page at position.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
