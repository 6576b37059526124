/*
 * Keeps purchase records in an SQLite file under DBDIR on external storage, not in the database
 * that SQLiteOpenHelper manages by DATABASE_NAME. The constructor and the helper callback both
 * route to the no-argument onCreate, which makes the folder, the file and the RECORD table.
 * insertBuyInfo, deleteBuyInfo and getBuyInfo each open that file, run one statement and close it
 * again, reusing the db field. Every entry point first checks that external storage is mounted and
 * returns early if it is not, so callers get false or null in that case.
 */
package com.veltevio.util;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DBControler extends SQLiteOpenHelper implements Configuration
{
	//---------------------------------------------
	
	private static final String TAG = "DBControler";
	
	public static final int DATABASE_VERSION = 1;

	public static final String DATABASE_NAME = "Information.db";

	public static final String RECORD_TABLE = "RECORD"; //表名
	
	public static final String UID  = "UID";
	public static final String OID  = "OID";
	public static final String SID  = "SID";
	public static final String JSON = "JSON";
	public static final String SIGN = "SIGN";
	
	/**
	 * Static and built from DBDIR, so every instance reads and writes the same file.
	 */
	private static File file = new File(DBDIR, DATABASE_NAME);
	
	Context mContext;
	
	private File path = new File(DBDIR);
	
	private SQLiteDatabase db;
	
	//---------------------------------------------
	
	public DBControler(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		 
		if(!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			return;
		}
		
		mContext = context;
  
		// Table creation runs only when the file is absent; an existing file is used as it is.
		if(!file.exists())
		{
			onCreate();
		}
	}
	
	//---------------------------------------------
	
	public void onCreate() 
	{
		// The folder must be made first, because createNewFile and openOrCreateDatabase fail when
		// the parent directory is missing.
		if(!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			return;
		}
		
		if(!path.exists())
		{
			path.mkdirs();
		}
		
		if(!file.exists())
		{
			try
			{
				file.createNewFile();
			}
			catch(IOException ioe)
			{
				ioe.printStackTrace();
			}
		}
         
		// CREATE TABLE has no IF NOT EXISTS, so it throws when the table is already there; the
		// catch turns that and any other failure into a plain return.
		try
		{
			db = SQLiteDatabase.openOrCreateDatabase(file, null);
			// The column order SID, UID, SIGN, JSON, OID is what insertBuyInfo's positional VALUES
			// and getBuyInfo's index reads rely on, so reordering here breaks both.
			String sql = "CREATE TABLE " + RECORD_TABLE + " ( " +
					SID  + " text, " +	
					UID  + " text, " +
				    SIGN + " text, " +
			        JSON + " text, " +
				    OID  + " text  " +
				       ")";
	   		LogUtil.log(TAG, "建立表的代码如下:" + sql);
	   		db.execSQL(sql);
	   		LogUtil.log(TAG, "创建数据库成功");
	   		db.close();
		}
		catch(Exception ex)
		{
		    return ;
		}  		
   }
	
   /**
    * The database passed in by SQLiteOpenHelper is not used; the work goes to the external-file
    * setup, and any exception is swallowed.
    */
   @Override
   public void onCreate(SQLiteDatabase database)
   {
	   try
	   {
		   onCreate();
	   }
	   catch (Exception ex)
	   {
	   }
   }

   @Override
   public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
   {
   }
   
   //---------------------------------------------
   
   public boolean insertBuyInfo(String sid, String uid,  String sign, String json, String oid)
   {
	   if(!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
	   {
	       return false;
	   }
	   
	   db = SQLiteDatabase.openOrCreateDatabase(file, null);
	   try
	   {
		   // Values are bound as ? arguments in column order, e.g.
		   // insertBuyInfo("s","u","g","{}","o") stores SID=s, UID=u, SIGN=g, JSON={}, OID=o.
		   db.execSQL(" INSERT INTO " + RECORD_TABLE + " VALUES (? , ? , ? , ? , ? ) ", new Object[] { sid, uid, sign, json, oid });
		   LogUtil.log(TAG, "插入RECORD成功");
		   db.close();
		   return true;
	   }
	   catch(SQLException sqle)
	   {
		   LogUtil.log(TAG, "这个产品已经购买过了");
		   db.close();
		   return false;
	   }
   }
   
   public boolean deleteBuyInfo(String oid)
   {
	   if(!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
	   {
	       return false;
	   }
	   db = SQLiteDatabase.openOrCreateDatabase(file, null);
	   try 
	   {   
		   // Removes every row whose OID matches, so rows sharing an order id all go; deleting
		   // zero rows still returns true.
		   db.execSQL(" delete from "+ RECORD_TABLE +" where " + OID+" = ?", new Object[] { oid });
		   Log.e("ljk", "删除" + oid + "成功");
		   db.close();
		   return true;
	   }
	   catch (SQLException e)
	   {
		   e.printStackTrace();
		   db.close();
		   return false;
	   }
   }
   
   
   
   
   public ArrayList<JSONObject> getBuyInfo() 
   {
	   if(!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
	   {
	       return null;
	   }
	   db = SQLiteDatabase.openOrCreateDatabase(file, null);
       // Reads all rows with no filter or ordering; the loop then fetches columns by index 0 to 4,
       // relying on the CREATE TABLE order.
       Cursor cursor = db.query(RECORD_TABLE, null, null, null, null, null, null);
       
       ArrayList<JSONObject> list = new ArrayList<JSONObject>();
       
       while(cursor.moveToNext())
       {
       	   try
       	   {
       		   // Each row becomes a JSONObject keyed by the column-name constants; if a put
       		   // throws, only that row is skipped.
       		   JSONObject object = new JSONObject();
       		   Log.e("ljk", "data:" + cursor.getString(0) + " " + cursor.getString(1) + " " + cursor.getString(2));
	    	   object.put(SID, cursor.getString(0));
		   	   object.put(UID, cursor.getString(1));
		   	   object.put(SIGN, cursor.getString(2));
		   	   object.put(JSON, cursor.getString(3));
		   	   object.put(OID, cursor.getString(4));
		   	   list.add(object);
       	   }
       	   catch(JSONException je)
       	   {
       		   je.printStackTrace();
       	   }
       }
       db.close();
       return list;
   }

}
