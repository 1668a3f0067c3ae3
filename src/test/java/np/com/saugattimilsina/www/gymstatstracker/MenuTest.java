/*
 * Tests the main menu. Each card must start its own screen, and that screen must open without
 * finishing. The share and review menu items must build the right intents, and review falls back
 * to a toast when no app can open the store page.
 */
package np.com.saugattimilsina.www.gymstatstracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * The store page address that the share text ends with and that review opens.
     */
    private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=com.example.gymstatstracker";

    @Test
    public void eachCardOpensItsScreen() throws Exception {
        Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
        // cards and screens are paired by index, so the two arrays must keep the same length and
        // order.
        int[] cards = {R.id.bmiCard, R.id.calorieCard, R.id.measurementCard, R.id.waterCard,
                R.id.progressCard, R.id.cardBackupRestoreData, R.id.exerciseCard};
        Class<?>[] screens = {BMICalculator.class, CalorieTracker.class, AddData.class, waterTracker.class,
                MeasurementProgress.class, ExportImportDB.class, Exercise.class};
        for (int i = 0; i < cards.length; i++) {
            // performClick returns true only when the card has a click listener.
            assertTrue(menu.findViewById(cards[i]).performClick());
            Intent intent = shadowOf(menu).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup().get();
            // A screen that finishes itself during setup would fail this check.
            assertFalse(screen.isFinishing());
        }
    }

    @Test
    public void shareOffersTheStoreLinkAsText() {
        Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
        shadowOf(menu).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real SEND intent in its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // Only the end of the text is checked, so any wording may come before the address.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE_LINK));
    }

    @Test
    public void reviewOpensTheStoreLinkWhenAnAppCanOpenIt() {
        Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_LINK));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store";
        store.activityInfo.name = "Store";
        // Registers a fake activity for this VIEW intent, so it resolves as it would with a store
        // app installed.
        shadowOf(menu.getPackageManager()).addResolveInfoForIntent(view, store);
        shadowOf(menu).clickMenuItem(R.id.review);
        // filterEquals compares action, data, type, class and categories, and ignores extras.
        assertTrue(view.filterEquals(shadowOf(menu).getNextStartedActivity()));
    }

    @Test
    public void reviewWithNoAppToOpenItSaysSo() {
        Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
        shadowOf(menu).clickMenuItem(R.id.review);
        assertEquals("Error occured.", ShadowToast.getTextOfLatestToast());
        // With no resolver registered, nothing is started and only the toast appears.
        assertEquals(null, shadowOf(menu).getNextStartedActivity());
    }
}
