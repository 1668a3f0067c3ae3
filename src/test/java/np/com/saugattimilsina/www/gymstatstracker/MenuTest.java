package np.com.saugattimilsina.www.gymstatstracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void eachCardOpensItsScreen() throws Exception {
        Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
        int[] cards = {R.id.bmiCard, R.id.calorieCard, R.id.measurementCard, R.id.waterCard,
                R.id.progressCard, R.id.cardBackupRestoreData, R.id.exerciseCard};
        Class<?>[] screens = {BMICalculator.class, CalorieTracker.class, AddData.class, waterTracker.class,
                MeasurementProgress.class, ExportImportDB.class, Exercise.class};
        for (int i = 0; i < cards.length; i++) {
            assertTrue(menu.findViewById(cards[i]).performClick());
            Intent intent = shadowOf(menu).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup().get();
            assertFalse(screen.isFinishing());
        }
    }
}
