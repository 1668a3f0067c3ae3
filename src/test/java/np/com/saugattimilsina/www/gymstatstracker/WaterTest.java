/*
 * Drives the water-tracking screen through Robolectric and checks what a user sees. Drinking adds
 * glasses to the day's progress text, bar and list. The settings dialog changes the goal and glass
 * size and keeps them in the "Settings" preferences. Deleting a glass restarts the screen with
 * nothing left, and the progress screen shows one bar per day. The tests expect defaults of a 3000
 * ml goal and 250 ml glasses.
 */
package np.com.saugattimilsina.www.gymstatstracker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WaterTest {

    /**
     * setup() takes the screen through create, start and resume, so its views and menu exist
     * before any click.
     */
    private static waterTracker open() {
        return Robolectric.buildActivity(waterTracker.class).setup().get();
    }

    private static String progressText(waterTracker screen) {
        return ((TextView) screen.findViewById(R.id.tvWaterDrankProgress)).getText().toString();
    }

    /** Answers the settings dialog with the given goal and glass size. */
    private static void answerSettings(String goal, String glass) {
        // Works only after a click has opened the settings dialog, since the latest shown dialog
        // is taken as that one.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etWaterToDrink)).setText(goal);
        ((EditText) dialog.findViewById(R.id.etBeakerSize)).setText(glass);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the click posted to the main thread, so the new values are saved and shown
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void drinkingAddsAGlassToTodaysProgress() {
        waterTracker screen = open();
        screen.findViewById(R.id.fabDrink).performClick();
        screen.findViewById(R.id.fabDrink).performClick();
        // Two default 250 ml glasses give 500 of the 3000 goal.
        assertEquals("500.0/3000.0", progressText(screen));
        // 500 / 3000 is 16.67 percent, and the bar holds only the whole part, 16.
        assertEquals(16, ((ProgressBar) screen.findViewById(R.id.waterProgressBar)).getProgress());
        ListView list = screen.findViewById(R.id.lvWater);
        assertEquals(2, list.getAdapter().getCount());
        // Each row shows its glass size with the "(ml)" suffix.
        TextView glass = list.getAdapter().getView(1, null, list).findViewById(R.id.tvWaterDrank);
        assertEquals("250(ml)", glass.getText().toString());
    }

    @Test
    public void settingsKeepGoalAndGlassSize() {
        waterTracker screen = open();
        shadowOf(screen).clickMenuItem(R.id.settings);
        answerSettings("2000", "500");
        assertEquals("0.0/2000.0", progressText(screen));
        SharedPreferences settings = screen.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        assertEquals(2000, settings.getFloat("toDrink", 0), 0);

        // A fresh screen reads the saved preferences, so one drink now adds a 500 ml glass, and
        // 500 / 2000 gives 25 percent.
        waterTracker reopened = open();
        reopened.findViewById(R.id.fabDrink).performClick();
        assertEquals("500.0/2000.0", progressText(reopened));
        assertEquals(25, ((ProgressBar) reopened.findViewById(R.id.waterProgressBar)).getProgress());
    }

    @Test
    public void settingsKeepTheGoalWhenItIsNotANumber() {
        waterTracker screen = open();
        // Tapping the progress text opens the same settings dialog as the menu item.
        screen.findViewById(R.id.tvWaterDrankProgress).performClick();
        answerSettings("lots", "300");
        assertEquals("Invalid value for Consumption goal.", ShadowToast.getTextOfLatestToast());
        assertEquals("0.0/3000.0", progressText(screen));
        SharedPreferences settings = screen.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        assertEquals(3000, settings.getFloat("toDrink", 0), 0);
        // The glass size is still saved even though the goal was rejected.
        assertEquals(300, settings.getFloat("beakerSize", 0), 0);
    }

    @Test
    public void deleteRemovesAGlass() {
        waterTracker screen = open();
        screen.findViewById(R.id.fabDrink).performClick();
        ListView list = screen.findViewById(R.id.lvWater);
        // A tap on the only row asks for confirmation, and the positive button deletes it.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // After a delete the screen starts itself again, so the test builds that intent to see the
        // reloaded state.
        waterTracker reloaded = Robolectric.buildActivity(waterTracker.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("0.0/3000.0", progressText(reloaded));
        assertEquals("No data found", ((TextView) reloaded.findViewById(R.id.tvEmpty)).getText().toString());
    }

    @Test
    public void progressShowsEachDaysTotal() {
        // Building without setup gives a context for the database without running the screen, so
        // these rows exist before any screen reads them.
        DatabaseHelper db = new DatabaseHelper(Robolectric.buildActivity(waterTracker.class).get());
        db.addWaterData("1/5/26", 250, 250, 3000, "8:0:0");
        db.addWaterData("1/6/26", 250, 250, 3000, "8:0:0");
        // A second glass on the first day, with 750 as the running total after it.
        db.addWaterData("1/5/26", 500, 750, 3000, "9:0:0");
        waterTracker screen = open();
        screen.findViewById(R.id.fabViewWater).performClick();
        WaterProgress progress = Robolectric.buildActivity(WaterProgress.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();

        BarChart chart = progress.findViewById(R.id.barChartWater);
        List<BarEntry> bars = chart.getData().getDataSetByIndex(0).getValues();
        assertEquals(2, bars.size());
        // The two 1/5/26 rows make one bar of 250 + 500 = 750, and 1/6/26 has its single 250.
        assertEquals(750, bars.get(0).getY(), 0);
        assertEquals(250, bars.get(1).getY(), 0);
        // The x axis labels bar 1 with its date.
        assertEquals("1/6/26", chart.getXAxis().getValueFormatter().getFormattedValue(1, chart.getXAxis()));
    }
}
