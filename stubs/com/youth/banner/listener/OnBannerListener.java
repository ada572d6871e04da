// Stand-in for Banner 1.x (com.youth.banner), not served by any registry: a small working replacement with only
// the members this app calls.
package com.youth.banner.listener;

/**
 * Told which page of a Banner was tapped.
 */
public interface OnBannerListener {

    void OnBannerClick(int position);
}
