/*
 * Stand-in for BadgeView (q.rorbin.badgeview.Badge), which no registry serves. Written from the
 * app's calls only.
 */
package q.rorbin.badgeview;

import android.view.View;

/**
 * A small number or dot drawn over a corner of another view.
 */
public interface Badge {

    /** Puts the badge over the target view. */
    Badge bindTarget(View target);

    /** Above 0: that number (over 99 shows "99+"); 0: hidden; below 0: a dot. */
    Badge setBadgeNumber(int badgeNumber);

    /** Null: hidden; "": a dot; else the text. */
    Badge setBadgeText(String badgeText);

    Badge setBadgeBackgroundColor(int color);

    Badge setBadgeTextColor(int color);

    Badge setBadgeTextSize(float size, boolean isSpValue);

    Badge setBadgePadding(float padding, boolean isDpValue);

    /** Which corner (or side) of the target, as Gravity flags. */
    Badge setBadgeGravity(int gravity);

    /** Distance from that corner. */
    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    Badge setShowShadow(boolean showShadow);

    void hide(boolean animate);
}
