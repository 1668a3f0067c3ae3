/*
 * Tests backup and restore of the app's SQLite database through the export, import, delete and
 * sync cards of ExportImportDB. Before each test, the app's data folder is linked where the screen
 * looks for it and storage permission is granted. Each test then stores rows through
 * DatabaseHelper and compares food names read from the live database or the backup file. Import is
 * driven by answering the document-picker intent with a file Uri. PathUtil is also called directly
 * with a document Uri it cannot resolve.
 */
package np.com.saugattimilsina.www.gymstatstracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExportImportDBTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the fixed path under external storage where export and sync write the copy and where
     * sync looks for it.
     */
    private final File backup = new File(Environment.getExternalStorageDirectory(), "GymStatsTrackerFile/GymStats.db");

    /**
     * The device's part: <data>/data/<package> is the app's own data folder, and the user has
     * granted the storage permission.
     */
    @Before
    public void linkDataFolder() throws Exception {
        // Creates the data folder Robolectric reports for the app, which may not exist yet.
        Path dataDir = Files.createDirectories(Paths.get(app.getApplicationInfo().dataDir));
        // The link makes this path, built from ANDROID_DATA and the package name, reach the real
        // data folder. That way, paths built either way reach the same database file.
        Path link = Paths.get(System.getenv("ANDROID_DATA"), "data", app.getPackageName());
        Files.createDirectories(link.getParent());
        // Removes a link left over from an earlier test, because createSymbolicLink fails if the
        // path already exists.
        Files.deleteIfExists(link);
        Files.createSymbolicLink(link, dataDir);
        // Grants write access to external storage, where the backup file lives.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static List<String> foods(SQLiteDatabase db) {
        List<String> foods = new ArrayList<>();
        // ORDER BY ID lists foods in insertion order, which the list assertions rely on.
        try (Cursor cursor = db.rawQuery("SELECT FoodName FROM Calorie ORDER BY ID", null)) {
            while (cursor.moveToNext()) {
                foods.add(cursor.getString(0));
            }
        }
        return foods;
    }

    private static List<String> foods(File file) {
        // Opens the file read-only so checking a backup never changes it, and closes it after
        // reading.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
            return foods(db);
        }
    }

    private List<String> appFoods() {
        // A new helper reads the live database as the app would see it, and is closed afterwards.
        try (DatabaseHelper helper = new DatabaseHelper(app)) {
            return foods(helper.getReadableDatabase());
        }
    }

    private ExportImportDB open() {
        return Robolectric.buildActivity(ExportImportDB.class).setup().get();
    }

    @Test
    public void exportCopiesTheLiveDatabase() {
        new DatabaseHelper(app).addCalorieData("1/5/26", "9:0:0", "Egg", 80, "");
        open().findViewById(R.id.exportCard).performClick();
        // The backup file holds exactly the row stored before the export.
        assertEquals(List.of("Egg"), foods(backup));
    }

    /** Taps Import and answers the document picker with this file. */
    private static void importFile(ExportImportDB screen, File picked) {
        screen.findViewById(R.id.importCard).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivity();
        // Import must start the system document picker.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        // Answers the picker as if the user had chosen this file, delivering its file Uri to the
        // screen's result handling.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
    }

    /** Stores Egg and copies the live database to old.db, the file the picker will answer with. */
    private File backupWithEgg() throws Exception {
        new DatabaseHelper(app).addCalorieData("1/5/26", "9:0:0", "Egg", 80, "");
        File picked = new File(Environment.getExternalStorageDirectory(), "old.db");
        // Copies the live database file itself. Files.copy fails if old.db already exists, so this
        // helper runs once per test.
        Files.copy(app.getDatabasePath("GymStats.db").toPath(), picked.toPath());
        return picked;
    }

    @Test
    public void importCopiesThePickedDatabaseOverTheLiveOne() throws Exception {
        File picked = backupWithEgg();
        ExportImportDB screen = open();
        // Delete empties the live database and Rice is then stored in a new one, so after import
        // only the picked file's Egg should remain.
        screen.findViewById(R.id.deleteCard).performClick();
        new DatabaseHelper(app).addCalorieData("1/6/26", "9:0:0", "Rice", 300, "");

        importFile(screen, picked);
        assertEquals("Database successfully imported.", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Egg"), appFoods());
    }

    @Test
    public void aFailedPickImportsNothing() throws Exception {
        File picked = backupWithEgg();
        ExportImportDB screen = open();
        // A first successful import leaves Egg, and Rice is added next, giving a known state of
        // Egg and Rice.
        importFile(screen, picked);
        new DatabaseHelper(app).addCalorieData("1/6/26", "9:0:0", "Rice", 300, "");

        screen.findViewById(R.id.importCard).performClick();
        // A result with no data carries no Uri to resolve, so the screen reports the error and
        // keeps the live database.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        assertEquals("Error getting path.", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Egg", "Rice"), appFoods());

        // A downloads document whose id is not a number has no path to give.
        ProviderInfo downloads = new ProviderInfo();
        downloads.authority = "com.android.providers.downloads.documents";
        ResolveInfo provider = new ResolveInfo();
        provider.providerInfo = downloads;
        // Registering a documents provider for this authority lets the platform recognise the Uri
        // below as a document Uri, which sends PathUtil into its downloads handling.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), provider);
        assertNull(PathUtil.getPath(app, DocumentsContract.buildDocumentUri(downloads.authority, "msf:12")));
    }

    @Test
    public void upgradeRecreatesEveryTable() {
        DatabaseHelper helper = new DatabaseHelper(app);
        helper.addCalorieData("1/5/26", "9:0:0", "Egg", 80, "");
        SQLiteDatabase db = helper.getWritableDatabase();
        // The upgrade drops the stored row along with the tables, leaving Calorie empty.
        helper.onUpgrade(db, 1, 2);
        assertEquals(List.of(), foods(db));
    }

    @Test
    public void importRefusesAFileThatIsNotADatabase() throws Exception {
        new DatabaseHelper(app).addCalorieData("1/5/26", "9:0:0", "Egg", 80, "");
        File picked = new File(Environment.getExternalStorageDirectory(), "notes.txt");
        // Writes a few bytes of text, not an SQLite file, as the picked document.
        Files.write(picked.toPath(), "Egg".getBytes());

        importFile(open(), picked);
        assertEquals("You didn't select right file.", ShadowToast.getTextOfLatestToast());
        // The refused import leaves the live database untouched.
        assertEquals(List.of("Egg"), appFoods());
    }

    @Test
    public void deleteRemovesTheDatabase() {
        new DatabaseHelper(app).addCalorieData("1/5/26", "9:0:0", "Egg", 80, "");
        open().findViewById(R.id.deleteCard).performClick();
        assertEquals("Database deleted successfully.", ShadowToast.getTextOfLatestToast());
        // Opening a helper after the delete gives an empty database, not an error.
        assertEquals(List.of(), appFoods());
    }

    @Test
    public void syncWithoutBackupWritesOne() {
        new DatabaseHelper(app).addCalorieData("1/5/26", "9:0:0", "Egg", 80, "");
        open().findViewById(R.id.syncCard).performClick();
        // With no backup file yet, sync writes the live data out.
        assertEquals(List.of("Egg"), foods(backup));
    }

    @Test
    public void syncWithNewerBackupImportsIt() {
        new DatabaseHelper(app).addCalorieData("1/5/26", "9:0:0", "Egg", 80, "");
        ExportImportDB screen = open();
        screen.findViewById(R.id.exportCard).performClick();
        // The export saves Egg, then the live database is deleted and Rice stored, so the backup
        // and live copies differ.
        screen.findViewById(R.id.deleteCard).performClick();
        new DatabaseHelper(app).addCalorieData("1/6/26", "9:0:0", "Rice", 300, "");
        // Marks the backup 60 000 ms newer than the live file. The modification times decide which
        // copy sync keeps.
        backup.setLastModified(app.getDatabasePath("GymStats.db").lastModified() + 60000);

        screen.findViewById(R.id.syncCard).performClick();
        // Sync took the newer backup over the live Rice row.
        assertEquals(List.of("Egg"), appFoods());
    }
}
