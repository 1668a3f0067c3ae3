/*
 * Collects one workout entry (intensity from a spinner, body part, minutes worked out and remarks)
 * and saves it with the current date and time through DatabaseHelper, while also showing banner
 * and interstitial ads. The add button calls addData, which validates the form, passes valid input
 * to addToDatabase for a range check and insert, which resets the form with clear once saved.
 * The options menu opens ExerciseShow to view saved entries, and back navigation first shows an
 * interstitial if one is loaded.
 */
package np.com.saugattimilsina.www.gymstatstracker;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class Exercise extends AppCompatActivity {

    private DatabaseHelper databaseHelper = new DatabaseHelper(this);
    private Spinner intensitySpinner;
    private EditText etPart, etWorkout, etRemarks;
    private FloatingActionButton fabAdd;
    private ArrayList<String> exerciseDate = new ArrayList<>();
    private ArrayList<String> exerciseBodyParts = new ArrayList<>();
    private String[] arrExerciseDate, arrExerciseBodyParts, intensityOptions;
    private ListView lvExercise;
    private AdView mAdView;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise);
        setTitle(R.string.exerciseTracker);
        getSupportActionBar().setHomeButtonEnabled(true);

        intensitySpinner = findViewById(R.id.intensitySpinner);
        etPart = findViewById(R.id.tvBodyPart);
        etWorkout = findViewById(R.id.tvTimeWorkedOut);
        etRemarks = findViewById(R.id.tvRemarks);
        fabAdd = findViewById(R.id.fabAddExercise);
        arrExerciseDate = new String[]{"3/16/2019", "3/15/2019", "3/14/2019"};
        arrExerciseBodyParts = new String[]{"Chest", "Biceps", "Back"};

        // Intensity Spinner
        intensityOptions = new String[]{"Exercise Intensity", "Low", "Medium", "high"};
        intensitySpinner = findViewById(R.id.intensitySpinner);
        //Create adapter
        final ArrayAdapter intensityAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, intensityOptions);
        intensityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        intensitySpinner.setAdapter(intensityAdapter);


        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addData();
            }
        });

        // Interstitial Ads
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/2222222222");

        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Begin loading your interstitial.
        interstitialAd.loadAd(adRequest);

        // Requests a new interstitial each time one is closed, so a fresh ad is ready for the next
        // back press.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }

        });

        //banner ads
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView = findViewById(R.id.adView);
        AdRequest request = new AdRequest.Builder().build();
        mAdView.loadAd(request);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // Reuses the calorie screen's menu resource; on this screen its view_calorie item leads to
        // ExerciseShow.
        menuInflater.inflate(R.menu.view_calorie, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.view_calorie) {
            Intent intent = new Intent(this, ExerciseShow.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    public void addData() {
        // Failures are collected rather than stopping at the first one, so each empty field gets
        // its own toast before the decision to save.
        Boolean emptyBox = false;
        if (intensitySpinner.getSelectedItem().toString().equals("Exercise Intensity")) {
            Toast.makeText(this, "Please choose exercise intensity.", Toast.LENGTH_SHORT).show();
        }
        else {
            String intensity = intensitySpinner.getSelectedItem().toString();
            String part = etPart.getText().toString();
            String workoutTime = etWorkout.getText().toString();
            String remarks = etRemarks.getText().toString();

            // The trim check treats whitespace-only input as empty, so '   ' fails.
            if (part.equals("") || part.trim().length() == 0) {
                Toast.makeText(this, "Body part can't be empty.", Toast.LENGTH_SHORT).show();
                emptyBox = true;
            }
            if (workoutTime.equals("") || workoutTime.trim().length() == 0) {
                Toast.makeText(this, "Workout time can't be empty.", Toast.LENGTH_SHORT).show();
                emptyBox = true;
            }
            if (remarks.equals("") || remarks.trim().length() == 0) {
                Toast.makeText(this, "Remarks can't be empty.", Toast.LENGTH_SHORT).show();
                emptyBox = true;
            }
            // Saves only when all three text fields passed; the intensity was already checked
            // above.
            if (emptyBox == false) {
                addToDatabase(intensity, workoutTime, part, remarks);
            }
        }
    }

    private void clear() {
        // Selection 0 puts the spinner back on the prompt entry.
        intensitySpinner.setSelection(0);
        etPart.setText("");
        etWorkout.setText("");
        etRemarks.setText("");
    }

    public void addToDatabase(String IntensityInput, String workoutTimeInput, String partInput, String remarksInput) {
        Calendar now = Calendar.getInstance();
        // Calendar.HOUR_OF_DAY is the 24-hour field and the parts are not zero-padded, e.g.
        // 2:07:03 PM becomes '14:7:3'.
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int min = now.get(Calendar.MINUTE);
        int sec = now.get(Calendar.SECOND);
        String currentDate = DateFormat.getDateInstance(DateFormat.SHORT).format(now.getTime());
        String currentTime = hour + ":" + min + ":" + sec;

        // workoutTimeInput is read as a number, so a very long one also counts as over the limit.
        // The limit is inclusive, so 240 is saved and 241 shows the error toast, and the value is
        // stored as the original text.
        if (Double.parseDouble(workoutTimeInput.trim()) <= 240) {
            // Body part and remarks are stored trimmed, while intensity and workout time are
            // stored as given.
            databaseHelper.addExerciseData(currentDate, currentTime, IntensityInput, workoutTimeInput, partInput.trim(), remarksInput.trim());
            Toast.makeText(this, "Data added Successfully.", Toast.LENGTH_SHORT).show();
            // The form is emptied only once a row is saved, so a rejected entry keeps the input.
            clear();
        } else {
            Toast.makeText(this, "Workout time must be less than 240 minutes.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        // The interstitial is shown only if loading has finished; back navigation goes ahead
        // either way.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        super.onBackPressed();
    }
}
