package com.fendalio.islam.tool;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens a prebuilt database shipped in the assets under the same name, copying it into the app's
 * database folder once and then reading it read-only.
 */
public class DatabaseManager extends SQLiteOpenHelper {
    /**
     * The folder SQLiteOpenHelper uses for DB_NAME (set from the context), so the existence check
     * and the copy target are the helper's own file.
     */
    private static String DB_PATH = "/data/data/com.fendalio.islam/databases/";

    private static String DB_NAME = "Countries.db";

    private SQLiteDatabase myDataBase;

    private final Context myContext;

    /**
     * Constructor Takes and keeps a reference of the passed context in order to
     * access to the application assets and resources.
     * 
     * @param context
     */
    public DatabaseManager(Context context) {
        super(context, DB_NAME, null, 1);
        this.myContext = context;
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
    }

    /**
     * Creates a empty database on the system and rewrites it with your own
     * database.
     * */
    public void createDataBase() throws IOException {

        boolean dbExist = checkDataBase();
        if (!dbExist) {
            // Opening through the helper makes the databases folder and an empty file, so the
            // FileOutputStream below has a directory to write into; the copy then overwrites that
            // file.
            this.getReadableDatabase();
            // Closed before the copy, so the empty database the helper made (and its journal)
            // does not stay open over the copied file.
            this.close();
            try {
                copyDataBase();
            } catch (IOException e) {
                // The IOException is rethrown as an Error, so callers catching IOException will
                // not see a failed copy.
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * Check if the database already exist to avoid re-copying the file each
     * time you open the application.
     * 
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase() {
        String myPath = DB_PATH + DB_NAME;
        File file = new File(myPath);
        // Only presence is tested; a failed copy removes its partial file, but one left by a copy
        // cut short (the process killed) counts as existing and is never recopied.
        return file.exists();
    }

    /**
     * Copies your database from your local assets-folder to the just created
     * empty database in the system folder, from where it can be accessed and
     * handled. This is done by transferring bytestream.
     * */
    private void copyDataBase() throws IOException {

        InputStream myInput = myContext.getAssets().open(DB_NAME);
        String outFileName = DB_PATH + DB_NAME;
        OutputStream myOutput = new FileOutputStream(outFileName);
        try {
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream; a 0 would also stop the loop.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
        } catch (IOException e) {
            // A partial copy is removed, so the next createDataBase copies the file again.
            new File(outFileName).delete();
            throw e;
        } finally {
            myOutput.close();
            myInput.close();
        }
    }

    public void openDataBase() {
        String myPath = DB_PATH + DB_NAME;
        // Read-only, so writes through myDataBase fail; this also requires createDataBase to have
        // run first.
        myDataBase = SQLiteDatabase.openDatabase(myPath, null,
                SQLiteDatabase.OPEN_READONLY);
    }

    @Override
    public synchronized void close() {
        // myDataBase is set only by openDataBase, so it may be null here.
        if (myDataBase != null)
            myDataBase.close();
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            File file = new File(db.getPath());
            // Deleting the file lets the next checkDataBase see no database and copy a fresh one
            // from the assets; any failure is ignored.
            file.delete();
        } catch (Exception e) {
        }
    }

}
