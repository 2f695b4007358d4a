/*
 * Runs the photo editing screen. It wraps ImageResources.originalImage in an EffectView inside the
 * layout, and side buttons open one of three horizontal pickers: backgrounds, effects and
 * overlays. Effects run in an EffectTask off the UI thread and write the shared effectImage field,
 * and loadOverlay later uses that field as its base, so an overlay is laid over the latest effect
 * rather than over the original. Save and share draw relSave into a bitmap and write it as a JPEG;
 * share then passes that file to a chooser. When an interstitial ad is loaded, back, save and
 * share first show the ad and record the pending action in adstatus, and the ad's close callback
 * carries that action out.
 */
package com.zalraria.dhamaka.frametwo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.EffectView;
import unnamed.ImageFilters;
import unnamed.ImageResources;

public class SecondActivity extends Activity
{
	/**
	 * Full-size background behind the edited picture; onCreate sets it to backgrounds[0] and
	 * onClickBackground swaps it.
	 */
	ImageView imageMainBackground;
	RelativeLayout rel_layout;
	/**
	 * border is passed to the EffectView constructor; relSave is the layout captureView draws into
	 * the saved bitmap, so only what lies inside it ends up in the file.
	 */
	RelativeLayout border, relSave;
	/**
	 * onClickSideButton hides the other two scrollers whenever it shows one, and each picker
	 * handler hides its own scroller after a choice is made.
	 */
	HorizontalScrollView h_scroll_bg, h_scroll_effect, h_scroll_overlay;
	private InterstitialAd interstitial;
	private AdView mAdView;
	/**
	 * Built once in onCreate as non-cancelable, shown in EffectTask.onPreExecute and dismissed in
	 * onPostExecute.
	 */
	ProgressDialog progressDialog; 

	/**
	 * Display view for the current picture; each effect or overlay result is shown by calling
	 * reset and then setImage on it.
	 */
	EffectView view1;
	/**
	 * Input read by EffectTask; buttonClicked sets it to the original image just before starting a
	 * task.
	 */
	Bitmap img = null;
	/**
	 * Latest effect output, written on the worker thread by EffectTask; while it is null,
	 * loadOverlay falls back to the original image.
	 */
	Bitmap effectImage = null;
	/**
	 * Last blend built by loadOverlay; an id that matches no case in onClickImgButton leaves it as
	 * it was.
	 */
	Bitmap temp_img_overlay = null;
	 
	
	/**
	 * Single filter object shared by every EffectTask.
	 */
	ImageFilters mImageFilters = new ImageFilters();
 	/**
 	 * Pending action for the interstitial close callback: 1 finishes the activity, 2 saves and
 	 * shares, 3 saves only. It is set just before show() so the callback knows which button led to
 	 * the ad.
 	 */
 	int adstatus=1;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout has to be inflated before the findViewById calls below, otherwise they return
		// null.
		setContentView(R.layout.second);
		
		// Access the AdView
        mAdView = (AdView) findViewById(R.id.adView);
  
