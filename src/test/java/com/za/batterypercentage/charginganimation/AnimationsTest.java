/*
 * Robolectric tests for the animation flow: the category screen, the gallery it opens and the
 * preview screen reached from the gallery. They check which activity each tap starts and what the
 * apply dialog writes to the shared preferences, so they pin the extra names and preference keys
 * these screens share.
 */
package com.za.batterypercentage.charginganimation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.AppDGConfig;

public class AnimationsTest extends AppTestBase {

    /**
     * isDrawable picks the extra's name: a built-in animation goes in as animationLogoID by its
     * name, a custom file as animationLogoPath.
     */
    private static Intent preview(boolean isDrawable, String animation) {
        return new Intent().putExtra("isForPreview", true).putExtra("isDrawable", isDrawable)
                .putExtra(isDrawable ? "animationLogoID" : "animationLogoPath", animation);
    }

    @Test
    public void loveCategoryOpensGalleryAfterInterstitialOthersAreComingSoon() {
        AnimationsCategoriesActivity categories = start(AnimationsCategoriesActivity.class, null);
        View screen = categories.getWindow().getDecorView();
        // Any category other than love only toasts; the love tile is then found by its view tag
        // rather than its text.
        tap(screen, "Neon");
        assertEquals("Coming Soon...", toast());
        screen.findViewWithTag("love").performClick();
        // The gallery intent is only recorded once the main looper has run the interstitial step
        // that follows the click.
        idle();
        Intent gallery = nextStarted();
        assertEquals(MyAnimationsActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals("love", gallery.getStringExtra("catType"));
        tap(screen, "Back");
        assertTrue(categories.isFinishing());
    }

    @Test
    public void galleryListsFourteenTintsSavedOneAndTapOpensPreview() {
        // Saving charging3 as selected should highlight the third tile, index 2, in white while
        // the others stay transparent.
        prefs.setStringPrefValue(app, AppDGConfig.SELECTED_ANIMATION, "charging3");
        MyAnimationsActivity gallery = start(MyAnimationsActivity.class, new Intent().putExtra("catType", "love"));
        TabLayout tabs = gallery.findViewById(R.id.tlMain);
        assertEquals(1, tabs.getTabCount());
        assertEquals("Stock", tabs.getTabAt(0).getText().toString());
        // 100 ms of main-looper time passes before counting, so items posted with a delay are
        // bound first.
        idleFor(100);
        RecyclerView list = gallery.findViewById(R.id.rvAnimations);
        assertEquals(14, list.getAdapter().getItemCount());
        View selected = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(Color.WHITE, selected.getBackgroundTintList().getDefaultColor());
        assertEquals(Color.TRANSPARENT, list.findViewHolderForAdapterPosition(0).itemView.getBackgroundTintList().getDefaultColor());

        selected.performClick();
        Intent preview = nextStarted();
        assertEquals(NotificationScreen.class.getName(), preview.getComponent().getClassName());
        assertTrue(preview.getBooleanExtra("isDrawable", false));
        // Built-in animations reach the preview by resource name, not by numeric id.
        assertEquals("charging3", preview.getStringExtra("animationLogoID"));
    }

    @Test
    public void previewShowsAnimationByNameAndApplySavesDurationAndAnimation() throws Exception {
        // A stale custom path is stored first so the test can see Apply on a built-in animation
        // reset it to an empty string.
        prefs.setStringPrefValue(app, AppDGConfig.CUSTOM_GIF_PATH, "/old.gif");
        NotificationScreen screen = start(NotificationScreen.class, preview(true, "charging3"));
        ImageView logo = screen.findViewById(R.id.ivLogo);
        // The drawable arrives asynchronously, so the loop alternates real sleeps with looper
        // idling, up to 100 rounds of 20 ms.
        for (int wait = 0; wait < 100 && logo.getDrawable() == null; wait++) {
            Thread.sleep(20);
            idle();
        }
        assertNotNull(logo.getDrawable());
        tap(screen.getWindow().getDecorView(), "Apply");
        Dialog picker = ShadowDialog.getLatestDialog();
        Spinner timer = picker.findViewById(R.id.spTimer);
        int[] times = app.getResources().getIntArray(R.array.timerTimes);
        // The timer spinner offers exactly the entries of the timerTimes array.
        assertEquals(times.length, timer.getAdapter().getCount());
        tap(picker.getWindow().getDecorView(), "Cancel");
        assertFalse(picker.isShowing());
        // Cancel in the dialog closes only the dialog; the preview screen stays open.
        assertFalse(screen.isFinishing());

        tap(screen.getWindow().getDecorView(), "Apply");
        picker = ShadowDialog.getLatestDialog();
        ((Spinner) picker.findViewById(R.id.spTimer)).setSelection(times.length - 1);
        tap(picker.getWindow().getDecorView(), "Done");
        // Done stores the chosen array value as the duration, not the spinner position.
        assertEquals(times[times.length - 1], prefs.getLongPrefValue(app, AppDGConfig.ANIMATION_DURATION));
        assertEquals("charging3", prefs.getStringPrefValue(app, AppDGConfig.SELECTED_ANIMATION));
        assertEquals("", prefs.getStringPrefValue(app, AppDGConfig.CUSTOM_GIF_PATH));
        assertTrue(screen.isFinishing());

        // A custom file path is saved as CUSTOM_GIF_PATH and leaves the selected built-in name
        // untouched.
        NotificationScreen custom = start(NotificationScreen.class, preview(false, "/files/custom/image_1.gif"));
        tap(custom.getWindow().getDecorView(), "Apply");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Done");
        assertEquals("/files/custom/image_1.gif", prefs.getStringPrefValue(app, AppDGConfig.CUSTOM_GIF_PATH));
        assertEquals("charging3", prefs.getStringPrefValue(app, AppDGConfig.SELECTED_ANIMATION));

        NotificationScreen cancelled = start(NotificationScreen.class, preview(true, "charging4"));
        // Cancel on the preview screen itself finishes it.
        tap(cancelled.getWindow().getDecorView(), "Cancel");
        assertTrue(cancelled.isFinishing());
    }
}
