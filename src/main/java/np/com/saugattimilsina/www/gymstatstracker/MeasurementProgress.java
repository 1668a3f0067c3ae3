/*
 * Charts one stored body measurement as bars, one bar per saved row, and lets the user switch
 * which measurement is shown. onCreate builds the spinner of measurement names and the chart. The
 * call at the end of onCreate and every spinner selection both run setData, which reads all rows
 * from DatabaseHelper, picks the cursor column for the chosen name and replaces the chart's data.
 * The row labels collected in the same pass feed MyXAxisValueFormatter, so bar position i is
 * labelled with the column 1 text of row i. An interstitial ad is loaded at start, reloaded after
 * each close and shown on back press when ready.
 */
package np.com.saugattimilsina.www.gymstatstracker;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

public class MeasurementProgress extends AppCompatActivity {

    private static final String TAG = "MeasurementProgress";

    private String[] bodyParts;
    private Spinner bodyPartsSpinner;
    /**
     * Starts as the spinner's first entry, so the chart drawn at the end of onCreate matches the
     * item the spinner shows.
     */
    private String selectedBodyPart = "Biceps";
    /**
     * Created with this activity as its context during field initialisation; only its
     * getMeasurementData cursor is used here.
     */
    private DatabaseHelper dbHelper = new DatabaseHelper(this);
    private BarChart barChart;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.measurement_progress);
        setTitle("Measurement Progress");

        //AdMob creation
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // Loading a new ad once the shown one closes makes isLoaded true again in time for a later
        // back press.
        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });


        //AdMob init
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        AdRequest adRequest = new AdRequest.Builder().build();

        // These names must match the strings tested in setData exactly, or that choice draws an
        // empty chart. Their order differs from the column order there (Neck reads column 6,
        // Shoulders column 5), so the mapping goes by name, not by spinner position.
        bodyParts = new String[]{"Biceps","Chest","Neck","Shoulders","Waist","Forearm","Hips",
                "Thigh","Calf","Weight","Height","BMI"};
        bodyPartsSpinner = findViewById(R.id.bodyPartsSpinner);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(MeasurementProgress.this,
                android.R.layout.simple_spinner_item,bodyParts);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        bodyPartsSpinner.setAdapter(adapter);

        barChart = findViewById(R.id.barChart);
        Description description = barChart.getDescription();
        description.setEnabled(false);

        bodyPartsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The field and setData both take the item's text, so the chart always shows
                    // the last picked name.
                    selectedBodyPart = bodyPartsSpinner.getSelectedItem().toString();
                    setData(bodyPartsSpinner.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Draws the default Biceps chart at once instead of leaving the chart empty until a
        // selection arrives.
        setData(selectedBodyPart);
    }

    /**
     * The parameter is written as android.view.Menu because this package has its own Menu class,
     * which the short name would otherwise mean.
     */
    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu){
        getMenuInflater().inflate(R.menu.view_calorie, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // Opens the list screen for the same measurements; every item, this one included, is still
        // passed to the default handling.
        if(item.getItemId() == R.id.view_calorie)
            startActivity(new Intent(this, MeasurementListview.class));
        return super.onOptionsItemSelected(item);

    }

    /**
     * Rebuilds the chart for the measurement named by data. Each row adds one label from column 1
     * and one bar whose height is the chosen column parsed as a float, and x gives bar positions
     * 0, 1, 2 in row order. Example: two rows with Waist values "80" and "78.5" give entries (0,
     * 80) and (1, 78.5), labelled with each row's column 1 text.
     */
    private void setData(String data){
        Cursor cursor = dbHelper.getMeasurementData();
        ArrayList<BarEntry> entries = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();

        // On an empty result moveToFirst fails. For any listed name, the first getString then
        // throws, the catch shows the toast once, and the loop ends because moveToNext is false,
        // leaving an empty chart.
        cursor.moveToFirst();
        int x=0;
        do{
            try{
                if(data.equals("Biceps")){
                    labels.add(cursor.getString(1));
                    // Values go through Float.parseFloat, so a stored decimal such as "72.5"
                    // keeps its fraction.
                    entries.add(new BarEntry(x,Float.parseFloat(cursor.getString(3))));
                }
                else if(data.equals("Chest")){
                    labels.add(cursor.getString(1));
                    entries.add(new BarEntry(x,Float.parseFloat(cursor.getString(4))));
                }
                else if(data.equals("Shoulders")){
                    labels.add(cursor.getString(1));
                    entries.add(new BarEntry(x,Float.parseFloat(cursor.getString(5))));
                }
                else if(data.equals("Neck")){
                    labels.add(cursor.getString(1));
                    entries.add(new BarEntry(x,Float.parseFloat(cursor.getString(6))));
                }
                else if(data.equals("Waist")){
                    labels.add(cursor.getString(1));
                    entries.add(new BarEntry(x,Float.parseFloat(cursor.getString(7))));
                }
                else if(data.equals("Forearm")){
                    labels.add(cursor.getString(1));
                    entries.add(new BarEntry(x,Float.parseFloat(cursor.getString(8))));
                }
                else if(data.equals("Hips")){
                    labels.add(cursor.getString(1));
                    entries.add(new BarEntry(x,Float.parseFloat(cursor.getString(9))));
                }
                else if(data.equals("Thigh")){
                    labels.add(cursor.getString(1));
                    entries.add(new BarEntry(x,Float.parseFloat(cursor.getString(10))));
                }
                else if(data.equals("Calf")){
                    labels.add(cursor.getString(1));
                    entries.add(new BarEntry(x,Float.parseFloat(cursor.getString(11))));
                }
                else if(data.equals("Weight")){
                    labels.add(cursor.getString(1));
                    entries.add(new BarEntry(x,Float.parseFloat(cursor.getString(12))));
                }
                else if(data.equals("Height")){
                    labels.add(cursor.getString(1));
                    entries.add(new BarEntry(x,Float.parseFloat(cursor.getString(13))));
                }
                else if(data.equals("BMI")){
                    labels.add(cursor.getString(1));
                    entries.add(new BarEntry(x,Float.parseFloat(cursor.getString(14))));
                }
                // Reached only when the branch finished without throwing, so a row that fails does
                // not advance the bar position.
                x++;
            }catch(Exception e){
                Toast.makeText(this, "No data in database.", Toast.LENGTH_LONG).show();
            }
        }while(cursor.moveToNext());
        cursor.close();

        // The label names the data set in the chart legend, for example "Chest progress".
        BarDataSet barDataSet = new BarDataSet(entries, data+" progress");
        barDataSet.setColors(ColorTemplate.MATERIAL_COLORS);
        barDataSet.setDrawValues(true);

        BarData barData = new BarData(barDataSet);
        // invalidate redraws with the new data, and animateY then grows the bars over 1000 ms.
        barChart.setData(barData);
        barChart.invalidate();
        barChart.animateY(1000);

        XAxis xAxis = barChart.getXAxis();
        // Label steps of one, so the formatter is asked only at whole bar positions.
        xAxis.setGranularity(1f);
        // Copied in bar order, so index i of the array holds the label for bar i.
        final String[] formatLabels = labels.toArray(new String[labels.size()]);
        xAxis.setValueFormatter(new MyXAxisValueFormatter(formatLabels));
    }

    /**
     * Turns an x-axis position into the row label at that index. With granularity 1 the positions
     * asked for are whole numbers, so the int cast picks labels 0, 1, 2 for bars 0, 1, 2.
     */
    public class MyXAxisValueFormatter implements IAxisValueFormatter {

        private String[] mValues;

        public MyXAxisValueFormatter(String[] values) {
            this.mValues = values;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            return mValues[(int) value];
        }
    }

    @Override
    public void onBackPressed() {
        // Shows the ad only if one has finished loading; the activity closes through super either
        // way.
        if(interstitialAd.isLoaded()){
            interstitialAd.show();
        }
        super.onBackPressed();
    }
}
