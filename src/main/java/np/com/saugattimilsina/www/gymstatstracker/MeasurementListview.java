/*
 * Reads every stored body measurement record into parallel lists, copies them into arrays and
 * lists one row per record, showing date, time, each body measure, weight, height and BMI. Tapping
 * a row opens a confirmation dialog that deletes that record, using the id list to turn the tapped
 * position into its database id. The options menu opens MeasurementProgress. After a delete the
 * activity finishes and starts itself again with its own intent, so onCreate reloads the list from
 * the database.
 */
package np.com.saugattimilsina.www.gymstatstracker;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class MeasurementListview extends AppCompatActivity {

    private ListView lvMeasurement;
    /**
     * Created in onCreate before manageData, which reads through it.
     */
    private DatabaseHelper dbHelper;
    /**
     * These lists are parallel by index, one entry per cursor row.
     */
    ArrayList<Integer> id = new ArrayList<>();
    ArrayList<String> time = new ArrayList<>();
    ArrayList<String> date = new ArrayList<>();
    ArrayList<String> biceps = new ArrayList<>();
    ArrayList<String> chest = new ArrayList<>();
    ArrayList<String> shoulders = new ArrayList<>();
    ArrayList<String> neck = new ArrayList<>();
    ArrayList<String> waist = new ArrayList<>();
    ArrayList<String> forearm = new ArrayList<>();
    ArrayList<String> hips = new ArrayList<>();
    ArrayList<String> thigh = new ArrayList<>();
    ArrayList<String> calf = new ArrayList<>();
    ArrayList<String> weight = new ArrayList<>();
    ArrayList<String> height = new ArrayList<>();
    ArrayList<String> bmi = new ArrayList<>();

    private String[] idArray;
    /**
     * Copies of the lists taken only after every row has been read; the adapter reads these arrays
     * by position, never the lists.
     */
    public String[] timeArray;
    public String[] dateArray;
    public String[] bicepsArray;
    public String[] chestArray;
    public String[] shouldersArray;
    public String[] neckArray;
    public String[] waistArray;
    public String[] forearmArray;
    public String[] hipsArray;
    public String[] thighArray;
    public String[] calfArray;
    public String[] weightArray;
    public String[] heightArray;
    public String[] bmiArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measurement_listview);
        setTitle("Measurement progress");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        dbHelper = new DatabaseHelper(this);
        manageData();
        // manageData already ends by setting an adapter; this call builds another adapter over the
        // same arrays.
        setToListView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.view_progres, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the progress item starts an activity; every item also goes to the superclass
        // handler.
        if (item.getItemId() == R.id.progress) {
            startActivity(new Intent(this, MeasurementProgress.class));
        }
        return super.onOptionsItemSelected(item);

    }

    public void manageData() {

        // Clearing first keeps a reload from appending to rows from an earlier load.
        id.clear();
        date.clear();
        biceps.clear();
        chest.clear();
        shoulders.clear();
        neck.clear();
        waist.clear();
        forearm.clear();
        hips.clear();
        thigh.clear();
        calf.clear();
        weight.clear();
        height.clear();
        bmi.clear();

        Cursor cursor = null;
        try {
            cursor = dbHelper.getMeasurementData();
            // On an empty cursor moveToFirst returns false and getInt(0) throws; the catch shows
            // "No data found." and the list is built with null arrays, so getCount yields 0.
            cursor.moveToFirst();
            do {
                // Columns 0 to 14 map in order to id, date, time, biceps, chest, shoulders, neck,
                // waist, forearm, hips, thigh, calf, weight, height and bmi.
                id.add(cursor.getInt(0));
                date.add(cursor.getString(1));
                time.add(cursor.getString(2));
                biceps.add(cursor.getString(3));
                chest.add(cursor.getString(4));
                shoulders.add(cursor.getString(5));
                neck.add(cursor.getString(6));
                waist.add(cursor.getString(7));
                forearm.add(cursor.getString(8));
                hips.add(cursor.getString(9));
                thigh.add(cursor.getString(10));
                calf.add(cursor.getString(11));
                weight.add(cursor.getString(12));
                height.add(cursor.getString(13));
                bmi.add(cursor.getString(14));
            } while (cursor.moveToNext());
            // If the loop throws partway, these assignments are skipped and the arrays keep
            // whatever they held before.
            dateArray = date.toArray(new String[date.size()]);
            timeArray = time.toArray(new String[time.size()]);
            bicepsArray = biceps.toArray(new String[biceps.size()]);
            chestArray = chest.toArray(new String[chest.size()]);
            shouldersArray = shoulders.toArray(new String[shoulders.size()]);
            neckArray = neck.toArray(new String[neck.size()]);
            waistArray = waist.toArray(new String[waist.size()]);
            forearmArray = forearm.toArray(new String[forearm.size()]);
            hipsArray = hips.toArray(new String[hips.size()]);
            thighArray = thigh.toArray(new String[thigh.size()]);
            calfArray = calf.toArray(new String[calf.size()]);
            weightArray = weight.toArray(new String[weight.size()]);
            heightArray = height.toArray(new String[height.size()]);
            bmiArray = bmi.toArray(new String[bmi.size()]);
        } catch (Exception e) {
            Toast.makeText(this, "No data found.", Toast.LENGTH_SHORT).show();
            setToListView();
        } finally {
            // Runs on both the normal and the exception path, so the cursor is closed either way.
            if (cursor != null) cursor.close();
        }
        // Reached after the catch too, so an empty load sets the adapter twice.
        setToListView();
    }

    public void setToListView() {
        lvMeasurement = findViewById(R.id.listViewMeasurement);
        CustomAdapter adapter = new CustomAdapter();
        lvMeasurement.setAdapter(adapter);
        lvMeasurement.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LayoutInflater layoutInflater = LayoutInflater.from(MeasurementListview.this);
                // Reuses the water_edit_delete layout as the dialog body; only the buttons act.
                View dialogView = layoutInflater.inflate(R.layout.water_edit_delete, null);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MeasurementListview.this);
                alertDialogBuilder.setView(dialogView);
                alertDialogBuilder.setCancelable(true).setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Confirming deletes the row at the tapped position; Cancel just closes
                        // the dialog.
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

    /**
     * Deletes the tapped row by its id. The success toast is shown before the delete runs.
     */
    public void deleteData(int position) {
        Toast.makeText(this, "Data deleted successfully.", Toast.LENGTH_SHORT).show();
        // id.get(position) gives the database id because the adapter shows rows in the same order
        // as the lists.
        dbHelper.deleteMeasurementData(id.get(position));
        // finish followed by startActivity(getIntent()) replaces this screen with a fresh instance
        // that reloads the data in onCreate.
        finish();
        startActivity(getIntent());
    }

    class CustomAdapter extends BaseAdapter {
        /**
         * Holds the last count seen; getCount falls back to it when dateArray is null.
         */
        int length = 0;

        @Override
        public int getCount() {
            // dateArray stands for the row count because all arrays are filled from the same rows;
            // null before any successful load, so the NullPointerException is caught and 0 is
            // returned the first time.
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
            view = getLayoutInflater().inflate(R.layout.measurement_list, null);
            TextView date = view.findViewById(R.id.tvListDate);
            TextView time = view.findViewById(R.id.tvListTime);
            TextView biceps = view.findViewById(R.id.tvListBiceps);
            TextView chest = view.findViewById(R.id.tvListChest);
            TextView shoulders = view.findViewById(R.id.tvListShoulders);
            TextView neck = view.findViewById(R.id.tvListNeck);
            TextView waist = view.findViewById(R.id.tvListWaist);
            TextView forearm = view.findViewById(R.id.tvListForearm);
            TextView hips = view.findViewById(R.id.tvListHips);
            TextView thigh = view.findViewById(R.id.tvListThigh);
            TextView calf = view.findViewById(R.id.tvListCalf);
            TextView weight = view.findViewById(R.id.tvListWeight);
            TextView height = view.findViewById(R.id.tvListHeight);
            TextView bmi = view.findViewById(R.id.tvListBMI);
            // Each label prefixes the stored text unchanged, so a stored "32" for biceps reads
            // "Biceps: 32"; no units are added.
            date.setText("Date: " + dateArray[position]);
            time.setText("Time: " + timeArray[position]);
            biceps.setText("Biceps: " + bicepsArray[position]);
            chest.setText("Chest: " + chestArray[position]);
            neck.setText("Neck: " + neckArray[position]);
            shoulders.setText("Shoulders: " + shouldersArray[position]);
            waist.setText("Waist: " + waistArray[position]);
            forearm.setText("Forearm: " + forearmArray[position]);
            hips.setText("Hips: " + hipsArray[position]);
            thigh.setText("Thigh: " + thighArray[position]);
            calf.setText("Calf: " + calfArray[position]);
            height.setText("Height: " + heightArray[position]);
            weight.setText("Weight: " + weightArray[position]);
            bmi.setText("BMI: " + bmiArray[position]);
            return view;
        }
    }
}
