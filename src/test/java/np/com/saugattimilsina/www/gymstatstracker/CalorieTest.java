/*
 * Checks the calorie screen end to end. The add helper types a food, its calories and fixed
 * remarks, then presses the add button. The rows helper renders every adapter row into a "name
 * calories" string, and the tests compare those strings after adds, a delete and rejected input.
 * The last test seeds the database directly and follows the menu to the progress chart, which
 * shows one bar per day.
 */
package np.com.saugattimilsina.www.gymstatstracker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalorieTest {

    /**
     * Remarks are always "lunch", so only the name and the calories vary between calls.
     */
    private static void add(CalorieTracker screen, String food, String calories) {
        ((EditText) screen.findViewById(R.id.etFoodName)).setText(food);
        ((EditText) screen.findViewById(R.id.etCalorie)).setText(calories);
        ((EditText) screen.findViewById(R.id.etRemarks)).setText("lunch");
        screen.findViewById(R.id.fabAddCalorie).performClick();
    }

    private static List<String> rows(CalorieTracker screen) {
        ListView list = screen.findViewById(R.id.lvCalorie);
        List<String> rows = new ArrayList<>();
        // getView with a null convert view inflates a fresh row, so each row is read from what the
        // adapter would display, not from views on screen.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.tvFoodName)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tvCalorie)).getText());
        }
        return rows;
    }

    @Test
    public void addedFoodsAreListedAndDeleteRemovesOne() {
        CalorieTracker screen = Robolectric.buildActivity(CalorieTracker.class).setup().get();
        add(screen, "Rice", "300");
        add(screen, "Egg", "80");
        // Rows keep insertion order, and the calorie text carries a "(Kcal)" suffix.
        assertEquals(List.of("Rice 300(Kcal)", "Egg 80(Kcal)"), rows(screen));

        ListView list = screen.findViewById(R.id.lvCalorie);
        // Clicking row 0 (Rice) opens a confirm dialog, and its positive button deletes that row.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the delete posted to the main looper, so the list has refreshed before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Egg 80(Kcal)"), rows(screen));
    }

    @Test
    public void blankNameOrNoCaloriesStoresNothing() {
        CalorieTracker screen = Robolectric.buildActivity(CalorieTracker.class).setup().get();
        // A name made only of a space is rejected as blank.
        add(screen, " ", "300");
        assertEquals("Please enter valid food name.", ShadowToast.getTextOfLatestToast());
        // Zero calories is refused as well. The toast is read right after each add, so each
        // rejection is checked on its own.
        add(screen, "Rice", "0");
        assertEquals("Enter valid calorie amount.", ShadowToast.getTextOfLatestToast());
        // Neither add stored a row, and the empty-list label shows instead.
        assertEquals(List.of(), rows(screen));
        assertEquals("No data found", ((TextView) screen.findViewById(R.id.tvCalorieEmpty)).getText().toString());
    }

    @Test
    public void progressShowsEachDaysTotal() {
        // The activity is only built, not set up, so it serves just as a Context for a helper that
        // writes to the same database the screens read.
        DatabaseHelper db = new DatabaseHelper(Robolectric.buildActivity(CalorieTracker.class).get());
        db.addCalorieData("1/5/26", "8:0:0", "Oats", 200, "");
        db.addCalorieData("1/6/26", "8:0:0", "Rice", 300, "");
        // Two entries fall on 1/5/26, added out of date order: 200 + 150 gives one bar of 350, and
        // 1/6/26 gives a bar of 300.
        db.addCalorieData("1/5/26", "9:0:0", "Milk", 150, "");
        CalorieTracker screen = Robolectric.buildActivity(CalorieTracker.class).setup().get();
        // The menu item starts CalorieProgress, and its captured intent is used to build that
        // screen.
        shadowOf(screen).clickMenuItem(R.id.view_calorie);
        CalorieProgress progress = Robolectric.buildActivity(CalorieProgress.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();

        BarChart chart = progress.findViewById(R.id.barChartCalorie);
        List<BarEntry> bars = chart.getData().getDataSetByIndex(0).getValues();
        assertEquals(2, bars.size());
        assertEquals(350, bars.get(0).getY(), 0);
        assertEquals(300, bars.get(1).getY(), 0);
        // The x-axis formatter maps bar index 1 back to its date label.
        assertEquals("1/6/26", chart.getXAxis().getValueFormatter().getFormattedValue(1, chart.getXAxis()));
    }
}
