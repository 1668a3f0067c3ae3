/*
 * Loads every stored exercise record into parallel lists, copies them into arrays, and shows one
 * row per record through an inner BaseAdapter. Tapping a row opens a dialog that can rewrite that
 * record's body part, workout time and remarks, or delete it. Both actions map the tapped list
 * position to a database id through the id list, so the lists, arrays and adapter positions must
 * stay in the same order. After a change the activity finishes and starts itself again with its
 * own intent, so the new instance reloads everything from the database in onCreate.
 */
package np.com.saugattimilsina.www.gymstatstracker;

import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class ExerciseShow extends AppCompatActivity {
    /**
     * Created in onCreate before manageData, which reads through it.
     */
    DatabaseHelper dbHelper;
    RecyclerView rvExercise;
    /**
     * The seven lists are parallel by index, one entry per cursor row; id is the one the dialogs
     * read, to turn a tapped position into the record's database id.
     */
    ArrayList<Integer> id = new ArrayList<>();
    ArrayList<String> date = new ArrayList<>();
    ArrayList<String> remarks = new ArrayList<>();
    ArrayList<String> bodyParts = new ArrayList<>();
    ArrayList<String> time = new ArrayList<>();
    ArrayList<String> workoutTime = new ArrayList<>();
    ArrayList<String> intensity = new ArrayList<>();
    /**
     * Snapshots of the lists taken only after every row has been read; the adapter reads these
     * arrays, so a change to the lists shows only after the next load.
     */
    private String[] timeArray;
    private String[] dateArray;
    private String[] remarksArray;
    private String[] intensityArray;
    private String[] bodyPartsArray;
    private String[] workoutTimeArray;
    private ListView lvExercise;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_show);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Exercise Details");
        dbHelper = new DatabaseHelper(this);
        // manageData already ends by setting an adapter; this call builds another adapter over the
        // same arrays.
        manageData();
        setToListView();
    }


    public void manageData() {
        // Clearing first keeps a reload from appending to rows left from an earlier load.
        id.clear();
        date.clear();
        time.clear();
        intensity.clear();
        bodyParts.clear();
        workoutTime.clear();
        remarks.clear();

        Cursor cursor = null;
        try {
            cursor = dbHelper.getExerciseData();
            // On an empty cursor moveToFirst returns false and getInt(0) throws; the catch then
            // shows the list with the arrays as they are, which on a first load are null, so
            // getCount yields 0.
            cursor.moveToFirst();
            do {
                // Columns are read as 0 id, 1 date, 2 time, 3 intensity, 4 workout time, 5 body
                // part, 6 remarks; every list gets one entry per row so they stay aligned.
                id.add(cursor.getInt(0));
                date.add(cursor.getString(1));
                time.add(cursor.getString(2));
                intensity.add(cursor.getString(3));
                workoutTime.add(cursor.getString(4));
                bodyParts.add(cursor.getString(5));
                remarks.add(cursor.getString(6));
            } while (cursor.moveToNext());
            dateArray = date.toArray(new String[date.size()]);
            timeArray = time.toArray(new String[time.size()]);
            intensityArray = intensity.toArray(new String[intensity.size()]);
            bodyPartsArray = bodyParts.toArray(new String[bodyParts.size()]);
            workoutTimeArray = workoutTime.toArray(new String[workoutTime.size()]);
            remarksArray = remarks.toArray(new String[remarks.size()]);
        } catch (Exception e) {
            setToListView();
        } finally {
            // Runs on both the normal and the exception path, so the cursor is closed either way.
            if (cursor != null) cursor.close();
        }
        setToListView();
    }

    public void setToListView() {
        lvExercise = findViewById(R.id.lvExercise);
        CustomAdapter adapter = new CustomAdapter();
        lvExercise.setAdapter(adapter);

        lvExercise.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                LayoutInflater layoutInflater = LayoutInflater.from(ExerciseShow.this);
                View dialogView = layoutInflater.inflate(R.layout.exercise_edit_delete, null);

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ExerciseShow.this);
                alertDialogBuilder.setView(dialogView);
                // Only these three fields can change; date, time and intensity keep their stored
                // values.
                final EditText etBodyPart = dialogView.findViewById(R.id.bodyPart);
                final EditText etWorkoutTime = dialogView.findViewById(R.id.timeWorkout);
                final EditText etRemarks = dialogView.findViewById(R.id.remarks);


                alertDialogBuilder.setCancelable(true).setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        String bodyPart = etBodyPart.getText().toString();
                        String workoutTime = etWorkoutTime.getText().toString();
                        String remarks = etRemarks.getText().toString();

                        // A field that is empty or only whitespace fails, since "  " trims to
                        // length 0; all three must have text.
                        if (bodyPart.equals("") || bodyPart.trim().length() == 0 || workoutTime.equals("") || workoutTime.trim().length() == 0
                                || remarks.equals("") || remarks.trim().length() == 0) {
                            Toast.makeText(getApplicationContext(), "Please enter all values.", Toast.LENGTH_SHORT).show();
                        } else {
                            // As in Exercise, values up to 240 minutes reach the update.
                            if (Double.parseDouble(workoutTime.trim()) <= 240) {
                                // The trimmed text is what gets stored, so " 45 " is saved as
                                // "45".
                                updateData(bodyPart.trim(), workoutTime.trim(), remarks.trim(), position);
                                Toast.makeText(getApplicationContext(), "Data updated successfully.", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "Please enter valid workout time.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }).setNeutralButton("Delete", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Delete removes the record at once, with no second confirmation.
                        deleteData(position);
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });
                AlertDialog alertDialog = alertDialogBuilder.create();

                alertDialog.show();

            }
        });

    }

    public void updateData(String bodyPart, String workoutTime, String remarks, int position) {
        // id.get(position) gives the record's database id; this holds because the adapter shows
        // rows in list order.
        dbHelper.updateExerciseData(bodyPart, workoutTime, remarks, id.get(position));
        Toast.makeText(getBaseContext(), "Data updated successfully.", Toast.LENGTH_SHORT).show();
        // finish followed by startActivity(getIntent()) replaces this screen with a fresh instance
        // whose onCreate reloads the data.
        finish();
        startActivity(getIntent());
    }


    public void deleteData(int position) {
        try {
            // The database row goes first; removing the same index from every list then keeps the
            // lists parallel for this instance.
            dbHelper.deleteExerciseData(id.get(position));
            id.remove(position);
            date.remove(position);
            remarks.remove(position);
            bodyParts.remove(position);
            time.remove(position);
            workoutTime.remove(position);
            intensity.remove(position);
            Toast.makeText(getApplicationContext(), "Data deleted successfully", Toast.LENGTH_SHORT).show();
            finish();
            startActivity(getIntent());
        } catch (Exception ex) {
            // Any exception, such as a position outside the lists, still restarts the screen so it
            // reloads from the database.
            finish();
            startActivity(getIntent());
        }
        // Reloads this instance's lists, arrays and adapter from the database after the delete.
        manageData();
    }

    class CustomAdapter extends BaseAdapter {
        /**
         * Holds the last count seen; getCount falls back to it when dateArray is null.
         */
        int length = 0;

        @Override
        public int getCount() {
            // Before any successful load dateArray is null, the NullPointerException is caught and
            // the stored length, 0 at first, is returned.
            try {
                length = dateArray.length;
            } catch (Exception e) {
                return length;
            }
            return length;
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return fixed values; the click listener works from the
            // position, not from these.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call; the recycled view passed in is not reused.
            view = getLayoutInflater().inflate(R.layout.exercise_lists, null);
            TextView tvBodyPart = view.findViewById(R.id.tvBodyPart);
            TextView tvIntensity = view.findViewById(R.id.tvIntensity);
            TextView tvTime = view.findViewById(R.id.tvTime);
            TextView tvRemarks = view.findViewById(R.id.tvRemarks);
            TextView tvDate = view.findViewById(R.id.tvListDate);
            TextView tvWorkoutTime = view.findViewById(R.id.tvWorkoutTime);
            tvBodyPart.setText("Body Part: " + bodyPartsArray[position]);
            tvIntensity.setText("Intensity: " + intensityArray[position]);
            tvTime.setText("Time: " + timeArray[position]);
            tvRemarks.setText("Remarks: " + remarksArray[position]);
            tvDate.setText("Date: " + dateArray[position]);
            // Workout time is shown as minutes, so "45" appears as "Duration: 45 mins".
            tvWorkoutTime.setText("Duration: " + workoutTimeArray[position] + " mins");
            return view;
        }
    }

}
