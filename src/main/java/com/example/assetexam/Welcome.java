/*
 * Shows a full-screen launch screen chosen by whether one particular package is installed. If it
 * is installed, a portrait or landscape splash image is picked from the orientation declared by
 * the game's activity, and that activity in another package is started after 2.5 seconds. If it is
 * not installed, a background image and a pressable button are shown instead, and a click copies
 * an APK bundled in assets to private storage and hands it to the system installer. onCreate
 * (through Init) and onResume both run the same check, so the chosen layout is built again on
 * every resume. Ad-screen bitmaps are cached in fields across those rebuilds.
 */
package com.example.assetexam;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/*加载启动闪屏类*/
@SuppressLint("SdCardPath")
public class Welcome extends Activity {

	 /**延时启动游戏*/
	   Handler mhandler;
	   /**启动页背景图*/
	   private Bitmap bitmap_1;
	   /**
	    * Like bitmap_1, decoded on first use by Ads and kept, so later resumes reuse it; it stays
	    * null and is retried if decoding failed.
	    */
	   private Bitmap bitmap_2;
	   /**
	    * btn_1 is the normal button image and btn_2 the pressed one; both are loaded together.
	    */
	   private Bitmap btn_1;
	   private Bitmap btn_2;
	   private ImageView button;
	   Context Ctx;

