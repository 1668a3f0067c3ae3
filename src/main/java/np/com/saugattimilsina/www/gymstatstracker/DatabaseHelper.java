/*
 * Owns the single SQLite database file and its four tables (Measurements, Water, Calorie,
 * Exercise) and gives each screen add, query and delete calls. Every table has an autoincrement ID
 * plus Date and Time text columns. Water and Calorie rows are located by matching those strings
 * rather than by ID, Exercise and Measurements rows by ID. Add methods open a writable connection,
 * insert one row and close it, while query methods return a live Cursor that the caller must read.
 * Column names are held in constants for Measurements but written as literals for the other tables,
 * so both spellings must stay in step with onCreate.
 */
package np.com.saugattimilsina.www.gymstatstracker;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    // All Static variable
    // Columns
    private static final String colId = "ID";
    private static final String colDate = "Date";
    private static final String colTime = "Time";
    private static final String colBiceps = "Biceps";
    private static final String colChest = "Chest";
    private static final String colShoulders = "Shoulders";
    private static final String colNeck = "Neck";
    private static final String colWaist = "Waist";
    private static final String colForearm = "Forearm";
    private static final String colHips = "Hips";
    private static final String colThigh = "Thigh";
    private static final String colCalf = "Calf";
    private static final String colWeight = "Weight";
    private static final String colHeight = "Height";
    private static final String colBMI = "BMI";

    // Database Version
    private static final int databaseVersion = 1;
    // Table name

    private static final String TABLE_MEASUREMENT = "Measurements";
    private static final String TABLE_WATER = "Water";
    private static final String TABLE_CALORIE = "Calorie";
    private static final String TABLE_EXERCISE = "Exercise";

    // Database Name
    private static final String DATABASE_NAME = "GymStats.db";


    /**
     * Only records the name and version; SQLiteOpenHelper creates or opens the file on the first
     * getWritableDatabase call, which runs onCreate when no database exists yet.
     */
    protected DatabaseHelper(Context context) {

        super(context, DATABASE_NAME, null, databaseVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Measurement columns are declared REAL, so the numeric-looking text passed by
        // addMeasurementData is converted by SQLite's column affinity, e.g. '72.5' is stored as
        // 72.5.
        String createTable = "CREATE TABLE " + TABLE_MEASUREMENT + "(" + colId + " INTEGER PRIMARY KEY AUTOINCREMENT, " + colDate + " TEXT, " + colTime + " TEXT, " + colBiceps + " REAL, " + colChest + " REAL, " + colShoulders + " REAL, " + colNeck + " REAL, " + colWaist + " REAL, " + colForearm + " REAL, " + colHips + " REAL, " + colThigh + " REAL, " + colCalf + " REAL, " + colWeight + " REAL, " + colHeight + " REAL, " + colBMI + " REAL " + ");";
        db.execSQL(createTable);

        String createWaterTable = "CREATE TABLE " + TABLE_WATER + "(" + colId + " INTEGER PRIMARY KEY AUTOINCREMENT, " + colDate + " TEXT, " + colTime + " TEXT, netWaterDrank INTEGER, waterDrank INTEGER, waterToDrink INTEGER" + ");";
        db.execSQL(createWaterTable);

        // Calorie is INTEGER while Date, Time, FoodName and Remarks are TEXT; readers use column
        // indexes taken from getCalorieData's projection, not from this order.
        db.execSQL("CREATE TABLE " + TABLE_CALORIE + "(" + colId + " INTEGER PRIMARY KEY AUTOINCREMENT, " + colDate + " TEXT, " + colTime + " TEXT, FoodName TEXT, Calorie INTEGER, Remarks TEXT" + ");");

        db.execSQL("CREATE TABLE " + TABLE_EXERCISE + "(" + colId + " INTEGER PRIMARY KEY AUTOINCREMENT, " + colDate + " TEXT, " + colTime + " TEXT, Intensity TEXT, TimeWorkout TEXT, Part TEXT, Remarks TEXT" + ");");
    }

    /**
     * Runs only when databaseVersion is raised above the version of an installed file; it drops
     * all four tables and then calls onCreate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // On upgrade drop Older Table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MEASUREMENT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_WATER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CALORIE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_EXERCISE);

        // Create tables again
        onCreate(db);
    }

    //Measurement Table
    public void addMeasurementData(String date, String time, String biceps, String chest, String shoulders, String neck, String waist, String forearm, String hips, String thigh, String calf, String weight, String height, String bmi) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(colDate, date);
        values.put(colTime, time);
        values.put(colBiceps, biceps);
        values.put(colChest, chest);
        values.put(colShoulders, shoulders);
        values.put(colNeck, neck);
        values.put(colWaist, waist);
        values.put(colForearm, forearm);
        values.put(colHips, hips);
        values.put(colThigh, thigh);
        values.put(colCalf, calf);
        values.put(colWeight, weight);
        values.put(colHeight, height);
        values.put(colBMI, bmi);

        //inserting rows..
        db.insert(TABLE_MEASUREMENT, null, values);
        // Closing after the insert means the next call reopens the connection. The get methods do
        // not close, since the Cursor they return needs the database open.
        db.close();
    }

    public Cursor getMeasurementData() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns all rows with no filter or ordering; the column order here is the index order
        // callers read by.
        return db.query(TABLE_MEASUREMENT, new String[]{colId, colDate, colTime, colBiceps, colChest, colShoulders, colNeck, colWaist, colForearm, colHips, colThigh, colCalf, colWeight, colHeight, colBMI}, null, null, null, null, null);
    }

    public void deleteMeasurementData(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes at most one row, since ID is the primary key; nothing reports whether it matched.
        db.execSQL("DELETE FROM " + TABLE_MEASUREMENT + " WHERE " + colId + " = ?;", new Object[]{id});
    }


    //Water Table
    public void addWaterData(String date, float netWaterDrank, float waterDrank, float waterToDrink, String time) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(colDate, date);
        values.put(colTime, time);
        // Floats go into INTEGER columns; SQLite keeps whole values as integers and stores a value
        // such as 250.5 as a real.
        values.put("netWaterDrank", netWaterDrank);
        values.put("waterDrank", waterDrank);
        values.put("waterToDrink", waterToDrink);

        //inserting rows..
        db.insert(TABLE_WATER, null, values);
        db.close();
    }


    public Cursor getWaterData(String date) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Filters by equality on the Date string, so the caller must pass a date formatted exactly
        // as it was when the row was written.
        return db.query(TABLE_WATER, new String[]{colDate, colTime, "netWaterDrank", "waterDrank", "waterToDrink"}, colDate + " = ?", new String[]{date}, null, null, null);
    }

    public Cursor getWaterProgressDate() {
        SQLiteDatabase db = this.getWritableDatabase();

        return db.query(TABLE_WATER, new String[]{colDate, colTime, "netWaterDrank", "waterDrank", "waterToDrink"}, null, null, null, null, null);

    }

    public void deleteWaterData(String date, String time, String netWaterDrank) {
        SQLiteDatabase db = this.getWritableDatabase();
        // netWaterDrank arrives as text but is compared with an INTEGER column, so SQLite converts
        // it to a number first: '250' matches a stored 250.
        db.execSQL("DELETE FROM " + TABLE_WATER + " WHERE " + colDate + " = ? AND " + colTime + " = ? AND netWaterDrank = ?;", new Object[]{date, time, netWaterDrank});
    }

    public void addCalorieData(String date, String time, String FoodName, int Calorie, String Remarks) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(colDate, date);
        values.put(colTime, time);
        values.put("FoodName", FoodName);
        values.put("Calorie", Calorie);
        values.put("Remarks", Remarks);

        //inserting rows..
        db.insert(TABLE_CALORIE, null, values);
        db.close();
    }

    public Cursor getCalorieData(String date) {
        SQLiteDatabase db = this.getWritableDatabase();

        // The projection order Date, Time, FoodName, Calorie, Remarks gives the indexes 0 to 4
        // used by CalorieTracker.getData. ID is not returned, which is why calorie deletion keys
        // on date, time and calorie.
        return db.query(TABLE_CALORIE, new String[]{colDate, colTime, "FoodName", "Calorie", "Remarks"}, colDate + " = ?", new String[]{date}, null, null, null);
    }

    public Cursor getCalorieProgressDate() {
        SQLiteDatabase db = this.getWritableDatabase();

        // Same projection as getCalorieData but across all dates.
        return db.query(TABLE_CALORIE, new String[]{colDate, colTime, "FoodName", "Calorie", "Remarks"}, null, null, null, null, null);
    }

    public void deleteCalorieData(String date, String time, String Calorie) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Calorie is bound as text and compared against the INTEGER column, which SQLite converts
        // numerically, so '250' matches a stored 250.
        db.execSQL("DELETE FROM " + TABLE_CALORIE + " WHERE " + colDate + " = ? AND " + colTime + " = ? AND Calorie = ?;", new Object[]{date, time, Calorie});
    }

    //Exercise Table
    public void addExerciseData(String Date, String Time, String Intensity, String TimeWorkout, String Part, String Remarks) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(colDate, Date);
        values.put(colTime, Time);
        values.put("Intensity", Intensity);
        values.put("TimeWorkout", TimeWorkout);
        values.put("Part", Part);
        values.put("Remarks", Remarks);

        //inserting rows..
        db.insert(TABLE_EXERCISE, null, values);
        db.close();
    }

    public Cursor getExerciseData() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Unlike the other queries, ID comes first, so callers can update or delete a single
        // exercise row by its id.
        return db.query(TABLE_EXERCISE, new String[] {colId, colDate, colTime, "Intensity", "TimeWorkout", "Part", "Remarks"}, null, null, null, null, null);
    }

    public void updateExerciseData(String Part, String TimeWorkout, String Remarks, int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("TimeWorkout", TimeWorkout);
        values.put("Part", Part);
        values.put("Remarks", Remarks);
        // The where clause is built by concatenating the int id, e.g. id 7 gives 'ID = 7'; Date,
        // Time and Intensity are left unchanged.
        db.update(TABLE_EXERCISE, values, "ID = " + id, null);
    }

    public void deleteExerciseData(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes at most one row, since ID is the primary key.
        db.execSQL("DELETE FROM " + TABLE_EXERCISE + " WHERE " + colId + " = ?;", new Object[]{id});
    }
}
