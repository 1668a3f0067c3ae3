/*
 * Tests body measurements from entry to chart and list. The save helper picks a January 2026 date
 * in AddData's picker, fills all twelve fields with consecutive values and stores them. The tests
 * then read MeasurementProgress's bar chart and body-part spinner, and MeasurementListview's rows
 * and delete dialog. date() uses the default locale's short date format, which these tests expect
 * the screens to show, so the date checks do not depend on a fixed pattern.
 */
package np.com.saugattimilsina.www.gymstatstracker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.DateFormat;
import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MeasurementTest {
    /**
     * The field order sets each value: field i gets base + i, so biceps holds base and chest holds
     * base + 1.
     */
    private static final int[] FIELDS = {R.id.biceps, R.id.chest, R.id.neck, R.id.shoulders, R.id.waist,
            R.id.forearm, R.id.hips, R.id.thigh, R.id.calf, R.id.weight, R.id.height, R.id.bmi};

    private static void save(AddData screen, int day, int base) {
        save(screen, day, base, "");
    }

    /** Picks the date in AddData's picker, then fills every field with base plus its position, then fraction, and saves. */
    private static void save(AddData screen, int day, int base, String fraction) {
        // The picker dialog appears through the main looper, so the looper is idled before the
        // dialog is fetched.
        screen.findViewById(R.id.datePicker).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 0 is January, since picker months count from zero.
        picker.updateDate(2026, 0, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With base 30 and fraction ".5", biceps gets "30.5" and chest gets "31.5".
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) screen.findViewById(FIELDS[i])).setText((base + i) + fraction);
        }
        screen.findViewById(R.id.fabStoreData).performClick();
    }

    private static String date(int day) {
        // Formats the same calendar date the picker chose, for comparing labels.
        return DateFormat.getDateInstance(DateFormat.SHORT).format(new GregorianCalendar(2026, 0, day).getTime());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void assertBars(BarChart chart, float first, float second) {
        // Reads the first data set. Bar index 0 must be day 5 and index 1 day 12, in date order.
        List<BarEntry> bars = chart.getData().getDataSetByIndex(0).getValues();
        assertEquals(2, bars.size());
        assertEquals(first, bars.get(0).getY(), 0);
        assertEquals(second, bars.get(1).getY(), 0);
        assertEquals(date(5), chart.getXAxis().getValueFormatter().getFormattedValue(0, chart.getXAxis()));
        assertEquals(date(12), chart.getXAxis().getValueFormatter().getFormattedValue(1, chart.getXAxis()));
    }

    @Test
    public void savedMeasurementsShowAsBarsForThePickedBodyPart() {
        AddData add = Robolectric.buildActivity(AddData.class).setup().get();
        save(add, 5, 30);
        save(add, 12, 40);
        // The date field shows the last picked day.
        assertEquals(date(12), text(add, R.id.datePicker));
        assertEquals("Data successfully inserted.", ShadowToast.getTextOfLatestToast());
        // Saving clears the input fields.
        assertEquals("", text(add, R.id.biceps));

        MeasurementProgress progress = Robolectric.buildActivity(MeasurementProgress.class).setup().get();
        BarChart chart = progress.findViewById(R.id.barChart);
        // The chart starts on the spinner's first body part, biceps, with 30 and 40.
        assertBars(chart, 30, 40);

        ((Spinner) progress.findViewById(R.id.bodyPartsSpinner)).setSelection(1);
        // The spinner's selection callback is delivered through the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // Position 1 is chest, which is base + 1 each day: 31 and 41.
        assertBars(chart, 31, 41);

        // This menu item opens the measurement list from the progress screen.
        shadowOf(progress).clickMenuItem(R.id.view_calorie);
        assertEquals(MeasurementListview.class.getName(),
                shadowOf(progress).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void decimalMeasurementsAreSavedAndCharted() {
        AddData add = Robolectric.buildActivity(AddData.class).setup().get();
        save(add, 5, 30, ".5");
        save(add, 12, 40);
        // The last field, bmi, is cleared as well.
        assertEquals("", text(add, R.id.bmi));

        MeasurementProgress progress = Robolectric.buildActivity(MeasurementProgress.class).setup().get();
        // The decimal survives storage and charting as 30.5.
        assertBars(progress.findViewById(R.id.barChart), 30.5f, 40);
    }

    @Test
    public void oneBlankFieldStoresNothing() {
        AddData add = Robolectric.buildActivity(AddData.class).setup().get();
        // The loop starts at 1, leaving biceps, the first field, blank while the others hold 30.
        for (int i = 1; i < FIELDS.length; i++) {
            ((EditText) add.findViewById(FIELDS[i])).setText("30");
        }
        add.findViewById(R.id.fabStoreData).performClick();
        assertEquals("Please enter all values.", ShadowToast.getTextOfLatestToast());
        // Counts rows straight from the database to show that none were stored.
        assertEquals(0, new DatabaseHelper(add).getMeasurementData().getCount());
    }

    @Test
    public void listShowsEachMeasurementAndDeleteRemovesIt() {
        AddData add = Robolectric.buildActivity(AddData.class).setup().get();
        save(add, 5, 30);
        save(add, 12, 40);
        shadowOf(add).clickMenuItem(R.id.view_calorie);
        MeasurementListview list = Robolectric.buildActivity(MeasurementListview.class,
                shadowOf(add).getNextStartedActivity()).setup().get();
        ListView rows = list.findViewById(R.id.listViewMeasurement);
        assertEquals(2, rows.getAdapter().getCount());
        TextView chest = rows.getAdapter().getView(1, null, rows).findViewById(R.id.tvListChest);
        // Row 1 is the second save, base 40, so chest reads 41.
        assertEquals("Chest: 41", chest.getText().toString());

        // Deleting row 0, the day 5 entry, through its confirm dialog restarts the list screen.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MeasurementListview reloaded = Robolectric.buildActivity(MeasurementListview.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        rows = reloaded.findViewById(R.id.listViewMeasurement);
        assertEquals(1, rows.getAdapter().getCount());
        TextView date = rows.getAdapter().getView(0, null, rows).findViewById(R.id.tvListDate);
        // Only the day 12 entry remains.
        assertEquals("Date: " + date(12), date.getText().toString());

        shadowOf(reloaded).clickMenuItem(R.id.progress);
        assertEquals(MeasurementProgress.class.getName(),
                shadowOf(reloaded).getNextStartedActivity().getComponent().getClassName());
    }
}