        // The banner request goes out at once; its pause, resume and destroy calls follow the
        // lifecycle methods further down.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
	       
		
		// Create the interstitial.
		    interstitial = new InterstitialAd(this);
		    // Only the ad unit id is set here; the first load request is made in onResume, which
		    // runs after onCreate.
		    interstitial.setAdUnitId(getString(R.string.test_interstitial_ad_unit_id));
		    

			 
		    // Actions held back behind the ad are carried out in this close callback.
		    interstitial.setAdListener(new AdListener() {
		      @Override
		      public void onAdClosed() {
		    
		    	  // Requesting the next ad first lets a later back, save or share press find
		    	  // isLoaded true again.
		    	  requestNewAd();
		    	  // Back was pressed, so the screen closes now that the ad is gone.
		    	  if(adstatus==1)
		      	{
		    		  finish();  
		      	}
		    	  if(adstatus==2)
			    	{
			    	  Bitmap bitmap = captureView();
				      String name = saveImage(bitmap);
				      // A null name means writing failed and there is no file to share.
				      if (name == null) return;
				      Intent sharingIntent = new Intent(Intent.ACTION_SEND);
						// The path repeats the folder and name saveImage used, so a returned name
						// N points at N.jpg in the app-named folder under /sdcard.
						Uri screenshotUri = Uri.parse("file:///sdcard/"+getApplicationContext().getResources().getString(R.string.app_name)+"/"+name+".jpg");
						
						sharingIntent.setType("image/jpeg");
						sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, screenshotUri);
						startActivity(Intent.createChooser(sharingIntent, "Share Image"));
	
			    	}
			  		
			  	if(adstatus==3)
			    	{
			    		
			    		// Save only; the returned name goes unused because nothing follows the
			    		// save.
			    		Bitmap bitmap = captureView();
					    String name = saveImage(bitmap);
			    	}
		      
		      }
		    });

		    // find the image scrollers
		    h_scroll_bg = (HorizontalScrollView)findViewById(R.id.h_scroll_background);
		    h_scroll_effect = (HorizontalScrollView)findViewById(R.id.horizontalScrollView_effect);
		    h_scroll_overlay = (HorizontalScrollView)findViewById(R.id.h_scroll_overlay);

		    // If wrapping the full picture runs out of memory, a reduced copy is used instead:
		    // scaleBitmap takes height before width, so the copy is 150 wide by 200 high.
		    BitmapDrawable bitmap = null;
		    try
		    {
		    	 bitmap= new BitmapDrawable(getResources(), ImageResources.originalImage);
		    }
		    catch (OutOfMemoryError e)
		    {
		    	Bitmap bmp1=scaleBitmap(ImageResources.originalImage,200,150);
		    	bitmap=new BitmapDrawable(getResources(),bmp1);
		    }
		    // find view and storing inside a variable
		    rel_layout = (RelativeLayout)findViewById(R.id.image1);
		    relSave = (RelativeLayout)findViewById(R.id.relSave);
		    imageMainBackground = (ImageView)findViewById(R.id.img_main_background);
		    try
		    {
		    	// An OutOfMemoryError here is swallowed, so the screen still loads, just without a
		    	// background image.
		    	imageMainBackground.setImageResource(ImageResources.backgrounds[0]);	
		    }
		    catch (OutOfMemoryError e)
		    {
		    }
		    // border must be found before the EffectView below is built, because it is a
		    // constructor argument.
		    border = (RelativeLayout)findViewById(R.id.border);
		
		    // view1 of EffectView classes
		    view1 = new EffectView(this,null,border);
		    // adding it inside rel_layout;
		    rel_layout.addView(view1);
		
		    // The original, or its reduced copy, stays on screen until an effect or overlay
		    // replaces it.
		    view1.setImage(getApplicationContext(), bitmap);
		    
		    
		    progressDialog = new ProgressDialog(SecondActivity.this);
	        progressDialog.setMessage("Please wait...");
	        progressDialog.setCancelable(false);
	}	


	/**
	 * Starts loading a fresh interstitial so that a later isLoaded check can succeed again.
	 */
	private void requestNewAd() {
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
	}
	
	@Override
	  public void onPause() {
	    // The banner is paused and resumed with the activity so it does no work while the screen
	    // is hidden.
	    if (mAdView != null) {
	    	mAdView.pause();
	    }
	    super.onPause();
	  }
	
	@Override
	  public void onResume() {
	    super.onResume();
	    if (mAdView != null) {
	    	mAdView.resume();
	    }
		// Also requests the interstitial when it is not ready; this is where the first ad is
		// requested after onCreate.
		if (!interstitial.isLoaded()) {
		      AdRequest adRequest = new AdRequest.Builder().build();
		      interstitial.loadAd(adRequest);
		    }
	  }
	
	  @Override
	  public void onDestroy() {
	    // The banner is destroyed before super.onDestroy so it releases its resources with the
	    // screen.
	    if (mAdView != null) {
	    	mAdView.destroy();
	    }
	    super.onDestroy();
	  }

	@Override
	public void onBackPressed()
	{
		// With an ad ready, the exit is deferred to onAdClosed; otherwise the screen closes at
		// once.
		adstatus=1;
		if (interstitial.isLoaded()) {
		    interstitial.show();
		  }
		else
		{
		finish();
		}
	}
	
	/**
	 * This function is for on click of side buttons like background, effects, overlay, share and
	 * save.
	 * @param view
	 */
	public void onClickSideButton(View view)
	{
		// Each side button toggles its own picker. If the picker is hidden, it is shown and the
		// other two are hidden; if it is shown, it is hidden. Pressing the same button twice
		// therefore closes it.
		switch (view.getId())
		{
		case R.id.side_effect:
			if (h_scroll_effect.getVisibility()==View.GONE)
			{
				h_scroll_effect.setVisibility(View.VISIBLE);
				h_scroll_bg.setVisibility(View.GONE);
				h_scroll_overlay.setVisibility(View.GONE);
			} else h_scroll_effect.setVisibility(View.GONE);
			break;
		case R.id.side_frame:
			if (h_scroll_bg.getVisibility()==View.GONE)
			{
				h_scroll_bg.setVisibility(View.VISIBLE);
				h_scroll_effect.setVisibility(View.GONE);
				h_scroll_overlay.setVisibility(View.GONE);
			} else h_scroll_bg.setVisibility(View.GONE);
			break;
		case R.id.side_overlay:
			if (h_scroll_overlay.getVisibility()==View.GONE)
			{
				h_scroll_overlay.setVisibility(View.VISIBLE);
				h_scroll_bg.setVisibility(View.GONE);
				h_scroll_effect.setVisibility(View.GONE);
			} else h_scroll_overlay.setVisibility(View.GONE);
			break;

		case R.id.side_save:
			// save
			
			 if (interstitial.isLoaded()) {
				    adstatus=3;
				    interstitial.show();
				  }
			 else
			 {
			Bitmap bitmap = captureView();
		    String name = saveImage(bitmap);
			 }
			break;

		case R.id.side_share:			
			// share
			
			if (interstitial.isLoaded()) {
			    // With an ad ready, save-and-share waits for onAdClosed through adstatus 2;
			    // otherwise it runs here.
			    adstatus=2;
			    interstitial.show();
			  }
			else
			{
						Bitmap bitmap = captureView();
						String name = saveImage(bitmap);
						// Stops when the file could not be written, so no chooser opens.
						if (name == null) break;
						Intent sharingIntent = new Intent(Intent.ACTION_SEND);
						// Built the same way as in onAdClosed, matching the folder and name that
						// saveImage wrote.
						Uri screenshotUri = Uri.parse("file:///sdcard/"+getApplicationContext().getResources().getString(R.string.app_name)+"/"+name+".jpg");
						
						sharingIntent.setType("image/jpeg");
						sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, screenshotUri);
						startActivity(Intent.createChooser(sharingIntent, "Share Image"));

			}
			
			break;
		}		
	}

	/**
	 * Saves the bitmap as a JPEG file in the app's folder on the sdcard.
	 * @param bitmap2 image to save
	 * @return file name without extension, or null when the file could not be written
	 */
	private String saveImage(Bitmap bitmap2)
	{
		//create a file to write bitmap data
		 SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd_HHmmss");
		    // The name is a timestamp of the form yyyyMMdd_HHmmss followed by _Image, so two saves
		    // within the same second get the same name.
		    String format = s.format(new Date());
		    String name =format+"_"+ "Image";
		    
		 ByteArrayOutputStream bs = new ByteArrayOutputStream();
		     // Quality 100 is the highest JPEG setting; the whole file is encoded in memory before
		     // the disk is touched.
		     bitmap2.compress(Bitmap.CompressFormat.JPEG, 100, bs);
		     File f=new File("/sdcard/"+getApplicationContext().getResources().getString(R.string.app_name)+"/");
		     // If the folder cannot be created, opening the file below throws and the catch
		     // reports the failure.
		     f.mkdirs();
		 //create a new file
		 File f1 = new File(f,name + ".jpg");
		 try {
			// For a file that already exists, createNewFile returns false rather than throwing,
			// and the stream below overwrites it.
			f1.createNewFile();
			FileOutputStream fos = new FileOutputStream (f1);
			
			//write the bytes in file
			
			fos.write(bs.toByteArray());
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Image Not Saved", Toast.LENGTH_SHORT).show();
			// Null tells both share paths to stop before building a URI.
			return null;
		}
		 Toast.makeText(getApplicationContext(), "Image Saved Successfully", Toast.LENGTH_SHORT).show();
		 // Only the base name is returned; callers add .jpg themselves.
		 return name;
	}

	
	/**
	 * Draws the save layout into a bitmap.
	 * @return the captured bitmap
	 */
	private Bitmap captureView()
	{
		// Whatever is drawn inside relSave at this moment is what the saved image shows.
		View v1 = relSave;

	   	 Bitmap bitmap = null;

	   	 // A height of zero means the view has not been measured yet. It is then measured and laid
	   	 // out at the origin before drawing; otherwise its current size is used.
	   	 if(v1.getMeasuredHeight()<=0)
	        {
	            // the view has not been measured yet
	            v1.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

	      try {
	              // RGB_565 takes 2 bytes per pixel, half of ARGB_8888, and has no alpha, so
	              // pixels the view does not paint stay black.
	              bitmap = Bitmap.createBitmap(v1.getMeasuredWidth(), 
	               v1.getMeasuredHeight(), Bitmap.Config.RGB_565);
	            }
	      catch (OutOfMemoryError e)
	  	    {
	      // The fallback captures at a quarter of the width and height, so a 1080 x 1080 view
	      // gives 270 x 270.
	bitmap=	Bitmap.createBitmap(v1.getMeasuredWidth()/4, 
	  	               v1.getMeasuredHeight()/4, Bitmap.Config.RGB_565);
	  	    }
	        Canvas c = new Canvas(bitmap);
	        // The scale is 1 for a full-size bitmap and about 0.25 after the fallback, so the
	        // whole view fits either way; for a 1080-wide view and a 270-wide bitmap, 270/1080 =
	        // 0.25.
	        c.scale((float) bitmap.getWidth()/v1.getMeasuredWidth(), (float) bitmap.getHeight()/v1.getMeasuredHeight());
	           // After a manual measure the view has no bounds yet, and laying it out gives draw a
	           // size to fill.
	           v1.layout(0, 0, v1.getMeasuredWidth(), v1.getMeasuredHeight());
	           v1.draw(c);

	        }
	        else
	        {
	        	try {
	        		 bitmap = Bitmap.createBitmap(v1.getWidth(), 
		        			               v1.getHeight(), Bitmap.Config.RGB_565);
		        	  }
		        	
		        	  catch (OutOfMemoryError e)
		        	    {
		      	// Same quarter-size fallback as above, based on the current width and height.
		      	bitmap=	Bitmap.createBitmap(v1.getWidth()/4, 
			        			               v1.getHeight()/4, Bitmap.Config.RGB_565);
		        	    }
	        	Canvas c = new Canvas(bitmap);
	        	// Same scaling as above: 1 for a full-size bitmap, 0.25 for the quarter-size
	        	// fallback.
	        	c.scale((float) bitmap.getWidth()/v1.getWidth(), (float) bitmap.getHeight()/v1.getHeight());
	           // Re-applies the current bounds; draw paints in the view's own coordinates, so its
	           // position in the parent does not move the capture.
	           v1.layout(v1.getLeft(), v1.getTop(), v1.getRight(), v1.getBottom());
	           v1.draw(c);
	        }
	        return bitmap;
	}
	
	
	/**
	 * This function is to handle all the clicks on the overlay scroller images.
	 * @param view
	 */
	 
	public void onClickImgButton(View view)
	{
		// Ids i1 to i48 map in order to overlays[0] to overlays[47]. Each tap builds a new blend
		// from the current effect or the original, not from the previous blend, so overlays
		// replace one another instead of stacking.
		switch (view.getId())
		{
		case R.id.i1:
			
			temp_img_overlay = loadOverlay(ImageResources.overlays[0]);
			break;
		case R.id.i2:
			
			temp_img_overlay = loadOverlay(ImageResources.overlays[1]);
			break;
		case R.id.i3:
			
			temp_img_overlay = loadOverlay(ImageResources.overlays[2]);
			break;
		case R.id.i4:
			
			temp_img_overlay = loadOverlay(ImageResources.overlays[3]);
			break;
		case R.id.i5:
			
			temp_img_overlay = loadOverlay(ImageResources.overlays[4]);
			break;
		case R.id.i6:
			
			temp_img_overlay = loadOverlay(ImageResources.overlays[5]);
			break;
		case R.id.i7:
			
			temp_img_overlay = loadOverlay(ImageResources.overlays[6]);
			break;
		case R.id.i8:
			
			temp_img_overlay = loadOverlay(ImageResources.overlays[7]);
			break;
		case R.id.i9:
			
			temp_img_overlay = loadOverlay(ImageResources.overlays[8]);
			break;
		case R.id.i10:
			
			temp_img_overlay = loadOverlay(ImageResources.overlays[9]);
			break;
		case R.id.i11:
			
			temp_img_overlay = loadOverlay(ImageResources.overlays[10]);
			break;
		case R.id.i12:
			
			temp_img_overlay = loadOverlay(ImageResources.overlays[11]);
			break;
		case R.id.i13:
			
			temp_img_overlay = loadOverlay(ImageResources.overlays[12]);
			break;
		case R.id.i14:
			
			temp_img_overlay = loadOverlay(ImageResources.overlays[13]);
			break;
		case R.id.i15:
			
			temp_img_overlay = loadOverlay(ImageResources.overlays[14]);
			break;
		case R.id.i16:
			
			temp_img_overlay = loadOverlay(ImageResources.overlays[15]);
			break;
		case R.id.i17:
			
			temp_img_overlay = loadOverlay(ImageResources.overlays[16]);
			break;
		case R.id.i18:
			
			temp_img_overlay = loadOverlay(ImageResources.overlays[17]);
			break;
		case R.id.i19:
			
			temp_img_overlay = loadOverlay(ImageResources.overlays[18]);
			break;
		case R.id.i20:
			
			temp_img_overlay = loadOverlay(ImageResources.overlays[19]);
			break;
		case R.id.i21:
			
			temp_img_overlay = loadOverlay(ImageResources.overlays[20]);
			break;
		case R.id.i22:
			
			temp_img_overlay = loadOverlay(ImageResources.overlays[21]);
			break;
		case R.id.i23:
			
			temp_img_overlay = loadOverlay(ImageResources.overlays[22]);
			break;
		case R.id.i24:
			
			temp_img_overlay = loadOverlay(ImageResources.overlays[23]);
			break;
		case R.id.i25:
			
			temp_img_overlay = loadOverlay(ImageResources.overlays[24]);
			break;
		case R.id.i26:
			
			temp_img_overlay = loadOverlay(ImageResources.overlays[25]);
			break;
		case R.id.i27:
			
			temp_img_overlay = loadOverlay(ImageResources.overlays[26]);
			break;
		case R.id.i28:
			
			temp_img_overlay = loadOverlay(ImageResources.overlays[27]);
			break;
		case R.id.i29:
			
			temp_img_overlay = loadOverlay(ImageResources.overlays[28]);
			break;
		case R.id.i30:
			
			temp_img_overlay = loadOverlay(ImageResources.overlays[29]);
			break;
		case R.id.i31:
			
			temp_img_overlay = loadOverlay(ImageResources.overlays[30]);
			break;
		case R.id.i32:
			
			temp_img_overlay = loadOverlay(ImageResources.overlays[31]);
			break;
		case R.id.i33:
			
			temp_img_overlay = loadOverlay(ImageResources.overlays[32]);
			break;
		case R.id.i34:
			
			temp_img_overlay = loadOverlay(ImageResources.overlays[33]);
			break;
		case R.id.i35:
			
			temp_img_overlay = loadOverlay(ImageResources.overlays[34]);
			break;
		case R.id.i36:
			
			temp_img_overlay = loadOverlay(ImageResources.overlays[35]);
			break;
		case R.id.i37:
			
			temp_img_overlay = loadOverlay(ImageResources.overlays[36]);
			break;
		case R.id.i38:
			
			temp_img_overlay = loadOverlay(ImageResources.overlays[37]);
			break;
		case R.id.i39:
			
			temp_img_overlay = loadOverlay(ImageResources.overlays[38]);
			break;
		case R.id.i40:
			
			temp_img_overlay = loadOverlay(ImageResources.overlays[39]);
			break;
		case R.id.i41:
			
			temp_img_overlay = loadOverlay(ImageResources.overlays[40]);
			break;
		case R.id.i42:
			
			temp_img_overlay = loadOverlay(ImageResources.overlays[41]);
			break;
		case R.id.i43:
			
			temp_img_overlay = loadOverlay(ImageResources.overlays[42]);
			break;
		case R.id.i44:
			
			temp_img_overlay = loadOverlay(ImageResources.overlays[43]);
			break;
		case R.id.i45:
			
			temp_img_overlay = loadOverlay(ImageResources.overlays[44]);
			break;
		case R.id.i46:
			
			temp_img_overlay = loadOverlay(ImageResources.overlays[45]);
			break;
		case R.id.i47:
			
			temp_img_overlay = loadOverlay(ImageResources.overlays[46]);
			break;
		case R.id.i48:
			
			temp_img_overlay = loadOverlay(ImageResources.overlays[47]);
			break;
		}
		// view1 is reset before the new image is set, the same order EffectTask uses.
		BitmapDrawable bitmapDrawable = new BitmapDrawable(this.getResources(), temp_img_overlay);
		view1.reset();
		view1.setImage(getApplicationContext(), bitmapDrawable);
		// Closes the overlay picker once the blend is on screen.
		h_scroll_overlay.setVisibility(View.GONE);
	}

	/**
	 * This function is to load overlay images on the bitmap.
	 * @param imgId overlay image resource
	 * @return current image with the overlay drawn on it
	 */
	private Bitmap loadOverlay(int imgId)
	{
		// Decoded at its resource size; it is rescaled below to the size of the base.
		Bitmap img2 = BitmapFactory.decodeResource(getResources(), imgId);
		
		// the image with the current effect, or the original image
		// ... because this is the image on which overlay has to be merged.
		Bitmap original_img ;
		// The last effect result is used as the base when there is one, so the overlay keeps the
		// chosen effect.
		if (effectImage==null)
		{
			original_img = ImageResources.originalImage ; 
		}
		else
		{
			original_img =effectImage;
		}
		
		
		
		
		// store the current height and width of the bitmap to be merged
		int orgImgHeight = original_img.getHeight();
		int orgImgWidth = original_img.getWidth();

		// create a new bitmap with original height and width
		Bitmap result ;
		try
		{
			 // ARGB_8888 takes 4 bytes per pixel; a 1000 by 800 base needs 3,200,000 bytes, which
			 // is why an OutOfMemoryError fallback follows.
			 result = Bitmap.createBitmap(orgImgWidth,
						orgImgHeight, Bitmap.Config.ARGB_8888);
				
				// resizing the overlay bitmap to match the size of the original image, because only same sized (height and width)
				// bitmaps can be merged together
				 img2 = Bitmap.createScaledBitmap(img2, orgImgWidth, orgImgHeight, false);
				
				
				
				Canvas canvas = new Canvas(result);
				
				// first draw original bitmap on canvas
				Paint paint = new Paint();
				// The base is drawn fully opaque as the bottom layer.
				paint.setAlpha(255);
				canvas.drawBitmap(original_img, 0f, 0f, paint);
				
				// now draw overlay on the same canvas.
				paint = new Paint();
				// Alpha 70 of 255 is about 27 percent: a white overlay pixel over a black base
				// comes out at about 255 × 70 / 255 = 70.
				paint.setAlpha(70);
				canvas.drawBitmap(img2, 0f, 0f, paint);
		}
		catch (OutOfMemoryError e)
		{
			// Fallback at a fixed size. scaleBitmap takes height before width, so the base is
			// squeezed to 200 wide by 150 high, matching the 200 by 150 result whatever the base's
			// proportions.
			Bitmap bmp=	scaleBitmap(original_img, 150, 200);
			
			 result = Bitmap.createBitmap(200,
						150, Bitmap.Config.ARGB_8888);
				
				// resizing the overlay bitmap to the size of the result
				 img2 = Bitmap.createScaledBitmap(img2, 200,150 , false);
				
				
				
				Canvas canvas = new Canvas(result);
				
				// first draw original bitmap on canvas
				Paint paint = new Paint();
				paint.setAlpha(255);
				canvas.drawBitmap(bmp, 0f, 0f, paint);
				
				// now draw overlay on the same canvas.
				paint = new Paint();
				paint.setAlpha(70);
				// Same 70 alpha blend as the full-size path.
				canvas.drawBitmap(img2, 0f, 0f, paint);
	    	
	    }


		

		// returning the result
		return result;
		
	}
	
	
	
	/**
	 * This function changes the background image behind the picture.
	 * @param view
	 */
	 
	public void onClickBackground(View view)
	{
		// Ids b1 to b15 select backgrounds[0] to backgrounds[14]; any other id only hides the
		// picker.
		switch (view.getId())
		{
		case R.id.b1:
			// To change background of imageMainBackground

			imageMainBackground.setImageResource(ImageResources.backgrounds[0]);
			break;
		case R.id.b2:
			// To change background of imageMainBackground
			imageMainBackground.setImageResource(ImageResources.backgrounds[1]);
			break;
		case R.id.b3:
			// To change background of imageMainBackground
			imageMainBackground.setImageResource(ImageResources.backgrounds[2]);
			break;
		case R.id.b4:
			// To change background of imageMainBackground
			imageMainBackground.setImageResource(ImageResources.backgrounds[3]);
			break;
		case R.id.b5:
			// To change background of imageMainBackground
			imageMainBackground.setImageResource(ImageResources.backgrounds[4]);
			break;
		case R.id.b6:
			// To change background of imageMainBackground
			imageMainBackground.setImageResource(ImageResources.backgrounds[5]);
			break;
		case R.id.b7:
			// To change background of imageMainBackground
			imageMainBackground.setImageResource(ImageResources.backgrounds[6]);
			break;
		case R.id.b8:
			// To change background of imageMainBackground
			imageMainBackground.setImageResource(ImageResources.backgrounds[7]);
			break;
		case R.id.b9:
			// To change background of imageMainBackground
			imageMainBackground.setImageResource(ImageResources.backgrounds[8]);
			break;
		case R.id.b10:
			// To change background of imageMainBackground
			imageMainBackground.setImageResource(ImageResources.backgrounds[9]);
			break;
		case R.id.b11:
			// To change background of imageMainBackground
			imageMainBackground.setImageResource(ImageResources.backgrounds[10]);
			break;
		case R.id.b12:
			// To change background of imageMainBackground
			imageMainBackground.setImageResource(ImageResources.backgrounds[11]);
			break;
		case R.id.b13:
			// To change background of imageMainBackground
			imageMainBackground.setImageResource(ImageResources.backgrounds[12]);
			break;
		case R.id.b14:
			// To change background of imageMainBackground
			imageMainBackground.setImageResource(ImageResources.backgrounds[13]);
			break;
		case R.id.b15:
			// To change background of imageMainBackground
			imageMainBackground.setImageResource(ImageResources.backgrounds[14]);
			break;
		}
	
		h_scroll_bg.setVisibility(View.GONE);
	}
	

	public void buttonClicked(View v) {
		
		// effects are always applied to the original image
		img = ImageResources.originalImage ;
		 
		// Each button starts a new task with a code that must match a case in
		// EffectTask.doInBackground; img is set above before the task is built. Codes 8, 9, 16, 20
		// and 25 are not started by any button here.
		if(v.getId() == R.id.effect_black) {
			new EffectTask(1).execute();
			}
		else if(v.getId() == R.id.effect_boost_1) {	
			new EffectTask(2).execute();
			}
		else if(v.getId() == R.id.effect_boost_2) {
			new EffectTask(3).execute();
			}
		else if(v.getId() == R.id.effect_boost_3) {
			new EffectTask(4).execute();
			}
		else if(v.getId() == R.id.effect_brightness) {	
			new EffectTask(5).execute();
			}
		else if(v.getId() == R.id.effect_color_red) {
			new EffectTask(6).execute();
			}
		else if(v.getId() == R.id.effect_color_green) {
			new EffectTask(7).execute();
			}
		else if(v.getId() == R.id.effect_color_depth_32) {
			new EffectTask(10).execute();
			}
		else if(v.getId() == R.id.effect_contrast) {
			new EffectTask(11).execute();
			}
		else if(v.getId() == R.id.effect_emboss) {
			new EffectTask(12).execute();
			}
		else if(v.getId() == R.id.effect_engrave) {
				new EffectTask(13).execute();
				}
		else if(v.getId() == R.id.effect_flea) {
			new EffectTask(14).execute();
			}
		else if(v.getId() == R.id.effect_gaussian_blue) {
			new EffectTask(15).execute();
			}
		else if(v.getId() == R.id.effect_grayscale) {
			new EffectTask(17).execute();
			}
		else if(v.getId() == R.id.effect_hue) {
			new EffectTask(18).execute();
			}
		else if(v.getId() == R.id.effect_invert) {
			new EffectTask(19).execute();
			}
		else if(v.getId() == R.id.effect_saturation) {
			new EffectTask(21).execute();
			}
		else if(v.getId() == R.id.effect_sepia) {
			new EffectTask(22).execute();
			}
		else if(v.getId() == R.id.effect_sepia_green) {
			new EffectTask(23).execute();
			}
		else if(v.getId() == R.id.effect_sepia_blue) {
			new EffectTask(24).execute();
			}
		else if(v.getId() == R.id.effect_sheding_cyan) {
				new EffectTask(26).execute();
				}
		else if(v.getId() == R.id.effect_sheding_yellow) {
				new EffectTask(27).execute();
				}
		else if(v.getId() == R.id.effect_sheding_green) {
				new EffectTask(28).execute();
				}
		else if(v.getId() == R.id.effect_tint) {
				new EffectTask(29).execute();
				}
	}

	
	/**
	 * Responsible for changing effects. Also works in background because of
	 * asynctask.
	 */
	class EffectTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Code chosen by buttonClicked; a code with no matching case leaves effectImage unchanged,
		 * so the previous result is shown again.
		 */
		int effect = 0;

		public EffectTask(int effect_) {
			this.effect = effect_;

		}

		/**
		 * Runs on a worker thread, so it only reads img and writes effectImage; views are changed
		 * only in onPostExecute.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			// effect numbers are the ones passed in buttonClicked
			switch (effect) {

			case 1: {
				effectImage = mImageFilters.blackFilter(img);
				break;
			}

			case 2: {
				// Codes 2 to 4 call the same boost filter with different arguments: 1 and 1.0, 2
				// and 1.0, then 3 and 3.0.
				effectImage = mImageFilters.boost(img, 1,
						1.0F);
				break;
			}

			case 3: {
				effectImage = mImageFilters.boost(img, 2,
						1.0F);
				break;
			}

			case 4: {
				effectImage = mImageFilters.boost(img, 3,
						3.0F);
				break;
			}

			case 5: {
				effectImage = mImageFilters.brightness(img, 80);
				break;
			}

			case 6: {
				effectImage = mImageFilters.colorFilter(img, 255.0, 0.0, 0.0);
				break;
			}

			case 7: {
				effectImage = mImageFilters.colorFilter(img, 0.0, 255.0, 0.0);
				break;
			}

			case 10: {
				effectImage = mImageFilters.decreaseColorDepth(img, 32);
				break;
			}

			case 11: {
				effectImage = mImageFilters.contrast(img, 70.0);
				break;
			}

			case 12: {
				effectImage = mImageFilters.emboss(img);
				break;
			}

			case 13: {
				effectImage = mImageFilters.engrave(img);
				break;
			}

			case 14: {
				effectImage = mImageFilters.flea(img);
				break;
			}

			case 15: {
				effectImage = mImageFilters.gaussianBlur(img);
				break;
			}

			case 17: {
				effectImage = mImageFilters.grayscale(img);
				break;
			}

			case 18: {
				effectImage = mImageFilters.hue(img, 2);
				break;
			}

			case 19: {
				effectImage = mImageFilters.invert(img);
				break;
			}

			case 21: {
				effectImage = mImageFilters.saturation(img, 1);
				break;
			}

			// Codes 22 to 24 call the same sepia filter with different sets of three weights, one
			// for each of the sepia, sepia green and sepia blue buttons.
			case 22: {
				effectImage = mImageFilters.sepiaToning(img, 10, 1.5,
						0.6, 0.12);
				break;
			}

			case 23: {
				effectImage = mImageFilters.sepiaToning(img, 10, 0.88,
						2.45, 1.43);
				break;
			}

			case 24: {
				effectImage = mImageFilters.sepiaToning(img, 10, 1.2,
						0.87, 2.1);
				break;
			}

			// Codes 26 to 28 use the same shading filter with the cyan, yellow and green Color
			// constants.
			case 26: {
				effectImage = mImageFilters.shading(img, Color.CYAN);
				break;
			}

			case 27: {
				
				effectImage = mImageFilters.shading(img, Color.YELLOW);
				break;
			}

			case 28: {
				effectImage = mImageFilters.shading(img, Color.GREEN);
				break;
			}

			case 29: {
				effectImage = mImageFilters.tint(img, 100);
				break;
			}
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown before the work starts; because it is non-cancelable, back cannot dismiss it
			// while the effect runs.
			progressDialog.show();
		}

		@Override
		protected void onPostExecute(Void result) {
			// show the image with the applied effect
			BitmapDrawable final_img = new BitmapDrawable(getResources(), effectImage);

			view1.reset();
			view1.setImage(getApplicationContext(), final_img);

			super.onPostExecute(result);
			// The isShowing check skips the dismiss when the dialog is no longer on screen.
			if (progressDialog.isShowing()) {
	            progressDialog.dismiss();
	        }
			
			// Closes the effect picker once the new image is shown.
			h_scroll_effect.setVisibility(View.GONE);
		} 

	}
	
	/**
	 * Returns a resized copy made with a scale matrix. Arguments come height first, so
	 * scaleBitmap(b, 200, 150) yields 150 wide by 200 high; for a 600 by 400 source the factors
	 * are 150/600 = 0.25 and 200/400 = 0.5.
	 */
	public Bitmap scaleBitmap(Bitmap flattenedBitmap,int newHeight,int newWidth) {

            int bitmapWidth = flattenedBitmap.getWidth();
            int bitmapHeight = flattenedBitmap.getHeight();
            Matrix matrix = new Matrix();

                // scale to the requested width and height
                matrix.postScale((float) newWidth / bitmapWidth, (float) newHeight / bitmapHeight);

        // Passing false turns off bilinear filtering during the resize.
        return Bitmap.createBitmap(flattenedBitmap, 0, 0,
                        bitmapWidth, bitmapHeight, matrix, false);
    }
}
