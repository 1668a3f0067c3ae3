/*
 * Turns a weight and a height entered in feet plus inches into a BMI and shows it with at most two
 * decimals. A spinner chooses whether the weight is in kilograms or pounds. The floating button
 * runs calculateBMI, which reads the fields anew on each click. A banner ad loads on open. An
 * interstitial ad is loaded up front, shown on back press when ready, and reloaded each time it is
 * closed.
 */
package np.com.saugattimilsina.www.gymstatstracker;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.text.DecimalFormat;

public class BMICalculator extends AppCompatActivity {

    private Spinner sWeightSpinner;
    private FloatingActionButton fabCalculate;
    private double weight, height, inch, feet, bmi;
    private String weightUnits[];
    /**
     * "#.##" drops trailing zeros, so 22.50 shows as "22.5" and 22.0 as "22".
     */
    DecimalFormat df = new DecimalFormat("#.##");
    private AdView mAdView;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bmicalculator);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.bmiCalculator);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_BMI_INTERSTITIAL_AD_UNIT_ID");

        AdRequest fullScreenRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(fullScreenRequest);
        // Requests a fresh interstitial after each one closes, so a later back press has one
        // ready.
        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {

                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
            }
        });


        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        // calculateBMI compares the selected text with "KG" and treats every other choice as
        // pounds, so these strings must stay in step with that check.
        weightUnits = new String[]{"KG", "lbs"};
        sWeightSpinner = findViewById(R.id.weightSpinner);

        //  Creating an array adapter and setting it to the spinner
        ArrayAdapter<String> weightAdapter = new ArrayAdapter<>(BMICalculator.this, android.R.layout.simple_spinner_item, weightUnits);
        weightAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sWeightSpinner.setAdapter(weightAdapter);

        //  Setting input mode
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        fabCalculate = findViewById(R.id.fabCalculateBMI);
        fabCalculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calculateBMI();
            }
        });
    }

    private void calculateBMI(){
        // Set to 1 when the weight or feet field fails to parse. A missing inches value only
        // counts as 0 and does not set it.
        int error = 0;
        String unit = sWeightSpinner.getSelectedItem().toString();
        TextView height1 = findViewById(R.id.etHeight);
        TextView height2 = findViewById(R.id.etHeight2);
        TextView etWeight = findViewById(R.id.etWeight);
        TextView tvResult = findViewById(R.id.tvResult);

        try{
            // Integer.parseInt rejects decimals, so "70.5" counts as invalid. Each failing field
            // shows its own toast, so two toasts can appear.
            weight = Integer.parseInt(etWeight.getText().toString());
        } catch(Exception e){
            weight = 0.0;
            error = 1;
            Toast.makeText(this, "Please enter valid values", Toast.LENGTH_SHORT).show();
        }
        try{
            feet = Integer.parseInt(height1.getText().toString());
        } catch(Exception e){
            feet = 0.0;
            error = 1;
            Toast.makeText(this, "Please enter valid values", Toast.LENGTH_SHORT).show();
        }
        try{
            inch = Integer.parseInt(height2.getText().toString());
        } catch(NumberFormatException e){
            inch = 0.0;
        }

        TextView tvBMI = findViewById(R.id.tvListBMI);
        // Inches become a fraction of a foot, and feet become metres. For example, 5 ft 10 in
        // gives 5 + 10/12 = 5.833 ft, times 0.3048 = 1.778 m.
        height = feet + (inch/12);
        height = height * 0.3048;

        if(error == 0) {
            if (unit.equals("KG")) {
                // For example, 70 kg / (1.778 × 1.778 = 3.161) ≈ 22.14.
                bmi = weight / (height * height);
                tvBMI.setText(df.format(bmi));
            } else {
                // Converts pounds to kilograms before the same formula, so 154 lbs becomes about
                // 69.85 kg.
                weight = weight / 2.20462;
                bmi = weight / (height * height);
                tvBMI.setText(df.format(bmi));
            }
        } else {
            tvBMI.setText("0.0");
        }
    }

    @Override
    public void onBackPressed() {
        // Shows the interstitial only if one has finished loading. The activity then closes either
        // way.
        if(interstitialAd.isLoaded()){
            interstitialAd.show();
        }
        super.onBackPressed();
    }
}
