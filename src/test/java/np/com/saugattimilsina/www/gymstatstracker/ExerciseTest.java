/*
 * Tests the workout screens. addAndShow enters a workout on a fresh Exercise screen and opens
 * ExerciseShow from the captured menu intent. rowText reads one field of the first list row, and
 * editFirstRow answers that row's edit dialog. All calls in one test write to the same database,
 * so rejected input shows up as an empty or unchanged list. A successful edit starts a new
 * ExerciseShow, which the tests build from the captured intent to see the stored result.
 */
package np.com.saugattimilsina.www.gymstatstracker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExerciseTest {

    /**
     * Sets the text of an EditText found by id on any screen.
     */
    private static void fill(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Enters one workout on the Exercise screen and opens ExerciseShow through its menu item. */
    private static ExerciseShow addAndShow(int intensity, String part, String minutes, String remarks) {
        Exercise exercise = Robolectric.buildActivity(Exercise.class).setup().get();
        ((Spinner) exercise.findViewById(R.id.intensitySpinner)).setSelection(intensity);
        fill(exercise, R.id.tvBodyPart, part);
        fill(exercise, R.id.tvTimeWorkedOut, minutes);
        fill(exercise, R.id.tvRemarks, remarks);
        exercise.findViewById(R.id.fabAddExercise).performClick();
        // The list screen opens whether or not the add succeeded, so callers check the toast or
        // the list for the outcome.
        shadowOf(exercise).clickMenuItem(R.id.view_calorie);
        return Robolectric.buildActivity(ExerciseShow.class, shadowOf(exercise).getNextStartedActivity()).setup().get();
    }

    private static String rowText(Activity show, int id) {
        ListView list = show.findViewById(R.id.lvExercise);
        // Inflates row 0 through the adapter and reads one TextView's text, such as "Duration: 30
        // mins".
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(id)).getText().toString();
    }

    /** Taps the first row and answers its dialog with the given values and button. */
    private static void editFirstRow(ExerciseShow show, String part, String minutes, String remarks, int button) {
        ListView list = show.findViewById(R.id.lvExercise);
        // Clicking row 0 opens an AlertDialog with edit fields for body part, time and remarks.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.bodyPart)).setText(part);
        ((EditText) dialog.findViewById(R.id.timeWorkout)).setText(minutes);
        ((EditText) dialog.findViewById(R.id.remarks)).setText(remarks);
        // button is a DialogInterface constant. As the tests use them, positive saves, negative
        // cancels and neutral deletes.
        dialog.getButton(button).performClick();
        // Lets main-looper work triggered by the button, such as restarting the list, run before
        // the caller looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void updateTakesWorkoutTimesUpTo240Minutes() {
        ExerciseShow show = addAndShow(2, "Chest", "30", "Bench press");
        editFirstRow(show, "Legs", "45", "Squats", DialogInterface.BUTTON_POSITIVE);
        // The successful update restarted the list, and only this new instance shows the changed
        // row.
        ExerciseShow updated = Robolectric.buildActivity(ExerciseShow.class,
                shadowOf(show).getNextStartedActivity()).setup().get();
        assertEquals("Duration: 45 mins", rowText(updated, R.id.tvWorkoutTime));
        assertEquals("Body Part: Legs", rowText(updated, R.id.tvBodyPart));

        // 241 minutes is one over the limit and is refused with a toast.
        editFirstRow(updated, "Legs", "241", "Squats", DialogInterface.BUTTON_POSITIVE);
        assertEquals("Please enter valid workout time.", ShadowToast.getTextOfLatestToast());
        // A value too large for an int gets the same toast instead of a crash.
        editFirstRow(updated, "Legs", "99999999999", "Squats", DialogInterface.BUTTON_POSITIVE);
        assertEquals("Please enter valid workout time.", ShadowToast.getTextOfLatestToast());
        // A fresh list built with no intent still shows 45, so neither refused edit was stored.
        ExerciseShow reopened = Robolectric.buildActivity(ExerciseShow.class).setup().get();
        assertEquals("Duration: 45 mins", rowText(reopened, R.id.tvWorkoutTime));
    }

    @Test
    public void addedWorkoutIsListed() {
        ExerciseShow show = addAndShow(2, "Chest", "30", "Bench press");
        assertEquals("Data added Successfully.", ShadowToast.getTextOfLatestToast());
        // Spinner position 2 reads as Medium, and each field carries its label prefix.
        assertEquals("Intensity: Medium", rowText(show, R.id.tvIntensity));
        assertEquals("Body Part: Chest", rowText(show, R.id.tvBodyPart));
        assertEquals("Duration: 30 mins", rowText(show, R.id.tvWorkoutTime));
        assertEquals("Remarks: Bench press", rowText(show, R.id.tvRemarks));
    }

    @Test
    public void promptIntensityBlankFieldOrTooLongAWorkoutStoresNothing() {
        // Each call builds a new Exercise screen, and the toast after it names the rule that
        // stopped the add.
        addAndShow(0, "Chest", "30", "Bench press");
        assertEquals("Please choose exercise intensity.", ShadowToast.getTextOfLatestToast());
        // Remarks made only of a space count as empty.
        addAndShow(1, "Chest", "30", " ");
        assertEquals("Remarks can't be empty.", ShadowToast.getTextOfLatestToast());
        addAndShow(1, "Chest", "99999999999", "Bench press");
        assertEquals("Workout time must be less than 240 minutes.", ShadowToast.getTextOfLatestToast());
        // Only the last list screen is kept, and its empty list shows that none of the four adds
        // stored a row.
        ExerciseShow show = addAndShow(1, "Chest", "241", "Bench press");
        assertEquals("Workout time must be less than 240 minutes.", ShadowToast.getTextOfLatestToast());
        ListView list = show.findViewById(R.id.lvExercise);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void updateWithABlankFieldChangesNothing() {
        ExerciseShow show = addAndShow(2, "Chest", "30", "Bench press");
        // A blank body part in the edit dialog refuses the whole update.
        editFirstRow(show, "", "45", "Squats", DialogInterface.BUTTON_POSITIVE);
        assertEquals("Please enter all values.", ShadowToast.getTextOfLatestToast());
        ExerciseShow reopened = Robolectric.buildActivity(ExerciseShow.class).setup().get();
        assertEquals("Body Part: Chest", rowText(reopened, R.id.tvBodyPart));
    }

    @Test
    public void cancelKeepsTheRowAndDeleteRemovesIt() {
        ExerciseShow show = addAndShow(2, "Chest", "30", "Bench press");
        editFirstRow(show, "Chest", "30", "Bench press", DialogInterface.BUTTON_NEGATIVE);
        // Cancel starts no activity, so the list is not reloaded.
        assertEquals(null, shadowOf(show).getNextStartedActivity());
        // The neutral button deletes the row and restarts the list.
        editFirstRow(show, "Chest", "30", "Bench press", DialogInterface.BUTTON_NEUTRAL);
        ExerciseShow reloaded = Robolectric.buildActivity(ExerciseShow.class,
                shadowOf(show).getNextStartedActivity()).setup().get();
        ListView list = reloaded.findViewById(R.id.lvExercise);
        assertEquals(0, list.getAdapter().getCount());
    }
}
