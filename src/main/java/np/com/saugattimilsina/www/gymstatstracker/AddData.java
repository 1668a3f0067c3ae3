/*
 * Collects twelve body measurements and a chosen date, checks that every field parses as a
 * decimal, and saves them as one row through DatabaseHelper.addMeasurementData along with the
 * current clock time. Tapping the date text opens a DatePickerFragment, and onDateSet writes the
 * picked day into the shared calendar and the date string. The floating button runs getData, which
 * reads and parses each field and then calls storeData only when all of them parsed. storeData
 * clears the same TextView fields that getData looked up, so it must run after getData.
 */
package np.com.saugattimilsina.www.gymstatstracker;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.util.Calendar;

public class AddData extends AppCompatActivity implements DatePickerDialog.OnDateSetListener{

    private Calendar calendar = Calendar.getInstance();
    /**
     * The date string starts as the short locale form of the time the activity was built, so a
     * record saved without picking a date gets that day.
     */
    private String date = DateFormat.getDateInstance(DateFormat.SHORT).format(calendar.getTime());
    private TextView datePicker;
    private DatabaseHelper mDatabaseHelper;
    private FloatingActionButton fabStoreData;
    /**
     * These hold the parsed values between getData and storeData; a field that fails to parse is
     * set to 0.00.
     */
    private double biceps, chest, neck, shoulders, forearm, waist, hips, thigh, calf, weight, height, bmi;
    /**
     * These are assigned only inside getData, so they are null until the first save attempt, and
     * storeData relies on them being set.
     */
    private TextView tvBiceps, tvChest, tvNeck, tvShoulders, tvForearm, tvWaist, tvHips,
            tvThigh, tvCalf, tvWeight, tvHeight, tvBMI;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Information: In this activity, whenever there is nothing entered on the field, it gives the error value which is 0.00.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_data);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.addData);
        // Keeps the soft keyboard closed when the screen opens, so the form is visible before the
        // user taps a field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        datePicker = findViewById(R.id.datePicker);
        datePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This local variable hides the datePicker field of the same name inside this
                // listener.
                DatePickerFragment datePicker = new DatePickerFragment();
                datePicker.show(getSupportFragmentManager(), "date picker");
            }
        });


        fabStoreData = findViewById(R.id.fabStoreData);
        fabStoreData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddData.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                getData();
            }
        });

        mDatabaseHelper = new DatabaseHelper(this);
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.view_calorie, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Opens MeasurementListview for this menu item; every item, this one included, is then
        // passed to the superclass.
        if(id == R.id.view_calorie){
            Intent intent = new Intent(AddData.this, MeasurementListview.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    //  Date picker dialog which will set the date on the TextView.
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // DatePicker and Calendar both count months from zero, so the month value is passed
        // through unchanged. The calendar keeps its time of day; only the year, month and day
        // change.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        // Uses the same short locale format as the field's starting value, so picked and default
        // dates look alike.
        date = DateFormat.getDateInstance(DateFormat.SHORT).format(calendar.getTime());
        datePicker.setText(date);
    }


    //  Getting data from the EditText
    private void getData(){
        // A value of 0 means every field parsed. Any failure sets it to 1, but parsing goes on, so
        // every field still gets a value.
        int validData = 0;

        try{
            tvBiceps = findViewById(R.id.biceps);
            // Double.parseDouble takes decimals such as "12.5"; an empty field counts as invalid.
            biceps = Double.parseDouble(tvBiceps.getText().toString());
        } catch(NumberFormatException e) {
            validData = 1;
            biceps = 0.00;
        }

        try{
            tvChest = findViewById(R.id.chest);
            chest = Double.parseDouble(tvChest.getText().toString());
        } catch(NumberFormatException e){
            validData = 1;
            chest = 0.00;
        }

        try{
            tvNeck = findViewById(R.id.neck);
            neck = Double.parseDouble(tvNeck.getText().toString());
        }catch(NumberFormatException e){
            validData = 1;
            neck = 0.00;
        }

        try{
            tvShoulders = findViewById(R.id.shoulders);
            shoulders = Double.parseDouble(tvShoulders.getText().toString());
        }catch(NumberFormatException e){
            validData = 1;
            shoulders = 0.00;
        }

        try{
            tvWaist = findViewById(R.id.waist);
            waist = Double.parseDouble(tvWaist.getText().toString());
        }catch(NumberFormatException e){
            validData = 1;
            waist = 0.00;
        }

        try{
            tvForearm = findViewById(R.id.forearm);
            forearm = Double.parseDouble(tvForearm.getText().toString());
        }catch(NumberFormatException e){
            validData = 1;
            forearm = 0.00;
        }

        try{
            tvHips = findViewById(R.id.hips);
            hips = Double.parseDouble(tvHips.getText().toString());
        }catch(NumberFormatException e){
            validData = 1;
            hips = 0.00;
        }

        try{
            tvCalf = findViewById(R.id.calf);
            calf = Double.parseDouble(tvCalf.getText().toString());
        }catch(NumberFormatException e){
            validData = 1;
            calf = 0.00;
        }

        try{
            tvThigh = findViewById(R.id.thigh);
            thigh = Double.parseDouble(tvThigh.getText().toString());
        }catch(NumberFormatException e){
            validData = 1;
            thigh = 0.00;
        }

        try{
            tvWeight = findViewById(R.id.weight);
            weight = Double.parseDouble(tvWeight.getText().toString());
        }catch(NumberFormatException e){
            validData = 1;
            weight = 0.00;
        }

        try{
            tvHeight = findViewById(R.id.height);
            height = Double.parseDouble(tvHeight.getText().toString());
        }catch(NumberFormatException e){
            validData = 1;
            height = 0.00;
        }

        try{
            tvBMI = findViewById(R.id.bmi);
            bmi = Double.parseDouble(tvBMI.getText().toString());
        }catch(NumberFormatException e){
            validData = 1;
            bmi = 0.00;
        }

        // Saves only when all twelve values parsed. Otherwise the fields keep their text so the
        // user can complete them.
        if(validData==0){
            storeData();
        }else{
            Toast.makeText(this, "Please enter all values.", Toast.LENGTH_SHORT).show();
        }
    }


    //  Storing the data in the sqlite database using DatabaseHelper
    private void storeData(){
        // The time part comes from the clock when the record is saved. It is independent of the
        // date picked in the dialog.
        Calendar now = Calendar.getInstance();
        // HOUR_OF_DAY is the 24-hour clock, and the parts are not zero-padded, so 2:05:09 PM
        // becomes "14:5:9".
        int hours = now.get(Calendar.HOUR_OF_DAY);
        int minutes = now.get(Calendar.MINUTE);
        int seconds = now.get(Calendar.SECOND);
        String time = hours + ":" + minutes + ":" + seconds;
        // Any exception from the helper shows a toast and returns early. This skips the field
        // clearing, so the user can retry with the same input.
        try{
            //  Order of arguments : date, time, biceps, chest, shoulders, neck, waist, forearm, hips, thigh, calf, weight, height, bmi;
            mDatabaseHelper.addMeasurementData(date, time, Double.toString(biceps), Double.toString(chest), Double.toString(shoulders), Double.toString(neck), Double.toString(waist), Double.toString(forearm), Double.toString(hips), Double.toString(thigh), Double.toString(calf), Double.toString(weight), Double.toString(height), Double.toString(bmi));
        }catch(Exception e){
            Toast.makeText(this, "Exception occured!", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this, "Data successfully inserted.", Toast.LENGTH_SHORT).show();
        // After a successful insert, the twelve inputs are emptied for the next entry. The date is
        // not reset, so the next record keeps the picked day.
        tvBiceps.setText("");
        tvChest.setText("");
        tvShoulders.setText("");
        tvNeck.setText("");
        tvThigh.setText("");
        tvCalf.setText("");
        tvWeight.setText("");
        tvHeight.setText("");
        tvBMI.setText("");
        tvForearm.setText("");
        tvHips.setText("");
        tvWaist.setText("");
    }
}
