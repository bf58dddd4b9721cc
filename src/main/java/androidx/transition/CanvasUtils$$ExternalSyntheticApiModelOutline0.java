/*
 * Groups stateless static helpers, each wrapping one Android framework call: building a
 * notification style, remote media user info or touch-delegate info, casting to an insets
 * listener, setting editor MIME types, and forwarding styled-attribute data to a ViewPager2. Every
 * method is named m, so callers pick one by argument types alone; no state is shared, so call
 * order does not matter.
 */
package androidx.transition;

import android.app.Notification;
import android.content.Context;
import android.content.res.TypedArray;
import android.media.session.MediaSessionManager;
import android.util.AttributeSet;
import android.view.WindowInsetsController;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;

import androidx.viewpager2.widget.ViewPager2;

import java.util.Map;

public final class CanvasUtils$$ExternalSyntheticApiModelOutline0 {
    public static Notification.DecoratedMediaCustomViewStyle m() {
        return new Notification.DecoratedMediaCustomViewStyle();
    }

    public static MediaSessionManager.RemoteUserInfo m(String packageName, int pid, int uid) {
        return new MediaSessionManager.RemoteUserInfo(packageName, pid, uid);
    }

    /**
     * Null passes through as null; any other object not of this listener type throws
     * ClassCastException.
     */
    public static WindowInsetsController.OnControllableInsetsChangedListener m(Object obj) {
        return (WindowInsetsController.OnControllableInsetsChangedListener) obj;
    }

    public static AccessibilityNodeInfo.TouchDelegateInfo m(Map targetMap) {
        return new AccessibilityNodeInfo.TouchDelegateInfo(targetMap);
    }

    /**
     * Stores the array reference itself, so later changes to that array show through obj.
     */
    public static void m(EditorInfo obj, String[] value) {
        obj.contentMimeTypes = value;
    }

    public static void m(ViewPager2 viewPager2, Context context, int[] styleable, AttributeSet attrs, TypedArray a, int initStyleSet, int initStyleId) {
        viewPager2.saveAttributeDataForStyleable(context, styleable, attrs, a, initStyleSet, initStyleId);
    }
}
