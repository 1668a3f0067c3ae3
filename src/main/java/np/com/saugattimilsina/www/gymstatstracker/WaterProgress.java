package np.com.saugattimilsina.www.gymstatstracker;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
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
import java.util.LinkedHashSet;
import java.util.Set;

public class WaterProgress extends AppCompatActivity {
    private BarChart barChart;
    private InterstitialAd interstitialAd;

    // creating objects
    private DatabaseHelper dbHelper = new DatabaseHelper(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_progress);

        // Setting Back button in the toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Seting Action Bar Title
        setTitle("Water drank");


        // Setting Interstitial ad
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");

        // Prepare the Interstitial Ad Activity
        interstitialAd = new InterstitialAd(this);

        // Insert the Ad Unit ID
        interstitialAd.setAdUnitId("YOUR_WATER_PROGRESS_INTERSTITIAL_AD_UNIT_ID");

        // Interstitial ad for viewing ad data
        interstitialAd.loadAd(new AdRequest.Builder().build());

        interstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                // Load the next interstitial ad
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        // Setting Ad view
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        barChart = findViewById(R.id.barChartWater);
        barChart.getDescription().setEnabled(false);
        setData();
    }

    public class MyXAxisValueFormatter implements IAxisValueFormatter {
        private String[] mValues;

        public MyXAxisValueFormatter(String[] values){
            this.mValues = values;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // The chart asks for labels at bar positions 0..n-1, which match indexes into mValues;
            // a fractional or out-of-range axis value would truncate or throw here.
            return mValues[(int)value];
        }
    }


    private void setData(){
        Cursor cursor = null;
        try{
            ArrayList<String> listDate = new ArrayList<>();
            ArrayList<String> listDrank = new ArrayList<>();
            ArrayList<BarEntry> entries = new ArrayList<BarEntry>();

            cursor = dbHelper.getWaterProgressDate();
            // moveToFirst is not checked, so with no rows the first getString throws and the catch
            // below shows the toast instead of a chart.
            cursor.moveToFirst();

            do{
                listDate.add(cursor.getString(0));
            }while (cursor.moveToNext());

            // Dates come back in cursor order and LinkedHashSet keeps that order, so bar i lines
            // up with uniqueListDate index i for the x-axis labels.
            ArrayList<String> uniqueListDate = removeDuplicates(listDate);

            int i;
            for(i=0; i<uniqueListDate.size(); i++){
                int total = 0;
                String date = uniqueListDate.get(i);
                Cursor cursorData = dbHelper.getWaterData(date);
                cursorData.moveToFirst();
                // Column 2 holds the amount per entry; each value must parse as an integer,
                // otherwise the whole chart falls into the catch below.
                do{
                    listDrank.add(cursorData.getString(2));
                }while (cursorData.moveToNext());
                cursorData.close();

                for(int j=0; j<listDrank.size(); j++){
                    total = total + Integer.parseInt(listDrank.get(j));
                }
                // listDrank is reused across dates, so clearing it here keeps one day's amounts
                // out of the next day's total.
                listDrank.clear(); // clear the listDrank
                // Each bar sits at x = i, the same index used by MyXAxisValueFormatter to look up
                // its date label.
                entries.add(new BarEntry(i, total)); // one bar per date with the day's total
            }

            BarDataSet ds = new BarDataSet(entries, "Water drank progress");
            ds.setColors(ColorTemplate.MATERIAL_COLORS);
            ds.setDrawValues(true);

            BarData bardata = new BarData(ds);
            barChart.setData(bardata);
            barChart.invalidate();
            barChart.animateY(1000);

            XAxis xAxis = barChart.getXAxis();
            // Label steps of one, so the formatter is asked only at whole bar positions.
            xAxis.setGranularity(1f);

            String[] datearray = new String[uniqueListDate.size()];
            datearray = uniqueListDate.toArray(datearray);
            xAxis.setValueFormatter(new MyXAxisValueFormatter(datearray));
        }catch (Exception e){
            // Any failure in building the chart, not only an empty table, ends up as this same
            // message.
            Toast.makeText(this, "No data found in database.", Toast.LENGTH_LONG).show();
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    // Removing duplicates values from Array List
    public static <T> ArrayList<T> removeDuplicates(ArrayList<T> list){

        // Create a new LinkedHashSet
        Set<T> set = new LinkedHashSet<>();

        // Add the elements to set
        set.addAll(list);

        // Clear the list
        list.clear();

        // add the elements of set
        // with no duplicates to the list
        list.addAll(set);

        // return the list
        return list;
    }

    @Override
    public void onBackPressed() {
        // Showing the interstitial Ad
        if(interstitialAd.isLoaded())
            interstitialAd.show();
        // The ad is shown only when already loaded, and the activity is closed straight after
        // either way.
        super.onBackPressed();
    }
}
