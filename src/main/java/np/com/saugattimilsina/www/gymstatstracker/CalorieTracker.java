/*
 * Lets the user log foods with a calorie count for the current day and lists today's entries,
 * while also showing banner and interstitial ads. A tap on the add button runs calorieTracker,
 * which validates the form, stamps the entry with the current date and time, inserts it through
 * DatabaseHelper and then calls getData to rebuild the list. getData loads today's rows into three
 * parallel lists and copies them into arrays that the inner CustomAdapter reads by position.
 * Tapping a row opens a dialog whose Delete button calls deleteData, which removes the matching
 * rows and reloads again. The date key is the locale's short date format, recomputed in every
 * method, so insert, query and delete only agree while they run on the same day and locale.
 */
package np.com.saugattimilsina.www.gymstatstracker;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class CalorieTracker extends AppCompatActivity {
    private EditText etFoodName;
    private FloatingActionButton fabAdd;
    /**
     * Built when the field is initialised, with the activity as context; SQLiteOpenHelper opens
     * the database only on the first getWritableDatabase call, so nothing is touched before
     * onCreate.
     */
    private DatabaseHelper databaseHelper = new DatabaseHelper(this);
    private String remarks = "";
    /**
     * FoodName, Calorie and Time are parallel lists: index i in each belongs to the same row, and
     * getData clears and refills all three together.
     */
    private ArrayList<String> FoodName = new ArrayList<>();
    private ArrayList<String> Calorie = new ArrayList<>();
    private ArrayList<String> Time = new ArrayList<>();
    /**
     * Array snapshots of the three lists, rebuilt on each getData; both the adapter and the delete
     * dialog index into them by list position.
     */
    private String[] arrFoodName, arrCalorie, arrTime;
    private ListView lvCalorie;
    private AdView mAdView;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calorie_tracker);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.calorieTracker);
        // Initialises the Mobile Ads SDK with the app id before any ad is requested.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/1111111111");

        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Begin loading your interstitial.
        interstitialAd.loadAd(adRequest);

        // On close a fresh request is made, so a new interstitial is ready for the next back
        // press.
        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }

        });

        //banner ads
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView = findViewById(R.id.adView);
        AdRequest request = new AdRequest.Builder()
                .build();
        mAdView.loadAd(request);



        etFoodName = findViewById(R.id.etFoodName);
        fabAdd = findViewById(R.id.fabAddCalorie);
        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calorieTracker();
            }
        });
        // Fills the list with any entries already stored for today when the screen opens.
        getData();
    }

    @Override
    public void onBackPressed() {
        // The interstitial is shown only when a load has finished; otherwise back navigation goes
        // ahead without an ad.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.view_calorie, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the view_calorie item opens CalorieProgress; every item, including the up arrow, is
        // still passed to super.
        if (item.getItemId() == R.id.view_calorie) {
            Intent intent = new Intent(this, CalorieProgress.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("SetTextI18n")
    protected void calorieTracker() {

        // The name is trimmed, so input made only of spaces counts as empty.
        String foodName = etFoodName.getText().toString().trim();
        // Starts at 0 so that an empty or non-numeric calorie field, whose parse exception is
        // swallowed below, falls into the invalid-amount branch; for example 'abc' leaves 0, while
        // '250' gives 250.
        int calorie = 0;
        if (foodName.equals("") || foodName.isEmpty() || foodName == null) {
            Toast.makeText(this, "Please enter valid food name.", Toast.LENGTH_LONG).show();
        } else {
            try {
                EditText etCalorie = findViewById(R.id.etCalorie);
                calorie = Integer.parseInt(etCalorie.getText().toString());
            } catch (Exception ignored) {}

            // Zero and negative values are rejected, so '0' or '-5' shows the error toast and
            // nothing is stored.
            if (calorie > 0) {
                lvCalorie = findViewById(R.id.lvCalorie);
                lvCalorie.setVisibility(View.VISIBLE);
                EditText editText = findViewById(R.id.etRemarks);
                remarks = editText.getText().toString();
                remarks = remarks.trim();
                Calendar now = Calendar.getInstance();
                // Calendar.HOUR_OF_DAY is the 24-hour field (0-23) and the parts are not
                // zero-padded, so 3:05:09 PM is stored as '15:5:9'; this exact string later forms
                // part of the delete key.
                int hour = now.get(Calendar.HOUR_OF_DAY);
                int min = now.get(Calendar.MINUTE);
                int sec = now.get(Calendar.SECOND);
                String currentTime = hour + ":" + min + ":" + sec;
                // Uses the same SHORT date format as getData and deleteData, so a row written here
                // is found by their equality match on Date.
                String currentDate = DateFormat.getDateInstance(DateFormat.SHORT).format(now.getTime());

                databaseHelper.addCalorieData(currentDate,currentTime,foodName,calorie,remarks);
                // Reloads from the database rather than appending locally, so the list always
                // mirrors the stored rows.
                getData();

            } else {
                Toast.makeText(this, "Enter valid calorie amount.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Rebuilds the list for today. An empty result is detected by exception: when the cursor has
     * no rows, the first getString throws and the catch shows 'No data found'.
     */
    protected void getData() {
        Cursor res = null;
        try {
            FoodName.clear();
            Calorie.clear();
            Time.clear();
            Calendar now = Calendar.getInstance();
            String currentDate = DateFormat.getDateInstance(DateFormat.SHORT).format(now.getTime());
            res = databaseHelper.getCalorieData(currentDate);
            // The result of moveToFirst is not checked; the do-while reads the first row
            // unconditionally, and that is what routes the empty case into the catch.
            res.moveToFirst();
            do {
                // Indexes follow getCalorieData's projection Date, Time, FoodName, Calorie,
                // Remarks: 2 is FoodName, 3 is Calorie and 1 is Time.
                FoodName.add(res.getString(2));
                Calorie.add(res.getString(3));
                Time.add(res.getString(1));
            } while (res.moveToNext());
        } catch (Exception e) {
            @SuppressLint({"NewApi", "LocalSuppress"}) TextView emptyCalorie = findViewById(R.id.tvCalorieEmpty);
            lvCalorie = findViewById(R.id.lvCalorie);
            lvCalorie.setVisibility(View.INVISIBLE);
            emptyCalorie.setText("No data found");
        } finally {
            if (res != null) res.close();
        }
        // Also runs after the catch, so on an empty day the arrays are empty and the adapter
        // reports zero rows.
        arrFoodName = FoodName.toArray(new String[FoodName.size()]);
        arrCalorie = Calorie.toArray(new String[Calorie.size()]);
        arrTime = Time.toArray(new String[Time.size()]);
        lvCalorie = findViewById(R.id.lvCalorie);
        // A new adapter is set on every reload instead of notifying the old one.
        CustomAdapter customAdapter = new CustomAdapter();
        lvCalorie.setAdapter(customAdapter);
        lvCalorie.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                LayoutInflater inflater = LayoutInflater.from(CalorieTracker.this);
                View dialogView = inflater.inflate(R.layout.water_edit_delete, null);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CalorieTracker.this);
                alertDialogBuilder.setView(dialogView);
                EditText editText = dialogView.findViewById(R.id.etWaterToDrink);

                alertDialogBuilder.setCancelable(true)
                        .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // The final position is captured from the click. The row is
                                // identified by its time and calorie strings, and deleteData adds
                                // today's date.
                                deleteData(arrTime[position], arrCalorie[position]);
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();

            }
        });
    }

    /**
     * Deletes every row for today whose Time and Calorie both equal the given strings, so two
     * entries logged in the same second with the same calories are removed together, and then
     * reloads the list. It uses its own DatabaseHelper instance rather than the field.
     */
    public void deleteData(String time, String calorie) {
        DatabaseHelper databaseHelper = new DatabaseHelper(this);
        Calendar now = Calendar.getInstance();
        String currentDate = DateFormat.getDateInstance(DateFormat.SHORT).format(now.getTime());
        databaseHelper.deleteCalorieData(currentDate, time, calorie);
        getData();
    }

    /**
     * Adapter over arrFoodName, arrCalorie and arrTime, which must be the same length because
     * getView indexes all three by the same position.
     */
    class CustomAdapter extends BaseAdapter {
        boolean exception = false;
        /**
         * Probes arrTime: if it is null, reading its length throws, the catch sets exception, and
         * getCount then returns 0.
         */
        public void checkArrTime() {
            try
            {
                int length = arrTime.length;
            }
            catch(Exception e)
            {
                // A new adapter is built on every getData call, so this flag lasts only as long as
                // one list refresh.
                exception = true;
            }
        }
        @Override
        public int getCount() {
            checkArrTime();
            if (exception)
                return 0;
            else
                return arrTime.length;
        }

        @Override
        public Object getItem(int i) {
            // Item data and ids are not used; the click listener works from the position and the
            // arrays instead.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A new row view is inflated on every call; the recycled view passed in is not reused.
            view = getLayoutInflater().inflate(R.layout.calorie_list, null);
            TextView tvFoodName = view.findViewById(R.id.tvFoodName);
            TextView tvCalorie = view.findViewById(R.id.tvCalorie);
            TextView tvTime = view.findViewById(R.id.tvTime);
            tvFoodName.setText(arrFoodName[position]);
            // Calorie is shown as the stored text with the unit appended, e.g. '250(Kcal)'.
            tvCalorie.setText(arrCalorie[position] + "(Kcal)");
            tvTime.setText(arrTime[position]);
            return view;
        }
    }

}