	   /**因为每个游戏的包名是不一样的，所以每个游戏都要分配一款*/
	   private static String package_name =  "com.sylavex.defendhome2_yidong";
		/**
		 * Activity started by Runstart and looked up by checktype. checktype repeats the game
		 * package name as its own literal instead of reading package_name, so the two must be
		 * changed together.
		 */
		private static String class_name = "com.sylavex.defendhome.DefendHomeActivity";
	   @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 全屏显示，并去除标题栏
	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);
	// Window flags and the no-title feature are set before Init, because requestWindowFeature must
	// come before setContentView, which Init reaches through Welcome or Ads.
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	
	// If the game package is absent, checktype throws inside Welcome before setContentView; the
	// exception is only printed and no launch is scheduled.
	try {
		// 启动页初始化
		Init();
	} catch (ClassNotFoundException e) {
		e.printStackTrace();
	} catch (NameNotFoundException e) {
		e.printStackTrace();
	}
	
	}
	   
	   
	   
	@Override
	protected void onResume(){
		super.onResume();
		// Repeating the check here means that, after returning from the system installer with the
		// package now present, the screen switches from the ad to the splash and the game launch
		// is posted.
		if(checkApkExist(Welcome.this,"com.vqs.iphoneassess")){
			try {
				Welcome();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
		}else{
			Ads();
		}
	}
	
	   /**初始化要显示的启动图片*/
	   private void Init() throws ClassNotFoundException, NameNotFoundException {
		   
		if(checkApkExist(Welcome.this, "com.vqs.iphoneassess")){
		   Welcome();
		}else{
         Ads();	
		}
       }
       
       /**
        * Builds the ad screen: the background fills the whole layout, stretched by FIT_XY, and the
        * button is anchored bottom-centre. Its size and margins depend on orientation.
        */
       private void Ads(){
       	RelativeLayout layout = new RelativeLayout(this);
       	RelativeLayout.LayoutParams mLayoutParams;
       	
       	
       	ImageView Vqs = new ImageView(this);
       	Vqs.setScaleType(ScaleType.FIT_XY);
       	DisplayMetrics dm = new DisplayMetrics();   
       	WindowManager wm = getWindowManager();
       	wm.getDefaultDisplay().getMetrics(dm);
       	int screenWidth = dm.widthPixels;
       	int orientation =  getResources().getConfiguration().orientation;
       	if(orientation == Configuration.ORIENTATION_PORTRAIT){
       		// Portrait gives the button the full width with margins of 50 above and 100 below.
       		if (bitmap_1 == null) {
              	bitmap_1  = getImageFromAssetsFile("vertical_bg.png");
              	}
              	Vqs.setImageBitmap(bitmap_1);
              	mLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
              	mLayoutParams.setMargins(0, 50, 0, 100);
              	 mLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
              	 mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
              	}else{
        		if (bitmap_2 == null) {
            	bitmap_2  = getImageFromAssetsFile("horizontal_bg.png");
            	}
            	Vqs.setImageBitmap(bitmap_2);
           	 // In landscape the button is half the screen width, e.g. 640 px on a 1280 px wide
           	 // display, with a right margin of 50 and a bottom margin of 70.
           	 mLayoutParams = new RelativeLayout.LayoutParams(screenWidth/2 ,LayoutParams.WRAP_CONTENT);
           	mLayoutParams.setMargins(0, 0, 50, 70);
        	 mLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        	 mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
              	}
           	
           	
          button = new ImageView(this);
           	layout.addView(Vqs,new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
           	layout.addView(button,mLayoutParams);
           
           	setContentView(layout);
           	
           	
           	
           	button.setOnClickListener(new OnClickListener() {
           		public void onClick(View v) {   
           			installApk();
           		}
           		});
                   
           	// Only btn_1 is tested because both images are always loaded in the same step.
           	if (btn_1 == null) {
               	btn_1  = getImageFromAssetsFile("crack_d.png");
               	btn_2  = getImageFromAssetsFile("crack_p.png");
               	}
           	button.setImageBitmap(btn_1);
               button.setOnTouchListener(new OnTouchListener(){

           		// Swaps the image on press and restores it on lift. Returning false leaves the
           		// event unconsumed, so the click listener still fires and starts the install.
           		public boolean onTouch(View arg0, MotionEvent arg1) {
           			// 按下与抬起时切换按钮图片
                       switch(arg1.getAction()){  
                           case MotionEvent.ACTION_DOWN:  
           					button.setImageBitmap(btn_2);
           					break;   
           				case MotionEvent.ACTION_UP:
           					button.setImageBitmap(btn_1);
           					break;
           				}  
           			return false;
           		}

           		
           	  });
       }

       /**
        * 启动页面
        * @throws PackageManager.NameNotFoundException
        * @throws ClassNotFoundException
        */

       private void Welcome() throws ClassNotFoundException, NameNotFoundException{
       	RelativeLayout layout = new RelativeLayout(this);
       	
       	ImageView Vqs = new ImageView(this);
       	// checktype returns an ActivityInfo screen orientation. 1 is portrait and picks vqs_bg_1;
       	// landscape (0) and any other value use vqs_bg_2. Each call creates a package context.
       	if(checktype() == 2){
       	Vqs.setImageBitmap(getImageFromAssetsFile("vqs_bg_2.png"));
       	}else if(checktype() == 1){
       		Vqs.setImageBitmap(getImageFromAssetsFile("vqs_bg_1.png"));
       	}else{
       		Vqs.setImageBitmap(getImageFromAssetsFile("vqs_bg_2.png"));
       	}
       	Vqs.setScaleType(ScaleType.FIT_XY);
       	// Fixed view id for the splash image.
       	Vqs.setId(1001);
       	RelativeLayout.LayoutParams mLayoutParams=new 
       	RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
       	mLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
       	Vqs.setLayoutParams(mLayoutParams);
       	layout.addView(Vqs);
       	setContentView(layout);
       	Runstart();
       }
	   
	   /**
	    * 延时启动游戏
	    */
	   private void Runstart() {
		   // The Handler binds to the calling thread's looper. That is the main thread here, so
		   // the launch runs there too. A launch still pending from onCreate is dropped, so the
		   // resume that follows posts the only one.
		   if (mhandler != null) mhandler.removeCallbacksAndMessages(null);
		   mhandler = new Handler();
		// 2500 ms after the splash is shown, the game activity is started on the main thread.
		mhandler.postDelayed(new Runnable(){
			public void run(){
				startActivity (new String[]{package_name, class_name});
		  }},2500);
	       }
	       
	       /**
	        * 
	        * @param paras 包名和要启动的Activity类名
	        */
	       private void startActivity(String[] paras) {
	    	   // Builds an explicit MAIN/LAUNCHER intent for the given package and class. NEW_TASK
	    	   // starts it in its own task, and finish removes this screen so Back does not return
	    	   // to it. Any failure, such as a missing activity, is only printed, and this screen
	    	   // stays open.
	    	   Intent mIntent=new Intent(); 
	    	
	    	try 
	    	{
	    		mIntent.setComponent(new ComponentName(paras[0], paras[1]));
	    		mIntent.setAction("android.intent.action.MAIN");
	    		mIntent.addCategory("android.intent.category.LAUNCHER");
	    		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
	    		startActivity(mIntent);
	    		finish();
	    	} catch (Exception e) {
	    			e.printStackTrace();
	    	}
	       }
	   
	   /**
	    * Returns null if the asset cannot be opened or BitmapFactory cannot decode it; callers
	    * then show no image.
	    */
	   Bitmap getImageFromAssetsFile(String fileName)
	    {
	        Bitmap image = null;
	        AssetManager am = getResources().getAssets();
	        try
	        {
	            InputStream is = am.open(fileName);
	            image = BitmapFactory.decodeStream(is);
	            is.close();
	        }
	        catch (IOException e)
	        {
	            e.printStackTrace();
	        }
	        return image;
	 
	    }
	   
	   
	   /**
	    * An empty or null name counts as not installed. GET_UNINSTALLED_PACKAGES also matches
	    * packages that were removed but kept their data.
	    */
	   public boolean checkApkExist(Context context, String packageName) {
	    	if (packageName == null || "".equals(packageName))
	    	return false;
	    	try {
	    	context.getPackageManager()
	    	.getApplicationInfo(packageName,
	    	PackageManager.GET_UNINSTALLED_PACKAGES);
	    	return true;
	    	} catch (NameNotFoundException e) {
	    	return false;
	    	}
	    	}
	   
	   
	   //安装apk
	   @SuppressLint("WorldReadableFiles")
		private void installApk () {
	        // The copy is written to the app's private files directory, and any earlier copy is
	        // overwritten on each click.
	        File apk = new File(getFilesDir(), "VqsPhone.apk");
	        if(copyApkFromAssets(Welcome.this, "VqsPhone.apk", apk.getPath())){
	        	// Made readable by all users so the installer, a separate process, can open it
	        	// through the file URI below; nothing is started if the copy failed.
	        	apk.setReadable(true, false);
		        // 通过 Intent 安装 APK 文件
	        	{
		        Intent i = new Intent(Intent.ACTION_VIEW);
		        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) ;
		        i.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		        startActivity(i);
		        }
	        } 
		}
	   
	   /**
	     * @param context
	     *            上下文对象
	     * @param fileName
	     *            资产目录下apk名称
	     * @param path
	     *            要复制到的目标文件
	     * @return 是否复制成功
	     */
	    public boolean copyApkFromAssets(Context context, String fileName,
	            String path) {
	        // Copies in 1 KB chunks until read returns -1. Returns true only when every step
	        // finished; on any IOException it returns false.
	        boolean copyIsFinish = false;
	        try {
	            InputStream is = context.getAssets().open(fileName);
	            File file = new File(path);
	            // createNewFile does nothing if the file exists; FileOutputStream then truncates
	            // it, so stale bytes from a longer earlier copy are not kept.
	            file.createNewFile();
	            FileOutputStream fos = new FileOutputStream(file);
	            byte[] buffer = new byte[1024];
	            int count = 0;
	            while ((count = is.read(buffer)) > 0) {
	                fos.write(buffer, 0, count);
	            }
	            fos.close();
	            is.close();
	            copyIsFinish = true;
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	        return copyIsFinish;
	    }

	    
	    
	    /**
	     * Reads the screen orientation that the game package declares for its game activity and
	     * throws NameNotFoundException when that package is absent.
	     */
	    private int checktype() throws ClassNotFoundException, NameNotFoundException {
	  	   
	    	 Context c = Welcome.this.createPackageContext("com.sylavex.defendhome2_yidong",3);
	    		 // ComponentName(c, class_name) takes its package from the package context, so the
	    		 // class is looked up in the game package.
	    		 return c.getPackageManager().getActivityInfo(new ComponentName(c, class_name), 0).screenOrientation;
	      }
	   
}
