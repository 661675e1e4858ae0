package com.fendalio.islam.lib.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.TimeZone;

public class Mydatabase  extends SQLiteOpenHelper{

    private   String DATABASE_NAME="Countrie.db";


    private Context CONTEXT;
    private SQLiteDatabase mDatabase;

    public Mydatabase(Context context, String dbName)
    {
        // Version 1 with empty onCreate and onUpgrade, so the schema comes only from the copied
        // asset.
        super(context,dbName,null,1);
        this.CONTEXT=context;
        this.DATABASE_NAME=dbName;
        // Runs before any query, so the asset copy happens on first construction.
        CreateDataBase();
    }
    public void openDatabase()
    {
        // Computes the path and discards it; this method has no effect.
        CONTEXT.getDatabasePath(DATABASE_NAME).getPath();
        if (mDatabase !=null && mDatabase.isOpen()){

        }
    }
    public void closeDatabase()
    {
        if (mDatabase!=null){
            mDatabase.close();

        }
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public  Cursor getAll(String tableName){

        SQLiteDatabase db =  this.getReadableDatabase();
        // The table name is concatenated into the SQL, so it must be a real table name from inside
        // the app. The caller owns the returned cursor.
        return db.rawQuery( "select * from "+tableName, null );
    }

    // sub country
    public  Cursor getSubAll(String tableName, int countryID){

        SQLiteDatabase db =  this.getReadableDatabase();
        return db.rawQuery( "select * from "+tableName+" where CountryID ="+countryID, null );
    }

    // Time zone of the nearest city, or the device's raw offset in hours.
    public float getTimeZone(float lat,float log){
        // Fallback in hours, half-hour offsets kept: 19800000 ms gives 5.5.
        float tzone = TimeZone.getDefault().getRawOffset() / 1000f / 3600;
        try {
            SQLiteDatabase db =  this.getReadableDatabase();
            // Looks only within one degree of latitude and longitude and orders by squared
            // distance; the nearest city's column 7 is taken as its zone.
            Cursor r = db.rawQuery("SELECT ((Latitude - ("+lat+" ) ) * (Latitude - ("+lat+")  )) + ((Longitude - ("+log+") ) * (Longitude - ("+log+") )) as bb, *  FROM Cities WHERE Latitude >= '" + (lat - 1) + "' AND Latitude <= '" + (lat + 1) + "' AND Longitude >= '" + (log - 1) + "' AND Longitude <= '" + (log + 1) + "'ORDER BY bb ASC LIMIT 1", null);
            if (r.moveToFirst()) {
                tzone = r.getFloat(7);
            }
            r.close();
        }catch (Exception s){
                  // Any query error falls back to the device offset.
                  return tzone;
        }
        return tzone;
    }


    // Country and name of the city nearest to the given point.
    public Cursor getNearCity(double lat, double log) {
        SQLiteDatabase db = this.getReadableDatabase();
        String la = String.valueOf(lat), lo = String.valueOf(log);
        return db.rawQuery("SELECT Countries.Country, Cities.City FROM Cities JOIN Countries ON Cities.CountryID = Countries._id"
                + " ORDER BY ((Latitude - ?) * (Latitude - ?)) + ((Longitude - ?) * (Longitude - ?)) LIMIT 1", new String[]{la, la, lo, lo});
    }

    // Copies the database from assets if it doesn't exist yet.
    private void CreateDataBase(){
        try {
            boolean CheckDataBase = CONTEXT.getDatabasePath(DATABASE_NAME).exists();
            if (!CheckDataBase) {
                // Opening first makes sure the databases directory exists before the file is
                // written into it; the empty database is closed and its journal files removed, so
                // the next open reads the copied file.
                this.getReadableDatabase();
                this.close();
                CopyDataBase();
                for (String suffix : new String[]{"-wal", "-shm", "-journal"}) {
                    new File(CONTEXT.getDatabasePath(DATABASE_NAME).getPath() + suffix).delete();
                }
            }
        }catch (Exception e) {}
    }

    // Moves the database to the inside memory
    private void CopyDataBase() throws IOException {
        // The asset must have the same name as the database.
        InputStream mInputStream=  CONTEXT.getAssets().open(DATABASE_NAME);
        FileOutputStream mOutputStream = new FileOutputStream(CONTEXT.getDatabasePath(DATABASE_NAME));
        try {
            byte[] buffer = new byte[1024];
            int lenght;
            while ((lenght = mInputStream.read(buffer))>0)
            {
                mOutputStream.write(buffer,0,lenght);
            }
            mOutputStream.flush();
        } finally {
            mOutputStream.close();
            mInputStream.close();
        }

    }

}
