package com.lanlalin.common.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidUtils {
	public static int STATUS_BAR_H = 0;
	/**
	 * get the JSONObject from assets folder via file name
	 * @param context
	 * @param fileName
	 * @return JSONObject
	 */
	public static JSONObject getJSONObjectFromAsset(Context context,String fileName){
		JSONObject jsonObject = null;
			String string = getStringFromAsset(context, fileName);
			// Empty text, from a read failure or an empty file, gives null with no parse attempt.
			// Malformed JSON also gives null.
			if (!"".equals(string)) {
				try {
					jsonObject = new JSONObject(string);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		return jsonObject;
	}
	/**
	 * get the String from assets folder via file name
	 * @param context
	 * @param fileName
	 * @return String
	 */
	public static String getStringFromAsset(Context context,String fileName){
		String token="";
		try { 
			// Line breaks are dropped while joining, so text that depends on newlines is changed.
			// On any failure, such as a missing asset, an empty string is returned.
			InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(fileName));
			BufferedReader bufReader = new BufferedReader(inputReader); 
		    String line=""; 
		    String Result="";
		    //读取一行，null表示结束
		    while((line = bufReader.readLine()) != null) {
		    	//一直相加
		    	Result += line;
		    }
		    bufReader.close();
		    token= Result;
		} 
		catch (Exception e) { 
			e.printStackTrace(); 
		}
		return token;
	}
	/**
	 * get the JSONObject from assets folder via file name
	 * @param context
	 * @param fileName
	 * @return JSONObject
	 */
	public static JSONObject getJSONObjectFromFile(Context context,String fileName){
		JSONObject jsonObject = null;
			String string = getStringFromFile(context, fileName);
			if (!"".equals(string)) {
				try {
					jsonObject = new JSONObject(string);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		return jsonObject;
	}
	/**
	 * get the String from assets folder via file name
	 * @param context
	 * @param fileName
	 * @return String
	 */
	public static String getStringFromFile(Context context,String fileName){
		String token="";
		try { 
			// This also reads from assets, not from the file system, so it behaves the same as
			// getStringFromAsset.
			InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(fileName));
			BufferedReader bufReader = new BufferedReader(inputReader); 
		    String line=""; 
		    String Result="";
		    //读取一行，null表示结束
		    while((line = bufReader.readLine()) != null) {
		    	//一直相加
		    	Result += line;
		    }
		    bufReader.close();
		    token= Result;
		} 
		catch (Exception e) { 
			e.printStackTrace(); 
		}
		return token;
	}
	/**
	 * Return the window height
	 * 
	 * @return windowH
	 */
	public static int getWindowH(Context context){
		WindowManager windowManager=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display d=windowManager.getDefaultDisplay();
		Point p=new Point();
		// getSize returns the usable display size, which can leave out system decor such as the
		// navigation bar.
		d.getSize(p);

		return p.y;
	}
	/**
	 * Return the window width
	 * 
	 * @return windowW
	 */
	public static int getWindowW(Context context){
		WindowManager windowManager=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display d=windowManager.getDefaultDisplay();
		Point p=new Point();
		d.getSize(p);

		return p.x;
	}
	/**
	 * Set the window StatusBar height
	 */
	public static void setStatusBarH(Activity activity){
		Rect frame = new Rect();
	    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
	    // frame.top is the top of the visible area, which is the status bar height only while the
	    // bar is shown. Call this after the window is laid out, or it may be 0.
	    STATUS_BAR_H = frame.top;
	}
	/**
	 * The list view has same item height and num,use this method
	 * to reset the listview height
	 * @param adapter
	 * @param listview
	 * @return ListView height
	 */
	public static int resetSameItemListViewH(Adapter adapter,ListView listView){
		int listViewHeight=0;
		// An empty adapter collapses the view to height 0 without calling getView, and the method
		// returns 0.
		if(adapter.getCount()==0){
			LayoutParams lp=listView.getLayoutParams();
			lp.height=0;
			listView.setLayoutParams(lp);
		}else{
			// Only the first item is measured. The result is exact only when every item has the
			// same height.
			View listItem=adapter.getView(0, null, listView);
			// measure(0, 0) passes UNSPECIFIED for both specs. The item reports its natural size,
			// not the list's width, so wrapped text can measure shorter than drawn.
			listItem.measure(0, 0);
			int itemHeight=listItem.getMeasuredHeight();
			int dividerHeight=listView.getDividerHeight();
			LayoutParams lp=listView.getLayoutParams();
			// Every row is followed by one divider except the last. With 3 items of 40 and a
			// divider of 2: (40+2)*3-2 = 124.
			lp.height= (itemHeight+dividerHeight)*adapter.getCount()-dividerHeight;
			listView.setLayoutParams(lp);
			listViewHeight=lp.height;
		}
		return listViewHeight;
	}
	

	/**
	 * The grid view has same item height and num,use this method
	 * to reset the gridview height
	 * @param adapter,numColumns
	 * @param gridview
	 * @return GridView height
	 */
	public static int resetSameItemGridViewH(Adapter adapter,GridView gridView,int numColumns){

		int gridViewHeight=0;
		if(adapter.getCount()==0){
			LayoutParams lp=gridView.getLayoutParams();
			lp.height=0;
			gridView.setLayoutParams(lp);
		}else{
	        View listItem = adapter.getView(0, null, gridView);
	        listItem.measure(0, 0); 
	        // Rows are rounded up so a partial last row still counts. With 7 items of 50 in 3
	        // columns: 50*3 = 150. No spacing is added, and numColumns must not be 0.
	        int totalHeight = listItem.getMeasuredHeight()*((adapter.getCount() + numColumns - 1) / numColumns);
			LayoutParams lp=gridView.getLayoutParams();
			lp.height=totalHeight;
			gridView.setLayoutParams(lp);
			gridViewHeight=lp.height;
		}
		return gridViewHeight;
	}
	/**
	 * The list view has different item height or different num,use this method
	 * to reset the listview height
	 * @param adapter
	 * @param listview
	 * @return ListView height
	 */
	public static int resetDifferentItemListViewH(Adapter adapter,ListView listView){
		int listViewHeight=0;
		if(adapter.getCount()==0){
			LayoutParams lp=listView.getLayoutParams();
			lp.height=0;
			listView.setLayoutParams(lp);
		}else{
		int totalHeight = 0;  
			int dividerHeight=listView.getDividerHeight();
		    for (int i = 0; i < adapter.getCount(); i++) {  
		        View listItem = adapter.getView(i, null, listView);  
		        listItem.measure(0, 0);  
		        totalHeight += listItem.getMeasuredHeight()+dividerHeight;  
		    }  
			LayoutParams lp=listView.getLayoutParams();
			lp.height=totalHeight;
			listView.setLayoutParams(lp);
			// The layout height keeps the trailing divider, but the returned value drops it. The
			// two differ by dividerHeight.
			listViewHeight=lp.height-dividerHeight;//不算最后一个的分割线高度

		}
		return listViewHeight;
	}
	/**
	 * get the list view height via the position
	 * @param adapter
	 * @param listview
	 * @return ListView height
	 */
	public static int getHeightFromDifferentItemListViewPosition(Adapter adapter,ListView listView,int position){
		int listViewHeight=0;
		if(adapter.getCount()==0||position==0){
		}else{
		int totalHeight = 0;  
			int dividerHeight=listView.getDividerHeight();
		    for (int i = 0; i < position; i++) {  
		        View listItem = adapter.getView(i, null, listView);  
		        listItem.measure(0, 0);  
		        totalHeight += listItem.getMeasuredHeight()+dividerHeight;  
		    }  
			// The sum covers only the items before position, minus the last divider. Position must
			// not exceed the adapter count, or getView is asked for missing items.
			listViewHeight=totalHeight-dividerHeight;

		}
		return listViewHeight;
	}
	public static int getHeightFromSameItemListViewPosition(Adapter adapter,ListView listView,int position){
		int listViewHeight=0;
		if(adapter.getCount()==0||position==0){
		}else{
			View listItem = adapter.getView(0, null, listView);  
		    listItem.measure(0, 0);  
		    // Unlike the variable-height version, no divider height is added here.
		    int totalHeight = listItem.getMeasuredHeight()*position;
			listViewHeight=totalHeight;

		}
		return listViewHeight;
	}
	/**
	 * reset grid view height
	 * @param adapter
	 * @param GridView
	 * @return listViewHeight
	 */
	public static int resetGridViewH(Adapter adapter,GridView gridView){
		int gridViewHeight=0;
		if(adapter.getCount()==0){
			LayoutParams lp=gridView.getLayoutParams();
			lp.height=0;
			gridView.setLayoutParams(lp);
		}else{
			int numColumns = gridView.getNumColumns();  
		    int verticalSpacing = gridView.getVerticalSpacing(); //item之间的垂直距离  
	        View listItem = adapter.getView(0, null, gridView);  
	        listItem.measure(0, 0); 
	        int itemHeight = listItem.getMeasuredHeight()+verticalSpacing; 
	        // Rows are rounded up so a partial last row still counts. With 7 items in 3 columns:
	        // (7+3-1)/3 = 3 rows. Each row's height includes one vertical spacing.
	        int totalHeight =(adapter.getCount() + numColumns - 1) / numColumns* itemHeight;
			LayoutParams lp=gridView.getLayoutParams();
			lp.height=totalHeight;
			gridView.setLayoutParams(lp);
			gridViewHeight=lp.height;

		}
		return gridViewHeight;
	}
	/**
	 * reset grid view height
	 * @param adapter
	 * @param GridView
	 * @return listViewHeight
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public static int resetGridViewH(Adapter adapter,GridView gridView,int maxlines){
		int gridViewHeight=0;
		if(adapter.getCount()==0){
			LayoutParams lp=gridView.getLayoutParams();
			lp.height=0;
			gridView.setLayoutParams(lp);
		}else{
			int numColumns = gridView.getNumColumns();  
		    int verticalSpacing = gridView.getVerticalSpacing(); //item之间的垂直距离  
	        View listItem = adapter.getView(0, null, gridView);  
	        listItem.measure(0, 0); 
	        int itemHeight = listItem.getMeasuredHeight()+verticalSpacing; 
	        // Row count is capped at maxlines. With 10 items in 4 columns there are 3 rows, so
	        // maxlines 2 gives 2*itemHeight.
	        int totalHeight =itemHeight*(maxlines<(adapter.getCount() + numColumns - 1) / numColumns? maxlines: (adapter.getCount() + numColumns - 1) / numColumns);
			LayoutParams lp=gridView.getLayoutParams();
			lp.height=totalHeight;
			gridView.setLayoutParams(lp);
			gridViewHeight=lp.height;

		}
		return gridViewHeight;
	}
	
}
