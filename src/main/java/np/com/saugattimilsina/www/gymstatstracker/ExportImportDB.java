/*
 * Gives the user four operations on the app's SQLite file GymStats.db: export copies the live file
 * from the app's databases directory to a GymStatsTrackerFile folder on external storage, import
 * copies a chosen .db file over the live one, sync picks one of those two by modification time,
 * and delete removes the database. Import runs in two steps: openFilePickerAndImportDB opens the
 * system document picker, and onActivityResult resolves the returned Uri to a path in
 * userChosenPath before calling importDB, which reads that field. syncDB sets the same field
 * directly. The screen also loads a banner ad and an interstitial that is shown on back press.
 */
package np.com.saugattimilsina.www.gymstatstracker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public class ExportImportDB extends AppCompatActivity {
    /**
     * Matched in onActivityResult to tell the picker's result apart from other results.
     */
    public static final int FILE_PICKER_REQUEST_CODE = 1;
    private Uri uri;
    /**
     * Shared between onActivityResult or syncDB, which set it, and importDB, which reads it;
     * importDB expects it set first.
     */
    private String userChosenPath;
    private CardView exportCardView, importCardView, syncCardView, deleteCardView;
    private InterstitialAd interstitialAd;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.export_import_db);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Database Operations");
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // Loading again when the ad closes keeps an interstitial ready for a later back press.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // mkdir creates only this last folder; export later writes GymStats.db inside it.
        File folder = new File(Environment.getExternalStorageDirectory() + "/GymStatsTrackerFile");
        if (!folder.exists()) {
            folder.mkdir();
        }
        // java.io.File collapses the doubled slashes, so this names the same databases directory
        // that importDB and exportDB write to and read from.
        File data = new File(Environment.getDataDirectory(), "//data//" + getPackageName() + "//databases//");
        if (!data.exists()) {
            data.mkdir();
        }
        exportCardView = findViewById(R.id.exportCard);
        exportCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exportDB();
            }
        });
        importCardView = findViewById(R.id.importCard);
        importCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openFilePickerAndImportDB();
            }
        });
        deleteCardView = findViewById(R.id.deleteCard);
        deleteCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                deleteDB();
            }
        });

        syncCardView = findViewById(R.id.syncCard);
        syncCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                syncDB();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {

        super.onActivityResult(requestCode, resultCode, resultData);

        // A cancelled picker returns RESULT_CANCELED and is ignored without a message.
        if (requestCode == FILE_PICKER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (resultData != null) {
                uri = resultData.getData();
                try {
                    // If resolving the path throws, nothing is imported; a null path fails in
                    // importDB's catch.
                    userChosenPath = PathUtil.getPath(getApplicationContext(), uri); // Resolving the file system path of the chosen document.
                } catch (Exception ex) {
                    Toast.makeText(getApplicationContext(), "Error getting path.", Toast.LENGTH_SHORT).show();
                    return;
                }
                importDB(); // Calling import database method.
            } else {
                Toast.makeText(getApplicationContext(), "Error finding file.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    protected void openFilePickerAndImportDB() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // requestPermissions does not wait for the answer; the picker below opens whether or
            // not the permission is granted.
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new
                        String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        }

        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(intent, FILE_PICKER_REQUEST_CODE);

    }

    /**
     * Keeps the backup and the live database in step: a backup changed after the live database is
     * imported, else the live database is exported.
     */
    private void syncDB() {
        File backupDB = new File(Environment.getExternalStorageDirectory(), "/GymStatsTrackerFile/GymStats.db");
        File currentDB = new File(Environment.getDataDirectory(), "/data/" + getPackageName() + "/databases/GymStats.db");
        // lastModified returns 0 for a missing file, so if the live database is missing any
        // existing backup is newer and is imported; with no backup the live file is exported. For
        // example, a backup stamped 2000 ms against a live file at 1000 ms is imported.
        if (backupDB.exists() && backupDB.lastModified() > currentDB.lastModified()) {
            userChosenPath = backupDB.getPath();
            importDB();
        } else {
            exportDB();
        }
    }


    protected void importDB() {
        File sd = Environment.getExternalStorageDirectory();
        File data = Environment.getDataDirectory();

        try {

            // Import is refused unless the external storage root is writable, even though the
            // chosen file is only read.
            if (sd.canWrite()) {

                // Takes the last three characters, so "/sdcard/backup.db" gives ".db"; a null path
                // or one under three characters throws and reaches the catch below.
                String fileExtension = userChosenPath.substring(userChosenPath.length() - 3);

                if (fileExtension.equals(".db")) {

                    String currentDBPath = "//data//" + getPackageName() + "//databases//GymStats.db";
                    File currentDB = new File(data, currentDBPath);
                    File backupDB = new File(userChosenPath);

                    // FileOutputStream truncates the live database before transferFrom copies the
                    // whole source from position 0; try-with-resources closes both channels even
                    // when the copy fails.
                    try (FileChannel src = new FileInputStream(backupDB).getChannel();
                         FileChannel dst = new FileOutputStream(currentDB).getChannel()) {
                        dst.transferFrom(src, 0, src.size());
                    }
                    Toast.makeText(getBaseContext(), "Database successfully imported.", Toast.LENGTH_LONG).show();

                } else {
                    Toast.makeText(getBaseContext(), "You didn't select right file.", Toast.LENGTH_LONG).show();
                }


            } else {
                Toast.makeText(getApplicationContext(), "No permission found.", Toast.LENGTH_SHORT).show();
            }


        } catch (Exception e) {

            // Any failure, including a missing or unreadable chosen file, ends here with a generic
            // message.
            Toast.makeText(getBaseContext(), "Error importing database", Toast.LENGTH_LONG).show();

        }
    }

    protected void exportDB() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Same asynchronous request as for import; its answer is not awaited here.
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new
                        String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        }

        // The copy runs below API 23, where the permission comes with the install, and on API 23
        // and above when it is already granted; the first tap after a permission request does
        // nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {


            try {
                File sd = Environment.getExternalStorageDirectory();
                File data = Environment.getDataDirectory();

                if (sd.canWrite()) {
                    String currentDBPath = "/data/" + getPackageName() + "/databases/GymStats.db";
                    File currentDB = new File(data, currentDBPath);
                    // The fixed backup location is the same file syncDB compares against, so each
                    // export overwrites the previous backup.
                    File backupDB = new File(sd, "/GymStatsTrackerFile/GymStats.db");

                    try (FileChannel src = new FileInputStream(currentDB).getChannel();
                         FileChannel dst = new FileOutputStream(backupDB).getChannel()) {
                        dst.transferFrom(src, 0, src.size());
                    }
                    Toast.makeText(getBaseContext(), "File available at:\n" + backupDB.toString(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), "No permission found.", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                // The exception's own text is shown, so a missing source or folder shows up in the
                // message.
                Toast.makeText(getBaseContext(), e.toString(), Toast.LENGTH_LONG).show();
            }
        }


    }

    private void deleteDB() {
        // deleteDatabase reports false when nothing was deleted, for example when no GymStats.db
        // exists.
        if (deleteDatabase("GymStats.db")) {
            Toast.makeText(getBaseContext(), "Database deleted successfully.", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getBaseContext(), "Error deleting database.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        // The interstitial is shown only if it has finished loading; the back press then continues
        // and closes the screen either way.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        super.onBackPressed();
    }

}
