/*
 * Runs SQL against SQLite through a single static db handle that both methods share. codeSql first
 * makes sure the bundled Countries.db has been copied into the app's database folder by calling
 * DatabaseManager.createDataBase. It then opens that same file, runs a raw query and returns each
 * row as a list of column strings. createSql builds and runs a CREATE TABLE on the file named by
 * flie_sql.
 */
package com.fendalio.islam.tool;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;
import java.util.ArrayList;

public class Sqlme {
    static SQLiteDatabase db;
    static String flie_sql; 
    Context context;
    
    public Sqlme(Context c){
        context=c;
    }
        // create sqlite table; returns true only if creation failed
        public static boolean createSql(String table, int col_num) {           
            try {
                db = SQLiteDatabase.openDatabase(flie_sql, null, SQLiteDatabase.CREATE_IF_NECESSARY);
                String sql="CREATE TABLE "+table+" ( ";
                            sql = sql
                               + "id INTEGER PRIMARY KEY AUTOINCREMENT ";
                // The loop runs col_num+1 times because it uses <=. For example, table "t" with
                // col_num 1 gives "CREATE TABLE t ( id INTEGER PRIMARY KEY AUTOINCREMENT ,coml0
                // TEXT ,coml1 TEXT  )".
                for(int i = 0; i <= col_num; i++) {
                    sql = sql + ","
                    + "coml" + i +" TEXT "; 
                }
                sql=sql +" )";
                db.execSQL(sql);
                db.close();
                return false;
            } catch (Exception e) {
            }
            return true;
        }
        
        
        // Code Sql
        public static ArrayList<ArrayList<String>> codeSql(Context c,String sql) {
            
            new DatabaseManager(c);
            DatabaseManager myDbHelper = new DatabaseManager(c);
            
            try {
                // A failed copy inside createDataBase is rethrown as an Error, so this IOException
                // catch does not stop it.
                myDbHelper.createDataBase();
            } catch (IOException ioe) {
            }
            
            ArrayList<ArrayList<String>> rows = new ArrayList<ArrayList<String>>();
            
            try {
                // This is the path DatabaseManager copies into. If the file is absent,
                // CREATE_IF_NECESSARY makes an empty database, the query fails inside the try, and
                // an empty list is returned.
                db = SQLiteDatabase.openDatabase(c.getDatabasePath("Countries.db").getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY );
                Cursor cursor = db.rawQuery(sql, null);             
                int i = 0;
                if (cursor.moveToFirst()) {
                    do {
                        // i always equals rows.size()-1 after this add, so rows.get(i) is the row
                        // just started.
                        rows.add(new ArrayList<String>());
                        for(int ii = 0; ii <= cursor.getColumnCount()-1; ii++) {
                            rows.get(i).add(cursor.getString(ii));

                        }
                        i++;
                    } while (cursor.moveToNext());
                }               
                cursor.close();
                db.close();
                
                
            } catch (Exception e) {

            }
            // Any exception during the query is swallowed, so the caller gets whatever rows were
            // collected before it, possibly none.
            return rows;  
        }
    
    
}
