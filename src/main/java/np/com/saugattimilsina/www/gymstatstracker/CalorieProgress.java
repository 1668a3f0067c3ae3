/*
 * Charts total calories per day as a bar chart. setData reads every record date, keeps each
 * distinct date once in first-seen order, and queries each date's rows. It sums the calorie column
 * and adds one bar per date at x positions 0, 1, 2 and so on. MyXAxisValueFormatter turns those
 * positions back into the date strings. An interstitial ad loads on open, reloads after closing,
 * and is shown on back press when ready.
 */
package np.com.saugattimilsina.www.gymstatstracker;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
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
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class CalorieProgress extends AppCompatActivity {

    private DatabaseHelper dbHelper = new DatabaseHelper(this);
    private BarChart barChart;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calorie_progress);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Calorie consumed");

        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_CALORIE_INTERSTITIAL_AD_UNIT_ID");

        AdRequest fullScreenRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(fullScreenRequest);
        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {

                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
            }
        });
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        AdRequest adRequest = new AdRequest.Builder().build();

        barChart = findViewById(R.id.barChartCalorie);
        // Hides the chart's description label.
        barChart.getDescription().setEnabled(false);
        setData();

    }

    private void setData(){
        Cursor data = null;
        try{
            ArrayList<String> newList = new ArrayList<>();
            ArrayList<String> xAxisList = new ArrayList<>();
            ArrayList<BarEntry> entries = new ArrayList<>();
            data = dbHelper.getCalorieProgressDate();
            // With no rows, getString throws, and the catch below shows "No Data found." instead
            // of a chart.
            data.moveToFirst();
            do{
                xAxisList.add(data.getString(0));
            }while(data.moveToNext());
            // Distinct dates keep their first-seen order, so bar i and label i refer to the same
            // date.
            ArrayList<String> listAfterRemovingDuplicates = removeDuplicates(xAxisList);

            for(int i=0; i < listAfterRemovingDuplicates.size(); i++){
                Log.wtf("I Value:  ==>>", i+"");
                Cursor cursorData = dbHelper.getCalorieData(listAfterRemovingDuplicates.get(i));
                cursorData.moveToFirst();
                do{
                    // Column 3 holds each record's calorie amount as text, which is parsed as an
                    // int below. For example, rows "200" and "350" make a bar of 550.
                    newList.add(cursorData.getString(3));
                }while(cursorData.moveToNext());
                cursorData.close();
                Log.wtf("Calorie value: ==>>", Arrays.toString(newList.toArray()));

                int calorie = 0;
                for(int j=0; j < newList.size(); j++){
                    calorie = calorie + Integer.parseInt(newList.get(j));
                }
                // newList is reused for every date, so it is emptied here to keep one day's values
                // from adding into the next.
                newList.clear();
                // The x position is the index into the date list, which the axis formatter uses to
                // pick the label.
                entries.add(new BarEntry(i, calorie));
            }

            BarDataSet barDataSet = new BarDataSet(entries, "Calorie consumed");
            barDataSet.setColors(ColorTemplate.MATERIAL_COLORS);
            barDataSet.setDrawValues(true);
            BarData barData = new BarData(barDataSet);
            barChart.setData(barData);
            barChart.invalidate();
            barChart.animateY(1000);
            XAxis xAxis = barChart.getXAxis();
            // Label steps of one, so the formatter is asked only at whole bar positions.
            xAxis.setGranularity(1f);
            String [] dateValue = listAfterRemovingDuplicates.toArray(new String[listAfterRemovingDuplicates.size()]);
            xAxis.setValueFormatter(new MyXAxisValueFormatter(dateValue));

        }catch(Exception e){
            Toast.makeText(this, "No Data found.", Toast.LENGTH_LONG).show();
        } finally {
            if (data != null) data.close();
        }

    }

    /**
     * Empties the given list and refills it from a LinkedHashSet, keeping the first copy of each
     * value in its original order. The same list object is returned, so ["a","b","a"] becomes
     * ["a","b"].
     */
    public static <T> ArrayList<T> removeDuplicates(ArrayList<T> list)
    {
        Set<T> hs = new LinkedHashSet<>();

        hs.addAll(list);
        list.clear();
        list.addAll(hs);
        return list;
    }


    /**
     * Maps an x value to a label by cutting it to an int index. This relies on bars sitting at 0
     * to n-1 and on the granularity of one.
     */
    public class MyXAxisValueFormatter implements IAxisValueFormatter{

        private String[] mValues;
        public MyXAxisValueFormatter(String[] values){
            this.mValues = values;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // For example, a value of 2.0 returns the third date.
            return mValues[(int) value];
        }

    }

    @Override
    public void onBackPressed() {
        // Shows the interstitial only when loaded, then lets the back press close the screen.
        if(interstitialAd.isLoaded()){
            interstitialAd.show();
        }
        super.onBackPressed();
    }
}
