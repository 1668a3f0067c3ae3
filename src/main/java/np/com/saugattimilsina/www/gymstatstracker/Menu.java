/*
 * Main menu screen: each card on the layout opens one feature screen, and the toolbar menu offers
 * sharing the app or opening its store page. onCreate installs the toolbar as the action bar,
 * binds the cards and gives each a click listener that starts the matching activity.
 * onOptionsItemSelected handles the two toolbar items and then passes every item on to the default
 * handling.
 */
package np.com.saugattimilsina.www.gymstatstracker;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

public class Menu extends AppCompatActivity {

    private CardView bmiCard, calorieCard, measurementCard, waterCard, progressCard, backupRestoreCard,
                     exerciseCard, timerCard, reminderCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        //Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Setting the toolbar as the support action bar is what makes the items inflated in
        // onCreateOptionsMenu appear in it.
        setSupportActionBar(toolbar);

        //Changes title of the app in toolbar
        Menu.this.setTitle(R.string.app_name);


        //Maping java file with xml file
        bmiCard = findViewById(R.id.bmiCard);
        calorieCard = findViewById(R.id.calorieCard);
        measurementCard = findViewById(R.id.measurementCard);
        waterCard = findViewById(R.id.waterCard);
        progressCard = findViewById(R.id.progressCard);
        backupRestoreCard = findViewById(R.id.cardBackupRestoreData);
        exerciseCard = findViewById(R.id.exerciseCard);


        //Operations perform on click on each card
        bmiCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Menu.this, BMICalculator.class));
            }
        });

        calorieCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Menu.this, CalorieTracker.class));
            }
        });

        measurementCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Menu.this, AddData.class));
            }
        });

        waterCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Menu.this, waterTracker.class));
            }
        });

        progressCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Menu.this, MeasurementProgress.class));
            }
        });

        backupRestoreCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Menu.this, ExportImportDB.class));
            }
        });

        exerciseCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Menu.this, Exercise.class));
            }
        });

    }


    //Creates toolbar menu
    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu){
        // Written as android.view.Menu because the short name Menu refers to this class itself.
        getMenuInflater().inflate(R.menu.menu,menu);
        return true;
    }


    //Called when any menu is clicked in toolbar menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item){

        // The checks below are separate ifs, but an item has a single ID, so at most one of them
        // runs.
        int id = item.getItemId();
        //Called when share menu is clicked
        if(id == R.id.share){
            // ACTION_SEND with text/plain lets any app that accepts plain text take the subject
            // and message; the chooser asks the user to pick one each time.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT,"Gym Stats Tracker");
            intent.putExtra(Intent.EXTRA_TEXT,"Check out this " +
                    "awesome Gym Stats tracking app for free on PlayStore." +
                    "\nhttps://play.google.com/store/apps/details?id=com.example.gymstatstracker");
            startActivity(Intent.createChooser(intent,"Share using..."));
        }

        //Called when review menu is clicked
        if(id == R.id.review){
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com" +
                    ".example.gymstatstracker");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // resolveActivity gives null when no installed app can open the link, and
            // startActivity would then throw ActivityNotFoundException, so a toast is shown
            // instead.
            if(intent.resolveActivity(getPackageManager()) != null){
                startActivity(intent);
            }else{
                Toast.makeText(this, "Error occured.", Toast.LENGTH_SHORT).show();
            }
        }

        // Returning the default result keeps items not handled here working as usual.
        return super.onOptionsItemSelected(item);

    }
}
