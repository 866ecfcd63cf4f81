/*
 * Builds an exit dialog that shows a custom ad's name, description and banner image, with one
 * button that closes the dialog and finishes the activity and another that opens the ad's app page
 * in the store. createDialog must run first, since it sets the layout, finds the views and wires
 * the clicks; showDialog then puts it on screen. Any exception during setup is printed, and the
 * dialog is left only partly built.
 */
package com.zalmetia.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmetia.messengercolor.R;
import com.zalmetia.objects.ObjCustomAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class Dialog_Exit_With_Ad {
	Activity activity;
	LinearLayout exitButton;
	LinearLayout installButton;
	ImageView bannerView;
	TextView descView, nameView;
	ImageLoader imageLoader = ImageLoader.getInstance();

	public void createDialog(final Activity activity, final Dialog dialog, final ObjCustomAd ad) {
		try {
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_exit_with_ad);
			this.activity = activity;
			// The image loader must be initialised before displayImage is called below, so this
			// runs before the banner is loaded.
			imageLoader.init(ImageLoaderConfiguration.createDefault(activity));

			exitButton = dialog.findViewById(R.id.btnExit);
			installButton = dialog.findViewById(R.id.btnInstall);
			descView = dialog.findViewById(R.id.txtDesc);
			nameView = dialog.findViewById(R.id.txtName);
			bannerView = dialog.findViewById(R.id.imgBanner);
			nameView.setText(ad.getName());
			descView.setText(ad.getDesc());
			// The false flag tells the loader not to use the view's measured size when decoding
			// the banner.
			ImageViewAware imageViewAware = new ImageViewAware(bannerView, false);
			imageLoader.displayImage(ad.getImages(), imageViewAware);
			dialog.setCancelable(true);

			Window window = dialog.getWindow();
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			// A transparent background and full-screen size let the inflated layout draw the whole
			// visible dialog.
			window.setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

			exitButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// Dismissing before finishing avoids leaving the dialog's window attached to
					// an activity that is going away.
					hideDialog(dialog);
					activity.finish();
				}
			});

			installButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					String packageName = ad.getPackageName();
					// The market scheme opens the store app; when no activity can handle it, the
					// same page is opened through the web URL instead.
					try {
						activity.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + packageName)));
					} catch (ActivityNotFoundException anfe) {
						activity.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void hideDialog(Dialog dialog) {
		dialog.dismiss();
	}

	public void showDialog(Dialog dialog) {
		dialog.show();
	}
}
