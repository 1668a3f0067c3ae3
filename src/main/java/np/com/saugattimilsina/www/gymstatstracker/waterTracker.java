/*
 * Tracks today's water intake: each tap on the drink button stores one beaker-sized amount with
 * the time, and today's rows are then reloaded into a list, a total text and a progress bar. Every
 * refresh goes through getData, which rebuilds the paired time and amount arrays that the adapter
 * and the delete dialog index by position, and resets waterDrank to the sum of the stored amounts.
 * The goal and beaker size live in the "Settings" preferences; onCreate reads them and the
 * settings dialog rewrites them. Deleting a row restarts the activity so that onCreate reloads
 * everything, and ads are requested only after a drink has been stored.
 */
package np.com.saugattimilsina.www.gymstatstracker;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class waterTracker extends AppCompatActivity {

    // ProgressBar Object
    private ProgressBar progressBar;

    // FloatingActionButton object
    private FloatingActionButton fabDrank;
    private FloatingActionButton fabViewWater;

    /**
     * Stays null until storeData first runs, so every use of it is guarded by adSet.
     */
    private InterstitialAd interstitialAd;

    // Views Objects
    private TextView tvWaterDrankProgress;
    /**
     * Assigned in getData rather than onCreate, and given a fresh adapter on each reload.
     */
    private ListView lvWater;

    // AdView object
    private AdView mAdView;

    // String array
    private String[] arrTime, arrWater;

    // Database helper object
    private DatabaseHelper databaseHelper = new DatabaseHelper(this);

    // Primitive types
    private float waterDrank = 0;
    /**
     * This initializer is replaced in onCreate by the saved goal, or by 3000 when none is saved.
     */
    private float waterToDrink = 2500;
    /**
     * Amount added per tap of the drink button; the settings dialog can change it as a whole
     * number.
     */
    private float netWaterDrank = 250;
    /**
     * Scratch value for updateProgressBar, holding the goal share as a percentage.
     */
    private float progress;

    /**
     * Filled in step with timeData by getData, one entry per row stored today, so the same index
     * refers to the same drink in both lists.
     */
    private ArrayList<String> waterData = new ArrayList<String>();
    private ArrayList<String> timeData = new ArrayList<String>();

    /**
     * Set only by storeData, so the back-press interstitial is attempted only after a drink has
     * been logged in this activity instance.
     */
    private boolean adSet = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_tracker);

        // Setting Back button in the toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Seting Action Bar Title
        setTitle(R.string.waterDrink);

        // Setting Progress bar
        progressBar = findViewById(R.id.waterProgressBar);

        // Getting user preferences
        // If no settings found, use some default values
        SharedPreferences sharedPreferences = getSharedPreferences("Settings", Context.MODE_PRIVATE);
        // Both keys are written by the settings dialog in getWaterData; a fresh install gets a
        // 3000 ml goal and a 250 ml beaker.
        waterToDrink = sharedPreferences.getFloat("toDrink", 3000);
        netWaterDrank = sharedPreferences.getFloat("beakerSize", 250);


        // Setting Textview
        tvWaterDrankProgress = findViewById(R.id.tvWaterDrankProgress);
        // waterDrank is still 0 here and both values are floats, so with the defaults this shows
        // "0.0/3000.0" until getData replaces it.
        tvWaterDrankProgress.setText(waterDrank + "/" +waterToDrink);

        // Setting onClickListener for water drank progress settings
        tvWaterDrankProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getWaterData();
            }
        });

        // setting click listener for fabDrank
        fabDrank = findViewById(R.id.fabDrink);
        fabDrank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the list again in case getData hid it after finding no rows for today.
                ListView lv = findViewById(R.id.lvWater);
                lv.setVisibility(View.VISIBLE);
                Calendar c = Calendar.getInstance();
                // HOUR_OF_DAY is the 24-hour field, so 1 PM stores as hour 13; minutes and
                // seconds are not zero-padded, e.g. 9:05:03 is stored as "9:5:3".
                int hour = c.get(Calendar.HOUR_OF_DAY);
                int min = c.get(Calendar.MINUTE);
                int sec = c.get(Calendar.SECOND);
                waterDrank = waterDrank + netWaterDrank;
                // The date key is formatted with the locale's SHORT date style; getData and
                // deleteData build the same string, so the rows for today are matched by equal
                // text.
                storeData(DateFormat.getDateInstance(DateFormat.SHORT).format(c.getTime()), hour+":"+min+":"+sec,netWaterDrank, waterDrank, waterToDrink);
                // Reloads today's rows, which replaces the running total just computed with the
                // sum of what is stored.
                getData();
            }
        });

        // setting click listener for fabViewWater
        fabViewWater = findViewById(R.id.fabViewWater);
        fabViewWater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(waterTracker.this, WaterProgress.class);
                startActivity(intent);
            }
        });

        // getData must run before updateProgressBar because it sets waterDrank from the database.
        getData();
        updateProgressBar();
    }

    private void getData(){
        waterData.clear();
        timeData.clear();
        Calendar c = Calendar.getInstance();
        // Reads only today's rows; column 1 is shown as the time and column 2 is parsed as the
        // amount.
        Cursor data = databaseHelper.getWaterData(DateFormat.getDateInstance(DateFormat.SHORT).format(c.getTime()));
        data.moveToFirst();

        // Each pass reads the current row, then advances, stopping once moveToNext returns false.
        // With no rows, moveToFirst has failed and the first getString throws, so the catch hides
        // the list, shows "No data found" and leaves both lists empty.
        while (true) {
            try {
                timeData.add(data.getString(1));
                waterData.add(data.getString(2));

                if(!data.moveToNext()){
                    break;
                }

            } catch (Exception e) {
                ListView lv = findViewById(R.id.lvWater);
                lv.setVisibility(View.INVISIBLE);
                TextView tv = findViewById(R.id.tvEmpty);
                Log.wtf("Water tracker", "No data found");
                tv.setText("No data found");
                break;
            }
        }
        data.close();

        arrTime = timeData.toArray(new String[timeData.size()]);
        arrWater = waterData.toArray(new String[waterData.size()]);

        // Sums today's amounts, e.g. rows 250, 250 and 500 give 1000, shown as "1000.0/3000.0".
        int total = 0;
        for(int i=0; i<arrWater.length; i++){
            total = total + Integer.parseInt(arrWater[i]);
        }
        waterDrank = total;
        tvWaterDrankProgress.setText(waterDrank + "/" +waterToDrink);

        lvWater = findViewById(R.id.lvWater);
        CustomAdapter adapter = new CustomAdapter();
        lvWater.setAdapter(adapter);

        // The position is captured when the dialog is built and used to pick the matching time and
        // amount for deletion.
        lvWater.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long l) {

                // Building the alert dialog
                LayoutInflater li = LayoutInflater.from(waterTracker.this);
                View promptsView = li.inflate(R.layout.water_edit_delete, null);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(waterTracker.this);

                // set the dialog layout to alertDialog builder
                alertDialogBuilder.setView(promptsView);

                // Get dialogs Edittext if needed
                final EditText etWaterToDrink = promptsView.findViewById(R.id.etWaterToDrink);

                // set dialog message
                alertDialogBuilder
                        .setCancelable(true)
                        .setPositiveButton("Delete",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Deletes by today's date plus the row's time and amount;
                                        // deleteData then restarts the activity, which reloads the
                                        // list and totals in onCreate.
                                        deleteData(arrTime[position], arrWater[position]);
                                        updateProgressBar();
                                    }
                                })
                        .setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });

                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();

                // show it
                alertDialog.show();
            }
        });
    }

    /**
     * finish followed by startActivity(getIntent()) replaces this screen with a new instance,
     * whose onCreate rebuilds the list and progress from the database.
     */
    private void deleteData(String time, String water){
        DatabaseHelper db = new DatabaseHelper(this);
        Calendar c = Calendar.getInstance();
        db.deleteWaterData(DateFormat.getDateInstance(DateFormat.SHORT).format(c.getTime()), time, water);
        finish();
        startActivity(getIntent());
    }

    /**
     * The waterDrank parameter here is the single beaker amount and waterTotal is the running
     * total; addWaterData takes them in a different order, with time last.
     */
    private void storeData(String date, String time, float waterDrank, float waterTotal, float waterToDrink) {
        // Updates the text and bar from the passed total before getData recomputes it from the
        // stored rows.
        databaseHelper.addWaterData(date, waterDrank, waterTotal, waterToDrink, time);
        tvWaterDrankProgress.setText(waterTotal + "/" + waterToDrink);
        updateProgressBar();

        /**
         * for interstitial ad calls
         */
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        // Prepare the Interstitial Ad Activity
        interstitialAd = new InterstitialAd(this);

        // Insert the Ad Unit ID
        interstitialAd.setAdUnitId("YOUR_WATER_TRACKER_INTERSTITIAL_AD_UNIT_ID");

        // Interstitial ad for viewing ad data
        interstitialAd.loadAd(new AdRequest.Builder().build());


        /**
         * for banner ads view calls
         */
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        // The banner is loaded only from here, so it first appears once a drink has been stored.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Marks the interstitial as created, which allows onBackPressed to use it.
        adSet = true;
    }

    // Method to update the progress bar
    private void updateProgressBar(){
        // Example: 250 drunk of a 3000 goal gives 0.0833 × 100 = 8.33, truncated to 8. Anything
        // under 1 percent, including nothing drunk, is drawn as 1. Float division by a zero goal
        // does not throw: it gives infinity, or NaN when nothing is drunk, and NaN casts to 0,
        // which is drawn as 1.
        progress = waterDrank/ waterToDrink;
        progress = progress * 100;
        int progress2 = (int)progress;
        if(progress2 < 1){
            progressBar.setProgress(1);
        }else {
            progressBar.setProgress(progress2);
        }

    }

    /*
    BUILDING THE DIALOG AND SHOWING THE WATER TRACKER PROGRESS SETTINGS
     */
    // Showing the option menu on top of this activity
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the settings menu whose item opens the same dialog as tapping the total text.
        getMenuInflater().inflate(R.menu.setting, menu);
        return true;
    }

    // Setting what to happen when menu item is selected
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.settings:
                getWaterData();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // showing interstitial ad
        if(adSet) {
            if (interstitialAd.isLoaded())
                interstitialAd.show();
        }
        super.onBackPressed();
    }

    /**
     * The dialog cannot be dismissed by tapping outside it; only OK or Cancel closes it.
     */
    public void getWaterData() {

        // Building the alert dialog
        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.waterinput, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // set the dialog layout to alertDialog builder
        alertDialogBuilder.setView(promptsView);

        // Get dialogs Edittext if needed
        final EditText etWaterToDrink = promptsView.findViewById(R.id.etWaterToDrink);
        final EditText etBeakerSize = promptsView.findViewById(R.id.etBeakerSize);

        // set dialog message
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                try{
                                    // parseInt rejects empty or decimal input such as "2.5"; in
                                    // that case a toast is shown and the previous goal is kept.
                                    waterToDrink = Integer.parseInt(etWaterToDrink.getText().toString());
                                }catch (Exception e){
                                    Toast.makeText(getApplicationContext(), "Invalid value for Consumption goal.",
                                            Toast.LENGTH_SHORT).show();
                                }
                                try {
                                    netWaterDrank = Integer.parseInt(etBeakerSize.getText().toString());
                                }catch (Exception e){
                                    Toast.makeText(getApplicationContext(), "Invalid value for Water Jar",
                                            Toast.LENGTH_SHORT).show();
                                }
                                // Only the text is refreshed here; the new goal reaches the
                                // progress bar on its next update.
                                tvWaterDrankProgress.setText(waterDrank + "/" +waterToDrink);
                                // Saving user preferences
                                SharedPreferences sharedPreferences = getSharedPreferences("Settings", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                // Both values are saved even when one failed to parse, in which
                                // case the kept previous value is stored again. onCreate reads
                                // these keys on the next launch.
                                editor.putFloat("toDrink", waterToDrink);
                                editor.putFloat("beakerSize", netWaterDrank);
                                editor.apply();
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    // Setting a costum adapter for binding data with listviews
    class CustomAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // arrWater and arrTime are set together in getData before this adapter is attached, so
            // they always have the same length.
            return arrWater.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // The recycled view is ignored and a new row is inflated on every call.
            view = getLayoutInflater().inflate(R.layout.water_list, null); // Setting the xml view for graphics
            TextView tvWaterDrank = view.findViewById(R.id.tvWaterDrank);
            tvWaterDrank.setText(arrWater[position]+"(ml)");
            TextView tvTime = view.findViewById(R.id.tvTime);
            tvTime.setText(arrTime[position]);
            return view;
        }

    }
}
