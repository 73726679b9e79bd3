// Stand-in for youth Banner 1.4 (com.youth.banner.listener.OnBannerListener), which no registry serves.
// Told the index (0 to count-1) of the image tapped.
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
